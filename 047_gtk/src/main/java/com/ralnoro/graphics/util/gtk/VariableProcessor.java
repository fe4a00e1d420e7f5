/*
 * Keeps an ordered list of variables, each tagged with a role (group, response, selection or
 * selected percentage) and a statistic code, and runs them through a fixed pipeline on demand. The
 * setters configure five stage objects and mark the processor modified. The next init() then
 * re-initializes every variable and passes the row count through the order, subset, where, group
 * and sort stages in that sequence, each stage receiving the count the previous one returned. A
 * processor-level modified flag, plus each variable's own flag, decides whether init() has any
 * work to do. Static helpers build separate row and column group trees straight from variable
 * values, and the dump methods print the current state to standard output.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Besides running the pipeline, every variable added here is told about this processor through
 * setVariableProcessor and is detached again when removed or replaced.
 */
public class VariableProcessor implements Pipe {

     /**
      * Named order values 0 and 1; nothing in this class reads them itself, they are only for
      * callers passing an order code.
      */
     public static final int ORDER_FORWARD =0;

     public static final int ORDER_REVERSE =1;

     /**
      * Holds VEntry records in insertion order; that order is the column order in dump() and the
      * order in which variables reach every stage.
      */
     private Vector variables = new Vector();

     /**
      * Row count set by initAllVariables and then overwritten by each stage's return value in
      * init, so after init it is the count left by the sort stage.
      */
     private int rawValueCount;

     /**
      * Processor-level dirty flag; init() re-runs the pipeline only when this or some variable's
      * own modified flag is set.
      */
     private boolean modified;

     /**
      * Guards init() against re-entrant calls, for example a variable's value initialization
      * calling back into this processor.
      */
     private boolean initInProgress;

     /**
      * The five stage objects are configured through the public setters and only act when init()
      * runs them.
      */
     private SubsetProcessor subsetProcessor = new SubsetProcessor();

     private SortProcessor sortProcessor = new SortProcessor();

     private OrderProcessor orderProcessor = new OrderProcessor();

     private WhereProcessor whereProcessor = new WhereProcessor();

     private GroupProcessor groupProcessor = new GroupProcessor();

     /**
      * The Variable objects (not VEntry records) registered as group variables, without
      * duplicates; a non-empty list makes the dumps print each variable's role.
      */
     private Vector groupVariables = new Vector();

     /**
      * The same IntegerPipe object the group stage exposes as its category, published so callers
      * can read it directly.
      */
     public final IntegerPipe category = groupProcessor.category;

     /**
      * Init action shared by the index lookup methods so repeated lookups do not allocate a new
      * action each time.
      */
     private AInitAction tempIA = new AInitAction();

    /**
     * Public copy of an entry's variable, statistic and role, handed out by getVariables(); type
     * holds one of the four constants below.
     */
    public static class VariableEntry {

        public Variable variable;

        public int statistic;

        public int type;

        public static final int GROUP = 0;
        public static final int RESPONSE = 1;

        public static final int SELECTION = 2;

        public static final int SELECTED_PERCENTAGE = 3;
    }

    /**
     * Internal entry record; addVariableEntry sets variable, type and statistic, and later calls
     * may change the type, statistic or variable in place.
     */
    static class VEntry {

        public Variable variable;

        public int type;

        public int statistic;

        public int responseIndex;

        public int groupIndex;

        public int selectPercentageIndex;

        public int uniqueValueCount;

        public IntegerPipe category;

        public NumericPipe numericValuePriorToGrouping;
    }


    public VariableProcessor() {
        initInProgress = false;
        modified = false;
    }

    private boolean isModified() {
        return modified;
    }

    /**
     * Propagates the same value to every registered variable's own flag, so setModified(true)
     * forces all variables to look changed as well.
     */
    private void setModified(boolean b) {
        modified = b;
         setVariablesModified(b);
      }


    /**
     * Runs init with a fresh action first, which does nothing if nothing changed, so the returned
     * tree reflects the current settings.
     */
    public DataTreeGroupNode getTree() {
        init(new AInitAction());
        return groupProcessor.getTree();
    }


    public Formatter getFormatter() {

        return null;

    }


    public void reset(AResetAction rmia) {
    }

