package util.dsformatting.transaction;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import util.io.errors.AuthSource;
import util.io.errors.TokenList;
import util.io.errors.WrappedException;
import util.otp.format.entry.context.ObjectContext;
import util.auth.crypto.CounterStateD;

/**
 * A TemplateLoader reads templates and their primitives from an {@link AuthSource}.
 *
 * @see com.welrotec.idp.mobile.otp.dsformatting.Template
 */
public class TemplateLoader {

    /**
     * Encoded characters read by {@link #decode(int, int, char)}.
     */
    private static char[] encodedChars;

    /**
     * Key mixed into every character by {@link #decode(int, int, char)}.
     */
    private static long decodeKey;

    private static int flowCheck;

    private static int flowTally;

    private static int flowState;

    private static int flowMarker;

    private static String cachedText;

    /**
     * Primitives map.
     */
    private Map<String, Primitive> primitives;

    /**
     * Template map.
     */
    private Map<Integer, Template> templates;

    /**
     * TemplateException is the unchecked exception of a TemplateLoader.
     */
    public static class TemplateException
            extends RuntimeException {
        /**
         * Constructor.
         *
         * @param message Message of the exception.
         */
        protected TemplateException(String message) {
            super(message);
        }
    }

    /**
     * Reads the template entries from the {@link AuthSource} into the template map.
     *
     * @param authSource the {@link AuthSource} to read the data from.
     *
     * @throws WrappedException if the source cannot be read.
     */
    private void readTemplates(AuthSource authSource)
            throws WrappedException {

        Enumeration ids = authSource.keys();
        for (; ids.hasMoreElements(); ) {
            String templateId = (String) ids.nextElement();
            TokenList templateEntries = authSource.getList(templateId);
            // entry 0 holds the primitive identifiers
            TokenList priIds = (TokenList) templateEntries.get(0);

            List<Primitive> primitives = new ArrayList<Primitive>();
            for (int i = 0; i < priIds.size(); i++) {
                String priId = priIds.getString(i);
                // An identifier missing from the primitives map adds null, and the list keeps the
                // order of the identifiers.
                primitives.add(this.primitives.get(priId));
            }

            // entry 1 holds the domain type names
            TokenList domains = (TokenList) templateEntries.get(1);
            EnumSet<Template.DomainType> supportedDomains =
                EnumSet.noneOf(Template.DomainType.class);
            for (int i = 0; i < domains.size(); i++) {
                // valueOf needs the exact constant name and throws IllegalArgumentException
                // otherwise. A repeated name is kept once by the EnumSet.
                supportedDomains.add(Template.DomainType.valueOf(domains.getString(i)));
            }

            // The key must be a decimal integer, or parseInt throws NumberFormatException. This
            // happens only after both lists have been read.
            int credentialId = Integer.parseInt(templateId);
            TemplateEntry template = new TemplateEntry(credentialId, primitives, supportedDomains);
            // put replaces any earlier entry with the same number, so keys such as "07" and "7"
            // leave only the one read last.
            templates.put(credentialId, template);
        }

    }

    private ObjectContext readContext(AuthSource authSource)
            throws WrappedException {
        // A null source yields null rather than an empty context. A source with no keys yields an
        // empty one.
        if (authSource != null) {
            ObjectContext primitives = new ObjectContext();
            for (Enumeration ids = authSource.keys(); ids.hasMoreElements();) {
                String id = (String) ids.nextElement();
                primitives.put(id, authSource.getValue(id));
            }
            return primitives;
        }

        return null;
    }

    /**
     * Decodes {@code length} characters of {@link #encodedChars} starting at {@code offset}.
     */
    private static String decode(int offset, int length, char key) {
        String result;
        // The loop index is the shared static CounterStateD.counter, so the whole loop runs while
        // holding CounterStateD.lock.
        synchronized (CounterStateD.lock) {
            char[] chars = new char[length];
            CounterStateD.counter = 0;
            while (CounterStateD.counter < length) {
                // The cast keeps the low 16 bits. At counter 0 the product term is 0, so only key
                // is mixed in.
                chars[CounterStateD.counter] = (char) (int) (encodedChars[CounterStateD.counter + offset] ^ CounterStateD.counter * decodeKey ^ key);
                CounterStateD.counter++;
            }
            result = new String(chars);
        }
        return result;
    }

}
