/*
 * A worker thread that takes requests from a blocking queue, downloads each URL with a newly built
 * Apache HttpClient into a temporary file beside the cache file, renames it into place and lets
 * the request parse that file. Responses and errors go back through the Delivery passed in; any
 * Exception while handling a request becomes a RequestError for that request, and the loop moves
 * on. The thread ends when quit sets its flag and interrupts a blocking take. The nested trust
 * manager and socket factory give the client a TLS context whose server checks go to the
 * platform's default trust manager.
 */
package net.rentarex;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Provides a thread for performing network dispatch from a queue of requests.
 * 
 * Requests added to the specified queue are downloaded into files provided by
 * the specified {@link Cache}. Valid responses and errors are posted back to
 * the caller via a {@link Delivery}.
 */
public class NetworkDispatcher extends Thread {
	/** The queue of requests to service. */
	private final BlockingQueue<Request<?>> queue;
	/** For posting responses and errors. */
	private final Delivery delivery;

	/** Used for telling us to die. */
	private volatile boolean quit = false;

	/** The cache to write to. */
	private final Cache cache;

	/**
	 * Constructs a new <code>NetworkDispatcher</code>.
	 */
	public NetworkDispatcher(BlockingQueue<Request<?>> queue, Cache cache, Delivery delivery) {
		this.queue = queue;
		this.cache = cache;
		this.delivery = delivery;
	}

