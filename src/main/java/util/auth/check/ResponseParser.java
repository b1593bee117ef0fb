package util.auth.check;

public class ResponseParser {
}
