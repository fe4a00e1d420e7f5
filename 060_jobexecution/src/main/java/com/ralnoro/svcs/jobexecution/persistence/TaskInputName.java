package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskInputName</code> helper entity.
 * 
 * @hibernate.class  table="TASKINPUTNAME"
 */
public class TaskInputName implements Serializable {

   /**
    * Both fields are stored as given, without the trimming Task applies, so the task id must
    * already match Task's trimmed id.
    */
   private String _taskId;
   /**
    * Mapped to at most 2048 characters, but no length check happens here.
    */
   private String _inputName;

   /**
    * Sets the id of the task.
    *
    * @param taskId the id of the task
    * @hibernate.id  generator-class="assigned"
    *                type="java.lang.String"
    *                not-null="true"
    */
   public void setTaskId(String taskId) {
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
    * Sets the name of the task input parameter.
    *
    * @param inputName the name of the task input parameter
    * @hibernate.property length="2048"
    */
   public void setInputName(String inputName) {
      this._inputName = inputName;
   }
   
   /**
    * Gets the name of the task input parameter.
    *
    * @return the name of the task input parameter
    */
   public String getInputName() {
      return this._inputName;
   }
   
   private static final long serialVersionUID = 1L;
}
