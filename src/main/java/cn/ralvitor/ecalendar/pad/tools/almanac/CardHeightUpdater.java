/*
 * Animation listener that copies each animated integer into the hot-ad card's lower container
 * height. It then re-applies the layout params so the change is laid out.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class CardHeightUpdater implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final AlmanacHotAdCard card;

    CardHeightUpdater(AlmanacHotAdCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        int height = (Integer) animator.getAnimatedValue();
        this.card.moreContentParams.height = height;
        this.card.moreContentLayout.setLayoutParams(this.card.moreContentParams);
    }
}
