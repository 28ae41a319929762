/*
 * Shows a grid of question numbers so the user can jump to one question and hands the choice back
 * to the caller. onCreate reads status, repeatInd, QUESTIONNAIRE and actAttId from the launching
 * intent, then findById must run before initView, which uses the looked-up views. initView picks
 * the visibility of the jd_yes_no panel, the background colours and the isJd flag. It builds the
 * adapter from the shared static ExaminationIndexActivity.jdMap and GameURL.getQuestionList. A tap
 * returns result code 50 with the chosen position and finishes.
 */
package com.lanmevel.sunmobile.practice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.practice.adapter.ExaminationJdAdapter;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 题目导读activity  
 */
@SuppressLint("ResourceAsColor")
public class ExaminationJdActivity extends FragmentActivity implements
		View.OnClickListener, HandMessageFunction.MyFunctionListener {
	GridView jd_gv;// 题目list
	String status; // 答题状态
	int repeatInd;
	ExaminationJdAdapter jdAdapter;
	int actAttId; // 查看完成答案需要

	RelativeLayout ex_jd_list_rl;

	Intent intent;
	RelativeLayout jd_yes_no;
	int titleSize;

	String QUESTIONNAIRE;
	/**
	 * Set only to 0 or 1 in initView and passed to ExaminationJdAdapter as its last argument.
	 */
	int isJd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_jd_list);
		APP.Add(this);

		intent = getIntent();
		status = intent.getStringExtra("status");
		repeatInd = intent.getIntExtra("repeatInd", 0);
		// initView calls equals on QUESTIONNAIRE, and on status when QUESTIONNAIRE is not
		// "QUESTIONNAIRE", so the launching intent must supply these extras.
		QUESTIONNAIRE = intent.getStringExtra("QUESTIONNAIRE");
		actAttId = intent.getIntExtra("actAttId", 0);
		findById();

		GameURL.SetTopTitleAndBackName(ExaminationJdActivity.this, R.id.ed_jd,
				"initgraltop");
		initView();
	}

	private void findById() {
		jd_gv = (GridView) findViewById(R.id.ex_jd_gv);
		jd_yes_no = (RelativeLayout) findViewById(R.id.jd_yes_no);
		ex_jd_list_rl = (RelativeLayout) findViewById(R.id.ex_jd_list_rl);
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 1、开始答题 （ASSESSING） 2、问卷/评估-已通过 (答案只可以查看不可重新提交)QUESTIONNAIRE
		if (!QUESTIONNAIRE.equals("QUESTIONNAIRE")) {
			jd_yes_no.setVisibility(View.VISIBLE);
			/******** 开始答题 ********/
			if (!(status.equals("F") && repeatInd == 0)) {
				jd_yes_no.setVisibility(View.GONE); // 隐藏按钮
				isJd = 1;
				jd_gv.setBackgroundColor(getResources()
						.getColor(R.color.color_ad));
				ex_jd_list_rl.setBackgroundResource(R.color.color_ebebeb);
			} else {
				jd_yes_no.setVisibility(View.VISIBLE); // 显示按钮
				isJd = 0;
				ex_jd_list_rl.setBackgroundResource(R.color.color_ebebeb);
			}
		} else {
			jd_yes_no.setVisibility(View.GONE);
			// Both branches set the same colours and differ only in isJd: actAttId 12 gives 0,
			// while the default 0 from the intent gives 1.
			if (actAttId > 0) { // 已通过 查看答案
				jd_gv.setBackgroundColor(getResources()
						.getColor(R.color.color_ad));
				ex_jd_list_rl.setBackgroundResource(R.color.color_e);
				isJd = 0;
			} else {
				jd_gv.setBackgroundColor(getResources()
						.getColor(R.color.color_ad));
				ex_jd_list_rl.setBackgroundResource(R.color.color_e);
				isJd = 1;
			}
		}

		jdAdapter = new ExaminationJdAdapter(ExaminationJdActivity.this, dm,
				ExaminationIndexActivity.jdMap, GameURL.getQuestionList,
				QUESTIONNAIRE, isJd);
		jd_gv.setAdapter(jdAdapter);

		jd_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on cells past the end of the question list are ignored, so the caller only
				// ever receives an index that exists.
				if (position < GameURL.getQuestionList.size()) {
					Intent i = new Intent();
					// The title is 1-based, so position 0 is sent as jdTitle 1.
					int jdTitle = position + 1;
					i.putExtra("jdPostion", position);
					i.putExtra("jdTitle", jdTitle);
					i.putExtra("jdStatus", "jd");
					// The caller sees code 50 with jdPostion, jdTitle and jdStatus "jd"; pressing
					// back instead finishes with no result.
					setResult(50, i);
					finish();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// The back bar passed in only closes this screen, without setting a result.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

	}
}
