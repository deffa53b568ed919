/*
 * Shows one calendar or notebook record in detail. The record is read into recordBean from one of
 * three sources: the local database by id, a parcelable passed in for data recovery, or the shared
 * system-calendar event. It is then bound to a zoomable header and a content list according to its
 * lineType and subCatId. onCreate fixes the order: intent extras, view setup, data load, recovery
 * bar, then a delayed refresh runnable. Edits, reminder toggles, group changes and deletions are
 * written back through CalendarDbManager and SyncManager, while recovery actions and deletions are
 * also announced on the EventBus. Work that must reach the UI later is posted to a Handler under
 * the MSG_ codes.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CategoryNames;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.Peoples;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.pad.service.ShortcutReceiver;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinHelper;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.album.model.NoteBookHolder;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentApi;
import cn.ralvitor.ecalendar.pad.tools.life.TopicAndUrlTextView;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncHelper;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncListener;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.view.pulltozoomview.PullToZoomScrollViewEx;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The activity handles its own clicks and long clicks, scroll changes of the zoom view (used to
 * fade the title bar) and attachment taps from RecordAttachmentView. Each handler dispatches by
 * comparing the view or item against fields set in initViews.
 */
public class RecordsDetailsActivity extends EFragmentActivity implements View.OnClickListener, View.OnLongClickListener, PullToZoomScrollViewEx.ScrollViewListener , RecordAttachmentView.AttachmentListener  {
	/**
	 * Set to the activity itself at the start of onCreate. readIntentExtras needs it for
	 * CalendarDbManager, so that assignment must stay first.
	 */
	Context appContext;
	private View attachmentContainer;
	private RecordAttachmentView attachmentView;
	private RelativeLayout bottomLayout;
	TextView calendarText;
	private boolean fromDataRecover;
	/**
	 * Target time of the next reminder. refreshRemindTime fills it, and updateCountdown measures
	 * the distance from now to it.
	 */
	private Calendar calendar = Calendar.getInstance();
	CalendarEvent sysCalendarEvent;
	private TextView countdownView;
	/**
	 * Leading and trailing figures of the countdown text. They start at "00" and keep their last
	 * value when the reminder is off or has passed.
	 */
	private String countdownDaysText = "00";
	private String countdownHoursText = "00";
	private CalendarDbManager dbManager;
	private String dayUnit;
	Runnable delayedRunnable = new FinishRunnable(this);
	private TextView deleteText;
	private TextView addressText;
	private View addressRow;
	private LinearLayout peopleShowContainer;
	private LinearLayout detailMessageContainer;
	private TextView dateView;
	/**
	 * Row index of the recovered item in the caller's list. It is read only in recovery mode and
	 * sent back in each DataOperationEvent.
	 */
	private int positionIndex;
	/**
	 * Created on the first playable attachment tap and set back to null when setSource rejects a
	 * path.
	 */
	RecordPlayFragment oldRecordFragment = null;
	FragmentManager fragmentManager;
	TextView groupNameView;
	TopicAndUrlTextView detailTitleView;
	private View headerView;
	private View listContentView;
	private LinearLayout copyContainer;
	/** 头部图片 */
	private ETNetworkImageView headerImage;
	private LinearLayout oldRecordContainer;
	private ImageView toArrowView;
	LinearLayout oldRecordHolder;
	private CnNongLiManager lunarManager;
	/**
	 * Separate converter for end dates, created only when updateDateText first meets a lunar
	 * record.
	 */
	private CnNongLiManager lunarManagerLazy;
	private String minUnit;
	private String hourUnit;
	private String secUnit;
	private String hourShortUnit;
	private String alreadyPassedText;
	/**
	 * True when resolveBackgroundMode returns 1. It must be set before initHeaderView reads it.
	 */
	private boolean isBirthday;
	/**
	 * Set when the screen is opened from a reminder. While the main activity is not alive, it
	 * turns the back button into a day-of-month calendar button.
	 */
	boolean isComeRemind = false;
	boolean isSysCalendarFlag = false;
	/**
	 * Paths of image attachments (media type 1) in attachment order. An index into this list
	 * therefore matches the image viewer's position, and the first entry serves as the share
	 * image.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<Peoples> peoplesList = new ArrayList<Peoples>();
	ETIconButtonTextView backButton;
	ETIconButtonTextView editButton;
	private ETIconButtonTextView moreButton;
	/**
	 * Record id from the intent, -1 when absent. A value of -1 sends loading down the recovery or
	 * exit path.
	 */
	private int noteId;
	View addressPeopleContainer;
	private TextView invitePeopleView;
	/**
	 * The single mutable record for the whole screen. Every loader writes into it and every bind
	 * method reads it, so a loader must finish before binding starts.
	 */
	RecordsDetialsEcalendarTableDataRecordBean recordBean = new RecordsDetialsEcalendarTableDataRecordBean();
	private TextView replyText;
	private TextView noticeTypeText;
	/**
	 * Category values read from the intent before any record is loaded. loadBackgroundImage and
	 * hasLockScreen use these rather than the loaded record's fields.
	 */
	private int subCatId;
	private int lineType;
	private ImageView remindIcon;
	private TextView headerSubtitleView;
	/**
	 * Mirrors whether the reminder is on. updateCountdown and the remind icon click both branch on
	 * it.
	 */
	private boolean remindOn = false;
	RelativeLayout rootLayout;
	private NotebookOldDataView oldRecordView;
	private LinearLayout ugcRecoveryContainer;
	private TextView recoveryText;
	private ScrollView titleDetailScroll;
	private TextView titleDetailText;
	View titleDetailToggle;

	private PullToZoomScrollViewEx zoomScrollView;
	private RelativeLayout navBar;
	private int statusBarHeight = 0;
	private View viewDivider;
	/**
	 * Taken from the "refer" object of the record's JSON data. referUrl decides whether tapping
	 * the header opens a page.
	 */
	private String referName = "";
	private String referUrl = "";
	private String referPicUrl = "";
	String eventId = "";
	private View addressDivider;
	TaskSyncHelper taskSyncHelper;
	private ShareDialog shareDialog;
	/**
	 * Message codes posted to handler; DetailsHandler reacts to them on the main thread.
	 */
	private final int MSG_REFRESH_DATA = 2000;
	private final int MSG_SHARE_RESULT = 2001;
	private final int MSG_REFRESH_OLD = 2002;
	private final int MSG_HEADER_HEIGHT = 2003;
	private final int MSG_REMIND_TIME = 2004;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. loadRemindText also
	 * uses REQUEST_EDIT as a message code.
	 */
	private final int REQUEST_LABEL = 1003;
	private final int REQUEST_EDIT_RESULT = 1001;
	private final int REQUEST_EDIT = 1000;
	private final int REQUEST_SYS_EDIT = 1002;

	/**
	 * Created with the activity on the main thread, so its messages and posted runnables run on
	 * the UI thread.
	 */
	Handler handler = new DetailsHandler(this);
	private Vibrator vibrator;

	/**
	 * Receives the results of the loads that initTaskSync starts.
	 */
	TaskSyncListener taskSyncCallback = new RecordsLoadCallback(this);

	/**
	 * Builds the zoomable header and wires it into zoomScrollView, so zoomScrollView and
	 * listContentView must already be set by initViews. The header height comes from the screen
	 * width. With a 1200-pixel width it is 1200*2/6 = 400 in landscape and 1200*2/3 = 800 in
	 * portrait, used both as the image's minimum height and as the header layout height.
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_records_detials_header, null);

		headerImage = (ETNetworkImageView) LayoutInflater.from(this).inflate(R.layout.header_records_detials_image,
				null);
		if (!isBirthday) {
			headerImage.setImageResource(R.drawable.bg_details_birthday);
		}
		int h;
		if (ScreenUtils.isLandscape(this))
			h = AppConfig.screenWidth * 2 / 6;
		else
			h = AppConfig.screenWidth * 2 / 3;
		headerImage.setMinimumHeight(h);

		headerSubtitleView = (TextView) headerView.findViewById(R.id.text_title);

		titleDetailToggle = headerView.findViewById(R.id.show_title_detail_view);
		// A 2dp radius is applied to all four corners of the toggle's themed background.
		float radius = ViewUtils.dip2px(this, 2.0F);
		ViewUtils.setThemeBackground(titleDetailToggle, 1, -1, -1, 0, 0, radius, radius, radius, radius);

		detailTitleView = (TopicAndUrlTextView) headerView.findViewById(R.id.text_detials_title);
		detailTitleView.setCustomClickListener(new LinkClickCallback(this));
		countdownView = (TextView) headerView.findViewById(R.id.tv_haiyou);
		groupNameView = (TextView) headerView.findViewById(R.id.group_name_view);
		copyContainer = (LinearLayout) headerView.findViewById(R.id.ll_text_copy);
		// A long press on the text area copies the title text; see onLongClick.
		copyContainer.setOnLongClickListener(this);
		headerImage.setOnClickListener(this);
		// The image is the part that zooms on pull. Parallax is off, and listContentView becomes
		// the scrolling body below the header.
		zoomScrollView.setZoomView(headerImage);
		zoomScrollView.setHeaderView(headerView);
		LinearLayout.LayoutParams zoomParams = new LinearLayout.LayoutParams(AppConfig.screenWidth, h);
		zoomScrollView.setHeaderLayoutParams(zoomParams);
		zoomScrollView.setScrollViewListener(this);
		zoomScrollView.setParallax(false);
		zoomScrollView.setScrollContentView(listContentView);
		titleDetailToggle.setOnClickListener(this);

	}

	/**
	 * Label for a home-screen shortcut, falling back to the no_title string when the chosen field
	 * is empty. Notes with lineType 8 and subCatId 8002 use only the title. Other lineType 8
	 * records prefer note over title. lineType 1 takes the title from oldRecordView when it
	 * exists, and all other types use title.
	 */
	private String getDisplayTitle() {
		String itemTitle = appContext.getResources().getString(R.string.no_title);
		if (recordBean.lineType == 8) {
			if (recordBean.subCatId == 8002) {
				if (!TextUtils.isEmpty(this.recordBean.title))
					itemTitle = this.recordBean.title;
			} else {
				if (!TextUtils.isEmpty(recordBean.note)) {
					itemTitle = recordBean.note;
				} else if (!TextUtils.isEmpty(recordBean.title)) {
					itemTitle = recordBean.title;
				}
			}
		} else if (recordBean.lineType == 1) {
			if (oldRecordView != null && !TextUtils.isEmpty(oldRecordView.getNewTitle())) {
				itemTitle = oldRecordView.getNewTitle();
			}
		} else if (!TextUtils.isEmpty(recordBean.title))
			itemTitle = recordBean.title;
		return itemTitle;
	}

