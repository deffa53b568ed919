package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.io.File;

import cn.ralvitor.ecalendar.pad.manager.ImageLoader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Maps a picture of a note to its local copy. The answer is {local path or "", address to fetch,
 * file name}; a remote picture is fetched at the given width ("!w<width>.jpg") and kept under the
 * name ImageLoader gives it.
 */
public class ImagePathHelper {
    private static ImagePathHelper instance;

    public static synchronized ImagePathHelper getInstance() {
        if (instance == null) {
            instance = new ImagePathHelper();
        }
        return instance;
    }

    public String[] getImagePaths(String path, String dir, int width) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith("http")) {
            return new String[]{new File(path).exists() ? path : "", path, name};
        }
        String url = width > 0 ? path + "!w" + width + ".jpg" : path;
        File local = new File(dir, ViewUtils.md5(url.getBytes()));
        return new String[]{local.exists() ? local.getAbsolutePath() : "", url, name};
    }

    /** Same answer as getImagePaths: the local copy if one was kept. */
    public String[] getLocalPaths(String path, String dir, int width) {
        return getImagePaths(path, dir, width);
    }

    /** Fetches the picture into dir when no copy is there yet; [0] is then the local file. */
    public String[] downloadImage(String path, String dir, int width) {
        String[] paths = getImagePaths(path, dir, width);
        if (paths[0].isEmpty() && path.startsWith("http")) {
            String saved = new ImageLoader(dir.endsWith("/") ? dir : dir + "/").cacheImage(paths[1], paths[2]);
            if (new File(saved).exists()) {
                paths[0] = saved;
            }
        }
        return paths;
    }
}
