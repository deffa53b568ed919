/*
 * Carries one calendar day between Android components as a Parcelable. writeToParcel writes the
 * solar numbers and then the four texts, and the protected constructor reads them back in that
 * same order.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One date of a picture's cycle: the day (time is its millis), weekday and lunar and ganzhi texts. */
public class DateBean implements Parcelable {
    /**
     * Android looks this static field up by name to rebuild a DateBean from a Parcel.
     */
    public static final Parcelable.Creator<DateBean> CREATOR = new DateBeanCreator();

    public long time;
    public int year;
    public int month;
    public int day;
    public int dayOfWeek;
    public String lunarYear = "";
    public String lunarMonth = "";
    public String lunarDay = "";
    public String ganzhiYear = "";

    public DateBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field; swapping two int reads would silently mix
     * year, month and day.
     */
    protected DateBean(Parcel in) {
        time = in.readLong();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        dayOfWeek = in.readInt();
        lunarYear = in.readString();
        lunarMonth = in.readString();
        lunarDay = in.readString();
        ganzhiYear = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(time);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(day);
        out.writeInt(dayOfWeek);
        out.writeString(lunarYear);
        out.writeString(lunarMonth);
        out.writeString(lunarDay);
        out.writeString(ganzhiYear);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
