package com.ralnoro.svcs.server.client;

/**
 * Stand-in for the maker's server status client constants (not available).
 */
public final class MetadataServerConstants {

  /** How far a paused metadata server still admits clients. */
  public enum PauseOption {
    /** Only the metadata administrator may connect, and change content. */
    ADMIN,
    /** Only the metadata administrator may connect, to read. */
    READONLY,
    /** Every client is disconnected. */
    OFFLINE
  }

  private MetadataServerConstants() {
  }
}
