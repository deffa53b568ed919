/*
 * Static helpers for loading and shaping bitmaps. decodeScaledBitmap reads a file's bounds first
 * and then decodes it, enlarging images narrower than the screen to screen width. cropToSquare
 * shrinks a bitmap so its shorter side matches a target, then cuts out the centred square. The two
 * methods share no state and can be called in any order.
 */
package cn.ralvitor.ecalendar.pad.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileNotFoundException;

import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;

public class BitmapUtils {

    /**
     * A bounds-only pass runs first so outWidth is known without allocating pixels. The same
     * options object is reused for the real decode, which is why each branch switches
     * inJustDecodeBounds back to false. A null decode result, such as from an unreadable path,
     * becomes a FileNotFoundException.
     */
    public static Bitmap decodeScaledBitmap(String filePath, Context mContext) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        BitmapFactory.decodeFile(filePath, options);
        int maxW = ScreenUtils.getScreenWidth(mContext);
        // Images wider than the screen are decoded at their own size, with no scaling.
        if (options.outWidth > maxW) {
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                return bitmap;
            } else {
                throw new FileNotFoundException("the file path" + filePath + " is not found");

            }
        } else {
            // The width ratio is applied to both axes, which keeps the aspect ratio. For example,
            // a 540-pixel-wide image on a 1080-pixel screen gets a scale of 2.0 and comes back
            // 1080 wide with its height doubled.
            float scale = (float) maxW / options.outWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                throw new FileNotFoundException("the file path" + filePath + " is not found");
            }
        }
    }

    /**
     * 裁剪图片使图片最短边为edgeLength设置的值，并把图片裁剪为正方形, 多余部分会被剪掉
     *
     * @param edgeLength     期望的最短边长度
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int edgeLength) {
        if (null == bitmap) {
            return null;
        }
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        // Work is done only when both sides exceed edgeLength; otherwise the input is returned as
        // it is, not squared. Example: 800x600 with edgeLength 300 gives longerEdge 300*800/600 =
        // 400, a 400x300 scaled copy, and a 300x300 crop taken at x 50, y 0.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到期望最短边的尺寸
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                Bitmap result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled copy is recycled once the square has been cut from it,
                // while the caller still owns the original bitmap. Any failure in scaling or
                // cropping yields null.
                scaledBitmap.recycle();
                return result;
            } catch (Exception e) {
                return null;
            }
        } else {
            return bitmap;
        }
    }
}
