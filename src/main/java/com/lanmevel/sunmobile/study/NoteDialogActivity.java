/*
 * Shows a bottom-anchored input window with the keyboard raised and returns the typed text to the
 * caller. Cancel finishes without setting a result. Submit rejects empty input with a toast;
 * otherwise it returns the text as the str extra with result code 100.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.util.StrUtils;

public class NoteDialogActivity extends Activity {

	String comment = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_note_dialog);
		APP.Add(this);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = m.getDefaultDisplay().getWidth();
		int height = m.getDefaultDisplay().getHeight();
		// Full screen width and a third of its height, so a 1920-pixel-high display gives a
		// 640-pixel window.
		window.setLayout(width, height / 3);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 输入法管理对象
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// 切换软键盘的显示状态
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		final EditText contentEdit = (EditText) findViewById(R.id.dialog_pl_et);
		Button forum_tijiao = (Button) findViewById(R.id.mydialog_yes);
		Button forum_quxiai = (Button) findViewById(R.id.mydialog_x);
		contentEdit.setGravity(Gravity.TOP);
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		// Focus is requested so that the keyboard toggled above types into this field.
		contentEdit.requestFocus();

		// 取消按钮
		forum_quxiai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提交
		forum_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comment = contentEdit.getText().toString();
				// Only text that StrUtils.isEmpty accepts is sent back; otherwise the dialog stays
				// open.
				if (StrUtils.isEmpty(comment)) {
					Toast.makeText(NoteDialogActivity.this, "请输入评论内容", 2000).show();
				} else {
					Intent data = new Intent();
					data.putExtra("str", comment);
					// Callers read the str extra when result code 100 arrives; cancel leaves
					// Activity's default RESULT_CANCELED.
					setResult(100, data);
					finish();
				}
			}

		});

	}

	public static void main(String[] args) {

	}

}
