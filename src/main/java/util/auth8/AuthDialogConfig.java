/*
 * Holds the look and the input rules of an authentication dialog: colours, sizes, texts, images,
 * button styles, grid size, entry counts and a list of character layouts. The constructor calls
 * initialize, which sets every default, and each setter with a range check throws
 * IllegalArgumentException before it stores anything. Some rules link fields, so the order of
 * calls matters: input must be enabled before it is made required, entry counts must be equal
 * before a strict or mixed request mode is set, and the main key, highlight and label colours
 * carry the button colours that still match them. validate re-checks the layouts against the grid
 * once all values are in place. clearCharLayouts wipes the layout characters when the config is no
 * longer needed.
 */
package util.auth8;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.charmath.BlockCipher;
import util.sdk.common.Defaults;
import util.collect.ErrorMessages;
import util.sdk.common.Style;
import util.codec3.Codec;

/**
 * Appearance and validation settings, with range checks on every setter that has one.
 */
public final class AuthDialogConfig {
    /**
     * Cloned in decode on each call, so the shared static array is never the one handed to the
     * block routine.
     */
    private static int[] stringKey = {};

    private List<CharLayout> charLayouts;

    private double primaryRatio;

    private double secondaryRatio;

    private int borderWidth;

    private int textColor;

    private int accentColor;

    private int titleColor;

    private int backgroundColor;

    private int keyColor;

    private int keyPressedColor;

    private int highlightColor;

    private int highlightPressedColor;

    private int labelColor;

    private int labelPressedColor;

    private int iconColor;

    private Style primaryStyle;

    private int columnCount;

    private int rowCount;

    private int minimumCount;

    private int maximumCount;

    private boolean animationEnabled;

    private boolean shuffleEnabled;

    private int linkColor;

    private int disabledColor;

    private int offsetX;

    private int offsetY;

    private boolean cancelable;

    private boolean fullScreen;

    private Bitmap logoBitmap;

    /**
     * Starts at -1; initialize sets it back to -1, and getLogoResId returns that value until
     * setLogoResId is called.
     */
    private int logoResId = -1;

    /**
     * Like logoResId, -1 until setBackgroundResource stores a resource id.
     */
    private int backgroundResId = -1;

    /**
     * Shared by setBackgroundResource and setBackgroundBitmap, so whichever of the two is called
     * last sets the scale mode.
     */
    private AuthFlags backgroundScaleMode;

    private Bitmap backgroundBitmap;

    private String subtitle;

    private int titleTextSize;

    private int textSize;

    private int subtitleTextSize;

    private String title;

    private boolean inputRequired;

    private boolean locked;

    private long repeatCount;

    private Style secondaryStyle;

    private Bitmap iconBitmap;

    /**
     * Set through setIconResource; it shares iconAlpha with setIconBitmap.
     */
    private int iconResId = -1;

    private float iconAlpha;

    private float iconDisabledAlpha;

    private float primaryButtonIconAlpha;

    private float primaryButtonDisabledAlpha;

    private float secondaryButtonIconAlpha;

    private float secondaryButtonDisabledAlpha;

    private float dimAmount;

    private boolean inputEnabled;

    private String primaryButtonText;

    private String secondaryButtonText;

    private int primaryButtonIconResId;

    private int secondaryButtonIconResId;

    private int primaryButtonTextSize;

    private int secondaryButtonTextSize;

    private Typeface typeface;

    private Typeface primaryButtonTypeface;

    private Typeface secondaryButtonTypeface;

    private int primaryButtonTextColor;

    private int primaryButtonDisabledTextColor;

    private int primaryButtonBackgroundColor;

    private int primaryButtonKeyColor;

    private int primaryButtonKeyPressedColor;

    private int primaryButtonHighlightColor;

    private int primaryButtonHighlightPressedColor;

    private int primaryButtonLabelColor;

    private int primaryButtonLabelPressedColor;

    private int secondaryButtonTextColor;

    private int secondaryButtonDisabledTextColor;

    private int secondaryButtonBackgroundColor;

    private int secondaryButtonKeyColor;

    private int secondaryButtonKeyPressedColor;

    private int secondaryButtonHighlightColor;

    private int secondaryButtonHighlightPressedColor;

    private int secondaryButtonLabelColor;

    private int secondaryButtonLabelPressedColor;

    private boolean singleLayout;

    private int minTextSize;

    private int hintColor;

    private int panelColor;

    private int spacing;

    private float scaleFactor;

    /**
     * Can only be changed while authRequest is FREE or MIXED, as checked in setVariableLength.
     */
    private boolean variableLength = false;

    /**
     * Both this initializer and initialize use the same default. setMinimumCount, setMaximumCount
     * and setVariableLength read it, so the request mode decides which count and length changes
     * are allowed.
     */
    private AuthRequest authRequest = Defaults.AUTH_REQUEST;

    private boolean authenticateUser;

    /**
     * Together with more than one layout, this turns on isLayoutSwitchActive, which tightens the
     * checks on column count, single layout and layout length.
     */
    private boolean layoutSwitchEnabled;

    private Alignment alignment;

    private int flashColor;

    private long flashDuration;

    private int cursorColor;

    private int outlineColor;

    private int outlinePressedColor;

    private String tertiaryButtonText;

    private int tertiaryButtonTextColor;

    private int tertiaryButtonBackgroundColor;

    private int tertiaryButtonKeyColor;

    private int tertiaryButtonKeyPressedColor;

    private int tertiaryButtonHighlightColor;

    private int tertiaryButtonHighlightPressedColor;

    private int tertiaryButtonTextSize;

    private float tertiaryButtonIconAlpha;

    private Typeface tertiaryButtonTypeface;

    private int tertiaryButtonIconResId;

    private boolean secureMode;

    private boolean headerEnabled;

    private boolean multiAuthEnabled;

    private float cornerRadius;

    private float elevation;

    /**
     * Field initializers run before this body, so the values set in initialize are the ones that
     * count after construction.
     */
    public AuthDialogConfig() {
        initialize();
    }

