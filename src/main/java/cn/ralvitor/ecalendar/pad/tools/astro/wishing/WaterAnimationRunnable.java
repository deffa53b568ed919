/*
 * Plays the watering effect on a WishHeadView and starts two translate animations together. It
 * hides the praise-count layout and drops the level image, reset to the seed_0 drawable, from
 * above. It raises the terra image and sets the flowerpot. The images come from
 * WishingRecommendManager.getFlowerImages, where index 2 goes to the terra image and index 3 to
 * the pot, and the animations' listeners handle visibility.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import cn.ralvitor.padcalendar.R;

class WaterAnimationRunnable implements Runnable {

    WaterAnimationRunnable(WishHeadView view, WishData wishData) {
        owner = view;
        item = wishData;
    }

    final WishHeadView owner;
    final WishData item;

    @Override
    public void run() {
        int[] res = new WishingRecommendManager(owner.activity).getFlowerImages(item);

        owner.praiseNumLayout.setVisibility(View.GONE);

        owner.levelImage.setImageResource(R.drawable.wish_level_seed_0);
        owner.levelImage.setVisibility(View.GONE);

        // Distances scale with itemSize against a base of 240. For itemSize 480 the image moves
        // from -240 px to 50 px over 800 ms, slowing as it lands.
        TranslateAnimation waterAnim = new TranslateAnimation(0, 0,
                -(owner.itemSize / 240f * 120), owner.itemSize / 240f * 25);
        waterAnim.setDuration(800);
        waterAnim.setInterpolator(new DecelerateInterpolator());
        waterAnim.setAnimationListener(new HideAnimationListener(this));
        owner.levelImage.startAnimation(waterAnim);

        // Starts where the level image ends, at 25/240 of itemSize (50 px for 480), and rises to
        // its resting place in 600 ms, speeding up as it goes.
        TranslateAnimation terraAnim = new TranslateAnimation(0, 0,
                owner.itemSize / 240f * 25, 0);
        terraAnim.setDuration(600);
        terraAnim.setInterpolator(new AccelerateInterpolator());
        terraAnim.setAnimationListener(new ShowAnimationListener(this));
        owner.terraImage.setImageResource(res[2]);
        owner.terraImage.setVisibility(View.GONE);
        owner.terraImage.startAnimation(terraAnim);

        owner.flowerpotImage.setImageResource(res[3]);

    }

}
