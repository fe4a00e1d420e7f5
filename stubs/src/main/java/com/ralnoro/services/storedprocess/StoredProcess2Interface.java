package com.ralnoro.services.storedprocess;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.connection.ConnectionInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's stored process service object (not available): a stored process to
 * run: its prompt values and parameters, its server type (1 a stored process server, 2 a
 * workspace server), whether it can return a package, and execute.
 */
public interface StoredProcess2Interface {
  public PromptValuesInterface getPromptValues() throws RemoteException;
  public void setParameterValue(String name, Object value)
      throws RemoteException, com.ralnoro.services.ServiceException, com.ralnoro.prompts.InvalidPromptValueException;
  public void setParameterValues(PromptValuesInterface values) throws RemoteException, com.ralnoro.services.ServiceException;
  public List<OutputParameterInterface> getOutputParameters() throws RemoteException;
  public int getServerType() throws RemoteException;
  public boolean isPackageCapable() throws RemoteException;
  /** Runs the stored process (asynchronously unless wait) on the connection. */
  public Execution2Interface execute(boolean wait, Object streams, boolean resultPackage, ConnectionInterface connection)
      throws RemoteException, ExecutionException;
  public void destroy() throws RemoteException;

  // The members below are those the report model uses.

  /** The server the stored process runs on; null when it has none. */
  public default com.ralnoro.services.information.ServerInterface getServer() throws RemoteException {
    return null;
  }

  /** Sets all prompt values at once; the same as setParameterValues. */
  public default void setPromptValues(PromptValuesInterface values) throws RemoteException, com.ralnoro.services.ServiceException {
    setParameterValues(values);
  }
}
