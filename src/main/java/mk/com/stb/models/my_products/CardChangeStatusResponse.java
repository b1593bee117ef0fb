package mk.com.stb.models.my_products;

/**
 * Reply to blocking or unblocking a card: the server message and the card's new status.
 */
public class CardChangeStatusResponse {

    private String message;
    private String messageTypeId;
    private String statusId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
