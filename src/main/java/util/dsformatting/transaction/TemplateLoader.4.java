package util.dsformatting.transaction;

import com.welrotec.idp.mobile.otp.dsformatting.Template;
import java.nio.ByteBuffer;
import java.util.Map;

public class TemplateLoader {

    private Map<Integer, Template> AuthResultCode;
    private static char[] isConfigured;
    private static long isSupported;

    // Fills the encoded character table and its key from the embedded string data.
    static void AuthResultCode() {
        try {
            char[] encodedStuff = new char[9858];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(encodedStuff, 0, 9858);

            isConfigured = encodedStuff;
            isSupported = 7517306876741656457L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable t) throws T { throw (T) t; }


    public static class TemplateException extends RuntimeException {
        protected TemplateException (String s) {
            super(s);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
