/*
 * Shows search results for one of two sources chosen by the SearchListType extra: community
 * questions, or, when it is SEARCHLIST_EX, exams (currentId 0) or questionnaires (currentId 1).
 * searchData builds a paged request URL holding the search word and hands it to Comm under a tag
 * string. onFinish reads the JSON back by that tag, merges it into the list the adapter holds, and
 * switches between the list and a no-result panel. Header refresh resets page to 1 and footer load
 * advances it, so each response either replaces or extends the accumulated rows. Row taps open
 * detail screens for a result; onActivityResult patches the changed row, and the back button
 * reports a result code and the last status before finishing.
 */
package com.lanmevel.sunmobile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.ASKInfoActivity;
import com.lanmevel.sunmobile.community.adapter.ASKFragmentAdapter;
import com.lanmevel.sunmobile.entity.ExSurvey;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.entity.MyExamination;
import com.lanmevel.sunmobile.entity.MyExaminationB;
import com.lanmevel.sunmobile.entity.SurveyExamList;
import com.lanmevel.sunmobile.entity.TrainingIndex;
import com.lanmevel.sunmobile.practice.DetailsActivity;
import com.lanmevel.sunmobile.practice.ExaminationDetails;
import com.lanmevel.sunmobile.practice.ExaminationFragments;
import com.lanmevel.sunmobile.practice.ExaminationIndexActivity;
import com.lanmevel.sunmobile.practice.SurveyFragments;
import com.lanmevel.sunmobile.practice.adapter.ExaminationAdapter;
import com.lanmevel.sunmobile.practice.adapter.SurveyAdapter;
import com.lanmevel.sunmobile.practice.adapter.TrainingIndexAdapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索列表界面
 */
public class SearchListActivity extends FragmentActivity implements Comm.OnDownloadListener,SimpleResultBack, ExaminationAdapter.getPosition,SurveyAdapter.surveyGetPosition,HandMessageFunction.MyFunctionListener {
	/**
	 * Set once the user confirms deleting one of their own questions, before the server answers;
	 * the back button then sets result 200.
	 */
	private boolean hasDelete=false;
	private Comm comm = null;
	/**
	 * Read from the SearchListType extra; searchData compares it with "SEARCHlIST_ASK" and
	 * "SEARCHLIST_EX" exactly as written, so any other value sends no request.
	 */
	private String searchListType = null;// 标记从那个类型搜索过来的；
	private String url = null;// 请求的url
	/**
	 * Goes into the searchContent query parameter as is, and is URL-decoded with UTF-8 only for
	 * the no-result text, so it is expected to arrive already encoded.
	 */
	private String message = null;// 搜索的词
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	// 当前选中的项
	private int selPosition = -1;
	// JSON数据
	private final String LOADASKDATA = "LOADASKDATA"; // 问答数据
	/**
	 * Tags passed to Comm.load; onFinish and onError use the same strings to tell which request
	 * answered.
	 */
	private final String TR_LOADADATA = "TR_LOADADATA"; // 培训测试数据
	private final String EX_LOADADATA = "EX_LOADADATA"; // 考试数据
	private final String SU_LOADADATA = "SU_LOADADATA"; // 调查数据
	private final String DELASKDATA = "DELASKDATA"; // 删除问答

	/**
	 * Taken from the SearchType extra and sent as the searchType parameter of the question search.
	 */
	private String askSearchType = null;
	/**
	 * Rows of the question search; created once and handed to the adapter, so later pages are
	 * added to and cleared from this same list object.
	 */
	private List<Object> askListItems = null;
	private ASKFragmentAdapter askadapter = null;

