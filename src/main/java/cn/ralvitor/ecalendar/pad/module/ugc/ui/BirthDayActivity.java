/*
 * Shows one birthday record and lets the user edit it, change its cover, pick a relation, pin it,
 * share it or delete it. onCreate binds views, builds a pull-to-zoom header and body, reads the
 * intent extras, and asks the presenter to load the record either by database id or from a bean
 * passed in the intent. The presenter then fills the page through the BirthDayView setters below.
 * Cover, edit and relation screens are opened for a result with request codes 2000, 1000 and 100,
 * and onActivityResult handles each one. Each change goes through returnResultAndSync, which sets
 * the activity result and can start a sync of the record.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.birthday.detail.BirthDayDetailPresenter;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.ListDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.feature.birthday.view.BirthDayView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.RelationPickerActivity;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.view.pulltozoomview.PullToZoomScrollViewEx;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BirthDayView so the presenter can push loaded values into the setters, and acts as
 * the single click listener that dispatches on view id.
 */
public class BirthDayActivity extends BaseActivity<BirthDayDetailPresenter, BirthDayView> implements BirthDayView, View.OnClickListener {


    @BindView(R.id.btn_back)
    ETIconButtonTextView mBtnback;
    @BindView(R.id.btn_edit)
    ETIconButtonTextView mBtnEdit;
    @BindView(R.id.btn_more)
    ETIconButtonTextView mBtnMore;
    @BindView(R.id.rl_nav)
    RelativeLayout mRlNav;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.zoom_scrollView)
    PullToZoomScrollViewEx mToZoomScrollViewEx;
    @BindView(R.id.tv_recovery)
    TextView mTvRecovery;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.ugc_recovery_delete_parent)
    LinearLayout mUgcRecoveryDeleteParent;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.framelayout)
    FrameLayout mFrameLayout;

    /**
     * Defaults to -1 when no "position" extra is given. It goes out with the delete event and with
     * the delete result.
     */
    private int itemPosition = -1;

    //头部
    ETNetworkImageView ivCover;
    TextView tvRelation;
    TextView tvPickRelation;
    ImageView ivChangeCover;
    TextView tvDetail;
    TextView tvName;
    //主体
    TextView tvDesc;
    TextView tvDayNum;
    TextView tvDate;
    TextView tvWeek;
    TextView tvTime;
    ImageView btnLunarSwitch;
    TextView tvBirthType;
    TextView tvBirthDate;
    TextView tvBaziDetail;
    TextView tvDayLeft;
    TextView tvNotSet;
    TextView tvNotSetRelation;
    RelativeLayout rlSetPhone;
    RelativeLayout rlRelation;
    TextView tvNoticeHint;
    RelativeLayout rlSetNoticeType;
    RelativeLayout rlBirthdayLeftParent;
    RelativeLayout birBaZiLayout;
    View birBaZiView;
    View rlBirthdayLeftBottomLine;
    RelativeLayout rlRemark;
    TextView tvNotice;

    //广告布局
    FrameLayout flAdParent1;
    FrameLayout flAdParent2;
    FrameLayout flAdParent3;
    FrameLayout flAdParent4;
    ETNetworkImageView imgAd1;
    ETNetworkImageView imgAd2;
    ETNetworkImageView imgAd3;
    ETNetworkImageView imgAd4;
    TextView tvModuleName1;
    TextView tvModuleName2;
    TextView tvModuleName3;
    TextView tvModuleName4;
    LinearLayout llAdParent;


    /**
     * Comes from the "dataId" extra, which defaults to -10. Any value of zero or less makes
     * loadBirthDayData skip loading.
     */
    private int dataId;


    private ListDialog listDialog;
    ConfirmDialog noticeDialog;
    private SharePopupDialog shareDialog;

    private boolean isFromDataRecover; // 是否从历史备份跳转过来，如果为true，则走数据恢复解析流程

    /**
     * Read from the same "position" extra as itemPosition, so the two always start equal. This one
     * goes out with the recover event.
     */
    private int recoverPosition;

    private boolean isSetTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife must bind before initViews uses the bound fields.
        // initViews must find the body views before any presenter callback writes to them.
        // readIntentExtras must set dataId and isFromDataRecover before loadBirthDayData reads
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        ButterKnife.bind(this);
        initViews();
        readIntentExtras();
        loadBirthDayData();
    }

    private void loadBirthDayData() {
        // Recovery path: the record comes whole from the "EcalendarTableDataBean" parcelable
        // extra, so no database id is needed.
        if (isFromDataRecover) {
            EcalendarTableDataBean dataBean = getIntent().getParcelableExtra("EcalendarTableDataBean");
            presenter.getBirthDayData(this, dataBean);
        } else {
            // Covers the -10 default and the untouched 0, so a missing id leaves the page unfilled
            // and does not load.
            if (dataId <= 0)
                return;
            presenter.getBirthDayData(dataId, this);
        }
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // finish() does not end onCreate, so loadBirthDayData still runs. With isFromDataRecover
        // false and dataId still 0, it returns at the dataId check.
        if (null == intent) {
            finish();
            return;
        }
        dataId = intent.getIntExtra("dataId", -10);
        itemPosition = intent.getIntExtra("position", -1);
        recoverPosition = intent.getIntExtra("position", -1);
        isFromDataRecover = intent.getBooleanExtra("isFromDataRecover", false);
    }

    private void initViews() {
        // With a transparent status bar the nav bar is made taller by the status bar height, so it
        // becomes status bar height plus 46dp, and its content stays below the status bar.
        boolean isTransparentBar = statusBarPending;
        applyFitsSystemWindows(mFrameLayout);
        // 重新调整状态栏高度
        if (isTransparentBar) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppConfig.screenWidth, ViewUtils.getStatusBarHeight(this) + ViewUtils.dip2px(this, 46.0f));
            mRlNav.setLayoutParams(params);
        }
        mRlNav.setBackgroundColor(AppConfig.themeColor);
        // The nav background starts fully transparent over the cover image, with the title hidden.
        mRlNav.getBackground().setAlpha(0);
        mTitle.setVisibility(View.GONE);


        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_birthday_head, mToZoomScrollViewEx, false);
        ivCover = headerView.findViewById(R.id.iv_cover);
        tvRelation = headerView.findViewById(R.id.tv_relation);
        tvPickRelation = headerView.findViewById(R.id.tv_pick_relation);
        ivChangeCover = headerView.findViewById(R.id.iv_change_cover);
        tvDetail = headerView.findViewById(R.id.tv_detail);
        tvName = headerView.findViewById(R.id.tv_name);

        mToZoomScrollViewEx.setZoomView(headerView);
        FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth / 750f * 420));
        headerView.setLayoutParams(headerLayoutParams);


        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_birthday_body, mToZoomScrollViewEx, false);

        llAdParent = contentView.findViewById(R.id.ll_ad_parent);
        rlBirthdayLeftParent = contentView.findViewById(R.id.rl_birthday_left_parent);
        rlBirthdayLeftBottomLine = contentView.findViewById(R.id.rl_birthday_left_bottom_line);

        flAdParent1 = contentView.findViewById(R.id.fl_ad_parent_1);
        flAdParent2 = contentView.findViewById(R.id.fl_ad_parent_2);
        flAdParent3 = contentView.findViewById(R.id.fl_ad_parent_3);
        flAdParent4 = contentView.findViewById(R.id.fl_ad_parent_4);
        imgAd1 = contentView.findViewById(R.id.img_ad_1);
        imgAd2 = contentView.findViewById(R.id.img_ad_2);
        imgAd3 = contentView.findViewById(R.id.img_ad_3);
        imgAd4 = contentView.findViewById(R.id.img_ad_4);
        tvModuleName1 = contentView.findViewById(R.id.tv_moudle_name_1);
        tvModuleName2 = contentView.findViewById(R.id.tv_moudle_name_2);
        tvModuleName3 = contentView.findViewById(R.id.tv_moudle_name_3);
        tvModuleName4 = contentView.findViewById(R.id.tv_moudle_name_4);

        tvDesc = contentView.findViewById(R.id.tv_desc);
        tvDayNum = contentView.findViewById(R.id.tv_day_num);
        tvDate = contentView.findViewById(R.id.tv_date);
        tvWeek = contentView.findViewById(R.id.tv_week);
        tvTime = contentView.findViewById(R.id.tv_time);
        btnLunarSwitch = contentView.findViewById(R.id.btn_lunar_switch);
        tvBirthType = contentView.findViewById(R.id.tv_birth_type);
        tvBirthDate = contentView.findViewById(R.id.tv_birth_date);
        tvBaziDetail = contentView.findViewById(R.id.tv_bazi_detail);
        birBaZiLayout = contentView.findViewById(R.id.bir_ba_zi_layout);
        birBaZiView = contentView.findViewById(R.id.bir_ba_zi_view);
        tvDayLeft = contentView.findViewById(R.id.tv_day_left);
        tvNotSet = contentView.findViewById(R.id.tv_not_set);
        rlSetPhone = contentView.findViewById(R.id.rl_set_phone);
        tvNotSetRelation = contentView.findViewById(R.id.tv_not_set_relation);
        rlRelation = contentView.findViewById(R.id.rl_relation);
        tvNoticeHint = contentView.findViewById(R.id.tv_notice_hint);
        rlSetNoticeType = contentView.findViewById(R.id.rl_set_notice_type);
        rlRemark = contentView.findViewById(R.id.rl_remark);
        tvNotice = contentView.findViewById(R.id.tv_notice);

        mToZoomScrollViewEx.setParallax(false);

        mToZoomScrollViewEx.setScrollContentView(contentView);

        LinearLayout.LayoutParams scaleHeaderLayoutParams = new LinearLayout.LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth / 750f * 420));
        mToZoomScrollViewEx.setHeaderLayoutParams(scaleHeaderLayoutParams);

        // tv_delete and tv_recovery are not registered here. setRecoveryMode registers them, so
        // their onClick cases fire only in recovery mode.
        mBtnback.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        btnLunarSwitch.setOnClickListener(this);
        rlRelation.setOnClickListener(this);
        rlSetPhone.setOnClickListener(this);
        rlSetNoticeType.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        tvPickRelation.setOnClickListener(this);

    }

    /**
     * The pinned record is the one whose id equals the stored theme index. If this record is
     * pinned, the index is reset to 0 and the cancel toast shows; otherwise its id is stored. The
     * toast depends on that comparison, not on isSetTop. The change is then reported and synced as
     * an update (operation 6).
     */
    private void toggleSetTop() {
        isSetTop = !isSetTop;
        if (presenter.bean.id == AppSettings.getInstance(this).getThemeIndex()) {
            AppSettings.getInstance(this).setThemeIndex(0);
            ViewUtils.showToast(this, R.string.settop_cancel);
        } else {
            AppSettings.getInstance(this).setThemeIndex(presenter.bean.id);
            ViewUtils.showToast(this, R.string.settop_success);
        }
        returnResultAndSync(false, false);
    }

    @Override
    protected Class<BirthDayDetailPresenter> getPresenterClass() {
        return BirthDayDetailPresenter.class;
    }

    @Override
    protected Class<BirthDayView> getModelClass() {
        return BirthDayView.class;
    }

    @Override
    public void setBirthDayDate(String date, boolean isGongli) {
        tvBirthDate.setText(date);
        if (isGongli) {
            tvBirthType.setText(R.string.gongli);
            btnLunarSwitch.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.gongli)), AppConfig.themeColor));
        } else {
            tvBirthType.setText(R.string.nongli);
            btnLunarSwitch.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.nongli)), AppConfig.themeColor));
        }
    }

    @Override
    public void setRelation(String relation, boolean canSet) {
        if (canSet) {
            tvPickRelation.setVisibility(View.VISIBLE);
            tvPickRelation.setText(relation);
            tvNotSetRelation.setText(getString(R.string.birthday_not_set_str));
            tvPickRelation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            rlRelation.setVisibility(View.VISIBLE);
            tvPickRelation.getPaint().setFlags(0);
            tvPickRelation.setText(relation);
            tvNotSetRelation.setText(relation);
        }
    }

    @Override
    public void showCoverDialog(String cover) {
        if (TextUtils.isEmpty(cover)) {
            //未设置过个人封面，直接跳出设置个人封面的选项
            Intent getImage = new Intent(this, DealImageActivity.class);
            getImage.putExtra("actionType", 2);
            getImage.putExtra("only", true);
            startActivityForResult(getImage, 2000);
        } else {
            if (listDialog == null) {
                String[] strs = {(this.getResources().getString(R.string.notice_cover_update)), (this.getResources().getString(R.string.notice_cover_default))};
                listDialog = new ListDialog(this, strs, (parent, view, position, id) -> {
                    listDialog.dismiss();
                    if (position == 0) {
                        Intent getImage = new Intent(this, DealImageActivity.class);
                        getImage.putExtra("actionType", 2);
                        getImage.putExtra("only", true);
                        startActivityForResult(getImage, 2000);
                    } else if (position == 1) {
                        presenter.handlerPic("", this);
                    }
                });
            }
            listDialog.show();
        }
    }

    @Override
    public void setNotSetText(String notSet) {
        if (!StringUtils.isBlank(notSet)) {
            tvNotSet.setText(notSet);
        } else {
            tvNotSet.setText(getString(R.string.birthday_not_set_str));
        }
    }

    @Override
    public void setName(String name) {
        tvName.setText(name);
    }

    @Override
    public void setDetailText(String text) {
        tvDetail.setText(text);
    }

    @Override
    public void setCover(String cover) {
        ivCover.loadImageForced(cover, R.drawable.bg_details_birthday);
        returnResultAndSync(false, false);
    }

    @Override
    public void setLastDayLeft(int dayLeft) {
        if (dayLeft < 0) {
            rlBirthdayLeftParent.setVisibility(View.GONE);
            rlBirthdayLeftBottomLine.setVisibility(View.GONE);
        } else {
            rlBirthdayLeftParent.setVisibility(View.VISIBLE);
            tvDayLeft.setText(getString(R.string.birthday_last_day_str, String.valueOf(dayLeft)));
            rlBirthdayLeftBottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBaziDetail(String baziDetail) {
        if (StringUtils.isBlank(baziDetail)) {
            birBaZiLayout.setVisibility(View.GONE);
            birBaZiView.setVisibility(View.GONE);
        } else {
            tvBaziDetail.setText(baziDetail);
            birBaZiLayout.setVisibility(View.VISIBLE);
            birBaZiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNotice(String notice) {
        if (!StringUtils.isBlank(notice)) {
            tvNoticeHint.setText(notice);
        }
        if (StringUtils.isEqual(notice, getString(R.string.noNotice))) {
            rlSetNoticeType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2000) {
                //从本地获取到封面
                if (null != data) {
                    ArrayList<String> imagePathList = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orientationList = data.getIntegerArrayListExtra("orientation");
                    presenter.dealImage(imagePathList, orientationList, this);
                }
            } else if (requestCode == 1000) {
                //修改数据后返回
                // 更新基本信息
                presenter.getBirthDayData(presenter.bean.id, this);
                returnResultAndSync(false, true);
            } else if (requestCode == 100) {
                //更新关系
                if (data != null) {
                    int sex = data.getIntExtra("sex", 1);
                    String relationDesc = data.getStringExtra("relation");
                    presenter.handlerRelationEdit(sex, relationDesc, this);
                    presenter.saveData(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Available only in recovery mode. After confirmation it posts DataOperationEvent
                // with code 2 and itemPosition on the EventBus, logs the click and closes.
                // Recovery below posts code 1 with recoverPosition.
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle(R.string.delete_notice);
                dialog.setPositiveButton(R.string.delete, dialog1 -> {
                    de.greenrobot.event.EventBus.getDefault().post(new DataOperationEvent(2, itemPosition));
                    StatisticsUtil.trackEvent("click", -1502L, 57, 0, "", "");
                    finish();
                });
                dialog.setNegativeButton(R.string.cancel, dialog12 -> dialog.dismiss());
                dialog.show();
                break;
            case R.id.tv_recovery:
                de.greenrobot.event.EventBus.getDefault().post(new DataOperationEvent(1, recoverPosition));
                StatisticsUtil.trackEvent("click", -1501L, 57, 0, "", "");
                finish();
                break;
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.btn_more:
                // shareDialog exists only after the presenter has called showShareDialog; before
                // that a tap does nothing.
                if (null != shareDialog) {
                    shareDialog.show();
                }
                break;
            case R.id.iv_cover:
                presenter.showChangePicDialog();
                break;
            // All four targets open the same editor with selectType 2 and the record's id and
            // sub-category. Its result comes back as request 1000. Nothing opens while the
            // presenter has no bean.
            case R.id.btn_edit:
            case R.id.rl_relation:
            case R.id.rl_set_phone:
            case R.id.rl_set_notice_type:
                if (presenter.bean != null) {
                    Intent intent = new Intent(this, UGCDataAddActivity.class);
                    intent.putExtra("selectType", 2);
                    intent.putExtra("data_id", presenter.bean.id);
                    intent.putExtra("data_sub_catid", presenter.bean.subCatId);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.btn_lunar_switch:
                // Flips the presenter's solar or lunar flag and redraws the icon from the new
                // value. It then has the presenter recompute the next occurrence, the date text
                // and the detail text, in that order.
                presenter.setGongli(!presenter.isGongli);
                btnLunarSwitch.setImageBitmap(ViewUtils.tintBitmap(ViewUtils.drawableToBitmap(this.getResources().getDrawable(presenter.isGongli ? R.drawable.gongli : R.drawable.nongli)), AppConfig.themeColor));
                presenter.calNextTimeInfo();
                presenter.dealwithBirthDayDate(this);
                presenter.dealWithBirthDayDetail();
                break;
            case R.id.tv_pick_relation: {
                if (presenter.bean != null) {
                    // The picker is seeded with the record's name and its current role sex and
                    // relation, and returns as request 100. The click is logged even when no bean
                    // is loaded.
                    RelationPickerActivity.launchFromActivity(this, 100, presenter.bean.name, presenter.bean.birthdayBean.role.sex,
                            presenter.bean.birthdayBean.role.relation_desc);
                }
                StatisticsUtil.trackEvent("click", -1L, 22, 0, "", "");
            }
            break;
        }
    }


    @Override
    public void showDefaultCover() {
        ivCover.setImageResource(R.drawable.bg_details_birthday);
        returnResultAndSync(false, false);
    }

    @Override
    public void setRecoveryMode(boolean isNormalMode) {
        if (!isNormalMode) {
            StatisticsUtil.trackEvent("view", -4115L, 22, 1, "", "");
            mBtnMore.setClickable(false);
            mBtnMore.setEnabled(false);
            rlSetNoticeType.setClickable(false);
            rlSetNoticeType.setEnabled(false);
            rlSetPhone.setEnabled(false);
            rlSetPhone.setClickable(false);
            rlRelation.setClickable(false);
            rlRelation.setEnabled(false);
            ivCover.setClickable(false);
            ivCover.setEnabled(false);
            mBtnEdit.setClickable(false);
            mBtnEdit.setEnabled(false);
            btnLunarSwitch.setClickable(false);
            btnLunarSwitch.setEnabled(false);
            tvPickRelation.setClickable(false);
            tvPickRelation.setEnabled(false);
            mUgcRecoveryDeleteParent.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
            mTvRecovery.setTextColor(AppConfig.accentColor);
            mTvDelete.setOnClickListener(this);
            mTvRecovery.setOnClickListener(this);

            FrameLayout.LayoutParams muCBodyParams = (FrameLayout.LayoutParams) mToZoomScrollViewEx.getLayoutParams();
            muCBodyParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
            mToZoomScrollViewEx.setLayoutParams(muCBodyParams);
        } else {
            StatisticsUtil.trackEvent("view", -4116L, 22, 1, "", "");
        }
    }

    @Override
    public void setDayCount(int dayLeft, int dayType, boolean isGongli) {
        if (dayType == 0) {
            if (dayLeft == 0) {
                tvDesc.setText(getString(R.string.birthday_today_str));
            } else {
                tvDesc.setText(getString(R.string.birthday_last_day_desc, dayLeft));
            }
            tvDayNum.setText(getString(R.string.jin));
        } else {
            if (isGongli) {
                if (dayLeft == 0) {
                    tvDesc.setText(getString(R.string.birthday_until_day));
                } else {
                    tvDesc.setText(getString(R.string.birthday_last_str, dayLeft));
                }
            } else {
                tvDesc.setText(getString(R.string.birthday_last_nongli_str));
            }
            tvDayNum.setText(String.valueOf(dayType));
        }
    }

    @Override
    public void showRemark(String remark) {
        rlRemark.setVisibility(View.VISIBLE);
        tvNotice.setText(remark);
    }

    /**
     * The dialog is built once, so its OK action keeps the ugcId and id from the first call. With
     * no ugcId the row is deleted from the local database; otherwise its flag is set to 7. The
     * delete is then reported and synced as operation 7, and the activity closes. The dialog is
     * shown only if it is not already showing and the activity is alive.
     */
    private void showDeleteDialog(String ugcId, int id) {
        if (noticeDialog == null) {
            noticeDialog = new ConfirmDialog(this);
            noticeDialog.setTitle(R.string.notice);
            noticeDialog.setPositiveButton(R.string.btn_ok, v -> {
                CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
                if (TextUtils.isEmpty(ugcId)) {
                    dbManager.deleteById(id);
                } else {
                    dbManager.updateFlag(id, 7, 0);
                }
                returnResultAndSync(true, false);
                finish();
            });
            noticeDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        noticeDialog.setMessageResId(R.string.festival_delete);
        if (!noticeDialog.isShowing()) {
            if (alive) {
                noticeDialog.show();
            }
        }
    }

    @Override
    public void setInfoText(String showTime, String week, String moonDay, String staticHoliday) {
        StringBuilder infoSb = new StringBuilder();

        if (!StringUtils.isBlank(staticHoliday)) {
            infoSb.append(staticHoliday);
            infoSb.append("<font color=\"#e7e7e7\"> | </font>");
        }
        if (!StringUtils.isBlank(showTime)) {
            infoSb.append(showTime);
            infoSb.append("<font color=\"#e7e7e7\"> | </font>");
        }
        if (!StringUtils.isBlank(week)) {
            infoSb.append(week);
            infoSb.append("<font color=\"#e7e7e7\"> | </font>");
        }
        if (!StringUtils.isBlank(moonDay)) {
            infoSb.append(moonDay);
        }
        tvDate.setText(Html.fromHtml(infoSb.toString()));
    }

    /**
     * Needs presenter.bean to be loaded, since it reads its id and categories. The result always
     * carries alarmId and isDelete, and carries position only on delete. Sync runs with operation
     * 7 on delete and 6 otherwise, and is skipped when isByPresenter is true.
     */
    private void returnResultAndSync(boolean isDelete, boolean isByPresenter) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", presenter.bean.id);
        intent.putExtra("isDelete", isDelete);
        setResult(RESULT_OK, intent);
        if (isDelete) {
            intent.putExtra("position", itemPosition);
        }
        if (!isByPresenter) {
            SyncManager.getInstance(this).sync(presenter.bean.id, isDelete ? 7 : 6, presenter.bean.catId, presenter.bean.subCatId);
        }
    }

    @Override
    public void setAdList(AdParser adParser, boolean isAdConfigured) {
        if (null != adParser) {
            List<AdDexBean> adList = adParser.adList;
            int size = adList.size();
            if (size == 0) {
                llAdParent.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < size; i++) {
                final AdDexBean adDexBean = adList.get(i);
                StatisticsUtil.trackEvent("view", adDexBean.id, 22, adDexBean.isAnchor, "", "");
                switch (i) {
                    case 0:
                        tvModuleName1.setText(adDexBean.title);
                        imgAd1.loadImage(adDexBean.iconUrl, R.drawable.blank);
                        flAdParent1.setVisibility(View.VISIBLE);
                        flAdParent1.setOnClickListener(v -> {
                            presenter.dealWithClick(adDexBean.actionUrl, this, isAdConfigured);
                            StatisticsUtil.trackEvent("click", adDexBean.id, 22, adDexBean.isAnchor, "", "");
                        });
                        break;
                    case 1:
                        tvModuleName2.setText(adDexBean.title);
                        imgAd2.loadImage(adDexBean.iconUrl, R.drawable.blank);
                        flAdParent2.setVisibility(View.VISIBLE);
                        flAdParent2.setOnClickListener(v -> {
                            presenter.dealWithClick(adDexBean.actionUrl, this, isAdConfigured);
                            StatisticsUtil.trackEvent("click", adDexBean.id, 22, adDexBean.isAnchor, "", "");
                        });
                        break;
                    case 2:
                        tvModuleName3.setText(adDexBean.title);
                        imgAd3.loadImage(adDexBean.iconUrl, R.drawable.blank);
                        flAdParent3.setVisibility(View.VISIBLE);
                        flAdParent3.setOnClickListener(v -> {
                            presenter.dealWithClick(adDexBean.actionUrl, this, isAdConfigured);
                            StatisticsUtil.trackEvent("click", adDexBean.id, 22, adDexBean.isAnchor, "", "");
                        });
                        break;
                    case 3:
                        tvModuleName4.setText(adDexBean.title);
                        imgAd4.loadImage(adDexBean.iconUrl, R.drawable.blank);
                        flAdParent4.setVisibility(View.VISIBLE);
                        flAdParent4.setOnClickListener(v -> {
                            presenter.dealWithClick(adDexBean.actionUrl, this, isAdConfigured);
                            StatisticsUtil.trackEvent("click", adDexBean.id, 22, adDexBean.isAnchor, "", "");
                        });
                        break;
                }
            }
        } else {
            llAdParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareDialog(String shareUrl, String name, String ugcId, int alarmId) {
        shareDialog = new SharePopupDialog(this);
        if (TextUtils.isEmpty(shareUrl)) {
            shareDialog.shareWithType(name, getString(R.string.birthday_share_desc), R.drawable.share_birthday, "");
            shareDialog.reportShare(ugcId);
        } else {
            shareDialog.shareWithType(name, getString(R.string.birthday_share_desc), R.drawable.share_birthday, shareUrl);

        }
        shareDialog.setShareSource(name);
        if (AccountUtil.isLoggedIn(this) && !StringUtils.isBlank(ugcId)) {
            shareDialog.disableWxShare();
            shareDialog.setShareType(R.drawable.img_ugc_share);
            shareDialog.setShareImagePath(getString(R.string.ugc_share_desc, getString(R.string.mine_bir_title)));
            shareDialog.setShareTag("pages/ugcShare/ugcShare?id=" + ugcId + "&uid=" + AccountPrefs.getInstance(this).getUserUid());
        }
        shareDialog.setStatParams("share", -1L, 22);

        // 2: delete, 6: set top, 7: cancel top
        int itemIndex = alarmId == AppSettings.getInstance(this).getThemeIndex() ? 7 : 6;
        // The pin or unpin item is chosen when the dialog is built, so after toggleSetTop it keeps
        // its old label until showShareDialog runs again. Items 6 and 7 both call toggleSetTop,
        // which decides the direction itself.
        shareDialog.showMoreItems(new int[]{2, itemIndex}, (v, index) -> {
            switch (index) {
                case 6:
                case 7:
                    toggleSetTop();
                    break;
                case 2:
                    showDeleteDialog(ugcId, alarmId);
                    break;
            }
        });

    }


}
