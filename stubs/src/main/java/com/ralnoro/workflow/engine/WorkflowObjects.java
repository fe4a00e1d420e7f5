package com.ralnoro.workflow.engine;

import com.ralnoro.workflow.engine.mediation.Process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the maker's workflow engine (not available): the objects a query returned.
 */
public class WorkflowObjects implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final List<Process> processes = new ArrayList<Process>();

  public WorkflowObjects(Collection<Process> processes) {
    this.processes.addAll(processes);
  }

  public Collection<Process> getProcesses() {
    return processes;
  }
}
