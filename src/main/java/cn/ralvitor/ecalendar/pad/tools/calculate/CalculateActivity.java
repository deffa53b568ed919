/*
 * Runs a three-tab tool screen made of a back button, three text tabs, a CalculateSelectView
 * marker and a CalculatePanel whose view fills the content area. onCreate inflates the layout,
 * picks the two tab colours and wires the clicks in initViews, then builds the panel and adds its
 * view. Each tab click recolours the tabs, moves the select view to a zero-based position and asks
 * the panel for the matching one-based tab.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.CalculateSelectView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class CalculateActivity extends EFragmentActivity implements View.OnClickListener {
    private TextView calculateTab;
    private TextView distanceTab;
    private TextView exchangeTab;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    /**
     * Colour of unselected tabs, taken from the app theme colour in onCreate.
     */
    private int normalColor;
    /**
     * Colour of the selected tab, resolved from the white colour resource.
     */
    private int selectedColor;
    /**
     * Stays null until the end of onCreate, after initViews has already set the tab click
     * listeners that use it.
     */
    CalculatePanel converterView;
    private CalculateSelectView selectView;
    private ETIconButtonTextView btnBack;

    /**
     * Marks the calculate tab as selected. It is used both for the initial state and when the
     * calculate tab is tapped.
     */
    private void setSelectTabDefault() {
        calculateTab.setTextColor(selectedColor);
        distanceTab.setTextColor(normalColor);
        exchangeTab.setTextColor(normalColor);
    }

    public void initViews() {
        btnBack = (ETIconButtonTextView) findViewById(R.id.button1);
        btnBack.setOnClickListener(this);
        selectView = (CalculateSelectView) findViewById(R.id.calculateSelectView);
        calculateTab = (TextView) findViewById(R.id.tv_calculate);
        distanceTab = (TextView) findViewById(R.id.tv_distance);
        exchangeTab = (TextView) findViewById(R.id.tv_exchange);
        calculateTab.setOnClickListener(this);
        distanceTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        setSelectTabDefault();
        ViewUtils.applyTheme(btnBack, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets select view position p and panel tab p + 1. For example, the exchange
        // tab gives position 2 and showTab(3).
        switch (v.getId()) {
            case R.id.button1:
                finish();
                break;
            case R.id.tv_calculate:
                selectView.setSelectPosition(0);
                setSelectTabDefault();
                converterView.showTab(1);
                break;
            case R.id.tv_distance:
                calculateTab.setTextColor(normalColor);
                distanceTab.setTextColor(selectedColor);
                exchangeTab.setTextColor(normalColor);
                selectView.setSelectPosition(1);
                converterView.showTab(2);
                break;
            case R.id.tv_exchange:
                calculateTab.setTextColor(normalColor);
                distanceTab.setTextColor(normalColor);
                exchangeTab.setTextColor(selectedColor);
                selectView.setSelectPosition(2);
                converterView.showTab(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_activity);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        normalColor = AppConfig.themeColor;
        selectedColor = getResources().getColor(R.color.white);
        // The tab colours must be set before initViews, because setSelectTabDefault reads them.
        initViews();
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        converterView = new CalculatePanel(this);
        // The panel's view is placed inside the content layout rather than replacing the activity
        // layout.
        contentLayout.addView(converterView.getView());
        // Hands the root layout to the inherited applyWindowStyle once every child view is in
        // place.
        applyWindowStyle(rootLayout);
    }
}
