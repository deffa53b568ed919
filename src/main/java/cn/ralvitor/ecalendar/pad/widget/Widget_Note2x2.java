/*
 * Android home-screen widget provider that shows one chosen note per widget instance. onReceive
 * dispatches on the broadcast action. A deletion drops the "note"+id entry from SettingsManager.
 * Each global refresh action is re-sent as one UPDATE broadcast per widget id, and UPDATE leads to
 * updateWidget. updateWidget parses the stored "background digit + note id" string, fills a
 * NoteInfo through loadNote, builds RemoteViews with text, thumbnails and click intents, then
 * pushes them to AppWidgetManager. The views field is rebuilt on every update, and the image
 * loaders receive this provider together with the widget id.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchKeys;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.provider.WidgetSkinProvider;
import cn.ralvitor.ecalendar.pad.settings.ConfigureNote2x2Activity;
import cn.ralvitor.ecalendar.pad.tools.article.ui.ArticleDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class Widget_Note2x2 extends AppWidgetProvider {
	/**
	 * Replaced with a fresh RemoteViews at the start of every updateWidget call, so it always
	 * reflects the most recent widget built.
	 */
	private RemoteViews views = null;
	/**
	 * Fetched lazily in both onReceive and updateWidget, because either can be the first method to
	 * run on a new provider instance.
	 */
	SettingsManager noteStore;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (noteStore == null) {
			noteStore = SettingsManager.getInstance(context);
		}
		// The widget id extra is read as a generic object, turned into a string and parsed.
		// Removing the key means any later lookup for this id finds an empty value.
		if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
			int widgetId = Integer.valueOf(intent.getExtras()
					.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			noteStore.remove("note" + widgetId);
		} else if (action
				.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG")) {
			MobclickAgent.onEvent(context, "ss_widget", "note2x2");
		} else if (action
				.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE")) {
			int widgetId = intent
					.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			// -11 is the default used when the intent carries no widget id, so an UPDATE without
			// an id is ignored.
			if (widgetId == -11)
				return;
			updateWidget(context, widgetId);
		} else if (action
				.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE2X2_STARTSEEDETAIL")) {
			final int widgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			String noteStr = noteStore.getString("note" + widgetId);
			// A detail request only triggers a redraw when the widget has no stored note; a widget
			// that already has a note is left unchanged here.
			if (TextUtils.isEmpty(noteStr)) {
				updateWidget(context, widgetId);
			}
		} else if (action.equals(AppConstants.widgetUpdateAction)
				|| action
						.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
				|| action
						.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED")
				|| action
						.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.ENCRYPT")) {
			// Rather than redrawing directly, sends one UPDATE broadcast per installed widget id,
			// and each of those is handled by the UPDATE branch above.
			AppWidgetManager mAppWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = mAppWidgetManager
					.getAppWidgetIds(new ComponentName(context,
							Widget_Note2x2.class));
			for (int widgetId : appWidgetIds) {
				Intent i = new Intent(
						"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				BroadcastUtils.sendBroadcast(context, i);
			}
		} else if (action
				.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.ENCRYPT_DIALOG")) {
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
			// context rather than an activity.
			Intent intentDialog = new Intent(context, Widget_Note_Dialog.class);
			intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentDialog);
		}
	};

	/**
	 * Uses the same fan-out as the refresh actions, so all drawing goes through the UPDATE
	 * broadcast and updateWidget.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			Intent i = new Intent(
					"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			BroadcastUtils.sendBroadcast(context, i);
		}
	}

	/**
	 * An empty stored value returns before updateAppWidget is called, so the widget keeps whatever
	 * it last showed.
	 */
	void updateWidget(Context context, int widgetId) {
		views = new RemoteViews(context.getPackageName(),
				R.layout.widget_note_2_2);
		if (noteStore == null) {
			noteStore = SettingsManager.getInstance(context);
		}
		AppSettings mSettings = AppSettings.getInstance(context);
		String str = noteStore.getString("note" + widgetId);
		if (TextUtils.isEmpty(str)) {
			return;
		}
		// Stored value: first char is the background index, the rest is the note id
		int bgid = 1;
		int saveid = -1;
		try {
			// Example: "3125" gives tempbg "3" and tempid "125", so saveid is 125 and bgid is 3.
			// For "3", tempid is "" and Integer.valueOf throws, so bgid falls back to 1 and saveid
			// stays -1. An id of 15 or more characters is never parsed.
			String tempbg = str.substring(0, 1);
			String tempid = str.substring(1, str.length());
			if (tempid.length() < 15) {
				saveid = Integer.valueOf(tempid);
			}
			bgid = Integer.valueOf(tempbg);
		} catch (Exception e) {
			bgid = 1;
		}
		// A bgid outside 1 to 5 sets no background image, so the layout's own default is shown.
		if (bgid == 1) {
			views.setImageViewResource(R.id.img_widgetnote2x2_bg,
					R.drawable.widget_note_bg_1);
		} else if (bgid == 2) {
			views.setImageViewResource(R.id.img_widgetnote2x2_bg,
					R.drawable.widget_note_bg_2);
		} else if (bgid == 3) {
			views.setImageViewResource(R.id.img_widgetnote2x2_bg,
					R.drawable.widget_note_bg_3);
		} else if (bgid == 4) {
			views.setImageViewResource(R.id.img_widgetnote2x2_bg,
					R.drawable.widget_note_bg_4);
		} else if (bgid == 5) {
			views.setImageViewResource(R.id.img_widgetnote2x2_bg,
					R.drawable.widget_note_bg_5);
		}
		NoteInfo noteinfo = new NoteInfo();
		// nobook is true when the note row was found and is not deleted. loadNote runs even when
		// the widget will end up showing the locked text.
		boolean nobook = loadNote(context, saveid, noteinfo);
		boolean isPassword = false;
		// Locked when the lock manager is enabled or a password is set. Content and images are
		// hidden, and the click on the main area is cleared.
		if (ApplicationManager.getInstance().getLockManager().isEnabled()
				|| !TextUtils.isEmpty(mSettings.getPassword())) {
			isPassword = true;
		}
		if (isPassword) {
			views.setTextViewText(R.id.tv_widgetnote2x2_title,
					context.getString(R.string.str_has_encrypt));
			views.setViewVisibility(R.id.tv_widgetnote2x2_content, View.VISIBLE);
			views.setTextViewText(R.id.tv_widgetnote2x2_content,
					context.getString(R.string.str_has_encrypt_content));
			views.setViewVisibility(R.id.img_widgetnote2x2_first, View.GONE);
			views.setViewVisibility(R.id.img_widgetnote2x2_two, View.GONE);
			views.setOnClickPendingIntent(R.id.ll_widgetnote2x2_main, null);
		} else {
			if (nobook) {
				views.setTextViewText(R.id.tv_widgetnote2x2_title, noteinfo.title);
				if (TextUtils.isEmpty(noteinfo.content)
						|| TextUtils.isEmpty(noteinfo.content.trim())) {
					views.setViewVisibility(R.id.tv_widgetnote2x2_content,
							View.GONE);
				} else {
					views.setViewVisibility(R.id.tv_widgetnote2x2_content,
							View.VISIBLE);
					views.setTextViewText(R.id.tv_widgetnote2x2_content,
							noteinfo.content);
				}
				if (noteinfo.voiceCount > 0) {
					views.setViewVisibility(R.id.tv_widgetnote2x2_voice,
							View.VISIBLE);
				} else {
					views.setViewVisibility(R.id.tv_widgetnote2x2_voice,
							View.GONE);
				}
				if (noteinfo.imageCount > 0) {
					views.setViewVisibility(R.id.ll_widgetnote2x2_img,
							View.VISIBLE);
					DisplayMetrics dm = context.getResources()
							.getDisplayMetrics();
					// Thumbnails are requested at a third of the screen width, for example 1080 px
					// wide gives 360.
					int imgSize = dm.widthPixels / 3;
					if (!TextUtils.isEmpty(noteinfo.firstImagePath)) {
						views.setViewVisibility(R.id.img_widgetnote2x2_first,
								View.VISIBLE);
						String imgUrl = ImageLoaderManager2.getInstance(context)
								.getImagePath(noteinfo.firstImagePath, imgSize);
						// Remote URLs are loaded asynchronously through a detached
						// ETNetworkImageView. Local paths are set directly as a Uri.
						if (imgUrl.startsWith("http")
								|| imgUrl.startsWith("ftp")) {
							// This view is never attached to a layout; it serves only to run the
							// load, and the callback receives this provider, the widget id and the
							// context.
							ETNetworkImageView etniv = new ETNetworkImageView(
									context);
							etniv.setLayoutParams(new LinearLayout.LayoutParams(
									imgSize, imgSize));
							etniv.loadImage(imgUrl, -1,
									new Note2x2ImageLoadCallback(this, widgetId, context));
						} else {
							File file = new File(imgUrl);
							Uri uri;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								uri = Uri.fromFile(file);
							} else {
								uri = Uri.parse(WidgetSkinProvider.cacheUri + imgUrl);
							}
							views.setImageViewUri(R.id.img_widgetnote2x2_first,
									uri);
						}
					} else {
						views.setViewVisibility(R.id.img_widgetnote2x2_first,
								View.GONE);
					}
					if (!TextUtils.isEmpty(noteinfo.secondImagePath)) {
						views.setViewVisibility(R.id.img_widgetnote2x2_two,
								View.VISIBLE);
						String imgUrl = ImageLoaderManager2.getInstance(context)
								.getImagePath(noteinfo.secondImagePath, imgSize);
						if (imgUrl.startsWith("http")
								|| imgUrl.startsWith("ftp")) {
							ETNetworkImageView etniv = new ETNetworkImageView(
									context);
							etniv.setLayoutParams(new LinearLayout.LayoutParams(
									imgSize, imgSize));
							etniv.loadImage(imgUrl, -1, new Note2x2ImageLoadListener(
									this, widgetId, context));
						} else {
							File file = new File(imgUrl);
							Uri uri;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								uri = Uri.fromFile(file);
							} else {
								uri = Uri.parse(WidgetSkinProvider.cacheUri + imgUrl);
							}
							views.setImageViewUri(R.id.img_widgetnote2x2_two,
									uri);
						}
					} else {
						views.setViewVisibility(R.id.img_widgetnote2x2_two,
								View.GONE);
					}
				} else {
					views.setViewVisibility(R.id.ll_widgetnote2x2_img,
							View.GONE);
					views.setViewVisibility(R.id.img_widgetnote2x2_first,
							View.GONE);
					views.setViewVisibility(R.id.img_widgetnote2x2_two,
							View.GONE);
				}

			} else {
				views.setTextViewText(R.id.tv_widgetnote2x2_title,
						context.getString(R.string.haveDel));
				views.setViewVisibility(R.id.tv_widgetnote2x2_content,
						View.VISIBLE);
				views.setTextViewText(R.id.tv_widgetnote2x2_content,
						context.getString(R.string.widget_note2x2_delete_content));
				views.setViewVisibility(R.id.img_widgetnote2x2_first,
						View.GONE);
				views.setViewVisibility(R.id.img_widgetnote2x2_two, View.GONE);
			}
			Intent mainIntent;
			// Without storage permission, the click opens ECalendar with KEY_TYPE 7 and the target
			// class, instead of opening the detail activity directly.
			if (PermissionUtils.hasStoragePermission(context)) {
				// noteType 10 opens the article screen with "articleId"; every other type opens
				// the record screen with "noteId".
				if (noteinfo.noteType == 10) {
					mainIntent = new Intent(context,ArticleDetailActivity.class);
					mainIntent.putExtra("articleId", saveid);
				} else {
					mainIntent = new Intent(context,RecordsDetailsActivity.class);
					mainIntent.putExtra("noteId", saveid);
				}
			} else {
				mainIntent = new Intent(context,
						ECalendar.class);
				mainIntent.putExtra(LaunchKeys.KEY_TYPE, 7);
				if (noteinfo.noteType == 10) {
					mainIntent.putExtra(LaunchKeys.KEY_TARGET_CLASS, ArticleDetailActivity.class);
					mainIntent.putExtra("articleId", saveid);
				} else {
					mainIntent.putExtra(LaunchKeys.KEY_TARGET_CLASS,
							RecordsDetailsActivity.class);
					mainIntent.putExtra("noteId", saveid);

				}
			}
			mainIntent.putExtra("isComeRemind", true);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// PendingIntent matching ignores extras, so the timestamped action makes each intent
			// distinct. This keeps request code 0 from returning an earlier PendingIntent that
			// holds stale ids.
			mainIntent.setAction("note2x2"
					+ String.valueOf(System.currentTimeMillis()));
			PendingIntent mainPendingIntent = PendingIntent.getActivity(
					context, 0, mainIntent, 0);
			views.setOnClickPendingIntent(R.id.ll_widgetnote2x2_main,
					mainPendingIntent);
		}
		// The settings button is wired whether or not the notes are locked, and it carries the
		// current note id, widget id and background index.
		Intent setIntent;
		if (PermissionUtils.hasStoragePermission(context)) {
			setIntent = new Intent(context,ConfigureNote2x2Activity.class);
		} else {
			setIntent = new Intent(context, ECalendar.class);
			setIntent.putExtra(LaunchKeys.KEY_TYPE, 7);
			setIntent.putExtra(LaunchKeys.KEY_TARGET_CLASS, ConfigureNote2x2Activity.class);
		}

		setIntent.putExtra("noteId", saveid);
		setIntent.putExtra("widgetID", widgetId);
		setIntent.putExtra("bg", bgid);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		setIntent.setAction("note2x"
				+ String.valueOf(System.currentTimeMillis()));
		PendingIntent setPendingIntent = PendingIntent.getActivity(context, 0,
				setIntent, 0);
		views.setOnClickPendingIntent(R.id.bt_widgetnote2x2_set,
				setPendingIntent);
		AppWidgetManager mAppWidgetManager = AppWidgetManager
				.getInstance(context);
		mAppWidgetManager.updateAppWidget(widgetId, views);

	}

	/**
	 * Returns true only when saveid is not -1 and the cursor has rows. Columns are read by fixed
	 * position, and the cursor is closed before any parsing starts.
	 */
	private boolean loadNote(Context context, int saveid, NoteInfo noteinfo) {
		boolean nobook = false;
		CalendarDatabase mInfoManager = CalendarDatabase.getInstance(context);
		Cursor bookCursor = null;
		if (saveid != -1) {
			bookCursor = mInfoManager
					.getEventByIdNotDeleted(saveid);
		}
		String content = "";
		String title = "";
		String extraStr = "";
		int extraType = 0;
		int remind = 0;
		if (bookCursor != null && bookCursor.getCount() > 0) {
			nobook = true;
			if (bookCursor.moveToFirst()) {
				extraType = bookCursor.getInt(5);
				remind = bookCursor.getInt(28);
				content = bookCursor.getString(6);
				title = bookCursor.getString(7);
				extraStr = bookCursor.getString(25);
			}
		}
		if (bookCursor != null) {
			bookCursor.close();
		}
		if (nobook) {
			// For extraType 1, the title column is used as the title and the content passes
			// through ViewUtils.extractTitle. Other types swap the columns, so column 6 becomes
			// the title and column 7 the content.
			if (extraType == 1) {
				noteinfo.title = title;
				noteinfo.content = ViewUtils.extractTitle(content);
			} else {
				noteinfo.title = content;
				noteinfo.content = title;
			}
			noteinfo.noteType = extraType;
			try {
				if (!TextUtils.isEmpty(extraStr)) {
					JSONObject extraObj = new JSONObject(extraStr);
					JSONArray array = extraObj.optJSONArray("medias");
					// A missing "medias" array gives a length of 0, so the loop is skipped.
					int len = array != null ? array.length() : 0;
					for (int i = 0; i < len; i++) {
						JSONObject item = array.getJSONObject(i);
						String path = item.optString("path", "");
						int type = item.optInt("type", 1);
						// type 1 is an image, type 2 a voice recording
						if (type == 1) {
							if (!TextUtils.isEmpty(path)) {
								noteinfo.imageCount += 1;
								// imageCount counts every image with a path, but only the first
								// two paths are kept for the two thumbnail slots.
								if (noteinfo.imageCount == 1) {
									noteinfo.firstImagePath = path;
								} else if (noteinfo.imageCount == 2) {
									noteinfo.secondImagePath = path;
								}
							}
						} else if (type == 2) {
							if (!TextUtils.isEmpty(path)) {
								noteinfo.voiceCount += 1;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Fallback chain. An empty title first gets the remind-based default. If the content
			// is empty, the title moves into the content. An emptied title is then replaced by a
			// label chosen by media: images only gives picNote, voice only gives voiceNote,
			// anything else gives notitleNote.
			if (TextUtils.isEmpty(noteinfo.title)) {
				noteinfo.title = ViewUtils.getDefaultTitle(context, remind);
			}
			if (TextUtils.isEmpty(noteinfo.content)) {
				noteinfo.content = noteinfo.title;
				noteinfo.title = "";
			}
			if (TextUtils.isEmpty(noteinfo.title)) {
				if (noteinfo.voiceCount <= 0 && noteinfo.imageCount > 0) {
					noteinfo.title = context
							.getString(R.string.picNote);
				} else if (noteinfo.voiceCount > 0 && noteinfo.imageCount <= 0) {
					noteinfo.title = context.getString(R.string.voiceNote);

				} else {
					noteinfo.title = context
							.getString(R.string.notitleNote);
				}
			}
		}
		return nobook;
	}

	/**
	 * Holder filled by loadNote and read by updateWidget. Empty-string defaults let the
	 * TextUtils.isEmpty checks treat a missing path or text as absent.
	 */
	class NoteInfo {
		int noteType;
		String title = "";
		String content = "";
		String firstImagePath = "";
		String secondImagePath = "";
		int imageCount = 0;
		int voiceCount = 0;
	}
}
