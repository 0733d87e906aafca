/*
 * Android service that holds a foreground notification and hands clients a binder that reports a
 * fixed name. From API 26, both onCreate and every onStartCommand post a minimum-priority
 * notification through startForeground. The LocalServiceConnection is created once in onCreate;
 * when KeepService disconnects, it starts KeepService and binds to it again with the same
 * connection.
 */
package cn.brivarix.live;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.aidl.IStartPluginAidlInterface;
import cn.brivarix.live.util.LogUtils;

public class LocalService extends Service {
    private ServiceBinder mServiceBinder;
    /**
     * Kept for the life of the service so every rebind to KeepService uses the same object.
     */
    private LocalServiceConnection mLocalServiceConn;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceBinder = new ServiceBinder();
        if (mLocalServiceConn == null) {
            mLocalServiceConn = new LocalServiceConnection();
        }
        createNotify();
        LogUtils.e("KeepService", "LocalService onCreate");
    }

    private void createNotify() {
        // Below API 26, startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(LocalService.this, "xiaoai");
            builder.setContentTitle(getString(lib.evvovo.common.R.string.app_name)).setContentText("后台运行中").setPriority(NotificationCompat.PRIORITY_MIN).setWhen(System.currentTimeMillis()).setAutoCancel(false);
            startForeground(10086, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("KeepService", "LocalService onStartCommand");

        createNotify();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binder that answers getServiceName with a fixed name for any bound process.
     */
    class ServiceBinder extends IStartPluginAidlInterface.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "LocalService";
        }
    }

    class LocalServiceConnection implements ServiceConnection {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                IStartPluginAidlInterface.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // KeepService is started and rebound with BIND_IMPORTANT, reusing this connection so
            // the next disconnect triggers the same recovery.
            LocalService.this.startService(new Intent(LocalService.this, KeepService.class));
            LocalService.this.bindService(new Intent(LocalService.this,
                    KeepService.class), getLocalServiceConn(LocalService.this), Context.BIND_IMPORTANT);
        }
    }

    /**
     * Lets the connection pass its owning service's connection object to bindService.
     */
    static LocalService.LocalServiceConnection getLocalServiceConn(LocalService service) {
        return service.mLocalServiceConn;
    }
}
