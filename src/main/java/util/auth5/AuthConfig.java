/*
 * Collects an int type and up to seven ResultEntry lists through a chained builder and turns them
 * into an AuthConfig whose fields are public and final. Callers chain setType and set on an
 * AuthConfigBuilder and then call build, which passes each list that was set through copy() and
 * leaves the others null. The flag given to set picks a field by bit position: 65536 (1 << 16)
 * fills bit16Entries, and so on up to 4194304 (1 << 22) for bit22Entries. The set, setType and
 * isValidFlag methods also advance four static counters shared by every builder. Before storing a
 * list, set asks isValidFlag for a verdict, and a rejected flag raises AuthException with code
 * 119.
 */
package util.auth5;

/**
 * Immutable holder of a type value and seven optional entry lists, one for each flag bit from 16 to 22.
 */
public class AuthConfig {

    /**
     * Each list field holds what build made from the matching builder field: a copy() result, or
     * null when no list was set for that bit.
     */
    public final GrowableList<ResultEntry> bit19Entries;
    /**
     * Comes from the builder's setType, and is 0 when setType was never called on that builder.
     */
    public final int type;
    public final GrowableList<ResultEntry> bit20Entries;

    public final GrowableList<ResultEntry> bit16Entries;

    public final GrowableList<ResultEntry> bit22Entries;

    public final GrowableList<ResultEntry> bit17Entries;

    public final GrowableList<ResultEntry> bit18Entries;

    public final GrowableList<ResultEntry> bit21Entries;

    /**
     * Private, so instances come only from AuthConfigBuilder.build; the arguments are stored
     * exactly as passed, with no null checks.
     */
    private AuthConfig(int type, final GrowableList<ResultEntry> bit16Entries, final GrowableList<ResultEntry> bit17Entries, final GrowableList<ResultEntry> bit18Entries, final GrowableList<ResultEntry> bit19Entries, final GrowableList<ResultEntry> bit20Entries, final GrowableList<ResultEntry> bit21Entries, final GrowableList<ResultEntry> bit22Entries) {
        this.type = type;
        this.bit16Entries = bit16Entries;
        this.bit17Entries = bit17Entries;
        this.bit18Entries = bit18Entries;
        this.bit19Entries = bit19Entries;
        this.bit20Entries = bit20Entries;
        this.bit21Entries = bit21Entries;
        this.bit22Entries = bit22Entries;
    }

    /**
     * Fluent builder for AuthConfig.
     */
    public static class AuthConfigBuilder {
        // Rolling counters mixed on every call; some of their states make a call fail.
        private static int flagA = 73;
        /**
         * These counters are static, so every builder instance and every thread reads and writes
         * the same four values, and the order of calls across builders changes later results.
         */
        private static int flagB = 60;
        private static int flagC = 1;
        /**
         * Per-builder slots filled by set, one for each of the seven flags; each stays null until
         * set stores a list, and a later set with the same flag replaces the earlier list.
         */
        private GrowableList<ResultEntry> bit16Entries;
        private GrowableList<ResultEntry> bit17Entries;
        private GrowableList<ResultEntry> bit18Entries;
        private GrowableList<ResultEntry> bit19Entries;
        private GrowableList<ResultEntry> bit21Entries;
        private GrowableList<ResultEntry> bit20Entries;
        /**
         * Defaults to 0 until setType assigns it.
         */
        private int type;
        private GrowableList<ResultEntry> bit22Entries;
        private static int flagD = 50;
        /**
         * Always null; passed as the second argument of the AuthException that set throws for a
         * rejected flag.
         */
        private static final String placeholder = null;

