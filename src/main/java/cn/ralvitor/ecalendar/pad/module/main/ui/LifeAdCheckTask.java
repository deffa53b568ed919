/*
 * Runs six seconds after a life ad is bound. It slides the ad view out only if the view exists and
 * is still flagged as shown.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

class LifeAdCheckTask implements Runnable{
        final LifeAdListener owner;

        LifeAdCheckTask(LifeAdListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if(owner.activity.lifeAdView != null && owner.activity.lifeAdView.isShown){
                owner.activity.lifeAdView.slideOut();
            }
        }
    }
