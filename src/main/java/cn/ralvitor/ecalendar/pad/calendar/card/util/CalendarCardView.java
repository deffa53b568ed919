/*
 * Declares the contract for a calendar card view: access to its container, data and date setters,
 * show, hide and loading state, scroll range and spacing, text size, colour and orientation
 * styling, Observer registration and lifecycle hooks for resume, window focus and destroy. It
 * holds only signatures, so behaviour and call order rest with implementing classes.
 */
package cn.ralvitor.ecalendar.pad.calendar.card.util;

import android.view.ViewGroup;

import java.util.Observer;

public interface CalendarCardView {
    public ViewGroup getContainer();

    public void refresh();

    public void setPosition(int pos);

    public void setDate(int yearInShow, int monthInShow, int dayInShow, boolean isSpecial);

    public void setItemVisible(int type, boolean visible);

    public void setTitle(String string);

    public void setMessage(String message, String actionUrl, boolean isActivity);

    /**
     * Registration takes a java.util.Observer, so notifications follow the Observable update
     * callback.
     */
    public void addObserver(Observer observer);

    public void setLoading(boolean loading);

    public boolean isShowing();

    public void show();

    public void dismiss();

    public void onDestroy();

    public void setRange(boolean on, int top, int bottom);

    public void setScrollable(boolean scrollable);

    public void setSpacing(int height);

    public void reset();

    public void setVisible(boolean visible);

    public void setExpanded(boolean visible);

    public void setTextSize(int fontSize);

    public void setColor(int color);

    public void setOrientation(int orientation);

    public void onResume();

    public void onWindowFocusChanged(boolean hasFocus);

    boolean isAnimating();
}
