/*
 * Extracts each entry of a zip file into a target directory, streaming file contents through a
 * 1024-byte buffer. Every entry name is checked by checkEntryName before anything is written. The
 * method returns the target path, or "-1" when the zip file does not exist; every other failure is
 * thrown.
 */
package jallalor.mobi.market.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	public static String unzip(String zipPath, String targetPath) throws Exception {
		// zipPath是zip文件的路径，targetPath是解压文件路径
		int BUFF_SIZE = 1024;
		// zip文件
		File file = new File(zipPath);
		// A missing archive gives the "-1" sentinel instead of an exception, so callers must
		// compare the returned string.
		if (!file.exists()) {
			return "-1";
		}

		FileInputStream fis = new FileInputStream(file);
		ZipInputStream zis = new ZipInputStream(fis);
		try {

		ZipEntry zipEntry = null;
		// 创建所要解压的目录
		File targetDir = new File(targetPath);
		// The result of mkdirs is ignored, so an existing directory is accepted here.
		targetDir.mkdirs();
		while ((zipEntry = zis.getNextEntry()) != null) {
			// A rejected name throws and aborts the whole extraction; files already written stay
			// on disk.
			checkEntryName(targetDir, zipEntry.getName());
			if (zipEntry.isDirectory()) {
				File fileEntry = new File(targetPath, zipEntry.getName());
				if (!fileEntry.exists()) {
					boolean success = fileEntry.mkdirs();
					if (!success) {
						throw new IOException("Cannot create directory: " + fileEntry.getPath());
					}
				}
				zis.closeEntry();
			}
			// This is a separate check rather than an else, so directory entries, already handled
			// above, are skipped.
			if (!zipEntry.isDirectory()) {
				File newFile = new File(targetDir, zipEntry.getName());
				// Parent directories are created because a file entry can appear without a
				// directory entry before it.
				newFile.getParentFile().mkdirs();
				// 创建文件
				FileOutputStream fos = new FileOutputStream(newFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				try {
				byte[] buff = new byte[BUFF_SIZE];
				int readLen = 0;
				while ((readLen = zis.read(buff)) != -1) {
					bos.write(buff, 0, readLen);
				}
				} finally {
					bos.close();
					fos.close();
				}
				zis.closeEntry();
			}
		}
		return targetPath;
		} finally {
			zis.close();
			fis.close();
		}
	}

	private static void checkEntryName(File targetDir, String name) throws IOException {
		// Canonical paths resolve ".." and symbolic links. For example, with target /data/x and
		// name "../y/a", dest becomes /data/y/a, which is rejected. The separator is appended so
		// that a sibling such as /data/xy does not pass the startsWith test.
		String base = targetDir.getCanonicalPath();
		String dest = new File(targetDir, name).getCanonicalPath();
		if (!dest.equals(base) && !dest.startsWith(base + File.separator)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
	}
}
