package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import net.rentarex.Delivery;
import net.rentarex.ImageInfo;
import net.rentarex.NetworkDispatcher;
import net.rentarex.Request;
import net.rentarex.RequestError;
import net.rentarex.Response;
import net.rentarex.ResponseDelivery;

/**
 * Loads images by URL or local file path: from memory, else from the file itself or the file cache,
 * else downloaded into the file cache by network dispatcher threads. Results come back on the main thread.
 */
public class ImageLoader {
    private static final int THREADS = 3;
    private static ImageLoader instance;

    private final DiskCache diskCache;
    private final BlockingQueue<Request<?>> queue = new PriorityBlockingQueue<>(11,
            (a, b) -> b.getPriority().ordinal() - a.getPriority().ordinal());
    private final Delivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
    private final LruCache<String, Bitmap> memory;
    private boolean started;

    public interface ImageLoadListener {
        /** {@code immediate}: served from memory during the load call. */
        void onImageLoaded(LoadedImage image, boolean immediate);

        void onLoadError(RequestError error);
    }

    /** A loaded image; the bitmap is null when decoding was skipped. */
    public static class LoadedImage {
        private final Bitmap bitmap;

        LoadedImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public ImageLoader(Context context) {
        diskCache = new DiskCache(new File(context.getCacheDir(), "eloader"));
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    private synchronized void start() {
        if (started) {
            return;
        }
        diskCache.initialize();
        for (int i = 0; i < THREADS; i++) {
            new NetworkDispatcher(queue, diskCache, delivery).start();
        }
        started = true;
    }

    /** The cached file of {@code url}, or null. */
    public String getCachedPath(String url) {
        return diskCache.get(url);
    }

    /**
     * Loads {@code url} scaled down to about {@code maxWidth} pixels wide (0: full size).
     * skipGif leaves gif files undecoded, skipDecode all files. Returns the request, to cancel.
     */
    public Request<?> loadImage(final String url, final ImageLoadListener listener, int maxWidth,
            Request.CacheMode cacheMode, boolean skipGif, boolean skipDecode) {
        final String memoryKey = maxWidth + "#" + url;
        Bitmap cached = skipDecode ? null : memory.get(memoryKey);
        if (cached != null) {
            listener.onImageLoaded(new LoadedImage(cached), true);
            return null;
        }
        Response.SuccessListener<ImageInfo> success = new Response.SuccessListener<ImageInfo>() {
            @Override
            public void onSuccess(ImageInfo info) {
                if (info.getBitmap() != null) {
                    memory.put(memoryKey, info.getBitmap());
                }
                listener.onImageLoaded(new LoadedImage(info.getBitmap()), false);
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError e) {
                listener.onLoadError(e);
            }
        };
        final BitmapRequest request = new BitmapRequest(url, success, maxWidth, Bitmap.Config.ARGB_8888, error, null, skipGif, skipDecode);
        final String path = new File(url).isFile() ? url : cacheMode == Request.CacheMode.AUTO ? diskCache.get(url) : null;
        if (path != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    delivery.postResponse(request, request.parseNetworkResponse(path));
                }
            }, "eloader-cache").start();
        } else {
            start();
            queue.add(request);
        }
        return request;
    }
}
