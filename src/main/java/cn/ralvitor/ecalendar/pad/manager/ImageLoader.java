/*
 * Resolves image links to files in a cache directory, returning a cached copy or starting a
 * background download that fills the cache and reports back through a BitmapCallback. loadBitmap
 * returns a cached bitmap directly and otherwise hands an ImageDownloadTask to the application
 * background executor; loadBitmapAsync returns nothing, calling the callback synchronously for a
 * cached file or queuing an ImageDownloadJob on its own pool. Both derive the local file name the
 * same way. cacheImage instead downloads synchronously under a name from ViewUtils.md5 of the URL.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	/**
	 * Joined to file names with plain string concatenation, so it must end with a path separator
	 * for files to land inside the directory.
	 */
	public String cacheDir = "";
	/**
	 * When true every link maps to the single file themeicon.jpg, so once that file exists any
	 * link returns the same cached image.
	 */
	private boolean useThemeIcon = false;
	/**
	 * Created only by the Context constructor; after shutdown it is null and loadBitmapAsync falls
	 * back to the application background executor.
	 */
	public ThreadPoolExecutor executor;
	private PathCallback pathListener;
	private BlockingQueue<Runnable> workQueue;

	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap bmp, String url);
	}

	public interface PathCallback {
		void onFilePath(String path);
	}

	public ImageLoader(Context context) {
		cacheDir = AppConfig.imageCacheDir;
		workQueue = new LinkedBlockingQueue<Runnable>();

		if (executor == null) {
			// With an unbounded LinkedBlockingQueue the pool only grows past its two core threads
			// when the queue refuses a task, which it does not, so at most two downloads run at
			// once.
			executor = new ThreadPoolExecutor(2, 3, 60, TimeUnit.SECONDS, workQueue);
		}
	}

	/**
	 * Leaves executor null, so loadBitmapAsync sends its jobs to the application background
	 * executor.
	 */
	public ImageLoader(String filePath) {
		cacheDir = filePath;
	}

	/**
	 * 缓存图片。
	 * 
	 * @param link
	 *            图片地址。
	 * @param callback
	 *            下载完成后的回调。
	 * @return 本地已缓存时返回Bitmap对象，否则返回null并在后台下载。
	 */
	public Bitmap loadBitmap(String link, BitmapCallback callback) {
		// A null or empty link returns null without calling the callback or starting a download.
		if (link == null || (link != null && link.equals("")))
			return null;

		Bitmap imgBmp = null;
		// 网页传回的图片名称少跟随参数。在此将其去除。
		String downloadUrl = link;
		if (link.contains("?")) {
			downloadUrl = link.substring(0, link.indexOf("?"));
		}

		// 解码网页传回的图片名称。
		downloadUrl = URLDecoder.decode(downloadUrl);
		// 确定本地文件名。
		String localName = "";
		if (useThemeIcon) {
			localName = "themeicon.jpg";
		} else {
			localName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		}

		// 判断存储路径是否存在。
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 获取要操作的图片文件。
		File imgFile = new File(cacheDir + localName);
		// The path is reported before the existence check, so the listener hears it whether the
		// file is cached, about to be downloaded or never written.
		if (pathListener != null) {
			pathListener.onFilePath(cacheDir + localName);
		}
		// 判断文件是否存在。
		if (imgFile.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(imgFile);
				// decodeStream returns null for an unreadable file, and that null is returned
				// without starting a download.
				imgBmp = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The handler is created on the calling thread, which therefore needs a Looper, and
			// the callback later runs there.
			BitmapLoadHandler handler = new BitmapLoadHandler(ImageLoader.this, callback, link);
			Runnable task = new ImageDownloadTask(ImageLoader.this, link, imgFile, handler);
			ApplicationManager.getInstance().executeBackground(task);
		}
		// null here means either a download was started or the cached file could not be decoded.
		return imgBmp;
	}

	/**
	 * 外部存储器是否可用
	 * 
	 * @return boolean
	 */
	public boolean isExternalStorageReady() {
		// 获取外部存储器的状态。
		String storageState = Environment.getExternalStorageState();
		// 判断是否可用。
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 下载图片并缓存到由url生成的文件名下，返回缓存文件路径。
	 */
	public String cacheImage(String url, String name) {
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name comes from ViewUtils.md5 of the URL bytes, so the name parameter only
		// chooses PNG or JPEG by its suffix.
		File imgFile = new File(cacheDir + ViewUtils.md5(url.getBytes()));

		Bitmap imgBmp = null;
		InputStream iStream = null;
		FileOutputStream fos = null;
		boolean cached = false;
		try {
			URL u = new URL(url);
			URLConnection connection = u.openConnection();
			connection.connect();
			iStream = connection.getInputStream();

			imgBmp = BitmapFactory.decodeStream(iStream);
			if (this.isExternalStorageReady()) {
				fos = new FileOutputStream(imgFile);
				// 判断是否是png文件 设置不同的压缩方式
				boolean isPng = name.toLowerCase().endsWith(".png");
				// 将图片文件的输出流压缩
				if (imgBmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.flush();
					cached = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				if (iStream != null)
					iStream.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only the path is returned, so the decoded bitmap is recycled once it has been
			// written.
			if (imgBmp != null)
				imgBmp.recycle();
		}

		// A file that was opened but not written successfully is deleted; the path is returned
		// either way, so it may point to no file.
		if (!cached && fos != null) {
			imgFile.delete();
		}
		return imgFile.getAbsolutePath();
	}

	/**
	 * Queued jobs still run, but new ones are refused; setting executor to null sends later
	 * loadBitmapAsync calls to the application background executor.
	 */
	public void shutdown() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	/**
	 * 采用线程池执行下载任务
	 * 
	 * @param link
	 *            图片地址。
	 * @param callback
	 *            回调
	 */
	public void loadBitmapAsync(String link, BitmapCallback callback) {
		// An empty or null link returns at once and the callback is never called.
		if (TextUtils.isEmpty(link)) {
			return;
		}
		// 网页传回的图片名称少跟随参数。在此将其去除。
		String downloadUrl = link;
		if (link.contains("?")) {
			downloadUrl = link.substring(0, link.indexOf("?"));
		}

		// 解码网页传回的图片名称。
		downloadUrl = URLDecoder.decode(downloadUrl);
		// 确定本地文件名。
		String localName = "";
		if (useThemeIcon) {
			localName = "themeicon.jpg";
		} else {
			localName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		}

		// 判断存储路径是否存在。
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// 获取要操作的图片文件。
		File imgFile = new File(cacheDir + localName);
		if (pathListener != null) {
			pathListener.onFilePath(cacheDir + localName);
		}
		// 判断文件是否存在。
		if (imgFile.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(imgFile);
				// For a cached file the callback runs synchronously on the caller's thread before
				// this method returns, and callback must be non-null here.
				callback.onBitmapLoaded(BitmapFactory.decodeStream(fis), link);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			BitmapDeliveryHandler handler = new BitmapDeliveryHandler(this, callback, link);
			try {
				if (executor != null) {
					executor.execute(new ImageDownloadJob(this, link, imgFile, handler));
				} else {
					ApplicationManager.getInstance().executeBackground(new ImageDownloadJob(this, link, imgFile, handler));
				}
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
