/*
 * Rebuilds TongjiData from a Parcel by reading three strings and three ints in a fixed order.
 * Whatever writes the parcel must use the same order and types, or the fields get shifted values.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

class TongjiDataCreator implements Parcelable.Creator<TongjiData> {
    @Override
    public TongjiData createFromParcel(Parcel source) {
        TongjiData obj = new TongjiData();
        obj.event = source.readString();
        obj.id = source.readInt();
        obj.type = source.readInt();
        obj.position = source.readInt();
        obj.label = source.readString();
        obj.extra = source.readString();
        return obj;
    }

    @Override
    public TongjiData[] newArray(int size) {
        return new TongjiData[size];
    }
}
