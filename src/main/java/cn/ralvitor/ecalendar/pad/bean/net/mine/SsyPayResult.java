/*
 * Holds a pay status and a description, both Strings set once in the constructor.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

public class SsyPayResult {
    public String payStatus;
    public String payDesc;

    public SsyPayResult(String payStatus, String payDesc) {
        this.payStatus = payStatus;
        this.payDesc = payDesc;
    }
}
