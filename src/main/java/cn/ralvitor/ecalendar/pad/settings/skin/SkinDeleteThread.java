/*
 * Deletes a skin folder on a background thread and reports progress through the fragment's
 * handler. Message 5 is sent before the deletion and message 8 after it. Message 6 is sent in
 * between only when notify is false. deleteRecursive works depth-first, because a directory can
 * only be removed once its children are gone.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import java.io.File;

class SkinDeleteThread extends Thread {
    final SkinSettingFragment fragment;
    final String path;
    final boolean notify;

    SkinDeleteThread(SkinSettingFragment fragment, String folderPath, boolean notify) {
        this.fragment = fragment;
        path = folderPath;
        this.notify = notify;
    }

    public boolean deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File subFiles[] = file.listFiles();
                for (int i = 0; i < subFiles.length; i++) {
                    deleteRecursive(subFiles[i]);
                }
            }
            // The result is that of deleting the path itself. A path that does not exist returns
            // false without touching anything.
            return file.delete();
        }
        return false;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(5);
        File file = new File(path);
        if (file.exists()) {
            deleteRecursive(file);
        }
        if (!notify) {
            fragment.handler.sendEmptyMessage(6);
        }
        fragment.handler.sendEmptyMessage(8);
    }
}
