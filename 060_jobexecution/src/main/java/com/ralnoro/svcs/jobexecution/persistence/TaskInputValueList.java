/*
 * Carries a list of TaskInputValue objects as one serializable value.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskInputValueList</code> helper entity holding a list of task input values.
 */
public class TaskInputValueList implements Serializable {

   /**
    * Starts empty, so the getter returns null only if null was set; the setter stores the given
    * list itself, so later changes by the caller show here.
    */
   private List<TaskInputValue> _taskInputValues = new ArrayList<TaskInputValue>();

   public void setTaskInputValues(List<TaskInputValue> taskInputValues) {
      this._taskInputValues = taskInputValues;
   }

   public List<TaskInputValue> getTaskInputValues() {
      return this._taskInputValues;
   }

   private static final long serialVersionUID = 1L;
}
