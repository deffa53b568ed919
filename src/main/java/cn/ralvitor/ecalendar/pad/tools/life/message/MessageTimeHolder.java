package cn.ralvitor.ecalendar.pad.tools.life.message;

/** Holds the user id of the private chat that is open; 0 when none is. */
class MessageTimeHolder {
    static long lastTimestamp;
}
