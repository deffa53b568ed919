package cn.ralvitor.ecalendar.pad.bean;

/** The answer of the account server on binding: status, message and bind state. */
public class AccountBean {
    public String bindStatus = "";
    public String desc = "";
    public String message = "";
    public String status = "";
}