    /**
     * Wipes the character data of every layout and drops the list.
     */
    public void clearCharLayouts() {
        // Reads the field once into a local, so the loop and the null check work on the same list.
        List<CharLayout> list = charLayouts;
        if (list != null) {
            for (CharLayout charLayout : list) {
                // Overwrites the mixed characters in place with '\0', so the array held by the
                // layout no longer has its contents.
                Arrays.fill(charLayout.getMixed(), '\0');
                // Also empties the label list of each layout; see wipeList for how the slots are
                // overwritten first.
                wipeList(charLayout.getLabels());
            }
        }
        // After this, getCharLayouts returns null, hasMultipleLayouts is false and validate throws
        // until setCharLayouts or initialize gives a new list.
        charLayouts = null;
    }

    /**
     * Resets every value to its default.
     */
    public void initialize() {
        // Replaces any current list with a new empty one without wiping the old entries; call
        // clearCharLayouts first to overwrite their characters.
        charLayouts = new ArrayList<>();
        primaryRatio = 0.6;
        secondaryRatio = 0.6;
        borderWidth = 3;
        // Colours are packed ARGB ints as Android uses them: -16777216 is 0xFF000000, opaque
        // black, and -1 is 0xFFFFFFFF, opaque white.
        textColor = -16777216;
        accentColor = -16711681;
        titleColor = -16777216;
        backgroundColor = -1;
        // The key, highlight and label defaults here match the per-button defaults set below, so
        // by default setKeyColors, setHighlightColors and setLabelColors move the button colours
        // along with the main ones.
        keyColor = -2697511;
        keyPressedColor = -3749942;
        highlightColor = -487662;
        highlightPressedColor = -487662;
        labelColor = -12303292;
        labelPressedColor = -12303292;
        iconColor = -1;
        primaryStyle = Style.createDefault();
        // A 4 by 4 grid gives 16 cells; validate then allows merged layout text of up to 14
        // characters, or 13 when the layout switch is active.
        columnCount = 4;
        rowCount = 4;
        // Minimum 0 and maximum 8 are not equal, so setAuthRequest(STRICT) or
        // setAuthRequest(MIXED) throws until both counts are made equal.
        minimumCount = 0;
        maximumCount = 8;
        animationEnabled = false;
        shuffleEnabled = false;
        linkColor = -16750900;
        disabledColor = -5658199;
        offsetX = 0;
        offsetY = 0;
        cancelable = true;
        fullScreen = false;
        logoBitmap = null;
        logoResId = -1;
        backgroundResId = -1;
        backgroundScaleMode = Defaults.AUTH_FLAGS;
        backgroundBitmap = null;
        subtitle = decode(new int[]{}, 16).intern();
        titleTextSize = 20;
        textSize = 20;
        subtitleTextSize = 20;
        title = decode(new int[]{}, 14).intern();
        inputRequired = false;
        locked = false;
        // 1 is the lowest value setRepeatCount accepts; its range is 1 to 9999.
        repeatCount = 1L;
        secondaryStyle = Style.createAlternate();
        iconBitmap = null;
        iconResId = -1;
        iconAlpha = 1.0F;
        // Each default alpha here lies in the 0..1 range that checkAlpha enforces.
        iconDisabledAlpha = 0.2F;
        primaryButtonIconAlpha = 1.0F;
        primaryButtonDisabledAlpha = 0.2F;
        secondaryButtonIconAlpha = 1.0F;
        secondaryButtonDisabledAlpha = 0.2F;
        dimAmount = 0.8F;
        inputEnabled = true;
        primaryButtonText = null;
        secondaryButtonText = null;
        primaryButtonIconResId = -1;
        secondaryButtonIconResId = -1;
        primaryButtonTextSize = 20;
        secondaryButtonTextSize = 20;
        typeface = null;
        primaryButtonTypeface = null;
        secondaryButtonTypeface = null;
        primaryButtonTextColor = -16777216;
        primaryButtonDisabledTextColor = -3355444;
        primaryButtonBackgroundColor = -1;
        primaryButtonKeyColor = -2697511;
        primaryButtonKeyPressedColor = -3749942;
        primaryButtonHighlightColor = -487662;
        primaryButtonHighlightPressedColor = -487662;
        primaryButtonLabelColor = -12303292;
        primaryButtonLabelPressedColor = -12303292;
        secondaryButtonTextColor = -16777216;
        secondaryButtonDisabledTextColor = -3355444;
        secondaryButtonBackgroundColor = -1;
        secondaryButtonKeyColor = -2697511;
        secondaryButtonKeyPressedColor = -3749942;
        secondaryButtonHighlightColor = -487662;
        secondaryButtonHighlightPressedColor = -487662;
        secondaryButtonLabelColor = -12303292;
        secondaryButtonLabelPressedColor = -12303292;
        singleLayout = false;
        // 10 stays at or below the default textSize of 20, so the last check in validate passes on
        // defaults.
        minTextSize = 10;
        hintColor = -16777216;
        panelColor = -1;
        spacing = 2;
        // 2.0 is the lowest value setScaleFactor accepts; its range is 2.0 to 4.0 inclusive.
        scaleFactor = 2.0F;
        variableLength = false;
        authRequest = Defaults.AUTH_REQUEST;
        // With layoutSwitchEnabled true below, the layout switch becomes active as soon as more
        // than one layout is set.
        authenticateUser = true;
        layoutSwitchEnabled = true;
        alignment = Alignment.DEFAULT;
        flashColor = -487662;
        flashDuration = 1000L;
        cursorColor = -16777216;
        outlineColor = -16777216;
        outlinePressedColor = -16777216;
        tertiaryButtonText = null;
        tertiaryButtonTextColor = -16777216;
        tertiaryButtonBackgroundColor = -1;
        tertiaryButtonKeyColor = -2697511;
        tertiaryButtonKeyPressedColor = -3749942;
        tertiaryButtonHighlightColor = -487662;
        tertiaryButtonHighlightPressedColor = -487662;
        tertiaryButtonTextSize = 20;
        tertiaryButtonIconAlpha = 1.0F;
        tertiaryButtonTypeface = null;
        tertiaryButtonIconResId = -1;
        secureMode = false;
        headerEnabled = true;
        multiAuthEnabled = false;
    }

