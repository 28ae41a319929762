package com.lanmevel.sunmobile.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.MyProgressDialog;
import com.lanmevel.sunmobile.community.adapter.MyGridView;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.phone.ImageDirActivity;
import com.lanmevel.sunmobile.util.AbDateUtil;
import com.lanmevel.sunmobile.util.AbImageUtil;
import com.lanmevel.sunmobile.util.GameURL;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 提问界面 
 */
public class AskingQuestionsActivity extends FragmentActivity implements
		OnClickListener, Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{
	private static String AskingQuestions = "AskingQuestions";
	private static String GET_DATA = "GET_DATA";
	private RelativeLayout ll_classify;
	private TextView tv_classify;
	private Rank rank;
	private EditText ed_question_text, ed_additional_text;
	private GridView gv_pic;
	private ImageView iv_picture, iv_camera;
	private TextView tv_score, tv_remain_score;
	private Button bt_canel, bt_submit;

	private Dialog dialog;
	private TextView tv_dialog_score;
	private Button bt_num_0, bt_num_1, bt_num_2, bt_num_3, bt_num_4, bt_num_5,
			bt_num_6, bt_num_7, bt_num_8, bt_num_9, bt_dialog_submit,
			bt_dialog_cancel;

	private static int creditPoint;
	private MyProgressDialog progressDialog = null;

	private String ALBUM_PATH = FileDownloader.mWorkDir;

	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int ASKING_CLASSIFY_WITH_DATA = 3;

	int b = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askingquestions_activity);
		APP.Add(this);
		findView();
		// The points request shows a progress dialog and may use cached data.
		getData("true",true);
		GameURL.SetTopTitleAndBackName(AskingQuestionsActivity.this,R.id.askquestions_relat, "askquestions_relat");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt from Data.lt on every resume, so changes made to the shared list
		// while another screen was on top appear here.
		if (gv_pic != null) {
			gv_pic.setAdapter(new MyGridView(AskingQuestionsActivity.this,
					Data.lt));
		}
	}

	private void getData(String isShowDialog,boolean needShowCache) {
		// Only one record is requested (page 1, rp 1), which holds the user's point total.
		String url = GameURL.URL
				+ "interfaceapi/integral/integral!getMyIntegral.action?token="
				+ GameURL.Token(AskingQuestionsActivity.this) + "&page=1&rp=1";
		Comm c = new Comm(AskingQuestionsActivity.this);
		c.setOnDownloadListener(this);
		c.load(GET_DATA, url, "",isShowDialog,needShowCache);
	}

	private void findView() {

		ed_question_text = (EditText) findViewById(R.id.ed_question_text);
		// The fields start unfocusable so the soft keyboard does not open with the screen. The
		// first tap makes the field focusable and shows the keyboard.
		ed_question_text.setFocusable(false);
		ed_question_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ed_question_text.setFocusable(true);
				ed_question_text.setFocusableInTouchMode(true);
				ed_question_text.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) ed_question_text
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ed_question_text, 0);
			}
		});
		// The question text is capped at 50 characters. The toast wording in MaxLengthWatcher
		// assumes this value.
		ed_question_text.addTextChangedListener(new MaxLengthWatcher(50,
				ed_question_text));
		ed_additional_text = (EditText) findViewById(R.id.ed_additional_text);
		ed_additional_text.setFocusable(false);
		ed_additional_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ed_additional_text.setFocusable(true);
				ed_additional_text.setFocusableInTouchMode(true);
				ed_additional_text.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) ed_additional_text
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ed_additional_text, 0);
			}
		});
		gv_pic = (GridView) findViewById(R.id.gv_pic);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);

		ll_classify = (RelativeLayout) findViewById(R.id.ll_classify);
		tv_classify = (TextView) findViewById(R.id.tv_classify);

		tv_remain_score = (TextView) findViewById(R.id.tv_remain_score);
		tv_score = (TextView) findViewById(R.id.tv_score);

		bt_canel = (Button) findViewById(R.id.bt_canel);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		bt_canel.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		iv_picture.setOnClickListener(this);
		iv_camera.setOnClickListener(this);
		ll_classify.setOnClickListener(this);

		tv_score.setOnClickListener(this);

		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GameURL.BackName = "提问";
				Intent intent = new Intent(AskingQuestionsActivity.this,
						ImageViewParticulars.class);
				intent.putExtra("index", "" + position);
				startActivity(intent);

			}
		});

		// The reward keypad is built once and reused. Opening it from tv_score always resets the
		// shown value to "0".
		dialog = new Dialog(AskingQuestionsActivity.this, R.style.myDialogTheme);
		View v = LayoutInflater.from(AskingQuestionsActivity.this).inflate(
				R.layout.number_dialog, null);

		bt_num_0 = (Button) v.findViewById(R.id.bt_num_0);
		bt_num_1 = (Button) v.findViewById(R.id.bt_num_1);
		bt_num_2 = (Button) v.findViewById(R.id.bt_num_2);
		bt_num_3 = (Button) v.findViewById(R.id.bt_num_3);
		bt_num_4 = (Button) v.findViewById(R.id.bt_num_4);
		bt_num_5 = (Button) v.findViewById(R.id.bt_num_5);
		bt_num_6 = (Button) v.findViewById(R.id.bt_num_6);
		bt_num_7 = (Button) v.findViewById(R.id.bt_num_7);
		bt_num_8 = (Button) v.findViewById(R.id.bt_num_8);
		bt_num_9 = (Button) v.findViewById(R.id.bt_num_9);

		tv_dialog_score = (TextView) v.findViewById(R.id.tv_dialog_score);
		bt_dialog_cancel = (Button) v.findViewById(R.id.bt_dialog_cancel);
		bt_dialog_submit = (Button) v.findViewById(R.id.bt_dialog_submit);

		bt_num_0.setOnClickListener(this);
		bt_num_1.setOnClickListener(this);
		bt_num_2.setOnClickListener(this);
		bt_num_3.setOnClickListener(this);
		bt_num_4.setOnClickListener(this);
		bt_num_5.setOnClickListener(this);
		bt_num_6.setOnClickListener(this);
		bt_num_7.setOnClickListener(this);
		bt_num_8.setOnClickListener(this);
		bt_num_9.setOnClickListener(this);

		bt_dialog_cancel.setOnClickListener(this);
		bt_dialog_submit.setOnClickListener(this);

		dialog.setContentView(v);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		tv_remain_score.setText(getResources().getString(
				R.string.askingquestions_remain, APP.users.getCreditPoint()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			if (ed_question_text.getText() == null
					|| "".equals(ed_question_text.getText().toString().trim())) {
				Toast.makeText(AskingQuestionsActivity.this, "请输入问题！", 2000)
						.show();
				return;
			}
			if (rank == null) {
				Toast.makeText(AskingQuestionsActivity.this, "请选择分类！", 2000)
						.show();
				return;
			}
			// The reward typed on the keypad is checked against creditPoint, which is only filled
			// in once the GET_DATA request finishes in onFinish; until then it keeps whatever
			// value the static field last held, starting at 0.
			if (new BigInteger(tv_dialog_score.getText().toString()).compareTo(BigInteger.valueOf(creditPoint)) > 0) {
				Toast.makeText(AskingQuestionsActivity.this, "悬赏积分已大于剩余积分！",
						2000).show();
				return;
			}
			// Data.lt and Data.ltstr are parallel lists: entry i of ltstr is the file name saved
			// for bitmap i of lt. With images, the question goes out as a multipart upload on a
			// background thread. Without images, it is a single GET with the texts URL-encoded.
			if (Data.lt.size() > 0) {
				AskingQuestionAsyncTask asyncTask = new AskingQuestionAsyncTask();
				asyncTask.execute();
			} else {
				try {
					String url = GameURL.URL
							+ "interfaceapi/know/knowquestion!save.action?"
							+ "token="
							+ GameURL.Token(AskingQuestionsActivity.this)
							+ "&text="
							+ URLEncoder.encode(ed_question_text.getText()
									.toString(), "UTF-8")
							+ "&additionaltext="
							+ URLEncoder.encode(ed_additional_text.getText()
									.toString(), "UTF-8") + "&knlId="
							+ rank.getId() + "&rewardpoints="
							+ tv_dialog_score.getText().toString();
					MyLog.e("zh", url);
					Comm c = new Comm(AskingQuestionsActivity.this);
					c.setOnDownloadListener(this);
					c.load(AskingQuestions, url, "", "true", false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		// Data lists are static and outlive this activity, so cancelling releases the bitmaps and
		// empties both lists before finishing. Back key and the title-bar back do the same.
		case R.id.bt_canel:
			System.gc();
			System.runFinalization();
			for (Bitmap mBitmap : Data.lt) {
				AbImageUtil.releaseBitmap(mBitmap);
			}
			Data.ltstr.clear();
			Data.lt.clear();
			finish();
			break;
		case R.id.iv_picture:
			// At most 9 images may be attached. The picker is told how many slots remain, so with
			// 3 attached it receives ImageSize 6.
			if (Data.ltstr.size() < 9) {
				Intent pickintent = new Intent(AskingQuestionsActivity.this,
						ImageDirActivity.class);
				GameURL.Title = "相册";
				pickintent.putExtra("ImageSize", 9 - Data.lt.size());
				startActivityForResult(pickintent, 1);
			} else {
				Toast.makeText(AskingQuestionsActivity.this, "一次只能选择9张图片！",
						2000).show();
			}
			break;
		case R.id.iv_camera:
			if (Data.ltstr.size() < 9) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(AskingQuestionsActivity.this, "一次只能选择9张图片！",
						2000).show();
			}
			break;
		case R.id.ll_classify:
			GameURL.Title = "选择分类";
			GameURL.BackName = "提问";
			Intent intent = new Intent(AskingQuestionsActivity.this,
					AskingClassifyActivity.class);
			startActivityForResult(intent, ASKING_CLASSIFY_WITH_DATA);
			break;
		case R.id.tv_score:
			tv_dialog_score.setText(String.valueOf(0));
			dialog.show();
			break;
		// Digit keys build the reward as text. A leading "0" is replaced, not extended, so "0" and
		// then 5 gives "5", not "05".
		case R.id.bt_num_1:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_1.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_1.getText().toString());
			}

			break;
		case R.id.bt_num_2:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_2.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_2.getText().toString());
			}
			break;
		case R.id.bt_num_3:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_3.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_3.getText().toString());
			}
			break;
		case R.id.bt_num_4:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_4.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_4.getText().toString());
			}
			break;
		case R.id.bt_num_5:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_5.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_5.getText().toString());
			}
			break;
		case R.id.bt_num_6:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_6.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_6.getText().toString());
			}
			break;
		case R.id.bt_num_7:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_7.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_7.getText().toString());
			}
			break;
		case R.id.bt_num_8:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_8.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_8.getText().toString());
			}
			break;
		case R.id.bt_num_9:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) == 0) {
				tv_dialog_score.setText(bt_num_9.getText().toString());
			} else {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_9.getText().toString());
			}
			break;
		// Zero is appended only when the first digit is non-zero, so the value never gains a
		// leading zero. For example, "5" and then 0 gives "50", while "0" and then 0 stays "0".
		case R.id.bt_num_0:
			if (Integer.parseInt((String) tv_dialog_score.getText().toString()
					.subSequence(0, 1)) != 0) {
				tv_dialog_score.setText(tv_dialog_score.getText().toString()
						+ bt_num_0.getText().toString());
			}
			break;
		case R.id.bt_dialog_cancel:
			tv_dialog_score.setText(String.valueOf(0));
			dialog.dismiss();
			break;
		case R.id.bt_dialog_submit:
			// Only this button copies the keypad value to tv_score. The submit request still reads
			// tv_dialog_score directly.
			tv_score.setText(tv_dialog_score.getText());
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Bitmap bitmap = null;
			switch (requestCode) {
			// Request 1 is the album picker and request 0 is the camera. Both share this branch.
			// When the picker returned a batch in Data.photoList, each bitmap is saved and added
			// at once, and the cropper is skipped.
			case 0:
			case 1:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					if (resultCode == Activity.RESULT_OK
							&& Data.photoList.size() > 0) {
						for (int i = 0; i < Data.photoList.size(); i++) {
							bitmap = Data.photoList.get(i);
							// Each image is saved under a name built from the current time. The
							// same name goes into Data.ltstr and the bitmap into Data.lt, which
							// keeps the two lists aligned.
							String date = AbDateUtil.getStringByFormat(
									new Date(), "yyyyMMddHHmmSS");
							saveFile(bitmap, date + ".jpg");
							Data.ltstr.add(date + ".jpg");
							Data.lt.add(bitmap);
						}
						Data.photoList.clear();
						gv_pic.setAdapter(new MyGridView(
								AskingQuestionsActivity.this, Data.lt));
						break;
					}
					if (data != null) {
						// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
						if (data.getData() == null) {
							Bundle extras = data.getExtras();
							if (extras != null) {
								bitmap = extras.get("data") != null ? (Bitmap) extras
										.get("data") : null;
								if (bitmap != null) {
									bitmap = AbImageUtil.scaleImg(bitmap,
											AbImageUtil.width,
											AbImageUtil.height);
								}
							}
						} else {
							String str = getPath(data.getData());
							File file = new File(str);
							if (file != null) {
								bitmap = AbImageUtil.scaleImg(file,
										AbImageUtil.width, AbImageUtil.height);
							}
						}
						// The bitmap is handed to CropperActivity through the static
						// Data.croppedImage rather than the Intent. The cropped result comes back
						// under request 500.
						if (bitmap != null) {
							Data.croppedImage = bitmap;
							Intent cropperIntent = new Intent(
									this,
									com.lanmevel.sunmobile.community.CropperActivity.class);
							startActivityForResult(cropperIntent, 500);
						}
					}
				}
				break;
			// The cropped image is saved and appended to both lists in the same order as the batch
			// path above.
			case 500:
				// 剪切后的图片
				if (Data.croppedImage != null) {
					bitmap = Data.croppedImage;
					// 保存图片
					String date = AbDateUtil.getStringByFormat(new Date(),
							"yyyyMMddHHmmSS");
					saveFile(bitmap, date + ".jpg");
					Data.ltstr.add(date + ".jpg");
					Data.lt.add(bitmap);
					gv_pic.setAdapter(new MyGridView(
							AskingQuestionsActivity.this, Data.lt));
				}
				break;
			case ASKING_CLASSIFY_WITH_DATA:
				// The category picker returns the chosen Rank under "sel". Submitting is refused
				// while rank is null.
				rank = (Rank) data.getSerializableExtra("sel");
				if (rank != null) {
					tv_classify.setText(rank.getName());
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	public String getPath(Uri uri) {
		String needPath = "";

		String scheme = uri.getScheme();
		if ("content".equalsIgnoreCase(scheme)) {
			try {
				String[] prj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, prj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				needPath = cursor.getString(column_index);

			} catch (Exception e) {
			}

		} else if ("file".equalsIgnoreCase(scheme)) {
			needPath = uri.getPath();
		}
		return needPath;
	}

	// 存储图片
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// mkdir creates only the last directory level, so the parent of ALBUM_PATH must already
		// exist.
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));

		// The bitmap is written as JPEG at quality 80.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

		bos.flush();
		bos.close();
	}

	@Override
	public void onFinish(String id) {
		try {
			String str = Comm.getJSONObject(id, AskingQuestionsActivity.this);
			JSONObject mObject = new JSONObject(str);
			int code = mObject.getInt("code");
			// A code of 0 means success. The id tells which request finished. A successful
			// question post returns result 100 to the caller and closes the screen.
			if (code == 0) {
				if (AskingQuestions.equals(id)) {
					String codeDesc = mObject.getString("codeDesc");
					Toast.makeText(AskingQuestionsActivity.this, codeDesc, 2000)
							.show();
					setResult(100);
					finish();
				} else if (GET_DATA.equals(id)) {
					// The remaining points come from totalIntegral.creditPoint and are kept in the
					// static creditPoint used by the submit check.
					creditPoint = mObject.getJSONObject("totalIntegral")
							.getInt("creditPoint");
					tv_remain_score.setText(getResources().getString(
							R.string.askingquestions_remain, creditPoint));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int error) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String data) {

	}

	private class AskingQuestionAsyncTask extends
			AsyncTask<String, String, String> {
		private boolean isSuccess = false;

		@Override
		protected String doInBackground(String... params) {
			int i = 0;
			try {
				String url = GameURL.URL
						+ "interfaceapi/know/knowquestion!save.action?";
				// The array is sized from Data.lt but filled from Data.ltstr, so both lists must
				// stay the same length and in the same order.
				FormFile[] formfileArr = new FormFile[Data.lt.size()];
				for (i = 0; i < formfileArr.length; i++) {
					// ALBUM_PATH is joined to the name without a separator, so it must already end
					// with one. The same holds in saveFile and in the clean-up loops.
					File file = new File(ALBUM_PATH + Data.ltstr.get(i));
					file.exists();
					FormFile formfile = new FormFile(file.getName(), file,
							"fileImg", "multipart/form-data");
					formfileArr[i] = formfile;
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("token", GameURL.Token(AskingQuestionsActivity.this));
				map.put("text", ed_question_text.getText().toString());
				map.put("additionaltext", ed_additional_text.getText()
						.toString());
				map.put("knlId", String.valueOf(rank.getId()));
				map.put("rewardpoints", URLEncoder.encode(tv_dialog_score.getText()
						.toString(), "UTF-8"));
				HttpFilePost hf = new HttpFilePost();
				HttpFilePost.setHttFileUploadUrl(url);
				hf.post(url, map, formfileArr);
				isSuccess = true;

			} catch (Exception e) {
				e.printStackTrace();
				// On failure the saved JPEGs are deleted here; onPostExecute then clears both shared
				// lists on the UI thread, so the picked images are gone even though the screen stays
				// open.
				try {
					for (i = 0; i < Data.ltstr.size(); i++) {
						File s = new File(ALBUM_PATH + Data.ltstr.get(i));
						s.delete();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
				System.gc();
				System.runFinalization();
				isSuccess = false;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(String... paramVarArgs) {
			super.onProgressUpdate(paramVarArgs);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog("",
					AskingQuestionsActivity.this, R.style.CustomProgressDialog,
					null);
			progressDialog.setCanceledOnTouchOutside(false);
			if (progressDialog != null) {
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				try {
					// The temporary JPEGs are removed after both success and failure, once the
					// post has returned.
					for (int i = 0; i < Data.ltstr.size(); i++) {
						File s = new File(ALBUM_PATH + Data.ltstr.get(i));
						s.delete();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// On success the shared lists are released and cleared before result 100 is
				// returned, matching the plain-text path in onFinish.
				if (isSuccess) {
					Toast.makeText(AskingQuestionsActivity.this, "操作成功！", 2000)
							.show();
					System.gc();
					System.runFinalization();
					for (Bitmap mBitmap : Data.lt) {
						AbImageUtil.releaseBitmap(mBitmap);
					}
					Data.lt.clear();
					Data.ltstr.clear();
					setResult(100);
					finish();
				} else {
					Toast.makeText(AskingQuestionsActivity.this, "操作失败！", 2000)
							.show();
					for (Bitmap mBitmap : Data.lt) {
						AbImageUtil.releaseBitmap(mBitmap);
					}
					Data.ltstr.clear();
					Data.lt.clear();
					gv_pic.setAdapter(new MyGridView(
							AskingQuestionsActivity.this, Data.lt));
				}
			}
			super.onPostExecute(result);
		}
	}

	public class MaxLengthWatcher implements TextWatcher {
		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// When the length passes maxLen, the text is cut to maxLen and the cursor is restored,
			// clamped to the new end. setText fires this callback again, but the length then
			// equals maxLen, so it does not repeat.
			Editable editable = editText.getText();
			int len = editable.length();
			if (len > maxLen) {
				Toast.makeText(getApplicationContext(), "问题长度不能超过50个字符",
						2000).show();
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);

			}
		}
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.gc();
				System.runFinalization();
				for (Bitmap mBitmap : Data.lt) {
					AbImageUtil.releaseBitmap(mBitmap);
				}
				Data.ltstr.clear();
				Data.lt.clear();
				finish();
			}
		});

	}
	
	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable,
			TextView tv_remian) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The lists are cleared here, and the super call then lets the default back handling
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.gc();
			System.runFinalization();
			for (Bitmap mBitmap : Data.lt) {
				AbImageUtil.releaseBitmap(mBitmap);
			}
			Data.ltstr.clear();
			Data.lt.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
