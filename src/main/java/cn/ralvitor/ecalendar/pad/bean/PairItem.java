package cn.ralvitor.ecalendar.pad.bean;

public class PairItem {
    public static class PairPerson {
    }
}
