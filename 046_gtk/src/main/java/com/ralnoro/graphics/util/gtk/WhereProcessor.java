/*
 * Filters observations through a where expression and remaps indices so each variable reads only
 * the kept rows. process parses the expression against the variables and evaluates it row by row,
 * building a table of skip offsets. It then wraps every variable's processed-value pipe in a skip
 * pipe that turns a kept-row index into a raw index through getIndex. The skip table, skip count
 * and valueCount are reset by each process call and read later by the pipes, so the pipes always
 * reflect the latest call.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Debug;

import java.util.StringTokenizer;
import java.util.Vector;

class WhereProcessor {

	private WhereExpressionEvaluator		whereExpressionEvaluator;
	private Vector							variables;
	/**
	 * Ordered by kept index; each entry pairs a kept-row position with the number of rows skipped
	 * before it.
	 */
	private Vector							skipTable;
	private int								skipCount;
	private int								keepIndex;
	private boolean							lastIndexKept=false;
	protected int							valueCount;

	public WhereProcessor () {
		keepIndex = 0;
		skipTable = new Vector();		
		whereExpressionEvaluator=new WhereExpressionEvaluator ();
	}

	/**
	 * A null expression is stored as empty, which process treats as keeping every row.
	 */
	public void setExpression (String expression) {
		if (expression==null) {
			expression="";
		}
		whereExpressionEvaluator.setExpression(expression);
	}

	public String getExpression () {
		return whereExpressionEvaluator.getExpression ();
	}

	/*-- Methods ----------------------------------------------------------------*/
	/**
	* Returns the new number of observations (skips the ones specified by the where expression).
	* @hidden
	*/
	public int process (Vector variables, int valueCount) {
		this.variables=variables;
		this.valueCount=valueCount;

		skipCount=0;
		keepIndex=0;
		lastIndexKept=false;
		int vsize=variables.size();
		skipTable.removeAllElements();

		// With an empty or unparsable expression nothing is filtered and no pipes are installed.
		// The skip table stays empty, so getIndex returns its argument unchanged.
		if (whereExpressionEvaluator.isExpressionEmpty()) {
			return valueCount;
		}
		if (whereExpressionEvaluator.parse(variables)==false) {
			return valueCount;
		}

		//Ask all variables to prepare themselves for the new size.
		for (int n=0; n<vsize; ++n) {
			VariableProcessor.VEntry ventry=(VariableProcessor.VEntry)variables.elementAt(n);
			// Only entries of type 0 collect unique values, while pipes are installed for every
			// entry further down.
			if (ventry.type==0) {
				ventry.variable.uniqueValueAddBegin(valueCount);
			}
		}
		
		//Perform where expression calculation.
		for (int i=0; i<valueCount; ++i) {
			if (keepObservation(i)) {	
				for (int n=0; n<vsize; ++n) {
					VariableProcessor.VEntry ventry=(VariableProcessor.VEntry)variables.elementAt(n);
					if (ventry.type==0) {
						ventry.variable.addUniqueValue (i);
					}
				}
			}
		}
	
		//Ask all variables to finalize adding unique values.
		for (int n=0; n<vsize; ++n) {
			VariableProcessor.VEntry ventry=(VariableProcessor.VEntry)variables.elementAt(n);
			if (ventry.type==0) {
				ventry.variable.uniqueValueAddEnd();
			}
		}
		
		// valueCount must be reduced before the pipes are installed, because each pipe reports
		// this field from init. For example, 5 rows with 2 rejected leave 3.
		this.valueCount=this.valueCount-skipCount;

		//Install a SkipPipe for all variables.
		for (int n=0; n<vsize; ++n) {
			VariableProcessor.VEntry ventry=(VariableProcessor.VEntry)variables.elementAt(n);
			if (ventry.variable instanceof NumericVariable) {
				NumericVariable nvar=(NumericVariable)ventry.variable;
				nvar.setProcessedValuePipe (new NumericSkipPipe (nvar.getProcessedValuePipe()), this.valueCount);							
			} else {
				StringVariable svar=(StringVariable)ventry.variable;
				svar.setProcessedValuePipe (new StringSkipPipe (svar.getProcessedValuePipe()), this.valueCount);							
			}
		}
		
		return this.valueCount;
	}

	/**
	 * Must be called with indices in increasing order, because keepIndex, skipCount and
	 * lastIndexKept carry over between calls. For the pattern keep, skip, keep, keep, skip the
	 * entries are (0,0), (0,0), (1,1), (2,1), (2,1); a skip right after a kept row repeats that
	 * row's entry.
	 */
	public boolean keepObservation (int index) {
		boolean	ret=whereExpressionEvaluator.evaluateExpression (index);

		if (ret) {
			++keepIndex;
			lastIndexKept=true;
		} else {
			if (lastIndexKept) {
				skipTable.addElement (new SkipEntry ((keepIndex-1), skipCount));
			}
			++skipCount;
			lastIndexKept=false;
		}

		//Record the current offset for every kept observation.
		if (lastIndexKept) {
			skipTable.addElement (new SkipEntry ((keepIndex-1), skipCount));
		}

		return ret;
	}
	
	public Integer getIndex (Integer fullIndex) {
		if (skipTable.size()==0) {
			return fullIndex;
		}
		return new Integer (getIndex (fullIndex.intValue()));
	}
	
	/**
	 * Runs a binary search on entry.index. An exact match adds that entry's offset, and an index
	 * falling between two entries takes the later entry's offset. An index beyond the last entry,
	 * or any index with an empty table, comes back unchanged. With the table above, kept position
	 * 1 matches (1,1) and maps to raw row 2.
	 */
	public int getIndex (int fullIndex) {
		int 		l=0;
		int			r=skipTable.size()-1; 
		int			m;
		int			ret=fullIndex;
		SkipEntry	entry;
		
		while (l<=r) {
			m=(l+r)/ 2;
			entry=(SkipEntry)skipTable.elementAt(m);
			if (fullIndex==entry.index) {
				ret=fullIndex+entry.offset;
				break;
			}
			if (fullIndex>=entry.index) {
				l=m+1;
			} else {
				if ((m-1)<0) {
					ret=fullIndex+entry.offset;
					break;
				}
				if (fullIndex>((SkipEntry)skipTable.elementAt(m-1)).index) {
					ret=fullIndex+entry.offset;
					break;
				}
				r=m-1;
			}
		}
				
		return ret;
	}
	
	public boolean isExpressionValid (Vector variables) {
		return whereExpressionEvaluator.parse(variables);
	}
	
	private static class WhereExpressionEvaluator extends Expression {
		public boolean isExpressionEmpty() {
			String expr=super.getExpression ();
			if (expr==null) {
				return true;				
			}
			StringTokenizer st=new StringTokenizer (expr);
			if (st.hasMoreTokens()==false) {
				return true;
			}
			return false;
		}

		public boolean parse (Vector variables) {
			if (isExpressionEmpty()) {
				return true;
			}
	
			removeOperands();
			
			int vsize=variables.size();
			for (int i=0; i<vsize; ++i) {
				VariableProcessor.VEntry ventry=(VariableProcessor.VEntry)variables.elementAt(i);
				if (ventry.variable instanceof NumericVariable) {					
					addOperand (ventry.variable.getName(), (NumericVariable) ventry.variable, true);
				} else {
					addOperand (ventry.variable.getName(), (StringVariable) ventry.variable, true);
				}
			}

			try {
				super.parse ();
			} catch (ExpressionParseException e) {
				System.out.println (e.getMessage());
				return false;
			}

			// Any evaluation type other than 1 is rejected, as the message below states.
			if (getEvaluationType() != 1) {
				Debug.println ("Where expression must yield boolean.");
				return false;
			}

			return true;
		}

		/**
		 * When the result is a missing value, the error is logged and the row is kept.
		 */
		public boolean evaluateExpression (int index) {
			try {
				return evaluate(index).booleanValue;
			} catch (MissingValueException e) {
				Debug.println ("Internal error: where expression resolved to a missing value");
			}
			return true;
		}

	}

	/** @hidden */
	private class SkipPipe implements Pipe {
		public SkipPipe (Pipe pipe) {
		}

		/**
		 * Reports the filtered row count held by the enclosing processor.
		 */
		public void init (AInitAction action) {
			action.setValueCount (valueCount);
		}

		public void reset (AResetAction action) {
		}

		public Formatter getFormatter () {
			return null;
		}

		public int getSkipIndex (int fullIndex) {
			return WhereProcessor.this.getIndex (fullIndex);
		}
	}

	/** @hidden */
	private class NumericSkipPipe extends SkipPipe implements NumericPipe {
		private NumericPipe rawValuePipe;

		public NumericSkipPipe (NumericPipe pipe) {
			super (pipe);
			rawValuePipe=pipe;
		}

		/**
		 * Maps the kept-row index to a raw row before reading the wrapped pipe.
		 */
		public double getValue (int index) throws MissingValueException {
			int dataindex=getSkipIndex (index);
			return rawValuePipe.getValue (dataindex);
		}
	}

	/** @hidden */
	private class StringSkipPipe extends SkipPipe implements StringPipe {
		private StringPipe rawValuePipe;

		public StringSkipPipe (StringPipe pipe) {
			super (pipe);
			rawValuePipe=pipe;
		}

		public String getValue (int index) throws MissingValueException {
			int dataindex=getSkipIndex (index);
			return rawValuePipe.getValue (dataindex);
		}
	}

	/** @hidden */
	private class SkipEntry {
		public int			offset;
		public int			index;

		public SkipEntry (int index, int offset) {
			this.index=index;
			this.offset=offset;
		}

	}
}