	/**
	 * Builds a new client for each request; if any step of the custom setup throws, a plain
	 * DefaultHttpClient without these timeouts or the custom socket factory is returned instead.
	 */
	private synchronized HttpClient createHttpClient() {
		DefaultHttpClient client = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store that only feeds the SSLSocketFactory
			// constructor; TLS sockets come from the overridden createSocket methods using
			// sslContext.
			trustStore.load(null, null);

			SSLSocketFactory sf = new CompatSslSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			// 设置连接池超时
			ConnManagerParams.setTimeout(params, 2000);

			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// 设置Socket 超时
			HttpConnectionParams.setSoTimeout(params, 20000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			HttpClientParams.setRedirecting(params, true);

			HttpConnectionParams.setTcpNoDelay(params, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

			// The client is not reused: run shuts its connection manager down after each download.
			client = new DefaultHttpClient(connManager, params);
		} catch (Exception ex) {
			client = new DefaultHttpClient();
		}

		return client;
	}

	// 证书信任链校验
	class LenientTrustManager implements X509TrustManager {
		/**
		 * Set by the constructor to the first X509TrustManager that the platform factory returns.
		 */
		X509TrustManager defaultTrustManager;

		public LenientTrustManager() throws Exception {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// 使用系统默认的受信任证书
			tmf.init((KeyStore) null);

			final TrustManager tms[] = tmf.getTrustManagers();

			// If no X509 manager is found, the constructor throws and CompatSslSocketFactory only
			// prints the exception.
			for (int i = 0; i < tms.length; ++i) {
				if (tms[i] instanceof X509TrustManager) {
					defaultTrustManager = (X509TrustManager) tms[i];
					return;
				}
			}
			throw new Exception("Couldn't initialize");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			try {
				if (defaultTrustManager != null) {
					defaultTrustManager.checkClientTrusted(chain, authType);
				}
			} catch (CertificateException ce) {
				// pass
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			// Server chains are fully delegated, so a chain the platform rejects fails the
			// handshake, and a missing default manager rejects every chain.
			if (defaultTrustManager == null) {
				throw new CertificateException("Couldn't initialize");
			}
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}
	}

	/**
	 * 使用自定义 SSLContext 创建套接字的 SSLSocketFactory
	 */
	class CompatSslSocketFactory extends SSLSocketFactory {
		/**
		 * Initialised in the constructor with LenientTrustManager as its only trust manager; both
		 * createSocket overrides build their sockets from this context.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public CompatSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			super(truststore);

			try {
				TrustManager tm = new LenientTrustManager();
				sslContext.init(null, new TrustManager[] { tm }, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Forces this dispatcher to quit immediately. If any requests are still in
	 * the queue, they are not guaranteed to be processed.
	 */
	public void quit() {
		// The flag is set before the interrupt so that the InterruptedException handler in run
		// sees it and returns instead of looping.
		quit = true;
		interrupt();
	}

	@Override
	public void run() {
		// Background priority keeps downloads from competing with the UI thread for CPU.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			Request<?> request;
			try {
				// Take a request from the queue.
				request = queue.take();
			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (quit) {
					return;
				}
				// An interrupt without quit is ignored, and the loop waits for the next request.
				continue;
			}

			try {
				request.addMarker("network-queue-take");

				// If the request was cancelled already, do not perform the
				// network request.
				if (request.isCanceled()) {
					request.finish("network-discard-cancelled");
					continue;
				}

				addTrafficStatsTag(request);
				HttpClient mHttpClient = createHttpClient();

				File fileTemp = cache.getFile(request.getCacheKey());
				// Downloads go to a sibling with a _temp suffix, e.g. cache file /c/abc becomes
				// /c/abc_temp, so the cache path receives data only through the rename below.
				File file = new File(fileTemp.getAbsolutePath() + "_temp");

				InputStream inputStream = null;
				BufferedInputStream bufferedInputStream = null;
				BufferedOutputStream bufferedOutputStream = null;
				// Stays 0 when the header is missing or unparsable, which lets the completeness
				// check below pass for any amount received.
				long Contentlength = 0;
				long Downloadlength = 0;
				try {
					if (!file.exists()) {
						file.createNewFile();
					}

					HttpGet httpget = new HttpGet(request.getUrl());
					HttpResponse response = mHttpClient.execute(httpget);
					try {
						Header contentLengthHeader = response.getFirstHeader("Content-Length");
						// get content length from header
						Contentlength = contentLengthHeader != null ? Long.valueOf(contentLengthHeader.getValue()) : 0;
					} catch (Exception e) {
						// 长度无法解析时按 0 处理
					}
					Header encodingHeader = response.getFirstHeader("Content-Encoding");
					String encoding = encodingHeader != null ? encodingHeader.getValue() : null;
					StatusLine status = response.getStatusLine();
					int statusCode = status.getStatusCode();

					// Any other status fails the request, and the temp file is deleted.
					if (statusCode == 200) {
						inputStream = response.getEntity().getContent();
						// Only an exact gzip encoding is unwrapped; any other encoding is written
						// to the file as received.
						if (encoding != null && encoding.equals("gzip")) {
							inputStream = new GZIPInputStream(inputStream);
						}
					} else {
						throw new IOException("Unexpected status " + statusCode);
					}

					// Copies in 512-byte chunks, counting the bytes for the completeness check in
					// the finally block.
					byte[] buff = new byte[0x200];
					if (inputStream != null) {
						bufferedInputStream = new BufferedInputStream(inputStream);
						bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

						int b = -1;
						while ((b = bufferedInputStream.read(buff)) > 0) {
							bufferedOutputStream.write(buff, 0, b);

							Downloadlength += b;
						}
						bufferedOutputStream.flush();
					}

				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// Rethrown after the temp file is deleted; the finally block runs next, then
					// the outer catch posts the error.
					throw e;
				} finally {
					try {
						if (bufferedInputStream != null)
							bufferedInputStream.close();

						if (bufferedOutputStream != null)
							bufferedOutputStream.close();

						if (inputStream != null)
							inputStream.close();

						mHttpClient.getConnectionManager().shutdown();
						// Accepts the download when at least 90% of the declared length arrived:
						// with Content-Length 1000, 900 bytes pass and 899 fail, deleting the temp
						// file; an exception thrown here replaces one already propagating from the
						// try block.
						if (Downloadlength < Contentlength * 90 / 100) {
							file.delete();
							throw new Exception("download Interrupt");
						} else {
							// Moves the completed download to the cache path that
							// parseNetworkResponse reads next.
							file.renameTo(fileTemp);
						}
					} catch (Exception e) {
						throw e;
					}
				}

				request.addMarker("network-http-complete");

				// Parse the response here on the worker thread.
				Response<?> responses = request.parseNetworkResponse(fileTemp.getAbsolutePath());
				request.addMarker("network-parse-complete");

				request.markDelivered();

				// Post the response back.
				delivery.postResponse(request, responses);
			} catch (Exception e) {
				Logger.error(e, "Unhandled exception %s", e.toString());
				// Failures, including a non-200 status, a short download or a parse error, are
				// reported for this request, and the loop continues with the next one.
				delivery.postError(request, new RequestError(e));
			}
		}
	}

	@TargetApi(14)
	private void addTrafficStatsTag(Request<?> request) {
		// Tag the request (if API >= 14)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Tags this thread's socket traffic with the request's tag for network usage
			// accounting; the tag stays set until the next request on this thread replaces it.
			TrafficStats.setThreadStatsTag(request.getTrafficTag());
		}
	}
}
