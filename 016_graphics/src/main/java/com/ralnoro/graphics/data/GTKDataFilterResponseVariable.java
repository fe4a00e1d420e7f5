/*
 * Serves each row's response value weighted by a frequency value, both read from the same data
 * filter. A private pipe wraps two single-variable filter connections, one for the response and
 * one for the frequency, and both are bound by index or by label. The variable registers that pipe
 * as its raw source, takes its name and format from the response connection, and passes modify,
 * init, reset and disconnect on to both inner connections. A row whose frequency is zero or
 * negative reads as missing.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

/**
 *
 * Returns response values from a data filter multiplied by the frequency
 */
public class GTKDataFilterResponseVariable
extends NumericVariable {

   /**
    * Created with the field, and it passes this variable to both inner connections.
    */
   private GTKDataFilterResponseConnection connection = new GTKDataFilterResponseConnection(this);

   /**
    * The response and frequency are given by column index; the pipe is bound before the protected
    * connectFrom reads its count, name and format.
    */
   public void connectFrom(DataFilterReadInterface data, int responseVariableIndex, int freqVariableIndex){
      this.connection.connectFrom(data, responseVariableIndex, freqVariableIndex);
      this.connectFrom();
   }

   /**
    * Same as the index form, except that both variables are found by label in the filter.
    */
   public void connectFrom(DataFilterReadInterface data, String responseVariableLabel, String freqVariableLabel){
      this.connection.connectFrom(data, responseVariableLabel, freqVariableLabel);
      this.connectFrom();
   }

   protected void connectFrom(){
      // The count is the larger of the two inner counts, as computed in the pipe.
      setRawValuePipe(this.connection, connection.getValueCount());
      // A default name is replaced with the response variable's name, which is used for the label
      // too; a name the caller set is kept.
      if(super.getName().startsWith(defaultName)){
         super.setName(this.connection.getVariableName());
         super.setLabel(this.connection.getVariableName());
      }
      super.connectFrom();
      super.connectFrom();
      // The response connection supplies the format, and a null format leaves the current one in
      // place.
      if (this.connection.getFormat()!=null){
         this.setFormat(this.connection.getFormat());
      }
   }


   protected int getRawValueCount() {
      return connection.getValueCount();
   }

   /**
    * Both inner connections are released before the superclass disconnects.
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
      // True if either the response or the frequency is missing at that row.
      return connection.isMissing(index);
   }

   /**
    * Sets whether this class was modified
    */
   public void setModified(boolean modified){
      super.setModified(modified);
      // Clearing the flag is not passed on; only a true value reaches the inner connections.
      if(modified){
         if (connection != null){
            connection.setModified();
         }
      }
   }

   /**
    * An inner class, so it could reach the enclosing variable, but it only uses the two
    * connections it creates.
    */
   private class GTKDataFilterResponseConnection
   implements NumericPipe {

      /**
       * Supplies the values, name and format that are weighted by the frequency.
       */
      private GTKNumericDataFilterConnection responseConnection;
      private GTKNumericDataFilterConnection freqConnection;

      public GTKDataFilterResponseConnection(Variable variable){
         // Both connections start unbound and get their filter variable from one of the
         // connectFrom methods.
         this.responseConnection = new GTKNumericDataFilterConnection(variable);
         this.freqConnection = new GTKNumericDataFilterConnection(variable);
      }

      public int getValueCount(){
         int respVC = responseConnection.getValueCount();
         int freqVC = freqConnection.getValueCount();
         // With 10 response rows and 8 frequency rows, 10 is reported.
         return Math.max(respVC, freqVC);
      }

      /**
       * The frequency's format is never used, so values are formatted like the response.
       */
      public GTKFormat getFormat(){
         return responseConnection.getFormat();
      }

      public String getVariableName(){
         return responseConnection.getVariableName();
      }

      public void setModified(){
         responseConnection.setModified();
         freqConnection.setModified();
      }

      public boolean isMissing(int index){
         // The non-short-circuit | asks both connections on every call.
         return(responseConnection.isMissing(index)
            |freqConnection.isMissing(index));
      }

      public void disconnect(){
         responseConnection.disconnect();
         freqConnection.disconnect();
      }

      /**
       * Both variables are looked up by label in the same filter.
       */
      public void connectFrom(DataFilterReadInterface data, String responseVariableLabel, String freqVariableLabel){
         this.responseConnection.connectFrom(data, responseVariableLabel);
         this.freqConnection.connectFrom(data, freqVariableLabel);
      }

      public void connectFrom(DataFilterReadInterface data, int responseVariableIndex, int freqVariableIndex){
         this.responseConnection.connectFrom(data, responseVariableIndex);
         this.freqConnection.connectFrom(data, freqVariableIndex);
      }

      public double getValue(int index)
      throws MissingValueException {
         // Both values are fetched before the frequency test, so a missing value in either one
         // propagates as its own MissingValueException.
         double responseValue = responseConnection.getValue(index);
         double freqValue = freqConnection.getValue(index);
         // Response 3 with frequency 4 gives 12; any frequency of zero or less falls through to
         // the missing case.
         if(freqValue > 0){
            return responseValue*freqValue;
         }
         // The default exception is marked with MissingValues.Dot before it is thrown, for example
         // when the frequency is 0.
         MissingValueException mv = MissingValueException.getDefaultMissingValueExeption();
         mv.setMissingValue(MissingValues.Dot);
         throw mv;
      }

      /**
       * Init and reset go to the response connection first, then to the frequency connection.
       */
      public void init(AInitAction initAction){
         responseConnection.init(initAction);
         freqConnection.init(initAction);
      }

      public void reset(AResetAction resetAction){
         responseConnection.reset(resetAction);
         freqConnection.reset(resetAction);
      }

      /**
       * Returns no formatter of its own.
       */
      public Formatter getFormatter(){
         return null;
      }
   }
}
