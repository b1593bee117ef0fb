package util.sdk.otp.objects.context;

import java.util.HashMap;

/**
 * The named values an object primitive of a transaction template is shown with.
 */
public class ObjectContext extends HashMap<String, Object> {
}
