/*
 * Queries MediaStore for the audio on the phone and shows title, artist and duration in a list. On
 * a tap it stores the chosen id in Data.VOICEID, sets RESULT_OK and closes. loadMusic fills list
 * before the adapter is built, and the empty panel is shown when nothing was found.
 */
package com.lanmevel.sunmobile.study;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地音频: lists the audio files on the phone. The one tapped is handed back to
 * WorksUploadAcitivity through Data.VOICEID (its MediaStore id), which plays it from there.
 */
public class MusicListActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener {
	/**
	 * One map per track with the keys id, name, singer and duration; only the last three are
	 * shown, and id is read on a tap.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_list);
		APP.Add(this);
		GameURL.SetTopTitleAndBackName(this, R.id.music_relatss, "music_relatss");
		ListView local_music_list = (ListView) findViewById(R.id.local_music_list);
		RelativeLayout rl_no = (RelativeLayout) findViewById(R.id.rl_no);
		loadMusic();
		// Checked after loadMusic, so a null provider cursor also shows the empty panel.
		if (list.size() == 0) {
			rl_no.setVisibility(View.VISIBLE);
		}
		local_music_list.setAdapter(new SimpleAdapter(this, list, R.layout.music_list_item,
				new String[] { "name", "singer", "duration" },
				new int[] { R.id.musicname, R.id.singer, R.id.duration }));
		local_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "id" value was boxed from cursor.getInt, so the Integer cast matches what
				// loadMusic stored.
				Data.VOICEID = (Integer) list.get(position).get("id");
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// 查询手机里的音频
	private void loadMusic() {
		// The projection order fixes the column indexes read below (0 id, 1 title, 2 artist, 3
		// duration); rows come back sorted by title.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION },
				null, null, MediaStore.Audio.Media.TITLE);
		// A null cursor leaves list empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(0));
			map.put("name", cursor.getString(1));
			map.put("singer", cursor.getString(2));
			// 时长 分:秒
			int second = (int) (cursor.getLong(3) / 1000);
			map.put("duration", String.format("%02d:%02d", second / 60, second % 60));
			list.add(map);
		}
		cursor.close();
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		// Leaving by the header sets no result, so the caller gets the default cancelled result
		// and Data.VOICEID keeps its earlier value.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView imageView1, TextView tv_fuzu) {
	}
}
