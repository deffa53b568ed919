/*
 * Background thread that deletes a skin's file or folder tree. It posts message 5 before the
 * deletion starts. Afterwards it posts 6 and then 8, which SkinHandler maps to a result toast and
 * a list refresh.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import java.io.File;

class SDCardSkinDeleteThread extends Thread {

    final SDCardSkinActivity activity;
    final String path;

    SDCardSkinDeleteThread(SDCardSkinActivity a, String p) {
        activity = a;
        path = p;
    }

    /**
     * Deletes depth-first: a directory's children go before the directory itself. The result is
     * that of the last delete. A path that does not exist returns false.
     */
    public boolean deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) deleteRecursively(files[i]);
            }
            return file.delete();
        }
        return false;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(5);
        File f = new File(path);
        if (f.exists()) {
            deleteRecursively(f);
        }
        // Messages 6 and 8 are posted whether or not the delete succeeded.
        activity.handler.sendEmptyMessage(6);
        activity.handler.sendEmptyMessage(8);
    }
}
