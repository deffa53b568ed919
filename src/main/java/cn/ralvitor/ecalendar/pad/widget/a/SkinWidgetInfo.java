package cn.ralvitor.ecalendar.pad.widget.a;

import java.util.ArrayList;

/**
 * One widget_setting of a widget skin: the skin's information, the screen resolution it was made
 * for ("480x800"), the widget size taken from its pictures, and its texts and pictures.
 */
public class SkinWidgetInfo {
    public String skinName = "";
    public String skinAuthor = "";
    public String skinDescription = "";
    public String skinVersion = "";
    public int skinVersionCode;
    public String resolution;
    public String widgetType;
    /** The skin folder this setting was read from. */
    public String path = "";
    public int width;
    public int height;
    public ArrayList<TextElement> textElements = new ArrayList<>();
    public ArrayList<PictureElement> pictureElements = new ArrayList<>();

    /**
     * How far the skin's resolution is from the screen: the sum of the width and height
     * differences in pixels. Without a readable resolution the widget width is compared with the
     * screen width.
     */
    public int sizeDifference(int screenWidth, int screenHeight) {
        if (resolution != null) {
            String[] parts = resolution.toLowerCase().split("[x*]");
            if (parts.length == 2) {
                try {
                    return Math.abs(Integer.parseInt(parts[0].trim()) - screenWidth)
                            + Math.abs(Integer.parseInt(parts[1].trim()) - screenHeight);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return Math.abs(width - screenWidth);
    }
}
