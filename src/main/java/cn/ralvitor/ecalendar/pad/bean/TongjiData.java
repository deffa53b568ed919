package cn.ralvitor.ecalendar.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What a statistics event reports: event name, content id, content type, position, label and extra args. */
public class TongjiData implements Parcelable {
    public static final Parcelable.Creator<TongjiData> CREATOR = new TongjiDataCreator();

    public String event = "";
    public int id;
    public int type;
    public int position;
    public String label = "";
    public String extra = "";

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(event);
        out.writeInt(id);
        out.writeInt(type);
        out.writeInt(position);
        out.writeString(label);
        out.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
