/*
 * Serializable pair of a purpose code and its text, with plain accessors; the fixed
 * serialVersionUID keeps stored instances readable across builds.
 */
package mk.com.stb.models;

import java.io.Serializable;

public class POPurpuseCode implements Serializable {

    private static final long serialVersionUID = -1807861741616022981L;
    private String poPurposeCode;
    private String poPurpose;

    public String getPoPurposeCode() {
        return poPurposeCode;
    }

    public void setPoPurposeCode(String poPurposeCode) {
        this.poPurposeCode = poPurposeCode;
    }

    public String getPoPurpose() {
        return poPurpose;
    }

    public void setPoPurpose(String poPurpose) {
        this.poPurpose = poPurpose;
    }
}
