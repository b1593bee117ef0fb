package util.dsformatting.transaction;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

import java.util.EnumSet;
import java.util.List;

/**
 * A transaction template: its credential id, its primitives in order and the domains it serves.
 */
public class TemplateEntry implements Template {
    private final int credentialId;
    private final List<Primitive> primitives;
    private final EnumSet<Template.DomainType> supportedDomains;

    public TemplateEntry(int credentialId, List<Primitive> primitives, EnumSet<Template.DomainType> supportedDomains) {
        this.credentialId = credentialId;
        this.primitives = primitives;
        this.supportedDomains = supportedDomains;
    }
}
