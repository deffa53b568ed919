/*
 * Declares the calls a presenter makes to fill the birthday detail screen: cover, name and
 * relation, dates and day counts, detail and info texts, ads, notice, remark and sharing.
 */
package cn.ralvitor.ecalendar.pad.feature.birthday.view;

import cn.ralvitor.ecalendar.pad.bean.AdParser;

/** The birthday detail screen, as its presenter fills it. */
public interface BirthDayView {
    void setRecoveryMode(boolean isNormalMode);

    void showCoverDialog(String cover);

    void setCover(String cover);

    void showDefaultCover();

    void setName(String name);

    void setRelation(String relation, boolean canSet);

    void setAdList(AdParser adParser, boolean isAdConfigured);

    void setDetailText(String text);

    void setDayCount(int dayLeft, int dayType, boolean isGongli);

    void setBirthDayDate(String date, boolean isGongli);

    void setInfoText(String showTime, String week, String moonDay, String staticHoliday);

    void setBaziDetail(String baziDetail);

    void setLastDayLeft(int dayLeft);

    void setNotSetText(String notSet);

    void setNotice(String notice);

    void showRemark(String remark);

    /**
     * All the data the share dialog needs arrives in this one call, so showing it depends on no
     * earlier setter.
     */
    void showShareDialog(String shareUrl, String name, String ugcId, int alarmId);
}
