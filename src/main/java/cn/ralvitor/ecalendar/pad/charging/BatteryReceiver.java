/*
 * Keeps the charging lock panel's battery state and views in step with power-connected,
 * power-disconnected and battery-changed broadcasts, and ignores every broadcast while the panel
 * is hidden. It writes the panel's shared fields (charging flag, charge start time and level,
 * current level, animation flag) directly. It then calls the panel's update methods to redraw from
 * those fields.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BatteryReceiver extends BroadcastReceiver {
    final ChargingLockPanel owner;

    BatteryReceiver(ChargingLockPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!owner.isShowing) {
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_DISCONNECTED:
                owner.isCharging = false;
                owner.animationRunning = false;
                owner.chargeStartNanos = -1L;
                // A value of -1 marks that no charge session is tracked.
                owner.chargeStartLevel = -1;
                owner.chargeIcon.setVisibility(View.INVISIBLE);
                // Pending message 2 on the panel handler is dropped so it cannot run after
                // unplugging.
                if (owner.handler.hasMessages(2)) {
                    owner.handler.removeMessages(2);
                }
                owner.batteryAnim.clearAnimation();
                owner.updateChargeViews();
                owner.hintView.setVisibility(View.GONE);
                break;
            case Intent.ACTION_POWER_CONNECTED:
                owner.isCharging = true;
                owner.chargeStartNanos = System.nanoTime();
                owner.chargeStartLevel = owner.batteryLevel;
                owner.chargeIcon.setVisibility(View.VISIBLE);
                // The pulse starts only when the flag says no animation is running.
                if (!owner.animationRunning) {
                    owner.batteryAnim.startAnimation(owner.pulseAnimation);
                }
                owner.updateChargeViews();
                owner.updateLevelViews();
                owner.updateAnimation();
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                int level = owner.getBatteryLevel(intent);
                // A broadcast repeating the current level does nothing, so views redraw only on a
                // real change.
                if (level != owner.batteryLevel) {
                    owner.batteryLevel = level;
                    // If charging is on but no start level was recorded, the first new level
                    // becomes the start level.
                    if (owner.isCharging && owner.chargeStartLevel == -1) {
                        owner.chargeStartLevel = owner.batteryLevel;
                    }
                    // Any level other than 100 clears the animation flag, so the pulse below can
                    // restart. At 100 the flag is left unchanged.
                    if (owner.batteryLevel != 100) {
                        owner.animationRunning = false;
                    }
                    // For example, level 57 is shown as "57%".
                    owner.levelText.setText(owner.batteryLevel + "%");
                    if (owner.isCharging && !owner.animationRunning) {
                        owner.batteryAnim.startAnimation(owner.pulseAnimation);
                    }
                    owner.updateChargeViews();
                    owner.updateLevelViews();
                    owner.updateAnimation();
                }
                break;
        }
    }
}
