/*
 * Mutable carrier for one purchase. The game-side order fields come first, and a second group of
 * cRes fields plus a few extra strings holds values copied from the server's order reply. Getter
 * and setter pairs read and write fields directly, with no checks or conversions, so any field may
 * still be null (or 0 for cResCount) when read, depending on what the filling code set.
 */
package com.dalrevex.platform.core.plugin.purchase;

/**
 * 支付参数：游戏填写订单字段，下单成功后SDK写入服务端的cres字段，再交给渠道的order()
 */
public class UnionPurchaseParams {
    /**
     * This class never fills openId; the code that prepares the purchase has to set it.
     */
    private String openId;
    private String gameId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String roleFight;
    private String serverId;
    private String serverName;
    private String signVer;
    /**
     * gameOrderCode is the game's own order number, and the server's order number goes into
     * cResOrderCode.
     */
    private String gameOrderCode;
    private String gameOrderCustomInfo;
    private String gameProductCode;
    private String gameProductName;
    /**
     * The price is held as text here, while PayOrderModel.CresBean keeps channelProductPrice as a
     * double, so copying between the two needs a conversion.
     */
    private String gameProductPrice;
    private String ts;
    private String sign;
    /**
     * Defaults to the JSON text {} instead of null, so the value reads as an empty object when the
     * game adds no extension data; setGameExtend(null) replaces that default.
     */
    private String gameExtend = "{}";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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

    public String getSignVer() {
        return signVer;
    }

    public void setSignVer(String signVer) {
        this.signVer = signVer;
    }

    public String getGameOrderCode() {
        return gameOrderCode;
    }

    public void setGameOrderCode(String gameOrderCode) {
        this.gameOrderCode = gameOrderCode;
    }

    public String getGameOrderCustomInfo() {
        return gameOrderCustomInfo;
    }

    public void setGameOrderCustomInfo(String gameOrderCustomInfo) {
        this.gameOrderCustomInfo = gameOrderCustomInfo;
    }

    public String getGameProductCode() {
        return gameProductCode;
    }

    public void setGameProductCode(String gameProductCode) {
        this.gameProductCode = gameProductCode;
    }

    public String getGameProductName() {
        return gameProductName;
    }

    public void setGameProductName(String gameProductName) {
        this.gameProductName = gameProductName;
    }

    public String getGameProductPrice() {
        return gameProductPrice;
    }

    public void setGameProductPrice(String gameProductPrice) {
        this.gameProductPrice = gameProductPrice;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGameExtend() {
        return gameExtend;
    }

    public void setGameExtend(String gameExtend) {
        this.gameExtend = gameExtend;
    }

    /*服务端下单返回的渠道参数*/
    private String cResChannelOpenId;
    /**
     * cResSign holds the signature returned with the order reply, kept apart from the game's own
     * sign field above.
     */
    private String cResSign;
    /**
     * Stored as text while PayOrderModel.CresBean.time is a long, so a copy needs String.valueOf
     * or similar.
     */
    private String cResTime;
    private String cResChannelProductCode;
    private String cResNotifyUrl;
    /**
     * Text form of the reply's double price: String.valueOf turns a reply of 6 into "6.0", not
     * "6", which matters to any code comparing prices as strings.
     */
    private String cResChannelProductPrice;
    private String cResOrderCode;
    /**
     * This is the only int in the group, and its default of 0 can't be told apart from a reply
     * that sent no count.
     */
    private int cResCount;
    /**
     * extrasParams and the fields after cResKey have no cRes prefix, but they still belong to the
     * group filled from the server reply.
     */
    private String extrasParams;
    private String cResKey;
    private String htcUrl;
    private String ttToken;
    private String lianxiangPayKey;

    /**
     * Gson reads and writes fields directly, so JSON keys follow field names such as
     * cResChannelOpenId no matter how the getters are spelled.
     */
    public String getcResChannelOpenId() {
        return cResChannelOpenId;
    }

    public void setcResChannelOpenId(String cResChannelOpenId) {
        this.cResChannelOpenId = cResChannelOpenId;
    }

    public String getcResSign() {
        return cResSign;
    }

    public void setcResSign(String cResSign) {
        this.cResSign = cResSign;
    }

    public String getcResTime() {
        return cResTime;
    }

    public void setcResTime(String cResTime) {
        this.cResTime = cResTime;
    }

    public String getcResChannelProductCode() {
        return cResChannelProductCode;
    }

    public void setcResChannelProductCode(String cResChannelProductCode) {
        this.cResChannelProductCode = cResChannelProductCode;
    }

    public String getcResNotifyUrl() {
        return cResNotifyUrl;
    }

    public void setcResNotifyUrl(String cResNotifyUrl) {
        this.cResNotifyUrl = cResNotifyUrl;
    }

    public String getcResChannelProductPrice() {
        return cResChannelProductPrice;
    }

    public void setcResChannelProductPrice(String cResChannelProductPrice) {
        this.cResChannelProductPrice = cResChannelProductPrice;
    }

    public String getcResOrderCode() {
        return cResOrderCode;
    }

    public void setcResOrderCode(String cResOrderCode) {
        this.cResOrderCode = cResOrderCode;
    }

    public int getcResCount() {
        return cResCount;
    }

    public void setcResCount(int cResCount) {
        this.cResCount = cResCount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getcResKey() {
        return cResKey;
    }

    public void setcResKey(String cResKey) {
        this.cResKey = cResKey;
    }

    public String getHtcUrl() {
        return htcUrl;
    }

    public void setHtcUrl(String htcUrl) {
        this.htcUrl = htcUrl;
    }

    public String getTTToken() {
        return ttToken;
    }

    public void setTTToken(String ttToken) {
        this.ttToken = ttToken;
    }

    public String getLianxiangPayKey() {
        return lianxiangPayKey;
    }

    public void setLianxiangPayKey(String lianxiangPayKey) {
        this.lianxiangPayKey = lianxiangPayKey;
    }
}
