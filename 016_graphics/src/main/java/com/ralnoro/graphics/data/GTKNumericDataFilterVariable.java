/*
 * Wraps one numeric column of a data filter as a numeric variable, chosen by index or by label. A
 * connection object binds to the filter and becomes the raw value source, supplying count, name,
 * format and missing flags. After binding, the variable takes the connection's name if it still
 * has a default one, and copies the connection's format if there is one. Modify and disconnect
 * calls are passed on to the connection.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.util.gtk.NumericVariable;

/**
 *
 * Returns numeric values from a data filter variable, given by index or label
 */
public class GTKNumericDataFilterVariable
extends NumericVariable
implements GTKDataFilterVariableInterface
{

   /**
    * Created with the field and given this variable, so it is never null once construction is
    * finished.
    */
   private GTKNumericDataFilterConnection connection = new GTKNumericDataFilterConnection(this);

   public void connectFrom(DataFilterReadInterface data, Object id){
      // A Number picks the index form through intValue, so a Double of 2.7 becomes index 2; a
      // String picks the label form; any other type connects nothing.
      if(id instanceof Number) connectFrom(data, ((Number)id).intValue());
      else if(id instanceof String) connectFrom(data, (String) id);
   }

   /**
    * The connection is bound first, and the shared protected connectFrom then picks up its count,
    * name and format.
    */
   public void connectFrom(DataFilterReadInterface data, int variableIndex){
      this.connection.connectFrom(data, variableIndex);
      this.connectFrom();
   }

   public void connectFrom(DataFilterReadInterface data, String variableLabel){
      this.connection.connectFrom(data, variableLabel);
      this.connectFrom();
   }

   protected void connectFrom(){
      // The connection's count becomes the raw value count.
      setRawValuePipe(this.connection, connection.getValueCount());
      // Only a default-prefixed name is overwritten, and the label is set to the same variable
      // name.
      if(super.getName().startsWith(defaultName)){
         super.setName(this.connection.getVariableName());
         super.setLabel(this.connection.getVariableName());
      }
      super.connectFrom();
      super.connectFrom();
      // The format is copied only when the connection provides one.
      if (this.connection.getFormat()!=null){
         this.setFormat(this.connection.getFormat());
      }
   }

   protected int getRawValueCount() {
      return connection.getValueCount();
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
      // Passed straight on to the connection's missing test for that row.
      return connection.isMissing(index);
   }

   /**
    * Sets whether this class was modified
    */
   public void setModified(boolean modified){
      super.setModified(modified);
      if(modified){
         // Protects against a call that arrives while connection is still null, which can only
         // happen before field initializers have run.
         if (connection != null){
            connection.setModified();
         }
      }
   }
}
