/*
 * Lazily loaded fragment listing questionnaires for a project in a pull-to-refresh list. lazyLoad
 * runs once it is forced or visible: it reads the token and projectId, builds the list URL and
 * starts a Comm request tagged "surveyIndex". onFinish and onReadCache parse the JSON into
 * ExSurvey and replace or append rows in lt, which backs the adapter. Header refresh restarts at
 * page 1, footer load advances page, and onError steps it back. Row taps and the adapter's button
 * open detail or exam screens for a result, and result code 50 marks the row as submitted on
 * resume.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ExSurvey;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.entity.SurveyExamList;
import com.lanmevel.sunmobile.practice.adapter.SurveyAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SurveyFragments extends LazyFragment implements Comm.OnDownloadListener, AdapterView.OnItemClickListener,
								SurveyAdapter.surveyGetPosition {
	/**
	 * Same list object as the adapter's; after each load survey.setExamList(lt) makes
	 * survey.getExamList() this list too, so click positions index the rows shown.
	 */
	List<SurveyExamList> lt = new ArrayList<SurveyExamList>();
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	/**
	 * Static, so every instance shares it; refresh, load, item click and button handlers all
	 * overwrite it.
	 */
	static String CONN_URL;
	String INTO_URL;
	SharedPreferences sp;
	/**
	 * Static page number shared by all instances; 1 means onFinish replaces the rows instead of
	 * appending.
	 */
	static int page = 1;
	String token;
	public static Integer projectId;
	ExSurvey survey;
	SurveyAdapter surveyAdapter;
	RelativeLayout sur_nodata;
	private View rootView;
	private boolean isPrepared;
	String aaString = "";
	Integer actAttId;
	Integer id;
	int testId;
	int code;
	String codeDesc;
	String status;
	int position;
	/**
	 * When non-empty it is sent as searchContent on refresh and load-more requests.
	 */
	String measgage = "";
	/**
	 * When true, lazyLoad runs on every call, whatever the visibility and the first-load flag.
	 */
	private boolean isboolean = false;

	public SurveyFragments(boolean loadNow) {
		this.isboolean = loadNow;
	}

	public SurveyFragments() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.combat_survey, container, false);
		sur_nodata = (RelativeLayout) rootView.findViewById(R.id.sur_nodata);
		// Set before lazyLoad because lazyLoad's initView looks up views inside rootView.
		isPrepared =true;
		lazyLoad();
		APP.ID = "5";
		return rootView;
	}

	private void initView() {
		mlv_articleListView = (ListView) rootView.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Passes this fragment as the surveyGetPosition callback, so the adapter's button reaches
		// setSurveyPosition.
		surveyAdapter = new SurveyAdapter(lt, getActivity(),this);
		mlv_articleListView.setAdapter(surveyAdapter);

		mlv_articleListView.setOnItemClickListener(this);

		// 下拉刷新
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Back to page 1 so onFinish clears lt before adding the fresh rows.
				page = 1;
				if (StrUtils.isEmpty(measgage)) {
					CONN_URL = GameURL.URL
							+ "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101"
							+ "&token="
							+ token
							+ "&projectId="
							+ projectId
							+ "&page="
							+ page
							+ "&rp=" + 10;
				} else {
					CONN_URL = GameURL.URL
							+ "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101"
							+ "&token="
							+ token
							+ "&projectId="
							+ projectId
							+ "&page="
							+ page
							+ "&rp=" + 10
							+ "&searchContent=" + measgage;
				}
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(SurveyFragments.this);
				// The "surveyIndex" tag is what onFinish and onReadCache match on.
				comm.load("surveyIndex", CONN_URL, "", "false", false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				// page is advanced before the request; onError steps it back if it fails.
				page++;
				// Example: page 2 becomes 3 and the URL asks for rows 21 to 30 with rp 10.
				if (StrUtils.isEmpty(measgage)) {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101" + "&token=" + token + "&projectId=" + projectId + "&page=" + page + "&rp=" + 10;
				} else {
					CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101" + "&token=" + token + "&projectId=" + projectId + "&page=" + page + "&rp=" + 10
																					+ "&searchContent=" + measgage;
				}
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(SurveyFragments.this);
				comm.load("surveyIndex", CONN_URL, "", "false", false);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 答题回来code 0 成功提交; applied once, since the list may have been reloaded by a later resume
		if (!StrUtils.isEmpty(codeDesc) && code == 0) {
			// position and actAttId come from onActivityResult, which runs before onResume when
			// the launched screen returns.
			lt.get(position).setStatus("已提交");
			lt.get(position).setActAttId(actAttId);
			surveyAdapter.notifyDataSetChanged();
			codeDesc = null;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("INFO", resultCode + "==");
		// Only result code 50 carries the extras read here; any other code leaves the pending
		// state unchanged.
		if (50 == resultCode) {
			codeDesc = data.getExtras().getString("codeDesc");
			code = data.getExtras().getInt("code");
			position = data.getExtras().getInt("position");
			actAttId = data.getExtras().getInt("actAttId");
		}
	}

	/**** 设置已提交的状态 ******/
	public void SurNotify(int actid, int position) {
		try {
			lt.get(position).setStatus("已提交");
			lt.get(position).setActAttId(actid);
			surveyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFinish(String id) {
		Gson gson = new Gson();
		try {
			if (id.equals("surveyIndex")) {
				String json = Comm.getJSONObject(id, getActivity());
				Type type = new TypeToken<ExSurvey>() {}.getType();
				survey = gson.fromJson(json, type);
				// The placeholder shows only for an empty first page; an empty page 3, for
				// example, hides it and leaves the earlier rows in place.
				if (survey.getExamList().size() <= 0 && page == 1) {
					sur_nodata.setVisibility(View.VISIBLE);
				} else {
					sur_nodata.setVisibility(View.GONE);
				}
				if (survey.getExamList() != null) {
					// Page 1 replaces the rows and later pages append, then survey is pointed back
					// at the combined list.
					if (page == 1) {
						lt.clear();
					}
					lt.addAll(survey.getExamList());
					survey.setExamList(lt);
					surveyAdapter.notifyDataSetChanged();
				}
				// 标示当前页面，点击返回进行下步处理
				APP.backok = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both spinners are stopped whichever gesture started the load, and even after a parse
		// exception.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onProgress(int id, int percent) {
	}

	/*** 进行更新异常处理 */
	@Override
	public void onError(String id, int errorCode) {
		// Undoes the footer's increment, so a failed request for page 3 leaves page 2; page 1 is
		// never lowered.
		if (page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
		// Read from survey, which after a load is the same list as lt, so position matches the
		// tapped row.
		actAttId = survey.getExamList().get(position).getActAttId();
		long id = survey.getExamList().get(position).getId();
		testId = survey.getExamList().get(position).getTestId();
		status = survey.getExamList().get(position).getStatus();

		// INTO_URL fetches the questionnaire details and CONN_URL starts it with saveType
		// QUESTIONNAIRE; DetailsActivity receives both.
		INTO_URL = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionnaireDetails.action?token="+ token + "&questionnaireId=" + id;
		CONN_URL = GameURL.URL+ "interfaceapi/examintmgt/exam!start.action?token=" + token+ "&questionnaireId=" + id + "&id=" + testId + "&actAttId="+ actAttId + "&status=" + status + "&saveType=QUESTIONNAIRE";
		Intent intent = new Intent(getActivity(),DetailsActivity.class);
		intent.putExtra("actAttId", actAttId);
		intent.putExtra("CHECK_CONN", CONN_URL);
		intent.putExtra("INTO_URL", INTO_URL);
		intent.putExtra("position", position);
		// Shared GameURL titles are set before the next screen starts.
		GameURL.BackName = "问卷调查";
		GameURL.Title = "详情页面";
		startActivityForResult(intent, 0);
	}

	// 跳转按钮
	@Override
	public void setSurveyPosition(int position) {
		// Same start URL as a row tap, but it opens ExaminationIndexActivity, sends no INTO_URL
		// and stores the id in the field.
		actAttId = survey.getExamList().get(position).getActAttId();
		id = survey.getExamList().get(position).getId();
		testId = survey.getExamList().get(position).getTestId();
		status = survey.getExamList().get(position).getStatus();
		CONN_URL = GameURL.URL + "interfaceapi/examintmgt/exam!start.action?"
				+ "token=" + token + "&questionnaireId=" + id + "&id="
				+ testId + "&actAttId=" + actAttId + "&status=" + status
				+ "&saveType=QUESTIONNAIRE";
		Intent intent = new Intent(getActivity(),ExaminationIndexActivity.class);
		intent.putExtra("actAttId", actAttId);
		intent.putExtra("CHECK_CONN", CONN_URL);
		intent.putExtra("position", position);
		GameURL.BackName = "问卷调查";
		GameURL.Title = "试题";
		startActivityForResult(intent, 0);

	}

	@Override
	public void onCancel(String id) {
	}

	/*** 进行缓存加载 */
	@Override
	public void onReadCache(String id, String content) {
		Gson gson = new Gson();
		try {
			if (id.equals("surveyIndex")) {
				Type type = new TypeToken<ExSurvey>() {}.getType();
				survey = gson.fromJson(content, type);
				AppraisalActivity activity = (AppraisalActivity) getActivity();
				// Mirrors onFinish for cached content but leaves the refresh spinners untouched.
				if (survey.getExamList().size() <= 0 && page == 1) {
					sur_nodata.setVisibility(View.VISIBLE);
				} else {
					sur_nodata.setVisibility(View.GONE);
				}
				if (survey.getExamList() != null) {
					if (page == 1) {
						lt.clear();
					}
					lt.addAll(survey.getExamList());
					survey.setExamList(lt);
					surveyAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Re-arms the inherited isFirst flag so the next qualifying lazyLoad call reloads.
	 */
	public void setIsFirst() {
		isFirst =true;
	}

	@Override
	protected void lazyLoad() {
		// && binds tighter than ||, so this reads isboolean || (isPrepared && isVisible &&
		// isFirst).
		if (isboolean || isPrepared && isVisible && isFirst) {
			isFirst = false;
			// The first page number comes from the shared GameURL.firstPage.
			page = GameURL.firstPage;
			sp = getActivity().getSharedPreferences("tokens", Activity.MODE_PRIVATE);
			// Token key "token1" in the "tokens" preferences; an empty string is sent when absent.
			token = sp.getString("token1", "");
			// A projectId1 of 0 falls back to the first ProjectList entry; with no projects the
			// static projectId keeps its earlier value.
			if (GameURL.projectId1 == 0) {
				if (GameURL.List(getActivity()).size() > 0) {
					projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				}
			} else {
				projectId = GameURL.projectId1;
			}
			aaString = getActivity().getIntent().getStringExtra("ww");
			// A non-empty "ww" extra on the host activity's intent swaps in its "URL_Course" URL
			// for the first request.
			if (!StrUtils.isEmpty(aaString)) {
				CONN_URL = getActivity().getIntent().getStringExtra("URL_Course");
			} else {
				CONN_URL = GameURL.URL+ "interfaceapi/examintmgt/exam!getQuestionnaireList.action?userId=101" + "&token=" + token + "&projectId=" + projectId + "&page=" + page + "&rp=" + 10;
			}
			// The request starts only when the project list is non-empty, but initView still runs,
			// so the list and refresh listeners always exist.
			if (GameURL.List(getActivity()).size() > 0) {
				Comm comm = new Comm(getActivity());
				comm.setOnDownloadListener(this);
				comm.load("surveyIndex", CONN_URL, "", "true", true);
			}
			initView();
		}

	}

}