    /**
     * Checks the layouts and the related counts and sizes.
     *
     * @throws IllegalArgumentException if any check fails
     */
    public void validate() throws IllegalArgumentException {
        // The grid size bounds how long the merged text of one layout may be. For example, 4
        // columns by 4 rows gives 16.
        int maxChars = getColumnCount() * getRowCount();
        // Cells taken off the limit: with 16 cells, the merged text may be 14 characters long, or
        // 13 when the layout switch is active.
        int reduction = isLayoutSwitchActive() ? 3 : 2;
        // Null after clearCharLayouts; an empty list passes this check and skips the loop.
        if (charLayouts == null) {
            throw new IllegalArgumentException(ErrorMessages.invalidLayout());
        }
        for (int i = 0; i < charLayouts.size(); i++) {
            CharLayout charLayout = charLayouts.get(i);
            if (charLayout == null) {
                throw new IllegalArgumentException(ErrorMessages.invalidLayout());
            }
            char[] characters = charLayout.getMixed();
            char[] layout = charLayout.getKeys();
            // Codec.check must accept the layout's mixed characters together with its keys, or the
            // layout is rejected.
            if (!Codec.check(characters, layout)) {
                throw new IllegalArgumentException(ErrorMessages.invalidLayout());
            }
            // Codec.mix combines the two arrays; a null or empty result also counts as an invalid
            // layout.
            char[] merged = Codec.mix(characters, layout);
            if (merged == null || merged.length == 0) {
                throw new IllegalArgumentException(ErrorMessages.invalidLayout());
            }
            // The string has as many characters as the merged array. For example, 15 merged
            // characters on a 4 by 4 grid fail, since 15 > 16 - 2.
            if (new String(merged).length() > maxChars - reduction) {
                throw new IllegalArgumentException(ErrorMessages.invalidLayout());
            }
            if (getMinimumCount() > getMaximumCount()) {
                throw new IllegalArgumentException(ErrorMessages.minimumAboveMaximum());
            }
        }
        // Repeats the check from setColumnCount, because more layouts or a turned-on switch may
        // have come after the column count was set.
        if (isLayoutSwitchActive() && columnCount < 2) {
            throw new IllegalArgumentException(ErrorMessages.columnCountTooSmall());
        }
        // A single-layout setting cannot be combined with an active layout switch, which needs
        // more than one layout.
        if (isLayoutSwitchActive() && isSingleLayout()) {
            throw new IllegalArgumentException(ErrorMessages.singleLayoutConflict());
        }
        // Repeats the check from setMinTextSize, since setTextSize may lower textSize after the
        // minimum was set. For example, minTextSize 10 with textSize 8 fails here.
        if (getMinTextSize() > getTextSize()) {
            throw new IllegalArgumentException(ErrorMessages.minTextSizeAboveTextSize());
        }
    }

    /**
     * Rejects a null or empty list, and any null entry or entry with no mixed characters. The list
     * itself is kept, not copied, so clearCharLayouts later wipes the caller's layout objects.
     */
    public void setCharLayouts(List<CharLayout> charLayouts) throws IllegalArgumentException {
        if (charLayouts == null || (charLayouts != null && charLayouts.isEmpty())) {
            throw new IllegalArgumentException(ErrorMessages.emptyLayouts());
        }
        // checked against the layouts set so far
        if (hasMultipleLayouts() && isSingleLayout()) {
            throw new IllegalArgumentException(ErrorMessages.multipleLayoutsNotAllowed());
        }
        for (int i = 0; i < charLayouts.size(); i++) {
            if (charLayouts.get(i) == null || (charLayouts.get(i) != null && charLayouts.get(i).getMixed().length == 0)) {
                throw new IllegalArgumentException(ErrorMessages.invalidLayout());
            }
        }
        this.charLayouts = charLayouts;
    }

    public List<CharLayout> getCharLayouts() {
        return charLayouts;
    }

    /**
     * Paired with setInputRequired. Input cannot be turned off while it is required, so call
     * setInputRequired(false) first.
     */
    public void setInputEnabled(boolean inputEnabled) {
        if (!inputEnabled && isInputRequired()) {
            throw new IllegalArgumentException(ErrorMessages.inputRequiresEnabled());
        }
        this.inputEnabled = inputEnabled;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
    }

    /**
     * @return a copy of the logo bitmap, or null if none is set
     */
    public Bitmap getLogoBitmap() {
        // Returns a new copy on each call, so callers cannot change the stored bitmap. getConfig
        // can be null, in which case the copy uses ARGB_8888. The copy keeps the stored bitmap's
        // mutability.
        Bitmap bitmap = logoBitmap;
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            Bitmap.Config copyConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
            return logoBitmap.copy(copyConfig, logoBitmap.isMutable());
        }
        return null;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setSecondaryStyle(Style secondaryStyle) {
        this.secondaryStyle = secondaryStyle;
    }

