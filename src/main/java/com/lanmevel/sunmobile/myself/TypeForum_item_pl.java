/*
 * Shows a comment input window anchored to the bottom of the screen. It reads title, hint text and
 * a type code from the launching intent and opens the keyboard on the edit box. On submit it
 * returns the entered text through setResult: type "A" gives result code 100 with str only, and
 * any other type gives 200 with str plus the launching intent's "review" extra.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.StrUtils;

public class TypeForum_item_pl extends Activity {
	String title;
	String conten;
	String str;
	/**
	 * Replaced by the "type" extra in onCreate; if the launcher omits that extra, the value
	 * becomes null and the equals call in the submit click throws.
	 */
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		APP.Add(this);
		Window wd = getWindow();
		wd.setGravity(Gravity.BOTTOM);
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);

		title = getIntent().getStringExtra("title");
		conten = getIntent().getStringExtra("conten");
		type = getIntent().getStringExtra("type");

		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Full screen width and a fixed height from common_measure_370dp; together with BOTTOM
		// gravity this places the window along the bottom edge.
		wd.setLayout(width, (int)getResources().getDimension(R.dimen.common_measure_370dp));

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// 弹出键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

		// 设备Edittext
		final EditText td = (EditText) findViewById(R.id.edittext_message);
		td.setHint(conten);
		// 设置title
		TextView tv_titleTextView = (TextView) findViewById(R.id.tv_title);
		tv_titleTextView.setText(title);
		// 设置Button
		Button submit = (Button) findViewById(R.id.forum_tijiao);

		Button cancel = (Button) findViewById(R.id.forum_quxiai);

		td.setGravity(Gravity.TOP);
		td.setFocusable(true);
		td.setFocusableInTouchMode(true);
		td.requestFocus();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TypeForum_item_pl.this.finish();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				str = td.getText().toString();
				// Blank input only shows a toast; the window stays open and no result is set.
				if (StrUtils.isEmpty(str)) {
					Toast.makeText(TypeForum_item_pl.this, "请输入评论内容", 2000).show();
				} else {
					Intent data = new Intent();
					if (type.equals("A")) {
						data.putExtra("str", str);
						TypeForum_item_pl.this.setResult(100, data);
					} else {
						// The review extra is copied unchanged from the launching intent, so
						// whatever Serializable value the caller sent comes back with the comment.
						intent =getIntent();
						data.putExtra("str", str);
						data.putExtra("review", intent.getSerializableExtra("review"));
						TypeForum_item_pl.this.setResult(200, data);
					}
					TypeForum_item_pl.this.finish();

				}
			}
		});
	}
    Intent intent;
	public static void main(String[] args) {

	}
}
