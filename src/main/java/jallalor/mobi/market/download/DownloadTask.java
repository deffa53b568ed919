/*
 * Background thread that downloads one URL into savePath and tracks progress in the
 * DownloadTaskManager entry keyed by that URL. run opens a connection and hands it to
 * handleResponse, which follows 301/302/303 redirects through followRedirect and reads the content
 * length. rangeDownload then asks for the bytes from the already downloaded offset, and
 * downloadToFile writes at that offset on a 206 reply or otherwise from the start. Each chunk
 * updates the manager's downloaded count and checks for a pause; failures set status 404 and
 * notify the callback.
 */
package jallalor.mobi.market.download;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Thread {

	private Context context = null;
	private int taskId = 0;
	private String savePath = "";
	private String url = "";
	private boolean autoUnzip = false;
	private String unzipPassword = "";
	/**
	 * Every call site checks this for null, so a task can run without a callback.
	 */
	private DownloadMarketService.DownloadStatusStore callback = null;

	public DownloadTask(Context context, int taskId, boolean autoUnzip, String unzipPassword, String url, DownloadMarketService.DownloadStatusStore callback, String savePath) {
		this.context = context;
		this.taskId = taskId;
		this.autoUnzip = autoUnzip;
		this.unzipPassword = unzipPassword;
		this.savePath = savePath;
		this.url = url;
		this.callback = callback;
	}

	public void run() {
		// Status 1 is set before any network access; if no listed task has this URL, setStatus
		// changes nothing.
		DownloadTaskManager.setStatus(url, 1);

		try {
			URL remoteUrl = new URL(url);
			HttpURLConnection connect = (HttpURLConnection) remoteUrl.openConnection();
			// Waits up to 10 s to connect and 20 s between reads; followRedirect and rangeDownload
			// repeat the same settings.
			connect.setConnectTimeout(10000);
			connect.setReadTimeout(20000);
			connect.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connect.setInstanceFollowRedirects(true);

			// handleResponse catches its own exceptions, so this catch only sees a malformed URL
			// or a failure to open the connection.
			handleResponse(connect, false);
		} catch (Exception e) {
			// Increment capped at 3: a count of 2 becomes 3, and 3 stays 3. The same capped step
			// recurs on the exit paths below.
			DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
			// 404 marks the task as failed
			DownloadTaskManager.setStatus(url, 404);
			if (callback != null) {
				callback.markInstalled(url);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Checked after every chunk, so a status change made elsewhere stops the copy loop right after
	 * the current write.
	 */
	private boolean isPaused() {
		// status 5 means the task was paused
		return (DownloadTaskManager.getTask(url) != null && DownloadTaskManager.getTask(url).status == 5);
	}

	/**
	 * Only 301, 302 and 303 are followed by hand. Any other code, error codes included, is treated
	 * as the final response, and its content length decides what happens next.
	 */
	private void handleResponse(HttpURLConnection connect, boolean hasRedirected) {
		try {
			int code = connect.getResponseCode();
			ViewUtils.log("Download code:" + code);
			// Read before disconnecting, because rangeDownload re-requests this final URL, which
			// can differ from the task's url after automatic redirects.
			String newUrl = connect.getURL().toString();
			if (code == 302 || code == 301 || code == 303) {
				followRedirect(connect);
				return;
			} else {
				int totalSize = connect.getContentLength();
				// This connection only supplies the status code and size; rangeDownload fetches
				// the body again with a Range header.
				connect.disconnect();
				// A missing length (-1) or a zero length throws, and the catch below turns that
				// into status 404.
				if (totalSize > 0) {
					// setMode stores the total size in the task's mode field. It returns false
					// when no task has this URL, in which case nothing is downloaded and no status
					// is set.
					boolean flag = DownloadTaskManager.setMode(url, totalSize);
					if (!flag) {
						return;
					}

					// Resumes from the stored count; for example, 4096 already downloaded produces
					// the header bytes=4096-.
					rangeDownload(newUrl, DownloadTaskManager.getTask(url).downloaded);
				} else {
					throw new RuntimeException("total size exception:" + totalSize);
				}
			}
		} catch (Exception e) {
			DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
			DownloadTaskManager.setStatus(url, 404);
			if (callback != null) {
				callback.markInstalled(url);
			}
			e.printStackTrace();
		}
	}

	private void followRedirect(HttpURLConnection connect) throws Exception {
		String location = connect.getHeaderField("Location");
		ViewUtils.log("Download Redirects newUrl:" + location);
		connect.disconnect();

		// Any exception here propagates to the calling handleResponse, whose catch sets status
		// 404. Because handleResponse runs again on the new connection, chained redirects are
		// followed recursively.
		URL newUrl = new URL(location);
		HttpURLConnection newCon = (HttpURLConnection) newUrl.openConnection();
		newCon.setConnectTimeout(10000);
		newCon.setReadTimeout(20000);
		newCon.setRequestProperty("Accept-Encoding", "gzip, deflate");
		newCon.setInstanceFollowRedirects(true);

		handleResponse(newCon, true);
	}

	private void rangeDownload(String url, int offset) throws Exception {
		ViewUtils.log("handleRangeDownload:" + url);
		URL newUrl = new URL(url);
		HttpURLConnection newCon = (HttpURLConnection) newUrl.openConnection();
		newCon.setConnectTimeout(10000);
		newCon.setReadTimeout(20000);
		newCon.setRequestProperty("Accept-Encoding", "gzip, deflate");
		newCon.setInstanceFollowRedirects(true);
		newCon.setRequestProperty("Range", "bytes=" + offset + "-");
		int code = newCon.getResponseCode();

		// A 206 reply means the server honoured the Range, so the file is appended at the offset.
		// Any other code, such as a 200 carrying the whole body, makes downloadToFile rewrite the
		// file from byte 0.
		if (code == 206) {
			ViewUtils.log("Download start");
			downloadToFile(newCon, true);
		} else {
			ViewUtils.log("Download start");
			downloadToFile(newCon, false);
		}
	}

	/**
	 * Streams the response body into a file under savePath. It stores the running byte count after
	 * every read and stops early when the task's entry is gone or paused.
	 */
	private void downloadToFile(HttpURLConnection con, boolean isRangeDownload) {
		RandomAccessFile raf = null;
		InputStream is = null;
		PushbackInputStream pis = null;
		BufferedOutputStream os = null;
		try {
			String newUrl = con.getURL().toString();
			int startPos = 0;
			// This resume offset matters only in the range branch; the other branch resets it to
			// 0.
			startPos = DownloadTaskManager.getTask(url).downloaded;

			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The name is the last path segment with any query removed, so .../a/app.apk?x=1 gives
			// app.apk. A URL ending in / gives an empty name, which becomes temp.
			String filename = "";
			if (newUrl.contains("?")) {
				String tmpStr = newUrl.substring(0, newUrl.indexOf("?"));
				filename = tmpStr.substring(tmpStr.lastIndexOf("/") + 1);
			} else {
				filename = newUrl.substring(newUrl.lastIndexOf("/") + 1);
			}
			filename = TextUtils.isEmpty(filename) ? "temp" : filename;

			// savePath is joined without a separator, so it must end with one for the file to land
			// inside the directory.
			File file = new File(savePath + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			MLog.d("download file", file.length());
			byte[] arrayOfByte = new byte[128];
			if (isRangeDownload) {
				MLog.d("download ", "range:" + startPos);
				// In rwd mode each write of file content reaches the device synchronously. Seeking
				// to startPos keeps the bytes already on disk and continues after them.
				raf = new RandomAccessFile(file, "rwd");
				if (startPos > 0) {
					raf.seek(startPos);
				}
				// Range reads use an 8 KB buffer; the 128-byte buffer above serves only the
				// non-range branch.
				arrayOfByte = new byte[8 * 1024];
				MLog.d("download raf file", raf.length());
				is = con.getInputStream();
				pis = new PushbackInputStream(new BufferedInputStream(is, 16 * 1024));
				int read = 0;
				if (callback != null) {
					callback.clearPackageRecord(url);
				}
				// Each read is written, added to startPos and stored as the task's downloaded
				// count, so the count always matches the bytes written.
				while ((read = pis.read(arrayOfByte)) != -1) {
					raf.write(arrayOfByte, 0, read);
					startPos += read;
					boolean flag = DownloadTaskManager.setDownloaded(url, startPos);
					// false means no listed task has this URL any more. The streams are closed and
					// updateStatus is called with the task id and URL.
					if (!flag) {
						MLog.d("download stop", "range-end:" + startPos);
						if (is != null) {
							pis.close();
							is.close();
							con.disconnect();
						}
						if (raf != null) {
							raf.close();
						}
						DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
						if (callback != null) {
							callback.updateStatus(taskId, url);
						}
						return;
					}
					// A paused task keeps its count and file contents and returns without
					// notifying the callback.
					if (isPaused()) {
						DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
						MLog.d("download pause", "range-end:" + startPos);
						if (is != null) {
							pis.close();
							is.close();
							con.disconnect();
						}
						if (raf != null) {
							raf.close();
						}
						return;
					}
				}
			} else {
				// FileOutputStream truncates the file and the count restarts at 0, because the
				// body arrives from its first byte.
				os = new BufferedOutputStream(new FileOutputStream(file), 256);
				MLog.d("download ", "not range");
				is = con.getInputStream();
				pis = new PushbackInputStream(new BufferedInputStream(is, 256));
				int read = 0;
				startPos = 0;
				if (callback != null) {
					callback.clearPackageRecord(url);
				}
				while ((read = pis.read(arrayOfByte)) != -1) {
					os.write(arrayOfByte, 0, read);
					startPos += read;
					boolean flag = DownloadTaskManager.setDownloaded(url, startPos);
					if (!flag) {
						if (is != null) {
							pis.close();
							is.close();
							con.disconnect();
						}
						if (os != null) {
							os.close();
						}
						DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
						if (callback != null) {
							callback.updateStatus(taskId, url);
						}
						return;
					}
					if (isPaused()) {
						DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
						if (is != null) {
							pis.close();
							is.close();
							con.disconnect();
						}
						if (os != null) {
							os.close();
						}
						return;
					}
				}
			}
			// At normal end of stream, the streams are closed before any extraction so that
			// buffered bytes are flushed to the file first.
			if (is != null) {
				pis.close();
				is.close();
				con.disconnect();
			}

			if (os != null) {
				os.close();
			}
			if (raf != null) {
				raf.close();
			}

			// Extraction runs only for a name ending in .zip (any case), with autoUnzip on and a
			// non-empty password. Status 3 is set during extraction, and the returned path is
			// stored on the task.
			if (filename.toLowerCase().endsWith(".zip") && autoUnzip && !this.unzipPassword.equals("")) {
				DownloadTaskManager.setStatus(url, 3);
				if (callback != null) {
					callback.markStarted(url);
				}
				String unzipPath = ZipExtractor.unzip(file.getAbsolutePath(), this.unzipPassword);
				DownloadTaskManager.setUnzipPath(url, unzipPath);
			}
			DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
			// Status 2 is set after any extraction, then recordPackageEvent receives the absolute
			// file path.
			DownloadTaskManager.setStatus(url, 2);
			if (callback != null) {
				callback.recordPackageEvent(file.getAbsolutePath(), url);
			}

		} catch (Exception e) {
			// Any failure in this method closes whatever streams were opened, disconnects, sets
			// status 404 and calls markInstalled with the URL.
			FileUtils.closeQuietly(pis);
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly(raf);
			con.disconnect();
			DownloadTaskManager.retryCount = DownloadTaskManager.retryCount < 3 ? DownloadTaskManager.retryCount + 1 : DownloadTaskManager.retryCount;
			DownloadTaskManager.setStatus(url, 404);
			if (callback != null) {
				callback.markInstalled(url);
			}
			e.printStackTrace();
		}
	}
}
