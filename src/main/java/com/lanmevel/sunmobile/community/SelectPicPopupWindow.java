/*
 * A bottom-anchored input dialog that takes one text and posts it to a different server action
 * depending on poptype. onCreate spans the window across the bottom and picks a title. submit
 * validates and URL-encodes the text, builds the action URL from the intent extras and starts the
 * request through Comm. onFinish shows the server's message; on code 0 it sets a result for the
 * caller and closes, and on any other code the dialog stays open.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 底部输入弹窗，"poptype"决定做什么：2 评论动态（targetid）；3 回复评论（targetid、parentId、
 * becommentuserid），这两种把新评论放在"comments"里返回；4 回答问题（id）；5 把问题分享到
 * 同学圈（targetid）；6 新建收藏标签，成功时返回结果码100。
 */
public class SelectPicPopupWindow extends Activity implements Comm.OnDownloadListener {

	/**
	 * Request id that ties the Comm request to onFinish.
	 */
	private static String SUBMIT = "SUBMIT";

	private int poptype;
	private TextView tv_pop_title;
	private EditText et_pop_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow);
		APP.Add(this);
		// With no "poptype" extra this is 0: no title is set and submit never sends anything.
		poptype = getIntent().getIntExtra("poptype", 0);
		Window wd = getWindow();
		// 窗口靠底部显示
		wd.setGravity(Gravity.BOTTOM);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The width is the display's full pixel width and the height wraps the content, so the
		// dialog runs edge to edge.
		wd.setLayout(wm.getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);

		tv_pop_title = (TextView) findViewById(R.id.tv_pop_title);
		et_pop_content = (EditText) findViewById(R.id.et_pop_content);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		switch (poptype) {
		case 2:
			tv_pop_title.setText("评论");
			break;
		case 3:
			tv_pop_title.setText("回复");
			break;
		case 4:
			tv_pop_title.setText("回答");
			break;
		case 5:
			tv_pop_title.setText("分享到同学圈");
			et_pop_content.setHint("说点什么吧");
			break;
		case 6:
			tv_pop_title.setText("新建标签");
			break;
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Leading and trailing spaces are dropped, so text made only of spaces counts as empty.
		String content = et_pop_content.getText().toString().trim();
		// 分享的感言可以不写，其余都必须有内容
		if (poptype != 5 && "".equals(content)) {
			Toast.makeText(this, "内容不能为空！", 2000).show();
			return;
		}
		try {
			// Encoded because the text goes straight into the query string, e.g. "a b&c" becomes
			// "a+b%26c".
			content = URLEncoder.encode(content, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ids come from the extras of the intent that opened this dialog; a missing id is sent as
		// -1, and a missing parentId as 0.
		Intent intent = getIntent();
		String url = GameURL.URL + "interfaceapi/";
		String token = GameURL.Token(this);
		switch (poptype) {
		case 2:
			url += "comment/comment!save.action?token=" + token + "&targetType=D&targetId="
					+ intent.getIntExtra("targetid", -1) + "&content=" + content;
			break;
		case 3:
			// A reply is saved through the same action as a comment, adding parentId and a
			// beReplyUserId taken from the "becommentuserid" extra.
			url += "comment/comment!save.action?token=" + token + "&targetType=D&targetId="
					+ intent.getIntExtra("targetid", -1) + "&parentId="
					+ intent.getIntExtra("parentId", 0) + "&beReplyUserId="
					+ intent.getIntExtra("becommentuserid", -1) + "&content=" + content;
			break;
		case 4:
			url += "know/knowquestion!saveAnswer.action?token=" + token + "&id="
					+ intent.getIntExtra("id", -1) + "&text=" + content;
			break;
		case 5:
			// Sharing always uses targettype=Q and scope=OPEN; the content may be empty here,
			// giving "content=" with no value.
			url += "share/share!save.action?token=" + token + "&targettype=Q&scope=OPEN&targetid="
					+ intent.getIntExtra("targetid", -1) + "&content=" + content;
			break;
		case 6:
			// The text becomes the name of the new tag.
			url += "collect/collect!saveTag.action?token=" + token + "&name=" + content;
			break;
		default:
			// Any other poptype sends nothing and leaves the dialog open.
			return;
		}
		// The token is masked before logging; the rest of the URL, including the encoded text, is
		// logged as it is.
		MyLog.e("zh", url.replace("token=" + token, "token=***"));
		Comm comm = new Comm(this);
		comm.setOnDownloadListener(this);
		comm.load(SUBMIT, url, "", "true", false);
	}

	@Override
	public void onFinish(String id) {
		try {
			JSONObject jsonObject = new JSONObject(Comm.getJSONObject(id, this));
			// The server's codeDesc is shown for success and failure alike.
			Toast.makeText(this, jsonObject.getString("codeDesc"), 2000).show();
			if (jsonObject.getInt("code") == 0) {
				// For comments and replies, the saved "comment" object in the reply is converted
				// by ClassmateCircleFragment.getComments and returned under "comments".
				if (poptype == 2 || poptype == 3) {
					Intent data = new Intent();
					data.putExtra("comments",
							ClassmateCircleFragment.getComments(jsonObject.getJSONObject("comment")));
					setResult(RESULT_OK, data);
				} else if (poptype == 6) {
					// Tags return result code 100 instead of RESULT_OK, with no data.
					setResult(100);
				} else {
					setResult(RESULT_OK);
				}
				// The dialog closes only on code 0; a nonzero code or a parse error keeps it open.
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String id, int type) {
	}

	@Override
	public void onProgress(int cur, int max) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onReadCache(String id, String content) {
	}
}
