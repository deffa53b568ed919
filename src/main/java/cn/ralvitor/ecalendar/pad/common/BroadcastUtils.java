/*
 * Builds and sends broadcasts limited to this app's own package by setting the package on each
 * intent, so only receivers in that package get them. The sendBroadcastAction overloads forward to
 * sendBroadcast unchanged.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {

    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void sendBroadcast(Context context, String action) {
        // A null context sends nothing and raises no error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // This changes the caller's intent and replaces any package it already named.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcastAction(Context context, String action) { sendBroadcast(context, action); }
    public static void sendBroadcastAction(Context context, Intent intent) { sendBroadcast(context, intent); }
}
