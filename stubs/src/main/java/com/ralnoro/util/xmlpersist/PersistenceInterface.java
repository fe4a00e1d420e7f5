package com.ralnoro.util.xmlpersist;

/**
 * Stand-in for the BI platform's PersistenceInterface (not available): TODO
 */
public interface PersistenceInterface {
}
