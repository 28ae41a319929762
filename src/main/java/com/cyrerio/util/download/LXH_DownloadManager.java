/*
 * Runs one background thread per target file name and keeps the running tasks in a map, so a
 * repeated start is ignored. Progress, success and failure are posted to the shared callback
 * through a main-looper Handler. A resumed task first waits for the earlier thread on the same
 * name to exit. It then asks for the remaining bytes with a Range header and appends them to the
 * partial file. Pause and delete only set flags; the thread sees them between reads and, when
 * still running, deletes the partial file itself.
 */
package com.cyrerio.util.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理（单例）：每个地址一个后台线程，下载到FILE_ROOT下以地址最后一段命名的文件。
 * 下载中的数据写在"文件名.download"里，完成后改名；暂停后再addHandler从已下载的位置续传（Range）。
 * 只有一个回调，所有地址共用，回调在UI线程上执行。
 */
public class LXH_DownloadManager {
	/**
	 * This is public and mutable, and paths are built from it when a task runs or a delete
	 * happens, so changing it affects only later work.
	 */
	public static String FILE_ROOT = Environment.getExternalStorageDirectory() + File.separator
			+ "download" + File.separator + "cache_files" + File.separator;
	/** 未下完的文件的后缀 */
	private static final String TEMP_SUFFIX = ".download";
	/** 进度回调的最小间隔（毫秒） */
	private static final long PROGRESS_INTERVAL = 500;
	private static LXH_DownloadManager downloadManager;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 正在下载的任务，按文件名 */
	private final Map<String, Task> tasks = new HashMap<String, Task>();
	/** 每个文件名最近一次的任务（暂停后线程可能还没停下，续传要等它） */
	private final Map<String, Task> lastTasks = new HashMap<String, Task>();
	/**
	 * This is read on the main thread inside the posted runnables, so replacing it also redirects
	 * callbacks not yet delivered.
	 */
	private LXH_DownLoadCallback callback;

	private LXH_DownloadManager() {
	}

