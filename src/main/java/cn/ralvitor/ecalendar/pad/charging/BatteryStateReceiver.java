/*
 * Keeps a ChargingLockPanel's charge state and views in step with power-connected,
 * power-disconnected and battery-changed broadcasts by writing the panel's fields directly.
 * Connecting starts a charge session and records its start time and level. Disconnecting ends the
 * session, stops the pulse and removes queued handler messages of what 2. A level change stores
 * the new level and fills in a session start level that is still missing. After each change the
 * panel's charge, level and animation views are refreshed.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BatteryStateReceiver extends BroadcastReceiver {
    final ChargingLockPanel owner;

    BatteryStateReceiver(ChargingLockPanel view) {
        this.owner = view;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Broadcasts received while not showing are dropped, not queued.
        if (!owner.isShowing) {
            return;
        }
        // A null intent or a null action is ignored.
        if (i == null) {
            return;
        }
        String action = i.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                // 正在充电
                owner.isCharging = true;
                // nanoTime gives a start mark for measuring elapsed time that is not affected by
                // changes to the wall clock.
                owner.chargeStartNanos = System.nanoTime();
                owner.chargeStartLevel = owner.batteryLevel;
                owner.chargeIcon.setVisibility(View.VISIBLE);
                // The battery pulses only when no pulse is flagged as running.
                if (!owner.animationRunning) {
                    owner.batteryAnim.startAnimation(owner.pulseAnimation);
                }
                owner.updateChargeViews();
                owner.updateLevelViews();
                owner.updateAnimation();
                break;

            case Intent.ACTION_POWER_DISCONNECTED:
                // 未充电
                owner.isCharging = false;
                owner.animationRunning = false;
                // -1 marks that no charge session is active. A charging session that starts with
                // chargeStartLevel -1 adopts the next level seen.
                owner.chargeStartNanos = -1L;
                owner.chargeStartLevel = -1;
                owner.chargeIcon.setVisibility(View.INVISIBLE);
                if (owner.handler.hasMessages(2)) {
                    owner.handler.removeMessages(2);
                }
                // Stops the pulse started on connect or on a level change.
                owner.batteryAnim.clearAnimation();
                owner.updateChargeViews();
                owner.hintView.setVisibility(View.GONE);
                break;

            case Intent.ACTION_BATTERY_CHANGED:
                // 电量变化
                int newLevel = owner.getBatteryLevel(i);
                // A broadcast that repeats the stored level updates nothing, e.g. 57 followed by
                // another 57.
                if (newLevel != owner.batteryLevel) {
                    owner.batteryLevel = newLevel;
                    if (owner.isCharging && owner.chargeStartLevel == -1) {
                        owner.chargeStartLevel = owner.batteryLevel;
                    }
                    // Any level below 100 clears animationRunning, so the pulse can resume. This
                    // branch never sets it to true.
                    if (owner.batteryLevel != 100) {
                        owner.animationRunning = false;
                    }
                    // Shows the plain level with a percent sign, e.g. 57 becomes "57%".
                    owner.levelText.setText(owner.batteryLevel + "%");
                    if (owner.isCharging && !owner.animationRunning) {
                        owner.batteryAnim.startAnimation(owner.pulseAnimation);
                    }
                    owner.updateChargeViews();
                    owner.updateLevelViews();
                    owner.updateAnimation();
                }
                break;

            default:
                break;
        }
    }
}