        /**
         * Stores the list for one of the flags accepted by {@link #isValidFlag(int)}.
         */
        public AuthConfigBuilder set(final int i, final GrowableList<ResultEntry> authCheckList) throws AuthException {
            // While the counters still hold their initial values, start is 73 + 109 = 182, flagD
            // becomes 182 % 128 = 54 and flagA becomes (54 + 99) % 128 = 25; check is 60 + 75 =
            // 135, so flagC is 7 and the even branch is skipped.
            int start = flagA + 0x6d;
            int mixed = start % 128;
            flagD = mixed;
            flagA = (mixed + 0x63) % 128;
            int check = flagB + 0x4b;
            flagC = check % 128;
            if (check % 2 == 0) {
                flagA = (mixed + 125) % 128;
            }
            // The counter steps above run before validation, so even a rejected flag leaves the
            // shared counters advanced.
            if (!isValidFlag(i)) {
                throw new AuthException(119, placeholder);
            }
            // mode keeps flagD as isValidFlag left it, and several cases below derive their
            // counter values from it rather than from the updated flagA.
            int mode = flagD;
            int gate = mode + 0x5b;
            int state = gate % 128;
            flagA = state;
            if (gate % 2 == 0) {
                throw null;
            }
            // Each case stores the list first and then only adjusts counters; a flag that passes
            // the check but matches no case stores nothing, since there is no default branch.
            switch (i) {
                case 65536: {
                    bit16Entries = authCheckList;
                    int next = state + 1;
                    flagD = next % 128;
                    int configured = flagB;
                    if (next % 2 != 0) {
                        // Here flagC can leave the 0 to 127 range: with flagB at 60, (61 << 0) -
                        // 30569 gives -30508, and because Java's % keeps the dividend's sign,
                        // later sums built from flagC can give negative remainders.
                        flagC = ((configured | 1) << (configured & 1)) - 0x7769;
                    } else {
                        flagC = (configured + 9) % 128;
                    }
                    break;
                }
                // 131072 is 1 << 17.
                case 131072: {
                    bit17Entries = authCheckList;
                    int next = mode + 0x2b;
                    int step = next % 128;
                    flagA = step;
                    boolean early;
                    if (next % 2 == 0) {
                        // In this branch flagC is flagB * 8 / 13584, which is 0 for any flagB from
                        // -1697 to 1697.
                        int shifted = flagB << 3;
                        flagC = shifted / 13584;
                        early = shifted + 4 == 0;
                    } else {
                        int total = flagB + 125;
                        flagC = total % 128;
                        early = total % 2 == 0;
                    }
                    boolean adjust;
                    if (early) {
                        flagA = (mode + 51) % 128;
                        adjust = true;
                    } else {
                        int total = step + 0x1d;
                        adjust = total % 2 != 0;
                        flagD = (step + 0xd) % 128;
                    }
                    if (adjust) {
                        flagA = (flagD + 0x13) % 128;
                    }
                    break;
                }
                // 262144 is 1 << 18; skip chooses between moving flagD and rebuilding flagA.
                case 262144: {
                    bit18Entries = authCheckList;
                    int next = mode + 0x4b;
                    int step = next % 128;
                    flagA = step;
                    int uuid = flagC;
                    boolean skip;
                    if (next % 2 == 0) {
                        // Two unsigned shifts by one move the xor right by two bits; flagB then
                        // gets that value shifted right by 11, because Java keeps only the low
                        // five bits of an int shift count and 13515 leaves 11.
                        int shifted = ((uuid ^ 0x4d) >>> 1) >>> 1;
                        flagB = shifted >> 13515;
                        skip = shifted % 4 != 0;
                    } else {
                        int total = uuid + 0x77;
                        flagB = total % 128;
                        skip = total % 2 != 0;
                    }
                    if (skip) {
                        flagD = (step + 51) % 128;
                    } else {
                        flagA = (mode + 0x45) % 128;
                    }
                    break;
                }
                // 524288 is 1 << 19; the parity of total decides whether flagA is derived once
                // from next or after two more steps through flagD.
                case 524288: {
                    bit19Entries = authCheckList;
                    int next = (state + 0x61) % 128;
                    flagD = next;
                    int total = flagC + 7;
                    flagB = total % 128;
                    if (total % 2 != 0) {
                        flagA = (next + 0x71) % 128;
                    } else {
                        // Two steps of 93 and 83 modulo 128: with next at 10, step becomes 103 and
                        // then 186 % 128 = 58, and flagA becomes 58 + 35 = 93.
                        int step = (next + 0x5d) % 128;
                        step = (step + 0x53) % 128;
                        flagD = step;
                        flagA = (step + 0x23) % 128;
                    }
                    break;
                }
                // 1048576 is 1 << 20.
                case 1048576: {
                    bit20Entries = authCheckList;
                    int step = (mode + 59) % 128;
                    flagA = step;
                    int total = flagC + 0xb;
                    flagB = total % 128;
                    if (total % 2 != 0) {
                        flagD = (step + 97) % 128;
                    } else {
                        flagA = (mode + 0x6d) % 128;
                    }
                    break;
                }
                // 2097152 is 1 << 21.
                case 2097152: {
                    bit21Entries = authCheckList;
                    int step = (state + 1) % 128;
                    flagD = step;
                    int next = step + 0x33;
                    flagA = next % 128;
                    boolean passed;
                    if (next % 2 == 0) {
                        // flagB is 0 while flagC - 1 stays between -25967 and 25967, and passed is
                        // true when flagC - 1 is 16 or more or is negative, because >> keeps the
                        // sign.
                        int less = flagC - 1;
                        flagB = less / 25968;
                        passed = less >> 4 != 0;
                    } else {
                        int total = flagC + 103;
                        flagB = total % 128;
                        passed = total % 2 != 0;
                    }
                    if (passed) {
                        flagA = (step + 109) % 128;
                        flagD = (flagA + 57) % 128;
                    } else {
                        flagA = (step + 0x1f) % 128;
                    }
                    break;
                }
                // 4194304 is 1 << 22; the parity of total only picks the offset, 67 or 33, that is
                // added to step for flagA.
                case 4194304: {
                    bit22Entries = authCheckList;
                    int step = (state + 0x15) % 128;
                    flagD = step;
                    int total = flagC + 61;
                    flagB = total % 128;
                    int next;
                    if (total % 2 != 0) {
                        next = step + 67;
                    } else {
                        next = step + 0x21;
                    }
                    flagA = next % 128;
                    break;
                }
            }
            // The tail runs after every case, and both branches return the same builder, so the
            // parity of tail only decides whether 23 or 25 is added for flagD.
            int last = flagA;
            flagD = (last + 59) % 128;
            int tail = flagB + 0x4f;
            flagC = tail % 128;
            if (tail % 2 == 0) {
                flagD = (last + 0x17) % 128;
                return this;
            }
            flagD = (last + 25) % 128;
            return this;
        }

