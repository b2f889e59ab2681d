/*
 * Starts the app's libraries from the application context. Image loading, JPush, the Volley helper
 * and logging are set up only in the main process; Umeng is set up in every process that reaches
 * it. isMainProcess reads the context that init stores, and release stops the Volley helper.
 */
package com.selvezo.android.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyLog;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.image.ImagePipelineInit;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

/**
 * 应用初始化器,通过Application生命周期初始化
 */
public class AppInitializer {
    private Context context;

    private void configureLogging(boolean debug) {
        // 设置日志级别
        Logger.setLevel(debug ? 5 : -1);
        // 日志打印开关
        VolleyLog.DEBUG = debug;
    }

    public AppInitializer() {

    }

    /**
     * 释放资源
     */
    public void release() {
        VolleyHelper.getInstance().stop();
    }

    public void init(Context context) {
        // With a null context nothing is initialised and the stored context is left as it was.
        if (context == null) {
            return;
        }
        this.context = context;

        // Other processes of the same app skip this block but still reach the Umeng setup below.
        if (isMainProcess()) {
            ImagePipelineInit.initialize(this.context);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this.context);
            // 初始化网络请求框架
            VolleyHelper.getInstance().init(this.context);
            // Log配置
            configureLogging(BaseApplication.debugMode);
        }
        // 初始化友盟
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppUtils.getChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);
    }

    /**
     * 判断是否为主进程
     */
    public boolean isMainProcess() {
        // Finds this pid among the running processes, and it is the main process only when that
        // entry's name equals the package name. A service process named package plus a colon
        // suffix matches the pid but not the name, so it gets false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null) {
            String mainProcessName = context.getPackageName();
            int myPid = Process.myPid();
            Logger.logDebug("ApplicationInit", "Main:" + mainProcessName);
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info != null && info.pid == myPid && mainProcessName.equals(info.processName)) {
                    Logger.logDebug("ApplicationInit", info.processName);
                    return true;
                }
            }
        } else {
            // If the process list is unavailable, the process is treated as main, so init sets up
            // everything.
            return true;
        }

        // Reached when no entry matches both the pid and the package name.
        return false;
    }
}
