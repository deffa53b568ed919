/*
 * Edits and sends a birthday greeting for one stored festival record. onCreate loads the record
 * named by the dataId extra and snapshots its serialized data and phone. It then fills the phone,
 * greeting and signature fields and requests greeting templates for the contact's sex and
 * relation. Templates land in smsListResponse, and currentIndex cycles them into the greeting
 * field. The greeting goes out through the system SMS app or as a WeChat text. Relation and
 * contact picks return through onActivityResult, and onDestroy writes the fields back, saving and
 * syncing only when the serialized data changed.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.BirthSmsListResponseBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.module.system.ui.AlarmSettingCache;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.notice.net.BirthSmsListRequest;
import cn.ralvitor.ecalendar.pad.tools.task.SelectContactActivity;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节日短信祝福页
 */
public class BirthdaySmsActivity extends EFragmentActivity implements View.OnClickListener {

    private ETIconButtonTextView backButton;
    private ETIconButtonTextView arrowButton;
    TextView hideView;
    /**
     * This is the record being edited; it is filled in place by FestivalBeanHelper.loadFromCursor
     * in onCreate.
     */
    EcalendarTableDataFestivalBean festivalBean = new EcalendarTableDataFestivalBean();
    /**
     * This response object is shared with smsHelper, and its data list holds the greeting
     * templates that showCurrentSms and the change button index into.
     */
    BirthSmsListResponseBean smsListResponse = new BirthSmsListResponseBean();
    private BirthSmsListRequest smsHelper;
    EditText phoneEdit;
    private EditText smsEdit;
    Context appContext;
    CheckBox smsCheckBox;
    private ConfirmDialog phoneDialog;
    TextView syncTipView;
    ViewGroup signLayout;
    EditText signEdit;
    /**
     * Holds the index of the template shown in smsEdit; -1 means an existing greeting must not be
     * overwritten until the user presses change.
     */
    int currentIndex = 0;
    private TextView importContactView;
    private ImageView questionView;
    View blessLayout;
    private ImageView changeView;
    private View wechatLayout;
    private View smsLayout;
    private View indicatorLayout;
    private TextView titleView;
    private ConfirmDialog smsTipDialog;
    private int dataId;
    Activity activity;
    /**
     * Holds the serialized record as loaded; onDestroy compares against it to decide whether
     * anything needs saving.
     */
    private String originalKey = "";
    /**
     * Holds the phone as loaded; onDestroy restores it when the edited phone is not a valid
     * number.
     */
    private String originalPhone = "";

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        appContext = getApplicationContext();
        setContentView(R.layout.activity_birth_sms);

