/*
 * A full-screen splash that waits two seconds and then sends first-time users to the guide or
 * checks for a newer APK. The first-run flag is read from the "first_pref" preferences; this
 * activity only reads it and never writes it. The version check runs through Comm and comes back
 * in onFinish, which either offers an upgrade dialog or calls next(). Upgrading downloads the APK
 * with LXH_DownloadManager and shows progress in a custom dialog. The installer opens only if the
 * package name and signatures match the installed app. Every path that does not install ends in
 * next(), which opens the main screen or the login screen.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerio.util.download.LXH_DownLoadCallback;
import com.cyrerio.util.download.LXH_DownloadManager;
import com.cyrerio.util.download.LXH_StringUtils;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * app欢迎页
 * 
 */
public class SplashActivity extends Activity implements Comm.OnDownloadListener{
	/**
	 * The time the splash stays on screen before either the home or the guide message is handled.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	boolean isFirstIn = false;
	TextView tv;
	ProgressBar progressBar1;
	Dialog ab;

	/**
	 * Message codes the handler switches on; GO_HOME starts the version check rather than opening
	 * the home screen directly.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	// Handler:跳转到不同界面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置为无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.splash);
		init();
	}
	private void init() {
		// 读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		System.out.println(isFirstIn+"===============");
		if (!isFirstIn) {
			// 延时后检查版本更新
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	private void goHome() {
		// 查询服务器上的最新版本
		String url=GameURL.URL+"interfaceapi/apkversion/apkversion!getNewestAPK.action?type=ANDROID";
		Comm c=new Comm(SplashActivity.this);
		c.setOnDownloadListener(SplashActivity.this);
		c.load("updateapp", url, "", "false",false);
		
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onFinish(String id) {
		String string=Comm.getJSONObject(id, SplashActivity.this);
		// An empty response skips the version comparison and continues straight into the app.
		if(!StrUtils.isEmpty(string)){
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				int curV = info.versionCode;// 当前版本
				int serverV =0;// 服务器上的版本
				JSONObject js=new JSONObject(string);
				int code=js.getInt("code");
				// A negative server code continues into the app and leaves GameURL.isapp
				// unchanged.
				if(code>=0){
					String str=js.getString("apkversion");
					if(!StrUtils.isEmpty(str)){
					JSONObject jj=new JSONObject(str);
					 // The server's version code comes as a string inside the nested apkversion
					 // object. For example, server "12" against installed versionCode 11 offers
					 // the upgrade, while "11" or lower continues.
					 serverV = Integer.parseInt(jj.getString("code"));
					 if(serverV>curV){
						 dialog(jj.getString("message"),GameURL.URL+jj.getString("url"));
						 // The flag is set after the dialog is shown, so it records that an
						 // upgrade was offered whether or not the user accepts.
						 GameURL.isapp=true;
					 }else{
						 next();
						 GameURL.isapp=false;
					 }
					}else{
						next();
						GameURL.isapp=false;
					}
				}else{
					next();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				next();
			}
		}else{
			next();
		}
	}
	@Override
	public void onProgress(int id, int percent) {
		
	}
	@Override
	public void onError(String id, int errorCode) {
		next();
	}
	@Override
	public void onCancel(String id) {
		
	}
	@Override
	public void onReadCache(String id, String json) {
		
	}
	protected void dialog(String string,final String str) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
		builder.setMessage(string);
		// The dialog cannot be cancelled, and the key listener swallows the first Back press, so
		// only the two buttons dismiss it.
		builder.setCancelable(false);
		builder.setTitle("版本升级提示");
		
		builder.setOnKeyListener(new Dialog.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		builder.setPositiveButton(String.format("升级程序"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				update(str);
			}
		});
		builder.setNegativeButton(String.format("取消升级"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				next();
			}
		});
		builder.create().show();
	
	}
	/**
	 * A UserLog array with more than one element is treated as a stored login and opens
	 * MainActivity; otherwise LoginActivity opens. Both branches finish the splash.
	 */
	private void next(){
		if(GameURL.UserLog(this).length> 1){
			Intent i = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}else{
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	private void update(String str){
		String u=str;
		// The local file name comes from the download URL, and any earlier file at that path is
		// deleted so the download starts fresh.
		String URL = LXH_DownloadManager.FILE_ROOT
				+ LXH_StringUtils.getFileNameFromUrl(u);
		File ff=new File(URL);
		ff.delete();
		
		LXH_DownloadManager downloadManager=LXH_DownloadManager.getDownloadManager();
		 downloadManager.addHandler(u);
		 
		 // A progress dialog that cannot be dismissed by an outside touch or the first Back press;
		 // onLoading updates its tv and progressBar1.
		 ab=new Dialog(SplashActivity.this,R.style.myDialogTheme);
		 ab.setCanceledOnTouchOutside(false);
			View vv=LayoutInflater.from(SplashActivity.this).inflate(R.layout.updatedialog, null);
			tv=(TextView)vv.findViewById(R.id.updatejd);
			progressBar1=(ProgressBar)vv.findViewById(R.id.progressBar1);
			progressBar1.setMax(100);
			ab.setOnKeyListener(new Dialog.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					} else {
						return false;
					}
				}
			});
			ab.setContentView(vv);
			ab.show();
		 
		 downloadManager.setDownLoadCallback(new LXH_DownLoadCallback() {
				@Override
				public void onSuccess(String url) {
					String URL = LXH_DownloadManager.FILE_ROOT+LXH_StringUtils.getFileNameFromUrl(url);
					try {
						File fi = new File(URL);
					
					// The downloaded file is handed to the package installer only after
					// hasSameSignature passes; a mismatch deletes the file and continues into the
					// app.
					if (hasSameSignature(fi)) {
						Uri uri = Uri.fromFile(fi);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(intent);
						finish();
					} else {
						fi.delete();
						Toast.makeText(SplashActivity.this, "安装包校验失败", 2000).show();
						next();
					}
					} catch (Exception e) {
						e.printStackTrace();
						next();
					}
					// The progress dialog is closed on both outcomes, after the installer has been
					// launched or next() has been called.
					ab.dismiss();
					super.onSuccess(url);
				}
				
				@Override
				public void onLoading(String url, long totalSize, long currentSize,
						long speed) {
					super.onLoading(url, totalSize, currentSize, speed);
					// The percentage uses integer division; for example, 512000 of 2048000 bytes
					// gives 25.
					long downloadPercent = currentSize * 100 / totalSize;
					MyLog.d("DD", "================"+downloadPercent);
				tv.setText(speed+"kbs"+"  |   "+downloadPercent+"%");
				progressBar1.setProgress((int)downloadPercent);
				}
				

				@Override
				public void onFailure(String url, String strMsg) {
					super.onFailure(url, strMsg);
					// A failed download shows the library's message and then continues into the
					// app without upgrading.
					Toast.makeText(SplashActivity.this, "下载失败"+strMsg, 2000).show();
					//下载失败，继续进入应用
					next();
				}
			});
	}
	/**
	 * Returns true only when the archive parses, has signatures, carries this app's package name,
	 * and has a signature array equal element by element to the installed app's non-empty one. Any
	 * exception counts as a mismatch.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
		
	}
}
