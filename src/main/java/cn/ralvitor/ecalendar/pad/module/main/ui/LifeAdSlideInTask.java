/*
 * Posted to the root view by LifeAdListener; slides the bound life ad view into sight.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

class LifeAdSlideInTask implements Runnable{
        final LifeAdListener owner;

        LifeAdSlideInTask(LifeAdListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.activity.lifeAdView.slideIn();
        }
    }
