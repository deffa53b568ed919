/*
 * Edits one notebook entry in a fragment. It either starts a background load of an existing note
 * by id, or builds a new note from a saved JSON draft, the intent's date and category, shared text
 * or images, and a title extra. The shared note object is the source of truth: title and editor
 * HTML are copied into it before every save, and the original fields and contentChanged decide
 * whether anything changed. A WeakHandler delivers UI messages to handlerMessage and runs a
 * 60-second draft autosave for unsaved notes. On exit the note is deleted, updated, inserted or
 * just closed, and each write also broadcasts a widget change and requests a sync.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.bean.MediaBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.album.model.NoteBookHolder;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteEditPopup;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notebook.RichTextEditor;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.PaperItemAdapter;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements MessageHandlerCallback so that timerHandler, built with this fragment, delivers its
 * messages to handlerMessage.
 */
public class NoteEditFragment extends Fragment implements MessageHandlerCallback {

	/**
	 * Only this message code has a name; handlerMessage matches the others as literal numbers.
	 */
	private final static int MSG_CODE_REFRESH_NOTE = 3;

	ImageView pinButton;
	EditText titleEdit;
	RichTextEditor richEditor;
	LinearLayout groupLayout;
	View transArea;
	ImageView infoButton;
	ImageView imageButton;
	RelativeLayout recordLayout;
	private ImageView recordImage;
	LinearLayout contentLayout;
	int barOffset;

	private LoadingView loadingView;

	ImageView pinTipsView;
	private View rootView = null;
	Activity activity = null;
	/**
	 * Compared, after HTML tags and newlines are stripped, with note.content in isNoteUnchanged;
	 * originalContentText is compared with note.summary instead.
	 */
	public String contentText = "";
	public String originalContentText = "";
	/**
	 * -1 is the default-group category id throughout, so a note left in the default group matches
	 * this initial value.
	 */
	public int originalCatId = -1;
	int originalYear = 0;
	int originalMonth = 0;
	int originalDay = 0;
	int originalHour = 0;
	int originalMinute = 0;
	int originalSubCatId, originalType, originalStatus, originalFlag, originalLevel, originalPriority;
	int scrollY;
	String originalTitle = "";
	int originalPin = 0;
	ImageView paperButton;

	/**
	 * The single note being edited; every save, autosave and change check reads from this object
	 * rather than from the views.
	 */
	EcalendarTableNoteBook note = new EcalendarTableNoteBook();
	NoteEditPopup noteHelper = null;
	private String textContent = "";
	private ArrayList<String> imageUrls = null;
	ArrayList<Integer> orientations = null;
	/**
	 * Fallback when the intent has no catId extra; loadNoteData then swaps -1 for the last
	 * selected category.
	 */
	private final int defaultCatId = -1;

	int actionType = 0;
	/**
	 * Set whenever an image or audio item is added or removed, which makes isNoteUnchanged report
	 * a change even if the text is identical.
	 */
	private boolean contentChanged = false;
	private boolean isRecording = false; // 是否需要在添加界面开启录音
	private boolean isWidgetAdd = false;
	private String titleExtra = "";
	/**
	 * Carries numbered UI messages to handlerMessage and runs the delayed tip-hiding and keyboard
	 * runnables.
	 */
	WeakHandler timerHandler = new WeakHandler(this);

	private TextView groupNameText;
	/**
	 * Cleared by saveNote so that onStop does not write a draft again after an explicit save has
	 * emptied it.
	 */
	boolean autoSaveOn = true;
	CalendarPreferences noteSettings;
	UGCDataAddActivity.FragmentCallback addListener;
	private Bitmap recordBitmap;

	private RichTextEditor.RichTextEditorListener editorListener = new RichTextEditorListener(this);
	private Bitmap noteBitmap;
	private BitmapDrawable noteBitmapDrawable;
	private ImageView noteBgView;
	private ImageView noteBgSecondView;
	String noteBgName;
	AppSettings groupCache;
	private PaperItemAdapter backgroundManager;
	/**
	 * Request codes for the image-delete and paper-background screens; onActivityResult also
	 * handles the literal codes 6, 7 and 100.
	 */
	private final int deleteRequestCode = 105;
	private final int backgroundRequestCode = 106;

