package cn.ralvitor.ecalendar.pad.birthday.detail;

import android.content.Context;

import rx.Subscriber;

/**
 * Receives the local path that BirthDayDetailPresenter.dealImage prepared and makes it the cover.
 */
class ImageLoadSubscriber extends Subscriber<Object> {

    final BirthDayDetailPresenter presenter;
    final Context context;

    ImageLoadSubscriber(BirthDayDetailPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object path) {
        presenter.handlerPic((String) path, context);
    }
}
