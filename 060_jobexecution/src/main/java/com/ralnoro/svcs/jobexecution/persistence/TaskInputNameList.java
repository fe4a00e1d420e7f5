/*
 * Carries a list of TaskInputName objects as one serializable value.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskInputNameList</code> helper entity holding a list of task input names.
 */
public class TaskInputNameList implements Serializable {

   /**
    * Starts as an empty list, so the getter returns null only after null is set; the setter keeps
    * the caller's list itself, not a copy.
    */
   private List<TaskInputName> _taskInputNames = new ArrayList<TaskInputName>();

   public void setTaskInputNames(List<TaskInputName> taskInputNames) {
      this._taskInputNames = taskInputNames;
   }

   public List<TaskInputName> getTaskInputNames() {
      return this._taskInputNames;
   }

   private static final long serialVersionUID = 1L;
}
