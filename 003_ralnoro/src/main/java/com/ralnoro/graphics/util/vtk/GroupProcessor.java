package com.ralnoro.graphics.util.vtk;

import java.util.Vector;

/**
 * Internal class in support of the By facility.
 */
class GroupProcessor
{
	/**
	 * One row of buckets per combination of group-variable categories, allocated only when an
	 * observation falls in it. Each row holds one bucket per response variable.
	 */
	Statistic.Bucket[][] matrix;
	Statistic.Bucket[] totals;
	private int[] responseVariableIndices;   // into "Variables" for non-By variables
	private Vector variables;
	private int[] groupVariableIndices;   // into "Variables" for By-Variables
	private int[] variableCategories;
	private Vector groupPipes = new Vector();
	private static final String emptyString = new String();
	public final CategoryPipe category = new CategoryPipe();
	/**
	 * Maps each output value index to an occupied matrix row, in ascending row order.
	 */
	int[] valueIndexToOccupiedBucket;
	private int groupVariableCount;
	private int responseVariableCount;
	int matrixLength;
	int valueCount;
	
	
	// This method returns the "category" value for a group variable
	// in the unprocessed graphics data. 
	// matrixIndex is index into occupied category
	protected int MatrixIndexToVariableCategory (int matrixIndex, VariableProcessor.VEntry ve) {
	
		// Inverse of getCategory: extracts one group variable's category from a matrix index.
		// Example: unique counts 3 and 4 (length 12) and index 9 give 9/4 = 2 for the first
		// variable and 9 % 4 = 1 for the second. A VEntry that is not a group variable, compared
		// by identity, raises an Error.
		int varIndex = -1;
		for (int i=0; i<groupVariableCount; i++) {
			if (ve == (VariableProcessor.VEntry)variables.elementAt(groupVariableIndices[i])) {
				varIndex = i;
				break;
			}
		}
		if (varIndex == -1)
			throw new Error("Internal error. Group variable not found.");
				
		int dim = matrixLength; // total count of By variable combos.
		int index = matrixIndex; // reassigns the category to a different range.
		int pos = 0;
		
		while (pos <= varIndex) {
			VariableProcessor.VEntry p = (VariableProcessor.VEntry)variables.elementAt(groupVariableIndices[pos]);
			index = index % dim;
		
			// search for next category value in this block	
			dim = dim /(p.uniqueValueCount);
			pos++;	
		}
		if (varIndex == (groupVariableCount-1) ) {  // last group variable: remainder is the category
			return (index);
		} else
			return(index/dim);
	} 

	// Called by process() to fill the matrix cells with the descriptive stats values 
	// for each combo of By variables.
	// Sets matrix index in each obs to an ordinal number reflecting By variable combination.
	private void createAndFillBuckets() {
		int element;	
		int occupiedCategories = 0;
		
	    // Loops over observations; valueCount still holds the observation count here.
	    for (int i = 0; i < valueCount; i++)
	    {
	    	element = getCategory(i);
	    	
			// initialize new bucket for the new set of grouping Variable values			
			if (matrix[element] == null) {
				// Rows are created on first use and counted as occupied.
				matrix[element] = new Statistic.Bucket[responseVariableCount];
				for (int j=0; j<responseVariableCount; j++)
					matrix[element][j] = new Statistic.Bucket();
				occupiedCategories++;
			}
		    
			for (int j=0; j<responseVariableCount; j++) {
		    	boolean numeric;
		        VariableProcessor.VEntry p = (VariableProcessor.VEntry)variables.elementAt(responseVariableIndices[j]);

		        NumericVariable nv = null;
		        StringVariable sv = null;
		    	
		        // get the pipes and variable types
		    	if (p.variable instanceof NumericVariable) {
		    		numeric = true;
		    		nv = (NumericVariable)p.variable;
		    	} else {
		    		numeric = false;
		    		sv = (StringVariable)p.variable;
		    	}

		    	Statistic.Bucket bucket = matrix[element][j];
				
				// compute and record to statistics
				try {
					if (numeric) {
						double value = nv.value.getValue(i);
						totals[j].accumulate(value);
						bucket.accumulate(value);
					} else {
						String value = sv.value.getValue(i);
						totals[j].accumulate(value);
						bucket.accumulate(value);
					}
				} catch (MissingValueException e) {
					// Missing values are counted in both the bucket and the totals rather than
					// accumulated.
					totals[j].accumulateMissing();
					bucket.accumulateMissing();
				} // end catch
			} // end fulfilling the new bucket
		} // end iterating through "samples"
		// From here on, valueCount is the number of occupied groups, which the group pipes report
		// as their value count.
		valueCount = occupiedCategories;
				
		valueIndexToOccupiedBucket = new int[valueCount];
		int n = 0;
		for (int i=0; i<matrixLength; i++) {
			if (matrix[i] != null) {
				valueIndexToOccupiedBucket[n++] = i;
			}
		}
		 
	}

