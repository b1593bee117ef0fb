/*
 * Declares twelve root object identifiers, ROOT_1 to ROOT_12, each built directly by the
 * ObjectIdentifier constructor with no branches or interning.
 */
package util.pin.sequence;

import util.auth.core.asn1.ObjectIdentifier;

/**
 * As interface fields they are implicitly public, static and final, so they are shared constants
 * that cannot be reassigned.
 */
public interface SecurityOids {

    ObjectIdentifier ROOT_1 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_2 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_3 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_4 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_5 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_6 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_7 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_8 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_9 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_10 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_11 = new ObjectIdentifier("");

    ObjectIdentifier ROOT_12 = new ObjectIdentifier("");

}
