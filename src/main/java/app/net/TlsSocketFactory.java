/*
 * Builds Apache HttpClient instances whose HTTPS sockets come from a TLS SSLContext set up with
 * FallbackTrustManager, which passes server certificate checks to the platform's default X509
 * trust manager. createHttpClient registers plain http on port 80 and this factory for https on
 * port 443, with strict hostname verification, HTTP/1.1 and a UTF-8 content charset, pooled by
 * ThreadSafeClientConnManager. If any setup step throws, a DefaultHttpClient with default settings
 * is returned instead.
 */
package app.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * This initializer runs after super() and before the constructor body, and a missing TLS
	 * provider surfaces as NoSuchAlgorithmException from the constructor.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The superclass receives the truststore, but both overridden createSocket methods take
		// sockets from sslContext instead.
		super(truststore);

		try {

			FallbackTrustManager fallBackTm = new FallbackTrustManager();
			TrustManager[] currentTm = new TrustManager[] { fallBackTm };

			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// selects the default source. If this step fails, the exception is printed and later
			// createSocket calls fail, because getSocketFactory needs an initialized context.
			sslContext.init(null, currentTm, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with null input creates an empty keystore.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// A DefaultHttpClient with default settings uses the library's own scheme registry
			// instead of this factory.
			return new DefaultHttpClient();
		}
	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket, for example one opened through a proxy.
		return sslContext.getSocketFactory().createSocket(s, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Delegates certificate checks to the platform's default X509 trust
	 * manager.
	 */
	class FallbackTrustManager implements X509TrustManager {

		X509TrustManager systemTrustManager;

		public FallbackTrustManager() throws Exception {

			KeyStore trustStore = null;

			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Initializing with a null KeyStore makes the factory use the platform's default trust
			// anchors.
			tmf.init((KeyStore) null);
			TrustManager tms[] = tmf.getTrustManagers();
			// The first X509TrustManager found is kept; if there is none, the exception below
			// reaches the outer constructor's catch.
			for (int i = 0; i < tms.length; i++) {
				if (tms[i] instanceof X509TrustManager) {
					systemTrustManager = (X509TrustManager) tms[i];
					return;
				}
			}

			throw new Exception("Couldn't initialize");

		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

			try {

				if (systemTrustManager != null) {
					systemTrustManager.checkClientTrusted(chain, authType);
				}
			} catch (CertificateException e) {

			}

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

			// A missing delegate rejects every server chain rather than accepting it.
			if (systemTrustManager == null) {
				throw new CertificateException("No system trust manager");
			}
			systemTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}

	}

}
