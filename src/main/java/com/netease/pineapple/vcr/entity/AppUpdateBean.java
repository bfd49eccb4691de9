/*
 * Describes an app update prompt from the server: the up object carries the upgrade type, download
 * location, checksum, version and display texts, plus notice texts, a day interval, a key and a
 * name. isForceUpdate derives the force flag from upgradeType. All the other fields are plain
 * get/set pairs with no checks.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

public class AppUpdateBean extends JsonBase {

    /**
     * up : {"upgradeType":"force_update","checksum":"","fileUrl":"http：//aa.apk","upgradeMsg":"有新版本啦","version":"2.3.2"}
     */

    private UpBean up;

    /**
     * May be null when no up object was set, so callers check it before reading any update field.
     */
    public UpBean getUp() {
        return up;
    }


    public static class UpBean extends JsonBase{
        /**
         * upgradeType : force_update
         * checksum :
         * fileUrl : http：//aa.apk
         * upgradeMsg : 有新版本啦
         * version : 2.3.2
         */

        private String upgradeType;
        private String checksum;
        private String fileUrl;
        private String upgradeMsg;
        private String version;
        private String upgradeTitle;

        private String noticeMsg;
        private String noticeTitle;
        /**
         * A primitive int, so it reads as 0 when never set.
         */
        private int intervalDays;

        private String upgradeKey;
        private String name;

        /**
         * The constant is on the left, so a null upgradeType gives false instead of throwing; any
         * other value, such as "FORCE_UPDATE" with different casing, also counts as not forced.
         */
        public boolean isForceUpdate() {
            return "force_update".equals(upgradeType);
        }

        public String getUpgradeKey() {
            return upgradeKey;
        }

        public void setUpgradeKey(String upgradeKey) {
            this.upgradeKey = upgradeKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getChecksum() {
            return checksum;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getUpgradeMsg() {
            return upgradeMsg;
        }

        public void setUpgradeMsg(String upgradeMsg) {
            this.upgradeMsg = upgradeMsg;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpgradeTitle() {
            return upgradeTitle;
        }

        public void setUpgradeTitle(String upgradeTitle) {
            this.upgradeTitle = upgradeTitle;
        }

        public String getNoticeMsg() {
            return noticeMsg;
        }

        public void setNoticeMsg(String noticeMsg) {
            this.noticeMsg = noticeMsg;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public int getIntervalDays() {
            return intervalDays;
        }

        public void setIntervalDays(int intervalDays) {
            this.intervalDays = intervalDays;
        }
    }
}
