/*
 * Describes the init reply as nested read-only objects: a code, plus a data section holding a
 * notice, an app part with the game URL, and a gres part with policy links and registration
 * details. Only a JSON parser assigns the fields, and any section missing from the reply stays
 * null, so getData().getGres() throws NullPointerException when data is absent.
 */
package com.dalrevex.platform.model;

/**
 * 初始化应答
 */
public class InitModel {
    /**
     * Reads 0 both when the server sends 0 and when the key is missing.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Declared static so Gson can create it without an outer instance; the same holds for the
     * other nested beans.
     */
    public static class DataBean {
        private NoticeBean notice;
        private AppBean app;
        private GresBean gres;

        public NoticeBean getNotice() {
            return notice;
        }

        public AppBean getApp() {
            return app;
        }

        public GresBean getGres() {
            return gres;
        }
    }

    public static class AppBean {
        private String gameUrl;

        public String getGameUrl() {
            return gameUrl;
        }
    }

    /**
     * Besides the two links, holds registration and publishing strings that pass through
     * unchanged; extend is kept as raw text and never parsed.
     */
    public static class GresBean {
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

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public String getIsbn() {
            return isbn;
        }

        public String getSoftName() {
            return softName;
        }

        public String getPublishName() {
            return publishName;
        }

        public String getAuthNo() {
            return authNo;
        }

        public String getOperName() {
            return operName;
        }

        public String getSoftNo() {
            return softNo;
        }

        public String getIcp() {
            return icp;
        }

        public String getExtend() {
            return extend;
        }
    }
}
