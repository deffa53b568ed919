/*
 * Medal details in four public fields; implementing Serializable lets instances go through Java
 * serialization.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import java.io.Serializable;

public class MedalBean implements Serializable {
    public int type;
    public String icon;
    public String name;
    public String desc;
}
