/*
 * Static info, verbose and error log calls taking a tag and message; every body is empty.
 */
package app.pelrolor.com.logger;

public class Logger {
    public static void Logger_i(String tag, String message) {
    }

    public static void Logger_v(String tag, String message) {
    }

    public static void Logger_e(String tag, String message) {
    }
}
