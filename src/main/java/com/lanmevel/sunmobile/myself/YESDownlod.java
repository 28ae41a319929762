/*
 * Shows the courses whose downloads are finished and lets the user play or delete them.
 * onCreateView loads every course row from DBoperation, keeps only those whose completion field
 * parses to 1, and binds them to YESDownlodAdapter. A tap builds a player URL and opens the video
 * activity with that course. A long press opens a confirm dialog whose delete option removes the
 * local file, the database row and the list entry. The long-press handler stores the chosen row in
 * the index field, and the dialog's delete listener reads it later.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerio.util.download.LXH_DownloadManager;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.myself.adapter.YESDownlodAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.videoplayer.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已完成下载资源
 */
public class YESDownlod extends Fragment {
	View view;
	YESDownlodAdapter adapter;// 适配器
	List<Course> courses = new ArrayList<Course>();
	ListView listView;//listview
	String URL = "";//播放地址
	Dialog deleteDialog;//删除的弹窗
	/**
	 * Position of the row last long-pressed, or -1 before any long press. The delete listener
	 * reads it after the dialog is shown, so it must be set before the dialog appears.
	 */
	int index = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.yesdownlod,
				null);
		downloadManager = LXH_DownloadManager.getDownloadManager();

		listView = (ListView) view.findViewById(R.id.listView1);
		// courses is a field that outlives the view, so it is emptied first; without this, each
		// time the view is created again the finished courses would be appended a second time.
		courses.clear();
		List<Course> listCourse = DBoperation.Select(getActivity());
		for (int i = 0; i < listCourse.size(); i++) {
			// getIswancheng is a string, and Integer.parseInt throws NumberFormatException on null
			// or non-numeric text, so every stored row must hold a number here. Only the value 1
			// counts as finished.
			if (Integer.parseInt(listCourse.get(i).getIswancheng()) == 1) {
				courses.add(listCourse.get(i));
			}
		}

		adapter = new YESDownlodAdapter(courses, getActivity());
		listView.setAdapter(adapter);

		// 列表单击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int ResId = courses.get(position).getResId();
				int modId = courses.get(position).getModId();

				// The query carries the token and then the course, attachment, module and resource
				// ids. It is sent as the "URL" extra, apart from the raw resource link sent as
				// "url".
				URL = GameURL.URL
						+ "interfaceapi/courseintmgt/course!player.action?token="
						+ GameURL.Token(getActivity()) + "&courseId="
						+ courses.get(position).getId() + "&actAttId="
						+ courses.get(position).getAttId() + "&modId="
						+ courses.get(position).getModId() + "&resId="
						+ courses.get(position).getResId();

				// 播放视频
				Intent intent = new Intent(getActivity(), MainActivity.class);

				// Bundle keys are case-sensitive, so "url" and "URL" below are two separate extras
				// and must be read back with exact case.
				intent.putExtra("CourseAnd", "Course");// 标识符
				// 对象存放
				Bundle bundle = new Bundle();
				bundle.putSerializable("Course", courses.get(position));
				intent.putExtras(bundle);

				intent.putExtra("url", courses.get(position).getResource());// 课程链接地址
				intent.putExtra("id", courses.get(position).getId() + "");// id
				intent.putExtra("actAttId", courses.get(position).getAttId()
						+ "");// 附件id
				intent.putExtra("URL", URL);// 播放地址
				intent.putExtra("resId", ResId + "");
				intent.putExtra("modId", modId + "");
				intent.putExtra("type", "A");
				startActivity(intent);
			}
		});
		
		//列表长按事件
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				index = position;

				deleteDialog = new Dialog(getActivity(),
						R.style.myDialogTheme);
				View vv = LayoutInflater.from(getActivity()).inflate(
						R.layout.deletedowload, null);
				LinearLayout firstOption = (LinearLayout) vv
						.findViewById(R.id.xjph_localList);
				LinearLayout secondOption = (LinearLayout) vv
						.findViewById(R.id.xjph_localList2);

				firstOption.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
				secondOption.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Reads the index field rather than the long-press position, so the row
						// deleted is the one recorded when the dialog opened.
						File file = new File(MyDownloadMessage.FilePath(courses.get(index).getResource()));
						if (file.exists()) {//删除本地视频文件
							file.delete();
						}
						//删除数据库
						DBoperation.delete(getActivity(), courses.get(index).getId()+"");
						//更新适配器
						Toast.makeText(getActivity(), "删除成功！", 2000).show();
						// The file and the database row are removed first because both need
						// courses.get(index); removing the list entry earlier would shift the list
						// and point index at another course.
						courses.remove(index);
						adapter.notifyDataSetChanged();
						
						deleteDialog.dismiss();
					}
				});

				deleteDialog.setContentView(vv);
				deleteDialog.show();
				
				// Returning true consumes the long press, so the framework does not also
				// treat it as a normal press.
				return true;
			}


		});

		return view;
	}

	private LXH_DownloadManager downloadManager;

}
