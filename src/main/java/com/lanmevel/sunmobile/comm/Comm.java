package com.lanmevel.sunmobile.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrerio.util.http.LXH_HttpClient;
import com.cyrerio.util.http.LXH_HttpResponseHandler;
import com.lanmevel.sunmobile.LoginActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.util.AbFileUtil;
import com.lanmevel.sunmobile.util.TextCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Asynchronous access to internet resources
 */
public class Comm extends AsyncTask<String, Integer, String> {
	private static String TAG = "Comm";
	private OnDownloadListener mDownListener;
	private String mId = null;
	private String mDialgFlag="true";
	private String mUrl = null;
	private String mPost = null;
	private MyProgressDialog progressDialog = null;
	private String commState = "error";

	/**
	 * Static, so the most recently constructed Comm decides which Activity every later callback,
	 * toast and session redirect uses, including the static getJSONObject.
	 */
	private static Activity mContext;

	public OnDownloadListener getmDownListener() {
		return mDownListener;
	}

	public void setmDownListener(OnDownloadListener mDownListener) {
		this.mDownListener = mDownListener;
	}

	public Comm(Activity c) {
		MyLog.i(TAG, "-------->Activity--" + c.isFinishing());
		mContext = c;

		MyLog.i(TAG, "-------->Activity--" + c.isFinishing());
	}

	/**
	 * Returns null when there is no cached entry for id, when the text does not parse, or when
	 * name is missing.
	 */
	public static JSONArray getJSONArray(String id, String name) {
		JSONArray ja = null;
		JSONObject jo = Comm.getJSONObject(id);
		if (jo != null) {
			try {
				ja = jo.getJSONArray(name);
			} catch (JSONException e) {
				MyLog.i(TAG, "JSONArray getJSONArray(String id,String name)");

			}
		}
		return ja;
	}

	/**
	 * Returns the cached response for id as JSON text. Returns null when nothing is cached or the
	 * text does not parse, and an empty string when the code field is missing or the -99 handling
	 * throws.
	 */
	public static String getJSONObject(String id, Activity activity) {
		String jo = "";
		try {
			String JSON = Data.XMLMAP.get(id);
			if (JSON == null) {
				jo = null;
			} else {
				JSONTokener jsonParser = new JSONTokener(JSON);
				// Text that is not a JSON object makes this throw JSONException, which the
				// outer catch handles by returning null.
				JSONObject person = new JSONObject(jsonParser);
				try {
					jo = person.toString();
					JSONObject jo2 = new JSONObject(jo);
					int s = jo2.getInt("code");
					// code -99: session no longer valid, clear local data and return to login
					if (s == -99) {
						Data.XMLMAP.remove(id); // handled once: the listener's own read then finds nothing
						try {
							APP.map.clear();

							AbFileUtil.removeAllDanDu();
							SharedPreferences sh2 = mContext
									.getSharedPreferences("sunlist",
											Context.MODE_APPEND);
							sh2.edit().clear().commit();
						} catch (Exception e2) {
							Toast.makeText(mContext, "缓存清空时出错，请稍后再试",
									2000).show();
						}
						// This clears sunlist again outside the try, so that preference set is
						// emptied even if the first attempt threw.
						SharedPreferences sh2 = mContext
								.getSharedPreferences("sunlist",
										Context.MODE_APPEND);
						sh2.edit().clear().commit();
						SharedPreferences sh = mContext.getSharedPreferences(
								"sunUser", Context.MODE_APPEND);
						sh.edit().clear().commit();
						// The current Activity is finished before LoginActivity starts; codeDesc
						// is passed along so the login screen can show the server's reason.
						mContext.finish();
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						intent.putExtra("token", "token");
						intent.putExtra("codeDesc",
								jo2.getString("codeDesc"));
						mContext.startActivity(intent);
						APP.exit();

					}
				} catch (Exception e) {
					MyLog.i(TAG, "String getJSONObject(String id,Activity activity)");

					jo = "";
					e.printStackTrace();
				}

			}

		} catch (JSONException e1) {
			MyLog.i(TAG, "String getJSONObject(String id,Activity activity)");
			jo = null;
		}

		return jo;

	}

	/**
	 * Parses the cached response for id. Returns null when nothing is cached or the text is not
	 * valid JSON.
	 */
	public static JSONObject getJSONObject(String id) {
		JSONObject jo = null;
		try {
			String JSON = Data.XMLMAP.get(id);
			if (JSON == null) {
				jo = null;
			} else {
				JSONTokener jsonParser = new JSONTokener(JSON);
				JSONObject person = (JSONObject) jsonParser.nextValue();
				jo = person;

			}
		} catch (JSONException e) {
			MyLog.i(TAG, " JSONObject getJSONObject(String id)");
			jo = null;
		}
		return jo;

	}

