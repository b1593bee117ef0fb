package mk.com.stb.api;

import java.util.regex.Pattern;

/**
 * KTS Order Validator
 * Validates fields used for SWIFT payment orders
 */
public class KtsValidator {

    // IBAN format pattern
    private static final Pattern IBAN_PATTERN = Pattern.compile("^[A-Z]{2}[0-9]{2}[A-Z0-9]{1,30}$");

    // BIC/SWIFT validation pattern (8 or 11 characters: BANK + Country + Location + optional Branch)
    private static final Pattern BIC_PATTERN = Pattern.compile("^[A-Z]{4}[A-Z]{2}[A-Z0-9]{2}([A-Z0-9]{3})?$");

    // Bank identifier patterns for non-SEPA countries
    private static final Pattern BSB_PATTERN = Pattern.compile("^[0-9]{6}$");
    /**
     * ABA takes exactly nine digits; IFSC takes four letters, a literal zero, then six letters or
     * digits, 11 characters in all.
     */
    private static final Pattern ABA_PATTERN = Pattern.compile("^[0-9]{9}$");
    private static final Pattern IFSC_PATTERN = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
    // Canada: transit number
    private static final Pattern TRANSIT_PATTERN = Pattern.compile("^[0-9]{5}-[0-9]{3}$"); // 5-3 format

    /**
     * Validate IBAN according to ISO 13616 standard
     * IBAN structure: 2 letter country code + 2 check digits + up to 30 alphanumeric BBAN
     */
    public static boolean isValidIBAN(String iban) {
        // Null and empty give false, never an exception.
        if (iban == null || iban.isEmpty()) return false;

        // Remove spaces and convert to uppercase
        String cleanIban = iban.replaceAll("\\s", "").toUpperCase();

        // Basic format check
        if (!IBAN_PATTERN.matcher(cleanIban).matches()) return false;

        // Check digit validation using mod-97 algorithm
        return validateIBANChecksum(cleanIban);
    }

