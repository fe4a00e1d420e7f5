package com.ralnoro.graphics.map;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.VariableException;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.table.TableException;

/**
 * Pipe over a single column of a static table. valueCount stays zero until a successful connect
 * and returns to zero after disconnect, and getTableValue rejects any index outside [0,
 * valueCount).
 */
public abstract class StaticTableConnection implements Pipe
{
	protected StaticTableInterface data;
	protected int variableIndex;
	private int valueCount = 0;
	private String variableLabel = new String();
	private GTKFormat format; 


	 public void init(AInitAction initAction)
	 {
		  // some subclasses set valueCount to zero for datatype mismatches and then 
		  // call connectFrom/2.  For those subclasses the init/1 method must call 
		  // initAction.setValueCount() with the correct value.

		  initAction.setValueCount(valueCount);
	 }


	 public void reset(AResetAction resetAction)
	 {
	 }


/**
 * Not implemented.
 */
	 public Formatter getFormatter()
	 {
		  return null;	
	 }


   /**
    * Returns the number of values.
    * @return the number of values
    */
	public int getValueCount()
	{
		return valueCount;
	}


	/**
	 * Implementing getVariableLabel somewhat breaks the generic nature of this class,
	 * but it's more convenient than casting every time it is needed.
	 */
	public String getVariableLabel()
	{
		return variableLabel;
	}


	public GTKFormat getFormat()
	{
		return format;
	} 


	/**
     * Callback for testing that the column is of the correct type.  If the
     * column is not correct it is up to this method to fill the stringbuffer
     * with a string of the correct type.
     * @param columnType The class of the column being connected.
	 * @param correctType StringBuffer to be filled with identification of correct type.
	 *
	 * @return true if the column is of the correct type.
	 */
	protected abstract boolean columnTypeMatches(Class columnType, StringBuffer correctType);


   /**
    * Connect to a data source.
    * @param aData Data source.
    * @param aVariableIndex The index of the column in the data source.
    */
	public void connectFrom(StaticRowTemplateTableInterface aData, int aVariableIndex)
	{
		try
		{
			// Reset before validation, so a failed connect leaves zero values and every read fails
			// the range check.
			valueCount = 0;
			Class columnType = aData.getColumnClass(aVariableIndex);
			StringBuffer correctType = new StringBuffer();
			// Subclasses append the expected type name to correctType, which is used only in the
			// error message.
			if ( !columnTypeMatches(columnType, correctType) )
			{
				throw new VariableException("The Column identified by index " + String.valueOf(aVariableIndex) + 
					" is not of type " + correctType + ".");
			}
			data = aData;
			variableIndex = aVariableIndex;
			// A String label from the table replaces any label set by the label overload, so its
			// case comes from the table.
			if ( aData instanceof StaticColumnLabelInterface )
			{
				StaticColumnLabelInterface scli = (StaticColumnLabelInterface)data;
				Object o = scli.getColumnLabel(variableIndex);
				if( o instanceof String )
				{
					variableLabel = (String)o;
				}
			} 
			// Tables that supply formats get a TableFormat bound to this column. Otherwise the
			// format is cleared, so a previous connection's format is not kept.
			if ( data instanceof FormatInterface )
			{
				format = new TableFormat();
				((TableFormat)format).setFormat((FormatInterface)data);
				((TableFormat)format).setIndex(variableIndex);
			}
			else
			{
				format = null;
			}
			saveValueCount();
	   	}
	   	catch (NullPointerException npe)
	   	{
			throw new RuntimeException("Attempt to connect a null data source.");
		}
		catch (TableException te)
		{
			//	Really need more convenient error handling infrastructure.
			throw new RuntimeException(" TableException thrown -- " + te.toString());
		}
	}

	
   /**
    * Connect to a data source.
    * @param aData Data source.
    * @param aVariableLabel The label of the column in the data source.  If the data source does
    * not support column labels an exception will be thrown.  
    */
	public void connectFrom(StaticRowTemplateTableInterface aData, String aVariableLabel)
	{
		try
		{
			if(! (aData instanceof StaticColumnLabelInterface) )
				throw new VariableException("The data source must be an instance of StaticColumnLabelInterface");

			if(!((StaticColumnLabelInterface)aData).isColumnLabelsSupported())
				throw new VariableException("Column labels are not supported");
			
			
			int indx = labelToIndex(aData,aVariableLabel);
			
			// labelToIndex returns -1 both for an unknown label and for a table without label
			// support.
			if( indx < 0 )
			{
				String error = ( " There is no variable by the name " + aVariableLabel + " in the data source. " );
				throw new VariableException(error);
			}
			
			variableLabel = aVariableLabel;
			// The index overload checks the column type again and may replace variableLabel with
			// the table's own label.
			connectFrom(aData, indx);
			saveValueCount();
	   	}
	   	catch (NullPointerException npe)
	   	{
			throw new RuntimeException("Attempt to connect a null data source.");
		}
		catch (TableException te)
		{
			//	Really need more convenient error handling infrastructure.
			throw new RuntimeException(" TableException thrown -- " + te.toString());
		}
	
	}	

