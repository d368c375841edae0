package util;

/** The app's log ({@link common.Logger}) under the name the detail screen uses. */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        common.Logger.error(tag, message, throwable);
    }
}
