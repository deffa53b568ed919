/* Stand-in for the app maker's ad/config SDK (cn.psea.sdk, not served): one ad statistics event. */
package cn.psea.sdk;

public class ADEventBean {
    public String e;
    public long time;
    public long c_id;
    public int md;
    public String args = "";
    public int anchor;
    public String pos = "";
    public String c_m = "";
    public int tongji_type;
    public String tongji_url = "";
    public int store_type;

    public ADEventBean(String e, long time, long c_id, int md, String args) {
        this.e = e;
        this.time = time;
        this.c_id = c_id;
        this.md = md;
        this.args = args;
    }

    public ADEventBean(String e, long time, long c_id, int md, int anchor) {
        this(e, time, c_id, md, "");
        this.anchor = anchor;
    }
}
