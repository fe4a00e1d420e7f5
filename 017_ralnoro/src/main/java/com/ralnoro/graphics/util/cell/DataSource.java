/*
 * Binds roles to chains of VariableDefinitions, asks a VariableFactory for the main, high and low
 * Variables of each definition, and registers them with one VariableProcessor and, for
 * classification definitions, with one Categorizer. Variables are created as soon as a definition
 * is set, but group registration and automatic numeric formatting wait for commit(), which the
 * getters run while commitPending is set. Row filtering is one where expression, rebuilt from the
 * user clause and the generated missing-value and non-positive clauses whenever any of them
 * changes. Selections flow two ways: a synced ListSelectionModel restricts the processed
 * observations, while DataSourceListSelectionModel maps plot indices back to source or OLAP cell
 * indices before forwarding them. Copies, clones and views rebuild their variables from the same
 * shared definitions, legend and selection wrapper.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPListSelectionVariable;
import com.ralnoro.graphics.util.gtk.RelationalListSelectionVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.rpf.ContextInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A DataSource pulls data from the "data" source (a VariableFactory)
 * and applies it to a set of RoleVariable VariableDefinitions. In
 * effect it is the data side of the data/role combination. A
 * VariableFactory interfaces with a datamodel, a DataSource links
 * data with roles or variable definitions.
 * @see VariableDefinition
 * @see VariableFactory
 * @see DataSourceVariableFactory
 * @see TableModelVariableFactory
 * @see OLAPVariableFactory
 */
public class DataSource implements Cloneable {
    
    /**
     * Holds every registered variable, the where expression, the sort settings and the observation
     * subset; all index mapping, including selection conversion, goes through it.
     */
    private final VariableProcessor variableProcessor = new VariableProcessor();
    /**
     * Receives the variables of ClassificationVariableDefinitions; the removal paths drop them
     * here as well as from the processor.
     */
    private final Categorizer categorizer = new Categorizer();
    
    /**
     * Created lazily by getSelectedPercentageVariable and cached; stays null when the factory is
     * neither a DataSourceVariableFactory nor a TableModelVariableFactory.
     */
    private NumericVariable selectedPercentageVariable;
    /**
     * When set, getVariable(legendRole) answers with legendVariable instead of the role's own
     * definitions; legendFromRole is the role it was derived from, kept so copies, clones and
     * views can rebuild the legend.
     */
    private Object legendRole = null;
    private Object legendFromRole = null;
    /**
     * Derived copy of the from-role's first variable, built by setLegendVariable and replaced only
     * when a new one is successfully built.
     */
    private Variable legendVariable = null;
    /**
     * Maps a role to the head of a VariableDefinition chain linked through getNext(); only the
     * head is stored, and the rest is reached by walking the chain.
     */
    private final Hashtable role2VarDef = new Hashtable();
    /**
     * Maps a definition to its main variable; because stringVariable2numericVariable is this same
     * table, some keys are StringVariables whose values are their numeric base variables.
     */
    private final Hashtable varDef2Variable = new Hashtable();
    /**
     * Maps a definition to its high variable, filled only when the factory returns one for that
     * definition; varDef2LowVariable works the same way for low variables.
     */
    private final Hashtable varDef2HighVariable = new Hashtable();
    private final Hashtable varDef2LowVariable = new Hashtable();
    /**
     * Classification variables queued by _connectVariable while statistics are on; commit() hands
     * them to the processor as group variables in queue order and then empties the queue.
     */
    private final Vector groupVariables = new Vector();
    /**
     * Ordered list of NumericVariables waiting for an automatic format, each optionally preceded
     * by the PERCENT_FLAG marker, which applies only to the entry right after it.
     */
    private final Vector nonFormattedVariables = new Vector();
    /**
     * When false, commit() still registers queued group variables but skips automatic formatting
     * and leaves commitPending set; several methods turn it off around a getVariable call so that
     * reads made during setup do not fix formats early.
     */
    private boolean autoFormatEnabled = true;
    /**
     * Set by _createVariables while autoFormatEnabled is on; any read through _getVariable or
     * getVariable(VariableDefinition) runs commit() first while it is true.
     */
    private boolean commitPending = false;
    /**
     * reusable temp list
     */
    private final List temp = new ArrayList();
    /**
     * reusable temp list
     */
    private final List temp2 = new ArrayList();
    /**
     * Marker string placed in nonFormattedVariables ahead of a variable whose format must be
     * chosen as a percentage; it is matched with equals, so any equal String acts as the marker.
     */
    private static final String PERCENT_FLAG = "percentFlag";
    
    /**
     * May be null: getModel and getLocale check for that, and _createVariables then creates
     * nothing.
     */
    private final VariableFactory variableFactory;
    /**
     * When false, _connectVariable leaves each definition's own sort unapplied; sortBy can still
     * set sorts explicitly afterwards.
     */
    private final boolean sortEnabled;
    /**
     * Decides how variables are registered: with it on, classification variables without variant
     * bit 4 become queued group variables and analysis variables carry their statistic code; with
     * it off, both are added as plain variables.
     */
    private final boolean statisticEnabled;
    /**
     * Generated clause, null when inactive; _applyWhereClause ANDs it with the user clause and the
     * other generated clauses.
     */
    private String removeIfAllMissingClause;
    private String removeIfAnyMissingClause;
    private String removeIfAllLEZeroClause;
    /**
     * Stored without the parentheses that _applyWhereClause adds, so getWhereClause returns
     * exactly what was set.
     */
    private String userSpecifiedWhereClause;
    /**
     * The same Hashtable object as varDef2Variable, so links from string variables to numeric ones
     * are cleared by removeAll and are among the values any enumeration of varDef2Variable visits.
     */
    private final Hashtable stringVariable2numericVariable = varDef2Variable;
    /**
     * The model last passed to setSelectionModel; the listener reads isSelectedIndex from it to
     * rebuild the subset after each event.
     */
    private ListSelectionModel listSelectionModel;
    private ContextInterface rulesContext;
    /**
     * selected index for rules
     */
    private int ruleTargetIndex;
    /**
     * mirrors <code>listSelectionModel</code>, but is adjusted to account
     * for multiple statistics when in OLAP data.
     */
    ListSelectionModel dataSourceListSelectionModel;
    /**
     * Shared empty array used to reset the subset; having length zero it is never written, because
     * the listener allocates a larger array before storing anything.
     */
    private static final int[] NOTHING_SELECTED = new int[0];
    /**
     * Created on the first synced setSelectionModel call and then reused, moving from model to
     * model on later calls.
     */
    private DataSourceListSelectionListener dataSourceListSelectionListener;
    
    /**
     * constructor
     * @param variableFactory - VariableFactory that constructs the actual variable
     *        associated with the VariableDefinition.
     */
    public DataSource(VariableFactory variableFactory) {
        // Sorting and statistics both start enabled.
        this(variableFactory, true, true);
    }
    
    /**
     * constructor
     * @param variableFactory - VariableFactory that constructs the actual variable
     *        associated with the VariableDefinition.
     * @param sortEnabled - if true sorting is enabled
     */
    public DataSource(VariableFactory variableFactory, boolean sortEnabled, boolean statisticEnabled) {
        this.variableFactory = variableFactory;
        this.sortEnabled = sortEnabled;
        this.statisticEnabled = statisticEnabled;
    }
    
