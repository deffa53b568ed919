/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus, not served). No payment is made: the
 * payment page answers at once that no payment channel app is there ("invalid"), so the order
 * stays unpaid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1F01;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
