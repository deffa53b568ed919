/*
 * Opens the shared comment menu for the row whose more button was clicked, finding that row from
 * the position stored in the button's tag.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.padcalendar.R;

class CommentMoreListener implements View.OnClickListener {
    final CommentAdapter parent;

    CommentMoreListener(CommentAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.iv_more) {
                Object entity = v.getTag();
                int position = Integer.valueOf(entity.toString());
                // The menu is created once and reused for later clicks.
                if (parent.menu == null) {
                    parent.menu = new CommentMenu(parent.activity, new CommentMenuCallback(this));
                }
                // The second menu item is shown only where is_mine is 1.
                parent.menu.setSecondItemVisible(parent.comments.get(position).is_mine == 1);
                parent.menu.showAt(v, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
