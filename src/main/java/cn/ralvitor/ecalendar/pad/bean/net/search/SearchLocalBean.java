/*
 * A search entry that only sets its inherited type to 1 on construction.
 */
package cn.ralvitor.ecalendar.pad.bean.net.search;

public class SearchLocalBean extends SearchBaseBean {
    public SearchLocalBean() {
        setType(1);
    }
}
