/*
 * Wraps a tile-chart matrix as a graph component and builds the matrix's data source from either a
 * Swing table model or an OLAP data set. The constructor sets role names on the matrix model,
 * installs a TileChartModel and a style, and hands the matrix to the superclass. setGraphModel and
 * setDataModel store models and fire property changes, while applyGraphModel and applyDataModel
 * push them into the matrix. applyDataModel calls the _newDataSource overloads, which bind id,
 * size and color variables (searching for columns or measures when none are set), build a grouped
 * data tree under a supplied root, and attach selection variables. A snapshot of the data-message
 * options decides whether a graph model change rebuilds the data or only reconstructs the matrix.
 */
package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.cell.tilechart.TileChartMatrix;
import com.ralnoro.graphics.util.cell.tilechart.TileChartMatrixModel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* A <code>TileChart</code> is a component that represents numeric data as tiles sized and colored by
* analysis values.
* <p>
* A <code>TileChart</code> communicates with a data source through its <code>TileChartDataModel</code>,
* which may be a table data model or an OLAP data model.
*
* @see TileChartModel
* @see TileChartDataModel
*/
public class TileChart extends Graph {
    /**
     * Current graph model; setGraphModel also hands this instance to matrixModel, so the two are
     * replaced together.
     */
    private transient TileChartModel tileChartModel;
    private transient TileChartDataModel dataModel;
    /**
     * Final and assigned at the start of the constructor, before setGraphModel runs, because
     * setGraphModel passes the model into matrixModel.
     */
    private final transient TileChartMatrix matrix;
    private final transient TileChartMatrixModel matrixModel;
    /**
     * Remembers the data-message bits of the custom options as of the last data apply, so
     * applyGraphModel can tell whether those bits changed since then.
     */
    private static class DataModelMomento {
        /**
         * Mask that keeps only the null-model and zero-data message options; other custom option
         * bits never take part in the comparison.
         */
        private static final long dataOptions =
            GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED |
            GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;
        private long customOptions;
        public DataModelMomento() {
        }
        public DataModelMomento(TileChartModel model) {
            apply(model);
        }
        public void apply(TileChartModel model) {
            // Keeps only the masked bits: options with the null-model bit and unrelated bits set
            // store just the null-model bit.
            customOptions = model.getCustomOptions() & dataOptions;
        }
        /**
         * True only when the matrix has no data source and the masked bits differ from the
         * snapshot. Example: the snapshot is 0, the null-model message is then enabled, and no
         * source exists, so the data is rebuilt and the message can appear.
         */
        public boolean isApplyDataModel(TileChartModel model, DataSource dataSource) {
            if (dataSource != null) {
                return false;
            }
            return customOptions != (model.getCustomOptions() & dataOptions);
        }
        /**
         * @see Object#equals
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj==null || !getClass().equals(obj.getClass())) {
                return false;
            }
            DataModelMomento test = (DataModelMomento) obj;
            return customOptions == test.customOptions && super.equals(obj);
        }
    }
    /**
     * Holds no bits until the constructor applies it to the installed graph model.
     */
    private final transient DataModelMomento dataModelMomento = new DataModelMomento();

    public static SwingActionProvider sap;
	
    public TileChart() {
        // Delegates with no data model and the default style.
        this(null, null);
    }

	    /**
		*  Constructs a default tile chart with the specified data model.
		*
		*  @param dataModel - the data model for the graph
	*/
    public TileChart(TileChartDataModel dataModel) {
        this(dataModel, null);
    }

