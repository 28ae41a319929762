/*
 * Wraps the load layout in a themed dialog. The constructors differ only in whether a request id
 * and a Comm are attached for cancellation.
 */
package com.lanmevel.sunmobile.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lanmevel.sunmobile.R;

/**
 * 网络请求时显示的加载框. 按返回键取消时从 Data.pmap 中去掉自己, 并通知请求的监听器 onCancel.
 */
public class MyProgressDialog extends Dialog {
	// 请求 id(Data.pmap 的键), 没有时为 null
	private String mId;
	// 发起请求的 Comm, 没有时为 null
	private Comm mComm;

	public MyProgressDialog(String id, Activity context, int theme, Comm comm) {
		super(context, theme);
		mId = id;
		mComm = comm;
		setContentView(R.layout.load);
	}

	public MyProgressDialog(Context context, int theme, Comm comm) {
		super(context, theme);
		mComm = comm;
		setContentView(R.layout.load);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.load);
	}

	@Override
	public void onBackPressed() {
		// The default Back handling cancels the dialog first; the request bookkeeping is undone
		// after it.
		super.onBackPressed();
		if (mId != null) {
			Data.pmap.remove(mId);
		}
		if (mComm != null && mComm.getmDownListener() != null) {
			// The listener receives mId, which is null for dialogs built without an id.
			mComm.getmDownListener().onCancel(mId);
		}
	}
}
