/*
 * Builds the EMV decoding components. Most methods create a new object on each call and hand it
 * this factory, so it can ask here for its own collaborators. The decoder path runs emvFactory,
 * then EmvFactoryImpl.createEmvMpmDecoder calling emvDecoder, then EmvDecoderImpl.decode, which
 * asks this factory for a PasswordValidator, a TreeBuilder and a DelegatingHandler on every
 * decode. ResponseParser and ValidatorRegistry are built without a reference back to this factory.
 * applicationEntries gets its list from ApplicationLister.list instead of creating an object
 * itself.
 */
package util.auth.emv;

import com.welrotec.idp.mobile.qr.emv.EmvDecoder;
import com.welrotec.idp.mobile.qr.emv.EmvFactory;

import java.util.List;

import util.auth.core.application.ApplicationEntry;
import util.auth.core.apps.ApplicationLister;
import util.auth.check.PasswordValidator;
import util.auth.check.ResponseParser;
import util.auth.check2.ErrorFactory;
import util.auth.rules.DelegatingHandler;
import util.auth.tree.TreeBuilder;
import util.validation.ValidatorRegistry;

public class EmvComponentFactory {
    private static int phase = 1;
    private static int counter;

    public EmvFactory emvFactory() {
        int i = 2 % 2;
        // A new EmvFactoryImpl on each call, bound to this factory so the decoders it hands out
        // are built here too.
        EmvFactoryImpl emvFactoryImpl = new EmvFactoryImpl(this);
        int i2 = counter;
        int i3 = i2 & 87;
        int i4 = (i2 ^ 87 | i3) << 1;
        int i5 = -((i2 | 87) & ~i3);
        int i6 = (i4 & i5) + (i5 | i4);
        phase = i6 % 128;
        int i7 = i6 % 2;
        return emvFactoryImpl;
    }

    public EmvDecoder emvDecoder() {
        int i = 2 % 2;
        // A fresh decoder per call; EmvDecoderImpl rejects a null factory through
        // ArgChecks.checkNotNull, so passing this keeps that check satisfied.
        EmvDecoderImpl emvDecoderImpl = new EmvDecoderImpl(this);
        int i2 = counter;
        int i3 = (i2 ^ 66) + ((i2 & 66) << 1) - 1;
        phase = i3 % 128;
        int i4 = i3 % 2;
        return emvDecoderImpl;
    }

    public PasswordValidator passwordValidator() {
        int i = 2 % 2;
        // decode relies on getting a new validator each time: it parses one string into it and
        // then stores that string's node tree on it, so an instance carries per-decode state.
        PasswordValidator passwordValidator = new PasswordValidator(this);
        int i2 = counter;
        int i3 = (i2 ^ 117 | i2 & 117) << 1;
        int i4 = -(~i2 & 117 | i2 & ~117);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        phase = i5 % 128;
        if (i5 % 2 == 0) {
            ((EmvComponentFactory) null).superHashCode();
            throw null;
        }
        return passwordValidator;
    }

    public TreeBuilder treeBuilder() {
        int i = 2 % 2;
        // decode uses the builder once per call, turning the validator's parsed output into a
        // SortedMap of AuthNodes.
        TreeBuilder treeBuilder = new TreeBuilder(this);
        int i2 = phase;
        int i3 = i2 ^ 71;
        int i4 = (((i2 & 71) | i3) << 1) - i3;
        counter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 20 / 0;
        }
        return treeBuilder;
    }

    public ResponseParser responseParser() {
        int i = 2 % 2;
        // Unlike most components here, the parser is built with no reference to this factory.
        ResponseParser responseParser = new ResponseParser();
        int i2 = counter;
        int i3 = i2 & 5;
        int i4 = ((((i2 | 5) & (~i3)) - (~(i3 << 1))) - 1) % 128;
        phase = i4;
        int i5 = i4 % 2;
        return responseParser;
    }

    public ValidatorRegistry validatorRegistry() {
        int i = 2 % 2;
        // Also built without this factory, so the registry cannot reach other components through
        // it.
        ValidatorRegistry validatorRegistry = new ValidatorRegistry();
        int i2 = counter;
        int i3 = i2 & 59;
        int i4 = (((i2 | 59) & (~i3)) + (i3 << 1)) % 128;
        phase = i4;
        int i5 = i4 % 2;
        return validatorRegistry;
    }

    public ErrorFactory errorFactory() {
        int i = 2 % 2;
        // The error factory gets this factory, so it can build further components on demand.
        ErrorFactory errorFactory = new ErrorFactory(this);
        int i2 = counter;
        int i3 = ((((i2 & 52) << 1) + (i2 ^ 52)) - 1) % 128;
        phase = i3;
        int i4 = i3 % 2;
        return errorFactory;
    }

    public List<ApplicationEntry> applicationEntries() {
        int i = 2 % 2;
        int i2 = counter;
        int i3 = (i2 & 60) + (i2 | 60);
        int i4 = ~i3 + (i3 << 1);
        phase = i4 % 128;
        int i5 = i4 % 2;
        // The list comes from ApplicationLister with this factory passed in; whether it is new on
        // each call is decided by ApplicationLister.
        List<ApplicationEntry> list = ApplicationLister.list(this);
        int i6 = counter;
        int i7 = i6 ^ 39;
        int i8 = ((i6 & 39) | i7) << 1;
        int i9 = -i7;
        int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
        phase = i10 % 128;
        if (i10 % 2 == 0) {
            ((EmvComponentFactory) null).superHashCode();
            throw null;
        }
        return list;
    }

    public DelegatingHandler delegatingHandler() {
        int i = 2 % 2;
        // decode takes one handler per call and sends every tree node through it in key order.
        DelegatingHandler delegatingHandler = new DelegatingHandler(this);
        int i2 = phase;
        int i3 = (((i2 & 124) << 1) + (i2 ^ 124)) - 1;
        counter = i3 % 128;
        if (i3 % 2 != 0) {
            ((EmvComponentFactory) null).superHashCode();
            throw null;
        }
        return delegatingHandler;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
