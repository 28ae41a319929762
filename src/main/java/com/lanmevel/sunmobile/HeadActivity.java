/*
 * Screen where the user marks up to five projects as frequently used. onCreate loads the list of
 * type A projects under the id "load" into projects, which HeadMoreAdapter shares. Each tap
 * toggles an entry's addedInd, recounts the marks into the static ii, and undoes the tap once six
 * are marked. The settings control sends the marked ids, joined by commas, to markProject under
 * the id "moreSetId", and onFinish shows the result and closes the screen on success.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ProjectObj;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadActivity extends Activity implements Comm.OnDownloadListener {
	GridView gv;
	RelativeLayout head_more_set;
	HeadMoreAdapter headMoreAdapter;
	List<ProjectObj> projects = new ArrayList<ProjectObj>();
	/**
	 * Public and static, it is recounted on each tap but also raised or lowered by
	 * HeadMoreAdapter.getView on every cell bind, so between taps its value depends on drawing.
	 */
	public static int  ii = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_more_gv);
		APP.Add(this);
			
		gv = (GridView) findViewById(R.id.head_more_gv);
		head_more_set = (RelativeLayout) findViewById(R.id.head_more_set);

		String url = GameURL.URL
				+ "interfaceapi/projectintmgt/projectmanager!getProjectListForType.action?token="
				+ GameURL.Token(HeadActivity.this) + "&type=A";
		Comm c = new Comm(this);
		c.setOnDownloadListener(this);
		// onFinish treats any id other than "moreSetId" as the project list response, including
		// this "load" request.
		c.load("load", url, "", "true", false);

		headMoreAdapter = new HeadMoreAdapter(projects, this);
		gv.setAdapter(headMoreAdapter);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(projects.get(position).getAddedInd()==0){					
						projects.get(position).setAddedInd(1);
					}					
				else{
						projects.get(position).setAddedInd(0);
				   		}	
				// The count is rebuilt from scratch after the toggle. With five marked, tapping an
				// unmarked sixth gives ii = 6, so that tap is reverted and the toast explains the
				// limit; tapping a marked one gives 4 and stands.
				ii = 0;					
				for(int i=0;i<projects.size();i++){
					if(projects.get(i).getAddedInd()==1){
						ii++;
					}
				}
				if(ii>=6){
					projects.get(position).setAddedInd(0);
					Toast.makeText(HeadActivity.this, "常用项目只能设置5个", 2000).show();
				}
				// Redrawing also runs the adapter's getView, which changes ii again.
				headMoreAdapter.notifyDataSetChanged();
			}
		});
		head_more_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marked ids 3 and 7 build "3,7,", and the trailing comma is cut to give "3,7". A
				// single id "5," has length 2 and becomes "5". With nothing marked, projectIds is
				// sent empty.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < projects.size(); i++) {
					if (projects.get(i).getAddedInd() == 1) {
						sb.append(projects.get(i).getId() + "");
						sb.append(",");
					}
				}
				String str = "";
				if (sb.toString().length() > 1) {
					str = sb.toString().substring(0, sb.toString().length() - 1);
				}
				String moreSet_url = GameURL.URL
						+ "interfaceapi/projectintmgt/projectmanager!markProject.action?token="
						+ GameURL.Token(HeadActivity.this) + "&type=C&projectIds="
						+ str;
				Comm comm = new Comm(HeadActivity.this);
				comm.setOnDownloadListener(HeadActivity.this);
				comm.load("moreSetId", moreSet_url, "", "true", false);
			}
		});
	}

	@Override
	public void onFinish(String id) {
		String json = Comm.getJSONObject(id, HeadActivity.this);
		try {
			if ("moreSetId".equals(id)) {
				JSONObject j = new JSONObject(json);
				int code = j.getInt("code");
				// A non-negative code shows success and closes the screen; a negative code shows failure.
				if (code >= 0) {
					// 设置成功
					Toast.makeText(HeadActivity.this, "设置成功", 1000).show();
					finish();
				} else {
					Toast.makeText(HeadActivity.this, "设置失败", 1000).show();
				}
			} else {

				// Entries are appended in server order, unlike AllProject, which inserts each one
				// at the front.
				JSONObject jsonObj;
				jsonObj = new JSONObject(json);
				String s = jsonObj.getString("projectList");
				JSONArray ja;
				ja = new JSONArray(s);
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						ProjectObj p = new ProjectObj();
						JSONObject jj = ja.getJSONObject(i);
						p.setImg(jj.getString("img"));
						p.setAddedInd(jj.getInt("addedInd"));
						p.setAppName(jj.getString("appName"));
						p.setId(jj.getInt("id"));
						p.setName(jj.getString("name"));
						projects.add(p);
					}
					headMoreAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Progress, error, cancel and cache callbacks do nothing, so a failed save shows no message
	 * and the screen stays open.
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