    /**
     * copy constructor
     * @param dataSourceToCopy the model to copy
     */
    public DataSource(DataSource dataSourceToCopy, VariableFactory variableFactory) {
        // Always enables sorting and statistics, whatever the copied instance used; clone()
        // instead keeps the original's flags.
        this(variableFactory, true, true);
        
        // Wraps the other instance's plot selection model rather than its raw model, without
        // syncing, so a selection made here is converted by this instance and then again by the
        // copied one before it reaches the underlying model.
        this.setSelectionModel(dataSourceToCopy.getDataSourceSelectionModel(), false);
        this.setRulesContext(dataSourceToCopy.getRulesContext());
        
        // Definitions are shared with the copied instance; each setVariableDefinition call builds
        // fresh variables from this instance's factory.
        for (Enumeration e = dataSourceToCopy.role2VarDef.keys(); e.hasMoreElements();) {
            Object role = e.nextElement();
            this.setVariableDefinition(role,
                (VariableDefinition) dataSourceToCopy.role2VarDef.get(role));
        }
        
        // The legend is rebuilt only after every role exists, because setLegendVariable reads the
        // from-role's variable.
        if (dataSourceToCopy.legendRole != null) {
            this.setLegendVariable(dataSourceToCopy.legendRole, dataSourceToCopy.legendFromRole);
        }
        
        // Only the user clause is copied; the generated missing-value and non-positive clauses of
        // the other instance are not carried over.
        this.setWhereClause(dataSourceToCopy.getWhereClause());
    }
    
    /**
     * @return The number of values of the first variable that is not a
     *     list selection variable, or 0 if there is none.
     */
    public int getValueCount() {
        // Hashtable enumeration order is unrelated to insertion order, so which variable counts as
        // the first one does not follow the order in which roles were set.
        for (Enumeration e = varDef2Variable.elements(); e.hasMoreElements();) {
            Variable variable = (Variable) e.nextElement();
            
            if (variable != null && !(variable instanceof RelationalListSelectionVariable)
                    && !(variable instanceof OLAPListSelectionVariable)) {
                return variable.getValueCount();
            }
        }
        
        return 0;
    }
    
    /**
     * @return NumericVariable whose values represent the percentage relative to size of the selection.
     * This is not always the percentage relative to all the values.
     */
    public NumericVariable getSelectedPercentageVariable() {
        // When neither branch produces a variable, the field stays null and the lookup is repeated
        // on every call.
        if (selectedPercentageVariable == null) {
            // For a view the percentage comes from the source instance, recursively through any
            // chain of views, and a local variable connected to it is registered with this
            // processor.
            if (variableFactory instanceof DataSourceVariableFactory) {
                DataSource le = ((DataSourceVariableFactory) variableFactory).getDataSource();
                
                NumericVariable lesposv = le.getSelectedPercentageVariable();
                
                if (lesposv != null) {
                    selectedPercentageVariable = new NumericVariable();
                    selectedPercentageVariable.connectFrom(lesposv);
                    variableProcessor.addVariable(selectedPercentageVariable);
                }
            } else if (variableFactory instanceof TableModelVariableFactory) {
                // For table-model data the processor itself builds the variable.
                selectedPercentageVariable = variableProcessor.newSelectedPercentageVariable();
            }
        }
        
        return selectedPercentageVariable;
    }
    
    /**
     * @return the model associated with this DataSource
     * that is, the model registered with the VariableFactory
     * associated with this model.
     */
    public Object getModel() {
        return (variableFactory != null ? variableFactory.getModel() : null);
    }
    
    /**
     * accessor to obtain the variable factory
     */
    public VariableFactory getVariableFactory() {
        return variableFactory;
    }
    
    /**
     * @return the locale to use for any formats created in this data source
     */
    public Locale getLocale() {
        // Falls back to the default locale when there is no factory, and newSASFormat and
        // newGTKFormat then use that locale too.
        return (variableFactory != null ? variableFactory.getLocale() : Locale.getDefault());
    }
    
    /**
     * A convenience method to allow creation of SASFormats tied
     * to this data source.
     * @param formatString the string version of the SASFormat
     * @return a SASFormat based on the Locale used by this data source
     */
    public SASFormat newSASFormat(String formatString) {
        return Util.newSASFormat(formatString, this.getLocale());
    }
    
    /**
     * A convenience method to construct a GTK representation
     * of a format based on the Locale used by this data source.
     */
    public GTKFormat newGTKFormat(String formatString) {
        return GTKUtil.newGTKFormat(formatString, this.getLocale());
    }
    
    /**
     * Set the ListSelectionModel. If syncWithDataSource is true,
     * the selection model is monitored for selection changes and the data
     * source view is changed to encompass the new selection properties
     * @param selectionModel
     * @param syncWithDataSource if true selection models selections are reflected in the data source
     * view. Otherwise the selection model is used to indicate the selection on the graph
     * but does not override the selection properties of the data source
     */
    public void setSelectionModel(ListSelectionModel selectionModel, boolean syncWithDataSource) {
        // The check is by identity, so passing the same model again returns at once even if
        // syncWithDataSource differs from the earlier call.
        if (listSelectionModel == selectionModel) {
            return;
        }
        
        // Detaches the listener from the previous model before the field is replaced, whichever
        // mode it was installed in.
        if (listSelectionModel != null) {
            listSelectionModel.removeListSelectionListener(dataSourceListSelectionListener);
        }
        
        listSelectionModel = selectionModel;
        
        if (syncWithDataSource) {
            // Turning subsetting off and then on again forces the listener's setter to reset the
            // subset to nothing selected, since the setter acts only when the flag changes; later
            // events from the new model rebuild it.
            if (dataSourceListSelectionListener != null) {
                dataSourceListSelectionListener.setSubsetDataOnSelection(false);
            }
            // With a null model in sync mode the listener is left switched off.
            if (listSelectionModel != null) {
                if (dataSourceListSelectionListener == null) {
                    dataSourceListSelectionListener = new DataSourceListSelectionListener();
                }
                listSelectionModel.addListSelectionListener(dataSourceListSelectionListener);
                dataSourceListSelectionListener.setSubsetDataOnSelection(true);
            }
        } else {
            // In non-synced mode a new wrapper is made on every call; in synced mode
            // dataSourceListSelectionModel keeps its previous value.
            dataSourceListSelectionModel = new DataSourceListSelectionModel(
                    selectionModel);
        }
        
    }
    
    public ListSelectionModel getSelectionModel() {
        return listSelectionModel;
    }
    
    public ListSelectionModel getDataSourceSelectionModel() {
        return dataSourceListSelectionModel;
    }
    /**
     * Operation codes for updateSelection: add the converted indices, replace the selection with
     * them, or remove them.
     */
    private static final int sel_Add = 0;
    private static final int sel_Set = 1;
    private static final int sel_Remove = 2;
    
    /**
     * ListSelectionModel that is used to indicate the selection in the plot
     * on the graph. This model does not respect the selection properties
     * of the datasource.
     */
    public class DataSourceListSelectionModel implements ListSelectionModel {
        
        /**
         * Either a raw model or another instance's wrapper; updateSelection checks which one it
         * is, so conversions chain through copies, clones and views.
         */
        ListSelectionModel delegate;
        
        DataSourceListSelectionModel(ListSelectionModel delegate) {
            this.delegate = delegate;
        }
        
        /**
         * ListSelectionModel methods
         * ====================================
         */
        public void setSelectionInterval(int index0, int index1) {
            updateSelection(convert(index0, index1, null), null, sel_Set);
        }
        
        /**
         * A non-null A limits OLAP conversion to that single measure name and is passed on to a
         * nested wrapper; null expands each index over all of the factory's measure names.
         */
        public void setSelectionInterval(int index0, int index1, String A) {
            updateSelection(convert(index0, index1, A), A, sel_Set);
        }
        
        public void addSelectionInterval(int index0, int index1) {
            updateSelection(convert(index0, index1, null), null, sel_Add);
        }
        
        public void addSelectionInterval(int index0, int index1, String A) {
            updateSelection(convert(index0, index1, A), A, sel_Add);
        }
        
