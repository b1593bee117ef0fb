/*
 * Carries one card's details as plain strings, with no parsing or checks; of its thirteen fields
 * only account, product, cortexId and cardId have getters, and the rest can only be set.
 */
package mk.com.stb.models.my_products;

/**
 * A single card as GetSingleCardInfo returns it, for Google Pay and card verification.
 */
public class CardInfo {

    /**
     * Every field stays null until its setter runs, so a reply that omits a value leaves it null,
     * and the getters return that null unchanged.
     */
    private String account;
    private String product;
    private String status;
    private String date;
    private String classId;
    private String av;
    private String currency;
    private String statusCode;
    private String dateCreated;
    private String panDisplay;
    private String primaryCard;
    /**
     * cortexId and cardId are two separate identifiers kept side by side, each stored exactly as
     * given.
     */
    private String cortexId;
    private String cardId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setPanDisplay(String panDisplay) {
        this.panDisplay = panDisplay;
    }

    public void setPrimaryCard(String primaryCard) {
        this.primaryCard = primaryCard;
    }

    public String getCortexId() {
        return cortexId;
    }

    public void setCortexId(String cortexId) {
        this.cortexId = cortexId;
    }

    /**
     * Returns the stored string as is; no format or presence is enforced, so callers must handle
     * null.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
