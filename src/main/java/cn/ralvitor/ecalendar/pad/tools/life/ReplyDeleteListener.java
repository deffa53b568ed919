/*
 * Removes one reply from the detail screen's hot comments. It finds the comment whose id is
 * commentId, removes the first reply in its subList with the given id, and sends message 104 to
 * the activity's handler. When no comment or reply matches, nothing changes and no message is
 * sent.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

/**
     * 从评论列表中删除指定评论下的回复
     */
class ReplyDeleteListener implements CommentItemHolder.CommentActionListener {
        final LifeDetailsActivity activity;

        ReplyDeleteListener(LifeDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void removeSubComment(int commentId, int id) {
            if (activity.hotComments != null && activity.hotComments.size() > 0) {
                for (int i = 0; i < activity.hotComments.size(); i++) {
                    CommentBean commentBean = activity.hotComments.get(i);
                    if (commentBean.id == commentId) {
                        for (int j = 0; j < commentBean.subList.size(); j++) {
                            if (commentBean.subList.get(j).id == id) {
                                // Removing at index j and returning at once keeps the loop from
                                // running over the shifted list, and it removes only the first
                                // match.
                                commentBean.subList.remove(j);
                                activity.handler.sendEmptyMessage(104);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
