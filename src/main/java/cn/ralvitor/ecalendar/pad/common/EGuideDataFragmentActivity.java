package cn.ralvitor.ecalendar.pad.common;

import android.os.Bundle;

public class EGuideDataFragmentActivity extends EFragmentActivity {


    public boolean preloadData = false;

    public void readPreloadFlag() {
        preloadData = getIntent().getBooleanExtra("preloadData", false);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The flag is read after the base setup, from the launching intent.
        readPreloadFlag();
    }

    @Override
    protected void onDestroy() {
        // release the data that was preloaded for this page
        if (preloadData) {
            // The shared cache is cleared only when this page was opened with preloaded data.
            SharedState.cachedData = null;
        }
        super.onDestroy();
    }



}
