/*
 * Decodes picture thumbnails for grid ImageViews on a pool of five threads through one shared
 * instance. display cancels the view's pending decode, records the path the view now wants and
 * submits decodeThumbnail; the bitmap is posted back through the handler and shown only if the
 * view still wants that path. pause cancels pending decodes, and release shuts the pool and clears
 * the instance so the next getInstance builds a new one.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.BitmapCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader
{

	/**
	 * Handler() binds to the looper of the creating thread, so getInstance must first run on the
	 * UI thread for posted results to reach views there.
	 */
	Handler handler = new Handler();
	private ExecutorService executor;
	private Context context;
	private ContentResolver resolver;
	private BitmapCache cache = new BitmapCache();
	public static ImageLoader instance;
	/**
	 * Latest path requested by each view, keyed by its hashCode; a posted result whose path no
	 * longer matches is dropped.
	 */
	private Map<Integer, String> pathMap;
	private Map<ImageView, Future> taskMap;
	private Map<String, ReentrantLock> lockMap;
	int sampleSize = 3;

	private ImageLoader(Context context, boolean sampled)
	{
		if (sampled)
		{
			executor = Executors.newFixedThreadPool(5);
		}
		this.context = context;
		resolver = this.context.getContentResolver();
		cache = new BitmapCache();
		pathMap = Collections.synchronizedMap(new HashMap<Integer, String>());
		taskMap = Collections.synchronizedMap(new HashMap<ImageView, Future>());
		lockMap = new WeakHashMap<String, ReentrantLock>();
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Full-size sampling only when the screen exceeds both bounds: 720x1280 gets 1, while
		// 480x800 gets 3 because the test is strict.
		if (width > 480 && height > 800)
			sampleSize = 1;
		else
			sampleSize = 3;
	}

	public static ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader(context.getApplicationContext(), true);
		}
		return instance;
	}

	public void release()
	{
		shutdownExecutor(executor);
		instance = null;
	}

	/**
	 * Shows the MediaStore thumbnail of the picture at path in view, decoded on the pool. A view
	 * recycled for another path before the decode ends keeps the newer one.
	 */
	public void display(final ImageView view, final String path)
	{
		// Cancelling with interruption stops the older decode for a recycled view, and clearing
		// the bitmap keeps its previous picture from showing meanwhile.
		Future old = taskMap.remove(view);
		if (old != null)
			old.cancel(true);
		view.setImageBitmap(null);
		pathMap.put(view.hashCode(), path);
		taskMap.put(view, executor.submit(new Runnable()
		{
			public void run()
			{
				final Bitmap bitmap = decodeThumbnail(path);
				handler.post(new Runnable()
				{
					public void run()
					{
						if (path.equals(pathMap.get(view.hashCode())))
						{
							taskMap.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}));
	}

	/** The thumbnail MediaStore keeps for path, or the file itself decoded down to a grid cell. */
	Bitmap decodeThumbnail(String path)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		Bitmap bitmap = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, cursor.getLong(0), MediaStore.Images.Thumbnails.MINI_KIND, opts);
			cursor.close();
		}
		if (bitmap == null)
		{
			// Reads only the dimensions without allocating pixels; the flag must be reset before
			// the real decode, which would otherwise return no bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// Targets about a quarter of the screen width, never finer than sampleSize: a
			// 4000-pixel-wide photo on a 1080-wide screen gives 16000 / 1080 = 14.
			opts.inSampleSize = Math.max(sampleSize, opts.outWidth * 4 / context.getResources().getDisplayMetrics().widthPixels);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, opts);
		}
		return bitmap;
	}

	/** Cancels the decodes still pending. */
	public void pause()
	{
		synchronized (taskMap)
		{
			for (Future task : taskMap.values())
				task.cancel(true);
			taskMap.clear();
		}
	}

	public void clearCache()
	{
		cache.clearAll();
	}

	private void shutdownExecutor(ExecutorService executor)
	{
		executor.shutdown();
		executor.shutdownNow();
	}

}
