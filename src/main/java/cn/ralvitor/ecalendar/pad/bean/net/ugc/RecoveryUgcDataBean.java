/*
 * Response model for a paged list of item records. The top-level data holds total_count,
 * total_page and page counters next to an ArrayList of RecoveryUgcItemData. Each item keeps every
 * field as a string apart from the long id. An item can also carry an EcalendarTableDataBean,
 * which is set through its own setter.
 */
package cn.ralvitor.ecalendar.pad.bean.net.ugc;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

public class RecoveryUgcDataBean extends BaseResponse {

    /**
     * Public field with no accessor and null unless assigned, so callers must check it before
     * reading its counters or list.
     */
    public RecoveryUgcData data;

    /**
     * The three counters are plain ints with no checks between them here, and list is null when
     * never assigned.
     */
    public static class RecoveryUgcData {
        public int total_count;
        public int total_page;
        public int page;
        public ArrayList<RecoveryUgcItemData> list;
    }

    /**
     * One record of the list; the timestamps happen_time and actTime stay strings, so any parsing
     * into dates is left to callers.
     */
    public static class RecoveryUgcItemData {
        private long id;
        private String happen_time;
        private String act;
        private String type;
        private String catid;
        private String timeZone; // 时区
        private String content;
        private String tx;
        private String actTime;

        /**
         * Unlike the flat fields above, this starts null and the shown code fills it only through
         * setEcalendarTableDataBean, so getEcalendarTableDataBean can return null.
         */
        private EcalendarTableDataBean mEcalendarTableDataBean;

        public long getId() {
            return id;
        }

        public String getHappen_time() {
            return happen_time;
        }

        public String getAct() {
            return act;
        }

        public String getType() {
            return type;
        }

        public String getCatid() {
            return catid;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getContent() {
            return content;
        }

        public String getTx() {
            return tx;
        }

        public String getActTime() {
            return actTime;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHappen_time(String happen_time) {
            this.happen_time = happen_time;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public void setActTime(String actTime) {
            this.actTime = actTime;
        }

        public EcalendarTableDataBean getEcalendarTableDataBean() {
            return mEcalendarTableDataBean;
        }

        public void setEcalendarTableDataBean(EcalendarTableDataBean ecalendarTableDataBean) {
            mEcalendarTableDataBean = ecalendarTableDataBean;
        }
    }
}
