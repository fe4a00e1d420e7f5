/*
 * Carries a list of TaskOutputName objects as one serializable value.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskOutputNameList</code> helper entity holding a list of task output names.
 */
public class TaskOutputNameList implements Serializable {

   /**
    * Starts empty, so the getter returns null only after null is set; the setter keeps the
    * caller's list rather than copying it.
    */
   private List<TaskOutputName> _taskOutputNames = new ArrayList<TaskOutputName>();

   public void setTaskOutputNames(List<TaskOutputName> taskOutputNames) {
      this._taskOutputNames = taskOutputNames;
   }

   public List<TaskOutputName> getTaskOutputNames() {
      return this._taskOutputNames;
   }

   private static final long serialVersionUID = 1L;
}
