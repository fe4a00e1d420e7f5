package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): ReportDTO.
 */
public class ReportDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
