package com.ralnoro.svcs.server.client;

/**
 * Stand-in for the maker's object spawner operation service interface (not available).
 */
public interface SpawnerOperationServiceInterface {
  /** Makes the spawner read its configuration again. */
  public void refresh(String name, String host);
}
