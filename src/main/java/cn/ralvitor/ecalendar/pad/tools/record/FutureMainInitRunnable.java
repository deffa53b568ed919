/*
 * Wraps the owner's initView in a Runnable so it can run later, for example after being posted to
 * a handler.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class FutureMainInitRunnable implements Runnable
{
    final FutureMainView owner;

    FutureMainInitRunnable(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.initView();
    }
}
