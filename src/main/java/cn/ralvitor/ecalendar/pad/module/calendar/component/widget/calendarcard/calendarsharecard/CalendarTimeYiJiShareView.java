/*
 * Shows a share card for the twelve double-hour periods of a day, each with its two-character
 * cyclical name and a 吉 or 凶 mark. It also shows the current period's details, its favourable and
 * unfavourable activities, and a dated header. The constructor inflates the layout and lets
 * ButterKnife fill the view fields; initViews then records the construction date and the twelve
 * period cells. setBindData stores the card and passes its data to bindAlmanacData, which redraws
 * the cells and header through bindTimeYiJi before filling the detail views from a
 * ShiChenAlmanacBean.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.ShiChenAlmanacBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.DateManager;
import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarTimeYiJiShareView extends LinearLayout {
  private Context context;
  private CnNongLiManager nongLiManager;
  /**
   * Holds the twelve period cells. The loop in bindTimeYiJi indexes 0 to 11, so this size and the
   * layout0 to layout11 ids must match.
   */
  private View[] layouts = new View[12];
  /**
   * The date at construction time, which bindTimeYiJi compares against the date it is asked to
   * draw.
   */
  private int year;
  private int month;
  private int day;
  private CalendarCardBean cardBean;

  public CalendarTimeYiJiShareView(Context context) {
    this(context, null);
  }

  public CalendarTimeYiJiShareView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarTimeYiJiShareView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.layout_calendar_time_yiji_share, this, true);
    ButterKnife.bind(this, view);
    initViews(view);
  }

  private void initViews(View view) {
    nongLiManager = new CnNongLiManager();

    Calendar c = Calendar.getInstance();
    year = c.get(Calendar.YEAR);
    month = c.get(Calendar.MONTH) + 1;
    day = c.get(Calendar.DAY_OF_MONTH);
    layouts[0] = view.findViewById(R.id.layout0);
    layouts[1] = view.findViewById(R.id.layout1);
    layouts[2] = view.findViewById(R.id.layout2);
    layouts[3] = view.findViewById(R.id.layout3);
    layouts[4] = view.findViewById(R.id.layout4);
    layouts[5] = view.findViewById(R.id.layout5);
    layouts[6] = view.findViewById(R.id.layout6);
    layouts[7] = view.findViewById(R.id.layout7);
    layouts[8] = view.findViewById(R.id.layout8);
    layouts[9] = view.findViewById(R.id.layout9);
    layouts[10] = view.findViewById(R.id.layout10);
    layouts[11] = view.findViewById(R.id.layout11);
  }

  ETAlmanacTextView mTvTimeNong;
  ImageView mIvJiXiong;
  TextView mTvTime;
  TextView mTvChong;
  TextView mTvZhushen;
  ImageView mImgYi;
  TextView mTxYi;
  ImageView mImgJi;
  TextView mTxJi;
  TextView mTvDate;
  LinearLayout mLlTimeJixiong;


  public String getCardModuleName() {
    if (null != cardBean) {
      return cardBean.module_name;
    }
    return "";
  }

  public void setBindData(CalendarCardBean calendarCardBean){
    cardBean = calendarCardBean;
    // The card must be non-null because its data is read directly; the data, not the card, decides
    // whether any view changes.
    bindAlmanacData(calendarCardBean.data);
  }

  public void bindAlmanacData(Object object) {
    // Anything other than a ShiChenAlmanacBean, including null, leaves the views unchanged.
    if (null == context || !(object instanceof ShiChenAlmanacBean)) {
      return;
    }
    ShiChenAlmanacBean almanacBean = (ShiChenAlmanacBean) object;
    // The cells are redrawn before the detail texts, using the construction-time date and the
    // period index that DateManager reports at this moment.
    bindTimeYiJi(DateManager.getShichenIndex(), year, month, day);
    mTvTimeNong.setText(almanacBean.ganZhi);
    if (almanacBean.jiXiongFlag == 1) {
      mIvJiXiong.setImageResource(R.drawable.ic_almanac_ji);
    } else {
      mIvJiXiong.setImageResource(R.drawable.ic_almanac_xiong);
    }
    mTvTimeNong.setText(almanacBean.ganZhi);
    mTvTime.setText(almanacBean.shiChenName);
    mTvChong.setText(almanacBean.chongSha);
    // The bean's jiXiong text must be non-null; each em dash in it becomes a vertical bar before
    // display.
    String zhishen = almanacBean.jiXiong;

    zhishen = zhishen.replaceAll("—", "|");
    mTvZhushen.setText(zhishen);

    mTxYi.setText(almanacBean.yi);
    mTxJi.setText(almanacBean.ji);
  }

  private void bindTimeYiJi(int nowIndex, int nowYear, int nowMonth, int nowDay) {
    // Fewer than twelve periods, or a null context, hides the whole row and skips the header.
    ArrayList<int[]> dayTimes = nongLiManager.calDayTimeCyclical(nowYear, nowMonth, nowDay);
    if (dayTimes.size() >= 12 && context != null) {
      mLlTimeJixiong.setVisibility(VISIBLE);
      for (int i = 0; i < 12; i++) {
        View layout=layouts[i];
        TextView tv_gan = (TextView) layout.findViewById(R.id.tv_gan);
        TextView tv_zhi = (TextView) layout.findViewById(R.id.tv_zhi);
        TextView tv_bottom = (TextView) layout.findViewById(R.id.tv_bottom);
        // Text sizes are reapplied in pixels from the dimension resource on every bind.
        tv_gan.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_24px));
        tv_zhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_24px));
        tv_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_24px));
        // A cell gets the theme colour only when the drawn date is the construction date and its
        // index equals nowIndex; every other cell gets the grey colour. The single call shown
        // passes those same date fields, so highlighting there depends on nowIndex alone.
        if (year == nowYear && month == nowMonth && day == nowDay) {
          if (nowIndex == i) {
            tv_gan.setTextColor(AppConfig.themeColor);
            tv_bottom.setTextColor(AppConfig.themeColor);
            tv_zhi.setTextColor(AppConfig.themeColor);
          } else {
            tv_gan.setTextColor(context.getResources().getColor(R.color.color_333333));
            tv_bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
            tv_zhi.setTextColor(context.getResources().getColor(R.color.color_333333));
          }
        } else {
          tv_gan.setTextColor(context.getResources().getColor(R.color.color_333333));
          tv_bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
          tv_zhi.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        int[] times = dayTimes.get(i);
        // The cyclical name for times[0] is split into its first and second characters; a name
        // shorter than two characters leaves both texts as they were.
        StringBuilder mShi = new StringBuilder(nongLiManager.cyclicalm(times[0]));
        if (mShi.length() > 1) {
          tv_gan.setText(String.valueOf(mShi.charAt(0)));
          tv_zhi.setText(String.valueOf(mShi.charAt(1)));
        }
        // times[1] equal to 1 gives 吉; any other value gives 凶.
        tv_bottom.setText(times[1] == 1 ? "吉" : "凶");
      }
      // The header uses a fresh Calendar read and local variables that shadow the fields, so it
      // shows the date at bind time, not the construction date. Its format is the same as the sun
      // and moon card's header.
      Calendar c = Calendar.getInstance();
      int mYear = c.get(Calendar.YEAR);
      int mMonth = c.get(Calendar.MONTH) + 1;
      int mDay = c.get(Calendar.DAY_OF_MONTH);
      // 设置星期
      StringBuilder sb = new StringBuilder();
      sb.append(mYear).append(context.getString(R.string.str_year)).append(mMonth)
          .append(context.getString(R.string.str_month)).append(mDay)
          .append(context.getString(R.string.str_day));
      String festival = NoteTextFormatter.getWeekdayName(mYear, mMonth, mDay, true);

      // 阳历
      int year, month, date;
      year = mYear;
      month = mMonth;
      date = mDay;
      CnNongLiManager manager = new CnNongLiManager();
      // 阴历
      long[] nongliData = manager.calGongliToNongli(year, month, date);
      int nongliYear = (int) nongliData[3];
      String mTv_ganzhi = manager.cyclicalm(nongliYear) + "年";

      sb.append(" ").append(festival).append(" ").append(mTv_ganzhi).append(" ");
      if (nongliData[6] == 1) {
        sb.append(context.getString(R.string.run));
      }
      sb.append(NoteTextFormatter.formatLunarOrGregorianDate(0, (int) nongliData[1],
          (int) nongliData[2], false, true, (int) nongliData[6]));
      mTvDate.setText(sb.toString());
    } else {
      mLlTimeJixiong.setVisibility(GONE);
    }

  }
}
