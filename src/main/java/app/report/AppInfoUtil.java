/*
 * Reads the running app's own package record from PackageManager, with signatures requested, and
 * returns either its package name or an uppercase MD5 hex of its first signing signature. Both
 * public methods fall back to "-1" when the context is null or the package lookup throws
 * NameNotFoundException. The digest method also falls back to "-1" when the record carries no
 * signatures. toMd5Hex is the shared helper that turns signature bytes into hex text.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppInfoUtil {
    public static String getAppPackageName(Context context) {
        if (context == null) {
            return "-1";
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ignore) {}
        if (null != packageInfo) {
            return packageInfo.packageName;
        }
        return "-1";
    }
    
    /**
     * Writes each of the digest's bytes as two lowercase hex digits, so MD5's 16 bytes give 32
     * characters. If the digest cannot be made, the exception is printed and whatever the buffer
     * holds, possibly empty, is returned.
     */
    private static String toMd5Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255; without it byte -1 would print as
                // "ffffffff" instead of "ff".
                int i = b & 255;
                // A single hex digit is padded, e.g. byte 10 gives "a" and is written as "0a".
                if (Integer.toHexString(i).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(i));
                } else {
                    stringBuffer.append(Integer.toHexString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
    
    public static String getSignatureMd5(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException ignore) {}
            if (null != packageInfo) {
                Signature[] signatureArr = packageInfo.signatures;
                if (null != signatureArr && signatureArr.length > 0) {
                    // Only the first signature is hashed, and the lowercase hex from toMd5Hex is
                    // uppercased here.
                    return toMd5Hex(signatureArr[0].toByteArray()).toUpperCase();
                }
            }
        }
        return "-1";
    }
}
