/*
 * Exit listener for the exit app dialog. Confirming exit finishes the activity held by the owning
 * MainExitCallback; nothing else happens here.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog.ExitAppDialog;

class ExitConfirmListener implements ExitAppDialog.ExitListener{
            final MainExitCallback owner;

            ExitConfirmListener(MainExitCallback owner) {
                this.owner = owner;
            }

            @Override
            public void onExit() {
                owner.activity.finish();
            }
        }
