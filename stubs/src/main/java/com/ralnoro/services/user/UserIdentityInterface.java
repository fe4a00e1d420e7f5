package com.ralnoro.services.user;

/**
 * Stand-in for the maker's services library (not available): UserIdentityInterface.
 */
public interface UserIdentityInterface {
}
