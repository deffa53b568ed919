/*
 * Sends HTTP GET and POST requests and returns each response body as one string, and also reports
 * whether any network is connected. get and post each build a fresh Apache HttpClient from
 * TlsSocketFactory.createHttpClient and send the request. They take the response charset from
 * Content-Type and gzip decoding from Content-Encoding, read the body only on status 200, and shut
 * the client's connection manager down afterwards. readUrl is a separate static path that uses a
 * plain URLConnection and decodes through readStream. getInstance keeps one shared instance that
 * holds the application context.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class NetworkClient {
	private static NetworkClient instance;
	private Context context;
	
	
	private NetworkClient() {
		
	}
	
	/**
	 * The instance is built on the first call only; later calls return it unchanged and ignore
	 * their context argument, and the application context is stored rather than the caller's.
	 */
	public static NetworkClient getInstance(Context context) {
		if(instance == null) {
			instance = new NetworkClient();
			instance.context = context.getApplicationContext();
		}
		
		return instance;
	}
	
	public static String readUrl(String urlString, Map<String, String> paramMap) throws MalformedURLException, IOException {
		String charset = "UTF-8";
		String contentType = "application/x-www-form-urlencoded;charset="
				+ charset;
		InputStream inputStream = null;
		try{
			if (paramMap != null) {
				StringBuffer bufParam = new StringBuffer();
				for (String key : paramMap.keySet()) {
					bufParam.append("&" + key + "=" + URLEncoder.encode(String.valueOf(paramMap.get(key)), charset));
				}
				// GET请求如果已经存在参数
				if (urlString.contains("?")) {
					// An existing query keeps its parameters, and the new ones follow it directly:
					// "h?x=1" plus "&a=2" gives "h?x=1&a=2".
					urlString = urlString + bufParam.toString();
				} else {
					urlString = urlString + "?" + bufParam.toString();
				}
			}
			
			// 发起请求
			URL url = new URL(urlString);

			URLConnection urlConnection = url
					.openConnection();

			// Any connection or read failure propagates to the caller as an IOException, and the
			// finally block closes the stream only if it was opened.
			inputStream = urlConnection.getInputStream();
			
			String result = readStream(inputStream);

			
			
			return result;
		}finally{
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
	
	/**
	 * 以POST方式请求提交数据到服务端
	 */
	public String post(String actionURL, Map<String, String> params) throws Exception {
		// This charset encodes the form body and also decodes the response unless Content-Type
		// names another one.
		String inputCharset = "utf-8";
		StringBuffer strBuffer = new StringBuffer();
		HttpClient httpClient = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		
		try {
			httpClient = TlsSocketFactory.createHttpClient();
			HttpPost httpPost = new HttpPost(actionURL);
			// 处理参数
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			// With null params the form body is empty but is still sent.
			if (params != null) {
				for (String key : params.keySet()) {
					formParams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}

			UrlEncodedFormEntity formParm = new UrlEncodedFormEntity(
					formParams, inputCharset);
			httpPost.setEntity(formParm);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			String inContentEncoding = null;
			// 获取响应编码

			Header contentTypeHeaders[] = httpResponse
					.getHeaders("Content-Type");
			// Each header value is split on ";" and the first part that starts with "charset="
			// after trimming and lowercasing is taken, so "text/html; Charset=GBK" yields "gbk".
			// The break leaves only the inner loop, so a later Content-Type header overrides an
			// earlier one.
			if (contentTypeHeaders != null) {
				for (Header header : contentTypeHeaders) {
					String value = header.getValue();
					if (value != null && !value.equals("")) {
						for (String str : value.split(";")) {
							if (str != null) {
								if (str.trim().toLowerCase()
										.startsWith("charset=")) {
									inputCharset = str.trim().toLowerCase()
											.replace("charset=", "");
									break;
								}
							}
						}
					}
				}
			}

			Header contentEncodingHeaders[] = httpResponse
					.getHeaders("Content-Encoding");
			// When several headers are present, the last non-empty Content-Encoding wins.
			if (contentEncodingHeaders != null) {
				for (Header header : contentEncodingHeaders) {
					if (header.getValue() != null
							&& !header.getValue().equals("")) {
						inContentEncoding = header.getValue();
					}
				}
			}

			// Any status other than 200 skips the body and returns an empty string without raising
			// an exception.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取数据

				inputStream = httpResponse.getEntity().getContent();
				// The comparison is exact and case-sensitive, so only the value "gzip" triggers
				// decompression.
				if (inContentEncoding != null
						&& inContentEncoding.equals("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream, inputCharset));

				String line;
				// readLine drops line terminators, so lines are joined with no separator and
				// "a\nb" becomes "ab".
				while ((line = bufferedReader.readLine()) != null) {
					strBuffer.append(line);
				}

			}
		} catch (Exception e) {
			// Every failure, including an unsupported charset name taken from the response, is
			// rethrown wrapped under the message "Net Exception".
			throw new Exception("Net Exception", e);
		} finally {

			// The reader is closed before the underlying stream, and shutting down the connection
			// manager releases the client created for this one call.
			if (bufferedReader != null) {
				bufferedReader.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}

			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return strBuffer.toString();
	}
	
	/**
	 * Decodes with the platform default charset through a 1000-character buffer and joins lines
	 * without separators. Closing the reader also closes the given stream, so the caller's own
	 * close repeats it.
	 */
	private static String readStream(InputStream inputStream) throws IOException {

		StringBuilder sBuffer = new StringBuilder();


		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream), 1000);
		for (String line = reader.readLine(); line != null; line = reader
				.readLine()) {
			sBuffer.append(line);
		}
		reader.close();



		return sBuffer.toString();
	}
	
	/**
	 * 以GET方式请求提交数据到服务器
	 */
	public String get(String actionURL, Map<String, String> params)
			throws Exception {

		// requestURL stays equal to actionURL when params is null.
		String requestURL = actionURL;
		String inputCharset = "utf-8";
		StringBuffer strBuffer = new StringBuffer();
		HttpClient httpClient = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;

		try {
			httpClient = TlsSocketFactory.createHttpClient();
			if (params != null) {
				StringBuffer bufParam = new StringBuffer();
				for (String key : params.keySet()) {
					// Query building matches readUrl, encoding values as UTF-8 regardless of
					// inputCharset.
					bufParam.append("&" + key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
				}
				// GET请求如果已经存在参数
				if (actionURL.contains("?")) {
					requestURL = actionURL + bufParam.toString();
				} else {
					requestURL = actionURL + "?" + bufParam.toString();
				}
			}
			HttpGet httpGet = new HttpGet(requestURL);
			// 发起请求

			HttpResponse httpResponse = httpClient.execute(httpGet);
			String inContentEncoding = null;
			// 获取响应编码

			Header contentTypeHeaders[] = httpResponse
					.getHeaders("Content-Type");
			if (contentTypeHeaders != null) {
				for (Header header : contentTypeHeaders) {
					String value = header.getValue();
					if (value != null && !value.equals("")) {
						for (String str : value.split(";")) {
							if (str != null) {
								if (str.trim().toLowerCase()
										.startsWith("charset=")) {
									inputCharset = str.trim().toLowerCase()
											.replace("charset=", "");
									break;
								}
							}
						}
					}
				}
			}

			Header contentEncodingHeaders[] = httpResponse
					.getHeaders("Content-Encoding");
			if (contentEncodingHeaders != null) {
				for (Header header : contentEncodingHeaders) {
					if (header.getValue() != null
							&& !header.getValue().equals("")) {
						inContentEncoding = header.getValue();
					}
				}
			}

			// As in post, a non-200 status yields an empty string.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取数据

				inputStream = httpResponse.getEntity().getContent();
				if (inContentEncoding != null
						&& inContentEncoding.equals("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream, inputCharset));

				String line;
				while ((line = bufferedReader.readLine()) != null) {
					strBuffer.append(line);
				}

			}
		} catch (Exception e) {
			throw new Exception("Net Exception", e);
		} finally {

			if (bufferedReader != null) {
				bufferedReader.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}

			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return strBuffer.toString();

	}
	

	
	/**
	 * Returns true when at least one network reports CONNECTED. It returns false when the
	 * connectivity service is unavailable or no networks are listed, and the loop keeps scanning
	 * after a match.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		boolean result = false;
		ConnectivityManager connectivity =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			result = false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
					}
				}
			}
		}
		return result;

	}
}
