/*
 * Serializable bean that names one output parameter of the task with the given id; both strings
 * are stored unchecked and are null until set.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskOutputName</code> helper entity: the name of an output parameter a task returns.
 */
public class TaskOutputName implements Serializable {

   /**
    * Nothing here ties an id to a single object, so many objects may carry the same id, one per
    * output name.
    */
   private String _taskId;
   private String _outputName;

   public void setTaskId(String taskId) {
      this._taskId = taskId;
   }

   public String getTaskId() {
      return this._taskId;
   }

   public void setOutputName(String outputName) {
      this._outputName = outputName;
   }

   public String getOutputName() {
      return this._outputName;
   }

   private static final long serialVersionUID = 1L;
}
