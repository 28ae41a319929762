/*
 * Shows an exam or questionnaire one question at a time, records the user's answers and sends them
 * to the server in hand-built request URLs. onCreate starts a Comm download tagged "titleId", and
 * onFinish passes it to getJson. getJson parses eobj's categories, flattens all questions into
 * getQuestionList, marks answered ones in jdMap through jdIf and calls initView. initView picks a
 * panel from the question's type code (S, M, N, F, J, Q), and each panel method reads saveType,
 * status and repeatInd to choose between editable input and a graded view. Submit responses return
 * through onFinish, which sets a result for the caller and finishes.
 */
package com.lanmevel.sunmobile.practice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.lanmevel.sunmobile.entity.CodeError;
import com.lanmevel.sunmobile.entity.ExaminationObj;
import com.lanmevel.sunmobile.entity.QuestionObj;
import com.lanmevel.sunmobile.entity.SelectChAnswer;
import com.lanmevel.sunmobile.entity.SelectChAnswerList;
import com.lanmevel.sunmobile.entity.SubmitPublic;
import com.lanmevel.sunmobile.entity.SurveyItem;
import com.lanmevel.sunmobile.entity.SurveyObj;
import com.lanmevel.sunmobile.entity.SurveyPublicSubmit;
import com.lanmevel.sunmobile.practice.adapter.ExaminationObjectiveAdapter;
import com.lanmevel.sunmobile.practice.adapter.ExaminationTkAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lanmevel.sunmobile.comm.MyProgressDialog;

/**
 * Acts as its own click, list-item, download and title-bar listener, so every callback below reads
 * and writes the same fields. position, map and jdMap are static and keep their values from one
 * instance to the next until they are reset.
 */
@SuppressLint("NewApi")
public class ExaminationIndexActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {
	RelativeLayout ex_obj_answer_rl;
	TextView ex_obj_item_yesanswer, ex_obj_item_useranswer;
	/**
	 * Handler message codes. INDEX_ERROR is posted when the server's code is negative and EX_POV
	 * after an accepted exam submission. On BACK_ID the handler only resets position.
	 */
	private static final int INDEX_ERROR = 6;
	/**
	 * Index into getQuestionList of the question on screen. Because it is static it keeps its
	 * value after the activity closes, so BackFinish, the submit paths and the parse-error path
	 * set it back to 0. getJson's first initView call starts from whatever value it holds.
	 */
	public static int position = 0;// 当前题目位置
	/**
	 * One-based number shown in the pager. The previous/next buttons move it together with
	 * position, so it stays position + 1 when both start at 0 and 1.
	 */
	int pl = 1;// 当前题号

