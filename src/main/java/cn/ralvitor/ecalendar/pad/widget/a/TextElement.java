package cn.ralvitor.ecalendar.pad.widget.a;

/**
 * A text of a widget skin, with its attributes as written in the skin file.
 */
public class TextElement {
    public String key;
    public String x;
    public String y;
    public String size;
    public String color;
    public String align;
    public String shadow;
    public String shadowSize;
    public String shadowColor;
    public String shadowOffsetX;
    public String shadowOffsetY;
}
