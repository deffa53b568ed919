/*
 * Once the application manager reports completion, posts a RefreshEvent on the default EventBus.
 * It then requests whichever of the home and record ads is not yet flagged as loaded, and returns
 * the calendar fragment to screen 0.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import de.greenrobot.event.EventBus;

class AppEventTask implements ApplicationManager.SimpleCallback{
        final MainActivity activity;

        AppEventTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete() {
            EventBus.getDefault().post(new RefreshEvent());
            // These flags are set only by the handler's 5000 and 5001 cases, when a non-empty
            // result arrives.
            if(!activity.homeAdLoaded){
                activity.loadHomeAd();
            }
            if(!activity.recordAdLoaded){
                activity.loadRecordAd();
            }
            if(activity.calendarFragment != null){
                activity.calendarFragment.switchScreen(0);
            }
        }
    }
