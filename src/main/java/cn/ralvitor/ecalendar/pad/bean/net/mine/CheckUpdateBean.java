/*
 * Pairs an int status with an UpdateChecker held in the field us.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.update2.UpdateChecker;

public class CheckUpdateBean {
    public int           status;
    public UpdateChecker us;
}
