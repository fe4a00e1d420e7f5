package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;

/**
 * Stand-in for the maker's Model Manager server (not available): the server's configuration,
 * here the in-database publishing settings and the workspace server's name.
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

  public String getLogicalWorkspaceServerName() {
    return logicalWorkspaceServerName;
  }

  public void setLogicalWorkspaceServerName(String logicalWorkspaceServerName) {
    this.logicalWorkspaceServerName = logicalWorkspaceServerName;
  }
}
