// Stand-in: Joda-Time's DateTimeFormatterBuilder under the short name that the code uses.
package jo;

import java.util.Locale;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class c_2 extends DateTimeFormatterBuilder {

    public c_2 i(int minDigits) {
        appendDayOfMonth(minDigits);
        return this;
    }

    public c_2 x(char c) {
        appendLiteral(c);
        return this;
    }

    public c_2 A(int minDigits) {
        appendMonthOfYear(minDigits);
        return this;
    }

    public c_2 S(int minDigits, int maxDigits) {
        appendYear(minDigits, maxDigits);
        return this;
    }

    /**
     * Joda's toFormatter gives a DateTimeFormatter; this wraps it, exposing only r, which sets a
     * locale.
     */
    public Formatter b0() {
        return new Formatter(toFormatter());
    }

    /** Joda-Time's DateTimeFormatter (final) as b0() hands it out. */
    public static final class Formatter {

        private final DateTimeFormatter formatter;

        Formatter(DateTimeFormatter formatter) {
            this.formatter = formatter;
        }

        public DateTimeFormatter r(Locale locale) {
            return formatter.withLocale(locale);
        }
    }
}
