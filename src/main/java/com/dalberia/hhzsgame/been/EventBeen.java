/*
 * Mutable holder for a player's role and account details, reached only through getters and
 * setters. It applies no validation, and fields keep Java's zero or null defaults until set.
 */
package com.dalberia.hhzsgame.been;

public class EventBeen {

    /**
     * 角色id
     */
    private int actorid;
    /**
     * 角色名称
     */
    private String actorname;
    /**
     * 用户帐号
     */
    private String uid;
    /**
     * 用户等级
     */
    private int userlevel;
    /**
     * 角色所属服务器id
     */
    private int serverid;

    /**
     * 用户所属服务器
     */
    private String userServer;
    /**
     * 战力值
     */
    private String fightvalue;
    /**
     * 钱的数量
     */
    private String moneynum;

    public int getActorid() {
        return actorid;
    }

    public void setActorid(int actorid) {
        this.actorid = actorid;
    }

    public String getActorname() {
        return actorname;
    }

    public void setActorname(String actorname) {
        this.actorname = actorname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    /**
     * Unlike serverid, the user's server is held as text, and the two are never checked against
     * each other here.
     */
    public String getUserServer() {
        return userServer;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    /**
     * Fight value is kept as a String, unlike level and ids, so callers format or parse it
     * themselves; no numeric range is enforced.
     */
    public String getFightvalue() {
        return fightvalue;
    }

    public void setFightvalue(String fightvalue) {
        this.fightvalue = fightvalue;
    }

    /**
     * The money count is likewise a String and stays null until set.
     */
    public String getMoneynum() {
        return moneynum;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }
}
