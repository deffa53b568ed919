package cn.ralvitor.ecalendar.pad.sync.event;

/** Asks the login dialog to show page type (0 code login, 1 password login). */
public class LoginTypeEvent {
    public final int type;

    public LoginTypeEvent(int type) {
        this.type = type;
    }
}
