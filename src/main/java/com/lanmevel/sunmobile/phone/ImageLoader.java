/*
 * Decodes local image files into ImageViews, shrunk to fit the view, using one shared loader.
 * loadImage shows a cached bitmap at once, or else adds a decode task to a shared queue and
 * submits one pool job that takes a task from that queue. Finished bitmaps go into an LRU cache
 * and are set on the main thread only if the view's tag still matches the path.
 */
package com.lanmevel.sunmobile.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载本地图片到ImageView：按控件大小缩小解码，放入内存缓存；后台线程池从任务队列中取任务，
 * LIFO时先做最新的请求，快速滑动时先显示看得见的格子。
 */
public class ImageLoader {

	public enum Type {
		LIFO
	}

	/**
	 * The single shared instance; the thread count and type are fixed by whichever getInstance
	 * call comes first.
	 */
	private static ImageLoader mInstance;

	/** 图片缓存，占可用内存的1/8 */
	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool;
	private LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private Type mType;
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		// Measured in bytes: with a 64 MB heap limit, the cache holds up to 8 MB of bitmaps.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Matches the byte units of cacheSize, so eviction tracks real bitmap memory and
				// not the number of entries.
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(threadCount);
	}

	public static ImageLoader getInstance(int threadCount, Type type) {
		// The double check makes only one thread build the instance; later calls get it whatever
		// arguments they pass.
		if (mInstance == null) {
			synchronized (ImageLoader.class) {
				if (mInstance == null) {
					mInstance = new ImageLoader(threadCount, type);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 给imageView显示path的图片。控件会被复用，所以以path作为tag，解码完成时只有tag仍是
	 * 这个path才设置。
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before any return, so a recycled view always records the path it was most
		// recently asked to show.
		imageView.setTag(path);
		Bitmap bm = mLruCache.get(path);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		// Clears the previous picture of a reused view while the new one decodes.
		imageView.setImageBitmap(null);
		// A view not yet laid out has width 0, so a third of the screen width is used instead:
		// 1080 pixels gives 360.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels / 3;
		// The queue is shared between the caller and the pool threads, so every add and remove is
		// made under its lock.
		synchronized (mTasks) {
			mTasks.add(new Runnable() {

				@Override
				public void run() {
					// The cache is checked again because another queued task for the same path may
					// have finished first.
					Bitmap bitmap = mLruCache.get(path);
					if (bitmap == null) {
						bitmap = decode(path, width);
						// A file that cannot be decoded is dropped quietly and the view stays
						// empty.
						if (bitmap == null) {
							return;
						}
						mLruCache.put(path, bitmap);
					}
					final Bitmap loaded = bitmap;
					mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				}
			});
		}
		// 每个线程从队列取一个任务，LIFO时取最后加入的
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					// One pool job is submitted for each task added, so the queue is never empty
					// when a job takes from it; LIFO runs the newest request first.
					task = mType == Type.LIFO ? mTasks.removeLast() : mTasks.removeFirst();
				}
				task.run();
			}
		});
	}

	/** 按宽度reqWidth缩小解码 */
	private Bitmap decode(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// For a 4000-pixel-wide image and reqWidth 360, the sample grows 2, 4, 8 and stops before
		// 16 (4000/16 = 250 < 360), decoding at 500 pixels wide, never narrower than reqWidth.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
