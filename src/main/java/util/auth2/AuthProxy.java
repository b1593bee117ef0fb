/*
 * Forwards one identity request to an IdpRequest bridge object through a single shared instance.
 * The object is initialised, given every argument through setters and executed, and its result
 * pointer is stored in auth_mode. An IOException yields -100 and leaves auth_mode unchanged.
 */
package util.auth2;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.idp.bridge.IdpRequest;

/**
 * 以 IdpRequest 執行請求的單例
 */
public class AuthProxy {
    public static AuthProxy instance = new AuthProxy();
    private static int key;
    private static int counter = 1;
    /**
     * 建構函數
     */
    private AuthProxy() {
    }
    /**
     * 以 IdpRequest 執行請求，並將其結果指標寫入 auth_mode
     *
     * @return              請求結果; I/O 錯誤時為 -100
     */
    public int request(final Pointer identifier, final Pointer UUID, final byte[] token, final int token_length, final byte[] inforlist, final int inforlist_length, final byte[] info1, final int info1_length, final byte validate_level, final byte[] info2, final int info2_length, final byte data_mode, final byte out_format, final PointerByReference auth_mode) {
        int returnCode;
        try {
            final IdpRequest idpproxyinfoobj = new IdpRequest();
            // init runs before any setter, the same order AuthClient.connect uses.
            idpproxyinfoobj.init();
            idpproxyinfoobj.setIdentifier(identifier);
            idpproxyinfoobj.setUuid(UUID);
            idpproxyinfoobj.setToken(token);
            idpproxyinfoobj.setTokenLength(token_length);
            idpproxyinfoobj.setInfoList(inforlist);
            idpproxyinfoobj.setInfoListLength(inforlist_length);
            idpproxyinfoobj.setInfo1(info1);
            idpproxyinfoobj.setInfo1Length(info1_length);
            idpproxyinfoobj.setValidateLevel(validate_level);
            idpproxyinfoobj.setInfo2(info2);
            idpproxyinfoobj.setInfo2Length(info2_length);
            idpproxyinfoobj.setDataMode(data_mode);
            idpproxyinfoobj.setOutFormat(out_format);
            returnCode = idpproxyinfoobj.execute();
            auth_mode.setValue(idpproxyinfoobj.getResult());
        }
        catch (IOException e) {
            returnCode = -100;
        }
        return returnCode;
    }
    static {
        // key is never assigned, so it holds its default 0 here: (0 ^ 0x13) + ((0 & 0x13) << 1) =
        // 19 + 0, and 19 % 128 leaves counter at 19, replacing the 1 from its declaration.
        counter = ((key ^ 0x13) + ((key & 0x13) << 1)) % 128;
    }
}
