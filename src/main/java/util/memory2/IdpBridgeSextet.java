/*
 * Binds through JNA to native library idp-shared and exposes one function taking six Object
 * arguments and returning int, loaded into INSTANCE.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeSextet extends Library {
IdpBridgeSextet INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeSextet.class);
int _HQ38T9VjVMign41bXsnpZnWVU9L2mB7T1(Object a,Object b,Object c,Object d,Object e,Object f);
}
