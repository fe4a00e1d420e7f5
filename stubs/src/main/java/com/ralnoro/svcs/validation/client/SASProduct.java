package com.ralnoro.svcs.validation.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the maker's system validation client data (not available): the licence of one
 * product at a site: its name, whether it is licensed, when it expires and how many days are
 * left (-1 when it is not licensed). The warning period is the site's. A product built from the
 * site alone has no licence.
 */
public class SASProduct implements Serializable {

  static final long serialVersionUID = 1L;

  private final SASSite site;
  private final String name;
  private final boolean licensed;
  private final Date expireDate;
  private final long daysTilExpiration;

  public SASProduct(SASSite site) {
    this(site, null, false, null, -1);
  }

  public SASProduct(SASSite site, String name, boolean licensed, Date expireDate, long daysTilExpiration) {
    this.site = site;
    this.name = name;
    this.licensed = licensed;
    this.expireDate = expireDate;
    this.daysTilExpiration = daysTilExpiration;
  }

  public SASSite getSite() { return site; }
  public String getName() { return name; }
  public boolean isLicensed() { return licensed; }
  public Date getExpireDate() { return expireDate; }
  public long getDaysTilExpiration() { return daysTilExpiration; }

  /** The site's warning period in days. */
  public int getWarning() {
    return site == null ? 0 : site.getWarning();
  }
}