        public void removeSelectionInterval(int index0, int index1) {
            updateSelection(convert(index0, index1, null), null, sel_Remove);
        }
        
        public void insertIndexInterval(int index, int length, boolean before) {
        }
        
        public void removeIndexInterval(int index0, int index1) {
        }
        /**
         * Reused one-element list, so convert can treat a single given name the same way as the
         * factory's full list of names.
         */
        private List scratchNameList = new ArrayList();
        
        /**
         * Receives indices that are already converted into the delegate's index space. A set
         * clears the delegate first and then adds each index; the clear happens before adjusting
         * mode is switched on, so it may notify listeners by itself.
         */
        private void
                updateSelection(List baseIndexes, String A, int selType) {
            
            int N = baseIndexes.size();
            if (selType == sel_Set) {
                delegate.clearSelection();
            }
            
            // Adjusting mode stays on for the whole loop and is then restored to its earlier value
            // rather than forced off, so a caller already inside an adjusting batch stays in it.
            boolean wasAdjusting = delegate.getValueIsAdjusting();
            delegate.setValueIsAdjusting(true);
            
            // Each index is applied as a one-element interval, because converted indices need not
            // be contiguous.
            for (int i = 0; i < N; i++) {
                int X = ((Integer) baseIndexes.get(i)).intValue();
                // A nested wrapper receives A again so its own conversion uses the same measure;
                // removal passes no name, so the nested wrapper expands the index across all
                // measures.
                if (delegate instanceof DataSourceListSelectionModel) {
                    switch (selType) {
                        case sel_Add:
                        case sel_Set:
                            ((DataSourceListSelectionModel) delegate).addSelectionInterval(X, X,
                                    A);
                            break;
                        case sel_Remove:
                            ((DataSourceListSelectionModel) delegate).removeSelectionInterval(X, X);
                            break;
                    }
                    
                } else {
                    switch (selType) {
                        case sel_Add:
                        case sel_Set:
                            delegate.addSelectionInterval(X, X);
                            break;
                        case sel_Remove:
                            delegate.removeSelectionInterval(X, X);
                            break;
                    }
                }
                
            }
            delegate.setValueIsAdjusting(wasAdjusting);
        }
        
        /**
         * Returns the shared temp list, which the next convert call overwrites, so callers must
         * consume it first. Each index between I0 and I1, in either order, expands to its source
         * indices from before processing.
         */
        private List convert(int I0, int I1, String A) {
            // Example: with I0 = 4 and I1 = 2 the loop visits 2, 3 and 4 and appends each index's
            // source list in that order, keeping duplicates that appear under more than one index.
            temp.clear();
            for (int i = Math.min(I0, I1); i <= Math.max(I0, I1); i++) {
                List sourcePriorIndexes = variableProcessor.getIndicesPriorToProcessing(i);
                temp.addAll(sourcePriorIndexes);
            }
            // Each base index is combined with every measure name into a cell index, names in the
            // outer loop and indices in the inner one: base indices 3 and 7 with names a and b
            // give cell(3,a), cell(7,a), cell(3,b), cell(7,b).
            if (getVariableFactory() instanceof OLAPVariableFactory) {
                List names;
                if (A != null) {
                    scratchNameList.clear();
                    scratchNameList.add(A);
                    names = scratchNameList;
                } else {
                    names = ((OLAPVariableFactory) variableFactory).getGtkOLAPVariableFactory().
                            getMeasureNames();
                }
                int n = names.size();
                int m = temp.size();
                // temp2 collects the cells while temp is still being read; the cells are then
                // copied back, so callers always receive temp.
                temp2.clear();
                
                for (int i = 0; i < n; i++) {
                    String a = (String) names.get(i);
                    for (int j = 0; j < m; j++) {
                        int baseIndex = ((Integer) temp.get(j)).intValue();
                        int cellIndex = ((OLAPVariableFactory) variableFactory).getCellIndex(
                                baseIndex, a);
                        temp2.add(new Integer(cellIndex));
                    }
                }
                temp.clear();
                temp.addAll(temp2);
            }
            return temp;
        }
        
        public void
                clearSelection() {
            delegate.clearSelection();
        }
        
        public void
                setValueIsAdjusting(boolean valueIsAdjusting) {
            delegate.setValueIsAdjusting(valueIsAdjusting);
        }
        
        public boolean
                getValueIsAdjusting() {
            return delegate.getValueIsAdjusting();
        }
        
        public void setSelectionMode(int selectionMode) {
            delegate.setSelectionMode(selectionMode);
        }
        
        public int getSelectionMode() {
            return delegate.getSelectionMode();
        }
        
        public boolean
                isSelectedIndex(int index) {
            return false;
        }
        
        public void
                addListSelectionListener(ListSelectionListener listener) {
        }
        
        public void
                removeListSelectionListener(ListSelectionListener listener) {
        }
        
        public boolean isSelectionEmpty() {
            return true;
        }
        
        public void setAnchorSelectionIndex(int index) {
        }
        
        public int getAnchorSelectionIndex() {
            return -1;
        }
        
        public int getLeadSelectionIndex() {
            return -1;
        }
        
        public int getMaxSelectionIndex() {
            return -1;
        }
        
        public int getMinSelectionIndex() {
            return -1;
        }
        
        public void setLeadSelectionIndex(int index) {
            delegate.setLeadSelectionIndex(index);
        }
    }
    
    /**
     * Null arguments leave the current legend untouched, and so does a from-role that has no
     * variable or whose variable is neither a StringVariable nor a NumericVariable.
     */
    public void setLegendVariable(Object role, Object fromRole) {
        if (role == null || fromRole == null) {
            return;
        }
        
        // With formatting suspended, this read can register queued group variables without fixing
        // formats, and commitPending stays set for a later read.
        boolean prevAutoFormatEnabled = autoFormatEnabled;
        autoFormatEnabled = false;
        Variable fromVar = getVariable(fromRole, 0);
        autoFormatEnabled = prevAutoFormatEnabled;
        
        if (fromVar == null) {
            return;
        }
        
        Variable newLegendVariable = null;
        
        if (fromVar instanceof StringVariable) {
            // A string variable with a numeric base, such as one wrapped by _connectVariable or an
            // earlier legend, is rebuilt from that base: the numeric copy gets sort 1 on
            // unformatted values and the base's format, and the string wrapper on top gets sort 0.
            NumericVariable base = getBaseVariable((StringVariable) fromVar);
            
            if (base == null) {
                // For a plain string source the copy keeps the source's format and sorts its
                // unique values by formatted text.
                StringVariable variable = new StringVariable();
                variable.connectFrom((StringVariable) fromVar);
                variable.setUniqueValueSort(1);
                variable.setFormat(((StringVariable) fromVar).getFormat());
                variable.setSortByFormattedValues(true);
                
                variable.setLabel(fromVar.getLabel());
                
                newLegendVariable = variable;
            } else {
                NumericVariable variableAsNumeric = new NumericVariable();
                variableAsNumeric.connectFrom(base);
                variableAsNumeric.setFormat(base.getFormat());
                variableAsNumeric.setUniqueValueSort(1);
                variableAsNumeric.setSortByFormattedValues(false);
                
                variableAsNumeric.setLabel(fromVar.getLabel());
                
                StringVariable variable = new StringVariable();
                variable.connectFrom(variableAsNumeric);
                variable.setUniqueValueSort(0);
                
                variable.setLabel(fromVar.getLabel());
                
                newLegendVariable = variable;
                
                // Recorded so that getBaseVariable on the new legend finds the numeric copy; the
                // entry is stored in varDef2Variable under the legend variable as key.
                stringVariable2numericVariable.put(newLegendVariable, variableAsNumeric);
            }
            
        } else {
            // A numeric source is copied with sort 1 on unformatted values; no format is set on
            // the copy here.
            if (fromVar instanceof NumericVariable) {
                NumericVariable variable = new NumericVariable();
                variable.connectFrom((NumericVariable) fromVar);
                variable.setUniqueValueSort(1);
                variable.setSortByFormattedValues(false);
                
                variable.setLabel(fromVar.getLabel());
                
                newLegendVariable = variable;
            }
        }
        
        // Legend fields change only when a new variable was actually built.
        if (newLegendVariable != null) {
            legendRole = role;
            legendFromRole = fromRole;
            
            legendVariable = newLegendVariable;
        }
    }
    