	    /**
		*  Constructs a tile chart with the specified data model and style for the
		*  graph.
		*
		* @param dataModel - the data model for the graph
		* @param graphStyle - the style to apply to the graph data model
	*/
    public TileChart(TileChartDataModel dataModel, GraphStyle graphStyle) {
        // Construct the matrix model and the matrix:
        matrixModel = new TileChartMatrixModel();
        // These role names are the keys the data source uses for variable definitions;
        // _newDataSource binds the same strings, so renaming a role on only one side leaves it
        // unbound.
        matrixModel.setIdRole("idVariable");
        matrixModel.setSizeRole("sizeVariable");
        matrixModel.setColorRole("colorVariable");
        matrixModel.setAuxRole("auxVariable");
        matrixModel.setSizeSelectionRole("sizeSelectionVariable");
        matrixModel.setColorSelectionRole("colorSelectionVariable");
	
        // Created after the roles are set, then bound to the model so it draws from it.
        matrix = new TileChartMatrix();
        matrix.setModel(matrixModel);

		    // Construct and apply the graph model, and create the data source:
                setGraphModel(new TileChartModel());
		    // Must run after setGraphModel because applyGraphStyle writes into tileChartModel,
		    // which is null before that call; a null style falls back to the default style.
		    applyGraphStyle((graphStyle == null) ? getDefaultGraphStyle() : graphStyle);
                // The snapshot is taken after the style so the initial data-message options count
                // as already applied.
                dataModelMomento.apply(tileChartModel);

		    // At design time the matrix gets sample data with only id and size roles bound.
		    if (designTime) {
			    try {
				    // Create dummy data source:
				    DataSource dataSource = new DataSource(
														   new TableModelVariableFactory(new Util.DesignTimeChartTableData(), getLocale()), true, true);
				    dataSource.setVariableDefinition("idVariable", Util.newVariableDefinition(new ClassificationVariable("Id")));
				    dataSource.setVariableDefinition("sizeVariable", Util.newVariableDefinition(new AnalysisVariable("Size")));
				    matrix.setDataSource(dataSource);
			    }
			    catch (IllegalStateException ex) {
				    // The design-time sample data is skipped on failure.
			    }
		    }
		    // setDataModel only stores the model and fires an event; the matrix takes data only
		    // when applyDataModel runs.
		    if (dataModel != null) {
			    setDataModel(dataModel);
		    }
		
		    // Set the graph.
		    setGraph(matrix);
	    }
	

	    public void prepareToPaint() {
	        // Delegates so the matrix can prepare its layout before painting.
	        matrix.prepareToPaint();
	    }
		
	    /** Establishes whether chart elements will automatically repaint on change of data models or style.
		 */
	    public void setAutoRepaintEnabled(boolean enableAutoRepaint) {
	        matrix.setAutoRepaintEnabled(enableAutoRepaint);
	    }
	
	    /** Returns the enable autorepaint property. */
	    public boolean isAutoRepaintEnabled() {
	        return matrix.isAutoRepaintEnabled();
	    }
	
	    /** Sets the component's locale.  The locale applies to all user-visible
	     *  text.*/
	    public void setLocale(Locale newLocale) {
	        // The matrix gets the locale as well as the component; applyDataModel later reads
	        // getLocale() for message and variable text.
	        matrix.setLocale(newLocale);
	        super.setLocale(newLocale);
	    }

	    /**
		*  Set the current graph model into the tile chart.  Invoking this method ensures
		*  that property change events are fired.
		*
		* @param model the model to apply
	*/
	    public final void setGraphModel(TileChartModel model) throws IllegalArgumentException {
		
			    // The superclass handles the model first; the local reference is then replaced,
			    // passed to the matrix model, and the event carries the old and new instances.
			    super.setGraphModel(model);
		
	        TileChartModel oldValue = tileChartModel;
	        tileChartModel = model;
	        matrixModel.setTileChartModel(tileChartModel);
	        firePropertyChange("graphModel", oldValue, tileChartModel);
	    }

	    public final TileChartModel getGraphModel() {
	        return tileChartModel;
	    }

		    /**
		      * Applies the graph model. The data model is reapplied when there is no data source
		      * and the data message options changed; otherwise the matrix is reconstructed.
		      */
		  protected void applyGraphModel() {
		        // After the superclass work, the data is rebuilt only outside design time, with no
		        // data source and changed message options; every other case just reconstructs the
		        // matrix from its current data.
		        super.applyGraphModel();

					if (!designTime && dataModelMomento.isApplyDataModel(tileChartModel, matrix.getDataSource())) {
						applyDataModel();
					}
					else {
						matrix.reconstruct();
					}

			}




	    /**
		*  Sets the current data model into the tile chart.  Invoking this method ensures
		*  that property change events are fired.
		*
		* @param model the model to apply
	*/
	    public final void setDataModel(TileChartDataModel model) {
	        // Only the reference changes; the matrix is not updated here.
	        TileChartDataModel oldValue= dataModel;
	        dataModel = model;
	        firePropertyChange("dataModel", oldValue, dataModel);
	    }

		    /**
		*  Gets the current data model from the tile chart. This method returns
		*  live reference to the internal model of the chart.
		*  @return the current data model
	*/
	    public final TileChartDataModel getDataModel() {
	        return dataModel;
	    }

