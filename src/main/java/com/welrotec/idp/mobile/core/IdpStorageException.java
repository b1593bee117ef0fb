/*
 * Exception for storage failures. Each constructor fills in the IDP domain,
 * TOKEN_STORAGE_OPERATION_FAILED, or both when they are not given, and passes the domain, code,
 * optional cause and message to IdpException.
 */
package com.welrotec.idp.mobile.core;

public class IdpStorageException extends IdpException {

   public IdpStorageException(Throwable cause, String message) {
      this(IdpResultDomain.IDP, IdpResultCode.TOKEN_STORAGE_OPERATION_FAILED, cause, message);
   }

   public IdpStorageException(String message) {
      super(IdpResultDomain.IDP, IdpResultCode.TOKEN_STORAGE_OPERATION_FAILED, message);
   }

   public IdpStorageException(int code, Throwable cause, String message) {
      this(IdpResultDomain.IDP, code, cause, message);
   }

   public IdpStorageException(int code, String message) {
      super(IdpResultDomain.IDP, code, message);
   }

   /**
    * Only this constructor takes every value, and the other constructors that take a cause
    * delegate to it.
    */
   public IdpStorageException(int resultDomain, int code, Throwable cause, String message) {
      super(resultDomain, code, cause, message);
   }

}
