/*
 * Posts the package name and fixed parameters to the version endpoint and parses the XML reply
 * with UpdateXmlParser into an UpdateInfo. checkUpdate blocks on the network request;
 * UpdateCheckThread calls it from its own thread. check makes the same call for the context stored
 * by init.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class UpdateChecker {

	/**
	 * Starts as an empty UpdateInfo and is replaced only after a successful parse, so a failure
	 * keeps the previous value rather than null.
	 */
	private UpdateInfo updateInfo;
	private Context context;

	public UpdateChecker() {
		updateInfo = new UpdateInfo();
	}

	public void checkUpdate(Context context, String pkg) {
		// Hashtable rejects null values, so pkg must not be null; these puts run outside the try.
		Hashtable<String, String> arg = new Hashtable<String, String>();
		arg.put("epid", "YOUR_EPID");
		arg.put("pkg", pkg);
		arg.put("dev", "android_phone");
		arg.put("app_key", "YOUR_APP_KEY");

		HttpManager.addCommonParams(ApplicationManager.appContext, (Map) arg);
		HttpManager httpManager = HttpManager.getInstance();

		UpdateXmlParser handler = new UpdateXmlParser();
		ByteArrayInputStream is = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill in localName, which UpdateXmlParser matches
		// on.
		factory.setNamespaceAware(true);
		try {
			// External entities are turned off. A parser that doesn't know one of these features
			// throws, and that exception is ignored so the check still proceeds.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
		try {
			String result = httpManager.post(ApiConfig.skinVersionUrl, arg);
			is = new ByteArrayInputStream(result.getBytes());
			SAXParser parser = factory.newSAXParser();
			parser.parse(is, handler);
			updateInfo = handler.getResult();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}

	}

	/** Keeps the context for check(); the channel already goes with the common parameters. */
	public void init(Context context, String channel) {
		this.context = context;
	}

	/** Blocks on the request for this app's package and returns its answer. */
	public UpdateInfo check() {
		// context is null until init is called, so init must come first.
		checkUpdate(context, context.getPackageName());
		return updateInfo;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

}
