package text;

/**
 * Null-safe emptiness checks for text.
 */
public final class TextChecks {

    private TextChecks() {
    }

    public static boolean isEmpty(CharSequence chars) {
        return chars == null || chars.length() == 0;
    }

    /**
     * True when every given text is empty, and also when none is given.
     */
    public static boolean isAllEmpty(CharSequence... strings) {
        if (strings == null) {
            return true;
        }
        for (CharSequence chars : strings) {
            if (!isEmpty(chars)) {
                return false;
            }
        }
        return true;
    }
}