        /**
         * Stores i as the type and returns this for chaining; every other statement only advances
         * the shared counters, and none of them divides, so this method cannot throw.
         */
        public AuthConfigBuilder setType(final int i) {
            int first = (flagA + 0x27) % 128;
            flagD = first;
            int step = (first + 0x37) % 128;
            flagA = step;
            int next = step + 7;
            flagD = next % 128;
            boolean odd;
            if (next % 2 != 0) {
                // 0x53e0 is 21472, so flagB briefly leaves the 0 to 127 range; check % 128
                // replaces it further down in this same call.
                flagB = 0x53e0;
                odd = false;
            } else {
                int total = flagC + 0x15;
                flagB = total % 128;
                odd = total % 2 != 0;
            }
            if (odd) {
                int later = (step + 0x2d) % 128;
                flagD = later;
                flagA = (later + 0x5d) % 128;
            } else {
                flagD = (step + 0x21) % 128;
            }
            // A repeated call simply replaces the earlier type.
            type = i;
            int mode = flagD;
            int current = (mode + 0x2f) % 128;
            flagA = current;
            int check = flagC + 0x4f;
            flagB = check % 128;
            if (check % 2 != 0) {
                flagD = (current + 0x67) % 128;
            } else {
                flagA = (mode + 0x15) % 128;
            }
            flagD = (flagA + 43) % 128;
            return this;
        }

