package com.cyrerio.util.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 可以放Fragment的Activity基类，LXH_Activity在它上面加上栈管理和状态
 */
public abstract class FActivity extends FragmentActivity {
}
