package com.ralnoro.iquery.metadata;

/**
 * Stand-in for the query library's metadata service (not available): the connection to the
 * metadata server that business models and data selections are read from. Nothing here can reach
 * such a server, so a service only says so.
 */
public interface IntelligentQueryMetadataServiceInterface {
  /** True when the service can read business models from a metadata server. */
  public boolean isConnected();
}
