/*
 * Exposes a data filter's per-row graphed flag as a numeric variable that reads 1.0 for graphed
 * rows and 0.0 otherwise. The public connectFrom stores the filter in a private pipe. The
 * protected connectFrom then registers that pipe as the raw value source, takes the pipe's fixed
 * name if the variable still has a default name, and runs the superclass connection. Each read
 * calls isGraphed on the stored filter, so connectFrom has to run before any value is read, and
 * disconnect clears that filter reference.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

/**
 *
 * Returns a 1 or 0 value corresponding to whether the current value is graphed
 */
public class GTKDataFilterGraphedVariable
extends NumericVariable {

   /**
    * Built together with the field, so it exists before any connect call; it holds the one filter
    * reference that every read uses.
    */
   private GTKDataFilterGraphedConnection connection = new GTKDataFilterGraphedConnection(this);

   protected int getRawValueCount() {
      return connection.getValueCount();
   }

   public GTKDataFilterGraphedVariable(){
      super();
   }

   /**
    * The order matters: the pipe must hold the filter before the protected connectFrom registers
    * the pipe and reads its name.
    */
   public void connectFrom(DataFilterReadInterface data){
      this.connection.connectFrom(data);
      this.connectFrom();
   }

   protected void connectFrom(){
      // The count passed on comes from the pipe, and this pipe always reports -1.
      setRawValuePipe(this.connection, connection.getValueCount());
      // Only a name that still starts with defaultName is replaced, so a name the caller set
      // survives a reconnect; name and label both take the pipe's name, which here is fixed text.
      if(super.getName().startsWith(defaultName)){
         super.setName(this.connection.getVariableName());
         super.setLabel(this.connection.getVariableName());
      }
      super.connectFrom();
      // This pipe's format is always null, so the variable keeps whatever format it already has.
      if (this.connection.getFormat()!=null){
         this.setFormat(this.connection.getFormat());
      }
   }

   /**
    * The pipe drops its filter first, and then the superclass disconnects.
    */
   public void disconnect(){
      this.connection.disconnect();
      super.disconnect();
   }

   /**
    * Indicates whether the raw value at that index is missing
    *
    * @param index
    */
   public boolean isRawValueMissing(int index){
      // Always false here, because the pipe never reports a row as missing.
      return connection.isMissing(index);
   }

   /**
    * Sets whether this class was modified
    */
   public void setModified(boolean modified){
      super.setModified(modified);
      // Only a true flag is passed on to the pipe, and this pipe's setModified does nothing.
      if(modified){
         // Guards calls made before field initializers have run, such as one from the superclass
         // constructor, when connection is still null.
         if (connection != null){
            connection.setModified();
         }
      }
   }

   /**
    * Rows are not reordered, so raw index 5 maps back to index 5.
    */
   public int getValueIndexPriorToProcessing(int rawIndex){
      return rawIndex;
   }

   private static class GTKDataFilterGraphedConnection
   implements NumericPipe {

      /**
       * The data object from which this connection pulls values.
       */
      private DataFilterReadInterface data;
      private String label = null;
      private String name = null;

      /**
       * The variable argument is ignored; the pipe keeps no link to its owner.
       */
      public GTKDataFilterGraphedConnection(NumericVariable variable){}

      public String getVariableLabel(){
         return label;
      }

      public String getVariableName(){
         return name;
      }

      /**
       * Label and name get the same fixed text whatever filter is passed.
       */
      public void connectFrom(DataFilterReadInterface data){
         this.data = data;
         this.label = "GTKDataFilterGraphedVariable";
         this.name = "GTKDataFilterGraphedVariable";
      }

      public void disconnect(){
         data = null;
      }

      /**
       * <code>getValue(index)</code> returns a 1 or 0 indicating whether the value of the variable is graphed
       *
       * @return A 1 or 0.  0.0 if not graphed and 1.0 if graphed.
       */
      public double getValue(int index)
      throws MissingValueException {
         // Queries the filter on every call, so a change in graphing shows up on the next read.
         boolean isSelected = data.isGraphed(index);
         return isSelected?1.0:0.0;
      }

      public void init(AInitAction initAction){}

      public void reset(AResetAction resetAction){}

      public Formatter getFormatter(){
         return null;
      }

      public void setModified(){}

      /**
       * Every row counts as present; a value of 0.0 means not graphed, never missing.
       */
      public boolean isMissing(int observationIndex){ return false; }

      /**
       * Returns -1 for every filter instead of a row count.
       */
      public int getValueCount(){ return -1; }

      public GTKFormat getFormat(){ return null; }
   }
}
