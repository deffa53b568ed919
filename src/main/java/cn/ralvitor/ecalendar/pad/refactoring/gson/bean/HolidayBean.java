package cn.ralvitor.ecalendar.pad.refactoring.gson.bean;

/** A day of the official holiday schedule: date as yyyyMMdd and its status (rest or work day). */
public class HolidayBean {
    public int date;
    public int status;
}
