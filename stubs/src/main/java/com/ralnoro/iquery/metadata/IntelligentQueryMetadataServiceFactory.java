package com.ralnoro.iquery.metadata;

/**
 * Stand-in for the query library's metadata service factory (not available). There is no metadata
 * server here, so the service made is never connected; the data selection readers fail with a
 * MetadataException on it.
 */
public final class IntelligentQueryMetadataServiceFactory {

  private IntelligentQueryMetadataServiceFactory() {
  }

  public static IntelligentQueryMetadataServiceInterface newService() {
    return new IntelligentQueryMetadataServiceInterface() {
      public boolean isConnected() {
        return false;
      }
    };
  }
}
