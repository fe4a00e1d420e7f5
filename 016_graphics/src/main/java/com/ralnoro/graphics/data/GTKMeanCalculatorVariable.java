/*
 * Derives a per-row mean by dividing one numeric variable, the response, by another, the
 * frequency. connectFrom keeps both variables, hands their value pipes to a private dividing pipe,
 * and then registers that pipe as the raw source, using the response's value count. Name, label
 * and format are copied from the response when the name is still a default one. A row is missing
 * when either input is missing there, and a frequency of zero or less also reads as missing.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;

public class GTKMeanCalculatorVariable
extends NumericVariable {
   /**
    * Read by the protected connectFrom, getRawValueCount and isRawValueMissing, so it must be set
    * before any of them runs.
    */
   NumericVariable response;
   NumericVariable frequency;
   /**
    * Holds the two input pipes that the division reads.
    */
   GTKMeanCalculatorConnection connection = new GTKMeanCalculatorConnection();

   public void connectFrom(NumericVariable resp, NumericVariable freq){
      // Both variables are stored before the protected connectFrom, which reads the response's
      // count, name, label and format.
      this.response = resp;
      this.frequency = freq;
      // The pipe works on each variable's value field, not on the variables themselves.
      this.connection.connectFrom(resp.value, freq.value);
      this.connectFrom();
   }

   protected void connectFrom(){
      // The row count follows the response alone, and the frequency's count is not considered.
      setRawValuePipe(connection, response.getValueCount());
      // Unlike the filter variables, the label copies the response's label, not its name.
      if(super.getName().startsWith(defaultName)){
         super.setName(this.response.getName());
         super.setLabel(this.response.getLabel());
      }
      super.connectFrom();
      super.connectFrom();
      // A null response format leaves the current format unchanged.
      if (this.response.getFormat()!=null){
         this.setFormat(this.response.getFormat());
      }
   }

   protected int getRawValueCount() {
      return response.getValueCount();
   }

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
      // The short-circuit || checks the frequency only when the response is not missing.
      return response.isRawValueMissing(index)||frequency.isRawValueMissing(index);
   }

   private class GTKMeanCalculatorConnection
   implements NumericPipe {

      /**
       * Set by connectFrom and cleared by disconnect; they are the pipes the response and
       * frequency variables hand over.
       */
      private NumericPipe responseConnection;
      private NumericPipe freqConnection;

      public GTKMeanCalculatorConnection(){
      }

      /**
       * Only the pipe references are cleared; the stored response and frequency variables stay in
       * place.
       */
      public void disconnect(){
         this.responseConnection = null;
         this.freqConnection = null;
      }

      public void connectFrom(NumericPipe resp, NumericPipe freq){
         this.responseConnection = resp;
         this.freqConnection = freq;
      }

      public double getValue(int index)
      throws MissingValueException {
         // Both inputs are read before the test, so a MissingValueException from either one passes
         // straight through.
         double responseValue = responseConnection.getValue(index);
         double freqValue = freqConnection.getValue(index);
         // Response 12 with frequency 4 gives 3; a frequency of zero or less would make the
         // quotient undefined or negative and goes to the missing case.
         if(freqValue > 0){
            return responseValue/freqValue;
         }
         // The default exception is marked with MissingValues.Dot, the same marker the
         // response-times-frequency variable uses.
         MissingValueException mv = MissingValueException.getDefaultMissingValueExeption();
         mv.setMissingValue(MissingValues.Dot);
         throw mv;
      }

      public void init(AInitAction initAction){
         responseConnection.init(initAction);
         freqConnection.init(initAction);
      }

      public void reset(AResetAction resetAction){
         responseConnection.reset(resetAction);
         freqConnection.reset(resetAction);
      }

      public Formatter getFormatter(){
         return null;
      }

   }

}
