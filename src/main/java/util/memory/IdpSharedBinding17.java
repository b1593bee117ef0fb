/*
 * JNA binding to idp-shared with a single one-argument native call taking user, whose int result
 * is returned.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding17 extends Library {
    IdpSharedBinding17 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding17.class);
    int _7zVZrrdH5sdDsH6xq9H1BbTncXPQDz6ktfnGJZhffTdw(Object user);
}
