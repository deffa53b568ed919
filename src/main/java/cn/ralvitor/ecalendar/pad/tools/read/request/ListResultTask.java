/*
 * Runs on the main thread, posted by ReadListRequest.postResult, and turns a load outcome into
 * listener calls. The position field holds ListLoadCallback's result code. loadType 1 maps 0, 1
 * and other codes to onCommit, onRollback and onUpdate; any other loadType maps them to onAbort,
 * onRetry and onMerge. onStart is called last in every case.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

class ListResultTask implements Runnable {
    final int loadType;
    final ReadListRequest owner;
    final int position;

    ListResultTask(ReadListRequest owner, int aType, int result) {
        this.owner = owner;
        this.loadType = aType;
        this.position = result;
    }

    @Override
    public void run() {
        if (loadType == 1) {
            switch (position) {
                case 0:
                    owner.listener.onCommit(null);
                    break;
                case 1:
                    owner.listener.onRollback(null);
                    break;
                default:
                    owner.listener.onUpdate(null);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    owner.listener.onAbort(null);
                    break;
                case 1:
                    owner.listener.onRetry(null);
                    break;
                default:
                    owner.listener.onMerge(null);
                    break;
            }
        }
        owner.listener.onStart();
    }
}
