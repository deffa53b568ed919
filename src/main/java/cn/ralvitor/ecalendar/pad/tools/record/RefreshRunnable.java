package cn.ralvitor.ecalendar.pad.tools.record;

/**
 * Posted task that rebuilds the owner's view through initView.
 */
class RefreshRunnable implements Runnable
{
    final FutureMainView owner;

    RefreshRunnable(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.initView();
    }
}
