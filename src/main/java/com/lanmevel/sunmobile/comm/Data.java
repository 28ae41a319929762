/*
 * Holds static state shared across screens. XMLMAP maps a request id to the raw reply that Comm
 * stores and its getters read, and pmap keeps at most one progress dialog per id. The directory
 * paths are built once at class load under external storage, with image and voice folders inside
 * the lanmevel folder. The maps are plain HashMaps with no locking.
 */
package com.lanmevel.sunmobile.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lanmevel.sunmobile.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {
	public final static String XMPPMSG_IMG = "image";
	public final static String XMPPMSG_VOL = "voice";
	public static boolean CZPL = false;

	public static int bofang = 0;

	public static List<Bitmap> photoList = new ArrayList<Bitmap>();
	public static Map<String, Integer> map = new HashMap<String, Integer>();

	public final static int MUSIC = 1500, WORKS = 1501;
	/**
	 * Entries stay until overwritten or removed; Comm removes one only on a code -99 reply.
	 */
	public final static HashMap<String, String> XMLMAP = new HashMap<String, String>();

	public static List<Bitmap> lt = new ArrayList<Bitmap>();
	public static List<String> ltstr = new ArrayList<String>();
	public static Bitmap croppedImage = null;
	/**
	 * doInBackground writes each successful body here as well.
	 */
	public static String APP = "";
	public static Context context = null;
	public final static HashMap<String, FileDownloader> DOWNLOADFILE = new HashMap<String, FileDownloader>();
	/**
	 * An entry exists only while its dialog is showing; Comm's onFinish removes it.
	 */
	public static final Map<String, MyProgressDialog> pmap = new HashMap<String, MyProgressDialog>();
	/** Working directory of the app on external storage */  
	public final static String mWorkDir = Environment.getExternalStorageDirectory() + File.separator + "lanmevel" + File.separator;        
	/** Image folder under the working directory */   
	public final static String mImgDir = mWorkDir + XMPPMSG_IMG + File.separator;                    
	/** Voice folder under the working directory */      
	public final static String mVoiceDir = mWorkDir + XMPPMSG_VOL + File.separator;                    
	public static String VOICE = "";                                                                   
	public static int VOICEID = -1;
	public static int POSTTION=-1;
	public static int PROJECTID = -1;
	public static int CZZAN = -1;
	public static boolean isZan = false;
	public static int CPOSTTION = -1;
	public static int ISBRCK = -1;
	public static int SPOSTTION = -1;
}
