/*
 * Stacks a content TextView above a clickable toggle label in a vertical layout. While collapsed,
 * the content is capped at COLLAPSED_LINES. setText resets to the collapsed state and, once layout
 * has run, shows the toggle only when the text needs more lines than the cap. Clicking the toggle
 * flips mExpanded and swaps the line cap and the label together, so the three must stay in step.
 */
package com.lanmevel.sunmobile.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字: 超过 3 行时先收起, 点"展开"显示全文, 点"收起"再收起.
 */
public class ExpandableTextView extends LinearLayout {
	private static final int COLLAPSED_LINES = 3;
	private TextView mContent;
	private TextView mToggle;
	/**
	 * True while the full text is shown; the label and the content's max lines are always set from
	 * it together.
	 */
	private boolean mExpanded = false;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mContent = new TextView(context);
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mContent.setTextColor(Color.parseColor("#666666"));
		mContent.setMaxLines(COLLAPSED_LINES);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mToggle = new TextView(context);
		mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mToggle.setTextColor(Color.parseColor("#3FA9F5"));
		mToggle.setText("展开");
		mToggle.setVisibility(View.GONE);
		addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When expanded, Integer.MAX_VALUE lifts the line cap entirely.
				mExpanded = !mExpanded;
				mContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
				mToggle.setText(mExpanded ? "收起" : "展开");
			}
		});
	}

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public void setText(CharSequence text) {
		// Resetting here means a view reused for new text never opens expanded, and the toggle's
		// visibility is worked out again below instead of kept from the previous text.
		mExpanded = false;
		mContent.setMaxLines(COLLAPSED_LINES);
		mToggle.setText("展开");
		mContent.setText(text);
		// 行数要等排版后才知道
		mContent.post(new Runnable() {
			@Override
			public void run() {
				// 没有省略号时排版保留全部行, 行数就是全文行数
				mToggle.setVisibility(mContent.getLineCount() > COLLAPSED_LINES
						? View.VISIBLE : View.GONE);
			}
		});
	}
}
