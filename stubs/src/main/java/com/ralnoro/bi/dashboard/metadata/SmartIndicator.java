package com.ralnoro.bi.dashboard.metadata;

/**
 * Stand-in for the maker's indicator metadata object (not available): a dashboard framework
 * object whose definition names an indicator configuration and prompt content.
 */
public class SmartIndicator extends SmartDashboardFramework {

  static final long serialVersionUID = 1L;
}
