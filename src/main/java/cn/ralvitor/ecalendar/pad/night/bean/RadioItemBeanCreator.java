/*
 * Parcelable.Creator for RadioItemBean that rebuilds an item through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package cn.ralvitor.ecalendar.pad.night.bean;

import android.os.Parcel;
import android.os.Parcelable;

class RadioItemBeanCreator implements Parcelable.Creator<RadioItemBean> {
    RadioItemBeanCreator() {
    }

    public RadioItemBean createFromParcel(Parcel in) {
        return new RadioItemBean(in);
    }

    public RadioItemBean[] newArray(int size) {
        return new RadioItemBean[size];
    }
}
