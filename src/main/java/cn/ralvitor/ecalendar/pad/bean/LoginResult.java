package cn.ralvitor.ecalendar.pad.bean;

/** The answer of a sign-in request. */
public class LoginResult extends AccountBean {
    public String code = "";
    public String type = "";
}
