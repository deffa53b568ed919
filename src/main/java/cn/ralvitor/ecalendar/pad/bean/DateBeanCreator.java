/*
 * Rebuilds DateBean objects from a Parcel through the bean's Parcel constructor, and allocates
 * typed arrays for unmarshalling.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

class DateBeanCreator implements Parcelable.Creator<DateBean> {
    @Override
    public DateBean createFromParcel(Parcel source) {
        return new DateBean(source);
    }

    @Override
    public DateBean[] newArray(int size) {
        return new DateBean[size];
    }
}
