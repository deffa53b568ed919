package cn.ralvitor.ecalendar.common.libs;

/**
 * Stands in for the Java side of the maker's native library, which is not to be had here: its
 * address of the app API is replaced by the placeholder host that the other API settings use, and
 * its private encryption scheme is not reproduced, so texts pass through unchanged (the servers
 * that would read them are outside code).
 */
public class EcalendarLib {
    private static final EcalendarLib INSTANCE = new EcalendarLib();

    public static EcalendarLib getInstance() {
        return INSTANCE;
    }

    /** The app API's base address. */
    public String ab() {
        return "https://api.calendar-site.example/api";
    }

    public String doTheEncrypt(String text, int mode) {
        return text;
    }

    public String doTheSecrypt(String text, int mode) {
        return text;
    }
}
