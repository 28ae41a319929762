/*
 * Shows the points rules screen: onCreate sets the layout, keeps this activity as the context and
 * calls getData. getData builds the rule request from GameURL.URL, the rule action path and the
 * user's token, and hands it to a Comm that reports back to this activity. The OnDownloadListener
 * callbacks below have empty bodies, so a reply changes nothing on screen.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyIntegartionRule;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：积分规则
 */
public class MyIntegartionRuleActivity extends Activity implements Comm.OnDownloadListener{
	/**
	 * Rebuilt on each getData call, so it holds the address of the latest request.
	 */
	private String url = "";//接口地址
	//接口请求设置
	private String LOADINFO = "LOADINFO";
	
	private List<MyIntegartionRule> list  = new ArrayList<MyIntegartionRule>();
	private Activity activity;
	
	/******************************下拉刷新******************************************/
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegrationrule);
		activity = this;
		getData(true);
		
	}
	 
	/**
	 * 接口请求
	 */
	private void getData(boolean iscache) {
		Comm comm = new Comm(activity);
		comm.setmDownListener(this);
		// The token is appended to the query string as is, with no encoding.
		this.url = GameURL.URL + "interfaceapi/integral/integral!getIntegralRule.action?token="+ GameURL.Token(activity); 
		// LOADINFO is the request tag, which Comm passes back as the what argument of the
		// callbacks.
		comm.load(LOADINFO, url, "", "true", true);
	}
	/**
	 * 初始化
	 */
	private void go(){
		
		mlv_articleListView = (ListView)findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		// Header and footer spinners share the same circular progress drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onProgress(int what, int progress) {
		
	}

	@Override
	public void onFinish(String what) {
		
	}

	@Override
	public void onError(String what, int errorType) {
		
	}

	@Override
	public void onCancel(String what) {
		
	}

	@Override
	public void onReadCache(String what, String result) {
		
	}
}
