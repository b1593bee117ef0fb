/*
 * Supplies the fixed English texts for argument checks, one static method with no arguments per
 * message. The class holds no state, and its only constructor is private, so it cannot be
 * instantiated. The messages cover alignment, layouts, text and button sizes, counts, ratios,
 * spacing, flash settings, characters, PIN rules and key lengths.
 */
package util.collect;

/** Messages of the argument checks. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /**
     * Each method returns a string literal, so repeated calls yield the same interned String
     * instance and nothing is allocated per call.
     */
    public static String alignmentNull() {
        return "Alignment must not be null";
    }

    public static String alphaOutOfRange() {
        return "Alpha is out of range";
    }

    public static String borderWidthOutOfRange() {
        return "Border width is out of range";
    }

    /**
     * Column counts have three separate messages, for not positive, too large and too small, so
     * each failed bound reads differently.
     */
    public static String columnCountNotPositive() {
        return "Column count must be positive";
    }

    public static String columnCountTooLarge() {
        return "Column count is too large";
    }

    public static String columnCountTooSmall() {
        return "Column count is too small";
    }

    public static String cornerRadiusNotPositive() {
        return "Corner radius must be positive";
    }

    /**
     * This asks for the minimum and maximum counts to match, while minimumAboveMaximum only
     * concerns their order.
     */
    public static String countsNotEqual() {
        return "Minimum and maximum counts must be equal";
    }

    public static String duplicateChar() {
        return "Duplicate character";
    }

    public static String elevationNotPositive() {
        return "Elevation must be positive";
    }

    public static String emptyChars() {
        return "Characters must not be empty";
    }

    public static String emptyLayouts() {
        return "Layouts must not be empty";
    }

    public static String flashColorMissing() {
        return "Flash color is missing";
    }

    public static String flashDurationOutOfRange() {
        return "Flash duration is out of range";
    }

    /**
     * This is the generic null message; alignmentNull and textNull name a specific argument
     * instead.
     */
    public static String getNullArgumentMessage() {
        return "Argument must not be null";
    }

    /**
     * The text names no particular rule.
     */
    public static String getOffendingPinRule() {
        return "PIN violates a PIN rule";
    }

    public static String inputRequiresEnabled() {
        return "Input requires the view to be enabled";
    }

    public static String invalidLayout() {
        return "Invalid layout";
    }

    public static String invalidLength() {
        return "Invalid length";
    }

    public static String labelTooLong() {
        return "Label is too long";
    }

    public static String maximumCountOutOfRange() {
        return "Maximum count is out of range";
    }

    /**
     * There are two distinct messages about the minimum text size: one against the text size
     * itself, one on its own.
     */
    public static String minTextSizeAboveTextSize() {
        return "Minimum text size is above the text size";
    }

    public static String minTextSizeTooLarge() {
        return "Minimum text size is too large";
    }

    public static String minimumAboveMaximum() {
        return "Minimum is above maximum";
    }

    public static String minimumCountOutOfRange() {
        return "Minimum count is out of range";
    }

    /**
     * One message covers three conditions at once: empty input, empty key, and unequal lengths.
     */
    public static String mismatchedKey() {
        return "Input and key must be non-empty and of equal length";
    }

    public static String multipleLayoutsNotAllowed() {
        return "Multiple layouts are not allowed";
    }

    /**
     * Primary, secondary and tertiary buttons each have their own size and length messages, while
     * ratio messages exist only for primary and secondary.
     */
    public static String primaryButtonTextSizeTooLarge() {
        return "Primary button text size is too large";
    }

    public static String primaryButtonTextTooLong() {
        return "Primary button text is too long";
    }

    public static String primaryRatioNotPositive() {
        return "Primary ratio must be positive";
    }

    public static String repeatCountOutOfRange() {
        return "Repeat count is out of range";
    }

    public static String rowCountTooLarge() {
        return "Row count is too large";
    }

    public static String rowCountTooSmall() {
        return "Row count is too small";
    }

    public static String scaleFactorOutOfRange() {
        return "Scale factor is out of range";
    }

    public static String secondaryButtonTextSizeTooLarge() {
        return "Secondary button text size is too large";
    }

    public static String secondaryButtonTextTooLong() {
        return "Secondary button text is too long";
    }

    public static String secondaryRatioNotPositive() {
        return "Secondary ratio must be positive";
    }

    /**
     * Together with emptyLayouts, invalidLayout and multipleLayoutsNotAllowed, this lets empty,
     * invalid, multiple and conflicting layout sets each read differently.
     */
    public static String singleLayoutConflict() {
        return "Single layout conflicts with other layouts";
    }

    public static String spacingOutOfRange() {
        return "Spacing is out of range";
    }

    public static String subtitleTextSizeTooLarge() {
        return "Subtitle text size is too large";
    }

    public static String tertiaryButtonTextSizeTooLarge() {
        return "Tertiary button text size is too large";
    }

    public static String tertiaryButtonTextTooLong() {
        return "Tertiary button text is too long";
    }

    public static String textNull() {
        return "Text must not be null";
    }

    public static String textSizeTooLarge() {
        return "Text size is too large";
    }

    /**
     * Text size has both a lower and an upper bound message, while subtitle text size has only an
     * upper one.
     */
    public static String textSizeTooSmall() {
        return "Text size is too small";
    }

    public static String titleTextSizeTooLarge() {
        return "Title text size is too large";
    }

    public static String titleTextSizeTooSmall() {
        return "Title text size is too small";
    }

    public static String tooManyChars() {
        return "Too many characters";
    }

    /**
     * This is separate from invalidLength, which covers a bad length value rather than variable
     * length as such.
     */
    public static String variableLengthNotSupported() {
        return "Variable length is not supported";
    }
}
