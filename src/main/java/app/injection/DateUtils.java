/*
 * Static time helpers: hour rounding in the default time zone, UTC timestamp formatting, a
 * locale-based clock pattern and null-tolerant equality.
 */
package app.injection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
  static {
    // The built result is not stored.
    new jo.c_2().i(2).x('.').A(2).x('.').S(4, 4).b0().r(Locale.getDefault());
  }

  /**
   * Moves to the next whole hour unless the time is exactly on one: 10:15:30.000 becomes
   * 11:00:00.000, while 10:00:00.000 stays. From 23:30 the hour add carries into the next day.
   */
  public static long roundUpToHour(long timeInMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInMillis);
    if (calendar.get(Calendar.MINUTE) != 0 || calendar.get(Calendar.SECOND) != 0
        || calendar.get(Calendar.MILLISECOND) != 0) {
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.add(Calendar.HOUR_OF_DAY, 1);
    }
    return calendar.getTimeInMillis();
  }

  /**
   * Always drops to the start of the hour: 10:59:59.999 becomes 10:00:00.000.
   */
  public static long truncateToHour(long timeInMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInMillis);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }


  public String formatTime(long timeInMillis) {
    SimpleDateFormat format = utcFormat();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeInMillis);
    return format.format(calendar.getTime());
  }

  /**
   * Returns a new formatter on each call, so no SimpleDateFormat instance is shared between
   * callers.
   */
  public static SimpleDateFormat utcFormat() {
    SimpleDateFormat format =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  }

  /**
   * English gets a 12-hour clock with an AM/PM marker; every other language gets a 24-hour clock.
   */
  public static String timeFormatPattern() {
    return Locale.getDefault().getLanguage().equals("en")
        ? "h:mm a"
        : "HH:mm";
  }

  /**
   * True when both are null. A null first argument against a non-null second gives false without
   * calling equals.
   */
  public static boolean equalsNullSafe(Object o1, Object o2) {
    return (o1 == o2) || (o1 != null && o1.equals(o2));
  }
}
