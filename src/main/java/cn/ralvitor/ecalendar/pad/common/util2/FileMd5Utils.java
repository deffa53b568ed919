/*
 * Checks a file against an expected MD5 value by reading the whole file into memory, hashing it
 * and comparing lowercase hex text. verifyFileMd5 chains readStreamBytes, md5Digest and
 * toHexString, and the final comparison ignores case, so upper-case expected values also match.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 文件Md5工具类
 * 
 */
public class FileMd5Utils{
	
	/**
	 * 校验文件的Md5
	 * @param path 文件的路径
	 * @param md5 期望的md5
	 */
	public static boolean verifyFileMd5(String path,String md5){
		// An empty expected value means there is nothing to check, so the file passes.
		if (TextUtils.isEmpty(md5)) {
			return true;
		}
		
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		
		// If the file cannot be opened, this stays empty and, with a non-empty expected value, the
		// check fails.
		String localMd5 = "";
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] fileData = readStreamBytes(fis);
			localMd5 = md5Hex(fileData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return md5.equalsIgnoreCase(localMd5);
	}

	/**
	 * 计算字节数组的MD5
	 */
	private static byte[] md5Digest(byte[] data) {
		MessageDigest md = null;
		// 算法实例
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (md != null) {
			// 使用指定的字节更新摘要
			md.update(data);
			// 完成哈希计算，获得密文
			return md.digest();
		}
		return null;
	}
	
	/**
	 * 转换成16进制
	 */
	private static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		String z = "0123456789abcdef";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first, then the low one, each masked to 0-15 so sign extension
			// of negative bytes has no effect; the byte 0xAF gives "af".
			sb.append(z.charAt((bytes[i] >> 4) & 0xf));
			sb.append(z.charAt(bytes[i] & 0xf));
		}
		return sb.toString();
	}
	
	/**
	 * 字节数组转换成 MD5 16进制字符串
	 */
	public static String md5Hex(byte[] data) {
		return toHexString(md5Digest(data));
	}
	
	/**
	 * 将文件输入流转成字节数组
	 */
	public static byte[] readStreamBytes(FileInputStream fis) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			// The stream passed in is closed here once it has been fully read.
			fis.close();
			baos.close();
			return baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
