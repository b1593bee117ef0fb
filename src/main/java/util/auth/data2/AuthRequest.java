/*
 * Builds the JSON body of an authentication request. The constructor checks the required
 * identifiers and creates the nested security and method parameter objects, the setters fill those
 * objects field by field, and toBytes serializes the whole tree with a serializer made by
 * SerializerBuilder. Credentials arrive as byte arrays and are stored as strings in
 * SecurityParams. toBytes must be the last step: after serializing it overwrites every credential
 * field with an empty string, so a second call emits blanks unless the setters run again. Error
 * messages are rebuilt by decode from a static character table.
 */
package util.auth.data2;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.List;

import util.auth.annotation.Labeled;
import util.auth.api2.AuthException;
import util.bytes.ByteArrays;
import util.auth.core.codec.BinaryCodec;
import util.auth.core.json.Deserializer;
import util.auth.core.json.SerializerBuilder;
import util.auth.runtime.text.DecodeState;

public class AuthRequest
{
    /**
     * Character table that decode slices with the offset and length from its params.
     */
    private static char[] configuredChars = {};

    @Labeled(name = "version")
    public int version;

    @Labeled(name = "method")
    public String method;

    @Labeled(name = "securityMethod")
    public String securityMethod;

    @Labeled(name = "securityParameters")
    public SecurityParams securityParameters;

    @Labeled(name = "methodParameters")
    public RequestParams methodParameters;

    public AuthRequest
            (
                    int version, String method, String securityMethod, String domain,
                    long utcTimestamp
            )
    {
        // Method, security method and domain are all required, and each is tested with
        // ByteArrays.isEmptyString.
        if
                (
                ByteArrays.isEmptyString(method) || ByteArrays.isEmptyString(securityMethod)
                        ||
                        ByteArrays.isEmptyString(domain)
                )
        {
            throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
        }
        this.version = version;
        this.method = method;
        this.securityMethod = securityMethod;
        // Both nested objects are created here, so the setters below never meet a null parent. The
        // inner classes are non-static and need this enclosing instance.
        this.securityParameters = new SecurityParams(utcTimestamp, domain);
        this.methodParameters = new RequestParams();
    }

    public void setApplicationId(String applicationId)
    {
        this.methodParameters.applicationId = applicationId;
    }

    public void setMessageId(String messageId)
    {
        this.methodParameters.messageId = messageId;
    }

    /**
     * A null or zero-length array is skipped, so any value set earlier stays. Passing only
     * otpBytes, for example, leaves the registration code and user id as they were.
     */
    public void setSecurityBytes
            (byte[] otpBytes, byte[] registrationCodeBytes, byte[] userIdBytes)
    {
        if (otpBytes != null && otpBytes.length != 0)
        {
            this.securityParameters.setOtp(otpBytes);
        }
        if (registrationCodeBytes != null && registrationCodeBytes.length != 0)
        {
            this.securityParameters.setRegistrationCode(registrationCodeBytes);
        }
        if (userIdBytes != null && userIdBytes.length != 0)
        {
            this.securityParameters.setUserId(userIdBytes);
        }
    }

    public void setClientIdAndAuthToken(byte[] clientId, byte[] authToken)
            throws AuthException
    {
        // Either credential being missing aborts before anything is stored, so the client id and
        // token are only ever set together.
        if (ByteArrays.isNullOrEmpty(clientId) || authToken == null || authToken.length == 0)
        {
            Object[] formatArgs = new Object[0];
            String message = decode(new int[]{}, false, "").intern();
            throw new AuthException(message, formatArgs);
        }
        this.securityParameters.setClientId(clientId);
        this.securityParameters.setAuthToken(authToken);
    }

    /**
     * Overwrites platform and alias even with null, and then replaces the profile list.
     */
    public void setNotificationTarget
            (String platform, String userAlias, List<String> notificationProfiles)
    {
        this.methodParameters.platform     = platform;
        this.methodParameters.userAlias    = userAlias;
        setNotificationProfiles(notificationProfiles);
    }

    public void setMessageDetails
            (String providerId, String messageId, byte[] contentBytes, String contentType)
    {
        // An empty provider or message id keeps the earlier value, but content and contentType are
        // always overwritten.
        if (!ByteArrays.isEmptyString(providerId))
        {
            this.methodParameters.providerId = providerId;
        }
        if (!ByteArrays.isEmptyString(messageId))
        {
            this.methodParameters.messageId = messageId;
        }
        // Null content clears any earlier content; otherwise the bytes pass through
        // BinaryCodec.encode and become a string.
        this.methodParameters.content     =   contentBytes != null ?
                new String(BinaryCodec.encode(contentBytes)) : null;
        this.methodParameters.contentType = contentType;
    }

    /**
     * Any delay of zero or more puts responseDelaySeconds into the output of toBytes. The default
     * of -1 keeps it out.
     */
    public void setMessageId(String messageId, int responseDelaySeconds)
    {
        this.methodParameters.messageId            = messageId;
        this.methodParameters.responseDelaySeconds = responseDelaySeconds;
    }

    public void setNotificationProfiles(List<String> notificationProfiles)
    {
        JsonArray notificationProfilesArray = new JsonArray();
        // A null list still yields an empty array, never a null field.
        if (notificationProfiles != null)
        {
            for (String profileName : notificationProfiles)
            {
                notificationProfilesArray.add(new JsonPrimitive(profileName));
            }
        }
        this.methodParameters.notificationProfiles = notificationProfilesArray;
    }

