/*
 * Runs app startup. onCreate resolves the current process name, and only in the process named
 * after the package does it store the context, register memory callbacks and start initialisation.
 * The database and network layer are set up synchronously. The other SDKs start on an RxJava io
 * thread, and some of them are gated on a saved privacy-shown flag. Static helpers set up the NIM
 * SDK, Firebase and XLog. initXlog also closes the logger when MainActivity is destroyed and
 * resets one-on-one call audio on returning to the foreground.
 */
package cn.brivarix.live.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.CustomAttachParser;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpDnsResolveUtils;
import cn.brivarix.live.database.DBHelper;
import cn.brivarix.live.imageloader.ImageLoaderManager;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.OneByOneRingManager;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;
import cn.brivarix.live.module.onebyone.manager.OneByOneLastCall;
import cn.brivarix.live.network.NetGo;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.okhttp.OkHttpExecutorFactory;
import cn.brivarix.live.xlog.XLogUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import net.mikaelzero.mojito.Mojito;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.util.ProcessUtils;

import net.mikaelzero.mojito.view.sketch.SketchImageLoadFactory;

import net.mikaelzero.mojito.loader.glide.GlideImageLoader;

/**
 * Application初始化
 * 
 */
@Deprecated
public class MainApplication {
    public static int type = 0;
	private static final String TAG = "App/" + MainApplication.class.getSimpleName();
	
	/**
	 * Set only by initMainProcess. It stays null in other processes and before onCreate, so get()
	 * returns null there.
	 */
	private static Context mContext;
	
	@Deprecated
	public static Context get() {
		return mContext;
	}
	
	/**
	 * With package "p": process "p" runs the full init, "p:core" only logs, any other name does
	 * nothing, and an empty or null name logs an error.
	 */
	private void dispatchProcess(Context context) {
		String processName = ProcessUtils.getCurProcessName(context);
		
		if(!TextUtils.isEmpty(processName)) {
			if(TextUtils.equals(processName, context.getPackageName())) {
				initMainProcess(context);
			} else if(TextUtils.equals(processName, context.getPackageName() + ":core")) {
				LogUtils.i(TAG, "Extra Success " + ProcessUtils.getCurProcessName(context));
			}
		} else {
			LogUtils.e(TAG, "Error Process Name");
		}
	}
	
    private void initMainProcess(Context context) {
    	LogUtils.i(TAG, "initMainProcess Success");
    	mContext = context;
    	// Registers the low-memory handler, which clears image caches.
    	mContext.registerComponentCallbacks(new Callback());
    	initInbackground(context);
    }
    
    /**
     * 延迟加载的
     * @param context
     */
    private void initInbackground(final Context context) {
        // These two run on the caller's thread. Everything inside the map below runs later on an
        // io-thread.
        DBHelper.init(context);
        
        NetGo.init(new OkHttpExecutorFactory());
        
        // just emits the context once, observeOn moves the map onto an io thread, and subscribe
        // starts it. An exception in any step skips the steps after it and goes to
        // ErrorHandlerObserver.
        Observable.just(context).observeOn(Schedulers.io()).map(new Function<Context, Context>() {
            @Override
            public Context apply(Context t) throws Exception {
            	// The file, XLog, DNS, QQ and Weibo setup runs only after the privacy notice has
            	// been shown. The steps after this block run either way.
            	boolean shown = SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false);
		        if(shown){//已展示过隐私说明，需要初始化相关配置
					FileUtil.init();
					initXlog(t);
					// get() returns the same context that initMainProcess stored.
					HttpDnsResolveUtils.initSDK(get());

					Tencent.setIsPermissionGranted(true); // 授予权限
					AuthInfo authInfo = new AuthInfo(LiveCore.getContext(),
							"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

					// The registration result is received but not acted on.
					WBAPIFactory.createWBAPI(t).registerApp(t, authInfo , new SdkListener() {
						@Override
						public void onInitSuccess() {
						}

						@Override
						public void onInitFailure(Exception e) {
						}
					});
		        }
                ImageLoader.init(t);
                Fresco.initialize(t);
	            
                // Both casts require the context passed to onCreate to be an Application;
                // otherwise a ClassCastException ends the chain here. 5 * 1024 * 1024 is
                // 5,242,880.
                ZegoApiManager.getInstance().setSDKContext(((Application)t), 5 * 1024 * 1024L);
                GlobalManager.getInstance().init(((Application)t));

                ConfigFromServer.initConfigure(mContext);

                //请求备份域名配置接口
                BackupDominManager.getInstance().requestBackupDomainConfig();
                EventReport.initEventDPlus(t);
				Mojito.initialize(GlideImageLoader.Companion.with(mContext), new SketchImageLoadFactory());

				BGASwipeBackHelper.init(LiveCore.getApplication(), null);
				
                return t;
            }
        }).subscribe(new ErrorHandlerObserver());
    }
    
