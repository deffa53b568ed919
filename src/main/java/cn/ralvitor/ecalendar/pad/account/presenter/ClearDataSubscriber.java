package cn.ralvitor.ecalendar.pad.account.presenter;

import rx.Subscriber;

class ClearDataSubscriber extends Subscriber<Object> {

    final AccountPresenter owner;

    ClearDataSubscriber(AccountPresenter presenter) {
        owner = presenter;
    }

    @Override public void onCompleted() {
        owner.mView.dismissProgressDialog();
    }

    @Override public void onError(Throwable e) {
        owner.mView.dismissProgressDialog();
    }

    /**
     * Every outcome dismisses the progress dialog, but only a delivered value reports the data as
     * cleared.
     */
    @Override public void onNext(Object o) {
        owner.mView.dismissProgressDialog();
        owner.mView.onDataCleared();
    }

}
