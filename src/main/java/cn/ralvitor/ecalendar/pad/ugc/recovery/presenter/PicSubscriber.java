/*
 * Passes each image URL from an Rx stream to the birthday detail presenter, together with the
 * stored context. Completion and errors are ignored.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.birthday.detail.BirthDayDetailPresenter;

import rx.Subscriber;

public class PicSubscriber extends Subscriber<String> {
    final BirthDayDetailPresenter presenter;
    final Context context;

    public PicSubscriber(BirthDayDetailPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onNext(String url) {
        presenter.handlerPic(url,context);
    }
}
