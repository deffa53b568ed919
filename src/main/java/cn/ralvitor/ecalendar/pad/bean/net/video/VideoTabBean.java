/*
 * Tab entry with a string id and a name as public fields.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

public class VideoTabBean {

    public String id;
    public String name;
}
