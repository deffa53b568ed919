package cn.ralvitor.ecalendar.pad.bean;

/**
 * One day of a temperature trend: its label, high and low (1000 when unknown), and where the trend view drew the
 * two points.
 */
public class TemperaturePoint {
    public String label;
    public int high;
    public int low;
    public float highX;
    public float highY;
    public float lowX;
    public float lowY;
}
