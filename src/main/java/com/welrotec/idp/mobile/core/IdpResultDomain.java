/*
 * Domain numbers that qualify a result code, and IdpStorageException uses IDP when no domain is
 * given. The values are not declared in numeric order, since LICENSE is 1005 while MSP_DOMAIN is
 * 1008.
 */
package com.welrotec.idp.mobile.core;

public class IdpResultDomain {
  public static final int IDP = 1000;
  public static final int PASSWORD_MANAGEMENT = 1001;
  public static final int FINGERPRINT = 1002;
  public static final int SECURE_STORAGE = 1003;
  public static final int SECURE_KEY_PAD = 1004;
  public static final int MSP_DOMAIN = 1008;
  public static final int LICENSE = 1005;
  public static final int SECURE_RANDOM = 1010;
}
