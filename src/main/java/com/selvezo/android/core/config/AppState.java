package com.selvezo.android.core.config;

/**
 * 项目全局状态保存类
 */
public class AppState {

    /**
     * 令牌
     */
    public static String token = null;

    /**
     * 用户ID
     */
    public static String userId = null;

    /**
     * 渠道ID
     */
    public static String channelId = String.valueOf(3);

    /**
     * 设备ID
     */
    public static String deviceId;

    /**
     * 设备名称
     */
    public static String deviceName;

}
