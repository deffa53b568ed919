/*
 * Sends the body and link as plain text through the system share chooser. No share record is made
 * and no callback fires.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.padcalendar.R;

import java.nio.charset.Charset;

public class TextShareProcessor extends ShareProcessor {
    public TextShareProcessor(ShareContext shareData) {
        super(shareData, 0);
        this.shareKind = 4;
    }

    @Override
    public void share() {
        Intent intent = new Intent("android.intent.action.SEND");
        // The value is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        String content = "";
        if (!TextUtils.isEmpty(this.contentUrl)) {
            // With a link, the text is the body, or empty when the body is null, followed by a
            // link label and the URL.
            content = (this.contentBody == null ? "" : this.contentBody) + " 链接：";
            content = new String(content.getBytes(), Charset.forName("UTF-8")) + this.contentUrl;
        } else if (!TextUtils.isEmpty(this.contentBody)) {
            content = new String(this.contentBody.getBytes(), Charset.forName("UTF-8"));
        }
        intent.putExtra("android.intent.extra.TEXT", content);
        // The subject is always the app_name3 string, whatever the title.
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name3));
        intent.setType("text/plain");
        this.activity.startActivity(intent);
    }

    @Override
    public boolean canShare() {
        return true;
    }
}
