package util.auth.core.json;

public class SerializerBuilder {
}
