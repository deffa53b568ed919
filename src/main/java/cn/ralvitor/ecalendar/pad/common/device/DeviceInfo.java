/*
 * Reads app and device details: package version data cached per instance, manifest meta-data,
 * connection type, distribution channel and SIM operator. Instance getters read the PackageInfo
 * loaded in the constructor. Static helpers take a Context or use ApplicationManager.context,
 * which must be set before getNetworkType or getGrayVersion is called. The gray version is cached
 * in a static field shared by all instances.
 */
package cn.ralvitor.ecalendar.pad.common.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ChannelStore;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

/**
 * 功能：设备基本信息的帮助类
 *
 */
public class DeviceInfo {

	private PackageManager packageManager = null;
	private PackageInfo packageInfo = null;
	private static String grayVersionCode ;

	/**
	 * If the package cannot be found, packageInfo stays null and the getters fall back to
	 * Integer.MAX_VALUE or empty strings.
	 */
	public DeviceInfo(Context ctx) {
		this.packageManager = ctx.getPackageManager();
		try {
			this.packageInfo = this.packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取AndroidManifest中的Meta Data信息
	 * @param context
	 * @param strField 需要的字段名
	 */
	public static String readMetaData(Context context, String strField) {
		// Returns "" when the lookup throws, for example when the manifest has no meta-data
		// bundle. A missing key gives the text "null" through String.valueOf.
		String stResult = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			stResult = String.valueOf(appInfo.metaData.getString(strField));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stResult;
	}
	/**
	 * 是否联网 current Network type. 0 means no network.
	 */
	public static int getNetworkType() {

		// Returns 0 when not connected or the type is not recognised, and 2 for Wi-Fi. Mobile
		// subtypes map to 4, 6 or 5 as below; for example, HSPA gives 6.
		ConnectivityManager conman = (ConnectivityManager) ApplicationManager.context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conman.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return 2;
			} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype name is used only for subtypes not listed in the switch.
				String tn = ni.getSubtypeName();
				switch (ni.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
				case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
				case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
				case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
					return 4; // 联网
				case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
				case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
				case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
				case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
					return 6; // 联网
				// LTE returns the same 4 as the first group.
				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
					return 4; // 联网
				default:
					// Unlisted subtypes fall back to their name: TD-SCDMA, WCDMA or CDMA2000 in
					// any case give 5, and anything else gives 0.
					if (tn.equalsIgnoreCase("TD-SCDMA") || tn.equalsIgnoreCase("WCDMA")
							|| tn.equalsIgnoreCase("CDMA2000")) {
						return 5;
					} else {
						return 0;
					}
				}
			} else {
				return 0;
			}
		}
		return 0;
	}

	public static String getDeviceModel(){
		return Build.MODEL;
	}

	public int getVersionCode()
	{
		// Returned unchanged when packageInfo is null.
		int iVersionCode = Integer.MAX_VALUE;

		if (null != this.packageInfo)
		{
			iVersionCode = this.packageInfo.versionCode;
		}

		return iVersionCode;
	}

	public String getVersionName()
	{
		String strVersionName = "";

		if (null != this.packageInfo)
		{
			strVersionName = this.packageInfo.versionName;
		}

		return strVersionName;
	}

	public String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	public String getPackageName()
	{
		String strPackageName = "";

		if (null != this.packageInfo)
		{
			strPackageName = this.packageInfo.packageName;
		}

		return strPackageName;
	}

	public static String getChannel( Context ctx )
	{

		// A stored channel wins. Meta-data is read only when the store is empty; the value is put
		// in ChannelStore.channel and saved when non-empty, so later calls read the store. Only
		// NameNotFoundException is caught here.
		String strChannel = ChannelStore.readChannel( ctx );
		if( TextUtils.isEmpty( strChannel )){
			try {
				ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				strChannel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
				ChannelStore.channel = strChannel;
				if (!TextUtils.isEmpty(strChannel)) {
					ChannelStore.saveChannel(ctx,strChannel);
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return strChannel;
	}

	/***
	 * 获取灰度版本号
	 */
	public String getGrayVersion(){
		// The value is cached across instances, and a blank cache triggers a fresh read.
		if(! StringUtils.isBlank(grayVersionCode)){
			return grayVersionCode;
		}
		try {
			ApplicationInfo appInfo = ApplicationManager.context.getPackageManager().getApplicationInfo(ApplicationManager.context.getPackageName(), PackageManager.GET_META_DATA);
			grayVersionCode = String.valueOf(appInfo.metaData.getString("GRAY_VERSION_CODE"));
			// Strips the prefix; for example, "GRAY_VERSION_CODE_12" becomes "12".
			grayVersionCode = grayVersionCode.replace("GRAY_VERSION_CODE_","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grayVersionCode;
	}

	public static String getOperatorName(Context ctx) {
		String operatorName = "";
		TelephonyManager tm =  (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = "";
		// The subscriber ID is read only when READ_PHONE_STATE is granted; otherwise it stays
		// empty and the method returns "".
		if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null){
			operator = tm.getSubscriberId();
		}
		if(TextUtils.isEmpty(operator)){
			return operatorName;
		}
		// Matches the leading country and network digits of the subscriber ID. 46000 and 46002
		// give the same name, and unknown prefixes give "".
		if (operator.startsWith("46000") || operator.startsWith("46002")) {
			operatorName = "中国移动";
		} else if (operator.startsWith("46001")) {
			operatorName = "中国联通";
		} else if (operator.startsWith("46003")) {
			operatorName = "中国电信";
		}
		return operatorName;
	}

	/**
	 * Converts a name returned by getOperatorName into a short code. Any other string, including
	 * "", gives "", and operatorName must not be null.
	 */
	public String getOperatorCode(String operatorName) {
		String operatorCode = "";

		if (operatorName.equals("中国移动")) {
			operatorCode = "CMCC";
		} else if (operatorName.equals("中国联通")) {
			operatorCode = "CUCC";
		} else if (operatorName.equals("中国电信")) {
			operatorCode = "CTCC";
		}

		return operatorCode;
	}
}
