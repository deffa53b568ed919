package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowToastRunnable implements Runnable{
    final CommentItemHolder host;
    final String message;

    ShowToastRunnable(CommentItemHolder holder,String message){
        host = holder;
        this.message = message;
    }

    @Override
    public void run() {
        // host.activity is read when the runnable executes, not when it is constructed.
        ViewUtils.showToast(host.activity, message);
    }
}
