/*
 * Builds a Weibo text of at most about 110 to 130 width units and hands it to WeiBoShareActivity
 * on the handler. An ASCII character counts as half a unit and any other character as one. The
 * message text is oneMsg, or the body when oneMsg is empty.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

public class WeiboShareProcessor extends ShareProcessor {
    String shareText = "";

    public WeiboShareProcessor(ShareContext shareData, int shareOption) {
        super(shareData, shareOption);
        this.shareKind = 4;
    }

    @Override
    public void share() {
        String text;
        this.shareText = "";
        if (!TextUtils.isEmpty(this.contentUrl)) {
            text = TextUtils.isEmpty(this.oneMsg) ? this.contentBody : this.oneMsg;
            this.shareText = buildText(text, this.contentUrl);
        } else {
            text = TextUtils.isEmpty(this.oneMsg) ? this.contentBody : this.oneMsg;
            this.shareText = buildText(text, "");
        }
        // The suffix is added after the length budget, so it is not counted in it.
        this.shareText += " @SampleApp 中国最好的日历";
        this.shareData.handler.post(new WeiboShareRunnable(this));
    }

    private String buildText(String content, String url) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Short texts are kept whole with a newline before the URL.
        if (measureLength(content + url) <= 130) {
            return content + "\n" + url;
        }
        // An overlong URL, or one that leaves too little room, is sent untruncated as well.
        if (measureLength(url) > 130) {
            return content + "\n" + url;
        }
        long ellipsisLength = measureLength("......" + url);
        if (ellipsisLength >= 110) {
            return content + "\n" + url;
        }
        // Example: 200 CJK characters with a 40-char ASCII URL give an ellipsisLength of (6 + 40)
        // / 2 = 23. indexForLength then returns 87, so 87 characters plus the ellipsis and URL
        // make 110 units, with no newline.
        return content.substring(0, (int) Math.min(indexForLength(content, (int) ellipsisLength), content.length())) + "......" + url;
    }

    // Counts how many chars fit before the width limit; ASCII chars count as half width
    private long indexForLength(CharSequence s, int maxLength) {
        double width = 0;
        long count = 0;
        int index = 0;
        // The loop stops once the width reaches 110 minus maxLength.
        while (width < 110 - maxLength) {
            char c = s.charAt(index);
            count += 1;
            if (c <= 0 || c >= 127) {
                width += 1;
            } else {
                width += 0.5d;
            }
            index++;
        }
        return count;
    }

    /**
     * Half-unit sums are rounded, so 3 ASCII characters measure 2.
     */
    private long measureLength(CharSequence s) {
        double length = 0.0d;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= 0 || c >= 127) {
                length += 1.0d;
            } else {
                length += 0.5d;
            }
        }
        return Math.round(length);
    }

    @Override
    public boolean canShare() {
        return true;
    }
}
