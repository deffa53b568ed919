/*
 * A lazily created singleton that hands comment network work to a shared cached thread pool. Each
 * public method wraps its arguments in a Runnable (ReportRunnable, CommentPraiseTask or
 * CommentDeleteTask) and returns at once. Results come back through the nested callback interfaces
 * on pool threads.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用来管理一些耗时任务
 */
public class CommentManager {
    private static CommentManager instance;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so several deletes or reports
     * can run at the same time.
     */
    private Executor executor = Executors.newCachedThreadPool();
    /**
     * Shared flag read and written by CommentPraiseTask so that only one praise request runs at a
     * time; the other tasks here do not check it.
     */
    boolean busy = false;

    private CommentManager() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static CommentManager getInstance() {
        synchronized (CommentManager.class) {
            if (instance == null) {
                instance = new CommentManager();
            }
        }
        return instance;
    }


    public void executeTask(Context context, String commentJson, final StringCallback callback) {
        executor.execute(new ReportRunnable(this, context, commentJson, callback));
    }

    public void praiseComment(Context context, CommentBean comment, PraiseCallback callback) {
        executor.execute(new CommentPraiseTask(this, comment, context, callback));
    }

    public void deleteComment(Context context, int commentId, BooleanCallback callback) {
        executor.execute(new CommentDeleteTask(this, context, commentId, callback));
    }


    public interface PraiseCallback {
        void onPraised(boolean success, boolean isLike);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public interface StringCallback {
        void onComplete(String result);
    }
}
