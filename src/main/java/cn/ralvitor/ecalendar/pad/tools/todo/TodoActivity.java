package cn.ralvitor.ecalendar.pad.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class TodoActivity extends EFragmentActivity {
    /**
     * Holds this activity itself, set in onCreate, for code that needs the instance.
     */
    Activity activity;

    private RelativeLayout rootLayout;
    ETIconButtonTextView backButton;
    ETIconButtonTextView addButton;
    private LinearLayout listLayout;
    private TodoFragment todoFragment;

    /**
     * Both the back and add buttons go through this one listener.
     */
    private View.OnClickListener clickListener = new TodoActivityClickListener(this);

    private void initViews() {
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(clickListener);
        addButton = (ETIconButtonTextView) findViewById(R.id.btn_add);
        addButton.setOnClickListener(clickListener);
        listLayout = (LinearLayout) findViewById(R.id.linearLayout1);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        todoFragment = TodoFragment.newInstance(true);
        Bundle bundle = new Bundle();
        // The keyboard flag is copied from the launching intent into the fragment's arguments and
        // defaults to false when absent.
        bundle.putBoolean("isNeedShowKeyboard", getIntent().getBooleanExtra("isNeedShowKeyboard", false));
        todoFragment.setArguments(bundle);
        ft.replace(R.id.linearLayout1, todoFragment);
        // Allowing state loss lets the commit go through even after state was saved, instead of
        // throwing, at the risk of the transaction not being restored.
        ft.commitAllowingStateLoss();

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(addButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onExit() {
        // The keyboard is hidden through the fragment's input before the base exit runs.
        ViewUtils.hideSoftInput(todoFragment.addInput);
        super.onExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && todoFragment != null) {
            todoFragment.loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_todo);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyWindowStyle(rootLayout);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through exitActivity instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
