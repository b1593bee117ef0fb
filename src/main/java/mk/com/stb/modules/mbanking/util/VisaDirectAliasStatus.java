/*
 * Holds the three string values a Visa Direct alias status can take: active in this bank, active
 * in another bank, or no alias.
 */
package mk.com.stb.modules.mbanking.util;

public class VisaDirectAliasStatus {
    public static final String ACTIVE_ALIAS_IN_CURRENT_BANK="ActiveAliasInCurrentBank";
    public static final String ACTIVE_ALIAS_IN_OTHER_BANK="ActiveAliasInOtherBank";
    public static final String NO_ALIAS_AVAILABLE="NoAliasAvailable";
}