	public static synchronized LXH_DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new LXH_DownloadManager();
		}
		return downloadManager;
	}

	/**
	 * 设置回调，替换之前的回调
	 */
	public void setDownLoadCallback(LXH_DownLoadCallback callback) {
		this.callback = callback;
	}

	/**
	 * 开始下载，或继续暂停的下载；已经在下载时不做什么
	 */
	public synchronized void addHandler(String url) {
		// Tasks are keyed by file name, not by URL, so two URLs ending in the same name share one
		// task and one file.
		String name = LXH_StringUtils.getFileNameFromUrl(url);
		if (tasks.containsKey(name)) {
			return;
		}
		// The new thread joins the previous task, so a paused thread still finishing a write
		// cannot interleave with the resumed one.
		Task task = new Task(url, name, lastTasks.get(name));
		tasks.put(name, task);
		lastTasks.put(name, task);
		task.start();
	}

	/**
	 * 暂停下载，已下载的部分保留
	 */
	public synchronized void pauseHandler(String url) {
		Task task = tasks.remove(LXH_StringUtils.getFileNameFromUrl(url));
		if (task != null) {
			task.stopped = true;
		}
	}

	/**
	 * 停止下载并删除未下完的文件
	 */
	public synchronized void deleteHandler(String url) {
		String name = LXH_StringUtils.getFileNameFromUrl(url);
		Task task = tasks.remove(name);
		if (task != null) {
			// 线程停下后自己删除
			task.stopped = true;
			task.deleteOnStop = true;
		} else {
			new File(FILE_ROOT + name + TEMP_SUFFIX).delete();
		}
	}

	private synchronized void finished(Task task) {
		// A task removes only itself. After a pause and a resume, the map holds the newer task,
		// which must stay.
		if (tasks.get(task.name) == task) {
			tasks.remove(task.name);
		}
	}

	private void postLoading(final String url, final long total, final long current, final long speed) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onLoading(url, total, current, speed);
				}
			}
		});
	}

	private void postSuccess(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(url);
				}
			}
		});
	}

	private void postFailure(final String url, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFailure(url, msg);
				}
			}
		});
	}

	private class Task extends Thread {
		final String url;
		final String name;
		volatile boolean stopped;
		volatile boolean deleteOnStop;
		private Task previous;

		Task(String url, String name, Task previous) {
			this.url = url;
			this.name = name;
			this.previous = previous;
		}

		@Override
		public void run() {
			if (previous != null) {
				try {
					previous.join();
				} catch (InterruptedException e) {
				}
				previous = null;
			}
			File temp = new File(FILE_ROOT + name + TEMP_SUFFIX);
			File target = new File(FILE_ROOT + name);
			HttpURLConnection conn = null;
			try {
				new File(FILE_ROOT).mkdirs();
				// The partial file's length is the resume offset; it is 0 when the file does not
				// exist yet.
				long current = temp.length();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (current > 0) {
					// For example, 1000 bytes already on disk sends "bytes=1000-".
					conn.setRequestProperty("Range", "bytes=" + current + "-");
				}
				int code = conn.getResponseCode();
				long length = conn.getContentLength();
				long total;
				boolean append;
				if (code == HttpURLConnection.HTTP_PARTIAL) {
					append = true;
					// A 206 length counts only the rest, so 1000 bytes on disk plus 4000 remaining
					// gives a total of 5000. An unknown length gives -1.
					total = length >= 0 ? current + length : -1;
				} else if (code == 416 && current > 0) {
					// 已经下完了，只差改名
					append = true;
					length = 0;
					total = current;
				} else if (code == HttpURLConnection.HTTP_OK) {
					append = false;
					// A 200 reply sends the whole file, so the partial data is overwritten from
					// the start.
					current = 0;
					total = length;
				} else {
					throw new IOException("HTTP " + code);
				}
				long started = System.currentTimeMillis();
				long received = 0;
				// With length 0 no stream is opened; this covers the 416 case and an empty 200
				// body.
				if (length != 0) {
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(temp, append);
					try {
						byte[] buffer = new byte[8192];
						long lastReport = 0;
						int len;
						// stopped is checked before each read, so a pause takes effect after at
						// most one more buffer.
						while (!stopped && (len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							current += len;
							received += len;
							long now = System.currentTimeMillis();
							if (now - lastReport >= PROGRESS_INTERVAL) {
								lastReport = now;
								// When the total is unknown, current + 1 is reported so the total
								// stays positive and above the current size.
								postLoading(url, total > 0 ? total : current + 1, current, speed(received, started));
							}
						}
					} finally {
						out.close();
						in.close();
					}
				}
				if (stopped) {
					if (deleteOnStop) {
						temp.delete();
					}
					return;
				}
				// A known total not reached, for example a connection closed at 3000 of 5000,
				// fails while the partial file stays for a later resume.
				if (total > 0 && current < total) {
					throw new IOException("下载不完整");
				}
				// This sends a final 100% report; Math.max keeps the total positive for an empty
				// file.
				postLoading(url, Math.max(current, 1), current, speed(received, started));
				// Any earlier copy under the final name is removed first, so the finished download
				// replaces it.
				target.delete();
				if (!temp.renameTo(target)) {
					throw new IOException("无法保存文件");
				}
				finished(this);
				postSuccess(url);
			} catch (Exception e) {
				finished(this);
				if (deleteOnStop) {
					temp.delete();
				}
				// Errors after a pause or delete are not reported, because the stop was requested.
				if (!stopped) {
					postFailure(url, e.getMessage() != null ? e.getMessage() : e.toString());
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/** KB/s */
	private static long speed(long bytes, long started) {
		// At least 1 ms is used, to avoid dividing by zero. For example, 2,048,000 bytes in 2000
		// ms gives 1000 KB/s.
		long ms = Math.max(1, System.currentTimeMillis() - started);
		return bytes * 1000 / ms / 1024;
	}
}
