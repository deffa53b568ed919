/*
 * Stores a loaded avatar bitmap on the friend and, if a list row tagged with the image URL is
 * still attached, shows the bitmap in that row.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.ImageLoader;

class ImageLoadedCallback implements ImageLoader.BitmapCallback{
    final ImportRenrenBirthActivity.FriendAdapter adapter;
    final ImportRenrenBirthActivity.FriendInfo person;

    ImageLoadedCallback(ImportRenrenBirthActivity.FriendAdapter adapter, ImportRenrenBirthActivity.FriendInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        person.avatarBitmap = bitmap;
        // The ImageView is looked up by its URL tag; a null result means no attached view carries
        // that tag, so only the stored bitmap is kept.
        ImageView image = (ImageView) this.adapter.activity.listView.findViewWithTag(url);
        if (image != null) {
            image.setImageBitmap(this.person.avatarBitmap);
        }
    }
}
