/*
 * Backs the short-message settings screen. Saving is validated first, and querying and deleting go
 * straight to ShortMessageModel. Each request gets its own callback class, and that callback
 * reports to mShortMessageSettingView through the package-visible field. clear is empty.
 */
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
     * The activity passes (name, phone, city name, send time, relation, city key). Checks stop at
     * the first failure: phone blank, phone invalid, city blank, send time blank.
     */
    public void doSave(String id, String email, String name, String segment, String phone, String organization) {
        // The value in email is checked twice, first for blank and then with
        // ViewUtils.isPhoneNumber, so a blank value reports empty rather than invalid.
        if (StringUtils.isBlank(email)) {
            mShortMessageSettingView.showPhoneEmpty();
            return;
        }

        if (!ViewUtils.isPhoneNumber(email)) {
            mShortMessageSettingView.showPhoneError();
            return;
        }

        if (StringUtils.isBlank(name)) {
            mShortMessageSettingView.showAddressError();
            return;
        }

        if (StringUtils.isBlank(segment)) {
            mShortMessageSettingView.showTimeError();
            return;
        }

        // The arguments are reordered for saveMessage: organization becomes compy, email becomes
        // mail, phone becomes tel, segment becomes mobile, and id goes last.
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
     * Public and unvalidated: calling it directly skips every check in doSave.
     */
    public void saveMessage(String compy, String name, String mail, String tel, String mobile, String id) {
        mShortMessageModel.sendMessage(compy, name, mail, tel, mobile, id, new ShortMessageSaveCallback(this));

    }

}