		    protected void applyDataModel() {

				    // matrix is final and is null only before the constructor assigns it, so a
				    // call reaching here earlier returns without work.
				    if (matrix == null) {
					    return;
				    }
				    // Refreshing the snapshot before building means a later applyGraphModel
				    // compares against the options used for this build.
				    dataModelMomento.apply(tileChartModel);

				    try {
					    // Apply the data model to the matrix:
					    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
					    // Builds the source and adds one tree under root; it returns null with
					    // root untouched when the model or its data is missing and no message
					    // option applies.
					    DataSource dataSource = _newDataSource(dataModel, tileChartModel, getLocale(), getListSelectionListener(), root);
						if (dataSource != null){
							// Detail level equals the number of id variables; three OLAP levels
							// such as Region, Country and City give 3.
							int detailLevels = dataSource.getVariable("idVariable").length;
							matrixModel.getTileChartModel().setDetailLevel(detailLevels);
						}
					    // A leaf root means no tree was built, so the method returns and the
					    // matrix keeps whatever data source it had before.
					    if (root.isLeaf()) {
						    return;
					    }
					    // The tree from the variable processor or OLAP factory is the only child
					    // added to root and is cast to a group node.
					    DataTreeGroupNode root1 = (DataTreeGroupNode) root.getChildAt(0);

					    matrixModel.setDataTree(root1);
					    if (dataModel != null) {
						    // The data model's exception highlighting rules are applied to the
						    // source before the matrix receives it.
						    RPFUtil.applyExceptionHighlighting(dataModel.getRulesContext(), dataSource);
					    }
					    matrix.setDataSource(dataSource);
				    }
				    catch (Util.ComponentsMessageException ex) {
					    // Message exceptions are shown as text in the matrix in place of data
					    // instead of propagating.
					    matrix.setDataSource(null, ex.getLocalizedMessage());
				    }
				    catch (RuntimeException ex) {
					    // Any other runtime failure clears the matrix's data before rethrowing, so
					    // the earlier source is not drawn with a half-applied model.
					    matrix.setDataSource(null);
					    throw ex;
				    }
		    }


				private static void _applyDataSouirceWhereProcessing(DataSource dataSource,
							TileChartModel model){

				}


				    private static DataSource _newDataSource(TileChartDataModel dataModel, final TileChartModel tileChartModel
				            , Locale locale, ListSelectionListener selectionListener, DefaultMutableTreeNode root){

					    // With no data model, a message exception is thrown when the null-model
					    // option is on; otherwise null is returned and root stays empty.
					    if(dataModel==null){
						    if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
							    throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
						    return null;
					    }

					    DataSource ds=null;

					    // Dispatches on the concrete model type; any other TileChartDataModel
					    // subtype yields null.
					    if(dataModel instanceof TileChartTableDataModel)
						    ds =_newDataSource((TileChartTableDataModel)dataModel,tileChartModel,locale, selectionListener, root);
					    else if(dataModel instanceof TileChartOLAPDataModel)
						    ds =_newDataSource((TileChartOLAPDataModel)dataModel,tileChartModel,locale, selectionListener, root);
					    return ds;
				    }

