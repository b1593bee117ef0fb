/*
 * Declares a fixed table of ObjectIdentifier constants. Each ROOT_n is made directly by the
 * constructor, and every other constant extends a root or an earlier branch through branch, some
 * by passing a dotted multi-part suffix. Some results also go through intern and others do not,
 * and a few names are plain second references to existing constants. Interface fields are
 * initialized top to bottom, so each parent must be declared above the constants that branch from
 * it.
 */
package util.pin.oid;

import util.auth.core.asn1.ObjectIdentifier;

/**
 * Every field here is implicitly public, static and final, so any class can read them as
 * AuthOids.X or inherit them by implementing the interface, and none can be reassigned.
 */
public interface AuthOids {

    ObjectIdentifier ROOT_1 = new ObjectIdentifier("");

    /**
     * The sixteen branches of ROOT_1 are numbered 1 to 16 in order, and none of them is passed to
     * intern.
     */
    ObjectIdentifier ROOT_1_1 = ROOT_1.branch("1");
    ObjectIdentifier ROOT_1_2 = ROOT_1.branch("2");
    ObjectIdentifier ROOT_1_3 = ROOT_1.branch("3");
    ObjectIdentifier ROOT_1_4 = ROOT_1.branch("4");
    ObjectIdentifier ROOT_1_5 = ROOT_1.branch("5");
    ObjectIdentifier ROOT_1_6 = ROOT_1.branch("6");
    ObjectIdentifier ROOT_1_7 = ROOT_1.branch("7");
    ObjectIdentifier ROOT_1_8 = ROOT_1.branch("8");
    ObjectIdentifier ROOT_1_9 = ROOT_1.branch("9");
    ObjectIdentifier ROOT_1_10 = ROOT_1.branch("10");
    ObjectIdentifier ROOT_1_11 = ROOT_1.branch("11");
    ObjectIdentifier ROOT_1_12 = ROOT_1.branch("12");
    ObjectIdentifier ROOT_1_13 = ROOT_1.branch("13");
    ObjectIdentifier ROOT_1_14 = ROOT_1.branch("14");
    ObjectIdentifier ROOT_1_15 = ROOT_1.branch("15");
    ObjectIdentifier ROOT_1_16 = ROOT_1.branch("16");

    ObjectIdentifier ROOT_2 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_2_1 = ROOT_2.branch("1");

    ObjectIdentifier ROOT_3 = new ObjectIdentifier("");

    /**
     * The ROOT_3 branches are not in numeric order; reordering them is harmless because each one
     * depends only on ROOT_3.
     */
    ObjectIdentifier ROOT_3_1 = ROOT_3.branch("1");
    ObjectIdentifier ROOT_3_4 = ROOT_3.branch("4");
    ObjectIdentifier ROOT_3_3 = ROOT_3.branch("3");
    ObjectIdentifier ROOT_3_6 = ROOT_3.branch("6");
    ObjectIdentifier ROOT_3_10 = ROOT_3.branch("10");
    ObjectIdentifier ROOT_3_11 = ROOT_3.branch("11");
    ObjectIdentifier ROOT_3_13 = ROOT_3.branch("13");
    ObjectIdentifier ROOT_3_12 = ROOT_3.branch("12");

    ObjectIdentifier ROOT_4 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_4_7 = ROOT_4.branch("7");
    ObjectIdentifier ROOT_4_2 = ROOT_4.branch("2");
    ObjectIdentifier ROOT_4_4 = ROOT_4.branch("4");
    ObjectIdentifier ROOT_5 = new ObjectIdentifier("");
    ObjectIdentifier ROOT_5_2 = ROOT_5.branch("2");
    ObjectIdentifier ROOT_5_4 = ROOT_5.branch("4");
    ObjectIdentifier ROOT_5_5 = ROOT_5.branch("5");
    /**
     * From ROOT_5_7 on, each ROOT_5 branch is passed through intern, unlike ROOT_5_2, ROOT_5_4 and
     * ROOT_5_5 just above.
     */
    ObjectIdentifier ROOT_5_7 = ROOT_5.branch("7").intern();
    ObjectIdentifier ROOT_5_8 = ROOT_5.branch("8").intern();
    ObjectIdentifier ROOT_5_9 = ROOT_5.branch("9").intern();
    ObjectIdentifier ROOT_5_10 = ROOT_5.branch("10").intern();
    ObjectIdentifier ROOT_5_11 = ROOT_5.branch("11").intern();
    ObjectIdentifier ROOT_5_12 = ROOT_5.branch("12").intern();
    ObjectIdentifier ROOT_5_13 = ROOT_5.branch("13").intern();
    /**
     * ROOT_6 to ROOT_12 are interned roots that no constant in this interface branches from.
     */
    ObjectIdentifier ROOT_6 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_7 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_8 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_9 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_10 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_11 = new ObjectIdentifier("").intern();
    ObjectIdentifier ROOT_12 = new ObjectIdentifier("").intern();

    ObjectIdentifier ROOT_13 = new ObjectIdentifier("");

