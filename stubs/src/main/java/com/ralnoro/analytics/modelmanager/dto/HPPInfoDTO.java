package com.ralnoro.analytics.modelmanager.dto;

/**
 * Stand-in for the maker's Model Manager server (not available): the high-performance grid settings.
 */
public class HPPInfoDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String install;
  private String installLocation;
  private String host;
  private String gridhost;
  private String gridReplyHost;
  private String gridRSHCommand;
  private String gridPortRange;
  private String gridPath;
  private String dataserver;
  private String nodes;
  private String nthreads;
  private String cpuCount;
  private String commitNum;
  private boolean details;
  private int timeout = 60;

  public String getInstall() {
    return install;
  }

  public void setInstall(String install) {
    this.install = install;
  }

  public String getInstallLocation() {
    return installLocation;
  }

  public void setInstallLocation(String installLocation) {
    this.installLocation = installLocation;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getGridhost() {
    return gridhost;
  }

  public void setGridhost(String gridhost) {
    this.gridhost = gridhost;
  }

  public String getGridReplyHost() {
    return gridReplyHost;
  }

  public void setGridReplyHost(String gridReplyHost) {
    this.gridReplyHost = gridReplyHost;
  }

  public String getGridRSHCommand() {
    return gridRSHCommand;
  }

  public void setGridRSHCommand(String gridRSHCommand) {
    this.gridRSHCommand = gridRSHCommand;
  }

  public String getGridPortRange() {
    return gridPortRange;
  }

  public void setGridPortRange(String gridPortRange) {
    this.gridPortRange = gridPortRange;
  }

  public String getGridPath() {
    return gridPath;
  }

  public void setGridPath(String gridPath) {
    this.gridPath = gridPath;
  }

  public String getDataserver() {
    return dataserver;
  }

  public void setDataserver(String dataserver) {
    this.dataserver = dataserver;
  }

  public String getNodes() {
    return nodes;
  }

  public void setNodes(String nodes) {
    this.nodes = nodes;
  }

  public String getNthreads() {
    return nthreads;
  }

  public void setNthreads(String nthreads) {
    this.nthreads = nthreads;
  }

  public String getCpuCount() {
    return cpuCount;
  }

  public void setCpuCount(String cpuCount) {
    this.cpuCount = cpuCount;
  }

  public String getCommitNum() {
    return commitNum;
  }

  public void setCommitNum(String commitNum) {
    this.commitNum = commitNum;
  }

  /** Whether the high-performance procedures print details. */
  public boolean isDetails() {
    return details;
  }

  public void setDetails(boolean details) {
    this.details = details;
  }

  /** The seconds the high-performance procedures wait for the grid. */
  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
}
