/*
 * Shows the details of one exam and lets the user enter, retake or review it. onCreate reads two
 * URLs, the list position, the list status and actAttId from the launching intent, binds the
 * views, and asks Comm to fetch the details under the identify "loadDetails". When Comm calls back
 * onFinish, the JSON "exam" object is copied field by field into details, and initView fills the
 * screen from it. The action button opens ExaminationIndexActivity with CHECK_CONN, and a result
 * code of 30 from that screen is handed straight back to this screen's caller. details stays null
 * until onFinish has parsed a response, so initView and its helpers depend on that order.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ExaminationDetailsObj;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import org.json.JSONObject;

public class ExaminationDetails extends FragmentActivity implements View.OnClickListener,Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{
	TextView ex_detail_title,ex_detail_status,ex_detail_df,ex_detail_defen,ex_detail_jg;
	TextView ex_detail_zsd,ex_detail_hgl,ex_detail_zfen,ex_detail_fens,ex_detail_date;
	TextView ex_detail_mbcontent,ex_detail_jjcontent;
	TextView ex_detail_qx,ex_detail_zs,ex_select;

	/**
	 * Filled only in onFinish; every view method reads from it.
	 */
	ExaminationDetailsObj details;
	Intent intent;
	/**
	 * Status of the row that was tapped in the list. It drives only the button label; the result
	 * rows use the status the server returns in details.
	 */
	String status;
	int position;
	int actAttId;
	/**
	 * Details URL fetched in onCreate.
	 */
	String SELECT_CONN;
	/**
	 * Question-list URL that is forwarded to ExaminationIndexActivity when the button is tapped.
	 */
	String CHECK_CONN;
	JSONObject js;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_detail);
		APP.Add(this);
		intent = getIntent();
		SELECT_CONN = intent.getStringExtra("SELECT_CONN");
		CHECK_CONN = intent.getStringExtra("CHECK_CONN");
		position = intent.getIntExtra("position", 0);
		status = intent.getStringExtra("status");
		actAttId = intent.getExtras().getInt("actAttId");
		findById();
		GameURL.SetTopTitleAndBackName(this, R.id.ex_detail_backrl, "initgraltop");
		Comm comm = new Comm(this);
		comm.setOnDownloadListener(this);
		// The identify "loadDetails" must match the check in onFinish, or nothing is parsed.
		comm.load("loadDetails", SELECT_CONN, "", "true", true);
	}
	
	public void initView() {
		// Called from onFinish after details is built, and assumes every getter it calls returns a
		// value.
		ex_detail_title.setText(details.getActivityname());
		ex_detail_zsd.setText(details.getKnowledgenamelst());
		ex_detail_hgl.setText(details.getScorepercent()+"%");
		//满分
		ex_detail_zfen.setText(details.getScore()+"分");
		ex_detail_fens.setText(details.getPassingscore()+"分");
		
		ex_detail_date.setText(details.getModuleenddate());
		// An end date of "--" hides both the date and its label (ex_detail_qx); any other value
		// shows both.
		if (details.getModuleenddate().equals("--")) {
			ex_detail_date.setVisibility(View.GONE);
			ex_detail_qx.setVisibility(View.GONE);
		}else{
			ex_detail_date.setVisibility(View.VISIBLE);
			ex_detail_qx.setVisibility(View.VISIBLE);
		}
		// An empty knowledge-point list hides its label and its value together.
		if (StrUtils.isEmpty(details.getKnowledgenamelst())) {
			ex_detail_zs.setVisibility(View.GONE);
			ex_detail_zsd.setVisibility(View.GONE);
		}else{
			ex_detail_zs.setVisibility(View.VISIBLE);
			ex_detail_zsd.setVisibility(View.VISIBLE);
		}
		ex_detail_jjcontent.setText(details.getDescription());
		ex_detail_mbcontent.setText(details.getObjective());
		// The button label comes from the intent's status, and the result rows come from details'
		// status.
		IfSelectStatus();
		selectJg();
	}
	public void selectJg() {
		// Handles four statuses. "F" and "P" show the result, the score label and the final score,
		// so a finalscore of 85 reads "85分". "OVERDUE_F" and "ASSESSING" show only the result
		// label and status text. Any other status leaves these views as the layout defines them.
		if(details.getStatus().equals("F")){
			ex_detail_jg.setVisibility(View.VISIBLE);
			ex_detail_status.setVisibility(View.VISIBLE);
			ex_detail_df.setVisibility(View.VISIBLE);
			ex_detail_defen.setVisibility(View.VISIBLE);
			ex_detail_defen.setText(details.getFinalscore()+"分");
			ex_detail_status.setText("不合格");
		}else if (details.getStatus().equals("OVERDUE_F")) {
			ex_detail_jg.setVisibility(View.VISIBLE);
			ex_detail_status.setVisibility(View.VISIBLE);
			ex_detail_status.setText("过期未考");
		}else if (details.getStatus().equals("ASSESSING")) {
			ex_detail_jg.setVisibility(View.VISIBLE);
			ex_detail_status.setVisibility(View.VISIBLE);
			ex_detail_status.setText("评卷中");
		}else if (details.getStatus().equals("P")) {
			ex_detail_jg.setVisibility(View.VISIBLE);
			ex_detail_status.setVisibility(View.VISIBLE);
			ex_detail_df.setVisibility(View.VISIBLE);
			ex_detail_defen.setVisibility(View.VISIBLE);
			ex_detail_defen.setText(details.getFinalscore()+"分");
			ex_detail_status.setText("已通过");
		}
	}
	/**
	 * The order of the checks matters. "F" with repeatInd 1 takes the retake label before the
	 * general review branch; "F" with any other repeatInd falls into the review branch. An empty
	 * or unknown status leaves the layout's button text.
	 */
	public void IfSelectStatus() {
		if (!StrUtils.isEmpty(status)) {
			if (status.equals("NOTSTART")) {	//未开始
				ex_select.setText("进入考试");
			}else if (status.equals("F")&&details.getRepeatInd()==1) {	//重考
				ex_select.setText("重新考试");
			}else if (status.equals("OVERDUE_F")||status.equals("ASSESSING")||status.equals("P")||status.equals("F")) {
				ex_select.setText("查看试卷");
			}
		}
	}
	public void findById() {
		// Only ex_select gets a click listener; the other views are display-only.
		ex_detail_qx = (TextView) this.findViewById(R.id.ex_detail_qx);
		ex_detail_title = (TextView) this.findViewById(R.id.ex_detail_title);
		ex_detail_zsd = (TextView) this.findViewById(R.id.ex_detail_zsd);
		ex_detail_zs = (TextView) this.findViewById(R.id.ex_detail_zs);
		ex_detail_hgl = (TextView) this.findViewById(R.id.ex_detail_hgl);
		ex_detail_zfen = (TextView) this.findViewById(R.id.ex_detail_zfen);
		ex_detail_fens = (TextView) this.findViewById(R.id.ex_detail_fens);
		ex_detail_date = (TextView) this.findViewById(R.id.ex_detail_date);
		ex_detail_defen = (TextView) this.findViewById(R.id.ex_detail_defen);
		ex_select = (TextView) this.findViewById(R.id.ex_select);
		ex_select.setOnClickListener(this);
		ex_detail_mbcontent = (TextView) this.findViewById(R.id.ex_detail_mbcontent);
		ex_detail_jjcontent = (TextView) this.findViewById(R.id.ex_detail_jjcontent);
		ex_detail_status = (TextView) this.findViewById(R.id.ex_detail_status);
		ex_detail_jg = (TextView) this.findViewById(R.id.ex_detail_jg);
		ex_detail_df = (TextView) this.findViewById(R.id.ex_detail_df);
		ex_detail_defen = (TextView) this.findViewById(R.id.ex_detail_defen);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ex_select:
			// This local intent hides the field of the same name.
			Intent intent = new Intent(this,ExaminationIndexActivity.class);
			intent.putExtra("actAttId", actAttId);
			intent.putExtra("CHECK_CONN", CHECK_CONN);
			intent.putExtra("position", position);
			// Static titles that are set before the next screen is started.
			GameURL.BackName="详情页面";
			GameURL.Title="试题";
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 30 is handled. The returned data is passed back to this screen's caller
		// with the same code, and the screen closes, so the list can update its row's status.
		if (30==resultCode) {
			String returnStatus = data.getExtras().getString("status");
			int position = data.getExtras().getInt("position");
			int bkId = data.getExtras().getInt("bkId");
			Intent datas = new Intent();
			datas.putExtra("status", returnStatus);
			datas.putExtra("position", position);
			datas.putExtra("bkId", bkId);
			setResult(30, data);
			finish();
		}
		// Results with any other code are passed only to super.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onFinish(String identify) {
	
		Gson gson = new Gson();
		try {
		if (identify.equals("loadDetails")) {
			String str = Comm.getJSONObject(identify, this);
			js  = new JSONObject(str);
			// "exam" is read as a string and parsed again as its own object.
			String string = js.getString("exam");
			JSONObject jsonObject = new JSONObject(string);
			details = new ExaminationDetailsObj();
			// Each getString or getInt throws when its key is missing or has the wrong type, and
			// the catch below then skips initView.
			details.setActattid(jsonObject.getString("actattid"));
			details.setMaxattempts(jsonObject.getInt("maxattempts"));
			details.setModuleenddate(jsonObject.getString("moduleenddate"));
			details.setObjective(jsonObject.getString("objective"));
			details.setKnowledgenamelst(jsonObject.getString("knowledgenamelst"));
			details.setStatus(jsonObject.getString("status"));
			details.setActivityid(jsonObject.getInt("activityid"));
			details.setScore(jsonObject.getInt("score"));
			details.setActivityname(jsonObject.getString("activityname"));
			details.setId(jsonObject.getInt("id"));
			details.setPassingscore(jsonObject.getInt("passingscore"));
			details.setDescription(jsonObject.getString("description"));
			details.setScorepercent(jsonObject.getInt("scorepercent"));
			details.setModulestartdate(jsonObject.getString("modulestartdate"));
			details.setRepeatInd(jsonObject.getInt("repeatInd"));
			details.setFinalscore(jsonObject.getInt("finalscore"));
		}
		// Runs inside the try, so a failure while filling the views is also caught.
		initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int identify, int progress) {
		
	}

	@Override
	public void onError(String identify, int error_code) {
		
	}

	@Override
	public void onCancel(String identify) {
		
	}

	@Override
	public void onReadCache(String identify, String data) {
		
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		
		// The title bar's back area just closes this screen.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExaminationDetails.this.finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
		
	}
	
}
