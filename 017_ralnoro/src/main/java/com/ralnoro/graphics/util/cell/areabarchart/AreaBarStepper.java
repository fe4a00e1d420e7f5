/*
 * Turns per-row widths into per-category left offsets. init walks the rows once and, at each
 * change of category, adds the input of the previous run's first row to a running total. That
 * total is stored under the new category's index, and getValue looks it up by the row's category.
 */
package com.ralnoro.graphics.util.cell.areabarchart;

import java.util.Arrays;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

class AreaBarStepper extends PropertyContainer implements NumericPipe {
	
	private double [] sum;
	
	public final NumericProperty input;
	public final IntegerProperty category;
	public final NumericPipe value;
	
	public AreaBarStepper() {
		input=new NumericProperty(this,true);
		category=new IntegerProperty(this,true);
		value=this;
	}
	
	public void init(AInitAction iAction) {
		super.init(iAction);
		if (iAction.beenInitialized(this))
			return;
		
		int valueCount=iAction.getValueCount();
		if (sum==null || valueCount>sum.length)
			sum=new double[valueCount];
		Arrays.fill(sum,0D);
		
		
		double temp=0D;
		double inValue=0;
		int cat=-1;
		 

		// running offset: each new category starts after the values of the previous ones
		for (int i=0;i < valueCount; i++) {
			try {
				int newCat=category.getValue(i);
				if (newCat!=cat) {
					double newIn=input.getValue(i);
					cat=newCat;
					
					temp=temp+inValue;
					sum[newCat]=temp;
					
					inValue=newIn;
				}
			} catch (MissingValueException mve) {
				;
			}
		
		}
		
	}
	
	public double getValue(int i) throws MissingValueException {
		return sum[category.getValue(i)];
	}

}
