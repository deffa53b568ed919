/*
 * Shows one stored note read-only: it loads the row by id or copies a passed bean, colours the
 * header views from the note's paper theme, and renders the content as an HTML page in a WebView.
 * Before rendering, processImageTags rewrites the img, video and inputs markup in the note's
 * content into clickable images, audio cards and checkbox tables, and each of these calls back
 * through the JavaScript object registered as "imagelistner". A checkbox toggle edits htmlContent
 * and saves it at once. The star toggle writes to the database right away, and prepareDestroy
 * syncs the note only if the star ended up changed.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CategoryNames;
import cn.ralvitor.ecalendar.pad.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ImageLoader;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotebookOldDataView implements View.OnClickListener, MessageHandlerCallback {

    /**
     * Receives the full stored path of the recording whose card was tapped; it is reached only
     * through handlerMessage.
     */
    public interface RecordPlayListener {
        void playRecord(String str);
    }

    /**
     * Its methods are the targets of the onclick handlers that buildImageHtml, buildAudioHtml and
     * buildCheckboxHtml write into the page.
     */
    public class WebViewJsInterface {

        @JavascriptInterface
        public void openImage(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            try {
                int i;
                // name is the bare file name written by buildImageHtml. Matching is by substring
                // and the loop does not stop early, so the last matching image wins.
                int found = -1;
                int size = NotebookOldDataView.this.noteBook.images.size();
                String[] paths = new String[size];
                for (i = 0; i < size; i++) {
                    // Every image in the note goes to the viewer, including ones the page skipped,
                    // so position indexes this full list.
                    paths[i] = NotebookOldDataView.this.noteBook.images.get(i).path;
                    if (paths[i].contains(name)) {
                        found = i;
                    }
                }
                int position = found;
                if (position != -1) {
                    Intent intent = new Intent(NotebookOldDataView.this.activity, ImageViewer.class);
                    intent.putExtra("pic_paths", paths);
                    intent.putExtra("isAddNoteActivity", false);
                    intent.putExtra("position", position);
                    NotebookOldDataView.this.activity.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure, such as a null path, is only logged and nothing opens.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAudio(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            int i;
            // Unlike openImage, this returns on the first audio whose path contains the name.
            int size = NotebookOldDataView.this.noteBook.audios.size();
            for (i = 0; i < size; i++) {
                if (NotebookOldDataView.this.noteBook.audios.get(i).path.contains(name)) {
                    // The WebView calls @JavascriptInterface methods on a background thread.
                    // Playback is therefore posted to messageHandler as what 1 with the full path,
                    // not handed to the listener directly.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = NotebookOldDataView.this.noteBook.audios.get(i).path;
                    NotebookOldDataView.this.messageHandler.sendMessage(message);
                    return;
                }
            }
        }

        @JavascriptInterface
        public void onClickCheck(String index) {
            // index is the htmlIndex written by buildCheckboxHtml. It lines up with inputTags only
            // while every input tag in the note carries a value attribute, because the index
            // counts values and inputTags counts tags.
            int intValue = Integer.valueOf(index).intValue();
            String oldTag = NotebookOldDataView.this.inputTags.get(intValue);
            // A tag that contains "checked" loses its checked attribute. Any other tag gets
            // checked="checked" inserted before " value=", e.g. <input type="checkbox"
            // value="Milk"/> becomes <input type="checkbox" checked="checked" value="Milk"/>.
            String newTag = oldTag.contains("checked") ? oldTag.replaceAll(" checked=\".*?\"", "") : new StringBuffer(oldTag).insert(oldTag.indexOf(" value="), " checked=\"checked\"").toString();
            NotebookOldDataView.this.inputTags.set(intValue, newTag);
            // htmlContent still holds the raw stored markup, so the raw tag can be found there.
            // String.replace swaps every identical copy of the tag, and the page is not
            // re-rendered.
            NotebookOldDataView.this.htmlContent = NotebookOldDataView.this.htmlContent.replace(oldTag, newTag);
            NotebookOldDataView.this.saveContent(NotebookOldDataView.this.htmlContent);
        }

        @JavascriptInterface
        public void log(String str) {
            ViewUtils.log(str);
        }
    }

    Activity activity;
    /**
     * Replaced by the display width in both constructors, then passed to ImagePathHelper when
     * picking image files.
     */
    private int screenWidth = 320;
    private TextView titleView;
    private ETWebView webView;
    private BitmapDrawable bgDrawable;
    private Bitmap bgBitmap;
    private TextView timeGroupView;
    private ImageView bgImageView;
    private ImageView bgImageSecondView;
    private TextView posWeatherView;
    private TextView starView;
    private EcalendarTableNoteBook noteBook;
    private RecordPlayListener recordListener;
    /**
     * Raw content as loaded, captured before processImageTags rewrites noteBook.content; checkbox
     * toggles edit and save this string.
     */
    private String htmlContent = "";
    private String newTitle = "";
    private String sourceContent = "";
    /**
     * Never changed in this class; used as the CSS max-width in pixels of every generated img tag.
     */
    private int imageMaxWidth = 320;
    ImageLoader pageHelper = null;
    /**
     * Raw input tags in the order they occur in the note; the position in this list is the index
     * that onClickCheck receives.
     */
    private ArrayList<String> inputTags;
    /**
     * Running row counter shared by all checkbox tables in one render; processImageTags resets it
     * to 0.
     */
    private int htmlIndex = 0;
    /**
     * Built with this instance as its MessageHandlerCallback, so posted messages come back to
     * handlerMessage.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    private View oldView;

    /**
     * -1 means no database id. The id constructor then loads and renders nothing, and the bean
     * constructor never sets it.
     */
    private int recordId = -1;
    /**
     * Star value at load time; prepareDestroy compares against it, so toggling twice leaves
     * nothing to sync.
     */
    private int originalStar;

    public NotebookOldDataView(Activity activity, int recordId) {
        this.activity = activity;
        this.recordId = recordId;
        this.oldView = activity.getLayoutInflater().inflate(R.layout.records_olddata_view, null);
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.noteBook = new EcalendarTableNoteBook();
        // Views must be bound before renderNote, which themes and fills them.
        bindViews();
        if (this.recordId != -1) {
            loadNote(this.recordId);
            renderNote(this.noteBook);
        }
    }



    public NotebookOldDataView(Activity activity, EcalendarTableDataBean ecalendarTableDataBean) {
        this.activity = activity;
        this.oldView = activity.getLayoutInflater().inflate(R.layout.records_olddata_view, null);
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // copyBean dereferences the bean before the null check below, so a null bean cannot get
        // past this line.
        this.noteBook = copyBean(ecalendarTableDataBean);
            bindViews();
            if (ecalendarTableDataBean != null) {
                // When built from a bean, the star button is shown but cannot be toggled.
                this.starView.setEnabled(false);
                this.starView.setClickable(false);
                renderNote(this.noteBook);
            }
        }

        public String getNewTitle () {
            return this.newTitle;
        }

        public View getOldView () {
            return this.oldView;
        }

        public String getSourceContent () {
            return this.sourceContent;
        }

        @Override
        public void handlerMessage (Message message){
            // Only what 1, carrying an audio path, is handled; the message is dropped when no
            // listener is set.
            switch (message.what) {
                case 1:
                    if (this.recordListener != null) {
                        this.recordListener.playRecord((String) message.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onClick (View view){
            if (view == this.starView) {
                EcalendarTableDataBean ecalendarTableDataBean = this.noteBook;
                // Any non-zero star becomes 0, and 0 becomes 1. The database is updated at once,
                // but syncing waits for prepareDestroy.
                ecalendarTableDataBean.star = ecalendarTableDataBean.star == 0 ? 1 : 0;
                CalendarDbManager.getInstance(this.activity).updateStar("" + this.noteBook.id, this.noteBook.star);
                updateStarButton();
            }
        }

        public void prepareDestroy () {
            // The sync uses the note's id, lineType and subCatId; after it the background bitmap
            // is recycled and the field nulled, so a second call does not recycle it again.
            if (this.originalStar != this.noteBook.star) {
                SyncManager instance = SyncManager.getInstance(this.activity.getApplicationContext());
                EcalendarTableDataBean ecalendarTableDataBean = this.noteBook;
                instance.sync(ecalendarTableDataBean.id, 6, ecalendarTableDataBean.lineType, ecalendarTableDataBean.subCatId);
            }
            if (this.bgBitmap != null) {
                this.bgBitmap.recycle();
                this.bgBitmap = null;
            }
        }

        public void refreshGroupName () {
            // Queries by recordId, which the bean constructor leaves at -1. Column 8 is the same
            // category column that loadNote reads.
            Cursor cursor = CalendarDbManager.getInstance(this.activity).queryById(this.recordId);
            if (cursor != null && cursor.moveToFirst()) {
                this.noteBook.catId = cursor.getInt(8);
            }
            if (cursor != null) {
                cursor.close();
            }
            refreshHeader();
        }

        public void setOnRecordClickListener (RecordPlayListener recordPlayListener){
            this.recordListener = recordPlayListener;
        }

        private String fileNameFromUrl ( String url){
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return url.substring(url.lastIndexOf("/") + 1);
        }

        private void refreshHeader () {
            // Indexes 1 and 2 of the result are the 1-based lunar month and day, hence the -1 when
            // looking up their names.
            long[] gongliToNongli = new CnNongLiManager().calGongliToNongli(this.noteBook.year, this.noteBook.month, this.noteBook.date);
            this.timeGroupView.setText("" + this.noteBook.year + "-" + ViewUtils.formatTwoDigits(this.noteBook.month) + "-" + ViewUtils.formatTwoDigits(this.noteBook.date) + " " + (CnNongLiManager.lunarMonth[((int) gongliToNongli[1]) - 1] + CnNongLiManager.lunarDate[((int) gongliToNongli[2]) - 1]) + " " + ViewUtils.formatTime(this.noteBook.hour, this.noteBook.minute));
            String str = "";
            if (!StringUtils.isBlank(this.noteBook.city)) {
                // The city is followed by one space and the weather by two; the category name
                // always follows between '#' marks, e.g. "Beijing Sunny  #Work#" or just "#Work#".
                str = this.noteBook.city + " ";
            }
            if (!StringUtils.isBlank(this.noteBook.weather)) {
                str = str + this.noteBook.weather + "  ";
            }
            this.posWeatherView.setText(str + "#" + CategoryNames.getName(this.activity, this.noteBook.catId, true) + "#");
        }

        private void bindViews () {
            this.bgImageView = (ImageView) this.oldView.findViewById(R.id.iv_note_bg);
            this.bgImageSecondView = (ImageView) this.oldView.findViewById(R.id.iv_note_bg_second);
            this.titleView = (TextView) this.oldView.findViewById(R.id.tv_title);
            this.timeGroupView = (TextView) this.oldView.findViewById(R.id.tv_time_group);
            this.posWeatherView = (TextView) this.oldView.findViewById(R.id.tv_pos_and_weather);
            this.starView = (TextView) this.oldView.findViewById(R.id.tv_star);
            this.starView.setOnClickListener(this);
            this.webView = (ETWebView) this.oldView.findViewById(R.id.webview_olddata);
            WebViewJsInterface webViewJsInterface = new WebViewJsInterface();
            // This name must match window.imagelistner in the onclick attributes of the generated
            // HTML.
            this.webView.addJavascriptInterface(webViewJsInterface, "imagelistner");
            // Both calls pass null and so return at once through their empty-name check.
            webViewJsInterface.openImage(null);
            webViewJsInterface.openAudio(null);
            this.webView.setWebViewClient(new NoteWebViewClient(this));

    }
    /**
     * Copies the bean into a notebook object field by field, then parses data into the note's
     * lists and records the star for prepareDestroy.
     */
    private EcalendarTableNoteBook copyBean ( EcalendarTableDataBean bean){
        EcalendarTableNoteBook book = new EcalendarTableNoteBook();
        book.id = bean.id;
        book.sid = bean.sid;
        book.flag = bean.flag;
        book.isSyn = bean.isSyn;
        book.updateTime = bean.updateTime;
        book.subCatId = bean.subCatId;
        book.lineType = bean.lineType;
        if (book.subCatId == 8002) {
            book.content = bean.content;
            // For sub-category 8002 the content is plain text, so newlines become <br> to survive
            // HTML rendering.
            book.content = bean.content.replace("\n", "<br>");
            book.title = bean.title;
        } else {
            book.content = bean.content;
            book.title = bean.title;
        }
        book.catId = bean.catId;
        book.year = bean.year;
        book.month = bean.month;
        book.date = bean.date;
        book.hour = bean.hour;
        book.minute = bean.minute;
        book.data = bean.data;
        book.otherData = bean.otherData;
        book.time = bean.time;
        book.star = bean.star;
        book.parseData(bean.data);
        this.originalStar = bean.star;
            return book;
    }


        private void updateStarButton () {
            // Star 0 shows the add-star label with the off icon; any other value shows the cancel
            // label with the on icon.
            if (this.noteBook.star == 0) {
                this.starView.setText("加星置顶");
                this.starView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.star_off), null, null, null);
                return;
            }
            this.starView.setText("取消加星");
            this.starView.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.star_on), null, null, null);
        }

        private void saveContent (String str){
            CalendarDbManager.getInstance(this.activity).updateContent(this.noteBook.id, str);
            // Besides the database write, a DB-changed action is broadcast so receivers of it,
            // such as the notebook widget, can reload.
            this.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
        }

        private void loadNote ( int id){

            Cursor cursor = CalendarDbManager.getInstance(this.activity).queryById(id);
            // With no row the cursor is closed and noteBook keeps its default fields.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                if (cursor.moveToFirst()) {
                    this.noteBook.id = cursor.getInt(0);
                    this.noteBook.sid = cursor.getString(1);
                    this.noteBook.flag = cursor.getInt(2);
                    this.noteBook.isSyn = cursor.getInt(3);
                    this.noteBook.updateTime = cursor.getLong(4);
                    // This is the only column looked up by name; the rest rely on fixed positions
                    // in the query result.
                    this.noteBook.subCatId = cursor.getInt(cursor.getColumnIndex("sub_catid"));
                    this.noteBook.lineType = cursor.getInt(5);
                    // Sub-category 8002 stores title and content in swapped columns (content in 7,
                    // title in 6), and its plain-text newlines become <br>.
                    if (this.noteBook.subCatId == 8002) {
                        this.noteBook.content = cursor.getString(7);
                        this.noteBook.content = this.noteBook.content.replace("\n", "<br>");
                        this.noteBook.title = cursor.getString(6);
                    } else {
                        this.noteBook.content = cursor.getString(6);
                        this.noteBook.title = cursor.getString(7);
                    }
                    this.noteBook.catId = cursor.getInt(8);
                    this.noteBook.year = cursor.getInt(12);
                    this.noteBook.month = cursor.getInt(13);
                    this.noteBook.date = cursor.getInt(14);
                    this.noteBook.hour = cursor.getInt(15);
                    this.noteBook.minute = cursor.getInt(16);
                    this.noteBook.data = cursor.getString(25);
                    this.noteBook.otherData = cursor.getString(26);
                    this.noteBook.time = cursor.getLong(27);
                    this.noteBook.star = cursor.getInt(31);
                    this.noteBook.parseData(this.noteBook.data);
                    this.originalStar = this.noteBook.star;

                }
                cursor.close();
            }
        }

        private PaperItemAdapter.PaperItem currentTheme () {
            return PaperItemAdapter.getInstance().getPaperItem(this.activity, this.noteBook.noteBg);
        }

        private String buildTitle (EcalendarTableNoteBook book){
            // images is null-checked here but audios is not, so audios must be non-null.
            int i = 0;
            if (book.images != null) {
                i = book.images.size();
            }
            // Without a title, the label is picked from content. Images only gives the picture
            // label, audio only the voice label, and a checklist with no media the to-do label.
            // Anything else gets the untitled label, e.g. 1 audio plus 2 images, or no media and
            // no "<inputs".
            if (!book.title.equals("")) {
                return book.formatTitle(book.title);
            }
            boolean contains = book.content.contains("<inputs");
            if (book.audios.size() <= 0 && i > 0 && !contains) {
                return this.activity.getString(R.string.picNote);
            }
            if (book.audios.size() > 0 && i <= 0 && !contains) {
                return this.activity.getString(R.string.voiceNote);
            }
            if (book.audios.size() > 0 || i > 0 || !contains) {
                return this.activity.getString(R.string.notitleNote);
            }
            return this.activity.getString(R.string.todoNote);
        }

        private void renderNote (EcalendarTableNoteBook ecalendarTableNoteBook){
            if (ecalendarTableNoteBook != null) {
                // The WebView is made fully transparent so the themed background image views
                // behind it show through.
                this.webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                PaperItemAdapter.PaperItem currentTheme = currentTheme();
                // A theme with a background resource tiles that bitmap in both directions and
                // shows the top overlay only if one is set (visibility 0 is VISIBLE, 8 is GONE);
                // other themes use a flat colour.
                if (currentTheme.bgResId != 0) {
                    this.bgBitmap = BitmapFactory.decodeResource(this.activity.getResources(), currentTheme.bgResId);
                    this.bgDrawable = new BitmapDrawable(this.bgBitmap);
                    this.bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    this.bgDrawable.setDither(true);
                    this.bgImageView.setBackgroundDrawable(this.bgDrawable);
                    if (currentTheme.topResId != 0) {
                        this.bgImageSecondView.setVisibility(0);
                        this.bgImageSecondView.setImageResource(currentTheme.topResId);
                    } else {
                        this.bgImageSecondView.setVisibility(8);
                    }
                } else {
                    this.bgImageSecondView.setVisibility(8);
                    this.bgImageView.setBackgroundColor(currentTheme.bgColor);
                }
                this.titleView.setTextColor(currentTheme.titleColor);
                this.timeGroupView.setTextColor(currentTheme.infoColor);
                this.posWeatherView.setTextColor(currentTheme.infoColor);
                this.starView.setTextColor(currentTheme.infoColor);
                // CSS wants alpha from 0 to 1, so the 0–255 channel is divided by 255, e.g. alpha
                // 204 gives 0.8.
                String textColor = "rgba(" + Color.red(currentTheme.contentColor) + "," + Color.green(currentTheme.contentColor) + "," + Color.blue(currentTheme.contentColor) + "," + ((((float) Color.alpha(currentTheme.contentColor)) * 1.0f) / 255.0f) + ")";
                // Captured before processImageTags replaces noteBook.content, so htmlContent keeps
                // the raw stored markup.
                this.htmlContent = ecalendarTableNoteBook.content;
                this.newTitle = buildTitle(ecalendarTableNoteBook);
                this.titleView.setText(this.newTitle);
                refreshHeader();
                updateStarButton();
                StringBuffer stringBuffer = new StringBuffer();
                String htmlHead = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" /> <meta charset=\"utf-8\" /><title>中华万年历</title><style>img{margin:0 0 5px 0;padding:0;} .econtent { margin: auto !important;}</style></head><body><div style='word-wrap:break-word; font-size:18px; margin:5px 10px 10px 10px; line-height:1.4; color:";
                stringBuffer.append(htmlHead + textColor + ";'>");
                this.sourceContent = ViewUtils.parseNoteText(ecalendarTableNoteBook.content);
                boolean isLink = ecalendarTableNoteBook.content.trim().startsWith("http") && Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(ecalendarTableNoteBook.content).find();
                // rewrites the note's content in place and returns the images already shown inline
                Hashtable<String, String> inlinedImages = processImageTags(ecalendarTableNoteBook.content);
                if (isLink) {
                    stringBuffer.append("<a href=\"" + ecalendarTableNoteBook.content + "\">" + ecalendarTableNoteBook.content + "</a>");
                } else {
                    stringBuffer.append(ecalendarTableNoteBook.content);
                }
                stringBuffer.append("<br/>");
                // Adds the images that are neither marked "D" nor already inlined. A key only
                // matches when the path taken from the src attribute equals the stored path
                // exactly.
                int size = ecalendarTableNoteBook.images == null ? 0 : ecalendarTableNoteBook.images.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (!ecalendarTableNoteBook.images.get(i).status.equals("D")) {
                            String path = ecalendarTableNoteBook.images.get(i).path;
                            if (!inlinedImages.containsKey(path)) {
                                // As used here, paths[0] is a local file path or "" when none
                                // exists, and paths[1] is the remote address used as a fallback.
                                String[] paths = ImagePathHelper.getInstance().getImagePaths(path, AppConfig.imageDir, this.screenWidth);
                                if (!paths[0].equals("")) {
                                    stringBuffer.append(buildImageHtml(path, paths[0], false));
                                } else {
                                    stringBuffer.append(buildImageHtml(path, paths[1], true));
                                    new StringPairThread(this, paths).start();
                                }
                            }
                        }
                    }
                }
                stringBuffer.append("</div></body></html>");
                this.webView.loadDataWithBaseURL("", stringBuffer.toString(), "text/html", "UTF-8", null);
            }

    }

    /**
     * All three passes match against the unchanged content argument while replacing in
     * noteBook.content, so each matched group is still found verbatim there. It returns the image
     * paths it rendered inline so that renderNote does not append them again.
     */
    private Hashtable<String, String> processImageTags( final String content){
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (TextUtils.isEmpty(content)) {
            return hashtable;
        }
        // Flag 2 is Pattern.CASE_INSENSITIVE, so <IMG> tags match too.
        Matcher matcher = Pattern.compile("<img.*?>", 2).matcher(content);
        Pattern srcPattern = Pattern.compile("src=\".*?\"");
        ImagePathHelper pathHelper = ImagePathHelper.getInstance();
        while (matcher.find()) {
            String group = matcher.group();
            Matcher matcher2 = srcPattern.matcher(group);
            if (matcher2.find()) {
                String src = matcher2.group();
                String path = src.substring(5, src.length() - 1).replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
                // Local images are always inlined with paths[0], whether or not that file was
                // found.
                if (!path.startsWith("http:") && !path.startsWith("https:")) {
                    String[] paths = pathHelper.getImagePaths(path, AppConfig.imageDir, this.screenWidth);
                    this.noteBook.content = this.noteBook.content.replace(group, buildImageHtml(path, paths[0], false));
                    hashtable.put(path, path);
                } else if (path.startsWith("http://static.suishenyun.net") || path.startsWith("http://store.zhwnl.cn") || path.contains(".static.suishenyun.net")) {
                    String[] paths = pathHelper.getImagePaths(path, AppConfig.imageDir, this.screenWidth);
                    if (paths[0].equals("")) {
                        this.noteBook.content = this.noteBook.content.replace(group, buildImageHtml(path, paths[1], true));
                        new StringPairWorker(this, paths).start();
                    } else {
                        this.noteBook.content = this.noteBook.content.replace(group, buildImageHtml(path, paths[0], false));
                    }
                    hashtable.put(path, path);
                }
            }

    }
        // Video tags with a local source or a source on the listed static host become audio cards;
        // others stay as they are.
        Matcher matcher3 = Pattern.compile("<video.*?</video>", 2).matcher(content);
        while (
    matcher3.find()) {
        String group = matcher3.group();
        Matcher matcher4 = srcPattern.matcher(group);
        if (matcher4.find()) {
            String src = matcher4.group();
            String path = src.substring(5, src.length() - 1).replace("file://", "");
            if (path.contains(".static.suishenyun.net") || !path.startsWith("http:")) {
                this.noteBook.content = this.noteBook.content.replace(group, buildAudioHtml(path));
            }

    }
    }
        Matcher inputsMatcher = Pattern.compile("<inputs.*?</inputs>", 2).matcher(content);
        Pattern inputPattern = Pattern.compile("<input .*?/>");
        Pattern valuePattern = Pattern.compile("value=\".*?\"");
        // Reset on every call, so onClickCheck indices restart at 0 each time the note is
        // rendered.
        if (this.inputTags == null) {
        this.inputTags = new ArrayList<>();
    } else
    {
        this.inputTags.clear();
    }
    this.htmlIndex = 0;
        while (
    inputsMatcher.find()) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> states = new ArrayList<>();
        String group = inputsMatcher.group();
        Matcher inputMatcher = inputPattern.matcher(group);
        while (inputMatcher.find()) {
            String inputTag = inputMatcher.group();
            this.inputTags.add(inputTag);
            // Any tag containing "checked" counts as checked; states gets one entry per tag even
            // when the tag has no value.
            if (inputTag.contains("checked")) {
                states.add("checked");
            } else {
                states.add("check");
            }
            Matcher valueMatcher = valuePattern.matcher(inputTag);
            if (valueMatcher.find()) {
                inputTag = valueMatcher.group();
                // Drops the 7-character value=" and the closing quote, e.g. value="Buy milk" gives
                // Buy milk.
                values.add(inputTag.substring(7, inputTag.length() - 1));
            }

    }
        // The whole inputs block becomes one table, with one row per value found.
        this.noteBook.content = this.noteBook.content.replace(group, buildCheckboxHtml(values, states));
    }
        return hashtable;
}

