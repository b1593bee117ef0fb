/*
 * Integer result codes for the mobile core, grouped by area: token, fingerprint, password manager,
 * secure storage and key pad, license and entitlement, product key and policy, key format and
 * secure random, and security detection. Every failure code lies between 3000 and 3303, and
 * SUCCESS is the only code equal to 0. IdpStorageException passes these codes, together with a
 * domain number from IdpResultDomain, to IdpException.
 */
package com.welrotec.idp.mobile.core;

/**
 * The class holds only constants, and codes for one area do not always form one unbroken numeric
 * run.
 */
public class IdpResultCode {

  /**
   * Token codes start at 3000. TOKEN_STORAGE_OPERATION_FAILED is the code IdpStorageException uses
   * when no code is given.
   */
  public static final int TOKEN_STORAGE_OPERATION_FAILED = 3000;
  public static final int TOKEN_NETWORK_ERROR = 3001;
  public static final int TOKEN_PIN_RULE_ERROR = 3002;
  /**
   * These two token codes sit at 3232 and 3233, after the policy codes 3230 and 3231, not next to
   * 3000 to 3002.
   */
  public static final int TOKEN_POLICY_ERROR = 3232;
  public static final int TOKEN_IS_NOT_SUPPORTED = 3233;

  /**
   * Fingerprint codes occupy 3100 to 3103.
   */
  public static final int FINGERPRINT_FAILED_TO_READ_DATA = 3100;
  public static final int FINGERPRINT_CLONE_ATTACK_DETECTED = 3101;
  public static final int FINGERPRINT_PERMISSION_NOT_GRANTED = 3102;
  public static final int FINGERPRINT_UPDATE_FAILED_IDENTICAL_POLICY = 3103;

  /**
   * Password manager codes run from 3200 to 3216, then continue at 3223 and 3228, with secure
   * storage and license codes in between.
   */
  public static final int PASSWORD_MANAGER_UNKNOWN_PASSWORD_ID = 3200;
  public static final int PASSWORD_MANAGER_DUPLICATE_PASSWORD_ID = 3201;
  public static final int PASSWORD_MANAGER_PASSWORD_ID_ASSIGNED_TO_DOMAIN = 3202;
  public static final int PASSWORD_MANAGER_PASSWORD_ID_ALREADY_HAS_PASSWORD = 3203;
  public static final int PASSWORD_MANAGER_PASSWORD_ID_HAS_NO_PASSWORD = 3204;
  public static final int PASSWORD_MANAGER_INVALID_PASSWORD = 3205;
  public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_ALREADY_HAS_PASSWORD_ID = 3206;
  public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_HAS_NO_PASSWORD_ID = 3207;
  public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_HAS_DIFFERENT_PASSWORD_ID = 3208;
  public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_ALREADY_HAS_THIS_PASSWORD_ID = 3209;
  public static final int PASSWORD_MANAGER_ILLEGAL_INTERNAL_STATE = 3210;
  public static final int PASSWORD_MANAGER_PASSWORD_ALREADY_ENTERED = 3211;
  public static final int PASSWORD_MANAGER_PASSWORD_NOT_ENTERED = 3212;
  public static final int PASSWORD_MANAGER_INVALID_OPERATION = 3213;
  public static final int PASSWORD_MANAGER_PASSWORD_DOMAIN_NOT_FOUND = 3214;
  public static final int PASSWORD_MANAGER_INVALID_FINGERPRINT = 3215;
  public static final int PASSWORD_MANAGER_MIGRATION_FAILURE = 3216;
  public static final int PASSWORD_MANAGER_NATIVE_FAILURE = 3223;
  public static final int PASSWORD_MANAGER_STORAGE_NOT_OPEN = 3228;

  /**
   * Secure storage codes 3217 to 3220 and the key pad code 3221 fill part of the gap in the
   * password manager run.
   */
  public static final int SECURE_STORAGE_ERROR = 3217;
  public static final int SECURE_STORAGE_PROPERTY_NOT_EXIST = 3218;
  public static final int SECURE_STORAGE_WITH_IDENTIFIER_EXISTS_WITH_DIFFERENT_SECURITY = 3219;
  public static final int SECURE_STORAGE_CRYPTO_ERROR = 3220;
  public static final int SECURE_KEY_PAD_ERROR = 3221;

  /**
   * License and entitlement codes run from 3222 to 3227.
   */
  public static final int LICENSE_INTERNAL = 3222;
  public static final int ENTITLEMENT_INVALID = 3222;
  public static final int ENTITLEMENT_NO_QUANTITY = 3223;
  public static final int ENTITLEMENT_INVALID_ENFORCEMENT = 3224;
  public static final int ENTITLEMENT_NO_FEATURE = 3225;
  public static final int LICENSE_XML_ERROR = 3226;
  public static final int FILE_WRITE_ERROR = 3227;

  public static final int PRODUCT_KEY_INVALID = 3229;

  public static final int POLICY_INVALID = 3230;
  public static final int PIN_POLICY_NOT_ALLOWED = 3231;

  /**
   * Key, library and secure random codes continue the 3200 series after the token code 3233.
   */
  public static final int KEY_NEED_TO_REPROVISION = 3234;
  public static final int LIBRARY_NEED_TO_UPGRADE = 3235;
  public static final int KEY_FORMAT_UNKNOWN = 3236 ;
  public static final int SECURE_RANDOM_GENERATION_FAILED = 3237 ;
  public static final int SECURE_RANDOM_SELF_TEST_FAILED = 3238 ;

  /**
   * Security detector codes occupy 3300 to 3303 but are declared out of numeric order, so look a
   * code up by its value rather than its position.
   */
  public static final int SECURITY_DETECTOR_DEBUGGER_DETECTION_FAILED = 3303;
  public static final int SECURITY_DETECTOR_HOOKING_INTERNAL_ERROR = 3301;
  public static final int SECURITY_DETECTOR_HOOKING_PARSER_FAILED = 3300;
  public static final int SECURITY_DETECTOR_HOOKING_FRAMEWORK_DETECTION_FAILED = 3302;

  /**
   * SUCCESS stands apart from every failure code, which all start at 3000.
   */
  public static final int SUCCESS = 0;

}
