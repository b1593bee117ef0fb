/*
 * Immutable settings for the secure log, assembled by a Builder whose setters return the builder
 * so calls can be chained. build hands the builder to the private constructor, which copies every
 * field across. Only the context is required up front. Values that are never set stay null, for
 * the key arrays, level and fileID, or 0, for the two int sizes. The key arrays are stored as the
 * references given.
 */
package com.galtador.welrotec.securelog;

import android.content.Context;

/**
 * Settings of the SDKs' secure log.
 */
public class SecureLogConfig {

    private final Context context;
    private final byte[] publicKeyModulus;
    private final byte[] publicKeyExponent;
    private final SecureLogLevel level;
    private final String fileID;
    private final int rollingFileMaxCount;
    private final int rollingFileMaxSizeInKB;

    private SecureLogConfig(Builder builder) {
        this.context = builder.context;
        this.publicKeyModulus = builder.publicKeyModulus;
        this.publicKeyExponent = builder.publicKeyExponent;
        this.level = builder.level;
        this.fileID = builder.fileID;
        this.rollingFileMaxCount = builder.rollingFileMaxCount;
        this.rollingFileMaxSizeInKB = builder.rollingFileMaxSizeInKB;
    }

    /** Builds a config; the context is where the log files live. */
    public static class Builder {

        private final Context context;
        private byte[] publicKeyModulus;
        private byte[] publicKeyExponent;
        private SecureLogLevel level;
        private String fileID;
        private int rollingFileMaxCount;
        private int rollingFileMaxSizeInKB;

        public Builder(Context context) {
            this.context = context;
        }

        /** The RSA key the log files are encrypted for. */
        public Builder publicKey(byte[] modulus, byte[] exponent) {
            this.publicKeyModulus = modulus;
            this.publicKeyExponent = exponent;
            return this;
        }

        public Builder level(SecureLogLevel level) {
            this.level = level;
            return this;
        }

        public Builder fileID(String fileID) {
            this.fileID = fileID;
            return this;
        }

        /**
         * If this setter is never called the count stays 0; for example, a builder given only
         * level() builds a config with rollingFileMaxCount 0.
         */
        public Builder rollingFileMaxCount(int count) {
            this.rollingFileMaxCount = count;
            return this;
        }

        public Builder rollingFileMaxSizeInKB(int sizeInKB) {
            this.rollingFileMaxSizeInKB = sizeInKB;
            return this;
        }

        /**
         * build can be called more than once. Each call makes a new config from the builder's
         * current values, so setter calls made afterwards affect only later builds.
         */
        public SecureLogConfig build() {
            return new SecureLogConfig(this);
        }
    }
}
