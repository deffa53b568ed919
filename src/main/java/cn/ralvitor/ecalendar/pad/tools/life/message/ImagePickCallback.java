/*
 * Turns a tap on any image in a message's image grid into a click on the row's rootLayout, so
 * image taps follow the row's click handling; the tap's arguments are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.ImageGridView;

import java.util.ArrayList;

class ImagePickCallback implements ImageGridView.OnImageItemClickListener {
    final SelfMessageItem holder;

    ImagePickCallback(SelfMessageItem holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(ArrayList<String> pathList, int position, int state, View v) {
        holder.rootLayout.performClick();
    }
}
