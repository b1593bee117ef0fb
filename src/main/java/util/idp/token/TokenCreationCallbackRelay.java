package util.idp.token;

public class TokenCreationCallbackRelay {
}
