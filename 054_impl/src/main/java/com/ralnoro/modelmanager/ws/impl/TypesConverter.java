/*
 * Builds MMServiceException faults from caught exceptions, letting the caller's message override
 * the exception's own.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.ws.client.MMServiceException;

/**
 * Turns the exceptions the web-service implementations catch into the fault they report.
 */
public class TypesConverter {

   private TypesConverter() {
   }

   /**
    * The fault for an exception: the message given, or the exception's own when that is null; the
    * fault type is the exception's class name.
    */
   public static MMServiceException createHolder(Exception e, String message) {
      // For example, new IOException("disk full") with a null message gives the text "disk full"
      // and the fault type "java.io.IOException". A null exception gives a null fault type, and a
      // null text unless a message is passed.
      return createHolder(e, message, e == null ? null : e.getClass().getName());
   }

   /**
    * The fault for an exception, with the message given (or the exception's own when that is
    * null) and the fault type given.
    */
   public static MMServiceException createHolder(Exception e, String message, String faultType) {
      String text = message != null ? message : (e == null ? null : e.getMessage());
      return new MMServiceException(text, e, faultType);
   }
}
