/*
 * A file cache keyed by string, each entry a file in one folder named by the MD5 hex of its key.
 * initialize creates the folder. get counts a file only when it exists and is not empty.
 */
package cn.ralvitor.eloader.image;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.rentarex.Cache;

/** Downloaded files in one folder, named by the MD5 of their key. */
class DiskCache implements Cache {
    private final File dir;

    DiskCache(File dir) {
        this.dir = dir;
    }

    @Override
    public String get(String key) {
        File file = getFile(key);
        // A missing or zero-length file counts as a miss and gives null.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    @Override
    public File getFile(String key) {
        // The name is 32 hex characters, whatever characters the key holds.
        return new File(dir, md5(key));
    }

    @Override
    public void initialize() {
        dir.mkdirs();
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits for each byte, with the leading zero kept; the & 0xf drops sign
                // extension, so byte 0x0a gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
