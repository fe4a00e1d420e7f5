package com.ralnoro.graphics.applets.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridLabelEntry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public final class LayoutDataLatticeParser
{ 
    public static void createSimpleEntries(StatGraph graph, TrellisPlot trellis, DataLatticeProperties pp, DataTreeGroupNode tree, 
	    double theta, int headerLevels, VRectAxis axis)
    {
	// Every node in the group tree, root included, gets a label entry unless its text is null. The
	// entry is stored as the node's user object and added to the trellis.
	Enumeration eu = tree.depthFirstEnumeration();
	int cnt = 0;
	while (eu.hasMoreElements()) {
	    DataTreeGroupNode tn = (DataTreeGroupNode) eu.nextElement();
	    if (tn.toString() == null) continue;
		    
	    Entry entry = createSimpleEntry(graph, pp, " " + tn.toString() + " ", theta);
	    // Levels at or past headerLevels are drawn like axis tick labels, transparent and in the
	    // axis label font and color, not like headers.
	    if (tn.getLevelIndex() >= headerLevels){
		entry.setForeground(axis.getAxisStyle().getLabelStyle().getColor());
		entry.setFont(axis.getAxisStyle().getLabelStyle().getFont());
		entry.setOpaque(false);
	    }
	    // Rotated text is centered horizontally and top-aligned. Unrotated text is bottom-aligned.
	    if (theta != 0) {
		entry.setAlignmentX(0.5f);
		entry.setAlignmentY(0.0f);
	    } else {
		entry.setAlignmentY(1.0f);
	    }
	    tn.setUserObject(entry);
	    trellis.add(entry);
	}
	        
	// After the loop, the root's user object is replaced by an array with one header label per
	// group variable, indexed by variable position.
	DataTreeGroupNode root = (DataTreeGroupNode) tree.getRoot();
	DataTreeInfo info = (DataTreeInfo)tree.getValue();
	Entry[] labels = new Entry[info.getGroupVariableCount()];
	for (int i=0; i<labels.length; i++) {
	    Entry entry = null;
	    if (StatGraph.isOLAP()) { 
	    	entry = createExtractedHeaderLevelLabel(graph, pp, " " + info.getGroupVariableAt(i).getLabel() + " ");
	    	// In OLAP mode, labels for levels at or past headerLevels take the axis title style.
	    	if(i >= headerLevels){
	    	    	entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
		    	entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());
		    }
	    }
	    else { 	
	    	entry = createExtractedHeaderLabel(graph, pp, " " + info.getGroupVariableAt(i).getLabel() + " ", 0.0);
	    }
	    labels[i] = entry;
	    trellis.add(entry);
	}
	root.setUserObject(labels);
    }
    
    public static JComponent createEntry(StatGraph graph, String text, DataLatticeProperties pp) {
	RotatedJTextPane entry = new RotatedJTextPane();
	entry.setShortenPolicy(2);
        entry.setAntialiased(graph.axisAntialiased);

        Document doc = entry.getDocument();
        SimpleAttributeSet set = EntryConcatParser.createAttributeSet(pp.headerLabelStyle, null, false, false, false, false);
        try {
            // Appends to the end of the new document. On failure only a debug message is printed,
            // and the entry is still returned with no text.
            doc.insertString(doc.getLength(), text, set);
        }
        catch (BadLocationException ex) {
            StatGraph.printDebug(ex.getMessage());
        }
        
        // Centers the text
        set = new SimpleAttributeSet();
        StyleConstants.setAlignment(set,  StyleConstants.ALIGN_CENTER);
        entry.setParagraphAttributes(set, false);
        
        // A fully transparent fill (1) leaves the entry non-opaque so the background is not
        // painted.
        if (pp.headerFillStyle.getTransparency() < 1) {
            entry.setOpaque(true);
            entry.setBackground(pp.headerFillStyle.getColor());
        } else {
            entry.setOpaque(false);
        }
            
        if (pp.headerBorder) {
            Color bc = pp.headerBorderStyle.getColor();
	    int bp = pp.headerBorderStyle.getLinePattern();
	    int bt = pp.headerBorderStyle.getWidth();
	    entry.setBorder(new StyledLineBorder(bc, bp, bt));
        }
	 
	return (JComponent)entry;
    }
 
    /**
     * Returns, for each non-empty cell of the class-variable level grid, its original cell index.
     * The grid size is the product of the level counts; for example, 3 and 4 levels give 12 cells.
     */
    static private int[] compressMultiModelDataPanel(StatGraph graph, DataModel model, DataLatticeProperties pp, StringVariable[] classVars)
    {
    	int totalLevels = 1;
        int[] levels = new int[classVars.length];
	for (int i=0; i<classVars.length; i++) {
	    levels[i] = getNumLevels(classVars[i], pp);
	    totalLevels *= levels[i];
    	}

        boolean[] skipCells = new boolean[totalLevels];
        String[] whereValues = new String[classVars.length];
        for (int i=0; i<totalLevels; i++)
        {
	    for (int j=0; j<classVars.length; j++) {
                String classValue = "";
                
	        if (pp.inLookup.containsKey(classVars[j])) {	            
	    	    // With a lookup table, the cell's level is taken from its position in the level
	    	    // grid instead of from the variable's value list.
	    	    int ii = locate(levels, j, i);
	    	    classValue = ((String[])pp.inLookup.get(classVars[j]))[ii];
	        }
	        else try {
	            classValue = classVars[j].value.getValue(i);
	        }
	        catch (MissingValueException mve) { }
	        
	        whereValues[j] = classValue;
            }
        
            StringVectorVariable[] whereVars = new StringVectorVariable[classVars.length];
            VariableProcessor vp = new VariableProcessor();
            for (int j=0; j<whereVars.length; j++) {
                int col = model.getColumn(classVars[j].getName());
                StringVectorVariable sv = new StringVectorVariable();
                sv.setName(classVars[j].getName());
	        sv.connectFrom(model.getColumnAsClassColumn(col, pp.includeMissing));
                whereVars[j] = sv;
                vp.addVariable(sv);
        
            }
            
            String where = buildWhereExpression(whereVars, whereValues);
            vp.setWhereExpression(where);
            // A fresh processor is filtered by this cell's where clause. The cell is kept only
            // when at least one row matches, so at least one class variable is required.
            skipCells[i] = whereVars[0].getValueCount() == 0;
        }
        
        // The map is sized by the model's row count, not by the number of kept cells, so entries
        // past the kept cells stay 0.
        int[] cellIndexMap = new int[model.getRowCount()];
        int idx =0;
        for (int i=0; i<totalLevels; i++) {
            if (!skipCells[i])
                cellIndexMap[idx++] = i;
        }
        
	return cellIndexMap;
    }

    static private int[] compressDataPanel(StatGraph graph, DataModel model, DataLatticeProperties pp, StringVariable[] classVars)
    {
    	// Models holding several data sets are filtered column by column through their own class
    	// columns.
    	if (pp.multiDataModel) return compressMultiModelDataPanel(graph, model, pp, classVars);
    
        int[] levels = new int[classVars.length];
        int totalLevels = 1;
        VariableProcessor vp = new VariableProcessor();
        StringVariable[] sv = new StringVariable[classVars.length];     
        for (int i=0; i<classVars.length; i++) {
            levels[i] = getNumLevels(classVars[i], pp);
            totalLevels *= levels[i];
            
            sv[i] = new StringVariable();
            sv[i].connectFrom(classVars[i]);
            vp.addVariable(sv[i]);
        }
        
        int newLevels = 0;
        boolean[] skipCells = new boolean[totalLevels];
        
        // One processor serves every cell. Each pass replaces the where clause, so the value count
        // reflects only the current cell.
        for (int i=0; i<totalLevels; i++)
        {
            String where = buildWhereExpression(classVars, levels, i, pp);
	    vp.setWhereExpression(where);
	    
	    // Indexing sv[0] means classVars must hold at least one variable.
	    if (sv[0].getValueCount() == 0) {
	        skipCells[i] = true;
	    }
	    else {
	        skipCells[i] = false;
	        newLevels++;
	    }
        }
	// The map sends a compressed cell index to its original index, in ascending order. For
	// example, levels 2 and 3 give 6 cells; if cells 1 and 4 have no rows the map is [0, 2, 3, 5].
	int[] cellIndexMap = new int[newLevels];
        int idx = 0;
        for (int i=0; i<totalLevels; i++) {
            if (!skipCells[i])
                cellIndexMap[idx++] = i;
        }
        
	return cellIndexMap;
    }
    
    public static void setupGridAxes(StatGraph graph, DataLatticeProperties pp, TrellisPlot plot, int rows, int cols) {
	for (int row=0; row<rows; row++) {	
	    // Rows are numbered from the bottom unless startAtTop is set. With 3 rows, loop row 0
	    // becomes row 2.
	    int theRow = pp.startAtTop ? row : rows-1-row;
	    // Each row gets a primary axis (flag true) and a secondary one (flag false). Both are
	    // configured identically apart from setPrimary.
	    GridAxis ga  = new GridAxis((byte) 2);
	    plot.addRowAxis(theRow, ga, true);
            GridAxis ga2 = new GridAxis((byte) 2);
	    ga2.getAxis().setPrimary(false);
	    plot.addRowAxis(theRow, ga2, false);
	    
	    // On a non-data panel, rows past the lattice's real row count keep their axes but hide
	    // them. For example, startRow 4 and maxNumRows 5 hide every row from loop row 1 on.
	    if (!pp.isDataPanel && row + pp.startRow >= pp.maxNumRows) {
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	    // Viewports are never enabled when rendering on the server.
	    ga.setViewportEnabled(!graph.server && graph.yAxisViewportEnabled);
	    ga.setLayoutNeeded(true);
	    ga2.setViewportEnabled(!graph.server && graph.yAxisViewportEnabled);
	    ga2.setLayoutNeeded(true);
	    ga.setAntiAliased(graph.axisAntialiased);
	    ga2.setAntiAliased(graph.axisAntialiased);
	    ga.setSubpixelRendering(graph.subpixelRendering);
	    ga2.setSubpixelRendering(graph.subpixelRendering);
	    graph.addSubpixelRenderer(ga);
	    graph.addSubpixelRenderer(ga2);
	}
	
	// Columns are not flipped; column 0 is always the first column axis.
	for (int col=0; col<cols; col++) {	
	    GridAxis ga  = new GridAxis((byte) 1);
	    plot.addColumnAxis(col, ga, true);
	    GridAxis ga2 = new GridAxis((byte) 1);
	    ga2.getAxis().setPrimary(false);
	    plot.addColumnAxis(col, ga2, false);
	    if (!pp.isDataPanel && col + pp.startCol >= pp.maxNumCols) {
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	    ga.setViewportEnabled(!graph.server && graph.xAxisViewportEnabled);
	    ga.setLayoutNeeded(true);
	    ga2.setViewportEnabled(!graph.server && graph.xAxisViewportEnabled);
	    ga2.setLayoutNeeded(true);
	    ga.setAntiAliased(graph.axisAntialiased);
	    ga2.setAntiAliased(graph.axisAntialiased);			
	    ga.setSubpixelRendering(graph.subpixelRendering);
	    ga2.setSubpixelRendering(graph.subpixelRendering);
	    graph.addSubpixelRenderer(ga);
	    graph.addSubpixelRenderer(ga2);
	}
    }

    public static void setupAxisLabelSideBars(StatGraph graph, TrellisPlot plot, DataLatticeProperties pp, 
	    VRectAxis rowAxis, VRectAxis colAxis, VRectAxis row2Axis, VRectAxis col2Axis, int numRows, 
	    int numCols, String[] xAxisLabel, String[] yAxisLabel, String[] xAxisLabel2, 
	    String[] yAxisLabel2) 
    {	
	if(numRows > 1){
            // A secondary row axis takes its side-bar decision from the row2 display settings, and
            // the row2 axis from the row settings.
            if (rowAxis.isSecondary()) {
                pp.rowAxisSideBar = isAxisLabelOn(pp.row2AxisDisplay2) || isAxisLabelOn(pp.row2AxisAltDisplay2) ;
            }
            else {
                pp.rowAxisSideBar = rowAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.rowAxisAltDisplay);
            }

            if (row2Axis.isSecondary()) {
                pp.rowAxis2SideBar = isAxisLabelOn(pp.rowAxisDisplay2) || isAxisLabelOn(pp.rowAxisAltDisplay2);
            }
            else {
                pp.rowAxis2SideBar = row2Axis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.row2AxisAltDisplay);
            }
        }
	else{
            if (rowAxis.isSecondary()) {
                pp.rowAxisSideBar = (isAxisLabelOn(pp.row2AxisDisplay2) || isAxisLabelOn(pp.row2AxisAltDisplay2)) &&
                                    row2Axis.getLabelPosition() != 1;
            }
            else {
                pp.rowAxisSideBar = (rowAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.rowAxisAltDisplay)) &&
                                    rowAxis.getLabelPosition() != 1;
            }

            if (row2Axis.isSecondary()) {
                pp.rowAxis2SideBar = (isAxisLabelOn(pp.rowAxisDisplay2) || isAxisLabelOn(pp.rowAxisAltDisplay2)) &&
                                     rowAxis.getLabelPosition() != 1;
            }
            else {
                pp.rowAxis2SideBar = (row2Axis.getAxisStyle().isTitleOn() || 
                                      isAxisLabelOn(pp.row2AxisAltDisplay)) &&
                                     row2Axis.getLabelPosition() != 1;
            }
	}
	// Label position 3 turns the side bar off whatever the display settings say.
	pp.rowAxisSideBar = pp.rowAxisSideBar && rowAxis.getLabelPosition() != 3;
	pp.rowAxis2SideBar = pp.rowAxis2SideBar && row2Axis.getLabelPosition() != 3;
	
	if(numCols > 1){
            if (colAxis.isSecondary()) {
                pp.colAxisSideBar = isAxisLabelOn(pp.col2AxisDisplay2) || isAxisLabelOn(pp.col2AxisAltDisplay2);
            }
            else {
                pp.colAxisSideBar = colAxis.getAxisStyle().isTitleOn() ||
                                    isAxisLabelOn(pp.colAxisAltDisplay); 
            }

            if (col2Axis.isSecondary()) {
                pp.colAxis2SideBar = isAxisLabelOn(pp.colAxisDisplay2) ||	
                                     isAxisLabelOn(pp.colAxisAltDisplay2);
            }
            else {
                pp.colAxis2SideBar = col2Axis.getAxisStyle().isTitleOn() ||
				      isAxisLabelOn(pp.col2AxisAltDisplay);
            }
            
	}
	else{
            if (colAxis.isSecondary()) {
                pp.colAxisSideBar =  (isAxisLabelOn(pp.col2AxisDisplay2) || isAxisLabelOn(pp.col2AxisAltDisplay2)) &&
                                     col2Axis.getLabelPosition() != 1;
            }
            else {
                pp.colAxisSideBar = (colAxis.getAxisStyle().isTitleOn() || 
                                    isAxisLabelOn(pp.colAxisAltDisplay)) &&
			            colAxis.getLabelPosition() != 1;
            }                    

            if (col2Axis.isSecondary()) {
                // Here the position-1 check applies only to the alt display; colAxisDisplay2 alone
                // turns the side bar on.
                pp.colAxis2SideBar = isAxisLabelOn(pp.colAxisDisplay2) || 
		            (isAxisLabelOn(pp.colAxisAltDisplay2) && 
			     colAxis.getLabelPosition() != 1);
            }
            else {
                pp.colAxis2SideBar = (col2Axis.getAxisStyle().isTitleOn() || 
		                     isAxisLabelOn(pp.col2AxisAltDisplay)) &&
			            col2Axis.getLabelPosition() != 1;
            }
	}
	// Label position 3 turns the column side bars off whatever the display settings say.
	pp.colAxisSideBar = pp.colAxisSideBar && colAxis.getLabelPosition() != 3;
	pp.colAxis2SideBar = pp.colAxis2SideBar && col2Axis.getLabelPosition() != 3;
	addAxisLabelSideBars(graph, plot, rowAxis, colAxis, row2Axis, col2Axis, pp,  
		        xAxisLabel, yAxisLabel, xAxisLabel2, yAxisLabel2);
    }
    
    /**
     * A row or column whose every cell holds an Entry, with no plot in it, hides both of its axes.
     * A grid with no columns hides every row axis this way.
     */
    private static void hideRowColumnAxes(TrellisPlot plot){
	int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
	int rows = ((TrellisLayout)plot.getLayout()).getGridRows();	
	for(int i = 0; i < rows; i++){
	    boolean empty = true;
	    for(int j = 0; j < cols; j++){
		if(!(plot.getCellItem(i,j) instanceof Entry)){
		    empty = false;
		    break;
		}
	    }
	    if(empty){
		GridAxis ga = (GridAxis)plot.getRowAxis(i,true);
		GridAxis ga2 = (GridAxis)plot.getRowAxis(i,false);
		ga.setVisible(false);
		ga2.setVisible(false);
	    }    
	}
	
	for(int j = 0; j < cols; j++){
	    boolean empty = true;
	    for(int i = 0; i < rows; i++){
	       if(!(plot.getCellItem(i,j) instanceof Entry)){
	          empty = false;
		  break;
	       }
	    }
	    if(empty){
		GridAxis ga = (GridAxis)plot.getColumnAxis(j,true);
		GridAxis ga2 = (GridAxis)plot.getColumnAxis(j,false);
		ga.setVisible(false);
		ga2.setVisible(false);
	    }
	}
   }

    /**
     * Turns axis-table and block labels into at most one shared grid label per column or row,
     * placed on the side their position selects.
     */
    private static void setupGridLabelEntry(StatGraph graph, TrellisPlot plot, VRectAxis rowAxis, 
	VRectAxis colAxis, VRectAxis row2Axis, VRectAxis col2Axis)    
    {
	int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
	int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
	boolean reverseCol = colAxis.isReverse();
	boolean reverseCol2 = col2Axis.isReverse();
	boolean reverseRow = rowAxis.isReverse();
	boolean reverseRow2 = row2Axis.isReverse();
	for(int c = 0; c < cols; c++){
            boolean addBottom = false;
	    boolean addTop = false;
	    boolean added = false;

	    for(int r = 0; r < rows; r++){
	        Component comp = plot.getCellItem(r,c);
		if(comp instanceof BaseOverlayContainer){ 
		    Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
		    if(soc != null){
		        ArrayList overlays = soc.getOverlays();
			for(int i = 0; i < overlays.size(); i++){
			    // put together the row axes label
			    if(overlays.get(i) instanceof AxisTable){
			        AxisTable at = (AxisTable)overlays.get(i);
				at.setUniformPlotSize(true);
				// This test reduces to at.isShowLabel(). A header label alone does not route a
				// table through here.
				if((at.isShowLabel() || at.getHeaderLabel() != null) && at.isShowLabel()){
				    // set the label to grid label
				    at.setLabelToGridLabel(true);
				    if(at.getAxis() == 3 || at.getAxis() == 4){
					boolean reverse = at.getAxis() == 3 ? reverseRow : reverseRow2;
					// A reversed axis swaps the meaning of label positions 1 and 2, so the side
					// the grid label lands on follows what is drawn, not the raw setting.
					if((at.getLabelPosition() == 2 && !reverse) || 
					    (at.getLabelPosition() == 1 && reverse)){
                                            // Only the first cell in a column that shows a
                                            // row-table label keeps it. Once a label has been
                                            // added, every later cell in the column turns its own
                                            // label and header off, so the shared grid label
                                            // stands in for them.
                                            if(!added){
					        // this is the one we are adding
					        at.setDisplayGridLabel(true);
					        addTop = true;
					    }
					    else{
						// turn off the label
						at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}
					else if((at.getLabelPosition() == 1 && !reverse) || 
					        (at.getLabelPosition() == 2 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
					        addBottom = true;
					    }
					    else{
						// turn off the label
						at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}					
					// A header label always claims the top grid label, even when the label
					// position already chose the bottom.
					if(at.getHeaderLabel() != null && !added){
					    // this is the one we are adding
					    at.setDisplayGridLabel(true); 
					    addTop = true;
				        }
				    }					   
				}
			    }
			}

				    
			// `added` changes only after a whole cell's overlays are scanned. Several tables in
			// the first qualifying cell can all keep their labels and share this single grid
			// label.
			if (addTop) {
			    GridLabelEntry gridLabel = new GridLabelEntry(0);
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addColumnGridLabel(c, gridLabel, false);
			    added = true;
			    // Reset so the next cell cannot add a second top label for the same column.
			    addTop = false;
			}
	
			if (addBottom) {
			    GridLabelEntry gridLabel = new GridLabelEntry(2); 
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addColumnGridLabel(c, gridLabel, true);
			    added = true;
			    addBottom = false;
			}
			
		    }			
		}			
            }
	}

	// Same scheme for rows: column-axis tables and block overlays in the first qualifying cell of
	// each row get one left or right grid label, and later cells in the row hide theirs.
	for(int r = 0; r < rows; r++){
            boolean addLeft = false;
	    boolean addRight = false;
	    boolean added = false;

	    for(int c = 0; c < cols; c++){
	        Component comp = plot.getCellItem(r,c);
		if(comp instanceof BaseOverlayContainer){ 
		    Simple2DOverlayComposite soc = ((BaseOverlayContainer)comp).getComposite();
		    if(soc != null){
		        ArrayList overlays = soc.getOverlays();
			for(int i = 0; i < overlays.size(); i++){
			    if(overlays.get(i) instanceof AxisTable){
			        AxisTable at = (AxisTable)overlays.get(i);
				at.setUniformPlotSize(true);
				if((at.isShowLabel() || at.getHeaderLabel() != null) && at.isShowLabel()){
				    at.setLabelToGridLabel(true);
				    if(at.getAxis() == 1 ||  at.getAxis() == 2){
					boolean reverse = at.getAxis() == 1 ? reverseCol : reverseCol2;
					if((at.getLabelPosition() == 1 && !reverse) ||
					    (at.getLabelPosition() == 2 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
						addLeft = true;
					    }
					    else{
						// turn off the label
	    					at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}
					else if((at.getLabelPosition() == 2 && !reverse) ||
					        (at.getLabelPosition() == 1 && reverse)){
					    if(!added){
						// this is the one we are adding
						at.setDisplayGridLabel(true);
				
						addRight = true;
					    }
					    else{
 	    					at.setShowLabel(false);
						at.setShowHeader(false);
					    }
					}					
				    }	 
			        }
			    }
			    else if(overlays.get(i) instanceof BlockOverlay){
				BlockOverlay block = (BlockOverlay)overlays.get(i);

				// for uniform plot size or inner margin blocks, replace
				// fit strategies 2 and 3 with strategy 0
				if((block.isUniformPlotSize() || block.isInnerMarginOverlay()) &&
				    (block.getValueFitStrategy() == 2 || block.getValueFitStrategy() == 3)){
				    block.setValueFitStrategy(0);
				 }
							
				if(block.isLabelOn()){
				    block.setLabelToGridLabel(true);
				    // For blocks, position 2 means left and 3 means right, with no adjustment for
				    // axis reversal.
				    if(block.getLabelPosition() == 2){
					if(!added){
						// this is the one we are adding
						block.setDisplayGridLabel(true);
					        addLeft = true;
					    }
					else{
						// turn off the label
	    					block.setLabelOn(false);
					    }
					}
					else if(block.getLabelPosition() == 3){
					    if(!added){
						// this is the one we are adding
						block.setDisplayGridLabel(true);
				
						addRight = true;
					    }
					    else{
 	    					block.setLabelOn(false);
					   }
					}
 				}
			    }
			}	
						    
			if (addLeft) {
			    GridLabelEntry gridLabel = new GridLabelEntry(1);
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addRowGridLabel(r, gridLabel, true);
			    added = true;
			    addLeft = false;
	   	        }
	
			if (addRight) {
			    GridLabelEntry gridLabel = new GridLabelEntry(3); 
			    gridLabel.setTextAntiAliased(graph.axisAntialiased);
			    plot.addRowGridLabel(r, gridLabel, false);
			    added = true;
			    addRight = false;
			 }	
		     }			
		}
            }
	}
    }
}
