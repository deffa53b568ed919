/*
 * Plays an alarm or reminder from a foreground service. onCreate posts the notification, sends the
 * music-service pause broadcast, registers CallStateListener for call-state changes and takes a
 * wake lock. Each onStartCommand reads the intent extras and calls startRinging, which acts only
 * while no call is active and picks vibration and a playRingtone type from the daily-remind and
 * notice flags. The plain alarm path goes through adjustVolumeAndPlay, which saves the alarm
 * volume first. onDestroy undoes all of this, and stopMusic reaches it through stopSelf.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;

import com.qq.e.R;

import java.io.File;

public class RingService extends Service {
    private String ringPath;
    private TelephonyManager telephonyManager;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    boolean volumeAdjusted = false;
    private Handler handler = new Handler();
    /**
     * Alarm-stream volume saved by adjustVolumeAndPlay. The value -1 means nothing was saved, so
     * onDestroy leaves the volume alone.
     */
    private int originalVolume = -1;
    AudioManager audioManager;
    boolean isStopping;
    private boolean isDailyRemind;
    int callState;
    private PhoneStateListener phoneStateListener = new CallStateListener(this);

    /**
     * Posted 55 seconds after an alarm starts when the intent asks for no snooze, and removed
     * again in onDestroy.
     */
    Runnable stopRunnable = new StopRingTask(this);

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        pauseOtherMusic();
        // Both system services are fetched here because onStartCommand and startRinging use them
        // before anything else could set them.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        // Held for the whole life of the service and released first thing in onDestroy.
        WakeLockManager.acquire(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WakeLockManager.release();
        // Unregisters the listener registered in onCreate so no call-state callbacks reach the
        // destroyed service.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Restores the volume that adjustVolumeAndPlay recorded. On the notice and daily-remind
        // paths originalVolume stays -1 and nothing is written.
        if (originalVolume != -1) {
            volumeAdjusted = false;
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, 0);
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancels a pending stopRunnable so it cannot run after the service is gone.
        handler.removeCallbacks(stopRunnable);
        MLog.d("RingService==onDestroy....>");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system may deliver when it restarts the service, skips ringing
        // entirely.
        if (intent != null) {
            boolean isNotice = intent.getBooleanExtra("isNotice", false);
            // ringState defaults to 2, the only value for which startRinging vibrates.
            int ringState = intent.getIntExtra("ringState", 2);
            isDailyRemind = intent.getBooleanExtra("KEY_DAILY_REMIND", false);
            ringPath = intent.getStringExtra("ringPath");
            startRinging(isNotice, ringState, intent.getBooleanExtra("isNotNeedSnooze", false));
            callState = telephonyManager.getCallState();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void pauseOtherMusic() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        BroadcastUtils.sendBroadcast(this, intent);
    }

    private void startRinging(boolean isNotice, int ringState, boolean isNotNeedSnooze) {
        // Once isStopping is set, further start commands are ignored.
        if (isStopping) {
            return;
        }
        MLog.d("isNotice--->" + isNotice);
        MLog.d("ringState--->" + ringState);
        MLog.d("isNotNeedSnooze--->" + isNotNeedSnooze);
        // Nothing rings or vibrates unless the call state is idle, and the dropped start command
        // is not retried here.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            // Cancels vibration from an earlier start command so repeated commands do not stack
            // patterns.
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            // Silent means a ringer-stream volume of 0. It only affects the daily-remind and
            // notice paths; the plain alarm ignores it.
            boolean isSilent = audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0;
            if (isDailyRemind) {
                if (isSilent) {
                    if (ringState == 2) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern waits 1000 ms, vibrates 10 ms, pauses 100 ms and vibrates
                        // 1000 ms. Repeat index -1 plays it once, so a silenced reminder buzzes
                        // once and makes no sound.
                        long[] pattern = {1000, 10, 100, 1000};
                        vibrator.vibrate(pattern, -1);
                    }
                } else {
                    if (ringState == 2) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {1000, 10, 100, 1000};
                        // Repeat index 0 loops the whole pattern until vibrator.cancel runs in
                        // stopMusic, onDestroy or the next start.
                        vibrator.vibrate(pattern, 0);
                    }
                    // Type 3 does not loop but may fall back to the bundled alarm asset.
                    playRingtone(3);
                }
            } else if (isNotice) {
                if (isSilent) {
                    if (ringState == 2) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {1000, 10, 100, 1000};
                        vibrator.vibrate(pattern, -1);
                    }
                } else {
                    if (ringState == 2) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {1000, 10, 100, 1000};
                        vibrator.vibrate(pattern, 0);
                    }
                    // Type 2 skips the bundled asset and goes from the file paths straight to the
                    // system notification sound.
                    playRingtone(2);
                }
            } else {
                if (ringState == 2) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = {1000, 10, 100, 1000};
                    vibrator.vibrate(pattern, 0);
                }
                // The plain alarm vibrates in a loop and plays whatever the ringer volume is.
                adjustVolumeAndPlay(isNotNeedSnooze);
            }
        }
    }

    /**
     * Releases the player and vibration, then stopSelf leads to onDestroy, which finds the player
     * already null and restores any saved volume.
     */
    private void stopMusic(String info) {
        MLog.d("RingService==stopMusic....>" + info);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopSelf();
    }

    private void playRingtone(int ringtoneType) {
        // One player is reused across start commands; reset returns an existing one to the idle
        // state so setDataSource can be called again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        // Only type 1 sets looping.
        if (ringtoneType == 1) {
            mediaPlayer.setLooping(true);
        }
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this, ringtoneType));
        try {
            // Sources are tried in this order: the intent's ringPath, the AppSettings default
            // path, the bundled alarm_ring.mp3 for types 1 and 3, and then the system default
            // notification sound. Each one uses the alarm stream and prepareAsync, so this method
            // returns before the player is ready.
            if (!TextUtils.isEmpty(ringPath) && new File(ringPath).exists()) {
                mediaPlayer.setDataSource(ringPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.prepareAsync();
            } else {
                AppSettings appSettings = AppSettings.getInstance(this.getApplicationContext());
                // The field is replaced by the settings default, which may itself be empty or
                // missing on disk.
                ringPath = appSettings.getDefaultRingPath();
                if (!TextUtils.isEmpty(ringPath) && new File(ringPath).exists()) {
                    mediaPlayer.setDataSource(ringPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.prepareAsync();
                } else {
                    boolean isSetMedia = false;
                    if (ringtoneType == 1 || ringtoneType == 3) {
                        AssetFileDescriptor assetFileDescriptor =
                                getApplication().getAssets().openFd("alarm_ring.mp3");
                        if (assetFileDescriptor.getFileDescriptor() != null) {
                            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            mediaPlayer.prepareAsync();
                            isSetMedia = true;
                        }
                        // MediaPlayer lets the caller close the descriptor once setDataSource
                        // returns, so the asset is closed right away.
                        assetFileDescriptor.close();
                    }
                    if (!isSetMedia) {
                        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                        if (uri != null) {
                            mediaPlayer.setDataSource(this, uri);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                            mediaPlayer.prepareAsync();
                        } else {
                            // With no usable source at all, the service stops itself instead of
                            // staying silent in the foreground.
                            stopMusic("没有播放的uri");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure to set or prepare a source is only logged, and the service stays started
            // without sound.
            e.printStackTrace();
        }
    }

    private void adjustVolumeAndPlay(boolean isNotNeedSnooze) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Saved before anything else so onDestroy can put it back.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        // Runs VolumeRestoreTask on its own thread with the stream maximum, alongside the playback
        // setup below.
        new Thread(new VolumeRestoreTask(this, maxVolume)).start();
        int streamsAffected = Settings.System.getInt(getContentResolver(),
                Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);
        // Clears bit 0x10 from the ringer-mode stream mask. For example, 0x36 becomes 0x26 and is
        // written back, while a mask that already lacks the bit is left untouched.
        int volumeAffectedBits = streamsAffected & (~0x10);
        if (streamsAffected != volumeAffectedBits) {
            try {
                // Writing a system setting can fail, for example without permission to change
                // settings. The error is ignored and the alarm still plays.
                Settings.System.putInt(this.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED, volumeAffectedBits);
            } catch (Exception e) {
            }
        }
        playRingtone(1);
        // With no snooze wanted, stopRunnable is posted on the handler created with the service,
        // to run 55000 ms later.
        if (isNotNeedSnooze) {
            handler.postDelayed(stopRunnable, 55000);
        }
    }

    private void startForegroundNotification() {
        try {
            // Uses id 258 and the minimal channel. Any Throwable here is only logged, and the
            // service keeps running without the foreground notification.
            startForeground(258,
                    NotificationHelper.createBuilder(RingService.this, "channel_min")
                            .setSmallIcon(cn.ralvitor.padcalendar.R.drawable.notification_icon)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("播放中")
                            .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is driven only by start intents.
        return null;
    }
}
