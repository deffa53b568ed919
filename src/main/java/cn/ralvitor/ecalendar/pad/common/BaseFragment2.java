/*
 * Abstract support-library Fragment base whose onDestroy only defers to the superclass.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.support.v4.app.Fragment;

public abstract class BaseFragment2 extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
