/*
 * Handles taps on the per-comment controls in the discussion list. The tapped view's tag holds the
 * row position as text, which selects the CommentBean from the adapter. The view id then chooses
 * between opening the comment menu and toggling praise.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.padcalendar.R;

class CommentActionListener implements View.OnClickListener {

    final NightDiscussActivity activity;

    CommentActionListener(NightDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = Integer.valueOf(view.getTag().toString());
            CommentBean comment = (CommentBean) activity.adapter.getItem(position);
            switch (view.getId()) {
                case R.id.imageView_more:
                    CommentMenu menu = new CommentMenu(activity, activity.popupClickListener);
                    // The second menu item appears only when is_my_commont is 1, meaning the
                    // comment is the user's own.
                    menu.setSecondItemVisible(comment.is_my_commont == 1);
                    menu.showAt(view, position);
                    break;
                case R.id.ll_zan:
                    activity.togglePraise(comment, position);
                    break;
            }
        } catch (Exception ex) {
            // A missing or non-numeric tag, or a position the adapter rejects, lands here and the
            // tap is ignored.
            ex.printStackTrace();
        }
    }
}
