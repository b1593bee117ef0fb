package util.codec10;

/** Edits of a secure text's content in place: separators and masking. */
public final class TextFormatter {

    /** Removes every oldSeparator, then puts separator after each run of index chars. */
    public static void onSuccess(StringBuilder text, String separator, String oldSeparator, int index) {
        if (oldSeparator != null && !oldSeparator.isEmpty()) {
            int at;
            while ((at = text.indexOf(oldSeparator)) >= 0) {
                text.delete(at, at + oldSeparator.length());
            }
        }
        if (separator == null || separator.isEmpty() || index <= 0) {
            return;
        }
        for (int at = index; at < text.length(); at += index + separator.length()) {
            text.insert(at, separator);
        }
    }

    /** Replaces each char before position index with mask, leaving the separators. */
    public static void onError(StringBuilder text, int index, String mask, String separator) {
        StringBuilder result = new StringBuilder();
        int end = Math.min(index, text.length());
        int at = 0;
        while (at < end) {
            if (separator != null && !separator.isEmpty() && text.indexOf(separator, at) == at) {
                result.append(separator);
                at += separator.length();
            } else {
                result.append(mask);
                at++;
            }
        }
        result.append(text, Math.min(at, text.length()), text.length());
        text.setLength(0);
        text.append(result);
        result.setLength(0);
    }

    private TextFormatter() {
    }
}
