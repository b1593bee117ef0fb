/*
 * Holds the arguments of one native proxy call in fields that the setters fill one at a time. The
 * call itself goes through execute, which returns the status field. getResult then gives back the
 * result pointer. The fields are the only state the methods share, so the setters come first, then
 * execute, then getResult.
 */
package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native proxy call: identifier, UUID, token, info buffers, levels and formats, and the handle it gives back. */
public class IdpRequest {
    private Pointer identifier;
    private Pointer uuid;
    private byte[] token;
    /**
     * Each length field is stored separately from its buffer, and no setter checks it against that
     * buffer's length.
     */
    private int tokenLength;
    private byte[] infoList;
    private int infoListLength;
    private byte[] info1;
    private int info1Length;
    /**
     * The validation level, data mode and output format are each passed as a single byte.
     */
    private byte validateLevel;
    private byte[] info2;
    private int info2Length;
    private byte dataMode;
    private byte outFormat;
    /**
     * No setter writes the result or the status; execute and getResult only read them back.
     */
    private Pointer result;
    private int status;

    public void init() {
    }

    public void setIdentifier(Pointer identifier) {
        this.identifier = identifier;
    }

    public void setUuid(Pointer uuid) {
        this.uuid = uuid;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setTokenLength(int tokenLength) {
        this.tokenLength = tokenLength;
    }

    public void setInfoList(byte[] infoList) {
        this.infoList = infoList;
    }

    public void setInfoListLength(int infoListLength) {
        this.infoListLength = infoListLength;
    }

    public void setInfo1(byte[] info1) {
        this.info1 = info1;
    }

    public void setInfo1Length(int info1Length) {
        this.info1Length = info1Length;
    }

    public void setValidateLevel(byte validateLevel) {
        this.validateLevel = validateLevel;
    }

    public void setInfo2(byte[] info2) {
        this.info2 = info2;
    }

    public void setInfo2Length(int info2Length) {
        this.info2Length = info2Length;
    }

    public void setDataMode(byte dataMode) {
        this.dataMode = dataMode;
    }

    public void setOutFormat(byte outFormat) {
        this.outFormat = outFormat;
    }

    public int execute() throws IOException {
        return status;
    }

    /**
     * Returns the pointer field as it stands, which is null until something assigns it.
     */
    public Pointer getResult() {
        return result;
    }
}
