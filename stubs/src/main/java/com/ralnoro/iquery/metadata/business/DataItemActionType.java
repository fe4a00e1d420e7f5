package com.ralnoro.iquery.metadata.business;

/**
 * Stand-in for the query library's data item usage codes (not available).
 */
public final class DataItemActionType {

  /** The item is a category (grouped by). */
  public static final int USAGE_GROUP = 0;
  /** The item is a measure (aggregated). */
  public static final int USAGE_AGGREGATE = 1;
  /** The item is listed row by row. */
  public static final int USAGE_DETAIL = 2;

  private DataItemActionType() {
  }
}