    /**
     * Each numbered branch of ROOT_13 in this run is interned, although ROOT_13 itself is not.
     */
    ObjectIdentifier ROOT_13_1 = ROOT_13.branch("1").intern();
    ObjectIdentifier ROOT_13_2 = ROOT_13.branch("2").intern();
    ObjectIdentifier ROOT_13_3 = ROOT_13.branch("3").intern();
    ObjectIdentifier ROOT_13_4 = ROOT_13.branch("4").intern();
    ObjectIdentifier ROOT_13_5 = ROOT_13.branch("5").intern();
    ObjectIdentifier ROOT_13_6 = ROOT_13.branch("6").intern();
    ObjectIdentifier ROOT_13_7 = ROOT_13.branch("7").intern();
    ObjectIdentifier ROOT_13_8 = ROOT_13.branch("8").intern();
    ObjectIdentifier ROOT_13_9 = ROOT_13.branch("9").intern();
    ObjectIdentifier ROOT_13_13 = ROOT_13.branch("13").intern();
    ObjectIdentifier ROOT_13_14 = ROOT_13.branch("14").intern();
    ObjectIdentifier ROOT_13_15 = ROOT_13.branch("15").intern();
    ObjectIdentifier ROOT_13_16 = ROOT_13.branch("16").intern();

    /**
     * Passes the dotted suffix 16.2.46 to ROOT_13 directly rather than branching from ROOT_13_16,
     * so it does not depend on where that constant is declared.
     */
    ObjectIdentifier ROOT_13_16_2_46 = ROOT_13.branch("16.2.46").intern();
    ObjectIdentifier ROOT_13_20 = ROOT_13.branch("20").intern();
    ObjectIdentifier ROOT_13_21 = ROOT_13.branch("21").intern();
    /**
     * Built from ROOT_13 with the dotted suffix 22.1, so it can sit above ROOT_13_22; neither of
     * these two is interned.
     */
    ObjectIdentifier ROOT_13_22_1 = ROOT_13.branch("22.1");
    ObjectIdentifier ROOT_13_22 = ROOT_13.branch("22");

    /**
     * Spells the suffix of ROOT_13_22_1 as 22 then 1, branching from ROOT_13_22 and interning the
     * result. Whether the two compare equal or are the same object is decided by ObjectIdentifier.
     */
    ObjectIdentifier ROOT_13_22_1_DUPLICATE = ROOT_13_22.branch("1").intern();
    ObjectIdentifier ROOT_13_22_2 = ROOT_13_22.branch("2").intern();
    /**
     * ROOT_13_23 must stay above ROOT_13_23_1, which branches from it.
     */
    ObjectIdentifier ROOT_13_23 = ROOT_13.branch("23");

    ObjectIdentifier ROOT_13_23_1 = ROOT_13_23.branch("1").intern();
    ObjectIdentifier ROOT_13_52 = ROOT_13.branch("52").intern();
    /**
     * These three pass dotted suffixes to ROOT_13 instead of branching from ROOT_13_15, and are
     * not interned.
     */
    ObjectIdentifier ROOT_13_15_1 = ROOT_13.branch("15.1");
    ObjectIdentifier ROOT_13_15_2 = ROOT_13.branch("15.2");
    ObjectIdentifier ROOT_13_15_3 = ROOT_13.branch("15.3");

