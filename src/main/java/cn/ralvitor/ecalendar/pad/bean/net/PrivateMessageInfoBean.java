package cn.ralvitor.ecalendar.pad.bean.net;

public class PrivateMessageInfoBean {
}
