package com.ralnoro.util.transforms;

import com.ralnoro.mail.ByteArrayDataSource;
import com.ralnoro.sasserver.mdtable.MultidimensionalTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableWriter;

/**
 * Transforms a table into a CSV DataSource.
 */
public class TableDataToCSVDataSourceTransform extends ToDataSourceTransform 
{
   //
   // Class *************************************************************************************
   //

   static final long    serialVersionUID = -7966250938151440503L;

   public static final TableDataToCSVDataSourceTransform defaultInstance = new TableDataToCSVDataSourceTransform();

   /**
    * Default constructor.
    */
   public TableDataToCSVDataSourceTransform() 
   {
      extension   = ".csv";
      defaultName = "table";
      setText("( to CSV DataSource )");
   }

   //
   // TransformInterface implementation *************************************************************************************
   //

   /**
    * Transforms an input table into a CSV DataSource
    * @param input a MultidimensionalTableInterface or StaticTableInterface object
    * @return Object a DataSource, or null if the input is not a table
    * @exception TransformException Throws TransformException if cannot transform input object into type computed.
    */
   public Object transform(Object input)  throws TransformException
   {
      ByteArrayDataSource retVal = null;
      // The multidimensional check comes first, so an object implementing both interfaces is
      // written through the multidimensional overload.
      if(input instanceof MultidimensionalTableInterface) 
      {
         byte[] byteBuf = TableWriter.getCSVAsByteArray((MultidimensionalTableInterface)input);
         // Both branches label the bytes as application/octet-stream.
         retVal = new ByteArrayDataSource(byteBuf, "application/octet-stream", getFullName());
      }
      else if(input instanceof StaticTableInterface) 
      {
         byte[] byteBuf = TableWriter.getCSVAsByteArray((StaticTableInterface)input);
         retVal = new ByteArrayDataSource(byteBuf, "application/octet-stream", getFullName());
      }
      // Any other input returns null, not an exception.
      return retVal;
   }
}
