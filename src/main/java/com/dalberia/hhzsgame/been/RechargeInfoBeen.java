/*
 * Holds one recharge request, whose fields match the JSON that GameActivityTest hands to the page
 * bridge's payPurch call. Fields are only read here, never set, so any the JSON leaves out, such
 * as userRoleId, userLevel or count in that test, read 0, and strings read null.
 */
package com.dalberia.hhzsgame.been;

public class RechargeInfoBeen {

    /**
     * 商品id
     */
    private String productId;
    /**
     * 用户帐号
     */
    private String uid;
    /**
     * 充值金额
     */
    private double amount;
    /**
     * 角色id
     */
    private int userRoleId;
    /**
     * 角色所属服务器id
     */
    private int serverId;
    /**
     * 用户所属服务器
     */
    private String userServer;
    /**
     * 商品描述
     */
    private String desc;
    /**
     * 用户等级
     */
    private int userLevel;
    /**
     * 商品数量
     */
    private int count;
    /**
     * 商品名称
     */
    private String subject;
    /**
     * 透传参数
     */
    private String extrasParams;

    public String getProductId() {
        return productId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * A double, so a price like 0.99 is held as the nearest binary fraction, not exactly.
     */
    public double getAmount() {
        return amount;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getUserServer() {
        return userServer;
    }

    public String getDesc() {
        return desc;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getCount() {
        return count;
    }

    public String getSubject() {
        return subject;
    }

    public String getExtrasParams() {
        return extrasParams;
    }
}
