/*
 * Reverses the order in which observations are read by putting a mirroring pipe in front of each
 * variable's processed pipe. process records valueCount first and, when order is 1, wraps each
 * entry's pipe. A read through a wrapper asks the wrapped pipe for index valueCount - id - 1. The
 * wrappers are inner classes that read this processor's current valueCount, so a later process
 * call also changes the mirror used by earlier wrappers.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
 * When order is 1, it reverses observation order by wrapping each variable's processed pipe.
 */
class OrderProcessor 
{
	int order = 0;  // 0 == no change, 1 == reverse order
	
	int valueCount;
	private class NumericOrderPipe extends OrderPipe implements NumericPipe { 
		private NumericPipe values;

		public NumericOrderPipe(NumericPipe values) {
			this.values = values;
		}

		public double getValue(int id) throws MissingValueException { return values.getValue(getOrderIndex(id));	}
	}
	private class OrderPipe implements Pipe {
		public Formatter getFormatter() { return null; }
		
		public int getOrderIndex(int index) {
			return getIndex(index);
		}
	
		/**
		 * Reports the count stored by process, not the count of the wrapped pipe.
		 */
		public void init(AInitAction action) { action.setValueCount(valueCount); }

		public void reset(AResetAction action) { }
	}
	private class StringOrderPipe extends OrderPipe implements StringPipe { 
		
		private StringPipe values;

		public StringOrderPipe(StringPipe values) {
			this.values = values;
		}

		public String getValue(int id) throws MissingValueException { return values.getValue(getOrderIndex(id));	}
	}

	
	
	/**
	 * Maps a position to its mirror. With valueCount 5, id 0 reads 4 and id 4 reads 0.
	 */
	int getIndex(int id) { return valueCount - id - 1; }
	
	
	public int getOrder() { return order; }
	
	public int process(Vector varList,int valueCount) 
	{
		// The stored count is used later by the wrapping pipes and by their init, so it is set
		// even when the order is unchanged.
		this.valueCount = valueCount;
		if (order == 1) { 
			int count = varList.size();
			for (int i = 0; i < count; i++) { 
				VariableProcessor.VEntry e = (VariableProcessor.VEntry) varList.elementAt(i);
				// Any variable that is not numeric is cast to StringVariable.
				if (e.variable instanceof NumericVariable) { 
					NumericVariable n = (NumericVariable) e.variable;
					// Each call with order 1 wraps the current pipe again, so two calls mirror
					// twice and read in the original order.
					n.setProcessedValuePipe(new NumericOrderPipe(n.getProcessedValuePipe()),this.valueCount);
				} else { 
					StringVariable s = (StringVariable) e.variable;
					s.setProcessedValuePipe(new StringOrderPipe(s.getProcessedValuePipe()),this.valueCount);
				}
			}
		} 
		
		return this.valueCount;
	}
	
	public void setOrder(int order) { this.order = order; }
}
