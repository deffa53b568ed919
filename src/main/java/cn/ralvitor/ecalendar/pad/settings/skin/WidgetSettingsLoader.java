/*
 * Parses a skin folder's widgetSettings.xml with a SAX parser and returns the widget entry that
 * best fits the given screen size. skinPath must end with a separator, because the file name is
 * appended to it directly.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WidgetSettingsLoader {
    private Context context;
    private String skinPath = "";
    private int screenWidth = 0;
    private int screenHeight = 0;

    public WidgetSettingsLoader(Context context, String skinPath, int w, int h) {
        this.context = context;
        this.skinPath = skinPath;
        screenWidth = w;
        screenHeight = h;
    }

    public SkinWidgetInfo parse() {
        SkinWidgetInfo result = null;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = spf.newSAXParser();
            WidgetSettingsParser xmlReader = new WidgetSettingsParser( screenWidth, screenHeight);
            File f = new File( skinPath + "widgetSettings.xml");
            FileInputStream inStream = new FileInputStream(f);
            try {
                saxParser.parse(inStream, xmlReader);
            } finally {
                // The stream is closed in finally, so it is released even when parsing throws.
                inStream.close();
            }
            // Any failure returns null after being logged. That covers a missing file, an XML
            // error, or a file with no widget_setting entries, where findBestWidget throws on an
            // empty list.
            result = xmlReader.findBestWidget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
