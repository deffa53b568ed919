/*
 * Two-tab alarm editor screen: tab 0 hosts an AlarmSettingView and tab 1 a PollAlarmEditor, each
 * created on first show and kept for later switches. The root view is inflated once and reused
 * across onCreateView calls. On first creation the starting tab and data id are read from the
 * activity's intent, and any data id other than -1 hides the tab indicator layout. finishIfReady
 * saves through the current tab's editor and, on success, sets RESULT_OK and exits; on Android Q
 * and later, HUAWEI devices without the setting permission are first asked to open settings.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.alarm.AlarmSettingView;
import cn.ralvitor.ecalendar.pad.tools.alarm.PollAlarmEditor;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.padcalendar.R;

public class TabFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached inflated layout; once it is non-null, later onCreateView calls detach and return it
     * instead of inflating again.
     */
    private View rootView = null;
    private Activity activity = null;

    private ViewGroup indicatorLayout;
    private LinearLayout contentLayout;

    private TextView normalTab;
    private TextView pollTab;

    /**
     * Current tab: 0 selects the normal alarm editor, and any other value selects the poll editor.
     */
    private int tabIndex = 0;
    /**
     * -1 means no data id was passed in the data_id intent extra.
     */
    private int dataId = -1;

    /**
     * Both editors are created on the first display of their tab and kept, so switching back
     * reuses the same editor object.
     */
    private AlarmSettingView normalFragment;
    private PollAlarmEditor pollFragment;

    public static TabFragment newInstance() {
        return new TabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            activity = getActivity();
            // Inflated with a null parent, so the container's layout params are not applied to the
            // root.
            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_alarm, null);
            // readArguments must run before initState, which uses tabIndex and dataId, and
            // initViews must too, because initState touches the tab and indicator views.
            readArguments();
            initViews();
            initState();
        } else {
            // rootView已缓存，先从原父布局中移除
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void finishWithResult() {
        // The result is set before exitActivity so the caller receives RESULT_OK; the statistics
        // event is logged afterwards.
        activity.setResult(Activity.RESULT_OK);
        ((EFragmentActivity)activity).exitActivity();
        StatisticsUtil.logEvent("click", -11071L, 22, 0, "", "");
    }

    private void initState() {
        // selectTab styles and fills the starting tab, and the indicator is hidden when a data id
        // was given.
        selectTab(tabIndex);
        if (dataId != -1) {
            hideIndicator();
        }
        showTabContent(tabIndex);
    }

    private void readArguments() {
        // Missing extras default to tab 0 and a data id of -1.
        tabIndex = activity.getIntent().getIntExtra("tabId", 0);
        dataId = activity.getIntent().getIntExtra("data_id", -1);
    }

    private void initViews() {
        normalTab = (TextView) rootView.findViewById(R.id.tv_normal);
        normalTab.setOnClickListener(this);
        pollTab = (TextView) rootView.findViewById(R.id.tv_poll);
        pollTab.setOnClickListener(this);
        indicatorLayout = (ViewGroup) rootView.findViewById(R.id.ll_indicator);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_contains);
    }

    private void updateTabStyles() {
        // Before restyling, the keyboard of the editor being left is hidden. The selected tab gets
        // a background in AppConfig.themeColor with a 13dp value and white text, and the other
        // gets the trans color, no dp value and color_222222 text.
        if (tabIndex == 0) {
            if (pollFragment != null) {
                pollFragment.hideKeyboard();
            }

            ViewUtils.setBackground(normalTab, 0, 0, 0, AppConfig.themeColor,
                    AppConfig.themeColor, ViewUtils.dip2px(activity, 13.0F));
            normalTab.setTextColor(getResources().getColor(R.color.white));
            ViewUtils.setBackground(pollTab, 0, 0, 0,
                    getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.trans), 0);
            pollTab.setTextColor(getResources().getColor(R.color.color_222222));
        } else {
            if (normalFragment != null) {
                normalFragment.hideKeyboard();
            }
            ViewUtils.setBackground(pollTab, 0, 0, 0, AppConfig.themeColor,
                    AppConfig.themeColor, ViewUtils.dip2px(activity, 13.0F));
            pollTab.setTextColor(getResources().getColor(R.color.white));
            ViewUtils.setBackground(normalTab, 0, 0, 0, getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.trans), 0);
            normalTab.setTextColor(getResources().getColor(R.color.color_222222));
        }
    }

    private void hideIndicator() {
        indicatorLayout.setVisibility(View.GONE);
    }

    private void showTabContent(int index) {
        // Only the active tab's view stays attached; removeAllViews detaches the other editor's
        // view while that editor object stays cached.
        contentLayout.removeAllViews();
        if (index == 0) {
            if (normalFragment == null) {
                // Both editors receive the same dataId.
                normalFragment = new AlarmSettingView(activity, dataId);
            }
            contentLayout.addView(normalFragment.getView());
        } else {
            if (pollFragment == null) {
                pollFragment = new PollAlarmEditor(activity, dataId);
            }
            contentLayout.addView(pollFragment.getRootView());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab's editor gets its ring callback on resume; the hidden editor is not
        // notified.
        if (tabIndex == 0) {
            if (normalFragment != null) {
                normalFragment.onRingChosen();
            }
        } else {
            if (pollFragment != null) {
                pollFragment.applyRingResult();
            }
        }
    }

    /**
     * Styles are applied first, so the keyboard of the editor being left is hidden before the
     * content is swapped. Selecting the current tab again still rebuilds the content; onClick
     * filters out that case.
     */
    public void selectTab(int index) {
        tabIndex = index;
        updateTabStyles();
        showTabContent(tabIndex);
    }

    @Override
    public void onClick(View v) {
        if (v == normalTab) {
            if (tabIndex == 0) {
                return;
            }
            selectTab(0);
        } else if (v == pollTab) {
            if (tabIndex == 1) {
                return;
            }
            selectTab(1);
        }
    }

    /**
     * Exits without saving anything.
     */
    public void confirm() {
        ((EFragmentActivity) activity).exitActivity();
    }

    /**
     * Exits without saving and always returns true.
     */
    public boolean confirmAndReturn() {
        ((EFragmentActivity) activity).exitActivity();
        return true;
    }

    public void finishIfReady() {
        // If the current editor is missing or its save returns false, nothing happens and the
        // screen stays open.
        boolean success = false;
        if (tabIndex == 0) {
            if (normalFragment != null) {
                success = normalFragment.save();
            }
        } else {
            if (pollFragment != null) {
                success = pollFragment.save();
            }
        }
        if (success) {
            if (activity != null) {
                // On Android Q and later, a HUAWEI device lacking the setting permission gets a
                // notice that cannot be cancelled by back or outside touch. Both of its buttons
                // still end in finishWithResult, so the saved result is reported either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!ViewUtils.hasSettingPermission(activity) && StringUtils.isEqual(DeviceUtils.getManufacturer(), "HUAWEI")) {
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTitle(R.string.notice);
                        dialog.centerMessage();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setMessageText(getString(R.string.mine_dialog_title));
                        dialog.setPositiveButton(getString(R.string.go2set), view -> {
                            // Settings are opened before the activity exits.
                            ViewUtils.openSettings(activity);
                            finishWithResult();
                        });
                        dialog.setNegativeButton(getResources().getString(R.string.cancel), view -> {
                            // The cancel path dismisses the dialog itself before exiting.
                            dialog.dismiss();
                            finishWithResult();
                        });
                        dialog.show();
                    } else {
                        finishWithResult();
                    }
                } else {
                    finishWithResult();
                }
            }
        }
    }

    /**
     * Hides the keyboard of every editor that has been created, whichever tab is showing.
     */
    public void releaseResources() {
        if (normalFragment != null) {
            normalFragment.hideKeyboard();
        }
        if (pollFragment != null) {
            pollFragment.hideKeyboard();
        }
    }
}
