package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TaskResultList</code> helper entity holding a list of task results.
 * 
 */
public class TaskResultList implements Serializable {
   
   // Results
   private List<TaskResult> _taskResults = new ArrayList<TaskResult>();
   
   // Default public constructor.
   public TaskResultList() {
      super();
   }
   
   /**
    * Sets the results of the task.
    *
    * @param taskResults the results of the task
    * @hibernate.list  lazy="false" table="TASKRESULT" cascade="all"
    * @hibernate.collection-key  column="TASKID"
    * @hibernate.collection-index  column="ROWINDEX" base="1"
    * @hibernate.collection-one-to-many  class="com.ralnoro.svcs.jobexecution.persistence.TaskResult"
    */
   public void setTaskResults(List<TaskResult> taskResults) {
      // The list starts empty, so the getter returns null only after null is passed here. Rows are
      // numbered from 1 in this mapping, while Task maps the same row index column with no base.
      this._taskResults = taskResults;
   }
   
   /**
    * Gets the results of the task.
    *
    * @return the results of the task
    */
   public List<TaskResult> getTaskResults() {
      return this._taskResults;
   }
   
   private static final long serialVersionUID = 1L;
}
