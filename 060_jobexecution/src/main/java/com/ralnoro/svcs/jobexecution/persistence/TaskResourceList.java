/*
 * Carries a list of TaskResource objects as one serializable value.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskResourceList</code> helper entity holding a list of task resources.
 */
public class TaskResourceList implements Serializable {

   /**
    * Starts empty, so the getter returns null only if null was set; the setter keeps the caller's
    * list, not a copy.
    */
   private List<TaskResource> _taskResources = new ArrayList<TaskResource>();

   public void setTaskResources(List<TaskResource> taskResources) {
      this._taskResources = taskResources;
   }

   public List<TaskResource> getTaskResources() {
      return this._taskResources;
   }

   private static final long serialVersionUID = 1L;
}
