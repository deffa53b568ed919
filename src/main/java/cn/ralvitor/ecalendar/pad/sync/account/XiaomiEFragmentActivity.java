package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;
import android.view.LayoutInflater;

import cn.ralvitor.ecalendar.pad.common.MyGestureView;

/**
 * Base of the screen the Xiaomi SDK opens for its authorization (it must extend the SDK's
 * activity type, not EFragmentActivity): like EFragmentActivity, the layout sits in a gesture
 * view, and a swipe that closes that view closes the screen.
 */
public class XiaomiEFragmentActivity extends Activity {
    MyGestureView gestureView;
    MyGestureView.GestureListener gestureListener = null;

    @Override
    public void setContentView(int resID) {
        gestureView = new MyGestureView(this);
        super.setContentView(gestureView);
        gestureView.setMyGestureViewChanged(new GestureCloseListener(this));
        LayoutInflater.from(this).inflate(resID, gestureView, true);
        // Taps on the page itself are taken here, so they never reach the gesture layer.
        gestureView.getChildAt(1).setOnClickListener(new NoOpClickListener(this));
    }

    public void closeActivity() {
        finish();
    }
}
