package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.phone.ImageDirActivity;
import com.lanmevel.sunmobile.phone.ImageListActivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: a category, a reward within the points, pictures from the album sent as the multipart POST. */
@RunWith(RobolectricTestRunner.class)
public class AskingTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(FileDownloader.mWorkDir).mkdirs();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	/** From 问吧's ask row to the question screen, with a category chosen. */
	static AskingQuestionsActivity ask(String text) throws Exception {
		CommunityActivity c = Shequ.open();
		Shequ.page(c, 1, 0);
		c.findViewById(R.id.rl_ask_question).performClick();
		AskingQuestionsActivity ask = Shequ.go(Shequ.next(c), AskingQuestionsActivity.class);
		((EditText) ask.findViewById(R.id.ed_question_text)).setText(text);
		ask.findViewById(R.id.ll_classify).performClick();
		Intent i = Shequ.next(ask);
		AskingClassifyActivity classify = Shequ.go(i, AskingClassifyActivity.class);
		ListView lv = (ListView) classify.findViewById(R.id.lv);
		Host.waitFor(() -> lv.getAdapter().getCount() == 3);
		lv.performItemClick(Shequ.row(lv, 1), 1, 1);
		classify.findViewById(R.id.bt_submit).performClick();
		Shequ.giveBack(i, classify, ask);
		assertEquals("销售技巧", Shequ.text(ask.getWindow().getDecorView(), R.id.tv_classify));
		return ask;
	}

	/** Types the reward on the keypad and confirms it. */
	static void reward(AskingQuestionsActivity ask, int... digits) {
		ask.findViewById(R.id.tv_score).performClick();
		android.app.Dialog pad = ShadowDialog.getLatestDialog();
		int[] keys = {R.id.bt_num_0, R.id.bt_num_1, R.id.bt_num_2, R.id.bt_num_3, R.id.bt_num_4, R.id.bt_num_5, R.id.bt_num_6, R.id.bt_num_7, R.id.bt_num_8, R.id.bt_num_9};
		for (int d : digits) pad.findViewById(keys[d]).performClick();
		pad.findViewById(R.id.bt_dialog_submit).performClick();
	}

	@Test
	public void asksWithCategoryAndRewardWithinPoints() throws Exception {
		AskingQuestionsActivity ask = ask("门店几点开门？");
		reward(ask, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9); // more than an int holds
		ask.findViewById(R.id.bt_submit).performClick();
		assertEquals("悬赏积分已大于剩余积分！", ShadowToast.getTextOfLatestToast());
		reward(ask, 5);
		ask.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(ask::isFinishing);
		assertEquals(100, shadowOf(ask).getResultCode());
		JsonObject q = portal.find("knowQuestions", "text", "门店几点开门？");
		assertEquals(401, q.get("knlId").getAsInt());
		assertEquals(5, q.get("rewardpoints").getAsInt());
		assertEquals(115, portal.user(1).get("creditPoint").getAsInt());
	}

	/** The album: back from a folder returns to the folder list; a picked picture reaches the question and is uploaded. */
	@Test
	public void asksWithAlbumPicture() throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "shop.jpg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Data.photoList.clear();
		AskingQuestionsActivity ask = ask("这个货架怎么摆？");
		ask.findViewById(R.id.iv_picture).performClick();
		Intent album = Shequ.next(ask);
		assertEquals(9, album.getIntExtra("ImageSize", 0));
		ImageDirActivity dir = Shequ.go(album, ImageDirActivity.class);
		ListView folders = (ListView) dir.findViewById(R.id.list_dir);
		Host.waitFor(() -> folders.getAdapter().getCount() > 0);

		folders.performItemClick(Shequ.row(folders, 0), 0, 0);
		ImageListActivity first = Shequ.go(Shequ.next(dir), ImageListActivity.class);
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		assertNull(shadowOf(first).getNextStartedActivity());

		folders.performItemClick(Shequ.row(folders, 0), 0, 0);
		Intent open = Shequ.next(dir);
		ImageListActivity pics = Shequ.go(open, ImageListActivity.class);
		GridView grid = (GridView) pics.findViewById(R.id.gv_show);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ib_sub).performClick();
		pics.findViewById(R.id.tv_submit).performClick();
		Host.waitFor(pics::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pics).getResultCode());
		Shequ.giveBack(open, pics, dir);
		assertTrue(dir.isFinishing());
		Shequ.giveBack(album, dir, ask);
		assertEquals(1, ((GridView) ask.findViewById(R.id.gv_pic)).getAdapter().getCount());

		reward(ask, 3);
		ask.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(ask::isFinishing);
		JsonObject q = portal.find("knowQuestions", "text", "这个货架怎么摆？");
		assertEquals(3, q.get("rewardpoints").getAsInt());
		assertEquals(1, q.getAsJsonArray("imgList").size());
		String picture = GameURL.URL + q.getAsJsonArray("imgList").get(0).getAsString();
		assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(picture).openConnection()).getResponseCode()); // served back
	}

	/** A camera shot goes through the cropper before it joins the question's pictures. */
	@Test
	public void cameraShotGoesThroughCropper() throws Exception {
		AskingQuestionsActivity ask = ask("试衣间的灯坏了");
		ask.findViewById(R.id.iv_camera).performClick();
		Intent camera = Shequ.next(ask);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent shot = new Intent();
		shot.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, shot);
		Intent crop = Shequ.next(ask);
		CropperActivity cropper = Shequ.go(crop, CropperActivity.class);
		cropper.findViewById(R.id.bt_submit).performClick();
		assertEquals(500, shadowOf(cropper).getResultCode());
		Shequ.giveBack(crop, cropper, ask);
		assertEquals(1, ((GridView) ask.findViewById(R.id.gv_pic)).getAdapter().getCount());
	}
}
