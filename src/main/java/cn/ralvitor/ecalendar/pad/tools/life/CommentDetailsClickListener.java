/*
 * Handles taps on a reply row's more button and its like area in LifeCommentDetailsActivity. The
 * tapped view's tag holds the reply's index in comment.subList.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class CommentDetailsClickListener implements View.OnClickListener {

    final LifeCommentDetailsActivity activity;

    CommentDetailsClickListener(LifeCommentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            int pos;
            switch (v.getId()) {
                case R.id.imageView_more:
                    // A missing or non-numeric tag, or an index outside subList, throws here; the
                    // catch below turns the tap into a no-op.
                    pos = Integer.valueOf(v.getTag().toString());
                    activity.operateDialog.bind(activity.comment.subList.get(pos), pos,
                            activity.comment.post_id);
                    if (!activity.isFinishing()) {
                        activity.operateDialog.show();
                    }
                    break;
                case R.id.ll_zan:
                    pos = Integer.valueOf(v.getTag().toString());
                    // Goes through the static helper because likeSubComment is private to the
                    // activity.
                    LifeCommentDetailsActivity.requestLikeSubComment(activity, pos);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
