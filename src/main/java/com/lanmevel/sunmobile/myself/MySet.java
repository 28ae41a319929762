package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageCache;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.LoginActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.util.AbFileUtil;
import com.lanmevel.sunmobile.util.FileSizeUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbSlidingButton;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Settings screen with the Wi-Fi playback, vibration and sound switches, font size, password
 * change, cache clearing and logout. It also receives the logout request's callbacks; local data
 * is wiped and the login screen opened whether the server accepts the logout or the request fails.
 */
public class MySet extends FragmentActivity implements Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener{
	/**
	 * The image and video cache folders sit under external storage and are fixed once when the
	 * class loads. Their sizes are added to the size of the GameURL.ALBUM_PATH folder when the
	 * cache total is shown.
	 */
	private static String IMGLUJING = Environment.getExternalStorageDirectory()+File.separator+"download"+File.separator+"cache_images"+File.separator;//图片缓存路径
	private static String PLAYLUJING = Environment.getExternalStorageDirectory()+File.separator+"download"+File.separator+"cache_files"+File.separator;//视频缓存
	private static String WNJIANFILE = GameURL.ALBUM_PATH;  //文件缓存路径
	AbSlidingButton mSliderBtn;	// wifi播放提示
	AbSlidingButton mSliderBtn2;// 震动提示
	AbSlidingButton mSliderBtn3;// 声音提示
	SharedPreferences wifiPrefs;
	Dialog sizeDialog;
	ProgressDialog progressDialog;
	RelativeLayout xiugaimima;
	RelativeLayout ziti;
	RelativeLayout fileclear;
	TextView userName;//显示用户名称
	Dialog logoutDialog;
	private TextView textView11;
	
