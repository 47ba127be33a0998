package com.selbevio.sercuritymanager.api.entities;

/**
 * Base of the checked exceptions thrown by the security helpers.
 * 
 */
public class SecurityException extends Exception
{
  public SecurityException()
  {
    super();
  }
  
  public SecurityException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  public SecurityException(String message)
  {
    super(message);
  } 
  
  public SecurityException(Throwable cause)
  {
    super(cause);
  }
}
