package util.auth.core.json;

public class Deserializer {
}
