package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.Debug;

import java.util.StringTokenizer;
import java.util.Vector;

/**
The <code>WhereProcessor</code> class evaluates the where expression
for the values of all <code>Variables</code> and removes the
observations for which the expression is false.
*/

class WhereProcessor {
  /**
   * After process this holds the kept row count; SkipPipe.init reports it.
   */
  protected int valueCount;
  private int keepIndex = 0;
  private int whereVariableCount;
  private int skipCount;
  private Vector variables;
  private Vector whereVariables = new Vector();
  /**
   * Holds one SkipEntry per kept row, as (processed index, rows skipped before it). When a skipped
   * row follows a kept one, the same pair is repeated. Index order never decreases.
   */
  private Vector skipTable = new Vector();
  private WhereExpressionEvaluator whereExpressionEvaluator = new WhereExpressionEvaluator();
  private boolean lastIndexKept = false;
  /**
  Create a <code>WhereProcessor</code>.
  */
  public WhereProcessor() {
  }
  /**
  Gets the where expression used to select observations from data.
  @return the where expression
  */
  public String getExpression() {
    return whereExpressionEvaluator.getExpression();
  }
  /**
   * Binary search that maps a processed index to a raw index by adding the skips before it. For
   * raw rows kept, skipped, kept, kept, skipped, skipped, kept, processed index 3 gives 3 + 3 = 6.
   * With an empty table, or an index past the last entry, the input comes back unchanged.
   */
  public int getIndex(int rawIndex) {
    int low = 0;
    int high = skipTable.size() - 1;
    int distance = 0;
    int processIndex = rawIndex;
    while (low <= high) {
      int middle = (low + high) / 2;
      SkipEntry e = (SkipEntry) skipTable.elementAt(middle);
      if (rawIndex == e.index) {
        processIndex += e.offset;
        break;
      } else if (rawIndex < e.index) {
        if (middle - 1 < 0) {
          processIndex += e.offset;
          break;
        }
        if (rawIndex > ((SkipEntry) skipTable.elementAt(middle - 1)).index) {
          processIndex += e.offset;
          break;
        }
        high = middle - 1;
      } else {
        low = middle + 1;
      }
    }
    return processIndex;
  }
  /**
    Checks to see whether the specified expression is valid with respect 
    to the <code>Variable</code>_s used by this 
    <code>VariableProcessor</code>.
  @return true if the expression is valid, and false otherwise
  */
  public boolean isExpressionValid(Vector variables) {
    return whereExpressionEvaluator.parse(variables);
  }
  /**
  This method receives the index into the variable data values. The
  expression is evaluated for this index, and the return value is true if 
  this index represents a data row to be processed.
  */
  public boolean keepObservation(int index) {
    // Must be called for every row in ascending order, because the skip table and counters build
    // up across calls.
    boolean thisIndexKept = whereExpressionEvaluator.evaluateExpression(index);
    if (thisIndexKept == true) {
      keepIndex++;
      lastIndexKept = true;
    } else {
      if (lastIndexKept) {
        // Records the last kept row again before skipCount grows, so the entry carries the skip
        // count that applies to it.
        skipTable.addElement(new SkipEntry(keepIndex - 1, skipCount));
      }
      skipCount++;
      lastIndexKept = false;
    }
    if (lastIndexKept) {
      skipTable.addElement(new SkipEntry(keepIndex - 1, skipCount));
    }
    return thisIndexKept;
  }
  public int process(Vector variables, int valueCount) {
    int i;
    this.variables = variables;
    this.valueCount = valueCount;
    whereVariableCount = whereVariables.size();
    // All skip state is reset, so each process call starts a fresh table.
    skipCount = 0;
    keepIndex = 0;
    lastIndexKept = false;
    int variableCount = variables.size();
    skipTable.removeAllElements();
    // If the expression is blank or not valid then do nothing.
    if (whereExpressionEvaluator.isExpressionEmpty()) {
      // With no usable expression the count stays unchanged, the skip table stays empty and no
      // pipes are wrapped.
      return valueCount;
    }
    if (!whereExpressionEvaluator.parse(this.variables)) {
      return valueCount;
    }
    for (i = 0; i < variableCount; i++) {
      VariableProcessor.VEntry vEntry = (VariableProcessor.VEntry) this.variables.elementAt(i);
      if (!vEntry.isGroup)
        continue;
      // Group variables rebuild their unique values from kept rows only. uniqueValueAddEnd clears
      // their rebuild flag, so Variable.buildCategoryTable keeps this filtered table.
      vEntry.variable.uniqueValueAddBegin();
    }
    for (i = 0; i < this.valueCount; i++) {
      if (keepObservation(i) == false)
        continue;
      for (int j = 0; j < variableCount; j++) {
        VariableProcessor.VEntry vEntry = (VariableProcessor.VEntry) this.variables.elementAt(j);
        if (!vEntry.isGroup)
          continue;
        vEntry.variable.addUniqueValue(i);
      }
    }
    for (i = 0; i < variableCount; i++) {
      VariableProcessor.VEntry vEntry = (VariableProcessor.VEntry) this.variables.elementAt(i);
      if (!vEntry.isGroup)
        continue;
      vEntry.variable.uniqueValueAddEnd();
    }
    this.valueCount = this.valueCount - skipCount;
    for (i = 0; i < variableCount; i++) {
      VariableProcessor.VEntry e = (VariableProcessor.VEntry) this.variables.elementAt(i);
      if (e.variable instanceof NumericVariable) {
        NumericVariable nv = (NumericVariable) e.variable;
        // Wraps the current processed pipe, so reads go through any earlier ordering and then past
        // skipped rows.
        nv.setProcessedValuePipe(new NumericSkipPipe(nv.getProcessedValuePipe()), this.valueCount);
      } else {
        StringVariable sv = (StringVariable) e.variable;
        sv.setProcessedValuePipe(new StringSkipPipe(sv.getProcessedValuePipe()), this.valueCount);
      }
    }
    return this.valueCount;
  }
  /**
  Sets the logical expression used to select observations from data.
  A <code>null</code> expression is treated as an empty one.
  @param expression the expression to set
  */
  public void setExpression(String expression) {
    if (expression == null) {
      expression = "";
    }
    whereExpressionEvaluator.setExpression(expression);
  }
  private class NumericSkipPipe extends SkipPipe implements NumericPipe {
    private NumericPipe rawValuePipe;
    public NumericSkipPipe(NumericPipe rawValuePipe) {
      super(rawValuePipe);
      this.rawValuePipe = rawValuePipe;
    }
    public double getValue(int index) throws MissingValueException {
      return rawValuePipe.getValue(getSkipIndex(index));
    }
  }
  private class SkipEntry {
    public int index;
    public int offset;
    public SkipEntry(int index, int offset) {
      this.index = index;
      this.offset = offset;
    }
  }
  private class SkipPipe implements Pipe {
    private Pipe rawValue;
    public SkipPipe(Pipe rawValue) {
      this.rawValue = rawValue;
    }
    public Formatter getFormatter() {
      return null;
    }
    public int getSkipIndex(int index) {
      return getIndex(index);
    }
    public void init(AInitAction e) {
      // Downstream consumers see the kept row count, not the raw count.
      e.setValueCount(valueCount);
    }
    public void reset(AResetAction e) {
    }
  }
  /**
  The WhereExpressionEvaluator is a sublcass of the generic Expression class.  It
  adds no state and only provides specializations more relevent to the
  WhereProcessor.
  */
  private static class WhereExpressionEvaluator extends Expression {
    WhereExpressionEvaluator() {
    }
    public boolean evaluateExpression(int index) {
      try {
        return evaluate(index).booleanValue;
      } catch (MissingValueException _ex) {
        Debug.println("Internal error: where expression resolved to a missing value");
      }
      return true;
    }
    public boolean isExpressionEmpty() {
      String expression = super.getExpression();
      if (expression == null) {
        return true;
      }
      // StringTokenizer splits on whitespace, so an expression of spaces or tabs alone counts as
      // empty.
      StringTokenizer tokenizer = new StringTokenizer(expression);
      if (!tokenizer.hasMoreTokens()) {
        return true;
      } else {
        return false;
      }
    }
    //
    // This method ensures that the state of the Expression is set for the 
    // Variables associated with 'vector'.  This method assumes that the 
    // Variables are connected, and that any Variable preprocessing has been 
    // done.
    //
    public boolean parse(Vector vector) {
      // If the expression is blank then do nothing.
      if (isExpressionEmpty()) {
        return true;
      }
      // Operands from an earlier parse are dropped first. Each Variable is then registered under
      // its current name.
      removeOperands();
      int size = vector.size();
      for (int i = 0; i < size; i++) {
        VariableProcessor.VEntry vEntry = (VariableProcessor.VEntry) vector.elementAt(i);
        if (vEntry.variable instanceof NumericVariable) {
          NumericVariable nv = (NumericVariable) vEntry.variable;
          addOperand(nv.getName(), nv, true);
        } else {
          StringVariable sv = (StringVariable) vEntry.variable;
          addOperand(sv.getName(), sv, true);
        }
      }
      try {
        super.parse();
      } catch (VTKRuntimeException _ex) {
        Debug.println(_ex.getMessage());
        return false;
      }
      // Check type.  If it's not boolean (evaluation type 1) then fail.
      if (getEvaluationType() != 1) {
        Debug.println("Where expression must yield boolean.");
        return false;
      }
      return true;
    }
  }
  private class StringSkipPipe extends SkipPipe implements StringPipe {
    private StringPipe rawValuePipe;
    public StringSkipPipe(StringPipe rawValuePipe) {
      super(rawValuePipe);
      this.rawValuePipe = rawValuePipe;
    }
    public String getValue(int index) throws MissingValueException {
      return rawValuePipe.getValue(getSkipIndex(index));
    }
  }
}
