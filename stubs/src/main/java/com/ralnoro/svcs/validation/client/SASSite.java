package com.ralnoro.svcs.validation.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the maker's system validation client data (not available): the licensed site:
 * its name and number, operating system, expiry date, and warning and grace periods in days.
 * A site built without values is one with no licence information, and counts as expired.
 */
public class SASSite implements Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final int number;
  private final boolean expired;
  private final String operatingSystem;
  private final Date expirationDate;
  private final int warning;
  private final int grace;

  public SASSite() {
    this(null, 0, true, null, null, 0, 0);
  }

  public SASSite(String name, int number, boolean expired, String operatingSystem, Date expirationDate,
                 int warning, int grace) {
    this.name = name;
    this.number = number;
    this.expired = expired;
    this.operatingSystem = operatingSystem;
    this.expirationDate = expirationDate;
    this.warning = warning;
    this.grace = grace;
  }

  public String getName() { return name; }
  public int getNumber() { return number; }
  public boolean isExpired() { return expired; }
  public String getOperatingSystem() { return operatingSystem; }
  public Date getExpirationDate() { return expirationDate; }
  public int getWarning() { return warning; }
  public int getGrace() { return grace; }
}
