package com.ralnoro.graphics.util.cell.tilechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.tilechart.TileChartHighlightModel;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.RepaintManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *A graphical rendition of a tile chart.
 *
 */
public class TileChartCell extends Cell {
	private transient Variable[] idVariableArray;
	private transient Variable sizeVariable;
	private transient Variable colorVariable;
	private transient Variable[] auxVariableArray;
	private transient Variable sizeSelectionVariable;
    private transient Variable colorSelectionVariable;
    private transient NumericVariable selectedPercentageVariable;
	private transient GTKFormat sizeFormatter;
	private transient GTKFormat colorFormatter;
	private transient Object idRole;
	private transient Object sizeRole;
	private transient Object colorRole;
	private transient Object auxRole;
    private transient Object sizeSelectionRole;
    private transient Object colorSelectionRole;

	private transient String[] idLabel;
	private transient ArrayList tiles=new ArrayList();
    private transient DataTreeGroupNode root;

	/**
	 * Low and high start at opposite infinities, so the first non-missing color sets both bounds.
	 * They stay infinite if every color is missing.
	 */
	private transient double lowColorDataValue=Double.POSITIVE_INFINITY;
	private transient double highColorDataValue=Double.NEGATIVE_INFINITY;
	private transient double lowColorLegendValue=Double.POSITIVE_INFINITY;
	private transient double highColorLegendValue=Double.NEGATIVE_INFINITY;
	private transient double [] legendColorPositions;
	private transient Color [] legendColors;

	private transient int numVisibleLevels=0;

	private transient Rectangle2D.Double origRootTileRect=null;
	private transient Rectangle2D.Double curRootTileRect;
	private transient Tile origRootTile; // root tile of all tiles
	private transient Tile curRootTile;  // root tile that is the root on the current zoom

	private transient Rectangle globalBounds=new Rectangle();
	private transient ArrayList zoomNames=new ArrayList();

	private transient DataSource dataSource;
	private transient TileChartCellModel cellModel;

	private static final boolean KEEP_ASPECT=true;
	private static final boolean NEW_ASPECT=false;
	
	// Arrow parameters
    private static final double ARROW_SIZE = 15.0;
    private static final double ARROW_THICKNESS = 8.0;
	
	//Flags to gutter tiles or not
	private boolean gutterIt=false;
	private boolean recreateTree=true;

	RepaintManager rpm=RepaintManager.currentManager(this);
	private static final int MARKER_MARGIN = 3;
	
	private Object uniqueId;
	/**
	 *Constructor for TileChartCell.
	 *
	 *@param cellModel  the TileChartCellModel item
	 *@param dataSource  the DataSource item
	 */
	public TileChartCell(TileChartCellModel cellModel, DataSource dataSource) {

		super(cellModel);
		this.cellModel=cellModel;

		setOpaque(true);
		this.dataSource=dataSource;

		setAntiAliasingEnabled(false);

        // add mouse motion listener to the cell
        addMouseMotionListener(new MouseMotionHandler());
        addMouseListener(new MouseHandler(this));
        
        //sets the selection and brush models
        setSelectionModel(dataSource.getDataSourceSelectionModel());
        setBrushModel(cellModel.getTileChartModel().getBrushModel());
	}
	/**
	 * This method is overridden from Cell.
	 *
	 * It assigns all the variables, sets up the initial tile structure and
	 * "decorates" the tile tree with tile properties for later use.
	 */
	protected synchronized void construct() {
		// reset the variables
		idVariableArray=null;
		sizeVariable=null;
		colorVariable=null;
		sizeSelectionVariable = null;
		colorSelectionVariable = null;
		// The variables are cleared before this check, so without a data source the cell keeps
		// none from an earlier construct.
		if (dataSource==null) return;

		Rectangle bounds=getBounds();
		globalBounds=bounds;
		// The root area leaves 7 px at the bottom and 23 px at the top for the status line, in the
		// upward y used by the mouse handlers. With bounds at y 0 and height 480, the tiles span y
		// 7 to 457.
		origRootTileRect = new Rectangle2D.Double(
			bounds.x,
			bounds.y+7,
			bounds.width-1,
			bounds.height-30);
		curRootTileRect = (Rectangle2D.Double)origRootTileRect.clone();
		TileChartCellModel cellModel = (TileChartCellModel) getModel();

		idRole=cellModel.getIdRole();
		sizeRole=cellModel.getSizeRole();
		colorRole=cellModel.getColorRole();
		auxRole=cellModel.getAuxRole();
		sizeSelectionRole = cellModel.getSizeSelectionRole();
		colorSelectionRole = cellModel.getColorSelectionRole();

		idVariableArray=dataSource.getVariable(idRole);
		sizeVariable=dataSource.getVariable(sizeRole,0);
		colorVariable=dataSource.getVariable(colorRole,0);
		auxVariableArray=dataSource.getVariable(auxRole);
		
        sizeSelectionVariable = dataSource.getVariable(sizeSelectionRole,0);
        colorSelectionVariable = dataSource.getVariable(colorSelectionRole,0);
        selectedPercentageVariable = dataSource.getSelectedPercentageVariable();
        
		sizeFormatter=sizeVariable.getFormat();
		colorFormatter=colorVariable.getFormat();

		//Creates a new label for idLabel.
		idLabel=new String[idVariableArray.length + 2];
		// idLabel holds the id labels followed by the size and color labels. Two id variables give
		// {id0, id1, size, color}.
		for (int i=0;i<idVariableArray.length;i++) {
			idLabel[i] = idVariableArray[i].getLabel().trim();
		}

		idLabel[idVariableArray.length] = sizeVariable.getLabel().trim();
		idLabel[idVariableArray.length + 1] = colorVariable.getLabel().trim();

		// now we create the original root tile.  It is the somewhat artificial
		// initial container for the entire tile structure
		origRootTile=new Tile("root");
		origRootTile.rect=origRootTileRect;

		// now we decorate the tree with the tiles that hold the size and color values
		attachTilesToDataTree();
	}

