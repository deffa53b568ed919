/*
 * One section id with its section_type; the constructor sets both, and no no-argument constructor
 * is declared.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class TransSectionsDataBean {
    public long id;
    public int section_type;

    public TransSectionsDataBean(long id, int section_type) {
        this.id = id;
        this.section_type = section_type;
    }
}
