/*
 * Holds the result of a channel login. The channel fills the nested CresBean, the sign and the
 * timestamp, then passes the token to channelLoginUnion. The SDK completes openId and the other
 * user fields afterwards. The game reads openId back from onAuthResult or getUnionTK, and the
 * tests use it as the owner of an order.
 */
package com.dalrevex.platform.verify;

/**
 * 渠道登录结果：渠道填好cresBean、sign和timeStamp后交给channelLoginUnion，登录成功后补全SDK的用户信息
 */
public class UnionToken {
    /**
     * The field is final and created with the token, so getCresBean never returns null. Every
     * caller edits this same instance in place, because there is no setter to replace it.
     */
    private final CresBean cresBean = new CresBean();
    /**
     * The SDK's own user id, which differs from the channel's user id held in the CresBean. The
     * tests copy it into UnionPurchaseParams.setOpenId when placing an order.
     */
    private String openId;
    private String auth;
    private String cid;
    private String gameId;
    private String privacyUrl;
    private String serviceUrl;
    private String isbn;
    private String softName;
    private String publishName;
    private String authNo;
    private String operName;
    private String softNo;
    private String icp;
    private String extend;
    /**
     * The sign and timeStamp are set by the channel before login, alongside the CresBean. The
     * tests pass a placeholder sign and the current time in seconds as a decimal string.
     */
    private String sign;
    private String signVer;
    private String tags;
    private String pcode;
    /**
     * ts and timeStamp are separate fields: setting one leaves the other unchanged.
     */
    private String ts;
    private String data;
    private String timeStamp;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public void setSoftNo(String softNo) {
        this.softNo = softNo;
    }

    public void setIcp(String icp) {
        this.icp = icp;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignVer(String signVer) {
        this.signVer = signVer;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The nested CresBean carries the channel-side identity: the channel's user id and token, its
     * game id and game name, plus free-form content. The tests fill it through this getter before
     * calling channelLoginUnion.
     */
    public CresBean getCresBean() {
        return cresBean;
    }

    /**
     * 渠道参数
     */
    public static class CresBean {
        private String channelOpenId;
        private String channelToken;
        private String channelGameId;
        private String gameName;
        private String channelContent;

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public void setChannelOpenId(String channelOpenId) {
            this.channelOpenId = channelOpenId;
        }

        public String getChannelToken() {
            return channelToken;
        }

        public void setChannelToken(String channelToken) {
            this.channelToken = channelToken;
        }

        public String getChannelGameId() {
            return channelGameId;
        }

        public void setChannelGameId(String channelGameId) {
            this.channelGameId = channelGameId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setChannelContent(String channelContent) {
            this.channelContent = channelContent;
        }
    }
}
