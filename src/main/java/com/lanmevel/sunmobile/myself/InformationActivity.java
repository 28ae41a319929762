/*
 * Loads one announcement by the id it was started with and fills in the title, date and HTML body.
 * A single uncached Comm request is sent from onCreate, and onFinish either fills the three views
 * or shows the server's codeDesc text in a toast.
 */
package com.lanmevel.sunmobile.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;

import org.json.JSONObject;

/**
 * 资讯详情：extra "id" 为资讯id(String)，"index" 为列表中的位置
 */
public class InformationActivity extends FragmentActivity implements Comm.OnDownloadListener,
		HandMessageFunction.MyFunctionListener {
	String id;
	TextView tv_title, tv_time, tv_content;//标题，时间，内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationactivity);
		APP.Add(this);
		// The id arrives as a String and is placed into the URL as-is; if the extra is missing,
		// the URL ends with "&id=null".
		id = getIntent().getStringExtra("id");
		GameURL.SetTopTitleAndBackName(this, R.id.information, "information");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		String url = GameURL.URL + "interfaceapi/announ/announ!getAnnounDetail.action?token="
				+ GameURL.Token(this) + "&id=" + id;
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// The last argument is false, the same slot InformActionList uses for its cache flag; here
		// it is false on every load.
		c.load("announdetail", url, "", "true", false);
	}

	@Override
	public void onFinish(String what) {
		String json = Comm.getJSONObject(what, this);
		try {
			JSONObject jo = new JSONObject(json);
			// A code of 0 or more counts as success; a negative code has no "announ" object, so
			// the codeDesc message is shown.
			if (jo.getInt("code") >= 0) {
				JSONObject announ = jo.getJSONObject("announ");
				tv_title.setText(announ.getString("title"));
				tv_time.setText(announ.getString("createDate"));
				// The content is HTML, so Html.fromHtml turns it into styled text instead of
				// showing the raw tags.
				tv_content.setText(Html.fromHtml(announ.getString("content")));
			} else {
				Toast.makeText(this, jo.getString("codeDesc"), 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String what, int type) {

	}

	@Override
	public void onProgress(int cur, int max) {

	}

	@Override
	public void onCancel(String what) {

	}

	@Override
	public void onReadCache(String what, String content) {

	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView imageView1, TextView tv_fuzu) {

	}
}
