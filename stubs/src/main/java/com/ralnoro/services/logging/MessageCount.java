package com.ralnoro.services.logging;

/**
 * Stand-in for the maker's logging message counts (not available). The local logger here does
 * not count messages (its getMessageCount returns null), so this holds nothing.
 */
public class MessageCount implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
