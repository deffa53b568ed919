package cn.ralvitor.ecalendar.pad.bean;

public class AlmanacFortune {
    public static class AlmanacDetail {
    }
    public static class AlmanacScore {
    }
}
