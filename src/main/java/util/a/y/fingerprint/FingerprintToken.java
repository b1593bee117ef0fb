package util.a.y.fingerprint;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;

import java.io.IOException;
import java.util.Arrays;

import util.auth.otp.bytes.ByteSlicer;
import util.auth.device.FingerprintChannel;
import util.auth.error.ErrorReporter;
import util.auth.error.HardwareKeyProbe;
import util.secure.ArgChecks;
import util.auth.crypto.LockState;

public class FingerprintToken extends FingerprintChannel
{
   
   static {
       initKeys();
   }

   private DeviceFingerprintTokenPolicy policy;
   
    private byte[] keySlice = null;

    /**
     * Create a fingerprint token using the given policy.
     *
     * @throws IllegalArgumentException the policy is null.
     * @throws DeviceFingerprintException if a fingerprint could not be generated.
     */
    public FingerprintToken(DeviceFingerprintTokenPolicy policy)
        throws DeviceFingerprintException
    {
        if (policy == null)
        {
            throw new IllegalArgumentException(decodeString("", 23).intern());
        }

        this.policy = policy;

        EnsureInitialized();
    }

    /**
     * Create a fingerprint token using the given policy data.
     *
     * @throws IllegalArgumentException the policy data array is the wrong size.
     * @throws DeviceFingerprintException if a fingerprint could not be generated or does not match.
     */
    public FingerprintToken(byte[] randomData, byte[] policyData, boolean verifyFingerprint)
        throws DeviceFingerprintException
    {
        if (policyData.length != 1 + 2)
        {
            throw new IllegalArgumentException(decodeString("", 18).intern());
        }

        this.policy = FingerprintPolicyCodec.decode(randomData, policyData[0]);

        EnsureInitialized();

        //Check that the stored fingerprint slice matches when the policy requires it
        if (policy.isFailIfInvalid() && verifyFingerprint)
        {
            if (!Arrays.equals(ArgChecks.copyRange(policyData, 1, 1 + 2), getKeySlice()))
            {
                DeviceFingerprintException exception =
                        new DeviceFingerprintException(3101,
                                decodeString("", 31).intern());
                ErrorReporter.report(decodeString("", 3).intern(),
                        exception);
                throw exception;
            }
        }
    }

    /**
     * Make sure the fingerprint data is generated.
     */
    private void EnsureInitialized()
            throws DeviceFingerprintException
    {
        try 
        {
            if (data == null) 
            {
                source =
                        policy.getDeviceFingerprintSource();

                
                if (source instanceof EnabledFingerprintSource)
                { 
                
                    if(((EnabledFingerprintSource) source).isEnabled())
                        deviceIdentity.activate();
                }
                else if (HardwareKeyProbe.isAvailable())
                {
                    deviceIdentity.activate();
                }

                verifySoft();
                loadCustomData();
                refreshHardwareKey();

                data = deviceIdentity.getLabel();
            }
        } 
        catch (IOException e)
        {
            DeviceFingerprintException exception =
                    new DeviceFingerprintException(3100, 
                            e, decodeString("", 37).intern());
            ErrorReporter.report(decodeString("", 3).intern(), exception);
            throw exception;
        } 
        finally
        {
            checkAndLogError();
        }
    }

    /**
     * @return slice of the fingerprint bytes we store with our policy so we can compare it with the
     * slice we get from the fingerprint data we generate later.
     */
    private byte[] getKeySlice()
    {
        if (keySlice == null)
        {
            if (policy.isFailIfInvalid())
            {
                keySlice = ByteSlicer.derive(data, 2);
            } else
            {
                keySlice = new byte[2];
            }
        }
        return keySlice;
    }

    /**
     * Serialize the policy and the fingerprint slice into a 3 byte array.
     *
     * @return serialized policy.
     */
    public byte[] toBytes()
    {
        byte[] bytes = new byte[1 + 2];
        bytes[0] = FingerprintPolicyCodec.encode(policy);
        System.arraycopy(getKeySlice(), 0, bytes, 1, 2);
        return bytes;
    }

    /**
     * Wipe the fingerprint data.
     */
    @Override
    public void wipe()
    {
        super.wipe();
        
        ArgChecks.clear(keySlice);
    }

    /**
     * Log the error currently held for this object, at most once.
     */
    private void checkAndLogError()
    {
        String errMsg = getErrorMessage();
        if (!errorLogged && !TextUtils.isEmpty(errMsg))
        {
            errorLogged = true;
            ErrorReporter.report(decodeString("", 3).intern(), errMsg);
        }
    }
    
    static void initKeys() {
    	teaKey0 = '\u014e';
    	teaKey1 = '\u4e54';
    	teaKey3 = '\u334c';
    	teaKey2 = '\ucba8';
	}
    
    private static String decodeString(String encoded, int length) {
    	char[] source = encoded != null ? encoded.toCharArray() : null;
    	String result;
    	synchronized(LockState.lock) {
    		char[] decoded = new char[source.length];
    		LockState.index = 0;

    		int TEAConstant_DELTA = 0x9E37;
    		int TEAConstant_SUM = 58224;
    		char []tempCharConstant = new char[2];
    		while (LockState.index < source.length) {
    			tempCharConstant[0] = source[LockState.index];
    			tempCharConstant[1] = source[LockState.index + 1];
    			int Temp_SUM = TEAConstant_SUM;
    			for (int i = 0; i < (1 << 4); ++i) {
    				// One TEA decipher round on the character pair
    				tempCharConstant[1] -= (((tempCharConstant[0] << 4) + teaKey0) ^
    		                  (tempCharConstant[0] + Temp_SUM) ^		 			
    		                  ((tempCharConstant[0] >>> 5) + teaKey1));
    				tempCharConstant[0] -= (((tempCharConstant[1] << 4) + teaKey2) ^
    		                  (tempCharConstant[1] + Temp_SUM) ^		 			
    		                  ((tempCharConstant[1] >>> 5) + teaKey3));  
    				Temp_SUM -= TEAConstant_DELTA;
    			}
    			decoded[LockState.index] = tempCharConstant[0];
    			decoded[LockState.index + 1] = tempCharConstant[1]; 
    			LockState.index +=2;
    		}
    		result = new String(decoded, 0, length);
    	}
		return result;
	}
    
	private static char teaKey0;
	private static char teaKey1;
	private static char teaKey3;
	private static char teaKey2;
	private static boolean errorLogged;
}