    /**
     * sets the VariableDefinition associated with the specified role
     * @param role the object used to identify the VariableDefinitions
     * @param varDef the VariableDefinition to set or null to remove all VariableDefinitions
     * associated with this role
     */
    public void setVariableDefinition(Object role, VariableDefinition varDef) {
        if (role == null) {
            return;
        }
        
        // The role's previous chain is torn down first, so its old variables are removed from the
        // maps, the processor and the categorizer before new ones are created.
        _remove(role);
        
        // Passing a null definition therefore just removes the role.
        if (varDef == null) {
            return;
        }
        
        role2VarDef.put(role, varDef);
        
        _createVariables(varDef);
    }
    
    /**
     * Obtain the VariableDefinition associated with index.
     */
    public synchronized VariableDefinition getVariableDefinition(Object role, int index) {
        // Index 0 is the head of the chain; a negative index or one past the end of the chain
        // returns null.
        VariableDefinition varDef = getVariableDefinition(role);
        
        int i = 0;
        
        while (varDef != null) {
            if (i == index) {
                return varDef;
            }
            
            varDef = varDef.getNext();
            i++;
        }
        
        return null;
    }
    
    /**
     * Obtain the VariableDefinition associated with &quot;role&quot;.
     */
    public synchronized VariableDefinition getVariableDefinition(Object role) {
        if (role == null) {
            return null;
        }
        
        return (VariableDefinition) role2VarDef.get(role);
    }
    
    /**
     * remove all Variables associated with all roles.
     */
    public synchronized void removeAll() {
        variableProcessor.removeAllVariables();
        categorizer.removeAllVariables();
        varDef2Variable.clear();
        varDef2HighVariable.clear();
        varDef2LowVariable.clear();
        role2VarDef.clear();
    }
    
    /**
     * remove Variables associated with the specified role
     * @param role the object used to identify the VariableDefinitions
     */
    public synchronized void remove(Object role) {
        _remove(role);
    }
    
    /**
     * Takes the role's chain out of role2VarDef and removes the main, high and low variable of
     * every definition in it from the processor; the classification check is made once, on the
     * head, and applies to the whole chain.
     */
    private void _remove(Object role) {
        if (role == null) {
            return;
        }
        
        VariableDefinition varDef = (VariableDefinition) role2VarDef.remove(role);
        
        if (varDef == null) {
            return;
        }
        
        boolean isClassification = varDef instanceof ClassificationVariableDefinition;
        
        do {
            // The nulls returned for definitions without a high or low variable are ignored by
            // _removeVariable.
            _removeVariable((Variable) varDef2Variable.remove(varDef), isClassification);
            _removeVariable((Variable) varDef2HighVariable.remove(varDef), isClassification);
            _removeVariable((Variable) varDef2LowVariable.remove(varDef), isClassification);
        } while((varDef = varDef.getNext()) != null);
    }
    
    private void _removeVariable(Variable variable, boolean isClassification) {
        if (variable != null) {
            variableProcessor.removeVariable(variable);
            
            if (isClassification) {
                categorizer.removeVariable(variable);
            }
        }
    }
    
    /**
     * Removes the variable from whichever variable mapping holds it.
     * @param variable the variable to remove
     */
    public void removeVariable(Variable variable) {
        // The maps are tried in main, high, low order, and the search stops at the first map that
        // holds the variable.
        if (!_removeVariable(variable, varDef2Variable)) {
            if (!_removeVariable(variable, varDef2HighVariable)) {
                _removeVariable(variable, varDef2LowVariable);
            }
        }
    }
    
    /**
     * Linear scan comparing values by identity; the first matching entry is removed and its
     * variable is deregistered from the processor, and from the categorizer when its key is a
     * classification definition.
     */
    private boolean _removeVariable(Variable variable, Hashtable map) {
        for (Enumeration e = map.keys(); e.hasMoreElements();) {
            VariableDefinition varDef = (VariableDefinition) e.nextElement();
            
            if (variable == map.get(varDef)) {
                map.remove(varDef);
                _removeVariable(variable, (varDef instanceof ClassificationVariableDefinition));
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * @return true if the array is non-empty and all its elements are NumericVariables
     * @param variables
     */
    public static synchronized boolean isNumericVariable(Variable[] variables) {
        // A null or empty array gives false, as does any null element; a single non-numeric
        // element is enough to fail.
        boolean isNumeric = false;
        
        for (int i = 0; variables != null && i < variables.length; i++) {
            if ((variables[i] == null) || (!(variables[i] instanceof NumericVariable))) {
                return false;
            }
            
            isNumeric = true;
        }
        
        return isNumeric;
    }
    
    /**
     * @return true if the array is non-empty and all its elements are StringVariables
     * @param variables
     */
    public static synchronized boolean isStringVariable(Variable[] variables) {
        // Same rules as isNumericVariable: null, empty or any null or non-string element gives
        // false.
        boolean isStringVariable = false;
        
        for (int i = 0; variables != null && i < variables.length; i++) {
            if ((variables[i] == null) || !(variables[i] instanceof StringVariable)) {
                return false;
            }
            
            isStringVariable = true;
        }
        
        return isStringVariable;
    }
    
    /**
     * @return the combined state of the formatting on all of the variables
     * in a role: 0 for copied or no formatting, 1 for unformatted or mixed
     * formatting, 2 for unformatted percent.
     */
    public synchronized int getComputedFormatState(Object role) {
        // Starts at -1, meaning no state seen yet. States from the role's variables combine so
        // that equal states are kept and any difference gives 1: states 2 and 2 give 2, states 2
        // and 0 give 1, and when no variable yields a state the result is 0.
        int formattingState = -1;
        Variable[] variables = getVariable(role);
        
        if (variables != null) {
            for (int i = 0; i < variables.length; i++) {
                int fmtState = -1;
                boolean foundPercentFlag = false;
                
                // The scan runs until a NumericVariable entry is reached; that entry sets the
                // state, 1 or 2 when it is this variable (2 when a PERCENT_FLAG came right before
                // it), and 0 otherwise.
                for (int j = 0; (fmtState < 0) && (j < nonFormattedVariables.size()); j++) {
                    Object element = nonFormattedVariables.get(j);
                    
                    if ((element instanceof String) && PERCENT_FLAG.equals(element)) {
                        foundPercentFlag = true;
                    } else {
                        if (element instanceof NumericVariable) {
                            if (((Variable) element) == variables[i]) {
                                fmtState = foundPercentFlag ? 2 : 1;
                            } else {
                                fmtState = 0;
                            }
                        }
                        
                        // Any element other than the marker clears it, so the marker counts only
                        // for the element right after it.
                        foundPercentFlag = false;
                    }
                }
                
                if (fmtState >= 0) {
                    if (formattingState < 0) {
                        formattingState = fmtState;
                    } else {
                        if (formattingState != fmtState) {
                            formattingState = 1;
                        }
                    }
                }
            }
        }
        
        return (formattingState < 0) ? 0 : formattingState;
    }
    
    /**
     * @return the NumericVariable (if any) associated with this stringVariable (i.e.
     * based on this string variable).
     */
    public synchronized NumericVariable getBaseVariable(StringVariable stringVariable) {
        // The lookup goes through varDef2Variable, keyed by the StringVariable itself.
        if (stringVariable == null) {
            return null;
        }
        
        return (NumericVariable) stringVariable2numericVariable.get(stringVariable);
    }
    
    /**
     * @return the variable associated with the VariableDefinition
     * associated with this role
     */
    public synchronized Variable getVariable(Object role, int index) {
        // Because getVariable(role) may commit, this read can also run the deferred group
        // registration and formatting.
        Variable[] variables = getVariable(role);
        
        if ((variables != null) && (variables.length > index)) {
            return variables[index];
        } else {
            return null;
        }
    }
    
    /**
     * @return the variable(s) associated with the VariableDefinitions
     * associated with this role
     */
    public synchronized Variable[] getVariable(Object role) {
        Variable[] variables = null;
        
        if (role == null) {
            return null;
        } else {
            // The legend role hides any definitions stored under it and always yields a
            // one-element array holding legendVariable.
            if ((legendRole != null) && legendRole.equals(role)) {
                variables = new Variable[]{legendVariable};
            } else {
                variables = _getVariable((VariableDefinition) role2VarDef.get(role), varDef2Variable,
                        false, varDef2Variable);
            }
            
            // An array whose entries are all null is reported as null, so callers need only test
            // for null.
            if (variables != null) {
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i] != null) {
                        return variables;
                    }
                }
            }
            
            return null;
        }
    }
    
