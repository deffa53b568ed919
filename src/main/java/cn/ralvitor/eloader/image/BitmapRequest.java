/*
 * Decodes a local image file into an ImageInfo for the request pipeline, with the file path passed
 * to parse as the result to deliver. parse reads the format from the file, then decodes in two
 * passes: one for bounds and one scaled by a sample size taken from maxWidth. A file is returned
 * without a bitmap when skipDecode is set, or when skipGif is set and the format is gif.
 * deliverResponse hands a successful ImageInfo to the success listener given to the constructor.
 */
package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import net.rentarex.DefaultRetryPolicy;
import net.rentarex.ImageInfo;
import net.rentarex.Request;
import net.rentarex.RequestFailure;
import net.rentarex.Response;

public class BitmapRequest extends Request<ImageInfo> {
    private final Response.SuccessListener callback;
    private final Bitmap.Config config;
    private static final Object lock = new Object();
    private final int maxWidth;

    public BitmapRequest(String url, Response.SuccessListener listener_1, int nMaxWidth, Bitmap.Config nConfig, Response.ErrorListener listener, Request.Listener listenerRequest,
            boolean bln, boolean skipDecode) {
        super(0, url, listener);
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));
        callback = listener_1;
        config = nConfig;
        maxWidth = nMaxWidth;
        this.listener = listenerRequest;
        skipGif = bln;
        this.skipDecode = skipDecode;
    }

    /**
     * 请求数据成功后进行传递
     */
    @Override
    protected void deliverResponse(ImageInfo response) {
        callback.onSuccess(response);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * 数据解析
     */
    @Override
    protected Response<ImageInfo> parse(String path) {
        // str stays empty when path is empty or format detection throws, so the gif exemption
        // below cannot apply and such a request fails unless skipDecode is set.
        String str = "";
        Bitmap bitmap = null;
        ImageInfo imageInfo;
        try {
            if (!TextUtils.isEmpty(path)) {
                str = ImageFormatUtil.getFormat(path);
                // skipped images are delivered without a decoded bitmap
                if (!skipDecode && (!skipGif || !str.equals("gif"))) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only pass fills outWidth and returns null, so bitmap is set again
                    // by the second decode.
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = config;
                    bitmap = BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;
                    int nWidth = 1;
                    if (maxWidth > 0) {
                        // Integer division: outWidth 1000 with maxWidth 300 gives 3. An image
                        // narrower than maxWidth gives 0, which is raised to 1, and a maxWidth of
                        // 0 or less keeps full size.
                        nWidth = options.outWidth / maxWidth;
                    }
                    if (nWidth <= 0) {
                        nWidth = 1;
                    }
                    options.inSampleSize = nWidth;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This return runs on every path, so a null bitmap from a failed decode or a caught
            // exception becomes a RequestFailure.
            if ((bitmap == null) && (!skipDecode)) {
                if ((!skipGif) || (!str.equals("gif"))) {
                    return Response.error(new RequestFailure());
                }
            }
            imageInfo = new ImageInfo();
            imageInfo.setBitmap(bitmap);
            imageInfo.setName(path);
            imageInfo.setExtension(str);
            return Response.success(imageInfo, null);
        }
    }
}
