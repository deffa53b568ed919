/*
 * Shows a module preview in a frameless dialog. bindModule stores the module and stat bean and
 * logs a view event; then onCreateView binds the views, and setupViews loads the cover image and
 * starts the preview video. Once the player is prepared, the callbacks hide the spinner and cover.
 * On completion they mark the video as finished, and taps on the container toggle or restart
 * playback. The close, use and more buttons call the ModuleDialogListener and dismiss the dialog;
 * use and more also log a click event. bindModule must run before the view is created, because
 * setupViews reads module only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import video.movieous.droid.player.listener.OnCompletionListener;

import org.json.JSONException;
import org.json.JSONObject;

import video.movieous.droid.player.ui.widget.VideoView;

public class CalendarModuleDialogFragment extends DialogFragment implements video.movieous.droid.player.listener.OnPreparedListener, OnCompletionListener, video.movieous.droid.player.listener.OnErrorListener {

    TextView mModuleMoreTxt;
    TextView mModuleUseTxt;
    VideoView video_view;
    ETNetworkCustomView preImg;
    ImageView ivPlay;
    ProgressBar loading;
    /**
     * Read once in setupViews; when it is null, no cover or video is loaded.
     */
    private ModuleBean module;
    /**
     * Its id goes under "f_id" in each statistics payload, so it must be non-null when bindModule
     * runs and when the use or more button is tapped.
     */
    private AdDexBean statBean;
    private ModuleDialogListener listener;
    /**
     * Set by onCompletion and cleared by the next tap on fl_parent, which then restarts the video
     * instead of resuming it.
     */
    private boolean paused = false;

    public void setListener(ModuleDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Returns silently when the fragment is detached or its activity is finishing. Otherwise
        // it dismisses allowing state loss, so a call made after the activity saved its state does
        // not throw.
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public boolean onError(Exception e) {
        return false;
    }

    //隐藏加载进度和封面图
    @Override
    public void onPrepared() {
        // Once the player is ready, the cover image and spinner are no longer needed. The play
        // icon only gets its image here; its visibility is set by taps and by completion.
        loading.setVisibility(View.GONE);
        preImg.setVisibility(View.GONE);
        ivPlay.setImageResource(R.drawable.video_button_play_l);
    }

    public interface ModuleDialogListener {
        void onCloseClicked();

        void onUseClicked();

        void onMoreClicked();
    }

    public void bindModule(ModuleBean module, AdDexBean statBean) {
        this.module = module;
        this.statBean = statBean;
        // Builds {"f_id": id} for the view event below. The JSONException catch only prints the
        // trace, so the event is still sent with whatever the object holds.
        JSONObject json = new JSONObject();
        try {
            json.put("f_id", this.statBean.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //展示统计
        StatisticsUtil.onEvent("view", -31L, 50, 0
                , "", json.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with no_background_dialog leaves the whole look to the inflated layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_calendar_module, container, false);
        // Binding must come before setupViews, which dereferences the bound views.
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // Both buttons get color_d03d3d and the common_len_40px dimension; the more button also
        // gets common_len_1px and white colors.
        ViewUtils.setRoundBackground(mModuleUseTxt, getResources().getDimensionPixelSize(R.dimen.common_len_40px),
                ContextCompat.getColor(getActivity(), R.color.color_d03d3d),
                ContextCompat.getColor(getActivity(), R.color.color_d03d3d));
        ViewUtils.setRoundStrokeBackground(mModuleMoreTxt, getResources().getDimensionPixelSize(R.dimen.common_len_1px),
                ContextCompat.getColor(getActivity(), R.color.color_d03d3d),
                ContextCompat.getColor(getActivity(), R.color.color_d03d3d),
                ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.white),
                getResources().getDimensionPixelSize(R.dimen.common_len_40px));

        // Back presses and outside touches do not close the dialog, so it leaves only through the
        // close, use or more buttons, each of which calls dismiss.
        setCancelable(false);
        video_view.setOnErrorListener(this);
        video_view.setOnCompletionListener(this);
        video_view.setOnPreparedListener(this);

        // Skipped when bindModule was not called first, which leaves the cover and video empty.
        if (module != null) {
            preImg.loadImage(module.getCover(), -1);
            video_view.setVideoPath(module.getPre_video_url());
            video_view.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed; the null check covers destruction
        // before the views were bound.
        if(null != video_view){
            video_view.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != video_view){
            // Pauses playback when the fragment leaves the foreground without touching paused, so
            // a later tap on fl_parent resumes through the isPlaying branch.
            video_view.pause();
            ivPlay.setImageResource(R.drawable.video_button_play_l);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on the clicked view's id. Listener callbacks run before dismiss. The use and more
     * branches log their click events (-311 and -312) after dismissing, reading statBean.id at
     * that point.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.module_close_img) {
            if (listener != null) {
                listener.onCloseClicked();
            }
            dismiss();
        } else if (view.getId() == R.id.module_use_txt) {
            if (listener != null) listener.onUseClicked();
            dismiss();

            JSONObject json = new JSONObject();
            try {
                json.put("f_id", statBean.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //点击统计(使用模板)
            StatisticsUtil.onEvent("click", -311L, 50, 0
                    , "", json.toString());
        } else if (view.getId() == R.id.module_more_txt) {
            if (listener != null) listener.onMoreClicked();
            dismiss();

            JSONObject json = new JSONObject();
            try {
                json.put("f_id", statBean.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //点击统计(更多模板)
            StatisticsUtil.onEvent("click", -312L, 50, 0
                    , "", json.toString());
        }else if (view.getId() == R.id.fl_parent){
            // Example: the video ends, onCompletion sets paused, and the next tap restarts it from
            // the beginning and hides the play icon. Otherwise a tap pauses a playing video and
            // shows the icon, or starts a stopped one and hides it.
            if(paused){
                video_view.restart();
                paused = false;
                ivPlay.setVisibility(View.GONE);
                return;
            }
            if(video_view.isPlaying()){
                video_view.pause();
                ivPlay.setVisibility(View.VISIBLE);
            }else{
                video_view.start();
                ivPlay.setVisibility(View.GONE);
            }
        }
    }

    //播放结束,显示播放按钮
    @Override
    public void onCompletion() {
        // Records completion so that the next container tap restarts playback, and shows the play
        // icon.
        paused = true;
        ivPlay.setVisibility(View.VISIBLE);
        ivPlay.setImageResource(R.drawable.video_button_play_l);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Catches the IllegalStateException a fragment transaction throws when committed after the
        // host saved its state, and logs the message instead of crashing.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }
}
