package cn.ralvitor.ecalendar.pad.tools.almanac;

/**
 * Copies each animated height onto the expandable area's layout params.
 */
class CardHeightUpdater implements c.d.a.H.b_2 {
    final AlmanacHotAdCard card;

    CardHeightUpdater(AlmanacHotAdCard card) {
        this.card = card;
    }

    @Override
    public void a(c.d.a.H animator) {
        int height = (Integer) animator.i();
        this.card.moreContentParams.height = height;
        this.card.moreContentLayout.setLayoutParams(this.card.moreContentParams);
    }
}
