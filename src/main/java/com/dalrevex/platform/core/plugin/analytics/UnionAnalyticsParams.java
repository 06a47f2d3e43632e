/*
 * Mutable holder for one report event: the event type plus role, server and signing fields, set
 * through setters and read through getters. Every field starts null except type, which starts at
 * 0, outside the listed values, so a type that is never set matches no event.
 */
package com.dalrevex.platform.core.plugin.analytics;

/**
 * 上报参数，type: 1-选择服务器,2-创建角色,3-进入游戏,4-等级提升,5-退出游戏
 */
public class UnionAnalyticsParams {
    /**
     * This is the only int field; the rest are strings, even role level, VIP level and fight
     * values that hold numbers.
     */
    private int type;
    private String gameId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String roleFight;
    private String serverId;
    private String serverName;
    /**
     * ts is stored as given, and nothing here sets or checks its format, so whoever fills the
     * object decides it.
     */
    private String ts;
    private String signVer;
    /**
     * This class never computes sign; it keeps whatever the caller sets, alongside signVer and ts.
     */
    private String sign;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleFight() {
        return roleFight;
    }

    public void setRoleFight(String roleFight) {
        this.roleFight = roleFight;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getSignVer() {
        return signVer;
    }

    public void setSignVer(String signVer) {
        this.signVer = signVer;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
