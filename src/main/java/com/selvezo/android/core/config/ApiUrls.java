package com.selvezo.android.core.config;

/**
 * 外网API地址定义
 */
public class ApiUrls {

    public static String testApiHost = "https://st-test-api.sample.example";

    public static String testMobileHost = "https://st-test-m.sample.example";

    public static String apiHost = "https://api.sample.example";

    public static String mobileHost = "https://m.sample.example";

    /**
     * Every URL below is concatenated from apiBase or mobileBase once, when the class loads.
     * Reassigning apiBase or mobileBase later does not change them, so a host switch must happen
     * before this class initializes. The system properties selvezo.apiHost and selvezo.mobileHost
     * give the hosts, so that runs and tests can point the app at another server.
     */
    public static String apiBase = System.getProperty("selvezo.apiHost", apiHost);

    public static String mobileBase = System.getProperty("selvezo.mobileHost", mobileHost);

    /**
     * Unlike the other hosts, this one ends with a slash, so paths joined to it must not start
     * with one.
     */
    public static String statHost = "http://stat.metrics.example/";      // 统计地址

    public static String hotListUrl = apiBase + "/app/hot/list";            // 资讯列表

    public static String loginUrl = apiBase + "/app/user/login";            // 登录

    public static String smsSendUrl = apiBase + "/app/sms/send";            // 发送验证码

    public static String coinMineUrl = apiBase + "/app/coin/mine";          // 球币详情

    public static String commentAddUrl = apiBase + "/app/comment/add";      // 添加评论

    public static String inviteUrl = apiBase + "/app/user/invite";          // 设置邀请码

    /**
     * This is a String.format template whose %s takes the search word. Nothing here URL-encodes
     * it.
     */
    public static String searchUrl = apiBase       +"/app/search/query?w=%s";

    public static String infoUpdateUrl = apiBase   +"/app/info/update";

    public static String checkInvitedUrl = apiBase + "/app/user/checkinvited";    // 检查是否已被邀请

    public static String qnTokenUrl = apiBase      +"/app/upload/qntoken";        // 获取七牛上传Token

    public static String identityUploadUrl = apiBase  + "/app/identity/upload";   // 认证审核提交信息

    public static String identityStatusUrl = apiBase + "/app/identity/status";    // 认证审核状态

    public static String transferApplyUrl = apiBase  + "/app/transfer/apply";     // 球币转增申请

    public static String alterInfoUrl = apiBase    +"/app/user/alterinfo";        // 修改用户信息

    public static String hotFeedUrl = apiBase      + "/app/hot/feed";             // 热点资讯流

    public static String userFeedUrl = apiBase     + "/app/user/feed";            // 关注栏目资讯流

    public static String userInfoUrl = apiBase     + "/app/user/info";            // 用户详情信息

    public static String transferCheckUrl = apiBase   + "/app/transfer/check";    // 球币转增检测

    public static String followUrl = apiBase          + "/app/user/follow";       // 关注用户

    public static String unfollowUrl = apiBase        + "/app/user/unfollow";     // 取消关注用户

    public static String bannerUrl = apiBase          + "/app/user/banner";       // 获取轮播图列表

    public static String myBannerUrl = apiBase     + "/app/user/mybanner";

    /**
     * These are built from mobileBase, not apiBase, so they follow the mobile host.
     */
    public static String coinsUrl = mobileBase     + "/coins";

    public static String getCoinsUrl = mobileBase  + "/getCoins";

    /**
     * This is a format template, where %s is the article id, e.g. "/article/42.html".
     */
    public static String articleUrl = mobileBase   +"/article/%s.html";

    public static String invitationUrl = mobileBase   +"/invitation";    // 邀请活动页面

}
