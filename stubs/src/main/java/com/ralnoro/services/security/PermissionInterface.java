package com.ralnoro.services.security;

import java.io.Serializable;

/**
 * Stand-in for the maker's permission interface (not available): a named permission such as
 * Read or Write.
 */
public interface PermissionInterface extends Serializable {
}
