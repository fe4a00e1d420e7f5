/*
 * Serializable bean holding one line of code text for the task with the given id, with its line
 * number so the lines can be told apart and put in order.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskSasCode</code> helper entity: one line of the SAS code of a task.
 */
public class TaskSasCode implements Serializable {

   private String _taskId;
   /**
    * An int, so it reads 0 until set; the class checks neither its range nor whether two lines of
    * one task share a number.
    */
   private int _lineNumber;
   private String _sasCode;

   public void setTaskId(String taskId) {
      this._taskId = taskId;
   }

   public String getTaskId() {
      return this._taskId;
   }

   public void setLineNumber(int lineNumber) {
      this._lineNumber = lineNumber;
   }

   public int getLineNumber() {
      return this._lineNumber;
   }

   public void setSasCode(String sasCode) {
      this._sasCode = sasCode;
   }

   public String getSasCode() {
      return this._sasCode;
   }

   private static final long serialVersionUID = 1L;
}
