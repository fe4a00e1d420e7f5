package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.Debug;

import java.util.Vector;

/**
A <code>VariableProcessor</code> accepts a set of
<code>NumericVariable</code>_s or
<code>StringVariable</code>_s.
The <code>VariableProcessor</code> allows removing observations based 
on a logical expression, ordering the observations, 
and forming categories from group <code>Variable</code>_s.
*/
public class VariableProcessor implements Pipe {
  /**
  Specifies that the values should be processed in forward order.
  */
  public static final int ORDER_FORWARD = 0;
  /**
  Specifies that the values should be processed in reverse order.
  */
  public static final int ORDER_REVERSE = 1;
  private int rawValueCount;
  private OrderProcessor orderProcessor;
  private WhereProcessor whereProcessor;
  private GroupProcessor groupProcessor;
  private boolean modified;
  private boolean initInProgress;
  private Vector variables;
  private Vector groupVariables;
  /**
   * The same object as groupProcessor.category, so callers see the group processor's categories.
   */
  public final IntegerPipe category;
  private StringBuffer dumpBuffer = new StringBuffer(100);
  /**
  Constructs a default <code>VariableProcessor</code>.
  */
  public VariableProcessor() {
    variables = new Vector();
    orderProcessor = new OrderProcessor();
    whereProcessor = new WhereProcessor();
    groupProcessor = new GroupProcessor();
    groupVariables = new Vector();
    category = groupProcessor.category;
    initInProgress = false;
    modified = false;
  }
  /**
  Adds a group <code>Variable</code> to this <code>VariableProcessor</code>.
  If the <code>Variable</code> is already a member of this
  <code>VariableProcessor</code>, its statistic stays in effect;
  otherwise it is added with statistic 0.
  Call <code>removeVariable</code>
  to remove the effects of calling this method.
  @param gv the group <code>Variable</code> to add
  @see #removeVariable
  @see Variable#getUniqueValueCount
  */
  public void addGroupVariable(Variable gv) {
    VEntry e;
    int index = findVariable(gv);
    if (index >= 0) {
      e = (VEntry) variables.elementAt(index);
      setModified(true);
    } else {
      e = addVariableEntry(gv, 0);
    }
    // An existing entry keeps its statistic and only becomes a group entry. A Variable appears at
    // most once in groupVariables.
    e.isGroup = true;
    if (!groupVariables.contains(gv)) {
      groupVariables.addElement(gv);
    }
  }
  /**
  Adds the specified <code>Variable</code> to this
  <code>VariableProcessor</code> with the default statistic 6.
  If this <code>Variable</code> is already present, its statistic
  is replaced with the default statistic.
  <p>
  @param variable the <code>Variable</code> that is to be associated with the statistic
  @see #addVariable
  @see #removeVariable
  */
  public void addVariable(Variable variable) {
    // The statistic value 6 is applied through the two-argument form and its StringVariable rule.
    addVariable(variable, 6);
  }
  /**
  Adds a statistic to this <code>VariableProcessor</code> for the 
  specified <code>Variable</code>.
  By default, if this <code>Variable</code> is not present in 
  this <code>VariableProcessor</code>, then it is assigned the statistic 
  <code>statistic</code>; if this <code>Variable</code> 
  is already present in this <code>VariableProcessor</code>, 
  then its statistic is replaced with <code>statistic</code>.
  <p>
  @param variable the <code>Variable</code> that is to be associated with the statistic
  @param statistic the <code>Statistics</code> value for the <code>Variable</code>
  @see #addVariable
  @see #removeVariable
  */
  public void addVariable(Variable variable, int statistic) {
    int index = findVariable(variable);
    if (index < 0) {
      addVariableEntry(variable, statistic);
    } else {
      VEntry e = (VEntry) variables.elementAt(index);
      e.statistic = statistic;
      if (variable instanceof StringVariable && statistic != 0 && statistic != 12)
        e.statistic = 0;
      e.isGroup = false;
      setModified(true);
      // Re-adding through addVariable replaces the statistic and takes the Variable out of the
      // group list.
      groupVariables.removeElement(variable);
    }
  }
  // Helper method for addVariable
  private VEntry addVariableEntry(Variable v, int statistic) {
    VEntry e = new VEntry();
    e.variable = v;
    e.statistic = statistic;
    // String variables only allow statistics 0 and 12; anything else falls back to 0.
    if (e.variable instanceof StringVariable
      && statistic != 0
      && statistic != 12)
      e.statistic = 0;
    variables.addElement(e);
    e.isGroup = false;
    // The processor's setModified(true) below also marks every added Variable modified, so the
    // next init reprocesses all of them.
    v.setModified(true);
    v.setVariableProcessor(this);
    setModified(true);
    return e;
  }
  // Returns a true if any of the variables have been modified.
  private boolean areVariablesModified() {
    int size = variables.size();
    for (int i = 0; i < size; i++) {
      VEntry e = (VEntry) variables.elementAt(i);
      if (e.variable.isModified()) {
        return true;
      }
    }
    return false;
  }
  /**
   * Every variable must report the same raw value count, otherwise this throws a RuntimeException.
   * Caching runs in three passes: beginDataCache on all, then rows in order with every variable
   * per row, then endDataCache. Each variable is then marked modified so its unique values are
   * rebuilt. With no variables nothing happens.
   */
  public void cacheData() {
    if (variables.size() > 0) {
      int lastValueCount = -1;
      int size = variables.size();
      for (int j = 0; j < size; j++) {
        VEntry e = (VEntry) variables.elementAt(j);
        int vc = e.variable.getRawValueCount();
        if (lastValueCount == -1)
          lastValueCount = vc;
        if (vc != lastValueCount)
          throw new RuntimeException();
        e.variable.beginDataCache();
      }
      for (int i = 0; i < lastValueCount; i++)
        for (int j = 0; j < size; j++)
          ((VEntry) variables.elementAt(j)).variable.cacheDataAt(i);
      for (int i = 0; i < size; i++) {
        VEntry e = (VEntry) variables.elementAt(i);
        e.variable.endDataCache();
        e.variable.setModified(true);
      }
    }
  }
  /**
   * Rows follow the first variable's value count. Any non-numeric variable is treated as a
   * StringVariable, and a missing value prints as " . ".
   */
  public void dump() {
    int size = variables.size();
    if (size > 0) {
      int valueCount = ((VEntry) variables.elementAt(0)).variable.getValueCount();
      for (int i = 0; i < valueCount; i++) {
        dumpBuffer.setLength(0);
        for (int j = 0; j < size; j++) {
          VEntry e = (VEntry) variables.elementAt(j);
          Variable v = e.variable;
          try {
            if (v instanceof NumericVariable) {
              NumericVariable nv = (NumericVariable) v;
              dumpBuffer.append(nv.value.getValue(i) + " ");
            } else {
              StringVariable sv = (StringVariable) v;
              dumpBuffer.append(sv.value.getValue(i) + " ");
            }
          } catch (MissingValueException e2) {
            dumpBuffer.append(" . ");
          }
        }
        Debug.println(dumpBuffer.toString());
      }
    }
  }
  // Finds a Variable that has been added to the variables Vector.
  // Returns a non-negative number if the Variable has been found.
  // Returns a negative number if the Variable has not been found.
  private int findVariable(Variable v) {
    int size = variables.size();
    for (int i = 0; i < size; i++)
      if (((VEntry) variables.elementAt(i)).variable == v)
        return i;
    return -1;
  }
  /**
  Returns the default formatter. Returns <code>null</code>.
  @return the default formatter
  */
  public Formatter getFormatter() {
    return null;
  }
  /**
  Gets the number of variables associated with the
  <code>VariableProcessor</code> as group variables.
  @return the number of group variables
  */
  public int getGroupVariableCount() {
    return groupVariables.size();
  }
  /**
   * Maps an index through the where processor's skip table; without an active where expression the
   * index comes back unchanged.
   */
  public int getIndexWithoutWhereProcessing(int index) {
    return whereProcessor.getIndex(index);
  }
  /**
  Gets the number of variables associated with the
  <code>VariableProcessor</code>.
  @return the number of variables
  */
  public int getVariableCount() {
    return variables.size();
  }
  /**
  Gets an array describing the variables added to this
  <code>VariableProcessor</code>.
  @return an array of VariableEntry's
  */
  public VariableEntry[] getVariables() {
    int size = variables.size();
    VariableEntry[] entries = new VariableEntry[size];
    for (int i = 0; i < size; i++) {
      VEntry e = (VEntry) variables.elementAt(i);
      entries[i] = new VariableEntry();
      entries[i].variable = e.variable;
      entries[i].statistic = e.statistic;
      entries[i].isGroup = e.isGroup;
    }
    return entries;
  }
  /**
  Gets the where expression.
  @return the where expression
  */
  public String getWhereExpression() {
    return whereProcessor.getExpression();
  }
  /**
   * initInProgress blocks the re-entry that Variable.getValueCount causes by calling init on this
   * processor. The steps must run in this order: drop earlier processed pipes, read raw counts,
   * then order, where and group, each taking the count from the step before. Flags are cleared
   * only at the end, so a later call returns early.
   */
  public void init(AInitAction e) {
    if (initInProgress)
      return;
    initInProgress = true;
    if (!isModified() && !areVariablesModified()) {
      initInProgress = false;
      return;
    }
    unProcessVariables();
    initAllVariables(e);
    rawValueCount = orderProcessor.process(variables, rawValueCount);
    rawValueCount = whereProcessor.process(variables, rawValueCount);
    groupProcessor.process(variables, rawValueCount);
    initInProgress = false;
    setModified(false);
    setVariablesModified(false);
  }
  private void initAllVariables(AInitAction e) {
    // The value count is pushed before and popped after, so the count that variable init writes
    // into e does not leak to the caller.
    e.pushValueCount();
    int size = variables.size();
    for (int i = 0; i < size; i++) {
      VEntry entry = (VEntry) variables.elementAt(i);
      if (entry.variable instanceof NumericVariable)
        ((NumericVariable) entry.variable).value.init(e);
      else
        ((StringVariable) entry.variable).value.init(e);
    }
    rawValueCount = e.getValueCount();
    e.popValueCount();
  }
  // Returns true if the VariableProcessor has been modified.
  private boolean isModified() {
    return modified;
  }
  /**
  Tells whether the specified where expression is valid with respect to this
  <code>VariableProcessor</code> and all of its <code>Variable</code>_s.
  @return true if this where expression is valid; false otherwise
  */
  public boolean isWhereExpressionValid() {
    return whereProcessor.isExpressionValid(variables);
  }
  /**
  Removes all variables associated with the
  <code>VariableProcessor</code>.
  */
  public void removeAllVariables() {
    int size = variables.size();
    for (int i = 0; i < size; i++) {
      VEntry e = (VEntry) variables.elementAt(i);
      removeVariableProcessor(e.variable);
    }
    variables.removeAllElements();
    groupVariables.removeAllElements();
    setModified(true);
  }
  /**
  Removes the <code>Variable</code> from this <code>VariableProcessor</code>.
  This has no effect if the <code>Variable</code> 
  has not been previously
  added to this <code>VariableProcessor</code>.
  @param variable the <code>Variable</code> to remove
  @see #addGroupVariable
  @see #addVariable
  @see #setWhereExpression
  */
  public void removeVariable(Variable variable) {
    int index = findVariable(variable);
    if (index >= 0) {
      VEntry e = (VEntry) variables.elementAt(index);
      if (e.isGroup) {
        groupVariables.removeElement(e.variable);
      }
      variables.removeElementAt(index);
      removeVariableProcessor(e.variable);
    }
    // The processor is marked modified even when the Variable was not present.
    setModified(true);
  }
  private void removeVariableProcessor(Variable v) {
    // A detached Variable loses its processor and processed pipe, so getValueCount falls back to
    // its own raw count.
    v.setVariableProcessor(null);
    v.setModified(true);
    if (v instanceof NumericVariable)
      ((NumericVariable) v).setProcessedValuePipe(null, 0);
    else
      ((StringVariable) v).setProcessedValuePipe(null, 0);
  }
  public void reset(AResetAction e) {
  }
  // Sets the modified flag to the specified value
  private void setModified(boolean modified) {
    this.modified = modified;
    setVariablesModified(modified);
  }
  /**
  Sets the order in which the values are to be processed.
  @param order the value to set to
  @see #ORDER_FORWARD
  @see #ORDER_REVERSE
  */
  public void setOrder(int order) {
    orderProcessor.setOrder(order);
    setModified(true);
  }
  // Sets the all variables' modified flag to the specified value
  private void setVariablesModified(boolean modified) {
    int size = variables.size();
    for (int i = 0; i < size; i++) {
      VEntry e = (VEntry) variables.elementAt(i);
      e.variable.setModified(modified);
    }
  }
  /**
  Sets the logical expression used to select observations from data.
  <p>
  A <code>null</code> or blank expression means retaining all observations
  (i.e., not selecting only certain ones).
  <p>
  @param expression the expression to set
  @see #getWhereExpression
  */
  public void setWhereExpression(String expression) {
    whereProcessor.setExpression(expression);
    setModified(true);
  }
  // Un-processes the variables currently added to this
  // VariableProcessor.
  private void unProcessVariables() {
    int size = variables.size();
    for (int i = 0; i < size; i++) {
      VEntry e = (VEntry) variables.elementAt(i);
      if (e.variable instanceof NumericVariable)
        ((NumericVariable) e.variable).setProcessedValuePipe(null, 0);
      else
        ((StringVariable) e.variable).setProcessedValuePipe(null, 0);
    }
  }
  /**
  Represents a variableEntry, including the <code>Variable</code>,
  its <code>Statistic</code> and its Boolean group status.
  */
  public static class VariableEntry {
    public Variable variable;
    public int statistic;
    public boolean isGroup;
  }
  // Internal representation of a VariableEntry
  public static class VEntry {
    public Variable variable;
    public boolean isGroup;
    public int statistic;
    public int responseIndex;
    public int uniqueValueCount;
    public IntegerPipe category;
  }
}
