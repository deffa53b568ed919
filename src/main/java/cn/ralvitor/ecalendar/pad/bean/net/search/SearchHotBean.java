/*
 * A search entry that sets its inherited type to 2 on construction and adds an engine string and a
 * numeric id to the inherited fields.
 */
package cn.ralvitor.ecalendar.pad.bean.net.search;

public class SearchHotBean extends SearchBaseBean {
    private String engine; //搜索引擎类型
    private long id;

    public SearchHotBean() {
        setType(2);
    }

    public String getEngine() {
        return engine;
    }

    public long getId() {
        return id;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setId(long id) {
        this.id = id;
    }
}