    /**
     * NIM 消息服务
     * @param context
     */
    public static void initNimService(Context context) {
	    // Sets NIM's storage root to cacheDir/packageName/nim. The parser and observer are
	    // registered only in the main process, so other processes initialise NIM without receiving
	    // messages.
	    SDKOptions options = new SDKOptions();
	    options.disableAwake = true;
	    //设置云信SDK存储路径
	    String path = getAppCacheDir(context)+"/nim";
	    if (!TextUtils.isEmpty(path)) {
		    options.sdkStorageRootPath = path;
	    }
	    NIMClient.init(context, null, options);
	    LogUtils.i(TAG, "nim log path ="+ options.sdkStorageRootPath);

	    if (ProcessUtils.isMainProcess(context)) {
		    // 注册自定义消息附件解析器
		    NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
		    IMHandler.getInstance().registerMessageObserver();
	    }
    }
    
    public static void initFirebase(Context context){
    	 FirebaseApp.initializeApp(context);
    }

    /**
     * 初始化日志系统
     * @param context
     */
	public static void initXlog(final Context context){
		// Both the log directory and cacheDir/XLOG_DIR_NAME are created if missing before
		// XLogUtils.initXLog receives them.
		String logPath = FileCache.XLOG_PATH;
		//特别简单的xlog初始化过程
		File file=new File(logPath);
		if(!file.exists()) file.mkdirs();
		LogUtils.i(TAG, "logPath: " + logPath);
		//缓存文件地址
		String cachePath = context.getCacheDir() + File.separator + FileCache.XLOG_DIR_NAME;
		File file2=new File(cachePath);
		if(!file2.exists()) file2.mkdirs();
		LogUtils.i(TAG, "logCachePath: " + cachePath);
		XLogUtils.initXLog(false,logPath,cachePath, 2, context.getPackageName(), 0, "");

		((Application)context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				super.onActivityDestroyed(activity);
				// Closing the logger when MainActivity is destroyed ends XLog output until it is
				// initialised again.
				if (activity instanceof MainActivity) {
					LogUtils.i(TAG, "MainActivity 被销毁 写入日志");
					XLogUtils.unInitLog();
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				super.onActivityStarted(activity);

				// Runs only when the start follows a return from the background. It stops the
				// one-on-one ring sound and, if a last call is stored, builds an answer intent for
				// it.
				if (AppLifeCycle.getInstance().isGoToForeground()) {
					/** 从后台进入，重置一对一音频相关状态 */
					OneByOneRingManager.stopActionSoundRingPlay(context);

					OneByOneIMCall theCall = OneByOneLastCall.get().getOneByOneIMCall();
					if (theCall != null) {
						OneByOneChatActivity.getAnswerStartIntent(LiveCore.getContext(), theCall);
					}
				}

			}
		});
	}


	/**
	 * Entry point; all work depends on which process is running.
	 */
	public void onCreate(Context context) {
		LogUtils.i(TAG, "Application = " + this);
		dispatchProcess(context);
	}


    private class Callback implements ComponentCallbacks2 {

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			
		}

		@Override
		public void onLowMemory() {
			LogUtils.i(TAG, "ComponentCallbacks2 onLowMemory ---->");
			cleamImageMemory();
			
		}

		/**
		 * Clears the ImageLoaderManager memory, then Fresco's memory caches. The Fresco step runs
		 * only if Fresco has been initialised, since that happens later on the io thread. Any
		 * exception from it is swallowed.
		 */
		private void cleamImageMemory() {
			ImageLoaderManager.getInstance().cleanMemory(mContext);
			try {
				if(Fresco.hasBeenInitialized()) {
					Fresco.getImagePipeline().clearMemoryCaches();
				}
			} catch (Exception e){

			}
		}

		@Override
		public void onTrimMemory(int level) {
			LogUtils.i(TAG, "onTrimMemory 被调用 ！！ ="+level);
			// Only TRIM_MEMORY_MODERATE clears caches; every other level is just logged.
			if(level == TRIM_MEMORY_MODERATE) {
				LogUtils.i(TAG, "ComponentCallbacks2 onTrimMemory leve is ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW");
				cleamImageMemory();
			}
		}
    	
    }
    
    /**
     * For example, a cache dir "/data/user/0/x/cache" with package "x" gives
     * "/data/user/0/x/cache/x".
     */
    static String getAppCacheDir(Context context) {
    	return context.getCacheDir() + "/" + context.getPackageName();
    }
}
