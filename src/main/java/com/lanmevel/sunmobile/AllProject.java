/*
 * Screen that lists the projects of type A in a grid and lets the user pick one as the current
 * project. onCreate sends the list request, and onFinish fills objs, the list the grid adapter
 * also holds, then tells the adapter to redraw. Tapping a cell stores the choice in GameURL
 * statics and two temp files, pushes it to HandMessage's static title and listener, and closes the
 * screen. The two settings controls open HeadActivity, and the back button or a tap on the outer
 * layout simply closes this screen.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllProject extends Activity implements Comm.OnDownloadListener {
	GridView head_more_gv;
	private AllPublicHeadAdapter headAdapter;
	/**
	 * The adapter holds this same list object, so rows added in onFinish show up once
	 * notifyDataSetChanged is called.
	 */
	private List<ProjectList> objs = new ArrayList<ProjectList>();
	RelativeLayout head_more_set;
	private Button bt_moreset;
	LinearLayout outerLayout;
	Button btn_Cback;
	/**
	 * Taken from the launching intent's "diyci" extra; it is null when the extra is absent.
	 */
	private String diyci = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showallproject);

		outerLayout = (LinearLayout) findViewById(R.id.llll_s);
		Intent intent = getIntent();
		diyci = intent.getStringExtra("diyci");

		head_more_gv = (GridView) findViewById(R.id.head_more_gv_s);
		btn_Cback = (Button) findViewById(R.id.btn_Cback_s);
		head_more_set = (RelativeLayout) findViewById(R.id.head_more_set_s);
		bt_moreset = (Button) findViewById(R.id.bt_moreset);

		// Both settings controls open HeadActivity and finish this screen, so it does not stay on
		// the back stack beneath it.
		head_more_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AllProject.this, HeadActivity.class);
				AllProject.this.startActivity(intent);
				finish();
			}
		});

		bt_moreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AllProject.this, HeadActivity.class);
				AllProject.this.startActivity(intent);
				finish();
			}
		});

		btn_Cback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		outerLayout.setOnClickListener(new View.OnClickListener() {
			// 点击空白区域完成操作
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The token comes from GameURL for this context; type=A selects which project list the
		// server returns.
		String head_url = GameURL.URL
				+ "interfaceapi/projectintmgt/projectmanager!getProjectListForType.action?token="
				+ GameURL.Token(AllProject.this) + "&type=A";
		Comm comm = new Comm(AllProject.this);
		comm.setOnDownloadListener(this);

		// The id "type" is echoed back to onFinish, which only parses responses carrying that id.
		comm.load("type", head_url, "", "true", true);

		headAdapter = new AllPublicHeadAdapter(AllProject.this, objs,
				head_more_gv);// 适配器初始化
		head_more_gv.setAdapter(headAdapter);

		head_more_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The choice goes to GameURL statics first and then to two temp files; a
						// failed file write is only printed, so the tap still updates HandMessage
						// and closes.
						GameURL.projectId1 = objs.get(position).getId();
						GameURL.projectName = objs.get(position).getAppName();
						
						try {
							GameURL.saveToSDCard("projectId.tmp", objs.get(
									position).getId()
									+ "");
							GameURL.saveToSDCard("projectName.tmp", objs.get(
									position).getAppName()
									+ "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// forum_title and listener are static members of HandMessage and must
						// already be assigned, or this line throws before finish runs.
						HandMessage.forum_title
								.setText(objs.get(position).getAppName());
						HandMessage.listener.ProjectIdOffName( objs
								.get(position).getId()+"",  objs
										.get(position).getAppName());
						finish();
					}
				});

	}

	@Override
	public void onFinish(String id) {
		// Fetches the stored response text for this request id from Comm.
		String json = Comm.getJSONObject(id, AllProject.this);
		// Any malformed JSON or missing key jumps to the empty catch; entries parsed before the
		// failure stay in objs, but the grid is not notified.
		try {
			if ("type".equals(id)) {
				JSONObject jsonObj;
				jsonObj = new JSONObject(json);
				String s = jsonObj.getString("projectList");
				JSONArray js;
				js = new JSONArray(s);
				// An empty array leaves objs and the grid unchanged.
				if (js.length() > 0) {
					List<ProjectList> ajs = new ArrayList<ProjectList>();
					for (int i = 0; i < js.length(); i++) {
						ProjectList p = new ProjectList();
						JSONObject jj = js.getJSONObject(i);
						p.setImg(jj.getString("img"));
						p.setAddedInd(jj.getInt("addedInd"));
						p.setAppName(jj.getString("appName"));
						p.setId(jj.getInt("id"));
						p.setName(jj.getString("name"));
						// Inserting at index 0 reverses the server order: a response of A, B, C is
						// shown as C, B, A. New entries are added to objs rather than replacing
						// it.
						objs.add( 0,p);					
					}
					headAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Progress, error, cancel and cache callbacks do nothing, so a failed load leaves the grid
	 * empty without any message.
	 */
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

	}
}
