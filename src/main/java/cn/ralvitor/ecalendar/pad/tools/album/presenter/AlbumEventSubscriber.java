/*
 * Receives AlbumStateFlags events as an rx Subscriber and forwards each event's enabled and
 * visible flags to the owning AlbumSubmitPresenter's view as privacy flags. Stream completion and
 * errors are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.tools.album.model.event.AlbumStateFlags;

import rx.Subscriber;

class AlbumEventSubscriber extends Subscriber<AlbumStateFlags> {
    final AlbumSubmitPresenter owner;

    AlbumEventSubscriber(AlbumSubmitPresenter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(AlbumStateFlags rxBusEvent) {
        this.owner.mView.setPrivacyFlags(rxBusEvent.enabled, rxBusEvent.visible);
    }
}
