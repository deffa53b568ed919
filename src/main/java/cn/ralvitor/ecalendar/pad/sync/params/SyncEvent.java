package cn.ralvitor.ecalendar.pad.sync.params;

/** The sign-in state changed: state 0 signed in, 1 signed out. */
public class SyncEvent {
    public final int state;

    public SyncEvent(int state) {
        this.state = state;
    }
}
