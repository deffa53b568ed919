package cn.ralvitor.ecalendar.pad.tools.life.message;

/**
 * Private-message settings. The system (feedback) account's user id is the server's; 0 is no user,
 * so until it is set every private message is notified as a person's.
 */
public class MessageConfig {
    public static long systemSenderId;
}
