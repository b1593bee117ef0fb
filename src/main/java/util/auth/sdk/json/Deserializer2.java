package util.auth.sdk.json;

public interface Deserializer2 {
}
