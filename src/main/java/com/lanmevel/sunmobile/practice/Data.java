/*
 * Holds static state shared by every screen in the process: a counter, a string-to-string map,
 * lists of bitmaps and strings, one bitmap, a context, and progress dialogs looked up by a string
 * key.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanmevel.sunmobile.comm.MyProgressDialog;

public class Data {
    public static int bofang = 0;
    public static final HashMap<String, String> XMLMAP = new HashMap<String, String>();
    public static List<Bitmap> lt = new ArrayList<Bitmap>();
    public static List<String> ltstr = new ArrayList<String>();
    /**
     * 全局bitmap
     */
    public static Bitmap bit = null;
    public static String APP = "";

    public static Context context = null;

    public static final Map<String, MyProgressDialog> pmap = new HashMap<String, MyProgressDialog>();
}