    /**
     * @return the high variable associated with the index-th VariableDefinition
     * associated with this role
     */
    public synchronized NumericVariable getHighVariable(Object role, int index) {
        NumericVariable[] variables = getHighVariable(role);
        
        if ((variables != null) && (variables.length > index)) {
            return variables[index];
        } else {
            return null;
        }
    }
    
    /**
     * @return the high variable(s) associated with the VariableDefinitions
     * associated with this role
     */
    public synchronized NumericVariable[] getHighVariable(Object role) {
        // The array length is counted from main variables, since varDef2Variable is passed as the
        // commit map, while entries come from the high map, so entries can be null for definitions
        // without a high variable; the legend role is not special-cased here.
        return (role == null) ? null
                : (NumericVariable[]) _getVariable((VariableDefinition) role2VarDef.get(role),
                        varDef2HighVariable, true, varDef2Variable);
    }
    
    /**
     * @return the low variable associated with the index-th VariableDefinition
     * associated with this role
     */
    public synchronized NumericVariable getLowVariable(Object role, int index) {
        NumericVariable[] variables = getLowVariable(role);
        
        if ((variables != null) && (variables.length > index)) {
            return variables[index];
        } else {
            return null;
        }
    }
    
    /**
     * @return the low variable(s) associated with the VariableDefinitions
     * associated with this role
     */
    public synchronized NumericVariable[] getLowVariable(Object role) {
        return (role == null) ? null
                : (NumericVariable[]) _getVariable((VariableDefinition) role2VarDef.get(role),
                        varDef2LowVariable, true, varDef2Variable);
    }
    
    private Variable[] _getVariable(VariableDefinition varDef, Hashtable map, boolean isNumeric,
            Hashtable commitMap) {
        Variable[] variables = null;
        
        if (varDef == null) {
            return variables;
        }
        
        // Deferred group registration and formatting run here, before any lookup.
        if (commitPending) {
            commit();
        }
        
        // count the chained definitions that have a committed variable
        int varCount = 0;
        for (VariableDefinition vd = varDef; vd != null && commitMap.get(vd) != null; vd = vd.getNext()) {
            varCount++;
        }
        
        // A chain whose head has no main variable gives null rather than an empty array. Example:
        // in a three-definition chain whose second definition has no main variable, varCount is 1
        // and only the head's entry is returned.
        if (varCount > 0) {
            variables = isNumeric ? new NumericVariable[varCount] : new Variable[varCount];
        }
        
        // Slots are filled in the same chain order used for counting, so slot i always belongs to
        // the i-th definition.
        if (variables != null) {
            int i = 0;
            for (VariableDefinition vd = varDef; vd != null && i < variables.length; vd = vd.getNext(), i++) {
                variables[i] = (Variable) map.get(vd);
            }
        }
        
        return variables;
    }
    
    /**
     * @return the variable associated with the VariableDefinition
     * @see #getVariable(VariableDefinition varDef)
     */
    protected synchronized Variable getVariable(VariableDefinition varDef) {
        // Commits like _getVariable so the format is settled before the variable is returned; the
        // high and low forms below do not commit.
        if (commitPending) {
            commit();
        }
        
        return (Variable) varDef2Variable.get(varDef);
    }
    
    /**
     * @return the high variable associated with the VariableDefinition
     * @see #getHighVariable(VariableDefinition varDef)
     */
    protected synchronized Variable getHighVariable(VariableDefinition varDef) {
        return (Variable) varDef2HighVariable.get(varDef);
    }
    
    /**
     * @return the low variable associated with the VariableDefinition
     * @see #getLowVariable(VariableDefinition varDef)
     */
    protected synchronized Variable getLowVariable(VariableDefinition varDef) {
        return (Variable) varDef2LowVariable.get(varDef);
    }
    
    public ContextInterface getRulesContext() {
        return rulesContext;
    }
    
    public void setRulesContext(ContextInterface rulesContext) {
        this.rulesContext = rulesContext;
    }
    
    public int getRuleTargetIndex() {
        return ruleTargetIndex;
    }
    
    public void setRuleTargetIndex(int ruleTargetIndex) {
        this.ruleTargetIndex = ruleTargetIndex;
    }
    
    
    /**
     * @return a "deep" copy of this model
     */
    public Object clone() {
        // Keeps this instance's sort and statistic flags and gives the copy a cloned factory; the
        // variable definitions themselves are shared with the original.
        VariableFactory variableFactoryCopy = ((variableFactory != null) ? (VariableFactory)variableFactory.clone() : null);
        
        DataSource dataSourceCopy = new DataSource(variableFactoryCopy, sortEnabled, statisticEnabled);
        
        // The copy wraps this instance's plot selection model rather than the raw one and does not
        // subset on selection.
        dataSourceCopy.setSelectionModel(getDataSourceSelectionModel(), false);
        
        dataSourceCopy.setRulesContext(getRulesContext());
        
        for (Enumeration e = role2VarDef.keys(); e.hasMoreElements();) {
            Object role = e.nextElement();
            dataSourceCopy.setVariableDefinition(role, (VariableDefinition) role2VarDef.get(role));
        }
        
        if (legendRole != null) {
            dataSourceCopy.setLegendVariable(legendRole, legendFromRole);
        }
        
        // Only the user clause is copied; the generated removal clauses are not.
        dataSourceCopy.setWhereClause(getWhereClause());
        
        return dataSourceCopy;
    }
    
    /**
     * Create a new DataSource that &quot;points&quot; back to the source datasource
     * and applies the where clause. To obtain a deep copy use clone().
     * @see #clone()
     */
    public DataSource newDataSourceViewWhere(String whereClause) {
        // Views made this way have statistics off, so their classification variables are added to
        // the processor directly instead of being queued as group variables.
        return newDataSourceViewWhere(whereClause, sortEnabled, false);
    }
    
