/*
 * Runs each time the scheduled job fires. If MyService is not running, it starts the service
 * directly below API 26, or sends the app's TimeChanged broadcast on API 26 and later. It then
 * passes ApplicationManager.keepAliveParam to handleKeepAlive, and all of this happens inside
 * onStartJob.
 */
package cn.ralvitor.ecalendar.pad.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.service.MyService;

public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ViewUtils.log("JobSchedulerService onStartJob:"+params.getJobId());
        try {
            if (!ViewUtils.isServiceRunning(ApplicationManager.appContext, MyService.class.getName())) {
                Intent intent = new Intent(this, MyService.class);
                if (Build.VERSION.SDK_INT<26){
                    startService(intent);
                }else{
                    // From API 26 on, this broadcast replaces startService, because the platform
                    // restricts starting services from the background.
                    BroadcastUtils.sendBroadcast(this, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged");
                }

            }
            ApplicationManager.getInstance().handleKeepAlive(ApplicationManager.keepAliveParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the scheduler the work finished in this call, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        ViewUtils.log("JobSchedulerService onStopJob");
        return true;
    }
}