	private final static int EX_POV = 0x2;
	private static final int BACK_ID = 7;
	Button training_tk_submit;
	int chopId;
	ScrollView examination_scrollView;
	String moreId;
	Intent intent;
	LinearLayout tra_tk_addview;
	TextView ex_if_yestv, ex_if_errortv;
	LinearLayout ex_if_rl_zjgd;
	LinearLayout ex_select_rl_zj;
	View view2;
	WebView webView;
	RelativeLayout ex_include_if, ex_include_tk, ex_webview_rl, ex_status_head,
			subjective_ck_rl, ex_line_rl, ex_sub_linerl,
			objective_view, ex_if_yes_rl, ex_if_no_rl, ex_status_rl;
	LinearLayout subjective_view, subjective_experts_rl, ex_jd_rl;
	Dialog dialog;
	String url, token, ifStatus;// 信息
	int titlePosition;
	LinearLayout sub_updown_ly;
	RadioButton ex_rt_no, ex_rt_yes;
	RelativeLayout subjective_myanswer_rl;
	ImageView ex_obj_img, ex_obj_lineimg;
	CheckBox ck;
	int actAttId;
	Button obj_sumbit, updown_up, updown_down, sub_submit, updown_down_submit,
			ex_if_submit;
	EditText sub_pot_et;
	TextView ex_select_item_expert, subjective_myanswer, subjective_experts_tv,
			tra_tk_myanswer, tra_tk_yesanswer, subjective_ck_tv, updown_uptv,
			updown_downtv, tra_tk_item_expert, ex_isYes_status;
	LinearLayout tra_tk_item_zjrl;
	TrainingPlListView lv;// 列表
	ExaminationObjectiveAdapter objectiveAdapter;// 自适应
	SharedPreferences sp, ifMapSp;
	ExaminationTkAdapter tkAdapter;// tk
	private MyProgressDialog progressDialog = null;
	TextView expert;
	/**
	 * Question id -> list of "true"/"false" strings, one per option, mirroring each option's
	 * checked flag. IfChecked rebuilds it for every question, and non-choice questions get an
	 * empty list.
	 */
	public static Map<String, List<String>> map = new HashMap<String, List<String>>();// 存放自适应
	/**
	 * Key and value are both a question index, and an entry means the question counts as answered.
	 * The submit dialog uses its size to count unanswered questions. It is static, so BackFinish
	 * and the parse-error path clear it.
	 */
	public static Map<Integer, Integer> jdMap = new HashMap<Integer, Integer>();
	/**
	 * Checked-state list of the current choice question, taken from map. onItemClick edits it and
	 * then hands it back to the adapter.
	 */
	List<String> lt;// 存放自适应
	ExaminationObj eobj;// 主要对象
	/**
	 * Last question built by getJson. The single-question submit URLs use its id. When the pager
	 * is hidden there is at most one question, so this is the one on screen.
	 */
	QuestionObj questionObj;// 问题的对象
	/**
	 * Category most recently built by getJson, which is the last one in eobj's category list.
	 * initView tests its sizes to decide on the pager, and single-question submits read its
	 * categoryId and type code.
	 */
	SelectTitleList selectTitleList;// 集合
	CodeError error;// 返回错误
	List<QuestionObj> getQuestionList = new ArrayList<QuestionObj>();// 得到所有的问题
	SurveyObj surveyObj;// 调研主要对象
	SurveyItem surveyItem;
	LinearLayout up_down_titlelv;
	/**
	 * Option most recently tapped in onItemClick. For multiple and indefinite choice its MyLablel
	 * holds the joined chopIds that ex_obj_submit sends.
	 */
	SelectChAnswer selectChAnswer = new SelectChAnswer();
	SubmitPublic submitPublic;
	SurveyPublicSubmit surveyPublicSubmit;
	/**
	 * Option index -> that option's chopId followed by a comma, for the checked options of the
	 * current multiple or indefinite question. onItemClick joins the values into moreId.
	 */
	Map<Integer, String> moreMap = new HashMap<Integer, String>();
	/**
	 * Position -> "R" or "W" for true/false taps. The submitted value is read from the question's
	 * answertext, which is set at the same time.
	 */
	Map<Integer, String> ifMap = new HashMap<Integer, String>();// 存放是否的状态
	Integer jdPostion,jdTitle;
	/**
	 * findById runs before the download starts because getJson, reached from the download
	 * callback, writes to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examination_select);
		APP.Add(ExaminationIndexActivity.this);// 加入APP
		// Clears the shared question list left over from an earlier screen. initView later points
		// GameURL.getQuestionList at this activity's own list.
		GameURL.getQuestionList.clear();// 清除问题list
		sp = this.getSharedPreferences("tokens", Context.MODE_PRIVATE);
		// Session token from the "tokens" preferences, or the empty string if none was stored. It
		// is appended to every request URL built in this class.
		token = sp.getString("token1", "");// token
		ifMapSp = getSharedPreferences("ifMapSp", Context.MODE_PRIVATE);
		findById();
		GameURL.SetTopTitleAndBackName(ExaminationIndexActivity.this,
				R.id.ex_select_back, "initgraltop");
		intent = this.getIntent();
		url = intent.getStringExtra("CHECK_CONN");// 得到主题页传来的url
		// In questionnaire mode, a value above 0 switches the choice, true/false and written
		// panels to read-only display. A value of 0 lets onItemClick change answers.
		actAttId = intent.getExtras().getInt("actAttId");
		// titlePosition is not displayed. The submit paths only return it to the caller in their
		// result intents.
		titlePosition = intent.getExtras().getInt("position");// 位置
		Comm c = new Comm(ExaminationIndexActivity.this);
		c.setOnDownloadListener(this);
		// The "titleId" tag routes the response in onFinish to getJson.
		c.load("titleId", url, "", "true", true);// 开始联网

	}

	// 找id
	private void findById() {
		// Looks up each panel and control once and registers this activity as the click listener.
		// The question panels (choice, written, true/false, fill-in) are later shown and hidden by
		// the panel methods, not recreated.
		ex_jd_rl = (LinearLayout) findViewById(R.id.ex_jd_rl);// 题目进度条
		ex_jd_rl.setOnClickListener(this);
		ex_webview_rl = (RelativeLayout) findViewById(R.id.ex_webview_rl);// webview父窗体
		ex_status_head = (RelativeLayout) findViewById(R.id.ex_status_head);// 状态判断
		examination_scrollView = (ScrollView) findViewById(R.id.examination_scrollView);// 主要滚动页
		examination_scrollView.smoothScrollTo(0, 0);// 从最上边开
		// 对象答题
		ex_status_rl = (RelativeLayout) ex_status_head
				.findViewById(R.id.ex_status_rl);// 状态显示
		ex_isYes_status = (TextView) ex_status_head
				.findViewById(R.id.ex_head_status);// 显示状态
		ex_obj_img = (ImageView) findViewById(R.id.ex_head_img);// 显示是否正确的图片
		objective_view = (RelativeLayout) findViewById(R.id.include_objective);// 对象答题
		ex_obj_lineimg = (ImageView) objective_view
				.findViewById(R.id.ex_obj_lineimg);// 线
		ex_obj_answer_rl = (RelativeLayout) objective_view
				.findViewById(R.id.ex_obj_answer_rl);// 是否正确布局
		ex_obj_item_useranswer = (TextView) objective_view
				.findViewById(R.id.ex_obj_item_useranswer);// 我的答案
		ex_obj_item_yesanswer = (TextView) objective_view
				.findViewById(R.id.ex_obj_item_yesanswer);// 正确答案
		ex_select_rl_zj = (LinearLayout) objective_view
				.findViewById(R.id.ex_obj_item_zjrl);// 对象专家布局
		expert = (TextView) objective_view
				.findViewById(R.id.ex_select_item_expert);// 对象专家意见
		// 问卷主观题的控件
		subjective_view = (LinearLayout) findViewById(R.id.include_subjective);// 主观题，填空问答主view
		ex_sub_linerl = (RelativeLayout) subjective_view
				.findViewById(R.id.ex_sub_linerl);// 主观题，填空问答line
		// 是非题
		ex_include_if = (RelativeLayout) findViewById(R.id.ex_include_if);// 是非答题
		ex_if_yes_rl = (RelativeLayout) ex_include_if
				.findViewById(R.id.ex_if_yes_rl);// 对的
		ex_if_no_rl = (RelativeLayout) ex_include_if
				.findViewById(R.id.ex_if_no_rl);// 错的
		ex_if_yestv = (TextView) findViewById(R.id.ex_if_yestv);// 对 字颜色
		ex_if_errortv = (TextView) findViewById(R.id.ex_if_errortv);// 错 字颜色
		ex_if_no_rl.setOnClickListener(this);// 错
		ex_if_yes_rl.setOnClickListener(this);// 对
		ex_line_rl = (RelativeLayout) findViewById(R.id.ex_line_rl);// 交卷后是否正确显示
		ex_if_rl_zjgd = (LinearLayout) ex_include_if
				.findViewById(R.id.ex_if_rl_zjgd);// 是否正确专家隐藏控件
		ex_select_item_expert = (TextView) ex_if_rl_zjgd
				.findViewById(R.id.ex_select_item_expert);// 是非题专家意见
		// 填空题
		ex_include_tk = (RelativeLayout) findViewById(R.id.ex_include_tk);// 填空答题集合体
		tra_tk_item_zjrl = (LinearLayout) ex_include_tk
				.findViewById(R.id.tra_tk_item_zjrl);// 填空专家隐藏
		tra_tk_item_expert = (TextView) tra_tk_item_zjrl
				.findViewById(R.id.tra_tk_item_expert);// 填空专家意见
		training_tk_submit = (Button) findViewById(R.id.training_tk_submit);// 填空提交按钮
		training_tk_submit.setOnClickListener(this);

		ex_rt_no = (RadioButton) findViewById(R.id.ex_rt_no);
		ex_rt_yes = (RadioButton) findViewById(R.id.ex_rt_yes);
		// 提交按钮
		ex_if_submit = (Button) findViewById(R.id.ex_if_submit);
		ex_if_submit.setOnClickListener(this);
		// 提交提示按钮
		sub_updown_ly = (LinearLayout) findViewById(R.id.sub_updown_ly);// 上下题布局
		updown_uptv = (TextView) findViewById(R.id.updown_uptv);// 上提示题目
		updown_up = (Button) findViewById(R.id.updown_up);// 上
		obj_sumbit = (Button) findViewById(R.id.ex_obj_submit);// 选择题提交按钮
		// 主观题观点
		sub_pot_et = (EditText) findViewById(R.id.subjective_pov_et);// 视图观点提交文本框
		// Watches the written-answer box. onTextChanged cuts the text at a counted width of 500,
		// and afterTextChanged stores the text on the current question.
		sub_pot_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 中文按两个字符计算，超过500时截断
				int r = 0;
				String editstr = "";
				StringBuffer sb = new StringBuffer();
				int ii = StrUtils.chineseLength(sub_pot_et.getText().toString()
						.trim());
				// Text is only cut when its counted width exceeds 500. Characters are appended one
				// by one while r adds 1 or 2 per character, and the character that pushes r past
				// 500 is dropped. Example: 260 characters each counted as 2 give ii = 520; r
				// reaches 502 at the 251st, so 250 remain. When the per-character widths add up to
				// ii, the break comes before i passes the last character.
				if (ii > 500) {
					for (int i = 0; i < ii; i++) {

						String answer = sub_pot_et.getText().toString().trim();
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
							editstr = sb.toString()
									.substring(0, sb.toString().length() - 1);

							break;
						}
					}
					// setText re-enters this watcher, but the shortened text is at most 500 wide,
					// so the cut does not repeat. The cursor is then moved to the end.
					sub_pot_et.setText(editstr);
					sub_pot_et.setSelection(sub_pot_et.getText().toString()
							.trim().length());
					Toast.makeText(ExaminationIndexActivity.this,
							"观点不能大于250个字！", 2000).show();
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text marks the question answered and saves it with spaces removed.
				// Clearing the box leaves the jdMap entry in place. The setText calls in initView
				// also pass through here.
				if (StrUtils.isEmpty(s.toString()) == false) {
					jdMap.put(position, position);
					getQuestionList.get(position).setMyanswer(
							sub_pot_et.getText().toString().replaceAll(" ", ""));
				}
			}
		});
		obj_sumbit.setOnClickListener(this);// 选择题提交按钮
		updown_down = (Button) findViewById(R.id.updown_down);// 下
		// 下按钮提交
		updown_down_submit = (Button) findViewById(R.id.updown_down_submit);// 提交
		updown_down_submit.setOnClickListener(this);
		updown_downtv = (TextView) findViewById(R.id.updown_downtv);// 下提示题目
		subjective_myanswer_rl = (RelativeLayout) findViewById(R.id.subjective_myanswer_rl);// 问答我的答案
		subjective_experts_rl = (LinearLayout) findViewById(R.id.subjective_experts_rl);// 问答专家布局
		subjective_ck_rl = (RelativeLayout) findViewById(R.id.subjective_ck_rl);// 参考答案
		subjective_ck_tv = (TextView) findViewById(R.id.subjective_ck_tv);// 参考答案tv
		// 主观题提交按钮
		sub_submit = (Button) findViewById(R.id.subjective_submit);
		sub_submit.setOnClickListener(this);
		subjective_myanswer = (TextView) findViewById(R.id.subjective_my_answer);// 我的答案
		subjective_experts_tv = (TextView) findViewById(R.id.subjective_experts_tv);// 专家答案

	}

	// 给提交按钮做判断
	public void ifUpdown() {

		// Decides whether the overall submit button appears next to the pager. For exams, && binds
		// tighter than ||, so the button shows for NOTSTART or for F with repeatInd 1, and other
		// statuses hide it. For questionnaires it shows only while actAttId is 0 or less.
		if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
			if (eobj.getStatus().equals("NOTSTART")
					|| eobj.getStatus().equals("F")
					&& eobj.getRepeatInd() == 1) {
				updown_down_submit.setVisibility(View.VISIBLE);
			} else {
				updown_down_submit.setVisibility(View.GONE);
			}
		} else if (eobj.getSaveType().equals("QUESTIONNAIRE")) {
			if (actAttId > 0) {
				updown_down_submit.setVisibility(View.GONE);
			} else {
				updown_down_submit.setVisibility(View.VISIBLE);
			}
		}
	}

	// 问题确实是否完成
	public void jdIf() {
		// Rebuilds jdMap from the answers that came with the download, with one rule per type.
		// S/M/N need a checked option, F needs more than one piece after splitting answer on the
		// fixed separator, J needs non-empty answertext and Q needs a non-empty answer. Other type
		// codes leave their entry untouched.
		for (int i = 0; i < getQuestionList.size(); i++) {

			if (getQuestionList.get(i).getQtypecode().equals("S")
					|| getQuestionList.get(i).getQtypecode().equals("M")
					|| getQuestionList.get(i).getQtypecode().equals("N")) {
				for (int k = 0; k < getQuestionList.get(i).getChoiceOption()
						.getChoiceOptionList().size(); k++) {
					// Options are scanned in order and the first checked one ends the loop, after
					// each unchecked option before it has removed the entry. Example: flags
					// false,true,false give remove, then put, then stop. A question with no
					// options keeps whatever entry it had.
					if (getQuestionList.get(i).getChoiceOption()
							.getChoiceOptionList().get(k).getChecked() == true) {
						jdMap.put(i, i);
						break;// 只要满足一个就跳出循环
					} else {
						jdMap.remove(i);
					}
				}
			} else if (getQuestionList.get(i).getQtypecode().equals("F")) {
				String[] split = getQuestionList.get(i)
						.getAnswer()
						.split(
								"\\|\\-\\|\\-\\|5\\|\\-\\|\\-\\|1\\|-\\|\\-\\|0\\|\\_\\|\\_\\|");
				if (split.length > 1) {
					jdMap.put(i, i);
				} else {
					jdMap.remove(i);
				}
			} else if (getQuestionList.get(i).getQtypecode().equals("J")) {
				if (StrUtils.isEmpty(getQuestionList.get(i).getAnswertext()) == false) {
					jdMap.put(i, i);
				} else {
					jdMap.remove(i);
				}
			} else if (getQuestionList.get(i).getQtypecode().equals("Q")) {
				if (StrUtils.isEmpty(getQuestionList.get(i).getAnswer()) == false) {
					jdMap.put(i, i);
				} else {
					jdMap.remove(i);
				}
			}
		}

	}

	/**
	 * 初始化view题号，页数，每一类型的题号，每一种类型有可能有多种题号
	 **/
	public void initView(int position, int jdTitle) {
		// Shows the question at position with number jdTitle. It replaces the WebView that renders
		// the question text, sets up the pager when there is more than one question and opens the
		// panel for the question's type. Callers pass a matching index and number, such as (0, 1).
		GameURL.getQuestionList = getQuestionList;
		// A new WebView is created for each question. The previous one is hidden and detached
		// first, so ex_webview_rl holds only the current one.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			ex_webview_rl.removeView(webView);// 把旧的webview从父级窗口中移除
		}
		ExaminationIndexActivity.position = position;
		pl = jdTitle;
		// 创建webview控件
		webView = new WebView(ExaminationIndexActivity.this);
		ex_webview_rl.addView(webView);// 把webview添加到父级窗口中去
		// The list and index go to MyWebViewClinet so the page shows this question. The client
		// also receives the progressDialog created in getJson.
		MyWebViewClinet.setWebView(webView);
		// 加载webview里面的函数（webView.loadUrl(String)）
		MyWebViewClinet.webViewLoad(webView, getQuestionList, position, this,
				ex_webview_rl);
		// 给webview设置监听事件
		webView.setWebViewClient(new MyWebViewClinet(progressDialog));
		// 参数
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) examination_scrollView
				.getLayoutParams();// 布局参数

		// The pager is used when there are several categories, several input-list entries (a null
		// list counts as 0) or several questions in the last category. Otherwise there is at most
		// one question, and the else branch uses the category's type code.
		if (eobj.getCategoryList().size() > 1
				|| (selectTitleList.getQuestionInputList() == null ? 0
						: selectTitleList.getQuestionInputList().size()) > 1
				|| selectTitleList.getQuestionList().size() > 1) {
			// 添加进度控件
			updown_up.setOnClickListener(this);// 上提交按钮
			updown_uptv.setText(pl + "");// 把第一的题号填进去
			updown_down.setOnClickListener(this);// 下提交按钮
			// Prev is hidden on the first question and Next on the last; both show in between.
			// Example: with 5 questions, position 4 hides Next. ifUpdown then sets the overall
			// submit button in each case.
			if (position == 0) {
				updown_up.setVisibility(View.GONE);
				updown_down.setVisibility(View.VISIBLE);
				ifUpdown();// 提交判断
			} else if (position >= getQuestionList.size() - 1) {
				updown_up.setVisibility(View.VISIBLE);
				updown_down.setVisibility(View.GONE);
				ifUpdown();// 提交判断
			} else if (position <= getQuestionList.size() - 1) {
				updown_up.setVisibility(View.VISIBLE);
				updown_down.setVisibility(View.VISIBLE);
				ifUpdown();// 提交判断
			}
			// The total follows the current number, giving labels such as "3/" and "/8".
			updown_downtv.setText("/" + getQuestionList.size());// 題目多少
			sub_updown_ly.setVisibility(View.VISIBLE);// 显示提示
			// Inside the pager each per-question submit button is hidden, and answers go out
			// together through updown_down_submit.
			if (getQuestionList.get(position).getQtypecode().equals("J")) {// 是非题
				ex_if_submit.setVisibility(View.GONE);
				IfChange();
			} else if (getQuestionList.get(position).getQtypecode()
					.equals("Q")) {// 问答
				if (StrUtils.isEmpty(getQuestionList.get(position).getMyanswer()) == true) {
					sub_pot_et.setText("");
				} else {
					sub_pot_et.setText(getQuestionList.get(position).getMyanswer());
				}
				// 主观题整个view
				subjective_view.setVisibility(View.VISIBLE);
				ex_include_if.setVisibility(View.GONE);
				objective_view.setVisibility(View.GONE);
				ex_include_tk.setVisibility(View.GONE);
				sub_submit.setVisibility(View.GONE);// 问答提交按钮按钮
				IfWenIsYes();// 是否正确判断
			} else if (getQuestionList.get(position).getQtypecode()
					.equals("F")) {// 填空题
				training_tk_submit.setVisibility(View.GONE);// 填空的提交按钮
				IkTk(position); // 填空题
			} else {// 选择题
				obj_sumbit.setVisibility(View.GONE);// 选择题提交按钮
				IfChecked();// 选择题
			}
		} else {
			// Single-question screen: the category's type code picks the panel, and the scroll
			// view's margins are set to 0.
			if (selectTitleList.getQuestionTypeCode().equalsIgnoreCase("Q")) {
				layoutParams.setMargins(0, 0, 0, 0);
				subjective_view.setVisibility(View.VISIBLE);
				IfWenIsYes();
			} else if (selectTitleList.getQuestionTypeCode().equals("S")
					|| selectTitleList.getQuestionTypeCode().equals("M")||selectTitleList.getQuestionTypeCode().equals("N")) {
				layoutParams.setMargins(0, 0, 0, 0);
				objective_view.setVisibility(View.VISIBLE);
				IfChecked();// 选择题
			} else if (selectTitleList.getQuestionTypeCode().equals("J")) {
				layoutParams.setMargins(0, 0, 0, 0);
				IfChange();
			} else if (selectTitleList.getQuestionTypeCode().equals("F")) {
				layoutParams.setMargins(0, 0, 0, 0);
				IkTk(position); // 填空题
			}
		}

	}

	/** 选择题（包含单选，多选，不定项） **/
	public void IfChecked() {// 选择题判断
		// Shows the option list of a choice question. Before the adapter is built, map is
		// refreshed for every question from the options' checked flags, so it matches the answers
		// held in getQuestionList.
		if (getQuestionList.get(position).getQtypecode().equalsIgnoreCase("S")
				|| getQuestionList.get(position).getQtypecode()
						.equalsIgnoreCase("M")||getQuestionList.get(position).getQtypecode()
								.equalsIgnoreCase("N")) {
			ex_include_if.setVisibility(View.GONE);// 是非题
			subjective_view.setVisibility(View.GONE);// 问答题
			ex_include_tk.setVisibility(View.GONE);// 填空题
			objective_view.setVisibility(View.VISIBLE);// 选择题
			for (int i = 0; i < getQuestionList.size(); i++) {
				List<String> ll = new ArrayList<String>();
				if (getQuestionList.get(i).getQtypecode().equals("S")
						|| getQuestionList.get(i).getQtypecode().equals("M")||getQuestionList.get(i).getQtypecode().equals("N")) {
					for (int k = 0; k < getQuestionList.get(i)
							.getChoiceOption().getChoiceOptionList().size(); k++) {
						ll.add(getQuestionList.get(i).getChoiceOption()
								.getChoiceOptionList().get(k).getChecked()
								+ "");
					}
				}
				map.put(getQuestionList.get(i).getId(), ll);// 放入所有的包含id的方法中
			}
			// lt is the same list object stored in map for this question, so onItemClick's edits
			// to lt also change map.
			lt = map.get(getQuestionList.get(position).getId());
			objectiveAdapter = new ExaminationObjectiveAdapter(this,
					getQuestionList.get(position).getChoiceOption()
							.getChoiceOptionList(), lt, getQuestionList,
					getQuestionList.get(position).getChoiceOption()
							.getChoiceAnswer(), eobj, position, questionObj);// 对象系统适配器
			lv = (TrainingPlListView) findViewById(R.id.ex_select_lv);// 对象系统自适应listview
			lv.setAdapter(objectiveAdapter);
			lv.setOnItemClickListener(this);// 自适应监听
			ListViewHeight.setListViewHeightBasedOnChildren(lv, 80);

			// Applies the status-specific result display to the newly built list.
			IfXzIsYes();
		}
	}

	// 填空题
	public void IkTk(int position) {// 填空答题集合体
		// Shows the fill-in panel with one list row per entry of the current question's option
		// list.
		ex_include_tk.setVisibility(View.VISIBLE);
		ex_include_if.setVisibility(View.GONE);
		subjective_view.setVisibility(View.GONE);
		objective_view.setVisibility(View.GONE);
		ListView tra_tk_lv = (ListView) findViewById(R.id.tra_tk_lv);
		tkAdapter = new ExaminationTkAdapter(this, getQuestionList,
				getQuestionList.get(position).getFillBlankOptionList(), eobj,
				questionObj, position);
		tra_tk_lv.setAdapter(tkAdapter);
		ListViewHeight.setListViewHeightBasedOnChildren(tra_tk_lv, 0);
		// Surveys have no status or correct answers to show, so only exams go through IfTkYes.
		if (eobj.getSaveType().equals("QUESTIONNAIRE") == false)
			IfTkYes();
	}

	/////////////////////////// 是非题/////////////////////////////
	public void IfChange() {// 是非题
		// Shows the true/false panel. Radios are set from answertext: "R" checks yes, "W" checks
		// no and empty clears both. The tap areas are then locked in read-only states, and IfYes
		// adds the status display.
		ex_include_if.setVisibility(View.VISIBLE);// 是非题
		subjective_view.setVisibility(View.GONE);// 问答题
		objective_view.setVisibility(View.GONE);// 选择题
		ex_include_tk.setVisibility(View.GONE);// 填空题
		if (StrUtils.isEmpty(getQuestionList.get(position).getAnswertext()) == true) {
			ex_rt_yes.setChecked(false);
			ex_rt_no.setChecked(false);
		} else if (getQuestionList.get(position).getAnswertext().equals("R")) {
			ex_rt_yes.setChecked(true);
			ex_rt_no.setChecked(false);
		} else if (getQuestionList.get(position).getAnswertext().equals("W")) {
			ex_rt_no.setChecked(true);
			ex_rt_yes.setChecked(false);
		}
		// Exams lock for P, OVERDUE_F, ASSESSING and for F without a retake (repeatInd != 1).
		// NOTSTART and F with repeatInd 1 stay tappable. A questionnaire locks once actAttId is
		// above 0.
		if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
			if (eobj.getStatus().equals("P")// 已通过
					|| eobj.getStatus().equals("OVERDUE_F")// 已过期
					|| eobj.getStatus().equals("ASSESSING")// //正在批改
					|| (eobj.getStatus().equals("F") && eobj.getRepeatInd() != 1)) {
				ex_if_no_rl.setClickable(false);// 错
				ex_if_yes_rl.setClickable(false);// 对
			}
		} else if (eobj.getSaveType().equals("QUESTIONNAIRE") && actAttId > 0) {
			ex_if_no_rl.setClickable(false);// 错
			ex_if_yes_rl.setClickable(false);// 对
		}
		IfYes();

	}

	// 是非是否对和错
	public void IfYesAndError() {
		// Graded view for a true/false question: status text with finalscore, a right or wrong
		// icon, the expert opinion and no submit button. IfChoice then colours the options.
		if (getQuestionList.get(position).isCorrectindicator() == false) {
			ex_line_rl.setVisibility(View.VISIBLE);
			ex_isYes_status.setText("答题错误"+" (得分: "+getQuestionList.get(position).getFinalscore()+")");
			ex_obj_img.setImageResource(R.drawable.sub_error);
			ex_if_rl_zjgd.setVisibility(View.VISIBLE);
			ex_select_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 查看专家内容
			ex_if_submit.setVisibility(View.GONE);// 提交按钮

		} else if (getQuestionList.get(position).isCorrectindicator() == true) {
			ex_line_rl.setVisibility(View.VISIBLE);
			ex_isYes_status.setText("答题正确"+" (得分: "+getQuestionList.get(position).getFinalscore()+")");
			ex_obj_img.setImageResource(R.drawable.sub_yes);
			ex_if_submit.setVisibility(View.GONE);// 提交按钮
			ex_if_rl_zjgd.setVisibility(View.VISIBLE);
			ex_select_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 查看专家内容
		}// 是非题选项显示红色绿色
		IfChoice();
	}

	// 是非是否可以选择
	public void IfYes() {// 是非问题是否能答题
		// True/false status display. A questionnaire shows the stored choice in collect2 only
		// after submission (actAttId > 0). For exams, F with a retake shows a retry prompt, and F
		// without a retake and P show the graded view. OVERDUE_F shows the graded colours with an
		// expired message, and ASSESSING shows the stored choice read-only. NOTSTART changes
		// nothing here.
		if (eobj.getSaveType().equals("QUESTIONNAIRE")) {
			if (actAttId > 0) {
				ex_select_item_expert.setText(getQuestionList.get(position)
						.getExpertsOpinion());
				ex_if_submit.setVisibility(View.GONE);
				if (StrUtils.isEmpty(getQuestionList.get(position)
						.getAnswertext()) == true) {
					ex_rt_yes.setChecked(false);
					ex_rt_no.setChecked(false);
					ex_if_errortv
							.setTextColor(getResources().getColor(R.color.black));
					ex_if_yestv
							.setTextColor(getResources().getColor(R.color.black));
				} else if (getQuestionList.get(position).getAnswertext()
						.equals("R")) {
					ex_rt_yes.setChecked(true);
					ex_if_yestv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_if_errortv.setTextColor(getResources().getColor(
							R.color.black));
					ex_rt_no.setChecked(false);
				} else if (getQuestionList.get(position).getAnswertext()
						.equals("W")) {
					ex_rt_no.setChecked(true);
					ex_if_errortv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_if_yestv
							.setTextColor(getResources().getColor(R.color.black));
					ex_rt_yes.setChecked(false);
				}
			}
		} else {
		if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 1) {// 可以往下点
			ex_isYes_status.setText("答题错误,请重新答题");
			updown_down.setEnabled(true);// 下
			ex_include_if.setVisibility(View.VISIBLE);// 是非答题
			ex_obj_img.setImageResource(R.drawable.sub_error);
		} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 0) {
			IfYesAndError();// 得分错误
		} else if (eobj.getStatus().equals("P")) {// 得分正确
			IfYesAndError();
		} else if (eobj.getStatus().equals("OVERDUE_F")) {// 已过期
			// 专家意见题目不能提交
			ex_line_rl.setVisibility(View.VISIBLE);
			ex_isYes_status.setText("考试已过期,未通过");
			ex_obj_img.setImageResource(R.drawable.sub_error);
			ex_if_submit.setVisibility(View.GONE);
			ex_if_rl_zjgd.setVisibility(View.VISIBLE);
			ex_select_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 查看专家内容
			IfChoice();
		} else if (eobj.getStatus().equals("ASSESSING")) {// 正在阅卷中
			ex_isYes_status.setText("已提交 ！正在阅卷中");
			ex_obj_img.setImageResource(R.drawable.sub_submit);
			ex_if_submit.setVisibility(View.GONE);
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}
			if (StrUtils.isEmpty(getQuestionList.get(position)
					.getAnswertext()) == true) {
				ex_rt_yes.setChecked(false);
				ex_rt_no.setChecked(false);
			} else if (getQuestionList.get(position).getAnswertext()
					.equals("R")) {
				ex_rt_yes.setChecked(true);
				ex_rt_no.setChecked(false);
			} else if (getQuestionList.get(position).getAnswertext()
					.equals("W")) {
				ex_rt_no.setChecked(true);
				ex_rt_yes.setChecked(false);
			}
		}
		}
		// Runs last, so an empty expert opinion hides the expert panel even when a branch above
		// made it visible.
		if (StrUtils.isEmpty(getQuestionList.get(position)
				.getExpertsOpinion()) == true) {
			ex_if_rl_zjgd.setVisibility(View.GONE);
		}
	}

	// 是非颜色判断
	public void IfChoice() {
		// Colours the true/false labels against the correct answer held in answer. The correct
		// side gets collect2; if answertext picked the other side, that label gets ex_error and
		// its radio the error background. Example: answer "R" with answertext "W" gives yes in
		// collect2 and no in ex_error with radio_error_checked. With no answertext the correct
		// side is checked and coloured.
		if (getQuestionList.get(position).getAnswer().equals("R")) {// 如果答案是对的

			if (StrUtils.isEmpty(getQuestionList.get(position).getAnswertext()) == true) {
				ex_rt_yes.setChecked(true);
				ex_rt_no.setChecked(false);
				ex_if_errortv.setTextColor(Color.BLACK);
				ex_if_yestv.setTextColor(getResources().getColor(
						R.color.collect2));
			} else {
				if (getQuestionList.get(position).getAnswertext().equals("R")) {
					ex_if_yestv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_if_errortv.setTextColor(Color.BLACK);
					ex_rt_yes
							.setBackgroundResource(R.drawable.radio_checkedread);// 对的
					ex_rt_no.setBackgroundResource(R.drawable.radio_no_checked);// 错的
				}
				if (getQuestionList.get(position).getAnswertext().equals("W")) {// 我选的是错误的
					ex_if_yestv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_if_errortv.setTextColor(getResources().getColor(
							R.color.ex_error));
					ex_rt_yes
							.setBackgroundResource(R.drawable.radio_checkedread);// 对的
					ex_rt_no.setBackgroundResource(R.drawable.radio_error_checked);// 错的
				}
			}

		}
		if (getQuestionList.get(position).getAnswer().equals("W")) {// 如果答案是错的

			if (StrUtils.isEmpty(getQuestionList.get(position).getAnswertext()) == true) {
				ex_rt_yes.setChecked(false);
				ex_rt_no.setChecked(true);
				ex_if_yestv.setTextColor(Color.BLACK);
				ex_if_errortv.setTextColor(getResources().getColor(
						R.color.collect2));
			} else {
				if (getQuestionList.get(position).getAnswertext().equals("W")) {
					ex_if_yestv.setTextColor(Color.BLACK);
					ex_if_errortv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_rt_no.setBackgroundResource(R.drawable.radio_checkedread);// 对的
					ex_rt_yes.setBackgroundResource(R.drawable.radio_no_checked);// 错的
				}
				if (getQuestionList.get(position).getAnswertext().equals("R")) {// 我选的是错误的
					ex_if_errortv.setTextColor(getResources().getColor(
							R.color.collect2));
					ex_if_yestv.setTextColor(getResources().getColor(
							R.color.ex_error));
					ex_rt_no.setBackgroundResource(R.drawable.radio_checkedread);// 对的
					ex_rt_yes.setBackgroundResource(R.drawable.radio_error_checked);// 错的
				}
			}

		}
	}

	///////////////////////// 填空/////////////////////////////////
	// 填空
	public void TkAdd()// 填空题
	{

		// Lists the correct fill-in answers under the blanks. It is skipped for NOTSTART and for F
		// with repeatInd 1, where the user is still answering; every other status shows the list.
		if ((eobj.getStatus().equals("F") == false
				|| eobj.getRepeatInd() != 1)
				&& eobj.getStatus().equals("NOTSTART") == false) {
			tra_tk_addview = (LinearLayout) findViewById(R.id.tra_tk_addview);// 动态添加view
			tra_tk_myanswer = (TextView) findViewById(R.id.tra_tk_myanswer);// 我的答案
			tra_tk_yesanswer = (TextView) findViewById(R.id.tra_tk_yesanswer);// 正确答案
			tra_tk_addview.setVisibility(View.VISIBLE);
			tra_tk_myanswer.setVisibility(View.VISIBLE);
			tra_tk_yesanswer.setVisibility(View.VISIBLE);
			// Cleared first because TkAdd can run twice for one question (IfTkYes and
			// TkYesAndError both call it) and again on each revisit; without this, rows would pile
			// up.
			tra_tk_addview.removeAllViews();
			for (int i = 0; i < getQuestionList.get(position)
					.getFillBlankOptionList().size(); i++) {
				// One row per entry of fillBlankOptionList. Each row is shown read-only in
				// collect2 and titled with its number counted from 1.
				view2 = LayoutInflater.from(ExaminationIndexActivity.this)
						.inflate(R.layout.training_tk_item, null);
				EditText ex_tk_content = (EditText) view2
						.findViewById(R.id.ex_tk_content);// 编译框
				TextView ex_tk_title = (TextView) view2
						.findViewById(R.id.ex_tk_title);// 题目
				RelativeLayout if_bt_rl1 = (RelativeLayout) view2
						.findViewById(R.id.if_bt_rl1);// 背景色
				ex_tk_content.setText(getQuestionList.get(position)
						.getFillBlankOptionList().get(i));// 正确答案
				ex_tk_content.setTextColor(getResources().getColor(
						R.color.collect2));
				ex_tk_content.setFocusable(false);// 禁止填空
				ex_tk_title.setText("填空题" + (i + 1) + "");// 题目
				tra_tk_addview.addView(view2);
				// Rows after the first get a top margin. The cast works because addView gives the
				// inflated row default LinearLayout params.
				if (tra_tk_addview.getChildCount() > 1) {
					LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view2
							.getLayoutParams();
					l.setMargins(0, (int) getResources().getDimension(
							R.dimen.common_measure_11dp), 0, 0);
				}
				if_bt_rl1.setBackgroundColor(getResources().getColor(
						R.color.tk_item));

			}
		}
	}

	// 填空题答案
	public void TkYesAndError() {// 填空题答案对和错
		// Three outcomes come from the server's grading. correctindicator true means correct, and
		// false with finalscore above 0 means partial, e.g. "3" gives 部分正确. False with 0 means
		// wrong. finalscore must be an integer string here, or Integer.valueOf throws.
		TkAdd();
		if (getQuestionList.get(position).isCorrectindicator() == true) {// 正确
			ex_isYes_status.setText("答题正确 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			ex_obj_img.setImageResource(R.drawable.sub_yes);
			training_tk_submit.setVisibility(View.GONE);
			tkAdapter.notifyDataSetChanged();// 立即notify一下
			tra_tk_item_zjrl.setVisibility(View.VISIBLE);
			tra_tk_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());
		} else if (getQuestionList.get(position).isCorrectindicator() == false
				&& Integer
						.valueOf(getQuestionList.get(position).getFinalscore()) /// 得分部分正确
						.intValue() > 0) {
			ex_isYes_status.setText("部分正确  (得分: "
					+ getQuestionList.get(position).getFinalscore() + ")");
			ex_obj_img.setImageResource(R.drawable.yes_or_error);// 对的和错误的照片
			training_tk_submit.setVisibility(View.GONE);

			tkAdapter.notifyDataSetChanged();// 立即notify一下
			// Next stays disabled only while its label reads "提交"; any other label enables it.
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}
			tra_tk_item_zjrl.setVisibility(View.VISIBLE);
			tra_tk_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());
		} else if (getQuestionList.get(position).isCorrectindicator() == false) {
			ex_isYes_status.setText("答题错误 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			ex_obj_img.setImageResource(R.drawable.sub_error);
			training_tk_submit.setVisibility(View.GONE);
			tkAdapter.notifyDataSetChanged();// 立即notify一下
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}
			tra_tk_item_zjrl.setVisibility(View.VISIBLE);
			tra_tk_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());

		}
	}

	// 是否可以填空题提交按钮，是否能在EditText编辑
	public void IfTkYes() {
		// Fill-in status display for exams. F with a retake shows a retry prompt, and P and F
		// without a retake go to TkYesAndError. OVERDUE_F shows the expired text and expert
		// opinion, and ASSESSING shows the pending icon. At the end, an empty opinion hides the
		// expert panel.
		TkAdd();
		if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 1) {// 可以往下点
			ex_isYes_status.setText("答题错误,请重新答题");
			updown_down.setEnabled(true);
			ex_obj_img.setImageResource(R.drawable.sub_error);// 对的和错误的照片
		} else if (eobj.getStatus().equals("P")) {// 已通过

			TkYesAndError();
		} else if (eobj.getStatus().equals("OVERDUE_F")) {// 已经过期，不可重答
			ex_isYes_status.setText("考试已过期,未通过");
			training_tk_submit.setVisibility(View.GONE);

			ex_obj_img.setImageResource(R.drawable.sub_error);
			tkAdapter.notifyDataSetChanged();// 立即notify一下
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}
			tra_tk_item_zjrl.setVisibility(View.VISIBLE);
			tra_tk_item_expert.setText(getQuestionList.get(position)
					.getExpertsOpinion());

		} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 0) {
			TkYesAndError();
		} else// 正在批改中
		if (eobj.getStatus().equals("ASSESSING")) {
			ex_isYes_status.setText("已提交 ！正在阅卷中");
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}

			ex_obj_img.setImageResource(R.drawable.sub_submit);
			tkAdapter.notifyDataSetChanged();// 立即notify一下
		}

		if (StrUtils.isEmpty(getQuestionList.get(position)
				.getExpertsOpinion()) == true) {
			tra_tk_item_zjrl.setVisibility(View.GONE);
		}
	}

	// 选择题：显示用户所选答案和正确答案
	public void ChecckIfUser() {
		// Joins the labels of the checked options with commas, e.g. options A and C checked give
		// "A,C", and shows them beside the correct-answer string. str stays null when no option is
		// checked.
		String str = null;
		for (int i = 0; i < getQuestionList.get(position).getChoiceOption()
				.getChoiceOptionList().size(); i++) {
			if (getQuestionList.get(position).getChoiceOption()
					.getChoiceOptionList().get(i).getChecked() == true) {// 如果点击那个为true
				if (str != null) {
					str = str
							+ ","
							+ getQuestionList.get(position).getChoiceOption()
									.getChoiceOptionList().get(i)
									.getChopLabel();
				} else {
					str = new String();
					str = str
							+ getQuestionList.get(position).getChoiceOption()
									.getChoiceOptionList().get(i)
									.getChopLabel();
				}
			}
		}
		ex_obj_answer_rl.setVisibility(View.VISIBLE);// 显示选择题答案
		if (StrUtils.isEmpty(str) == true) {
			ex_obj_item_useranswer.setText("亲你还没选择哦! ");
		} else {
			ex_obj_item_useranswer.setText("你选 " + str + ", ");// 查看答案
		}
		ex_obj_item_yesanswer.setText("正确答案"
				+ getQuestionList.get(position).getChoiceOption()
						.getChoiceAnswer());// 查看答案
	}

	// 选择题答案解析
	public void XzYesAndError() {
		// Graded view for a choice question. The adapter is given the correct answer and redrawn,
		// the submit button is hidden and the expert opinion is shown. The icon and text depend on
		// correctindicator.
		ChecckIfUser();
		if (getQuestionList.get(position).isCorrectindicator() == true) {
			ex_isYes_status.setText("答题正确 (得分: "
					+ getQuestionList.get(position).getFinalscore() + ")");
			ex_obj_img.setImageResource(R.drawable.sub_yes);
			objectiveAdapter.setYesAnswer(getQuestionList.get(position)
					.getChoiceOption().getChoiceAnswer());
			obj_sumbit.setVisibility(View.GONE);
			objectiveAdapter.notifyDataSetChanged();
			ex_select_rl_zj.setVisibility(View.VISIBLE);
			expert.setText(getQuestionList.get(position).getExpertsOpinion());// 查看专家内容
		} else if (getQuestionList.get(position).isCorrectindicator() == false) {
			ex_isYes_status.setText("答题错误 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			if (updown_down.getText().toString().equals("提交")) {
				updown_down.setEnabled(false);
			} else {
				updown_down.setEnabled(true);
			}
			objectiveAdapter.setYesAnswer(getQuestionList.get(position)
					.getChoiceOption().getChoiceAnswer());
			objectiveAdapter.notifyDataSetChanged();
			ex_obj_img.setImageResource(R.drawable.sub_error);
			obj_sumbit.setVisibility(View.GONE);
			ex_select_rl_zj.setVisibility(View.VISIBLE);
			expert.setText(getQuestionList.get(position).getExpertsOpinion());// 查看专家内容
		}
	}

	// 是否选择题显示
	public void IfXzIsYes() {
		// Choice-question status display. A submitted questionnaire (actAttId > 0) shows 已提交 and
		// marks the correct answer. For exams, P and F without a retake use XzYesAndError, and F
		// with a retake only enables Next and prompts a retry. OVERDUE_F shows the answer and
		// expert opinion, and ASSESSING marks the answer with the pending icon.
		if (eobj.getSaveType().equals("QUESTIONNAIRE")) {
			if(actAttId>0){
				ex_isYes_status.setText("已提交!");
				obj_sumbit.setVisibility(View.GONE);
				objectiveAdapter.setYesAnswer(getQuestionList.get(position)
						.getChoiceOption().getChoiceAnswer());
				objectiveAdapter.notifyDataSetChanged();
			}
		} else {
			if (eobj.getStatus().equalsIgnoreCase("P")) {// 已通过
				ex_obj_lineimg.setVisibility(View.VISIBLE);// 解析中是否显示
				XzYesAndError();
			} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 0) {// 得分错误
				ex_obj_lineimg.setVisibility(View.VISIBLE);// 解析中是否显示
				XzYesAndError();
			} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 1) {// 可以重答
				ex_obj_img.setImageResource(R.drawable.sub_error);
				updown_down.setEnabled(true);
				objectiveAdapter.notifyDataSetChanged();
				ex_isYes_status.setText("答题错误,请重新答题");
			} else if (eobj.getStatus().equals("OVERDUE_F")) {// 已经过期，不可重答

				obj_sumbit.setVisibility(View.GONE);
				ex_obj_lineimg.setVisibility(View.VISIBLE);// 解析中是否显示
				ex_obj_img.setImageResource(R.drawable.sub_error);
				ex_isYes_status.setText("考试已过期,未通过");
				objectiveAdapter.setYesAnswer(getQuestionList.get(position)
						.getChoiceOption().getChoiceAnswer());
				objectiveAdapter.notifyDataSetChanged();
				ex_select_rl_zj.setVisibility(View.VISIBLE);
				expert.setText(getQuestionList.get(position)
						.getExpertsOpinion());// 查看专家内容
				ChecckIfUser();
			} else if (eobj.getStatus().equals("ASSESSING")) {// 正在阅卷中
				ex_isYes_status.setText("已提交 ！正在阅卷中");
				if (updown_down.getText().toString().equals("提交")) {
					updown_down.setEnabled(false);
				} else {
					updown_down.setEnabled(true);
				}
				ex_obj_img.setImageResource(R.drawable.sub_submit);
				objectiveAdapter.setYesAnswer(getQuestionList.get(position)
						.getChoiceOption().getChoiceAnswer());
				objectiveAdapter.notifyDataSetChanged();

			}

			if (StrUtils.isEmpty(getQuestionList.get(position)
					.getExpertsOpinion()) == true) {
				ex_select_rl_zj.setVisibility(View.GONE);
			}
		}
	}

	// 问答
	public void WenYesAndError() {
		// Graded view for a written question: partial (false with finalscore above 0), correct or
		// wrong. All three hide the input and submit button and show the expert opinion and the
		// reference answer from answertext. Only the correct case prefers the user's myanswer over
		// answer for "my answer".
		if (getQuestionList.get(position).isCorrectindicator() == false
				&& Integer
						.valueOf(getQuestionList.get(position).getFinalscore()) /// 得分部分正确
						.intValue() > 0) {
			ex_sub_linerl.setVisibility(View.VISIBLE);// 解析中的线的显示
			ex_isYes_status.setText("部分正确 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			subjective_myanswer_rl.setVisibility(View.VISIBLE);
			subjective_myanswer.setText(getQuestionList.get(position)
					.getAnswer());// 设置我的答案
			ex_obj_img.setImageResource(R.drawable.yes_or_error);
			subjective_experts_rl.setVisibility(View.VISIBLE);// 专家view进行
			subjective_experts_tv.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 专家意见
			sub_submit.setVisibility(View.GONE);// 提交
			sub_pot_et.setVisibility(View.GONE);// 提交
			subjective_ck_rl.setVisibility(View.VISIBLE);// 参考答案
			subjective_ck_tv.setText(getQuestionList.get(position)
					.getAnswertext());// 参考答案
		} else if (getQuestionList.get(position).isCorrectindicator() == true) {
			subjective_myanswer_rl.setVisibility(View.VISIBLE);
			ex_sub_linerl.setVisibility(View.VISIBLE);// 解析中的线的显示
			ex_obj_img.setImageResource(R.drawable.sub_yes);
			if (StrUtils.isEmpty(getQuestionList.get(position).getMyanswer()) != true) {// 如果不为空值
				subjective_myanswer.setText(getQuestionList.get(position)
						.getMyanswer());// 设置我的答案
			} else {
				subjective_myanswer.setText(getQuestionList.get(position)
						.getAnswer());// 设置我的答案
			}

			ex_isYes_status.setText("答题正确 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			subjective_experts_rl.setVisibility(View.VISIBLE);// 专家view进行
			subjective_experts_tv.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 专家意见
			sub_submit.setVisibility(View.GONE);// 提交
			sub_pot_et.setVisibility(View.GONE);// 提交
			subjective_ck_rl.setVisibility(View.VISIBLE);// 参考答案
			subjective_ck_tv.setText(getQuestionList.get(position)
					.getAnswertext());// 参考答案
		} else if (getQuestionList.get(position).isCorrectindicator() == false) {
			ex_sub_linerl.setVisibility(View.VISIBLE);// 解析中的线的显示
			ex_isYes_status.setText("答题错误 (得分: "
				+ getQuestionList.get(position).getFinalscore() + ")");
			ex_obj_img.setImageResource(R.drawable.sub_error);
			subjective_myanswer_rl.setVisibility(View.VISIBLE);
			subjective_myanswer.setText(getQuestionList.get(position)
					.getAnswer());// 设置我的答案
			subjective_experts_rl.setVisibility(View.VISIBLE);// 专家view进行
			subjective_experts_tv.setText(getQuestionList.get(position)
					.getExpertsOpinion());// 专家意见
			sub_submit.setVisibility(View.GONE);// 提交
			sub_pot_et.setVisibility(View.GONE);// 提交
			subjective_ck_rl.setVisibility(View.VISIBLE);// 参考答案
			subjective_ck_tv.setText(getQuestionList.get(position)
					.getAnswertext());// 参考答案
		}
	}

	// 问答题是否能点击
	public void IfWenIsYes() {
		// Written-question status display. A submitted questionnaire shows the stored answer
		// read-only, and an exam in NOTSTART leaves the input untouched.
		if (eobj.getSaveType().equals("QUESTIONNAIRE")) {
			if(actAttId>0){
				sub_pot_et.setVisibility(View.GONE);
				subjective_myanswer_rl.setVisibility(View.VISIBLE);// 我的答案显示
				subjective_myanswer.setText(getQuestionList.get(position)
						.getAnswer());// 把问答的答题传到问答题上面
				sub_submit.setVisibility(View.GONE);// 提交按钮消失
			}
		} else {
        if (eobj.getStatus().equals("NOTSTART")) {
			} else {
				if (eobj.getStatus().equals("ASSESSING")) {// 正在批改中
					subjective_myanswer_rl.setVisibility(View.VISIBLE);// 我的答案显示
					ex_isYes_status.setText("已提交 ！正在阅卷中");
					ex_obj_img.setImageResource(R.drawable.sub_submit);
					if (StrUtils
							.isEmpty(getQuestionList.get(position).getMyanswer()) == true) {
						subjective_myanswer.setText(getQuestionList.get(position)
								.getAnswer());// 把问答的答题传到问答题上面
					} else {
						subjective_myanswer.setText(getQuestionList.get(position)
								.getMyanswer());// 把问答的答题传到问答题上面
					}

					sub_submit.setVisibility(View.GONE);// 提交按钮消失
					sub_pot_et.setVisibility(View.GONE);// 提交按钮消失
				} else if (eobj.getStatus().equals("P")) {// 得过分
					WenYesAndError();
				} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 0) {// 重答次数是零
					WenYesAndError();// 得分错误
				} else if (eobj.getStatus().equals("F") && eobj.getRepeatInd() == 1) {// 可以重答
					ex_obj_img.setImageResource(R.drawable.sub_error);
					updown_down.setEnabled(true);
					ex_isYes_status.setText("答题错误,请重新答题");
					// For a retake with several categories or input-list entries, the pager's
					// overall submit is used and this button stays hidden. A single question keeps
					// its own submit button.
					if (eobj.getCategoryList().size() > 1
							|| selectTitleList.getQuestionInputList().size() > 1) {

						sub_submit.setVisibility(View.GONE);// 提交按钮隐藏
					} else {
						sub_submit.setVisibility(View.VISIBLE);// 提交按钮显示

					}
					sub_pot_et.setVisibility(View.VISIBLE);
				} else if (eobj.getStatus().equals("OVERDUE_F")) {// 已过期
					subjective_experts_rl.setVisibility(View.VISIBLE);// 专家view进行
					subjective_experts_tv.setText(getQuestionList
							.get(position).getExpertsOpinion());// 专家意见
					ex_isYes_status.setText("考试已过期,未通过");
					sub_submit.setVisibility(View.GONE);// 提交按钮隐藏
					sub_pot_et.setVisibility(View.GONE);// 输入框隐藏
					subjective_ck_rl.setVisibility(View.VISIBLE);// 参考答案
					subjective_ck_tv.setText(getQuestionList.get(position)
							.getAnswertext());// 参考答案
					ex_obj_img.setImageResource(R.drawable.sub_error);
				}
			}
		}

		if (StrUtils.isEmpty(getQuestionList.get(position)
				.getExpertsOpinion()) == true) {
			subjective_experts_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles a tap on a choice option. In read-only states the checkbox is made unclickable. The
	 * answer only changes for an unsubmitted questionnaire (actAttId == 0) or an ACTIVITY that is
	 * NOTSTART or F with repeatInd != 0. Changes go to lt, the option's checked flag and jdMap,
	 * then the adapter gets lt and redraws.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {// 选择题监听
		selectChAnswer = (SelectChAnswer) objectiveAdapter.getItem(arg2);
		chopId = selectChAnswer.getChopId();
		ck = (CheckBox) arg1.findViewById(R.id.ex_select_item_ck);
		if (eobj.getSaveType().equals("QUESTIONNAIRE") && actAttId > 0) {
			ck.setClickable(false);
		} else if (eobj.getSaveType().equals("ACTIVITY")) {
			if(eobj.getStatus()!=null){
			if ((eobj.getStatus().equals("F") && eobj.getRepeatInd() == 0)
					|| eobj.getStatus().equals("P")
					|| eobj.getStatus().equals("ASSESSING")
					|| eobj.getStatus().equals("OVERDUE_F")) {
				ck.setClickable(false);
			}
			}
		}
		if ((eobj.getSaveType().equals("QUESTIONNAIRE") && actAttId == 0)
				|| (eobj.getSaveType().equals("ACTIVITY") && ((eobj.getStatus()
						.equals("F") && eobj.getRepeatInd() != 0) || eobj
						.getStatus().equals("NOTSTART")))) {// 专项训练重答次数不能为0
			// Single choice rewrites every slot in lt so only the tapped index is "true". Example:
			// with four options, tapping index 2 gives false,false,true,false and marks the
			// question answered in jdMap.
			if (getQuestionList.get(position).getQtypecode().equals("S")) {// 单选题：只有点击CheckBox才有改编
				for (int i = 0; i < lt.size(); i++) {// 让其他dcheckBox清空
					selectChAnswer = (SelectChAnswer) objectiveAdapter
							.getItem(i);
					if (i == arg2) {// 只让点击那个能够改变
						lt.remove(arg2);// 删除之前序号的内容
						jdMap.remove(position);// 进度map中删除此序号的内容
						lt.add(arg2, "true");// 把true的状态填进去
						jdMap.put(position, position);// 进度map中加入此序号的内容
						ck.setChecked(true);
						selectChAnswer.setChecked(true);
					} else {
						lt.remove(i);// 删除之前序号的内容
						lt.add(i, "false");// 把false的状态填进去
						ck.setChecked(false);
						selectChAnswer.setChecked(false);
					}
				}
			} else {
				// Multiple and indefinite choice toggle the tapped option. Unchecking removes the
				// question's jdMap entry.
				ck.setChecked(!ck.isChecked());
				if (ck.isChecked() == true) {
					lt.remove(arg2);
					jdMap.remove(position);
					lt.add(arg2, "true");
					jdMap.put(position, position);
					ck.setChecked(true);
					selectChAnswer.setChecked(true);
				} else {
					jdMap.remove(position);
					lt.remove(arg2);
					lt.add(arg2, "false");
					ck.setChecked(false);
					selectChAnswer.setChecked(false);
				}
				if (selectChAnswer.getChecked()) {
					moreMap.put(
							arg2,
							selectChAnswer.getChopId() + ",");
				} else {
					moreMap.containsKey(arg2);
					moreMap.remove(arg2);
				}

				// moreId is rebuilt from all checked options on each tap, in HashMap order, with
				// each id followed by a comma. Example: chopIds 11 and 14 give "11,14," or
				// "14,11,". It is stored on the tapped option as its MyLablel.
				moreId = "";
				for (String string : moreMap.values()) {
					moreId = moreId + string;
					selectChAnswer.setMyLablel(moreId);
				}

			}
			objectiveAdapter.setLt(lt);
			objectiveAdapter.notifyDataSetChanged();
		}
	}

	// 所有题目一起提交
	public void moreSubmit() {
		// Builds one URL carrying all answers for the overall submit. Exams use
		// saveQuestion.action with monitorid, examId and generatemode; questionnaires use
		// save.action with testId and questionnaireId. Each question adds a <type>_que_<id>
		// parameter, and per-type id lists joined by "~" name the questions of each type.
		try {
			String selectSubmit = GameURL.URL,
			cateId = null,

			fillBlankInput = null,// 填空题
			singleSelectInput = null,// 单选

			multiSelectInput = null,// 多选
			unmuSelectInput=null,//不定项
			wordInput = null,// 问答题
			jurgeInput = null;// 是非题
			if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
				selectSubmit += "interfaceapi/examintmgt/exam!saveQuestion.action?actAttId="
						+ eobj.getActAttId() + "&autoCommit=false&token="
						+ token + "&monitorid=" + eobj.getMonitorid()
						+ "&saveType=" + eobj.getSaveType() + "&startTime="
						+ eobj.getStartTime() + "&testid="
						+ eobj.getExamId()+"&generatemode="+eobj.getGeneratemode();
			} else {
				selectSubmit += "interfaceapi/examintmgt/exam!save.action?actAttId="
						+ eobj.getActAttId()
						+ "&autoCommit=false&token="
						+ token
						+ "&saveType="
						+ eobj.getSaveType()
						+ "&startTime="
						+ eobj.getStartTime()
						+ "&testid="
						+ eobj.getTestId()
						+ "&questionnaireId="
						+ eobj.getQuestionnaireId();
			}
			List<String> retList = new ArrayList<String>();
			// Category ids are joined with "~", e.g. categories 3 and 7 give categoryIdLst=3~7.
			for (int j = 0; j < eobj.getCategoryList().size(); j++) {
				if (cateId != null) {
					cateId = cateId
							+ "~"
							+ eobj.getCategoryList().get(j)
									.getCategoryId();
				} else {
					cateId = new String();
					cateId = cateId
							+ eobj.getCategoryList().get(j)
									.getCategoryId();
				}
				List<QuestionObj> questionList = eobj.getCategoryList().get(j)
						.getQuestionList();// 获取到categoryList
				// In fill-in categories each questionInputLists entry is a JSON string array. Gson
				// parses it and the strings are gathered in retList; both branches parse the same
				// way.
				if (eobj.getCategoryList().get(j).getQuestionTypeCode()
						.equals("F")) {// 所有的填空题
					for (int k = 0; k < eobj.getCategoryList().get(j)
							.getQuestionInputLists().size(); k++) {
						for (int t = 0; t < eobj.getCategoryList().get(j)
								.getQuestionInputLists().get(k).size(); t++) {
							if (fillBlankInput != null) {
								List<String> retList2 = new Gson()
										.fromJson(
												eobj.getCategoryList().get(j)
														.getQuestionInputLists()
														.get(k).get(t),
												new TypeToken<List<String>>() {
												}.getType());
								retList.addAll(retList2);

							} else {
								fillBlankInput = new String();
								fillBlankInput += eobj.getCategoryList().get(j)
										.getQuestionInputLists().get(k).get(t);
								List<String> retList1 = new Gson()
										.fromJson(
												fillBlankInput,
												new TypeToken<List<String>>() {
												}.getType());
								retList.addAll(retList1);
							}
						}
					}
				}
				// fillBlankInput is rebuilt after each category from the parsed values of all
				// categories so far, joined by "~". It is never null after this point, so the
				// parameter is always sent, even when empty.
				fillBlankInput = new String();
				for (int i = 0; i < retList.size(); i++) {
					fillBlankInput += retList.get(i);
					if (retList.size() - 1 > i) {
						fillBlankInput += "~";
					}
				}

				for (int i = 0; i < questionList.size(); i++) {

					// Single choice sends the chopId of the checked option, e.g. sin_que_12=40, or
					// 0 when none is checked. The question id joins singleSelectInput.
					if (questionList.get(i).getQtypecode().equals("S")) {// 单选题
						selectSubmit += "&sin_que_" + questionList.get(i).getId();
						String id = "";// Id信息
						for (int k = 0; k < questionList.get(i)
								.getChoiceOption().getChoiceOptionList().size(); k++) {
							if (questionList.get(i).getChoiceOption()
									.getChoiceOptionList().get(k).getChecked() == true) {
								id = String.valueOf(questionList.get(i)
										.getChoiceOption().getChoiceOptionList()
										.get(k).getChopId());
								selectSubmit += "=" + id;// 是单选题的传值
							}
						}
						if (StrUtils.isEmpty(id) == true) {
							selectSubmit += "=" + 0;
						}
						if (singleSelectInput != null) {
							singleSelectInput = singleSelectInput + "~"
									+ questionList.get(i).getId();
						} else {
							singleSelectInput = new String();
							singleSelectInput = singleSelectInput
									+ questionList.get(i).getId();
						}
					}
					
					
					// Indefinite choice joins the checked chopIds behind a leading comma that
					// substring(1) drops, so ",5,9" becomes unmu_que_<id>=5,9. With no checked
					// option it sends 0.
					if (questionList.get(i).getQtypecode().equals("N")) {

						if (unmuSelectInput != null) {
							unmuSelectInput = unmuSelectInput + "~"
									+ questionList.get(i).getId();
						} else {
							unmuSelectInput = new String();
							unmuSelectInput = unmuSelectInput
									+ questionList.get(i).getId();
						}
						selectSubmit += "&unmu_que_" + questionList.get(i).getId();// 不定项选择
						String chooId = "";
							for (int k = 0; k < questionList.get(i)
									.getChoiceOption().getChoiceOptionList()
									.size(); k++) {
								if (questionList.get(i).getChoiceOption()
										.getChoiceOptionList().get(k)
										.getChecked() == true) {
									chooId=chooId+","+ String.valueOf(questionList.get(i)
											.getChoiceOption().getChoiceOptionList()
											.get(k).getChopId());

								}
						}
							if (StrUtils.isEmpty(chooId) == true) {
								selectSubmit += "=" + 0;
							}else{
								selectSubmit += "=" + chooId.substring(1);
							}
					}
					// Multiple choice is encoded the same way under multi_que_ and
					// multiSelectInput.
					if (questionList.get(i).getQtypecode().equals("M")) {
						if (multiSelectInput != null) {
							multiSelectInput = multiSelectInput + "~"
									+ questionList.get(i).getId();
						} else {
							multiSelectInput = new String();
							multiSelectInput = multiSelectInput
									+ questionList.get(i).getId();
						}

						selectSubmit += "&multi_que_" + questionList.get(i).getId();
						String id="";
						if (questionList.get(i).getQtypecode().equals("M")) {
							for (int k = 0; k < questionList.get(i)
									.getChoiceOption().getChoiceOptionList()
									.size(); k++) {
								if (questionList.get(i).getChoiceOption()
										.getChoiceOptionList().get(k)
										.getChecked() == true) {
									id=id+","+String.valueOf(questionList.get(i)
											.getChoiceOption()
											.getChoiceOptionList().get(k)
											.getChopId());
								}
						}
							if (StrUtils.isEmpty(id) == true) {
								selectSubmit += "=" + 0;
							}else{
								selectSubmit += "=" + id.substring(1);
							}
						}
					}
					// Adds one parameter per blank, named fill_que_<questionId>_<blankId>. Its
					// value is the text for blank index f from textMap, URL-encoded as UTF-8. A
					// missing textMap is replaced by an empty one, and an empty blank sends an
					// empty value.
					if (questionList.get(i).getQtypecode().equals("F")) {// 填空题
						for (int f = 0; f < questionList.get(i)
								.getFillBlankIdList().size(); f++) {
							if (questionList.get(i)
									.getTextMap() == null) {
								questionList.get(i)
										.setTextMap(
												new HashMap<Integer, String>());
							}
							if (StrUtils.isEmpty((String) questionList
									.get(i).getTextMap()
									.get(f)) == true) {
								selectSubmit += "&fill_que_"
										+ questionList.get(i).getId()
										+ "_"
										+ questionList.get(i)
												.getFillBlankIdList()
												.get(f)
										+ "="
										+ URLEncoder.encode("", "UTF-8");
							} else {
								selectSubmit += "&fill_que_"
										+ questionList.get(i).getId()
										+ "_"
										+ questionList.get(i)
												.getFillBlankIdList()
												.get(f)
										+ "="
										+ URLEncoder.encode(
												questionList
														.get(i)
														.getTextMap()
														.get(f),
												"UTF-8");
							}
						}
					}
					// Written answers are sent URL-encoded from myanswer, which the text watcher
					// fills; an empty answer sends an empty value.
					if (questionList.get(i).getQtypecode().equals("Q")) {
						if (wordInput != null) {
							wordInput = wordInput + "~"
									+ questionList.get(i).getId();
						} else {
							wordInput = new String();
							wordInput = wordInput + questionList.get(i).getId();// 问答
						}
						if (StrUtils.isEmpty(questionList.get(i).getMyanswer()) == true) {
							selectSubmit += "&word_que_"
									+ questionList.get(i).getId()
									+ "="
									+ URLEncoder.encode("", "UTF-8");
						} else {
							selectSubmit += "&word_que_"
									+ questionList.get(i).getId()
									+ "="
									+ URLEncoder.encode(questionList.get(i)
											.getMyanswer(), "UTF-8");
						}
					}
					// True/false sends answertext ("R" or "W") without encoding.
					if (questionList.get(i).getQtypecode().equals("J")) {
						if (jurgeInput != null) {
							jurgeInput = jurgeInput + "~"
									+ questionList.get(i).getId();
						} else {
							jurgeInput = new String();
							jurgeInput = jurgeInput + questionList.get(i).getId();// 是非题
						}
						// An unanswered true/false question is sent with no value.
						if (StrUtils.isEmpty(questionList.get(i).getAnswertext()) == true) {
							selectSubmit += "&jurge_que_"
									+ questionList.get(i).getId() + "=";
						} else {
							selectSubmit += "&jurge_que_"
									+ questionList.get(i).getId()
									+ "="
									+ questionList.get(i)
											.getAnswertext();
						}
					}
				}
			}

			if (fillBlankInput != null) {
				selectSubmit += "&fillBlankInput=" + fillBlankInput;// 填空
			}

			// The per-type id lists are added only for types that occurred among the questions.
			if (wordInput != null)// 问答
			{
				selectSubmit += "&wordInput=" + wordInput;
			}
			if (multiSelectInput != null) {// /多选题
				selectSubmit += "&multiSelectInput=" + multiSelectInput;
			}
			if (singleSelectInput != null) {// 单选
				selectSubmit += "&singleSelectInput=" + singleSelectInput;
			}
			if (jurgeInput != null) {// 是非
				selectSubmit += "&jurgeInput=" + jurgeInput;
			}
			
			if (unmuSelectInput != null) {// 不定项
				selectSubmit += "&unmuSelectInput=" + unmuSelectInput;
			}
			selectSubmit += "&categoryIdLst=" + cateId;
			// The request tag picks the branch in onFinish: "ExSubmit" is read as a SubmitPublic
			// and "surverySubmit" as a SurveyPublicSubmit.
			if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
				Comm c = new Comm(ExaminationIndexActivity.this);
				c.setOnDownloadListener(this);
				c.load("ExSubmit", selectSubmit, "", "true", false);
			} else {
				Comm c = new Comm(ExaminationIndexActivity.this);
				c.setOnDownloadListener(this);
				c.load("surverySubmit", selectSubmit, "",
						"true", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs BackFinish first, which clears progress and may send the cancel request, and
		// then the default key handling continues.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			BackFinish();// 返回
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
		// Dispatches all button taps by view id. The single-question submit cases read
		// selectTitleList and questionObj, which name the only question when the pager is hidden.
		switch (arg0.getId()) {
		case R.id.ex_jd_rl:// 题目按钮
			// Opens the progress screen. Exams pass status and repeatInd, questionnaires pass
			// actAttId. Result code 50 returns to onActivityResult with the question to jump to.
			Intent intent = new Intent(ExaminationIndexActivity.this,
					ExaminationJdActivity.class);
			if(eobj.getSaveType().equals("QUESTIONNAIRE")==false){
				intent.putExtra("status", eobj.getStatus());
				intent.putExtra("repeatInd", eobj.getRepeatInd());
				intent.putExtra("QUESTIONNAIRE", eobj.getSaveType());
			}else{
				intent.putExtra("actAttId", actAttId);
				intent.putExtra("QUESTIONNAIRE", eobj.getSaveType());
			}
			GameURL.BackName="试题";
			GameURL.Title="答题进度";
			startActivityForResult(intent, 0);
			break;
		case R.id.ex_if_submit:// 提交是非的类型
			// Nothing is sent until one of the two radios is checked.
			if (ex_rt_no.isChecked() == false && ex_rt_yes.isChecked() == false) {
				Toast.makeText(ExaminationIndexActivity.this, "选择后提交", 2000)
						.show();
			} else {
				try {

					String ifSubmit = GameURL.URL;
					if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
						ifSubmit += "interfaceapi/examintmgt/exam!saveQuestion.action?token="
								+ token
								+ "&testid="
								+ eobj.getExamId()
								+ "&saveType="
								+ eobj.getSaveType()
								+ "&actAttId="
								+ eobj.getActAttId()
								+ "&startTime="
								+ eobj.getStartTime()
								+ "&autoCommit=false&monitorid="
								+ eobj.getMonitorid()
								+ "&categoryIdLst="
								+ selectTitleList.getCategoryId()
								+ "&jurgeInput="
								+ questionObj.getId()
								+ "&jurge_que_"
								+ questionObj.getId()
								+ "="
								+ getQuestionList.get(position).getAnswertext()+"&generatemode="+eobj.getGeneratemode();
						Comm c = new Comm(ExaminationIndexActivity.this);
						c.setOnDownloadListener(ExaminationIndexActivity.this);
						c.load("ExSubmit", ifSubmit, "", "true", false);
					} else {
						ifSubmit += "interfaceapi/examintmgt/exam!save.action?token="
								+ token
								+ "&testid="
								+ eobj.getTestId()
								+ "&saveType="
								+ eobj.getSaveType()
								+ "&startTime="
								+ eobj.getStartTime()
								+ "&autoCommit=false&categoryIdLst="
								+ selectTitleList.getCategoryId()
								+ "&jurgeInput="
								+ questionObj.getId()
								+ "&jurge_que_"
								+ questionObj.getId()
								+ "="
								+ getQuestionList.get(position).getAnswertext()
								+ "&questionnaireId="
								+ eobj.getQuestionnaireId();
						Comm c = new Comm(ExaminationIndexActivity.this);
						c.setOnDownloadListener(ExaminationIndexActivity.this);
						c.load("surverySubmit", ifSubmit, "", "true",
								false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
 
		case R.id.updown_down_submit:// 提交
			dialog = new Dialog(ExaminationIndexActivity.this,
					R.style.myDialogTheme);
			View vv = LayoutInflater.from(ExaminationIndexActivity.this)
					.inflate(R.layout.attentionfriendsortadapterdialog, null);
			TextView tv_title = (TextView) vv.findViewById(R.id.tv_title);
			tv_title.setText("提交");
			TextView tv_main_context = (TextView) vv
					.findViewById(R.id.tv_main_context);
			// The unanswered count is the total minus jdMap's size: 10 questions with 7 entries
			// gives 你还有3题未完成, and 0 or less gives the finished message. Confirming runs
			// moreSubmit; cancelling only closes the dialog.
			if (getQuestionList.size() - jdMap.size() <= 0) {
				tv_main_context.setText("已完成,确定要提交吗？");
			} else {
				tv_main_context.setText("你还有"
						+ (getQuestionList.size() - jdMap.size())
						+ "题未完成，确定要提交吗？");
			}
			LinearLayout fuo = (LinearLayout) vv
					.findViewById(R.id.xjph_localList);
			LinearLayout shi = (LinearLayout) vv
					.findViewById(R.id.xjph_localList2);
			fuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			shi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					moreSubmit();
					dialog.dismiss();
				}
			});
			dialog.setContentView(vv);
			dialog.show();
			break;
		case R.id.updown_up:// 上面的题目
			// Prev moves index and number back together. On the first question it only keeps
			// position at 0.
			if (position > 0) {
				position--;
				pl--;
				updown_down.setText("下一题");
				updown_uptv.setText(pl + "/");
				initView(position, pl);// 问题
			} else {
				position = 0;
			}
			break;
		case R.id.updown_down:// 下面的题目
			// Next increments first and then checks the bound. Past the last question, position is
			// put back to the last index and the view does not change.
			position++;
			updown_up.setEnabled(true);
			updown_down.setEnabled(true);
			if (position <= getQuestionList.size() - 1) {
				pl++;
				updown_uptv.setText(pl + "/");
				initView(position, pl);// 問題
			} else {

				position = getQuestionList.size() - 1;
			}
			break;
		// //是否正确
		case R.id.ex_if_yes_rl:// 对的
			// The tap stores "R" as answertext and marks the question answered; the submit reads
			// answertext. Taps are ignored for other save types.
			if (eobj.getSaveType().equals("QUESTIONNAIRE")
					|| eobj.getSaveType().equals("ACTIVITY")) {
				ifStatus = "R";
				ex_rt_yes.setChecked(true);
				ex_rt_no.setChecked(false);
				ifMap.put(position, ifStatus);
				jdMap.put(position, position);
				getQuestionList.get(position).setAnswertext(ifStatus);
			}
			break;
		case R.id.ex_if_no_rl:// 错的
			if (eobj.getSaveType().equals("QUESTIONNAIRE")
					|| eobj.getSaveType().equals("ACTIVITY")) {
				ifStatus = "W";
				ex_rt_yes.setChecked(false);
				ex_rt_no.setChecked(true);
				ifMap.put(position, ifStatus);
				getQuestionList.get(position).setAnswertext(ifStatus);
				jdMap.put(position, position);
			}
			break;

		// 填空題提交
		case R.id.training_tk_submit:// 填空
			try {
				// Single fill-in submit for exams. The input lists are parsed into retList and
				// joined with "~" as in moreSubmit. Then one fill_que_ parameter per blank is
				// added with its URL-encoded text.
				String tkUrl = GameURL.URL
						+ "interfaceapi/examintmgt/exam!saveQuestion.action?actAttId="
						+ eobj.getActAttId() + "&autoCommit=false&categoryIdLst="
						+ selectTitleList.getCategoryId() + "&monitorid="
						+ eobj.getMonitorid() + "&saveType="
						+ eobj.getSaveType() + "&startTime="
						+ eobj.getStartTime() + "&testid="
						+ eobj.getExamId() + "&token=" + token+"&generatemode="+eobj.getGeneratemode();
				String fillBlankInput = null;
				List<String> retList = new ArrayList<String>();
				for (int j = 0; j < selectTitleList.getQuestionInputLists()
						.size(); j++) {
					for (int i = 0; i < selectTitleList.getQuestionInputLists()
							.get(j).size(); i++) {
						if (fillBlankInput != null) {
							List<String> retList2 = new Gson().fromJson(
									selectTitleList.getQuestionInputLists()
											.get(j).get(i),
									new TypeToken<List<String>>() {
									}.getType());
							retList.addAll(retList2);

						} else {
							fillBlankInput = new String();
							fillBlankInput = fillBlankInput
									+ selectTitleList.getQuestionInputLists()
											.get(j).get(i);
							List<String> retList1 = new Gson().fromJson(
									fillBlankInput,
									new TypeToken<List<String>>() {
									}.getType());
							retList.addAll(retList1);
						}

					}
				}
				fillBlankInput = new String();
				for (int i = 0; i < retList.size(); i++) {
					fillBlankInput += retList.get(i);
					if (retList.size() - 1 > i) {
						fillBlankInput += "~";
					}
				}
				retList.clear();
				for (int i = 0; i < getQuestionList.size(); i++) {
					for (int j = 0; j < getQuestionList.get(position)
							.getFillBlankIdList().size(); j++) {
						if (getQuestionList.get(i).getTextMap().values() == null) {
							tkUrl += "&fill_que_"
									+ getQuestionList.get(position).getId()
									+ "_"
									+ getQuestionList.get(i)
											.getFillBlankIdList().get(j) + "="
									+ URLEncoder.encode("", "UTF-8");
						} else if (StrUtils.isEmpty((String) getQuestionList
								.get(i).getTextMap().get(j)) == true) {
							tkUrl += "&fill_que_"
									+ getQuestionList.get(position).getId()
									+ "_"
									+ getQuestionList.get(i)
											.getFillBlankIdList().get(j) + "="
									+ URLEncoder.encode("", "UTF-8");
						} else {
							tkUrl += "&fill_que_"
									+ getQuestionList.get(position).getId()
									+ "_"
									+ getQuestionList.get(i)
										.getFillBlankIdList().get(j)
									+"=" + URLEncoder.encode((String)getQuestionList.get(i).getTextMap()
										.get(j), "UTF-8");
						}
				}
			}
				if (fillBlankInput != null) {
					tkUrl += "&fillBlankInput=" + fillBlankInput;
				}

				Comm c = new Comm(ExaminationIndexActivity.this);
				c.setOnDownloadListener(ExaminationIndexActivity.this);
				c.load("ExSubmit", tkUrl, "", "true", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ex_obj_submit:// 提交选择题按钮
			// Single choice-question submit. Multiple and indefinite send the joined chopIds
			// stored on the last tapped option, and single sends chopId. Exams go to
			// saveQuestion.action as "ExSubmit", questionnaires to save.action as "surverySubmit".
			if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
				String submitObj = GameURL.URL
						+ "interfaceapi/examintmgt/exam!saveQuestion.action?token="
						+ token
						+ "&testid="
						+ eobj.getExamId()
						+ "&saveType="
						+ eobj.getSaveType()
						+ "&actAttId="
						+ eobj.getActAttId()
						+ "&startTime="
						+ eobj.getStartTime()
						+ "&autoCommit=false&monitorid="
						+ eobj.getMonitorid()
						+ "&categoryIdLst="
						+ selectTitleList.getCategoryId()+"&generatemode="+eobj.getGeneratemode();
				if (selectTitleList.getQuestionTypeCode().equals("M")) {
					if (StrUtils.isEmpty(selectChAnswer.getMyLablel()) == true) {
						submitObj += "&multiSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&multiSelectInput="
								+ questionObj.getId()
								+ "&multi_que_"
								+ questionObj.getId()
								+ "="
								+ selectChAnswer.getMyLablel();
					}
				} else if (selectTitleList.getQuestionTypeCode().equals("S")) {
					if (StrUtils.isEmpty(String.valueOf(chopId)) == true) {
						submitObj += "&singleSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&singleSelectInput="
								+ questionObj.getId() + "&sin_que_"
								+ questionObj.getId() + "=" + chopId;
					}
				}else if (selectTitleList.getQuestionTypeCode().equals("N")) {
					if (StrUtils.isEmpty(selectChAnswer.getMyLablel()) == true) {
						submitObj += "&unmuSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&unmuSelectInput="
								+ questionObj.getId()
								+ "&unmu_que_"
								+ questionObj.getId()
								+ "="
								+ selectChAnswer.getMyLablel();
					}
				}
				Comm c = new Comm(ExaminationIndexActivity.this);
				c.setOnDownloadListener(ExaminationIndexActivity.this);
				c.load("ExSubmit", submitObj, "", "true", false);
			} else {
				String submitObj = GameURL.URL
						+ "interfaceapi/examintmgt/exam!save.action?token="
						+ token
						+ "&testid="
						+ eobj.getTestId()
						+ "&saveType="
						+ eobj.getSaveType()
						+ "&startTime="
						+ eobj.getStartTime()
						+ "&autoCommit=false&categoryIdLst="
						+ selectTitleList.getCategoryId()
						+ "&questionnaireId="
						+ eobj.getQuestionnaireId();
				if (selectTitleList.getQuestionTypeCode().equals("M")) {
					if (StrUtils.isEmpty(selectChAnswer.getMyLablel()) == true) {
						submitObj += "&multiSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&multiSelectInput="
								+ questionObj.getId()
								+ "&multi_que_"
								+ questionObj.getId()
								+ "="
								+ selectChAnswer.getMyLablel();
					}
				} else if (selectTitleList.getQuestionTypeCode().equals("S")) {
					if (StrUtils.isEmpty(String.valueOf(chopId)) == true) {
						submitObj += "&singleSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&singleSelectInput="
								+ questionObj.getId() + "&sin_que_"
								+ questionObj.getId() + "=" + chopId;
					}
				}else if (selectTitleList.getQuestionTypeCode().equals("N")) {
					if (StrUtils.isEmpty(selectChAnswer.getMyLablel()) == true) {
						submitObj += "&unmuSelectInput="
								+ questionObj.getId();
					} else {
						submitObj += "&unmuSelectInput="
								+ questionObj.getId()
								+ "&unmu_que_"
								+ questionObj.getId()
								+ "="
								+ selectChAnswer.getMyLablel();
					}
				}
				Comm c = new Comm(ExaminationIndexActivity.this);
				c.setOnDownloadListener(ExaminationIndexActivity.this);
				c.load("surverySubmit", submitObj, "", "true",
						false);
			}
			break;

		case R.id.subjective_submit:// 问答提交按钮
			// An empty answer shows a toast and sends nothing. Otherwise the text is also stored
			// as the last question's myanswer when that question is written; with the pager hidden
			// it is the only question.
			if (StrUtils.isEmpty(sub_pot_et.getText().toString()) == true) {
				Toast.makeText(this, "不能为空", 2000).show();
				break;
			} else {
					if (getQuestionList
							.get(getQuestionList.size() - 1)
							.getQtypecode().equals("Q")) {
						String str = sub_pot_et.getText().toString();
						getQuestionList.get(getQuestionList.size() - 1)
								.setMyanswer(str);
					}
			}
			try {
				// The typed text is URL-encoded as UTF-8 into word_que_<id>.
				if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
					String MyPov = GameURL.URL
							+ "interfaceapi/examintmgt/exam!saveQuestion.action?token="
							+ token
							+ "&testid="
							+ eobj.getExamId()
							+ "&saveType="
							+ eobj.getSaveType()
							+ "&actAttId="
							+ eobj.getActAttId()
							+ "&startTime="
							+ eobj.getStartTime()
							+ "&autoCommit=false&monitorid="
							+ eobj.getMonitorid()
							+ "&categoryIdLst="
							+ selectTitleList.getCategoryId()
							+ "&wordInput="
							+ questionObj.getId()
							+ "&word_que_"
							+ questionObj.getId()
							+ "="
							+ URLEncoder.encode(sub_pot_et.getText().toString(),
									"UTF-8")+"&generatemode="+eobj.getGeneratemode();
					Comm c = new Comm(ExaminationIndexActivity.this);
					c.setOnDownloadListener(ExaminationIndexActivity.this);
					c.load("ExSubmit", MyPov, "", "true", false);
				} else {
					String MyPov = GameURL.URL
							+ "interfaceapi/examintmgt/exam!save.action?token="
							+ token
							+ "&testid="
							+ eobj.getTestId()
							+ "&saveType="
							+ eobj.getSaveType()
							+ "&questionnaireId="
							+ eobj.getQuestionnaireId()
							+ "&actAttId="
							+ eobj.getActAttId()
							+ "&startTime="
							+ eobj.getStartTime()
							+ "&autoCommit=false&categoryIdLst="
							+ selectTitleList.getCategoryId()
							+ "&wordInput="
							+ questionObj.getId()
							+ "&word_que_"
							+ questionObj.getId()
							+ "="
							+ URLEncoder.encode(sub_pot_et.getText().toString(),
									"UTF-8");
					Comm c = new Comm(ExaminationIndexActivity.this);
					c.setOnDownloadListener(ExaminationIndexActivity.this);
					c.load("surverySubmit", MyPov, "", "true",
							false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 返回finish方法
	public void BackFinish() {
		// Leaves the screen. It clears jdMap and, for an ACTIVITY with a monitorid, sends
		// canelExam with that id before finishing. position is reset so the next opening starts at
		// the first question.
		jdMap.clear();
		if (eobj != null) {
			if (eobj.getSaveType().equals("ACTIVITY")) {
				if (eobj.getMonitorid() != null) {
					String BACK_URL = GameURL.URL
							+ "interfaceapi/examintmgt/exam!canelExam.action?token="
							+ token + "&id=" + eobj.getMonitorid();
					Comm c = new Comm(ExaminationIndexActivity.this);
					c.setOnDownloadListener(ExaminationIndexActivity.this);
					c.load("backId", BACK_URL, "", "false", false);
				} else {
					finish();
				}
			}
			finish();
		} else {
			finish();
		}

		position = 0;
	}

	// 从进度页面返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 50 from the progress screen carries the index (jdPostion) and number
		// (jdTitle) of the question to show.
		if (50 == resultCode) {
			jdPostion = data.getExtras().getInt("jdPostion");
			jdTitle = data.getExtras().getInt("jdTitle");
			initView(jdPostion, jdTitle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 得到json
	private void getJson(String id, Gson gson) {
		// Parses the downloaded paper, and does nothing once the activity is finishing. Exams must
		// carry status, myScore, examId, repeatInd and generatemode; questionnaires must carry
		// questionnaireId. testId, monitorid and startTime are optional. A missing required key
		// throws and lands in the catch at the end.
		if (!isFinishing()) {
			// This progressDialog is the one initView hands to the WebViewClient.
			progressDialog = new MyProgressDialog(
					ExaminationIndexActivity.this,
					R.style.CustomProgressDialog, new Comm(
							ExaminationIndexActivity.this));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			try {
				String str = Comm
						.getJSONObject(id, ExaminationIndexActivity.this);
				JSONObject js = new JSONObject(str);// 全部json
				if (js.getInt("code") >= 0) {// 得到主要对象
					eobj = new ExaminationObj();// 新建主要Obj
					 String saveType = js.getString("saveType");// 得到saveType
					if (saveType.equals("QUESTIONNAIRE") == false) {
						String status = js.getString("status");
						String myScore = js.getString("myScore");
						String examId = js.getString("examId");
						int repeatInd = js.getInt("repeatInd");
						String generatemode = js.getString("generatemode");
						eobj.setGeneratemode(generatemode);
						eobj.setStatus(status);
						eobj.setMyScore(myScore);
						eobj.setExamId(examId);
						eobj.setRepeatInd(repeatInd);
					}else{
						int questionnaireId = js.getInt("questionnaireId");
						eobj.setQuestionnaireId(questionnaireId);
					}
					// This local actAttId string shadows the int field, so the value taken from
					// the intent is not changed.
					String actAttId = js.getString("actAttId");
					// 填入对象
					eobj.setActAttId(actAttId);
					eobj.setSaveType(saveType);
					if (js.has("testId")) {
						int testId = js.getInt("testId");
						eobj.setTestId(testId);
					}
					if (js.has("monitorid")) {
						String monitorid = js.getString("monitorid");
						eobj.setMonitorid(monitorid);
					}
					if (js.has("startTime")) {
						String startTime = js.getString("startTime");
						eobj.setStartTime(startTime);
					}
					 JSONArray jsonArray = js.getJSONArray("categoryList");
				
					List<SelectTitleList> categoryList = new ArrayList<SelectTitleList>();
				
					int i;
					for (i = 0; i < jsonArray.length(); i++) {
						
						// A new SelectTitleList is made per category, so after the loop the field
						// holds the last one.
						selectTitleList = new SelectTitleList();
						
						JSONObject jsonObject = jsonArray.getJSONObject(i);
		
						selectTitleList.setCategoryId(jsonObject
								.getString("categoryId"));
				
						selectTitleList.setQuestionTypeCode(jsonObject
								.getString("questionTypeCode"));
						JSONArray jsonArray2 = jsonObject
								.getJSONArray("questionList");
						int j;
						for (j = 0; j < jsonArray2.length(); j++) {
						
							JSONObject object = jsonArray2.getJSONObject(j);
							questionObj = new QuestionObj();
						
							questionObj.setId(object.getString("id"));
						
							questionObj.setQtypecode(object
									.getString("qtypecode"));
						
							questionObj.setExpertsOpinion(object
									.getString("expertsOpinion"));
						
							questionObj.setTexts(object.getString("texts"));
						
							questionObj.setAnswer(object.getString("answer"));

							// Choice questions carry choiceOption: the correct-answer string and
							// the options, each with checked flag, chopId, label and text.
							if (questionObj.getQtypecode().equals("S")
									|| questionObj.getQtypecode().equals("M")||questionObj.getQtypecode().equals("N")) {
							
								JSONObject jsonObject2 = object
										.getJSONObject("choiceOption");
								SelectChAnswerList choiceOptionList = new SelectChAnswerList();
							
								choiceOptionList.setChoiceAnswer(jsonObject2
										.getString("choiceAnswer"));
								JSONArray jsonArray3 = jsonObject2
										.getJSONArray("choiceOptionList");
								List<SelectChAnswer> chAnswers = new ArrayList<SelectChAnswer>();
								for (int k = 0; k < jsonArray3.length(); k++) {
								
									JSONObject object3 = jsonArray3
											.getJSONObject(k);
									SelectChAnswer selectChAnswer = new SelectChAnswer();
								
									selectChAnswer.setChecked(object3
											.getBoolean("checked"));
								
									selectChAnswer.setChopId(object3
											.getInt("chopId"));
								
									selectChAnswer.setChopLabel(object3
											.getString("chopLabel"));
								
									selectChAnswer.setChopText(object3
											.getString("chopText"));
									chAnswers.add(selectChAnswer);
								}
								questionObj.setChoiceOption(choiceOptionList);
							
								questionObj.getChoiceOption()
										.setChoiceOptionList(chAnswers);
							} else if (questionObj.getQtypecode().equals("F")) {// 填空题
								List<String> fillBlankOptionList = new ArrayList<String>();
							
								JSONArray arrayf = object
										.getJSONArray("fillBlankOptionList");
								int f;
								for (f = 0; f < arrayf.length(); f++) {
								
									fillBlankOptionList.add(arrayf.getString(f));
								}
								List<String> fillBlankIdList = new ArrayList<String>();
							
								JSONArray arrayf2 = object
										.getJSONArray("fillBlankIdList");
								for (f = 0; f < arrayf2.length(); f++) {
								
									fillBlankIdList.add(arrayf2.getString(f));
								}
							
								questionObj.setFillBlankIdList(fillBlankIdList);
							
								questionObj
										.setFillBlankOptionList(fillBlankOptionList);
							}
							// finalscore, answertext and correctindicator are set only when
							// present, so an unanswered or ungraded question keeps its defaults.
							if (object.has("finalscore"))
								questionObj.setFinalscore(object.getString("finalscore"));/** 得分 **/
							if (object.has("answertext"))
								questionObj.setAnswertext(object.getString("answertext"));
							if (object.has("correctindicator"))
								questionObj.setCorrectindicator(object.getBoolean("correctindicator"));/** 是否正确 **/
							selectTitleList.getQuestionList().add(questionObj);
						}
						jsonArray2 = jsonObject
								.getJSONArray("questionInputList");
						List<String> strings = new ArrayList<String>();
								// setQuestionInputList is called only inside the loop, so an empty
								// array leaves it unset; this is why initView treats a null list
								// as size 0.
								for (j = 0; j < jsonArray2.length(); j++) {
									
									strings.add(jsonArray2.getString(j));
									selectTitleList.setQuestionInputList(strings);
								}
								List<List<String>> questionInputLists = new ArrayList<List<String>>();
								jsonArray2 = jsonObject
										.getJSONArray("questionInputLists");
								// Each questionInputLists entry is wrapped in a one-element list,
								// and moreSubmit later parses that string as a JSON array.
								for (j = 0; j < jsonArray2.length(); j++) {
									List<String> list = new ArrayList<String>();
								
									list.add(jsonArray2.getString(j));
									questionInputLists.add(list);
								}
								categoryList.add(selectTitleList);
								eobj.setCategoryList(categoryList);
								selectTitleList.setQuestionInputLists(questionInputLists);

						}
					// Flattens the questions in category order, then question order; position
					// indexes this flat list.
					for (i = 0; i < eobj.getCategoryList().size(); i++) {
						for (int j = 0; j < eobj.getCategoryList().get(i)
								.getQuestionList().size(); j++) {

							getQuestionList.add(eobj.getCategoryList().get(i)
									.getQuestionList().get(j));
						}
					}
					// The status header is hidden only for an exam that has not started;
					// questionnaires leave it as laid out.
					if (eobj.getSaveType().equals("QUESTIONNAIRE") == false) {
						if (eobj.getStatus().equals("NOTSTART") == false) {
							ex_status_rl.setVisibility(View.VISIBLE);
						} else {
							ex_status_rl.setVisibility(View.GONE);
						}
					}
					// jdIf runs before initView so jdMap reflects the stored answers before the
					// first question is shown.
					jdIf();// 问题做过没有？
					initView(position, pl);// 初始化
				} else {
					// A negative code is read as a CodeError and INDEX_ERROR is posted; the
					// handler then toasts codeDesc and finishes.
					Type type2 = new TypeToken<CodeError>() {
					}.getType();
					error = gson.fromJson(str, type2);
					handler.sendEmptyMessage(INDEX_ERROR);
				}
			} catch (Exception e) {
				// Any parse failure closes the screen. If a monitorid was known, the exam is
				// cancelled and result 30 returns the status.
				Toast.makeText(ExaminationIndexActivity.this, "没有此题目", 1000)
						.show();
				jdMap.clear();
				if (eobj != null) {
					if (eobj.getMonitorid() != null) {
						String BACK_URL = GameURL.URL
								+ "interfaceapi/examintmgt/exam!canelExam.action?token="
								+ token + "&id="
								+ eobj.getMonitorid();
						Comm c = new Comm(ExaminationIndexActivity.this);
						c.setOnDownloadListener(ExaminationIndexActivity.this);
						c.load("backId", BACK_URL, "", "false",
								false);
						Intent data = new Intent();
						data.putExtra("status", eobj.getStatus());
						setResult(30, data);
					}

					position = 0;
				}
				finish();// 返回
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with the activity, so its messages are handled on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INDEX_ERROR:// 返回错误
				Toast.makeText(ExaminationIndexActivity.this,
						error.getCodeDesc(), 1000).show();
				finish();// 解析错误
				break;
			case EX_POV:
				 // EX_POV copies status, score and repeatInd from the accepted submit into eobj.
				 // It returns them with titlePosition as result 30, where "bkId" carries
				 // repeatInd.
				 eobj.setStatus(submitPublic.getStatus());
				 eobj.setMyScore(submitPublic.getMyScore());
				 eobj.setRepeatInd(submitPublic.getRepeatInd());
				 Intent data=new Intent();
				 data.putExtra("position", titlePosition);
				 data.putExtra("status", eobj.getStatus());
				 data.putExtra("bkId", eobj.getRepeatInd());
				 setResult(30, data);
				 position=0;// 回到第一题
					finish();
				break;
			case BACK_ID:
				 position = 0;// 回到第一题
			}
		}
	};

	/**
	 * Routes finished downloads by tag. "ExSubmit" posts EX_POV when the code is 0 or more,
	 * otherwise it shows codeDesc and the screen stays. "surverySubmit" shows codeDesc and returns
	 * code, codeDesc, actAttId and titlePosition as result 50 whatever the code.
	 */
	@Override
	public void onFinish(String id) {// 监听成功返回
		Gson gson = new Gson();
		if (id.equals("titleId")) {
			getJson(id, gson);
		} else if (id.equals("ExSubmit")) {// 问题提交返回
			String entity = Comm.getJSONObject(id, ExaminationIndexActivity.this);
			submitPublic = gson.fromJson(entity, SubmitPublic.class);
			if (submitPublic.getCode() >= 0) {
				handler.sendEmptyMessage(EX_POV);
			} else {
				Toast.makeText(getApplicationContext(),
						submitPublic.getCodeDesc(), 2000).show();
			}
		}else if(id.equals("surverySubmit"))//问卷提交
		{
			String entity = Comm.getJSONObject(id, ExaminationIndexActivity.this);
			surveyPublicSubmit=gson.fromJson(entity, SurveyPublicSubmit.class);
			Toast.makeText(ExaminationIndexActivity.this,
					surveyPublicSubmit.getCodeDesc(), 1000).show();
			Intent data=new Intent();
			data.putExtra("codeDesc",surveyPublicSubmit.getCodeDesc());
			data.putExtra("code",surveyPublicSubmit.getCode());
			data.putExtra("actAttId", surveyPublicSubmit.getActAttId());
			data.putExtra("position", titlePosition);
			position=0;
			 setResult(50, data);
			finish();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onReadCache(String id, String json) {
		try {
			JSONObject obj = new JSONObject();
			int code = obj.getInt("code");
			if (code >= 0) {
				Gson gson = new Gson();
				if (id.equals("titleId")) {
					getJson(id, gson);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The title-bar back button does the same as the hardware back key.
	 */
	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BackFinish();
			}
		});

	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

	}

}
