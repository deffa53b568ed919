package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.bean.LifeMessage;

/**
 * msg is protected so that subclasses assign it; getMsg exposes it.
 */
public class BaseMessageItem {
    protected LifeMessage msg;

    public LifeMessage getMsg() {
        return msg;
    }

}