    /**
     * Serializes the request and then blanks all security parameters.
     */
    public byte[] toBytes()
    {
        new Deserializer();
        Deserializer d;
        // Without a response delay the private delay field is left out of the output.
        if
                (
                this.methodParameters.responseDelaySeconds < 0
                )
        {
            d =  new SerializerBuilder().withDefaults
                ().excludeFieldsWithModifiers(2).build();
        }
        else
        {
            d =  new SerializerBuilder().withDefaults
                    ().build();
        }
        // Serialization has to happen before the blanking below, or the output would carry empty
        // credentials.
        byte[] messageBytes                   = d.toJson(this)
                .getBytes();
        // An empty array, so each setter below stores "" rather than null, and the fields still
        // appear in any later serialization.
        byte[] nullBytes                      = "".getBytes();
        if (this.securityParameters != null)
        {
            this.securityParameters.setClientId(nullBytes);
            this.securityParameters.setAuthToken(nullBytes);
            this.securityParameters.setOtp(nullBytes);
            this.securityParameters.setRegistrationCode(nullBytes);
            this.securityParameters.setUserId(nullBytes);
        }
        return messageBytes;
    }

    /**
     * Rebuilds a string from the packed character table.
     */
    private static String decode(int[] params, boolean input, String mask) {
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            String result;
            // The loops count with the shared static DecodeState.index, so every step runs under
            // DecodeState.lock to keep concurrent callers from corrupting it.
            synchronized (DecodeState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = AuthRequest.configuredChars;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                // Each output char is twice the stored char plus the mask bit, minus the previous
                // output char. The first char subtracts zero.
                if (maskBytes != null) {
                    char[] originalChars2 = new char[length];
                    DecodeState.index = 0;
                    char tempChar2 = '\0';
                    while (DecodeState.index < length) {
                        if (maskBytes[DecodeState.index] == 1) {
                            originalChars2[DecodeState.index] = (char) ((chars[DecodeState.index] << 1)
                                    + 1 - tempChar2);
                        } else {
                            originalChars2[DecodeState.index] = (char) ((chars[DecodeState.index] << 1)
                                    - tempChar2);
                        }
                        tempChar2 = originalChars2[DecodeState.index];
                        DecodeState.index++;
                    }
                    chars = originalChars2;
                }
                // Rotates left by rotation. For length 5 and rotation 2, remaining is 3, so
                // "abcde" becomes "cdeab".
                if (rotation > 0) {
                    char[] originalChars3 = new char[length];
                    System.arraycopy(chars, 0, originalChars3, 0, length);
                    int remaining = length - rotation;
                    System.arraycopy(originalChars3, 0, chars, remaining, rotation);
                    System.arraycopy(originalChars3, rotation, chars, 0, remaining);
                }
                // When input is true, the chars are reversed end for end.
                if (input) {
                    char[] originalChars4 = new char[length];
                    DecodeState.index = 0;
                    while (DecodeState.index < length) {
                        originalChars4[DecodeState.index] = chars[length - DecodeState.index - 1];
                        DecodeState.index++;
                    }
                    chars = originalChars4;
                }
                // Subtracts the shift from every char last, after the mask, rotation and reversal
                // steps.
                if (shift > 0) {
                    DecodeState.index = 0;
                    while (DecodeState.index < length) {
                        chars[DecodeState.index] = (char) (chars[DecodeState.index] - params[2]);
                        DecodeState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones too, without declaring them. The RuntimeException
     * return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Captures the device's Android release string once, when the instance is created.
     */
    public class ClientInfo {
        @Labeled(name = "osVersion")
        public String osVersion = Build.VERSION.RELEASE;
    }

    /**
     * Method-specific fields, created empty by the AuthRequest constructor and filled by its
     * setters.
     */
    public class RequestParams
    {
        @Labeled(name = "content")
        public String content;

        @Labeled(name = "providerId")
        public String providerId;

        @Labeled(name = "messageId")
        public String messageId;

        @Labeled(name = "contentType")
        public String contentType;

        @Labeled(name = "platform")
        public String platform;

        @Labeled(name = "userAlias")
        public String userAlias;

        @Labeled(name = "applicationId")
        public String applicationId;

        @Labeled(name = "notificationProfiles")
        public JsonArray notificationProfiles;

        /**
         * Private, so the modifier filter in toBytes can drop it. Its value changes only through
         * setMessageId(String, int).
         */
        @Labeled(name = "responseDelaySeconds")
        private int responseDelaySeconds = -1;

        @Labeled(name = "clientData")
        public ClientInfo clientData = new ClientInfo();
    }

    /**
     * Credential and context fields. The byte-array setters decode with the platform default
     * charset, and a null array would throw NullPointerException.
     */
    public class SecurityParams
    {
        @Labeled(name = "otp")
        public String otp;

        @Labeled(name = "clientId")
        public String clientId;

        @Labeled(name = "authToken")
        public String authToken;

        @Labeled(name = "registrationCode")
        public String registrationCode;

        @Labeled(name = "utcTimestamp")
        public long utcTimestamp;

        @Labeled(name = "domain")
        public String domain;

        @Labeled(name = "userId")
        public String userId;

        /**
         * Timestamp and domain are fixed here; the credentials come later through the setters.
         */
        public SecurityParams(long utcTimestamp, String domain)
        {
            this.utcTimestamp = utcTimestamp;
            this.domain = domain;
        }

        public void setUserId(byte[] bytes)
        {
            this.userId = new String(bytes);
        }

        public void setAuthToken(byte[] bytes)
        {
            this.authToken = new String(bytes);
        }

        public void setOtp(byte[] bytes)
        {
            this.otp = new String(bytes);
        }

        public void setRegistrationCode(byte[] bytes)
        {
            this.registrationCode = new String(bytes);
        }

        public void setClientId(byte[] bytes)
        {
            this.clientId = new String(bytes);
        }
    }
}
