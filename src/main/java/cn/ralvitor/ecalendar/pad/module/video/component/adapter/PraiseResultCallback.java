/*
 * Packs CommentManager's praise outcome into a PraiseResult and emits it once to the subscriber.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import cn.ralvitor.ecalendar.pad.tools.life.CommentManager;

class PraiseResultCallback implements CommentManager.PraiseCallback {
    final PraiseOnSubscribe owner;
    final rx.Subscriber subscriber;

    PraiseResultCallback(PraiseOnSubscribe owner, rx.Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onPraised(boolean success, boolean praised) {
        // PraiseResult is an inner class of CommentAdapter, so it is created through the adapter
        // that the owning PraiseOnSubscribe holds.
        CommentAdapter.PraiseResult result = this.owner.adapter.new PraiseResult();
        result.success = success;
        result.praised = praised;
        subscriber.onNext(result);
    }
}