			    private static DataSource _newDataSource(TileChartTableDataModel dataModel, final TileChartModel tileChartModel
						    , Locale locale, ListSelectionListener selectionListener, DefaultMutableTreeNode root) {


								    TableModel tableModel = dataModel.getModel();
								    // A null table model, or one with no rows or no columns,
								    // throws only when the matching message option is on;
								    // otherwise control falls through to the final return of null.
								    if (tableModel == null) {
									    if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
										    throw new Util.ComponentsMessageException("nullModel.txt", locale);
								    }
								    else if(tableModel.getColumnCount() == 0 || tableModel.getRowCount()==0){
									    if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED))
										    throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
								    }else{
		

		


								        // Each role first gets the definition made from the data
								        // model's own variable; roles whose definition is still
								        // null are filled in below.
								        DataSource source = new DataSource(
								                new TableModelVariableFactory(dataModel.getModel(), locale), true, true);
		
								        source.setVariableDefinition("idVariable", Util.newVariableDefinition(dataModel.getIdVariable()));
								        source.setVariableDefinition("colorVariable", Util.newVariableDefinition(dataModel.getColorVariable()));
								        source.setVariableDefinition("sizeVariable", Util.newVariableDefinition(dataModel.getSizeVariable()));
								        source.setVariableDefinition("auxVariable", Util.newVariableDefinition(dataModel.getAuxVariable()));

								        //!!! Determine an id variable.
								        if (source.getVariableDefinition("idVariable") == null) {
									        int index = -1;
									        // The id column comes from the first search that finds
									        // one, in the order string, date, number, any non-null
									        // column, and finally column 0, so an id is always
									        // bound.
									        if ((index = Util.seekStringColumn(tableModel)) < 0) {
										        index = Util.seekDateColumn(tableModel);
									        }
									        if (index < 0) {
										        index = Util.seekNumberColumn(tableModel);
									        }
									        if (index < 0) {
										        index = Util.seekNonNullColumn(tableModel);
									        }
									        if (index < 0) {
										        index = 0;
									        }
									        Util.setVariableDefinition(source, "idVariable", null, null,
									                Util.newVariableDefinition(new ClassificationVariable(index), 2));
								        }
		
								        //!!! Find color and size columns.
								        boolean seekForColor = (source.getVariableDefinition("colorVariable") == null);
								        boolean seekForSize = (source.getVariableDefinition("sizeVariable") == null);
								        if (seekForColor || seekForSize) {
									        // A role that is already bound gets the column count
									        // as its index, a non-negative value that skips its
									        // own search, and its bound column indices are passed
									        // as exclusions to the other role's search.
									        int colorIndex = seekForColor ? -1 : tableModel.getColumnCount();
									        int sizeIndex = seekForSize ? -1 : tableModel.getColumnCount();
									        int[] colorIndices = seekForColor ? null : Util.getColumnIndices(tableModel, source.getVariableDefinition("colorVariable"));
									        int[] sizeIndices = seekForSize ? null : Util.getColumnIndices(tableModel, source.getVariableDefinition("sizeVariable")); 
									        if (colorIndex < 0) {
										        // Looks for a column named after the localized color
										        // role text, excluding the size columns so one
										        // column is not used for both roles.
										        colorIndex = Util.seekNamedColumn(tableModel, RB.getStringResource("Graph.", "colorRole.txt"), sizeIndices);
										        colorIndices = (colorIndex >= 0) ? new int[] { colorIndex } : null;
									        }
									        if (sizeIndex < 0) {
										        sizeIndex = Util.seekNamedColumn(tableModel, RB.getStringResource("Graph.", "sizeRole.txt"), colorIndices);
										        sizeIndices = (sizeIndex >= 0) ? new int[] { sizeIndex } : null;
									        }
									        // When neither named column is found, size takes a
									        // numeric column and color a numeric column excluding
									        // size's; if size finds none, color is not searched
									        // and stays -1.
									        if (colorIndex < 0 && sizeIndex < 0) {
										        sizeIndex = Util.seekNumberColumn(tableModel);
										        int[] sizeIndices2 = (sizeIndex >= 0) ? new int[] { sizeIndex } : null;
										        if (sizeIndex >= 0) {
											        colorIndex = Util.seekNumberColumn(tableModel, sizeIndices2);
										        }
									        }
									        else if (sizeIndex < 0) {
										        // When only one role was found, the other takes a
										        // numeric column excluding it; with size found at
										        // column 3 and no color column, color comes from
										        // seekNumberColumn excluding {3}.
										        sizeIndex = Util.seekNumberColumn(tableModel, colorIndices);
									        }
									        else if (colorIndex < 0) {
										        colorIndex = Util.seekNumberColumn(tableModel, sizeIndices);
									        }
									        
									        // Only roles that started unbound are written; a role
									        // still at -1 gets a frequency definition labelled
									        // with the localized role text instead of a column.
									        if (seekForColor) {
										        if (colorIndex < 0) {
										            Util.setVariableDefinition(source, "colorVariable", "colorRole.txt", locale, new FreqVariableDefinition());
											    }
										        else {
										            source.setVariableDefinition("colorVariable", new VariableDefinition(new Integer(colorIndex), null, null, 0));
											    }
									        }
									        if (seekForSize) {
										        if (sizeIndex < 0) {
										            Util.setVariableDefinition(source, "sizeVariable", "sizeRole.txt", locale, new FreqVariableDefinition());
											    }
										        else {
										            source.setVariableDefinition("sizeVariable", new VariableDefinition(new Integer(sizeIndex), null, null, 0));
											    }
									        }
								        }

								        //!!!  Build up data tree.
								        VariableProcessor processor = new VariableProcessor();
								        {
									        // Each id variable becomes a group level in id order;
									        // ids that are not StringVariable are cast to
									        // NumericVariable, so another type would fail here.
									        Variable[] idVariables = source.getVariable("idVariable");	
									        for (int index=0; index<idVariables.length; index++) {
										        if (idVariables[index] instanceof StringVariable) {
											        StringVariable myVariable = new StringVariable();
											        myVariable.connectFrom((StringVariable)idVariables[index]);
											        processor.addGroupVariable(myVariable);
										        }
										        else {
											        NumericVariable myVariable = new NumericVariable();
											        myVariable.connectFrom((NumericVariable)idVariables[index]);
											        processor.addGroupVariable(myVariable);
										        }
									        }
								        }
								        {
									        NumericVariable myVariable = new NumericVariable();
									        // Color is added as the first analysis variable and
									        // size as the second.
									        myVariable.connectFrom((NumericVariable)source.getVariable("colorVariable", 0));
									        processor.addVariable(myVariable);
								        }
								        {
									        NumericVariable myVariable = new NumericVariable();
									        myVariable.connectFrom((NumericVariable)source.getVariable("sizeVariable", 0));	
									        processor.addVariable(myVariable);
								        }
		
								        // The processed tree goes under root, where applyDataModel
								        // reads it back as the first child.
								        root.add(processor.getTree());
								        // Both selection roles share the one selection model,
								        // distinguished by the size and color labels.
								        if (dataModel.getSelectionModel() != null) {
									        source.setSelectionModel(dataModel.getSelectionModel(), false);
									        Util.setVariableDefinition(source, "sizeSelectionVariable", null, null,
									                new SelectionVariableDefinition("size", dataModel.getSelectionModel(), null, 0));
									    Util.setVariableDefinition(source, "colorSelectionVariable", null, null,
									                new SelectionVariableDefinition("color", dataModel.getSelectionModel(), null, 0));
								        }
		
								        _applyDataSouirceWhereProcessing(source,tileChartModel);

									    return source;

								    }
								
