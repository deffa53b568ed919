/*
 * Recreates LifeTimeMainBgBean instances from a Parcel by leaving all field reads to the bean's
 * Parcel constructor, and allocates typed arrays.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

class LifeTimeMainBgBeanCreator implements Parcelable.Creator<LifeTimeMainBgBean> {
    @Override
    public LifeTimeMainBgBean createFromParcel(Parcel source) {
        return new LifeTimeMainBgBean(source);
    }

    @Override
    public LifeTimeMainBgBean[] newArray(int size) {
        return new LifeTimeMainBgBean[size];
    }
}
