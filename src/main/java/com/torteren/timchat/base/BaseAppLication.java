/*
 * Sets up the app's process-wide services when the process starts. onCreate first publishes the
 * instance as a static singleton. It then runs each init step in a fixed order: context holder,
 * account, HTTP client, routing, activity tracking, logging, chat UI kit, crash reporting, a
 * further SDK and finally the image pipeline. Account setup must come before the HTTP setup,
 * because the HTTP setup reads the saved user token into its shared headers. The HTTP base URL is
 * resolved once at startup and again on each runtime environment change. onTerminate detaches the
 * context holder and unregisters the same lifecycle helper that onCreate registered.
 */
package com.torteren.timchat.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnoza.kommon.app.KRuntime;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import app.config.tui.TuiConfig;
import app.util2.DeviceUtil;
import app.util2.ProcessUtil;
import lib.logging.DebugSwitch;
import lib.logging.StorageInit;
import lib.plugin.AppContextHolder;
import lib.sdk.SdkInitializer;

public class BaseAppLication extends TXApplication {
    public static final String TAG = "BaseAppLication";
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, used by createImageConfig as the byte limit for both
     * the bitmap memory cache and its eviction queue.
     */
    public static final int CACHE_SIZE = 30 * 1024 * 1024;
    /**
     * Assigned only in onCreate, so it is null before then; getAppContext dereferences it and
     * would throw if called earlier.
     */
    public static BaseAppLication instance;

    /**
     * Kept as a field so onTerminate can unregister the exact object that was registered.
     */
    public ActivityStackManager.ActivityLifecycleHelper lifecycleHelper;

    public static BaseAppLication getInstance() {
        return instance;
    }

    private void initRuntime() {
        // ARouter's log and debug switches are turned on before ARouter.init, and only in the test
        // environment.
        if (KRuntime.isTestEnv()) {
            ARouter.openLog();
            ARouter.openDebug();
        }

        ARouter.init(this);
    }


    private void initAccount() {
        AccountManager.instance().init(this);
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = ProcessUtil.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads crash reports: its name equals the package name, e.g.
        // "pkg" matches but "pkg:push" does not. A null process name is also treated as the main
        // process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    private void initEasyHttp() {
        EasyHttp.init(this);//默认初始化
        HttpHeaders headers = new HttpHeaders();

        /*phone code*/
        headers.put("PhoneCode", DeviceUtil.getDeviceId(this));

        // The token is read once here, from the AccountManager that initAccount set up earlier in
        // onCreate; a null or empty token leaves the Token header out.
        String token = AccountManager.instance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }

        EasyHttp.getInstance()
                .setReadTimeOut(60 * 1000) //全局的读取超时时间
                .setWriteTimeOut(60 * 1000) //全局的写入超时时间
                .setConnectTimeout(60 * 1000) //全局的连接超时时间
                .setRetryCount(3)  //默认网络请求自动重试次数
                .setRetryDelay(500) //每次延时500Ms重试
                .setRetryIncreaseDelay(500) //每次延时叠加500Ms
                .setCacheDiskConverter(new SerializableDiskConverter()) //默认缓存使用序列化转化
                .setCacheMaxSize(50 * 1024 * 1024L)  //设置缓存大小为50M
                .setCacheVersion(1) //缓存版本为1
                .addCommonHeaders(headers)
                .addCommonParams(new HttpParams());

        // On each environment switch the base URL is recomputed and sNeedLogin is raised. The log
        // line records the URL that was in effect before the refresh.
        KRuntime.INSTANCE.setListener(((name, env) -> {
            Log.w(TAG, "onEnvChanged, env = " + env + ", oldURL = " + BaseNetWorkAllApi.getBaseURL());
            refreshBaseUrl();
            TXBaseActivity.sNeedLogin.set(true);
        }));

        // Initial resolution at startup; later changes come only through the listener above.
        refreshBaseUrl();
    }

    private void initPlugin() {
        AppContextHolder.instance.attach(this);
    }

    private void registerLifecycleHelper() {
        lifecycleHelper = new ActivityStackManager.ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(lifecycleHelper);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }


    private void initTUIKit() {
        // 第二个参数为 IM SDK 的 AppID
        TUIKit.init(this, 0, new TuiConfig().build());
    }

    private void initLogging() {
        StorageInit.init(this);
        DebugSwitch.setEnabled(KRuntime.isTestEnv());
    }

    /**
     * Recomputes the environment URL and pushes it to EasyHttp and KRuntime only when it differs
     * from EasyHttp's current base URL. TextUtils.equals also counts two nulls as equal, so an
     * unchanged value causes no updates.
     */
    private void refreshBaseUrl() {
        BaseNetWorkAllApi.refreshENVApi();
        String baseURL = BaseNetWorkAllApi.getBaseURL();
        if (TextUtils.equals(EasyHttp.getBaseUrl(), baseURL)) {
            return;
        }

        EasyHttp.getInstance().setBaseUrl(baseURL);

        KRuntime.INSTANCE.updateBaseUrl(baseURL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step so that code run during initialization can reach getInstance or
        // getAppContext.
        instance = this;

        // 首先初始化常用插件
        initPlugin();
        // Must precede initEasyHttp, which reads the user token from AccountManager.
        initAccount();
        initEasyHttp();
        initRuntime();
        registerLifecycleHelper();
        initLogging();
        initTUIKit();
        initCrashReport();
        SdkInitializer.init(this);

        // MemoryCacheParams takes, in order: max cache bytes, max entries, max eviction-queue
        // bytes, max eviction-queue entries and max entry bytes. Here the byte limits are
        // CACHE_SIZE and the counts and entry size are unbounded.
        Fresco.initialize(this, createImageConfig(this));
    }

    @Override
    public void onTerminate() {
        AppContextHolder.instance.detach(this);
        unregisterActivityLifecycleCallbacks(lifecycleHelper);
        super.onTerminate();
    }

    protected ImagePipelineConfig createImageConfig(Context context) {
        MemoryCacheParams cacheParams = new MemoryCacheParams(CACHE_SIZE, Integer.MAX_VALUE, CACHE_SIZE,
                Integer.MAX_VALUE, Integer.MAX_VALUE);
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // The supplier hands back the same fixed params object on every call.
        builder.setBitmapMemoryCacheParamsSupplier(() -> cacheParams);
        return builder.build();
    }
}