    /**
     * Create a new DataSource that &quot;points&quot; back to the source datasource
     * and applies the where clause. To obtain a deep copy use clone().
     * @see #clone()
     */
    public DataSource newDataSourceViewWhere(String whereClause, boolean sortEnabled,
            boolean statisticEnabled) {
        
        // The view's variables come from a factory built over this instance, using the same
        // definitions.
        DataSource view = new DataSource(new DataSourceVariableFactory(this), sortEnabled, statisticEnabled);
        
        // With auto-format off, _createVariables never sets commitPending in the view, so the
        // view's getters do not run commit().
        view.autoFormatEnabled = false; // don't do this again...
        
        view.setSelectionModel(getDataSourceSelectionModel(), false);
        
        view.setRulesContext(getRulesContext());
        
        for (Enumeration e = role2VarDef.keys(); e.hasMoreElements();) {
            Object role = e.nextElement();
            view.setVariableDefinition(role, (VariableDefinition) role2VarDef.get(role));
        }
        
        if (legendRole != null) {
            view.setLegendVariable(legendRole, legendFromRole);
        }
        
        // The view's where clause is the given one alone; this instance's user clause is not
        // combined into it here.
        view.setWhereClause(whereClause);
        
        return view;
    }
    
    /**
     * sets the where-clause to be applied before categorizing the data
     */
    public void setWhereClause(String where) {
        // Rebuilding the whole expression keeps the generated removal clauses in force alongside
        // the new user clause.
        userSpecifiedWhereClause = where;
        
        _applyWhereClause();
    }
    
    /**
     * @return the where-clause being applied before categorizing the data
     */
    public String getWhereClause() {
        return userSpecifiedWhereClause;
    }
    
    /**
     * remove set of entries if all values are less than or equal to zero
     */
    public void removeIfAllLEZero(Object[] role) {
        // Uses the main variables of each role, read with formatting suspended. Example: variables
        // named X and Y give (not ((X LE 0) and (Y LE 0))), which keeps rows where at least one of
        // them is positive. A null array, or roles without variables, leaves the clause null and
        // so removes this filter.
        String allLEZeroClause = null;
        
        // Cleared first, so each call replaces the previous clause instead of adding to it.
        removeIfAllLEZeroClause = null;
        
        if (role != null) {
            for (int r = 0; r < role.length; r++) {
                if (role[r] == null) {
                    continue;
                }
                
                boolean prevAutoFormatEnabled = autoFormatEnabled;
                autoFormatEnabled = false;
                Variable[] variables = getVariable(role[r]);
                autoFormatEnabled = prevAutoFormatEnabled;
                
                if (variables != null) {
                    for (int i = 0; i < variables.length; i++) {
                        if (variables[i] == null) {
                            continue;
                        }
                        
                        // Variable names go into the expression unquoted, exactly as getName
                        // returns them.
                        String leZeroClause = "(" + variables[i].getName() + " LE 0)";
                        allLEZeroClause = (allLEZeroClause != null) ? (allLEZeroClause + " and " +
                                leZeroClause) : leZeroClause;
                    }
                }
            }
        }
        
        if (allLEZeroClause != null) {
            removeIfAllLEZeroClause = "(not (" + allLEZeroClause + "))";
        }
        
        _applyWhereClause();
    }
    
    /**
     * remove set of entries if all values are missing
     */
    public void removeIfAllMissing(Object[] role) {
        // Example: variables named X and Y give (not ((X is missing) and (Y is missing))), which
        // keeps rows where either one has a value; no variables means the clause is removed.
        String allMissingClause = null;
        
        removeIfAllMissingClause = null;
        
        if (role != null) {
            for (int r = 0; r < role.length; r++) {
                if (role[r] == null) {
                    continue;
                }
                
                boolean prevAutoFormatEnabled = autoFormatEnabled;
                autoFormatEnabled = false;
                Variable[] variables = getVariable(role[r]);
                autoFormatEnabled = prevAutoFormatEnabled;
                
                if (variables != null) {
                    for (int i = 0; i < variables.length; i++) {
                        if (variables[i] == null) {
                            continue;
                        }
                        
                        String missingClause = "(" + variables[i].getName() + " is missing)";
                        allMissingClause = (allMissingClause != null) ? (allMissingClause + " and " +
                                missingClause) : missingClause;
                    }
                }
            }
        }
        
        if (allMissingClause != null) {
            removeIfAllMissingClause = "(not (" + allMissingClause + "))";
        }
        
        _applyWhereClause();
    }
    
    /**
     * remove set of entries if any values are missing
     */
    public void removeIfAnyMissing(Object[] role) {
        // Joins with or, so variables X and Y give (not ((X is missing) or (Y is missing))) and
        // only rows where both have values remain.
        String anyMissingClause = null;
        
        removeIfAnyMissingClause = null;
        
        if (role != null) {
            for (int r = 0; r < role.length; r++) {
                if (role[r] == null) {
                    continue;
                }
                
                boolean prevAutoFormatEnabled = autoFormatEnabled;
                autoFormatEnabled = false;
                Variable[] variables = getVariable(role[r]);
                autoFormatEnabled = prevAutoFormatEnabled;
                
                if (variables != null) {
                    for (int i = 0; i < variables.length; i++) {
                        if (variables[i] == null) {
                            continue;
                        }
                        
                        String missingClause = "(" + variables[i].getName() + " is missing)";
                        anyMissingClause = (anyMissingClause != null) ? (anyMissingClause + " or " +
                                missingClause) : missingClause;
                    }
                }
            }
        }
        
        if (anyMissingClause != null) {
            removeIfAnyMissingClause = "(not (" + anyMissingClause + "))";
        }
        
        _applyWhereClause();
    }
    
    /**
     * Clauses are ANDed in a fixed order: the parenthesized user clause, then all-missing,
     * any-missing and non-positive. Example: user clause A > 1 with an all-missing clause on X
     * gives (A > 1) and (not ((X is missing))); with nothing set the processor receives null.
     */
    private void _applyWhereClause() {
        String whereClause = (userSpecifiedWhereClause != null) ? ("("
                + userSpecifiedWhereClause + ")") : null;
        
        if (removeIfAllMissingClause != null) {
            whereClause = (whereClause == null) ? removeIfAllMissingClause : (whereClause + " and "
                    + removeIfAllMissingClause);
        }
        
        if (removeIfAnyMissingClause != null) {
            whereClause = (whereClause == null) ? removeIfAnyMissingClause : (whereClause + " and "
                    + removeIfAnyMissingClause);
        }
        
        if (removeIfAllLEZeroClause != null) {
            whereClause = (whereClause == null) ? removeIfAllLEZeroClause : (whereClause + " and "
                    + removeIfAllLEZeroClause);
        }
        
        variableProcessor.setWhereExpression(whereClause);
    }
    
    /**
     * Dump the processed data and its unique values
     */
    public void dumpData() {
        variableProcessor.dump();
        variableProcessor.dumpUniqueValues();
    }
    
    /**
     * @return the index without where processing
     */
    public int getIndexWithoutWhereProcessing(int baseIndex) {
        return variableProcessor.getIndexWithoutWhereProcessing(baseIndex);
    }
    
    /**
     * @return The indexes prior to the categorizing the data.
     * This allows mapping between the source and categorized data.
     * Note: The caller is not allowed to modify the list
     */
    public List getIndicesPriorToProcessing(int index) {
        return variableProcessor.getIndicesPriorToProcessing(index);
    }
    
    public boolean getSummarizationEnabled() {
        return statisticEnabled;
    }
    
    /**
     * link the category values (from another data model attached to a datasource)
     * with this (target) data model.
     * @param source the data source where the category values come from, or null
     * to remove the link.
     */
    public void linkCategoryValues(DataSource source) {
        // Null removes the link; otherwise this categorizer is linked to the other instance's
        // categorizer.
        if (source == null) {
            categorizer.linkTo(null);
        } else {
            categorizer.linkTo(source.getCategorizer());
        }
    }
    
    /**
     * @return the categorizer associated with this data model (that is
     * the category values associated with this data model).
     */
    public Categorizer getCategorizer() {
        return categorizer;
    }
    
    /**
     * @return the categoryPipe for this model. A convenient method to access the
     * Categorizer remap pipe.
     * @see #getCategorizer()
     */
    public IntegerPipe getCategoryPipe() {
        // Returns the categorizer's own category field, not a copy.
        return categorizer.category;
    }
    
