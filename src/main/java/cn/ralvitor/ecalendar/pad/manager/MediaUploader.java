/*
 * Uploads local media to the server and records where each file went. uploadFile, uploadImage and
 * uploadVoice first look for a cached record of the same path and return it with status "1000";
 * otherwise they reuse the signature objects held on this instance until their expire_at passes,
 * refresh all three together through fetchSignatures, and send the file with the matching path,
 * policy and signature. A success ("1000") saves a media record and keeps a local copy under the
 * returned url, while any other reply yields status "1002". uploadMusic follows the same signed
 * route but reports through UploadCallback.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.MediaRecord;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUploader {

	private Context mContext = null;
	/**
	 * Signature objects shared by all upload methods on this instance; each holds path, policy,
	 * signature and expire_at as read below, and all three are replaced at once when any method
	 * finds its own signature expired.
	 */
	private JSONObject imageSignature = null;
	private JSONObject voiceSignature = null;
	private JSONObject fileSignature = null;
	private Handler mainHandler;
	/**
	 * Screen width in pixels, used as the target width when compressing the local copy of an
	 * uploaded image.
	 */
	private int screenWidth = 0;
	private ProgressMultipartEntity.ProgressListener progressListener;

	public MediaUploader(Context c) {
		mContext = c;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Returns url and media_id for a path only when its stored record has flag 1; any other flag,
	 * no row or no cursor gives null. The cursor is closed on both paths.
	 */
	private JSONObject queryCache(String path) {
		CalendarDbManager db = CalendarDbManager.getInstance(mContext);
		Cursor cursor = db.queryMediaByPath(path);
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				int cacheFlag = cursor
						.getInt(cursor.getColumnIndex("flag"));
				
				String url = cursor.getString(cursor
						.getColumnIndex("neturl"));
				String mediaId = cursor.getString(cursor
						.getColumnIndex("media_id"));
				if (cacheFlag == 1) {
					JSONObject data = new JSONObject();
					try {
						data.put("url", url);
						data.put("media_id", mediaId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					cursor.close();
					return data;
				}
			}
			cursor.close();
		}
		return null;
	}
	
	/**
	 * Only a signed-in user (non-empty user id) gets the signed upload; otherwise uploadSimple
	 * sends the file without a signature and media_id is stored as "".
	 */
	public JSONObject uploadFile(String path) throws JSONException,
			IOException {
		// A cache hit gets status "1000" added and is returned without any network call.
		JSONObject result = queryCache(path);
		if (result != null) {
			result.put("status", "1000");
			return result;
		}
		result = new JSONObject();

		SyncPrefs prefs = SyncPrefs.getInstance(mContext);
		String responseStr = null;
		String userId = prefs.getUserId();

		if (!TextUtils.isEmpty(userId)) {
			// Freshness is judged by voiceSignature's expire_at, in seconds, against the clock
			// divided by 1000; because fetchSignatures refreshes all three signatures in one call,
			// they are replaced together. A missing or unreadable value counts as expired.
			boolean signatureExipred = true;
			try {
				if (voiceSignature != null
						&& voiceSignature.has("expire_at")
						&& voiceSignature.getLong("expire_at") > System
								.currentTimeMillis() / 1000) {
					signatureExipred = false;
				}
			} catch (Exception e) {
				signatureExipred = true;
			}
			if (signatureExipred) {
				// Each signature absent from the reply is set to null, so a failed fetch leaves
				// all three null and the upload goes out with an empty path, policy and signature.
				JSONObject signatures = fetchSignatures(SyncPrefs.getInstance(mContext), 1, 1, 1);
				if (signatures.has("imagesignature")) {
					imageSignature = signatures.getJSONObject("imagesignature");
				} else {
					imageSignature = null;
				}
				if (signatures.has("voicesignature")) {
					voiceSignature = signatures.getJSONObject("voicesignature");
				} else {
					voiceSignature = null;
				}
				if (signatures.has("filesignature")) {
					fileSignature = signatures.getJSONObject("filesignature");
				} else {
					fileSignature = null;
				}
			}
			String path1 = "";
			String policy = "";
			String signature = "";
			// Keys missing from fileSignature leave their empty defaults in place.
			if (fileSignature != null) {
				if (fileSignature.has("path")) {
					path1 = fileSignature.getString("path");
				}
				if (fileSignature.has("policy")) {
					policy = fileSignature.getString("policy");
				}
				if (fileSignature.has("signature")) {
					signature = fileSignature.getString("signature");
				}
			}
			responseStr = HttpManager.getInstance().uploadWithSignature(path1,
					policy, signature, path, progressListener);
			ViewUtils.log(responseStr);
			JSONObject resultBean = new JSONObject(responseStr);
			// Only the exact string "1000" counts as success; a reply that is not JSON throws
			// JSONException to the caller.
			if (resultBean.has("status")
					&& resultBean.optString("status").equals("1000")) {
				String status = "1000";
				JSONObject datas = resultBean.getJSONObject("data");
				String url = datas.optString("url");
				String media_id = datas.optString("media_id");
				result.put("status", status);
				result.put("url", url);
				result.put("media_id", media_id);
				// The stored size is the file's length in bytes as a decimal string, or "0" if the
				// file does not exist.
				saveRecord(path, url, new File(path).length() + "",
						media_id);
				try {
					// A failed local copy is only logged; the result still reports success.
					FileUtils.copyFile(path, url, AppConfig.fileDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				String errorCode = "1002";
				result.put("status", errorCode);
			}
		} else {
			responseStr = HttpManager.getInstance().uploadSimple(path,
					progressListener);
			JSONObject resultBean = new JSONObject(responseStr);
			if (resultBean.has("status")
					&& resultBean.optString("status").equals("1000")) {
				JSONObject datas = resultBean.getJSONObject("data");
				String url = datas.optString("url");
				String status = "1000";
				result.put("status", status);
				result.put("url", url);
				saveRecord(path, url, new File(path).length() + "", "");
			} else {
				String errorCode = "1002";
				result.put("status", errorCode);
			}
		}

		return result;
	}

	public JSONObject uploadImage(String path) throws JSONException,
			IOException {
		JSONObject json = null;
		// Empty paths and paths ending in shot.jpg skip the cache, so such images are uploaded
		// every time.
		if (!TextUtils.isEmpty(path) && !path.endsWith("shot.jpg")) {
			json = queryCache(path);
		}
		if (json != null) {
			json.put("status", "1000");
			return json;
		}
		final SyncPrefs prefs = SyncPrefs.getInstance(mContext);
		String responseStr = null;
		json = new JSONObject();
		if (!TextUtils.isEmpty(prefs.getUserId())) {
			boolean signatureExpired = true;
			try {
				if (imageSignature != null
						&& imageSignature.has("expire_at")
						&& imageSignature.getLong("expire_at") > System
								.currentTimeMillis() / 1000) {
					signatureExpired = false;
				}
			} catch (Exception e) {
				signatureExpired = true;
			}
			if (signatureExpired) {
				JSONObject signs = fetchSignatures(SyncPrefs.getInstance(mContext), 1, 1, 1);

				if (signs.has("imagesignature")) {
					imageSignature = signs.getJSONObject("imagesignature");
				} else {
					imageSignature = null;
				}
				if (signs.has("voicesignature")) {
					voiceSignature = signs.getJSONObject("voicesignature");
				} else {
					voiceSignature = null;
				}
				if (signs.has("filesignature")) {
					fileSignature = signs.getJSONObject("filesignature");
				} else {
					fileSignature = null;
				}
			}
			String dirPath = "", policy = "", signature = "";
			if (imageSignature != null) {
				if (imageSignature.has("path")) {
					dirPath = imageSignature.getString("path");
				}

				if (imageSignature.has("policy")) {
					policy = imageSignature.getString("policy");
				}

				if (imageSignature.has("signature")) {
					signature = imageSignature.getString("signature");
				}
			}
			responseStr = HttpManager.getInstance().uploadWithSignature(dirPath,
					policy, signature, path, progressListener);
			JSONObject resultBean = new JSONObject(responseStr);
			// optInt reads the status as a number and treats a missing one as 0, which counts as
			// failure. A success without a data object returns json with no status key.
			if (resultBean.optInt("status", 0) == 1000) {
				JSONObject datas = resultBean.optJSONObject("data");
				if (datas != null) {
					String url = datas.optString("url", "");
					String media_id = datas.optString("media_id", "");
					// The signed reply names the size fields w and h, the unsigned one width and
					// height; both are returned as width and height.
					String w = datas.optString("w", "");
					String h = datas.optString("h", "");
					json.put("status", "1000");
					json.put("url", url);
					json.put("media_id", media_id);
					json.put("width", w);
					json.put("height", h);
					saveRecord(path, url, new File(path).length() + "", media_id);
					// Stores a copy compressed to the screen width under the returned url; errors
					// there are only logged.
					copyFile(path, url);
				}
			} else {
				String errorCode = "1002";
				json.put("status", errorCode);
			}
		} else {
			// Without a user id the image goes up unsigned, and media_id is returned as "".
			responseStr = HttpManager.getInstance().uploadSimple(path, progressListener);
			JSONObject resultBean = new JSONObject(responseStr);
			if (resultBean.optInt("status", 0) == 1000) {
				JSONObject datas = resultBean.optJSONObject("data");
				if (datas != null) {
					String url = datas.optString("url", "");
					String w = datas.optString("width", "");
					String h = datas.optString("height", "");
					json.put("status", "1000");
					json.put("url", url);
					json.put("media_id", "");
					json.put("width", w);
					json.put("height", h);
					saveRecord(path, url, new File(path).length() + "", "");
					copyFile(path, url);
				}
			} else {
				String errorCode = "1002";
				json.put("status", errorCode);
			}
		}

        ViewUtils.log(responseStr);
        return json;
	}

	public JSONObject uploadVoice(String path) throws JSONException,
			IOException {

		JSONObject result = queryCache(path);
		if (result != null) {
			result.put("status", "1000");
			return result;
		}
		// Voice uploads always take the signed route, whether or not a user id is set.
		boolean signatureExpired = true;
		try {
			if (voiceSignature != null
					&& voiceSignature.has("expire_at")
					&& voiceSignature.getLong("expire_at") > System
							.currentTimeMillis() / 1000) {
				signatureExpired = false;
			}
		} catch (Exception e) {
			signatureExpired = true;
		}
		if (signatureExpired) {
			JSONObject signs = fetchSignatures(SyncPrefs.getInstance(mContext),
					1, 1, 1);

			if (signs.has("imagesignature")) {
				imageSignature = signs.getJSONObject("imagesignature");
			} else {
				imageSignature = null;
			}
			if (signs.has("voicesignature")) {
				voiceSignature = signs.getJSONObject("voicesignature");
			} else {
				voiceSignature = null;
			}
			if (signs.has("filesignature")) {
				fileSignature = signs.getJSONObject("filesignature");
			} else {
				fileSignature = null;
			}
		}
		String dirPath = "", policy = "", signature = "";
		if (voiceSignature != null) {
			if (voiceSignature.has("path")) {
				dirPath = voiceSignature.getString("path");
			}

			if (voiceSignature.has("policy")) {
				policy = voiceSignature.getString("policy");
			}

			if (voiceSignature.has("signature")) {
				signature = voiceSignature.getString("signature");
			}
		}
		String respStr = HttpManager.getInstance().uploadWithSignature(dirPath,
				policy, signature, path, progressListener);
		ViewUtils.log(respStr);
		JSONObject resultBean = new JSONObject(respStr);
		result = new JSONObject();
		// getString and getJSONObject throw if status, data, url or media_id is missing, so a
		// malformed success reply reaches the caller as JSONException instead of "1002".
		if (resultBean.has("status")
				&& resultBean.getString("status").equals("1000")) {
			String status = "1000";
			JSONObject datas = resultBean.getJSONObject("data");
			String url = datas.getString("url");
			String media_id = datas.getString("media_id");

			result.put("status", status);
			result.put("url", url);
			result.put("media_id", media_id);
			saveRecord(path, url, new File(path).length() + "", media_id);
			try {
				FileUtils.copyFile(path, url, AppConfig.voiceDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			String errorCode = "1002";
			result.put("status", errorCode);
		}

		return result;
	}

	/**
	 * Asks the server for upload signatures; each flag above 0 requests that kind, and every
	 * caller here passes 1 for all three. Returns an object holding only the IMAGE, VOICE and FILE
	 * entries that came back, and it is empty unless the status is 1000.
	 */
	private JSONObject fetchSignatures(SyncPrefs prefs, int image, int voice,
			int file) throws JSONException {
		JSONObject json = new JSONObject();

		String res = null;
		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("app_key", "YOUR_APP_KEY");
		param.put("uid", prefs.getUserId());
		param.put("acctk", prefs.getAccessToken());
		param.put("up", "ANDROID");
		param.put("device", prefs.getDeviceId());
		param.put("image_req", image > 0 ? "1" : "0");
		param.put("audio_req", voice > 0 ? "1" : "0");
		param.put("file_req", file > 0 ? "1" : "0");
		HttpManager.addCommonParams(mContext, param);
		res = HttpManager.getInstance().post(ApiConfig.Urls.UPLOAD_SIGNATURE, param);
		JSONObject resJson = new JSONObject(res);
		// getInt throws JSONException when status is missing or not a number, and that propagates
		// to the upload method.
		if (resJson.getInt("status") == 1000) {
			JSONObject datas = resJson.getJSONObject("data");
			if (datas.has("IMAGE")) {
				json.put("imagesignature", datas.getJSONObject("IMAGE"));
			}
			if (datas.has("VOICE")) {
				json.put("voicesignature", datas.getJSONObject("VOICE"));
			}

			if (datas.has("FILE")) {
				json.put("filesignature", datas.getJSONObject("FILE"));
			}
		}
		ViewUtils.log(res);
		return json;
	}

	private void saveRecord(String path, String url, String size,
			String media_id) {
		CalendarDbManager db = CalendarDbManager.getInstance(mContext);
		MediaRecord record = new MediaRecord();
		// Every upload kind is saved with type 1.
		record.type = 1;
		record.localPath = path;
		record.url = url;
		record.size = size;
		record.mediaId = media_id;
		db.saveRecord(record);
	}
	
	/**
	 * Wraps FileUtils.compressImage so that a failed compression is logged and never aborts the
	 * upload result.
	 */
	private void copyFile(String path, String url) {
		try {
			FileUtils.compressImage(path, url, screenWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Success and failure are reported through the callback, but a JSON or IO error propagates as
	 * an exception and neither callback method is called.
	 */
	public void uploadMusic(final MusicBean bean, final UploadCallback callback)
			throws JSONException, IOException {
		boolean signatureExpired = true;
		try {
			if (voiceSignature != null
					&& voiceSignature.has("expire_at")
					&& voiceSignature.getLong("expire_at") > System
							.currentTimeMillis() / 1000) {
				signatureExpired = false;
			}
		} catch (Exception e) {
			signatureExpired = true;
		}
		if (signatureExpired) {
			JSONObject signs = fetchSignatures(SyncPrefs.getInstance(mContext),
					1, 1, 1);

			if (signs.has("imagesignature")) {
				imageSignature = signs.getJSONObject("imagesignature");
			} else {
				imageSignature = null;
			}
			if (signs.has("voicesignature")) {
				voiceSignature = signs.getJSONObject("voicesignature");
			} else {
				voiceSignature = null;
			}
			if (signs.has("filesignature")) {
				fileSignature = signs.getJSONObject("filesignature");
			} else {
				fileSignature = null;
			}
		}
		String dirPath = "", policy = "", signature = "";
		if (voiceSignature != null) {
			if (voiceSignature.has("path")) {
				dirPath = voiceSignature.getString("path");
			}

			if (voiceSignature.has("policy")) {
				policy = voiceSignature.getString("policy");
			}

			if (voiceSignature.has("signature")) {
				signature = voiceSignature.getString("signature");
			}
		}
		String respStr = HttpManager.getInstance().uploadWithSignature(dirPath,
				policy, signature, bean.getLocalPath(), progressListener);
		ViewUtils.log(respStr);
		JSONObject resultBean = new JSONObject(respStr);
		if (resultBean.has("status")
				&& resultBean.getString("status").equals("1000")) {
			JSONObject data = resultBean.getJSONObject("data");
			String remoteUrl = data.getString("url");
			// The remote url is written into the bean before it is saved, so the stored music row
			// points at the uploaded file.
			bean.setMusicUrl(remoteUrl);
			CalendarDbManager db = CalendarDbManager.getInstance(mContext);
			db.saveMusic(bean);
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	/**
	 * Receives the outcome of uploadMusic once the reply has been parsed.
	 */
	public interface UploadCallback {
		public void onSuccess();
		public void onFailure();
	}
	
}
