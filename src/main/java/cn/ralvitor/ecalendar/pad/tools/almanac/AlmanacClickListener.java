/*
 * Handles taps on the owning AlmanacFragment's two avatar images and its refresh text. It reads
 * the owner's fields avatarInfo, context, refreshCallback and refreshCount directly and updates
 * refreshCount.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.padcalendar.R;

/**
 * 头像与刷新按钮的点击处理
 */
class AlmanacClickListener implements View.OnClickListener {

    final AlmanacFragment owner;

    AlmanacClickListener(AlmanacFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both avatar taps log the same event and open ImageViewer on that avatar's single
            // path at index 0. An empty path opens nothing.
            case R.id.iv_avatar1:

                StatisticsUtils.logEvent("click", -242L, 4, 0, "", "");

                // A null avatarInfo, or an avatar list shorter than the index, throws inside the
                // try and is only printed.
                try {
                    if (!TextUtils.isEmpty(owner.avatarInfo.avatars.get(0).picPath)) {
                        Intent intent = new Intent(owner.context, ImageViewer.class);
                        intent.putExtra("pic_paths", new String[]{owner.avatarInfo.avatars.get(0).picPath});
                        intent.putExtra("position", 0);
                        owner.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_avatar2:

                StatisticsUtils.logEvent("click", -242L, 4, 0, "", "");

                try {
                    if (!TextUtils.isEmpty(owner.avatarInfo.avatars.get(1).picPath)) {
                        Intent intent = new Intent(owner.context, ImageViewer.class);
                        intent.putExtra("pic_paths", new String[]{owner.avatarInfo.avatars.get(1).picPath});
                        intent.putExtra("position", 0);
                        owner.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_refresh:
                // refreshCount goes up only when a callback is set, and the new value is what gets
                // passed: a count of 2 becomes 3 and onRefresh receives 3.
                if (owner.refreshCallback != null) {
                    owner.refreshCount++;
                    owner.refreshCallback.onRefresh(owner.refreshCount);
                }
                break;
        }
    }
}
