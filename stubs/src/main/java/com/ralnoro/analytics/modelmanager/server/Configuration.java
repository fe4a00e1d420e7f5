package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;

/**
 * Stand-in for the maker's Model Manager server (not available): the server's configuration:
 * in-database publishing, the workspace server's name, dashboard and report settings, the
 * high-performance grid.
 */
public class Configuration implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private IndbInfoDTO indbInfo = new IndbInfoDTO();
  private String logicalWorkspaceServerName;

  public IndbInfoDTO getIndbInfo() {
    return indbInfo;
  }

  public void setIndbInfo(IndbInfoDTO indbInfo) {
    this.indbInfo = indbInfo;
  }

  private String mmWorkflowURL;
  private boolean dashboardIndicatorOverride;
  private String[] dashboardStyle = { "Seaside" };
  private String[] reportFormat = { "html" };
  private int tableObsLimitation = 1000;
  private boolean metadataUsedWhenPublishScoring;
  private String dashboardWorkDir;
  private String auditFolderPath;
  private com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO reportInfo = new com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO();
  private HPPInfoDTO hppInfo = new HPPInfoDTO();

  public String getMMWorkflowURL() {
    return mmWorkflowURL;
  }

  public void setMMWorkflowURL(String url) {
    this.mmWorkflowURL = url;
  }

  public boolean getDashboardIndicatorOverride() {
    return dashboardIndicatorOverride;
  }

  public void setDashboardIndicatorOverride(boolean override) {
    this.dashboardIndicatorOverride = override;
  }

  public String[] getDashboardStyle() {
    return dashboardStyle.clone();
  }

  public void setDashboardStyle(String[] styles) {
    this.dashboardStyle = styles.clone();
  }

  public String[] getReportFormat() {
    return reportFormat.clone();
  }

  public void setReportFormat(String[] formats) {
    this.reportFormat = formats.clone();
  }

  /** The most rows of a table shown at once. */
  public int getTableObsLimitation() {
    return tableObsLimitation;
  }

  public void setTableObsLimitation(int limit) {
    this.tableObsLimitation = limit;
  }

  public boolean isMetadatUsedWhenPublishScoring() {
    return metadataUsedWhenPublishScoring;
  }

  public void setMetadatUsedWhenPublishScoring(boolean used) {
    this.metadataUsedWhenPublishScoring = used;
  }

  public String getDashboardWorkDir() {
    return dashboardWorkDir;
  }

  public void setDashboardWorkDir(String dir) {
    this.dashboardWorkDir = dir;
  }

  public HPPInfoDTO getHPPInfoDTO() {
    return hppInfo;
  }

  public void setHPPInfoDTO(HPPInfoDTO info) {
    this.hppInfo = info;
  }

  public String getLogicalWorkspaceServerName() {
    return logicalWorkspaceServerName;
  }

  public void setLogicalWorkspaceServerName(String logicalWorkspaceServerName) {
    this.logicalWorkspaceServerName = logicalWorkspaceServerName;
  }

  /** The folder the audit trail of job events is written to. */
  public String getAuditFolderPath() {
    return auditFolderPath;
  }

  public void setAuditFolderPath(String auditFolderPath) {
    this.auditFolderPath = auditFolderPath;
  }

  /** How reports sample their data. */
  public com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO getReportInfoDTO() {
    return reportInfo;
  }

  public void setReportInfoDTO(com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO reportInfo) {
    this.reportInfo = reportInfo;
  }
}
