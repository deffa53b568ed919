/*
 * Full-screen editor for one text with a length limit: start sends info, maxSize and hint, and a
 * finished edit returns info and isEdit with RESULT_OK. onCreate binds the views, initView sets up
 * the toolbar and text watcher, and initData then fills the field from the intent, so initData
 * must run after binding. Finishing is refused while the info field contains any entry of the hits
 * list; those words are highlighted instead. Back with non-blank text asks whether to save through
 * the same finish path or to discard.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.NullPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumListView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class EditStoryActivity extends BaseActivity<NullPresenter, AlbumListView>
        implements AlbumListView{
    TextView tvMenu;
    EditText edInput;
    TextView tvCount;

    /**
     * Limit for the length filter and the counter; when the intent has no maxSize it stays 0, and
     * the filter then admits no characters.
     */
    int maxSize = 0;
    String info;
    private boolean isEdit;
    /**
     * Keywords that block finishing; start passes neither hits nor isEdit, so a launch through it
     * leaves hits null and isEdit false.
     */
    private List<String> hits;

    private String hint = "";

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle("");
        setMenuText(R.string.finish);
        edInput.addTextChangedListener(new InputTextWatcher(this));
    }

    private void initData() {
        info = getIntent().getStringExtra("info");
        maxSize =  getIntent().getIntExtra("maxSize", 0);
        hint =  getIntent().getStringExtra("hint");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        hits = (List<String>) getIntent().getSerializableExtra("hits");
        // A null or empty info becomes an empty string, so the later length and keyword calls have
        // a value to work on.
        if (info == null || TextUtils.isEmpty(info)) {
            info = "";
        }
        if (hits == null || hits.isEmpty()) {
            edInput.setText(info);
        } else {
            edInput.setText(StringUtils.highlightKeywords(info, hits, ContextCompat.getColor(EditStoryActivity.this,
                    R.color.color_d03d3d)));
        }
        edInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        edInput.setSelection(info.length());
        edInput.setHint(hint);
        // The counter shows text length over the limit, so three characters with maxSize 200 give
        // 3/200; whitespace-only text counts as 0.
        if (!StringUtils.isBlank(edInput.getText().toString())) {
            tvCount.setText(edInput.getText().toString().length() + "/" + maxSize);
        } else {
            tvCount.setText("0/" + maxSize);
        }

    }

    @Override
    protected Class getPresenterClass() {
        return NullPresenter.class;
    }

    @Override
    protected Class getModelClass() {
        return AlbumListView.class;
    }

    @Override
    public void onMenuClick() {
        StatisticsUtil.logEvent("click", -2105L, 22, 0, "", "");

        // The keyword check reads the info field, not the edit box; on a match the text is
        // re-highlighted, the cursor moves to its end and the screen stays open.
        if (hits != null && !hits.isEmpty() && StringUtils.containsAny(info, hits)) {
            edInput.setText(StringUtils.highlightKeywords(info, hits, ContextCompat.getColor(this,
                    R.color.color_d03d3d)));
            edInput.setSelection(info.length());
            showToast(R.string.article_error_title);
        } else {
            ViewUtils.hideSoftInput(edInput);
            Intent intent = new Intent();
            intent.putExtra("info", info);
            intent.putExtra("isEdit", isEdit);
            setResult(Activity.RESULT_OK, intent);
            exitActivity();
        }
    }

    /**
     * Text that is blank after trimming exits without a dialog; otherwise saving goes through
     * onMenuClick, so the keyword check still applies.
     */
    @Override
    public void onBackPressed() {
        ViewUtils.hideSoftInput(edInput);
        if (StringUtils.isBlank(edInput.getText().toString().trim())) {
            exitActivity();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(EditStoryActivity.this);
            dialog.setTitle(R.string.notice);
            dialog.setMessageText(getResources().getString(R.string.article_edit_save_title));
            dialog.setPositiveButton(getString(R.string.note_save), v-> {
                onMenuClick();
            });

            dialog.setNegativeButton(getResources().getString(R.string.giveUp), v-> {
                exitActivity();
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editstory);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only the first.
        StatisticsUtil.logEvent("page_view", -2114L, 22, 0, "", "");
    }

    /**
     * Launches for a result; the caller receives the edited info under requestCode in
     * onActivityResult.
     */
    public static void start(Activity activity, String info, int maxSize, String hint, int requestCode) {
        Intent intent = new Intent(activity, EditStoryActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("maxSize", maxSize);
        intent.putExtra("hint", hint);
        activity.startActivityForResult(intent, requestCode);
    }

}
