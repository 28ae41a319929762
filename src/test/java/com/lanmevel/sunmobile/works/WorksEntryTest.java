package com.lanmevel.sunmobile.works;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.phone.ImageDirActivity;
import com.lanmevel.sunmobile.study.ActivitiesInfoActivity;
import com.lanmevel.sunmobile.study.MusicListActivity;
import com.lanmevel.sunmobile.study.WorksRegistrationAcitivity;
import com.lanmevel.sunmobile.study.WorksShowActivity;
import com.lanmevel.sunmobile.study.WorksUploadAcitivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From an activity's page: signing up for it, uploading a work with pictures, a local audio or nothing. */
@RunWith(RobolectricTestRunner.class)
public class WorksEntryTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	@Test
	public void signUpWithTheProvinceTypedIn() throws Exception {
		GameURL.province = ""; // a user who logged in (the province is kept only after registering)
		ActivitiesInfoActivity info = Steps.activityPage();
		WorksRegistrationAcitivity form = Steps.open(info, R.id.tv_WorksUpload12, WorksRegistrationAcitivity.class);
		assertEquals("张三", ((EditText) form.findViewById(R.id.username)).getText().toString());
		assertEquals("总部", ((EditText) form.findViewById(R.id.et_user_shop)).getText().toString());
		form.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入你的省份!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_user_sex1)).setText("浙江");
		((EditText) form.findViewById(R.id.et_user_sex)).setText("杭州市西湖区");
		form.findViewById(R.id.bt_submit).performClick();
		assertTrue(Host.waitFor(form::isFinishing));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, signUps());
		assertEquals("浙江", portal.user(1).get("province").getAsString());
		assertEquals("杭州市西湖区", GameURL.UserLog(form)[9]);
		// signing up again keeps one sign-up and updates the details
		form = Steps.open(info, R.id.tv_WorksUpload12, WorksRegistrationAcitivity.class);
		assertEquals("杭州市西湖区", ((EditText) form.findViewById(R.id.et_user_sex)).getText().toString());
		((EditText) form.findViewById(R.id.et_user_sex1)).setText("江苏");
		form.findViewById(R.id.bt_submit).performClick();
		assertTrue(Host.waitFor(form::isFinishing));
		assertEquals("报名信息已更新", ShadowToast.getTextOfLatestToast());
		assertEquals(1, signUps());
		assertEquals("江苏", portal.user(1).get("province").getAsString());
	}

	int signUps() {
		int n = 0;
		for (com.google.gson.JsonElement e : portal.table("signups"))
			if (e.getAsJsonObject().get("activityId").getAsInt() == 100 && e.getAsJsonObject().get("userId").getAsInt() == 1) n++;
		return n;
	}

	/** Opens the upload page of the activity and types the title. */
	WorksUploadAcitivity upload(String title) throws Exception {
		WorksUploadAcitivity up = Steps.open(Steps.activityPage(), R.id.tv_WorksUpload, WorksUploadAcitivity.class);
		((EditText) up.findViewById(R.id.ed_question_text)).setText(title);
		((EditText) up.findViewById(R.id.ed_additional_text)).setText(title + "的说明");
		return up;
	}

	/** Taps 上传 and returns the stored work, once the page has gone on to the showcase. */
	JsonObject send(WorksUploadAcitivity up) throws Exception {
		((TextView) up.findViewById(R.id.tv_fuzu)).performClick();
		Intent next = Host.nextStarted(up);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(WorksShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, shadowOf(up).getResultCode());
		return portal.table("works").get(portal.table("works").size() - 1).getAsJsonObject();
	}

	@Test
	public void uploadWithPicturesFromTheAlbum() throws Exception {
		WorksUploadAcitivity up = upload("店内海报");
		pick(up);
		// a failed upload clears the pictures, and they are picked again
		String portalUrl = GameURL.URL;
		GameURL.URL = "http://127.0.0.1:1/";
		((TextView) up.findViewById(R.id.tv_fuzu)).performClick();
		assertTrue(Host.waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast())));
		GameURL.URL = portalUrl;
		assertEquals(0, ((GridView) up.findViewById(R.id.gv_pic)).getAdapter().getCount());
		pick(up);
		JsonObject w = send(up);
		assertEquals("店内海报", w.get("title").getAsString());
		assertEquals("IMAGE", w.get("type").getAsString());
		assertEquals(2, w.getAsJsonArray("img").size());
		assertEquals(0, Data.lt.size());
	}

	/** Picks two pictures from the album. */
	static void pick(WorksUploadAcitivity up) throws Exception {
		up.findViewById(R.id.iv_picture).performClick();
		Intent album = Host.nextStarted(up);
		assertEquals(ImageDirActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(9, album.getIntExtra("ImageSize", 0));
		// the album hands back what was picked in Data.photoList
		Data.photoList.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Data.photoList.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(up).receiveResult(album, Activity.RESULT_OK, null);
	}

	/** The phone's audio: one song, its file under the external storage. */
	public static class Songs extends ContentProvider {
		static File file;

		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			if (uri.getLastPathSegment().equals("7")) {
				MatrixCursor c = new MatrixCursor(new String[] {"_data"});
				c.addRow(new Object[] {file.getPath()});
				return c;
			}
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] {7, "早安", "小张", 65000L});
			return c;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String w, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
	}

	@Test
	public void uploadWithALocalAudio() throws Exception {
		Songs.file = new File(Environment.getExternalStorageDirectory(), "Music/morning.mp3");
		Songs.file.getParentFile().mkdirs();
		Files.write(Songs.file.toPath(), "song".getBytes("UTF-8"));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Songs());
		WorksUploadAcitivity up = upload("早安问候");
		up.findViewById(R.id.tv_Audio).performClick();
		Intent pick = Host.nextStarted(up);
		MusicListActivity music = Host.launch(MusicListActivity.class, pick);
		ListView lv = (ListView) music.findViewById(R.id.local_music_list);
		View song = lv.getAdapter().getView(0, null, lv);
		assertEquals("01:05", ((TextView) song.findViewById(R.id.duration)).getText().toString());
		lv.performItemClick(song, 0, 0);
		assertTrue(music.isFinishing());
		shadowOf(up).receiveResult(pick, shadowOf(music).getResultCode(), null);
		assertEquals(View.VISIBLE, up.findViewById(R.id.img_Horn).getVisibility());
		JsonObject w = send(up);
		assertEquals("AUDIO", w.get("type").getAsString());
		String path = w.get("filepath").getAsString();
		assertTrue(path.endsWith("morning.mp3"));
		assertEquals("song", new String(portal.uploads.get(path.substring("files/".length())), "UTF-8"));
	}

	@Test
	public void aCancelledRecordingIsNotUploaded() throws Exception {
		WorksUploadAcitivity up = upload("随想");
		View talk = up.findViewById(R.id.tv_RecordAudio);
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// the finger slides up: releasing there cancels the take
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 100, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 100, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(up.findViewById(R.id.img_Horn).isShown());
		JsonObject w = send(up);
		assertEquals("OTHER", w.get("type").getAsString());
	}
}
