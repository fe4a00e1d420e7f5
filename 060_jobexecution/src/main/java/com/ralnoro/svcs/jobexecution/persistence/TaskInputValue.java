/*
 * Serializable bean that pairs a task id and an input name with one string value, all stored
 * unchecked and null until set.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskInputValue</code> helper entity: one value of a task input parameter.
 */
public class TaskInputValue implements Serializable {

   /**
    * The task id and input name together say which parameter this value fills; nothing here keeps
    * that pair unique.
    */
   private String _taskId;
   private String _inputName;
   private String _inputValue;

   public void setTaskId(String taskId) {
      this._taskId = taskId;
   }

   public String getTaskId() {
      return this._taskId;
   }

   public void setInputName(String inputName) {
      this._inputName = inputName;
   }

   public String getInputName() {
      return this._inputName;
   }

   public void setInputValue(String inputValue) {
      this._inputValue = inputValue;
   }

   public String getInputValue() {
      return this._inputValue;
   }

   private static final long serialVersionUID = 1L;
}
