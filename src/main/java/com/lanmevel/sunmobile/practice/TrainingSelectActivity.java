/*
 * Shows one training question and submits the user's answer to it. onCreate asks Comm to load the
 * question under the id "loadId". onFinish parses the JSON into a TrainingObjeSubmit and posts
 * message 1 to the handler, which calls initView on the main thread. initView builds one of three
 * layouts by question type: a choice list for S, M and N, a yes/no pair for J, or a text box for
 * Q. Each submit button builds a saveAnswer URL and loads it under "objSubmit". That reply
 * replaces question, and handler message 2 returns result code 40 with the new status and
 * finishes. question, choiceOption, chopId, moreMap and the static map are shared between the
 * click listeners and the submit code.
 */
package com.lanmevel.sunmobile.practice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.SubSubmit;
import com.lanmevel.sunmobile.entity.TrainingChoiceOption;
import com.lanmevel.sunmobile.entity.TrainingObjeSubmit;
import com.lanmevel.sunmobile.practice.adapter.TrainingObjAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanmevel.sunmobile.comm.MyProgressDialog;

/**
 * Comm.OnDownloadListener.onFinish and the handler drive the whole flow. The item-click,
 * checked-change, pull-to-refresh, error, progress, cancel and cache callbacks are empty here.
 */
