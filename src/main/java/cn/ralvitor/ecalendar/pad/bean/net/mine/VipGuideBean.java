/*
 * Two text fields, common_content and vip_content, with no logic.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

public class VipGuideBean {

    public String common_content;
    public String vip_content;
}
