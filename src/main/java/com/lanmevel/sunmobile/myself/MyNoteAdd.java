/*
 * Shows a note editing screen filled from the launching Intent's extras and hands the edited title
 * and content back to the caller. For type "COURSE" the title field is locked to the course name,
 * wrapped in 《》 unless mold is "B", and only the content can be edited; for any other type both
 * fields stay editable. Saving rejects an empty title or an empty content, then returns both
 * values with result code 110 and closes; the back area closes with no result.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.util.StrUtils;

public class MyNoteAdd extends Activity {
	private EditText et_title;
	private EditText et_content;
	private RelativeLayout brack;
	private TextView btn_save;
	private String URL;
	private String content;
	private String title;
	private String name;
	private String biji;
	private TextView tv_biji;
	private TextView textView1, textView2, textView3;
	private String mold = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynoteadd);
		findViewById();
		// type is compared with equals right away, and mold too when type is "COURSE", so the
		// caller has to supply both extras.
		String type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		content = getIntent().getStringExtra("content");
		// The "title" extra only labels the screen through tv_biji; the editable title field is
		// filled from "name".
		biji = getIntent().getStringExtra("title");
		mold = getIntent().getStringExtra("mold");
		if (type.equals("COURSE")) {// 课程
			if(mold.equals("B")){
				et_title.setText(name);
			}else{
				et_title.setText("《" + name + "》");
			}
			et_title.setBackgroundResource(0);
			textView2.setVisibility(View.GONE);
			textView1.setVisibility(View.VISIBLE);
			et_content.setText(content);
			textView3.setVisibility(View.GONE);
			et_content.setFocusable(true);
			// Title is fixed for a course note, so the user edits only the content.
			et_title.setFocusable(false);
			et_title.setEnabled(false);
		} else {
			et_title.setText(name);
			et_title.setPadding((int) getResources().getDimension(R.dimen.common_measure_15dp), 0, 0, 0);
			et_content.setText(content);
			textView2.setVisibility(View.VISIBLE);
		}
		tv_biji.setText(biji);
	}

	/**
	 * Overload of Activity.findViewById with no parameters; the calls inside pass an id, so they
	 * reach the Activity version and do not recurse.
	 */
	private void findViewById() {
		textView1 = (TextView) findViewById(R.id.textView1);
		textView3 = (TextView) findViewById(R.id.textView3);
		tv_biji = (TextView) findViewById(R.id.tv_title1);
		textView2 = (TextView) findViewById(R.id.textView2);
		brack = (RelativeLayout) findViewById(R.id.brack);
		et_content = (EditText) findViewById(R.id.et_content);
		et_title = (EditText) findViewById(R.id.et_title);
		btn_save = (TextView) findViewById(R.id.btn_save);
		et_content.setFocusable(true);
		et_content.setFocusableInTouchMode(true);
		et_content.requestFocus();
		et_title.setFocusable(true);
		et_title.setFocusableInTouchMode(true);
		// et_title requests focus last, so it takes the initial focus; in COURSE mode onCreate
		// then makes it non-focusable.
		et_title.requestFocus();
		brack.setOnClickListener(listener);
		btn_save.setOnClickListener(listener);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.brack) {
				finish();
			} else if (v.getId() == R.id.btn_save) {
				content = et_content.getText().toString();
				title = et_title.getText().toString();
				// Title is checked first, so when both fields are empty only the title prompt
				// appears.
				if (StrUtils.isEmpty(title)) {
					Toast.makeText(MyNoteAdd.this, "请输入笔记标题", 2000).show();
				} else if (StrUtils.isEmpty(content)) {
					Toast.makeText(MyNoteAdd.this, "请输入笔记内容", 2000).show();
				} else {
					Intent dtat = new Intent();
					dtat.putExtra("title", title);
					dtat.putExtra("content", content);
					// 110 is the result code the caller must match to read the "title" and
					// "content" extras.
					MyNoteAdd.this.setResult(110, dtat);
					finish();
				}
			}
		}
	};
}
