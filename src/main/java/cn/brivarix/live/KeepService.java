package cn.brivarix.live;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.aidl.IStartPluginAidlInterface;
import cn.brivarix.live.util.LogUtils;

public class KeepService extends Service {
    private ServiceBinder mServiceBinder;
    private RemoteServiceConnection mRemoteServiceConn;

    public KeepService() {
    }

    /**
     * This mirrors the notification in JobKeepService with the same id, but a higher priority of
     * -1 instead of -2.
     */
    private void createNotiy() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "xiaoai");
            notification.setContentTitle(this.getString(lib.evvovo.common.R.string.app_name)).setContentText("\u540e\u53f0\u8fd0\u884c\u4e2d").setPriority(-1).setWhen(System.currentTimeMillis()).setAutoCancel(false);
            this.startForeground(10086, notification.build());
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // This stays null until onCreate has run, which the platform always does before onBind.
        return mServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceBinder = new ServiceBinder();
        if (mRemoteServiceConn == null) {
            mRemoteServiceConn = new RemoteServiceConnection();
        }
        createNotiy();
        LogUtils.e("KeepService", "KeepService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("KeepService", "KeepService onStartCommand");
        createNotiy();
        // Every start command binds again with the same connection object, and BIND_IMPORTANT
        // raises LocalService's priority to match this service.
        this.bindService(new Intent(this, LocalService.class), mRemoteServiceConn, BIND_IMPORTANT);
        return super.onStartCommand(intent, flags, startId);
    }

    class RemoteServiceConnection implements ServiceConnection {
        RemoteServiceConnection() {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The returned proxy is discarded, so the binding itself is all this connection
                // keeps.
                IStartPluginAidlInterface.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding is lost when LocalService's process dies, so it is started and bound
            // again.
            KeepService.this.startService(new Intent(KeepService.this, LocalService.class));
            KeepService.this.bindService(new Intent(KeepService.this, LocalService.class), mRemoteServiceConn, BIND_IMPORTANT);
        }
    }

    class ServiceBinder extends IStartPluginAidlInterface.Stub {
        ServiceBinder() {

        }

        @Override
        public String getServiceName() throws RemoteException {
            // This is the name that binder clients of this service receive.
            return "KeepService";
        }
    }
}
