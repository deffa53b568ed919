package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;

/**
 * Records a voice for a note with MediaRecorder into the app's record folder. Recording starts when
 * the view is shown; the button stops it (or records anew), the complete button hands the record
 * to the listener.
 */
public class NoteRecordFragment extends BaseFragment2 implements View.OnClickListener {

    public interface NoteListener {
        /** Recording started or stopped. */
        void onRecordStateChanged();

        /** The recorder is done: the saved file and its length in seconds, or a null path when nothing is kept. */
        void onRecordClosed(String path, int duration);
    }

    public boolean isRecording = false;
    private NoteListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private int duration;
    private ImageButton recordButton;
    private TextView timeView;
    private final Handler tickHandler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshView();
            if (isRecording) {
                tickHandler.postDelayed(this, 1000);
            }
        }
    };

    public void setListener(NoteListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notebook_recordview, container, false);
        recordButton = (ImageButton) rootView.findViewById(R.id.button1);
        timeView = (TextView) rootView.findViewById(R.id.textView1);
        Button completeButton = (Button) rootView.findViewById(R.id.btn_complete);
        completeButton.setText(R.string.note_save);
        completeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        startRecording();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == recordButton) {
            if (isRecording) {
                stopRecording();
            } else {
                startRecording();
            }
        } else {
            finish(true);
        }
    }

    /** Shows the recorded time and the button for the current state. */
    public void refreshView() {
        if (timeView == null) {
            return;
        }
        int seconds = isRecording ? (int) ((SystemClock.elapsedRealtime() - startTime) / 1000) : duration;
        timeView.setText(ViewUtils.formatTwoDigits(seconds / 60) + ":" + ViewUtils.formatTwoDigits(seconds % 60));
        recordButton.setImageResource(isRecording ? R.drawable.btn_details_record_suspend : R.drawable.add_tool_record);
    }

    /** Starts a new record, dropping one not yet handed over. */
    private void startRecording() {
        deleteRecord();
        File dir = new File(AppConfig.recordPath);
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            deleteRecord();
            ViewUtils.showToast(getActivity().getApplicationContext(), "请开启录音权限");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        duration = 0;
        isRecording = true;
        tickHandler.post(tick);
        if (listener != null) {
            listener.onRecordStateChanged();
        }
    }

    private void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        tickHandler.removeCallbacks(tick);
        duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() leaves no valid file.
            deleteRecord();
        }
        recorder.release();
        recorder = null;
        refreshView();
        if (listener != null) {
            listener.onRecordStateChanged();
        }
    }

    /** Stops recording and hands the record to the listener (save) or deletes it. */
    public void finish(boolean save) {
        stopRecording();
        if (!save) {
            deleteRecord();
        }
        String saved = path;
        path = null;
        if (listener != null) {
            listener.onRecordClosed(saved, duration);
        }
    }

    private void deleteRecord() {
        if (path != null) {
            new File(path).delete();
            path = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving without finish() drops the record.
        stopRecording();
        deleteRecord();
    }
}
