/*
 * Holds a version number, two lists of byte arrays and one verification byte array. The
 * constructor and every getter clone each array, so callers and this object never share array
 * storage. wipe passes each stored array to ArgChecks.values, then clears both lists and drops the
 * verification array.
 */
package com.welrotec.idp.mobile.ui.secureinput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.secure.ArgChecks;

public class EncryptedData {
    private List<byte[]> field1 = null;
    private List<byte[]> field2 = null;
    private byte[] verificationDatagram = null;
    private int version;

    public EncryptedData(int version, List<byte[]> field1, List<byte[]> field2, byte[] verificationDatagram) {
        this.version = version;
        // A null or empty input list leaves the field null, so the matching getter returns null
        // rather than an empty list.
        if (field1 != null && field1.size() > 0) {
            this.field1 = new ArrayList();
            Iterator<byte[]> iterator = field1.iterator();

            while(iterator.hasNext()) {
                // A null element in the list makes bytes.clone() throw NullPointerException.
                byte[] bytes = (byte[])iterator.next();
                this.field1.add((byte[]) bytes.clone());
            }
        }

        if (field2 != null && field2.size() > 0) {
            this.field2 = new ArrayList();
            Iterator<byte[]> iterator = field2.iterator();

            while(iterator.hasNext()) {
                byte[] bytes = (byte[])iterator.next();
                this.field2.add((byte[]) bytes.clone());
            }
        }

        if (verificationDatagram != null) {
            this.verificationDatagram = (byte[]) verificationDatagram.clone();
        }

    }

    public int getVersion() {
        return this.version;
    }

    public List<byte[]> getField1() {
        if (this.field1 != null) {
            // Each call returns a new list of new array copies, so edits to the result never reach
            // the stored data.
            ArrayList result = new ArrayList();
            Iterator<byte[]> iterator = this.field1.iterator();

            while(iterator.hasNext()) {
                byte[] bytes = (byte[])iterator.next();
                result.add((byte[]) bytes.clone());
            }

            return result;
        } else {
            return null;
        }
    }

    public List<byte[]> getField2() {
        if (this.field2 != null) {
            ArrayList result = new ArrayList();
            Iterator<byte[]> iterator = this.field2.iterator();

            while(iterator.hasNext()) {
                byte[] bytes = (byte[])iterator.next();
                result.add((byte[]) bytes.clone());
            }

            return result;
        } else {
            return null;
        }
    }

    public byte[] getVerificationDatagram() {
        return this.verificationDatagram != null ? (byte[]) this.verificationDatagram.clone() : null;
    }

    public void wipe() {
        if (this.field1 != null) {
            Iterator<byte[]> iterator = this.field1.iterator();

            while(iterator.hasNext()) {
                ArgChecks.values(iterator.next());
            }

            // clear() keeps the list object, so after wipe the getters return empty lists, not
            // null.
            this.field1.clear();
        }

        if (this.field2 != null) {
            Iterator<byte[]> iterator = this.field2.iterator();

            while(iterator.hasNext()) {
                ArgChecks.values(iterator.next());
            }

            this.field2.clear();
        }

        if (this.verificationDatagram != null) {
            ArgChecks.values(this.verificationDatagram);
        }
        // Only the verification array is set to null, so getVerificationDatagram returns null
        // after wipe.
        this.verificationDatagram = null;
    }
}
