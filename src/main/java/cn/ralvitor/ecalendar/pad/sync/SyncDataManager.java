/*
 * Builds the upload payloads for syncing local calendar data. Note groups become a JSONArray of
 * add, edit or delete actions. Pending items are either turned straight into JSON or, when their
 * data still points to local media, collected as record beans with per-type media counts. A single
 * instance keeps the application context and a prefix from AppSettings.getRandomId, which is
 * joined with local row ids to make the uuid sent for new records. Building the payloads also
 * writes to the database: uploaded group image URLs are saved, and deleted rows that never got a
 * server id are removed locally.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MediaUploader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataManager extends Observable {

	private Context context;
	private String uuidPrefix = "";
	/**
	 * Created lazily without synchronisation, so the application context from the first caller is
	 * kept.
	 */
	private static SyncDataManager instance;

	public static SyncDataManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's context, so the singleton
			// holds no activity.
			instance = new SyncDataManager(context.getApplicationContext());
		}
		return instance;
	}

	private SyncDataManager(Context context) {
		this.context = context;
		AppSettings appSettings = AppSettings.getInstance(context);
		uuidPrefix = appSettings.getRandomId();
	}

	/**
	 * Returns column 1 of the group row, or an empty string when the id has no row; the cursor is
	 * closed in both cases.
	 */
	private String getCategoryName(int cat) {
		Cursor cursor = CalendarDbManager.getInstance(context).queryGroupById(cat);
		String name = "";
		if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(1);
		}
		if (cursor != null) {
			cursor.close();
		}
		return name;
	}

	/**
	 * Reads all pending groups into memory and closes the cursor, then for each group uploads a
	 * local image and adds at most one action. Flag 5 gives A with a uuid. Flag 6 gives E with
	 * catid when sid is non-empty, otherwise A with a uuid. Flag 7 gives D with catid when sid
	 * exists, otherwise the local row is deleted and nothing is sent. Example: prefix "r9" and id
	 * 12 give uuid "r912".
	 */
	public JSONArray buildUploadArray() {
		CalendarDbManager mDbManager = CalendarDbManager.getInstance(context);

		// 上传分组信息
		Cursor groupCursor = mDbManager.queryPendingGroups();
		ArrayList<NoteGroup> groupDatas = new ArrayList<NoteGroup>();
		if (groupCursor != null && groupCursor.moveToFirst()) {
			do {
				NoteGroup noteGroup = new NoteGroup();
				noteGroup.id = groupCursor.getInt(0);
				noteGroup.sid = groupCursor.getString(1);
				noteGroup.syncFlag = groupCursor.getInt(2);
				noteGroup.syncState = groupCursor.getInt(3);
				noteGroup.name = groupCursor.getString(4);
				noteGroup.image = groupCursor.getString(5);
				noteGroup.time = groupCursor.getLong(6);
				noteGroup.sortOrder = groupCursor.getInt(9);
				noteGroup.status = groupCursor.getInt(10);
				groupDatas.add(noteGroup);
			} while (groupCursor.moveToNext());
		}
		if (groupCursor != null) {
			groupCursor.close();
		}
		JSONArray upload_array = new JSONArray();
		// Made lazily, so no uploader is created when no group has a local image.
		MediaUploader mediaUploader = null;
		for (NoteGroup noteGroup : groupDatas) {
			try {
				// 把未上传的图片上传
				if (!TextUtils.isEmpty(noteGroup.image) && !noteGroup.image.startsWith("http:") && noteGroup.syncFlag != 7) {
					if (mediaUploader == null) {
						mediaUploader = new MediaUploader(context);
					}
					JSONObject uploadRes = mediaUploader.uploadImage(noteGroup.image);
					if (uploadRes.has("status") && uploadRes.getString("status").equals("1000")) {
						noteGroup.image = uploadRes.getString("url");
						mDbManager.updateGroup(noteGroup);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is a separate try from the upload, so a failed upload keeps the local path but
			// the group action is still built.
			try {
				// 上传分组的增删改
				if (noteGroup.syncFlag == 5) {
					JSONObject object = new JSONObject();
					object.put("action", "A");
					object.put("catname", noteGroup.name);
					object.put("ctype", "NOTE");
					object.put("catimage", noteGroup.image);
					object.put("uuid", uuidPrefix + noteGroup.id);
					upload_array.put(object);
				} else if (noteGroup.syncFlag == 6) {
					JSONObject object = new JSONObject();
					if (!"".equals(noteGroup.sid)) {
						object.put("action", "E");
						object.put("catid", noteGroup.sid);
					} else {
						object.put("action", "A");
						object.put("uuid", uuidPrefix + noteGroup.id);
					}
					object.put("catname", noteGroup.name);
					object.put("ctype", "NOTE");
					object.put("catimage", noteGroup.image);
					upload_array.put(object);
				} else if (noteGroup.syncFlag == 7) {
					if (!"".equals(noteGroup.sid)) {
						JSONObject object = new JSONObject();
						object.put("action", "D");
						object.put("ctype", "NOTE");
						object.put("catid", noteGroup.sid);
						upload_array.put(object);
					} else {
						mDbManager.deleteNoteGroup(noteGroup.id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		groupDatas.clear();
		return upload_array;
	}

	/**
	 * Walks the pending item rows and fills the two lists the caller passes in. uploadObj gets
	 * ready JSON for rows with no local media, and uploadItems gets record beans for rows whose
	 * media must be uploaded first. The returned array is {images, videos, type-3 media}, summed
	 * over the second group only.
	 */
	public int[] collectPendingData(ArrayList<JSONObject> uploadObj, ArrayList<EcalendarTableDataBean> uploadItems) {

		CalendarDbManager mDbManager = CalendarDbManager.getInstance(context);
		int inGroupCount = 0, videoCount = 0, imageCount = 0;
		Cursor cursor = mDbManager.queryPendingItems();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int itemId = cursor.getInt(0);
					String contentId = cursor.getString(1);
					int action = cursor.getInt(2);
					int contentType = cursor.getInt(5);

					// A deletion that never got a content id is removed locally and not sent.
					if (action == 7 && TextUtils.isEmpty(contentId)) {
						mDbManager.deleteById(itemId);
						continue;
					}

					String otherData = cursor.getString(26);
					// Rows whose column 26 contains "preLoadData_" are left out of the upload.
					if (!TextUtils.isEmpty(otherData) && otherData.contains("preLoadData_")) {
						continue;
					}

					boolean inGroup = false;
					int[] mediaCount;
					// Only content types 1, 2, 3, 5, 8 and 10 are checked for media; every other
					// type goes straight to JSON. Example: data with two local images and one
					// remote video counts {2,0,0}, so the row becomes a record bean and adds 2 to
					// imageCount.
					if (contentType == 1 || contentType == 3 || contentType == 8 || contentType == 2 || contentType == 5 || contentType == 10) {
						mediaCount = countMediaTypes(cursor.getString(25));
						if (mediaCount[0] + mediaCount[1] + mediaCount[2] > 0) {
							inGroup = true;
							imageCount = imageCount + mediaCount[0];
							videoCount = videoCount + mediaCount[1];
							inGroupCount = inGroupCount + mediaCount[2];
						}
					}

					if (inGroup == false) {
						JSONObject object = buildItemJson(cursor);
						if (object != null) {
							uploadObj.add(object);
						}
					} else {
						EcalendarTableDataRecordBean data = new EcalendarTableDataRecordBean();
						data.id = cursor.getInt(0);
						data.sid = cursor.getString(1);
						data.flag = cursor.getInt(2);
						data.isSyn = cursor.getInt(3);
						data.tx = cursor.getLong(4);
						data.lineType = cursor.getInt(5);
						data.subCatId = cursor.getInt(28);
						data.title = cursor.getString(6);
						data.note = cursor.getString(7);
						data.data = cursor.getString(25);
						data.otherData = cursor.getString(26);
						data.time = cursor.getLong(27);
						// parseData is given the same data string that is stored in data.data.
						data.parseData(data.data);
						uploadItems.add(data);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		int result[] = new int[] { imageCount, videoCount, inGroupCount };
		return result;
	}

	/**
	 * Returns the upload JSON for one row, or null when the row is missing or is a deletion with
	 * no content id; that row is deleted here.
	 */
	public JSONObject getItemJson(int item_id) {
		CalendarDbManager mDbManager = CalendarDbManager.getInstance(context);
		Cursor cursor = mDbManager.queryById(item_id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String contentId = cursor.getString(1);
				int action = cursor.getInt(2);
				if (action == 7 && TextUtils.isEmpty(contentId)) {
					mDbManager.deleteById(item_id);
					cursor.close();
					return null;
				}
				JSONObject object = buildItemJson(cursor);
				cursor.close();
				return object;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * Maps one cursor row to the server format. Flag 6 with a content id gives E, flag 7 gives D,
	 * and anything else, including 6 without an id, gives A. New records carry a uuid, while the
	 * others carry contentId and tx. If any step throws, filling stops there and the partly built
	 * object is still returned.
	 */
	private JSONObject buildItemJson(Cursor cursor) {
		JSONObject ja = new JSONObject();
		JSONObject content = new JSONObject();
		try {
			int itemId = cursor.getInt(0);
			String contentId = cursor.getString(1);
			int action = cursor.getInt(2);
			long tx = cursor.getLong(4);
			int contentType = cursor.getInt(5);
			String act;
			if (action == 6 && !TextUtils.isEmpty(contentId)) {
				act = "E";
			} else if (action == 7) {
				act = "D";
			} else {
				act = "A";
			}
			ja.put("action", act);

			int gid = cursor.getInt(8);
			String jdCat = "";
			// A negative group id sends an empty catid.
			if (gid >= 0) {
				jdCat = getCategoryName(gid);
			}

			// sub_catid 为 0 时按类型补默认值，随手记为 8001
			String sub_catid = String.valueOf(cursor.getInt(28));
			// A zero column 28 is replaced by a default for its type; for example type 8 sends
			// "8001", and a non-zero value is sent unchanged. The sub_catid inside content keeps
			// the raw integer.
			if (contentType == 8 && sub_catid.equals("0")) {
				sub_catid = "8001";
			} else if (contentType == 2 && sub_catid.equals("0")) {
				sub_catid = "1003";
			} else if (contentType == 4 && sub_catid.equals("0")) {
				sub_catid = "4001";
			} else if (contentType == 5 && sub_catid.equals("0")) {
				sub_catid = "5014";
			} else if (contentType == 3 && sub_catid.equals("0")) {
				sub_catid = "1000";
			}
			ja.put("catid", jdCat);
			ja.put("sub_catid", sub_catid);

			if (act.equals("A")) {
				ja.put("uuid", uuidPrefix + itemId);
			} else {
				ja.put("contentId", contentId);
				ja.put("tx", tx);
			}

			switch (contentType) {
			case 1:
				ja.put("contentType", "NOTE");
				break;

			case 2:
				ja.put("contentType", "FESTIVAL");
				break;
			case 3:
				ja.put("contentType", "EVENT");
				break;
			case 4:
				ja.put("contentType", "TODO");
				break;
			case 5:
				ja.put("contentType", "ALERT");
				break;
			case 8:
				ja.put("contentType", "REC");
				break;
			case 10:
				ja.put("contentType", "ARTICLE");
				break;
			// Unknown content types are sent as NOTE.
			default:
				ja.put("contentType", "NOTE");
				break;
			}

			// Deletions send no content object.
			if (!act.equals("D")) {
				content.put("title", cursor.getString(6));
				content.put("note", cursor.getString(7));
				content.put("catId", jdCat);
				content.put("isRing", cursor.getInt(9));
				content.put("ring", cursor.getString(10));
				content.put("isNormal", cursor.getInt(11));
				content.put("syear", cursor.getInt(12));
				content.put("smonth", cursor.getInt(13));
				content.put("sdate", cursor.getInt(14));
				content.put("shour", cursor.getInt(15));
				content.put("sminute", cursor.getInt(16));
				content.put("nyear", cursor.getInt(17));
				content.put("nmonth", cursor.getInt(18));
				content.put("ndate", cursor.getInt(19));
				content.put("nhour", cursor.getInt(20));
				content.put("nminute", cursor.getInt(21));
				content.put("advance", cursor.getLong(22));
				content.put("cycle", cursor.getInt(23));
				content.put("cycleWeek", cursor.getInt(24));
				// A null data column makes trim throw, and the catch then returns ja without the
				// content object.
				content.put("data", cursor.getString(25).trim());
				content.put("update_time", cursor.getLong(30));
				content.put("otherData", cursor.getString(26));
				content.put("time", cursor.getLong(27));
				content.put("sub_catid", cursor.getInt(28));
				content.put("format_versioncode", cursor.getLong(29));
				content.put("star", cursor.getInt(31));
				ja.put("content", content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewUtils.log("SynService--->upload item:" + ja);
		return ja;
	}

	public static int[] countMediaTypes(String content) {
		int[] result = new int[3];
		try {
			JSONObject jsonResult = new JSONObject(content);
			if (jsonResult.has("medias")) {
				JSONArray medias = jsonResult.getJSONArray("medias");
				int length = medias.length();
				for (int i = 0; i < length; ++i) {
					JSONObject mediaObj = medias.getJSONObject(i);
					String path = "";
					String action = "";
					int type = 2;
					if (mediaObj.has("path")) {
						path = mediaObj.getString("path");
					}
					if (mediaObj.has("action")) {
						action = mediaObj.getString("action");
					}
					if (!TextUtils.isEmpty(path) && !path.startsWith("http:") && !action.equals("D")) {
						if (mediaObj.has("type"))
							type = mediaObj.getInt("type");
						if (type == 1) // image
							result[0]++;
						else if (type == 2)
							result[1]++;
						else if (type == 3)
							result[2]++;
					}
				}
			}
			if (jsonResult.has("image")) {
				String image = jsonResult.getString("image");
				if (!TextUtils.isEmpty(image) && !image.startsWith("http:"))
					result[0]++;
			}

			if (jsonResult.has("cover")) {
				String cover = jsonResult.getString("cover");
				if (!TextUtils.isEmpty(cover) && !cover.startsWith("http:"))
					result[0]++;
			}

			if (jsonResult.has("content")) {
				JSONArray jsonArray = jsonResult.optJSONArray("content");
				if (jsonArray != null && jsonArray.length() > 0)
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsObj = jsonArray.optJSONObject(i);
						if (jsObj != null) {
							String type = jsObj.optString("type");
							if (TextUtils.equals("img", type)) {
								String path = jsObj.optString("data");
								if (!TextUtils.isEmpty(path) && !path.startsWith("http:"))
									result[0]++;
							}
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
