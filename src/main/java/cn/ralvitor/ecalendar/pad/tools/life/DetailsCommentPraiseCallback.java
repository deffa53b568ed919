/*
 * Applies the result of a praise or unpraise request to one CommentBean shown on
 * LifeDetailsActivity and tells the activity's handler which list to redraw. On success it sets
 * has_praised and moves praise_num by one. A hot comment triggers message 104; a list comment
 * triggers message 10, and its hot copy, found by id, is updated the same way. On failure it sends
 * message 6 with a text chosen by the praised flag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class DetailsCommentPraiseCallback implements CommentManager.PraiseCallback {
    final LifeDetailsActivity activity;
    final CommentBean bean;
    final boolean isHot;

    DetailsCommentPraiseCallback(LifeDetailsActivity activity, CommentBean bean, boolean isHot) {
        this.activity = activity;
        this.bean = bean;
        this.isHot = isHot;
    }

    @Override
    public void onPraised(boolean success, boolean praised) {
        if (success) {
            if (praised) {
                // For example, praise_num 5 becomes 6 with has_praised 1, and an unpraise turns 6
                // back into 5 with has_praised 0.
                this.bean.has_praised = 1;
                CommentBean praisedBean = this.bean;
                ++praisedBean.praise_num;
            } else {
                this.bean.has_praised = 0;
                CommentBean unpraisedBean = this.bean;
                --unpraisedBean.praise_num;
            }

            // A hot comment only needs message 104. A list comment sends 10, and may also send
            // 104 below.
            if (this.isHot) {
                this.activity.handler.sendEmptyMessage(104);
            } else {
                this.activity.handler.sendEmptyMessage(10);
                if (this.activity.hotComments != null && this.activity.hotComments.size() > 0) {
                    // keep the same comment in the hot list in step
                    for (int i = 0; i < this.activity.hotComments.size(); ++i) {
                        CommentBean hotComment = (CommentBean) this.activity.hotComments.get(i);
                        // Matching is by id because the hot list may hold a separate object for
                        // the same comment; only the first match is changed.
                        if (hotComment.id == this.bean.id) {
                            if (praised) {
                                hotComment.has_praised = 1;
                                ++hotComment.praise_num;
                            } else {
                                hotComment.has_praised = 0;
                                --hotComment.praise_num;
                            }

                            this.activity.handler.sendEmptyMessage(104);
                            break;
                        }
                    }
                }
            }
        } else if (praised) {
            // The praised flag picks between the praise and unpraise failure texts.
            Message message = this.activity.handler.obtainMessage();
            message.what = 6;
            message.obj = this.activity.appContext.getString(R.string.praise_failed);
            this.activity.handler.sendMessage(message);
        } else {
            Message message = this.activity.handler.obtainMessage();
            message.what = 6;
            message.obj = this.activity.appContext.getString(R.string.unpraise_failed);
            this.activity.handler.sendMessage(message);
        }

    }
}
