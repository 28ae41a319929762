/*
 * Forwards each of the five callbacks unchanged to the wrapped listener; only onFinish adds work.
 */
package com.lanmevel.sunmobile.comm;

/**
 * The listener of one request: hands every callback on to a screen's or adapter's own listener,
 * and runs before first when the answer arrives. A listener that keeps the tapped row in a field
 * sets it back there to this request's row, so each answer goes to the row it was sent for.
 */
public class RequestListener implements Comm.OnDownloadListener {
	private final Comm.OnDownloadListener listener;
	private final Runnable before;

	/**
	 * Both arguments are used without null checks, so neither may be null.
	 */
	public RequestListener(Comm.OnDownloadListener listener, Runnable before) {
		this.listener = listener;
		this.before = before;
	}

	@Override
	public void onProgress(int id, int percent) {
		listener.onProgress(id, percent);
	}

	@Override
	public void onFinish(String id) {
		// before runs first, so the state it restores is in place when the wrapped listener
		// handles the answer. onError and onCancel skip it.
		before.run();
		listener.onFinish(id);
	}

	@Override
	public void onError(String id, int errorCode) {
		listener.onError(id, errorCode);
	}

	@Override
	public void onCancel(String id) {
		listener.onCancel(id);
	}

	@Override
	public void onReadCache(String id, String json) {
		listener.onReadCache(id, json);
	}
}
