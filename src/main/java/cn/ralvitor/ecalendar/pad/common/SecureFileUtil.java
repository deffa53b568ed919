/*
 * Reads text files line by line through EcalendarLib's doTheSecrypt in mode 1 and writes the
 * result to new files. migrateOldFiles applies this to wnl_olddate.txt and wnl_oldgroupdata.txt in
 * AppConfig.dataDir, writing each result beside it under a _doSecrypt name.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SecureFileUtil {

    /**
     * Returns null when the file cannot be opened or has no lines; otherwise each processed line
     * ends with CRLF, so two lines give two CRLF pairs.
     */
    public static String readDecryptedFile(File file, Context context) throws Exception {
        String content = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader= null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
        } catch (Exception e) {
            e.printStackTrace();
            if (fileReader != null) {
                fileReader.close();
            }
            return content;
        } catch (Throwable th) {
            if (fileReader != null) {
                fileReader.close();
            }
            throw th;
        }
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // content stays null until the first line arrives, which is how an empty file
                // yields null.
                content = (content == null ? "" : content) + EcalendarLib.getInstance().doTheSecrypt(line, 1) + "\r\n";
            }
        } catch (Exception e) {
            // a read error keeps the lines decrypted so far
            e.printStackTrace();
        } catch (Throwable th) {
            bufferedReader.close();
            fileReader.close();
            throw th;
        }
        bufferedReader.close();
        fileReader.close();
        return content;
    }

    /**
     * Null content writes nothing, which also skips files that readDecryptedFile could not read;
     * otherwise the file is created if needed and its contents replaced, since FileWriter opens
     * without append.
     */
    public static void writeFile(String fileName, String content, Context context) {
        try {
            if (content == null) {
                return;
            }
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            try {
                bw.write(content);
            } finally {
                bw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void migrateOldFiles(Context context) {
        try {
            // A failure while opening either source is handled inside readDecryptedFile, so both
            // writes are still tried.
            String oldDateFileDenCr = readDecryptedFile(new File(AppConfig.dataDir + "wnl_olddate.txt"), context);
            String oldGroupDataFileDenCr = readDecryptedFile(new File(AppConfig.dataDir + "wnl_oldgroupdata.txt"), context);
            writeFile(AppConfig.dataDir + "wnl_olddate_doSecrypt.txt", oldDateFileDenCr, context);
            writeFile(AppConfig.dataDir + "wnl_oldgroupdata_doSecrypt.txt", oldGroupDataFileDenCr, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