    /**
     * Validate IBAN checksum using mod-97 algorithm
     */
    private static boolean validateIBANChecksum(String iban) {
        try {
            // Move first 4 characters to end
            String rearranged = iban.substring(4) + iban.substring(0, 4);

            // Replace letters with numbers (A=10, B=11, ... Z=35)
            StringBuilder numericIban = new StringBuilder();
            // Move the country code and check digits to the end, then turn each letter into two
            // digits, 'A' to "10" up to 'Z' to "35", so "GB" becomes "1611".
            for (char c : rearranged.toCharArray()) {
                if (Character.isLetter(c)) {
                    // This appends the int value, not a char, so each letter always adds two
                    // digits.
                    numericIban.append((int) c - 'A' + 10);
                } else {
                    numericIban.append(c);
                }
            }

            // Check if mod 97 equals 1
            long checksum = mod97(numericIban.toString());
            // An IBAN is valid only when the remainder is exactly 1.
            return checksum == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calculate mod 97 for large numbers (as string)
     */
    private static int mod97(String number) {
        int remainder = 0;
        for (int i = 0; i < number.length(); i++) {
            // Reducing one digit at a time keeps the remainder below 97, so remainder * 10 + 9 is
            // at most 969 and never overflows, however long the string. For example, "123" gives
            // 1, then 12, then 123 % 97 = 26.
            remainder = (remainder * 10 + Character.getNumericValue(number.charAt(i))) % 97;
        }
        return remainder;
    }

    /**
     * Extract country code from IBAN
     */
    public static String getIBANCountryCode(String iban) {
        // Length is checked again after whitespace is removed, because " A" passes the raw check
        // but shrinks to one character. The two characters come back without any validation.
        if (iban == null || iban.length() < 2) return null;
        String cleanIban = iban.replaceAll("\\s", "").toUpperCase();
        if (cleanIban.length() < 2) return null;
        return cleanIban.substring(0, 2);
    }

    /**
     * Validate BIC/SWIFT code
     */
    public static boolean isValidBIC(String bic) {
        if (bic == null || bic.isEmpty()) return false;

        String cleanBic = bic.replaceAll("\\s", "").toUpperCase();

        // BIC can be 8 or 11 characters
        if (cleanBic.length() != 8 && cleanBic.length() != 11) return false;

        // The pattern is 4 bank letters, 2 country letters, 2 location letters or digits, and an
        // optional 3-character branch.
        return BIC_PATTERN.matcher(cleanBic).matches();
    }

    /**
     * Extract country code from BIC (characters at index 4 and 5)
     */
    public static String getBICCountryCode(String bic) {
        // As with the IBAN, the raw length is checked and then the cleaned length; the result is
        // characters 4 and 5 without validation.
        if (bic == null || bic.length() < 6) return null;
        String cleanBic = bic.replaceAll("\\s", "").toUpperCase();
        if (cleanBic.length() < 6) return null;
        return cleanBic.substring(4, 6);
    }

    /**
     * Validate bank identifier based on country code
     */
    public static boolean isValidBankIdentifier(String bankIdentifier, String countryCode) {
        if (bankIdentifier == null || bankIdentifier.isEmpty() || countryCode == null) return false;

        // Only whitespace is removed, so "123 456" passes as a BSB, while a Canadian transit
        // number must keep its hyphen, as in "12345-678".
        String cleanIdentifier = bankIdentifier.replaceAll("\\s", "").toUpperCase();
        String upperCountryCode = countryCode.toUpperCase();

        // Keep these four codes in step with requiresBankIdentifier and getBankIdentifierType. Any
        // other country gives false.
        switch (upperCountryCode) {
            case "AU": // Australia - BSB (6 digits)
                return BSB_PATTERN.matcher(cleanIdentifier).matches();
            case "US": // USA - ABA routing number (9 digits)
                return ABA_PATTERN.matcher(cleanIdentifier).matches();
            case "IN": // India - IFSC code
                return IFSC_PATTERN.matcher(cleanIdentifier).matches();
            case "CA": // Canada - Transit number
                return TRANSIT_PATTERN.matcher(cleanIdentifier).matches();
            default:
                return false;
        }
    }

    /**
     * Check if country requires specific bank identifier
     */
    public static boolean requiresBankIdentifier(String countryCode) {
        // The same four countries as isValidBankIdentifier; any other code, or null, needs no
        // identifier.
        if (countryCode == null) return false;
        String upperCountryCode = countryCode.toUpperCase();

        // Countries that require specific bank identifiers
        return upperCountryCode.equals("AU") || // Australia BSB
                upperCountryCode.equals("US") || // USA ABA
                upperCountryCode.equals("IN") || // India IFSC
                upperCountryCode.equals("CA");   // Canada Transit
    }

    /**
     * Get bank identifier type name based on country code
     */
    public static String getBankIdentifierType(String countryCode) {
        if (countryCode == null) return null;
        String upperCountryCode = countryCode.toUpperCase();

        switch (upperCountryCode) {
            case "AU":
                return "BSB";
            case "US":
                // These are display labels, not formats; US and CA both mention TRANZIT.
                return "ABA/TRANZIT";
            case "IN":
                return "IFSC";
            case "CA":
                return "TRANZIT";
            default:
                return null;
        }
    }

    /**
     * Validate transaction amount
     */
    public static boolean isValidAmount(String amount) {
        if (amount == null || amount.isEmpty()) return false;

        try {
            // Commas are taken as thousands separators, so "1,234.56" parses as 1234.56. Zero and
            // negative amounts are rejected.
            double amountValue = Double.parseDouble(amount.replace(",", ""));
            if (amountValue <= 0) return false;

            // Check decimal places (max 2)
            String[] parts = amount.replace(",", "").split("\\.");
            // "10.5" and "10.55" pass and "10.555" fails. With no decimal point there is a single
            // part, so the rule does not apply.
            if (parts.length == 2 && parts[1].length() > 2) return false;

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Validate purpose code (3 digits)
     */
    public static boolean isValidPurposeCode(String purposeCode) {
        if (purposeCode == null || purposeCode.isEmpty()) return false;
        // Exactly three ASCII digits, so a leading zero such as "012" is kept and valid.
        return purposeCode.matches("^[0-9]{3}$");
    }

    /**
     * Validate charge type
     */
    public static boolean isValidChargeType(String chargeType, boolean isSEPA) {
        // The comparison is case-sensitive, so "sha" is rejected.
        if (chargeType == null || chargeType.isEmpty()) return false;

        // Valid charge types: OUR, SHA, BEN
        if (!chargeType.equals("OUR") && !chargeType.equals("SHA") && !chargeType.equals("BEN")) {
            return false;
        }

        // For SEPA transactions, only SHA is allowed
        if (isSEPA && !chargeType.equals("SHA")) {
            return false;
        }

        return true;
    }

    /**
     * Validate currency code
     */
    public static boolean isValidCurrency(String currencyCode, boolean isSEPA) {
        // Only the shape is checked, three capital letters, so any such code passes; lowercase
        // fails.
        if (currencyCode == null || currencyCode.isEmpty()) return false;

        // Must be 3-letter ISO 4217 code
        if (!currencyCode.matches("^[A-Z]{3}$")) return false;

        // For SEPA transactions, must be EUR
        if (isSEPA && !currencyCode.equals("EUR")) return false;

        return true;
    }

    /**
     * Validate beneficiary country matches IBAN country
     */
    public static boolean isValidSEPACountryMatch(String beneficiaryCountry, String ibanCountry) {
        if (beneficiaryCountry == null || ibanCountry == null) return false;
        // Case is ignored, but the values are not trimmed.
        return beneficiaryCountry.equalsIgnoreCase(ibanCountry);
    }
}
