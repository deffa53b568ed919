/*
 * Dismiss listener for the exit dialog. Whenever that dialog closes, by any route, it reaches the
 * activity through the owning MainExitCallback and calls onExitDialogDismissed.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener{
            final MainExitCallback owner;

            DialogDismissListener(MainExitCallback owner) {
                this.owner = owner;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                owner.activity.onExitDialogDismissed();
            }
        }
