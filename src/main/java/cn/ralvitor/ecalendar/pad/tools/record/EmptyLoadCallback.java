/*
 * A load-finished listener that ignores the signal, because onFinished is empty and touches no
 * state.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class EmptyLoadCallback implements RecordDataSource.OnLoadFinishedListener
{
    final FutureMainView owner;

    EmptyLoadCallback(FutureMainView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished()
    {
    }
}