								    return null;
			    }
	

			private static DataSource _newDataSource(TileChartOLAPDataModel dataModel,
						   final TileChartModel tileChartModel
				               , Locale locale, ListSelectionListener selectionListener, DefaultMutableTreeNode root) {

								    OLAPDataSetInterface olapDataSet = dataModel.getModel();
								    try{
									    // A null data set or zero cells throws only when the
									    // matching option is on; otherwise null is returned with
									    // root left empty.
									    if (olapDataSet == null) {
										    if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
	                                            throw new Util.ComponentsMessageException("nullModel.txt", locale);
	                                        return null;
	                                    }
	                                    if (olapDataSet.getCellCount() == 0) {
	                                        if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED))
	                                            throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
	                                        return null;
	                                    }

	                                    OLAPVariableFactory graphInfo =
	                                        (OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo(olapDataSet);
	                                    // Without result-set metadata no source is built and null
	                                    // is returned.
	                                    if(graphInfo.getResultSetMetadata() == null)
	                                        return null;
	                                    DataSource source = new DataSource(
	                                        new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapDataSet, graphInfo, locale),
	                                        true, false);


								        List idNames = new ArrayList();
								        List colorNames = null;
								        List sizeNames = null;

								        boolean ragged = false;
								        {
									        // Find categorical id values.
									        List rowNames = graphInfo.getLevelNames(0);
									        List columnNames = graphInfo.getLevelNames(1);
									        if (rowNames.size() > 0) {
										        idNames.addAll(rowNames);
	                                            ragged = graphInfo.isRaggedOrUnbalanced(0);
	                                        }
	                                        if (columnNames.size() > 0) {
	                                                                            idNames.addAll(columnNames);
												ragged = ragged | graphInfo.isRaggedOrUnbalanced(1);
									        }
		
	                                    // With no level names on either axis this always throws,
	                                    // whatever the message options.
	                                    if (idNames.size() == 0) {
	                                        throw new Util.ComponentsMessageException("RequiredIDDataNotFound.txt", locale);
	                                        }
	                                    if (idNames.size() > 0) {
	                                        ClassificationVariableDefinition varDef = null;
	                                        // Definitions are chained from the last name backward,
	                                        // each wrapping the next deeper level: for Region,
	                                        // Country, City the loop builds City, then Country
	                                        // holding City, then Region holding Country, and
	                                        // Region's definition is bound.
	                                        for(int i=idNames.size()-1; i>=0; i--) {
	                                            String name = (String)idNames.get(i);
	                                            varDef = new ClassificationVariableDefinition(
														name, null, varDef, 0);
	                                            }
	                                        Util.setVariableDefinition(source, "idVariable", "idRole.txt", locale, varDef);
	                                        }
	                                    } // END BLOCK.


								        //!!! Distribute measures for color, size
								        List measures = graphInfo.getMeasureNames();

								        //!!! Resolve color, size variables.
								        {

	                                    com.ralnoro.graphics.components.Variable mySizeVariable = dataModel.getSizeVariable();
	                                    com.ralnoro.graphics.components.Variable myColorVariable = dataModel.getColorVariable();
	
									        // If only one of size or color is set, the other
									        // reuses it so both roles show the same measure; each
									        // list is validated against the data set's measures.
									        if (mySizeVariable != null || myColorVariable != null) {
										        if (mySizeVariable == null) {
											        mySizeVariable = myColorVariable;
										        }
										        if (myColorVariable == null) {
											        myColorVariable = mySizeVariable;
										        }
										        sizeNames = Util.newValidatedList(mySizeVariable, measures, graphInfo, "sizeRole.txt", locale);
										        colorNames = Util.newValidatedList(myColorVariable, measures, graphInfo, "colorRole.txt", locale);
										
									        }
									        else if (measures.size() > 0) {
										        // With neither variable set, color takes the last
										        // measure and size the one before it, or the same
										        // measure when there is only one: measures Sales,
										        // Cost, Profit give color Profit and size Cost.
										        sizeNames = new ArrayList();
										        colorNames = new ArrayList();
										        colorNames.add(measures.get(measures.size()-1));
										        sizeNames.add(measures.get((measures.size() > 1) ? (measures.size() - 2) : (measures.size() - 1)));
									        }
								        }
		
								        // With no measures and no variables both lists stay null,
								        // so measures and selections are skipped, but the tree and
								        // the source are still returned.
								        if (sizeNames != null || colorNames !=null) {
	                                        Util.setOLAPMeasures(source, graphInfo, "sizeVariable", sizeNames, "sizeRole.txt", locale);
	                                    Util.setOLAPMeasures(source, graphInfo, "colorVariable", colorNames, "colorRole.txt", locale);

											    if (dataModel.getSelectionModel() != null) {
												    ListSelectionModel selectionModel = dataModel.getSelectionModel();
	                                        source.setSelectionModel(selectionModel, false);
	                                        // Selection variables are keyed by the same measure
	                                        // lists as the size and color measures.
	                                        Util.setOLAPSelections(source, selectionModel, "sizeSelectionVariable", sizeNames);
	                                        Util.setOLAPSelections(source, selectionModel, "colorSelectionVariable", colorNames);
											    }
								        }

								        root.add(graphInfo.getTree());

								        _applyDataSouirceWhereProcessing(source,tileChartModel);

								        return source;


									    
								    }catch(OLAPException ex){
									    // An OLAP failure becomes a message exception when its
									    // option is on; otherwise it is written to standard error
									    // and null is returned.
									    if(tileChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED))
								            throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
								    
									    System.err.println(ex.getLocalizedMessage());
									    ex.printStackTrace();
								    }

							    return null;
			        }
						

	    /** Sets the current style into the tile chart.  Invoking this method ensures
	     *  that property change events are fired.
	     *  @param style - the style to apply.
	     */
	    public void applyGraphStyle(GraphStyle style) {
	        // A null style is ignored and no event is fired.
	        if (style == null) {
	            return;
	        }
	        // Property changes are suppressed while many style parts are set, then a single event
	        // with an empty name is fired at the end.
	        disablePropertyChange();
	        //!!!  Apply default graph style first:
	        super.applyGraphStyle(style);
	        //!!!  Apply dataElementStyle to tile outline:
	        tileChartModel.setTileEdgeStyle(style.getDataElementStyles().getOutlineLineStyle(), 0);
	        //!!!  Apply text styles to the tile labels:
	        if(tileChartModel.getTileLabelStyle(1) != null) {
	            // The tile label style at index 1 is rebuilt from the label text style only when
	            // the model already has one.
	            AdvancedTextStyle tileLabelStyle = new AdvancedTextStyle(style.getLabelTextStyle().getFont(),
	                    style.getLabelTextStyle().getColor(), 2, true, 0.0);
	            //!!!  Create a black or white label shadow based on the brightness of the label color:
	            Color color = style.getLabelTextStyle().getColor();
	            final float[] hsbvals = new float[3];
	            Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsbvals);
	            // The shadow keeps the label's hue and saturation but flips brightness: a white
	            // label (brightness 1.0) gets a black shadow, and a black label (brightness 0.0)
	            // gets a white one.
	            Color shadowColor = Color.getHSBColor(hsbvals[0], hsbvals[1], (hsbvals[2] > 0.5) ? 0f : 1f);
	            ShadowStyle shadowStyle = new ShadowStyle(shadowColor, new BaseLength("2 px"), new BaseLength("1 px"), 0.0);
	            shadowStyle.setVisible(true);
	            tileLabelStyle.setShadowStyle(shadowStyle);
	            tileChartModel.getTileLabelStyle(1)
	            .apply(tileLabelStyle);
	        }
	        // The status line reuses the style's label text style.
	        tileChartModel.getStatusLineTextStyle().apply(style.getLabelTextStyle());
			
	        //!!!  Legend text styles:
	        tileChartModel.getLegendModel().getValueTextStyle().apply(style.getValueTextStyle());
	        // Each legend part copies the matching part of the style: value text, label text,
	        // background fill, frame line and shadow.
	        tileChartModel.getLegendModel().getLabelTextStyle().apply(style.getLabelTextStyle());
	        tileChartModel.getLegendModel().getBackgroundFillStyle().apply(style.getLegendBackgroundFillStyle());
	        tileChartModel.getLegendModel().getFrameLineStyle().apply(style.getFrameLineStyle());
	        tileChartModel.getLegendModel().getShadowStyle().apply(style.getLegendShadowStyle());
	        enablePropertyChange();
	        // Fired after change events are re-enabled, so listeners get one notification for the
	        // whole style.
	        firePropertyChange("", null, this);
	    }

	    /** Returns the tile values.
	     */
	    public String[] getTileValues() {
	        // Delegates to the matrix model, which holds the tile values.
	        return matrixModel.getTileValues();
	    }
		
	    protected void selectionChanged() {
	        // A selection change only refreshes the matrix; the data source is not rebuilt.
	        matrix.refresh();
	    }

		protected void updateDataModelListeners() {
	    		// Holds the TableModel for table data models and the OLAP data set for OLAP ones;
	    		// both values stay null for any other or missing data model before being passed to
	    		// the superclass overload.
	    		Object olapDataSet = null;
				ListSelectionModel selectionModel = null;
			
	    		if (dataModel instanceof TileChartTableDataModel) {
					TileChartTableDataModel myDataModel = (TileChartTableDataModel)dataModel;
	    			olapDataSet = myDataModel.getModel();
	    			selectionModel = myDataModel.getSelectionModel();
	        	} else if (dataModel instanceof TileChartOLAPDataModel) {
					TileChartOLAPDataModel myDataModel = (TileChartOLAPDataModel)dataModel;
	    			olapDataSet = myDataModel.getModel();
	    			selectionModel = myDataModel.getSelectionModel();
	    		} 
	    		updateDataModelListeners(olapDataSet, selectionModel);
		}

	    /**
	     * The tile ids from the top of the tile tree down to the tile shown as the root, or null for the top.
	     */
	    private transient String[] rootPath;

	    /** Sets the tile ids from the top of the tile tree down to the tile shown as the root.
	     *  @param path the ids; null or empty for the top of the tree.
	     */
	    public void setRootPath(String[] path) {
	        String[] oldValue = rootPath;
	        // The array is stored as given, not copied, so later edits to the caller's array
	        // change this path without an event.
	        rootPath = path;
	        firePropertyChange("rootPath", oldValue, rootPath);
	    }

	    /** Returns the tile ids from the top of the tile tree down to the tile shown as the root.
	     */
	    public String[] getRootPath() {
	        // Returns the stored array itself, so edits to it also change the chart's path.
	        return rootPath;
	    }
}
