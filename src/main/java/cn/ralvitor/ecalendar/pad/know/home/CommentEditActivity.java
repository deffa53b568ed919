/*
 * Lets the user rate an item by tapping icons in a rating row and type comment text, then submits
 * both through a CommentNetUnit for the item id passed in the intent. onCreate tags each rating
 * child with its 1-based position and gives it a CommentCountClickListener, and updateScore stores
 * the chosen value and selects the matching icons. The save click checks the score first, then the
 * network, before it builds a KnowCommentBean. The submit result goes to a CommentSubmitListener,
 * which is set in onCreate.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowCommentBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.know.net.CommentNetUnit;
import cn.ralvitor.padcalendar.R;

public class CommentEditActivity extends EFragmentActivity implements View.OnClickListener {
    private ViewGroup navbar;
    private View backButton;
    private View saveButton;
    /** 评分项的父容器 */
    private LinearLayout ratingBar;
    private EditText contentEdit;
    // 加载中提示View
    LoadingView loadingView;

    /**
     * Item id read from the "KEY_KNOW_ITEM_ID" extra. It is -1 when the extra is absent, and it is
     * passed unchanged to submitComment.
     */
    long knowItemId;
    /** 当前评分值 */
    int score = 0;

    private CommentNetUnit commentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);

        knowItemId = getIntent().getLongExtra("KEY_KNOW_ITEM_ID", -1);

        navbar = (ViewGroup) findViewById(R.id.navbar);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        backButton = findViewById(R.id.btn_back);
        saveButton = findViewById(R.id.btn_save);
        ratingBar = (LinearLayout) findViewById(R.id.ratingBar_comment);
        for (int i = 0; i < ratingBar.getChildCount(); i++) {
            View v = ratingBar.getChildAt(i);
            // Tags are 1-based so that a score of N selects the first N icons. With five children
            // the tags run 1 to 5, and updateScore(3) selects tags 1, 2 and 3.
            v.setTag(i + 1);
            v.setOnClickListener(new CommentCountClickListener(this));
        }

        contentEdit = (EditText) findViewById(R.id.edit_comment_content);

        // 沉浸式状态栏时为导航栏留出状态栏高度
        if (statusBarPending) {
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                    AppConfig.screenWidth,
                    ViewUtils.dip2px(this, 46) + ViewUtils.getStatusBarHeight(getApplicationContext()));
            navbar.setPadding(0, ViewUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
            navbar.setLayoutParams(topParams);
        }
        // 设置背景
        if (resolveBackgroundMode() == 1) {
            setupBackground(navbar);
        } else {
            navbar.setBackgroundColor(AppConfig.themeColor);
        }

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The listener is attached here in onCreate, before any save click can reach
        // submitComment.
        commentApi = new CommentNetUnit();
        commentApi.setListener(new CommentSubmitListener(this));
    }


    /** 刷新评分图标选中状态 */
    final void updateScore(int score) {
        this.score = score;
        for (int i = 0; i < ratingBar.getChildCount(); i++) {
            View v = ratingBar.getChildAt(i);
            v.setSelected(score >= (Integer) v.getTag());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.btn_save:
                // Zero means no icon has been chosen yet. It is tested before the network, so a
                // missing rating is reported even when offline.
                if (score == 0) {
                    Toast.makeText(this, "评分星级，不能为空哦", Toast.LENGTH_SHORT).show();
                } else if (!ViewUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    KnowCommentBean commentBean = new KnowCommentBean();
                    // Content is sent as typed and may be empty; only the score is required.
                    commentBean.content = contentEdit.getText().toString();
                    commentBean.score = score;
                    commentApi.submitComment(this, knowItemId, commentBean);
                }
                break;
        }
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
