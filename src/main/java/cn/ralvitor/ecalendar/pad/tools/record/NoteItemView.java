/*
 * Renders one note row in a record list and routes taps on it to entry actions. The constructor
 * inflates the row once and caches its child views. bind fills those views from a bean and keeps
 * that bean; the click and long-click handlers then pass it to a new CalendarEntryActions each
 * time. lineType sets the text layout: types 1 and 8 can show a title plus two lines of content,
 * and other types show only the title. Types 1 and 8 also get picture and voice indicators from
 * the record-bean subclass, while the date, category and unsynced badge are set for every type.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.DateFormatUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

public class NoteItemView implements View.OnClickListener,
        View.OnLongClickListener {
    private Activity activity;

    private View view;

    private LinearLayout contentGroup;

    private LinearLayout cellView;

    private TextView titleView;

    private TextView  contentView;

    private ETNetworkImageView picView;

    private TextView picNumView;

    private LinearLayout imageNumLayout;

    private FrameLayout picArea;

    private TextView createTimeView;

    private TextView categoryView;

    private ImageView voiceIcon;

    private TextView voiceView;

    private TextView unSyncView;

    private CheckBox deleteMarkView;

    /**
     * Last bean passed to bind; both click handlers act on it, so a tap before the first bind
     * passes null.
     */
    private EcalendarTableDataBean bean;

    private ImageView bottomLineView;


    public NoteItemView(Activity activity){
        this.activity = activity;
        this.view = this.activity.getLayoutInflater().inflate(R.layout.notice_record_note, null);
        contentGroup = (LinearLayout)view.findViewById(R.id.viewGroup);
        cellView = (LinearLayout)view.findViewById(R.id.cell_view);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        bottomLineView= (ImageView)view.findViewById(R.id.iv_bottom_line);
        contentView= (TextView)view.findViewById(R.id.tv_content);
        picView= (ETNetworkImageView)view.findViewById(R.id.iv_pic);
        picNumView= (TextView)view.findViewById(R.id.tv_pic_num);
        imageNumLayout= (LinearLayout)view.findViewById(R.id.ll_imageNum);
        picArea = (FrameLayout)view.findViewById(R.id.fl_iv_area);
        createTimeView= (TextView)view.findViewById(R.id.tv_create_time);
        categoryView= (TextView)view.findViewById(R.id.text_category);
        voiceIcon= (ImageView)view.findViewById(R.id.iv_voice);
        voiceView= (TextView)view.findViewById(R.id.tv_voice);
        unSyncView= (TextView)view.findViewById(R.id.tv_unSync);
        deleteMarkView = (CheckBox)view.findViewById(R.id.deleteMarkView);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public View getView(){
        return view;
    }
    @Override
    public void onClick(View v) {
        new CalendarEntryActions(activity).viewEntry(bean);
    }

    @Override
    public boolean onLongClick(View v) {
        new CalendarEntryActions(activity).prepare(bean, null,"");
        return true;
    }

    /**
     * Each text field that a branch reads is trimmed, so title, note and, per type, data or
     * summary must be non-null. The delete checkbox is always hidden here.
     */
    public void bind(EcalendarTableDataBean bean, int position){
        this.bean = bean;
        deleteMarkView.setVisibility(View.GONE);
        // For type 1, titleView shows note and contentView shows title. The content is hidden, and
        // the title allowed two lines, when either data or title is blank. For example, non-blank
        // data with a blank title still hides the content.
        if(bean.lineType == 1){
            if(TextUtils.isEmpty(bean.data.trim())){
                contentView.setVisibility(View.GONE);
                titleView.setMaxLines(2);
            }else{
                contentView.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(bean.title.trim())){
                    contentView.setVisibility(View.GONE);
                    titleView.setMaxLines(2);
                }else{
                    titleView.setMaxLines(1);
                    contentView.setMaxLines(2);
                }
            }
            contentView.setText(bean.title.trim());
            titleView.setText(bean.note.trim());

        }else if(bean.lineType == 8){
            String title = bean.summary;
            String content = bean.note;
            if(TextUtils.isEmpty(title.trim())){
                if(TextUtils.isEmpty(content.trim())) {
                    titleView.setText(bean.title.trim());
                }else{
                    titleView.setText(bean.note.trim());
                }
                titleView.setMaxLines(2);
                contentView.setVisibility(View.GONE);
            }else{
                titleView.setText(bean.title.trim());
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(bean.note.trim());
                titleView.setMaxLines(1);
                contentView.setMaxLines(2);
            }
        } else {
            titleView.setText(bean.title.trim());
            titleView.setMaxLines(2);
            contentView.setVisibility(View.GONE);
        }

        // An empty dateString hides the time view. Otherwise the text is year, month and day, the
        // last two passed through formatTwoDigits and joined by dashes, then two spaces and the
        // time from formatTime.
        if (TextUtils.isEmpty(bean.dateString)) {
            createTimeView.setVisibility(View.GONE);
        } else {
            createTimeView.setText(bean.year + "-" + ViewUtils.formatTwoDigits(bean.month) + "-"
                    + ViewUtils.formatTwoDigits(bean.date) + "  "
                    + DateFormatUtils.formatTime(true, bean.hour,
                    bean.minute, false));
        }

        // A catId of -1 uses a fixed default label. Any other id is resolved through
        // NoteTextFormatter.getGroupName, and both are wrapped in # marks.
        if (bean.catId == -1) {
            categoryView.setText("#默认分类#");
        } else {
            categoryView.setText("#"
                    + NoteTextFormatter.getGroupName(activity,
                    bean.catId) + "#");
        }
        // Only types 1 and 8 get a picture area. It starts visible for them, and the checks below
        // may hide it again.
        boolean picFlag = false;
        if(bean.lineType == 8 || bean.lineType == 1){
            picFlag = true;
        }
        picArea.setVisibility(picFlag ? View.VISIBLE : View.GONE);
        if(bean.lineType == 8 || bean.lineType == 1){
            // Beans of type 1 or 8 must be EcalendarTableDataRecordBean instances, or this cast
            // throws ClassCastException.
            EcalendarTableDataRecordBean item = (EcalendarTableDataRecordBean)bean;
            if (picFlag) {
                if (item.recordBean != null) {
                    int pics = item.getPictureCount();
                    // The count badge appears only for two or more pictures, so a single picture
                    // shows just the image.
                    if (pics > 1) {
                        imageNumLayout.setVisibility(View.VISIBLE);
                        picNumView.setText(pics + "");
                    } else {
                        imageNumLayout.setVisibility(View.GONE);
                    }

                    // The area stays visible only when a first picture path exists; without one,
                    // the count badge set above is hidden along with it.
                    String url = item.getFirstPicturePath();
                    if (TextUtils.isEmpty(url)) {
                        picArea.setVisibility(View.GONE);
                    } else {
                        picArea.setVisibility(View.VISIBLE);
                        picView.loadImage(url,-1);
                    }
                } else {
                    // With no recordBean there is no picture data, so the area is hidden.
                    picArea.setVisibility(View.GONE);
                }
            }
            // One or more recordings show the icon, tinted with the theme color. The number
            // appears only from two up: 3 shows the icon and "3", while 1 shows just the icon.
            int voiceCount = item.getVoiceCount();
            if (voiceCount > 0) {
                voiceIcon.setVisibility(View.VISIBLE);
                voiceIcon.setImageBitmap(ViewUtils.tintBitmap(
                        BitmapFactory.decodeResource(activity
                                        .getResources(),
                                R.drawable.skin_tab_accout),
                        AppConfig.themeColor));
            } else {
                voiceIcon.setVisibility(View.GONE);
            }

            if (voiceCount > 1) {
                voiceView.setVisibility(View.VISIBLE);
                voiceView.setText(voiceCount + "");
                voiceView.setTextColor(AppConfig.themeTextColor);
            } else {
                voiceView.setVisibility(View.GONE);
            }

        }

        // isSyn 0 marks the note unsynced. The text uses the theme color at alpha 230 of 255,
        // and both background colors use it at 127 of 255, about half.
        if (bean.isSyn == 0) {
            unSyncView.setVisibility(View.VISIBLE);
            unSyncView.setTextColor(ViewUtils.withAlpha(230, AppConfig.themeColor));

            ViewUtils.setStateBackground(unSyncView, 1,
                    ViewUtils.withAlpha(127, AppConfig.themeColor),
                    ViewUtils.withAlpha(127, AppConfig.themeColor), -1, -1,
                    ViewUtils.dip2px(activity, 3.0f));
        } else {
            unSyncView.setVisibility(View.GONE);
        }
    }

}
