package com.ralnoro.idesupport;

/**
 * This class holds information that needs to be seen by all idesupport
 * classes and is used for passing that information.
 */

public class IDEData
{
  /**
   * Static and unsynchronized, so these values are shared by every caller in the JVM.
   */
  private static String localConnections = null;

  private static String globalConnections = null;

  private static String connections = null;

  public static String getConnectionsFile()
  {
    return connections;
  }

  public static void setConnectionsFile( String connections )
  {
    IDEData.connections = connections;
  }

  public static String getLocalConnectionsFile()
  {
    return IDEData.localConnections;
  }

  public static String getGlobalConnectionsFile()
  {
    return IDEData.globalConnections;
  }

  public static void setLocalConnectionsFile( String connections )
  {
    IDEData.localConnections = connections;
  }

  public static void setGlobalConnectionsFile( String connections )
  {
    IDEData.globalConnections = connections;
  }
}
