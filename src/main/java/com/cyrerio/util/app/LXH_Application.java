package com.cyrerio.util.app;

import android.app.Application;

/**
 * 应用基类，应用的Application继承它
 */
public class LXH_Application extends Application {
}
