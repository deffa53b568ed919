/*
 * Hosts a day-picking screen for one yi or ji entry. It reads the date and the entry from the
 * launching intent, builds a ChooseDayView, adds its root view to the page, and titles the page
 * with the yi or ji prefix plus the entry. The back button exits the activity, and the share
 * button passes the request to the content view. When fragments resume, any share dialog the view
 * left open is closed.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class ChooseDayActivity extends EFragmentActivity implements View.OnClickListener {
    
    private ChooseDayView contentView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseday);
        RelativeLayout backgroundView = (RelativeLayout) findViewById(R.id.layout_root);
        LinearLayout changeLayout = (LinearLayout) findViewById(R.id.change_view);
        
        applyWindowStyle(backgroundView);
        
        // When a "year" extra is present, the month and date extras are read as given, and any
        // missing one reads as 0. Without it, the current date is used.
        int year, month, date;
        if (getIntent().hasExtra("year")) {
            year = getIntent().getExtras().getInt("year");
            month = getIntent().getExtras().getInt("month");
            date = getIntent().getExtras().getInt("date");
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so 1 is added to give 1 to 12; for example, March
            // becomes 3.
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DATE);
        }
        
        String yiji = getIntent().getStringExtra("selectedYiji");
        // Defaults to true, so the yi title and mode are used when the extra is absent.
        boolean isParentTypeYiji = getIntent().getBooleanExtra("isYi", true);
        
        contentView = new ChooseDayView(this, year, month, date, yiji, isParentTypeYiji);
        
        changeLayout.addView(contentView.getRootView());
        
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        
        tvTitle.setText((isParentTypeYiji ? getString(R.string.card_yi)
                : getString(R.string.card_ji)) + yiji);
        
        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.btn_back), this);
        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.btn_share), this);
        ViewUtils.applyTheme(tvTitle, this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
            
            case R.id.btn_share:
                if (contentView != null) {
                    contentView.share();
                }
                break;
        }
    }
    
    @Override
    protected void onResumeFragments() {
        // Runs whenever the activity's fragments resume, so a share dialog opened by the content
        // view does not stay up after returning to the screen.
        super.onResumeFragments();
        if (contentView != null) {
            contentView.dismissShareDialog();
        }
    }
    
}
