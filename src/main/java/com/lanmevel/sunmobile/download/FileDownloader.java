/*
 * Downloads one remote file into a shared external-storage work directory on its own low-priority
 * thread, resuming from a partial file with an HTTP Range request. setpara derives four paths from
 * the destination name: the final file, a ".cur" partial file, a ".cur.cur.txt" JSON info file and
 * a ".cur.temp" marker. It then checks the disk state against the expected version. run opens the
 * connection, records metadata, appends bytes to the partial file and renames it on completion.
 * Pause, resume, stop and cancel come from other threads and share flags with the worker loop
 * through mLock.
 */
package com.lanmevel.sunmobile.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.util.FileEnDecryptManager;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloader extends Thread {
	/*
	 * error codes
	 */
	public static final int E_URL_INVALID = -1;
	public static final int E_PROTOCOL_INVALID = 0;
	public static final int E_IO_EXP = 1;
	public static final int E_FILE_NOTFOUND = 2;
	public static final int E_FILE_SECURITY = 3;
	public static final int E_ILLEGAL_STATE = 4;
	public static final int E_APPEND_VER_ERROR = 5;
	public static final int E_DOWN_NOT_COMPLETE = 6;
	public static final int E_RANGE_WRANG = 7;
	public static final int E_CONNECT_TIMEOUT = 8;
	/**
	 * Any IOException while opening or writing the partial file is reported with this code.
	 */
	public static final int E_NO_SPACE = 9;
	public static final String INFOSUFFIX = ".cur.txt";
	public static final String TEMPSUFFIX = ".cur";
	public static final String CUSTOMDIR = "sunMobile";

	/*
	 * download listener
	 */
	public interface OnDownloadListener {
		/**
		 * prec is a whole percent from 0 to 100, sent only when it rises above the last value
		 * sent.
		 */
		public void onDownloadProgress(String id, int prec);

		public void onDownloadError(String id, int errcode);

		public void onDownloadStart(String id);

		public void onDownloadPause(String id);

		public void onDownloadResume(String id);

		public void onDownloadWait(String id);

		public void onDownloadFinish(String id);

		public void onDownloadInitFinished(String id);

		public void onUiDownloaderError(String id);
	};

	private static final String TAG = "FileDownloader";
	public static final int BUFFER_SIZE = 2 * 1024;
	public static final String DEFAULT_USER_AGENT = "MotoneMarket";
	/**
	 * Computed once when the class loads; every path the downloader builds starts with this
	 * directory.
	 */
	public static String mWorkDir = Environment.getExternalStorageDirectory()
			+ File.separator + CUSTOMDIR + File.separator;

	/**
	 * Monitor on which the worker blocks while paused; _resume notifies it.
	 */
	private final Object mLock = new Object();

	/*
	 * status flag
	 */
	public boolean m_isPause = false;
	public boolean m_isCreate = true;
	private boolean m_isStop = true;
	private boolean m_isCancel = false;
	private boolean m_isExit = false;

	/*
	 * param
	 */
	private OnDownloadListener mDownListener; // 后台监听
	private String mVerifyString = null;
	/**
	 * Whole-number percent of mLength already on disk; initFileDownloader also sets it from a
	 * leftover partial file before any download runs.
	 */
	private int CurPrec = 0;
	public FileDownloaderData data = new FileDownloaderData("");
	private String mTFile;

	/**
	 * Bytes already in the partial file, and therefore the offset requested in the Range header;
	 * it grows by each chunk written.
	 */
	private long mPos = 0;
	/**
	 * Total size of the file in bytes, -1 until the server response supplies it.
	 */
	private long mLength = -1;

	private HttpURLConnection httpClient;
	private InputStream streamEntry = null;
	private FileOutputStream stream = null;
	private Context context;

	public int getPercent() {
		return CurPrec;
	}

	/**
	 * Reads the file one byte at a time, one char per byte. On a missing file or read error it
	 * logs and returns whatever was read, which may be an empty string.
	 */
	public String readSDFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(fileName);
		try {
			FileInputStream fis = new FileInputStream(file);

			int c;
			while ((c = fis.read()) != -1) {
				sb.append((char) c);
			}

			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Removes the final file, partial file, info file and marker for a destination name. Only
	 * regular files are deleted, so a missing one is skipped.
	 */
	public static void deleteFiles(String destinationName) {
		File f = new File(mWorkDir + destinationName);
		if (f.isFile()) {
			f.delete();
		}

		File f2 = new File(mWorkDir + destinationName + TEMPSUFFIX);
		if (f2.isFile()) {
			f2.delete();
		}
		File f3 = new File(mWorkDir + destinationName + TEMPSUFFIX
				+ INFOSUFFIX);
		if (f3.isFile()) {
			f3.delete();
		}
		File f4 = new File(mWorkDir + destinationName + TEMPSUFFIX + ".temp");
		if (f4.isFile()) {
			f4.delete();
		}

	}

	/**
	 * Decides the starting state from the disk. A finished file with the matching version reports
	 * onDownloadFinish. A finished file with a different version, or a partial file whose info has
	 * a different version, has all its files deleted. A partial file with matching info gets
	 * CurPrec from its size over the stored mLength, e.g. 2500 bytes of 10000 gives 25. Every case
	 * except a matching finished file ends with onDownloadInitFinished.
	 */
	public void initFileDownloader() {

		String mFileSource = data.mFileSource;

		final File f = new File(data.mFileSource);
		if (f.exists()) {
			String versionCode = "";
			String content = readSDFile(data.mFile + INFOSUFFIX);
			try {
				JSONObject jsonObject = new JSONObject(content);
				versionCode = jsonObject.getString("versionCode");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (!versionCode.contentEquals(data.mFileVersion)) {
				deleteFiles(data.mFileDestination);
				if (null != mDownListener) {
					mDownListener.onDownloadInitFinished(data.mStrId);
				}
			} else {
				if (null != mDownListener) {
					m_isStop = true;
					mDownListener.onDownloadFinish(data.mStrId);
				}
			}
		} else {
			final File tempfile = new File(data.mFile);
			if (tempfile.exists()) {
				final long fileLength = tempfile.length();
				File fInfo = new File(data.mFile + INFOSUFFIX);

				if (fInfo.exists()) {
					String content = readSDFile(data.mFile + INFOSUFFIX);

					JSONObject jsonObject = null;
					String versionCode = "";
					try {
						jsonObject = new JSONObject(content);
						versionCode = jsonObject.getString("versionCode");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (!versionCode.contentEquals(data.mFileVersion)) {
						deleteFiles(data.mFileDestination);
						if (null != mDownListener) {
							mDownListener.onDownloadInitFinished(data.mStrId);
						}
						return;
					}
					String length = "";
					try {
						length = jsonObject.getString("mLength");
					} catch (JSONException e) {

						e.printStackTrace();
					}
					long tempFileLength = Long.parseLong(length);
					CurPrec = (int) (((float) fileLength) / (tempFileLength) * 100);

					readSDFile(data.mFile + INFOSUFFIX);
				}
			}
			if (null != mDownListener) {
				mDownListener.onDownloadInitFinished(data.mStrId);
			}
		}
	}

	public FileDownloader() {

	}

	public FileDownloader(String id, String url, String file, String verStr) {

	}

	public void setpara(DownloadEntity de, String projectId, String mdate,
			Context context, String gameId, String id, String fileSourceName,
			String fileDestinationName, String fileVersion, String fileIcon,
			String fileAlias, String courseId) {

		this.context = context;
		data.mDate = mdate;

		data.projectId = projectId;
		data.mStrId = id;
		data.mUrl = fileSourceName;
		data.mFileIcon = fileIcon;
		data.mFileAlias = fileAlias;
		data.mFileVersion = fileVersion;
		data.mFileDestination = fileDestinationName;
		data.gameId = gameId;
		// The final file path, reached only after changeName renames the partial file.
		data.mFileSource = mWorkDir + fileDestinationName;
		data.mFile = mWorkDir + fileDestinationName + TEMPSUFFIX;
		mTFile = data.mFile + ".temp";
		data.de = de;
		// Runs at once, so a listener set later misses the init callbacks; without one none are
		// sent.
		initFileDownloader();

	}

	// 重命名文件
	public void changeName() {
		final File f = new File(data.mFile);
		final File f3 = new File(data.mFileSource);
		f.renameTo(f3);
	}

	// 设置监听
	public synchronized void setOnDownloadListener(OnDownloadListener l) {
		mDownListener = l;
	}

	public String getID() {
		return data.mStrId;
	}

	public void deleteFile() {
		final File tempfile = new File(data.mFile);
		if (tempfile.exists()) {
			tempfile.delete();
		}
	}

	public void deleteTFile() {
		File tempfile = new File(mTFile);
		if (tempfile.exists()) {
			tempfile.delete();
		}
	}

	@Override
	public synchronized void start() {
		super.start();
		MyLog.i(TAG, "###_start get url = " + data.mUrl);
	}

	public void writeFileToSdCard(String filecontent) {

		final File f = new File(data.mFile + ".cur.txt");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			fOut.write(filecontent.getBytes());
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Order matters: mPos must be read from disk before initHttp, because the Range header starts
	 * at it and a plain 200 reply can reset it to 0. A negative length means initHttp already
	 * reported the error.
	 */
	public void run() {
		this.setPriority(MIN_PRIORITY);
		m_isStop = false;

		mPos = getLocalFileSize();
		mLength = initHttp();
		if (mLength < 0) {
			close();
			return;
		}
		try {
			// The info file records the version and the total length. On the next setpara,
			// initFileDownloader compares that version and derives resumed progress from that
			// length.
			JSONObject stoneObject = new JSONObject();
			stoneObject.put("downloadUrl", data.mUrl);
			stoneObject.put("id", data.mFileDestination);
			stoneObject.put("fileicon", data.mFileIcon);
			stoneObject.put("filealias", data.mFileAlias);
			stoneObject.put("versionCode", data.mFileVersion);
			stoneObject.put("gameId", data.gameId);
			stoneObject.put("fileid", data.de.getId());
			stoneObject.put("url", data.de.getUrl());
			stoneObject.put("studytype", data.de.getStudytype());
			stoneObject.put("resource", data.de.getResource());
			stoneObject.put("icon", data.de.getIcon());
			stoneObject.put("zanTotal", data.de.getZanTotal());
			stoneObject.put("commentTotal", data.de.getCommentTotal());
			stoneObject.put("dmin", data.de.getDmin());
			stoneObject.put("iswancheng", data.de.getIswancheng());
			stoneObject.put("userId", data.userId);
			stoneObject.put("mdate", data.mDate);
			stoneObject.put("projectId", data.projectId);
			stoneObject.put("mLength", mLength + "");
			String str = stoneObject.toString();
			writeFileToSdCard(str);
		} catch (final Exception e) {

		}

		mDownListener.onDownloadStart(data.mStrId);

		m_isCreate = false;
		byte buf[] = new byte[BUFFER_SIZE];
		boolean r = true;
		int numread = 0;

		int prePrec = 0;
		CurPrec = 0;
		if (mPos < mLength) {

			try {
				streamEntry = httpClient.getInputStream();
				final File file = new File(data.mFile);
				// Opened in append mode so new bytes follow those already counted in mPos.
				stream = new FileOutputStream(file, true);
				Context context = Data.context;

			} catch (IllegalStateException e) {
				e.printStackTrace();
				doError(E_ILLEGAL_STATE);
				r = false;
			} catch (SecurityException e) {
				e.printStackTrace();
				doError(E_FILE_SECURITY);
				r = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				doError(E_FILE_NOTFOUND);
				r = false;
			} catch (IOException e) {
				e.printStackTrace();
				doError(E_NO_SPACE);
				r = false;
			}

			if (!r)
				return;

			if ((streamEntry != null) && (stream != null)) {
				while (!m_isStop) {
					// Sleeps briefly, then blocks here while paused, so a pause takes effect
					// between chunks.
					_wait();
					try {
						if ((numread = streamEntry.read(buf)) < 0)
							break;

						// Stops reading once the file is complete, even if the stream still has
						// data.
						if (mPos == mLength)
							break;
					} catch (IOException e) {
						e.printStackTrace();
						doError(E_IO_EXP);
						return;
					}

					try {
						stream.write(buf, 0, numread);
					} catch (IOException e) {
						e.printStackTrace();
						doError(E_NO_SPACE);
						return;
					}

					mPos += numread;

					if (mDownListener != null) {
						// E.g. mPos 5120 of mLength 10240 gives 50. The callback fires only on a
						// rise, so a 1% step sends one event however many 2 KB chunks it spans.
						CurPrec = (int) (((float) mPos) / mLength * 100);
						if (CurPrec > prePrec) {
							try {
								mDownListener.onDownloadProgress(data.mStrId,
										CurPrec);

							} catch (final Exception e) {
								e.printStackTrace();
								MyLog.e(TAG, "---> unable exception occor! <----");
							}
							prePrec = CurPrec;
						}
					}
				}
			}
		}

		// Only an exact byte count counts as complete. A short download after a stop is kept for
		// resuming, while one that ended without a stop is reported as incomplete.
		if (mPos == mLength) {
			if (mVerifyString != null) {
				byte verstring[] = mVerifyString.getBytes();
				try {
					if (stream != null) {
						stream.write(verstring, 0, verstring.length);
					}
					deleteTFile();
					MyLog.i(TAG, "---> add verstring at apk : " + mVerifyString);
				} catch (IOException e) {
					e.printStackTrace();
					doError(E_NO_SPACE);
					return;
				}
			}
			if (r && mDownListener != null) {
				try {
					// The rename must come before onDownloadFinish and InitEncrypt, because both
					// act on the final path.
					changeName();
					mDownListener.onDownloadFinish(data.mStrId);
					
					FileEnDecryptManager.getInstance().InitEncrypt(data.mFileSource);
				} catch (final Exception e) {
					e.printStackTrace();
					MyLog.e(TAG, "---> unable exception occor! <----");
				}

			}
		} else if (!m_isStop) {
			doError(E_DOWN_NOT_COMPLETE);
			deleteTFile();
		}
		close();
	}

	/**
	 * Returns the total length, or -1 after calling doError. Only the last path segment is
	 * URL-encoded. The "+" that URLEncoder produces for a space is turned into "%20", so "my
	 * file.apk" is requested as "my%20file.apk".
	 */
	private long initHttp() {
		URL url = null;
		try {
			int ix = data.mUrl.lastIndexOf("/") + 1;
			String tempAppName = data.mUrl.substring(ix, data.mUrl.length());
			String tempAppUrl = data.mUrl.substring(0, ix);
			if (StrUtils.isNotNull(tempAppName)) {
				// 用URLEncoder编码一下url的文件名
				url = new URL((tempAppUrl
						+ URLEncoder.encode(tempAppName, "UTF-8")).replace("+",
								"%20"));

			} else {
				url = new URL(tempAppUrl
						+ URLEncoder.encode(tempAppName, "UTF-8"));

			}
		} catch (final Exception e) {
			MyLog.e(TAG, "url = " + data.mUrl);
			doError(E_URL_INVALID);
			e.printStackTrace();
			return -1L;
		}

		try {
			httpClient = (HttpURLConnection) url.openConnection();
			// Asks for everything from mPos onward, e.g. "bytes=4096-" after 4096 bytes were
			// saved.
			String req = "bytes=" + mPos + "-";
			httpClient.setRequestProperty("RANGE", req);
			httpClient.setConnectTimeout(15 * 1000);
			httpClient.setReadTimeout(15 * 1000);
			httpClient.connect();

			int i = 1;
			int respcode = httpClient.getResponseCode();
			if (respcode < 400) {
				// A 200 reply to a resumed request sends the whole file, so the partial file is
				// dropped and counting restarts at 0.
				if (respcode == HttpURLConnection.HTTP_OK && mPos > 0) {
					deleteFile();
					mPos = 0;
				}
				String key;
				String val;
				// Header indexes start at 1 because index 0 of HttpURLConnection is the status
				// line, whose key is null. Integer.parseInt throws above 2147483647, and the
				// catch-all below reports that as E_IO_EXP.
				while ((key = httpClient.getHeaderFieldKey(i)) != null) {
					if (key.toLowerCase().equals("content-length")) {
						val = httpClient.getHeaderField(key);
						mLength = Integer.parseInt(val);
						break;
					}
					i++;
				}
				i = 1;
				// For a partial reply, Content-Range overrides Content-Length with the full size.
				// "bytes 500-999/1000" gives offset 500 and mLength 1000. An offset other than
				// mPos is a range error.
				while ((key = httpClient.getHeaderFieldKey(i)) != null) {
					if (key.toLowerCase().equals("content-range")) {
						val = httpClient.getHeaderField(key);

						int ix = "bytes ".length();
						if (ix <= val.length()) {
							String subVal = null;
							try {
								subVal = val.substring(ix, val.length());
							} catch (IndexOutOfBoundsException io) {
								io.printStackTrace();
								break;
							}
							String sub[] = subVal.split("-");
							if (null != sub && sub.length == 2) {
								try {
									long offset = Long.parseLong(sub[0].trim());// 起始点
									String strLength = sub[1].split("/")[1];
									mLength = Long.parseLong(strLength.trim());// 总长度
									if (offset != mPos) {
										doError(E_RANGE_WRANG);
										return -1L;
									}
								} catch (Exception e) {

									e.printStackTrace();
									doError(E_RANGE_WRANG);
									return -1L;
								}
							}
						}
						break;
					}
					i++;
				}
			} else if (416 == respcode) {
				doError(E_RANGE_WRANG);
				return -1L;
			} else {
				doError(E_URL_INVALID);
				return -1L;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			doError(E_CONNECT_TIMEOUT);
			return -1L;
		} catch (IOException e) {
			e.printStackTrace();
			doError(E_IO_EXP);
			return -1L;
		} catch (Exception e) {
			e.printStackTrace();
			doError(E_IO_EXP);
			return -1L;
		}
		return mLength;
	}

	/**
	 * Makes sure the work directory exists (only one level is created). Returns the partial file's
	 * size, or 0 after creating the marker file when there is no partial file.
	 */
	private long getLocalFileSize() {
		File dirFirstFile = new File(mWorkDir);
		long length = -1L;
		if (!dirFirstFile.exists()) {
			dirFirstFile.mkdir();
		}
		File tempfile = new File(data.mFile);
		if (tempfile.exists()) {
			length = tempfile.length();
			length = tempfile.length();
		} else {
			File tf = new File(mTFile);
			try {
				tf.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			length = 0L;
		}
		return length;
	}

	/**
	 * Deletes all four files for the destination, tells the listener through onUiDownloaderError
	 * with the id, then closes. Callers return right after, because the stream and connection are
	 * gone.
	 */
	private void doError(int errorCode) {
		if (mDownListener != null) {

			try {
				deleteFiles(data.mFileDestination);

				mDownListener.onUiDownloaderError(data.mStrId);
			} catch (final Exception e) {
				e.printStackTrace();
				MyLog.e(TAG, "---> unable exception occor! <----");
			}
		}
		close();
	}

	/**
	 * Flushes and syncs before closing so the bytes counted in mPos are on storage for a later
	 * resume. Cancelled downloads lose their partial and marker files here. m_isExit is what
	 * isFinished reports.
	 */
	private void close() {
		if (streamEntry != null) {
			try {
				streamEntry.close();
				streamEntry = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (stream != null) {
			try {
				stream.flush();
				stream.getFD().sync();
				stream.close();
				stream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (httpClient != null) {
			httpClient.disconnect();
			httpClient = null;
		}
		if (m_isCancel) {
			deleteFile();
			deleteTFile();
		}
		m_isStop = true;
		m_isExit = true;
	}

	/**
	 * The loop rechecks m_isPause after each wakeup, so a spurious or interrupted wakeup keeps the
	 * thread paused.
	 */
	private void _wait() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		synchronized (mLock) {
			while (m_isPause) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only sets the flag; the worker blocks the next time it reaches _wait.
	 */
	public synchronized void _pause() {
		m_isPause = true;
		mDownListener.onDownloadPause(data.mStrId);
		MyLog.i(TAG, "###_pause---->");
	}

	public synchronized void _resume() {
		m_isPause = false;
		synchronized (mLock) {
			mLock.notifyAll();
		}
		mDownListener.onDownloadResume(data.mStrId);
		MyLog.i(TAG, "###_resume---->");
	}

	/**
	 * Calls _resume after setting the stop flag so a paused worker wakes, and then leaves the loop
	 * at its next check.
	 */
	public synchronized void _stop() {
		m_isStop = true;

		_resume();
		MyLog.i(TAG, "###_stop---->");
	}

	/**
	 * While running, the files are deleted later by close on the worker thread. When already
	 * stopped, they are deleted here directly.
	 */
	public void _cancel() {
		if (!m_isStop) {
			_stop();
			m_isCancel = true;
		} else {
			deleteFile();
			deleteTFile();
		}
	}

	public synchronized boolean isFinished() {
		return m_isExit;
	}

	private final void setupAPK(String strId) {
		FileDownloader fd = Data.DOWNLOADFILE.get(strId);
		if (null != fd) {
			File fi = new File(fd.data.mFileSource);
			if (fi.exists()) {
				Uri path = Uri.fromFile(fi);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(path,
						"application/vnd.android.package-archive");
				Context cont = Data.context;
				cont.startActivity(intent);
			}
		}
	}

}
