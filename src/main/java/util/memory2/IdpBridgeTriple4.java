/*
 * Binds through JNA to native library idp-shared and exposes one function taking three Object
 * arguments, returning int.
 */
package util.memory2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpBridgeTriple4 extends Library {
IdpBridgeTriple4 INSTANCE=Native.loadLibrary("idp-shared",IdpBridgeTriple4.class);
int _MvnZQKeVq7x1EMJfGqybbGg74szSJ7ohf(Object a,Object b,Object c);
}
