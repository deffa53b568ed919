/*
 * Fills a horoscope share layout from a card bean. The constructor inflates the layout into this
 * view, loads the star-sign key array and a twelve-entry sign image table, then binds the view
 * fields. setBindData stores the card and hands its data to setViewData. setViewData finds the
 * sign's index and uses it for the sign image, the zodiac picture and the date range, then writes
 * today's Gregorian and lunar date line and the horoscope values. A missing bean or missing
 * horoscope info hides the view instead.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardStarBean;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class CalendarAstroShareView extends LinearLayout {
    ImageView mCalendarAstroImg;
    TextView mCalendarAstroDate;
    TextView mCalendarAstroMatchContentTxt;
    TextView mCalendarAstroEmptyTxt;
    TextView mCalendarAstroColorTxt;
    TextView mCalendarAstroNumTxt;
    TextView mTvDate;
    RoundedImageView mCalendarAstroTypeImg;
    TextView mCalendarAstroLoveHintTxt;
    RatingBar mCalendarAstroYsBar;
    TextView mCalendarAstroMatchTitleTxt;
    TextView mCalendarAstroYsTitleTxt;
    TextView mCalendarAstroColorTitleTxt;
    TextView mCalendarAstroNumTitleTxt;
    ImageView mCalendarAstroChangeImg;
    private CalendarCardBean cardData;
    private Context context;
    /**
     * Loaded from R.array.astro_key; index i must name the sign drawn by astroImageResIds[i],
     * since both are read with the same index.
     */
    private String[] astroKeys;
    private int[] astroImageResIds;

    public CalendarAstroShareView(Context context) {
        this(context, null);
    }

    public CalendarAstroShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarAstroShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_astro_share, this, true);
        astroKeys = this.context.getResources().getStringArray(R.array.astro_key);
        astroImageResIds = new int[]{R.drawable.arie, R.drawable.taurus, R.drawable.gemini,
                R.drawable.cancer, R.drawable.leo, R.drawable.virgo, R.drawable.libra, R.drawable.scoprio,
                R.drawable.sagittarius, R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces};
        ButterKnife.bind(this, view);
    }

    private void setViewData(CalendarCardStarBean bean) {
        if (bean == null || bean.getHoroscope_info() == null) {
            this.setVisibility(GONE);
            return;
        }
        // pos starts at 0, so a sign that matches no key shows the first entry's image, zodiac
        // picture and date range.
        int pos = 0;
        String key = bean.getHoroscope_info().getStar_sign();
        for (int i = 0; i < astroKeys.length; i++) {
            // Each key is lowercased before the comparison, while the incoming sign is compared as
            // given.
            if (StringUtils.isEqual(key, astroKeys[i].toLowerCase())) {
                pos = i;
                break;
            }
        }
        // Guards the type-image lookup in case the key array is longer than the twelve images.
        if (pos < astroImageResIds.length) {
            mCalendarAstroTypeImg.setImageResource(astroImageResIds[pos]);
        }
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; a January reading of 0 becomes 1.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(y)
                .append(context.getString(R.string.str_year))
                .append(m)
                .append(context.getString(R.string.str_month))
                .append(d)
                .append(context.getString(R.string.str_day));
        String week = NoteTextFormatter.getWeekdayName(y, m, d, true);
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        // Element 3 of the result feeds the cyclical year name. Element 6 equal to 1 adds the
        // R.string.run prefix. Elements 1 and 2, together with element 6, go to the lunar date
        // formatter.
        long[] timeValue = cnNongLiManager.calGongliToNongli(y, m, d);
        String cyclical = cnNongLiManager.cyclicalm((int) timeValue[3]) + "年";
        dateBuilder.append(" ").append(week).append(" ").append(cyclical).append(" ");
        if (timeValue[6] == 1) {
            dateBuilder.append(context.getString(R.string.run));
        }
        dateBuilder.append(NoteTextFormatter.formatLunarOrGregorianDate(0, (int) timeValue[1], (int) timeValue[2],
                false, true, (int) timeValue[6]));
        mTvDate.setText(dateBuilder.toString());
        mCalendarAstroImg.setImageResource(AlmanacUtils.zodiacImages[pos]);
        // Progress is twice the total index, so an index of 3 sets progress 6.
        mCalendarAstroYsBar.setProgress(bean.getHoroscope_info().getIndex_total() * 2);
        mCalendarAstroMatchContentTxt.setText(bean.getHoroscope_info().getMatch_star_sign_name());
        mCalendarAstroColorTxt.setText(bean.getHoroscope_info().getLuck_color());
        mCalendarAstroNumTxt.setText(bean.getHoroscope_info().getLuck_num());
        mCalendarAstroLoveHintTxt.setText(bean.getHoroscope_info().getIndex_desc());
        mCalendarAstroDate.setText(ViewUtils.getAstroDateRange(pos));
    }

    /**
     * Returns an empty string until a card has been bound.
     */
    public String getCardModuleName() {
        return cardData != null ? cardData.module_name : "";
    }

    /**
     * The bean must be non-null and its data a CalendarCardStarBean, or this throws. A null data
     * value passes the cast and hides the view.
     */
    public void setBindData(CalendarCardBean unitedCardBean) {
        this.cardData = unitedCardBean;
        setViewData((CalendarCardStarBean) unitedCardBean.data);
    }
}
