package cn.ralvitor.ecalendar.pad.widget.a;

/**
 * A picture of a widget skin (its key, place, size and file path) as written in the skin file; the
 * parsed* methods read the numbers, 0 when missing or not a number.
 */
public class PictureElement {
    public String key;
    public String x;
    public String y;
    public String width;
    public String height;
    public String path;

    public int parsedX() {
        return parse(x);
    }

    public int parsedY() {
        return parse(y);
    }

    public int parsedWidth() {
        return parse(width);
    }

    public int parsedHeight() {
        return parse(height);
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