	/**
	 * Icon resource for sharing when the record has no image. For lineType 8: subCatId 8002 gives
	 * the note icon, any other value above 8001 gives 0, and 8001 or below gives the calendar
	 * icon. lineType 1 gives the note icon, and every other type gives the calendar icon.
	 */
	private int getShareIconRes() {
		int draidId = R.drawable.share_calendar;

		if (recordBean.lineType == 8) {
			if (recordBean.subCatId == 8002) {
				draidId = R.drawable.share_note;
			} else if (recordBean.subCatId > 8001) {
				draidId = 0;
			} else {
				draidId = R.drawable.share_calendar;
			}

		} else if (recordBean.lineType == 1) {
			draidId = R.drawable.share_note;
		}
		return draidId;
	}

	/**
	 * Builds the share title. Notes (lineType 1, or lineType 8 with subCatId 8002) refresh their
	 * text with updateNoteText(false) and use the title alone. Other records get the share_title
	 * string, then the date without year and the weekday, a space, and the title (or the note when
	 * the title is empty). lineType 8 records above 8001 other than 8002 get the bare share_title
	 * string.
	 */
	private String getShareTitle() {
		String itemTitle = this.getString(R.string.records_detail_share_title);

		// Date fields are formatted as Gregorian when isNormal is 1 and as lunar otherwise.
		String additionString = NoteTextFormatter.formatDateWithoutYear(recordBean.year, recordBean.month, recordBean.date,
				recordBean.isNormal == 1, false)
				+ NoteTextFormatter.getWeekdayName(recordBean.year, recordBean.month, recordBean.date,
						recordBean.isNormal == 1);
		if (recordBean.lineType == 8) {
			if (recordBean.subCatId == 8002) {
				recordBean.updateNoteText(false);
				itemTitle = recordBean.title;
			} else if (recordBean.subCatId <= 8001) {
				itemTitle = itemTitle + additionString + " "
						+ (TextUtils.isEmpty(recordBean.title) ? recordBean.note : this.recordBean.title);
			}

		} else if (recordBean.lineType == 1) {
			recordBean.updateNoteText(false);
			itemTitle = recordBean.title;
		} else {
			itemTitle = itemTitle + additionString + " "
					+ (TextUtils.isEmpty(recordBean.title) ? recordBean.note : this.recordBean.title);
		}

		return itemTitle;
	}

	/**
	 * Fills recordBean from one of three sources and then starts binding. A local record (noteId
	 * other than -1) is read and bound at once. A recovered record is copied from the intent
	 * parcelable and laid out by adjustLayoutForType. With neither, the screen closes. System
	 * calendar events take the TaskSyncHelper path on Ice Cream Sandwich and above, and the
	 * SharedState path otherwise.
	 */
	private void loadDetailData() {
		if (!isSysCalendarFlag) {
			if (noteId != -1) {
				this.loadNoteById(this.noteId);
				bindByType();
			} else if (fromDataRecover) {
				positionIndex = getIntent().getIntExtra("position", -1);
				EcalendarTableDataBean bean = getIntent().getParcelableExtra("EcalendarTableDataBean");
				if (bean != null) {
					copyFromBean(bean);
					adjustLayoutForType(bean);
				}
			} else {
				exitActivity();
			}
		} else {
			// System events have no local reminder switch here, so the icon is hidden.
			remindIcon.setVisibility(View.GONE);

			sysCalendarEvent = new CalendarEvent();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				initTaskSync();
			else
				loadFromSysCalendar();
		}

		// The analytics event id is kept in eventId for the later AlertOn, AlertOff and share
		// events.
		eventId = AnalyticsHelper.getScheduleType(recordBean.subCatId, recordBean.data);
		AnalyticsHelper.sendEventWithSuffix(getApplicationContext(), "detail", eventId, "View");
		parseReferInfo();
		// Draws the countdown once at load time.
		updateCountdown();
	}

	/**
	 * Reads the launch extras and caches unit strings. It must run before initViews, which uses
	 * statusBarHeight and the intent's subCatId. subCatId and lineType keep their previous values
	 * when the extra is missing.
	 */
	private void readIntentExtras() {
		statusBarHeight = ViewUtils.getStatusBarHeight(getApplicationContext());

		isSysCalendarFlag = getIntent().getBooleanExtra("isSysCalendar", false);
		subCatId = getIntent().getIntExtra("sub_catid", subCatId);
		lineType = getIntent().getIntExtra("line_type", lineType);
		isComeRemind = getIntent().getBooleanExtra("isComeRemind", false);
		noteId = getIntent().getIntExtra("noteId", -1);
		fromDataRecover = getIntent().getBooleanExtra("isFromDataRecover", false);
		dbManager = CalendarDbManager.getInstance(appContext);
		lunarManager = new CnNongLiManager();
		dayUnit = getResources().getString(R.string.day);
		hourUnit = getResources().getString(R.string.hour);
		minUnit = getResources().getString(R.string.min);
		secUnit = getResources().getString(R.string.sec);
		hourShortUnit = getResources().getString(R.string.hou);
		alreadyPassedText = getResources().getString(R.string.alreadypassed);
	}

	/**
	 * Extra items in the share dialog: only item 2 for system calendar events, items 2 and 4 for
	 * local records. ShareClickListener handles the chosen item.
	 */
	private void initShareListener() {
		int[] items = null;
		if (isSysCalendarFlag) {
			items = new int[] { 2 };
		} else {
			items = new int[] { 2, 4 };
		}
		shareDialog.showMoreItems(items, new ShareClickListener(this));
	}

	/**
	 * Copies the identifying fields of SharedState.selectedEvent into a fresh CalendarEvent. It
	 * then asks TaskSyncHelper to load that event's calendar and the event instance at its start
	 * time, with results reported through taskSyncCallback. If no event is selected, the loads run
	 * with the fields the new CalendarEvent starts with.
	 */
	private void initTaskSync() {
		taskSyncHelper = new TaskSyncHelper(this);
		if (SharedState.selectedEvent != null) {
			sysCalendarEvent.startMillis = SharedState.selectedEvent.startMillis;
			sysCalendarEvent.eventId = SharedState.selectedEvent.eventId;
			sysCalendarEvent.endMillis = SharedState.selectedEvent.endMillis;
			sysCalendarEvent.rrule = SharedState.selectedEvent.rrule;
			sysCalendarEvent.calendarId = SharedState.selectedEvent.calendarId;
			sysCalendarEvent.accountName = SharedState.selectedEvent.accountName;
		}
		taskSyncHelper.loadCalendar(taskSyncCallback, sysCalendarEvent.calendarId);
		taskSyncHelper.loadEvent(taskSyncCallback, sysCalendarEvent.eventId, sysCalendarEvent.startMillis);
	}

