package com.ralnoro.scheduler.api.servers.ip;

/**
 * Stand-in for the maker's in-process scheduler API (not available): application ids of job
 * runners, "APPLICATION-SUBAPPLICATION".
 */
public final class IPScheduler {

  private IPScheduler() {
  }

  public static String getApplicationID(int application, int subApplication) {
    return application + "-" + subApplication;
  }
}
