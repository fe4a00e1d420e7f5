package com.ralnoro.modelmanager.domain;

import java.util.List;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): the definition of an aggregated report: name, description, format, header and reports.
 */
public class AggregatedDefinitionDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private String desc;
  private String format;
  private String header;
  private List<MetadataDTO> reportDTOList;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public List<MetadataDTO> getReportDTOList() {
    return reportDTOList;
  }

  public void setReportDTOList(List<MetadataDTO> reportDTOList) {
    this.reportDTOList = reportDTOList;
  }
}
