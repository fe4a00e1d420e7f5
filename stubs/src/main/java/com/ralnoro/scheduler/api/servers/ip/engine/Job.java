package com.ralnoro.scheduler.api.servers.ip.engine;

/**
 * Stand-in for the maker's in-process scheduler job (not available): a scheduled job, run by
 * the command it holds.
 */
public class Job implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String command;

  public Job(String name, String command) {
    this.name = name;
    this.command = command;
  }

  public String getName() { return name; }
  public String getCommand() { return command; }
}
