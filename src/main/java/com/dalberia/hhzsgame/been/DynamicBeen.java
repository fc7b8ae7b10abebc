/*
 * Holds the platform info answer: one data object with the server's version code, the login check
 * URL, the two game URLs and the update notes. Nothing here sets a field, so any left unfilled
 * reads null, or 0 for versionCode.
 */
package com.dalberia.hhzsgame.been;

public class DynamicBeen {

    /**
     * 平台动态信息
     */
    private DataBean data;

    public DataBean getData() {
        // Null when the answer carried no data object.
        return data;
    }

    public static class DataBean {
        /**
         * 服务器应用版本号
         */
        private int versionCode;
        /**
         * 校验用户登录地址
         */
        private String checkLoginUrl;
        /**
         * H5游戏简体地址
         */
        private String gameUrl;
        /**
         * H5游戏繁体地址
         */
        private String gameUrl2;
        /**
         * 版本更新说明
         */
        private String versionDesc;

        public int getVersionCode() {
            return versionCode;
        }

        public String getCheckLoginUrl() {
            return checkLoginUrl;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getGameUrl2() {
            return gameUrl2;
        }

        public String getVersionDesc() {
            return versionDesc;
        }
    }
}
