/*
 * A plain mutable holder for one card in a Visa Direct alias result, with every value, flags
 * included, kept as a String. VisaCardAdapter reads it to build selectable rows, and the profile
 * success screen reads it to show the default card.
 */
package mk.com.stb.modules.mbanking.visadirect;

public class AvailableCard {

    /**
     * Matched with equals in VisaCardAdapter's constructor to find the preselected card, so it
     * must be non-null for every listed card when a preselection is passed.
     */
    private String cardId;
    /**
     * Forms the card image file name, "CardImage_VL_" + product + ".jpg", in VisaCardAdapter.
     */
    private String product;
    private String productDescription;
    private String accountNumber;
    private String statusId;
    /**
     * A text flag: the success screen treats only "true", in any letter case, as the default card,
     * so null or any other value means not default.
     */
    private String isDefaultCard;
    private String cardBrandType;
    /**
     * Shown as the card number, both as the adapter row's subtitle and as the success screen's
     * card number row.
     */
    private String panDisplay;
    private String transformedPanDisplay;

    /**
     * When non-null and non-empty, VisaCardAdapter makes the row's status label visible; otherwise
     * the label is gone.
     */
    private String cardStatusDescription;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getIsDefaultCard() {
        return isDefaultCard;
    }

    public void setIsDefaultCard(String isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }

    public String getCardBrandType() {
        return cardBrandType;
    }

    public void setCardBrandType(String cardBrandType) {
        this.cardBrandType = cardBrandType;
    }

    public String getPanDisplay() {
        return panDisplay;
    }

    public void setPanDisplay(String panDisplay) {
        this.panDisplay = panDisplay;
    }

    public String getTransformedPanDisplay() {
        return transformedPanDisplay;
    }

    public void setTransformedPanDisplay(String transformedPanDisplay) {
        this.transformedPanDisplay = transformedPanDisplay;
    }

    public String getCardStatusDescription() {
        return cardStatusDescription;
    }

    public void setCardStatusDescription(String cardStatusDescription) {
        this.cardStatusDescription = cardStatusDescription;
    }
}
