package cn.ralvitor.ecalendar.pad.manager;

/** The main-thread handler of an {@link ActivityCallback}, which it does not keep alive. */
public class UiHandler extends WeakHandler {

    public UiHandler(ActivityCallback owner) {
        super(owner);
    }
}
