/*
 * Binds note-like records into one row: the title and body text, creation time, category, first
 * picture with a count badge, voice indicators, an unsynced label, a pinned icon and the
 * background. lineType decides the rules. Types 1 and 8 are record beans whose pictures and voice
 * counts come from the bean's helpers. Type 10 is an article whose parts are parsed from the data
 * string. Other types show only the title. Notebook mode changes the layout, the wording of the
 * picture count, and the background, and removes the bottom line.
 */
package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

public class RecordNoteItem extends RecordItemBase {
    /**
     * Only read within one getView call and recomputed from lineType each time.
     */
    private boolean showImageArea = false;
    private String lunarDateText = "";
    private boolean noteBookMode;

    public RecordNoteItem(boolean isNoteBook) {
        noteBookMode = isNoteBook;
    }

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        // Shows the row with the checkbox hidden and unselected.
        return getView(activity, dataBean, adapter, convertView, showSplit, position, false, false);
    }

    /**
     * Builds a month-day text followed by hour and minute. When isLunar is 1, the given month and
     * day are formatted as they are with flag 1. Any other value converts the date with
     * calGongliToNongli first and formats the converted month and day with flag 0. The result is
     * also kept in lunarDateText.
     */
    private String formatDate(int year, int month, int day, int hour, int minuteText, int isLunar) {
        if (isLunar == 1) {
            lunarDateText = ViewUtils.formatMonthDay(month, day, 1) + " " + ViewUtils.formatTime(hour, minuteText);
        } else {
            CnNongLiManager manager = new CnNongLiManager();
            long[] nongliDay = manager.calGongliToNongli(year, month, day);
            lunarDateText = ViewUtils.formatMonthDay((int) nongliDay[1], (int) nongliDay[2], 0) + " " + ViewUtils.formatTime(hour, minuteText);
        }
        return lunarDateText;
    }

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position, boolean showCheckBox, boolean isSelected) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied; the holder collects every child this binder touches.
            convertView = activity.getLayoutInflater().inflate(noteBookMode ? R.layout.item_note_book_view : R.layout.view_item_record_note, null);
            holder.viewGroup = (ViewGroup) convertView.findViewById(R.id.viewGroup);
            holder.cellView = convertView.findViewById(R.id.cell_view);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bottomLineView = (ImageView) convertView.findViewById(R.id.iv_bottom_line);

            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);

            holder.picView = (ETNetworkImageView) convertView.findViewById(R.id.iv_pic);
            holder.picNumText = (TextView) convertView.findViewById(R.id.tv_pic_num);
            holder.imageNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_imageNum);
            holder.imageAreaLayout = (FrameLayout) convertView.findViewById(R.id.fl_iv_area);

            holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.categoryText = (TextView) convertView.findViewById(R.id.text_category);
            holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.voiceText = (TextView) convertView.findViewById(R.id.tv_voice);
            holder.unSyncText = (TextView) convertView.findViewById(R.id.tv_unSync);
            holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.deleteMarkView);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_zhiding);

            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps the previous row's checkbox state.
        holder.deleteCheckBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.deleteCheckBox.setChecked(isSelected);


        String contentStr = "";
        String bitmapUrl = "";
        int picCount = 0;
        // For an article, contentStr is the data of the first "txt" part and bitmapUrl the data of
        // the first "img" part whose data is not blank. picCount counts every "img" part. Example:
        // parts img with blank data, img "a", txt "x" give picCount 2, bitmapUrl "a", contentStr
        // "x".
        if (dataBean.lineType == 10) {
            ECalendarTableArticleBean eCalendarTableArticleBean = new ECalendarTableArticleBean();
            // parseData runs on every bind of an article row, and articles is iterated directly,
            // so after parsing it must not be null.
            eCalendarTableArticleBean.parseData(dataBean.data);
            for (ArticleBean articleBean : eCalendarTableArticleBean.articles) {
                if (TextUtils.equals("txt", articleBean.type)) {
                    contentStr = articleBean.data;
                    break;
                }
            }
            for (ArticleBean articleBean : eCalendarTableArticleBean.articles) {
                if (TextUtils.equals("img", articleBean.type)) {
                    if (StringUtils.isBlank(bitmapUrl)) {
                        bitmapUrl = articleBean.data;
                    }
                    picCount += 1;
                }
            }
        }

        /* 文本内容字段*/
        if (dataBean.lineType == 1) {
            // extraText, title and note are trimmed here, so none may be null for this type. The
            // body line appears only when both extraText and title have text; then the title shows
            // title in one line over a two-line body of note. Otherwise the title shows note in up
            // to two lines. Example: extraText "x" and title "" hide the body and put note in the
            // title.
            if (TextUtils.isEmpty(dataBean.extraText.trim())) {
                holder.contentText.setVisibility(View.GONE);
                holder.titleText.setMaxLines(2);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(dataBean.title.trim())) { /*无自定义标题*/
                    holder.contentText.setVisibility(View.GONE);
                    holder.titleText.setMaxLines(2);
                } else { /*有自定义标题*/
                    holder.titleText.setMaxLines(1);
                    holder.contentText.setMaxLines(2);
                }
            }
            holder.contentText.setText(dataBean.note.trim());
            // The title text is chosen from the body visibility just set above, so this line must
            // stay after that branch.
            holder.titleText.setText(holder.contentText.getVisibility() == View.VISIBLE ? dataBean.title.trim() : dataBean.note.trim());
        } else if (dataBean.lineType == 8) {
            // With no extraContent, the title shows note if note has text and title otherwise.
            // With extraContent, the title appears in one line over a two-line body of note.
            if (TextUtils.isEmpty(dataBean.extraContent.trim())) {
                if (TextUtils.isEmpty(dataBean.note.trim())) { /*无正文*/
                    holder.titleText.setText(dataBean.title.trim());
                } else {
                    holder.titleText.setText(dataBean.note.trim());
                }
                holder.titleText.setMaxLines(2);
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.titleText.setText(dataBean.title.trim());
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(dataBean.note.trim());
                holder.titleText.setMaxLines(1);
                holder.contentText.setMaxLines(2);
            }
        } else if (dataBean.lineType == 10) {
            // A blank title falls back to a string resource, and the body shows the first text
            // part or is hidden when there is none.
            holder.titleText.setText(StringUtils.isBlank(dataBean.title) ? activity.getString(R.string.article_empty_title) : dataBean.title);
            holder.titleText.setMaxLines(2);
            if (!StringUtils.isBlank(contentStr)) {
                holder.contentText.setText(contentStr);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        } else {

            // Any other line type shows only the trimmed title, in up to two lines.
            holder.titleText.setText(dataBean.title.trim());
            holder.titleText.setMaxLines(2);
            holder.contentText.setVisibility(View.GONE);
        }

        /*创建时间字段*/
        if (TextUtils.isEmpty(dataBean.createTimeStr)) {
            // A null or empty createTimeStr hides the creation time.
            holder.createTimeText.setVisibility(View.GONE);
        } else {
            holder.createTimeText.setVisibility(View.VISIBLE);
            holder.createTimeText.setText(dataBean.createTimeStr);
        }

        /*设置分类信息*/
        holder.categoryText.setVisibility(View.VISIBLE);
        // catId -1 shows a fixed default label; any other id is looked up through
        // NoteTextFormatter and wrapped in # signs.
        if (dataBean.catId == -1) {
            holder.categoryText.setText("#默认分类#");
        } else {
            holder.categoryText.setText("#" + NoteTextFormatter.getGroupName(activity, dataBean.catId) + "#");
        }

        /*判断图片显示*/
        showImageArea = (dataBean.lineType == 8) || (dataBean.lineType == 1);
        // This only sets a starting visibility; the branches below may hide the area again when no
        // picture is found.
        holder.imageAreaLayout.setVisibility(showImageArea ? View.VISIBLE : View.GONE);
        if ((dataBean.lineType == 8) || (dataBean.lineType == 1)) {
            // Rows of line type 1 or 8 must be EcalendarTableDataRecordBean instances, or this
            // cast throws ClassCastException.
            EcalendarTableDataRecordBean dataRecordBean = (EcalendarTableDataRecordBean) dataBean;
            if (showImageArea) {
                if (dataRecordBean.recordBean != null) { /*显示图片*/
                    int pic_count = dataRecordBean.getPictureCount();
                    // A single picture shows no count. Two or more show the count, as a formatted
                    // string resource in notebook mode and as the bare number otherwise; for
                    // example, 3 pictures outside notebook mode show "3".
                    if (pic_count > 1) {
                        holder.imageNumLayout.setVisibility(View.VISIBLE);
                        if (noteBookMode) {
                            holder.picNumText.setText(activity.getString(R.string.article_pic_count_title, String.valueOf(pic_count)));
                        } else {
                            holder.picNumText.setText(String.valueOf(pic_count));
                        }
                    } else {
                        holder.imageNumLayout.setVisibility(View.GONE);
                    }
                    // The area is hidden when the first picture path is null or empty, whatever
                    // the count.
                    String picImage = dataRecordBean.getFirstPicturePath();
                    if (TextUtils.isEmpty(picImage)) {
                        holder.imageAreaLayout.setVisibility(View.GONE);
                    } else {
                        holder.imageAreaLayout.setVisibility(View.VISIBLE);
                        holder.picView.loadImage(picImage, -1);
                    }
                } else { /*无图片*/
                    holder.imageAreaLayout.setVisibility(View.GONE);
                }
            }

            /*设置语音图标*/
            int vs_count = dataRecordBean.getVoiceCount();
            if (vs_count > 0) {
                holder.voiceIcon.setVisibility(View.VISIBLE);
                // The icon resource is decoded and tinted with color_999999 on every bind of a row
                // that has voice.
                Bitmap emptyHeart = BitmapFactory.decodeResource(activity.getResources(), R.drawable.skin_tab_accout);
                holder.voiceIcon.setImageBitmap(ViewUtils.tintBitmap(emptyHeart, ContextCompat.getColor(activity, R.color.color_999999)));
            } else {
                holder.voiceIcon.setVisibility(View.GONE);
            }

            /*设置语音条数*/
            if (vs_count > 1) {
                // The count text appears only for two or more voices; one voice shows just the
                // icon.
                holder.voiceText.setVisibility(View.VISIBLE);
                holder.voiceText.setText("" + vs_count);
                holder.voiceText.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            } else {
                holder.voiceText.setVisibility(View.GONE);
            }

        } else if (10 == dataBean.lineType) {
            // Article rows never show voice views; their picture count and first image come from
            // the parsed parts above.
            holder.voiceIcon.setVisibility(View.GONE);
            holder.voiceText.setVisibility(View.GONE);
            if (picCount > 0) {
                // As for records, the count layout appears only for two or more pictures, but its
                // text is set whenever there is at least one.
                holder.imageNumLayout.setVisibility(picCount > 1 ? View.VISIBLE : View.GONE);
                if (noteBookMode) {
                    holder.picNumText.setText(activity.getString(R.string.article_pic_count_title, String.valueOf(picCount)));
                } else {
                    holder.picNumText.setText(String.valueOf(picCount));
                }
                if (StringUtils.isBlank(bitmapUrl)) {
                    holder.imageAreaLayout.setVisibility(View.GONE);
                } else {
                    holder.imageAreaLayout.setVisibility(View.VISIBLE);
                    holder.picView.loadImage(bitmapUrl, -1);
                }
            } else {
                holder.imageNumLayout.setVisibility(View.GONE);
                holder.imageAreaLayout.setVisibility(View.GONE);
            }
        }

        /*显示未同步状态*/
        if (0 == dataBean.isSyn) {
            // isSyn 0 marks a row as unsynced; saveTodo in RecordTodoItem sets it to 0 after an
            // edit. The text uses the theme color at alpha 230 and the round background the theme
            // color at alpha 127.
            holder.unSyncText.setVisibility(View.VISIBLE);
            holder.unSyncText.setTextColor(ViewUtils.withAlpha(230, AppConfig.themeColor));
            ViewUtils.setRoundBackground(holder.unSyncText, 1, ViewUtils.withAlpha(127, AppConfig.themeColor), ViewUtils.withAlpha(127, AppConfig.themeColor), -1, -1, ViewUtils.dip2px(activity, 3.0f));
        } else {
            holder.unSyncText.setVisibility(View.GONE);
        }

        /*显示时间信息*/
        int dataType = dataBean.displayFlag;
        // displayFlag picks the date source and the background. 0 uses the next* fields and
        // bgType, 1 uses the record's own date with the fixed selector, and 2 uses the own date
        // with bgType. Other values leave the background as an earlier bind of the view set it.
        switch (dataType) {
            default:
                break;
            case 0:
                lunarDateText = formatDate(dataBean.nextYear, dataBean.nextMonth, dataBean.nextDate, dataBean.nextHour, dataBean.nextMinute, dataBean.isNormal);
                // bgType is a setItemBackground type code: viewGroup gets the padding and cellView
                // gets the background.
                setItemBackground(holder.viewGroup, holder.cellView, dataBean.bgType);
                break;
            case 1:
                lunarDateText = formatDate(dataBean.year, dataBean.month, dataBean.date, dataBean.hour, dataBean.minute, dataBean.isNormal);
                holder.cellView.setBackgroundResource(R.drawable.selector_list_bg2);
                break;
            case 2:
                lunarDateText = formatDate(dataBean.year, dataBean.month, dataBean.date, dataBean.hour, dataBean.minute, dataBean.isNormal);
                setItemBackground(holder.viewGroup, holder.cellView, dataBean.bgType);
                break;
        }
        /*显示底部间隔线*/
        holder.bottomLineView.setVisibility(dataBean.showDivider ? View.VISIBLE : View.INVISIBLE);

        // This runs after the displayFlag switch and the divider line, so notebook rows always end
        // with this background and no bottom line. INVISIBLE above keeps the line's space, while
        // GONE here removes it.
        if (noteBookMode) {
            holder.cellView.setBackgroundResource(R.drawable.selector_note_book_item);
            holder.bottomLineView.setVisibility(View.GONE);
        }

        /*显示置顶图标*/
        if (dataBean.star == 1) {
            // star 1 shows the pinned icon, and any other value hides it.
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
