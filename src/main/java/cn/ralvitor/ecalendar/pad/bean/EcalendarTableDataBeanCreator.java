/*
 * Recreates EcalendarTableDataBean instances from a Parcel by leaving all field reads to the
 * bean's Parcel constructor, and allocates typed arrays.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

class EcalendarTableDataBeanCreator implements Parcelable.Creator<EcalendarTableDataBean> {
    @Override
    public EcalendarTableDataBean createFromParcel(Parcel source) {
        return new EcalendarTableDataBean(source);
    }

    @Override
    public EcalendarTableDataBean[] newArray(int size) {
        return new EcalendarTableDataBean[size];
    }
}