	/**
	 * Stays empty until the background size task finishes; update() then copies it into
	 * textView11.
	 */
	String fileSizeString = ""; //缓存字段
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset);
		findviews(); //绑定控件
		GameURL.SetTopTitleAndBackName(this, R.id.functionset, "functionset");
		userName.setText(GameURL.UserLog(this)[1]);
		// The file name "isWIFIs" and the key "isWIFI" must match the ones used where the Wi-Fi
		// playback switch is read. The switch defaults to on when the key is absent.
		wifiPrefs = getSharedPreferences("isWIFIs", Context.MODE_APPEND);
		Boolean wifiOn = wifiPrefs.getBoolean("isWIFI", true);
		// getBoolean returns a primitive that is boxed here, so this check never fails.
		if(wifiOn != null){
			mSliderBtn.setChecked(wifiOn);
		}
		AbTask task2 = new AbTask();
		AbTaskItem item2 = new AbTaskItem();
		item2.setListener(new AbTaskListener() {
			boolean failed;

			public void update() {
				if (failed) {
					Toast.makeText(MySet.this, "缓存清空时出错，请稍后再试",
					2000).show();
				}
				textView11.setText(fileSizeString);
			}

			// Runs off the UI thread, so it only computes the text; update() shows it, or the
			// error when the sizes could not be read.
			public void get() {
					try {
						 double filesize = FileSizeUtil.getAutoFileOrFilesSize(IMGLUJING);
						 double shipingsize = FileSizeUtil.getAutoFileOrFilesSize(PLAYLUJING);
						 double wenjianfilesize = FileSizeUtil.getAutoFileOrFilesSize(WNJIANFILE);
						 // Sum of the three folders as returned by FileSizeUtil. The steps below
						 // treat this sum as a byte count.
						 double fileS = filesize+shipingsize+wenjianfilesize;
						 DecimalFormat df = new DecimalFormat("#.00");
						 // The size is scaled to the largest unit under 1024 of the next one. For
						 // example, 3,145,728 becomes "3.00MB" and 512 becomes "512.00B". The
						 // pattern "#.00" drops the leading zero, so 0.5 KB shows as ".50KB". An
						 // exact zero is written as "0B" instead of ".00B".
						 if (fileS != 0) {
								if (fileS < 1024) {
									fileSizeString = df.format(fileS) + "B";
								} else if (fileS < 1048576) {
									fileSizeString = df.format(fileS / 1024) + "KB";
								} else if (fileS < 1073741824) {
									fileSizeString = df.format(fileS / 1048576) + "MB";
								} else {
									fileSizeString = df.format(fileS / 1073741824) + "GB";
								}
						 }else{
							 fileSizeString = "0B";
						 }
					}  catch (Exception e) {
								failed = true;
					}
			}
		});
		
		task2.execute(item2);
	}

	/**
	 * 控件绑定
	 */
	private void findviews() {
		// These views must be bound before onCreate uses userName and mSliderBtn, which happens
		// right after findviews() returns.
		ziti = (RelativeLayout) findViewById(R.id.ziti);
		fileclear = (RelativeLayout) findViewById(R.id.fileclear);
		textView11 = (TextView) findViewById(R.id.textView11);
		xiugaimima = (RelativeLayout) findViewById(R.id.xiugaimima);
		
		ziti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sizeDialog = new Dialog(MySet.this,R.style.myDialogTheme);
		        LayoutInflater inflater = LayoutInflater.from(MySet.this);
		        View vv = inflater.inflate(R.layout.setdialog, null);
		        RelativeLayout exit = (RelativeLayout) vv.findViewById(R.id.exit);
		        exit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sizeDialog.dismiss();
					}
				});
		        sizeDialog.setContentView(vv);
		        sizeDialog.show();
				// The width is set after show(), once the dialog window has been created, so the
				// 380dp value replaces the theme's default width.
				WindowManager.LayoutParams params = sizeDialog.getWindow().getAttributes();
				params.width = (int) getResources().getDimension(R.dimen.common_measure_380dp);
				sizeDialog.getWindow().setAttributes(params);
			}
		});
		xiugaimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MySet.this,UpdatePassword.class);
				// These static fields are set before the activity starts so the next screen can
				// read its back label and title from them.
				GameURL.BackName="设置";
				GameURL.Title="修改密码";
				startActivity(i);
			}
		});
		fileclear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbTask task = new AbTask();
				AbTaskItem item = new AbTaskItem();
				item.setListener(new AbTaskListener() {
					boolean failed;

					public void update() {
						if (failed) {
							Toast.makeText(MySet.this, "缓存清空时出错，请稍后再试",
							2000).show();
							return;
						}
						Toast.makeText(MySet.this, "缓存已清空完成",
						2000).show();
						textView11.setText("0B");
					}

					// Deletes the in-memory map, the database tables and file, and all file and
					// bitmap caches. Login preferences are left alone. If one step throws, the
					// later steps are skipped and update() shows the error instead of "0B".
					public void get() {
						try {
							APP.map.clear();
							DBoperation.deletetable(MySet.this);
							deleteDatabase("lanmevel.db");
							AbFileUtil.removeAllFileCache();
							AbFileUtil.removeAll();
							AbImageCache.removeAllBitmapFromCache();
							AbFileUtil.removeAllDanDu();
						}  catch (Exception e) {
							failed = true;
						}
					}
				});
				task.execute(item);
			}
		});
		userName = (TextView) findViewById(R.id.userName);
		mSliderBtn = (AbSlidingButton)findViewById(R.id.mSliderBtn);
		mSliderBtn2 = (AbSlidingButton)findViewById(R.id.mSliderBtn2);
		mSliderBtn3 = (AbSlidingButton)findViewById(R.id.mSliderBtn3);
		mSliderBtn.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,R.drawable.btn_pressed);
	
		mSliderBtn2.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,R.drawable.btn_pressed);
		
		mSliderBtn3.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,R.drawable.btn_pressed);
		mSliderBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
					// Every toggle is written at once with commit(), so the stored value always
					// matches the switch. Only this switch is saved; the vibration and sound
					// switches below only show a Toast.
					SharedPreferences.Editor editor3 = wifiPrefs.edit();
					editor3.putBoolean("isWIFI", isChecked);
					editor3.commit();
			}
		});
		mSliderBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					Toast.makeText(MySet.this, "打开震动提示",
							2000).show();
				}else{
					Toast.makeText(MySet.this, "关闭震动提示",
							2000).show();
				}

			}
		});
		mSliderBtn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					Toast.makeText(MySet.this, "打开声音提示",
							2000).show();
				}else{
					Toast.makeText(MySet.this, "关闭声音提示",
							2000).show();
				}

			}
		});
		
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog = new Dialog(MySet.this,R.style.myDialogTheme);
		        LayoutInflater inflater = LayoutInflater.from(MySet.this);
		        View vv = inflater.inflate(R.layout.zhuxiao, null);
		        LinearLayout cancelLayout = (LinearLayout) vv.findViewById(R.id.xjph_localList);
		        LinearLayout logoutLayout = (LinearLayout) vv.findViewById(R.id.xjph_localList2);
		        cancelLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.dismiss();
					}
				});
		        logoutLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Comm c = new Comm(MySet.this);
						// The token is read before the local data is cleared, because onFinish and
						// onError both delete the stored user data.
						String url = GameURL.URL+"interfaceapi/user/user!logout.action?token="+GameURL.Token(MySet.this);
						c.setOnDownloadListener(MySet.this);
						c.load("exit", url, "", "true", false);
						logoutDialog.dismiss();
					}
				});
		        logoutDialog.setContentView(vv);
		        logoutDialog.show();
			}
		});
	}
	

	@Override
	public void onFinish(String id) {
		// Both branches do the same work; only the server's codeDesc message reaches the user. If
		// parsing the JSON or reading "code" or "codeDesc" throws, nothing is cleared and the
		// screen stays open.
		String json = Comm.getJSONObject(id, this);
		try {
			JSONObject j = new JSONObject(json);
			int code = j.getInt("code");
			if (code >= 0) {
				try {
					APP.map.clear();
					DBoperation.deletetable(MySet.this);
					deleteDatabase("lanmevel.db");
					AbFileUtil.removeAllFileCache();
					AbFileUtil.removeAll();
					AbImageCache.removeAllBitmapFromCache();
					AbFileUtil.removeAllDanDu();
					
					SharedPreferences sh2= getSharedPreferences("sunlist",
							Context.MODE_APPEND);
					sh2.edit().clear().commit();
				}  catch (Exception e) {
					Toast.makeText(MySet.this, "缓存清空时出错，请稍后再试",
					2000).show();
				}
				
				// The "sunlist" preferences are cleared again outside the try block, so they are
				// emptied even if a cache step above throws.
				SharedPreferences sh2= getSharedPreferences("sunlist",
						Context.MODE_APPEND);
				sh2.edit().clear().commit();
				SharedPreferences sh = getSharedPreferences("sunUser", Context.MODE_APPEND);
				sh.edit().clear().commit();
				Toast.makeText(this, j.getString("codeDesc"), 2000).show();
				// The order is finish this screen, open LoginActivity, then call APP.exit(). That
				// order leaves the login screen as the visible activity afterwards.
				finish();
				Intent i = new Intent(this,LoginActivity.class);
				startActivity(i);
				APP.exit();
			}else{
				try {
					APP.map.clear();
					DBoperation.deletetable(MySet.this);
					deleteDatabase("lanmevel.db");
					AbFileUtil.removeAllFileCache();
					AbFileUtil.removeAll();
					AbImageCache.removeAllBitmapFromCache();
					AbFileUtil.removeAllDanDu();
					
					SharedPreferences sh2= getSharedPreferences("sunlist",
							Context.MODE_APPEND);
					sh2.edit().clear().commit();
				}  catch (Exception e) {
					Toast.makeText(MySet.this, "缓存清空时出错，请稍后再试",
					2000).show();
				}
				
				SharedPreferences sh2= getSharedPreferences("sunlist",
						Context.MODE_APPEND);
				sh2.edit().clear().commit();
				SharedPreferences sh = getSharedPreferences("sunUser", Context.MODE_APPEND);
				sh.edit().clear().commit();
				Toast.makeText(this, j.getString("codeDesc"), 2000).show();
				finish();
				Intent i = new Intent(this,LoginActivity.class);
				startActivity(i);
				APP.exit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onProgress(int id, int percent) {
	}
	@Override
	public void onError(String id, int errorCode) {
		// A network failure is treated as a completed logout. Local data is wiped the same way and
		// the user is told logout succeeded.
		try {
			APP.map.clear();
			DBoperation.deletetable(MySet.this);
			deleteDatabase("lanmevel.db");
			AbFileUtil.removeAllFileCache();
			AbFileUtil.removeAll();
			AbImageCache.removeAllBitmapFromCache();
			AbFileUtil.removeAllDanDu();
			
			SharedPreferences sh2= getSharedPreferences("sunlist",
					Context.MODE_APPEND);
			sh2.edit().clear().commit();
		}  catch (Exception e) {
			Toast.makeText(MySet.this, "缓存清空时出错，请稍后再试",
			2000).show();
		}
		
		SharedPreferences sh2= getSharedPreferences("sunlist",
				Context.MODE_APPEND);
		sh2.edit().clear().commit();
		SharedPreferences sh = getSharedPreferences("sunUser", Context.MODE_APPEND);
		sh.edit().clear().commit();
		Toast.makeText(this, "退出成功", 2000).show();
		finish();
		Intent i = new Intent(this,LoginActivity.class);
		startActivity(i);
		APP.exit();
	}
	@Override
	public void onCancel(String id) {
	}
	@Override
	public void onReadCache(String id, String json) {
	}


	
	//body里面的实现按钮
	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
