package com.ralnoro.services.information.metadata;

import java.io.Serializable;

/**
 * Stand-in for the maker's access control entry interface (not available): who may do what
 * with a metadata object.
 */
public interface AccessControlEntryInterface extends Serializable {
}
