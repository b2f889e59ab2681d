/*
 * An Application that keeps a static reference to itself, runs AppInitializer in onCreate and
 * releases it in onTerminate. It also shows a single reused custom toast. getInstance returns null
 * until onCreate has run.
 */
package com.selvezo.android.core;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application
 */
public class BaseApplication extends MultiDexApplication {
    public static boolean debugMode = false;
    private static BaseApplication instance;
    // 开发模式,默认与debugMode相同
    public static boolean logEnabled = debugMode;
    private AppInitializer initializer;
    private AtomicInteger counter = new AtomicInteger(0);
    private Toast toast;
    private boolean ready = false;

    public BaseApplication() {

    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void showToast(Object message, int duration) {
        // A null message, or one whose toString is empty, shows nothing.
        if (message == null || TextUtils.isEmpty(message.toString())) {
            return;
        }
        // One toast is built from the custom layout and reused, and later calls only replace its
        // text and duration. It is rebuilt when it is absent or its view is null.
        if (toast == null || toast.getView() == null) {
            toast = new Toast(getApplicationContext());
            toast.setView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toast, null));
        }
        ((TextView) toast.getView().findViewById(R.id.toast_text)).setText(message.toString());
        toast.setDuration(duration);
        toast.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);

        if (initializer == null) {
            initializer = new AppInitializer();
        }
        initializer.init(this);
    }


    @Override
    public void onTerminate() {
        initializer.release();
        super.onTerminate();
    }
}
