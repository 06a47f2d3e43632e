/*
 * Maps the login reply: code and msg at the top level, and a data section split into a notice,
 * gres with the SDK account identity and signing fields, and cres with the channel's own
 * identifiers. Every value is a read-only string set by a JSON parser. gres and cres are separate
 * classes, so channel values can't overwrite the SDK ones that share a name.
 */
package com.dalrevex.platform.model;

/**
 * 登录应答
 */
public class LoginModel {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so it has to be checked before gres or cres is read.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NoticeBean notice;
        private GresBean gres;
        private CresBean cres;

        public NoticeBean getNotice() {
            return notice;
        }

        public GresBean getGres() {
            return gres;
        }

        public CresBean getCres() {
            return cres;
        }
    }

    public static class GresBean {
        private String openId;
        private String auth;
        /**
         * cid, tags and pcode are carried as text, and nothing here parses or checks them.
         */
        private String cid;
        private String gameId;
        private String sign;
        private String signVer;
        private String tags;
        private String pcode;
        /**
         * ts is a string here, unlike the long time in PayOrderModel.CresBean.
         */
        private String ts;

        public String getOpenId() {
            return openId;
        }

        public String getAuth() {
            return auth;
        }

        public String getCid() {
            return cid;
        }

        public String getGameId() {
            return gameId;
        }

        public String getSign() {
            return sign;
        }

        public String getSignVer() {
            return signVer;
        }

        public String getTags() {
            return tags;
        }

        public String getPcode() {
            return pcode;
        }

        public String getTs() {
            return ts;
        }
    }

    public static class CresBean {
        private String channelOpenId;
        private String accessToken;
        /**
         * channelContent is raw text, and any structure inside it is left to the reader.
         */
        private String channelContent;

        public String getChannelOpenId() {
            return channelOpenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getChannelContent() {
            return channelContent;
        }
    }
}
