/*
 * Holds one process-wide snapshot of card control settings. TapAndPay builds a fresh holder from a
 * CardControlSettings object and replaces the static instance with it. cardBrand returns the
 * snapshot stored last. The geography, merchant and denied-currency sections are rebuilt into new
 * objects and lists, so later changes to the source's lists do not reach the snapshot.
 */
package util.cardlimits;

import com.galtador.welrotec.d1.card.cardservice.CardControlSettings;

import java.util.ArrayList;
import java.util.List;

public class CardSettingsHolder {
    /**
     * Replaced as a whole on each TapAndPay call.
     */
    private static CardSettingsHolder ConsumerInfo;
    public Boolean abroadPaymentEnabled;
    public Boolean atmWithdrawalEnabled;
    public Boolean contactlessEnabled;
    public CardControlSettings.Geography geography;
    public Boolean magneticStripeEnabled;
    public CardControlSettings.Merchant merchant;
    public Boolean onlinePaymentEnabled;
    public List<String> deniedCurrencyList;

    static void TapAndPay(final CardControlSettings cardControlSettings) {
        // A new instance on every call means that sections missing from the source stay null,
        // rather than keeping values from an earlier snapshot.
        ConsumerInfo = new CardSettingsHolder();
        CardSettingsHolder.ConsumerInfo.abroadPaymentEnabled = cardControlSettings.isAbroadPaymentEnabled();
        CardSettingsHolder.ConsumerInfo.atmWithdrawalEnabled = cardControlSettings.isATMWithdrawalEnabled();
        CardSettingsHolder.ConsumerInfo.contactlessEnabled = cardControlSettings.isContactlessEnabled();
        CardSettingsHolder.ConsumerInfo.magneticStripeEnabled = cardControlSettings.isMagneticStripeEnabled();
        CardSettingsHolder.ConsumerInfo.onlinePaymentEnabled = cardControlSettings.isOnlinePaymentEnabled();
        if (cardControlSettings.getGeography() != null) {
            final CardControlSettings.Geography geography = new CardControlSettings.Geography();
            final List<CardControlSettings.Region> regionList = new ArrayList<CardControlSettings.Region>();
            for (final CardControlSettings.Region region : cardControlSettings.getGeography().getRegionList()) {
                // Each region is rebuilt from its string form through fromString rather than
                // reused.
                regionList.add(CardControlSettings.Region.fromString(region.toString()));
            }
            geography.setRegionList(regionList);
            final ArrayList<String> countryList = new ArrayList<>();
            for (final String s : cardControlSettings.getGeography().getCountryList()) {
                countryList.add(s);
            }
            geography.setCountryList(countryList);
            CardSettingsHolder.ConsumerInfo.geography = geography;
        }
        if (cardControlSettings.getMerchant() != null) {
            final CardControlSettings.Merchant merchant = new CardControlSettings.Merchant();
            merchant.setAdultMerchantEnabled(cardControlSettings.getMerchant().isAdultMerchantEnabled());
            merchant.setGamblingMerchantEnabled(cardControlSettings.getMerchant().isGamblingMerchantEnabled());
            merchant.setRiskyMerchantEnabled(cardControlSettings.getMerchant().isRiskyMerchantEnabled());
            CardSettingsHolder.ConsumerInfo.merchant = merchant;
        }
        if (cardControlSettings.getDeniedCurrencyList() != null) {
            final ArrayList<String> deniedCurrencyList = new ArrayList<>();
            for (final String s2 : cardControlSettings.getDeniedCurrencyList()) {
                deniedCurrencyList.add(s2);
            }
            CardSettingsHolder.ConsumerInfo.deniedCurrencyList = deniedCurrencyList;
        }
    }

    /**
     * Returns the last stored snapshot, or null until TapAndPay has run at least once.
     */
    public static CardSettingsHolder cardBrand() {
        return CardSettingsHolder.ConsumerInfo;
    }
}
