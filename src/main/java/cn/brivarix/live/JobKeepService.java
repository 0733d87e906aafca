package cn.brivarix.live;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

@RequiresApi(api=21)
public class JobKeepService extends JobService {
    /**
     * From API 26 a service started with startForegroundService must call startForeground soon
     * after starting, so both entry points call this.
     */
    private void createNotify() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this,"xiaoai");
            notification.setContentTitle(this.getString(lib.evvovo.common.R.string.app_name)).setContentText("\u540e\u53f0\u8fd0\u884c\u4e2d").setPriority(-2).setWhen(System.currentTimeMillis()).setAutoCancel(false);
            this.startForeground(10086, notification.build());

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.createNotify();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.createNotify();
        LogUtils.e("KeepService", "JobKeepService=" + JobKeepService.class.getName());
        // The job id is startId, so every start command builds a new id.
        JobInfo.Builder builder = new JobInfo.Builder(startId, new ComponentName(LiveCore.getContext(), JobKeepService.class.getName()));
        builder.setPeriodic(1000L);
        JobScheduler jobScheduler = (JobScheduler)LiveCore.getContext().getSystemService("jobscheduler");
        if (jobScheduler != null) {
            // cancelAll clears every job this app has scheduled, leaving only the one built here.
            jobScheduler.cancelAll();
            jobScheduler.schedule(builder.build());
        }

        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.e("KeepService", "onStartJob");
        // Returning false reports the job as already finished, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.e("KeepService", "onStopJob");
        Intent KeepIntent = new Intent(LiveCore.getContext(), KeepService.class);
        Intent localIntent = new Intent(LiveCore.getContext(), LocalService.class);
        // From API 26 both target services must reach startForeground themselves after being
        // started this way.
        if (Build.VERSION.SDK_INT >= 26) {
            LiveCore.getContext().startForegroundService(KeepIntent);
            LiveCore.getContext().startForegroundService(localIntent);
        } else {
            LiveCore.getContext().startService(KeepIntent);
            LiveCore.getContext().startService(localIntent);
        }

        // False asks the scheduler not to reschedule this stopped run.
        return false;
    }
}
