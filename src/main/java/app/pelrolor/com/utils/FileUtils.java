/*
 * Writes and reads whole byte arrays at file paths, stages bytes as temporary .mp4 files in the
 * cache directory, hands out a read-only descriptor for such a file, builds a fixed video path
 * inside a private app directory, formats byte counts, and copies picked URIs into the cache.
 * getFilePath builds on getDirPath, and deleteDownloadedFile removes that same path.
 * getTempFileDescriptor builds on createTempFile, and copyToCache names its copy with getFileName.
 * All methods are static and share no state.
 */
package app.pelrolor.com.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {
    public FileUtils() {

    }

    /**
     * Replaces any existing content at filePath with data; every exception is caught and printed
     * rather than thrown.
     */
    public static void saveFile(byte[] data, String filePath) {
        try {
            File file = new File(filePath);
            BufferedOutputStream bout;
            bout = new BufferedOutputStream(new FileOutputStream(file));
            bout.write(data);
            bout.flush();
            bout.close();
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffer is sized from the file length before opening, so a missing file gives an empty
     * array, because File.length() is 0, after the stack trace is printed.
     */
    public static byte[] readFile(String filePath) {
        byte[] content;
        File file = new File(filePath);
        content = new byte[(int) file.length()];
        try {
            BufferedInputStream bin;
            bin = new BufferedInputStream(new FileInputStream(file));
            try {
                bin.read(content);
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        return content;
    }

    public static File createTempFile(Context mContext, byte[] data) throws IOException {
        // createTempFile puts a unique middle part between "temp" and ".mp4", so repeated calls
        // never overwrite each other; deleteOnExit removes the file only when the VM exits
        // normally.
        File mTempFile = File.createTempFile("temp", ".mp4", mContext.getCacheDir());
        mTempFile.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(mTempFile);
        fos.write(data);
        fos.close();
        return mTempFile;
    }

    public static FileDescriptor getTempFileDescriptor(Context mContext, byte[] data) throws IOException {
        File mTempFile = createTempFile(mContext, data);
        // Opened without a stream, so no stream is left open and nothing closes the descriptor
        // under the caller, who owns it.
        try {
            // Any ErrnoException from the native open is wrapped below, so callers handle a single
            // IOException type for both the write and the open.
            return Os.open(mTempFile.getPath(), OsConstants.O_RDONLY, 0);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
    }

    public static final String getDirPath(Context mContext) {
        // getDir creates the private directory when it does not yet exist, so callers can write
        // into the returned path directly.
        return mContext.getDir("Chandra", Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static final String getFilePath(Context mContext) {
        return getDirPath(mContext) + File.separator + "video.mp4";
    }

    public static final void deleteDownloadedFile(Context mContext) {
        // Only the fixed path from getFilePath is touched; a missing file or a failed delete logs
        // nothing.
        File file = new File(getFilePath(mContext));
        if (file.exists() && file.delete())
            Log.i("FileUtils", "File Deleted.");
    }

    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;

        // Division mixes long and float, so it is floating point: 1536 gives "1.50 Kb", 3145728
        // gives "3.00 Mb", and anything under 1024, e.g. 512, still shows as "0.50 Kb".
        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        // Sizes of 1024^4 bytes or more fall through every branch and return an empty string.
        return "";
    }

    /**
     * Copies a picked file (content or file uri) into the cache directory, since uploads take a
     * file path. "" when it cannot be read.
     */
    public static String copyToCache(Context context, Uri uri) {
        // The copy is named after the picked file, so a second pick with the same name overwrites
        // the earlier copy.
        File file = new File(context.getCacheDir(), getFileName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read signals end of stream with -1; both streams close
            // when the block exits.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // Content URIs ask their provider for DISPLAY_NAME from the first row; other schemes go
        // straight to the path fallback.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closed in finally so the cursor is released even when reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            // Fall back to the last path segment
            result = uri.getPath();
            // For a path such as "/storage/emulated/0/Movies/clip.mp4" this yields "clip.mp4"; a
            // path with no slash is kept whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
}
