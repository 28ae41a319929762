/*
 * Stand-in for the andbase framework's task runner: only the members this app calls. Own code:
 * runs the listener's get() on a worker thread, then update() on the UI thread.
 */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 执行AbTaskItem：get()在后台线程，完成后update()在UI线程（get()抛异常也会update）
 */
public class AbTask {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public void execute(final AbTaskItem item) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (item.listener != null) {
						item.listener.get();
					}
				} finally {
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							if (item.listener != null) {
								item.listener.update();
							}
						}
					});
				}
			}
		}).start();
	}
}