	/**
	 * Reads the optional "refer" object from the record's JSON data into referName, referUrl and
	 * referPicUrl. Empty data leaves them at "", malformed JSON is printed and ignored, and a
	 * missing key gives optString's empty string.
	 */
	private void parseReferInfo() {
		if (!TextUtils.isEmpty(recordBean.data)) {

			try {
				JSONObject json = new JSONObject(recordBean.data);
				JSONObject refer = json.optJSONObject("refer");
				if (refer != null) {
					referName = refer.optString("name");
					referUrl = refer.optString("url");
					referPicUrl = refer.optString("picurl");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up and wires every view. The content layout is inflated here so initHeaderView can
	 * hand it to zoomScrollView, and isBirthday is set just before initHeaderView reads it. When
	 * statusBarPending is set, the nav bar grows to the status bar height plus 46dp. Its
	 * background starts fully transparent and onScrollChanged fades it in.
	 */
	private void initViews() {
		boolean flag = this.statusBarPending;
		this.rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
		titleDetailText = (TextView) this.findViewById(R.id.title_detail_view);
		titleDetailScroll = (ScrollView) this.findViewById(R.id.title_detail_container);
		titleDetailScroll.setOnClickListener(this);
		titleDetailText.setOnClickListener(this);
		this.ugcRecoveryContainer = (LinearLayout) this.findViewById(R.id.ugc_recovery_delete_parent);
		this.viewDivider = findViewById(R.id.view_divider);
		this.deleteText = (TextView) this.findViewById(R.id.tv_delete);
		this.recoveryText = (TextView) this.findViewById(R.id.tv_recovery);
		recoveryText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		recoveryText.setTextColor(AppConfig.themeColor);

		applyWindowStyle(rootLayout);

		bottomLayout = (RelativeLayout) this.findViewById(R.id.rl_root_2);
		applyFitsSystemWindows(bottomLayout);

		zoomScrollView = (PullToZoomScrollViewEx) findViewById(R.id.zoomsl_detials);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		calendarText = (TextView) findViewById(R.id.text_calendar);
		// The day-of-month label shows only when the screen was opened from a reminder while the
		// main activity is not alive; back button type 13 goes with it, type 2 otherwise.
		if ((!isComeRemind) || (SessionState.isMainActivityAlive())) {
			calendarText.setVisibility(View.GONE);
			backButton.setButtonType(2);
		} else {
			int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			calendarText.setVisibility(View.VISIBLE);
			calendarText.setText(ViewUtils.formatTwoDigits(date));
			backButton.setButtonType(13);

		}
		backButton.setOnClickListener(this);
		moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		listContentView = LayoutInflater.from(this).inflate(R.layout.activity_records_detials_content, null);
		dateView = (TextView) listContentView.findViewById(R.id.date_view);
		addressPeopleContainer = listContentView.findViewById(R.id.address_people_container);
		toArrowView = (ImageView) listContentView.findViewById(R.id.to_view);
		invitePeopleView = (TextView) listContentView.findViewById(R.id.invite_people_view);
		attachmentView = (RecordAttachmentView) listContentView.findViewById(R.id.attachment_view);
		attachmentView.setListener(this);
		attachmentContainer = listContentView.findViewById(R.id.attachment_container);

		editButton = (ETIconButtonTextView) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);

		oldRecordContainer = (LinearLayout) findViewById(R.id.ll_records_olddata);
		addressRow = listContentView.findViewById(R.id.ll_address);
		addressDivider = listContentView.findViewById(R.id.div_view_1);
		addressRow.setOnClickListener(this);
		addressText = (TextView) listContentView.findViewById(R.id.text_address_detials);
		replyText = (TextView) listContentView.findViewById(R.id.text_reply);
		noticeTypeText = (TextView) listContentView.findViewById(R.id.text_notice_type);
		peopleShowContainer = (LinearLayout) listContentView.findViewById(R.id.ll_people_show);
		detailMessageContainer = (LinearLayout) listContentView.findViewById(R.id.ll_detials_message);
		remindIcon = (ImageView) listContentView.findViewById(R.id.imageView_remind);
		remindIcon.setOnClickListener(this);
		oldRecordHolder = (LinearLayout) this.findViewById(R.id.ll_record_old);

		navBar = (RelativeLayout) findViewById(R.id.rl_navbar);
		if (flag) {
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth, statusBarHeight
					+ ViewUtils.dip2px(appContext, 46.0F));
			navBar.setLayoutParams(rParams);
		}
		isBirthday = resolveBackgroundMode() == 1;

		navBar.setBackgroundColor(AppConfig.titleColor);

		if (navBar.getBackground() != null) {
			// The alpha starts at 0, so the bar is invisible over the header until the user
			// scrolls.
			navBar.getBackground().setAlpha(0);
		}
		initHeaderView();
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(editButton, this);
		ViewUtils.applyTheme(moreButton, this);
		ViewUtils.applyTheme(calendarText, this);
		loadBackgroundImage();
	}

	/**
	 * Maps the shared system-calendar event onto recordBean as lineType 3, subCatId 1000,
	 * Gregorian (isNormal 1), with ringing on. The start time fills both the date fields and the
	 * next-occurrence fields. The end goes into a new DataRecordBean: all-day events advance the
	 * start by endDay minus startDay days (startDay 100 and endDay 102 give start plus 2 days),
	 * and other events use endMillis. Reminders are applied, data is re-serialised and
	 * MSG_REFRESH_DATA is posted. With no selected event, the screen closes.
	 */
	private void loadFromSysCalendar() {
		Calendar c = Calendar.getInstance();

		if (SharedState.selectedEvent != null) {
			sysCalendarEvent = SharedState.selectedEvent;
			// The event id is narrowed to int.
			recordBean.id = (int) sysCalendarEvent.eventId;
			recordBean.sid = "";
			recordBean.flag = 5;
			recordBean.isSyn = 1;
			recordBean.tx = 0;
			recordBean.lineType = 3;
			// String.valueOf turns a null title into the text "null".
			recordBean.title = String.valueOf(sysCalendarEvent.title);
			recordBean.note = TextUtils.isEmpty(sysCalendarEvent.description) ? "" : sysCalendarEvent.description;
			recordBean.subCatId = 1000;
			recordBean.isRing = 1;
			recordBean.ring = "";
			recordBean.isNormal = 1;

			c.setTimeInMillis(sysCalendarEvent.startMillis);
			recordBean.year = c.get(Calendar.YEAR);
			recordBean.month = c.get(Calendar.MONTH) + 1;
			recordBean.date = c.get(Calendar.DAY_OF_MONTH);
			recordBean.hour = c.get(Calendar.HOUR_OF_DAY);
			recordBean.minute = c.get(Calendar.MINUTE);
			recordBean.time = c.getTimeInMillis();

			recordBean.nextYear = recordBean.year;
			recordBean.nextMonth = recordBean.month;
			recordBean.nextDate = recordBean.date;
			recordBean.nextHour = recordBean.hour;
			recordBean.nextMinute = recordBean.minute;

			if (sysCalendarEvent.allDay) {
				if (sysCalendarEvent.endDay - sysCalendarEvent.startDay > 0) {
					c.add(Calendar.DATE, sysCalendarEvent.endDay - sysCalendarEvent.startDay);
				}
			} else {
				c.clear();
				c.setTimeInMillis(sysCalendarEvent.endMillis);
			}

			DataRecordBean recordData = new DataRecordBean();
			recordData.end_date = c.getTimeInMillis();
			recordBean.advance = 0;
			recordBean.cycleWeek = 0;
			recordBean.recordBean = recordData;
			recordBean.otherData = "";
			NoteTextFormatter.applyReminders(sysCalendarEvent.reminders, recordBean);
			recordBean.data = recordBean.getRecordDataStr();
			// Binding is left to the handler's MSG_REFRESH_DATA rather than done here.
			handler.sendEmptyMessage(MSG_REFRESH_DATA);
		} else {
			exitActivity();
		}
	}

	/**
	 * Shows place and invitees from recordBean.recordBean, which must be non-null, as must its
	 * place. The place text is the address followed directly by the name, with no separator. Each
	 * invitee is copied into peoplesList with type 2, and the names are joined with commas, so A
	 * and B give "A,B". The divider appears only when both place and people show, and the
	 * container hides when neither does.
	 */
	private void bindPeopleInfo() {
		String place = "";
		if (!TextUtils.isEmpty(recordBean.recordBean.place.address)) {
			place = recordBean.recordBean.place.address;
		}
		if (!TextUtils.isEmpty(recordBean.recordBean.place.name)) {
			place += recordBean.recordBean.place.name;
		}
		StringBuffer buffer = new StringBuffer("");
		if (recordBean.recordBean.peoples != null && recordBean.recordBean.peoples.size() > 0) {
			int peopleSize = recordBean.recordBean.peoples.size();
			peoplesList.clear();
			for (int i = 0; i < peopleSize; i++) {
				Peoples peoples = new Peoples();
				peoples.phone = recordBean.recordBean.peoples.get(i).phone;
				peoples.icon = recordBean.recordBean.peoples.get(i).icon;
				peoples.name = recordBean.recordBean.peoples.get(i).name;
				peoples.type = 2;
				buffer.append(peoples.name);
				if (i != peopleSize - 1) {
					buffer.append(",");
				}
				peoplesList.add(peoples);
			}
		}
		boolean isShowPlace = !TextUtils.isEmpty(place);
		addressRow.setVisibility(isShowPlace ? View.VISIBLE : View.GONE);
		addressText.setText(place);

		String people = buffer.toString();
		boolean isShowPeople = !TextUtils.isEmpty(people);
		invitePeopleView.setText(people);
		peopleShowContainer.setVisibility(isShowPeople ? View.VISIBLE : View.GONE);
		addressDivider.setVisibility(isShowPeople && isShowPlace ? View.VISIBLE : View.GONE);
		addressPeopleContainer.setVisibility(isShowPeople || isShowPlace ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the reminder icon, text and remindOn from isRing. With ringing on, it also recomputes
	 * the next reminder time.
	 */
	private void updateRemindState() {
		if (recordBean.isRing == 0) {
			remindOn = false;
			remindIcon.setImageResource(R.drawable.btn_ic_remind_off);
			noticeTypeText.setText(R.string.noNotice);
		} else {
			remindOn = true;
			remindIcon.setImageResource(R.drawable.btn_ic_remind_on);
			noticeTypeText.setText(NoteTextFormatter.getRemindText(recordBean));
			refreshRemindTime();
		}
	}

	/**
	 * Binds lineType 5 records with subCatId 5017, the only ones bindByType sends here. Only the
	 * title block and reminder rows show, and editing is hidden. The title, or the note when the
	 * title is empty, is split into topic pieces, and each piece is URL-linkified.
	 */
	private void bindUgcDetail() {
		oldRecordContainer.setVisibility(View.GONE);
		copyContainer.setVisibility(View.VISIBLE);

		detailMessageContainer.setVisibility(View.VISIBLE);
		peopleShowContainer.setVisibility(View.GONE);
		addressRow.setVisibility(View.GONE);
		peopleShowContainer.setVisibility(View.GONE);
		attachmentContainer.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		updateRemindState();
		headerSubtitleView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(recordBean.title)) {
			ArrayList<CharSequence> result = new ArrayList<CharSequence>();
			ArrayList<CharSequence> newList = LifeCommentApi.linkifyTopics(ApplicationManager.context,
					recordBean.title, null, "", "", true);
			if (newList != null && newList.size() > 0) {
				for (CharSequence c : newList) {
					result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, c.toString(), "", -1, -1));
				}
			} else {
				result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, recordBean.title, "", -1, -1));
			}

			detailTitleView.setText(result);
		} else {
			ArrayList<CharSequence> result = new ArrayList<CharSequence>();
			ArrayList<CharSequence> newList = LifeCommentApi.linkifyTopics(ApplicationManager.context,
					recordBean.note, null, "", "", true);
			if (newList != null && newList.size() > 0) {
				for (CharSequence c : newList) {
					result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, c.toString(), "", -1, -1));
				}
			} else {
				result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, recordBean.note, "", -1, -1));
			}

			detailTitleView.setText(result);
		}
		// moreTimesBean.times is a comma list of minutes since midnight. "480,1230" shows as
		// every_day followed by 8:00 and 20:30 through formatTime(t/60, t%60), and the trailing
		// comma is cut. Every entry must parse as an int.
		if (recordBean.moreTimesBean != null) {
			String[] timeStr = recordBean.moreTimesBean.times.split(",");
			StringBuilder timeShow = new StringBuilder();
			timeShow.append(getString(R.string.every_day) + " ");
			for (String time : timeStr) {
				int t = Integer.parseInt(time);
				timeShow.append(ViewUtils.formatTime(t / 60, t % 60) + ",");
			}
			dateView.setText(timeShow.substring(0, timeShow.length() - 1));

		}

		replyText.setText(R.string.recordsDetials_everyday);
		syncTitleText();
	}

	/**
	 * Binds the flight record (lineType 5, subCatId 5019) with date, cycle and reminder only, and
	 * no edit button. bindByType then writes the flight text into the title.
	 */
	private void bindCalendarDetail() {
		oldRecordContainer.setVisibility(View.GONE);

		detailMessageContainer.setVisibility(View.VISIBLE);
		peopleShowContainer.setVisibility(View.GONE);
		attachmentContainer.setVisibility(View.GONE);
		addressRow.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		updateRemindState();
		replyText.setText(ViewUtils.getCycleText(recordBean.cycle, recordBean.cycleWeek));
		updateDateText(0, false);
	}

	/**
	 * Computes the next reminder time into calendar. Today's date is converted to lunar and passed
	 * to convertLunarDate. For a repeating record (cycle neither 0 nor 6) whose first pass leaves
	 * lunarYear at 0, and whose reminder time today is at or before now, the computation restarts
	 * from tomorrow; for example, a 08:00 reminder checked at 09:15 uses tomorrow. Lunar records
	 * then convert the chosen lunar date back to Gregorian. MSG_REMIND_TIME is posted at the end.
	 */
	private void refreshRemindTime() {
		Calendar now = Calendar.getInstance();
		int tYear = now.get(Calendar.YEAR);
		int tMonth = now.get(Calendar.MONTH) + 1;
		int tDay = now.get(Calendar.DAY_OF_MONTH);
		int tHour = now.get(Calendar.HOUR_OF_DAY);
		int tMinute = now.get(Calendar.MINUTE);
		// Indexes 0 to 2 of the result are read as lunar year, month and day, and index 6 as the
		// leap-month flag.
		long[] s = lunarManager.calGongliToNongli(tYear, tMonth, tDay);

		this.convertLunarDate(tYear, tMonth, tDay, (int) s[0], (int) s[1], (int) s[2], s[6] == 1);
		if (recordBean.cycle != 0 && recordBean.cycle != 6
				&& recordBean.lunarYear == 0) {
			if (recordBean.hour < tHour || (recordBean.hour == tHour && recordBean.minute <= tMinute)) {

				int[] d = ViewUtils.getTomorrow();
				long[] s2 = lunarManager.calGongliToNongli(d[0], d[1], d[2]);
				this.convertLunarDate(d[0], d[1], d[2], (int) s2[0], (int) s2[1], (int) s2[2], s2[6] == 1);
			}
		}

		if (recordBean.isNormal == 1) {
			calendar.set(recordBean.lunarMonth, recordBean.lunarDay - 1, recordBean.isLeapMonth, recordBean.hourOfDay,
					recordBean.minuteOfHour, 0);

		} else {

			long[] g = lunarManager.nongliToGongli(recordBean.lunarMonth, recordBean.lunarDay, recordBean.isLeapMonth,
					false);
			calendar.set((int) g[0], (int) g[1] - 1, (int) g[2], recordBean.hourOfDay, recordBean.minuteOfHour, 0);
		}

		handler.sendEmptyMessage(MSG_REMIND_TIME);
	}

	/**
	 * Binds the standard detail layout used for lineType 8, lineType 3 and most lineType 5
	 * records. A subCatId 8002 note without a reminder asks the handler for a 100dp header height
	 * and hides the detail rows; with a reminder it sends 0 and shows them. When
	 * recordBean.recordBean is present, the cycle text, date range, attachments and people come
	 * from it. Otherwise the address, people and attachment rows hide and only the plain date
	 * shows.
	 */
	private void showOldRecord() {
		oldRecordContainer.setVisibility(View.GONE);
		copyContainer.setVisibility(View.VISIBLE);
		if (recordBean.subCatId == 8002) {
			if (recordBean.isRing == 0) {
				handler.obtainMessage(MSG_HEADER_HEIGHT, ViewUtils.dip2px(appContext, 100.0F)).sendToTarget();
				detailMessageContainer.setVisibility(View.GONE);
			} else {
				handler.obtainMessage(MSG_HEADER_HEIGHT, 0).sendToTarget();
				detailMessageContainer.setVisibility(View.VISIBLE);
			}
		} else {
			detailMessageContainer.setVisibility(View.VISIBLE);
		}
		updateRemindState();
		bindContentText();
		if (recordBean.recordBean != null) {
			replyText.setText(NoteTextFormatter.getCountdownText(recordBean.cycle, recordBean.cycleWeek,
					recordBean.recordBean.stop_date, recordBean.isNormal));
			updateDateText(recordBean.recordBean.end_date, recordBean.recordBean.is_allday == 1);
			bindAttachments();
			bindPeopleInfo();
		} else {
			addressPeopleContainer.setVisibility(View.GONE);
			attachmentContainer.setVisibility(View.GONE);

			replyText.setText(ViewUtils.getCycleText(recordBean.cycle, recordBean.cycleWeek));
			updateDateText(0, false);
		}
	}

	/**
	 * Replaces the zoom layout with a NotebookOldDataView built from the record id. Before that it
	 * collects the image paths of type-1 media, so sharing can use the first one.
	 */
	private void openImagePreviewUnused() {
		zoomScrollView.setVisibility(View.GONE);
		if (recordBean.recordBean != null && recordBean.recordBean.medias != null) {

			int mediaCount = recordBean.recordBean.medias.size();
			imagePaths.clear();
			for (int i = 0; i < mediaCount; i++) {
				if (recordBean.recordBean.medias.get(i).type == 1) {
					imagePaths.add(recordBean.recordBean.medias.get(i).path);
				}
			}
		}
		oldRecordContainer.setVisibility(View.VISIBLE);
		oldRecordContainer.removeAllViews();
		oldRecordView = new NotebookOldDataView(RecordsDetailsActivity.this, recordBean.id);
		oldRecordView.setOnRecordClickListener(new DetailsRecordPlayCallback(this));
		oldRecordContainer.setBackgroundColor(Color.RED);
		oldRecordContainer.addView(oldRecordView.getOldView());
	}

	/**
	 * Shows attachments only when the list is non-empty. imagePaths is rebuilt in order from
	 * type-1 media, skipping null entries, so openImagePreview can find a tapped image's index.
	 */
	private void bindAttachments() {
		List<MediaItem> medias = recordBean.recordBean.medias;
		boolean isShowAttachment = medias != null && medias.size() > 0;
		attachmentContainer.setVisibility(isShowAttachment ? View.VISIBLE : View.GONE);
		if (!isShowAttachment)
			return;

		this.imagePaths.clear();
		for (int i = 0; i < medias.size(); i++) {
			MediaItem media = medias.get(i);
			if (media != null && media.type == 1) {
				imagePaths.add(media.path);
			}
		}
		attachmentView.setAttachments(medias);
	}

	/**
	 * Chooses the header image: subCatId 1005 uses the countdown background, 1004 the anniversary
	 * one, and anything else the birthday one. With a skin whose version tag starts with
	 * "bg_skin_", the skin's avatar background file is loaded instead. The default drawable is
	 * used when the skin gives no path.
	 */
	private void loadBackgroundImage() {
		String tag = AppSettings.getInstance(this).getVersionTag().toLowerCase();
		int defaultBackgroundId = R.drawable.bg_details_birthday;
		if (subCatId == 1005) {
			defaultBackgroundId = R.drawable.bg_details_countdown;
		} else {
			if (subCatId == 1004) {
				defaultBackgroundId = R.drawable.bg_details_anniversary;
			} else {
				defaultBackgroundId = R.drawable.bg_details_birthday;
			}
		}

		if (tag.startsWith("bg_skin_")) {
			String imgPath = SkinHelper.getSkinPath(this, "skin_img_avatar_bg.jpg");
			if (!TextUtils.isEmpty(imgPath)) {
				headerImage.loadImageForced(imgPath, defaultBackgroundId);
			} else {
				headerImage.setImageResource(defaultBackgroundId);
			}

		} else {
			headerImage.setImageResource(defaultBackgroundId);
		}
	}

	/**
	 * The runnable is posted so it runs after the title view has been laid out. The full-title
	 * overlay receives the same text.
	 */
	private void syncTitleText() {
		detailTitleView.post(new LineCountRunnable(this));
		titleDetailText.setText(detailTitleView.getText());
	}

	/**
	 * Fills the header subtitle and the linkified title for the loaded record, with white link
	 * colours. For 8002 notes, the title goes in the subtitle with the note body in gray2 below
	 * it; without a title, the note shows in gray1. Other lineType 8 records link to refer.url
	 * when present, else to otherData's "url". A missing "url" key throws JSONException, which
	 * falls back to plain URL linking. Records of other lineTypes show the title or note,
	 * linkified. An empty body hides the title view.
	 */
	private void bindContentText() {
		int textColor = Color.parseColor("#FFFFFF");
		if (recordBean.lineType == 8) {
			if (recordBean.subCatId == 8002) {
				if (!TextUtils.isEmpty(recordBean.title)) {
					headerSubtitleView.setVisibility(View.VISIBLE);
					detailTitleView.setTextColor(this.getResources().getColor(R.color.gray2));
					headerSubtitleView.setText(recordBean.title);
					if (!TextUtils.isEmpty(recordBean.note)) {
						detailTitleView.setVisibility(View.VISIBLE);
						ArrayList<CharSequence> result = new ArrayList<CharSequence>();
						ArrayList<CharSequence> newList = LifeCommentApi.linkifyTopics(ApplicationManager.context,
								recordBean.note, null, "", "", true);
						if (newList != null && newList.size() > 0) {
							for (CharSequence c : newList) {
								result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, c.toString(),
										"", textColor, textColor));
							}
						} else {
							result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context,
									recordBean.note, "", textColor, textColor));
						}
						detailTitleView.setText(result);
					} else {
						detailTitleView.setVisibility(View.GONE);
					}

				} else {
					headerSubtitleView.setVisibility(View.GONE);
					detailTitleView.setTextColor(this.getResources().getColor(R.color.gray1));
					if (!TextUtils.isEmpty(recordBean.note)) {
						detailTitleView.setVisibility(View.VISIBLE);
						ArrayList<CharSequence> result = new ArrayList<CharSequence>();
						ArrayList<CharSequence> newList = LifeCommentApi.linkifyTopics(ApplicationManager.context,
								recordBean.note, null, "", "", true);
						if (newList != null && newList.size() > 0) {
							for (CharSequence c : newList) {
								result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context, c.toString(),
										"", textColor, textColor));
							}
						} else {
							result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context,
									recordBean.note, "", textColor, textColor));
						}
						detailTitleView.setText(result);
					} else {
						detailTitleView.setVisibility(View.GONE);
					}
				}

			} else {
				headerSubtitleView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(recordBean.note) || !TextUtils.isEmpty(recordBean.title)) {
					detailTitleView.setVisibility(View.VISIBLE);
					String showText = TextUtils.isEmpty(recordBean.title) ? recordBean.note
							: recordBean.title;
					try {
						boolean isShow = false;
						if (recordBean.recordBean != null) {
							if (recordBean.recordBean.refer != null) {
								ReferItem referItem = recordBean.recordBean.refer;
								if (!TextUtils.isEmpty(referItem.url)) {
									isShow = true;
									detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext,
											showText, referItem.url, referItem.postid, "查看详情",
											textColor, textColor));
								} else {
									detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext,
											showText, "", textColor, textColor));
								}
							}
						}

						if (!isShow) {
							if (!TextUtils.isEmpty(recordBean.otherData)) {
								JSONObject obj = new JSONObject(recordBean.otherData);
								if (!TextUtils.isEmpty(obj.getString("url"))) {
									detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext,
											recordBean.note, obj.getString("url"), "", "查看详情",
											textColor, textColor));
								} else {
									detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext,
											showText, "", textColor, textColor));
								}
							} else {
								ArrayList<CharSequence> result = new ArrayList<CharSequence>();
								ArrayList<CharSequence> newList = LifeCommentApi.linkifyTopics(
										ApplicationManager.context, showText, null, "", "", true);
								if (newList != null && newList.size() > 0) {
									for (CharSequence c : newList) {
										// Topic pieces that are already SpannableString keep their
										// spans, and only plain pieces get URL linking.
										if (c instanceof SpannableString) {
											result.add(c);
										} else {
											result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context,
													c.toString(), "", textColor, textColor));
										}

									}
								} else {
									result.addAll(LifeCommentApi.getInstance().linkifyUrls(ApplicationManager.context,
											showText, "", textColor, textColor));
								}
								detailTitleView.setText(result);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
						detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext, showText, "",
								textColor, textColor));
					}
				} else {
					detailTitleView.setVisibility(View.GONE);
				}

			}
		} else {
			headerSubtitleView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(recordBean.title) || !TextUtils.isEmpty(recordBean.note)) {
				detailTitleView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(recordBean.title)) {
					detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext, recordBean.title, "",
							textColor, textColor));
				} else {
					detailTitleView.setText(LifeCommentApi.getInstance().linkifyUrls(appContext, recordBean.note, "",
							textColor, textColor));
				}
			} else {
				detailTitleView.setVisibility(View.GONE);
			}
		}
		syncTitleText();
	}

	/**
	 * Adds a home-screen shortcut that relaunches this activity with the same noteId,
	 * isSysCalendar, sub_catid and line_type extras that readIntentExtras reads. On Android O and
	 * above it requests a pinned shortcut with id "note_shortcut_" plus the record id, and a
	 * broadcast to ShortcutReceiver as the callback. When pinning is unsupported it shows
	 * create_short_per instead. Older versions send the launcher install broadcast and show the
	 * success toast at once.
	 */
	final void createShortcut() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
			if (shortcutManager != null && ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
				Intent recordDetail = new Intent(getApplicationContext(),
						RecordsDetailsActivity.class);
				recordDetail.setAction(Intent.ACTION_MAIN);

				recordDetail.putExtra("noteId", recordBean.id);
				recordDetail.putExtra("isSysCalendar", isSysCalendarFlag);
				recordDetail.putExtra("sub_catid", recordBean.subCatId);
				recordDetail.putExtra("line_type", recordBean.lineType);
				ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getApplicationContext(),
						"note_shortcut_" + recordBean.id)
						.setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.app_ic_notebook))
						.setShortLabel(getDisplayTitle()).setIntent(recordDetail).build();
				shortcutManager.requestPinShortcut(shortcutInfo,
						PendingIntent.getBroadcast(getApplicationContext(), 0,
								new Intent(getApplicationContext(), ShortcutReceiver.class), 0).getIntentSender());
			} else {
				ViewUtils.showToast(getApplicationContext(),
						getString(R.string.create_short_per));
			}
		} else {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getDisplayTitle());
			Intent recordDetail = new Intent(getApplicationContext(),
					RecordsDetailsActivity.class);
			recordDetail.setAction(Intent.ACTION_MAIN);

			recordDetail.putExtra("noteId", recordBean.id);
			recordDetail.putExtra("isSysCalendar", isSysCalendarFlag);
			recordDetail.putExtra("sub_catid", recordBean.subCatId);
			recordDetail.putExtra("line_type", recordBean.lineType);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, recordDetail);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(getApplicationContext(),
							R.drawable.app_ic_notebook));
			getApplicationContext().sendBroadcast(shortcut);
			ViewUtils.showToast(getApplicationContext(),
					getString(R.string.create_short_success));
		}
	}

	/**
	 * Dispatches binding by record type. lineType 1 or subCatId 8002 goes to the notebook view.
	 * lineType 8, lineType 3, and lineType 5 other than 5019 and 5017 go to showOldRecord. 5019
	 * goes to the flight layout and 5017 to the UGC layout, and other combinations bind nothing.
	 * The category name is sent to the handler afterwards in every case.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	final void bindByType() {

		if ((recordBean.lineType == 1)
				|| (recordBean.subCatId == 8002)) {
			openImagePreviewUnused();

		} else if ((recordBean.lineType == 8)
				|| (recordBean.lineType == 3)
				|| ((recordBean.lineType == 5)
						&& (recordBean.subCatId != 5019)
						&& (recordBean.subCatId != 5017))) {
			showOldRecord();
		} else if (recordBean.lineType == 5) {
			if (recordBean.subCatId == 5019) {
				bindCalendarDetail();
				detailTitleView.setText(NoteTextFormatter.getFlightDescription(recordBean.flightBean));
				syncTitleText();
			} else {
				bindUgcDetail();
			}
		}
		loadRemindText(recordBean.catId);
	}

	/**
	 * Asks for confirmation. DeleteClickListener performs the deletion when the user confirms, and
	 * cancel only closes the dialog.
	 */
	final void showDeleteDialog() {
		ConfirmDialog dialog = new ConfirmDialog(appContext);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.isDel));
		dialog.setPositiveButton(getString(R.string.delete), new DeleteClickListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
		dialog.show();
	}

	/**
	 * Returns 8 while the notebook view exists, 1 otherwise.
	 */
	@Override
	public int getGestureScale() {
		return (oldRecordView == null) ? 1 : 8;
	}

	/**
	 * Uses the intent's lineType and subCatId, so the answer is known before the record loads.
	 */
	@Override
	public boolean hasLockScreen() {
		return ((lineType == 1) || (subCatId == 8002));
	}

	/**
	 * Lets the notebook view release its resources when the screen is left.
	 */
	@Override
	protected void onExit() {
		super.onExit();
		if (oldRecordView != null)
			oldRecordView.prepareDestroy();
	}

	/**
	 * Writes the time left until calendar into countdownView. With the reminder off it shows
	 * noNotice, and a past time shows alreadyPassedText. Otherwise the difference is split into
	 * days, hours, minutes and seconds, and the two largest units show, followed by hourShortUnit.
	 * For example, 90,061,000 ms is 1 day 1 h 1 min 1 s and shows "01" day "01" hour plus
	 * hourShortUnit. 3,725,000 ms shows hours and minutes, and anything under an hour shows
	 * minutes and seconds.
	 */
	public void updateCountdown() {
		Calendar now = Calendar.getInstance();

		StringBuilder timeShowBuff = new StringBuilder();
		long diff = calendar.getTimeInMillis() - now.getTimeInMillis();

		if (remindOn == false) {
			timeShowBuff.append(getString(R.string.noNotice));
		} else if (diff < 0) {
			timeShowBuff.append(alreadyPassedText);
		} else {
			// The millisecond products stay in int range; a day is 86,400,000 ms.
			int day = (int) (diff / (1000 * 60 * 60 * 24));

			long temp = diff % (1000 * 60 * 60 * 24);
			int hour = (int) (temp / (1000 * 60 * 60));

			temp = temp % (1000 * 60 * 60);
			int minute = (int) (temp / (1000 * 60));

			temp = temp % (1000 * 60);
			int second = (int) (temp / (1000));
			String firstUnit = "";
			String secondUnit = "";
			if (day > 0) {
				firstUnit = this.dayUnit;
				countdownDaysText = ViewUtils.formatTwoDigits(day);
				secondUnit = hourUnit;
				countdownHoursText = ViewUtils.formatTwoDigits(hour);

			} else {
				if (hour > 0) {
					firstUnit = this.hourUnit;
					countdownDaysText = ViewUtils.formatTwoDigits(hour);
					secondUnit = minUnit;
					countdownHoursText = ViewUtils.formatTwoDigits(minute);

				} else {
					firstUnit = this.minUnit;
					countdownDaysText = ViewUtils.formatTwoDigits(minute);
					secondUnit = secUnit;
					countdownHoursText = ViewUtils.formatTwoDigits(second);
				}
			}

			timeShowBuff.append(countdownDaysText + firstUnit + countdownHoursText + secondUnit
					+ hourShortUnit);

		}
		if (!TextUtils.isEmpty(countdownDaysText) || !TextUtils.isEmpty(countdownHoursText)) {
			countdownView.setText(timeShowBuff.toString());
		}
	}

	/**
	 * Handles edit results. REQUEST_EDIT posts MSG_SHARE_RESULT. REQUEST_EDIT_RESULT closes with a
	 * toast when the editor reports isDelete and refreshes otherwise. REQUEST_SYS_EDIT posts
	 * MSG_REFRESH_OLD. REQUEST_LABEL stores the new category and shows its name. Results other
	 * than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		int callBackType = requestCode;
		if (resultCode == Activity.RESULT_OK) {
			if (callBackType == REQUEST_EDIT) {
				handler.sendEmptyMessage(MSG_SHARE_RESULT);

			} else if (callBackType == REQUEST_EDIT_RESULT) {
				boolean isDel = false;
				if (data != null) {
					isDel = data.getBooleanExtra("isDelete", false);
				}
				if (isDel) {
					ViewUtils.showToast(this, getResources().getString(R.string.note_deleted));
					exitActivity();
				} else {
					handler.sendEmptyMessage(MSG_REFRESH_DATA);
				}

			} else if (callBackType == REQUEST_SYS_EDIT) {
				handler.sendEmptyMessage(MSG_REFRESH_OLD);

			} else if (callBackType == REQUEST_LABEL) {
				int catId = data.getIntExtra("catid", -1);
				data.getStringExtra("image");
				String catName = data.getStringExtra("labelName");
				updateGroup(catId);
				groupNameView.setText(catName);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == headerImage) {
			// ViewUtils.handleUrl gets the first chance at the link; only when it returns false
			// does WebViewActivity open it with the refer name as title.
			if (!TextUtils.isEmpty(referUrl) && !ViewUtils.handleUrl(getApplicationContext(), referUrl)) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("webUrl", referUrl);
				intent.putExtra("webTitle", referName);
				startActivity(intent);
			}
		} else if (view == backButton) {
			// When the main calendar is not running, it is started first with the caller name
			// extra forwarded, so it remains after this screen closes.
			if (!SessionState.isMainActivityAlive()) {
				Intent intent = new Intent(this, ECalendar.class);
				intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
				startActivity(intent);
			}
			exitActivity();
		} else if (view == moreButton) {
			share(-1);
		} else if (view == editButton) {
			// System events open the editor with their event id and start time. lineType 1 notes
			// open in note mode (selectType 0) and return through REQUEST_EDIT_RESULT. Other
			// records use selectType 0 only for subCatId 8002 and return through REQUEST_EDIT.
			if (isSysCalendarFlag) {
				Intent eidtIntent = new Intent(this, UGCDataAddActivity.class);
				eidtIntent.putExtra("selectType", 1);
				eidtIntent.putExtra("isSysCalendar", isSysCalendarFlag);
				eidtIntent.putExtra("startMillis", sysCalendarEvent.startMillis);
				eidtIntent.putExtra("eventId", sysCalendarEvent.eventId);
				startActivityForResult(eidtIntent, REQUEST_SYS_EDIT);
			} else {
				if (recordBean.lineType != 1) {

					Intent intent2 = new Intent(this, UGCDataAddActivity.class);
					intent2.putExtra("data_id", recordBean.id);
					if (recordBean.subCatId == 8002) {
						intent2.putExtra("selectType", 0);
					} else {
						intent2.putExtra("selectType", 1);
					}
					startActivityForResult(intent2, REQUEST_EDIT);
				} else {
					// Notes whose original title contains this marker cannot be edited; the tap
					// only shows a toast.
					if (recordBean.originalTitle.contains("jallalor-format='full'")) {
						ViewUtils.showToast((Context) this, R.string.notice_cannotedit);
						return;
					}
					Intent intent = new Intent(this, UGCDataAddActivity.class);
					intent.putExtra("selectType", 0);
					intent.putExtra("data_id", recordBean.id);
					startActivityForResult(intent, REQUEST_EDIT_RESULT);
				}
			}
		} else if (view == remindIcon) {
			// Toggles the reminder by setting flag 6 and isSyn 0. The alarm state in the database
			// then becomes 0 when turned off or 2 when turned on, and a sync is requested. Turning
			// off removes pending MSG_REMIND_TIME messages, and turning on recomputes the reminder
			// time.
			recordBean.flag = 6;
			recordBean.isSyn = 0;
			if (remindOn) {
				remindOn = false;
				remindIcon.setImageResource(R.drawable.btn_ic_remind_off);
				noticeTypeText.setText(R.string.noNotice);
				dbManager.updateAlarmState(recordBean.id, recordBean.flag, recordBean.isSyn, 0);
				AnalyticsHelper.sendEventWithSuffix(getApplicationContext(),
						"detail", eventId, "AlertOff");
				countdownView.setText(R.string.noNotice);
				handler.removeMessages(MSG_REMIND_TIME);
			} else {
				remindOn = true;
				remindIcon.setImageResource(R.drawable.btn_ic_remind_on);
				noticeTypeText.setText(NoteTextFormatter.getRemindText(recordBean));
				refreshRemindTime();
				dbManager.updateAlarmState(recordBean.id, recordBean.flag, recordBean.isSyn, 2);
				AnalyticsHelper.sendEventWithSuffix(getApplicationContext(),
						"detail", eventId, "AlertOn");
			}
			SyncManager.getInstance(this).sync(recordBean.id, recordBean.flag,
					recordBean.lineType, recordBean.subCatId);
		} else if (view == addressRow) {
			if (!TextUtils.isEmpty(recordBean.data)) {
				try {
					JSONObject json = new JSONObject(recordBean.data);
					JSONObject place = json.optJSONObject("place");
					if (place != null) {
						// The URI carries the JSON "x" value first and "y" second, with the place
						// name as the query. With no coordinates but a name, it searches at 0,0.
						// Any failure, including no app for the geo intent, is only printed.
						String x = place.optString("y");
						String y = place.optString("x");
						String name = place.optString("name");
						if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {

							Uri uri = Uri.parse("geo:" + y + "," + x + "?q=" + name);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);

						} else if (!TextUtils.isEmpty(name)) {

							Uri uri = Uri.parse("geo:0,0?q=" + name);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} else if (view == this.titleDetailToggle) {
			// The toggle opens the full-title overlay, and tapping the overlay's text closes it
			// again.
			titleDetailScroll.setVisibility(View.VISIBLE);
		} else if (view == this.titleDetailText) {
			titleDetailScroll.setVisibility(View.GONE);
		} else if (view == deleteText) {
			ConfirmDialog dialog = new ConfirmDialog(RecordsDetailsActivity.this);
			dialog.setTitle(R.string.delete_notice);
			dialog.setPositiveButton(R.string.delete, (v) -> {
				EventBus.getDefault().post(
						new DataOperationEvent(2, positionIndex));
				StatisticsUtil.logEvent("click", -1502L, 57, 0, "", "");
				finish();
			});
			dialog.setNegativeButton(R.string.cancel, (v) -> {
				dialog.dismiss();
			});
			dialog.show();
		} else if (view == recoveryText) {
			EventBus.getDefault().post(
					new DataOperationEvent(1, positionIndex));
			StatisticsUtil.logEvent("click", -1501L, 57, 0, "", "");
			finish();
		}
	}

	/**
	 * Registers for EventBus events first so category updates are received. The order of the
	 * following calls matters, since each reads fields set by the one before. A refresh runnable
	 * is posted one second after creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		appContext = this;
		readIntentExtras();

		setContentView(R.layout.activity_records_detials);
		initViews();
		loadDetailData();
		ugcRecoveryContainerInit();
		handler.postDelayed(new DetailsRefreshRunnable(this), 1000);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistered here to balance the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Updates the shown group name only when the event concerns this record's category id.
	 */
	public void onEventMainThread(CategoryEvent newItems) {
		if (recordBean.catId == newItems.catId) {
			groupNameView.setText(newItems.catName);
		}

	}

	/**
	 * Back first closes the full-title overlay if it is open. Otherwise, when the screen was not
	 * opened from a reminder and the main activity is gone, the main screen is started before
	 * leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (titleDetailScroll.getVisibility() == View.VISIBLE) {
				titleDetailScroll.setVisibility(View.GONE);
				return true;
			}
			if (!isComeRemind && !SessionState.isMainActivityAlive()) {
				startActivity(new Intent(this, ECalendar.class));
			}
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press on the text area vibrates for 100 ms and copies the trimmed title text. It uses
	 * the old text clipboard before Honeycomb and ClipData after. Returns true only when the copy
	 * succeeded, so a failure is left to default handling.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (view == copyContainer) {
			if (vibrator == null)
				vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
			try {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager cmb = (ClipboardManager) appContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(detailTitleView.getText().toString().trim());
				} else {
					android.content.ClipboardManager cmb = (android.content.ClipboardManager) appContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText(null, detailTitleView.getText()
							.toString().trim()));
				}
				ViewUtils.showToast(appContext, R.string.hasCopy2Clipborad);

				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;

	}

	/**
	 * Copies a recovered row into recordBean field by field. A "title" key in the JSON data
	 * overrides the row's title, and data that is not JSON keeps the row's title. Parsing runs
	 * after all copies, and originalTitle is taken before prepareFullDisplayText, in the same
	 * order as loadNoteById.
	 */
	private void copyFromBean(EcalendarTableDataBean other) {
		recordBean.id = other.id;
		recordBean.sid = other.sid;
		recordBean.flag = other.flag;
		recordBean.isSyn = other.isSyn;
		recordBean.tx = other.tx;
		recordBean.lineType = other.lineType;
		recordBean.title = other.title;
		try {
			JSONObject obj = new JSONObject(other.data);
			if (obj.has("title")) {
				recordBean.title = obj.optString("title");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		recordBean.note = other.note;
		recordBean.catId = other.catId;
		recordBean.isRing = other.isRing;
		recordBean.isNormal = other.isNormal;
		recordBean.year = other.year;
		recordBean.month = other.month;
		recordBean.date = other.date;
		recordBean.hour = other.hour;
		recordBean.minute = other.minute;
		recordBean.nextYear = other.nextYear;
		recordBean.nextMonth = other.nextMonth;
		recordBean.nextDate = other.nextDate;
		recordBean.nextHour = other.nextHour;
		recordBean.nextMinute = other.nextMinute;
		recordBean.advance = other.advance;
		recordBean.cycle = other.cycle;
		recordBean.cycleWeek = other.cycleWeek;
		recordBean.data = other.data;
		recordBean.otherData = other.otherData;
		recordBean.time = other.time;
		recordBean.subCatId = other.subCatId;
		recordBean.versionCode = other.versionCode;
		recordBean.updateTime = other.updateTime;

		recordBean.parseData(recordBean.data);
		recordBean.originalTitle = recordBean.title;
		recordBean.prepareFullDisplayText();
	}

	/**
	 * Notes (lineType 1, or lineType 8 with subCatId 8002) share note_share_desc, and every other
	 * record shares share_ugc_desc.
	 */
	private String getShareDesc(EcalendarTableDataBean bean) {
		if (bean.lineType == 1) {
			return appContext.getString(R.string.note_share_desc);
		}
		if (bean.lineType == 8) {
			if (bean.subCatId == 8002) {
				return appContext.getString(R.string.note_share_desc);
			}
			return appContext.getString(R.string.share_ugc_desc);
		}
		return appContext.getString(R.string.share_ugc_desc);
	}

	/** The recovery bar shows only on a recovered item. */
	private void ugcRecoveryContainerInit() {
		// For a recovered item the bar keeps whatever visibility adjustLayoutForType gave it.
		if (!fromDataRecover) {
			ugcRecoveryContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets up the read-only recovery layout. Notebook items swap the zoom view for a
	 * NotebookOldDataView built from the bean. lineType 8 items use showOldRecord with the
	 * reminder switch disabled. Both hide edit and more and show the recovery bar, while other
	 * types are left unbound. The zoom view and the bottom layout then get a bottom margin of
	 * common_len_98px.
	 */
	private void adjustLayoutForType(EcalendarTableDataBean bean) {
		if ((bean.lineType == 1)
				|| (bean.subCatId == 8002)) {

			if (bean == null) {
				exitActivity();
				return;
			}
			zoomScrollView.setVisibility(View.GONE);
			oldRecordContainer.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.VISIBLE);
			oldRecordContainer.removeAllViews();
			oldRecordView = new NotebookOldDataView(RecordsDetailsActivity.this, bean);
			oldRecordView.setOnRecordClickListener(new DetailsRecordPlayListener(this));
			oldRecordContainer.setBackgroundColor(Color.RED);
			oldRecordContainer.addView(oldRecordView.getOldView());
			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			ugcRecoveryContainer.setVisibility(View.VISIBLE);
		} else if (bean.lineType == 8) {

			showOldRecord();

			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			ugcRecoveryContainer.setVisibility(View.VISIBLE);
			remindIcon.setClickable(false);
			remindIcon.setEnabled(false);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomScrollView.getLayoutParams();
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
		zoomScrollView.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
		bottomLayout.setLayoutParams(params);
	}

	/**
	 * Reads one row by id into recordBean using fixed column positions 0 to 30, skipping 10, so
	 * these indexes must follow the query's column order. The cursor is closed in both branches.
	 * No row means the record is gone: a note_deleted toast shows and the screen closes.
	 */
	void loadNoteById(int noteId) {

		Cursor cursor = dbManager.queryById(noteId);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				recordBean.id = cursor.getInt(0);
				recordBean.sid = cursor.getString(1);

				recordBean.flag = cursor.getInt(2);
				recordBean.isSyn = cursor.getInt(3);
				recordBean.tx = cursor.getLong(4);
				recordBean.lineType = cursor.getInt(5);
				recordBean.title = cursor.getString(6);
				recordBean.note = cursor.getString(7);
				recordBean.catId = cursor.getInt(8);
				recordBean.isRing = cursor.getInt(9);
				recordBean.isNormal = cursor.getInt(11);
				recordBean.year = cursor.getInt(12);
				recordBean.month = cursor.getInt(13);
				recordBean.date = cursor.getInt(14);
				recordBean.hour = cursor.getInt(15);
				recordBean.minute = cursor.getInt(16);
				recordBean.nextYear = cursor.getInt(17);
				recordBean.nextMonth = cursor.getInt(18);
				recordBean.nextDate = cursor.getInt(19);
				recordBean.nextHour = cursor.getInt(20);
				recordBean.nextMinute = cursor.getInt(21);
				recordBean.advance = cursor.getInt(22);
				recordBean.cycle = cursor.getInt(23);
				recordBean.cycleWeek = cursor.getInt(24);
				recordBean.data = cursor.getString(25);
				recordBean.otherData = cursor.getString(26);
				recordBean.time = cursor.getLong(27);
				recordBean.subCatId = cursor.getInt(28);
				recordBean.versionCode = cursor.getInt(29);
				recordBean.updateTime = cursor.getLong(30);
				recordBean.parseData(recordBean.data);
				recordBean.originalTitle = recordBean.title;
				recordBean.prepareFullDisplayText();
			}
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			ViewUtils.showToast(this, getResources().getString(R.string.note_deleted));
			exitActivity();
			return;
		}
	}

	/**
	 * Plays an attachment in RecordPlayFragment. The fragment is created and added to
	 * ll_record_old once; commitAllowingStateLoss lets the commit go through even after state is
	 * saved. If setSource accepts the path, the background darkens and StopRecordTask runs 100 ms
	 * later. Otherwise the fragment is removed and cleared, so the next tap creates a fresh one.
	 */
	void showOldFragment(String url) {

		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		if (oldRecordFragment == null) {
			oldRecordFragment = new RecordPlayFragment();
			oldRecordFragment.setListener(new RecordPlayerCallback(this));
			oldRecordHolder.setVisibility(View.VISIBLE);
			fragmentManager.beginTransaction().add(R.id.ll_record_old, oldRecordFragment)
					.commitAllowingStateLoss();
		}

		if (oldRecordFragment.setSource(url)) {
			rootLayout.setBackgroundColor(this.getResources().getColor(R.color.color_4d4d4d));
			handler.postDelayed(new StopRecordTask(this), 100);
		} else {
			fragmentManager.beginTransaction().remove(oldRecordFragment).commitAllowingStateLoss();
			oldRecordFragment = null;
		}
	}

	/**
	 * Prepares the share dialog, which is created once and reused. Without images it shares the
	 * title, description and type icon; with images it uses the share path of the first image.
	 * Logged-in UGC tasks (lineType 8, subCatId 8001, non-blank sid) also get a mini-program card
	 * whose path carries the sid and uid. The dialog is shown only when defaultItem is -1.
	 */
	private void share(int defaultItem) {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
		}
		if (imagePaths.size() <= 0) {
			shareDialog.setShareContent(getShareTitle(), getShareDesc(recordBean), "", "");
			shareDialog.setShareImage(getShareIconRes());
		} else {
			shareDialog.shareWithContent(getShareTitle(), getShareDesc(recordBean),
					ViewUtils.getShareImagePath(appContext, imagePaths.get(0), "", true), "");
		}

		shareDialog.setTitle(getShareTitle());
		shareDialog.setPendingId(recordBean.id);
		shareDialog.reportShare(recordBean.sid);
		shareDialog.initShareItems();

		if (recordBean != null
				&& recordBean.lineType == 8
				&& recordBean.subCatId == 8001
				&& AccountUtil.isLoggedIn(this) && !StringUtils.isBlank(recordBean.sid)) {
			shareDialog.enableMiniProgram();
			shareDialog.setShareImage(R.drawable.img_ugc_share);
			shareDialog.setMiniProgramTitle(getString(R.string.ugc_share_desc,
					getString(R.string.mine_task_title)));
			shareDialog.setMiniProgramPath(
					"pages/ugcShare/ugcShare?id=" + recordBean.sid + "&uid="
							+ (AccountPrefs.getInstance(this).getUid()));
		}

		initShareListener();

		if (defaultItem == -1) {
			shareDialog.setDetailTag(eventId);
			shareDialog.show();
		}
	}

	/**
	 * Saves the new category and requests a sync with flag 7. The notebook view, when present,
	 * reloads its group name.
	 */
	public void updateGroup(int catid) {
		dbManager.updateCatId(recordBean.id, catid);
		SyncManager.getInstance(getApplicationContext()).sync(recordBean.id,
				7, recordBean.lineType, recordBean.subCatId);

		if (oldRecordView != null) {
			oldRecordView.refreshGroupName();
		}
	}

	/**
	 * Fades the nav bar in with scrolling. The step is oldt divided by header height minus nav
	 * height, capped at 1 and set to 0 at or below 0.12. With a 600-pixel header and a 100-pixel
	 * nav bar, oldt 250 gives 0.5 and alpha 127, while oldt 50 gives 0.1 and alpha 0.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		float curStep = (float) oldt / (headerImage.getHeight() - navBar.getHeight());
		if (curStep > 1)
			curStep = 1;
		else if (curStep <= 0.12f)
			curStep = 0;
		if (navBar.getBackground() != null) {
			navBar.getBackground().setAlpha((int) (curStep * 255));
		}
	}

	/**
	 * endMillis is the end time in millis; 0 or less means no end.
	 */
	private void updateDateText(long endMillis, boolean isAllDay) {
		String timeShow = null;
		toArrowView.setVisibility(View.GONE);
		if (endMillis > 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(endMillis);
			String endTimeStr = "";
			String endDateStr = "";
			// Gregorian records format the end date directly. Lunar records first convert the
			// end's Gregorian date to lunar.
			if (recordBean.isNormal == 1) {
				endTimeStr = NoteTextFormatter.formatDateWithoutYear(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DATE), recordBean.isNormal == 1, true) + " "
						+ NoteTextFormatter.getWeekdayName(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
								c.get(Calendar.DATE), recordBean.isNormal == 1);
			} else {
				if (lunarManagerLazy == null) {
					lunarManagerLazy = new CnNongLiManager();
				}
				long[] l = lunarManagerLazy.calGongliToNongli(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
				endTimeStr = NoteTextFormatter.formatDateWithoutYear((int) l[0], (int) l[1], (int) l[2],
						recordBean.isNormal == 1, true)
						+ " "
						+ NoteTextFormatter.getWeekdayName((int) l[0], (int) l[1], (int) l[2],
								recordBean.isNormal == 1);
			}
			endDateStr = NoteTextFormatter.formatDateWithoutYear(recordBean.year, recordBean.month, recordBean.date,
					recordBean.isNormal == 1, true)
					+ " "
					+ NoteTextFormatter.getWeekdayName(recordBean.year, recordBean.month, recordBean.date,
							recordBean.isNormal == 1);
			String startTime = ViewUtils.formatTwoDigits(recordBean.hour) + ":"
					+ ViewUtils.formatTwoDigits(recordBean.minute);
			String endTime = ViewUtils.formatTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
					+ ViewUtils.formatTwoDigits(c.get(Calendar.MINUTE));
			// When start and end fall on the same day, the date shows once, with "start～end" on a
			// new line unless the two times are equal, for example 09:00～10:30. Different days
			// show the start date and time, a new line, the end date and time, and the arrow.
			if (endTimeStr.equals(endDateStr)) {
				if (!startTime.equals(endTime)) {
					endDateStr += "\n" + startTime + "～" + endTime;
				}
			} else {
				endDateStr += " " + startTime + "\n" + endTimeStr + " " + endTime;
				toArrowView.setVisibility(View.VISIBLE);
			}
			timeShow = endDateStr;
		} else {
			timeShow = NoteTextFormatter.formatDateWithoutYear(recordBean.year, recordBean.month, recordBean.date,
					recordBean.isNormal == 1, true)
					+ " "
					+ NoteTextFormatter.getWeekdayName(recordBean.year, recordBean.month, recordBean.date,
							recordBean.isNormal == 1);
			// Without an end, all-day records show only the date, and others add the time suffix.
			if (!isAllDay)
				timeShow += ViewUtils.getTimeSuffix(recordBean.hour, recordBean.minute);
		}

		dateView.setText(timeShow);
	}

	/**
	 * Looks up the category name and posts it to handler with REQUEST_EDIT as the message code.
	 */
	private void loadRemindText(int catId) {
		String name = CategoryNames.getCategoryName(this, catId,
				recordBean.lineType == 1);
		handler.obtainMessage(REQUEST_EDIT, name).sendToTarget();
	}

	/**
	 * Stores the next occurrence from CalendarConverter.calNextDate in the extra fields of
	 * recordBean. Gregorian records start from the solar date, lunar records from the lunar date
	 * with its leap flag.
	 */
	private void convertLunarDate(int srcYear, int srcMonth, int srcMDay, int theYear, int theMonth, int theDay,
			boolean isLeap) {

		if (recordBean.isNormal == 1) {
			int[] s = CalendarConverter.calNextDate(true, srcYear, srcMonth, srcMDay, false,
					recordBean.year, recordBean.month, recordBean.date, recordBean.cycle,
					recordBean.cycleWeek);

			recordBean.lunarYear = s[0];
			recordBean.lunarMonth = s[1];
			recordBean.lunarDay = s[2];
			recordBean.isLeapMonth = s[3];
			// Hour and minute of the reminder are always the record's own, whichever date was
			// chosen.
			recordBean.hourOfDay = recordBean.hour;
			recordBean.minuteOfHour = recordBean.minute;

		} else {
			int[] s = CalendarConverter.calNextDate(false, theYear, theMonth, theDay,
					isLeap, recordBean.year, recordBean.month, recordBean.date,
					recordBean.cycle, recordBean.cycleWeek);

			recordBean.lunarYear = s[0];
			recordBean.lunarMonth = s[1];
			recordBean.lunarDay = s[2];
			recordBean.isLeapMonth = s[3];
			recordBean.hourOfDay = recordBean.hour;
			recordBean.minuteOfHour = recordBean.minute;
			if (recordBean.lunarMonth == 0) {
				recordBean.lunarMonth = theYear;
			}
		}

	}

	/**
	 * Attachment taps: type 2 goes to the player fragment and type 1 to the image viewer. Other
	 * types and null are ignored.
	 */
	@Override
	public void onItemClick(MediaItem item) {
		if (item == null)
			return;
		switch (item.type) {
		case 2:
			showOldFragment(item.path);
			break;
		case 1:
			openImagePreview(item.path);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty: the detail screen does nothing on add or delete taps.
	 */
	@Override
	public void onAddClick() {
	}

	@Override
	public void onDeleteClick(MediaItem item) {
	}

	/**
	 * Opens the image viewer on all collected images, starting at the tapped one. A path that is
	 * not in imagePaths does nothing.
	 */
	void openImagePreview(String imagePath) {
		if (imagePaths == null)
			return;
		int index = imagePaths.indexOf(imagePath);
		if (index == -1) {
			return;
		}
		String[] paths = new String[imagePaths.size()];
		imagePaths.toArray(paths);
		Intent intent = new Intent(this, ImageViewer.class);
		intent.putExtra("pic_paths", paths);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	/**
	 * Deletes a record. It posts NoteBookHolder(2, id) on the EventBus. A row with no sid is
	 * removed outright; a row with a sid is kept and marked with flag 7 and isSyn 0. A sync with
	 * flag 7 is requested either way.
	 */
	public void deleteNote(EcalendarTableDataRecordBean bean) {
		base.util.log.Logger.debug("Delete ont note, id is [" + bean.id + "]");
		EventBus.getDefault().post(new NoteBookHolder(2, bean.id));
		if (TextUtils.isEmpty(bean.sid)) {
			dbManager.deleteById(bean.id);
		} else {
			bean.flag = 7;
			bean.isSyn = 0;
			dbManager.updateFlag(bean.id, bean.flag, bean.isSyn, true);
		}

		SyncManager.getInstance(getApplicationContext()).sync(bean.id,
				7, bean.lineType, bean.subCatId);
	}

	/**
	 * Record bean with extra slots for the next occurrence; convertLunarDate writes them and
	 * refreshRemindTime reads them.
	 */
	class RecordsDetialsEcalendarTableDataRecordBean extends EcalendarTableDataRecordBean {

		public int lunarYear = 0;
		public int lunarMonth = 0;
		public int lunarDay = 0;
		public int isLeapMonth = 0;
		public int hourOfDay = 0;
		public int minuteOfHour = 0;

		/**
		 * Private constructor, so only the enclosing activity creates instances.
		 */
		private RecordsDetialsEcalendarTableDataRecordBean() {
		}

	}
}