        /**
         * Reads no counters and leaves the builder unchanged, so it can be called more than once;
         * each call runs copy() again on every list that was set and keeps unset ones null.
         */
        public AuthConfig build() {
            return new AuthConfig(
                    type,
                    bit16Entries != null ? bit16Entries.copy() : null,
                    bit17Entries != null ? bit17Entries.copy() : null,
                    bit18Entries != null ? bit18Entries.copy() : null,
                    bit19Entries != null ? bit19Entries.copy() : null,
                    bit20Entries != null ? bit20Entries.copy() : null,
                    bit21Entries != null ? bit21Entries.copy() : null,
                    bit22Entries != null ? bit22Entries.copy() : null
            );
        }

        /**
         * Returns z, which is true whenever control leaves the accept block, whether by break
         * accept or by reaching its end, and false only after break valid. That break needs i to
         * differ from every value from 131072 (1 << 17) up to 4194304 (1 << 22), so each of those
         * values yields true whenever the method returns; for 65536 and for any other value, the
         * result follows the parity of the counters.
         */
        private boolean isValidFlag(int i) {
            int start = (flagD + 0x5d) % 128;
            flagA = start;
            int mixed = (start + 0x29) % 128;
            flagD = mixed;
            int seed = flagB + 47;
            int uuid = seed % 128;
            flagC = uuid;
            if (seed % 2 == 0) {
                flagA = (mixed + 29) % 128;
            } else {
                flagD = (start + 57) % 128;
            }
            boolean z;
            valid: {
                accept: {
                    // For 65536 an odd hop accepts at once; an even hop falls through to the same
                    // checks that every other value goes through.
                    if (i != 65536) {
                        flagD = (flagA + 65) % 128;
                    } else {
                        int hop = flagD + 51;
                        flagA = hop % 128;
                        if (hop % 2 != 0) {
                            break accept;
                        }
                    }
                    int total = uuid + 0x5d;
                    int configured = total % 128;
                    flagB = configured;
                    if (total % 2 != 0) {
                        flagD = (flagA + 41) % 128;
                    } else {
                        flagD = (flagA + 0xb) % 128;
                    }
                    // z is false from here on; only the steps after the accept block set it to
                    // true.
                    z = false;
                    boolean unmatched;
                    // 131072 forces unmatched to false, which skips every later test and ends the
                    // accept block, so that value is accepted.
                    if (i != 131072) {
                        int hop = flagD + 117;
                        flagA = hop % 128;
                        unmatched = hop % 2 != 0;
                    } else {
                        flagD = (flagA + 0x5b) % 128;
                        unmatched = false;
                    }
                    if (unmatched) {
                        int sum = configured + 0x5d;
                        int uuidNext = sum % 128;
                        flagC = uuidNext;
                        boolean proceed;
                        if (sum % 2 == 0) {
                            int hop = (flagD + 0x3b) % 128;
                            flagA = hop;
                            flagD = (hop + 55) % 128;
                            proceed = false;
                        } else {
                            int hop = flagD + 0x21;
                            flagA = hop % 128;
                            proceed = hop % 2 != 0;
                        }
                        if (!proceed) {
                            throw null;
                        }
                        boolean further;
                        // 262144 sets further to false and leaves the accept block the same way.
                        if (i != 262144) {
                            int hop = (flagD + 0x7d) % 128;
                            flagA = hop;
                            flagD = (hop + 0x79) % 128;
                            further = true;
                        } else {
                            flagD = (flagA + 0x7d) % 128;
                            further = false;
                        }
                        if (further) {
                            int reset = (uuidNext + 3) % 128;
                            flagB = reset;
                            boolean deeper;
                            // 524288 does the same through deeper.
                            if (i != 524288) {
                                int hop = flagD + 77;
                                flagA = hop % 128;
                                deeper = hop % 2 != 0;
                            } else {
                                flagD = (flagA + 45) % 128;
                                deeper = false;
                            }
                            if (deeper) {
                                int shift = reset + 5;
                                flagC = shift % 128;
                                int current = flagD;
                                boolean open;
                                if (shift % 2 == 0) {
                                    int hop = current + 0x7d;
                                    flagA = hop % 128;
                                    open = hop % 2 == 0;
                                } else {
                                    int hop = (current + 0x69) % 128;
                                    flagA = hop;
                                    flagD = (hop + 0x65) % 128;
                                    open = true;
                                }
                                if (open) {
                                    boolean accepted;
                                    // 1048576 sets accepted and leaves through break accept.
                                    if (i != 1048576) {
                                        int hop = flagD + 29;
                                        flagA = hop % 128;
                                        accepted = hop % 2 == 0;
                                    } else {
                                        flagA = (flagD + 0x2d) % 128;
                                        accepted = true;
                                    }
                                    if (accepted) {
                                        break accept;
                                    }
                                } else {
                                    // always throws ArithmeticException
                                    int trap = 82 / 0;
                                }
                                boolean notLast;
                                // 2097152 makes notLast false, so it also reaches the accepting
                                // steps.
                                if (i != 2097152) {
                                    flagD = (flagA + 31) % 128;
                                    notLast = true;
                                } else {
                                    flagD = (flagA + 5) % 128;
                                    notLast = false;
                                }
                                if (notLast) {
                                    int sumLast = reset + 93;
                                    int uuidLast = sumLast % 128;
                                    flagC = uuidLast;
                                    boolean broken;
                                    if (sumLast % 2 == 0) {
                                        flagD = (flagA + 0x1b) % 128;
                                        broken = true;
                                    } else {
                                        flagA = (flagD + 0x41) % 128;
                                        broken = false;
                                    }
                                    if (broken) {
                                        ((AuthConfigBuilder) null).baseHashCode();
                                        throw null;
                                    }
                                    boolean other;
                                    // 4194304 makes other false; only values that passed every
                                    // earlier test reach the two break valid exits inside the
                                    // other branch.
                                    if (i == 4194304) {
                                        flagA = (flagD + 0x69) % 128;
                                        other = false;
                                    } else {
                                        flagA = (flagD + 3) % 128;
                                        other = true;
                                    }
                                    if (other) {
                                        int currentLast = flagD;
                                        int hop = (currentLast + 0x59) % 128;
                                        flagA = hop;
                                        int sumOther = uuidLast + 0x35;
                                        flagB = sumOther % 128;
                                        if (sumOther % 2 != 0) {
                                            flagA = (currentLast + 0x1b) % 128;
                                            break valid;
                                        }
                                        int after = (hop + 5) % 128;
                                        flagD = after;
                                        flagA = (after + 0x39) % 128;
                                        break valid;
                                    }
                                }
                            }
                        }
                    }
                }
                // Shared accepting path: the counters advance once more before z becomes true.
                int entry = (flagD + 0x3f) % 128;
                flagA = entry;
                flagD = (entry + 0x1f) % 128;
                int sum = flagB + 0x49;
                flagC = sum % 128;
                if (sum % 2 != 0) {
                    flagD = (entry + 0x33) % 128;
                }
                flagA = (flagD + 0x37) % 128;
                z = true;
            }
            // Both endings return the same z; the parity of end only decides how flagC is
            // refreshed.
            int end = flagA + 0x37;
            flagD = end % 128;
            if (end % 2 == 0) {
                flagC = (flagB + 0x4d) % 128;
                return z;
            }
            int mixedEnd = flagB ^ 0x1d;
            // Java keeps only the low five bits of an int shift count, so >>> 7795 shifts by 19.
            flagC = mixedEnd >>> (mixedEnd >>> 1) >>> 7795;
            return z;
        }

        /**
         * Returns the hash code from Object's own implementation through super.
         */
        private int baseHashCode() {
            return super.hashCode();
        }
    }
}