    /**
     * For each definition in the chain the factory is asked for a main, high and low variable, and
     * each non-null one is configured and stored; without a factory nothing is created.
     */
    private void _createVariables(VariableDefinition varDef) {
        if ((varDef != null) && (variableFactory != null)) {
            do {
                // Marks formats as due for the next read; with auto-format off, as in views,
                // nothing is marked.
                if (autoFormatEnabled) {
                    commitPending = true;
                }
                
                // Each call passes the map that will receive the variable, so one _connectVariable
                // serves main, high and low variables alike.
                _connectVariable(variableFactory.newVariable(varDef), varDef, varDef2Variable,
                        variableProcessor, categorizer, sortEnabled, statisticEnabled, groupVariables,
                        nonFormattedVariables, getDataStructure());
                
                _connectVariable(variableFactory.newHighVariable(varDef), varDef, varDef2HighVariable,
                        variableProcessor, categorizer, sortEnabled, statisticEnabled, groupVariables,
                        nonFormattedVariables, getDataStructure());
                
                _connectVariable(variableFactory.newLowVariable(varDef), varDef, varDef2LowVariable,
                        variableProcessor, categorizer, sortEnabled, statisticEnabled, groupVariables,
                        nonFormattedVariables, getDataStructure());
                
                // A selection definition also triggers creation of the cached selected-percentage
                // variable.
                if (varDef instanceof SelectionVariableDefinition) {
                    getSelectedPercentageVariable();
                }
                
            } while((varDef = varDef.getNext()) != null);
        }
    }
    
