package cn.ralvitor.ecalendar.pad.bean;

public class AlmanacResult {
    public static class ScoreDetail {
    }
}
