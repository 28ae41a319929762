package com.lanmevel.sunmobile.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpClient;
import com.lanmevel.sunmobile.util.AbDateUtil;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.MyProgressDialog;
import com.lanmevel.sunmobile.community.CropperActivity;
import com.lanmevel.sunmobile.community.FormFile;
import com.lanmevel.sunmobile.community.HttpFilePost;
import com.lanmevel.sunmobile.community.ImageViewParticulars;
import com.lanmevel.sunmobile.community.adapter.MyGridView;
import com.lanmevel.sunmobile.phone.ImageDirActivity;
import com.lanmevel.sunmobile.util.AbImageUtil;
import com.lanmevel.sunmobile.util.AudioRecorder;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.ViewUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ClassName: WorksUploadAcitivity<br/>
 * Description: 作品上传<br/>
 */
public class WorksUploadAcitivity extends FragmentActivity implements
		HandMessageFunction.MyFunctionListener, Comm.OnDownloadListener {
	private Activity activity;
	private AbHttpClient abHttpClient;
	private String Url = "";
	private String UID = "";// 用户ID
	private EditText et_title, et_content;// 标题&追加
	private MyGridView aGridView;
	private boolean isbool;
	public static final int REQUEST_TYPE_PICTURE = 1;
	private TextView tv_contentSum, tv_titleSum, tv_Audio;// 输入提示
	private ImageView iv_picture, iv_camera, img_Horn;// 本地&拍照
	private Button tv_RecordAudio;// 录音上传
	private Intent intent;
	/*********** 声音参数 ***********/
	private int recordState = 0;// 录音的状态 0:未开始录音 1:录音中
	private float recodeTime = 0.0f; // 录音的时长
	private double voiceValue = 0.0; // 麦克风获取的音量值
	private boolean moveState = false;// 手指滑动的状态
	private TextView tv_toast;// 弹出框提示
	private ImageView iv_play, popimg;// 声音波浪图
	private LayoutInflater layoutInflater; // 视图容器
	private boolean playState = false;// 播放状态 true:正在播放 false:没有播放
	private boolean isOwnVol = false;// 判断音频文件是自己的还是别人发送的 true:自己 false:别人
	private PopupWindow mPopupWindow;
	private View view;
	private Thread mRecordThread;
	private String lastPlayPath;// 上一次播放的地址，控制用户连续点击同一个录音文件
	private LinearLayout ll_layout1;// 主体xml
	private AudioRecorder mAudioRecorder;// 声音
	public static final int VOICE_STATE = 5;// 语音初始状态
	public static final int VOICE_STOP = 4;// 语音停止
	public static final int VOICE_PLAY = 6;// 语音播放
	private MediaPlayer mMediaPlayer; // 播放声音
	private MyProgressDialog progressDialog = null; // 弹出框
	private FormFile[] formfileArr;
	/*********** 声音参数 END ***********/
	private Timer timer;
	private TimerTask timerTask;
	private String typeCode = "";// 任务类型
	private String AudioPath = "";// 语音地址
	private String type;// 点击事件时如是录音类型为A
	private GridView gv_pic;// 上传图片显示
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case VOICE_STATE:
					updateDisplay();
					break;
				// A message with obj set comes from a take that is kept. It turns on the playback
				// horn, sets isbool, which blocks adding pictures, and makes the work an AUDIO one.
				case VOICE_STOP:
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						updateVoiceView(0);
					}
					tv_RecordAudio.setText("按住 说话");
					if (msg.obj != null) {
						String path = (String) msg.obj;
						sendChatMessage(path, "voice");
						img_Horn.setVisibility(View.VISIBLE);
						isbool = true;
						AudioPath = mAudioRecorder.getPath();
						type = "A";
						typeCode = "AUDIO";// 语音文件
					}
					break;
				case VOICE_PLAY:

					break;
				}
			}
		}
	};

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_works_upload);
		super.onCreate(savedInstanceState);
		activity = this;
		String[] use = GameURL.UserLog(activity);
		UID = use[0];
		layoutInflater = layoutInflater.from(this);
		findById();
		GameURL.SetTopTitleAndBackName(this, R.id.askquestions_relat,
				"askquestions_relat1");
		abHttpClient = new AbHttpClient(this.getApplicationContext());
		// This stays false until a recording is kept, and that then blocks picking pictures.
		isbool = false;// 是否选择了图片或录音 选择了就不能在选录音和图片
	}

	protected void sendChatMessage(String path, String xmppmsgVol) {

	}

	/**
	 * 根据ID找到对应的控件
	 */
	private void findById() {
		tv_Audio = (TextView) findViewById(R.id.tv_Audio);
		ll_layout1 = (LinearLayout) findViewById(R.id.ll_layout1);
		img_Horn = (ImageView) findViewById(R.id.img_Horn);// 录音播放
		tv_toast = (TextView) findViewById(R.id.tv_toast);// 弹出框提示
		tv_RecordAudio = (Button) findViewById(R.id.tv_RecordAudio);// 播放按钮
		iv_play = (ImageView) findViewById(R.id.iv_play);// 声音
		popimg = (ImageView) findViewById(R.id.popimg);// 声音波浪图
		iv_picture = (ImageView) findViewById(R.id.iv_picture);// 本地
		iv_camera = (ImageView) findViewById(R.id.iv_camera);// 拍照
		tv_titleSum = (TextView) findViewById(R.id.tv_titleSum);// 标题提示

		et_title = (EditText) findViewById(R.id.ed_question_text);// 标题
		et_content = (EditText) findViewById(R.id.ed_additional_text);// 追加内容

		gv_pic = (GridView) findViewById(R.id.gv_pic);// 上传图片显示
		tv_contentSum = (TextView) findViewById(R.id.tv_contentSum);// 追加提示
		SetValue();
		initPopuptWindow();
	}

	private void SetValue() {// 控件赋值
		iv_picture.setOnClickListener(onClickListener);// 本地
		iv_camera.setOnClickListener(onClickListener);// 拍照
		img_Horn.setOnClickListener(onClickListener);// 播放录音
		tv_Audio.setOnClickListener(onClickListener);// 本地音频

		et_title.addTextChangedListener(tw);
		et_content.addTextChangedListener(tw1);
		gv_pic.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Data.CPOSTTION = position;
				GameURL.BackName = "返回";
				Intent intent = new Intent(activity, ImageViewParticulars.class);
				intent.putExtra("index", position + "");
				startActivityForResult(intent, 11);
			}
		});
		if (Data.lt.size() > 0) {
			gv_pic.setAdapter(new MyGridView(this, Data.lt));
		} else {
			OnTouchListener(true);
		}

	}

	/**
	 * 语音监听
	 */
	private void OnTouchListener(boolean isture) {
		if (!isture) {
			tv_RecordAudio.setOnTouchListener(null);
			tv_RecordAudio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(activity, "图片或音频只能上传一个!", 2000).show();
				}
			});
		} else {
			tv_RecordAudio.setOnTouchListener(new OnTouchListener() {
				float downY;// 按下时在y轴上的位置

				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:// 按下
							// A second press is ignored while recordState is 1, so only one
							// recorder runs at a time.
							if (recordState != 1) {
								downY = event.getY();
								mPopupWindow.showAtLocation(ll_layout1, Gravity.CENTER,
										0, 0);
								updateVoiceView(0);
								startRecorder();
							}
							break;

						// Moving more than 50 px above the press point switches to the cancel
						// state. Releasing there discards the take.
						case MotionEvent.ACTION_MOVE:// 移动
							float moveY = event.getY();
							if (moveY - downY > -50) {
								moveState = false;
								updateVoiceView(0);
							} else if (moveY - downY < -50) {
								moveState = true;
								updateVoiceView(1);
							}
							break;

						case MotionEvent.ACTION_CANCEL: // 控件的自身或其子孙离开
						case MotionEvent.ACTION_UP:// 放开

							stopRecorder();// 停止录制
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false leaves the event to the button as well, so its normal
					// pressed handling still runs.
					return false;
				}
			});

		}

	}

	@Override
	public void onFinish(String url) {

	}

	// 异步下载:下载进度
	@Override
	public void onProgress(int current, int count) {

	}

	// 异步下载:下载失败
	@Override
	public void onError(String arg0, int arg1) {

	}

	// 异步下载:下载取消
	@Override
	public void onCancel(String arg0) {

	}

	// 异步下载:缓存读取
	@Override
	public void onReadCache(String arg0, String arg1) {

	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				stopVoice();
			}
		});

	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
		wushujurelat.setVisibility(View.VISIBLE);
		tv_fuzu.setVisibility(View.VISIBLE);
		tv_fuzu.setText("上传");
		tv_fuzu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_title.getText().toString() == null
						|| "".equals(et_title.getText().toString().trim())) {
					Toast.makeText(activity, "请输入标题！", 2000).show();
				} else {
					AskingQuestionAsyncTask asyncTask = new AskingQuestionAsyncTask();
					asyncTask.execute();
					stopVoice();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		if (gv_pic != null) {
			gv_pic.setAdapter(new MyGridView(this, Data.lt));
		}
		super.onResume();
	}

	private String ALBUM_PATH = Data.mWorkDir;

	// 将Bitmap保存成Jpeg文件
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	// 上传作品
	private class AskingQuestionAsyncTask extends AsyncTask<String, String, String> {

		private boolean isSuccess = false;

		/**
		 * typeCode decides the file parts. "IMAGE" sends one part per entry in Data.lt, named from
		 * Data.ltstr at the same index, so both lists must stay the same length and order. "AUDIO"
		 * sends the file at AudioPath (the recording or the picked local audio). Any other value sends
		 * only the form fields.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String url = GameURL.URL
						+ "interfaceapi/actdetail/deatil!uploadManager.action?";
				if (typeCode.equals("IMAGE")) {
					formfileArr = new FormFile[Data.lt.size()];
					for (int i = 0; i < formfileArr.length; i++) {
						File imageFile = new File(ALBUM_PATH
								+ Data.ltstr.get(i));
						if (imageFile.exists()) {

						}
						FormFile formfile = new FormFile(imageFile.getName(),
								imageFile, "fileImg", "multipart/form-data");
						formfileArr[i] = formfile;
					}
				} else if (typeCode.equals("AUDIO")) {
					formfileArr = new FormFile[1];
					File imageFile = new File(AudioPath);
					FormFile Audiofile = new FormFile(imageFile.getName(),
							imageFile, "fileVideo", "multipart/form-data");
					formfileArr[0] = Audiofile;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("token", GameURL.Token(WorksUploadAcitivity.this));// token
				map.put("user_id", GameURL.UserLog(WorksUploadAcitivity.this)[0]);// 成员ID
				map.put("title", et_title.getText().toString().trim());// 标题
				map.put("description", et_content.getText().toString().trim());// 内容
				map.put("typeCode", typeCode);// 分类
				map.put("activityId", Data.PROJECTID + "");// ActivityId
				HttpFilePost hf = new HttpFilePost();
				hf.setHttFileUploadUrl(url);
				try {
					if (formfileArr != null)
						hf.post(url, map, formfileArr);
					else
						hf.post(url, map);

					isSuccess = true;
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					// 把已生成的图片文件删除
					try {
						for (int i = 0; i < Data.ltstr.size(); i++) {
							File temp = new File(ALBUM_PATH + Data.ltstr.get(i));
							temp.delete();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					System.gc();
					System.runFinalization();
					isSuccess = false;
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 把已生成的图片文件删除
				try {
					for (int i = 0; i < Data.ltstr.size(); i++) {
						File temp = new File(ALBUM_PATH + Data.ltstr.get(i));
						temp.delete();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				System.gc();
				System.runFinalization();
				isSuccess = false;
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyProgressDialog("", activity,
					R.style.CustomProgressDialog, null);
			progressDialog
					.setCanceledOnTouchOutside(false);/* 点击空白区域弹出层不消失 */

			if (progressDialog != null) {
				progressDialog.show();
			}
			super.onPreExecute();
		}

		/**
		 * The temporary JPEGs are deleted after every attempt, whether it succeeded or not. The
		 * local copies are only needed for the upload.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// 把已生成的图片文件删除
				try {
					for (int i = 0; i < Data.ltstr.size(); i++) {
						File temp = new File(ALBUM_PATH + Data.ltstr.get(i));
						temp.delete();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				if (isSuccess) {// 上传成功
					Toast.makeText(activity, "上传成功！", 2000).show();
					System.gc();
					System.runFinalization();
					for (Bitmap bitmap2 : Data.lt) {
						AbImageUtil.releaseBitmap(bitmap2);
					}
					// Result code 100 tells the caller that a work was uploaded. The shared lists
					// are cleared so the next screen starts empty.
					setResult(100);
					Data.lt.clear();
					Data.ltstr.clear();
					finish();
					Intent intent = new Intent(activity, WorksShowActivity.class);
					GameURL.Title = "作品展示";
					GameURL.BackName = "活动详情";
					startActivity(intent);
				} else {// 上传失败
					Toast.makeText(activity, "上传失败！", 2000).show();
					// The temporary JPEGs are gone, so the picked pictures are released and cleared
					// here on the UI thread and the grid is shown empty.
					for (Bitmap bitmap2 : Data.lt) {
						AbImageUtil.releaseBitmap(bitmap2);
					}
					Data.ltstr.clear();
					Data.lt.clear();
					gv_pic.setAdapter(new MyGridView(activity, Data.lt));
				}
			}

			super.onPostExecute(result);

		}
	}

	// 获取输入的字数
	TextWatcher tw = new TextWatcher() {
		private CharSequence temp; // 监听前的文本
		private int StatrEnit;
		private int EntEnit;// 监听改变显示的字符

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// The title is limited to 30 weighted units from calculateLength. Each pass deletes the
		// character just before the cursor until the text fits, then moves the cursor back by one.
		@Override
		public void afterTextChanged(Editable s) {
			StatrEnit = et_title.getSelectionStart();
			EntEnit = et_title.getSelectionEnd();
			// The watcher is detached while the text is trimmed and set, because setText would
			// call afterTextChanged again. It is re-attached before the counter is updated.
			et_title.removeTextChangedListener(tw);
			while (calculateLength(s.toString()) > 30) {
				s.delete(StatrEnit - 1, EntEnit);
				StatrEnit--;
				EntEnit--;
			}
			et_title.setText(s);
			et_title.setSelection(StatrEnit);
			et_title.addTextChangedListener(tw);
			// The counter shows how many units are left, so it reads 0 when the title is full.
			tv_titleSum.setText(String.valueOf(30 - getInputCount()));
		}

	};
	// 获取输入的字数
	TextWatcher tw1 = new TextWatcher() {

		private CharSequence temp; // 监听前的文本

		private boolean isbool;

		private int StatrEnit;
		private int EntEnit;// 监听改变显示的字符

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// This works like the title watcher, with a limit of 500 units for the extra content.
		@Override
		public void afterTextChanged(Editable s) {
			StatrEnit = et_content.getSelectionStart();
			EntEnit = et_content.getSelectionEnd();
			et_content.removeTextChangedListener(tw1);
			while (calculateLength(s.toString()) > 500) {
				s.delete(StatrEnit - 1, EntEnit);
				StatrEnit--;
				EntEnit--;
			}
			et_content.setText(s);
			et_content.setSelection(StatrEnit);
			et_content.addTextChangedListener(tw1);
			tv_contentSum.setText(String.valueOf(500 - getInputCount1()));
		}

	};

	/**
	 * @param uri
	 * @return get the file's absolute path
	 */
	@SuppressLint("NewApi")
	public String getPath(Uri uri) {
		String string = "";
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			try {
				// 其中_data就是数据库可以获取的到路径。
				String[] projection = { "_data" };
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				int index = cursor.getColumnIndexOrThrow("_data");

				cursor.moveToFirst();
				string = cursor.getString(index);// 获取到路径
			} catch (Exception e) {
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			string = uri.getPath();

		}
		return string;
	}

	private long getInputCount() {

		return calculateLength(et_title.getText().toString()); // 得到当前输入的字数

	}

	private long getInputCount1() {

		return calculateLength(et_content.getText().toString()); // 得到当前输入的字数

	}

	/**
	 * Weighted length: a character from 1 to 126 counts 0.5, any other character counts 1, and the
	 * sum is rounded half up. For example "ab中" gives 0.5 + 0.5 + 1 = 2, and a lone "a" gives 0.5,
	 * which rounds to 1.
	 */
	private long calculateLength(CharSequence c) {

		double len = 0;

		for (int i = 0; i < c.length(); i++) {

			int tmp = (int) c.charAt(i);

			if (tmp > 0 && tmp < 127) {

				len += 0.5; // 一个英文长度为0.5

			} else {

				len++; // 一个中文加汉字为1

			}

		}

		return Math.round(len);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap photoBmp = null;
		try {
			/*
			 * 拍照或相册
			 */
			if (requestCode == 0 || requestCode == 1) {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
					// Each file is named from the current time. Two pictures saved within the same
					// time value get the same name, and the second file overwrites the first.
					if (resultCode == RESULT_OK && Data.photoList.size() > 0) {
						for (int i = 0; i < Data.photoList.size(); i++) {
							final Bitmap bmt = Data.photoList.get(i);
							String str = AbDateUtil.getStringByFormat(
									new Date(), "yyyyMMddHHmmSS");
							saveFile(bmt, str + ".jpg");
							photoBmp = bmt;
							Data.ltstr.add(str + ".jpg");
							Data.lt.add(bmt);
						}
						Data.photoList.clear();
						gv_pic.setAdapter(new MyGridView(this, Data.lt));
						OnTouchListener(false);
					} else if (data != null) {
						if (data.getData() != null) {
							String path = getPath(data.getData());
							File file = new File(path);
							if (file != null) {
								photoBmp = AbImageUtil.scaleImg(file,
										AbImageUtil.width, AbImageUtil.height);
							}
						} else {
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								photoBmp = (Bitmap) bundle.get("data");
								if (photoBmp != null) {
									photoBmp = AbImageUtil.scaleImg(photoBmp,
											AbImageUtil.width,
											AbImageUtil.height);
								}
							}
							OnTouchListener(false);
						}
						if (photoBmp != null) {
							Data.croppedImage = photoBmp;
							Intent intent = new Intent(this,
									CropperActivity.class);
							startActivityForResult(intent, 500);
						}
					}
				} else {
					// Without mounted external storage nothing is saved, and typeCode is left
					// unchanged.
					return;
				}
				typeCode = "IMAGE";// 相片
			} else if (requestCode == 500) {
				if (Data.croppedImage != null) {
					photoBmp = Data.croppedImage;
					String str = AbDateUtil.getStringByFormat(new Date(),
							"yyyyMMddHHmmSS");
					saveFile(photoBmp, str + ".jpg");
					Data.ltstr.add(str + ".jpg");
					Data.lt.add(photoBmp);
					gv_pic.setAdapter(new MyGridView(this, Data.lt));
					typeCode = "IMAGE";// 相片
					OnTouchListener(false);
				}

			} else if (requestCode == 1500) {
				// 选了本地音频: 作品为音频, 不能再选图片
				if (resultCode == RESULT_OK) {
					AudioPath = getPath(Uri.withAppendedPath(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + Data.VOICEID));
					type = "L";
					typeCode = "AUDIO";
					img_Horn.setVisibility(View.VISIBLE);
					isbool = true;
					OnTouchListener(false);
				}
			} else if (requestCode == 11 || data != null) {
				if (Data.lt.size() > 0) {
					gv_pic.setAdapter(new MyGridView(this, Data.lt));
				} else {
					OnTouchListener(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 初始化 PopuptWindow
	 */
	private void initPopuptWindow() {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.voicerecording_pop, null);
			iv_play = (ImageView) view.findViewById(R.id.iv_play);
			popimg = (ImageView) view.findViewById(R.id.popimg);
			popimg.setImageResource(R.drawable.voice_play1);
			tv_toast = (TextView) view.findViewById(R.id.tv_toast);
			if (mPopupWindow == null) {
				mPopupWindow = new PopupWindow(view,
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
						true);
			}
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
		}
	}

	/*
	 * 录音Pop显示动画
	 */
	private void updateVoiceView(int flag) {
		switch (flag) {
		case 0:
			tv_RecordAudio.setText("松开 结束");
			tv_toast.setText("手指上滑，取消发送");
			tv_toast.setBackgroundResource(0);
			iv_play.setImageResource(0);
			iv_play.setImageResource(R.drawable.voice_play);
			break;
		case 1:
			tv_toast.setText("松开手指，取消发送");
			tv_toast.setBackgroundResource(R.color.color_9c3c39);
			iv_play.setImageResource(0);
			iv_play.setImageResource(R.drawable.voice_cancel);
			break;
		case 2:
			tv_toast.setText("说话时间太短");
			tv_toast.setBackgroundResource(0);
			iv_play.setImageResource(0);
			iv_play.setImageResource(R.drawable.voice_toast);
			break;
		default:
			break;
		}
	}

	private void updateDisplay() {
		MyLog.e("zh", "获取声音的值：" + voiceValue);
		if (voiceValue < 1000) {
			popimg.setImageResource(R.drawable.voice_play1);
		} else if (voiceValue > 1000 && voiceValue < 5000) {
			popimg.setImageResource(R.drawable.voice_play2);
		} else if (voiceValue > 5000 && voiceValue < 9000) {
			popimg.setImageResource(R.drawable.voice_play3);
		} else if (voiceValue > 9000) {
			popimg.setImageResource(R.drawable.voice_play4);
		}
	}

	/*
	 * 开始录音
	 */
	private void startRecorder() throws IOException {
		stopVoice();
		mAudioRecorder = new AudioRecorder(String.valueOf(new Date().getTime()));

		recordState = 1;
		mAudioRecorder.start();
		recordTimethread();

	}

	/*
	 * 结束录音
	 */
	private void stopRecorder() throws Exception {
		// 松开结束,停止录制
		if (recordState == 1) {
			recordState = 0;
			try {
				mAudioRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Interrupting the thread wakes it from sleep. The loop then ends because recordState
			// is already 0.
			mRecordThread.interrupt();// 告之音量 应该为0
			voiceValue = 0.0;
			if (moveState != true) {
				// A short take shows "说话时间太短" for 500 ms. The timer then sends VOICE_STOP, which
				// closes the popup.
				if (recodeTime < 2.0f) {
					updateVoiceView(2);
					timer = new Timer();
					timerTask = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(VOICE_STOP);
						}
					};
					timer.schedule(timerTask, 500);
				} else {
					// The path is put at the front of the queue, so it is handled before any
					// pending VOICE_STATE updates from the timing thread.
					Message message = new Message();
					message.what = VOICE_STOP;
					message.obj = mAudioRecorder.getPath();
					handler.sendMessageAtFrontOfQueue(message);
				}
			} else {
				handler.sendEmptyMessage(VOICE_STOP);
			}
			moveState = false;
		}
	}

	/*
	 * 录音计时线程
	 */
	private void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	/*
	 * 录音计时线程
	 */
	private Runnable recordThread = new Runnable() {
		// This polls every 150 ms while recordState is 1 and adds 0.15 s to recodeTime each time.
		// Past 120 s it stops the recording itself. The time is reset to 0 at the start of each
		// run, so the length check in stopRecorder sees only the current take.
		@Override
		public void run() {
			recodeTime = 0.0f;
			while (recordState == 1) {
				try {
					Thread.sleep(150);// 每0.15秒更新一次音量
					recodeTime += 0.15;
					voiceValue = mAudioRecorder.getAmplitude();
					handler.sendEmptyMessage(VOICE_STATE);
					if (recodeTime > 120.0f) {// 超过最长录音时间自动结束
						stopRecorder();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/*
	 * 点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_Horn:
				if (type.equals("A")) {
					playVoice(img_Horn, mAudioRecorder.getPath());// 播放录音
				} else {
					// 如果是本地文件
					playLocalVoice(img_Horn);
				}
				break;
			case R.id.iv_picture:
				// isbool is set only by a kept recording. Once audio exists, both picture buttons
				// are disabled.
				if (isbool) {
					iv_picture.setClickable(false);
					iv_camera.setClickable(false);
					Toast.makeText(activity, "图片或音频只能上传一个!", 2000).show();
				} else {
					// At most 9 pictures are allowed. The album screen is told how many slots
					// remain.
					if (Data.ltstr.size() < 9) {// 最多9张图
						Intent pickintent = new Intent(activity, ImageDirActivity.class);
						GameURL.Title = "相册";
						pickintent.putExtra("ImageSize", 9 - Data.lt.size());
						startActivityForResult(pickintent, REQUEST_TYPE_PICTURE);
					} else {
						Toast.makeText(activity, "一次只能选择9张图片！", 2000).show();
					}
				}
				break;
			case R.id.iv_camera:// 拍照
				if (isbool) {
					iv_picture.setClickable(false);
					iv_camera.setClickable(false);
					Toast.makeText(activity, "图片或音频只能上传一个!", 2000).show();
				} else {
					if (Data.ltstr.size() < 9) {// 最多9张图
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);// 照相的意图
						startActivityForResult(intent, 0);// 开启照相activity,并返回结果
					} else {
						Toast.makeText(activity, "一次只能选择9张图片！", 2000).show();
					}
				}
				break;
			case R.id.tv_Audio:
				// 进入手机本地音频
				intent = new Intent(activity, MusicListActivity.class);
				GameURL.Title = "本地音频";
				GameURL.BackName = "添加作品";
				WorksUploadAcitivity.this.startActivityForResult(intent,
						1500);

				break;
			}
		}
	};

	/******************************************************************
	 * 播放声音开始
	 *************************************************************************/
	/*
	 * 播放声音
	 */
	private void playVoice(ImageView imageView, String path) {
		try {
			if (imageView != null) {
				imageView.setImageResource(0);
				if (isOwnVol)
					imageView.setImageResource(R.anim.conversation_voiceout_anim);
				else {
					imageView.setImageResource(R.anim.conversation_voicein_anim);
				}
				ViewUtils.startImageViewAnimationSrc(imageView);
			}
			MyLog.e("zh", " playState = " + playState);

			if (!playState) {
				lastPlayPath = path;
				startVoice(path);
			} else {
				stopVoice();
				if (!lastPlayPath.equals(path)) {
					startVoice(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 停止语音
	 */
	private void stopVoice() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();// 停止
			playState = false;
		} else {
			playState = false;
		}
		if (img_Horn != null) {
			ViewUtils.stopImageViewAnimationSrc(img_Horn);
			img_Horn.setImageResource(0);
			if (isOwnVol) {
				img_Horn.setImageResource(R.drawable.voice_out);
			} else {
				img_Horn.setImageResource(R.drawable.voice_in);
			}
			img_Horn.setImageResource(R.drawable.tips1);
		}
	}

	/*
	 * 开始播发声音
	 */
	private void startVoice(String path) throws Exception {
		MyLog.e("zh", " playState = " + playState + " path = " + path);
		playState = true;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			// Only this listener releases the player and sets it to null. The next start creates a
			// new one.
			@Override
			public void onCompletion(MediaPlayer mp) {
				MyLog.e("zh", " mMediaPlayer = stop");
				if (playState) {
					mMediaPlayer.release();
					mMediaPlayer = null;
					playState = false;
					if (img_Horn != null) {
						ViewUtils.stopImageViewAnimationSrc(img_Horn);
						img_Horn.setImageResource(0);
						if (isOwnVol) {
							img_Horn.setImageResource(R.drawable.voice_out);
						} else {
							img_Horn.setImageResource(R.drawable.voice_in);
						}
						img_Horn.setImageResource(R.drawable.tips1);
					}
				}
			}
		});
	}

	private void playLocalVoice(ImageView imageView) {
		try {
			if (imageView != null) {
				imageView.setImageResource(0);
				if (isOwnVol)
					imageView.setImageResource(R.anim.conversation_voiceout_anim);
				else {
					imageView.setImageResource(R.anim.conversation_voicein_anim);
				}
				ViewUtils.startImageViewAnimationSrc(imageView);
			}
			MyLog.e("zh", " playState = " + playState);

			if (!playState) {
				Uri uri = Uri
						.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + Data.VOICEID);
				startLocalVoice(uri);
			} else {
				stopVoice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLocalVoice(Uri uri) throws Exception {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(this, uri);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playState = false;
				if (img_Horn != null) {
					ViewUtils.stopImageViewAnimationSrc(img_Horn);
					img_Horn.setImageResource(0);
					if (isOwnVol) {
						img_Horn.setImageResource(R.drawable.voice_out);
					} else {
						img_Horn.setImageResource(R.drawable.voice_in);
					}
					img_Horn.setImageResource(R.drawable.tips1);
				}
			}
		});
	}

	/******************************************************************
	 * 播放声音结束
	 *************************************************************************/

	// 销毁
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Playback is stopped on back, so audio does not go on after the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			stopVoice();
		}
		return super.onKeyDown(keyCode, event);
	}

}
