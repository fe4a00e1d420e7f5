package com.ralnoro.workflow.engine;

import com.ralnoro.workflow.engine.client.QueryCriteria;
import com.ralnoro.workflow.engine.client.WorkflowContext;
import com.ralnoro.workflow.engine.client.WorkflowEngineServiceInterface;
import com.ralnoro.workflow.engine.mediation.Process;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.DataObject;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.ProcessDefinitionInfo;
import com.ralnoro.workflow.framework.client.QueryOptions;
import com.ralnoro.workflow.framework.client.Task;
import com.ralnoro.workflow.framework.client.TaskDataMap;
import com.ralnoro.workflow.framework.client.TaskInfo;
import com.ralnoro.workflow.framework.client.WorkListItem;
import com.ralnoro.workflow.framework.client.WorkListQueryOptions;
import com.ralnoro.workflow.framework.client.WorkflowDefinitionService;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;
import com.ralnoro.workflow.framework.client.WorkflowTaskQueryService;
import com.ralnoro.workflow.framework.client.WorkflowTaskService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's workflow engine and its client services (not available): workflow
 * definitions, the process instances started from them and the tasks of those instances, kept in
 * memory. A work list lists the open tasks of started instances, or with rootOnly the root
 * instances themselves (whose details have the instance's label as label and title). Data values
 * are kept per instance; a task's details show those of its instance.
 */
public class LocalWorkflowEngine implements WorkflowEngineServiceInterface, WorkflowDefinitionService,
    WorkflowTaskQueryService, WorkflowTaskService {

  /** A task of an instance. */
  private static final class OpenTask {
    final String id;
    final String processId;
    final String label;
    final String title;
    final Set<Participant> participants = new LinkedHashSet<Participant>();
    boolean done;

    OpenTask(String id, String processId, String label, String title) {
      this.id = id;
      this.processId = processId;
      this.label = label;
      this.title = title;
    }
  }

  private final Map<String, ProcessDefinitionInfo> definitions = new LinkedHashMap<String, ProcessDefinitionInfo>();
  private final Map<String, Process> processes = new LinkedHashMap<String, Process>();
  private final Map<String, OpenTask> tasks = new LinkedHashMap<String, OpenTask>();
  private final AtomicInteger ids = new AtomicInteger();

  /** Deploys a definition of the name with the tags. */
  public synchronized ProcessDefinitionInfo deployDefinition(String name, String... tags) {
    ProcessDefinitionInfo d = new ProcessDefinitionInfo("D" + ids.incrementAndGet(), name,
        new LinkedHashSet<String>(Arrays.asList(tags)));
    definitions.put(name, d);
    return d;
  }

  /** Starts a root instance of the definition with the label and data values. */
  public synchronized Process startProcess(String definition, String label, TaskDataMap data)
      throws WorkflowServiceException {
    ProcessDefinitionInfo d = definitions.get(definition);
    if (d == null) {
      throw new WorkflowServiceException("No workflow definition " + definition);
    }
    Process p = new Process("P" + ids.incrementAndGet(), label, definition, null, d.getTags());
    if (data != null) {
      p.getData().putAll(data);
    }
    processes.put(p.getId(), p);
    return p;
  }

  /** Adds an open task with the participants to the started instance. */
  public synchronized TaskInfo addTask(String processId, String label, String title, Participant... participants)
      throws WorkflowServiceException {
    Process p = started(processId);
    OpenTask t = new OpenTask("T" + ids.incrementAndGet(), p.getId(), label, title);
    t.participants.addAll(Arrays.asList(participants));
    tasks.put(t.id, t);
    return new TaskInfo(t.id, label, title);
  }

  /** Finishes the instance: its open tasks are done. */
  public synchronized void finishProcess(String processId) throws WorkflowServiceException {
    Process p = started(processId);
    p.setState(Process.FINISHED);
    for (OpenTask t : tasks.values()) {
      if (t.processId.equals(p.getId())) {
        t.done = true;
      }
    }
  }

  private Process started(String processId) throws WorkflowServiceException {
    Process p = processes.get(processId);
    if (p == null) {
      throw new WorkflowServiceException("No workflow instance " + processId);
    }
    if (p.getState() != Process.STARTED) {
      throw new WorkflowServiceException("The workflow instance " + processId + " is finished");
    }
    return p;
  }

  public synchronized Set<ProcessDefinitionInfo> getWorkflowDefinitions(QueryOptions options) {
    Set<ProcessDefinitionInfo> result = new LinkedHashSet<ProcessDefinitionInfo>();
    for (ProcessDefinitionInfo d : definitions.values()) {
      if (result.size() < options.getMaxItems() && options.acceptsTags(d.getTags())) {
        result.add(d);
      }
    }
    return result;
  }

  /** Instances only: this engine keeps definitions apart, so a query for definitions returns none. */
  public synchronized WorkflowObjects query(QueryCriteria criteria, WorkflowContext context) {
    List<Process> result = new ArrayList<Process>();
    if (!criteria.isMustBeDefinition()) {
      for (Process p : processes.values()) {
        if (result.size() >= criteria.getMaxItems()) {
          break;
        }
        if ((criteria.isMustBeRoot() && !p.isRoot())
            || (criteria.getStateEquals() >= 0 && p.getState() != criteria.getStateEquals())
            || (criteria.getAssociatedOperands() != null && !criteria.getAssociatedOperands().matches(p.getOperands()))
            || (context != null && !context.acceptsTags(p.getTags()))) {
          continue;
        }
        result.add(p);
      }
    }
    return new WorkflowObjects(result);
  }

  public synchronized Set<WorkListItem> getWorkList(WorkListQueryOptions options) {
    Set<WorkListItem> result = new LinkedHashSet<WorkListItem>();
    for (Process p : processes.values()) {
      if (p.getState() != Process.STARTED || !options.acceptsTags(p.getTags())
          || (options.getRootId() != null && !options.getRootId().equals(p.getId()))
          || !hasValues(p, options.getDataValues())) {
        continue;
      }
      if (options.isRootOnly()) {
        if (p.isRoot() && result.size() < options.getMaxItems()) {
          result.add(new WorkListItem(new TaskInfo(p.getId(), p.getLabel(), p.getLabel())));
        }
        continue;
      }
      for (OpenTask t : tasks.values()) {
        if (!t.done && t.processId.equals(p.getId()) && result.size() < options.getMaxItems()) {
          result.add(new WorkListItem(new TaskInfo(t.id, t.label, t.title)));
        }
      }
    }
    return result;
  }

  private static boolean hasValues(Process p, TaskDataMap values) {
    if (values == null) {
      return true;
    }
    for (Map.Entry<String, String> e : values.entrySet()) {
      if (!e.getValue().equals(p.getData().get(e.getKey()))) {
        return false;
      }
    }
    return true;
  }

  public synchronized Task getDetails(String id) throws WorkflowServiceException {
    OpenTask t = tasks.get(id);
    if (t != null) {
      return new Task(t.id, t.label, t.title, t.participants, dataObjects(processes.get(t.processId)));
    }
    Process p = processes.get(id);
    if (p == null) {
      throw new WorkflowServiceException("No task or workflow instance " + id);
    }
    Set<Participant> participants = new LinkedHashSet<Participant>();
    for (OpenTask o : tasks.values()) {
      if (o.processId.equals(id)) {
        participants.addAll(o.participants);
      }
    }
    return new Task(p.getId(), p.getLabel(), p.getLabel(), participants, dataObjects(p));
  }

  private static Map<String, DataObject> dataObjects(Process p) {
    Map<String, DataObject> map = new LinkedHashMap<String, DataObject>();
    for (Map.Entry<String, String> e : p.getData().entrySet()) {
      map.put(e.getKey(), new DataObject(e.getKey(), e.getValue()));
    }
    return map;
  }

  public synchronized void setDataObjects(String id, TaskDataMap values) throws WorkflowServiceException, DataFormatException {
    OpenTask t = tasks.get(id);
    Process p = started(t != null ? t.processId : id);
    for (Map.Entry<String, String> e : values.entrySet()) {
      if (!e.getKey().startsWith("/")) {
        throw new DataFormatException("A data object path starts with /: " + e.getKey());
      }
      p.getData().put(e.getKey(), e.getValue());
    }
  }
}