    public Style getSecondaryStyle() {
        return secondaryStyle;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    /**
     * Stores the resource id without clearing a bitmap set through setBackgroundBitmap, and the
     * reverse is also true; only the scale mode is replaced by both.
     */
    public void setBackgroundResource(int backgroundResId, AuthFlags backgroundScaleMode) {
        this.backgroundResId = backgroundResId;
        this.backgroundScaleMode = backgroundScaleMode;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap, AuthFlags backgroundScaleMode) {
        this.backgroundBitmap = backgroundBitmap;
        this.backgroundScaleMode = backgroundScaleMode;
    }

    /**
     * @return a copy of the background bitmap, or null if none is set
     */
    public Bitmap getBackgroundBitmap() {
        // Copies the bitmap in the same way as getLogoBitmap, using ARGB_8888 when the bitmap
        // reports no config.
        Bitmap bitmap = backgroundBitmap;
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            return backgroundBitmap.copy(config, backgroundBitmap.isMutable());
        }
        return null;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public AuthFlags getBackgroundScaleMode() {
        return backgroundScaleMode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Input can only be required while it is enabled, so call setInputEnabled(true) before
     * setInputRequired(true).
     */
    public void setInputRequired(boolean inputRequired) {
        if (inputRequired && !isInputEnabled()) {
            throw new IllegalArgumentException(ErrorMessages.inputRequiresEnabled());
        }
        this.inputRequired = inputRequired;
    }

    public boolean isInputRequired() {
        return inputRequired;
    }

    public void setShuffleEnabled(boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    /**
     * Accepts 1 to 8 columns, but at least 2 while more than one layout is set and the layout
     * switch is on.
     */
    public void setColumnCount(int columnCount) throws IllegalArgumentException {
        if (columnCount <= 0) {
            throw new IllegalArgumentException(ErrorMessages.columnCountNotPositive());
        }
        if (columnCount > 8) {
            throw new IllegalArgumentException(ErrorMessages.columnCountTooLarge());
        }
        if (isLayoutSwitchActive() && columnCount < 2) {
            throw new IllegalArgumentException(ErrorMessages.columnCountTooSmall());
        }
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Rows range from 2 to 8, so the grid holds between 2 cells (1 by 2) and 64 cells (8 by 8).
     */
    public void setRowCount(int rowCount) throws IllegalArgumentException {
        if (rowCount < 2) {
            throw new IllegalArgumentException(ErrorMessages.rowCountTooSmall());
        }
        if (rowCount > 8) {
            throw new IllegalArgumentException(ErrorMessages.rowCountTooLarge());
        }
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Accepts 0 to 19. In STRICT or MIXED mode the new value must equal the current maximum, so
     * changing both counts from 4 to 6 cannot be done one setter at a time there. Switch to
     * another mode, set both counts, then set the mode back.
     */
    public void setMinimumCount(int minimumCount) throws IllegalArgumentException {
        if (minimumCount < 0 || minimumCount > 19) {
            throw new IllegalArgumentException(ErrorMessages.minimumCountOutOfRange());
        }
        if (authRequest == AuthRequest.STRICT || authRequest == AuthRequest.MIXED) {
            if (minimumCount != getMaximumCount()) {
                throw new IllegalArgumentException(ErrorMessages.countsNotEqual());
            }
        }
        this.minimumCount = minimumCount;
    }

    public int getMinimumCount() {
        return minimumCount;
    }

    /**
     * Accepts 1 to 19 and, like setMinimumCount, must equal the current minimum while the mode is
     * STRICT or MIXED.
     */
    public void setMaximumCount(int maximumCount) throws IllegalArgumentException {
        if (maximumCount < 1 || maximumCount > 19) {
            throw new IllegalArgumentException(ErrorMessages.maximumCountOutOfRange());
        }
        if (authRequest == AuthRequest.STRICT || authRequest == AuthRequest.MIXED) {
            if (maximumCount != getMinimumCount()) {
                throw new IllegalArgumentException(ErrorMessages.countsNotEqual());
            }
        }
        this.maximumCount = maximumCount;
    }

    public int getMaximumCount() {
        return maximumCount;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Accepts 1 to 9999 inclusive; anything outside throws and the old value stays.
     */
    public void setRepeatCount(long repeatCount) throws IllegalArgumentException {
        if (repeatCount < 1L || repeatCount > 9999L) {
            throw new IllegalArgumentException(ErrorMessages.repeatCountOutOfRange());
        }
        this.repeatCount = repeatCount;
    }

    public long getRepeatCount() {
        return repeatCount;
    }

    /**
     * Checks the counts as they are now. With the defaults (0 and 8), STRICT and MIXED are refused
     * until setMinimumCount and setMaximumCount make them equal.
     */
    public void setAuthRequest(AuthRequest authRequest) throws IllegalArgumentException {
        if (authRequest == AuthRequest.STRICT || authRequest == AuthRequest.MIXED) {
            if (getMinimumCount() != getMaximumCount()) {
                throw new IllegalArgumentException(ErrorMessages.countsNotEqual());
            }
        }
        this.authRequest = authRequest;
    }

    public AuthRequest getAuthRequest() {
        return authRequest;
    }

    /**
     * Null is accepted and clears the text. The 14-character limit counts UTF-16 units as
     * String.length does, so "Continue" (8) passes and a 15-character label throws.
     */
    public void setPrimaryButtonText(String text) {
        if (text != null && text.length() > 14) {
            throw new IllegalArgumentException(ErrorMessages.primaryButtonTextTooLong());
        }
        primaryButtonText = text;
    }

    public String getPrimaryButtonText() {
        return primaryButtonText;
    }

    /**
     * checkAlpha runs first and throws on an alpha outside 0..1, so a bad alpha leaves both the
     * alpha and the resource id as they were.
     */
    public void setPrimaryButtonIcon(int iconResId, float alpha) {
        if (checkAlpha(alpha)) {
            primaryButtonIconAlpha = alpha;
        }
        primaryButtonIconResId = iconResId;
    }

    public int getPrimaryButtonIconResId() {
        return primaryButtonIconResId;
    }

    public float getPrimaryButtonIconAlpha() {
        return primaryButtonIconAlpha;
    }

    /**
     * checkAlpha throws on a bad value instead of returning false, so the value is either stored
     * or an exception propagates.
     */
    public void setPrimaryButtonDisabledAlpha(float alpha) throws IllegalArgumentException {
        if (!checkAlpha(alpha)) {
            return;
        }
        primaryButtonDisabledAlpha = alpha;
    }

    public float getPrimaryButtonDisabledAlpha() {
        return primaryButtonDisabledAlpha;
    }

    /**
     * Same 1 to 100 range as the other text sizes, but with its own error for the upper bound.
     */
    public void setPrimaryButtonTextSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (size > 100) {
            throw new IllegalArgumentException(ErrorMessages.primaryButtonTextSizeTooLarge());
        }
        primaryButtonTextSize = size;
    }

    public int getPrimaryButtonTextSize() {
        return primaryButtonTextSize;
    }

    public void setPrimaryButtonTypeface(Typeface typeface) {
        primaryButtonTypeface = typeface;
    }

    public Typeface getPrimaryButtonTypeface() {
        return primaryButtonTypeface;
    }

    public void setPrimaryButtonTextColor(int color) {
        primaryButtonTextColor = color;
    }

    public int getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public void setPrimaryButtonDisabledTextColor(int color) {
        primaryButtonDisabledTextColor = color;
    }

    public int getPrimaryButtonDisabledTextColor() {
        return primaryButtonDisabledTextColor;
    }

    public void setPrimaryButtonBackgroundColor(int color) {
        primaryButtonBackgroundColor = color;
    }

    public int getPrimaryButtonBackgroundColor() {
        return primaryButtonBackgroundColor;
    }

    /**
     * Sets only the primary button. A later setKeyColors call overwrites these only if they still
     * equal the old main key colours.
     */
    public void setPrimaryButtonKeyColors(int keyColor, int keyPressedColor) {
        primaryButtonKeyColor = keyColor;
        primaryButtonKeyPressedColor = keyPressedColor;
    }

    public int getPrimaryButtonKeyColor() {
        return primaryButtonKeyColor;
    }

    public int getPrimaryButtonKeyPressedColor() {
        return primaryButtonKeyPressedColor;
    }

    public void setPrimaryButtonHighlightColors(int highlightColor, int highlightPressedColor) {
        primaryButtonHighlightColor = highlightColor;
        primaryButtonHighlightPressedColor = highlightPressedColor;
    }

    public int getPrimaryButtonHighlightColor() {
        return primaryButtonHighlightColor;
    }

    public int getPrimaryButtonHighlightPressedColor() {
        return primaryButtonHighlightPressedColor;
    }

    public void setPrimaryButtonLabelColors(int labelColor, int labelPressedColor) {
        primaryButtonLabelColor = labelColor;
        primaryButtonLabelPressedColor = labelPressedColor;
    }

    public int getPrimaryButtonLabelColor() {
        return primaryButtonLabelColor;
    }

    public int getPrimaryButtonLabelPressedColor() {
        return primaryButtonLabelPressedColor;
    }

    public void setVariableLength(boolean variableLength) {
        // The request mode is checked only at the time of this call; a later setAuthRequest does
        // not change variableLength.
        if (getAuthRequest() != AuthRequest.FREE && getAuthRequest() != AuthRequest.MIXED) {
            throw new IllegalArgumentException(ErrorMessages.variableLengthNotSupported());
        }
        this.variableLength = variableLength;
    }

    public boolean isVariableLength() {
        return variableLength;
    }

    /**
     * Same 14-character limit and null handling as setPrimaryButtonText.
     */
    public void setSecondaryButtonText(String text) throws IllegalArgumentException {
        if (text != null && text.length() > 14) {
            throw new IllegalArgumentException(ErrorMessages.secondaryButtonTextTooLong());
        }
        secondaryButtonText = text;
    }

    public String getSecondaryButtonText() {
        return secondaryButtonText;
    }

    /**
     * As with the primary button, the alpha is checked before either field changes.
     */
    public void setSecondaryButtonIcon(int iconResId, float alpha) {
        if (checkAlpha(alpha)) {
            secondaryButtonIconAlpha = alpha;
        }
        secondaryButtonIconResId = iconResId;
    }

    public int getSecondaryButtonIconResId() {
        return secondaryButtonIconResId;
    }

    public float getSecondaryButtonIconAlpha() {
        return secondaryButtonIconAlpha;
    }

    public void setSecondaryButtonDisabledAlpha(float alpha) throws IllegalArgumentException {
        if (checkAlpha(alpha)) {
            secondaryButtonDisabledAlpha = alpha;
        }
    }

    public float getSecondaryButtonDisabledAlpha() {
        return secondaryButtonDisabledAlpha;
    }

    /**
     * Accepts sizes from 1 to 100 inclusive.
     */
    public void setSecondaryButtonTextSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (size > 100) {
            throw new IllegalArgumentException(ErrorMessages.secondaryButtonTextSizeTooLarge());
        }
        secondaryButtonTextSize = size;
    }

    public int getSecondaryButtonTextSize() {
        return secondaryButtonTextSize;
    }

    public void setSecondaryButtonTypeface(Typeface typeface) {
        secondaryButtonTypeface = typeface;
    }

    public Typeface getSecondaryButtonTypeface() {
        return secondaryButtonTypeface;
    }

    public void setSecondaryButtonTextColor(int color) {
        secondaryButtonTextColor = color;
    }

    public int getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

    public void setSecondaryButtonDisabledTextColor(int color) {
        secondaryButtonDisabledTextColor = color;
    }

    public int getSecondaryButtonDisabledTextColor() {
        return secondaryButtonDisabledTextColor;
    }

    public void setSecondaryButtonBackgroundColor(int color) {
        secondaryButtonBackgroundColor = color;
    }

    public int getSecondaryButtonBackgroundColor() {
        return secondaryButtonBackgroundColor;
    }

    /**
     * Sets only the secondary button; setKeyColors overwrites these only while they equal the old
     * main key colours.
     */
    public void setSecondaryButtonKeyColors(int keyColor, int keyPressedColor) {
        secondaryButtonKeyColor = keyColor;
        secondaryButtonKeyPressedColor = keyPressedColor;
    }

    public int getSecondaryButtonKeyColor() {
        return secondaryButtonKeyColor;
    }

    public int getSecondaryButtonKeyPressedColor() {
        return secondaryButtonKeyPressedColor;
    }

    public void setSecondaryButtonHighlightColors(int highlightColor, int highlightPressedColor) {
        secondaryButtonHighlightColor = highlightColor;
        secondaryButtonHighlightPressedColor = highlightPressedColor;
    }

    public int getSecondaryButtonHighlightColor() {
        return secondaryButtonHighlightColor;
    }

    public int getSecondaryButtonHighlightPressedColor() {
        return secondaryButtonHighlightPressedColor;
    }

    public void setSecondaryButtonLabelColors(int labelColor, int labelPressedColor) {
        secondaryButtonLabelColor = labelColor;
        secondaryButtonLabelPressedColor = labelPressedColor;
    }

    public int getSecondaryButtonLabelColor() {
        return secondaryButtonLabelColor;
    }

    public int getSecondaryButtonLabelPressedColor() {
        return secondaryButtonLabelPressedColor;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAuthenticateUser(boolean authenticateUser) {
        this.authenticateUser = authenticateUser;
    }

    public boolean getAuthenticateUser() {
        return authenticateUser;
    }

    /**
     * Same 14-character limit and null handling as the other button texts.
     */
    public void setTertiaryButtonText(String text) throws IllegalArgumentException {
        if (text != null && text.length() > 14) {
            throw new IllegalArgumentException(ErrorMessages.tertiaryButtonTextTooLong());
        }
        tertiaryButtonText = text;
    }

    public String getTertiaryButtonText() {
        return tertiaryButtonText;
    }

    /**
     * The alpha is checked first, so an invalid alpha throws before the icon id changes.
     */
    public void setTertiaryButtonIcon(int iconResId, float alpha) {
        if (checkAlpha(alpha)) {
            tertiaryButtonIconAlpha = alpha;
        }
        tertiaryButtonIconResId = iconResId;
    }

    public int getTertiaryButtonIconResId() {
        return tertiaryButtonIconResId;
    }

    public float getTertiaryButtonIconAlpha() {
        return tertiaryButtonIconAlpha;
    }

    /**
     * Accepts sizes from 1 to 100 inclusive.
     */
    public void setTertiaryButtonTextSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (size > 100) {
            throw new IllegalArgumentException(ErrorMessages.tertiaryButtonTextSizeTooLarge());
        }
        tertiaryButtonTextSize = size;
    }

    public int getTertiaryButtonTextSize() {
        return tertiaryButtonTextSize;
    }

    public void setTertiaryButtonTypeface(Typeface typeface) {
        tertiaryButtonTypeface = typeface;
    }

    public Typeface getTertiaryButtonTypeface() {
        return tertiaryButtonTypeface;
    }

    public void setTertiaryButtonTextColor(int color) {
        tertiaryButtonTextColor = color;
    }

    public int getTertiaryButtonTextColor() {
        return tertiaryButtonTextColor;
    }

    public void setTertiaryButtonBackgroundColor(int color) {
        tertiaryButtonBackgroundColor = color;
    }

    public int getTertiaryButtonBackgroundColor() {
        return tertiaryButtonBackgroundColor;
    }

    /**
     * setKeyColors also updates these while they match the old main key colours.
     */
    public void setTertiaryButtonKeyColors(int keyColor, int keyPressedColor) {
        tertiaryButtonKeyColor = keyColor;
        tertiaryButtonKeyPressedColor = keyPressedColor;
    }

    public int getTertiaryButtonKeyColor() {
        return tertiaryButtonKeyColor;
    }

    public int getTertiaryButtonKeyPressedColor() {
        return tertiaryButtonKeyPressedColor;
    }

    public void setTertiaryButtonHighlightColors(int highlightColor, int highlightPressedColor) {
        tertiaryButtonHighlightColor = highlightColor;
        tertiaryButtonHighlightPressedColor = highlightPressedColor;
    }

    public int getTertiaryButtonHighlightColor() {
        return tertiaryButtonHighlightColor;
    }

    public int getTertiaryButtonHighlightPressedColor() {
        return tertiaryButtonHighlightPressedColor;
    }

    /**
     * Changing this after validate can change the result of validate, since the column,
     * single-layout and length checks read it through isLayoutSwitchActive.
     */
    public void setLayoutSwitchEnabled(boolean layoutSwitchEnabled) {
        this.layoutSwitchEnabled = layoutSwitchEnabled;
    }

    public boolean isLayoutSwitchEnabled() {
        return layoutSwitchEnabled;
    }

    /**
     * Null-safe: a cleared list counts as not having multiple layouts.
     */
    public boolean hasMultipleLayouts() {
        List<CharLayout> list = charLayouts;
        return list != null && list.size() > 1;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Shares iconAlpha with setIconResource, so the last valid alpha given to either one wins.
     */
    public void setIconBitmap(Bitmap bitmap, float iconAlpha) {
        if (checkAlpha(iconAlpha)) {
            this.iconAlpha = iconAlpha;
        }
        iconBitmap = bitmap;
    }

    /**
     * @return a copy of the icon bitmap, or null if none is set
     */
    public Bitmap getIconBitmap() {
        // Returns a fresh copy in the same way as getLogoBitmap and getBackgroundBitmap.
        Bitmap bitmap = iconBitmap;
        if (bitmap != null) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            return iconBitmap.copy(config, iconBitmap.isMutable());
        }
        return null;
    }

    /**
     * Like setIconBitmap, the alpha is checked before either field changes.
     */
    public void setIconResource(int iconResId, float iconAlpha) {
        if (checkAlpha(iconAlpha)) {
            this.iconAlpha = iconAlpha;
        }
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public float getIconAlpha() {
        return iconAlpha;
    }

    /**
     * The value must lie in 0..1, or checkAlpha throws.
     */
    public void setIconDisabledAlpha(float iconDisabledAlpha) {
        if (checkAlpha(iconDisabledAlpha)) {
            this.iconDisabledAlpha = iconDisabledAlpha;
        }
    }

    public float getIconDisabledAlpha() {
        return iconDisabledAlpha;
    }

    /**
     * Reuses the alpha check, so the dim amount must lie between 0 and 1 inclusive.
     */
    public void setDimAmount(float dimAmount) throws IllegalArgumentException {
        if (checkAlpha(dimAmount)) {
            this.dimAmount = dimAmount;
        }
    }

    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * Lowering the text size below minTextSize is not checked here; validate catches that case.
     */
    public void setTextSize(int size) throws IllegalArgumentException {
        if (size < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (size > 100) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooLarge());
        }
        textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Button key colours that still match the previous shared value follow the new one.
     */
    public void setKeyColors(int keyColor, int keyPressedColor) {
        // The old value must be read before the field is overwritten. For example, with the
        // defaults all three button key colours equal keyColor, so setKeyColors(a, b) moves all
        // three to a, while a button set on its own to another colour keeps it.
        int oldKeyColor = this.keyColor;
        if (oldKeyColor == primaryButtonKeyColor) {
            primaryButtonKeyColor = keyColor;
        }
        if (oldKeyColor == secondaryButtonKeyColor) {
            secondaryButtonKeyColor = keyColor;
        }
        if (oldKeyColor == tertiaryButtonKeyColor) {
            tertiaryButtonKeyColor = keyColor;
        }
        this.keyColor = keyColor;
        // The pressed colours follow the same rule, compared with the old keyPressedColor.
        int oldKeyPressedColor = this.keyPressedColor;
        if (oldKeyPressedColor == primaryButtonKeyPressedColor) {
            primaryButtonKeyPressedColor = keyPressedColor;
        }
        if (oldKeyPressedColor == secondaryButtonKeyPressedColor) {
            secondaryButtonKeyPressedColor = keyPressedColor;
        }
        if (oldKeyPressedColor == tertiaryButtonKeyPressedColor) {
            tertiaryButtonKeyPressedColor = keyPressedColor;
        }
        this.keyPressedColor = keyPressedColor;
    }

    public int getKeyColor() {
        return keyColor;
    }

    public int getKeyPressedColor() {
        return keyPressedColor;
    }

    /**
     * Button highlight colours that still match the previous shared value follow the new one.
     */
    public void setHighlightColors(int highlightColor, int highlightPressedColor) {
        // Read before overwriting; each button highlight that still equals the old main highlight
        // takes the new one.
        int oldHighlightColor = this.highlightColor;
        if (oldHighlightColor == primaryButtonHighlightColor) {
            primaryButtonHighlightColor = highlightColor;
        }
        if (oldHighlightColor == secondaryButtonHighlightColor) {
            secondaryButtonHighlightColor = highlightColor;
        }
        if (oldHighlightColor == tertiaryButtonHighlightColor) {
            tertiaryButtonHighlightColor = highlightColor;
        }
        this.highlightColor = highlightColor;
        // Handled apart from the normal highlight, so a button may follow one of the two and not
        // the other.
        int oldHighlightPressedColor = this.highlightPressedColor;
        if (oldHighlightPressedColor == primaryButtonHighlightPressedColor) {
            primaryButtonHighlightPressedColor = highlightPressedColor;
        }
        if (oldHighlightPressedColor == secondaryButtonHighlightPressedColor) {
            secondaryButtonHighlightPressedColor = highlightPressedColor;
        }
        if (oldHighlightPressedColor == tertiaryButtonHighlightPressedColor) {
            tertiaryButtonHighlightPressedColor = highlightPressedColor;
        }
        this.highlightPressedColor = highlightPressedColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getHighlightPressedColor() {
        return highlightPressedColor;
    }

    /**
     * Button label colours that still match the previous shared value follow the new one.
     */
    public void setLabelColors(int labelColor, int labelPressedColor) {
        // Read before overwriting; each button label colour compared here that still equals the
        // old main label colour takes the new one.
        int oldLabelColor = this.labelColor;
        if (oldLabelColor == primaryButtonLabelColor) {
            primaryButtonLabelColor = labelColor;
        }
        if (oldLabelColor == secondaryButtonLabelColor) {
            secondaryButtonLabelColor = labelColor;
        }
        this.labelColor = labelColor;
        // The pressed label colours are compared with the old labelPressedColor on their own.
        int oldLabelPressedColor = this.labelPressedColor;
        if (oldLabelPressedColor == primaryButtonLabelPressedColor) {
            primaryButtonLabelPressedColor = labelPressedColor;
        }
        if (oldLabelPressedColor == secondaryButtonLabelPressedColor) {
            secondaryButtonLabelPressedColor = labelPressedColor;
        }
        this.labelPressedColor = labelPressedColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getLabelPressedColor() {
        return labelPressedColor;
    }

    /**
     * Accepts widths from 1 to 8 inclusive.
     */
    public void setBorderWidth(int borderWidth) throws IllegalArgumentException {
        if (borderWidth < 1 || borderWidth > 8) {
            throw new IllegalArgumentException(ErrorMessages.borderWidthOutOfRange());
        }
        this.borderWidth = borderWidth;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Null is refused, so getAlignment returns a value after initialize or any successful call.
     */
    public void setAlignment(Alignment alignment) throws IllegalArgumentException {
        if (alignment == null) {
            throw new IllegalArgumentException(ErrorMessages.alignmentNull());
        }
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setFlash(int color, long duration) throws IllegalArgumentException {
        // 0 is the ARGB value with every channel zero, which this setter refuses.
        if (color == 0) {
            throw new IllegalArgumentException(ErrorMessages.flashColorMissing());
        }
        flashColor = color;
        // Accepts durations from 1 to 5000 inclusive.
        if (duration < 1L || duration > 5000L) {
            throw new IllegalArgumentException(ErrorMessages.flashDurationOutOfRange());
        }
        flashDuration = duration;
    }

    public int getFlashColor() {
        return flashColor;
    }

    public long getFlashDuration() {
        return flashDuration;
    }

    /**
     * Must lie within 1..100 and not above the current text size. For example, with textSize 20 a
     * value of 21 throws; raise textSize first.
     */
    public void setMinTextSize(int minTextSize) throws IllegalArgumentException {
        if (minTextSize < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (minTextSize > 100) {
            throw new IllegalArgumentException(ErrorMessages.minTextSizeTooLarge());
        }
        if (minTextSize > getTextSize()) {
            throw new IllegalArgumentException(ErrorMessages.minTextSizeAboveTextSize());
        }
        this.minTextSize = minTextSize;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public void setPanelColor(int panelColor) {
        this.panelColor = panelColor;
    }

    public int getPanelColor() {
        return panelColor;
    }

    /**
     * Accepts 0 to 4 inclusive, so no spacing at all is allowed.
     */
    public void setSpacing(int spacing) throws IllegalArgumentException {
        if (spacing < 0 || spacing > 4) {
            throw new IllegalArgumentException(ErrorMessages.spacingOutOfRange());
        }
        this.spacing = spacing;
    }

    public int getSpacing() {
        return spacing;
    }

    /**
     * Leading and trailing whitespace is dropped, so " Sign in " is stored as "Sign in"; text of
     * only spaces becomes the empty string.
     */
    public void setTitle(String text) throws IllegalArgumentException {
        if (text == null) {
            throw new IllegalArgumentException(ErrorMessages.textNull());
        }
        title = text.trim();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same null check and trimming as setTitle.
     */
    public void setSubtitle(String text) throws IllegalArgumentException {
        if (text == null) {
            throw new IllegalArgumentException(ErrorMessages.textNull());
        }
        subtitle = text.trim();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIconColor(int color) {
        iconColor = color;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setPrimaryStyle(Style primaryStyle) {
        this.primaryStyle = primaryStyle;
    }

    public Style getPrimaryStyle() {
        return primaryStyle;
    }

    public void setTitleTextSize(int titleTextSize) throws IllegalArgumentException {
        if (titleTextSize < 1) {
            throw new IllegalArgumentException(ErrorMessages.titleTextSizeTooSmall());
        }
        if (titleTextSize > 100) {
            throw new IllegalArgumentException(ErrorMessages.titleTextSizeTooLarge());
        }
        this.titleTextSize = titleTextSize;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public void setSubtitleTextSize(int subtitleTextSize) throws IllegalArgumentException {
        if (subtitleTextSize < 1) {
            throw new IllegalArgumentException(ErrorMessages.textSizeTooSmall());
        }
        if (subtitleTextSize > 100) {
            throw new IllegalArgumentException(ErrorMessages.subtitleTextSizeTooLarge());
        }
        this.subtitleTextSize = subtitleTextSize;
    }

    public int getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public void setLinkColor(int color) {
        linkColor = color;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    public int getDisabledColor() {
        return disabledColor;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Not checked against the current layouts here. setCharLayouts refuses a list while more than
     * one layout is set and this is true, and validate refuses it together with an active layout
     * switch.
     */
    public void setSingleLayout(boolean singleLayout) throws IllegalArgumentException {
        this.singleLayout = singleLayout;
    }

    public boolean isSingleLayout() {
        return singleLayout;
    }

    public void setCursorColor(int color) throws IllegalArgumentException {
        cursorColor = color;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setOutlineColors(int outlineColor, int outlinePressedColor) throws IllegalArgumentException {
        this.outlineColor = outlineColor;
        this.outlinePressedColor = outlinePressedColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getOutlinePressedColor() {
        return outlinePressedColor;
    }

    /**
     * Only values above zero are accepted; 0 itself throws.
     */
    public void setCornerRadius(float radius) throws IllegalArgumentException {
        if (radius <= 0.0F) {
            throw new IllegalArgumentException(ErrorMessages.cornerRadiusNotPositive());
        }
        cornerRadius = radius;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Only values above zero are accepted; 0 itself throws.
     */
    public void setElevation(float value) throws IllegalArgumentException {
        if (value <= 0.0F) {
            throw new IllegalArgumentException(ErrorMessages.elevationNotPositive());
        }
        elevation = value;
    }

    public float getElevation() {
        return elevation;
    }

    /**
     * Accepts 2.0 to 4.0 inclusive.
     */
    public void setScaleFactor(float factor) throws IllegalArgumentException {
        if (factor < 2.0F || factor > 4.0F) {
            throw new IllegalArgumentException(ErrorMessages.scaleFactorOutOfRange());
        }
        scaleFactor = factor;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Accepts any value above zero; there is no upper bound.
     */
    public void setPrimaryRatio(double primaryRatio) throws IllegalArgumentException {
        if (primaryRatio <= 0.0) {
            throw new IllegalArgumentException(ErrorMessages.primaryRatioNotPositive());
        }
        this.primaryRatio = primaryRatio;
    }

    public double getPrimaryRatio() {
        return primaryRatio;
    }

    /**
     * Accepts any value above zero; there is no upper bound.
     */
    public void setSecondaryRatio(double secondaryRatio) throws IllegalArgumentException {
        if (secondaryRatio <= 0.0) {
            throw new IllegalArgumentException(ErrorMessages.secondaryRatioNotPositive());
        }
        this.secondaryRatio = secondaryRatio;
    }

    public double getSecondaryRatio() {
        return secondaryRatio;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public boolean isMultiAuthEnabled() {
        return multiAuthEnabled;
    }

    /**
     * Overwrites every element before clearing the list.
     */
    private List<? extends Object> wipeList(List<? extends Object> list) {
        // Works on any element type: the raw cast lets a Character '\0' be written into every
        // slot, so the old element references are dropped before clear. An unmodifiable list
        // throws UnsupportedOperationException on set.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ((List) list).set(i, '\0');
            }
            list.clear();
            // trimToSize shrinks the backing array of an ArrayList to the new size of zero, so the
            // old slots are released as well.
            if (list instanceof ArrayList) {
                ((ArrayList) list).trimToSize();
            }
        }
        return list;
    }

    private char[] trimChars(char[] chars) {
        String text;
        if (chars != null && chars.length != 0) {
            text = new String(chars, 0, chars.length).trim();
        } else {
            text = null;
        }
        if (text != null) {
            return text.toCharArray();
        }
        return null;
    }

    /**
     * Rejects values outside 0..1 (and NaN); returns true otherwise.
     */
    private boolean checkAlpha(float alpha) throws IllegalArgumentException {
        // Written with negations so that NaN, which fails every comparison, is refused as well. 0
        // and 1 themselves pass.
        if (!(alpha >= 0.0F) || !(alpha <= 1.0F)) {
            throw new IllegalArgumentException(ErrorMessages.alphaOutOfRange());
        }
        return true;
    }

    /**
     * True only when more than one layout is set and the switch flag is on. It drives the stricter
     * column, single-layout and length checks.
     */
    private boolean isLayoutSwitchActive() {
        return hasMultipleLayouts() && isLayoutSwitchEnabled();
    }

    private static String decode(int[] data, int length) {
        char[] chars = new char[data.length << 1];
        int[] key = stringKey.clone();
        for (int index = 0; index < data.length; index += 2) {
            int high = data[index];
            int low = data[index + 1];
            char[] block = {};
            BlockCipher.processBlock(block, key, false);
            int offset = index << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
        }
        return new String(chars, 0, length);
    }
}