		// Returns the indices into variables of the group variables and sets
		// the category on each group VEntry - called by process().
		//
		private int[] createGroupVariableIndices() {
			// The array is empty when no variable is marked as a group; process then stops early.
			int[] gpVarIndices = new int[0];
			
			int fullSize = variables.size();
			int numberOfGroupVariables = 0;

			// determine and count group variables
			for (int i = 0; i < fullSize; i++) {
				VariableProcessor.VEntry p = (VariableProcessor.VEntry)variables.elementAt(i);
				if (p.isGroup)
					numberOfGroupVariables++;
			}
			if (numberOfGroupVariables > 0) {
				gpVarIndices = new int[numberOfGroupVariables];
				int index = 0;
				for (int i = 0; i < fullSize; i++)
				{
					VariableProcessor.VEntry p = (VariableProcessor.VEntry)variables.elementAt(i);
					if (p.isGroup) {
						// Group variables keep their order in variables. That order fixes the
						// digit order of the matrix index, and each one gets its category pipe
						// here.
						gpVarIndices[index] = i;
						index++;
						
						// Set category on the VEntry
						p.category = p.variable.getCategory();
					}
				}
				return(gpVarIndices);
			} else 
				return(gpVarIndices);
		}
		
		private int getCategory(int i) {
			
			try {
				VariableProcessor.VEntry p;
				int value;
				int category = 0;
				// Mixed-radix index with the last group variable varying fastest: each category is
				// multiplied by the product of the unique counts after it. Example: counts 3 and 4
				// with categories 2 and 1 give 2*4 + 1 = 9. A missing category raises an Error.
				for (int j = 0; j < groupVariableCount; j++) {
					p = (VariableProcessor.VEntry)variables.elementAt(groupVariableIndices[j]);
					value = p.category.getValue(i);
					int mult = 1;
					for (int k= j + 1; k < groupVariableCount; k++) {
						VariableProcessor.VEntry pNext = (VariableProcessor.VEntry)variables.elementAt(groupVariableIndices[k]);
						mult *= pNext.uniqueValueCount;
					}
					category += (mult * value);
				}
				return(category);
			} catch (MissingValueException e) {
				throw new Error("Missing value in category: " + i);
			}
		}

	public GroupProcessor() {
	}
	
	// Called when the first observation dimension is processed
	//
		public void process(Vector variables, int obsCount) {
			this.variables = variables;
			this.valueCount = obsCount;
			
			// This gets the indices of the grouping and response variables and still unprocessed Variable objects.
			// ordinal indicator of a varible is buried in the VEntry p's variable field, p.variable.getCategory();
			groupVariableIndices = createGroupVariableIndices();
			groupVariableCount = groupVariableIndices.length;
				
			//By processing requires at least one group variable
			if (groupVariableCount == 0)
				return;
		
			// Unique counts must be built before getCategory and its inverse read them;
			// matrixLength is their product.
			matrixLength = 1;
			for (int i = 0; i < groupVariableIndices.length; i++)
			{
				VariableProcessor.VEntry p = (VariableProcessor.VEntry)this.variables.elementAt(groupVariableIndices[i]);				
				p.uniqueValueCount = p.variable.buildUniqueValueVector();
				matrixLength *= p.uniqueValueCount;
			}
		
			responseVariableCount = this.variables.size()-groupVariableIndices.length;
			responseVariableIndices = new int[responseVariableCount];
			
			// responseVariable index lists entry in Variables for use later
			int index = 0;
			for (int i = 0; i < variables.size(); i++)
			{
				VariableProcessor.VEntry p = (VariableProcessor.VEntry)this.variables.elementAt(i);
				if (!p.isGroup) {
					responseVariableIndices[index] = i;
					// responseIndex selects the column in each matrix row and in totals.
					p.responseIndex = index;
					index++;
				}
			}	
			matrix = new Statistic.Bucket[matrixLength][];
			totals = new Statistic.Bucket[responseVariableCount];
			this.variableCategories = new int[groupVariableCount];
						
			for (int i = 0; i < responseVariableCount; i++)
				totals[i] = new Statistic.Bucket();
			
		    // assign categories to each observation by going down the tree    
			createAndFillBuckets();
			
		    // Runs after the buckets are filled, so the pipes see the final group count.
		    redirect();            	
		}
		