	/**
	 * Reads the cached text for id as XML. Returns null if the text is missing, does not parse, or
	 * the XPath mode matches nothing.
	 */
	public static String getValue(String id, String mode) {
		String doc = Data.XMLMAP.get(id);
		return ParserXML.getValue(doc, mode);

	}

	public static org.w3c.dom.NodeList getNodeList(String id, String mode) {
		String doc = Data.XMLMAP.get(id);
		return ParserXML.getNodeList(doc, mode);

	}

	public static String getValue(Node doc, String mode) {

		return ParserXML.getValue(doc, mode);

	}

	private LXH_HttpClient asyncHttpClient;
	private boolean mNeedShowCache =false;


	/**
	 * Loads the url asynchronously, optionally showing a progress dialog and the cached copy. A
	 * non-empty post (encoded form fields) goes as the body of a POST, out of the url.
	 */
	public  synchronized void load(final String id, String url, String post, String flag,boolean needShowCache) {
		asyncHttpClient = new LXH_HttpClient();
		mId = id;
		mDialgFlag=flag;
		mUrl = url;
		mPost = post;
		mNeedShowCache = needShowCache;
		MyLog.d("URL", url);



		// Read the cached copy independently of the network request

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mNeedShowCache) {
					Message message = new Message();
					message.obj = url;
					handler.sendMessage(message);
				}
			}
		}).start();

		asyncHttpClient.post(url, mPost,
				new LXH_HttpResponseHandler() {
					@Override
					public synchronized void onStart() {
						if (mDialgFlag.contentEquals("true")
								&& mContext.isFinishing()==false
								&& Data.pmap.get(mId)==null) {
							progressDialog = new MyProgressDialog(mId,mContext,
									R.style.CustomProgressDialog, Comm.this);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
							Data.pmap.put(mId, progressDialog);
							MyLog.i(TAG, " ------>progressDialog");
						}
						super.onStart();
					}

					@Override
					public synchronized void onFinish() {
						super.onFinish();

						if (mContext.isFinishing()==false && mDialgFlag.contentEquals("true")
								&& progressDialog!=null
								&& Data.pmap.get(mId)!=null ) {

							MyLog.i(TAG, " ------>progressDialog.dismiss()");
							progressDialog.dismiss();
							Data.pmap.remove(mId);
							MyLog.i(TAG, " ------>progressDialog.dismiss()");
						}
					}

					@Override
					public synchronized void onFailure(Throwable error, String content) {

						super.onFailure(error, content);

						// mDownListener is used without a null check here, so a listener must be
						// set before load.
						mDownListener.onError(mId, 0);
						if (progressDialog!=null && progressDialog.isShowing()) {
							progressDialog.dismiss();

						}

						Toast.makeText(mContext, "链接超时", 2000).show();
					}

					@Override
					public synchronized void onSuccess(String content) {
						super.onSuccess(content);

						if (content != null) {
							// The raw body is stored under mId before the listener runs, so
							// onFinish can read it through the static getters.
							Data.XMLMAP.put(mId, content);


							MyLog.d("Content", content);

							if (mDownListener != null) {
							//缓存JSONObject数据
								TextCacheUtil.saveCache(mContext, url,
										Comm.getJSONObject(mId, mContext));
								mDownListener.onFinish(mId);

							}
						} else {

							mDownListener.onError(mId, 0);
							Toast.makeText(mContext, "获取数据失败", 2000).show();

						}
					}

				});

	}

	/**
	 * Runs on the thread that created this Comm, so the cache read and onReadCache happen there,
	 * usually the UI thread.
	 */
	private Handler handler = new Handler() {


		@Override
		public void dispatchMessage(Message msg) {
			if (msg != null && msg.obj != null) {

				String readOldStr =TextCacheUtil.readCache(mContext,(String)msg.obj);
				mDownListener.onReadCache(mId,readOldStr);
			}

		}
	};

	public  interface OnDownloadListener {
		// When the download is complete
		void onFinish(String id);

		// When a download error occurs
		void  onError(String id,int type);

		// download progress
		void onProgress(int cur, int max);
		// Cancel downloading
		void onCancel(String id);

		void onReadCache(String id,String content);
	}

	static RelativeLayout r;
	/**
	 * Variant that shows and hides the given layout instead of a dialog. The layout is stored
	 * statically, so a later call replaces it for every pending request.
	 */
	public synchronized void load(String id, String url, String post,
			String flag, RelativeLayout r,boolean needShowCache) {
		mId = id;
		mDialgFlag=flag;
		mUrl = url;
		mPost = post;
		asyncHttpClient = new LXH_HttpClient();
		mNeedShowCache = needShowCache;

		Comm.r = r;
		// 500000 ms is about 8.3 minutes.
		asyncHttpClient.setTimeout(500000);
		MyLog.d("URL", url);


		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mNeedShowCache) {
					Message message = new Message();
					message.obj = url;
					handler.sendMessage(message);
				}
			}
		}).start();
		asyncHttpClient.get(url,
				new LXH_HttpResponseHandler() {
					@Override
					public synchronized void onStart() {
						if ("true".equals(mDialgFlag)) {
							// 0 is View.VISIBLE and 8 is View.GONE.
							Comm.r.setVisibility(View.VISIBLE);
						}

						super.onStart();
					}

					@Override
					public synchronized void onFinish() {
						if ("true".equals(mDialgFlag)) {
							Comm.r.setVisibility(View.GONE);
						}

						super.onFinish();
					}

					@Override
					public synchronized void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mDownListener.onError(mId, 0);
						Toast.makeText(mContext, "链接超时", 2000).show();
					}

					@Override
					public synchronized void onSuccess(String content) {
						super.onSuccess(content);
						if (content != null) {
							Data.XMLMAP.put(mId, content);
							MyLog.d("Content", content);
							if (mDownListener != null) {
								TextCacheUtil.saveCache(mContext, url,Comm.getJSONObject(mId, mContext));
								mDownListener.onFinish(mId);
							}
						} else {
							mDownListener.onError(mId, 0);
							Toast.makeText(mContext, "获取数据失败", 2000).show();
						}
					}

				});

	}

	/*
	 * Shows a connection failure toast and dismisses the progress dialog
	 */
	protected void dialogError(String string) {

		Toast.makeText(mContext, "链接失败", 2000).show();
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		mContext.isFinishing();
		if (mDialgFlag.contentEquals("true")
				&& mContext.isFinishing()==false) {
			progressDialog = new MyProgressDialog(mId,mContext,
					R.style.CustomProgressDialog, this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			MyLog.i(TAG, " ------>progressDialog");
		}
	}


	public void load(String id, String url, String post) {
	}

	/**
	 * params[0] is the id and params[1] is the url. The connect timeout is 20 s and the read
	 * timeout is 60 s.
	 */
	@Override
	protected String doInBackground(String... params) {
		HttpClient client = null;
		try {
			String uurl = params[1];
			mId = params[0];
			client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout", Integer.valueOf(20000));
			client.getParams().setParameter("http.socket.timeout", Integer.valueOf(1*60*1000));
			HttpGet httpGet = new HttpGet(params[1]);

			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				// total is -1 when the length is unknown, so the percentage is then negative. Each
				// 4 KB chunk waits 500 ms, so a 40 KB body takes at least 5 s.
				long total = entity.getContentLength();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4 * 1024];
				int count = 0;
				int length = -1;
				while ((length = is.read(buf)) != -1) {
					bos.write(buf, 0, length);
					count += length;
					this.publishProgress((int) ((count / (float) total) * 100));

					Thread.sleep(500);
				}

				commState = "ok";

				// The body is also kept in Data.APP, which the next successful call overwrites.
				Data.APP = new String(bos.toByteArray(), "UTF-8");
				return new String(bos.toByteArray(), "UTF-8");
			} else {
				commState = "error";
				
			}
		} catch (Exception e) {
			commState = "error";

			MyLog.i(TAG, " ------>doInBackground");

		}


		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(String result) {

		// Compares by reference; this works only because commState is always assigned string
		// literals.
		if (commState == "ok") {
			Data.XMLMAP.put(mId, result);
			if (mDownListener != null) {
				mDownListener.onFinish(mId);
			}
		} else {
			dialogError("comm error");
			// Error type 111 marks a failure of this AsyncTask path; the load methods report 0.
			mDownListener.onError(mId, 111);

		}

		if (mContext.isFinishing()==false && mDialgFlag.contentEquals("true")
				&& progressDialog!=null) {

			MyLog.i(TAG, " ------>progressDialog.dismiss()");
			progressDialog.dismiss();
			MyLog.i(TAG, " ------>progressDialog.dismiss()");
		}
	}

	@Override
	protected void onCancelled() {
	}

	/**
	 * Set the download listener
	 * 
	 * @param listener
	 */
	public synchronized void setOnDownloadListener(OnDownloadListener listener) {
		mDownListener = listener;
	}

}
