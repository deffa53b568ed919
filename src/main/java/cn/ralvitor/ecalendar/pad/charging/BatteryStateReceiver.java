package cn.ralvitor.ecalendar.pad.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BatteryStateReceiver extends BroadcastReceiver {
    final ChargingView owner;

    BatteryStateReceiver(ChargingView view) {
        this.owner = view;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Broadcasts received while not resumed are dropped, not queued.
        if (!owner.resumed) {
            return;
        }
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
                owner.charging = true;
                // nanoTime is monotonic, so clock changes do not distort the elapsed charging
                // time.
                owner.startNanos = System.nanoTime();
                owner.startLevel = owner.batteryLevel;
                owner.lastTimeText.setVisibility(View.VISIBLE);
                // The icon spins only while not already fully charged.
                if (!owner.chargeComplete) {
                    owner.batteryIcon.startAnimation(owner.rotateAnimation);
                }
                owner.updateChargeStates();
                owner.updateChargeTimeText();
                owner.scheduleChargeCheck();
                break;

            case Intent.ACTION_POWER_DISCONNECTED:
                // 未充电
                owner.charging = false;
                owner.chargeComplete = false;
                // -1 marks that no charge session is active. A charging session that starts with
                // startLevel -1 adopts the next level seen.
                owner.startNanos = -1L;
                owner.startLevel = -1;
                owner.lastTimeText.setVisibility(View.INVISIBLE);
                // Pending message 2 is removed from the handler when power is unplugged.
                if (owner.handler.hasMessages(2)) {
                    owner.handler.removeMessages(2);
                }
                owner.batteryIcon.clearAnimation();
                owner.updateChargeStates();
                owner.chargingStatusView.setVisibility(View.GONE);
                break;

            case Intent.ACTION_BATTERY_CHANGED:
                // 电量变化
                int newLevel = owner.getBatteryPercent(i);
                // Repeated broadcasts with an unchanged percent do nothing.
                if (newLevel != owner.batteryLevel) {
                    owner.batteryLevel = newLevel;
                    // If charging began before any level change was seen, this level becomes the
                    // start level.
                    if (owner.charging && owner.startLevel == -1) {
                        owner.startLevel = owner.batteryLevel;
                    }
                    // Any level below 100 clears chargeComplete, so the spin can resume. This
                    // branch never sets it to true.
                    if (owner.batteryLevel != 100) {
                        owner.chargeComplete = false;
                    }
                    owner.batteryPercentText.setText(owner.batteryLevel + "%");
                    if (owner.charging && !owner.chargeComplete) {
                        owner.batteryIcon.startAnimation(owner.rotateAnimation);
                    }
                    owner.updateChargeStates();
                    owner.updateChargeTimeText();
                    owner.scheduleChargeCheck();
                }
                break;

            default:
                break;
        }
    }
}