		private void redirect() {
			int fullSize = variables.size();

			for (int i = 0; i < fullSize; i++) {
				VariableProcessor.VEntry p = (VariableProcessor.VEntry)variables.elementAt(i);
				if (p.variable instanceof NumericVariable) {
					NumericVariable nv = (NumericVariable)p.variable;
					// Every variable, group or response, is given a pipe yielding one value per
					// occupied group.
					NumericGroupPipe result = new NumericGroupPipe(this, p);
					nv.setProcessedValuePipe(result,valueCount);
					groupPipes.addElement(result);
				} else {
					StringVariable sv = (StringVariable)p.variable;
					StringGroupPipe result = new StringGroupPipe(this, p);
					sv.setProcessedValuePipe(result, valueCount);
					groupPipes.addElement(result);
				}
			}
		}		
		
	////////////////////////////////////////////////////////////////////////
	//////////////// 	 INNER CLASSES		 ///////////////////////////

	private static class GroupPipe implements Pipe {

		protected GroupProcessor container;
	    protected VariableProcessor.VEntry variableEntry;
		
		public GroupPipe(GroupProcessor container, VariableProcessor.VEntry variableEntry) {
			this.container = container;
			this. variableEntry = variableEntry;
	    }
	    
	    public Formatter getFormatter() {
	    	return(null);
	    }
	    
		protected int getUniqueValueIndex(int valueIndex) {
			// Maps the value index to an occupied row, then to this variable's category, which
			// indexes its unique values.
			int category = container.valueIndexToOccupiedBucket[valueIndex];
			return(container.MatrixIndexToVariableCategory(category, variableEntry));
		}
	
		public void init(AInitAction context) {
			context.setValueCount(container.valueCount);
		}
		public void reset(AResetAction context) {
		}
	}

	
	private static class NumericGroupPipe extends GroupPipe implements NumericPipe {

	    public NumericGroupPipe(GroupProcessor container, VariableProcessor.VEntry variableEntry) {
	    	super(container, variableEntry);
	    }
	    
		public double getValue(int valueIndex) throws MissingValueException {
			if (variableEntry.isGroup) {
				int index = getUniqueValueIndex(valueIndex);
		        return(((NumericVariable)variableEntry.variable).
		        		uniqueValue.getValue(index));
			} else {
				// Response variables return the statistic of this group's bucket, using the
				// overall sum and count from totals.
				int category = container.valueIndexToOccupiedBucket[valueIndex];
				return(Statistic.getValue(container.matrix[category][variableEntry.responseIndex], 
		          variableEntry.statistic,
		          container.totals[variableEntry.responseIndex].sum,
		          container.totals[variableEntry.responseIndex].count));
			}
		}
	}

	private static class StringGroupPipe extends GroupPipe implements StringPipe {

	    public StringGroupPipe(GroupProcessor container, VariableProcessor.VEntry variableEntry) {
	    	super(container, variableEntry);
	    }
	    
		public String getValue(int valueIndex) throws MissingValueException 
		{
			if (variableEntry.isGroup) {
				int index = getUniqueValueIndex(valueIndex);
				return(((StringVariable)variableEntry.variable).
						uniqueValue.getValue(index));
			}
			else {
				int category = container.valueIndexToOccupiedBucket[valueIndex];
				return(Statistic.getStringValue(container.matrix[category][variableEntry.responseIndex], 
		          variableEntry.statistic,
		          container.totals[variableEntry.responseIndex].sum,
		          container.totals[variableEntry.responseIndex].count));
			}
		}
	}


	//////////////// 	 Implementation of Pipes	 ///////////////////////////
	private class CategoryPipe implements IntegerPipe 
	{
		CategoryPipe() {}
		
		public Formatter getFormatter() {
			return(null);
		}
		
		public int getValue(int valueIndex) {
			// Returns the group's matrix row, not a single variable's category.
			return(valueIndexToOccupiedBucket[valueIndex]);
		}
	    
		public void init(AInitAction context) {
			context.setValueCount(valueCount);
		}
		
		public void reset(AResetAction context) {
		}
	}
		
}
