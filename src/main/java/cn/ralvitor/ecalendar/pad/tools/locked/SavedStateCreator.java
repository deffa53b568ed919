/*
 * Rebuilds LockPatternView.SavedState from a Parcel by calling its Parcel constructor, and gives
 * Android typed arrays of the requested size.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {

	@Override
	public LockPatternView.SavedState createFromParcel(Parcel in) {
		return new LockPatternView.SavedState(in);
	}

	@Override
	public LockPatternView.SavedState[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
