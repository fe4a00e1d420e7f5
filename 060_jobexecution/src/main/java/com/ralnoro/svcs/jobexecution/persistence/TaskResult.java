package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskResult</code> helper entity for the <code>Task</code> 
 * persistent entity.
 * 
 * @hibernate.class  table="TASKRESULT"
 */
public class TaskResult implements Serializable {

   /**
    * Task id and output name are both tagged as ids, so together they identify one result row.
    */
   private String _taskId;
   private String _outputName;
   private String _outputValue;
   
   // Default public constructor.
   public TaskResult() {
      // A public no-argument constructor lets the persistence layer create instances before
      // calling the setters.
      super();
   }

   /**
    * Sets the id of the task.
    *
    * @param taskId the id of the task
    * @hibernate.id  generator-class="assigned"
    *                type="java.lang.String"
    *                not-null="true"
    */
   public void setTaskId(String taskId) {
      // Not trimmed, unlike Task.setId, so a padded id here will not equal the task's stored id.
      this._taskId = taskId;
   }
   
   /**
    * Gets the id of the task.
    *
    * @return the id of the task
    */
   public String getTaskId() {
      return this._taskId;
   }
   
   /**
    * Sets the output name of the task.
    *
    * @param outputName the output name of the task
    * @hibernate.id  generator-class="assigned"
    *                type="java.lang.String"
    *                not-null="true"
    */
   public void setOutputName(String outputName) {
      // Also stored untrimmed. Two results for one task need different output names to be told
      // apart.
      this._outputName = outputName;
   }
   
   /**
    * Gets the output name of the task.
    *
    * @return the output name of the task
    */
   public String getOutputName() {
      return this._outputName;
   }
   
   /**
    * Sets the value of the task result.
    *
    * @param outputValue the value of the task result
    * @hibernate.property length="2048"
    */
   public void setOutputValue(String outputValue) {
      this._outputValue = outputValue;
   }
   
   /**
    * Gets the value of the task result.
    *
    * @return the value of the task result
    */
   public String getOutputValue() {
      return this._outputValue;
   }
   
   private static final long serialVersionUID = 1L;
}
