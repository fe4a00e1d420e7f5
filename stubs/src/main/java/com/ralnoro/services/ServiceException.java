package com.ralnoro.services;

/**
 * Stand-in for the maker's services library exception (not available): a service could not do
 * what was asked. A checked exception, apart from java.rmi.RemoteException.
 */
public class ServiceException extends Exception {

  static final long serialVersionUID = 1L;

  public ServiceException() {
    super();
  }

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }

  public ServiceException(Throwable cause, String message) {
    super(message, cause);
  }

  public ServiceException(String message, Throwable cause) {
    super(message, cause);
  }

  /** The innermost cause of this exception, or null when it has none. */
  public Throwable getRootException() {
    Throwable root = getCause();
    while (root != null && root.getCause() != null && root.getCause() != root)
      root = root.getCause();
    return root;
  }
}
