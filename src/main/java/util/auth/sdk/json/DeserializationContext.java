/*
 * An empty context type that Deserializer2.deserialize takes as its last argument.
 */
package util.auth.sdk.json;

public class DeserializationContext {
}
