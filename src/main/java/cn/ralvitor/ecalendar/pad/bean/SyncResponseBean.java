package cn.ralvitor.ecalendar.pad.bean;

import java.util.ArrayList;

/**
 * One round of a sync answer: the changed rows (tasks), the deleted ones, the extra settings, how many rows are
 * still waiting on the server, and the transaction marks (lastTx of this answer, nextTx to resume from).
 */
public class SyncResponseBean {
    public String status = "";
    public ArrayList<SyncTaskBean> tasks = new ArrayList<>();
    public ArrayList<SyncDeleteBean> deletes;
    public ArrayList<SyncExtraBean> extras;
    public int remainCount;
    private long lastTx;
    private long nextTx;

    public long getLastTx() {
        return lastTx;
    }

    public void setLastTx(long lastTx) {
        this.lastTx = lastTx;
    }

    public long getNextTx() {
        return nextTx;
    }

    public void setNextTx(long nextTx) {
        this.nextTx = nextTx;
    }
}
