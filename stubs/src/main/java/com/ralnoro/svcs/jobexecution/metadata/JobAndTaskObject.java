package com.ralnoro.svcs.jobexecution.metadata;

import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's job and task definition metadata object (not available): a job
 * definition (public type Job.ExecutionService) or task definition (Task.ExecutionService) stored
 * in a folder of the in-memory repository. Its identifier is its GUID; a job's tasks that were
 * made from a public task name it by that identifier (Task.getPublicName), which is how the jobs
 * containing a task are found.
 */
public class JobAndTaskObject extends Metadata implements JobAndTaskInterface {

  static final long serialVersionUID = 1L;

  public static final String JOB_TYPE = "Job.ExecutionService";
  public static final String TASK_TYPE = "Task.ExecutionService";

  public String getIdentifier() {
    return entity.guid;
  }

  public TaskType getTaskType() {
    String t = entity.attributes.get("TaskType");
    return t == null ? null : TaskType.valueOf(t);
  }

  public void setTaskType(TaskType type, boolean isNew) {
    if (type == null) {
      entity.attributes.remove("TaskType");
    } else {
      entity.attributes.put("TaskType", type.name());
    }
  }

  public String getSource() {
    return (String) entity.get("source");
  }

  public void setSource(String source, boolean isNew) {
    entity.put("source", source);
  }

  public Map<String, String[]> getParameters() {
    return copy((Map<String, String[]>) entity.get("parameters"));
  }

  public void setParameters(Map<String, String[]> parameters) {
    entity.put("parameters", copy(parameters));
  }

  public Map<String, String[]> getControls() {
    return copy((Map<String, String[]>) entity.get("controls"));
  }

  public void setControls(Map<String, String[]> controls) {
    entity.put("controls", copy(controls));
  }

  private static Map<String, String[]> copy(Map<String, String[]> map) {
    Map<String, String[]> copy = new LinkedHashMap<String, String[]>();
    if (map != null) {
      for (Map.Entry<String, String[]> e : map.entrySet()) {
        copy.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
      }
    }
    return copy;
  }

  public Set<String> getOutputParameters() {
    Set<String> names = (Set<String>) entity.get("outputParameters");
    return names == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(names);
  }

  public void setOutputParameters(Set<String> names) {
    entity.put("outputParameters", names == null ? null : new LinkedHashSet<String>(names));
  }

  public List<String> getKeywords() {
    List<String> list = new ArrayList<String>();
    for (Object k : partList("keywords")) {
      list.add((String) k);
    }
    return list;
  }

  public void addKeyword(String keyword) {
    synchronized (entity) {
      List<Object> keywords = entity.attributesOf("keywords");
      if (!keywords.contains(keyword)) {
        keywords.add(keyword);
      }
    }
  }

  public List<TaskInterface> getTasks() {
    List<TaskInterface> list = new ArrayList<TaskInterface>();
    for (Object t : partList("tasks")) {
      list.add((TaskInterface) t);
    }
    return list;
  }

  /** Stores the job's tasks (the user who stores them reads nothing else here). */
  public void setTasks(List<TaskInterface> tasks, UserContextInterface user) {
    setPartList("tasks", tasks);
  }

  /** The names of the jobs in the repository with a task made from this (public) task. */
  public Set<String> getContainingJobs() {
    Set<String> jobs = new LinkedHashSet<String>();
    if (!(_repository instanceof DAVRepository)) {
      return jobs;
    }
    for (MetadataInterface m : ((DAVRepository) _repository).walk()) {
      if (m instanceof JobAndTaskObject && JOB_TYPE.equals(((JobAndTaskObject) m).entity.type)) {
        for (TaskInterface t : ((JobAndTaskObject) m).getTasks()) {
          if (t instanceof Task && getIdentifier().equals(((Task) t).getPublicName())) {
            jobs.add(((JobAndTaskObject) m).entity.name);
            break;
          }
        }
      }
    }
    return jobs;
  }
}
