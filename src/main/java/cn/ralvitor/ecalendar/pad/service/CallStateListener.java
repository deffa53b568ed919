package cn.ralvitor.ecalendar.pad.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A call that starts ringing or is picked up while the reminder rings ends the ringing.
 */
class CallStateListener extends PhoneStateListener {
    final RingService service;

    CallStateListener(RingService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && service.callState == TelephonyManager.CALL_STATE_IDLE) {
            service.isStopping = true;
            service.stopSelf();
        }
        service.callState = state;
    }
}