    ObjectIdentifier ROOT_14 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_14_2 = ROOT_14.branch("2");
    ObjectIdentifier ROOT_14_4 = ROOT_14.branch("4");
    ObjectIdentifier ROOT_14_9 = ROOT_14.branch("9");
    ObjectIdentifier ROOT_14_23 = ROOT_14.branch("23");
    ObjectIdentifier ROOT_14_31 = ROOT_14.branch("31");
    /**
     * Although listed among the ROOT_14 constants, this branches from ROOT_13_16 and must stay
     * below it. The seven constants after it branch from ROOT_13_16_3 in turn.
     */
    ObjectIdentifier ROOT_13_16_3 = ROOT_13_16.branch("3");
    ObjectIdentifier ROOT_13_16_3_9 = ROOT_13_16_3.branch("9");
    ObjectIdentifier ROOT_13_16_3_14 = ROOT_13_16_3.branch("14");
    ObjectIdentifier ROOT_13_16_3_17 = ROOT_13_16_3.branch("17");
    ObjectIdentifier ROOT_13_16_3_18 = ROOT_13_16_3.branch("18");
    ObjectIdentifier ROOT_13_16_3_28 = ROOT_13_16_3.branch("28");
    ObjectIdentifier ROOT_13_16_3_29 = ROOT_13_16_3.branch("29");
    ObjectIdentifier ROOT_13_16_3_30 = ROOT_13_16_3.branch("30");
    ObjectIdentifier ROOT_15 = new ObjectIdentifier("");
    ObjectIdentifier ROOT_15_1 = ROOT_15.branch("1");
    ObjectIdentifier ROOT_15_2 = ROOT_15.branch("2");
    ObjectIdentifier ROOT_15_3 = ROOT_15.branch("3");
    ObjectIdentifier ROOT_15_4 = ROOT_15.branch("4");
    ObjectIdentifier ROOT_15_5 = ROOT_15.branch("5");
    ObjectIdentifier ROOT_15_6 = ROOT_15.branch("6");
    ObjectIdentifier ROOT_16 = new ObjectIdentifier("");
    ObjectIdentifier ROOT_16_1 = ROOT_16.branch("1");
    ObjectIdentifier ROOT_16_4 = ROOT_16.branch("4");
    ObjectIdentifier ROOT_16_5 = ROOT_16.branch("5");
    ObjectIdentifier ROOT_16_10 = ROOT_16.branch("10");
    ObjectIdentifier ROOT_16_11 = ROOT_16.branch("11");
    ObjectIdentifier ROOT_16_12 = ROOT_16.branch("12");
    ObjectIdentifier ROOT_16_47 = ROOT_16.branch("47");
    ObjectIdentifier ROOT_16_7 = ROOT_16.branch("7");
    ObjectIdentifier ROOT_16_14 = ROOT_16.branch("14");
    ObjectIdentifier ROOT_16_15 = ROOT_16.branch("15");
    ObjectIdentifier ROOT_16_16 = ROOT_16.branch("16");
    ObjectIdentifier ROOT_16_17 = ROOT_16.branch("17");
    ObjectIdentifier ROOT_16_18 = ROOT_16.branch("18");
    ObjectIdentifier ROOT_16_19 = ROOT_16.branch("19");
    ObjectIdentifier ROOT_16_20 = ROOT_16.branch("20");
    ObjectIdentifier ROOT_16_21 = ROOT_16.branch("21");
    ObjectIdentifier ROOT_16_22 = ROOT_16.branch("22");
    ObjectIdentifier ROOT_16_23 = ROOT_16.branch("23");
    ObjectIdentifier ROOT_16_24 = ROOT_16.branch("24");
    ObjectIdentifier ROOT_16_25 = ROOT_16.branch("25");
    ObjectIdentifier ROOT_16_26 = ROOT_16.branch("26");
    ObjectIdentifier ROOT_16_27 = ROOT_16.branch("27");
    ObjectIdentifier ROOT_16_37 = ROOT_16.branch("37");
    ObjectIdentifier ROOT_16_38 = ROOT_16.branch("38");
    ObjectIdentifier ROOT_16_54 = ROOT_16.branch("54");
    ObjectIdentifier ROOT_16_43 = ROOT_16.branch("43");
    ObjectIdentifier ROOT_16_40 = ROOT_16.branch("40");
    /**
     * Each _ALIAS name is assigned an existing constant, so it is the very same object as its
     * original and == between them is true.
     */
    ObjectIdentifier ROOT_16_15_ALIAS = ROOT_16_15;
    ObjectIdentifier ROOT_16_16_ALIAS = ROOT_16_16;
    ObjectIdentifier ROOT_16_17_ALIAS = ROOT_16_17;
    ObjectIdentifier ROOT_16_19_ALIAS = ROOT_16_19;

    /**
     * ROOT_17 and ROOT_18, like ROOT_20 to ROOT_23 below, are roots that no constant in this
     * interface branches from.
     */
    ObjectIdentifier ROOT_17 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_18 = new ObjectIdentifier("");
    ObjectIdentifier ROOT_19 = new ObjectIdentifier("");
    /**
     * Takes the dotted suffix 10.1 directly from ROOT_19; its six branches below must follow it.
     */
    ObjectIdentifier ROOT_19_10_1 = ROOT_19.branch("10.1");
    ObjectIdentifier ROOT_19_10_1_1 = ROOT_19_10_1.branch("1");
    ObjectIdentifier ROOT_19_10_1_2 = ROOT_19_10_1.branch("2");
    ObjectIdentifier ROOT_19_10_1_3 = ROOT_19_10_1.branch("3");
    ObjectIdentifier ROOT_19_10_1_4 = ROOT_19_10_1.branch("4");
    ObjectIdentifier ROOT_19_10_1_5 = ROOT_19_10_1.branch("5");
    ObjectIdentifier ROOT_19_10_1_6 = ROOT_19_10_1.branch("6");
    ObjectIdentifier ROOT_19_1 = ROOT_19.branch("1");
    ObjectIdentifier ROOT_19_1_1 = ROOT_19_1.branch("1");
    ObjectIdentifier ROOT_19_1_2 = ROOT_19_1.branch("2");
    ObjectIdentifier ROOT_19_1_3 = ROOT_19_1.branch("3");
    ObjectIdentifier ROOT_19_1_4 = ROOT_19_1.branch("4");
    ObjectIdentifier ROOT_19_1_5 = ROOT_19_1.branch("5");
    ObjectIdentifier ROOT_19_1_6 = ROOT_19_1.branch("6");
    /**
     * This is a second branch("6") call on ROOT_19_1 rather than an assignment like the _ALIAS
     * names, so whether it is the same object as ROOT_19_1_6 depends on what branch returns.
     */
    ObjectIdentifier ROOT_19_1_6_DUPLICATE = ROOT_19_1.branch("6");

    ObjectIdentifier ROOT_20 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_21 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_22 = new ObjectIdentifier("");
    ObjectIdentifier ROOT_23 = new ObjectIdentifier("");

}
