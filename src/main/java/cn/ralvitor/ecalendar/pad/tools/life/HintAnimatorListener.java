package cn.ralvitor.ecalendar.pad.tools.life;

import c.d.a.H;

class HintAnimatorListener implements H.b_2 {
    final DetailListAdapter host;

    HintAnimatorListener(DetailListAdapter host) {
        this.host = host;
    }

    @Override
    public void a(H animator) {
        // The value must be an Integer; it becomes the hint view's height.
        int h = ((Integer) animator.i()).intValue();
        host.refreshHintView.setHeight(h);
    }


}
