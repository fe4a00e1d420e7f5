package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.util.UUID;

/**
 * Stand-in for the maker's security context factory (not available): a security context for a
 * user, with a new key.
 */
public final class SecurityContextFactory {

  private SecurityContextFactory() {
  }

  public static SecurityContext newSecurityContext(UserContextInterface user) throws Exception {
    return new SecurityContext(user.getName(), UUID.randomUUID().toString());
  }
}
