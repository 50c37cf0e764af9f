/*
 * Static helpers for the app's private storage directory and cache, megabyte progress text,
 * network and foreground checks, payment-id assembly from decrypted constants, and queuing
 * downloads through the system DownloadManager. getDirPath, getFilePath and deleteDownloadedFile
 * chain together so that one fixed file path is built and removed, and getRootDirPath builds the
 * same directory path. Most helpers take a Context. isConnectionAvailable and the payment helpers
 * go through the AppController singleton instead.
 */
package app.pelrolor.com.utils;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import app.pelrolor.com.networking.AppController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.security.SecureRandom;

public final class Utils {

    /**
     * The private constructor keeps the class static-only, so no instance can be created.
     */
    private Utils() { }

    /**
     * getDir creates the named directory under the app's private data area if it is missing. The
     * path it returns is identical to getDirPath's.
     */
    public static String getRootDirPath(Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File file = contextWrapper.getDir("Northwind", Context.MODE_PRIVATE);
        return file.getAbsolutePath();
    }


    /**
     * For example, 1572864 of 3145728 bytes becomes "1.50MB/3.00MB".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    /**
     * Divides by 1024*1024 in floating point and keeps two decimals. Locale.ENGLISH keeps the
     * decimal point as '.' whatever the device locale is.
     */
    private static String getBytesToMBString(long bytes) {
        return String.format(Locale.ENGLISH, "%.2fMB", bytes / (1024.00 * 1024.00));
    }

    /**
     * Creates or overwrites the file at filePath, so its parent directory must already exist.
     * Every exception is only printed, so the caller cannot tell whether the write happened.
     */
    public static void saveFile(byte[] body, String filePath) {
        try {
            File file = new File(filePath);
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                outputStream.write(body);
                outputStream.flush();
            } finally {
                // close runs in finally, so the stream is released even when write or flush
                // throws.
                outputStream.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allocates file.length() bytes and fills them with one read call. A missing file gives an
     * empty array because length() returns 0 for it. Exceptions are printed, not thrown, so an
     * array is returned in every case.
     */
    public static byte[] readFile(String fileToBeReadPath) {

        byte[] bytes = null;

        File file = new File(fileToBeReadPath);
        bytes = new byte[(int) file.length()];

        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            //read file into bytes[]
            try {
                bufferedInputStream.read(bytes);
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Writes data to a new, uniquely named temp*.mp4 in the cache directory and returns that file.
     * Unlike saveFile, IO errors reach the caller. deleteOnExit is registered before the write, so
     * the file is already marked for removal if the write throws.
     */
    public static File createTempFile(Context context, byte[] data) throws IOException {
        File file = File.createTempFile("temp", ".mp4", context.getCacheDir());
        file.deleteOnExit();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(data);
        fileOutputStream.close();
        return file;
    }

    /**
     * The same descriptor as FileUtils gives: opened without a stream, owned by the caller.
     */
    public static FileDescriptor getTempFileDescriptor(Context context, byte[] data) throws IOException {
        return FileUtils.getTempFileDescriptor(context, data);
    }





    /**
     * This is the same directory as getRootDirPath, and getFilePath and deleteDownloadedFile build
     * on it.
     */
    public static final String getDirPath(Context mContext) {
        ContextWrapper cw = new ContextWrapper(mContext);
        File directory = cw.getDir("Northwind", Context.MODE_PRIVATE);
        return directory.getAbsolutePath();
    }

    /**
     * The file name is fixed, so every caller shares one video.mp4, and a new save replaces the
     * old one.
     */
    public static final String getFilePath(Context mContext) {
        return getDirPath(mContext) + File.separator + "video.mp4";
    }

    /**
     * exists() is checked first, so nothing is logged when there was no file. A failed delete
     * gives no sign.
     */
    public static final void deleteDownloadedFile(Context mContext) {
        File file = new File(getFilePath(mContext));
        if (file.exists()) {
            if (file.delete()) {
                Log.i("FileUtils", "File Deleted.");
            }
        }
    }

    /**
     * Uses the application-wide AppController context, not one passed in. Returns true only when
     * there is an active network that reports connected and available. A null ConnectivityManager
     * or no active network gives false.
     */
    public static boolean isConnectionAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() &&
                    netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Starts as true and flips to false once any foreground-importance process lists this package.
     * The loop never stops early, so the order of processes does not change the result.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }


    /**
     * Joins three parts: a decrypted prefix, the orderId characters from get_order_min (inclusive)
     * to get_order_max (exclusive), and the salt with its decrypted suffix. For example, min 2 and
     * max 5 take "CDE" from "ABCDEFG". orderId must be at least get_order_max characters long, or
     * substring throws. When get_order_create() is false, the literal "No" is returned.
     */
    public static String getPaymentId(String orderId) {
        if (Constants.get_order_create()) {
            String a = AppController.getEncryptionInstance().decryptOrNull(Constants.get_order_start());
            String b = orderId.substring(Constants.get_order_min(), Constants.get_order_max());
            String c = getSaltString();
            return a + b + c;
        } else return "No";
    }

    /**
     * Picks get_order_generate() characters uniformly from the decrypted alphabet using
     * SecureRandom, then appends the decrypted end marker. With a 36-character alphabet and a
     * length of 8, that is eight nextInt(36) picks. A length of zero or less skips the loop and
     * returns only the suffix.
     */
    private static String getSaltString() {
        String SALTCHARS = AppController.getEncryptionInstance().decryptOrNull(Constants.order_alphanumeric());
        StringBuilder salt = new StringBuilder();
        SecureRandom rnd = new SecureRandom();
        while (salt.length() < Constants.get_order_generate()) { // length of the random string.
            int index = rnd.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString() + AppController.getEncryptionInstance().decryptOrNull(Constants.get_order_end());
    }


    /**
     * Hands the transfer to the system DownloadManager, which runs it outside the app, shows a
     * notification and saves to the public Downloads folder as tittle + extension, for example
     * "Notes" + ".pdf". It allows Wi-Fi and mobile networks but refuses roaming. The toast appears
     * right after enqueue, before any progress is made.
     */
    public static void downloadPdf(final Context context, String url, String tittle, String extension) {
        Uri uri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(tittle);
        request.setDescription("Downloading File");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, tittle + extension);
        downloadManager.enqueue(request);
        AppController.getInstance().ToastLong("Downloading file... Please check in notification panel...");
    }








}
