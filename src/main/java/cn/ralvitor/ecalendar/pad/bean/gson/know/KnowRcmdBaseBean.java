/*
 * Generic row holder that pairs a lineType code with an untyped payload object.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class KnowRcmdBaseBean {

    public int lineType = 0;
    public Object object = null;
}