public class TrainingSelectActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, Comm.OnDownloadListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		HandMessageFunction.MyFunctionListener {
	SharedPreferences sp;
	RadioGroup rp;
	/**
	 * Static, so it is shared by every instance of this screen. The key is the question's
	 * getCaseId() as a string, and the value holds one "true" or "false" per option, in option
	 * order. The same map object is handed to TrainingObjAdapter.
	 */
	public static Map<String, List<String>> map = new HashMap<String, List<String>>();// 类型为list
	/**
	 * Working alias for the list in map for the current question, so edits to it also change the
	 * map entry.
	 */
	List<String> lt;// 里面放各选项的选中状态
	static Comm comm;
	/**
	 * Set from the "Id" intent extra. It is sent as the caseId parameter of every saveAnswer URL
	 * and passed to TrainingReadsActivity.
	 */
	static Integer caseId;
	String url;
	Intent intent;
	String token;
	/**
	 * Row position received from the caller and sent back unchanged in the result intent.
	 */
	int postions;
	/**
	 * Null until the "loadId" reply is parsed. Each "objSubmit" reply replaces it.
	 */
	TrainingObjeSubmit question;
	/**
	 * After loading it is the last option in the list; after a click it is the clicked option. For
	 * M and N questions the submit code reads the id list from its myLable1.
	 */
	TrainingChoiceOption choiceOption;
	SubSubmit subSubmit = new SubSubmit();
	List<TrainingChoiceOption> options = new ArrayList<TrainingChoiceOption>();
	RelativeLayout tra_webview_rl;
	RelativeLayout tra_sub_rl_gd;
	LinearLayout tra_subjective_experts_rl;
	RelativeLayout tra_subjective_myanswer_rl;
	TextView tra_objective_beoverdue;
	ImageView tra_objective_beoverdueImg;
	ScrollView tra_scrollview;
	// 题目
	WebView webView;
	TextView tra_subjective_experts_tv;
	TextView tra_subjective_my_answer;
	EditText tra_subjective_pov_et;
	TextView training_read;
	TextView training_if_bai2;
	TextView training_if_bai;
	TextView tra_obj_item_useranswer;
	TextView tra_obj_item_yesanswer;
	RelativeLayout tra_include_obj;
	LinearLayout tra_include_sub;
	LinearLayout ex_status_ly;
	RelativeLayout ex_status_rl;
	RelativeLayout tra_include_if;
	RelativeLayout tra_if_img_rl;
	RelativeLayout tra_if_img_rl2;
	RelativeLayout tra_if_norl;
	RelativeLayout tra_if_yesrl;
	TextView tra_if_yestv;
	TextView tra_if_errortv;
	ImageView tra_obj_lineimg;
	RelativeLayout tra_obj_answer_rl;
	ImageView training_if_img;
	ImageView training_if_img2;
	private TrainingPlListView lv;
	RelativeLayout training_review_include;
	Button training_if_submit;
	Button training_obj_submit;
	LinearLayout tra_if_item_zjrl;
	// 专家观点
	LinearLayout training_select_rl_zjgd;
	TextView training_select_item_expert;
	TextView tra_select_item_expert;
	RadioButton rb_no;
	RadioButton rb_yes;
	RelativeLayout tra_line_rl;
	/**
	 * Always set true in onCreate, so onFinish always shows the progress dialog on load.
	 */
	boolean loadBl;
	Dialog dialog;
	/**
	 * chopId of the most recently clicked option. It stays 0 until the user taps one. For S
	 * questions it is sent as answerIds.
	 */
	int chopId;
	CheckBox ck;
	String selectReview;
	EditText et_account;
	Button tra_subjective_submit;
	/**
	 * Concatenation of the moreMap values, rebuilt on every M or N click.
	 */
	String moreId;
	Button tra_head_back;
	TrainingObjAdapter objAdapter;
	private MyProgressDialog progressDialog = null;
	/**
	 * Maps the list position of each ticked M or N option to its chopId followed by a comma. It
	 * gains and loses entries as rows are toggled.
	 */
	Map<Integer, String> moreMap = new HashMap<Integer, String>();
	final static int SELECT_OBJ = 1;
	final static int SELECT_XZ = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_select);
		APP.Add(this);
		loadBl = true;
		// The token is read from the "tokens" preferences under "token1" and defaults to "" when
		// absent. It goes into every request URL and into the reads screen.
		sp = this.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		token = sp.getString("token1", "");
		// Views must be bound before initView runs, and onFinish can only call initView after the
		// load started below.
		findById();
		GameURL.SetTopTitleAndBackName(this, R.id.tra_head_backrl, "initgraltop");
		intent = getIntent();
		url = intent.getStringExtra("SELECT");
		postions = intent.getIntExtra("postions", 0);
		// getExtras() is called directly, so the launching intent must carry extras.
		caseId = intent.getExtras().getInt("Id");
		comm = new Comm(TrainingSelectActivity.this);
		comm.setOnDownloadListener(TrainingSelectActivity.this);
		// The reply arrives in onFinish with id "loadId".
		comm.load("loadId", url, "", "true", true);
	}

	/**
	 * Switches the subjective layout to its answered state: the submit button and input area are
	 * hidden, and subSubmit's answer and expert opinion are shown.
	 */
	private void SubmitView() {
		// 1.提交按钮的隐藏与显示
		tra_subjective_submit.setVisibility(View.GONE);
		// 2.点击提交按钮展开试题和我的答案的显示
		tra_sub_rl_gd.setVisibility(View.GONE);
		tra_subjective_myanswer_rl.setVisibility(View.VISIBLE);
		tra_subjective_my_answer.setText(subSubmit.getAnswer());
		// 3.显示专家观点
		tra_subjective_experts_rl.setVisibility(View.VISIBLE);
		tra_subjective_experts_tv.setText(subSubmit.getExpertsOpinion());
	}

	@SuppressLint("NewApi")
	private void findById() {
		ex_status_ly = (LinearLayout) findViewById(R.id.tra_status_ly);
		tra_webview_rl = (RelativeLayout) findViewById(R.id.tra_webview_rl);
		ex_status_rl = (RelativeLayout) ex_status_ly.findViewById(R.id.ex_status_rl);
		training_read = (TextView) ex_status_rl.findViewById(R.id.training_read);// 延伸阅读
		// 设置延伸阅读点击事件
		training_read.setOnClickListener(this);
		tra_objective_beoverdue = (TextView) ex_status_rl.findViewById(R.id.ex_head_status);
		tra_objective_beoverdueImg = (ImageView) ex_status_rl.findViewById(R.id.ex_head_img);
		training_select_rl_zjgd = (LinearLayout) findViewById(R.id.training_select_rl_zjgd);
		training_select_item_expert = (TextView) findViewById(R.id.training_select_item_expert);
		tra_include_obj = (RelativeLayout) findViewById(R.id.tra_include_obj);
		tra_include_sub = (LinearLayout) findViewById(R.id.tra_include_sub);
		tra_include_if = (RelativeLayout) findViewById(R.id.tra_include_if);
		tra_if_img_rl = (RelativeLayout) tra_include_if.findViewById(R.id.tra_if_img_rl);
		tra_if_img_rl2 = (RelativeLayout) tra_include_if.findViewById(R.id.tra_if_img_rl2);
		training_if_img = (ImageView) tra_include_if.findViewById(R.id.training_if_img);
		training_if_img2 = (ImageView) tra_include_if.findViewById(R.id.training_if_img2);
		training_if_bai = (TextView) tra_include_if.findViewById(R.id.training_if_bai);
		// 第二条
		training_if_bai2 = (TextView) tra_include_if.findViewById(R.id.training_if_bai2);
		tra_if_yesrl = (RelativeLayout) tra_include_if.findViewById(R.id.tra_if_yesrl);
		tra_if_norl = (RelativeLayout) tra_include_if.findViewById(R.id.tra_if_norl);
		tra_if_yestv = (TextView) findViewById(R.id.tra_if_yestv);
		tra_if_errortv = (TextView) findViewById(R.id.tra_if_errortv);
		tra_if_norl.setOnClickListener(this);
		tra_if_yesrl.setOnClickListener(this);
		tra_line_rl = (RelativeLayout) tra_include_if.findViewById(R.id.tra_line_rl);
		tra_obj_lineimg = (ImageView) tra_include_obj.findViewById(R.id.tra_obj_lineimg);
		tra_obj_answer_rl = (RelativeLayout) findViewById(R.id.tra_obj_answer_rl);
		tra_obj_item_useranswer = (TextView) findViewById(R.id.tra_obj_item_useranswer);
		tra_obj_item_yesanswer = (TextView) findViewById(R.id.tra_obj_item_yesanswer);
		tra_if_item_zjrl = (LinearLayout) tra_include_if.findViewById(R.id.tra_if_item_zjrl);
		tra_select_item_expert = (TextView) tra_if_item_zjrl.findViewById(R.id.tra_select_item_expert);
		training_read = (TextView) findViewById(R.id.training_read);
		// 设置延伸阅读点击事件
		training_read.setOnClickListener(this);
		training_if_submit = (Button) findViewById(R.id.training_if_submit);
		rb_no = (RadioButton) findViewById(R.id.training_rt_no);
		rb_yes = (RadioButton) findViewById(R.id.training_rt_yes);
		training_if_submit.setOnClickListener(this);
		tra_sub_rl_gd = (RelativeLayout) findViewById(R.id.tra_sub_rls_gds);
		tra_subjective_experts_tv = (TextView) findViewById(R.id.tra_subjective_experts_tv);
		tra_subjective_myanswer_rl = (RelativeLayout) findViewById(R.id.tra_subjective_myanswer_rl);
		tra_subjective_my_answer = (TextView) findViewById(R.id.tra_subjective_my_answer);
		tra_subjective_experts_rl = (LinearLayout) findViewById(R.id.tra_subjective_experts_rl);
		tra_subjective_pov_et = (EditText) findViewById(R.id.tra_subjective_pov_et);
		// Caps the opinion text at a weighted length of 500, where a character whose chineseLength
		// is 1 counts 1 and any other counts 2. The toast states the limit as 250 characters.
		tra_subjective_pov_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int r = 0;
				String editstr = "";
				StringBuffer sb = new StringBuffer();
				tra_subjective_pov_et.getText().toString().trim().length();
				// The weighted length of the trimmed text, so leading and trailing whitespace
				// never counts toward the cap.
				int ii = StrUtils.chineseLength(tra_subjective_pov_et.getText().toString().trim());
				if (ii > 500) {
					// Walks the text, adding each character to sb and its weight to r. Once r
					// passes 500, editstr keeps everything except that last character. Example:
					// 251 double-weight characters reach r = 500 after 250, the 251st makes r =
					// 502, and the first 250 are kept.
					for (int i = 0; i < ii; i++) {
						String answer = tra_subjective_pov_et.getText().toString().trim();
						char[] c = answer.toCharArray();
						char cc = c[i];
						int charLength = StrUtils.chineseLength(String.valueOf(cc));
						sb.append(String.valueOf(cc));
						if (charLength == 1) {
							r++;
						} else {
							r = r + 2;
						}
						if (r > 500) {
							editstr = sb.toString().substring(0, sb.toString().length() - 1);
							break;
						}
					}
					// setText calls this watcher again with the shortened text. The cursor is then
					// moved to its end so typing can continue.
					tra_subjective_pov_et.setText(editstr);
					tra_subjective_pov_et.setSelection(tra_subjective_pov_et.getText().toString().trim().length());
					Toast.makeText(TrainingSelectActivity.this, "观点不能大于250个字！", 2000).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		training_obj_submit = (Button) findViewById(R.id.training_obj_submit);
		tra_subjective_submit = (Button) findViewById(R.id.tra_subjective_submit);
		// 管理试题提交按钮
		training_obj_submit.setOnClickListener(this);
		tra_subjective_submit.setOnClickListener(this);
	}

	int gaodu = 30;
	/**
	 * Created on the main thread during construction, so messages run there. Message 1 comes from
	 * the "loadId" reply and builds the UI; message 2 comes from the "objSubmit" reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;
			case 2:
				question.setSubmitInd(question.getSubmitInd());
				// The caller receives result code 40 with the status from the submit reply and the
				// original row position, then this screen closes.
				Intent data = new Intent();
				data.putExtra("status", question.getStatus());
				data.putExtra("postions", postions);
				setResult(40, data);
				finish();
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void initView() {

		webView = new WebView(TrainingSelectActivity.this);
		tra_webview_rl.addView(webView);
		MyWebViewClinet.setWebView(webView);
		MyWebViewClinet.traSetWebView(webView, question);
		webView.setWebViewClient(new MyWebViewClinet(progressDialog));
		if (question.getQuestionType().equals("S") || question.getQuestionType().equals("M")
				|| question.getQuestionType().equals("N")) {
			tra_include_obj.setVisibility(View.VISIBLE);
			// Seeds the selection list from each option's getChecked() as "true" or "false". It
			// replaces any earlier entry for this question in the static map.
			List<String> ll = new ArrayList<String>();
			if (question.getQuestionType().equals("S") || question.getQuestionType().equals("M")
					|| question.getQuestionType().equals("N")) {
				for (int k = 0; k < question.getChoiceOption().size(); k++) {
					ll.add(question.getChoiceOption().get(k).getChecked() + "");
				}
			}
			map.put(question.getCaseId() + "", ll);
			objAdapter = new TrainingObjAdapter(question, this, map, question.getChoiceAnswer());
			lv = (TrainingPlListView) findViewById(R.id.training_select_lv);
			lv.setAdapter(objAdapter);
			// Handles choice taps. Rows stay locked when the question is submitted, of type P,
			// OVERDUE, or of type ASSESSING; only the checkbox's clickability changes then.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					choiceOption = (TrainingChoiceOption) objAdapter.getItem(position);
					chopId = choiceOption.getChopId();
					ck = (CheckBox) view.findViewById(R.id.training_select_item_ck);
					if (question.getSubmitInd() == 1 || question.getQuestionType().equals("P")
							|| question.getStatus().equals("OVERDUE")
							|| question.getQuestionType().equals("ASSESSING")) {

						ck.setClickable(false);
					} else {
						String casdeId = question.getCaseId() + "";
						// lt is the map's own list, so the edits below change the adapter's data
						// directly.
						lt = map.get(casdeId);
						// 单选
						if (question.getQuestionType().equals("S")) {

							// Single choice rewrites every slot so only the tapped position is
							// "true". Example: three options with position 1 tapped gives [false,
							// true, false]. Each option object's checked flag is set to match.
							for (int i = 0; i < lt.size(); i++) {
								choiceOption = (TrainingChoiceOption) objAdapter.getItem(i);
								if (i == position) {
									lt.remove(position);
									lt.add(position, "true");
									ck.setChecked(true);
									choiceOption.setChecked(true);
								} else {
									lt.remove(i);
									lt.add(i, "false");
									ck.setChecked(false);
									choiceOption.setChecked(false);
								}

							}
						}
						// 多选和复合:切换该项的选中状态
						else {
							// Multiple and compound choice toggle only the tapped row. The new
							// checkbox state is copied into lt and into the option's checked flag.
							ck.setChecked(!ck.isChecked());
							if (ck.isChecked()) {
								lt.remove(position);
								lt.add(position, "true");
								ck.setChecked(true);
								choiceOption.setChecked(true);

							} else {
								lt.remove(position);
								lt.add(position, "false");
								ck.setChecked(false);
								choiceOption.setChecked(false);

							}
							// 多选处理
							if (choiceOption.getChecked()) {
								moreMap.put(position, choiceOption.getChopId() + ",");
							} else if (moreMap.containsKey(position)) {
								moreMap.remove(position);
							}
							// Rebuilt on every click. Ids 7 and 9 give "7,9," with a trailing
							// comma, in HashMap iteration order; none ticked gives "". The result
							// is stored on the clicked option, and submit reads it from choiceOption.
							moreId = "";
							for (String string : moreMap.values()) {
								moreId = moreId + string;
							}
							choiceOption.setMyLable1(moreId);
						}
						map.remove(id);
						// Stores lt under the question's key again before redrawing the rows from
						// it.
						map.put(casdeId, lt);
						objAdapter.notifyDataSetChanged();
					}

				}

			});
			// Applies the overdue or answered state on top of the choice list.
			IfXzYes();
		} else if (question.getQuestionType().equals("J")) {
			tra_include_if.setVisibility(View.VISIBLE);
			tra_include_obj.setVisibility(View.GONE);
			// Yes/no questions get the two-row layout; IfYes fills in its state.
			IfYes();
		} else if (question.getQuestionType().equals("Q")) {
			tra_include_sub.setVisibility(View.VISIBLE);
			// 主观题
			if (question.getSubmitInd() == 1) {
				training_read.setVisibility(View.VISIBLE);
				tra_sub_rl_gd.setVisibility(View.GONE);
				tra_subjective_myanswer_rl.setVisibility(View.VISIBLE);
				tra_subjective_submit.setVisibility(View.GONE);
				tra_subjective_my_answer.setText(question.getAnswer());
				ex_status_rl.setVisibility(View.VISIBLE);
				tra_subjective_experts_rl.setVisibility(View.VISIBLE);
				tra_subjective_experts_tv.setText(question.getExpertsOpinion());
				if (question.isCorrectindicator()) {// 作答正确
					tra_objective_beoverdueImg.setImageResource(R.drawable.sub_yes);
					tra_objective_beoverdue.setText("答题正确");
				} else {// 作答错误
					tra_objective_beoverdueImg.setImageResource(R.drawable.sub_error);
					tra_objective_beoverdue.setText("答题错误");
				}
			}
			// 主观题已过期
			else if (question.getStatus().equals("OVERDUE")) {
				training_read.setVisibility(View.VISIBLE);
				ex_status_rl.setVisibility(View.VISIBLE);
				// 设置过期按钮的隐藏与显示
				tra_subjective_submit.setVisibility(View.GONE);
				tra_subjective_pov_et.setVisibility(View.GONE);
				tra_objective_beoverdue.setText("过期未答");
				tra_objective_beoverdueImg.setImageResource(R.drawable.dialog_yes);
				tra_subjective_experts_rl.setVisibility(View.VISIBLE);
				tra_subjective_experts_tv.setText(question.getExpertsOpinion());
			}
			// 主观题专家观点
			if (StrUtils.isEmpty(question.getExpertsOpinion())) {
				tra_subjective_experts_rl.setVisibility(View.GONE);
			}
		}
	}

	// 选择题逻辑
	public void IfXzYes() {
		String str = null;
		// 判断用户所选的答案(因为是多选,所以采用循环选择)
		for (int i = 0; i < question.getChoiceOption().size(); i++) {
			if (question.getChoiceOption().get(i).getChecked()) {
				if (str != null) {
					str = str + "," + question.getChoiceOption().get(i).getChopLabel();
				} else {
					str = new String();
					str = str + question.getChoiceOption().get(i).getChopLabel();
				}
			}
		}
		if (question.getStatus().equals("OVERDUE")) {
			training_select_rl_zjgd.setVisibility(View.VISIBLE);
			training_select_item_expert.setText(question.getExpertsOpinion());
			training_obj_submit.setVisibility(View.GONE);
			training_read.setVisibility(View.VISIBLE);
			ex_status_rl.setVisibility(View.VISIBLE);
			tra_objective_beoverdue.setText("过期未答");
			tra_objective_beoverdueImg.setBackgroundResource(R.drawable.dialog_yes);
			tra_obj_lineimg.setVisibility(View.VISIBLE);
			tra_obj_answer_rl.setVisibility(View.VISIBLE);
			if (StrUtils.isEmpty(str)) {
				tra_obj_item_useranswer.setText("亲你还没选择哦! ");
			} else {
				tra_obj_item_useranswer.setText("你选" + str + ",  ");
			}
			tra_obj_item_yesanswer.setText("正确答案" + question.getChoiceAnswer());
			objAdapter.notifyDataSetChanged();
		}
		// 完成
		else if (question.getSubmitInd() == 1) {
			training_read.setVisibility(View.VISIBLE);
			tra_obj_lineimg.setVisibility(View.VISIBLE);
			ex_status_rl.setVisibility(View.VISIBLE);
			training_obj_submit.setVisibility(View.GONE);
			// The correct answer and submit state are pushed into the adapter before
			// notifyDataSetChanged, so the rows can redraw with them.
			objAdapter.setYesDa(question.getChoiceAnswer());
			objAdapter.getQuestion().setSubmitInd(question.getSubmitInd());
			objAdapter.setQuestion(question);
			tra_obj_answer_rl.setVisibility(View.VISIBLE);
			if (StrUtils.isEmpty(str)) {
				tra_obj_item_useranswer.setText("亲你还没选择哦! ");
			} else {
				tra_obj_item_useranswer.setText("你选" + str + ",  ");
			}
			tra_obj_item_yesanswer.setText("正确答案" + question.getChoiceAnswer());
			training_select_rl_zjgd.setVisibility(View.VISIBLE);
			training_select_item_expert.setText(question.getExpertsOpinion());
			objAdapter.notifyDataSetChanged();
			if (question.isCorrectindicator()) {
				tra_objective_beoverdueImg.setBackgroundResource(R.drawable.sub_yes);
				tra_objective_beoverdue.setText("答题正确");
			} else {
				tra_objective_beoverdueImg.setImageResource(R.drawable.sub_error);
				tra_objective_beoverdue.setText("答题错误");
			}
		}
		// Runs after both branches and hides the expert panel whenever the opinion is empty.
		if (StrUtils.isEmpty(question.getExpertsOpinion())) {
			training_select_rl_zjgd.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否题百分比进度条
	 */
	private void ifBaifen() {
		int width = training_if_img.getLayoutParams().width;
		int ratio = (int) question.getChoiceOption().get(0).getRatio();
		int width2 = training_if_img2.getLayoutParams().width;
		int ratio2 = (int) question.getChoiceOption().get(1).getRatio();
		int sumWidth = width / 100 * ratio;
		int sumWidth2 = width2 / 100 * ratio2;
		if (ratio < 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) training_if_img.getLayoutParams();
			params.width = (int) (getResources().getDimension(R.dimen.common_measure_10dp));
			training_if_img.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) training_if_img.getLayoutParams();
			params.width = sumWidth;
			training_if_img.setLayoutParams(params);
		}
		training_if_bai.setText(ratio + "%");
		if (ratio2 < 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) training_if_img2.getLayoutParams();
			params.width = (int) (getResources().getDimension(R.dimen.common_measure_10dp));
			training_if_img2.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) training_if_img2.getLayoutParams();
			params.width = sumWidth2;
			training_if_img2.setLayoutParams(params);
		}
		training_if_bai2.setText(ratio2 + "%");
	}

	// 是否
	public void IfYes() {
		if (question.getSubmitInd() == 1) {
			// 禁止再选择是或否
			tra_if_yesrl.setClickable(false);
			tra_if_norl.setClickable(false);
			training_if_submit.setVisibility(View.GONE);
			// 显示专家观点
			tra_if_item_zjrl.setVisibility(View.VISIBLE);
			ex_status_rl.setVisibility(View.VISIBLE);
			training_read.setVisibility(View.VISIBLE);
			tra_line_rl.setVisibility(View.VISIBLE);
			tra_select_item_expert.setText(question.getExpertsOpinion());
			if (question.isCorrectindicator()) {
				tra_objective_beoverdueImg.setBackgroundResource(R.drawable.sub_yes);
				tra_objective_beoverdue.setText("答题正确");
			} else {
				tra_objective_beoverdueImg.setBackgroundResource(R.drawable.sub_error);
				tra_objective_beoverdue.setText("答题错误");
			}
			tra_if_img_rl.setVisibility(View.VISIBLE);
			tra_if_img_rl2.setVisibility(View.VISIBLE);
			ifBaifen();
			IfChoice();
		} else if (question.getStatus().equals("OVERDUE")) {
			// 底部显示专家观点并且按钮进行隐藏
			tra_if_yesrl.setClickable(false);
			tra_if_norl.setClickable(false);
			ex_status_rl.setVisibility(View.VISIBLE);
			tra_objective_beoverdueImg.setBackgroundResource(R.drawable.dialog_yes);
			tra_objective_beoverdue.setText("过期未答");
			tra_line_rl.setVisibility(View.VISIBLE);
			training_if_submit.setVisibility(View.GONE);
			tra_if_item_zjrl.setVisibility(View.VISIBLE);
			training_read.setVisibility(View.VISIBLE);
			tra_select_item_expert.setText(question.getExpertsOpinion());
			tra_if_img_rl.setVisibility(View.VISIBLE);
			tra_if_img_rl2.setVisibility(View.VISIBLE);
			ifBaifen();
			IfChoice();
		}
		// 专家观点为空则隐藏
		if (StrUtils.isEmpty(question.getExpertsOpinion())) {
			tra_if_item_zjrl.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// dialog is only dismissed when it has been set, so a null dialog is skipped.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Marks the yes/no radios after submission. With no stored answer, the radio whose option
	 * label equals getChoiceAnswer() is checked and its text is colored collect2. With answer "R",
	 * rb_yes is checked; if the checked option's label is not "R", the "no" text gets the ex_error
	 * color and rb_no the error background. Answer "W" mirrors this with rb_no. Any other answer
	 * leaves the radios unchanged.
	 */
	public void IfChoice() {
		if (StrUtils.isEmpty(question.getAnswer())) {
			// 默认
			if (question.getChoiceOption().get(0).getChopLabel().equals(question.getChoiceAnswer())) {
				rb_yes.setChecked(true);
				rb_no.setChecked(false);
				tra_if_errortv.setTextColor(Color.BLACK);
				tra_if_yestv.setTextColor(getResources().getColor(R.color.collect2));

			}
			if (question.getChoiceOption().get(1).getChopLabel().equals(question.getChoiceAnswer())) {
				rb_yes.setChecked(false);
				rb_no.setChecked(true);
				tra_if_yestv.setTextColor(Color.BLACK);
				tra_if_errortv.setTextColor(getResources().getColor(R.color.collect2));
			}
		} else {
			if (question.getAnswer().equals("R")) {
				// 正确答案
				if (question.getChoiceOption().get(0).getChecked()) {
					if (question.getChoiceOption().get(0).getChopLabel().equals("R")) {
						rb_yes.setChecked(true);
						tra_if_errortv.setTextColor(getResources().getColor(R.color.black));
						tra_if_yestv.setTextColor(getResources().getColor(R.color.collect2));
						rb_yes.setBackgroundResource(R.drawable.radio_checkedread);

					} else {
						rb_yes.setChecked(true);
						tra_if_errortv.setTextColor(getResources().getColor(R.color.ex_error));
						tra_if_yestv.setTextColor(getResources().getColor(R.color.collect2));
						rb_yes.setBackgroundResource(R.drawable.radio_checkedread);
						rb_no.setBackgroundResource(R.drawable.radio_error_checked);
					}
				}
				if (question.getChoiceOption().get(1).getChecked()) {
					if (question.getChoiceOption().get(1).getChopLabel().equals("R")) {
						rb_yes.setChecked(true);
						rb_yes.setBackgroundResource(R.drawable.radio_checkedread);
						tra_if_errortv.setTextColor(getResources().getColor(R.color.black));
						tra_if_yestv.setTextColor(getResources().getColor(R.color.collect2));
						rb_yes.setBackgroundResource(R.drawable.radio_checkedread);
					} else {
						rb_yes.setChecked(true);
						tra_if_errortv.setTextColor(getResources().getColor(R.color.ex_error));
						tra_if_yestv.setTextColor(getResources().getColor(R.color.collect2));
						rb_yes.setBackgroundResource(R.drawable.radio_checkedread);
						rb_no.setBackgroundResource(R.drawable.radio_error_checked);
					}
				}
			} else if (question.getAnswer().equals("W")) {
				if (question.getChoiceOption().get(0).getChecked()) {
					if (question.getChoiceOption().get(0).getChopLabel().equals("W")) {
						rb_no.setChecked(true);
						tra_if_yestv.setTextColor(getResources().getColor(R.color.black));
						tra_if_errortv.setTextColor(getResources().getColor(R.color.collect2));
						rb_no.setBackgroundResource(R.drawable.radio_checkedread);

					} else {
						rb_no.setChecked(true);
						tra_if_yestv.setTextColor(getResources().getColor(R.color.ex_error));
						tra_if_errortv.setTextColor(getResources().getColor(R.color.collect2));
						rb_no.setBackgroundResource(R.drawable.radio_checkedread);
						rb_yes.setBackgroundResource(R.drawable.radio_error_checked);
					}
				}
				if (question.getChoiceOption().get(1).getChecked()) {
					if (question.getChoiceOption().get(1).getChopLabel().equals("W")) {
						rb_no.setChecked(true);
						tra_if_yestv.setTextColor(getResources().getColor(R.color.black));
						tra_if_errortv.setTextColor(getResources().getColor(R.color.collect2));
						rb_no.setBackgroundResource(R.drawable.radio_checkedread);
					} else {
						rb_no.setChecked(true);
						tra_if_yestv.setTextColor(getResources().getColor(R.color.ex_error));
						tra_if_errortv.setTextColor(getResources().getColor(R.color.collect2));
						rb_no.setBackgroundResource(R.drawable.radio_checkedread);
						rb_yes.setBackgroundResource(R.drawable.radio_error_checked);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The three submit cases all call saveAnswer under
		// the id "objSubmit", so every reply goes through the same onFinish branch and handler
		// message 2.
		switch (v.getId()) {
		// 延伸阅读
		case R.id.training_read:
			Intent intent = new Intent(TrainingSelectActivity.this, TrainingReadsActivity.class);
			intent.putExtra("caseId", caseId);
			intent.putExtra("token", token);
			// These static GameURL fields are set just before starting the reads screen.
			GameURL.BackName = "训练营";
			GameURL.Title = "延伸阅读";
			startActivityForResult(intent, 0);
			break;
		// Tapping a row checks its radio and sets matching checked flags on options 0 (yes) and 1
		// (no). The submit case reads those flags back.
		case R.id.tra_if_yesrl:// 选择是按钮
			rb_yes.setChecked(true);
			rb_no.setChecked(false);
			question.getChoiceOption().get(0).setChecked(true);
			question.getChoiceOption().get(1).setChecked(false);
			break;
		case R.id.tra_if_norl:
			rb_yes.setChecked(false);
			rb_no.setChecked(true);
			question.getChoiceOption().get(1).setChecked(true);
			question.getChoiceOption().get(0).setChecked(false);
			break;

		case R.id.training_if_submit:// 是否提交
			// Nothing is sent until one radio is checked. Otherwise a toast asks the user to
			// choose first.
			if (rb_no.isChecked() || rb_yes.isChecked()) {

				try {
					String ifAaswer;
					// The answer is option 0's label when it is checked, otherwise option 1's.
					if (question.getChoiceOption().get(0).getChecked()) {
						ifAaswer = question.getChoiceOption().get(0).getChopLabel();
					} else {
						ifAaswer = question.getChoiceOption().get(1).getChopLabel();
					}
					// questionId carries question.getCaseId() and caseId the screen-level id. The
					// label is appended as it is, without URL encoding.
					String selectSub = GameURL.URL + "interfaceapi/caseintmgt/case!saveAnswer.action?token=" + token
							+ "&caseId=" + caseId + "&questionId=" + question.getCaseId() + "&questionType="
							+ question.getQuestionType() + "&answerContent=" + ifAaswer;
					comm = new Comm(TrainingSelectActivity.this);
					comm.setOnDownloadListener(TrainingSelectActivity.this);
					comm.load("objSubmit", selectSub, "", "true", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(TrainingSelectActivity.this, "选择后提交", 2000).show();
			}
			break;

		case R.id.training_obj_submit:// 客观题提交按钮
			try {
				// The base URL has no answer part. M and N append the clicked option's myLable1,
				// for example "7,9,". S appends chopId. Any other type is sent without answerIds.
				String selectBf = GameURL.URL + "interfaceapi/caseintmgt/case!saveAnswer.action?token=" + token
						+ "&caseId=" + caseId + "&questionId=" + question.getCaseId() + "&questionType="
						+ question.getQuestionType();
				// 多选题
				if (question.getQuestionType().equals("M")) {
					if (StrUtils.isEmpty(choiceOption.getMyLable1())) {
						selectBf = selectBf + "&answerIds=";
					} else {
						selectBf = selectBf + "&answerIds=" + choiceOption.getMyLable1();
					}
				}
				// 单选
				else if (question.getQuestionType().equals("S")) {
					if (StrUtils.isEmpty(chopId + "")) {
						selectBf = selectBf + "&answerIds=";
					} else {
						selectBf = selectBf + "&answerIds=" + chopId;
					}
				}
				// 复合
				else if (question.getQuestionType().equals("N")) {
					if (StrUtils.isEmpty(choiceOption.getMyLable1())) {
						selectBf = selectBf + "&answerIds=";
					} else {
						selectBf = selectBf + "&answerIds=" + choiceOption.getMyLable1();
					}
				}
				comm = new Comm(TrainingSelectActivity.this);
				comm.setOnDownloadListener(TrainingSelectActivity.this);
				comm.load("objSubmit", selectBf, "", "true", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.tra_subjective_submit:// 主观题提交
			// 提交我的答案
			if (tra_subjective_pov_et.getText().toString() == null
					|| tra_subjective_pov_et.getText().toString().equals("")) {
				Toast.makeText(TrainingSelectActivity.this, "请填写数据！", 2000).show();
			} else {
				String selectSub = GameURL.URL + "interfaceapi/caseintmgt/case!saveAnswer.action?token=" + token
						+ "&caseId=" + caseId + "&questionId=" + question.getCaseId() + "&questionType="
						+ question.getQuestionType() + "&answerContent="
						+ URLEncoder.encode(tra_subjective_pov_et.getText().toString());
				comm = new Comm(TrainingSelectActivity.this);
				comm.setOnDownloadListener(TrainingSelectActivity.this);
				comm.load("objSubmit", selectSub, "", "true", false);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 按返回键关闭本页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 已加载到试题时按返回键关闭本activity
		if (keyCode == KeyEvent.KEYCODE_BACK && question != null) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onFinish(String id) {
		Gson gson = new Gson();
		try {
			if (id.equals("loadId")) {
				// Skips the reply when the activity is already closing.
				if (!this.isFinishing()) {
					if (loadBl) {
						// The dialog is created before message 1 is posted, so initView hands this
						// instance to MyWebViewClinet.
						progressDialog = new MyProgressDialog(TrainingSelectActivity.this, R.style.CustomProgressDialog,
								new Comm(TrainingSelectActivity.this));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}
					// Comm.getJSONObject returns the reply body stored for this request id, and
					// Gson parses it into a TrainingObjeSubmit.
					String str = Comm.getJSONObject(id, TrainingSelectActivity.this);
					Type type = new TypeToken<TrainingObjeSubmit>() {
					}.getType();
					question = gson.fromJson(str, type);
					if (question != null) {
						// Leaves choiceOption on the last option. An M or N submit with no taps
						// therefore reads that option's myLable1.
						for (int i = 0; i < question.getChoiceOption().size(); i++) {
							choiceOption = question.getChoiceOption().get(i);
						}
						// UI work is posted to the handler instead of being done here.
						handler.sendEmptyMessage(1);
					} else {
						// A null parse result only shows this toast; the screen stays empty and
						// back does not finish it early.
						Toast.makeText(TrainingSelectActivity.this, "亲,没有数据！", 1000).show();
					}
				}
			} else if (id.equals("objSubmit")) {// 答案提交
				String str = Comm.getJSONObject(id, TrainingSelectActivity.this);
				Type type = new TypeToken<TrainingObjeSubmit>() {
				}.getType();
				// The submit reply replaces question, so handler message 2 returns the server's
				// status rather than the local one.
				question = gson.fromJson(str, type);
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	// 返回键方法
	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Pressing the header back area closes this screen without setting a result.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {

	}
}
