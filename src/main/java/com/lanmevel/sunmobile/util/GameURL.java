/*
 * Keeps the app's shared state as mutable static fields, which any caller reads and overwrites
 * directly. Static helpers read and write small text files under the download work directory, read
 * saved values from SharedPreferences, grab a video thumbnail and add fragments to an activity.
 * When the class loads, it restores the current project from projectId.tmp and projectName.tmp,
 * files that saveToSDCard can write.
 */
package com.lanmevel.sunmobile.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lanmevel.sunmobile.util.AbFileUtil;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.entity.QuestionObj;
import com.lanmevel.sunmobile.practice.ExaminationFragments;
import com.lanmevel.sunmobile.practice.SurveyFragments;
import com.lanmevel.sunmobile.study.ActivitiesFragment;
import com.lanmevel.sunmobile.study.HotFragment;
import com.lanmevel.sunmobile.study.OpenCourseFragment;
import com.lanmevel.sunmobile.study.SchoolFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameURL {


	//底层下载文件夹
	public static String ALBUM_PATH = FileDownloader.mWorkDir;
	public static int mystudymax = 0;
	public static int mypinglun = 0;
	
	public static String NAME;
	public static String sd;
	public static String session_id;
	public static int myselfId = -1;
	public static int isaction_on_off = 0;
	public static int zixupl = 0;
	public static boolean isapp = false;
	public static Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * 缓存类
	 */
	public static ACache mCache;
	/**
	 * 地址
	 */
	public static String URL = "http://www.courseportal.example/";
	
	public static int ADD = 0;
	public static int projectId1 = 0;
	public static int projectId2 = 0;
	public static int projectId3 = 0;
	public static int projectId4 = 0;
	public static int projectId_1;
	public static int projectId_2;
	public static int projectId_3;
	public static int projectId;
	
	public static String getback = "";
	public static String province = "";
	public static int ForumTypeId = -1;
	public static int ForumTypeId2 = -1;
//调查和考试的问卷列表
	public static List<QuestionObj> getQuestionList = new ArrayList<QuestionObj>();	
	public static String projectName = "";
	static {
		// Runs after the fields declared above it and before those below. An empty or missing id
		// file leaves projectId1 at 0 and projectName at "". A first line that is not an integer
		// makes parseInt throw, which fails initialization of the whole class.
		new AbFileUtil();
		String id = duqu(ALBUM_PATH + "projectId.tmp");
		String name = duqu(ALBUM_PATH + "projectName.tmp");
		if (!StrUtils.isEmpty(id)) {
			projectId1 = Integer.parseInt(id);
			projectName = name;
		} else {
			projectId1 = 0;
		}	
	}
	
	public static int firstPage = 1;
	public static int CZ = 0;
	public static int ID = 0;
	/**
	 * Evaluated once, when the class loads, from the size of Data.lt at that moment. Later changes
	 * to Data.lt do not update it; for example, 3 entries gives 6.
	 */
	public static int ImageSize = 9 - Data.lt.size();
	public static String BackName = "易学药";
	
	public static String BackNames = "易学药";
	public static int backNameId = 0;
	public static String Title = "";
	public static String BackOK = "";
	
	/**
	 * 写入文件
	 * @param fileName
	 * @param message
	 * @throws Exception
	 */
	public static void saveToSDCard(String fileName, String message)
			throws Exception {
		// 先判断文件夹是否存在,不存在就创建
		File dirs = new File(ALBUM_PATH);
		// mkdir creates only the last directory level, so writing fails with an exception if the
		// parent of ALBUM_PATH is missing. An existing file is overwritten, not appended to.
		if (!dirs.exists()) {
			dirs.mkdir();
		}
		File file = new File(ALBUM_PATH + fileName);
		// 写入文件
		OutputStream os = new FileOutputStream(file);
		// Encodes with the platform default charset; duqu reads the first line back as UTF-8.
		os.write(message.getBytes());
		os.close();
	}
	/**
	 * 读取文件的第一行
	 * @param filepath
	 * @return
	 */
	public static String duqu(String filepath){
		// Returns the first line without its terminator. It returns "" when the file is missing,
		// empty or cannot be opened.
		File file = new File(filepath);
		if (file.exists()) {
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			}
			BufferedReader r = null;
			try {
				r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				String strLine = r.readLine();
				if (strLine != null) {
					return strLine;
				}
				r.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * 获取视频文件截图
	 * 
	 * @param path
	 *            视频文件的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @return 视频缩略图
	 */
	@SuppressLint("NewApi")
	public static Bitmap createVideoThumbnail(String path, int width,
			int height) {
		Bitmap bitmap = null;
		// MediaMetadataRetriever 是android中定义好的一个类，提供了统一
		// 的接口，用于从输入的媒体文件中取得帧和元数据；
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// kind is fixed at MICRO_KIND, so the check below always matches on kind.
		// Scaling happens only when they match and a frame was decoded.
		int kind = Images.Thumbnails.MICRO_KIND;
		try {
			// From Ice Cream Sandwich on, the overload that takes a header map is used, here with
			// an empty map.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// 根据文件路径获取缩略图
				retriever.setDataSource(path, new HashMap<String, String>());
			} else {
				retriever.setDataSource(path);
			}
			// 获得第一帧图片
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		// A failed or corrupt source leaves bitmap null, and null is returned.
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame after scaling, so only the returned
		// thumbnail is usable.
		if (kind == Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	   /**
	    * The stored project id, or 0 when the key is absent.
	    */
	   public static int ReturnProjectId(Context context){
		  SharedPreferences sp=context.getSharedPreferences("project", Context.MODE_PRIVATE);
		  return sp.getInt("projectId", 0);
	   }
	   /**
	    * Reads the same "project" preferences file as ReturnProjectId and returns "" when no name
	    * is stored.
	    */
	   public static String ReturnProjectName(Context context){
			  SharedPreferences sp=context.getSharedPreferences("project", Context.MODE_PRIVATE);
			  String  projectName=sp.getString("projectName", "");
			 return projectName;
		   
	   }
	   public static String Token(Context context){
			  SharedPreferences sp=context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
			  String  token=sp.getString("token1", "");
			 return token;
		   
	   }
	   public static String[] UserLog(Context context){
			  SharedPreferences sp=context.getSharedPreferences("sunUser", Context.MODE_PRIVATE);
			  String  user=sp.getString("sun", "");
			  // Limit -1 keeps trailing empty fields, so "a~b~" gives ["a", "b", ""]. With nothing
			  // stored the result is [""], so index 0 always exists. TextCacheUtil uses element 0
			  // as its cache-key prefix.
			  String[] s = user.split("~", -1);
			  String first = s[0];
			  System.out.println(s);
			 return s;
		   
	   }
	 //当前项目保存数据
		public static List<ProjectList> List(Context context)  {
			List<ProjectList> list = new ArrayList<ProjectList>();
			try{
				SharedPreferences sp=context.getSharedPreferences("sunlist", Context.MODE_PRIVATE);
				String str = sp.getString("sunlists", "");
				// An absent key leaves str as "", which JSONArray rejects, so the method returns
				// null rather than an empty list. An entry missing any of the five fields also
				// makes the whole result null.
				JSONArray jsonArray = new JSONArray(str);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ProjectList data = new ProjectList();
					data.setId(jsonObject.getInt("id"));
					data.setAddedInd(jsonObject.getInt("addedInd"));
					data.setImg(jsonObject.getString("img"));
					data.setName(jsonObject.getString("name"));
					data.setAppName(jsonObject.getString("appName"));
					list.add(data);
				}
			}catch(Exception ex){
				list = null;
			}		
			return list;
		}
		
	public static String readSDFile(String fileName) {
		File fileDir = new File(fileName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Reads the whole file into memory and decodes it with the default charset. On any
			// exception the bytes read so far are still returned, so a missing file yields "".
			InputStream is = new FileInputStream(fileDir);
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = is.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
			bos.close();
			is.close();
		} catch (Exception e) {
		}
		return bos.toString();
	}

	public static void setZoomControlGoneX(WebSettings ws, Object[] params) {
		Class<?> classType = ws.getClass();
		try {
			// A null params array or a null element throws into the outer catch before the search
			// below, which leaves the zoom controls unchanged.
			Class<?>[] paramsType = new Class[params.length];
			for (int i = 0, j = params.length; i < j; i++) {
				paramsType[i] = params[i].getClass();
			}
			Method[] methods = classType.getMethods();
			// Invokes the first public method named setDisplayZoomControls with false, then stops
			// searching. If the runtime class has no such method, nothing happens.
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals("setDisplayZoomControls")) {
					try {
						methods[i].invoke(ws, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	public static int WH(Activity activity, int type) {
		int a = 0;
		// Type 1 selects width; any other value selects height, both in pixels of the default
		// display.
		if (type == 1) {
			a = activity.getWindowManager().getDefaultDisplay().getWidth();
		} else {
			a = activity.getWindowManager().getDefaultDisplay().getHeight();
		}
		return a;
	}
	// 字体
	public static void STXingkai(Context context, TextView mTextView) {
		// Loads the font from assets on every call, creating a new Typeface each time.
		Typeface mTypeface = Typeface
				.createFromAsset(context.getAssets(), "huanwen.ttf");
		mTextView.setTypeface(mTypeface);
	}
//设置Top_title与backName
	public static void SetTopTitleAndBackName(FragmentActivity context,int CONTENT,String Tag) {
		FragmentManager manager = context.getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		Fragment leftFragment=new HandMessageFunction();
	    ft.add(CONTENT, leftFragment, Tag);
		// commitAllowingStateLoss lets the add go through even after the activity has saved its
		// state, though the fragment may then not be restored with that state.
		ft.commitAllowingStateLoss();
	}
	public static void SetHot(FragmentActivity context,int HOT,String Tag) {
		FragmentManager manager = context.getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// APP.ID picks which fragment fills the HOT container. Any value other than "1" to "6"
		// adds and commits nothing, and a null APP.ID throws NullPointerException.
		if (APP.ID.equals("1")) {
			Fragment leftFragment=new HotFragment(true);//热门
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}else if (APP.ID.equals("2")) {
			Fragment leftFragment=new ExaminationFragments(true);//考试
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}else if (APP.ID.equals("3")) {
			Fragment leftFragment=new ActivitiesFragment(true);//活动
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}else if (APP.ID.equals("4")) {
			Fragment leftFragment=new OpenCourseFragment(true);//公开课
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}else if (APP.ID.equals("5")) {
			Fragment leftFragment=new SurveyFragments(true);//调查
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}else if (APP.ID.equals("6")) {
			Fragment leftFragment=new SchoolFragment();
		    ft.add(HOT, leftFragment, Tag);
			ft.commitAllowingStateLoss();
		}
	}
	
}
