package com.ralnoro.util.xmlpersist;

/**
 * Stand-in for the persistence library's persistable object (not available): an object that can
 * be written as XML through a writing context.
 */
public interface PersistenceInterface extends java.io.Serializable {
}
