/*
 * SAX handler that turns a skin's widget settings XML into SkinWidgetInfo entries. Values from the
 * information element are held in fields and copied into each widget_setting entry when that
 * element closes. Text and picture elements attach to the widget opened most recently. Picture
 * positions are also used to estimate each widget's pixel width and height. Once parsing is done,
 * findBestWidget picks the entry whose sizeDifference from the screen is smallest.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import cn.ralvitor.ecalendar.pad.widget.a.PictureElement;
import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;
import cn.ralvitor.ecalendar.pad.widget.a.TextElement;

class WidgetSettingsParser extends DefaultHandler {
    /**
     * Widgets are kept in document order, and findBestWidget uses that order to break ties in
     * favor of the earliest entry.
     */
    private ArrayList<SkinWidgetInfo> widgetList = new ArrayList<>();
    private SkinWidgetInfo currentWidget = null;

    private int screenWidth;
    private int screenHeight;

    /**
     * Each widget receives the information values current at its closing tag, so information must
     * come before the widgets it describes. An attribute absent from information becomes null,
     * because Attributes.getValue returns null for missing names.
     */
    public String skinName = "";
    public String skinAuthor = "";
    public String skinDescription = "";
    public String skinVersion = "";
    public String skinVersionCode = "";

    public WidgetSettingsParser(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Returns the first entry whose difference is 0 straight away. Otherwise the smallest
     * difference wins, and strict less-than keeps the earlier entry on ties; for example,
     * differences 30, 10 and 10 pick index 1. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public SkinWidgetInfo findBestWidget() {
        int minDpiWidth = Integer.MAX_VALUE;
        int bestIndex = 0;
        for (int i = 0; i < widgetList.size(); i++) {
            int dpiWidth = widgetList.get(i).sizeDifference( screenWidth, screenHeight);
            if (dpiWidth == 0) {
                return widgetList.get(i);
            } else if (dpiWidth < minDpiWidth) {
                minDpiWidth = dpiWidth;
                bestIndex = i;
            }
        }
        return widgetList.get(bestIndex);
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
    }

    @Override
    public void endElement(String s, String s2, String s3) throws SAXException {
        if (s2.equals("widget_setting")) {
            currentWidget.skinName = skinName;
            currentWidget.skinAuthor = skinAuthor;
            currentWidget.skinDescription = skinDescription;
            currentWidget.skinVersion = skinVersion;
            try {
                // A missing or non-numeric versionCode becomes Integer.MAX_VALUE. For example,
                // "12" gives 12, while null or "1.2" makes parseInt throw and gives MAX_VALUE.
                currentWidget.skinVersionCode = Integer.parseInt(skinVersionCode);
            } catch (Exception e) {
                currentWidget.skinVersionCode = Integer.MAX_VALUE;
            }
            // A widget joins the list only when its element closes, after the metadata has been
            // copied into it.
            widgetList.add(currentWidget);
        }
        super.endElement(s, s2, s3);
    }

    @Override
    public void startElement(String s, String s2, String s3,
                             Attributes attributes) throws SAXException {

        if (s2.equals("information")) {
            skinName = attributes.getValue("name");
            skinAuthor = attributes.getValue("author");
            skinDescription = attributes.getValue("description");
            skinVersion = attributes.getValue("version");
            skinVersionCode = attributes.getValue("versionCode");
        } else if (s2.equals("widget_setting")) {
            // Each widget_setting start replaces currentWidget, and the text and picture elements
            // that follow attach to it until the next widget opens.
            currentWidget = new SkinWidgetInfo();
            currentWidget.resolution = attributes.getValue("resolution");
            currentWidget.widgetType = attributes.getValue("widget_type");
        } else if (s2.equals("text")) {
            TextElement text = new TextElement();
            text.key = attributes.getValue("key");
            text.x = attributes.getValue("x");
            text.y = attributes.getValue("y");
            text.size = attributes.getValue("size");
            String color = attributes.getValue("color");
            text.color = color;
            text.align = attributes.getValue("align");
            text.shadow = attributes.getValue("shadow");
            text.shadowSize = attributes.getValue("shadowSize");
            text.shadowColor = attributes.getValue("shadowColor");
            text.shadowOffsetX = attributes.getValue("shadowOffsetX");
            text.shadowOffsetY = attributes.getValue("shadowOffsetY");
            currentWidget.textElements.add(text);
        } else if (s2.equals("picture")) {
            PictureElement picture = new PictureElement();
            picture.key = attributes.getValue("key");
            picture.x = attributes.getValue("x");
            picture.y = attributes.getValue("y");
            picture.width = attributes.getValue("width");
            picture.height = attributes.getValue("height");
            picture.path = attributes.getValue("path");
            // The eBg picture is inserted at index 0, ahead of the other pictures of the widget;
            // every other picture is appended in document order.
            if (picture.key.equals("eBg")) {
                currentWidget.pictureElements.add(0, picture);
            } else {
                currentWidget.pictureElements.add(picture);
            }
            // 记录最接近屏幕宽度的控件宽高
            if (picture.key.equals("eBg")) {
                // The width counts the x offset on both sides, so a picture 600 wide at x -20
                // gives 640. The height is the parsed y plus the parsed height.
                int width = picture.parsedWidth() + Math.abs( picture.parsedX() * 2);
                // eBg uses <=, so a later background just as close to the screen width replaces an
                // earlier one. For example, on a 720 screen with the current width still 0, a 640
                // eBg is 80 away against 720 and is taken.
                if (Math.abs( screenWidth - width) <= Math
                        .abs( screenWidth - currentWidget.width)) {
                    currentWidget.width = width;
                    currentWidget.height = picture.parsedY() + picture.parsedHeight();
                }
            } else if (picture.key.equals("eNow_weather")) {
                int width = picture.parsedWidth() + Math.abs( picture.parsedX() * 2);
                // eNow_weather uses strict less-than, so it replaces the size only when strictly
                // closer, and an equally close eBg keeps its values.
                if (Math.abs( screenWidth - width) < Math
                        .abs( screenWidth - currentWidget.width)) {
                    currentWidget.width = width;
                    currentWidget.height = picture.parsedY() + picture.parsedHeight();
                }
            } else {
                // Any other picture sets the size only while the width or height is still 0. Here
                // x is doubled as is, without abs, so x 10 and width 600 give 620.
                if (currentWidget.width == 0 || currentWidget.height == 0) {
                    currentWidget.width = picture.parsedWidth() + picture.parsedX() * 2;
                    currentWidget.height = picture.parsedY() + picture.parsedHeight();
                }
            }

        }
        super.startElement(s, s2, s3, attributes);
    }
}
