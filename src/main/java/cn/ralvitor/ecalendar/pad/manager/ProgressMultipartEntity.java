/*
 * Multipart entity that reports upload progress: writeTo wraps the output stream in
 * ProgressOutputStream, which passes every write through and then gives the listener the running
 * byte count and the total. The total is read from getContentLength on the first writeTo and kept
 * in contentLength, then reused while it is non-zero.
 */
package cn.ralvitor.ecalendar.pad.manager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

	public static class ProgressOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long bytesWritten;
		private long totalLength;

		public ProgressOutputStream(OutputStream out, long totalLength, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.totalLength = totalLength;
			this.bytesWritten = 0L;
		}

		/**
		 * Overriding the block write sends the buffer to out in one call, so the listener is told
		 * once per block instead of once per byte.
		 */
		@Override
		public void write(byte[] buffer, int offset, int len) throws IOException {
			out.write(buffer, offset, len);
			bytesWritten += len;
			if (listener != null) {
				listener.onProgress(bytesWritten, totalLength);
			}
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			bytesWritten++;
			if (listener != null) {
				listener.onProgress(bytesWritten, totalLength);
			}
		}
	}

	public static interface ProgressListener {
		public void onProgress(long transferred, long total);
	}

	private long contentLength = 0;
	private final ProgressListener listener;

	public ProgressMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (contentLength == 0) {
			contentLength = this.getContentLength();
		}
		super.writeTo(new ProgressOutputStream(outstream, contentLength, listener));
	}

}
