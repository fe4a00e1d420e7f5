package com.ralnoro.services.user;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's user identity interface (not available): a user's identity in an
 * authentication domain: its principal (user id) and credential (password).
 */
public interface UserIdentityInterface extends java.io.Serializable {

  public Object getPrincipal() throws RemoteException;

  public Object getCredential() throws RemoteException;

  public String getDomain() throws RemoteException;
}
