/*
 * Drives each keep-alive service through Robolectric's service controller and inspects the
 * foreground notification, the bound connections and the started services that the shadow
 * application records. setUp clears the started services, so each test sees only its own starts.
 * The binder test wraps a service's binder in RemoteBinder, so asInterface returns a proxy and the
 * call travels through transact and onTransact. The job test starts JobKeepService twice and
 * checks that a single periodic job is pending.
 */
package cn.brivarix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.List;

import cn.brivarix.live.aidl.IStartPluginAidlInterface;
import cn.brivarix.live.testing.AppStart;

/**
 * The keep-alive services as Android runs them: each start command puts the service in the
 * foreground on StartImpl's channel, KeepService and LocalService hold bindings to each other and
 * restore them when the other's process dies, JobKeepService keeps one periodic job.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServicesTest {

    private Application app;
    private ShadowApplication shadowApp;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void setUp() {
        app = AppStart.app();
        shadowApp = shadowOf(app);
        // Started services accumulate in the shared application, so they are cleared before each
        // test.
        shadowApp.clearStartedServices();
    }

    @Test
    public void theAppsStartRegistersTheQuietKeepAliveChannel() {
        // Launching the app registers the channel at minimum importance, hidden on the lock
        // screen, with no badge and no lights.
        AppStart.launch();

        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("xiaoai");
        assertNotNull(channel);
        assertEquals("小爱后台服务", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_MIN, channel.getImportance());
        assertEquals(Notification.VISIBILITY_SECRET, channel.getLockscreenVisibility());
        assertFalse(channel.canShowBadge());
        assertFalse(channel.shouldShowLights());
    }

    @Test
    public void keepServiceGoesForegroundAndBindsLocalServiceAgainWhenItsProcessDies() {
        // create followed by startCommand(0, 1) runs one start as the system would, after which
        // the service is in the foreground.
        KeepService keep = Robolectric.buildService(KeepService.class).create().startCommand(0, 1).get();

        Notification shown = shadowOf(keep).getLastForegroundNotification();
        assertEquals(StartImpl.KeepNotifyId, shadowOf(keep).getLastForegroundNotificationId());
        assertEquals(StartImpl.CHANNEL_ONE_ID, shown.getChannelId());
        assertEquals("后台运行中", shadowOf(shown).getContentText());
        List<ServiceConnection> bound = shadowApp.getBoundServiceConnections();
        // After its start, KeepService holds exactly one binding.
        assertEquals(1, bound.size());

        // Cleared so that the next started service is the one the disconnect causes.
        shadowApp.clearStartedServices();
        // Reports LocalService gone on KeepService's own connection, as when the other process
        // dies.
        bound.get(0).onServiceDisconnected(new ComponentName(app, LocalService.class));

        assertEquals(LocalService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowApp.getBoundServiceConnections().size());
        // The same connection object is bound again, so the list now holds it twice.
        assertSame(bound.get(0), shadowApp.getBoundServiceConnections().get(1));
    }

    @Test
    public void localServiceStartsAndBindsKeepServiceAgainWhenTheBindingIsLost() {
        LocalService local = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        assertEquals(StartImpl.KeepNotifyId, shadowOf(local).getLastForegroundNotificationId());
        assertEquals(StartImpl.CHANNEL_ONE_ID, shadowOf(local).getLastForegroundNotification().getChannelId());
        // LocalService binds only when the other side went away.
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());

        // getLocalServiceConn exposes the service's connection. A disconnect from KeepService
        // makes LocalService start KeepService and bind with that same connection.
        LocalService.getLocalServiceConn(local).onServiceDisconnected(new ComponentName(app, KeepService.class));

        assertEquals(KeepService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertSame(LocalService.getLocalServiceConn(local), shadowApp.getBoundServiceConnections().get(0));
    }

    @Test
    public void eachServiceAnswersItsNameToTheOtherProcessThroughTheBinder() throws RemoteException {
        // onBind is called without a start command, so each binder is checked on its own.
        IBinder keepBinder = Robolectric.buildService(KeepService.class).create().get().onBind(new Intent());
        IBinder localBinder = Robolectric.buildService(LocalService.class).create().get().onBind(new Intent());

        // In its own process a service gets its own stub back; another process gets a proxy
        // that marshals the call.
        assertSame(keepBinder, IStartPluginAidlInterface.Stub.asInterface(keepBinder));
        // RemoteBinder has no local interface, so asInterface wraps it in a proxy, and the name
        // comes back through a marshalled transaction.
        assertEquals("KeepService", IStartPluginAidlInterface.Stub.asInterface(new RemoteBinder(keepBinder)).getServiceName());
        assertEquals("LocalService", IStartPluginAidlInterface.Stub.asInterface(new RemoteBinder(localBinder)).getServiceName());
        // asInterface of a null binder gives null.
        assertNull(IStartPluginAidlInterface.Stub.asInterface(null));
    }

    @Test
    public void jobServiceKeepsOnePeriodicJobAndRestartsBothServicesWhenTheJobIsStopped() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobKeepService jobService = Robolectric.buildService(JobKeepService.class).create().get();

        // onStartCommand returns START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, jobService.onStartCommand(new Intent(), 0, 1));
        jobService.onStartCommand(new Intent(), 0, 2);

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // After two starts, exactly one job is pending; it has id 2, is periodic, and runs
        // JobKeepService.
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).getId());
        assertTrue(jobs.get(0).isPeriodic());
        assertEquals(JobKeepService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(StartImpl.CHANNEL_ONE_ID, shadowOf(jobService).getLastForegroundNotification().getChannelId());

        shadowApp.clearStartedServices();
        // onStopJob returns false and starts KeepService and then LocalService, and no other
        // service, as the final null shows.
        assertEquals(false, jobService.onStopJob(null));
        assertEquals(KeepService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(LocalService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
    }

    /** A binder of another process: it has no local interface, so calls go through transact. */
    private static class RemoteBinder extends Binder {
        private final IBinder target;

        RemoteBinder(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {
            // Rewinds the parcel to its start before handing it to the target's transact, so the
            // target reads the request from the beginning.
            data.setDataPosition(0);
            return target.transact(code, data, reply, flags);
        }
    }
}