	/**
	 *Creates a tile for every group node of the data tree and stores its size and color values.
	 */
	private void attachTilesToDataTree() {
		double childSize=0;
		double childColor=0;
		double tSize=0;
		double tColor=0;
		Tile tile;
		
		root=((TileChartCellModel) getModel()).getDataTree();

		if (root!=null) {
			// depthFirstEnumeration visits nodes in postorder, so every child group already holds
			// its Tile, with sizeValue and colorValue set, by the time its parent is reached. The
			// Tile casts on child user objects below depend on that order.
			Enumeration enumeration=root.depthFirstEnumeration();
			while(enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)enumeration.nextElement();
				if(node.isLeaf()) continue; // first we want to create a tile tree

				DataTreeGroupNode groupNode = (DataTreeGroupNode) node;
				tile = new Tile(groupNode.getFormattedValue());

				tSize=0;
				tColor=0;
				childSize=0;
				childColor=0;
				for (int index=0;index<groupNode.getChildCount();index++) {
					DefaultMutableTreeNode child=(DefaultMutableTreeNode)groupNode.getChildAt(index);
					if (child instanceof DataTreeGroupNode) {
						childSize=((Tile) child.getUserObject()).sizeValue;
						childColor=((Tile) child.getUserObject()).colorValue;
					} else if (child instanceof DataTreeResponseNode) {
						int sizeVar=0;
						int colorVar=0;
						// A response node with more than one response keeps size at index 1 and
						// color at index 0. With a single response, both read index 0.
						if (((DataTreeResponseNode)child).getResponseCount()>1) {
							sizeVar=1;
						}
						try {
							childSize=((DataTreeResponseNode) child).getDoubleValue(sizeVar);
							// Negative and missing sizes count as 0, so a parent's sizeValue is a
							// sum of non-negative sizes and the layout never gets a negative area.
							if (childSize<0) childSize=0;
						} catch (MissingValueException e) {
							childSize=0;
						}
						try {
							childColor=((DataTreeResponseNode) child).getDoubleValue(colorVar);
						} catch (MissingValueException e) {
							// A missing color marks the whole tile and keeps the value out of the
							// low/high color range. drawTree does not fill such tiles.
							tile.missingColor=e.getMissingValue();
						}
						if (tile.missingColor==null) {
							highColorDataValue=Math.max(highColorDataValue,childColor);
							lowColorDataValue=Math.min(lowColorDataValue,childColor);
						}
					}
					//The total size will add the childrens size value
					tSize += childSize;
				}

				// set the tile size and color values
				tile.sizeValue=tSize;
				// Provisional only; the size-weighted color computed below replaces it at the end
				// of this iteration.
				tile.colorValue=childColor;

				// provide a reference to the tree node.  This is critical for being able to
				// go from any tile to the tree-node related to that tile
				tile.treeNode=node;

				// format the auxiliary values of the tile
				if (auxVariableArray!=null && auxVariableArray.length>0) {
					String [] auxArray=new String[auxVariableArray.length];
					int valueIndex=-1;
					Iterator valueIterator=((DataTreeGroupNode) node).getValueIndexIterator();
					if (valueIterator.hasNext()) valueIndex=((Integer)valueIterator.next()).intValue();
					// Aux values are shown only when the group maps to exactly one data row. No
					// row, or several rows, give "***" for every aux variable.
					if (valueIterator.hasNext() || valueIndex<0) {
						for(int k=0; k<auxVariableArray.length; k++){
							auxArray[k] = "***";
						}
					} else {
						for (int k=0;k<auxVariableArray.length;k++) {
							if (auxVariableArray[k] instanceof NumericVariable) {
								NumericVariable auxVariable = (NumericVariable) auxVariableArray[k];
								auxArray[k] = auxVariable.getLabel() + ": ";
								try {
									auxArray[k] += auxVariable.formattedValue.getValue(valueIndex).trim();
								} catch (MissingValueException e) {
									auxArray[k] += ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
								} 
							} else if (auxVariableArray[k] instanceof StringVariable) {
								StringVariable auxVariable = (StringVariable) auxVariableArray[k];
								auxArray[k] = auxVariable.getLabel() + ": ";
								try {
									auxArray[k] += auxVariable.formattedValue.getValue(valueIndex).trim();
								} catch (MissingValueException e) {
									auxArray[k] += ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
								} 
							}
							tile.formattedAux = auxArray;
						}
					}
				}

				// For convenience, we create a copy of the root tile
				// but one that actually refers to the root element in the tree
				if (groupNode==root) {
					curRootTile=new Tile("root");
					curRootTile.treeNode=(DefaultMutableTreeNode)root;

					origRootTile.treeNode=(DefaultMutableTreeNode)root;
					// we clone the root tile's rectangle so the original one is not
					// changed when the current one is manipulated
					curRootTile.rect=(Rectangle2D.Double)origRootTile.rect.clone();
					curRootTileRect=curRootTile.rect;
					curRootTile.sizeValue=tSize;
					groupNode.setUserObject(curRootTile);
				} else {
					// replace the User Object with the new tile
					groupNode.setUserObject(tile);
				}

				// Calculate the weighted colors by adding the color value times the percent of tSize
				for (int index=0;index<groupNode.getChildCount();index++) {
					DefaultMutableTreeNode child=(DefaultMutableTreeNode)groupNode.getChildAt(index);
					if (child instanceof DataTreeGroupNode) {
						childSize=((Tile) child.getUserObject()).sizeValue;
						childColor=((Tile) child.getUserObject()).colorValue;
					} else if (child instanceof DataTreeResponseNode) {
						int sizeVar=0;
						int colorVar=0;
						if (((DataTreeResponseNode)child).getResponseCount()>1) {
							sizeVar=1;
						}
						try {
							childSize=((DataTreeResponseNode) child).getDoubleValue(sizeVar);
						} catch (MissingValueException e) {
							childSize=0;
						}
						try {
							childColor=((DataTreeResponseNode) child).getDoubleValue(colorVar);
						} catch (MissingValueException e) {
							childColor=Double.NaN;
						}
					}
					// Weighted mean over the parent's size. Children sized 30 and 10 with colors 2
					// and 6, under a parent of 40, give 30*2/40 + 10*6/40 = 3. A child with a
					// missing color adds nothing, but its size still counts in the parent's total.
					if (!Double.isNaN(childColor)) tColor+=childSize*(childColor/((Tile) groupNode.getUserObject()).sizeValue);
				}
				((Tile) groupNode.getUserObject()).colorValue=tColor;
			}
		}
	}

	/**
	 * This method is overridden from Cell that overrides Component.
	 * It paints the cell and then resets the pending action, so that an
	 * action is only applied on the paint that follows it.
	 *
	 * @param g the Graphics item
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if(curAction == ACTION_ZOOM_IN){
		}
		// Reset after super.paint so that a zoom or highlight request is applied by exactly one
		// paint.
		curAction = ACTION_NONE;
	}
	/**
	 *Paints the component
	 */
	public void paintComponent(Graphics g) {
		Channel channel = getChannel();
		Dimension d = getSize();

		g.setColor(this.cellModel.getTileChartModel().getBackgroundFillStyle().getSolidFillColor());
		
		g.fillRect(0,0,d.width,d.height);
		channel.setSingleBufferGraphics(g);
		getNetworkRoot().removeAllElements();

		// first, it checks which type of action to perform
		switch(curAction){
			case ACTION_HIGHLIGHT:
			case ACTION_NONE:
			case ACTION_GUTTER:
				break;
			case ACTION_ZOOM_IN:
				// Zooming in draws the tree and the status line inside zoomTo. The regular draw,
				// the highlight models and the data tip are skipped for this paint.
				zoomTo(curTile, true);
				return;
			case ACTION_ZOOM_OUT:
				zoomTo(curTile, false);
				// Zooming out only lays the tiles out again; drawing continues below.
				break;
		}

		if (recreateTree) startCreateTree(curRootTile.treeNode,
								curRootTile.rect, new
								Point2D.Double(curRootTile.rect.x,
								curRootTile.rect.y));
		
		//This starts the drawing of the tiles
		startDrawTree(curRootTile.treeNode);
		
		TileChartHighlightModel [] highlightModelList = cellModel.getTileChartModel().getHighlightModelList();
		if (highlightModelList!=null) {
			for (int i=0;i<highlightModelList.length;++i) {
				highlightTiles(highlightModelList[i]);
			}
		}
		
		// The hovered tile's data tip is drawn after the highlight models so it lies on top.
		// Clearing curTile makes the next mouse move count as a change, even over the same tile.
		if (curAction==ACTION_HIGHLIGHT && curTile!=null && cellModel.getTileChartModel().getDataTipModel().isVisible()) {
			highlightTile(curTile, cellModel.getTileChartModel().getDataTipHighlightModel());
			curTile = null;
		}
		
		drawStatusLine();
	}
	/**
	 *Allows the tiles to be highlighted
	 */
	private void highlightTiles(TileChartHighlightModel highlightModel) {
		//Creates enumeration of the tree.
		Enumeration enumeration=curRootTile.treeNode.depthFirstEnumeration();
		
		// Type 2 matches tile labels as text. Every other type ranks the leaf tiles by size or
		// color and picks a slice of the sorted array.
		if (highlightModel.getType() == TileChartHighlightModel.HIGHLIGHT_STRING) {
			String matchStr = highlightModel.isIgnoreCase() ? highlightModel.getFindStr().toUpperCase() : highlightModel.getFindStr();
			while (enumeration.hasMoreElements()) {
				//This will cast enumeration to a node.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
				//This allows only the leaf nodes to be passed by all other nodes
				if (!node.isLeaf()) continue;
				// Leaves of the data tree are response nodes; the tile is the user object of their
				// parent group.
				DataTreeGroupNode groupNode = (DataTreeGroupNode)node.getParent();
				String strValue = groupNode.getFormattedValue();
				String s2;
				//If exact match
				if (highlightModel.isExactMatch()) s2 = strValue;
				//If not exact.
				else s2 = strValue.substring(0,Math.min(matchStr.length(), strValue.length()));
				if (highlightModel.isIgnoreCase()) {
					s2 = s2.toUpperCase();
				}
				if (s2.equals(matchStr))
					highlightTile((Tile) groupNode.getUserObject(), highlightModel);
			}
		} else {
			// One slot per leaf below the current root, so highlighting follows the zoom.
			Tile leafTiles[] = new Tile[curRootTile.treeNode.getLeafCount()];
			int leafCount = 0;
			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
				if (!node.isLeaf()) continue;
				DataTreeGroupNode groupNode = (DataTreeGroupNode)node.getParent();
				leafTiles[leafCount++] = (Tile) groupNode.getUserObject();
			}

			// The index arithmetic in the cases below treats the sorted array as ascending by the
			// compared value.
			if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
				Arrays.sort(leafTiles, new ColorCompare());
			} else {
				Arrays.sort(leafTiles, new SizeCompare());
			}
			
			int start=0;
			int stop=0;
			int i=0;
			int value = highlightModel.getValue();

			switch (highlightModel.getCondition()) {
			case TileChartHighlightModel.CONDITION_HIGHEST:
				// The last value tiles: eight tiles and value 3 give start 5 and stop 7. A value
				// at or above the count takes every tile.
				stop = leafTiles.length - 1;
				start= (value < leafTiles.length)?(leafTiles.length - value):0;
				break;

			case TileChartHighlightModel.CONDITION_LOWEST:
				// The first value tiles: value 3 gives indexes 0 to 2.
				stop = (value < leafTiles.length) ? value - 1 : leafTiles.length - 1;
				start = 0;
				break;

			case TileChartHighlightModel.CONDITION_EQUALS:
				if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
					if ( value < leafTiles[0].colorValue || value > leafTiles[leafTiles.length - 1].colorValue ) {
						// A start of -1 marks no match, and the guard before the drawing loop then
						// skips it.
						i=-1;
						start=-1;
					} else {
						while (leafTiles[i].colorValue<value && i<leafTiles.length-1) i++;

						if (leafTiles[i].colorValue == value) {
							start = i++;
							while(i<leafTiles.length && leafTiles[i].colorValue == value) i++;
						} else {
							i=-1;
							start=-1;
						}
					}
				} else {
					if ( value < leafTiles[0].sizeValue || value > leafTiles[leafTiles.length-1].sizeValue ) {
						i=-1;
						start=-1;
					} else {
						while (leafTiles[i].sizeValue<value && i<leafTiles.length-1) i++;

						if (leafTiles[i].sizeValue == value) {
							// Equal run: for values {1, 2, 2, 5} and value 2, the scan stops at 1,
							// start is 1, i ends at 3, and stop is 2.
							start = i++;
							while(i<leafTiles.length && leafTiles[i].sizeValue == value) i++;
						} else {
							i=-1;
							start=-1;
						}
					}
				}
				stop = i - 1;
				break;

			case TileChartHighlightModel.CONDITION_GREATER_THAN:
				if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
					while ( leafTiles[i].colorValue <= value && i < leafTiles.length - 1 ) i++;
				} else {
					while ( leafTiles[i].sizeValue <= value && i < leafTiles.length - 1 ) i++;
				}
				// Tiles strictly above value. A start equal to the length makes the drawing loop
				// run zero times.
				if (i == (leafTiles.length-1) && ((highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) ? leafTiles[i].colorValue : leafTiles[i].sizeValue) <= value) start = leafTiles.length;
				else start = i;
				if (i < leafTiles.length) stop = leafTiles.length - 1;
				else stop = leafTiles.length;
				break;

			case TileChartHighlightModel.CONDITION_LESS_THAN:
				if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
					if ( value < leafTiles[0].colorValue ) {
						i = -1;
					} else if (leafTiles[leafTiles.length - 1].colorValue < value) {
						i = leafTiles.length - 1;
					} else {
						i = leafTiles.length - 1;
						while ( i >= 0 && leafTiles[i].colorValue >= value ) i--;
					}

				} else {
					if ( value < leafTiles[0].sizeValue ) {
						i = -1;
					} else if (leafTiles[leafTiles.length - 1].sizeValue < value) {
						i = leafTiles.length - 1;
					} else {
						i = leafTiles.length - 1;
						while ( i >= 0 && leafTiles[i].sizeValue >= value ) i--;
					}
				}
				// Stop is the last index below value. It is -1 when the smallest value is already
				// at or above value, which draws nothing.
				stop = i;
				start = 0;
				break;

			case TileChartHighlightModel.CONDITION_GREATER_THAN_OR_EQUAL:
				if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
					while ( leafTiles[i].colorValue < value && i < leafTiles.length - 1 ) i++;
				} else {
					while ( leafTiles[i].sizeValue < value && i < leafTiles.length - 1 ) i++;
				}
				// Like the strictly-above case, but starting at the first tile not below value.
				if (i==( leafTiles.length-1) && ((highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) ? leafTiles[i].colorValue : leafTiles[i].sizeValue) < value) start = leafTiles.length;
				else start = i;
				if (i < leafTiles.length) stop = leafTiles.length - 1;
				else stop = leafTiles.length;
				break;

			case TileChartHighlightModel.CONDITION_LESS_THAN_OR_EQUAL:
				if (highlightModel.getResponse() == TileChartHighlightModel.RESPONSE_COLOR) {
					if ( value < leafTiles[0].colorValue ) {
						i = -1;
					} else if (leafTiles[leafTiles.length - 1].colorValue <= value) {
						i = leafTiles.length - 1;
					} else {
						i = leafTiles.length - 1;
						while ( i >= 0 && leafTiles[i].colorValue > value ) i--;
					}
				} else {
					if ( value < leafTiles[0].sizeValue ) {
						i = -1;
					} else if (leafTiles[leafTiles.length-1].sizeValue <= value) {
						i = leafTiles.length - 1;
					} else {
						i = leafTiles.length - 1;
						while ( i >= 0 && leafTiles[i].sizeValue > value ) i--;
					}
				}
				// Stop is the last index at or below value, or -1 when there is none.
				stop = i;
				start = 0;
				break;
			default:
				start=0;
				stop=0;
			}
			
			// Only slices that lie inside the array are drawn.
			if (start >= 0 && stop<leafTiles.length)
				for (i=start;i<=stop;i++) {
					highlightTile(leafTiles[i], highlightModel);
				}
		}
	}
	/**
	 *This is a delegate call to the other highlightTile method
	 */
    public void highlightTile(Tile tile, int style){
    	// The style argument is not read; the tile always gets a data tip built with style 31.
    	TileChartHighlightModel tileChartHighlight = new TileChartHighlightModel("__DATATIP__", "");
		tileChartHighlight.setStyle(TileChartHighlightModel.STYLE_HIGH_DETAIL_BOX);
		highlightTile(tile, tileChartHighlight);
    }
	/**
	 *Draws the style of the given highlight model on a tile.
	 */
	public void highlightTile(Tile tile, TileChartHighlightModel highlightModel) {
		Channel channel = getChannel();

		int highlightStyle = highlightModel.getStyle();
		switch (highlightStyle) {
		case TileChartHighlightModel.STYLE_LOW_DETAIL_BOX:
		case TileChartHighlightModel.STYLE_HIGH_DETAIL_BOX:
		case TileChartHighlightModel.STYLE_MEDIUM_DETAIL_BOX:
		case TileChartHighlightModel.STYLE_CUSTOM_DETAIL_BOX:
			// Draw the base triangle and the datatip
			if(highlightStyle != TileChartHighlightModel.STYLE_NONE){
				// set when the arrow anchor had to leave the tile, then no arrow is drawn
				double verticalOffset = 0;
				boolean flipX = false;
				boolean flipY = false;
				double textWidth = 0;
				TextStyle dataTipTextStyle = highlightModel.getTextStyle();
				Color dataTipBackgroundColor = highlightModel.getBackground().getSolidFillColor();
				String dataTipText = tile.toDataTip(highlightStyle, idLabel);
				textWidth = channel.glGetTextWidth(dataTipText); 

				// The tip sits to the right, anchored at the tile's right edge, unless that edge
				// lies past (x + width) / 2 of the current root. In that case it flips to the left
				// edge.
				double arrowAnchorX = tile.rect.x+tile.rect.width;
				if(arrowAnchorX > (curRootTileRect.x + curRootTileRect.width)/2){ // flipped
					arrowAnchorX = tile.rect.x;
					flipX = true;
				}

				// When the text would run past the original root area, the anchor is moved so the
				// text ends at that area's edge.
				if(flipX && textWidth > tile.rect.x-origRootTileRect.x){
					arrowAnchorX = origRootTileRect.x + textWidth;
				}
				if(!flipX && textWidth > origRootTileRect.x + origRootTileRect.width - (tile.rect.x + tile.rect.width)){
					arrowAnchorX = origRootTileRect.x + origRootTileRect.width - textWidth;
				}
				if(arrowAnchorX < tile.rect.x || arrowAnchorX > tile.rect.x + tile.rect.width){
					verticalOffset = 1;
				}

				double arrowAnchorY = tile.rect.y + tile.rect.height/2.0;

				double textHeight = channel.glGetTextHeight(dataTipText);
				// Coordinates grow upwards, so an anchor closer to the bottom than one text height
				// makes the box grow upward from the arrow instead of hanging below it.
				if(arrowAnchorY < textHeight)
					flipY = true;
				// Draw the triangle
				channel.glColor(dataTipBackgroundColor);

				channel.glSelect2DFont(dataTipTextStyle.getFont());

				channel.glPolygonMode(3);

				channel.glBegin(2);
				channel.glTextAlign(0, 0);
				double textHeightPad = 0;
				double textWidthPad = 1;
				if(flipX){
					if(!(verticalOffset != 0)){
						channel.glVertex(arrowAnchorX-ARROW_SIZE, arrowAnchorY + ARROW_THICKNESS/2., 0);
						channel.glVertex(arrowAnchorX-ARROW_SIZE, arrowAnchorY - ARROW_THICKNESS/2., 0);
						channel.glVertex(arrowAnchorX, arrowAnchorY, 0);
					}
					channel.glEnd();
					if(flipY){
						channel.glRect(arrowAnchorX-ARROW_SIZE,
									   arrowAnchorY - ARROW_THICKNESS/2.,
									   arrowAnchorX-ARROW_SIZE - (channel.glGetTextWidth(dataTipText) + 2*textWidthPad),
									   arrowAnchorY - ARROW_THICKNESS/2. + channel.glGetTextHeight(dataTipText) + textHeightPad);
					} else {
						channel.glRect(arrowAnchorX-ARROW_SIZE,
									   arrowAnchorY + ARROW_THICKNESS/2.,
									   arrowAnchorX-ARROW_SIZE - (channel.glGetTextWidth(dataTipText) + 2*textWidthPad),
									   arrowAnchorY + ARROW_THICKNESS/2. - channel.glGetTextHeight(dataTipText) - textHeightPad);
					}
					channel.glColor(dataTipTextStyle.getColor());
					if(dataTipTextStyle.getShadowStyle() != null && dataTipTextStyle.getShadowStyle().isVisible()){
						channel.glEnable(11);
						channel.setShadowColor(dataTipTextStyle.getShadowStyle().getColor());
						channel.setShadowOffset((int)dataTipTextStyle.getShadowStyle().getOffsetX().getMagnitude("px"),
								(int)dataTipTextStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
						channel.setShadowSoftness((float)dataTipTextStyle.getShadowStyle().getSoftness());
					}
					if(flipY){
						channel.gl2DText(dataTipText, arrowAnchorX-ARROW_SIZE - (channel.glGetTextWidth(dataTipText) + 2*textWidthPad),
								arrowAnchorY - ARROW_THICKNESS/2. + channel.glGetTextHeight(dataTipText),0);
					} else {
						channel.gl2DText(dataTipText, arrowAnchorX-ARROW_SIZE - (channel.glGetTextWidth(dataTipText) + 2*textWidthPad),
								arrowAnchorY + ARROW_THICKNESS/2.,0);
					}
				} else {
					if(!(verticalOffset != 0)){
						channel.glVertex(arrowAnchorX+ARROW_SIZE, arrowAnchorY + ARROW_THICKNESS/2., 0);
						channel.glVertex(arrowAnchorX+ARROW_SIZE, arrowAnchorY - ARROW_THICKNESS/2., 0);
						channel.glVertex(arrowAnchorX, arrowAnchorY, 0);
					}
					channel.glEnd();
					if(flipY){
						channel.glRect(arrowAnchorX+ARROW_SIZE,
									   arrowAnchorY - ARROW_THICKNESS/2.,
									   arrowAnchorX+ARROW_SIZE + channel.glGetTextWidth(dataTipText) + 2*textWidthPad,
									   arrowAnchorY - ARROW_THICKNESS/2. + channel.glGetTextHeight(dataTipText) + textHeightPad);
					} else {
						channel.glRect(arrowAnchorX+ARROW_SIZE,
									   arrowAnchorY + ARROW_THICKNESS/2.,
									   arrowAnchorX+ARROW_SIZE + channel.glGetTextWidth(dataTipText) + 2*textWidthPad,
									   arrowAnchorY + ARROW_THICKNESS/2. - channel.glGetTextHeight(dataTipText) - textHeightPad);
					}
					channel.glSelect2DFont(dataTipTextStyle.getFont());//SELECT FONT
					channel.glColor(dataTipTextStyle.getColor());//SET TEXT COLOR
					if(dataTipTextStyle.getShadowStyle() != null && dataTipTextStyle.getShadowStyle().isVisible()){
						channel.glEnable(11);// TURN ON SHADOWS
						channel.setShadowColor(dataTipTextStyle.getShadowStyle().getColor());
						channel.setShadowOffset((int)dataTipTextStyle.getShadowStyle().getOffsetX().getMagnitude("px"),
								(int)dataTipTextStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
						channel.setShadowSoftness((float)dataTipTextStyle.getShadowStyle().getSoftness());
					}
					if(flipY){
						channel.gl2DText(dataTipText, arrowAnchorX+ARROW_SIZE + 2*textWidthPad,
								arrowAnchorY - ARROW_THICKNESS/2. + channel.glGetTextHeight(dataTipText),0);
					} else {
						channel.gl2DText(dataTipText, arrowAnchorX+ARROW_SIZE + 2*textWidthPad,
								arrowAnchorY + ARROW_THICKNESS/2.,0);
					}
				}
			}
			break;
		case TileChartHighlightModel.STYLE_INSIDE_LABEL:
			TextStyle textStyle = highlightModel.getTextStyle();
			if(textStyle != null && textStyle.isVisible()){
				channel.glSelect2DFont(textStyle.getFont());
				channel.glColor(textStyle.getColor());
				channel.glTextAlign(1, 1);
				if(textStyle.getShadowStyle() != null && textStyle.getShadowStyle().isVisible()){
					channel.glEnable(11);
					channel.setShadowColor(textStyle.getShadowStyle().getColor());
					channel.setShadowOffset((int)textStyle.getShadowStyle().getOffsetX().getMagnitude("px"),
							(int)textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
					channel.setShadowSoftness((float)textStyle.getShadowStyle().getSoftness());
				}
				double labelAnchorX = tile.rect.x + tile.rect.width/2.0;
				double labelAnchorY = tile.rect.y + tile.rect.height/2.0;
				channel.gl2DText(tile.idValue, labelAnchorX, labelAnchorY, 0);
			}
			break;
		
		case TileChartHighlightModel.STYLE_MARKER:
			if(highlightModel.getMarkerStyle() != null && highlightModel.getMarkerStyle().getSymbol() != MarkerStyle.SYMBOL_NONE){
				int markerSize = (int)highlightModel.getMarkerStyle().getSize().getMagnitude("px");
				double markerStartX = tile.rect.x + tile.rect.width/2.0;
				double markerStartY = tile.rect.y + tile.rect.height/2.0;
				// Half the marker size (integer division) plus MARKER_MARGIN keeps the marker
				// inside the tile. A 10 px marker is centred 8 px in from the chosen edge.
				double offset = markerSize/2 + MARKER_MARGIN;
				switch(highlightModel.getMarkerPosition()){
				case 1: // top
					markerStartY += tile.rect.height/2.0 - offset;
					break;
				case 2: // top right
					markerStartX += tile.rect.width/2.0 - offset;
					markerStartY += tile.rect.height/2.0 - offset;
					break;
				case 3: // right
					markerStartX += tile.rect.width/2.0 - offset;
					break;
				case 4: // bottom right
					markerStartX += tile.rect.width/2.0 - offset;
					markerStartY -= tile.rect.height/2.0 - offset;
					break;
				case 5: // bottom
					markerStartY -= tile.rect.height/2.0 - offset;
					break;
				case 6: // bottom left
					markerStartX -= tile.rect.width/2.0 - offset;
					markerStartY -= tile.rect.height/2.0 - offset;
					break;
				case 7: // left
					markerStartX -= tile.rect.width/2.0 - offset;
					break;
				case 8: // top left
					markerStartX -= tile.rect.width/2.0 - offset;
					markerStartY += tile.rect.height/2.0 - offset;
					break;
				}
				channel.glColor(highlightModel.getMarkerStyle().getColor());
				channel.setMarkerType(highlightModel.getMarkerStyle().getSymbol());
				channel.setMarkerSize(markerSize);
				channel.glBegin(4);
				channel.glVertex(markerStartX, markerStartY);
				channel.glEnd();
			}
			break;
			
		case TileChartHighlightModel.STYLE_OUTLINE:
			LineStyle primaryOutlineStyle = highlightModel.getOutline();
			LineStyle secondaryOutlineStyle = highlightModel.getSecondaryOutline();
			//highlight all outlines of all ancestry
			if(secondaryOutlineStyle != null && secondaryOutlineStyle.getVisibilityPolicy()!=GraphConstants.FALSE){
				Tile parentTile = (Tile)((DefaultMutableTreeNode)tile.treeNode.getParent()).getUserObject();
				// Outlines every ancestor up to the tile whose idValue is, by reference, the
				// "root" literal.
				while(parentTile.idValue != "root"){
					channel.glPolygonMode(2);
					channel.glLineWidth((int)secondaryOutlineStyle.getThickness().getMagnitude("px"));
					channel.glColor(secondaryOutlineStyle.getColor());
					channel.glRect(parentTile.rect.x,parentTile.rect.y,
							parentTile.rect.x+parentTile.rect.width,
							parentTile.rect.y+parentTile.rect.height);
					parentTile = (Tile)((DefaultMutableTreeNode)parentTile.treeNode.getParent()).getUserObject();
				}
			}
			//highlight the tiles part
			if(primaryOutlineStyle != null && primaryOutlineStyle.getVisibilityPolicy()!=GraphConstants.FALSE){
				channel.glPolygonMode(2);
				channel.glLineWidth((int)primaryOutlineStyle.getThickness().getMagnitude("px"));
				channel.glColor(primaryOutlineStyle.getColor());
				channel.glRect(tile.rect.x,tile.rect.y,tile.rect.x+tile.rect.width,tile.rect.y+tile.rect.height);
			}
			break;
		case TileChartHighlightModel.STYLE_IMAGE:
			if(highlightModel.getImage() != null){
				channel.glTexEnv(10, 2, 4);
				channel.glTexEnv(10, 1, 2);
				Image image = highlightModel.getImage().getImage();
				if(image != null && highlightModel.getImage().getIconHeight() > 0 && highlightModel.getImage().getIconHeight() > 0) {
					channel.glTexImage2D(image);
					// fillColor is set in drawTree. A tile that drawTree did not fill keeps
					// whatever value it held before.
					Color channelColor = tile.fillColor;
					channel.glColor(channelColor);
					channel.glEnable(10);
					channel.glEnable(12);
					channel.glPolygonMode(3);
					// Fit by aspect ratio, then scale to 85%. A 20x10 icon (ratio 0.5) in a
					// 100x100 tile gets 100x50, then 85x42.5, centred.
					double ratio = (double)highlightModel.getImage().getIconHeight()/highlightModel.getImage().getIconWidth();
					double newHeight;
					double newWidth;
					if (ratio > tile.rect.height/tile.rect.width) {
						newHeight = tile.rect.height;
						newWidth = newHeight/ratio;
					} else {
						newWidth = tile.rect.width;
						newHeight = newWidth*ratio;
					}
					double maxFillPortion = 0.85;
					newHeight *= maxFillPortion;
					newWidth *= maxFillPortion;
					double iconRectMinX =tile.rect.x + (tile.rect.width - newWidth)/2;
					double iconRectMinY = tile.rect.y + (tile.rect.height - newHeight)/2;
					double iconRectMaxX = iconRectMinX + newWidth;
					double iconRectMaxY = iconRectMinY + newHeight;
					channel.glRect(iconRectMinX, iconRectMinY, iconRectMaxX, iconRectMaxY);
					channel.glDisable(10);
				}
			}
			break;
		}
	}
	/**
	 *Highlights each of the given tiles as a data tip
	 */
	public void highlightTiles(Tile[] tiles, int style) {
		for (int i=0;i<tiles.length;++i)
			highlightTile(tiles[i], style);
	}

	protected double getLowColorDataValue() {
		return this.lowColorDataValue;
	}

	protected double getHighColorDataValue() {
		return this.highColorDataValue;
	}

	protected void setLowColorLegendValue(double v) {
		this.lowColorLegendValue=v;
	}

	protected double getLowColorLegendValue() {
		return this.lowColorLegendValue;
	}

	protected void setHighColorLegendValue(double v) {
		this.highColorLegendValue=v;
	}

	protected double getHighColorLegendValue() {
		return this.highColorLegendValue;
	}

	protected void setLegendColorPositions(double [] colorPositions) {
		this.legendColorPositions=colorPositions;
	}

	protected double [] getLegendColorPositions() {
		return this.legendColorPositions;
	}

	protected void setLegendColors(Color [] colorArray) {
		this.legendColors=colorArray;
	}

	protected Color[] getLegendColors() {
		return this.legendColors;
	}

	/**
	 *Makes the status line on the top of the screen
	 */
	private void drawStatusLine() {

		TileChartModel tileChartModel = cellModel.getTileChartModel();
		Channel channel = getChannel();
		TextStyle textStyle = tileChartModel.getStatusLineTextStyle();

		if(textStyle != null && textStyle.isVisible()) {
			channel.glTextAlign(0, 0);// SETUP TEXT ALIGNMENT
			if(textStyle.getShadowStyle() != null && textStyle.getShadowStyle().isVisible()){
				channel.glEnable(11);// TURN ON SHADOWS
				channel.setShadowColor(textStyle.getShadowStyle().getColor());
				channel.setShadowOffset((int)textStyle.getShadowStyle().getOffsetX().getMagnitude("px"),
					(int)textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
				channel.setShadowSoftness((float)textStyle.getShadowStyle().getSoftness());
			}
			double labelAnchorX = globalBounds.x+3;
			for(int i=0; i < idVariableArray.length; i++){
				boolean addBaseline=false;
				boolean addArrow=false; 
				boolean bold=false;
				String label = idVariableArray[i].getLabel();
				String zoomName = "";
				if(zoomNames.size() > i){
					// zoomNames runs from the current root up to the top, so it is read backwards:
					// label i shows the zoomed value of level i.
					zoomName = (String)zoomNames.get(zoomNames.size() - i - 1);
					label += " (" + zoomName + ")";
				}
				if(i != idVariableArray.length-1) {
					addArrow=true;
				}
				// Zoomed levels get a baseline, and the next detail-level labels, the levels now
				// drawn as tiles, are bold. Zoomed one level with detail 2 and four id variables:
				// label 0 is underlined, labels 1 and 2 are bold, label 3 is plain.
				if(i<=zoomNames.size()-1) addBaseline = true;
				else if (i<zoomNames.size()+tileChartModel.getDetailLevel()) bold=true;
				channel.glColor(textStyle.getColor());
				labelAnchorX = drawStatusLineElement(textStyle.getFont(), label, labelAnchorX, bold, addBaseline, addArrow);
			}
		}
		// Shadows are switched off even when the status line is hidden, so later drawing does not
		// inherit them.
		channel.glDisable(11);
	}
	/**
	 *Draws one label of the status line, in bold for the current drill state, with an
	 *optional baseline and arrow, and returns the x position for the next label.
	 */
	private double drawStatusLineElement(Font font, String label, double labelAnchorX, boolean isCurrentDrillState, boolean addBaseline, boolean addArrow) {
		double anchorX = labelAnchorX;
		Channel channel = getChannel();
		Font adjFont=null;
		double arrowMidY=0;
		if(isCurrentDrillState){
			adjFont=font.deriveFont(Font.BOLD);
		} else {
			adjFont = font.deriveFont(Font.PLAIN);
		}
		channel.glSelect2DFont(adjFont);
		channel.glTextAlign(0, 0);
		channel.gl2DText(label, anchorX, globalBounds.height, 0);
		anchorX += channel.glGetTextWidth(label);// curX goes how long it takes to draw the next object

		if(addArrow) {
			arrowMidY = globalBounds.height - channel.glGetTextHeight()/2.;
			channel.glLineWidth(1.0F);
			channel.glBegin(1);
			channel.glVertex(anchorX+2, arrowMidY, 0);
			channel.glVertex(anchorX+2 + ARROW_SIZE/3., arrowMidY, 0);
			channel.glVertex(anchorX+2 + ARROW_SIZE/3. - ARROW_THICKNESS/4., arrowMidY-ARROW_THICKNESS/4., 0);
			channel.glEnd();
			channel.glBegin(1);
			channel.glVertex(anchorX+2 + ARROW_SIZE/3., arrowMidY, 0);
			channel.glVertex(anchorX+2 + ARROW_SIZE/3. - ARROW_THICKNESS/4., arrowMidY+ARROW_THICKNESS/4., 0);
			channel.glEnd();
			// The arrow spans 2 to 7 px past the text (ARROW_SIZE/3 is 5), so 11 px leaves a gap
			// before the next label.
			anchorX += 11.0;// skip past the arrow
		}
		if(addBaseline) {
			channel.glLineWidth(1.0F);
			// This leaves the channel color blue; the caller sets the text color again before each
			// label.
			channel.glColor(Color.blue);
			channel.glBegin(1);
			channel.glVertex(labelAnchorX, globalBounds.height -
				channel.glGetTextHeight(), 0);
			channel.glVertex(labelAnchorX + channel.glGetTextWidth(label), globalBounds.height -
				channel.glGetTextHeight(), 0);
			channel.glEnd();
		}
		return anchorX;
	}

	private void startDrawTree(DefaultMutableTreeNode rootNode) {
		startDrawTree(rootNode, true);
	}

	/**
	 *This is a delegate call to the draw tree call
	 */
	private void startDrawTree(DefaultMutableTreeNode rootNode, boolean doSecond) {
		int depth=0;
		drawTree(rootNode, depth, doSecond);
	}
	/**
	 * Determines if the selection values have been selected or not.
	 */
    private double isSelected(Tile tile) {
        double selected = 0.0;
        double selectedCount = 0.0;
        double isSelectedSize = 0.0;
        double isSelectedColor = 0.0;
        int records = 0;
        
        Iterator it = ((DataTreeGroupNode) tile.treeNode).getValueIndexIterator();
        Integer valueIndexInteger;

        while (it.hasNext()) {
            valueIndexInteger = (Integer) it.next();
            try {
                isSelectedSize = ((NumericVariable)sizeSelectionVariable).value.getValue(valueIndexInteger.intValue());
                isSelectedColor = ((NumericVariable)colorSelectionVariable).value.getValue(valueIndexInteger.intValue());
                // A missing selection value throws before this count, so that row is left out of
                // both the numerator and the denominator.
                records++;
                if (isSelectedSize>0 || isSelectedColor>0) {
                    if (selectedPercentageVariable!=null)
                        selectedCount += selectedPercentageVariable.value.getValue(valueIndexInteger.intValue());
                    else
                        selectedCount = 1;
                }
            } catch (MissingValueException e) {
                //ignore, means not present
            }
        }
        // The result is used as the filled fraction of the tile height. Two rows with percentages
        // 1.0 and 0.5 give 0.75.
        if (records!=0) selected = selectedCount / records;
        return selected;
    }

    private void drawTree(DefaultMutableTreeNode rootNode, int depth, boolean renderDecorations) {
		TileChartModel tileChartModel = cellModel.getTileChartModel();
		int i;
		Color [] legendColors = getLegendColors();
		double [] legendColorPositions = getLegendColorPositions();

		// Positions are padded to cover 0 to 1 by repeating the end colors. {0.2, 0.8} with {A, B}
		// become {0, 0.2, 0.8, 1} with {A, A, B, B}.
		if (legendColorPositions!=null && legendColorPositions[0]>0) {
			double [] correctLegendColorPositions = new double [legendColorPositions.length+1];
			Color [] correctLegendColors = new Color [legendColors.length+1];
			correctLegendColorPositions[0]=0;
			correctLegendColors[0]=legendColors[0];
			for (i=0;i<legendColorPositions.length;i++) {
				correctLegendColorPositions[i+1]=legendColorPositions[i];
				correctLegendColors[i+1]=legendColors[i];
			}
			legendColorPositions = correctLegendColorPositions;
			legendColors = correctLegendColors;
		}

		if (legendColorPositions!=null && legendColorPositions[legendColorPositions.length-1]<1) {
			double [] correctLegendColorPositions = new double [legendColorPositions.length+1];
			Color [] correctLegendColors = new Color [legendColors.length+1];
			for (i=0;i<legendColorPositions.length;i++) {
				correctLegendColorPositions[i]=legendColorPositions[i];
				correctLegendColors[i]=legendColors[i];
			}
			correctLegendColorPositions[legendColorPositions.length]=1;
			correctLegendColors[legendColors.length]=legendColors[legendColors.length-1];
			legendColorPositions = correctLegendColorPositions;
			legendColors = correctLegendColors;
		}

		// We use a ContinuousRangeToColorMapper simply to map high to low values to colors when mapping the values of the colors
		// variable to the colors in the legend.
		ContinuousRangeToColorMapper ctc = new ContinuousRangeToColorMapper();
		if (legendColors!= null)  {
			ctc.setColorSpectrumColors(legendColors);
			// Positions that do not match the colors one to one are replaced by evenly spaced
			// ones.
			if (legendColorPositions==null || legendColorPositions.length<1 || (legendColors.length != legendColorPositions.length)) {
				legendColorPositions = distributePositionsEvenly(legendColors.length);
			}
			ctc.setColorSpectrumValues(legendColorPositions);
		}

		ctc.init(new AInitAction());

		DefaultMutableTreeNode childNode=null;
		int k=0;

		Tile tile;
		int startK=0;
		Channel channel = getChannel();
		
		for(k=startK;k<rootNode.getChildCount();k++) {
			childNode=(DefaultMutableTreeNode)rootNode.getChildAt(k);
			if(childNode instanceof DataTreeResponseNode) continue;
			tile=((Tile) childNode.getUserObject());

			if(tile.rect==null) continue;

			channel.glEdgeColor(Color.black);
			channel.glTextAlign(1, 1);

			// Now we check to see if there are any children to this tree, if so, we
			// recurse down the tree creating the children that way.
			if(childNode.getChildCount()>0) {
				int childDepth=depth+1;
				// Children are drawn first, so this group's border and label land on top of them.
				drawTree(childNode, childDepth, renderDecorations);
				if (renderDecorations) {
					LineStyle tileEdgeStyle = tileChartModel.getTileEdgeStyle(depth+1);
					AdvancedTextStyle tileLabelStyle = tileChartModel.getTileLabelStyle(depth+1);
					// draw the borders for the tiles at this level
					if(tileEdgeStyle != null && tileEdgeStyle.getVisibilityPolicy()!=GraphConstants.FALSE && tile.sizeValue > 0){
						channel.glPolygonMode(2);
						channel.glLineWidth((int)tileEdgeStyle.getThickness().getMagnitude("px"));
						channel.glColor(tileEdgeStyle.getColor());
						channel.glRect(tile.rect.x, tile.rect.y,tile.rect.x+tile.rect.width,tile.rect.y+tile.rect.height);
					}

					// draw the labels for the tiles at this level
					if(tileLabelStyle != null && tileLabelStyle.isVisible()) {
						int angle=0;
						channel.glSelect2DFont(tileLabelStyle.getFont());
						double labelWidth = channel.glGetTextWidth(tile.idValue);
						//Text above tile
						if (labelWidth > tile.rect.width)angle=90;
						if (angle==90 && tile.rect.width>tile.rect.height)angle=0;
						if (tileLabelStyle.getShadowStyle() != null && tileLabelStyle.getShadowStyle().isVisible()){
							channel.glDisable(11);
							if(!(labelWidth > tile.rect.width) || !(labelWidth > tile.rect.height)){
								channel.glColor(tileLabelStyle.getShadowStyle().getColor());
								double shadowOffsetX = tileLabelStyle.getShadowStyle().getOffsetX().getMagnitude("px");
								double shadowOffsetY = tileLabelStyle.getShadowStyle().getOffsetY().getMagnitude("px");
								channel.gl2DText(tile.idValue, tile.rect.x + tile.rect.width/2.0 + shadowOffsetX,
										tile.rect.y + tile.rect.height/2.0 - shadowOffsetY, 0, angle);
							}
						}	
						channel.glColor(tileLabelStyle.getColor());
						if(!(labelWidth > tile.rect.width) || !(labelWidth > tile.rect.height)){ // don't draw if label does not fit in
							channel.gl2DText(tile.idValue, tile.rect.x + tile.rect.width/2.0, tile.rect.y + tile.rect.height/2.0, 0, angle);	
						}
						channel.glDisable(11);
					}
				}
			}// finish recursing back up the tree from the most child to the parent

			// We now render all visible leaf tiles, AND the branches on the deepest visible
			// level whose children are hidden
			if ((isLeafTile(childNode) && depth<numVisibleLevels) || (!isLeafTile(childNode) && depth==(numVisibleLevels-1))) {
				Color leafTileDefaultEdgeColor=Color.gray;
				tileChartModel.getTileEdgeStyle(depth+1);
				// Leaf tiles use the edge style at index -1 rather than the one for their depth.
				LineStyle edge=tileChartModel.getTileEdgeStyle(-1);
				AdvancedTextStyle adv=tileChartModel.getTileLabelStyle(depth+1);
				double nodeValue=tile.colorValue;
				
				//Color used when no color can be mapped
				Color outerColor=Color.BLACK;
				
				//Clamps the node value to the range between the low and the high legend value
				nodeValue = Math.min(highColorLegendValue, nodeValue);
				// The value is clamped to the legend range, then normalised. A legend of 0 to 100
				// and a color value of 25 give 0.25; an empty range maps every tile to 0.5.
				nodeValue = Math.max(lowColorLegendValue, nodeValue);

				if (tile.missingColor==null) {
					//if the low value is equal to the highvalue and below the value will be 0.5
					if (lowColorLegendValue==highColorLegendValue) ctc.input.setValue(.5);
					else
						ctc.input.setValue((nodeValue-lowColorLegendValue)/(highColorLegendValue-lowColorLegendValue));
					try {
						outerColor = ctc.value.getValue(0);
					} catch (MissingValueException e) {
					}
				}
				//Only tiles without a missing color value are drawn
				if (tile.missingColor==null) {
					//fill style will be set to color
					channel.glColor(outerColor);
					channel.glPolygonMode(3);
					if(renderDecorations && edge != null && edge.getVisibilityPolicy()!=GraphConstants.FALSE && tile.sizeValue > 0){
						channel.glPolygonMode(4);
						channel.glLineWidth((int)edge.getThickness().getMagnitude("px"));
						channel.glEdgeColor(edge.getColor());
					}

					// check for selection and draw it out
					tile.fillColor=outerColor;
					channel.glRect(tile.rect.x, tile.rect.y,tile.rect.x+tile.rect.width,tile.rect.y+tile.rect.height);
                    if (this.sizeSelectionVariable != null && this.colorSelectionVariable !=null) {
                        double sel = isSelected(tile);
                        if (sel>0) {
					        channel.glPolygonMode(6);
					        channel.glColor(this.cellModel.getTileChartModel().getBrushModel().getSelectionColor());
					        channel.glEdgeColor(this.cellModel.getTileChartModel().getBrushModel().getSelectionAccentColor());
					        // With y growing upward, the selection overlay covers the bottom part
					        // of the tile: its height times the selected share.
					        channel.glRect(tile.rect.x, tile.rect.y,tile.rect.x+tile.rect.width,tile.rect.y+tile.rect.height*sel);
                        }
					}

					// set the formatted strings for the size and color values
					tile.formattedSize=sizeFormatter.format(new Double(tile.sizeValue));

					if (tile.missingColor!=null)
						tile.formattedColor=ValueMap.getDefaultMissingValueLabel(tile.missingColor);
					else
						tile.formattedColor=colorFormatter.format(new Double(tile.colorValue));

					if (renderDecorations && adv != null && adv.isVisible() && tile.sizeValue>0) {
						channel.glSelect2DFont(adv.getFont());
						channel.glColor(adv.getColor());
						// draw the labels for the tiles at this level
						if(adv.getShadowStyle() != null && adv.getShadowStyle().isVisible()){
							channel.glEnable(11);// TURN ON SHADOWS
							channel.setShadowColor(adv.getShadowStyle().getColor());
							channel.setShadowOffset((int)adv.getShadowStyle().getOffsetX().getMagnitude("px"),
									(int)adv.getShadowStyle().getOffsetY().getMagnitude("px"));
							channel.setShadowSoftness((float)adv.getShadowStyle().getSoftness());
						}
						double labelWidth = channel.glGetTextWidth(tile.idValue);
						int angle=0;
						if (labelWidth > tile.rect.width)angle=90;
						if (angle==90 && tile.rect.width>tile.rect.height)angle=0;
						if(!(labelWidth > tile.rect.width) || !(labelWidth > tile.rect.height)){
							channel.gl2DText(tile.idValue, tile.rect.x + tile.rect.width/2.0, tile.rect.y + tile.rect.height/2.0, 0, angle);
						}
						channel.glDisable(11);// TURN OFF SHADOWS
					}	
				}
			}
		}
	}

	/**
	 * Determines whether or not the tile is a tile at this level or not.
	 *
	 * @param node
	 */
	private boolean isLeafTile(DefaultMutableTreeNode node) {
		boolean isLeaf = false;
		// A leaf tile is a group whose only child is a response node. A group with several
		// response children does not count.
		if (node.getChildCount()==1) {
			if (node.getChildAt(0) instanceof DataTreeResponseNode)
				isLeaf=true;
		}
		return isLeaf;
	}

	private double [] distributePositionsEvenly(int i) {
		double [] d = new double [i];
		int index=0;
		while (index<i) {
			// Spread from 0 to 1: three colors give {0, 0.5, 1}, and a single color gets {0}.
			d[index] = (i>1)?index/(double)(i-1):0;
			index++;
		}
		return d;
	}

	/**
	 * Sets the number of visible levels and lays out the tiles below the given node
	 */
	private void startCreateTree(DefaultMutableTreeNode rootNode, Rectangle2D.Double rect,Point2D.Double xy) {
		// The number of levels shown is capped by the depth below curRootTile, which can differ
		// from rootNode while zooming out.
		numVisibleLevels=Math.min(cellModel.getTileChartModel().getDetailLevel(), curRootTile.treeNode.getDepth());
		int depth=0;
		createTree(rootNode, rect, xy, depth);
	}

	/**
	 * Lays out the child tiles of a node inside the given rectangle, largest first,
	 * and then recurses into the children.
	 */
	private void createTree(DefaultMutableTreeNode rootNode, Rectangle2D.Double rect, Point2D.Double xy, int depth) {
		TileChartModel tileChartModel = cellModel.getTileChartModel();
		int i;
		Color [] legendColors = getLegendColors();
		double [] legendColorPositions = getLegendColorPositions();

		// We use a ContinuousRangeToColorMapper simply to map high to low values to colors when mapping the values of the colors
		// variable to the colors in the legend.
		ContinuousRangeToColorMapper ctc = new ContinuousRangeToColorMapper();
		if (legendColors!= null)  {
			ctc.setColorSpectrumColors(legendColors);
			ctc.setColorSpectrumValues(legendColorPositions);
		}

		ctc.init(new AInitAction());
		DefaultMutableTreeNode childNode=null;
		int k=0;

		int j=0;
		Tile tile = (Tile) rootNode.getUserObject();
		int len=rootNode.getChildCount();
		// Creates a rectangle for all the children
		Rectangle2D.Double[] rects=new Rectangle2D.Double[len];
		Point2D.Double pd=new Point2D.Double(xy.x,xy.y);
		double [] dList=new double[len];
		int[] index=new int[len];
		//Collects the size values and positions of the children that are not response nodes
		for (i=0;i<len;i++) {
			childNode=(DefaultMutableTreeNode)rootNode.getChildAt(i);
			if(childNode instanceof DataTreeResponseNode) continue;
			dList[i]=((Tile) childNode.getUserObject()).sizeValue;
			index[i]=i;
		}
		
		//This sorts the Dlist to find the largest size value to the smallest.
		//sorts it in the order of which one is first
		for (i=0;i<len;i++) {
			// Selection sort, largest first. divvyList's half-split relies on this order to keep
			// the slabs balanced.
			int greatest=i;
			//The inner loop that will go to see if any of the lower indexes have a value greater than the first index
			for (j=i+1;j<len;j++) {
				if (dList[j]>dList[greatest]) {
					greatest=j;
				}
			}
			//Switches the dList and index to the greatest
			double tempDouble=dList[greatest];
			dList[greatest]=dList[i];
			dList[i]=tempDouble;
			int tempIndex=index[greatest];
			index[greatest]=index[i];
			index[i]=tempIndex;
		}
		Tile[] ntree=new Tile[len];
		int mm=0;
		//This orders the nodes in the list, finds if it is a dataTreeResponseNode.  If not then the node is added to the ntree
		for (i=0;i<len;i++) {
			childNode=(DefaultMutableTreeNode)rootNode.getChildAt(index[i]);
			if(childNode instanceof DataTreeResponseNode)
			{
				continue;
			}else{
				ntree[mm++]=(Tile)childNode.getUserObject();
			}
		}
		// Children are laid out in this node's rectangle against this node's total size.
		if (mm>0)divvyList(rect, pd, ntree, tile.sizeValue);

		for(k=0;k<len;k++) {
			childNode=(DefaultMutableTreeNode)rootNode.getChildAt(index[k]);
			if(childNode instanceof DataTreeResponseNode) continue;

			Tile temp=((Tile) childNode.getUserObject());
			temp.treeNode=childNode;
			Rectangle2D.Double myRect=temp.rect;
			// A child left without a rectangle ends the layout of this node's remaining children.
			if(myRect==null) return;

			if (childNode.getChildCount()>0) {
				// Only groups with children are guttered; leaves fill their whole share.
				rects[index[k]]=getGutteredRectangle(myRect, depth);
			} else rects[index[k]]=myRect;
			// see if this childnode has children nodes as well
			if (childNode.getChildCount()>0) {
				pd.x=rects[index[k]].x;
				pd.y=rects[index[k]].y;
				createTree(childNode, rects[index[k]], pd, depth+1);
			}
		}
	}

	/**
	 * Creates a new rectangle where width and height are smaller, making the space between the tiles
	 */
	private Rectangle2D.Double getGutteredRectangle(Rectangle2D.Double r, int depth){
		Rectangle2D.Double ret = (Rectangle2D.Double)r.clone();
		if(gutterIt){
			// Shrinks by 2 and recentres, leaving a 1 px gap on each side: 100x50 at (10, 10)
			// becomes 98x48 at (11, 11).
			ret.width-=2;
			ret.height-=2;
			ret.x+=(r.width-ret.width)/2.0;
			ret.y+=(r.height-ret.height)/2.0;
		}
		return ret;
	}
	
	/**
	 * @param rootRect the rectangle of the node
	 * @param rootPoint the point at which the rectangle will be created
	 * @param list copy of the Tile array 
	 * @param sumRootValues the sum of the sizevalues
	 */
	private void divvyList(Rectangle2D.Double rootRect, Point2D.Double rootPoint, Tile[] list, double sumRootValues) {

		int len=list.length;
		//Exit if there are no values
		if (len<=0) return;
		
		// With a zero total, every tile gets an empty rectangle at the origin, which contains no
		// point and cannot be hit.
		if (sumRootValues==0) {
			for (int i=0;i<len;i++) { // must be all zeros, thus make each of them zero size as well
				list[i].rect = new Rectangle2D.Double();
			}
			return;
		}

		// firstPoint keeps the starting point, pd is moved by divvy
		Point2D.Double firstPoint=(Point2D.Double)rootPoint.clone();
		// firstPoint stays at the container origin for the leading group. divvy moves pd past the
		// cut, and pd then becomes the origin of the rest.
		Point2D.Double pd=(Point2D.Double)firstPoint.clone();

		// Leading tiles are taken until they reach half of the sum. With sizes {50, 30, 20}, the
		// first tile alone makes 50 and gets half of the rectangle, and {30, 20} share the other
		// half.
		double curSum=0;
		int count=0;
		

		// this is the trickiest part.  Take the leading values until they reach 1/2 of the
		// remaining sum.  Thus, we create a virtual box based on that sum, then "divvy that
		// box up, then recursively start the process all over again.
		// The major goal, of course, is to create a tree that is as even as possible.
		while (curSum<sumRootValues/2.0 && count<len) {
			curSum+=list[count].sizeValue;
			count++;
		}

		// check to see if we never got anything, which should never happen other than when
		// there are no values.
		if (count==0 || curSum<=0) {
			// Leaves the tiles' rectangles as they were.
			return;
		}

		// we make a list of the first n items, and then recursively call the routine again
		Tile[] newList=new Tile[count];

		//Takes all the values from list and puts them into newlist.
		for (int i=0;i<count;i++) {
			newList[i]=list[i];
		}
		
		// Cuts the rectangle for the first n items off the root rectangle
		Rectangle2D.Double newRect=divvy(rootRect, pd, curSum, sumRootValues);

		// now that we have our special sub-block, let's put the properly sized set in it
		if (count>1) {
			divvyList(newRect, firstPoint, newList, curSum);
		} else { // that was the end of one branch.  The rect goes the whole way
			newList[0].rect=newRect;
		}

		// and do it all over again
		if(list.length-count<=0) return;

		Tile[] restList=new Tile[list.length-count];
		double newWidth=rootRect.width;
		double newHeight=rootRect.height;

		//This finds which cut is being used and figures out the width and height for it
		if(newRect.width<rootRect.width){
			// Only the side that divvy cut shrinks. A 100-wide slab cut from a 200x100 rectangle
			// leaves 100x100 for the rest.
			newWidth-=newRect.width;
		}
		if(newRect.height<rootRect.height){
			newHeight-=newRect.height;
		}

		//Creates a rectangle defined by cursor location, newWidth and newHeight.
		newRect=new Rectangle2D.Double(pd.x, pd.y, newWidth, newHeight);

		// gets the remaining elements
		for (int j=count;j<list.length;j++) {
			restList[j-count]=list[j];
		}

		// take care of the rest list
		if (list.length-count>1) {
			divvyList(newRect, pd, restList, sumRootValues-curSum);
		} else { // that was the end of one branch.  The rect goes the whole way
			restList[0].rect=newRect;
		}
	}
	/**
	 *The box is created "divvied up", the rectangle is being modified by the sum
	 */
	private Rectangle2D.Double divvy(Rectangle2D.Double containerRect,Point2D.Double cursor, double curSum, double sumRootValues) {
		Rectangle2D.Double rectangle=new Rectangle2D.Double();
		boolean heightBased;
		// The slab's area is its share of the container: 200x100 with curSum 50 of 100 gives 10000
		// px.
		double totalPixels=containerRect.height*containerRect.width;


		//since we know all of the values that are in this virtual box, we create a virtual sub-sub
		// box that represents a chunk of the amount of space in the rectangle by dividing
		// the amount of pixels by the total number of size units in this tree and then
		// multiply by the "new" virtual box we want to create.
		double newRectPixels=(totalPixels*curSum)/sumRootValues;

		//This takes the distance of the width and subtracts the distance from the left hand side.
		double widthLeft=(containerRect.width - (cursor.x-containerRect.x));
		//This will get the height of the virtual box that is left
		double heightLeft=(containerRect.height - (cursor.y-containerRect.y));
		//Takes the status of the height.
		heightBased=(widthLeft>=heightLeft);

		//the possible values for height or width.
		rectangle.height=0;
		rectangle.width=0;
		rectangle.x=0;
		rectangle.y=0;

		
		// Determined by whether the heightBased was true or false (since the checker for it is based on if the width and height are available)
		// The cursor moves so calls on the cursor and sets it to the new x or y value plus the width or height, respectively
		if (heightBased) {
			// The cut runs across the longer remaining side. With 200 wide and 100 high, the slab
			// takes the full height and 10000 / 100 = 100 px of width, and the cursor moves right
			// by 100.
			rectangle.height=heightLeft;
			rectangle.width=newRectPixels/rectangle.height;
			rectangle.x=cursor.x;
			rectangle.y=cursor.y;
			cursor.x+=rectangle.width;
		} else {
			rectangle.width=widthLeft;
			rectangle.height=newRectPixels/rectangle.width;
			rectangle.x=cursor.x;
			rectangle.y=cursor.y;
			cursor.y+=rectangle.height;
		}
		return rectangle;

	}


	/**
	 * Selects the data behind the tiles inside the given area.  Always returns null.
	 */
	public Vector pick(int pointX, int pointY, int width, int height, boolean doBrush, boolean doEvent){
	
		Tile highlightTiles;
		if(this.getSelectRoot()==null){
			return null;
		} else {
			if(getSelectionModel()==null ){
				return null;
			} else {
				repaint();
				ListSelectionModel model=getSelectionModel();

				if(doBrush) {
					Rectangle r = this.getBrush();
					r.x=pointX;
					r.y=pointY;
					r.width=width;
					r.height=height;
					}
					// With doEvent, the earlier selection is cleared first, even when the area is
					// empty and nothing new gets selected.
					if(doEvent) getSelectionModel().clearSelection();

				if(width>0 && height>0){
					// y is flipped to the chart's upward axis before hit testing.
					Rectangle newBounds = new Rectangle(pointX, globalBounds.height-pointY, width, height);
					ArrayList selectedTiles=getTileAtPosition(newBounds);
					for(int j=0;j<selectedTiles.size();j++){
						highlightTiles=(Tile)selectedTiles.get(j);
						Iterator it=((DataTreeGroupNode)highlightTiles.treeNode).getValueIndexIterator();
						while(it.hasNext()) {
							// Each data row behind a hit tile is selected once for the size
							// variable and once for the color variable.
							Integer i=(Integer)it.next();
							((DataSource.DataSourceListSelectionModel) model).addSelectionInterval(i.intValue(),i.intValue(), sizeVariable.getName());
							((DataSource.DataSourceListSelectionModel) model).addSelectionInterval(i.intValue(),i.intValue(), colorVariable.getName());
						}
					}
				} else {
					return null;
				}
			}
		}
		// Every path returns null; the effect is the change to the selection model.
		return null;
	}

	public void setActionVisible(String actionType, String actionName, boolean isVisible){
	}

	public boolean isActionVisible(String actionType, String actionName){
		return true;
	}

	public Collection listAreaTypes(){
		return null;
	}

	public Collection listActionTypes(String areaType){
		return null;
	}

	public void setActionSupportType(String actionString){
	}

	public String getActionSupportType(){
		return null;
	}

	public Object getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(Object orderId){
		uniqueId = orderId;
	}


	/*
	 *	Walk down the tree to find the Tile that's being hit
	 */
	public Tile getTileAtPosition(Point2D xy, DefaultMutableTreeNode startNode ) {

		int depth=0;
		DefaultMutableTreeNode parentNode=startNode;

		// Descends one level per containing child until it reaches a leaf tile or the visible
		// depth. A child without a rectangle stops the descent at its parent.
		Tile tile=(Tile)startNode.getUserObject();
		// the start tile has to contain the xy.  Thus we start with it and go from there
		if (tile.rect!=null && tile.rect.contains(xy.getX(), xy.getY())) {

			// see if this is a leaf node or if we are at the maximum depth
			while (!isLeafTile(parentNode) && depth<numVisibleLevels) {
				int lastDepth=depth;
				// walk the tree and find out which children have the xy on them
				for (int i=0;i<parentNode.getChildCount();i++) {
					DefaultMutableTreeNode childNode;
					childNode=(DefaultMutableTreeNode)parentNode.getChildAt(i);
					if(childNode instanceof DataTreeResponseNode) continue;
					tile=(Tile)childNode.getUserObject();
					if (tile.rect==null) {
						depth=numVisibleLevels;
						break;
					}

					if (tile.rect.contains(xy.getX(), xy.getY())) {
						depth++;
						parentNode=childNode;
						break;
					}
				}
				if (depth==lastDepth) break;
			}
		} else return null;

		return (Tile) parentNode.getUserObject();
	}

	/*
	 * Walk down the tree to find the Tiles that are being hit
	 * within a given Rectangle.
	 */
	public ArrayList getTileAtPosition(Rectangle2D bounds) {
		return getTileAtPosition(bounds, curRootTile.treeNode);
	}

	public ArrayList getTileAtPosition(Rectangle2D bounds, DefaultMutableTreeNode startNode ) {
		int depth=0;
		// The returned list is the shared tiles field, cleared on each call, so a caller must copy
		// it before calling again.
		tiles.clear();
		DefaultMutableTreeNode parentNode=startNode;
		
		Tile tile=(Tile)startNode.getUserObject();
		// the start tile has to intersect the bounds.  Thus we start with it and go from there
		if (tile!=null && tile.rect!=null && tile.rect.intersects(bounds)) {
			ArrayList pending=new ArrayList();
			pending.add(startNode);
			while (!pending.isEmpty()) {
				parentNode=(DefaultMutableTreeNode)pending.remove(pending.size()-1);
				depth=parentNode.getLevel()-startNode.getLevel();
				// see if this is a leaf node or if we are at the maximum depth
				if (isLeafTile(parentNode) || depth>=numVisibleLevels) continue;
				// walk the tree and find out which children intersect the bounds
				for (int i=0;i<parentNode.getChildCount();i++) {
					DefaultMutableTreeNode childNode;
					childNode=(DefaultMutableTreeNode)parentNode.getChildAt(i);
					tile=(Tile)childNode.getUserObject();
					if (tile.rect==null) {
						break;
					}
					if (tile.rect.intersects(bounds)) {
						pending.add(childNode);
						// Only leaf tiles are collected.
						if(isLeafTile(childNode)) tiles.add(childNode.getUserObject());
					}
				}
			}
	        return tiles;
		} else return tiles;

	}

	/*
	 * Makes the given tile the root of the chart and draws the zoomed tree
	 */
	public void zoomTo(Tile t, boolean zoomIn) {
		if(t == null) return;
		
		Rectangle2D.Double lastTileRect = t.rect;
		Rectangle2D.Double nextTileRect;
		
		// if we are zooming out then we need to recreate the tree
		if(!zoomIn){// reset the tree
			// reset the root tile to the whole box area
			((Tile)root.getUserObject()).rect = origRootTileRect;
			startCreateTree(origRootTile.treeNode,
							origRootTileRect, new Point2D.Double(origRootTileRect.x,
							origRootTileRect.y));
		}

		// find the aspect ratio of tile to zoom. Partial information needed to determine
		// the final resulting tree's root rectangle
		if(t.rect.width/t.rect.height > origRootTileRect.width/origRootTileRect.height){
			curRootTileRect.width = origRootTileRect.width;
			curRootTileRect.height = curRootTileRect.width/t.rect.width*t.rect.height;
			curRootTileRect.x = origRootTileRect.x;
			curRootTileRect.y = (origRootTileRect.height-curRootTileRect.height)/2;
		} else {
			curRootTileRect.height = origRootTileRect.height;
			curRootTileRect.width = curRootTileRect.height/t.rect.height*t.rect.width;
			curRootTileRect.y = origRootTileRect.y;
			curRootTileRect.x = origRootTileRect.x+(origRootTileRect.width-curRootTileRect.width)/2;
		}
		
		curRootTile = t;
		
		// final resulting tree's root tile
		nextTileRect = curRootTileRect;
		Rectangle2D.Double tempTile = new Rectangle2D.Double();
		int zoomFrames;
	
		// how many frames will we compute for the zoom action (the animation rate)
		if(zoomIn){ // zooming in
			zoomFrames = 16;
		} else { // zooming out
			zoomFrames = 1;
		}
		// Overrides both values, so the zoom reaches its target in one step; with one frame,
		// tempTile equals nextTileRect.
		zoomFrames = 1;
		// need to animate each frame from lastTileRect to nextTileRect
		for(int index=1; index<=zoomFrames; index++) {
			tempTile.width = lastTileRect.width+index*((nextTileRect.width-lastTileRect.width)/zoomFrames);
			tempTile.height = lastTileRect.height+index*((nextTileRect.height-lastTileRect.height)/zoomFrames);
			tempTile.x = lastTileRect.x+index*((nextTileRect.x-lastTileRect.x)/zoomFrames);
			tempTile.y = lastTileRect.y+index*((nextTileRect.y-lastTileRect.y)/zoomFrames);
			curRootTileRect = tempTile;
			startCreateTree(curRootTile.treeNode, curRootTileRect,
							new Point2D.Double(curRootTileRect.x,curRootTileRect.y));
			startDrawTree(curRootTile.treeNode, true);
		}
		curRootTile.rect = curRootTileRect;
		// Ids from the new root up to, but not including, the data root, deepest first.
		zoomNames.clear();
		DefaultMutableTreeNode curNode = curRootTile.treeNode;
		while(curNode != root){
			zoomNames.add(((Tile)curNode.getUserObject()).idValue);
			curNode = (DefaultMutableTreeNode) curNode.getParent();
		}
		drawStatusLine(); 
	}

	public Tile getTileAtPosition(Point2D xy) {
		// A root with no size has only empty rectangles, so there is nothing to hit.
		if (curRootTile.sizeValue<=0) return null;
		return getTileAtPosition(xy, curRootTile.treeNode);
	}

	public Dimension getPreferredSize() {
	    TileChartCellModel tileChartCellModel = (TileChartCellModel) getModel();
	    // 20x20 is used when the model sets no preferred size.
	    if(tileChartCellModel.getPreferredSize() == null) return new Dimension(20, 20);

	    return tileChartCellModel.getPreferredSize();
	}

	public Dimension getIndividualPreferredSize(){
		return new Dimension(640, 480);
	}

	private static final int ACTION_NONE = 0;
	private static final int ACTION_HIGHLIGHT = 1;
	private static final int ACTION_ZOOM_IN = 2;
	private static final int ACTION_ZOOM_OUT = 3;
	private static final int ACTION_GUTTER = 4;

	private Tile curTile = null;
	private int curAction = ACTION_NONE;

	/**
	 *Handles when the mouse makes certain movements.  After the mouse has been moved
	 *a repaint is called.  Essentially takes the mouse action and starts an action based on
	 *the list of integers above.
	 */
	private class MouseMotionHandler implements MouseMotionListener{
		public void mouseMoved(MouseEvent ev) {
			// Mouse y is flipped so tiles are hit in the chart's upward coordinates.
			Point2D.Double xy=new Point2D.Double(ev.getX(), (getBounds().height)-ev.getY());
			Tile tempTile = getTileAtPosition(xy);
			// Repaints only when the hovered tile changes.
			if(curTile != tempTile){
				curTile = tempTile;
				curAction = ACTION_HIGHLIGHT;
				// repaint this cell
				repaint();
			}
		}
		public void mouseDragged(MouseEvent e){
		}

	}

	/**
	 *Handles when the mouse clicks, exits and when it is released
	 */
	private static class MouseHandler extends MouseAdapter{
		private final TileChartCell cell;
		private MouseHandler(TileChartCell owner){
			cell = owner;
		}
		public void mouseExited(MouseEvent ev) {
			cell.curTile = null;
			cell.repaint();
		}
		public void mousePressed(MouseEvent ev) {

			int x = ev.getX();
			int y = ev.getY();
			Point2D.Double xy=new Point2D.Double(x, (cell.getBounds().height)-y);
			Tile selectedTile = cell.getTileAtPosition(xy);
			DataTreeGroupNode td = null;
			if(selectedTile!=null)td = (DataTreeGroupNode)selectedTile.treeNode;

			//OLAP data: rebuild the tiles and the layout of the current root
			if (td != null && td.getValue() instanceof TupleElementInterface) {
				while (td.getLevelIndex()!=0) {
					td = (DataTreeGroupNode) td.getParent();
				}
				// For OLAP tuple values, a press rebuilds the tile values and the layout of the
				// current root and does nothing else.
				cell.attachTilesToDataTree();
				cell.startCreateTree(cell.curRootTile.treeNode,
					cell.curRootTileRect, new
					Point2D.Double(cell.curRootTileRect.x,
					cell.curRootTileRect.y));
				return;
			}

			// If meta (the right button) is down on a tile, zoom into its ancestor
			// just below the current root, but only if that is not the tile itself
			if((ev.getModifiers()&ev.META_MASK) !=0 && selectedTile != null){
				DefaultMutableTreeNode zt = selectedTile.treeNode;

				// With one visible level there is no walk up, and the pressed tile itself becomes
				// the target.
				if(cell.numVisibleLevels==1){
					cell.numVisibleLevels=1;
				}else if(zt.getParent() == cell.curRootTile.treeNode) return;
				else do{
					zt = (DefaultMutableTreeNode)zt.getParent();
				} while(zt.getParent() != cell.curRootTile.treeNode);

				// Only a tile with children can become the new root.
				if(zt.getChildCount() == 0) return;
				cell.curTile = (Tile)zt.getUserObject();
				cell.curAction = ACTION_ZOOM_IN;
				cell.repaint();

				// if meta is down outside of the tiles, zoom out
			} else if((ev.getModifiers()&ev.META_MASK) !=0){
				DefaultMutableTreeNode parentTile =(DefaultMutableTreeNode)cell.curRootTile.treeNode.getParent();
				// At the top root there is no parent, so nothing happens.
				if(parentTile != null) {
					cell.curTile = (Tile)parentTile.getUserObject();
					cell.curAction = ACTION_ZOOM_OUT;
					cell.repaint();
				}

				// if alt is down outside of the tiles, turn on the gutter
			} else if((ev.getModifiers()&ev.ALT_MASK) !=0 && selectedTile == null) {
				// The gutter stays on until a release with alt held. getGutteredRectangle reads
				// gutterIt during layout.
				cell.gutterIt = true;
				cell.repaint();
			}
		}

		public void mouseReleased(MouseEvent ev) {
			// if alt is down, turn off the gutter
			if((ev.getModifiers()&ev.ALT_MASK) !=0) {
				cell.gutterIt = false;
				cell.repaint();
			}
		}
	}

	public DataSource getDataSource(){
		return dataSource;
	}
	
	public PickInfo createPickInfo(int x,int y, int valueIndex)
	{
		
		Rectangle rect=getBounds();
		int curX=rect.width/2;
		int curY=0;
		
		return new PickInfo(getLabelValuePairs(valueIndex),valueIndex,getDataSource().getModel(),curX,curY,null);
		
	}
	
	private Vector [] getLabelValuePairs(int index) {
	
		Vector labelValuePairs=new Vector();
			
        if (idVariableArray != null) {
            for(int i = 0; i < idVariableArray.length; i++) {
                if (idVariableArray[i] instanceof NumericVariable) {
                    NumericVariable numeric = (NumericVariable)idVariableArray[i];
                    Hashtable pair=new Hashtable();
                    // With several id variables, each ID is the role text with the index appended,
                    // e.g. a role "ID" gives "ID0" and "ID1". A single variable uses the role
                    // object itself.
                    if (idVariableArray.length > 1) {
                        pair.put(PickInfo.ID,idRole.toString() + i);
                    } else {
                        pair.put(PickInfo.ID,idRole);
                    }
                    pair.put(PickInfo.LABEL,numeric.getName());
                    try {
                    	pair.put(PickInfo.VALUE,""+ numeric.formattedValue.getValue(index));
                    } catch(MissingValueException e) {
                        // A missing value shows as "Missing" rather than a formatted missing
                        // label.
                        pair.put(PickInfo.VALUE,"Missing");
                    }
                    labelValuePairs.add(pair);
                // Retrieve the proper value from the string variable
                } else if (idVariableArray[i] instanceof StringVariable) {
                    StringVariable sv = (StringVariable)idVariableArray[i];
                    Hashtable pair=new Hashtable();
                    if (idVariableArray.length > 1) {
                        pair.put(PickInfo.ID,idRole.toString() + i);
                    } else {
                        pair.put(PickInfo.ID,idRole);
                    }
                    pair.put(PickInfo.LABEL,sv.getName());
                    try{
                    	pair.put(PickInfo.VALUE,""+ sv.formattedValue.getValue(index));
                    } catch(MissingValueException e) {
                        pair.put(PickInfo.VALUE,"Missing");
                    }
                    labelValuePairs.add(pair);
                }
            }
        }
        
        if (sizeVariable != null) {
        	StringPipe value=null;
        	if (sizeVariable instanceof StringVariable)
        		value=((StringVariable)sizeVariable).formattedValue;
        	else if (sizeVariable instanceof NumericVariable)
        		value=((NumericVariable)sizeVariable).formattedValue;
        
        		Hashtable h = new Hashtable();
            	h.put(PickInfo.ID,idRole);
            	h.put(PickInfo.LABEL,sizeVariable.getName());
        		try {
        			h.put(PickInfo.VALUE,value.getValue(index));
        		} catch (MissingValueException e) {
        			h.put(PickInfo.VALUE,"Missing");
            	}
        		labelValuePairs.add(h);
        }
        
        return new Vector [] {labelValuePairs}; 
	}
	
	public String [] getTileValues() {
		String [] result=new String[0];
		// Reads the whole data tree, not just the zoomed part, and returns each leaf tile label
		// once, sorted. With no tree, the result is an empty array.
		DataTreeGroupNode root = this.cellModel.getDataTree();
		if (root!=null) {
			Enumeration enumeration=root.depthFirstEnumeration();
			HashSet idLabels = new HashSet();
			while(enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)enumeration.nextElement();
				if(node.isLeaf()) {
					idLabels.add(((Tile) ((DataTreeGroupNode)node.getParent()).getUserObject()).idValue);
				}
			}
			result=(String [])idLabels.toArray(new String[0]);
			Arrays.sort(result);
		}
		return result;
	}
}
