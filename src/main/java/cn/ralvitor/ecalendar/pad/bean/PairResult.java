package cn.ralvitor.ecalendar.pad.bean;

public class PairResult {
}
