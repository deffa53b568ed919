/*
 * Shows sunrise, sunset, day length, moonrise and moonset for a weather card, plus a header with
 * today's Gregorian date, weekday and lunar date, in a layout inflated into the view itself. The
 * constructor inflates the layout and runs ButterKnife.bind, which fills the package-visible view
 * fields through CalendarSunMoonShareView_ViewBinding. bindCardData must come after that; it hands
 * the card's sun bean to bindSunData and its moon bean to bindMoonData. The card is kept in
 * cardBean so getCardModuleName can report it later.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarSunView;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class CalendarSunMoonShareView extends LinearLayout {
  private Context context;
  private CalendarCardBean cardBean;

  public CalendarSunMoonShareView(Context context) {
    this(context, null);
  }

  public CalendarSunMoonShareView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarSunMoonShareView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.layout_calendar_sun_moon_card_share, this, true);
    ButterKnife.bind(this, view);
  }

  /**
   * The generated binding class in the same package assigns these view fields, so they must stay
   * non-private; they are null until the constructor's bind call has run.
   */
  TextView mSunriseTimeTxt;
  TextView mSunsetTimeTxt;
  TextView mDayDurationTxt;
  TextView mMoonRiseTimeTxt;
  TextView mMoonSetTimeTxt;
  TextView mMoonTypeTxt;
  CalendarSunView mSunriseView;
  CalendarMoonView mMoonView;
  TextView mMoonRiseDayTxt;
  TextView mMoonSetDayTxt;
  TextView mTvDate;

  public void bindCardData(CalendarCardBean calendarCardBean){
    // A null card returns before cardBean is touched, so getCardModuleName keeps reporting the
    // previously bound card. A non-weather card is still stored but changes no views, and nothing
    // is bound while there is no current city.
    if (calendarCardBean == null) return;
    cardBean = calendarCardBean;
    Object object = calendarCardBean.data;
    if (object instanceof CalendarCardWeatherBean) {
      CalendarCardWeatherBean weatherCard = (CalendarCardWeatherBean) object;
      if (ApplicationManager.getInstance().getCurrentCity() != null) {
        bindSunData(weatherCard.weatherBean);
        bindMoonData(weatherCard.weatherMoonBean);
      }
    }
  }
  /**
   * Returns an empty string until a non-null card has been bound.
   */
  public String getCardModuleName() {
    if (null != cardBean) {
      return cardBean.module_name;
    }
    return "";
  }

  private void bindSunData(WeatherDayBean sunniseBean) {
    if (null != sunniseBean) {
      mSunriseTimeTxt.setText(sunniseBean.sunrise);
      mSunsetTimeTxt.setText(sunniseBean.sunset);
      try {
        // Times are read as hour:minute and converted to minutes from midnight. For example,
        // sunrise 06:12 gives 372 and sunset 18:45 gives 1125, a duration of 753 minutes shown as
        // 12 hours 33 minutes.
        String[] risestimes = sunniseBean.sunrise.split(":");
        int riseMinutes = Integer.parseInt(risestimes[0]) * 60 + Integer.parseInt(risestimes[1]);
        String[] setstimes = sunniseBean.sunset.split(":");
        int setMinutes = Integer.parseInt(setstimes[0]) * 60 + Integer.parseInt(setstimes[1]);

        int duration = setMinutes - riseMinutes;
        // A duration of zero or less leaves the day-length text as it was.
        if (duration > 0) {
          int hour = duration / 60;
          int minute = duration - hour * 60;
          mDayDurationTxt.setText(context.getString(R.string.calendar_day_duration_title, String.valueOf(hour), String.valueOf(minute)));
        }
        mSunriseView.setTimeRange(sunniseBean.sunrise, sunniseBean.sunset);
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
    }
  }

  private void bindMoonData(WeatherMoonBean moonBean) {
    if (null != moonBean) {
      mMoonRiseTimeTxt.setText(moonBean.rise_time);
      mMoonSetTimeTxt.setText(moonBean.fall_time);
      mMoonTypeTxt.setText(moonBean.name);
      mMoonView.setTimes(moonBean.rise_time, moonBean.rise_time_flag, moonBean.fall_time, moonBean.fall_time_flag);

      // Flag 0 hides the day label, -1 shows the yesterday string, and any other value shows the
      // tomorrow string; moonset follows the same rule below.
      if (moonBean.rise_time_flag != 0) {
        mMoonRiseDayTxt.setVisibility(VISIBLE);
        if (moonBean.rise_time_flag == -1) {
          mMoonRiseDayTxt.setText(R.string.calendar_moon_yesterday);
        } else {
          mMoonRiseDayTxt.setText(R.string.calendar_moon_tomorrow);
        }
      } else {
        mMoonRiseDayTxt.setVisibility(GONE);
      }

      if (moonBean.fall_time_flag != 0) {
        mMoonSetDayTxt.setVisibility(VISIBLE);
        if (moonBean.fall_time_flag == -1) {
          mMoonSetDayTxt.setText(R.string.calendar_moon_yesterday);
        } else {
          mMoonSetDayTxt.setText(R.string.calendar_moon_tomorrow);
        }
      } else {
        mMoonSetDayTxt.setVisibility(GONE);
      }
    }

    // The header is rebuilt from a fresh Calendar read on every call, even when the moon bean is
    // null. It holds year, month and day with their unit strings, then the weekday, the cyclical
    // name of element 3 of the lunar conversion plus 年, a leap marker when element 6 is 1, and the
    // lunar month and day from elements 1 and 2.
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
  }
}