        // -1 is the default when the caller passed no dataId; start() always supplies one.
        dataId = getIntent().getIntExtra("dataId", -1);
        FestivalBeanHelper.loadFromCursor(appContext, festivalBean, dataId);
        // The snapshot must be taken right after loading and before any field or picker changes,
        // or onDestroy could miss or misreport an edit.
        originalKey = festivalBean.getFestivalDataStr();
        originalPhone = festivalBean.birthdayBean.role.phone;
        if (!TextUtils.isEmpty(festivalBean.birthdayBean.sms)) {
            currentIndex = -1;// 已有祝福语时不覆盖为模板内容
        }
        // The helper must exist with its callback attached before the request at the end of
        // onCreate, and the views must exist before refreshViews writes into them.
        initSmsHelper();
        initViews();
        refreshViews();
        smsHelper.request(appContext, festivalBean.birthdayBean.role.sex, festivalBean.birthdayBean.role.relation_desc, false);
    }

    private void initSmsHelper() {
        smsHelper = new BirthSmsListRequest(smsListResponse);
        smsHelper.setListener(new SmsTemplateCallback(this));
    }

    /**
     * Finds and wires every view, prepares the phone-warning dialog and the free-SMS tip dialog,
     * and applies the theme to the back button and title.
     */
    private void initViews() {
        boolean showStatusbar = this.statusBarPending;
        applyWindowStyle((ViewGroup) findViewById(R.id.vg_root));
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.root_view_2);
        // The status-bar flag is read before applyWindowStyle runs and decides whether the top bar
        // pads itself for system windows.
        if (showStatusbar) {
            topLayout.setFitsSystemWindows(true);
            topLayout.setClipToPadding(true);
        }
        indicatorLayout = findViewById(R.id.rl_indicator);
        indicatorLayout.setOnClickListener(this);
        importContactView = (TextView) findViewById(R.id.tv_import_contact);
        importContactView.setText(R.string.bir_remind_import_phone);
        importContactView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        signEdit = (EditText) findViewById(R.id.et_sign);
        backButton = ((ETIconButtonTextView) findViewById(R.id.btn_back));
        backButton.setOnClickListener(this);
        arrowButton = (ETIconButtonTextView) findViewById(R.id.btn_down_arrow);
        arrowButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        smsLayout = findViewById(R.id.rl_sms);
        smsLayout.setOnClickListener(this);
        questionView = (ImageView) findViewById(R.id.iv_question);
        questionView.setOnClickListener(this);

        wechatLayout = findViewById(R.id.rl_wechat);
        wechatLayout.setOnClickListener(this);

        blessLayout = findViewById(R.id.vg_bless);
        smsCheckBox = (CheckBox) findViewById(R.id.cb_sms);
        changeView = (ImageView) findViewById(R.id.iv_change);
        changeView.setOnClickListener(this);

        signEdit = (EditText) findViewById(R.id.et_sign);
        signLayout = (ViewGroup) findViewById(R.id.vg_sign);

        syncTipView = (TextView) findViewById(R.id.tv_syn_tip);
        syncTipView.setOnClickListener(this);
        phoneDialog = new ConfirmDialog(activity);

        smsTipDialog = new ConfirmDialog(activity);
        smsTipDialog.setTitle(R.string.free_sms_dialog_title);
        smsTipDialog.setMessageResId(R.string.free_sms_dialog_content);
        smsTipDialog.setPositiveButton(R.string.haode, null);

        hideView = (TextView) findViewById(R.id.view_hide);
        bindTitleClicks();
    }

    /**
     * Copies template currentIndex into smsEdit and puts the cursor at its end; nothing happens
     * while currentIndex is -1 or past the end of the list, for example before the templates
     * arrive.
     */
    final void showCurrentSms() {
        if (currentIndex >= 0 && smsListResponse.data.size() > currentIndex) {
            smsEdit.setText(smsListResponse.data.get(currentIndex).content);
            smsEdit.setSelection(smsListResponse.data.get(currentIndex).content.length());
        }
    }

    /**
     * Pushes the loaded record into the views. The greeting block and the signature block are
     * shown in turn: is_sms == 1 shows signature and hides greeting, any other value the reverse.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(festivalBean.birthdayBean.role.phone)) {
            phoneEdit.setText(festivalBean.birthdayBean.role.phone);
            phoneEdit.setSelection(festivalBean.birthdayBean.role.phone.length());
        }
        smsEdit.setText(festivalBean.birthdayBean.sms);
        smsEdit.setSelection(festivalBean.birthdayBean.sms.length());
        smsCheckBox.setChecked((festivalBean.birthdayBean.is_sms == 1));

        blessLayout.setVisibility((festivalBean.birthdayBean.is_sms == 1) ? View.GONE : View.VISIBLE);
        // The switch listener is attached after setChecked, so setting the initial state does not
        // trigger it.
        smsCheckBox.setOnCheckedChangeListener(new BirthdaySmsSwitchListener(this));
        signEdit.setText(festivalBean.birthdayBean.role.sign);
        signLayout.setVisibility((festivalBean.birthdayBean.is_sms == 1) ? View.VISIBLE : View.GONE);
        String[] relations = activity.getResources().getStringArray(R.array.bir_remind_relation_array);
        // relation is 1-based into the relation array: with an array of 10 names, relations 1 to
        // 10 count as known and 0 or 11 do not; a non-empty relation_desc also counts as known.
        boolean isDefault = festivalBean.birthdayBean.role.relation - 1 >= 0 && festivalBean.birthdayBean.role.relation - 1 < relations.length;
        if (!TextUtils.isEmpty(festivalBean.birthdayBean.role.relation_desc)) {
            isDefault = true;
        }
        // The hint to pick a relation appears only when no relation is known and the user has not
        // dismissed it before.
        if (!isDefault && AlarmSettingCache.isShowRelationIndicator()) {
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        refreshBlessTitle();
    }

    private void bindTitleClicks() {
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleView, this);
    }

    /**
     * Returns false and shows phoneDialog when SMS greeting is on and the phone is missing or
     * invalid, or the signature is blank; with SMS off it always returns true.
     */
    private boolean validateInputs() {
        String phonestr;
        // Spaces are stripped before checking, so "138 0013 8000" is tested as "13800138000".
        phonestr = phoneEdit.getText().toString().trim().replace(" ", "");
        if (festivalBean.birthdayBean.is_sms == 1) {
            if (TextUtils.isEmpty(phonestr) || (!TextUtils.isEmpty(phonestr) && !ViewUtils.isPhoneNumber(phonestr))) {
                phoneDialog.setTitleText(appContext.getString(R.string.phone_login_title) + appContext.getString(R.string.warn));
                phoneDialog.setMessageResId(R.string.input_your_phone_for_sms);
                // Both checks reuse the one phoneDialog, replacing its title, message and both
                // button listeners each time.
                phoneDialog.setNegativeButton(R.string.btn_close_sms_bless, new SmsSwitchOffListener(this));

                phoneDialog.setPositiveButton(R.string.haode, new PhoneInputClickListener(this));
                phoneDialog.show();
                return false;
            }
            if (TextUtils.isEmpty(signEdit.getText().toString().trim())) {
                phoneDialog.setTitleText(appContext.getString(R.string.sign) + appContext.getString(R.string.warn));
                phoneDialog.setMessageResId(R.string.input_your_sign_for_sms);
                phoneDialog.setNegativeButton(R.string.btn_close_sms_bless, new SmsSwitchOffClickListener(this));

                phoneDialog.setPositiveButton(R.string.haode, new SignInputClickListener(this));
                phoneDialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * Persists festivalBean. It stamps updateTime and sets flag 5 when isSyn is 0, 6
     * otherwise. It then re-serializes, saves, notifies SyncManager and returns saveData's result.
     */
    public long saveAndSync() {
        // Stamping updateTime and flag before serializing makes the saved data and the sync call
        // carry the same values.
        festivalBean.updateTime = System.currentTimeMillis();
        if (festivalBean.isSyn == 0) {
            festivalBean.flag = 5;
        } else {
            festivalBean.flag = 6;
        }
        festivalBean.data = festivalBean.getFestivalDataStr();
        long result = CalendarDbManager.getInstance(appContext).saveData(festivalBean);

        SyncManager.getInstance(activity).sync(festivalBean.id,
                festivalBean.flag,
                festivalBean.lineType, festivalBean.subCatId);

        return result;
    }

    /**
     * Sets the title from the relation name: a custom relation_desc wins, otherwise relation is
     * looked up 1-based in the array, so relation 3 reads relations[2]. An empty result or the
     * fixed label compared below falls back to the generic greeting title.
     */
    public void refreshBlessTitle() {
        String relation = "";
        if (!TextUtils.isEmpty(festivalBean.birthdayBean.role.relation_desc)) {
            relation = festivalBean.birthdayBean.role.relation_desc;
        } else {
            String[] relations = activity.getResources().getStringArray(R.array.bir_remind_relation_array);
            if (festivalBean.birthdayBean.role.relation - 1 >= 0 && festivalBean.birthdayBean.role.relation - 1 < relations.length) {
                relation = relations[festivalBean.birthdayBean.role.relation - 1];
            }
        }

        if (TextUtils.isEmpty(relation) || relation.equals("其他")) {
            titleView.setText(R.string.duanyu_bless);
        } else {
            titleView.setText(appContext.getString(R.string.send_bless) + relation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the record keeps its current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 111 matches the relation picker launched from the title or arrow.
                case 111://选择关系
                    // If the picker sent no sex, 1 is used.
                    festivalBean.birthdayBean.role.sex = data.getIntExtra("sex", 1);
                    festivalBean.birthdayBean.role.relation_desc = data.getStringExtra("relation");
                    refreshBlessTitle();
                    // The new relation is saved at once and reported as RESULT_OK; templates are
                    // then fetched again for the new sex and relation.
                    setResult(RESULT_OK);
                    saveAndSync();
                    smsHelper.request(appContext, festivalBean.birthdayBean.role.sex, festivalBean.birthdayBean.role.relation_desc, false);
                    break;
                // Request code 2001 matches openContactPicker. The contacts string is a JSON
                // array, and a parse failure is only logged, leaving the record unchanged.
                case 2001:
                    String contacts = data.getStringExtra("contacts");
                    try {
                        applyPickedContact(new JSONArray(contacts));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                ViewUtils.hideSoftInput(phoneEdit);
                ViewUtils.hideSoftInput(smsEdit);
                // Leaving is blocked while validateInputs fails; its dialog lets the user fix the
                // field or turn SMS greeting off.
                if (!validateInputs()) {
                    return;
                }
                setResult(RESULT_OK);
                activity.finish();
                break;
            case R.id.btn_down_arrow:
            case R.id.tv_title:
                RelationPickerActivity.launchFromActivity(this, 111, festivalBean.title, festivalBean.birthdayBean.role.sex, festivalBean.birthdayBean.role.relation_desc);
                StatisticsUtil.logEvent("click", -4111L, 22, 0, "", "");
                break;
            // Dismissing the relation hint is stored, so refreshViews keeps it hidden on later
            // visits.
            case R.id.rl_indicator:
                indicatorLayout.setVisibility(View.GONE);
                AlarmSettingCache.setShowRelationIndicator(false);
                break;
            case R.id.tv_syn_tip:
                startActivity(new Intent(activity, LoginTransActivity.class));
                break;
            case R.id.iv_question:
                smsTipDialog.show();
                break;
            case R.id.iv_change:
                // Steps to the next template and wraps around: with 3 templates index 2 goes to 0,
                // and -1 goes to 0 as well, so the first press after an existing greeting shows
                // the first template.
                if (smsListResponse.data.size() > 0) {
                    currentIndex = (currentIndex + 1) % smsListResponse.data.size();
                    showCurrentSms();
                }
                break;
            case R.id.rl_sms:
                StatisticsUtil.logEvent("click", -4113L, 22, 0, "", "");
                // Checks run in order (phone empty, greeting empty, phone invalid), and each
                // failure shows a toast and focuses the field at fault.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ViewUtils.showToast(appContext, R.string.input_your_phone);
                    ViewUtils.showSoftInput(phoneEdit);
                    return;
                }
                if (TextUtils.isEmpty(smsEdit.getText().toString())) {
                    ViewUtils.showToast(appContext, R.string.input_your_sms);
                    ViewUtils.showSoftInput(smsEdit);
                    return;
                }
                if (!ViewUtils.isPhoneNumber(phoneEdit.getText().toString().trim().replace(" ", ""))) {
                    ViewUtils.showToast(appContext, R.string.please_input_correct_phone);
                    ViewUtils.showSoftInput(phoneEdit);
                    return;
                }
                // The validity check strips spaces, but the smsto URI gets the phone text exactly
                // as typed.
                Uri uri = Uri.parse("smsto:" + phoneEdit.getText().toString());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", smsEdit.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_wechat:
                // Builds a WeChat text request for a chat session whose text and description are
                // the greeting; the current time gives the request a unique transaction id.
                WXTextObject textObj = new WXTextObject();
                textObj.text = smsEdit.getText().toString();
                WXMediaMessage msgWx = new WXMediaMessage();
                msgWx.mediaObject = textObj;
                msgWx.description = smsEdit.getText().toString();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msgWx;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                String appId = "";

                // The WeChat app id depends on the build channel type. Types other than 0 to 3
                // leave it as initialised above.
                switch (ViewUtils.getChannelType(appContext)) {
                    case 0:
                        appId = "YOUR_WECHAT_APP_ID";
                        break;
                    case 1:
                        appId = "YOUR_WECHAT_APP_ID_2";
                        break;
                    case 2:
                        appId = "YOUR_WECHAT_APP_ID";
                        break;
                    case 3:
                        appId = "YOUR_WECHAT_APP_ID_3";
                        break;
                }
                IWXAPI wxapi = WXAPIFactory.createWXAPI(appContext, appId, true);
                // sendReq returning false, for example when the request cannot be handed to
                // WeChat, shows a share-failed toast.
                if (!wxapi.sendReq(req)) {
                    ViewUtils.showToast(appContext, R.string.share_fail);
                }
                StatisticsUtil.logEvent("click", -4114L, 22, 0, "", "");
                break;
            case R.id.tv_import_contact:
                ViewUtils.hideSoftInput(phoneEdit);
                ViewUtils.hideSoftInput(smsEdit);
                openContactPicker();
                StatisticsUtil.logEvent("click", -4112L, 22, 0, "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The edited fields are copied into the record here, so every exit path (back button or
        // system finish) gets the same save check.
        festivalBean.birthdayBean.sms = smsEdit.getText().toString();
        festivalBean.birthdayBean.role.phone = phoneEdit.getText().toString();
        festivalBean.birthdayBean.peoples.phone = phoneEdit.getText().toString();
        festivalBean.birthdayBean.role.sign = signEdit.getText().toString();

        // Both phone fields hold the raw text at this point. peoples.phone is replaced by its
        // formatted form when role.phone differs from that form.
        if (!TextUtils.isEmpty(festivalBean.birthdayBean.peoples.phone) && !festivalBean.birthdayBean.role.phone.equals(ViewUtils.formatPhoneNumber(festivalBean.birthdayBean.peoples.phone))) {
            festivalBean.birthdayBean.peoples.phone = ViewUtils.formatPhoneNumber(festivalBean.birthdayBean.peoples.phone);
        }
        // An invalid phone is not stored; the phone loaded at start is put back instead.
        if (!ViewUtils.isPhoneNumber(festivalBean.birthdayBean.role.phone)) {
            festivalBean.birthdayBean.role.phone = originalPhone;
        }
        // Saving happens only when the serialized record differs from the snapshot taken in
        // onCreate, so opening and closing without edits writes nothing.
        if (!festivalBean.getFestivalDataStr().equals(originalKey)) {
            saveAndSync();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login tip shows only when no user is signed in and SMS greeting is switched on.
        if (!TextUtils.isEmpty(SyncPrefs.getInstance(appContext).getUserId()) || !smsCheckBox.isChecked()) {
            syncTipView.setVisibility(View.GONE);
        } else {
            syncTipView.setVisibility(View.VISIBLE);
        }
        StatisticsUtil.logEvent("page_view", -411L, 22, 0, "", "");
    }

    /**
     * Launches this screen for a result with the record id that onCreate reads as dataId.
     */
    public static void start(Activity activity, int requestId, int id) {
        Intent intent = new Intent(activity, BirthdaySmsActivity.class);
        intent.putExtra("dataId", id);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Opens the contact picker with catid 1003 and request code 2001. When a contact phone is
     * already stored, that contact is passed as a one-element JSON array, otherwise as an empty
     * string.
     */
    private void openContactPicker() {
        if (festivalBean.birthdayBean.peoples != null && !TextUtils.isEmpty(festivalBean.birthdayBean.peoples.phone)) {
            Intent intent = new Intent(activity, SelectContactActivity.class);
            JSONArray selectArr = new JSONArray();
            selectArr.put(festivalBean.birthdayBean.peoples.toJsonObject());
            intent.putExtra("contacts", selectArr.toString());
            intent.putExtra("catid", "1003");
            startActivityForResult(intent, 2001);
        } else {
            Intent intent = new Intent(activity, SelectContactActivity.class);
            intent.putExtra("catid", "1003");
            intent.putExtra("contacts", "");
            startActivityForResult(intent, 2001);
        }
    }

    /**
     * Replaces the stored contact with the first picked entry only; any further entries are
     * ignored.
     */
    private void applyPickedContact(JSONArray contacts) {
        festivalBean.birthdayBean.peoples.clear();
        if (contacts.length() > 0) {
            try {
                JSONObject contact = contacts.getJSONObject(0);
                if (contact.has("icon")) {
                    festivalBean.birthdayBean.peoples.icon = contact.optString("icon");
                }
                if (contact.has("phone")) {
                    festivalBean.birthdayBean.peoples.phone = contact.optString("phone");
                    // role.phone keeps the formatted number while peoples.phone keeps it as the
                    // picker sent it.
                    festivalBean.birthdayBean.role.phone = ViewUtils.formatPhoneNumber(festivalBean.birthdayBean.peoples.phone);
                }
                if (contact.has("name")) {
                    festivalBean.birthdayBean.peoples.name = contact.optString("name");
                }
                phoneEdit.setText(festivalBean.birthdayBean.role.phone);
                phoneEdit.setSelection(festivalBean.birthdayBean.role.phone.length());
                // A picked number that fails the phone check is still shown, with an error toast.
                if (!ViewUtils.isPhoneNumber(festivalBean.birthdayBean.role.phone)) {
                    ViewUtils.showToast(appContext, getResources().getString(R.string.errorPhoneNum));
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        } else {
            festivalBean.birthdayBean.role.phone = "";
            phoneEdit.setText(festivalBean.birthdayBean.role.phone);
        }
    }
}
