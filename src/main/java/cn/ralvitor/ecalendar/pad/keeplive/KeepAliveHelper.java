/*
 * Schedules a persisted periodic job that runs JobSchedulerService and, below API 26, starts
 * MyService directly when it is not already running. The start, init and screen methods all funnel
 * into startMyService, scheduleJob or both. The no-argument calls and scheduleJob read
 * ApplicationManager.appContext, so it must be set before they run.
 */
package cn.ralvitor.ecalendar.pad.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.service.MyService;

public class KeepAliveHelper {



    public static void startMyService(Context context) {
        try {
            if (!ViewUtils.isServiceRunning(context, MyService.class.getName())) {
                Intent intent = new Intent(context, MyService.class);
                // On API 26 and later nothing is started here; the job service sends a broadcast
                // instead.
                if (Build.VERSION.SDK_INT < 26){
                    context.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                JobScheduler jobScheduler = (JobScheduler) ApplicationManager.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // The job id is 1, so scheduling again replaces the pending job instead of adding
                // another, and repeated calls keep a single job.
                JobInfo.Builder builder = new JobInfo.Builder(1,
                        new ComponentName(ApplicationManager.appContext, JobSchedulerService.class));
                // The period is in milliseconds: 60 * 1000 is one minute.
                builder.setPeriodic(60 * 1000);
                // A persisted job survives a device reboot, and the platform requires the
                // RECEIVE_BOOT_COMPLETED permission for this.
                builder.setPersisted(true);
                if (jobScheduler != null) {
                    jobScheduler.schedule(builder.build());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps MyService running and the periodic restart job scheduled. */
    public static void start(Context context) {
        startMyService(context);
        scheduleJob();
    }

    public static void start() {
        start(ApplicationManager.appContext);
    }

    public static void init(Context context) {
        // Any Context works here because it is reduced to the application context first.
        start(context.getApplicationContext());
    }

    /** The service may have been stopped while the screen was off. */
    public static void onScreenOn() {
        startMyService(ApplicationManager.appContext);
    }

    /** While the screen is off only the scheduled job brings the service back. */
    public static void onScreenOff() {
        scheduleJob();
    }

    public static void initKeepAlive() {

    }

    public static void cancelKeepAlive() {

    }


}
