/*
 * Builds an SMS draft with no recipient from the content body and link; canShare() always returns
 * true, so this channel needs no app check.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

/**
 * Opens the SMS editor with the body and the link of the content.
 */
public class SmsShareProcessor extends ShareProcessor {
    public SmsShareProcessor(ShareContext shareData) {
        super(shareData, 0);
        this.shareKind = 3;
    }

    @Override
    public void share() {
        // A null body becomes empty, and a link is appended after one space, so a draft with no
        // body starts with a space.
        String body = contentBody == null ? "" : contentBody;
        if (!TextUtils.isEmpty(contentUrl)) {
            body = body + " " + contentUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        recordShare("SMS");
    }

    @Override
    public boolean canShare() {
        return true;
    }
}