private String buildAudioHtml( String url){
    StringBuffer stringBuffer = new StringBuffer();
    String fileNameFromUrl = fileNameFromUrl(url);
    String title = "";
    // Takes the first audio whose path contains the file name; with no match, title and duration
    // stay empty.
    int size = this.noteBook.audios.size();
    String duration = title;
    for (int i = 0; i < size; i++) {
        if (this.noteBook.audios.get(i).path.contains(fileNameFromUrl)) {
            if (!TextUtils.isEmpty(this.noteBook.audios.get(i).name)) {
                title = this.noteBook.audios.get(i).name.replace(".mp3", "");
            } else {
                title = fileNameFromUrl.replace(".mp3", "");
            }
            try {
                // A positive duration in seconds is shown as mm:ss, e.g. 125 gives "02:05";
                // otherwise length is parsed as a long and formatted, and a parse failure leaves
                // the duration empty.
                if (this.noteBook.audios.get(i).duration > 0) {
                    StringBuilder append = new StringBuilder().append(ViewUtils.formatTwoDigits(this.noteBook.audios.get(i).duration / 60)).append(":");
                    int seconds = this.noteBook.audios.get(i).duration % 60;
                    duration = append.append(ViewUtils.formatTwoDigits(seconds)).toString();
                } else {
                    duration = ViewUtils.formatDuration(Long.valueOf(this.noteBook.audios.get(i).length).longValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    // The card's onclick passes only the file name to openAudio, which finds the audio again by
    // substring.
    return stringBuffer.append("<body>    <div class='audio-controller' style='background-color:#" + ViewUtils.colorToHex(AppConfig.themeColor) + "; border-radius: 50px; -webkit-border-radius: 50px;overflow: auto;'onclick=window.imagelistner.openAudio('" + fileNameFromUrl + "')>        <div class='play-state' style='float:left;width:60px;height: 51px;position: relative;'>            <img src='file:///android_asset/btn_details_record.png' alt='' style='width: 32px;                 position: absolute;left: 15px;top: 0; bottom: 0; margin: auto;'>        </div>        <div class='desc' style='float:left;'>            <p style='font-size: 15px;margin: 8px 0 0 0;color: #FFF;'>录音</p>            <p style='font-size: 13px; margin: 4px 0 3px 0; color: rgba(255,255,255,0.8);'>" + title + "</p>        </div>        <div class='play-duration' style='float:right;height: 45px;'>            <span style='height: 15px; font-size: 15px; display: inline-block; color: #FFF;padding: 0 15px;margin-top: 17px;'>" + duration + "</span>        </div>    </div></body>").toString();
}

private String buildCheckboxHtml(ArrayList<String> values, ArrayList<String> states){
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("<table style='border:1px solid #ccc;border-radius:4px; text-align:center;' width='100%'>");
    for (int i = 0; i < values.size(); i++) {
        String checkedAttr = "checked".equals(states.get(i)) ? "checked=\"checked\"" : "";
        // Each row's onclick carries the shared running htmlIndex, not the row's position in this
        // table, so the indices run on across tables.
        stringBuffer.append("<tr><td width='36px' style='padding-top:6px;padding-bottom:6px;' onclick=window.imagelistner.onClickCheck('" + this.htmlIndex + "')><input type=\"checkbox\" " + checkedAttr + "/></td><td style='color:black;text-align:left;'>" + values.get(i) + "</td></tr>");
        this.htmlIndex++;
    }
    return stringBuffer.append("</table><br>").toString();
}





private String buildImageHtml( String path, String src, boolean remote){
    return new StringBuffer().append("<img style=\"max-width:" + this.imageMaxWidth + "px\" onclick=window.imagelistner.openImage('" + fileNameFromUrl(path).replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "") + "') src=\"").append(!remote ? "file://" : "").append(src).append("\">").toString();
        }
        }
