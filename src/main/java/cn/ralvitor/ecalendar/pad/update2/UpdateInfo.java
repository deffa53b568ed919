package cn.ralvitor.ecalendar.pad.update2;

/**
 * The update answer of the server (see UpdateXmlParser): status, version code and name, change
 * notes, APK address and checksum, the lowest version code still allowed (level), and the title
 * of the dialog. A failed check leaves the defaults, versionCode 0 among them.
 */
public class UpdateInfo {
	public int status = -1;
	public int versionCode = 0;
	public String versionName = "";
	public String versionDesc = "";
	public String url = "";
	public String md5 = "";
	public int level = 0;
	public String title = "";
}
