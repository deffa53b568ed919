package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.mine.model.ShortMessageModel;
import cn.ralvitor.ecalendar.pad.module.mine.view.ShortMessageSettingView;

public class ShortMessageSettingPresenter implements Cache {

    private ShortMessageModel mShortMessageModel;
    ShortMessageSettingView mShortMessageSettingView;

    public ShortMessageSettingPresenter(ShortMessageSettingView shortMessageSettingView) {
        this.mShortMessageSettingView = shortMessageSettingView;

        mShortMessageModel = new ShortMessageModel();
    }


    /**
     * Checks stop at the first failure, in this order: email blank, email invalid, name blank,
     * segment blank. The id, phone and organization fields are not checked.
     */
    public void doSave(String id, String email, String name, String segment, String phone, String organization) {
        if (StringUtils.isBlank(email)) {
            mShortMessageSettingView.showEmailEmpty();
            return;
        }

        if (!ViewUtils.isValidEmail(email)) {
            mShortMessageSettingView.showEmailInvalid();
            return;
        }

        if (StringUtils.isBlank(name)) {
            mShortMessageSettingView.showNameEmpty();
            return;
        }

        // A blank segment is reported as a missing phone.
        if (StringUtils.isBlank(segment)) {
            mShortMessageSettingView.showPhoneEmpty();
            return;
        }

        // The argument order differs from doSave: organization goes in as compy, segment as mobile
        // and phone as tel.
        saveMessage(organization, name, email, phone, segment, id);

    }

    public void doDelet() {
        mShortMessageModel.deleteMessage(new ShortMessageDeleteCallback(this));
    }


    public void query() {
        mShortMessageModel.fetchMessageList(new ShortMessageQueryCallback(this));
    }


    @Override
    public void clear() {

    }

    /**
     * Sends the fields straight to the model. Only doSave validates them first.
     */
    public void saveMessage(String compy, String name, String mail, String tel, String mobile, String id) {
        mShortMessageModel.sendMessage(compy, name, mail, tel, mobile, id, new ShortMessageSaveCallback(this));

    }

}