	private LinearLayout ll_nolayout;
	private TextView tv_no;
	DisplayMetrics dm;
	/**
	 * 1-based page number sent with rp=10, giving ten rows per page.
	 */
	int page = 1;
	/**
	 * After each exam response its exam list is replaced by lt, so adapter positions index
	 * straight into it.
	 */
	MyExaminationB examinationB = new MyExaminationB();
	List<MyExamination> lt = new ArrayList<MyExamination>();// 考试list集合
	List<TrainingIndex> list = new ArrayList<TrainingIndex>();
	TrainingIndexAdapter trainingIndexAdapter;
	List<SurveyExamList> suv_lt = new ArrayList<SurveyExamList>();// 调查list集合
	String CHECK_CONN, SELECT_CONN, INTO_URL,status;
	/**
	 * Static, so these values are shared with every instance of this activity rather than kept per
	 * screen.
	 */
	static String CONN_URL;
	static int activityId, eid;
	/**
	 * Cleared at the start of each onActivityResult, so index 0 always holds the status that just
	 * came back.
	 */
	List<String> statusList = new ArrayList<String>();
	ExaminationAdapter exAdapter;// 考试适配器
	TrainingIndex trainingIndex;
	/**
	 * Row index returned by the last finished detail screen; the back button passes it on as both
	 * "postions" and "position".
	 */
	int position;// 接收返回的下标参数
	Integer actAttId, id;
	int testId,currentId;
	ExSurvey survey;
	JSONObject js;
	SurveyAdapter surveyAdapter;// 调查适配器
	String returnStatus;
	String statusCodeId;
	String codeDesc;
	int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics are filled from the default display, but nothing else in this file reads dm.
		setContentView(R.layout.searchlist_activity);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		findViews();// 初始化控件

