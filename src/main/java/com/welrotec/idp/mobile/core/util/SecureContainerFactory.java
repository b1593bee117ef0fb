/*
 * Declares how the SDK builds secure containers: from text, from text with a key, or from a byte
 * array with a wipe flag.
 */
package com.welrotec.idp.mobile.core.util;

/**
 * Creates {@link SecureString} and {@link SecureByteArray} containers.
 */
public interface SecureContainerFactory {

	SecureString fromString(String string);

	SecureString fromString(String string, String obfuscationKey);

	SecureString fromByteArray(byte[] byteArray, boolean wipeArray);

	SecureByteArray createByteArray(byte[] byteArray, boolean wipeArray);

}
