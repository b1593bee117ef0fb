package com.galtador.welrotec.d1;

/**
 * Parameters of one D1 module, given to D1Task.configure.
 */
public abstract class D1Params {

    public enum Type {
        CORE,
        CARD,
        D1PAY
    }

    private final Type type;

    protected D1Params(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

}