		// 获取intent数据（跳转按钮的路径）
		searchListType = getIntent().getStringExtra("SearchListType");
		message = getIntent().getStringExtra("message");
		//currentId为1 的时候，调查的活动状态
		currentId = getIntent().getIntExtra("currentId", 0);
		GameURL.SetTopTitleAndBackName(SearchListActivity.this,
				R.id.searchlist_relat, "searchlist_relat");
		// 更新数据
		searchData("true");
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// 控制没有结果时页面显示
		ll_nolayout = (LinearLayout) findViewById(R.id.ll_nolayout);
		ll_nolayout.setVisibility(View.GONE);
		tv_no = (TextView) findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		mAbPullToRefreshView.setOnHeaderRefreshListener(
				new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						page = 1;
						// 更新数据
						searchData("false");
					}
				});
		// 加载更多
		mAbPullToRefreshView.setOnFooterLoadListener(
				new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// page is raised before the request is sent; if the request fails,
						// onError lowers it again.
						page++;
						// 加载下一页数据
						searchData("false");
					}
				});
	}

	/**
	 * Sends a request for the current page and type, and rebinds the row listeners on each call.
	 * flag is passed straight to Comm.load: "true" on the first load from onCreate, "false" on
	 * refresh and load-more.
	 */
	private void searchData(String flag) {
		// 根据类型区分数据
		try {
			if (searchListType.equals("SEARCHlIST_ASK")) {
				// 问答
				askSearchType = getIntent().getStringExtra("SearchType");

				// 设置Item点击事件
				mlv_articleListView.setBackgroundResource(R.color.white);
				// Tapping a question opens its detail screen; rows that are not KnowQuestionList
				// objects are ignored.
				mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								if (searchListType.equals("SEARCHlIST_ASK")&& askListItems.get(position) instanceof KnowQuestionList) {
									KnowQuestionList knowQuestionList = (KnowQuestionList) askListItems.get(position);
									Intent intent = new Intent(
											SearchListActivity.this,
											ASKInfoActivity.class);
									intent.putExtra("KnowQuestionList",knowQuestionList);
									startActivity(intent);
								}
							}
						});
				mlv_articleListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Returning true consumes the long press, so no click follows it,
								// including for rows the user cannot delete.
								if (searchListType.equals("SEARCHlIST_ASK") && askListItems.get(position) instanceof KnowQuestionList) {
									final KnowQuestionList knowQuestionList = (KnowQuestionList) askListItems.get(position);
									// 判断是不是自己提问的问题
									if (knowQuestionList.getUserid() != Integer.parseInt(GameURL.UserLog(SearchListActivity.this)[0])) {
										return true;
									}
									// Remembered so onFinish can drop this row once the delete
									// succeeds.
									selPosition = position;
									// 显示Deldialog
									final Dialog dialog = new Dialog(SearchListActivity.this, R.style.myDialogTheme);
									View view1 = LayoutInflater.from(SearchListActivity.this).inflate(R.layout.attentionfriendsortadapterdialog, null);

									TextView tit = (TextView) view1.findViewById(R.id.tv_title);
									tit.setText("删除");
									TextView con = (TextView) view1.findViewById(R.id.tv_main_context);
									con.setText("确定要删除吗？");

									LinearLayout ll_m_concern = (LinearLayout) view1.findViewById(R.id.xjph_localList);
									LinearLayout ll_concern = (LinearLayout) view1.findViewById(R.id.xjph_localList2);

									// xjph_localList only closes the dialog; xjph_localList2 below
									// confirms the delete.
									ll_m_concern.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									ll_concern.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											//用来判断流程，退出页面，刷新数据时用到
											hasDelete=true;
											if (searchListType
													.equals("SEARCHlIST_ASK")) {
												// 请求数据
												String url = GameURL.URL
														+ "interfaceapi/know/knowquestion!deleteMobileKnowQuestion.action?token="
														+ GameURL.Token(SearchListActivity.this)
														+ "&id="
														+ knowQuestionList.getId();
												comm = new Comm(
														SearchListActivity.this);
												comm.setOnDownloadListener(SearchListActivity.this);
												// The answer comes back to onFinish under
												// DELASKDATA, where the row is removed.
												comm.load(DELASKDATA, url, "","true", false);
											}
											dialog.dismiss();
										}
									});
									dialog.setContentView(view1);
									dialog.show();
								}
								return true;
							}
						});
				// The adapter is built only on the very first load; refreshes reuse it because
				// getLoadDataJson clears and refills the same list.
				if (page == 1 && askListItems == null) {
					askListItems = new ArrayList<Object>();
					askadapter = new ASKFragmentAdapter(SearchListActivity.this,SearchListActivity.this, askListItems);
					askadapter.setSimpleResultBack(SearchListActivity.this);
					mlv_articleListView.setAdapter(askadapter);
				}
				// 请求数据
				url = GameURL.URL+ "interfaceapi/know/knowquestion!getMobileKnowQuestionList.action?"
						+ "token="+ GameURL.Token(SearchListActivity.this)+ "&searchType="+ askSearchType
						+ "&searchContent="+ message+ "&page="+ page+ "&rp="+ 10;
				MyLog.e("zh", url);
				comm = new Comm(SearchListActivity.this);
				comm.setOnDownloadListener(SearchListActivity.this);
				// The response is handled in onFinish under LOADASKDATA.
				comm.load(LOADASKDATA, url, "", flag, false);

			} else if (searchListType.equals("SEARCHLIST_EX")) {
			// Exam and questionnaire lists allow footer loading; the question branch leaves it as
			// it is.
			mAbPullToRefreshView.setLoadMoreEnable(true);
			if(currentId==0){
				// On page 1 a new adapter is bound to lt, so a refresh starts from a fresh adapter
				// over the same list.
				if (page == 1) {
					exAdapter = new ExaminationAdapter(lt,SearchListActivity.this, this);
					mlv_articleListView.setAdapter(exAdapter);
				}

				mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Reads from examinationB, whose exam list is lt after onFinish, so a
						// position on any loaded page resolves to its row.
						activityId = examinationB.getExam().get(position).getActivityId();
						eid = examinationB.getExam().get(position).getId();
						actAttId = examinationB.getExam().get(position).getActAttId();
						status = examinationB.getExam().get(position).getStatus();
						// SELECT_CONN fetches the exam details and CHECK_CONN its questions; both
						// URLs are handed to ExaminationDetails and its reply arrives in
						// onActivityResult.
						SELECT_CONN = GameURL.URL
								+ "interfaceapi/examintmgt/exam!getExamDetails.action?token="
								+ GameURL.Token(SearchListActivity.this)
								+ "&activityId=" + activityId + "&actAttId="+ actAttId;

						Intent intent = new Intent(SearchListActivity.this,
								ExaminationDetails.class);

						CHECK_CONN = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionList.action?token="
								+ GameURL.Token(SearchListActivity.this)+ "&activityId="
								+ activityId + "&examId=" + eid + "&actAttId=" + actAttId
								+ "&status=" + status;
						intent.putExtra("CHECK_CONN", CHECK_CONN);
						intent.putExtra("SELECT_CONN", SELECT_CONN);
						intent.putExtra("position", position);
						intent.putExtra("status", status);
						startActivityForResult(intent, 0);

					}
				});

				// The project comes from the static ExaminationFragments.projectId, so that screen
				// must have set it before this search.
				url = GameURL.URL+ "interfaceapi/examintmgt/exam!getExamList.action?userId=101&token="
						+ GameURL.Token(SearchListActivity.this)+ "&projectId="
						+ ExaminationFragments.projectId + "&page=" + page
						+ "&rp=10&searchContent="+message;
				comm = new Comm(SearchListActivity.this);
				comm.setOnDownloadListener(SearchListActivity.this);
				comm.load(EX_LOADADATA, url, "", flag, false);

			}else if(currentId==1){
				if(page==1){
					surveyAdapter = new SurveyAdapter(suv_lt,SearchListActivity.this, this);
					mlv_articleListView.setAdapter(surveyAdapter);
				}
				mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// survey stays null until the first questionnaire response arrives; after
						// that its exam list is suv_lt, so positions match the adapter.
						actAttId = survey.getExamList().get(position).getActAttId();
						id = survey.getExamList().get(position).getId();
						testId = survey.getExamList().get(position).getTestId();
						status = survey.getExamList().get(position).getStatus();
						INTO_URL = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionnaireDetails.action?token="
								+ GameURL.Token(SearchListActivity.this)+ "&questionnaireId="
								+ id;

						// CONN_URL starts the questionnaire with saveType=QUESTIONNAIRE;
						// DetailsActivity gets it as CHECK_CONN together with INTO_URL for the
						// details.
						CONN_URL = GameURL.URL+ "interfaceapi/examintmgt/exam!start.action?token="
								+ GameURL.Token(SearchListActivity.this)+ "&questionnaireId="
								+ id + "&id=" + testId + "&actAttId=" + actAttId
								+ "&status=" + status + "&saveType=QUESTIONNAIRE";

						Intent intent = new Intent(SearchListActivity.this,DetailsActivity.class);
						intent.putExtra("actAttId", actAttId);
						intent.putExtra("CHECK_CONN", CONN_URL);
						intent.putExtra("INTO_URL", INTO_URL);
						intent.putExtra("position", position);
						startActivityForResult(intent, 0);

					}
				});
				// Uses the static SurveyFragments.projectId in the same way the exam search uses
				// ExaminationFragments.
				url = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101&token="
						+ GameURL.Token(SearchListActivity.this)+ "&projectId="
						+ SurveyFragments.projectId + "&page=" + page
						+ "&rp=10"+"&searchContent="+message;
				comm = new Comm(SearchListActivity.this);
				comm.setOnDownloadListener(SearchListActivity.this);
				comm.load(SU_LOADADATA, url, "", flag, false);

			}
			}

		} catch (Exception e) {
			// Any exception here, including a null searchListType, is only printed, so no request
			// is sent and the refresh views are not told to stop.
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String id) {
		Gson gson = new Gson();
		// Comm hands back the raw response text for this tag; it is parsed both as a JSONObject
		// and, for exams and surveys, by Gson.
		String jsonString = Comm.getJSONObject(id, SearchListActivity.this);
		try {
			JSONObject json = new JSONObject(jsonString);
			// 获取数据成功
			int code = json.getInt("code");
			// A code of zero or more counts as success; a negative code shows the no-result panel
			// whatever the request was, a delete included.
			if (code >= 0) {
				if (LOADASKDATA.equals(id)) {
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					ll_nolayout.setVisibility(View.GONE);
					// 更新问答数据
					this.getLoadDataJson(json);
					askadapter.notifyDataSetChanged();
				} else if (DELASKDATA.equals(id)) {
					// 删除成功
					String codeDesc = json.getString("codeDesc");
					JSONObject objDesc = new JSONObject(codeDesc);
					codeDesc = objDesc.getString("msg");
					// -1 means no row is waiting to be removed; it is reset afterwards so a second
					// reply cannot remove another row.
					if (selPosition != -1) {
						askListItems.remove(selPosition);
						askadapter.notifyDataSetChanged();
					}
					selPosition = -1;
					Toast.makeText(SearchListActivity.this, codeDesc, 2000).show();
				} else if (EX_LOADADATA.equals(id)) {
					Type type = new TypeToken<MyExaminationB>() {}.getType();
					// 考试
					examinationB = gson.fromJson(jsonString, type);
					// An empty first page shows the no-result text; an empty later page keeps the
					// rows already shown.
					if (examinationB.getExam().size() <= 0 && page == 1) {
						mAbPullToRefreshView.setVisibility(View.GONE);
						ll_nolayout.setVisibility(View.VISIBLE);
						tv_no.setText(getResources().getString(R.string.noresult,URLDecoder.decode(message,"UTF-8")));
					} else {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						ll_nolayout.setVisibility(View.GONE);
					}
					// Page 1 replaces lt and later pages append to it; for example page 2 with ten
					// rows grows lt from 10 to 20.
					if (examinationB.getExam() != null&& examinationB.getExam().size() > 0) {
						if (page == 1) {
							lt.clear();
						}
						lt.addAll(examinationB.getExam());
						examinationB.setExam(lt);
						exAdapter.notifyDataSetChanged();
					} else {
						// With no new rows the accumulated list is put back, so click handlers can
						// still index every row shown.
						examinationB.setExam(lt);
						Toast.makeText(SearchListActivity.this, "没有数据", 2000).show();
					}
				} else if (TR_LOADADATA.equals(id)) {
					//培训测试，暂无
					js = new JSONObject(jsonString);
					if (page == 1) {
						list.clear();
					}
					String string = js.getString("case");

					JSONArray jsonArray = new JSONArray(string);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						trainingIndex = new TrainingIndex();
						trainingIndex.setImg(jsonObject.getString("img"));
						trainingIndex.setId(jsonObject.getInt("id"));
						trainingIndex.setName(jsonObject.getString("name"));
						trainingIndex.setEndDate(jsonObject.getString("endDate"));
						trainingIndex.setModifieddate(jsonObject.getString("modifieddate"));
						trainingIndex.setStatus(jsonObject.getString("status"));
						trainingIndex.setCatalogName(jsonObject.getString("catalogName"));
						list.add(trainingIndex);
					}
					if (list.size() <= 0 && page == 1) {
						mAbPullToRefreshView.setVisibility(View.GONE);
						ll_nolayout.setVisibility(View.VISIBLE);
						tv_no.setText(getResources().getString(R.string.noresult,URLDecoder.decode(message,"UTF-8")));
					} else {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						ll_nolayout.setVisibility(View.GONE);
					}
					trainingIndexAdapter.notifyDataSetChanged();

				} else if (SU_LOADADATA.equals(id)) {
					Type type = new TypeToken<ExSurvey>() {}.getType();
					// 调查
					survey = gson.fromJson(jsonString, type);
					if (survey.getExamList().size() <= 0 && page == 1) {
						mAbPullToRefreshView.setVisibility(View.GONE);
						ll_nolayout.setVisibility(View.VISIBLE);
						tv_no.setText(getResources().getString(R.string.noresult,URLDecoder.decode(message,"UTF-8")));
					} else {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						ll_nolayout.setVisibility(View.GONE);
					}

					if (survey.getExamList() != null) {
						if (page == 1) {
							suv_lt.clear();
						}
						suv_lt.addAll(survey.getExamList());
						survey.setExamList(suv_lt);
						surveyAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(SearchListActivity.this, "亲！没有数据哦！", 2000).show();
					}

				}
			} else {
				// The search word is decoded for display, e.g. an encoded word shows in readable
				// form inside the noresult string.
				mAbPullToRefreshView.setVisibility(View.GONE);
				ll_nolayout.setVisibility(View.VISIBLE);
				tv_no.setText(getResources().getString(R.string.noresult,URLDecoder.decode(message,"UTF-8")));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Only a failed question search shows the no-result panel; failures for other tags
			// leave the screen as it was.
			if (LOADASKDATA.equals(id)) {
				try {
					mAbPullToRefreshView.setVisibility(View.GONE);
					ll_nolayout.setVisibility(View.VISIBLE);
					tv_no.setText(getResources().getString(R.string.noresult,URLDecoder.decode(message,"UTF-8")));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// Both indicators are stopped whatever the outcome, so neither spinner stays after a
		// reply.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		// Only list loads step page back, and never below 1; a failed delete leaves page as it
		// was.
		if ((LOADASKDATA.equals(id) || EX_LOADADATA.equals(id) || SU_LOADADATA.equals(id)) && page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	/**
	 * 获取问答更新数据
	 */
	private void getLoadDataJson(JSONObject jsonObject) throws JSONException {
		if (page == 1) {
			askListItems.clear();
		}
		String questionListJson = jsonObject.getString("knowQuestionList");
		JSONArray js = new JSONArray(questionListJson);
		if (js.length() > 0) {
			for (int k = 0; k < js.length(); k++) {
				JSONObject jo = js.getJSONObject(k);
				KnowQuestionList kq = new KnowQuestionList();
				kq.setId(jo.getInt("id"));
				kq.setRewardpoints(jo.getInt("rewardpoints"));
				kq.setText(jo.getString("text"));
				kq.setReplyTotal(jo.getString("replyTotal"));
				kq.setCreatedate(jo.getString("createdate"));
				kq.setKnowStatus(jo.getString("knowStatus"));
				// jo now points at the nested user object, which supplies the author's image, id
				// and name.
				jo = jo.getJSONObject("user");
				kq.setImg(jo.getString("img"));
				kq.setUserid(jo.getInt("id"));
				kq.setUsername(jo.getString("name"));
				askListItems.add(kq);
			}
		} else {
			try {
				// With no new rows, the list stays visible if earlier pages gave results;
				// otherwise the no-result text is shown.
				if (askListItems.size() > 0) {
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					ll_nolayout.setVisibility(View.GONE);
				} else {
					mAbPullToRefreshView.setVisibility(View.GONE);
					ll_nolayout.setVisibility(View.VISIBLE);
					tv_no.setText(getResources().getString(
							R.string.noresult,
							URLDecoder.decode(message, "UTF-8")));
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	@Override
	public void resultBack(Object obj) {
		
	}

	/**
	 * Called by ExaminationAdapter for a row action; unlike a row tap it opens
	 * ExaminationIndexActivity directly with only the question-list URL.
	 */
	@Override
	public void setPosition(int position) {
		activityId = examinationB.getExam().get(position).getActivityId();
		eid = examinationB.getExam().get(position).getId();
		actAttId = examinationB.getExam().get(position).getActAttId();
		status = examinationB.getExam().get(position).getStatus();

		CHECK_CONN = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionList.action?token="
				+ GameURL.Token(SearchListActivity.this)+ "&activityId=" + activityId
				+ "&examId=" + eid + "&actAttId=" + actAttId + "&status="+ status;
		Intent intent = new Intent(SearchListActivity.this,
				ExaminationIndexActivity.class);
		intent.putExtra("CHECK_CONN", CHECK_CONN);
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);

	}

	/**
	 * 跳转结束后会执行onActivityResult的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		statusList.clear();
		// 30 comes from the exam screens, 40 from training and 50 from the questionnaire screen;
		// other codes change nothing.
		if (30 == resultCode) {
			// 考试解析界面回执
			status = data.getExtras().getString("status");
			position = data.getExtras().getInt("position");
			statusList.add(status);
			// The size test always holds after the add, so the position test is the one that
			// decides.
			if ((statusList.size() >= 1) && (position >= 0)) {
				lt.get(position).setStatusCode(statusCodeId);
				lt.get(position).setStatus(statusList.get(0));
				exAdapter.notifyDataSetChanged();
			}
		} else if (40 == resultCode) {
			// 培训解析界面回执
			status = data.getExtras().getString("status");
			// This reply uses the "postions" key, not "position".
			position = data.getExtras().getInt("postions");
			statusList.add(status);
			if ((statusList.size() >= 1) && (position >= 0)) {
				list.get(position).setStatus(statusList.get(0));
				trainingIndexAdapter.notifyDataSetChanged();
			}
		} else if (50 == resultCode) {
			// 调查解析界面回执
			codeDesc = data.getExtras().getString("codeDesc");
			code = data.getExtras().getInt("code");
			position = data.getExtras().getInt("position");
			actAttId = data.getExtras().getInt("actAttId");
			// A row is marked submitted only when a message came back and code is 0; its actAttId
			// is updated for the next start.
			if (!StrUtils.isEmpty(codeDesc) && code == 0) {
				suv_lt.get(position).setStatus("已提交");
				suv_lt.get(position).setActAttId(actAttId);
				surveyAdapter.notifyDataSetChanged();
			}
		}
		// The base class is called after the rows are patched.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setSurveyPosition(int position) {
		actAttId = survey.getExamList().get(position).getActAttId();
		id = survey.getExamList().get(position).getId();
		testId = survey.getExamList().get(position).getTestId();
		status = survey.getExamList().get(position).getStatus();

		CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!start.action?token="
				+ GameURL.Token(SearchListActivity.this) + "&questionnaireId=" + id+ "&id="
				+ testId + "&actAttId=" + actAttId + "&status=" + status+ "&saveType=QUESTIONNAIRE";

		Intent intent = new Intent(SearchListActivity.this,ExaminationIndexActivity.class);
		intent.putExtra("actAttId", actAttId);
		intent.putExtra("CHECK_CONN", CONN_URL);
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Back first sets result 200 if a question was deleted, then may replace it as described
		// below, then always finishes.
		back.setOnClickListener(new RelativeLayout.OnClickListener() {
					public void onClick(View v) {
						if(hasDelete){
							Intent intent = new Intent();
							setResult(200, intent);// 搜索界面删除问题
					}
						// A result is built only once status has been set by a row tap or a
						// returned screen; currentId picks the code AppraisalActivity reads: 0
						// gives 3, 1 gives 5 with codeDesc, code and actAttId added. Because this
						// runs after the hasDelete branch, its setResult replaces the 200 when both
						// apply.
						if (!StrUtils.isEmpty(status)) {
							Intent intent = new Intent();
							if(currentId==0){
								// 考试解析界面回执
								setResult(3, intent);
							}else if(currentId==1){
								// 调查解析界面回执
								setResult(5, intent);
								intent.putExtra("codeDesc", codeDesc);
								intent.putExtra("code", code);
								intent.putExtra("actAttId", actAttId);
							}
							intent.putExtra("status", status);
							intent.putExtra("postions", position);
							intent.putExtra("position", position);
						}
						
						finish();
					}
				});
		
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
		
	}
}
