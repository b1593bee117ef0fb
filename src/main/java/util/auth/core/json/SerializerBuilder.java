/*
 * Wraps a GsonBuilder: register adapts the SDK's serializer, deserializer and instance-source
 * interfaces to Gson's adapter types for a given type, and build creates a Deserializer from the
 * builder's state at that moment. Registrations and field exclusions therefore have to come before
 * build to reach that Deserializer.
 */
package util.auth.core.json;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.DeserializationContext;
import util.auth.sdk.json.DeserializeException;
import util.auth.sdk.json.Deserializer2;
import util.auth.sdk.json.Serializer;
import util.auth.sdk.json.TypedValueSource;

/** Collects the type adapters of the SDK's JSON and builds the {@link Deserializer} that uses them (Gson underneath). */
public class SerializerBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    public SerializerBuilder withDefaults() {
        return this;
    }

    public void applySettings() {
    }

    public SerializerBuilder excludeFieldsWithModifiers(int... modifiers) {
        // Fields with any of the given java.lang.reflect.Modifier bits are skipped on both read
        // and write, and this replaces Gson's default of skipping transient and static fields.
        builder.excludeFieldsWithModifiers(modifiers);
        return this;
    }

    // A later adapter for the same type is asked first; one that only writes (or only reads) hands the other way on.
    public void register(Type type, Object adapter) {
        // An adapter can implement both sides; each is registered on its own for the same type.
        if (adapter instanceof Serializer) {
            final Serializer serializer = (Serializer) adapter;
            builder.registerTypeAdapter(type, new JsonSerializer<Object>() {
                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    // A fresh converter context is made for every call, so Gson's own context is
                    // not passed on.
                    AuthResult result = serializer.serialize(src, typeOfSrc, new ConverterContext());
                    // A null result is written as JSON null rather than dropped.
                    return result == null ? JsonNull.INSTANCE : result.getElement();
                }
            });
        }
        if (adapter instanceof Deserializer2) {
            final Deserializer2 deserializer = (Deserializer2) adapter;
            builder.registerTypeAdapter(type, new JsonDeserializer<Object>() {
                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        // The Gson element is wrapped in an AuthResult before the SDK deserializer
                        // sees it.
                        return deserializer.deserialize(new AuthResult(json), typeOfT, new DeserializationContext());
                    } catch (DeserializeException e) {
                        // Gson's callback cannot throw a checked exception, so the failure travels
                        // as JsonParseException, and Deserializer.fromJson wraps it again in a new
                        // DeserializeException.
                        throw new JsonParseException(e);
                    }
                }
            });
        } else if (!(adapter instanceof Serializer) && adapter instanceof TypedValueSource) {
            final TypedValueSource source = (TypedValueSource) adapter;
            builder.registerTypeAdapter(type, new InstanceCreator<Object>() {
                @Override
                public Object createInstance(Type type) {
                    return source.newInstance(type);
                }
            });
        }
    }

    public Deserializer build() {
        // Each call creates a separate Gson, so later registrations do not reach Deserializers
        // already built.
        return new Deserializer(builder.create());
    }
}
