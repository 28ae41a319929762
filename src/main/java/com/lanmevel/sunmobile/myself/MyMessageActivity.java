package com.lanmevel.sunmobile.myself;

import android.app.Activity;

/**类描述:我的消息
 */
public class MyMessageActivity extends Activity{
}
