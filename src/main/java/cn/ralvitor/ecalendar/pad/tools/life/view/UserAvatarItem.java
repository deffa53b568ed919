/*
 * Wraps one network image view that loads a user's avatar from a URL and is handed to the caller
 * through getView.
 */
package cn.ralvitor.ecalendar.pad.tools.life.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;

/**
 * One avatar in a post's row of users who praised it.
 */
public class UserAvatarItem {
    private final ETNetworkImageView avatarView;

    public UserAvatarItem(Context context) {
        avatarView = new ETNetworkImageView(context);
        // Crop-fills the view so avatars of any shape fill it.
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setAvatar(String url) {
        avatarView.loadImage(url, -1);
    }

    public View getView() {
        return avatarView;
    }
}
