/*
 * Posted by FirstLaunchLifeListener after an ad is bound. It shows the first-launch dialog only
 * while the activity is not finishing, so no dialog opens on a closing window.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

class DialogShowTask implements Runnable {
        final FirstLaunchLifeListener owner;

        DialogShowTask(FirstLaunchLifeListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if(!owner.activity.isFinishing()){
                owner.activity.firstLaunchDialog.show();
            }
        }
    }
