/*
 * Carries the TaskSasCode lines of a task as one serializable list.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskSasCodeList</code> helper entity holding the lines of the SAS code of a task.
 */
public class TaskSasCodeList implements Serializable {

   /**
    * Starts empty and keeps whatever order it is given; nothing here sorts the lines by line
    * number or copies a list passed to the setter.
    */
   private List<TaskSasCode> _taskSasCodeLines = new ArrayList<TaskSasCode>();

   public void setTaskSasCodeLines(List<TaskSasCode> taskSasCodeLines) {
      this._taskSasCodeLines = taskSasCodeLines;
   }

   public List<TaskSasCode> getTaskSasCodeLines() {
      return this._taskSasCodeLines;
   }

   private static final long serialVersionUID = 1L;
}
