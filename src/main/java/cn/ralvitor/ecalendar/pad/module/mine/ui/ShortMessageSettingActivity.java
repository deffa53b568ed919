/*
 * Edits one saved short-message setting: recipient name and phone, city, send time and relation.
 * On start, the presenter's query result arrives in showShortMessage, which fills the form and
 * locks it in detail mode. The edit button unlocks the form, and save hands the displayed texts
 * and cityKey to presenter.doSave. Its success callback, onSaveResult, locks the form again and
 * shows a dialog with the VIP expiry date. The relation, city and contact pickers are started for
 * a result and matched in onActivityResult by request codes 100, 4001 and 2001, while deleting
 * goes through a confirm dialog to presenter.doDelet.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.module.mine.view.ShortMessageSettingView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.mine.presenter.ShortMessageSettingPresenter;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.SelectTimeDialog;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.notice.RelationPickerActivity;
import cn.ralvitor.ecalendar.pad.tools.task.SelectContactActivity;
import cn.ralvitor.ecalendar.pad.tools.weather.ChooseCityActivity;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortMessageSettingActivity extends BaseActivity<ShortMessageSettingPresenter, ShortMessageSettingView> implements ShortMessageSettingView {
    EditText mEtInputName;
    EditText mEtInputPhone;
    FrameLayout mClParent;
    TextView mShortMessageSaveTv;
    TextView mShortMessageTimeTv;
    TextView mShortMessageRelationTv;
    TextView mShortMessageAdressTv;
    TextView mShortMessageDeletTv;
    TextView mShortMessageEditTv;
    TextView mtvImportContact;
    RelativeLayout mRlAddress;
    RelativeLayout mRlTime;
    RelativeLayout mRlRealtion;

    /**
     * Created on the first click on the time row and reused on later clicks.
     */
    private SelectTimeDialog timeDialog;
    /**
     * The key that goes with the displayed city name. It is set from the loaded setting or from
     * the city picker, and stays null until one of those happens, in which case doSave receives
     * null.
     */
    private String cityKey;

    /**
     * Unlocks the form. Arrows mark the three picker rows, save and import contact appear, edit
     * and delete hide, and every input is enabled. showDetailState undoes each of these steps, so
     * any new input must be handled in both methods.
     */
    private void showEditState() {
        mShortMessageRelationTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_gray), null);
        mShortMessageTimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_gray), null);
        mShortMessageAdressTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_gray), null);
        mShortMessageDeletTv.setVisibility(View.GONE);
        mShortMessageEditTv.setVisibility(View.GONE);
        mShortMessageSaveTv.setVisibility(View.VISIBLE);
        mtvImportContact.setVisibility(View.VISIBLE);
        mtvImportContact.setClickable(true);
        mtvImportContact.setEnabled(true);
        mRlRealtion.setClickable(true);
        mRlRealtion.setEnabled(true);
        mRlAddress.setClickable(true);
        mRlAddress.setEnabled(true);
        mRlTime.setClickable(true);
        mRlTime.setEnabled(true);
        mEtInputName.setEnabled(true);
        mEtInputPhone.setEnabled(true);
    }

    /**
     * Locks the form for viewing. The arrows are removed, edit and delete are shown, and save and
     * import are hidden. Every row and text field is disabled, so no picker can open.
     */
    private void showDetailState() {
        mShortMessageRelationTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mShortMessageTimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mShortMessageAdressTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mShortMessageDeletTv.setVisibility(View.VISIBLE);
        mShortMessageEditTv.setVisibility(View.VISIBLE);
        mShortMessageSaveTv.setVisibility(View.GONE);
        mtvImportContact.setVisibility(View.GONE);
        mtvImportContact.setClickable(false);
        mtvImportContact.setEnabled(false);
        mRlRealtion.setClickable(false);
        mRlRealtion.setEnabled(false);
        mRlAddress.setClickable(false);
        mRlAddress.setEnabled(false);
        mRlTime.setClickable(false);
        mRlTime.setEnabled(false);
        mEtInputName.setEnabled(false);
        mEtInputPhone.setEnabled(false);
    }

    private void initViews() {
        applyWindowStyle(mClParent);
        ViewUtils.setThemeBackground(mShortMessageSaveTv, getResources().getDimensionPixelSize(R.dimen.common_len_8px));
        ViewUtils.setThemeBackground(mShortMessageEditTv, getResources().getDimensionPixelSize(R.dimen.common_len_45px));
        // 50dp is converted to pixels once, and the same value is passed for all four of the last
        // arguments.
        int padding = ViewUtils.dip2px(ApplicationManager.appContext, 50.0F);
        ViewUtils.setStrokeCornerBackground(mtvImportContact, 1, AppConfig.themeColor, AppConfig.themeColor, Color.WHITE, Color.WHITE, padding, padding, padding, padding);
        ViewUtils.setThemeBackground(mShortMessageDeletTv, 0, 0, 0, getResources().getColor(R.color.color_e4e4e4), getResources().getColor(R.color.color_e4e4e4), getResources().getDimensionPixelSize(R.dimen.common_len_45px));
        mShortMessageDeletTv.setTextColor(AppConfig.themeColor);
        // Loads the stored setting. Until showShortMessage arrives, the views keep the state the
        // layout gave them.
        presenter.query();
    }

    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.short_message_dialog_delet_str));
        dialog.setTitleBold(false);
        dialog.hideScrollView();
        // The OK button only calls presenter.doDelet, and this method does not dismiss the dialog
        // for that button.
        dialog.setPositiveButton(R.string.btn_ok, v -> presenter.doDelet());
        dialog.setNegativeButton(R.string.short_message_dialog_think_str, v -> dialog.dismiss());
        dialog.show();
    }

    private void showSaveSuccessDialog() {
        StringBuilder title = new StringBuilder(getString(R.string.short_message_save_success_dialog_title));
        // The expiry is a millisecond timestamp. It is formatted as yyyy-MM-dd in the device's
        // default time zone and placed into vip_date_title on a second line under the success
        // title.
        long vipDate = AccountPrefs.getInstance(this).getVipExpireDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        title.append("\n" + getResources().getString(R.string.vip_date_title, sdf.format(vipDate)));
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(title.toString());
        dialog.setTitleBold(false);
        dialog.hideScrollView();
        dialog.setNegativeButton(R.string.i_know, v -> {
            StatisticsUtil.onEvent("click", -184L, 57, 0, "", "");
            dialog.dismiss();
        });

        // finish() only schedules the close, so the lines after it still start the VIP center from
        // this activity.
        dialog.setPositiveButton(R.string.short_message_dialog_indate_str, v -> {
            StatisticsUtil.onEvent("click", -185L, 57, 0, "", "");
            finish();
            Intent i = new Intent(this, VipCenterActivity.class);
            i.putExtra("vip_from", "");
            startActivity(i);
        });
        dialog.show();
        // The view event is logged once per dialog, after show().
        StatisticsUtil.onEvent("view", -183L, 57, 0, "", "");
    }

    @Override
    public void showPhoneError() {
        showToast(getString(R.string.short_message_error_phone_str));
    }

    @Override
    public void showTimeError() {
        showToast(getString(R.string.short_message_error_time_str));
    }

    @Override
    public void showPhoneEmpty() {
        showToast(getString(R.string.short_message_empty_phone_str));
    }

    @Override
    public void showAddressError() {
        showToast(getString(R.string.short_message_error_adress_str));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_message_setting);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected Class<ShortMessageSettingPresenter> getPresenterClass() {
        return ShortMessageSettingPresenter.class;
    }

    @Override
    protected Class<ShortMessageSettingView> getModelClass() {
        return ShortMessageSettingView.class;
    }

    @Override
    public void showShortMessage(ShortMessageBean.ShortMessageData shortMessageBean) {
        // A null result leaves the form as it is. Otherwise the form is locked first and then
        // filled.
        if (shortMessageBean != null) {
            showDetailState();
            mShortMessageRelationTv.setText(shortMessageBean.relation);
            mShortMessageTimeTv.setText(shortMessageBean.send_time);
            mShortMessageAdressTv.setText(shortMessageBean.city_name);
            mEtInputPhone.setText(shortMessageBean.phone);
            mEtInputName.setText(shortMessageBean.user_name);
            // Kept so that saving without picking a new city sends the stored key together with
            // the stored city name.
            cityKey = shortMessageBean.city_key;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("page_view", -181L, 57, 0, "", "");
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * The view interface's no-argument call shows the progress dialog with the
     * short_message_save_success text.
     */
    @Override
    public void showProgressDialog() {
        showProgressDialog(getString(R.string.short_message_save_success));
    }

    @Override
    public void showErrorAndExit() {
        showToast(getString(R.string.more_skin_11));
        finish();
    }

    /**
     * Locks the form again before the success dialog opens over it.
     */
    @Override
    public void onSaveResult() {
        showDetailState();
        showSaveSuccessDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {
            // 100 is the code passed to RelationPickerActivity.launchFromActivity in
            // onViewClicked, and the chosen relation comes back in the "relation" extra.
            if (requestCode == 100) {
                if (data != null) {
                    String realtion = data.getStringExtra("relation");
                    mShortMessageRelationTv.setText(realtion);
                }
            } else if (requestCode == 4001) {
                if (data != null) {
                    String cityName = data.getStringExtra("cityname");
                    cityKey = data.getStringExtra("citykey");
                    mShortMessageAdressTv.setText(cityName);
                }
            } else if (requestCode == 2001) {
                String tempBack = data.getStringExtra("contacts");
                JSONArray array = null;
                // a failed parse leaves array null; the outer catch logs it
                try {
                    try {
                        array = new JSONArray(tempBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the first contact is used, so picking three contacts fills in just the
                    // first one's phone. An empty array changes nothing.
                    if (array.length() > 0) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(0);
                            // An entry without "phone" is skipped silently. Otherwise the number
                            // is formatted and then checked, and an invalid one shows a toast
                            // while the phone field keeps its old text.
                            if (jsonObject.has("phone")) {
                                String phoneNum = ViewUtils.formatPhoneNumber(jsonObject.optString("phone"));
                                if (!ViewUtils.isPhoneNumber(phoneNum)) {
                                    ViewUtils.showToast(this, getResources().getString(R.string.errorPhoneNum));
                                } else {
                                    mEtInputPhone.setText(phoneNum);
                                }
                            }
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.rl_realtion:
                RelationPickerActivity.launchFromActivity(this, 100, "", 0, "");
                break;
            case R.id.rl_address:
                Intent i = new Intent(this, ChooseCityActivity.class);
                i.putExtra("is_record_history", false);
                startActivityForResult(i, 4001);
                break;
            case R.id.rl_time:
                // Created lazily and then kept, so the same dialog instance serves every later
                // click.
                if (timeDialog == null) {
                    timeDialog = new SelectTimeDialog(this);
                }
                timeDialog.show();
                // The listener is set on every click, replacing the previous one, and the picked
                // string goes straight into the time text.
                timeDialog.setListener(s -> mShortMessageTimeTv.setText(s));
                break;
            case R.id.short_message_save_tv:
                StatisticsUtil.onEvent("click", -182L, 57, 0, "", "");
                // The raw displayed strings are sent. The presenter can report problems back
                // through showPhoneEmpty, showPhoneError, showTimeError and showAddressError, each
                // of which shows a toast.
                presenter.doSave(mEtInputName.getText().toString(), mEtInputPhone.getText().toString(), mShortMessageAdressTv.getText().toString(), mShortMessageTimeTv.getText().toString(),
                        mShortMessageRelationTv.getText().toString(), cityKey);
                break;
            case R.id.short_message_delet_tv:
                StatisticsUtil.onEvent("click", -187L, 57, 0, "", "");
                showDeleteDialog();
                break;
            case R.id.short_message_edit_tv:
                StatisticsUtil.onEvent("click", -186L, 57, 0, "", "");
                // Only unlocks the form. Nothing is stored until save is pressed.
                showEditState();
                break;
            case R.id.tv_import_contact:
                // The picked contacts come back through onActivityResult with request code 2001.
                Intent mIntent = new Intent(this, SelectContactActivity.class);
                mIntent.putExtra("catid", "1003");
                mIntent.putExtra("contacts", "");
                startActivityForResult(mIntent, 2001);
                break;
            default:
                break;
        }
    }
}
