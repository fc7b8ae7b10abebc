/*
 * Gathers shared string constants: the preference file and key names for guest and Facebook user
 * ids, the H5 game and login-check addresses, and the launch-settings endpoint that SplashActivity
 * posts to.
 */
package com.dalberia.hhzsgame.common;

/**
 * 平台Id:    234
 * 安卓包名:  com.dalberia.hhzsgame
 * 功能说明:  应用，游客，fb文件用户信息保存字段
 */
public class Constant {
    //user 信息文件
    public static final String SP_NAME = "userInfo";
    //user 信息字段 游客，fb用户id
    public static final String SP_NAME_GUESTID = "GuestId";
    public static final String SP_NAME_FBID = "FbId";

    //H5游戏地址
    public static final String HHZS_H5_URL = "http://res.game.example/honghu/jian/honghu.html";
    /**
     * Hard-coded, unlike the game URLs that SplashActivity receives from the endpoint at runtime.
     */
    public static final String HHZS_H5_URL2 = "http://res.game.example/honghu/fan/honghu.html";
    //校验用户登录信息
    public static final String LOGIN_CHECK_URL = "http://verify.example/WebServer/honghu_sdk/verify.php";
    /**
     * 动态获取接口
     */
    public static final String DYNAMIC_INTERFACE = "http://203.0.113.10:8039/Api/game/platinfo";
}
