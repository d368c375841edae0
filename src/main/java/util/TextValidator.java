package util;

/**
 * Checks text that goes into an HTTP header: it must be non-empty printable ASCII.
 */
public final class TextValidator {
    private static final TextValidator INSTANCE = new TextValidator();

    private TextValidator() {
    }

    public static TextValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
