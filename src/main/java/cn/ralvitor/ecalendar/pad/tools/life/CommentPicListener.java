/*
 * Opens the full-screen image viewer at the tapped index when a picture in a comment's image grid
 * is tapped. The paths come from the CommentBean given at construction, not from the list the grid
 * passes in. Any exception while building or starting the intent is printed and dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

import java.util.ArrayList;

class CommentPicListener implements ImageGridView.OnImageItemClickListener {
    final CommentItemHolder owner;

    final CommentBean bean;

    CommentPicListener(CommentItemHolder owner, CommentBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onItemClick(ArrayList<String> arrayList, int position, int viewWidth, View clickView) {
        try {
            Intent intent = new Intent(owner.activity, ImageViewer.class);
            intent.putExtra("pic_paths", bean.picList.toArray(new String[bean.picList.size()]));
            intent.putExtra("position", position);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