   /**
    * Returns the value at index, which must be in range [0,valueCount)
    * @param index Index of requested value.
    * @return value at index.
    */
	public Object getTableValue(int index) 
	{
		try  {
			if( index < 0 || index >= valueCount )
			{
				throw new RuntimeException("Value index out of range: index=" + index);
			}
			Object value = null;
			// Table rows are one-based, so pipe index 0 reads row 1.
			value = data.getCell(index+1,variableIndex);
			return value;
	    	}
	   	catch (NullPointerException npe)
	   	{
			throw new RuntimeException("No data connection.");
		}
		catch (TableException te)
		{
			//	Really need more convenient error handling infrastructure.
			throw new RuntimeException(" TableException thrown -- " + te.toString());
		}

	}


	public void disconnect()
	{
		// variableIndex -1 marks no column. valueCount 0 makes every getTableValue call fail the
		// range check.
		data = null;
		variableIndex = -1;
		valueCount = 0;
	}


	/**
	 * Null, a MissingValues instance and a Double NaN all count as missing. An out-of-range index
	 * throws from getTableValue.
	 */
	public boolean isMissing(int i)
	{
		Object o = getTableValue(i);
		boolean result = false;
		if( o == null )
		{
			result = true;
		}
		if( o instanceof MissingValues )
			result = true;
		if( o instanceof Double )
		{
			Double d = (Double)o;
			if(d.isNaN() )
				result = true;
		}
		return result;
	}


	/**
	 * Leaves valueCount untouched when no table is connected.
	 */
	private void saveValueCount() throws TableException
	{
		if(data != null)
		{
			valueCount = data.getRowCount();
			if (valueCount < 0)
			{
				// getRowCount is not optional for StaticTableInterface, 
				// so this will only be reached if this data source implements 
				// the flawed StaticTableInterface (which didn't implement getRowCount)
				valueCount = data.countRows(Integer.MAX_VALUE);
			}
		}
	}


	/**
	 * Refreshes the row count after the table changes. A failure leaves zero values, so reads fail
	 * the range check instead of reading stale rows.
	 */
	public void setModified()
	{
		try
		{
			saveValueCount();
		}
		catch(TableException te)
		{
			valueCount = 0;
		}
	}
	
	
	/**
	 * Converts a label into a one based column index.
	 * @param data	A data source to be queried.
	 * @param label	A label
	 *
	 * @return		The index of the requested column (one based) or -1 if not found.
	 */		 
	public static int labelToIndex(StaticRowTemplateTableInterface data, String label) throws TableException
	{
		// Matching ignores case and the first matching column wins. If the table supports labels,
		// a null label throws NullPointerException.
		int result = -1;
		if( data instanceof StaticColumnLabelInterface )
		{
			int numOfColumns = data.getColumnCount();
			String lowcaseLabel = label.toLowerCase();
			for (int i = 1; i <= numOfColumns; i++)
			{
				if ( lowcaseLabel.equals( ((String)((StaticColumnLabelInterface)data).getColumnLabel(i)).toLowerCase() ) )
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}  


}