    /**
     * Processes the variables now, with an action of its own.
     */
    public void init() {
        init(new AInitAction());
    }

    /**
     * The pipeline only runs when something changed; otherwise the guard flag is reset and the
     * call returns at once.
     */
    public void init(AInitAction mia) {
        // a re-entrant call while an init is already running does nothing
        if (initInProgress) {
           return;
        }
        initInProgress = true;

        if (!isModified() && !areVariablesModified()) {
            initInProgress = false;
            return;
        }

        // Processed value pipes are cleared first so each variable is re-initialized from its raw
        // values rather than from the previous run's output.
        unProcessVariables();
        initAllVariables(mia);

        // Each stage gets the count the previous one produced; if the raw count is 100 and the
        // subset stage keeps rows 10 to 19, the where stage starts from whatever count the subset
        // stage returns.
        rawValueCount = orderProcessor.process(variables, rawValueCount);
        rawValueCount = subsetProcessor.process(variables, rawValueCount);
        rawValueCount = whereProcessor.process(variables, rawValueCount);
        rawValueCount = groupProcessor.process(variables, rawValueCount);
        rawValueCount = sortProcessor.process(variables, rawValueCount);

        // Flags are cleared only after all five stages finish, so the next call sees a clean state
        // until a setter or variable marks it changed again.
        initInProgress = false;
        setModified(false);
        setVariablesModified(false);
    }

    /**
     * Checks the where expression against the current variable list, without running init first.
     */
    public boolean isWhereExpressionValid() {
        return whereProcessor.isExpressionValid(variables);
    }

    /**
     * Returns true on the first variable whose own flag is set; the loop reads the variables'
     * flags, not the entries.
     */
    private boolean areVariablesModified() {
        int n = variables.size();
        for (int i=0; i<n; i++) {
            if (((VEntry) variables.elementAt(i)).variable.isModified())
                return true;
        }
        return false;
    }

    private void setVariablesModified(boolean b) {
        int n = variables.size();
        for (int i=0; i<n; i++) {
            ((VEntry) variables.elementAt(i)).variable.setModified(b);
        }
    }
    
    /**
     * Every entry whose variable is not a NumericVariable is cast to StringVariable, so only these
     * two kinds may be registered.
     */
    private void unProcessVariables() {
        int n = variables.size();
        for (int i=0; i<n; i++) {
            VEntry varEntry = (VEntry) variables.elementAt(i);
            if (varEntry.variable instanceof NumericVariable) {
                ((NumericVariable)varEntry.variable).setProcessedValuePipe(null, 0);
            } else {
                ((StringVariable)varEntry.variable).setProcessedValuePipe(null, 0);
            }
        }
    }
    
    /**
     * Creates a FrequencyVariable named and labelled "selectedPercentage" with default frequency 1
     * and registers it as a SELECTED_PERCENTAGE entry with statistic 0. Each call adds a new
     * entry, since the variable is always a new object.
     */
    public NumericVariable newSelectedPercentageVariable() {
        NumericVariable result;
        FrequencyVariable var = new FrequencyVariable();
        String freqStr = "selectedPercentage";
        var.setName(freqStr);
        var.setLabel(freqStr);
        var.setDefaultFrequency(1);
        this.addVariableEntry(var, 0, VariableEntry.SELECTED_PERCENTAGE);
        result = var;

        return result;
    }

    /**
     * Registers a response variable with statistic code 6.
     */
    public void addVariable(Variable var) {
        addVariable(var, 6);
    }
    
