package util.idp.oob;

public class MessageUtils {
}