	public static NoteEditFragment newInstance() {
		return new NoteEditFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for onEvent(CategoryEvent); onDestroy unregisters, so the two calls must stay
		// paired.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so data is read and loaded only once.
		// On later calls the view is detached from its old parent, because Android throws if a
		// view that still has a parent is added again.
		if (rootView == null) {
			activity = getActivity();
			rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_note, null);
			// 提取数据
			readIntentExtras();
			// 绑定view内容数据
			initViews();
			// Runs last because it writes into views that initViews looks up, and because
			// noteSettings, used here and in initViews, is set by readIntentExtras.
			loadNoteData();
		} else {
			if (rootView.getParent() != null) {
				ViewGroup p = (ViewGroup) rootView.getParent();
				p.removeView(rootView);
			}
		}
		return rootView;
	}

	private void loadNoteData() {
		// A missing data_id (-1) means a new note; any other id is loaded in the background
		// instead.
		int intent_id = activity.getIntent().getIntExtra("data_id", -1);
		if (intent_id == -1) {
			// Only new notes restore the draft JSON that autoSaveNote stored; an edited existing
			// note never reads it.
			String draftData = noteSettings.getNoteDraftData();
			if (!StringUtils.isBlank(draftData)) {
				note.fromJson(draftData);
			}
			int year = activity.getIntent().getIntExtra("year", 0);
			int month = activity.getIntent().getIntExtra("month", 0);
			int day = activity.getIntent().getIntExtra("date", 0);
			note.catId = activity.getIntent().getIntExtra("catId", defaultCatId);
			// Ids of zero or below become -1, which is then replaced by the last selected
			// category. An explicit positive id is instead remembered as the new last selection;
			// for example, catId 0 resolves to the stored last category.
			if (note.catId <= 0) {
				note.catId = -1;
			}
			if (note.catId == -1) {
				note.catId = noteSettings.getLastSelectCatId();
			} else {
				noteSettings.setLastSelectCatId(note.catId);
			}
			updateGroupName();
			Calendar cal = Calendar.getInstance();
			// If any of year, month or date is missing (0), today is used. Calendar months are
			// 0-based, so +1 gives 1–12; for example, MONTH 2 is stored as 3.
			if (year == 0 || month == 0 || day == 0) {
				note.year = cal.get(Calendar.YEAR);
				note.month = cal.get(Calendar.MONTH) + 1;
				note.date = cal.get(Calendar.DAY_OF_MONTH);
			} else {
				note.year = year;
				note.month = month;
				note.date = day;
			}
			// Hour and minute always come from the current clock, even when the date came from the
			// intent.
			note.hour = cal.get(Calendar.HOUR_OF_DAY);
			note.minute = cal.get(Calendar.MINUTE);
			// The month goes back to 0-based for Calendar. Seconds and milliseconds are left at
			// their current values, so time carries the present seconds.
			cal.set(note.year, note.month - 1, note.date, note.hour, note.minute);
			note.time = cal.getTimeInMillis();
			// Schedules LoadFestivalDataRunnable on a background thread with the chosen date; note
			// that its constructor takes month before year.
			insertImageAt(note.year, note.month, note.date);
			applyBackground();
			// The views are refilled only when a draft was restored; otherwise the fields keep
			// their blank layout state.
			if (!StringUtils.isBlank(draftData)) {
				fillViews(note);
			}

		} else {
			loadNoteById(intent_id);
		}

		// Shared content and the textContent and imageUrls extras are applied after the draft or
		// load, so they overwrite the title and content set there.
		handleSendIntent();
		loadImages(textContent, imageUrls);

		// The title extra is applied last and wins over the draft, shared text and textContent.
		if (!TextUtils.isEmpty(titleExtra)) {
			titleEdit.setText(titleExtra);
		}

		// When opened to record straight away, the host is told through onFinish once loading has
		// been set up.
		if (isRecording) {
			if (addListener != null) {
				addListener.onFinish();
			}
		}
	}

	/**
	 * Missing string and list extras come back as null, so textContent, imageUrls and orientations
	 * may be null; loadImages returns early on null imageUrls.
	 */
	private void readIntentExtras() {
		Intent intent = activity.getIntent();
		titleExtra = intent.getStringExtra("title");
		textContent = intent.getStringExtra("textContent");
		imageUrls = intent.getStringArrayListExtra("imageUrls");
		orientations = intent.getIntegerArrayListExtra("orientation");
		actionType = intent.getIntExtra("actionType", 0);
		isRecording = intent.getBooleanExtra("isRecording", false);
		isWidgetAdd = intent.getBooleanExtra("isWidgetAdd", false);
		noteSettings = CalendarPreferences.getInstance(activity);
	}

	private boolean isNoteEmpty() {
		// Content counts as empty when only tags, newlines and spaces remain; for example,
		// "<p>\n</p>" strips to "". The exception is raw HTML containing "inputs", which keeps the
		// note non-empty. Any image or audio item also makes the note non-empty.
		boolean emptyNote = TextUtils.isEmpty(note.title)
				&& TextUtils.isEmpty(note.summary)
				&& (TextUtils.isEmpty(note.content) || TextUtils
						.isEmpty(note.content.replaceAll("(<.*?>)|\n", "").trim()))
				&& !note.content.contains("inputs")
				&& (note.images == null || note.images.size() == 0)
				&& (note.audios == null || note.audios.size() == 0);
		return emptyNote;
	}

	private boolean isNoteUnchanged() {
		// Compares every editable field with the originals, the content only after tags and
		// newlines are stripped. Any add or remove of media (contentChanged) or a paper change
		// relative to noteBgName counts as a change.
		boolean isUnchanged = (note.title.equals(originalTitle)
				&& note.summary.equals(originalContentText)
				&& note.year == originalYear
				&& note.month == originalMonth
				&& note.date == originalDay
				&& note.hour == originalHour
				&& note.minute == originalMinute
				&& note.topFlag == originalPin
				&& note.content.replaceAll("(<.*?>)|\n", "").trim()
				.equals(contentText.replaceAll("(<.*?>)|\n", "").trim())
				&& note.catId == originalCatId
				&& !contentChanged && note.noteBg.equals(noteBgName));
		return isUnchanged;
	}

	private void handleSendIntent() {
		// 处理了其他应用分享过来的操作
		Intent shareInent = activity.getIntent();
		// Only ACTION_SEND intents are handled. Shared text becomes the title, and content gets at
		// most its first 20 characters; for example, a 25-character text keeps characters 0–19 as
		// content.
		if (Intent.ACTION_SEND.equals(shareInent.getAction())) {
			String text = shareInent
					.getStringExtra(Intent.EXTRA_TEXT);
			MLog.d("textContent--->"+text);
			if (!TextUtils.isEmpty(text)) {
				note.title = text;
				if (note.title.length() > 20) {
					note.content = note.title.substring(0, 20);
				} else {
					note.content = note.title;
				}
				richEditor.setText(note.title);
			}
			Uri imageUri = (Uri) shareInent
					.getParcelableExtra(Intent.EXTRA_STREAM);
			MLog.d("imageUri--->" + imageUri);
			// A shared stream is resolved to a file path and sent through the image-processing
			// screen.
			if (imageUri != null && !TextUtils.isEmpty(imageUri.toString())) {
				handleImageUri(imageUri);
			}
		}
	}

	private void applyBackground() {
		// The adapter is fetched lazily on first use and reused for every later background change.
		if (backgroundManager == null) {
			backgroundManager = PaperItemAdapter.getInstance();
		}
		PaperItemAdapter.PaperItem paperItem = backgroundManager.getPaperItem(activity, note.noteBg);
		// A resource background is tiled in both directions, with an optional overlay image on
		// top. Without a resource, a plain colour is used and the overlay is hidden.
		if (paperItem.bgResId != 0) {
			noteBitmap = BitmapFactory.decodeResource(getResources(), paperItem.bgResId);
			noteBitmapDrawable = new BitmapDrawable(noteBitmap);
			noteBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			noteBitmapDrawable.setDither(true);
			noteBgView.setBackgroundDrawable(noteBitmapDrawable);
			if (paperItem.topResId != 0) {
				noteBgSecondView.setVisibility(View.VISIBLE);
				noteBgSecondView.setImageResource(paperItem.topResId);
			} else {
				noteBgSecondView.setVisibility(View.GONE);
			}
		} else {
			noteBgSecondView.setVisibility(View.GONE);
			noteBgView.setBackgroundColor(paperItem.bgColor);
		}

		// The "note_bg_0" paper gets fixed grey hints; every other paper uses its own title and
		// content colours at 50% alpha.
		if (TextUtils.equals(paperItem.name, "note_bg_0")) {
			// 原色背景
			titleEdit.setHintTextColor(getResources().getColor(R.color.color_999999));
			richEditor.setHintTextColor(getResources().getColor(R.color.color_999999));
		} else {
			titleEdit.setHintTextColor(ViewUtils.applyAlpha(0.5f, paperItem.titleColor));
			richEditor.setHintTextColor(ViewUtils.applyAlpha(0.5f, paperItem.contentColor));
		}
		titleEdit.setTextColor(paperItem.titleColor);
		richEditor.setTextColor(paperItem.contentColor);
	}

	private void saveNote() {
		// Autosave is disabled and the stored draft cleared first, so neither onStop nor the next
		// new note picks up stale text.
		autoSaveOn = false;
		noteSettings.setNoteDraftData("");
		// Line type and subcategory are forced to fixed values before data is rebuilt, and
		// saveToDatabase passes them to the sync call.
		note.lineType = 1;
		note.subCatId = 0;
		note.content = richEditor.getHtmlText();
		note.title = titleEdit.getText().toString().trim();
		// Must run after content and title are copied from the views, since buildData derives from
		// the note's current fields.
		note.data = note.buildData();
		// An existing note (id not -1) that has become empty is deleted rather than saved. The
		// NoteBookHolder event with type 2 and the isDelete result extra let listeners and the
		// caller drop it.
		if (note.id != -1) { // update
			if (isNoteEmpty()) {
				Logger.debug("Delete ont note, id is [" + note.id + "]");
				EventBus.getDefault().post(new NoteBookHolder(2, note.id));
				deleteNote(note);
				Intent it = new Intent();
				it.putExtra("isDelete", true);
				activity.setResult(Activity.RESULT_OK, it);
				((EFragmentActivity) activity).exitActivity();
				return;
			}
			// Only a changed note is written, with a type 1 event. An unchanged one just closes
			// the screen, so no database write or sync happens.
			if (!isNoteUnchanged()) {
				EventBus.getDefault().post(new NoteBookHolder(1, note));

				saveToDatabase(note);

				activity.setResult(Activity.RESULT_OK);
				((EFragmentActivity) activity).exitActivity();
				StatisticsUtils.logEvent("click", -11041L
						, 22, 0, "", "");
			} else {
				finishActivity();
			}
			hideKeyboard();
		} else {// insert
			// An empty new note is not saved; a toast is shown and the screen stays open for more
			// input.
			if (isNoteEmpty()) {
				ViewUtils.showToast(activity, "请添加内容后进行保存");
			} else {
				EventBus.getDefault().post(new NoteBookHolder(0));

				hideKeyboard();

				saveToDatabase(note);

				activity.setResult(Activity.RESULT_OK);
				((EFragmentActivity) activity).exitActivity();
				StatisticsUtils.logEvent("click", -11041L
						, 22, 0, "", "");
			}
		}
	}

	private void updateGroupName() {
		// -1 shows the default group label; any other id is looked up by name.
		if (note.catId == -1) {
			groupNameText
					.setText(R.string.defaultgroup);
		} else {
			groupNameText.setText(NoteTextFormatter.getGroupName(activity, note.catId));
		}
	}

	private void syncDateFromDetail() {
		// Without the detail popup helper there is nothing to copy, and the note keeps its own
		// date. With it, all date fields are taken over and time is recomputed with a 0-based
		// month.
		if (this.noteHelper != null) {
			EcalendarTableNoteBook dNote = this.noteHelper.getNoteBook();
			// The date, hour and minute come from the detail popup.
			note.year = dNote.year;
			note.month = dNote.month;
			note.date = dNote.date;
			note.hour = dNote.hour;
			note.minute = dNote.minute;
			note.dateStyle = dNote.dateStyle;
			note.dateMode = dNote.dateMode;
			note.dateOffset = dNote.dateOffset;
			note.dateFlag = dNote.dateFlag;
			Calendar cal = Calendar.getInstance();
			cal.set(note.year, note.month - 1, note.date, note.hour, note.minute);
			note.time = cal.getTimeInMillis();
		}

	}

	final void updateTopIcon() {
		if (note.topFlag == 1) { // 1:置顶
			pinButton.setImageResource(R.drawable.icon_zhiding_selector);
		} else {
			pinButton.setImageResource(R.drawable.icon_zhiding_default);
		}
	}

	public void autoSaveNote() {
		// No draft is written while recording. Otherwise the whole note is serialised to JSON in
		// preferences, which loadNoteData restores for the next new note.
		if (isRecording) {
			return;
		}
		syncDateFromDetail();
		note.lineType = 1;
		note.subCatId = 0;
		note.content = richEditor.getHtmlText();
		note.title = titleEdit.getText().toString().trim();
		note.data = note.buildData();
		String draft = note.toJson();
		noteSettings.setNoteDraftData(draft);
	}

	public void finishActivity() {
		((EFragmentActivity) activity).exitActivity();
	}

	public void saveAndExit() {
		// Guards against calls after the fragment is detached, when activity or the views may no
		// longer be usable.
		if (!isAdded() || activity == null) {
			return;
		}
		syncDateFromDetail();
		// Unlike saveNote, the HTML is trimmed here, and the date is first pulled from the detail
		// popup.
		note.content = richEditor.getHtmlText().trim();
		note.title = titleEdit.getText().toString().trim();
		note.data = note.buildData();
		// Existing notes ask before deleting (mode 1) or saving changes (mode 2) and close
		// silently when unchanged. New notes close silently when empty and otherwise ask with mode
		// 2.
		if (note.id != -1) { // update
			if (isNoteEmpty()) {
				showSaveDialog(1);
			} else {
				if (!isNoteUnchanged()) {
					showSaveDialog(2);
				} else {
					finishActivity();
				}
			}
		} else {// insert
			if (isNoteEmpty()) {
				finishActivity();
			} else {
				showSaveDialog(2);
			}
		}
	}

	public boolean onBackPressedSave() {
		// Always consumes the back press. If the popup is open, the first press only dismisses it;
		// otherwise the save-or-exit decision runs.
		if (noteHelper != null && noteHelper.isPopupShowing()) {
			noteHelper.dismissPopup();
			return true;
		}
		saveAndExit();
		return true;
	}

	public void saveOnStart() {
		syncDateFromDetail();
		checkTitleAndSave();
	}

	private void checkTitleAndSave() {
		String title = titleEdit.getText().toString();
		int len = title.length();
		// Titles of 100 characters or more block the save. The length is taken before trimming, so
		// trailing spaces count; the error is shown with the cursor placed at the end.
		if (len >= 100) {
			titleEdit.setError(ViewUtils.getString(activity,
					R.string.notice_title_err));
			titleEdit.setSelection(len);
			titleEdit.requestFocus();
			ViewUtils.showSoftInput(titleEdit);
		} else {
			saveNote();
		}
	}

	public void hideKeyboard() {
		if (titleEdit != null) {
			ViewUtils.hideSoftInput(titleEdit);
		}
		if (richEditor != null) {
			richEditor.hideKeyboard();
		}
	}

	/**
	 * Each clickable view gets its own ToolbarClickListener, since getClickListener creates a new
	 * instance on every call.
	 */
	public void initViews() {
		groupLayout = rootView.findViewById(R.id.ll_group);
		groupLayout.setOnClickListener(getClickListener());
		groupNameText = rootView.findViewById(R.id.text_my_book);

		titleEdit = rootView.findViewById(R.id.editText_title);
		groupCache = AppSettings.getInstance(activity);

		infoButton = rootView.findViewById(R.id.Button_info);

		titleEdit.setOnClickListener(getClickListener());
		pinButton = rootView.findViewById(R.id.iv_zhiding);
		pinButton.setOnClickListener(getClickListener());
		imageButton = rootView.findViewById(R.id.Button_image);
		imageButton.setOnClickListener(getClickListener());
		recordLayout = rootView.findViewById(R.id.rl_record);
		recordImage = rootView.findViewById(R.id.iv_record);
		recordLayout.setOnClickListener(getClickListener());
		pinTipsView = rootView.findViewById(R.id.iv_zhiding_tips);
		noteBgView = rootView.findViewById(R.id.iv_note_bg);
		noteBgSecondView = rootView.findViewById(R.id.iv_note_bg_second);
		contentLayout = rootView.findViewById(R.id.linearLayout2);

		richEditor = rootView.findViewById(R.id.et_new_content);
		richEditor.setRichEditTextListener(editorListener);
		transArea = rootView.findViewById(R.id.iv_trans_area);
		transArea.setOnClickListener(getClickListener());
		infoButton.setOnClickListener(getClickListener());
		loadingView = rootView.findViewById(R.id.loadingView);
		paperButton = rootView.findViewById(R.id.btn_paper);
		paperButton.setOnClickListener(getClickListener());
		richEditor.setScrollViewListener(new ScrollChangeListener(this));
		focusTitle();
		// The pin tip appears only once per install. The flag is stored as soon as the tip is
		// shown, and a runnable hides it after 5 seconds.
		if (noteSettings.isHadShowNoteZhiding()) {
			pinTipsView.setVisibility(View.GONE);
		} else {
			noteSettings.setHadShowNoteZhiding(true);
			pinTipsView.setVisibility(View.VISIBLE);
			timerHandler.postDelayed(new HideTipViewRunnable(this), 5000);
		}

	}

	boolean animationsDisabled = false;

	private void animateShowBar(final View view) {
		// The bar height is 60 dp converted to pixels, plus one pixel.
		int height = ViewUtils.dip2px(activity, 60.0F) + 1; // dp

		// No animation runs when the editor plus the bar already reaches the full layout height.
		if (richEditor.getAllLayout() != null && (richEditor.getHeight() + height) >= richEditor.getAllLayout().getHeight()) {
			return;
		}
		// The animation is built once and reused, so the view and height captured on the first
		// call apply to every later call.
		if (showAnimation == null) {
			showAnimation = new CollapseAnimation(this, view, height);
			showAnimation.setDuration(400);
			showAnimation.setAnimationListener(new CollapseAnimationListener(this));
		}
		if (!animationsDisabled)
			view.startAnimation(showAnimation);
	}

	private Animation showAnimation, hideAnimation;

	private void animateHideBar(final View view) {
		int height = ViewUtils.dip2px(activity, 60.0F);// dp
		height = height + 1;
		if (hideAnimation == null) {
			hideAnimation = new ExpandAnimation(this, view, height);
			hideAnimation.setDuration(400);
			hideAnimation
					.setAnimationListener(new ExpandAnimationListener(this));
		}
		if (!animationsDisabled)
			view.startAnimation(hideAnimation);
	}

	/**
	 * Returns a fresh listener each time; the caller does not receive a shared instance.
	 */
	public View.OnClickListener getClickListener() {
		return new ToolbarClickListener(this);
	}

	public void focusTitle() {
		if (titleEdit != null) {
			titleEdit.setFocusable(true);
			titleEdit.setFocusableInTouchMode(true);
			titleEdit.requestFocus();
			// The cursor goes to the length of the trimmed title, so it lands before any trailing
			// whitespace.
			titleEdit.setSelection(titleEdit.getText().toString().trim()
					.length());
			// HideKeyboardRunnable is posted 100 ms after focusing, after the focus request.
			timerHandler.postDelayed(new HideKeyboardRunnable(this), 100);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages arriving after the activity starts finishing are dropped, since the views may
		// already be torn down.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
			case 10:
				// The media item is first placed in note.images at the index matching the cursor,
				// then its path is inserted into the editor text.
				MediaBean sc = (MediaBean) msg.obj;
				insertItem(sc);
				richEditor.insertText(sc.path);
				break;
			case MSG_CODE_REFRESH_NOTE:
				if (note != null) {
					fillViews(note);
				}
				break;
			case 11:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case 12:
				loadingView.setVisibility(View.GONE);
				break;
			case 15:
				if (note != null) {
					// Reconciles the image list with the editor HTML: every image not marked "D"
					// whose path has no img tag yet is appended at the editor's last index.
					int szie = note.images == null ? 0 : note.images.size();
					if (szie > 0) {
						Hashtable<String, String> im = parseImageSources(note.content);
						for (int i = 0; i < szie; i++) {
							if (!note.images.get(i).status.equals("D")) {
								String imgPath = note.images.get(i).path;
								// 判断是否存在
								if (!im.containsKey(imgPath)) {
									richEditor.insertImage(richEditor.getLastIndex(), imgPath);
								}
							}
						}
					}
				}
				loadingView.setVisibility(View.GONE);
				break;
			case 16:
				// Autosaves and reschedules itself every 60 seconds. onResume starts this loop and
				// onStop removes it.
				autoSaveNote();
				timerHandler.sendEmptyMessageDelayed(16, 60 * 1000);
				break;
		}
	}

	/**
	 * Returns the local paths referenced by img tags as a table whose keys equal its values, used
	 * as a set for containsKey checks.
	 */
	private Hashtable<String, String> parseImageSources(String html) {
		Hashtable<String, String> ret = new Hashtable<String, String>();
		if (TextUtils.isEmpty(html)) {
			return ret;
		}
		Pattern p = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(html);
		Pattern pSrc = Pattern.compile("src=\".*?\"");
		String imgString = "";
		while (m.find()) {
			imgString = "";
			imgString = m.group();
			Matcher src = pSrc.matcher(imgString);
			if (src.find()) {
				String sss = src.group();
				sss = sss.substring(5, sss.length() - 1);
				sss = sss.replace("file://", "");
				sss = sss.replaceAll("\\.w.*?\\.jpg", "");
				sss = sss.replaceAll("!w.*?\\.jpg", "");
				ret.put(sss, sss);
			}
		}
		return ret;
	}

	/**
	 * The positive button runs SaveOrDeleteListener with the given mode (1 or 2 from saveAndExit);
	 * the negative button runs ClearInputClickListener.
	 */
	private void showSaveDialog(final int save) {
		hideKeyboard();
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(R.string.notice);
		dialog.setMessageText(getResources().getString(R.string.save_note));
		dialog.setPositiveButton(activity.getString(R.string.note_save),
				new SaveOrDeleteListener(this, save));
		dialog.setNegativeButton(
				getResources().getString(R.string.giveUp),
				new ClearInputClickListener(this));
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled or failed returns leave the note
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 6) { // 多选删除
				if (data != null) {
					boolean isDeleteAll = data.getBooleanExtra(
							"isDeleteAll", false);
					ArrayList<Integer> delPositionArray = data
							.getIntegerArrayListExtra("positionArray");
					if (isDeleteAll && delPositionArray == null) {
						note.images.clear();
					} else if (delPositionArray != null) {
						for (int i = 0; i < delPositionArray.size(); i++) {
							int position = delPositionArray.get(i);
							MediaBean sc = note.images.get(position);
							// Images that were uploaded (non-empty serverUrl and note sid) are
							// marked "D" and kept in deletedImages. Images never uploaded are
							// simply dropped.
							if (!"".equals(sc.serverUrl)
									&& !"".equals(note.sid)) {
								// 已经上传，标记为删除
								sc.status = "D";
								note.deletedImages.add(sc);// 删除的加入集合
								note.images.remove(position);
							} else {
								// 没有上传过，就不需要记录
								note.images.remove(position);
							}
						}
					}
					timerHandler.sendEmptyMessage(7);
				}

			} else if (requestCode == 7) { // 获取选中的分类ID
				if (data != null) {
					note.catId = data.getIntExtra(
							"catid", -1);

					// Category 0 from the picker is treated like the default group, -1, before
					// being remembered as the last selection.
					if (note.catId == 0)
						note.catId = -1;
					noteSettings.setLastSelectCatId(note.catId);
				}
				updateGroupName();
			} else if (requestCode == 100) {
				if (data != null) {
					ArrayList<String> pictures = data
							.getStringArrayListExtra("pictures");
					ArrayList<Integer> orientation = data
							.getIntegerArrayListExtra("orientation");
					int actionType = data.getIntExtra("actionType", 0);
					if (pictures != null && pictures.size() > 0) {
						contentChanged = true;
						if (note.images == null) {
							note.images = new ArrayList<MediaBean>();
						}
						loadingView.setText(R.string.progress_image);
						// The orientation and actionType values are stored in fields before
						// SaveImagesRunnable starts on a background thread with the picture list.
						orientations = orientation;
						this.actionType = actionType;
						ApplicationManager.getInstance().executeBackground(
								new SaveImagesRunnable(this, pictures));
					}
				}
			} else if (requestCode == deleteRequestCode) {
				if (data != null) {
					ArrayList<Integer> positions = data
							.getIntegerArrayListExtra("DelPositionArray");
					for (int i = 0; i < positions.size(); i++) {
						// Each returned position is resolved to the image's path, which is then
						// removed from both the list and the editor.
						MediaBean sc = note.images.get(positions.get(i));
						removeImage(sc.path, true);
					}
				}
			} else if (requestCode == backgroundRequestCode) {
				// 背景存在发生变化,获取新的图片路径
				if (data != null) {
					note.noteBg = data
							.getStringExtra("note_bg");
					applyBackground();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The tiled paper bitmap is recycled here, after the view has gone, and the field cleared
		// so it is not reused.
		if (noteBitmap != null) {
			noteBitmap.recycle();
			noteBitmap = null;
		}
	}

	public void onEvent(CategoryEvent event) {
		// Only events for this note's category matter. Type 2 moves the note to the default group;
		// other types just refresh the displayed name.
		if (event != null && event.catId == note.catId) {
			if (event.type == 2) {
				note.catId = -1;
				noteSettings.setLastSelectCatId(note.catId);
			}
			updateGroupName();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Autosave runs only for notes without a database id. Existing messages are removed first
		// so that repeated resumes never start two loops.
		if (note.id <= 0) {
			timerHandler.removeMessages(16);
			timerHandler.sendEmptyMessageDelayed(16, 60 * 1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A final draft is written and the loop stopped, unless saveNote has already disabled
		// autosave.
		if (autoSaveOn) {
			if (note.id <= 0) {
				autoSaveNote();
				timerHandler.removeMessages(16);
			}
		}
	}

	public String toUtf8(String str) {
		String result = "";
		// Picks a charset from the first three bytes of the platform-default encoding of str, then
		// round-trips str through that charset. GBK is used when no branch matches, and any
		// exception leaves the result empty.
		byte[] lens = str.getBytes();
		try {
			byte[] tails = new byte[3];
			for (int i = 0; i < tails.length; ++i) {
				tails[i] = lens[i];
			}
			if (tails[0] == (byte) 0xEF && tails[1] == (byte) 0xBB
					&& tails[2] == (byte) 0xBF) {// utf-8
				ViewUtils.log("utf-8");
				result = new String(str.getBytes("utf-8"), "utf-8");
			} else if (tails[0] == (byte) 0xFF && tails[1] == (byte) 0xFE) {
				ViewUtils.log("unicode");
				result = new String(str.getBytes("unicode"), "unicode");
			} else if (tails[0] == (byte) 0xFE && tails[1] == (byte) 0xFF) {
				ViewUtils.log("utf-16be");
				result = new String(str.getBytes("utf-16be"), "utf-16be");
			} else if (tails[0] == (byte) 0xFF && tails[1] == (byte) 0xFF) {
				ViewUtils.log("utf-16be");
				result = new String(str.getBytes("utf-16le"), "utf-16le");
			} else {
				ViewUtils.log("GBK");
				result = new String(str.getBytes("GBK"), "GBK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void loadNoteById(int noteId) {
		final int id = noteId;
		// The record is read on a background thread by LoadRecordRunnable.
		ApplicationManager.getInstance().executeBackground(new LoadRecordRunnable(this, id));
	}

	private void fillViews(EcalendarTableNoteBook note) {
		updateTopIcon();
		applyBackground();
		if (!TextUtils.isEmpty(note.content)) {
			loadingView.setText(R.string.loading);
			// The HTML is built asynchronously, with timerHandler passed along so results come
			// back through handlerMessage. A note with empty content skips this step and the
			// loading text.
			richEditor.buildHtmlAsync(note.content, timerHandler, note.audios);
		}
		if (!TextUtils.isEmpty(note.title)) {
			titleEdit.setText(note.title);
		}
		updateGroupName();
	}

	private void removeImage(String imgPath, boolean removeFromEditor) {
		// Iterates backwards so removals do not shift entries still to be checked, and every
		// matching entry is removed, not just the first. Callers pass false for removeFromEditor
		// when the editor already dropped the image.
		for (int i = note.images.size() - 1; i >= 0; i--) {
			MediaBean sc = note.images.get(i);
			// sc.path为原图的url
			if (sc.path.equals(imgPath)) {
				if (!"".equals(sc.serverUrl) && !"".equals(note.sid)) {
					// 已经上传，标记为删除
					sc.status = "D";
					note.deletedImages.add(sc);// 删除的加入集合
					note.images.remove(i);
				} else {
					// 没有上传过，就不需要记录
					note.images.remove(i);
				}
				contentChanged = true;
			}
		}
		if (removeFromEditor) {
			richEditor.removeImageByPath(imgPath);
		}
	}

	public void addAudioRecord(String audioPath, int duration) {
		MediaBean bean = new MediaBean();
		bean.path = audioPath;
		bean.fileName = NoteTextFormatter.getFileNameFromUrl(audioPath);
		// File.length gives 0 for a missing file. The size is stored as a string and parsed back
		// for the editor, so a parse failure also gives 0.
		bean.fileSize = String.valueOf(new File(audioPath).length());
		bean.status = "A";
		bean.mediaType = 2;
		bean.duration = duration;
		note.audios.add(bean);
		contentChanged = true;
		long size = 0;
		try{
			size = Long.valueOf(bean.fileSize);
		}catch (Exception e){
			// size stays 0 when the length cannot be parsed
		}
		richEditor.insertRecord(bean.path, bean.fileName, bean.duration, "", size);
	}

	public void setAddListener(UGCDataAddActivity.FragmentCallback addListener) {
		this.addListener = addListener;
	}

	private void loadImages(final String textContent, final ArrayList<String> imageUrls) {

		// Uses the same 20-character rule as shared text; for example, 30 characters of text keep
		// only the first 20 as content.
		if (!TextUtils.isEmpty(textContent)) {
			note.title = textContent;
			if (note.title.length() > 20) {
				note.content = note.title.substring(0, 20);
			} else {
				note.content = note.title;
			}
			richEditor.setText(note.title);
		}
		if (null == imageUrls) {
			return;
		}
		if (note.images == null) {
			note.images = new ArrayList<>();
		}
		loadingView.setText(R.string.progress_image);
		// Images are processed on a background thread; note.images is created beforehand so the
		// runnable always has a list to add to.
		ApplicationManager.getInstance().executeBackground(
				new SaveImagesRunnable(this, imageUrls));
	}

	/**
	 * Removes the linked image from the list only (the editor already removed it) and at most one
	 * matching audio. The host is told of the removed path only when an audio was actually found.
	 */
	void removeAudioRecord(String imgPath, String noteVoicePath) {
		if (!TextUtils.isEmpty(imgPath) && note.images != null) {
			removeImage(imgPath, false);
		}
		if (TextUtils.isEmpty(noteVoicePath)) {
			return;
		}
		boolean removed = false;
		if (null != note.audios) {
			int size = note.audios.size();
			for (int i = size - 1; i >= 0; i--) {
				MediaBean sc = note.audios.get(i);
				if (sc.path.equals(noteVoicePath)) {
					if (!"".equals(sc.serverUrl) && !"".equals(note.sid)) {
						// 已经上传，标记为删除
						sc.status = "D";
						note.deletedVoices.add(sc);// 删除的加入集合
						note.audios.remove(i);
					} else {
						// 没有上传过，就不需要记录
						note.audios.remove(i);
					}
					contentChanged = true;
					removed = true;
					break;
				}
			}
		}
		if (removed && addListener != null) {
			addListener.onPathRemoved(noteVoicePath);
		}
	}

	private void handleImageUri(Uri imageUri) {
		Cursor cursor = null;
		try {
			String filePath = "";
			if (imageUri != null) {
				if (imageUri.toString().startsWith("file://")) {
					filePath = imageUri.getPath();
				} else if (imageUri.toString().startsWith("content://")) {
					String path = imageUri.getPath(); // media/external/images/media/695
					String photoId = path.substring(path.lastIndexOf("/") + 1,
							path.length()); // 695
					cursor = activity.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
							MediaStore.Images.Media._ID + "=?",
							new String[]{photoId}, null);
					if (cursor == null) {
						return;
					}
					if (cursor.moveToFirst()) {
						String fromLocalAbsolutePath = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

						// 获取图片路径成功才能处理图片
						if (!TextUtils.isEmpty(fromLocalAbsolutePath)) {
							filePath = fromLocalAbsolutePath;
						}
					}
				}
				// A resolved path opens DealImageActivity with actionType 3 under request 100, so
				// the result returns through the pictures branch of onActivityResult.
				if (!TextUtils.isEmpty(filePath)) {
					Intent saveFilesIntent = new Intent(activity, DealImageActivity.class);
					saveFilesIntent.putExtra("photoUrl", filePath);
					saveFilesIntent.putExtra("actionType", 3);
					startActivityForResult(saveFilesIntent, 100);
				}
			}
		} finally {
			// Closes the cursor on every exit, including the early return when the query gives
			// null.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void saveToDatabase(EcalendarTableNoteBook note) {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
		// Existing rows (id 0 or more) are updated with flag 6. New rows are inserted with flag 5,
		// and the returned row id, cast to int, becomes note.id, so a second save updates instead
		// of inserting again.
		if (note.id >= 0) {
			note.flag = 6;
			note.isSyn = 0;
			note.updateTime = System.currentTimeMillis();
			note.data = note.buildData();
			dbManager.updateNote(note);
		} else {
			note.flag = 5;
			note.isSyn = 0;
			note.updateTime = System.currentTimeMillis();
			note.data = note.buildData();
			note.id = (int) dbManager.insertNote(note);

			if (isWidgetAdd) {
				ViewUtils.showToast((Context) activity,
						R.string.add_data);
			}
		}
		// 更新widget操作
		BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		// Every write also sends the widget broadcast, clears the flag in AppSettings and passes
		// the note's id and flag to SyncManager.
		groupCache.clearLegacyFlag(true);
		SyncManager syncManager = SyncManager.getInstance(activity);
		syncManager.sync(note.id, note.flag, note.lineType, note.subCatId);

	}

	public void deleteNote(EcalendarTableNoteBook note) {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
		// A delete is recorded only as flag 7 with isSyn 0 on the existing row, and sync is then
		// requested with the same flag.
		note.flag = 7;
		note.isSyn = 0;
		dbManager.updateFlag(note.id, note.flag, note.isSyn, true);
		BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		AppSettings.getInstance(activity).clearLegacyFlag(true);
		SyncManager syncManager = SyncManager.getInstance(activity);
		syncManager.sync(note.id, 7, note.lineType, note.subCatId);
	}

	private void insertImageAt(int selectedYear, int selectedMonth,
							   int selectedDay) {
		ApplicationManager.getInstance().executeBackground(
				new LoadFestivalDataRunnable(this, selectedMonth, selectedYear,
						selectedDay));
	}

	private void insertItem(MediaBean sc) {
		try {
			// Keeps note.images in the same order as the images in the editor. A cursor at the
			// start puts the item first; at or past the last index it is appended. Otherwise the
			// count of images before the cursor becomes the index; for example, two images before
			// the cursor gives index 2. Counts beyond the list size are treated as an append.
			int index = richEditor.getCurrentCursorIndex();
			if (index <= 0) {
				note.images.add(0, sc);
			} else if (index >= richEditor.getLastIndex()) {
				note.images.add(sc);
			} else {
				int count = richEditor
						.countImagesBetween(0, index);

				if (count >= note.images.size()) {
					note.images.add(sc);
				} else {
					note.images.add(count, sc);
				}
			}
		} catch (Exception e) {
			// a failed insertion is ignored
		}
	}

	public void setRecordEnabled(boolean isRecording, boolean shouldEnable) {
		// The tinted icon is decoded and tinted with the theme colour once, then reused.
		if (recordBitmap == null) {
			recordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_tab_accout);
			recordBitmap = ViewUtils.tintBitmap(recordBitmap, AppConfig.themeColor);
		}
		this.isRecording = isRecording;
		// While recording, or when shouldEnable is set, the tinted icon is shown and clicks are
		// disabled. Otherwise the default icon returns and a fresh click listener is attached.
		if (isRecording) {
			recordImage.setImageBitmap(recordBitmap);
			recordLayout.setOnClickListener(null);
		} else if (shouldEnable) {
			recordImage.setImageBitmap(recordBitmap);
			recordLayout.setOnClickListener(null);
		} else {
			recordImage.setImageResource(R.drawable.add_tool_record);
			recordLayout.setOnClickListener(getClickListener());
		}
	}
}
