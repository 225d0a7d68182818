/*
 * Resolves app storage directories and moves, creates or clears files in them. getDirectory uses
 * the external app files directory when storage is mounted or not removable, and otherwise a
 * subfolder of the internal cache; the named getters wrap it. copyToRecordFile moves a file into
 * the feed directory under a timestamped name through moveFile, which copies the bytes and then
 * deletes the source. clearDirectory and deleteRecursively call each other to empty and then
 * remove nested folders.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    /**
     * The file at path is removed after a successful transfer, because moveFile deletes its
     * source. If the transfer fails, the returned File may be missing or only partly written.
     */
    public static File copyToRecordFile(Context context, String path){
        File root = getFeedDir(context);
        if (!root.exists()) {
            root.mkdirs();
        }

        File file = createRecordFile(context);
        // The name comes from the current milliseconds, so deleting an existing file clears any
        // file left from a call in the same millisecond.
        if (file.exists())
            file.delete();

        File targetFile = new File(path);

        FileUtils.moveFile(targetFile, file);

        return file;
    }

    /**
     * Copies in 2048-byte chunks. Exceptions are logged and not rethrown, so the caller gets no
     * signal of success or failure.
     */
    public static void moveFile(File srcFile, File destFile)
    {
        // 读写文件
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[2048];
            int len;
            while((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
            // The source is deleted only when every read, write and flush before it succeeded.
            srcFile.delete();
        } catch (Exception e)
        {
            e.printStackTrace();
            MessageUtil.logTrace("文件移动异常！！");
        } finally
        {
            if (null != in)
            {
                try
                {
                    in.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (null != out)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearFeedCache(Context context) {
        clearDirectory(getFeedCacheDir(context).getPath());
    }

    /**
     * Returns true only if at least one subfolder was removed. It returns false for a missing
     * path, a non-directory, or a folder that held only files. Example: a folder with two files
     * has both deleted and returns false.
     */
    public static boolean clearDirectory(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            String separator = File.separator;
            // Checking for a trailing separator avoids building a path with a doubled separator.
            if (path.endsWith(separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The two methods recurse into each other: this call empties the subfolder, and
                // deleteRecursively clears it again before deleting the now-empty folder.
                clearDirectory(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                deleteRecursively(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * clearDirectory returns false for a plain file, so this deletes either a single file or a
     * whole folder tree.
     */
    public static void deleteRecursively(String s) {
        try {
            clearDirectory(s);
            File file = new File(s.toString());
            file.delete();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }


    public static File getDirectory(Context context, String dirName) {
        final File cacheFile;
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        // getExternalFilesDir creates the folder itself but can return null, and that null would
        // be returned to callers as is.
        if (externalStorageAvailable || !Environment.isExternalStorageRemovable()) {
            cacheFile = context.getExternalFilesDir(dirName);
        } else {
            // The internal fallback is created here because new File does not create anything on
            // disk.
            cacheFile = new File(context.getCacheDir(), dirName);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
        }

        return cacheFile;
    }

    public static File getChatBgDir(Context context) {
        return getDirectory(context, "chatbg");
    }

    public static File getApkDir(Context context) {
        return getDirectory(context, "apk");
    }

    public static File getUriContentDir(Context context) {
        return getDirectory(context, "uriContent");
    }

    public static File getAdvDir(Context context) {
        return getDirectory(context, "adv");
    }
    public static File getAdvTempDir(Context context) {
        return getDirectory(context, "advTemp");
    }
    public static File getFeedDir(Context context) {
        return getDirectory(context, "feed");
    }
    public static File getFeedCacheDir(Context context) {
        return getDirectory(context, "feedCache");
    }


    public static File createImageTempFile(Context context) {
        File root = getDirectory(context, "image");
        // Names use the current milliseconds, so two calls in the same millisecond return the same
        // path.
        return new File(root, "tmp_" + System.currentTimeMillis() + ".jpg");
    }
    public static File createRecordFile(Context context) {
        File root = getFeedDir(context);
        return new File(root, System.currentTimeMillis()+"record.mp4");
    }

    public static File createVideoCompressFile(Context context) {
        File root = getFeedDir(context);
        return new File(root, System.currentTimeMillis()+"video_compress.mp4");
    }

}
