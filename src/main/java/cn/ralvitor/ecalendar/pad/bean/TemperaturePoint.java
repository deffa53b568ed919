package cn.ralvitor.ecalendar.pad.bean;

/** One day of a temperature trend: its label and high and low. */
public class TemperaturePoint {
    public String label;
    public int high;
    public int low;
}
