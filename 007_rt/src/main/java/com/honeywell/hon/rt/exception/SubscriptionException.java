/*
 * A checked exception with an optional message; it adds nothing beyond what Exception provides.
 */
package com.honeywell.hon.rt.exception;

public class SubscriptionException extends Exception
{
   public SubscriptionException()
   {
      super();
   }
   
   public SubscriptionException(String message)
   {
      super(message);
   }
}