    /**
     * Reached only from getters while commitPending is set; group variables are registered first,
     * whatever autoFormatEnabled is.
     */
    private void commit() {
        for (int i = 0; i < groupVariables.size(); i++) {
            variableProcessor.addGroupVariable((Variable) groupVariables.get(i));
        }
        
        groupVariables.removeAllElements();
        
        // Formatting needs both flags; if auto-format is off, commitPending stays set so
        // formatting can happen on a later read.
        if (autoFormatEnabled && commitPending) {
            boolean foundPercentFlag = false;
            
            for (int i = 0; i < nonFormattedVariables.size(); i++) {
                Object element = nonFormattedVariables.get(i);
                
                if ((element instanceof String) && PERCENT_FLAG.equals(element)) {
                    foundPercentFlag = true;
                } else {
                    if ((element instanceof NumericVariable)) {
                        NumericVariable computedVar = (NumericVariable) nonFormattedVariables.get(i);
                        
                        // Only variables still without a format are touched, so a format set
                        // elsewhere in the meantime is kept.
                        if (computedVar.getFormat() == null) {
                            // The format is chosen from the variable's unique values, with each
                            // missing value entered as NaN.
                            double[] values = new double[computedVar.getUniqueValueCount()];
                            
                            for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
                                try {
                                    values[valueIndex] = computedVar.value.getValue(valueIndex);
                                }catch (MissingValueException e) {
                                    values[valueIndex] = Double.NaN;
                                }
                            }
                            
                            // When no format name fits the values, the best-fit GTK format is used
                            // instead.
                            String format = NumericFormat.getFormatName(values, -1, foundPercentFlag);
                            
                            computedVar.setFormat((format != null) ? newGTKFormat(format) : GTKUtil.newGTKFormat_BEST());
                        }
                    }
                    
                    // Any non-marker element clears the flag, so a marker applies to exactly one
                    // following entry.
                    foundPercentFlag = false;
                }
            }
            
            commitPending = false;
        }
    }
    
    /**
     * Static, so all state comes in through parameters. A null variable is ignored; otherwise the
     * variable, or its string wrapper, ends up stored in the caller's map under varDef.
     */
    private static void _connectVariable(Variable variable, VariableDefinition varDef,
            Hashtable map, VariableProcessor processor, Categorizer categorizer, boolean sortEnabled, boolean statisticEnabled, Vector groupVariables,
            Vector nonFormattedVariables, int dataStructure) {
        if (variable != null) {
            // A definition's own sort applies only when sorting is enabled and the definition has
            // a sort.
            if (sortEnabled && (varDef.getSort() != null)) {
                variable.setUniqueValueSort(varDef.asGTKSort());
                variable.setSortByFormattedValues(varDef.isSortByFormattedValue(variable));
            }
            
            if (varDef instanceof ClassificationVariableDefinition) {
                // Bit 4 of the variant keeps a classification variable out of the group queue even
                // when statistics are on.
                if (statisticEnabled && ((varDef.getVariant() & 4) == 0)) {
                    groupVariables.add(variable);
                } else {
                    processor.addVariable(variable);
                }
                
                // Numeric classification variables without a format get the best-fit format at
                // once instead of being queued.
                if ((variable.getFormat() == null) && ((variable instanceof NumericVariable))) {
                    variable.setFormat(GTKUtil.newGTKFormat_BEST());
                }
                
                categorizer.addVariable(variable);
            } else {
                if (varDef instanceof AnalysisVariableDefinition) {
                    int gtkStat = ((AnalysisVariableDefinition) varDef).asGTKStatistic();
                    
                    // column-backed statistics become their weighted (frequency) form
                    if ((varDef.getColumnName() != null) || (varDef.getColumnIndex() != null)) {
                        // Example: statistic code 3 becomes 7; codes 2 to 5 map to 6 to 9, and any
                        // other code passes through unchanged.
                        switch(gtkStat) {
                            case 2:
                                ((NumericVariable) variable).setFreqVariable(true);
                                gtkStat = 6;
                                
                                break;
                                
                            case 3:
                                ((NumericVariable) variable).setFreqVariable(true);
                                gtkStat = 7;
                                break;
                                
                            case 4:
                                ((NumericVariable) variable).setFreqVariable(true);
                                gtkStat = 8;
                                break;
                                
                            case 5:
                                ((NumericVariable) variable).setFreqVariable(true);
                                gtkStat = 9;
                                break;
                        }
                    }
                    
                    // The statistic code reaches the processor only when statistics are enabled.
                    if (statisticEnabled) {
                        processor.addVariable(variable, gtkStat);
                    } else {
                        processor.addVariable(variable);
                    }
                    
                    // For codes 3, 5, 7 and 9, a format that is missing or not named PERCENT or
                    // NLPCT is dropped and a PERCENT_FLAG is pushed, so the null-format check
                    // below appends the variable right after its marker and commit() later chooses
                    // a percentage format for it.
                    switch(gtkStat) {
                        case 3:
                        case 5:
                        case 7:
                        case 9:
                            
                            GTKFormat gtkFormat = variable.getFormat();
                            
                            // Only the first sub-format is inspected, and only when it is a
                            // SASFormat; anything else gives an empty name, which counts as not a
                            // percent format.
                            String formatName = ((gtkFormat != null) && (gtkFormat.getFormats()[0] instanceof SASFormat)) ?
                                ((SASFormat) gtkFormat.getFormats()[0]).getName().toUpperCase() :
                                    "";
                            
                            boolean isPercent = formatName.startsWith("PERCENT") ||
                                    formatName.startsWith("NLPCT");
                            
                            // need to defer this until after the format is determined.
                            if ((gtkFormat == null) || !isPercent) {
                                nonFormattedVariables.add(PERCENT_FLAG);
                                
                                variable.setFormat(null);
                            }
                            
                            break;
                            
                        default:
                    }
                    
                    // Any analysis variable still without a format is queued; a code-3 variable
                    // that already has a percent format stays out of the queue.
                    if (variable.getFormat() == null) {
                        nonFormattedVariables.add(variable); // defer format until we know values
                    }
                } else {
                    // Selection variables become the processor's selection variable only when the
                    // factory reports data structure 0; otherwise they are added like any other
                    // variable.
                    if ((varDef instanceof SelectionVariableDefinition) && (dataStructure == 0)) {
                        processor.setSelectionVariable((NumericVariable) variable);
                    } else {
                        processor.addVariable(variable);
                        
                        // With statistics off there is no deferred formatting for these variables,
                        // so numeric ones get the best-fit format straight away.
                        if (!statisticEnabled) {
                            if ((variable.getFormat() == null) && ((variable instanceof NumericVariable))) {
                                variable.setFormat(GTKUtil.newGTKFormat_BEST());
                            }
                        }
                    }
                }
            }
            
            // Bit 2 of the variant wraps a numeric variable in a StringVariable; the map receives
            // wrapper to numeric so getBaseVariable can find the base when this is the main map,
            // and the wrapper is what the definition then maps to.
            if (((varDef.getVariant() & 2) > 0)
                    && (variable instanceof NumericVariable)) {
                StringVariable asStringVariable = new StringVariable();
                asStringVariable.connectFrom((NumericVariable) variable);
                asStringVariable.setLabel(variable.getLabel());
                
                map.put(asStringVariable, variable);
                variable = asStringVariable;
            }
            
            // Bit 8 turns on a processor-wide setting; this class only ever sets it to true, so
            // removing the definition does not switch it off.
            if ((varDef.getVariant() & 8) > 0) {
                processor.setSubgroupStyleCumulativeStatistics(true);
            }
            
            // Stored last, so the definition maps to the wrapper when one was made.
            map.put(varDef, variable);
        }
    }
    
    /**
     * @return the data structure reported by the variable factory
     */
    public int getDataStructure() {
        // Asked from the factory on every call rather than cached.
        return variableFactory.getDataStructure();
    }
    
    /**
     * sort the specified variable role
     */
    public void sortBy(Object role) {
        // Applies the head definition's own sort to its main variable only; later definitions in
        // the chain are not sorted, and the legend variable is not considered.
        VariableDefinition varDef = (VariableDefinition) role2VarDef.get(role);
        
        if (varDef != null) {
            Variable variable = (Variable) varDef2Variable.get(varDef);
            
            if (variable != null) {
                variableProcessor.setSort(variable, varDef.asGTKSort());
            }
        }
    }
    
    /**
     * Reads the index-th variable with formatting suspended, so a legend role sorts the legend
     * variable. Plain ascending and descending sort formatted values only for string variables,
     * the formatted kinds always sort formatted values, and every other type sorts raw values.
     */
    public void sortBy(Object role, int index, int sortType) {
        int sort = 0;
        
        boolean prevAutoFormatEnabled = autoFormatEnabled;
        autoFormatEnabled = false;
        Variable variable = getVariable(role, index);
        autoFormatEnabled = prevAutoFormatEnabled;
        
        if (variable != null) {
            switch(sortType) {
                case GraphConstants.SORT_ASCENDING:
                case GraphConstants.SORT_DESCENDING:
                    variable.setSortByFormattedValues(variable instanceof StringVariable);
                    break;
                    
                case GraphConstants.SORT_ASCENDING_FORMATTED:
                case GraphConstants.SORT_DESCENDING_FORMATTED:
                    variable.setSortByFormattedValues(true);
                    break;
                    
                default:
                    variable.setSortByFormattedValues(false);
            }
            
            // odd sort types ascend, even ones descend
            switch(sortType) {
                case GraphConstants.SORT_ASCENDING:
                case GraphConstants.SORT_ASCENDING_FORMATTED:
                case GraphConstants.SORT_ASCENDING_UNFORMATTED:
                    sort = 1;
                    break;
                    
                case GraphConstants.SORT_DESCENDING:
                case GraphConstants.SORT_DESCENDING_FORMATTED:
                case GraphConstants.SORT_DESCENDING_UNFORMATTED:
                    sort = 2;
                    break;
            }
            
            // A sort type outside the six listed leaves sort at 0.
            variableProcessor.setSort(variable, sort);
        }
    }
    /**
     * Keeps the selected observation indices as a sorted array in source index space, updates it
     * from each event's range and hands it to the processor as the observation subset.
     */
    private class DataSourceListSelectionListener implements ListSelectionListener {
        
        private int[] isSelected; // index of selected data in source space
        /**
         * Only the first isSelectedLength entries are valid; the array itself may be longer.
         */
        private int isSelectedLength;
        private boolean isSubsetDataOnSelection;
        
        public DataSourceListSelectionListener() {
            super();
        }
        
        public void setSubsetDataOnSelection(boolean isSubsetDataOnSelection) {
            // Acts only on a change of flag: switching on resets the subset to nothing selected,
            // while switching off leaves the processor's current subset as it is.
            if (isSubsetDataOnSelection != this.isSubsetDataOnSelection) {
                this.isSubsetDataOnSelection = isSubsetDataOnSelection;
                
                if (this.isSubsetDataOnSelection) {
                    // turning on, clear whatever is there
                    isSelected = NOTHING_SELECTED;
                    isSelectedLength = 0;
                    variableProcessor.setSubsetByObservation(isSelected, isSelectedLength);
                }
            }
        }
        
        public boolean isSubsetDataOnSelection() {
            return isSubsetDataOnSelection;
        }
        
        public void valueChanged(ListSelectionEvent e) {
            // Events are ignored while subsetting is off; the next switch-on starts again from
            // nothing selected.
            if (isSubsetDataOnSelection) {
                subsetSelectedObservations(e);
            }
        }
        
        /**
         * Example: stored [2, 5, 9] and an event for 4 to 6 give an exclusive end of 7; 5 is
         * dropped, 9 lies past the range so a sort is flagged, then selected 4 and 6 are appended,
         * growing the array, giving [2, 9, 4, 6], sorted to [2, 4, 6, 9].
         */
        private void subsetSelectedObservations(ListSelectionEvent e) {
            int firstIndex = e.getFirstIndex();
            // The event range is inclusive, so the end is made exclusive here.
            int lastIndex = e.getLastIndex() + 1;
            
            boolean needsSort = false;
            int next = 0;
            
            // remove whatever is current in range
            if (isSelected != null) {
                // Compaction keeps the entries outside the event range in their existing order.
                for (int i = 0; i < isSelectedLength; i++) {
                    if (isSelected[i] >= firstIndex && isSelected[i] < lastIndex) {
                        continue;
                    }
                    
                    if (next != i) {
                        isSelected[next] = isSelected[i];
                    }
                    
                    // sort required if elements after the range are out of order
                    if (!needsSort && (isSelected[next] >= lastIndex)) {
                        needsSort = true;
                    }
                    
                    next++;
                }
            } else {
                isSelected = new int[lastIndex - firstIndex];
            }
            
            isSelectedLength = next;
            
            // add accordingly
            for (int i = firstIndex; i < lastIndex; i++) {
                // Each index in the range is read from the live model, so the result follows the
                // model's current state rather than the event's details.
                if (listSelectionModel.isSelectedIndex(i)) {
                    // need more space?
                    if (isSelectedLength >= isSelected.length) {
                        int[] newBase = new int[isSelected.length + (lastIndex - i)];
                        System.arraycopy(isSelected, 0, newBase, 0, isSelected.length);
                        isSelected = newBase;
                    }
                    isSelected[isSelectedLength++] = i;
                }
            }
            
            // Kept entries above the range sit before the newly appended ones and need sorting;
            // when all kept entries lie below the range, the appended indices are already in
            // order.
            if (needsSort) {
                Util.quickSort(isSelected, 0, isSelectedLength - 1);
            }
            
            // The length is passed separately because the array may have unused slots at the end.
            variableProcessor.setSubsetByObservation(isSelected, isSelectedLength);
        }
    }
}
