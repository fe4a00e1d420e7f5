/*
 * Serializable bean that links a task id to a resource name: two unchecked strings that stay null
 * until set.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskResource</code> helper entity: a resource a task uses.
 */
public class TaskResource implements Serializable {

   /**
    * Only the id and the name are kept; nothing here looks the resource up or checks that it
    * exists.
    */
   private String _taskId;
   private String _resourceName;

   public void setTaskId(String taskId) {
      this._taskId = taskId;
   }

   public String getTaskId() {
      return this._taskId;
   }

   public void setResourceName(String resourceName) {
      this._resourceName = resourceName;
   }

   public String getResourceName() {
      return this._resourceName;
   }

   private static final long serialVersionUID = 1L;
}
