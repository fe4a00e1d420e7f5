package com.ralnoro.services.logging;

/**
 * Stand-in for the maker's logging service start-up settings (not available). The local logging
 * service here reads none of them.
 */
public class LoggingServiceInitObject implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
