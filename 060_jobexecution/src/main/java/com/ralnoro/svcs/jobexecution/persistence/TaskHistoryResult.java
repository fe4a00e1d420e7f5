/*
 * Plain serializable holder of three strings. Each setter stores its argument unchecked and each
 * getter returns it, so a property stays null until its setter runs.
 */
package com.ralnoro.svcs.jobexecution.persistence;

import java.io.Serializable;

/**
 * The <code>TaskHistoryResult</code> helper entity: one output parameter of one earlier run of a task.
 */
public class TaskHistoryResult implements Serializable {

   /**
    * Ties this output to one run by its id string alone; nothing here checks that the run exists.
    */
   private String _historyId;
   private String _outputName;
   private String _outputValue;

   public void setHistoryId(String historyId) {
      this._historyId = historyId;
   }

   public String getHistoryId() {
      return this._historyId;
   }

   public void setOutputName(String outputName) {
      this._outputName = outputName;
   }

   public String getOutputName() {
      return this._outputName;
   }

   public void setOutputValue(String outputValue) {
      this._outputValue = outputValue;
   }

   public String getOutputValue() {
      return this._outputValue;
   }

   private static final long serialVersionUID = 1L;
}
