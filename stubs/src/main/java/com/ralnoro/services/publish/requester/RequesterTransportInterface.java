package com.ralnoro.services.publish.requester;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.ResultPackageInterface;

/**
 * Stand-in for the maker's publishing library (not available): the requester's end of a result
 * package transport: fetches the package a server left for it.
 */
public interface RequesterTransportInterface {

  public ResultPackageInterface getResultPackage() throws org.omg.CORBA.UserException, TransportException;
}
