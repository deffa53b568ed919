/*
 * Edit page for an album's title, author, story and per-picture subtitles, driven by
 * AlbumSubPresenter, which answers through the SensitiveContentView methods. onCreateView inflates
 * and binds the layout once, and initViews builds a RecyclerView whose header holds the title,
 * author and story rows. User edits are passed to the presenter and also post an
 * AlbumEditChangedEvent. Results come back as plain or highlighted text, a story editor started
 * for a result, or the author dialog. The getters let the host read the current values at any
 * time.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.SubPicAdapter;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumAuthorDialog;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumSubPresenter;
import cn.ralvitor.ecalendar.pad.tools.albumcore.support.event.AlbumEditChangedEvent;
import cn.ralvitor.ecalendar.pad.tools.album3.SensitiveContentView;
import cn.ralvitor.padcalendar.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubAlbumFragment extends BaseFragment<AlbumSubPresenter, SensitiveContentView> implements SensitiveContentView, View.OnClickListener, TextWatcher {

    RecyclerView mRecyclerView;
    TextView authorNameTxt;
    private EditText titleEdit;
    private TextView storyTxt;
    private SubPicAdapter adapter;
    private boolean dataLoaded;
    /**
     * One-shot flag set by showSensitiveTags, so that its own setText does not reach the presenter
     * again as a user edit. onTextChanged clears it on the next call.
     */
    private boolean suppressTextChange;
    ImageView authorErrorImg;
    private ImageView storyErrorImg;
    private AlbumAuthorDialog authorDialog;
    /**
     * Kept across onCreateView calls so the views, adapter and presenter init are set up only
     * once.
     */
    private View rootView;

    @Override
    protected Class<AlbumSubPresenter> getPresenterClass() {
        return AlbumSubPresenter.class;
    }

    @Override
    protected Class<SensitiveContentView> getModelClass() {
        return SensitiveContentView.class;
    }

    /**
     * Needs mRecyclerView, so it must run after ButterKnife.bind. Header views are looked up in
     * the inflated header, not the fragment root, because the header is added to the adapter as a
     * row.
     */
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new SubPicAdapter(new ArrayList<>());
        View headerView = getLayoutInflater().inflate(R.layout.layour_album_sub_header,
                (ViewGroup) mRecyclerView.getParent(), false);
        authorNameTxt = (TextView) headerView.findViewById(R.id.album_author_name_txt);
        storyTxt = (TextView) headerView.findViewById(R.id.album_story_txt);
        titleEdit = (EditText) headerView.findViewById(R.id.album_title_edit);
        storyErrorImg = (ImageView) headerView.findViewById(R.id.album_story_error_img);
        authorErrorImg = (ImageView) headerView.findViewById(R.id.album_author_error_img);
        // From here on every setText on titleEdit runs onTextChanged, including the ones in
        // showSensitiveDetail; only showSensitiveTags suppresses it.
        titleEdit.addTextChangedListener(this);
        authorNameTxt.setText(AccountPrefs.getInstance(getActivity()).getUserNick());
        LinearLayout authorLayout = (LinearLayout) headerView.findViewById(R.id.album_author_layout);
        LinearLayout storyLayout = (LinearLayout) headerView.findViewById(R.id.album_story_layout);
        authorLayout.setOnClickListener(this);
        storyLayout.setOnClickListener(this);
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);

        presenter.handleSubInit(AccountPrefs.getInstance(getActivity()).getUserNick());
    }

    /**
     * Before the views exist it falls back to the account nickname. Otherwise it returns the
     * trimmed label, or an empty string when the label shows the album_author_edit_dismiss_title
     * text, so that placeholder is never returned as an author name.
     */
    public String getAuthorName(){
        return authorNameTxt ==null ? AccountPrefs.getInstance(getActivity()).getUserNick() :
                getString(R.string.album_author_edit_dismiss_title).equals(authorNameTxt.getText().toString().trim()) ? "" :
                        authorNameTxt.getText().toString().trim();
    }

    /**
     * Counts pictures whose subtitle StringUtils.isBlank rejects. It returns 0 while detached or
     * before initViews has built the adapter.
     */
    public int countNonEmptySubTitles() {
        if (!isAdded() || getActivity() == null || adapter == null) {
            return 0;
        }
        int count = 0;
        for (PictureBean picture : adapter.getData()) {
            if (!StringUtils.isBlank(picture.getSubTitle())) {
                count++;
            }
        }
        return count;
    }

    public String getStoryText(){
        return storyTxt == null ? "" : storyTxt.getText().toString().trim();
    }
    public String getTitleText(){
        return titleEdit ==null ? "" :titleEdit.getText().toString().trim();
    }

    /**
     * Only RESULT_OK together with request code 256, the code showSensitiveResult starts the
     * editor with, updates the story. It also hides the story error mark and posts a change event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (256 == requestCode) {
                String content = data.getStringExtra("info") ;
                storyTxt.setText(content.trim());
                storyErrorImg.setVisibility(View.GONE);
                EventBus.getDefault().post(new AlbumEditChangedEvent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_author_layout:
                presenter.handleAuthorClick();
                break;
            case R.id.album_story_layout:
                presenter.handleStoryClick(storyTxt.getText().toString().trim(),
                        getResources().getString(R.string.inputHint));
                break;
        }

    }

    /**
     * The view is built once. When the fragment's view is created again, the cached root is first
     * removed from its old parent, because a view can have only one parent and adding it a second
     * time would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_sub, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A suppressed call only resets the flag, so exactly one change is skipped. Otherwise the
     * presenter gets the whole trimmed title plus this edit's raw start and count, and an
     * AlbumEditChangedEvent is posted.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (suppressTextChange) {
            suppressTextChange = false;
            return;
        }
        presenter.handleSubTitleTextChanged(titleEdit.getText().toString().trim(), start, count);
        EventBus.getDefault().post(new AlbumEditChangedEvent());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showSensitivePictures(List<PictureBean> resources) {
        dataLoaded = true;
        adapter.setNewData(resources);
    }


    /**
     * Pictures are re-requested from the presenter only when the page becomes visible after
     * showSensitivePictures has run once. Before that, a visibility change does nothing beyond the
     * superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dataLoaded) {
            presenter.handleSubPicture();
        }
    }

    // 展示敏感词
    @Override
    public void showSensitiveDetail(ModuleSubBean editBean,
                                     AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail detail) {
        // Returns early once detached. With no detail, the title, story and author are shown as
        // they are. Otherwise each field that has sensitive text is shown with its hits
        // highlighted in color_d03d3d. For the author and story its error mark is also made
        // visible, which this method never hides again.
        if (getActivity() == null) {
            return;
        }
        if (detail == null) {
            titleEdit.setText(editBean.getTitle());
            if (! StringUtils.isBlank(editBean.getTitle()) ){
                titleEdit.setSelection(titleEdit.getText().length());
            }
            storyTxt.setText(editBean.getStory());
            authorNameTxt.setText(editBean.getAuthor());
        } else {
            AlbumDetailResponseBean.DataBean.SensitiveContent titleTxt = detail.title;
            AlbumDetailResponseBean.DataBean.SensitiveContent author = detail.producer;
            AlbumDetailResponseBean.DataBean.SensitiveContent story = detail.story;
            if (titleTxt != null && titleTxt.txt != null) {
                titleEdit.setText(StringUtils.
                        highlightKeywords(editBean.getTitle(), titleTxt.txt.hits, ContextCompat.
                                getColor(getActivity(), R.color.color_d03d3d)));
            } else {
                titleEdit.setText(editBean.getTitle());
            }
            if (! StringUtils.isBlank(editBean.getTitle()) ){
                titleEdit.setSelection(titleEdit.getText().length());
            }
            if (author != null && author.txt != null) {
                authorNameTxt.setText(StringUtils.
                        highlightKeywords(editBean.getAuthor(), author.txt.hits, ContextCompat.
                                getColor(getActivity(), R.color.color_d03d3d)));
                authorErrorImg.setVisibility(View.VISIBLE);
            } else {
                authorNameTxt.setText(editBean.getAuthor());
            }
            if (story != null && story.txt != null) {
                storyTxt.setText(StringUtils.
                        highlightKeywords(editBean.getStory(), story.txt.hits, ContextCompat.
                                getColor(getActivity(), R.color.color_d03d3d)));
                storyErrorImg.setVisibility(View.VISIBLE);
            } else {
                storyTxt.setText(editBean.getStory());
            }
        }
    }

    /**
     * Starts the story editor for a result with request code 256 and max size 480, the values
     * onActivityResult and AlbumEditListener also use. The hit words are added only when present;
     * the Serializable cast throws at runtime if the list type is not serializable.
     */
    @Override
    public void showSensitiveResult(String txt, String hint, AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean detail) {
        Intent intent = new Intent(getActivity(), EditStoryActivity.class);
        intent.putExtra("info", txt);
        intent.putExtra("maxSize", 480);
        intent.putExtra("hint",hint);
        if (detail != null && detail.hits != null){
            intent.putExtra("hits", (Serializable) detail.hits);
        }
        startActivityForResult(intent, 256);
    }

    @Override
    public void showSensitiveTags(String content, List<String> tagList, int cursor, int start) {
        // Does nothing when detached. The flag makes onTextChanged skip this setText, so rewriting
        // the title with highlighted tags does not start another presenter round or post an edit
        // event.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        suppressTextChange = true;
        titleEdit.setText(StringUtils.
                highlightKeywords(content, tagList, ContextCompat.getColor(getActivity(), R.color.color_d03d3d)));
        // The caret goes to cursor + start; for example, cursor 2 and start 5 give 7. It is kept
        // within the new text, which the trim may have made shorter.
        titleEdit.setSelection(Math.min(cursor + start, titleEdit.getText().length()));
    }

    /**
     * The dialog is built once with a SubAlbumAuthorListener for this fragment. Each call
     * refreshes it with getAuthorName, where the placeholder becomes an empty name, and the
     * sensitive text bean, then shows it.
     */
    @Override
    public void showSensitiveText(AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean bean) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (authorDialog == null) {
            authorDialog = new AlbumAuthorDialog(getActivity());
            authorDialog.setListener(new SubAlbumAuthorListener(this) );
        }
        authorDialog.setAuthor(getAuthorName(), bean);
        authorDialog.show();
    }
}