    /**
     * A variable not yet listed becomes a RESPONSE entry; for a FrequencyVariable any statistic
     * outside 2 to 5 is replaced by 2, so the default 6 becomes 2. For a StringVariable
     * addVariableEntry narrows it further.
     */
    public void addVariable(Variable var, int statistic) {
        int index;

        index = this.findVariable(var);
        if (index < 0) {
            // check for correctness for statistic value.
            if (var instanceof FrequencyVariable) {
                switch (statistic) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        break;
                    default:
                        statistic = 2;
                }
            }
            this.addVariableEntry(var, statistic, VariableEntry.RESPONSE);
            var.setCalculateUniqueValuesByFormattedValue(false);
        }
        else {
            ((VEntry) variables.elementAt(index)).statistic = statistic;
            this.groupVariables.removeElement(var);
            this.setModified(true);
        }
    }

    /**
     * Group variables compute unique values from formatted values; an existing entry is switched
     * to GROUP and keeps its statistic, a new one gets statistic 0.
     */
    public void addGroupVariable(Variable var) {
        var.setCalculateUniqueValuesByFormattedValue(true);
        int index;

        index = this.findVariable(var);
        if (index >= 0) {
            ((VEntry) variables.elementAt(index)).type =
                    VariableEntry.GROUP;
            this.setModified(true);
        }
        else {
            this.addVariableEntry(var, 0, VariableEntry.GROUP);
        }
        // contains() prevents the same group variable appearing twice in groupVariables even when
        // addGroupVariable is called repeatedly.
        if (!this.groupVariables.contains(var)) {
            this.groupVariables.addElement(var);
        }
    }

    /**
     * Only the first SELECTION entry is used; its previous variable is detached and the new one
     * takes its place in the same entry and position.
     */
    public void setSelectionVariable(NumericVariable selectionVariable) {
        int index = this.findSelectionVariable();

        if (index >= 0) {
            VEntry entry = (VEntry) variables.elementAt(index);
            this.removeVariableProcessor(entry.variable);
            entry.variable = (Variable) selectionVariable;
            entry.variable.setModified(true);
            entry.variable.setVariableProcessor(this);
            this.setModified(true);
        }
        else {
            this.addVariableEntry((Variable) selectionVariable, 0,
                    VariableEntry.SELECTION);
        }
    }

    /**
     * Each variable is detached and reset to unformatted unique values before both lists are
     * emptied.
     */
    public void removeAllVariables() {
        int n = this.variables.size();
        VEntry varEntry;
        for (int i=0; i<n; i++) {
            varEntry = (VEntry) this.variables.elementAt(i);
            this.removeVariableProcessor(varEntry.variable);
            varEntry.variable.setCalculateUniqueValuesByFormattedValue(false);
        }
        this.variables.removeAllElements();
        this.groupVariables.removeAllElements();
        this.setModified(true);
    }

    /**
     * Marks the processor modified even when the variable was not found, so the next init re-runs
     * regardless.
     */
    public void removeVariable(Variable var) {
        int index = this.findVariable(var);

        if (index >= 0) {
            VEntry entry = (VEntry) variables.elementAt(index);
            if (entry.type == VariableEntry.GROUP) {
                this.groupVariables.removeElement(entry.variable);
            }
            this.variables.removeElementAt(index);
            this.removeVariableProcessor(entry.variable);
            entry.variable.setCalculateUniqueValuesByFormattedValue(false);
        }
        this.setModified(true);
    }
    
    /**
     * Detaches the variable: clears its processor reference and processed pipe and marks it
     * modified so it recomputes on its own.
     */
    private void removeVariableProcessor(Variable var) {
        var.setVariableProcessor(null);
        var.setModified(true);
        int valueType = 0;
        if (var instanceof NumericVariable) {
            ((NumericVariable)var).setProcessedValuePipe(null, valueType);
        } else {
            ((StringVariable)var).setProcessedValuePipe(null, valueType);
        }
    }

    /**
     * Returns new VariableEntry objects, so changing the array or its entries does not touch the
     * internal list; the Variable references are shared.
     */
    public VariableEntry[] getVariables() {
        int n = this.variables.size();
        VariableEntry[] varEntries = new VariableEntry[n];
        VEntry varEntry;
        for (int i=0; i<n; i++) {
            varEntry = (VEntry) this.variables.elementAt(i);
            varEntries[i] = new VariableEntry();
            varEntries[i].variable = varEntry.variable;
            varEntries[i].statistic = varEntry.statistic;
            varEntries[i].type = varEntry.type;
        }

        return varEntries;
    }

    public int getVariableCount() {
        return this.variables.size();
    }

    /**
     * Appends without checking for duplicates; callers that need uniqueness look the variable up
     * first.
     */
    private VEntry addVariableEntry(Variable var, int statistic, int type) {
        VEntry entry = new VEntry();
        entry.variable = var;
        entry.type = type;
        entry.statistic = statistic;

        this.variables.addElement(entry);
        // A string response variable only keeps statistic 0 or 12; anything else, such as the
        // default 6, becomes 0.
        if (entry.type == VariableEntry.RESPONSE
                && entry.variable instanceof StringVariable) {
            switch (statistic) {
                case 0:
                case 12:
                    // allowed statistics
                    break;
                default:
                    entry.statistic = 0;
            }
        }
        var.setModified(true);
        var.setVariableProcessor(this);
        this.setModified(true);
        return entry;
    }

    /**
     * Matches by reference, not equals(), and returns the first match or -1.
     */
    private int findVariable(Variable var) {
        int n = this.variables.size();
        int index = -1;

        VEntry entry;
        for (int i=0; i<n; i++) {
            entry = (VEntry) this.variables.elementAt(i);
            if (entry.variable == var) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Returns the position of the first SELECTION entry, or -1 when there is none.
     */
    private int findSelectionVariable() {
        int n = this.variables.size();
        int index = -1;

        VEntry entry;
        for (int i=0; i<n; i++) {
            entry = (VEntry) this.variables.elementAt(i);
            if (entry.type == VariableEntry.SELECTION) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * A sort variable that is not yet listed is first added as a response variable with statistic
     * 6.
     */
    public void setSort(Variable var, int order) {
        if (this.findVariable(var) == -1) {
            this.addVariable(var);
        }
        this.sortProcessor.setSortVariable(var);
        this.sortProcessor.setSortOrder(order);
        this.setModified(true);
    }

    public void setOrder(int order) {
        this.orderProcessor.setOrder(order);
        this.setModified(true);
    }

    public void setWhereExpression(String expression) {
        this.whereProcessor.setExpression(expression);
        this.setModified(true);
    }

    /**
     * Sets the observation bounds and enables the subset stage; the next init applies it.
     */
    public void setSubsetByObservation(int low, int high) {
        this.subsetProcessor.setLowObs(low);
        this.subsetProcessor.setHighObs(high);
        this.subsetProcessor.setEnabled(true);
        this.setModified(true);
    }
    
    /**
     * Passes an include list and its length n to the subset stage and enables it.
     */
    public void setSubsetByObservation(int[] values, int n) {
        this.subsetProcessor.setObsIncludeList(values, n);
        this.subsetProcessor.setEnabled(true);
        this.setModified(true);
    }

    /**
     * Only disables the subset stage; the bounds or list given earlier are not cleared here.
     */
    public void clearSubsetByObservation() {
        this.subsetProcessor.setEnabled(false);
        this.setModified(true);
    }

    public String getWhereExpression() {
        return this.whereProcessor.getExpression();
    }

    public int getGroupVariableCount() {
        return this.groupVariables.size();
    }

    /**
     * The value count is pushed before and popped after initializing the variables, and it is read
     * before the pop, so rawValueCount is the count gathered by these variables only.
     */
    private void initAllVariables(AInitAction mia) {

        mia.pushValueCount();
        VEntry varEntry;
        int n = this.variables.size();
        for (int i=0; i<n; i++) {
            varEntry = (VEntry) this.variables.elementAt(i);
            if (varEntry.variable instanceof NumericVariable) {
                ((NumericVariable)varEntry.variable).value.init(mia);
            }
            else {
                ((StringVariable)varEntry.variable).value.init(mia);
            }
        }
        rawValueCount = mia.getValueCount();

        mia.popValueCount();
    }

    /**
     * copy data values to cached values
     */
    public void cacheData() {
        if (this.variables.size() > 0) {
            VEntry varEntry;
            int n = ((VEntry) this.variables.elementAt(0)).variable.getRawValueCount();

            int varCount = this.variables.size();

            for (int i=0; i<varCount; i++) {
                varEntry = (VEntry) this.variables.elementAt(i);
                if (varEntry.variable.getRawValueCount() != n) {
                    throw new RuntimeException();
                }
                varEntry.variable.beginDataCache();
            }
            // Caching goes row by row across all variables: row 0 for every variable, then row 1,
            // and so on.
            for (int i=0; i<n; i++) {
                for (int j=0; j<varCount; j++) {
                    varEntry = (VEntry) this.variables.elementAt(j);
                    varEntry.variable.cacheDataAt(i);
                }
            }
            // Ending the cache also marks each variable modified so the next init processes the
            // cached data.
            for (int i=0; i<varCount; i++) {
                varEntry = (VEntry) this.variables.elementAt(i);
                varEntry.variable.endDataCache();
                varEntry.variable.setModified(true);
            }
        }
    }

    /**
     * Brings the pipeline up to date, then asks the where stage to map the given observation
     * number through its index.
     */
    public int getIndexWithoutWhereProcessing(int obsNumber) {
        init(tempIA);
        return whereProcessor.getIndex(obsNumber);
    }
    
    /**
     * Get indices prior to processing.
     * @param obsNumber
     * @return List of included indices prior to processing.  The i'th index 
     *  in the list corresponds to the i'th displayed row.
     */
    public List getIndicesPriorToProcessing(int obsNumber) {
        init(tempIA);
        List result = groupProcessor.getValueIndices(obsNumber);
        int n = result.size();
        for (int i=0; i<n; i++) {
            Integer obsNum = (Integer) result.get(i);
            result.set(i, new Integer(whereProcessor.getIndex(obsNum.intValue())));
        }
        return result;
    }
    
    /**
     * Delegates to the group stage; no modified flag is set, so the change only takes effect on a
     * run triggered some other way.
     */
    public void setSubgroupStyleCumulativeStatistics(boolean b) {
        groupProcessor.setPerformCumulativeStatsByObservation(b);
    }

    public boolean isSubgroupStyleCumulativeStatistics() {
        return groupProcessor.isPerformCumulativeStatsByObservation();
    }

    /**
     * Prints each variable's unique values; sort code 1 prints as ascending, 2 as descending,
     * anything else as none.
     */
    public void dumpUniqueValues() {
        StringBuffer str = new StringBuffer();
        int nn = this.variables.size();
        VEntry varEntry;
        Variable var;
        String indent = "    ";
        System.out.println("--- Unique Values: " + this + " ------");
        if (nn > 0) {
            var = ((VEntry) this.variables.elementAt(0)).variable;
            String sort;
            for (int j=0; j<nn; j++) {
                varEntry = (VEntry) this.variables.elementAt(j);
                var = varEntry.variable;
                int localNValue = var.getUniqueValueCount();
                sort = "none";
                switch (var.getUniqueValueSort()) {
                    case 1:
                        sort = "ascending";
                        break;
                    case 2:
                        sort = "descending";
                        break;
                }
                str.setLength(0);
                str.append(indent).append("--- ").append(var.getName()).
                        append(" n=").append(localNValue).
                        append(" sort=").append(sort).
                        append(" sortByFormattedValue=")
                        .append(var.getSortByFormattedValues());
                // Roles are printed only when some group variable exists; a selected-percentage
                // entry gets no role text here.
                if (this.groupVariables.size() > 0) {
                    if (varEntry.type == VariableEntry.GROUP) {
                        str.append(" group variable");
                    } else if (varEntry.type == VariableEntry.RESPONSE) {
                        str.append(" statistic=").append(Statistic.
                                getNames()[varEntry.statistic]);
                    } else if (varEntry.type == VariableEntry.SELECTION) {
                        str.append(" selection variable");
                    }
                } else {
                    str.append("(no summarization)");
                }
                str.append(" ---");
                System.out.println(str);
                StringVariable sVar;
                NumericVariable nVar;
                for (int i = 0; i < localNValue; i++) {
                    try {
                        if (var instanceof NumericVariable) {
                            nVar = (NumericVariable) var;
                            System.out.println(indent + nVar.uniqueValue.getValue(i));
                        } else {
                            sVar = (StringVariable) var;
                            System.out.println(indent + sVar.uniqueValue.getValue(i));
                        }
                    } catch (MissingValueException e) {
                        System.out.println(indent + e.getMissingValue());
                    }
                }
            }
        }
        System.out.println("---------");
        System.out.println(" ");
    }

    /**
     * The row count comes from the first variable, so every variable is read for that many
     * formatted values.
     */
    public void dump() {
        StringBuffer str = new StringBuffer();
        int n;
        int nn = this.variables.size();
        VEntry varEntry;
        Variable var;
        String indent = "    ";
        if (nn > 0) {
            var = ((VEntry) this.variables.elementAt(0)).variable;
            n = var.getValueCount();
            System.out.println("--- Values: n=" + n + " :" + this + " ------");
            System.out.println("--- Where expression: \""+this.whereProcessor.getExpression()+"\" ------");
            
            for (int j=0; j<nn; j++) {
                varEntry = (VEntry) this.variables.elementAt(j);
                var = varEntry.variable;
                str.setLength(0);
                str.append("--- column ").append(j).append(": ");
                // As in dumpUniqueValues, roles and statistic names are printed only when at least
                // one group variable exists.
                if (this.groupVariables.size() > 0) {
                    if (varEntry.type == VariableEntry.GROUP) {
                        str.append(labelAndName(var)).append(" is a group variable");
                    } else if (varEntry.type == VariableEntry.RESPONSE) {
                        str.append(labelAndName(var))
                                .append(" statistic=")
                                .append(Statistic.getNames()[varEntry.statistic]);
                    } else if (varEntry.type == VariableEntry.SELECTION) {
                        str.append(labelAndName(var)).append(" is a selection variable");
                    } else if (varEntry.type == VariableEntry.SELECTED_PERCENTAGE) {
                        str.append(labelAndName(var)).append(" is a selection percentage variable");
                    }
                } else {
                    str.append(labelAndName(var)).append(" (no summarization)");
                }
                System.out.println(str);
            }
            
            StringVariable sVar;
            NumericVariable nVar;
            for (int i=0; i<n; i++) {
                str.setLength(0);
                str.append(indent);
                for (int j=0; j<nn; j++) {
                    var = ((VEntry) this.variables.elementAt(j)).variable;
                    try {
                        if (var instanceof NumericVariable) {
                            nVar = (NumericVariable) var;
                            str.append(nVar.formattedValue.getValue(i)).append(" ");
                        }
                        else {
                            sVar = (StringVariable) var;
                            str.append(sVar.formattedValue.getValue(i)).append(" ");
                        }
                    }
                    catch (MissingValueException e) {
                        str.append(e.getMissingValue()).append(" ");
                    }
                }
                System.out.println(str.toString());
            }
            System.out.println("---------");
            System.out.println("");
        }
    }
    
    /**
     * Gives text such as label="Age" name="age" for use in dump headers.
     */
    private String labelAndName(Variable var) {
        StringBuffer result = new StringBuffer();
        result.append("label=\"").append(var.getLabel()).append("\" ").
            append("name=\"").append(var.getName()).append("\"");
        return result.toString();
    }
    
    /**
     * Returns the 2 element double array corresponding to 
     * min and max signed sums.
     * @return double[0]=min signed sum, double[1]=max signed sum.
     */
    public double[] getMinAndMaxSignedSums() {

        double[] observedDepth = new double[] { Double.MAX_VALUE, -Double.MAX_VALUE };
        double value, valuePositive, valueNegative;
        // Sized as all entries minus group entries, which leaves room for every numeric response
        // entry since group entries are never collected.
        NumericVariable[] numericVars = new NumericVariable[this.variables.size() - this.groupVariables.size()];
        VEntry varEntry;
        int count = 0;

        int nn = this.variables.size();
        for (int i=0; i<nn; i++) {
            varEntry = (VEntry) this.variables.elementAt(i);
            if (varEntry.type == VariableEntry.RESPONSE && varEntry.variable instanceof NumericVariable) {
                numericVars[count++] = (NumericVariable) varEntry.variable;
            }
        }

        // With no numeric response variables the starting values, Double.MAX_VALUE and
        // -Double.MAX_VALUE, are returned unchanged.
        if (count > 0) {
            // Rows are counted from the first collected variable; missing values are skipped, so a
            // row whose values are all missing contributes 0 to both sums.
            int n = numericVars[0].getValueCount();

            for (int j=0; j<n; j++) {

                valuePositive = valueNegative = 0;
                for (int i=0; i<count; i++) {
                    try {
                        value = numericVars[i].value.getValue(j);
                        if (value >= 0) {
                            valuePositive += value;
                        } else {
                            valueNegative += value;
                        }
                    }
                    catch (MissingValueException e) {/*ignore*/}
                }

                // update extremes
                observedDepth[0] = Math.min(observedDepth[0], valueNegative);
                observedDepth[1] = Math.max(observedDepth[1], valuePositive);
            }
        }

        return observedDepth;
    }

    /**
     * Initializes a variable's value pipe with the given action, casting any non-numeric variable
     * to StringVariable.
     */
    private static void initVar(Variable var, AInitAction mia) {
        if (var instanceof NumericVariable) {
            ((NumericVariable)var).value.init(mia);
        }
        else {
            ((StringVariable)var).value.init(mia);
        }
    }

    /**
     * @param rowVariables
     * @param columnVariables
     * @return DataTreeGroupNode[]{rowTree, columnTree}
     */
    public static DataTreeGroupNode[] createRowColumnTrees(
        Variable[] rowVariables, Variable[] columnVariables) {
        
            Object value;
            String formattedValue;
            Variable var;
            ArrayList groupPath = null;
            ArrayList colGroupPath = null;
            DataTreeGroupNode[] result = new DataTreeGroupNode[2];
            DataTreeGroupNode rowTree;
            DataTreeGroupNode columnTree;
                        
            AInitAction mia = new AInitAction();
            
            rowTree = new DataTreeGroupNode();
            result[0] = rowTree;
            ArrayList rowHeaderLabels = new ArrayList();
            if (rowVariables != null) {
                for (int i=0; i<rowVariables.length; i++) {
                    initVar(rowVariables[i], mia);
                    rowHeaderLabels.add(rowVariables[i]);
                }
            }
            // The root's DataTreeInfo holds the variables themselves as its header labels.
            rowTree.setValue(new DataTreeInfo(rowHeaderLabels, null));
            
            columnTree = new DataTreeGroupNode();
            result[1] = columnTree;
            ArrayList colHeaderLabels = new ArrayList();
            if (columnVariables != null) {
                for (int i=0; i<columnVariables.length; i++) {
                    initVar(columnVariables[i], mia);
                    colHeaderLabels.add(columnVariables[i]);
                }
            }
            columnTree.setValue(new DataTreeInfo(colHeaderLabels, null));
            
            // Read after every variable has been initialized, so it is the count gathered over
            // both arrays.
            int valueCount = mia.getValueCount();
            
            // One path node per level is created once here and refilled for every row instead of
            // being allocated per row.
            if (columnVariables != null) {
                colGroupPath = new ArrayList(columnVariables.length);
                for (int i=0; i<columnVariables.length; i++) {
                    colGroupPath.add(new DataTreeGroupNode());
                }
            }
            
            if (rowVariables != null) {
                groupPath = new ArrayList(rowVariables.length);
                for (int i=0; i<rowVariables.length; i++) {
                    groupPath.add(new DataTreeGroupNode());
                }
            }
            
            for (int i=0; i<valueCount; i++) {
            
                if (colGroupPath != null) {
                    for (int j = 0; j < columnVariables.length; j++) {
                        var = columnVariables[j];
                        DataTreeGroupNode group = (DataTreeGroupNode) 
                            colGroupPath.get(j);
                        
                        value = Variable.getValue(var, i, false);
                        formattedValue = 
                            (String) Variable.getValue(var, i, true);
                        group.setValue(value);
                        group.setFormattedValue(formattedValue);
                        // Clearing before adding leaves the node holding only the current row
                        // index, and the level index records the variable's depth in the path.
                        group.clearValueIndices();
                        group.addValueIndex(i);
                        group.setLevelIndex(j);
                    }
                    DataTreeUtil.addGroupPath(columnTree, colGroupPath, true);
                }
                
                if (groupPath != null) {
                    for (int j = 0; j < rowVariables.length; j++) {
                        var = rowVariables[j];
                        DataTreeGroupNode group = (DataTreeGroupNode) 
                            groupPath.get(j);
                            
                        value = Variable.getValue(var, i, false);
                        formattedValue = (String) Variable.getValue(var, i, true);
                        group.setValue(value);
                        group.setFormattedValue(formattedValue);
                        group.clearValueIndices();
                        group.addValueIndex(i);
                        group.setLevelIndex(j);
                    }
                    DataTreeUtil.addGroupPath(rowTree, groupPath, true);
                }                     
            }
            
            // Sorting happens once, after all rows have been added, so insertion order does not
            // decide the final order.
            GroupProcessor.sort(columnTree, columnVariables);
            GroupProcessor.sort(rowTree, rowVariables);
            
            return result;
    }
    
}
