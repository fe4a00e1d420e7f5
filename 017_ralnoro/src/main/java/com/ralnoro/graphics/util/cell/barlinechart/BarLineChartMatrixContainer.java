/*
 * Sizes and positions a matrix of bar/line chart cells together with their response, secondary
 * response, category and column/row matrix axis panes, inside a container that has no layout
 * manager. The constructor builds each pane from the column, row and optional integrated trees and
 * the chart model, then adds the panes as children. On the first size query or layout, a
 * LayoutCache resolves label placements, rotates label text and measures the panes once. Each
 * layout() then runs a VerticalLayout or HorizontalLayout over that cache: it copies the cached
 * sizes and shrinks or zeroes them stage by stage until cells reach a minimum size. It then
 * assigns band rectangles, applies them, and lays out the pane contents with zoom and scroll
 * offsets.
 */
package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.HierarchicalPane;
import com.ralnoro.graphics.util.cell.LabelPane;
import com.ralnoro.graphics.util.cell.MatrixContainer2;
import com.ralnoro.graphics.util.cell.StringComponent;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.ValuePane;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A container laying out bar/line chart cells in a matrix of columns and rows,
 * together with their response, response2, category and matrix axes.
 */
public class BarLineChartMatrixContainer extends MatrixContainer2 {
   // Category axis label placement used by vertical charts that have column matrix levels:
	private static final int PLACEMENT_SPECIAL = -11302;

	/**
	 * Smallest cell length along the response axis that is accepted before panes are shrunk: 2.5
	 * font heights truncated to int, so a font height of 12 gives 30. The horizontal layout checks
	 * cell width against it; the vertical layout checks cell height against it, adding the
	 * category label height in the special placement.
	 */
	private static final int MIN_RESPONSE_AXIS_LENGTH = (int) (Util.MIN_FONT_HEIGHT * 2.5);

	private static final int NORTH = 0;
	private static final int MATRIX = 1;
	private static final int SOUTH = 2;
	private static final int WEST = 0;
	private static final int EAST = 2;

	/**
	 * The column and row trees define the matrix leaves; a tree whose root is a leaf means there
	 * are no matrix levels in that direction.
	 */
	private final ValueTree columnTree;
	private final ValueTree rowTree;
	/**
	 * May be null. When set, it replaces the column axis values of vertical charts or the row axis
	 * values of horizontal ones. It also suppresses the category axis label pane, fixes the
	 * category count to its leaf count, and makes layouts pass the category stride to the cells.
	 */
	private final ValueTree integratedTree;
	/**
	 * Only vertical charts can have this true; horizontal charts force it to false.
	 */
	private final boolean isRowEast;
	/**
	 * True only when an integrated tree exists and the data source reports structure 0; it lets
	 * the vertical layout rotate the last column axis level.
	 */
	private final boolean isColumnRotationEnabled;

	/**
	 * Axis panes below can be null; the category label pane is null whenever an integrated tree is
	 * given. The size and zone code tests them before reading them.
	 */
	private final CellPane matrixCellPane;
	private final CellPane responseAxisCellPane;
	private final LabelPane responseAxisLabelPane;
	private final CellPane response2AxisCellPane;
	private final LabelPane response2AxisLabelPane;
	private final ValuePane columnMatrixAxisValuePane;
	private final LabelPane columnMatrixAxisLabelPane;
	private final ValuePane rowMatrixAxisValuePane;
	private final LabelPane rowMatrixAxisLabelPane;
	private final LabelPane categoryAxisLabelPane;

	/**
	 * True when the chart model orientation is 1; it selects VerticalLayout, row-wise response
	 * axes and the label rotations done by LayoutCache.
	 */
	private final boolean isVertical;
	/**
	 * A column or row counts as active when its tree has more than a root. isColumnActive steers
	 * the horizontal response label rules and isRowActive steers the vertical ones.
	 */
	private final boolean isColumnActive;
	private final boolean isRowActive;

	/**
	 * Raw placement policies read from the axis models; LayoutCache turns them into the placements
	 * actually used, which can differ.
	 */
	private final int responseAxisLabelPlacementPolicy;
	private final int response2AxisLabelPlacementPolicy;
	private final int categoryAxisLabelPlacementPolicy;

	/**
	 * Created lazily by _layoutCache() and kept; nothing in this class clears it, so pane
	 * measurements taken on first use stay in force for every later layout and size query.
	 */
	private LayoutCache layoutCache;

	/**
	 * Constructor.
	 * 
	 * @param model Model describing the axes and the contents of all chart cells.
	 * @param dataSource Data source of the chart.
	 * @param columnTree Hierarchical organization of the columns of the plot matrix.
	 * @param rowTree Hierarchical organization of the rows of the plot matrix.
	 * @param integratedTree Hierarchical organization of the categories integrated along the orientation; may be null.
	 * @param factory Factory used to create cell components.
	 * @param responseAxisFactory Factory used to create response axis components.
	 * @param response2AxisFactory Factory used to create response2 axis components.
	 * @param categoryRole Role of the variable used for the category axis label.
	 * @param actionProvider Action provider passed to the matrix axis panes.
	 * @param isRowEast Requested placement of the row matrix axis on the east side (vertical charts only).
	 * @param horizontalScrollable First flag passed on to {@link MatrixContainer2}.
	 * @param verticalScrollable Second flag passed on to {@link MatrixContainer2}.
	 */
	public BarLineChartMatrixContainer( BarLineChartMatrixModel model, DataSource dataSource,
		ValueTree columnTree, ValueTree rowTree, ValueTree integratedTree,
		CellPane.CellComponentFactory factory, CellPane.CellComponentFactory responseAxisFactory, CellPane.CellComponentFactory response2AxisFactory,
		Object categoryRole,
		SwingActionProvider actionProvider,
		boolean isRowEast,
		boolean horizontalScrollable, boolean verticalScrollable)
	{
		super( horizontalScrollable, verticalScrollable);

		// With no layout manager, child bounds come only from the layout strategies run in
		// layout().
		setLayout( null);
		setOpaque( false);

		this.columnTree = columnTree;
		this.rowTree = rowTree;
		this.integratedTree = integratedTree;

		// Only these five are checked; integratedTree, the axis factories, categoryRole and
		// actionProvider are passed on without a check.
		if( model == null || dataSource == null || columnTree == null || rowTree == null || factory == null)
		{
			throw new IllegalStateException( "required parameter is null");
		}

		final BarLineChartModel chartModel = model.getBarLineChartModel();

		// A root with no children means the tree contributes no matrix levels in that direction.
		this.isColumnActive = !columnTree.getRoot().isLeaf();
		this.isRowActive = !rowTree.getRoot().isLeaf();
		this.isColumnRotationEnabled = integratedTree != null && dataSource.getDataStructure() == 0;
		this.isVertical = chartModel.getOrientation() == 1;

		// Policies are read once here; later changes to the axis models are not seen by this
		// container.
		this.responseAxisLabelPlacementPolicy = chartModel.getResponseAxisModel().getLabelPlacementPolicy();
		this.response2AxisLabelPlacementPolicy = chartModel.getResponse2AxisModel().getLabelPlacementPolicy();
		this.categoryAxisLabelPlacementPolicy = chartModel.getCategoryAxisModel().getLabelPlacementPolicy();

		this.matrixCellPane = new CellPane(columnTree, rowTree, factory);

		//Create the matrix axis panes:
		{
			// In a vertical chart with an integrated tree, the column matrix axis shows the
			// integrated categories, because categories run across the width. Otherwise it shows
			// the column tree.
			final ValueTree columnValueTree = (!this.isVertical || integratedTree == null) ? columnTree
					: integratedTree;

			final HierarchicalPane[] panes = Util.newMatrixAxisPanes(
					columnValueTree, chartModel.getColumnAxisModel(), dataSource.getDataSourceSelectionModel(), actionProvider);
			// Index 0 of the returned array is the label pane and index 1 is the value pane.
			this.columnMatrixAxisLabelPane = (LabelPane) panes[0];
			this.columnMatrixAxisValuePane = (ValuePane) panes[1];
		}

		{
			// Mirror of the block above: a horizontal chart with an integrated tree shows it on
			// the row axis, where categories run down the height.
			final ValueTree columnValueTree = (this.isVertical || integratedTree == null) ? rowTree
					: integratedTree;

			final HierarchicalPane[] panes = Util.newMatrixAxisPanes(
					columnValueTree, chartModel.getRowAxisModel(), dataSource.getDataSourceSelectionModel(), actionProvider);
			this.rowMatrixAxisLabelPane = (LabelPane) panes[0];
			this.rowMatrixAxisValuePane = (ValuePane) panes[1];
		}

		// Create response axis panes:
		{
			final AxisModel responseAxisModel = chartModel.getResponseAxisModel();
			// Response axis labels come from the bar and line roles; response2 below uses the
			// second bar and line roles instead.
			final Variable[] variables = MatrixContainer2.newLabelVariables( responseAxisModel, dataSource, new Object[]{
				model.getBarRole(), model.getLineRole()
			});
			// Vertical charts get response axis cells laid out along the row tree, and horizontal
			// charts along the column tree, matching the direction in which values grow.
			final HierarchicalPane[] panes = this.isVertical? Util.newRowWiseAxisPanes(
					this.rowTree, responseAxisModel, responseAxisFactory, variables)
					: Util.newColumnWiseAxisPanes( 
							this.columnTree, responseAxisModel, responseAxisFactory, variables);
			this.responseAxisLabelPane = (LabelPane) panes[0];
			this.responseAxisCellPane = (CellPane) panes[1];
		}

		// Create response2 axis panes:
		{
			final AxisModel response2AxisModel = chartModel.getResponse2AxisModel();
			final Variable[] variables = MatrixContainer2.newLabelVariables( response2AxisModel, dataSource, new Object[]{
				model.getBar2Role(), model.getLine2Role()
			});
			final HierarchicalPane[] panes = this.isVertical ? Util.newRowWiseAxisPanes(
					this.rowTree, response2AxisModel, response2AxisFactory, variables)
					: Util.newColumnWiseAxisPanes( 
							this.columnTree, response2AxisModel, response2AxisFactory, variables);
			this.response2AxisLabelPane = (LabelPane) panes[0];
			this.response2AxisCellPane = (CellPane) panes[1];
		}

		// For vertical charts without a row matrix value pane, the requested side is ignored. The
		// row axis becomes east only when the primary response axis cell pane is missing but the
		// secondary one exists.
		if( this.isVertical)
		{
			if( rowMatrixAxisValuePane == null)
			{
				isRowEast = responseAxisCellPane == null && response2AxisCellPane != null;
			}
			this.isRowEast = isRowEast;
		}
		else
		{
			this.isRowEast = false;
		}

		// An integrated tree carries the categories on a matrix axis, so no separate category axis
		// label pane is made.
		if( integratedTree != null)
		{
			this.categoryAxisLabelPane = null;
		}
		else
		{
			final Variable[] categoryVariables = MatrixContainer2.newLabelVariables( chartModel.getCategoryAxisModel(), dataSource, new Object[]{
				categoryRole
			});
			this.categoryAxisLabelPane = new LabelPane( categoryVariables, chartModel.getCategoryAxisModel().getLabelTextStyle());
		}

		//Add axis panes and matrix pane:
		add( this.responseAxisCellPane, "ResponseAxisCellPane");
		add( this.responseAxisLabelPane, "ResponseAxisLabelPane");
		add( this.response2AxisCellPane, "Response2AxisCellPane");
		add( this.response2AxisLabelPane, "Response2AxisLabelPane");
		add( this.rowMatrixAxisValuePane, "RowMatrixAxisValuePane");
		add( this.rowMatrixAxisLabelPane, "RowMatrixAxisLabelPane");
		add( this.columnMatrixAxisValuePane, "ColumnMatrixAxisValuePane");
		add( this.columnMatrixAxisLabelPane, "ColumnMatrixAxisLabelPane");
		add( this.categoryAxisLabelPane, "CategoryAxisLabelPane");
		add( this.matrixCellPane, "MatrixCellPane");

		// This border supplies the insets that layouts subtract from the bounds and that the
		// preferred size adds back.
		setBorder( new EmptyBorder( 5, 5, 5, 5));
	}

   /**
    * Builds the cache on first need. Construction has side effects: it rotates label text
    * components before measuring them.
    */
   private LayoutCache _layoutCache()
   {
      if( this.layoutCache == null)
      {
         this.layoutCache = new LayoutCache();
      }
      return this.layoutCache;
   }

   /**
    * Called by AWT's Container.doLayout. Each pass creates a fresh strategy that copies the cached
    * sizes, so shrinking done in one pass does not change the cache or the next pass.
    */
   public void layout()
   {
		if( this.isVertical)
		{
			new VerticalLayout( this, _layoutCache()).layout();
		}
		else
		{
			new HorizontalLayout( this, _layoutCache()).layout();
		}
   }

	/**
	 * Sets the text angle of the leaf string components of the given value pane.
	 * 
	 * @param valuePane Value pane whose leaf components are rotated.
	 * @param textAngle Text angle to apply.
	 * @return Largest preferred height of the rotated components, or -1 if there are none.
	 */
	private static int _rotate( ValuePane valuePane, int textAngle)
	{
		// Setting the angle changes the components themselves, so a rotation persists into later
		// layouts. VerticalLayout calls this with 0 first to undo an earlier rotation before
		// measuring.
		int maxHeight = -1;
		final DefaultMutableTreeNode[] leaves = valuePane.getTree().getLeafNodes();
		for( int i = 0; i < leaves.length; i++)
		{
			final JComponent component = valuePane.getValueComponent( leaves[ i]);
			if( ! (component instanceof StringComponent))
			{
				continue;
			}
			((StringComponent) component).setTextAngle( textAngle);
			// The height is read after the angle is set, so it reflects the new angle.
			final int height = ((StringComponent) component).getPreferredSize().height;
			if( maxHeight < height)
				maxHeight = height;
		}
		return maxHeight;
	}

	/**
	 * Returns the widest and tallest preferred sizes over the leaf string components, taken
	 * independently, so the width and height may come from different leaves. Returns (-1, -1) when
	 * no leaf holds a StringComponent. VerticalLayout uses it to measure the last column level
	 * unrotated.
	 */
	private static Dimension _getLastLevelPreferredSize( ValuePane valuePane)
	{
			int maxHeight = -1;
			int maxWidth = -1;
			final DefaultMutableTreeNode[] leaves = valuePane.getTree().getLeafNodes();
			for( int i = 0; i < leaves.length; i++)
			{
				final JComponent component = valuePane.getValueComponent( leaves[ i]);
				if( ! (component instanceof StringComponent))
				{
					continue;
				}
				int height = ((StringComponent) component).getPreferredSize().height;
				if( maxHeight < height)
					maxHeight = height;
				int width = ((StringComponent) component).getPreferredSize().width;
				if( maxWidth < width)
					maxWidth = width;
			}
			return new Dimension( maxWidth, maxHeight);
	}

	/**
	 * Returns an array of the actual cell components.
	 * 
	 * @return An array of cell components.
	 */
	public Component[] getMatrixCellComponents()
	{
		if( this.matrixCellPane == null)
		{
			return new JComponent[0];
		}
		else
		{
			return this.matrixCellPane.getContentPanelComponents();
		}
	}

	/**
	 * Returns an empty array when there is no response axis cell pane, so callers can iterate
	 * without a null test; the response2 method below does the same.
	 */
	public Component[] getResponseAxisCellComponents()
	{
		if( this.responseAxisCellPane == null)
			return new JComponent[0];
		else
			return this.responseAxisCellPane.getContentPanelComponents();
	}
	public Component[] getResponse2AxisCellComponents()
	{
		if( this.response2AxisCellPane == null)
			return new JComponent[0];
		else
			return this.response2AxisCellPane.getContentPanelComponents();
	}

	/**
	 * The first call builds the layout cache; the returned size is a copy, so changing it does not
	 * affect the cache.
	 */
	public Dimension getPreferredSize(){
		return _layoutCache().getPreferredSize();
	}

	/**
	 * Collects zones for an image map: the value zones of both matrix axes and the label zones of
	 * every label pane that exists. Category and response value zones and integrated label zones
	 * are passed as null. Value zones are taken relative to the parent, which is cast to
	 * JComponent, while label zones are relative to this container.
	 */
	public ChartImageMapInfo2 getImageMapInfo()
	{
		final ChartValueZone[] columnAxisValueZones, rowAxisValueZones;
		final ChartValueZone[] categoryAxisValueZones = null;
		final ChartValueZone[] responseAxisValueZones, response2AxisValueZones;

		columnAxisValueZones = (columnMatrixAxisValuePane == null) ? null
				: columnMatrixAxisValuePane.getChartValueZoneList((JComponent)getParent(), 0);

		rowAxisValueZones = (rowMatrixAxisValuePane == null) ? null
				: rowMatrixAxisValuePane.getChartValueZoneList((JComponent)getParent(), 1);

		responseAxisValueZones = null;
		response2AxisValueZones = null;

		final LabelZoneList columnMatrixAxisLabelZones = (columnMatrixAxisLabelPane == null) ? null
				: columnMatrixAxisLabelPane.getLabelZoneList( this);

		final LabelZoneList rowMatrixAxisLabelZones = (rowMatrixAxisLabelPane == null) ? null
				: rowMatrixAxisLabelPane.getLabelZoneList( this);

		final LabelZoneList categoryAxisLabelZones = (categoryAxisLabelPane == null) ? null
				: categoryAxisLabelPane.getLabelZoneList( this);

		final LabelZoneList integratedAxisLabelZones = null;
		final LabelZoneList responseAxisLabelZones = (responseAxisLabelPane == null) ?
				null : responseAxisLabelPane.getLabelZoneList( this);

		final LabelZoneList response2AxisLabelZones = (response2AxisLabelPane == null) ?
				null : response2AxisLabelPane.getLabelZoneList( this);

		ChartImageMapInfo2 imageMapInfo = new ChartImageMapInfo2( 
				columnAxisValueZones, rowAxisValueZones, categoryAxisValueZones, responseAxisValueZones, response2AxisValueZones, 
				columnMatrixAxisLabelZones, rowMatrixAxisLabelZones, categoryAxisLabelZones, integratedAxisLabelZones, responseAxisLabelZones, response2AxisLabelZones);
		// Marks this container as the component the zones belong to.
		imageMapInfo.source = this;
		return imageMapInfo;
	}

	/**
	 * Holds everything a layout pass needs that does not depend on the current bounds: resolved
	 * label placements, preferred sizes measured after rotation, leaf and level counts, the
	 * element cluster count and the per-leaf category counts. It is filled once in the
	 * constructor. Sizes are handed out as copies, so layouts can shrink them freely.
	 */
	private class LayoutCache {

      /**
       * Preferred sizes: mps is one matrix cell; raps/ralps are the response axis cells and
       * labels; r2aps/r2alps are the secondary response axis cells and labels; calps is the
       * category label; cmaps/cmalps are the column matrix axis values and labels; rmaps/rmalps
       * are the row matrix axis values and labels.
       */
      private final Dimension mps;
      private final Dimension raps;
      private final Dimension ralps;
      private final Dimension r2aps;
      private final Dimension r2alps;
      private final Dimension calps;
      private final Dimension cmaps;
      private final Dimension cmalps;
      private final Dimension rmaps;
      private final Dimension rmalps;

      //Axis label placement codes:
      private final int responseAxisLabelPlacement;
      private final int response2AxisLabelPlacement;
      private final int categoryAxisLabelPlacement;
      /**
       * Leaf counts give the number of matrix columns and rows; the level counts below are the
       * tree variable counts.
       */
      private final int columnLeafCount;
      private final int rowLeafCount;
      /**
       * Number of category strides the matrix must hold in the category direction. It is the
       * integrated tree's leaf count when that tree exists, otherwise the sum of the per-leaf
       * maxima stored in matrixLeafToMaxCategoryLeafCount.
       */
      private final int maxCategoryLeafCount;
      /**
       * How many bars or lines share one category slot. Layouts require the stride to be at least
       * this many font widths before they start shrinking panes.
       */
      private final int elementClusterCount;
      private final int responseLevelCount;
      private final int response2LevelCount;
      private final int categoryLevelCount;
      private final int integratedLevelCount;
      private final int columnLevelCount;
      private final int rowLevelCount;

      /**
       * Maps each column leaf (vertical) or row leaf (horizontal) to the largest category count
       * among the cells in that column or row. Layouts multiply it by the stride to size the leaf.
       */
      private final HashMap matrixLeafToMaxCategoryLeafCount;

      private final Dimension preferredSize;

      public LayoutCache()
      {
         // At least 1 when an integrated tree exists, so it can divide the row axis width; 0
         // otherwise.
         this.integratedLevelCount = (integratedTree != null) ? Math.max( 1, integratedTree.getVariableCount()) : 0;
         // Level counts are the number of label components in each pane, or 0 when the pane is
         // absent.
         this.responseLevelCount = (responseAxisLabelPane == null) ? 0 : responseAxisLabelPane.getContentPanelComponents().length;
         this.response2LevelCount = (response2AxisLabelPane == null) ? 0 : response2AxisLabelPane.getContentPanelComponents().length;
         this.categoryLevelCount = (categoryAxisLabelPane == null) ? 0 : categoryAxisLabelPane.getContentPanelComponents().length;
         this.columnLevelCount = columnTree.getVariableCount();
         this.rowLevelCount = rowTree.getVariableCount();

         // Vertical charts: automatic means across. A centered response label also turns across
         // when the row axis is active on the west, the side where the response axis sits. Any
         // other policy is kept as is.
         if( isVertical)
         {
            if( responseAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
            {
               this.responseAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else if( responseAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER
               && !isRowEast && isRowActive)
            {
               this.responseAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else
            {
               this.responseAxisLabelPlacement = responseAxisLabelPlacementPolicy;
            }
            switch( this.responseAxisLabelPlacement)
            {
               case GraphConstants.PLACEMENT_CENTER:
                  // Centered labels are rotated to angle 90 before measuring, so the sizes taken
                  // below are those of the rotated text.
                  Util.rotateStringComponents( responseAxisLabelPane, 90.0);
                  break;
               default:
                  break;
            }
         }
         else
         {
            // Horizontal charts: automatic means across when there are column levels and centered
            // otherwise. An explicit centered policy also turns across when column levels exist.
            // No rotation is applied in this branch.
            if( responseAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
            {
               this.responseAxisLabelPlacement = isColumnActive ? GraphConstants.PLACEMENT_ACROSS : GraphConstants.PLACEMENT_CENTER;
            }
            else if( isColumnActive && responseAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER)
            {
               this.responseAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else
            {
               this.responseAxisLabelPlacement = responseAxisLabelPlacementPolicy;
            }
         }

         // The secondary response axis follows the same rules, except that a centered label turns
         // across when the row axis is active on the east, and centered labels are rotated to
         // angle 270.
         if( isVertical)
         {
            if( response2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
            {
               this.response2AxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else if( response2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER
               && isRowEast && isRowActive)
            {
               this.response2AxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else
            {
               this.response2AxisLabelPlacement = response2AxisLabelPlacementPolicy;
            }
            switch( this.response2AxisLabelPlacement)
            {
               case GraphConstants.PLACEMENT_CENTER:
                  Util.rotateStringComponents( response2AxisLabelPane, 270.0);
                  break;
               default:
                  break;
            }
         }
         else
         {
            if( response2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_AUTOMATIC)
            {
               this.response2AxisLabelPlacement = isColumnActive ? GraphConstants.PLACEMENT_ACROSS : GraphConstants.PLACEMENT_CENTER;
            }
            else if( isColumnActive && response2AxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER)
            {
               this.response2AxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else
            {
               this.response2AxisLabelPlacement = response2AxisLabelPlacementPolicy;
            }
         }

         // An axis counts as live only when its cell pane exists and holds at least one component.
         final boolean isResponseAxisLive = responseAxisCellPane==null ? false : (responseAxisCellPane.getContentPanelComponents().length > 0);
         final boolean isResponse2AxisLive = response2AxisCellPane==null ? false : (response2AxisCellPane.getContentPanelComponents().length > 0);

         // Vertical charts ignore the category policy. With any column tree variable they use the
         // special placement, with the label bottom-aligned with the matrix beside it on the row
         // axis side; otherwise they use centered.
         if( isVertical)
         {
            if( columnLevelCount > 0)
            {
               this.categoryAxisLabelPlacement = PLACEMENT_SPECIAL;
            }
            else
            {
               this.categoryAxisLabelPlacement = GraphConstants.PLACEMENT_CENTER;
            }
         }
         else
         {
            // Horizontal precedence: a live secondary response axis forces centered, then row
            // levels force across, then an explicit centered policy gives centered. Every other
            // policy, automatic included, gives across. Centered labels are rotated to angle 90.
            if( isResponse2AxisLive)
            {
               this.categoryAxisLabelPlacement = GraphConstants.PLACEMENT_CENTER;
            }
            else if( rowLevelCount > 0)
            {
               this.categoryAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            else if ( categoryAxisLabelPlacementPolicy == GraphConstants.PLACEMENT_CENTER)
            {
               this.categoryAxisLabelPlacement = GraphConstants.PLACEMENT_CENTER;
            }
            else
            {
               this.categoryAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
            }
            switch( this.categoryAxisLabelPlacement)
            {
               case GraphConstants.PLACEMENT_CENTER:
                  {
                     Util.rotateStringComponents( categoryAxisLabelPane, 90.0);
                     break;
                  }
               default:
                  break;
            }
         }

         // Sizes are measured only now, after every rotation above, so rotated labels report their
         // rotated sizes.
         this.mps = CellPane.getUniformPreferredSize( matrixCellPane);
         this.raps = CellPane.getUniformPreferredSize( responseAxisCellPane);
         this.ralps = LabelPane.getPreferredSize( responseAxisLabelPane, (isVertical && responseAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER) ? 3 : 5);
         this.r2aps = CellPane.getUniformPreferredSize( response2AxisCellPane);
         this.r2alps = LabelPane.getPreferredSize( response2AxisLabelPane, (isVertical && response2AxisLabelPlacement == GraphConstants.PLACEMENT_CENTER) ? 3 : 5);
         this.calps = LabelPane.getPreferredSize( categoryAxisLabelPane, 1);
         this.cmaps = ValuePane.getPreferredSize( columnMatrixAxisValuePane, 1);
         this.cmalps = LabelPane.getPreferredSize( columnMatrixAxisLabelPane, 1);
         this.rmaps = ValuePane.getPreferredSize( rowMatrixAxisValuePane, 3);
         this.rmalps = LabelPane.getPreferredSize( rowMatrixAxisLabelPane, 3);

         final DataTreeGroupNode[] columnLeaves = GTKUtil.getLeafNodes( columnTree);
         final DataTreeGroupNode[] rowLeaves = GTKUtil.getLeafNodes( rowTree);
         this.columnLeafCount = columnLeaves.length;
         this.rowLeafCount = rowLeaves.length;

         // With more than one response level in total, the cluster count is that total; for
         // example, two response levels and one response2 level give 3. Otherwise it is the
         // largest bars-per-category over all matrix cells, at least 1.
         if( responseLevelCount + response2LevelCount > 1)
         {
            this.elementClusterCount = responseLevelCount + response2LevelCount;
         }
         else
         {
            int clusterCount = 1;
            final Component[] components = matrixCellPane.getContentPanelComponents();
            if( components != null)
            {
               for( int i = 0; i < components.length; i++)
               {
                  if( components[i] instanceof BarLineChartCell)
                  {
                     clusterCount = Math.max( clusterCount, ((BarLineChartCell)components[i]).getMaxBarsPerCategory());
                  }
               }
            }
            this.elementClusterCount = clusterCount;
         }

         if( isVertical)
         {
            // For each column leaf, the largest category count over the cells in that column is
            // stored and added to the total. Example: column A cells with 3 and 5 categories and
            // column B cells with 2 give A=5, B=2 and a total of 7 strides.
            matrixLeafToMaxCategoryLeafCount = new HashMap( columnLeaves.length);
            int totalCount = 0;
            for( int i = 0; i < columnLeaves.length; i++)
         	{
               int count = 0;
               for( int j = 0; j < rowLeaves.length; j++)
               {
                  final JComponent component = matrixCellPane.getCellComponent( columnLeaves[ i], rowLeaves[ j]);
                  if( component instanceof BarLineChartCell)
                  {
                     count = Math.max( count, ((BarLineChartCell)component).getCategoryUniqueValueCount());
                  }
               }
               matrixLeafToMaxCategoryLeafCount.put( columnLeaves[i], new Integer( count));
               totalCount += count;
            }
            // An integrated tree fixes the stride count to its leaf count, but the per-leaf map is
            // still built and used for leaf sizes.
            if( integratedTree != null)
            {
               this.maxCategoryLeafCount = integratedTree.getLeafNodeCount();
            }
            else
            {
               this.maxCategoryLeafCount = totalCount;
            }

            // Computed last because it needs the placements, counts and sizes set above.
            this.preferredSize = _getVerticalPreferredSize();
         }
         else
         {
            // Same as the vertical case with rows and columns swapped: each row leaf gets the
            // largest category count found along its row.
            matrixLeafToMaxCategoryLeafCount = new HashMap( rowLeaves.length);
            int totalCount = 0;
            for( int i = 0; i < rowLeaves.length; i++)
         	{
               int count = 0;
               for( int j = 0; j < columnLeaves.length; j++)
               {
                  final JComponent component = matrixCellPane.getCellComponent( columnLeaves[ j], rowLeaves[ i]);
                  if( component instanceof BarLineChartCell)
                  {
                     count = Math.max( count, ((BarLineChartCell)component).getCategoryUniqueValueCount());
                  }
               }
               matrixLeafToMaxCategoryLeafCount.put( rowLeaves[i], new Integer( count));
               totalCount += count;
            }
            if( integratedTree != null)
            {
               this.maxCategoryLeafCount = integratedTree.getLeafNodeCount();
            }
            else
            {
               this.maxCategoryLeafCount = totalCount;
            }
            this.preferredSize = _getHorizontalPreferredSize();
         }
      }

      /**
       * Returns a copy, so callers that shrink a size do not alter the cached value.
       */
      private Dimension _newDimension( Dimension dimension1)
      {
         return new Dimension( dimension1.width, dimension1.height);
      }

      /**
       * Preferred size of a vertical chart: the three width bands are summed, with label widths
       * counted in the matrix band, plus two font widths. The three height bands are summed. Then
       * the border insets are added.
       */
      private Dimension _getVerticalPreferredSize()
      {
      	//Compute minimum required width for the container:
         final int[] widths = VerticalLayout.computeVertical_Widths( mps, raps, ralps, r2aps, r2alps, calps, cmaps, cmalps, rmaps, rmalps,
               isRowEast, responseAxisLabelPlacement, response2AxisLabelPlacement, categoryAxisLabelPlacement, true);
         // For example, bands of 120, 400 and 60 with a font width of 7 give 594 before the
         // insets.
         int preferredWidth = widths[0] + widths[1] + widths[2] + Util.MIN_FONT_WIDTH * 2;

      	//Compute minimum required height for the container:
         final int[] heights = VerticalLayout.computeVertical_Heights( raps, ralps, r2aps, r2alps, calps, mps, cmaps, cmalps, rmaps, rmalps,
               responseAxisLabelPlacement, response2AxisLabelPlacement, categoryAxisLabelPlacement);
         int preferredHeight = heights[0] + heights[1] + heights[2];

         Insets insets = getInsets();
         preferredWidth += insets.top + insets.bottom;
         preferredHeight += insets.left + insets.right;
         return new Dimension( preferredWidth, preferredHeight);
      }

      /**
       * Horizontal counterpart: the three width bands and the three height bands are summed and
       * the border insets are added; no extra font width is reserved.
       */
      private Dimension _getHorizontalPreferredSize()
      {
         //Compute minimum required width for the container:
         final int[] widths = HorizontalLayout.computeHorizontal_Widths( mps, raps, ralps, r2aps, r2alps, calps, cmaps, cmalps,
               rmaps, rmalps, categoryAxisLabelPlacement, responseAxisLabelPlacement, response2AxisLabelPlacement);
         int preferredWidth = widths[0] + widths[1] + widths[2];

          //Compute minimum required height for the container:
          final int[] heights = HorizontalLayout.computeHorizontal_Heights( mps, raps, ralps, r2aps, r2alps, calps, cmaps, cmalps,
               rmaps, rmalps, categoryAxisLabelPlacement, responseAxisLabelPlacement, response2AxisLabelPlacement);
          int preferredHeight = heights[0] + heights[1] + heights[2];

          Insets insets = getInsets();
          preferredWidth += insets.top + insets.bottom;
          preferredHeight += insets.left + insets.right;
          return new Dimension( preferredWidth, preferredHeight);
      }

      /**
       * Dimension getters return fresh copies; the pane, tree and map getters return the shared
       * objects.
       */
      public Dimension getPreferredSize()
      {
         return _newDimension( preferredSize);
      }

      public Dimension getMatrixPreferredSize()
      {
         return _newDimension( mps);
      }

      public Dimension getResponseAxisPreferredSize()
      {
         return _newDimension( raps);
      }

      public Dimension getResponseAxisLabelPreferredSize()
      {
         return _newDimension( ralps);
      }

      public Dimension getResponse2AxisPreferredSize()
      {
         return _newDimension( r2aps);
      }

      public Dimension getResponse2AxisLabelPreferredSize()
      {
         return _newDimension( r2alps);
      }

      public Dimension getCategoryAxisLabelPreferredSize()
      {
         return _newDimension( calps);
      }

      public Dimension getColumnMatrixAxisPreferredSize()
      {
         return _newDimension( cmaps);
      }

      public Dimension getColumnMatrixAxisLabelPreferredSize()
      {
         return _newDimension( cmalps);
      }

      public Dimension getRowMatrixAxisPreferredSize()
      {
         return _newDimension( rmaps);
      }

      public Dimension getRowMatrixAxisLabelPreferredSize()
      {
         return _newDimension( rmalps);
      }

      /**
       * The same map is handed to every layout; layouts only read it.
       */
      public HashMap getMatrixLeafToMaxCategoryLeafCount()
      {
         return matrixLeafToMaxCategoryLeafCount;
      }

      public int getMaxCategoryLeafCount()
      {
         return maxCategoryLeafCount;
      }

      public int getElementClusterCount()
      {
         return elementClusterCount;
      }

      public int getColumnLeafCount()
      {
         return columnLeafCount;
      }

      public int getIntegratedLevelCount()
      {
         return integratedLevelCount;
      }

      public int getColumnLevelCount()
      {
         return columnLevelCount;
      }

      public int getRowLeafCount()
      {
         return rowLeafCount;
      }

      public int getRowLevelCount()
      {
         return rowLevelCount;
      }

      public int getResponseAxisLevelCount()
      {
         return responseLevelCount;
      }

      public int getResponse2AxisLevelCount()
      {
         return response2LevelCount;
      }

      public int getCategoryAxisLevelCount()
      {
         return categoryLevelCount;
      }

      public int getResponseAxisLabelPlacement()
      {
         return responseAxisLabelPlacement;
      }

      public int getResponse2AxisLabelPlacement()
      {
         return response2AxisLabelPlacement;
      }

      public int getCategoryAxisLabelPlacement()
      {
         return categoryAxisLabelPlacement;
      }

      public boolean isRowEast()
      {
         return isRowEast;
      }

      public CellPane getMatrixCellPane()
      {
         return matrixCellPane;
      }

      public CellPane getResponseAxisCellPane()
      {
         return responseAxisCellPane;
      }

      public LabelPane getResponseAxisLabelPane()
      {
         return responseAxisLabelPane;
      }

      public CellPane getResponse2AxisCellPane()
      {
         return response2AxisCellPane;
      }

      public LabelPane getResponse2AxisLabelPane()
      {
         return response2AxisLabelPane;
      }

      public ValuePane getColumnMatrixAxisValuePane()
      {
         return columnMatrixAxisValuePane;
      }

      public LabelPane getColumnMatrixAxisLabelPane()
      {
         return columnMatrixAxisLabelPane;
      }

      public ValuePane getRowMatrixAxisValuePane()
      {
         return rowMatrixAxisValuePane;
      }

      public LabelPane getRowMatrixAxisLabelPane()
      {
         return rowMatrixAxisLabelPane;
      }

      public LabelPane getCategoryAxisLabelPane()
      {
         return categoryAxisLabelPane;
      }

      public ValueTree getIntegratedTree()
      {
         return integratedTree;
      }

      public boolean isColumnRotationEnabled()
      {
         return isColumnRotationEnabled;
      }
   }

   /**
    * Lays out a horizontal chart. Categories stack down the matrix, so each row leaf is as tall as
    * its category count times the stride, and every column leaf gets the same cell width. The
    * secondary response axis lies above the matrix, the response axis and then the column matrix
    * axis lie below it, and the row matrix axis lies on the west, with a centered category label
    * between the row axis and the matrix.
    */
   private static class HorizontalLayout extends BarLineChartLayout
   {
      public HorizontalLayout( MatrixContainer2 container, LayoutCache layoutCache)
      {
         super( container, layoutCache);
      }

      /**
       * Works in order: find the category stride along the height, shrinking height-consuming
       * panes until it is large enough; find the cell width, shrinking width-consuming panes;
       * assign x bands, then y bands; apply the bounds; then zoom and lay out the contents.
       */
      public void layout()
      {
         Rectangle bounds = this.getBounds();
         Insets insets = this.getInsets();
         // The inside area is in the container's own coordinates and starts at the inset corner.
         Rectangle inside = new Rectangle( insets.left, insets.top, bounds.width - (insets.left + insets.right), bounds.height - (insets.top + insets.bottom));

         // A container with no area shows the insufficient-space message instead of the chart.
         if( !( bounds.width > 0 && bounds.height > 0))
         {
            //Enforce final disposition of all the panes:
            disablePanes( "InsufficientDisplaySpace.ex.txt");
            return;
         }

         // With no category strides to lay out, the blank message is shown instead.
         if( maxCategoryLeafCount < 1)
         {
            //Enforce final disposition of all the panes:
            disablePanes( "BlankMessage.txt");
            return;
         }

         // Stride per category along the height: the space left after the upper and lower bands,
         // divided by the category count. For example, inside height 400, bands 40 and 60, and 10
         // categories give 30.
         double categoryWidth = _computeHorizontal_ElementHeight( inside);
         if( categoryWidth < elementClusterCount * Util.MIN_FONT_WIDTH)
         {
            /* If insufficient, limit the column matrix axis label height
             * to the height of its value pane.
             */
            if( this.cmalps.height > this.cmaps.height)
            {
               this.cmalps.height = this.cmaps.height;

               _computeHorizontal_ElementHeight( inside);
            }

            /* If insufficient, switch multi-level vertical response
             * axis labels to 11303, one by one.
             */
             if( responseAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
             {
                // Second stage: centered response labels with more than one level are set to
                // PLACEMENT_ACROSS. Across labels do not add their height to the lower band, which
                // frees space for the stride.
                int level = (responseAxisLabelPane != null) ? responseAxisLabelPane.getContentPanelComponents().length : 0;
                if( level > 1)
                {
                   responseAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
                }
             }

             if( response2AxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
             {
                int level = (response2AxisLabelPane != null) ? response2AxisLabelPane.getContentPanelComponents().length : 0;
                if( level > 1)
                {
                   response2AxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
                }
             }

             categoryWidth = _computeHorizontal_ElementHeight( inside);

             // The third stage uses a lower bar of one pixel per element rather than one font
             // width per element.
             if( categoryWidth < elementClusterCount && categoryWidth < elementClusterCount)
            {
               /* If insufficient, hide the category axis label pane.
                */
               if( categoryAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS)
               {
                  calps.width = calps.height = 0;
               }

               /* If insufficient, hide the row axis labels.
                */
               this.rmalps.width=this.rmalps.height = 0;

               /* If insufficient, hide the response axes value and
                * label panes
                */
               this.r2aps.width=this.r2aps.height= this.r2alps.width = this.r2alps.height = 0;

               this.raps.width=this.raps.height= this.ralps.width = this.ralps.height = 0;

               categoryWidth = _computeHorizontal_ElementHeight( inside);

               if( categoryWidth < elementClusterCount)
               {
                  /* If insufficient, hide the column matrix axis
                   * value and label panes
                   */
                  this.cmaps.width=this.cmaps.height = this.cmalps.width=this.cmalps.height = 0;

                  categoryWidth = _computeHorizontal_ElementHeight( inside);

                  // Below one pixel per category nothing is drawn except the insufficient-space
                  // message.
                  if( categoryWidth < 1d)
                  {
                     //Enforce final disposition of all the panes:
                     disablePanes( "InsufficientDisplaySpace.ex.txt");
                     return;
                  }
               }
            }
         }

         // The cast binds to categoryWidth only, so the stride is truncated before multiplying:
         // 30.0 with 10 categories gives 300.
         final int mph = (int) categoryWidth * this.maxCategoryLeafCount;

         //Limit the rotated category axis label to the matrix height:
         if( categoryAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER && this.calps.height > mph)
         {
            this.calps.height = mph;
         }

         // Both column axis heights are made equal and rounded down to a multiple of the level
         // count, so each level gets a whole share later: 47 with 3 levels becomes 45, or 15 per
         // level.
         this.cmaps.height = this.cmalps.height = Math.max( this.cmaps.height, this.cmalps.height) / this.columnCount * this.columnCount;

         //Convey adopted category axis stride to interested cells:
         _conveyCategoryAxisStride( categoryWidth);

         // Per-cell width: the inside width minus the west and east bands, divided evenly over the
         // column leaves.
         int width = _computeHorizontal_CellWidth( inside.width);

         /* If insufficient, narrow down the width of the label
          * panes, one by one:
          */
         final int MIN_ELEMENT_LENGTH = BarLineChartMatrixContainer.MIN_RESPONSE_AXIS_LENGTH;
         // Width shrink stages: cap the column and row axis label widths to the row value width;
         // then hide non-centered response labels; then hide the row axis value pane and column
         // label, restoring labels as described below; finally hide non-centered response labels
         // again.
         if( width < MIN_ELEMENT_LENGTH)
         {
         	//Limit the axis label widths to the row matrix axis width:
         	if( this.cmalps.width > this.rmaps.width)
         	{
         		this.cmalps.width = this.rmaps.width;
         	}
         	if( this.rmalps.width > this.rmaps.width)
         	{
         		this.rmalps.width = this.rmaps.width;
         	}

            width = _computeHorizontal_CellWidth( inside.width);
            if( width < MIN_ELEMENT_LENGTH)
            {
               // Only non-centered response labels take east band width, so only they are hidden
               // here; the three label sizes are saved first so they can be restored.
               boolean adj0 = responseAxisLabelPlacement != GraphConstants.PLACEMENT_CENTER;
               boolean adj1 = response2AxisLabelPlacement != GraphConstants.PLACEMENT_CENTER;

               //Save sizes so that they can be restored later:
               Dimension rmalps_ = new Dimension( this.rmalps.width, this.rmalps.height);
               Dimension ralps_ = new Dimension( this.ralps.width, this.ralps.height);
               Dimension r2alps_ = new Dimension( this.r2alps.width, this.r2alps.height);

               if (adj0) {
                  this.ralps.width = this.ralps.height = 0;
               }
               if (adj1) {
                  this.r2alps.width = this.r2alps.height = 0;
               }

               width = _computeHorizontal_CellWidth( inside.width);

               if( width < MIN_ELEMENT_LENGTH)
               {
                  //Hide the row matrix axis and the column matrix axis label:

                  this.rmalps.width = this.rmalps.height = 0;

                  this.rmaps.width = this.rmaps.height = 0;
                  this.cmalps.width=this.cmalps.height=0;

                  // With column levels, centered response labels are hidden too. Without them,
                  // both response label sizes are restored, undoing the previous stage; the row
                  // label size is restored in either case.
                  if( columnLevelCount > 0)
                  {
                     if( responseAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
                     {
                        this.ralps.width = this.ralps.height = 0;
                     }
                     if( response2AxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
                     {
                        this.r2alps.width = this.r2alps.height = 0;
                     }
                  }
                  else
                  {
                  	//Restore the sizes of both response axis label panes.
                     this.ralps.width = ralps_.width;
                     this.ralps.height = ralps_.height;
                     this.r2alps.width = r2alps_.width;
                     this.r2alps.height = r2alps_.height;
                  }

               	//Restore the size of the row axis label pane.
                  this.rmalps.width = rmalps_.width;
                  this.rmalps.height = rmalps_.height;

                  width = _computeHorizontal_CellWidth( inside.width);
                  // If cells are still too narrow after the restorations, the non-centered
                  // response labels are hidden once more.
                  if( width < MIN_ELEMENT_LENGTH)
                  {
                     if( adj0)
                     {
                        this.ralps.width = this.ralps.height = 0;
                     }
                     if( adj1)
                     {
                        this.r2alps.width = this.r2alps.height = 0;
                     }

                     width = _computeHorizontal_CellWidth( inside.width);
                  }
               }
            }
         }
         // A width below the minimum after every stage gives the insufficient-space message.
         if( width < MIN_ELEMENT_LENGTH)
         {
            //Enforce final disposition of all the panes:
            disablePanes( "InsufficientDisplaySpace.ex.txt");
            return;
         }

         // The matrix width spans every column leaf.
         final int mpw = width * columnLeafCount;

         //Limit the category axis label to the matrix width:
         if( categoryAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS && this.calps.width > mpw)
         {
            this.calps.width = mpw;
         }

         // The row axis width is rounded down to a multiple of its level count, matching the
         // column axis treatment above.
         this.rmalps.width = this.rmaps.width = Math.max( this.rmaps.width, this.rmalps.width) / this.rowCount * this.rowCount;

         Insets fakeInsets = new Insets( 0, 0, 0, 0);

         /*
          * HORIZONTAL SPACE ASSIGNMENT:
          *
          * Part 1. Establish matrix horizontal band:
          */
         int[] widths = _computeHorizontal_Widths();
         // The west band, matrix and east band are centered in the inside area, with the odd pixel
         // of the gap going right. For example, inside width 500 and total 451 leave 49: 24 on the
         // left and 25 on the right.
         int totalWidth = widths[0] + width * columnLeafCount + widths[2];
         int xGap = inside.width - totalWidth;
         fakeInsets.left = xGap / 2;
         fakeInsets.right = xGap - fakeInsets.left;
         int left = inside.x + fakeInsets.left + widths[0];

         //Room for the category axis label in the vertical rotation case:
         int extraWidth = (categoryAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER) ? calps.width : 0;

         // The row axis panes move left by the centered category label's width, while the column
         // axis label stays flush with the matrix.
         this.rmalb.width = this.rmalps.width;
         this.rmalb.x = left - this.rmalb.width - extraWidth;

         this.rmab.width = this.rmaps.width;
         this.rmab.x = left - this.rmab.width - extraWidth;

         this.cmalb.width = this.cmalps.width;
         this.cmalb.x = left - this.cmalb.width;

         this.calb.width = this.calps.width;
         this.calb.x = left - extraWidth;

         // The secondary response axis, matrix, response axis and column axis share one x band as
         // wide as the matrix.
         this.r2ab.width = mpw;
         this.r2ab.x = left;

         this.mb.width = mpw;
         this.mb.x = left;

         this.rab.width = mpw;
         this.rab.x = left;

         this.cmab.width = mpw;
         this.cmab.x = left;

         //Secondary axes bounds:
         this.ralb.width = this.ralps.width;
         // Centered response labels are centered under the matrix; other placements start at the
         // matrix right edge, in the east band.
         if( responseAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
         {
            this.ralb.x = this.mb.x + (this.mb.width - this.ralb.width) / 2;
         }
         else
         {
            this.ralb.x = this.mb.x + this.mb.width;
         }

         this.r2alb.width = this.r2alps.width;
         if( response2AxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
         {
            this.r2alb.x = this.mb.x + (this.mb.width - this.r2alb.width) / 2;
         }
         else
         {
            this.r2alb.x = this.mb.x + this.mb.width;
         }


         /*
          * VERTICAL SPACE ASSIGNMENT:
          *
          * Part 2. Establish category axis vertical band:
          */
         final int[] heights = _computeHorizontal_Heights();
         // The height is centered the same way: upper band, matrix of mph, lower band.
         int totalHeight = heights[0] + mph + heights[2];
         int yGap = inside.height - totalHeight;
         fakeInsets.top = yGap / 2;
         fakeInsets.bottom = yGap - fakeInsets.top;
         int top = inside.y + fakeInsets.top + heights[0];

         // A present secondary response axis gets 2 extra pixels that reach into the matrix: a
         // 20-pixel axis gets height 22 and y = top - 20, ending 2 pixels below the matrix top.
         int r2Margin = this.r2aps.height < 1 ? 0 : 2;
         this.r2ab.height = this.r2aps.height + r2Margin;
         this.r2ab.y = top - this.r2ab.height + r2Margin;

         this.rmalb.height = this.rmalps.height;
         this.rmalb.y = top - this.rmalb.height;

         this.calb.height = this.calps.height;
         if( this.categoryAxisLabelPlacement == GraphConstants.PLACEMENT_CENTER)
         {
            this.calb.y = top + (mph - this.calb.height) / 2;
         }
         else
         {
            this.calb.y = top - this.calb.height;
         }

         this.rmab.height = mph;
         this.rmab.y = top;

         this.mb.height = mph;
         this.mb.y = top;

         // When present, the response axis below the matrix overlaps the matrix bottom by 1 pixel.
         int raMargin = this.raps.height < 1 ? 0 : 1;
         this.rab.height = this.raps.height + raMargin;
         this.rab.y = this.mb.y + this.mb.height - raMargin;

         // The column axis value and label panes start right under the response axis.
         this.cmab.height = this.cmaps.height;
         this.cmab.y = this.rab.y+this.rab.height;

         this.cmalb.height = this.cmalps.height;
         this.cmalb.y = this.rab.y+this.rab.height;

         //Secondary axes bounds:
         this.ralb.height = this.ralps.height;
         // Inside labels end at the matrix bottom, outside ones start there, and centered ones sit
         // below the response axis. Any other placement ends one response axis height below the
         // matrix bottom.
         switch (this.responseAxisLabelPlacement) {
            case GraphConstants.PLACEMENT_INSIDE:
               this.ralb.y = this.mb.y + this.mb.height - this.ralb.height;
               break;
         	case GraphConstants.PLACEMENT_OUTSIDE:
         		this.ralb.y = this.mb.y + this.mb.height;
           		break;
            case GraphConstants.PLACEMENT_CENTER:
            	this.ralb.y = this.rab.y + this.rab.height;
           		break;
            default:
         		this.ralb.y = this.mb.y + this.mb.height-this.ralb.height+this.rab.height;
            break;
         }

         this.r2alb.height = this.r2alps.height;
         // Mirror for the secondary axis above the matrix: inside labels start at the matrix top,
         // outside ones end there, centered ones sit above the secondary axis, and any other
         // placement starts one axis height above the matrix top.
         switch (this.response2AxisLabelPlacement) {
            case GraphConstants.PLACEMENT_INSIDE:
                  this.r2alb.y = this.mb.y;
               break;
            case GraphConstants.PLACEMENT_OUTSIDE:
                  this.r2alb.y = this.mb.y-this.r2alb.height;
                  break;
            case GraphConstants.PLACEMENT_CENTER:
         		this.r2alb.y = this.r2ab.y-this.r2alb.height;
         		break;
            default:
         		this.r2alb.y = this.mb.y-this.r2ab.height;
            break;
         }

         // Bounds are applied to every pane before any content is laid out below.
         MatrixContainer2.applyPaneBounds( this.matrixCellPane, this.mb);
         MatrixContainer2.applyPaneBounds( this.columnMatrixAxisValuePane, this.cmab);
         MatrixContainer2.applyPaneBounds( this.columnMatrixAxisLabelPane, this.cmalb);
         MatrixContainer2.applyPaneBounds( this.rowMatrixAxisValuePane, this.rmab);
         MatrixContainer2.applyPaneBounds( this.rowMatrixAxisLabelPane, this.rmalb);
         MatrixContainer2.applyPaneBounds( this.responseAxisCellPane, this.rab);
         MatrixContainer2.applyPaneBounds( this.responseAxisLabelPane, this.ralb);
         MatrixContainer2.applyPaneBounds( this.response2AxisCellPane, this.r2ab);
         MatrixContainer2.applyPaneBounds( this.response2AxisLabelPane, this.r2alb);
         MatrixContainer2.applyPaneBounds( this.categoryAxisLabelPane, this.calb);

         //Final handling of scaling/scrolling:

         final double zoomX = this.getScaleX();
         // Zoom is applied to the total length and then divided back, so each cell and stride
         // stays whole: width 50, zoom 1.5 and 4 columns give (int)300/4 = 75.
         final double zoomY = this.getScaleY();
         width= (int) (width * zoomX * columnLeafCount) / columnLeafCount;
         categoryWidth= (int) (categoryWidth * zoomY * maxCategoryLeafCount) / maxCategoryLeafCount;
         // Scroll offsets are computed from the zoomed totals and passed to each content layout as
         // dx or dy.
         int scrollW = getScrollX( width*columnLeafCount);
         int scrollH = getScrollY( (int) (categoryWidth*maxCategoryLeafCount));
         int scrollWidth = scrollW;
         int scrollHeight = scrollH;

         int dx=scrollWidth;
         int startY=scrollHeight;
         int dy=startY;

         // Each category label level gets an equal share of the label height.
         if(categoryAxisLevelCount>0)
            LabelPane.doLayout( categoryAxisLabelPane, 1, this.calb.width, this.calb.height/categoryAxisLevelCount);

         // rab belongs to rac, which the next call receives; its width is narrowed to one zoomed
         // cell only after the pane bounds were applied above.
         this.rab.width=width;
         CellPane.doLayout( this.responseAxisCellPane, this.rac, dx,0);
         if(responseAxisLevelCount>0)
         {
            LabelPane.doLayout( this.responseAxisLabelPane, 1, this.ralb.width, this.ralb.height/responseAxisLevelCount);
         }

         this.r2ab.width=width;
         CellPane.doLayout( this.response2AxisCellPane, this.r2ac, dx,0);
         if(response2AxisLevelCount>0)
         {
            LabelPane.doLayout( this.response2AxisLabelPane, 1, this.r2alb.width, this.r2alb.height/response2AxisLevelCount);
         }
         // Per-level height of the column axis; it divides exactly because the height was rounded
         // to a level multiple.
         int cmAxisCellWidth = (this.cmab.height)/columnCount;
         ValuePane.doLayout( this.columnMatrixAxisValuePane, 1, width, cmAxisCellWidth,0,0,dx,0);
         LabelPane.doLayout( this.columnMatrixAxisLabelPane, 1, this.cmalb.width, cmAxisCellWidth);

         // Height of each row leaf: the truncated stride times its category count, for example 30
         // x 5 = 150.
         HashMap matrixLeafToMaxCategoryLeafCount = layoutCache.getMatrixLeafToMaxCategoryLeafCount();
         HashMap leafToHeightMap = new HashMap( matrixLeafToMaxCategoryLeafCount.size());
         Object[] leaves = matrixLeafToMaxCategoryLeafCount.keySet().toArray();
         for( int i = 0; i < leaves.length; i++)
         {
            Integer count = (Integer) matrixLeafToMaxCategoryLeafCount.get( leaves[ i]);
            leafToHeightMap.put( leaves[ i], new Integer( (int) categoryWidth * count.intValue()));
         }

         // With an integrated tree, every row axis cell is one stride high and the width is split
         // over the integrated levels. Otherwise, row axis cells take the per-leaf heights and
         // split the width over the row levels.
         if( this.integratedTree != null)
         {
            int rmCellWidth = (this.rmab.width)/this.integratedLevelCount;
            ValuePane.doLayout( this.rowMatrixAxisValuePane, 3, rmCellWidth, (int)categoryWidth,0,0,0,dy);
            LabelPane.doLayout( this.rowMatrixAxisLabelPane, 3, rmCellWidth, this.rmalb.height);
         }
         else
         {
            int rmCellWidth = (this.rmab.width)/this.rowCount;
            ValuePane.doLayout( this.rowMatrixAxisValuePane, 3, leafToHeightMap, rmCellWidth,0,0,0,dy);
            LabelPane.doLayout( this.rowMatrixAxisLabelPane, 3, rmCellWidth, this.rmalb.height);
         }

         final AlignableComponentConstraints c_ = new AlignableComponentConstraints();
         // Matrix cells get the uniform zoomed width; their heights come from the row leaf map,
         // offset by dx and dy.
         c_.getBounds().width = width;

         CellPane.doLayoutByRow( this.matrixCellPane, c_, leafToHeightMap, dx, dy);
      }


      /**
       * Returns the {upper, center, lower} band heights of a horizontal chart. The upper band
       * holds the secondary response axis beside the row label and an across category label;
       * outside labels overlap, centered ones stack. The lower band stacks the column axis, the
       * response axis and centered or outside response labels. For example, centered lower with
       * column axis 30, its label 20, response axis 25 and label 15 gives 70.
       */
      public static int[] computeHorizontal_Heights( Dimension mps, Dimension raps, Dimension ralps,
         Dimension r2aps, Dimension r2alps, Dimension calps, Dimension cmaps, Dimension cmalps,
         Dimension rmaps, Dimension rmalps, int calp, int ralp, int r2alp)
      {
         int upper = 0;
         switch( r2alp)
         {
         case GraphConstants.PLACEMENT_OUTSIDE:
            upper = Math.max( Math.max( r2aps.height, r2alps.height), rmalps.height);
            break;
         case GraphConstants.PLACEMENT_CENTER:
            upper = Math.max( r2aps.height, rmalps.height) + r2alps.height;
            break;
         default:
            upper = Math.max( r2aps.height, rmalps.height);
            break;
         }

         if( calp==GraphConstants.PLACEMENT_ACROSS && upper < calps.height) {
         	upper = calps.height;
         }

         int lower = 0;
         switch( ralp)
         {
         case GraphConstants.PLACEMENT_OUTSIDE:
            lower = Math.max( cmaps.height, cmalps.height) + Math.max( raps.height, ralps.height);
            break;
         case GraphConstants.PLACEMENT_CENTER:
            lower = Math.max( cmaps.height, cmalps.height) + raps.height + ralps.height;
            break;
         default:
            lower = Math.max( cmaps.height, cmalps.height) + raps.height;
            break;
         }

         int center = 0;
         // With mps null the center band stays 0, which is how the stride computation excludes it.
         if( mps != null)
         {
            center = Math.max( rmaps.height, mps.height);

            //Non-rotated response axis labels stack within the matrix band:
            int measured = (ralp == GraphConstants.PLACEMENT_CENTER)?0:ralps.height;
            int measured_ = (r2alp == GraphConstants.PLACEMENT_CENTER)?0:r2alps.height;
            // Two font widths separate the two label stacks only when both have height.
            int stacked = measured + measured_ + ((measured > 0 && measured_ > 0) ? Util.MIN_FONT_WIDTH * 2 : 0);
            if( center < stacked)
            {
            	center = stacked;
            }

            if( calp==GraphConstants.PLACEMENT_CENTER && center < calps.height)
            {
               center = calps.height;
            }
         }

         return new int[] { upper, center, lower };
      }

      private int[] _computeHorizontal_Heights()
      {
         return computeHorizontal_Heights( mps, raps, ralps, r2aps, r2alps, calps, cmaps,
            cmalps, rmaps, rmalps, categoryAxisLabelPlacement, responseAxisLabelPlacement,
            response2AxisLabelPlacement);
      }

      /**
       * Stride per category for the current sizes. The division is between ints, so the double
       * holds a whole number, and it is negative when the bands exceed the height.
       */
      private double _computeHorizontal_ElementHeight( Rectangle inside)
      {
         final int[] heights = computeHorizontal_Heights( null, raps, ralps, r2aps, r2alps, calps, cmaps, cmalps, rmaps, rmalps,
            categoryAxisLabelPlacement, responseAxisLabelPlacement, response2AxisLabelPlacement);
         int totalHeight = heights[0] + heights[2];
         return (inside.height - totalHeight) / maxCategoryLeafCount;
      }

      /**
       * Returns the {west, matrix, east} widths of a horizontal chart. West holds the row axis
       * plus a centered category label, or the column axis label if wider. East holds the widest
       * non-centered response label. The matrix band, computed only with mps, also fits across
       * category labels and centered response labels.
       */
      public static int[] computeHorizontal_Widths( Dimension mps, Dimension raps, Dimension ralps,
         Dimension r2aps, Dimension r2alps, Dimension calps, Dimension cmaps, Dimension cmalps,
         Dimension rmaps, Dimension rmalps, int calp, int ralp, int r2alp)
      {
         int ccwidth = (calp==GraphConstants.PLACEMENT_CENTER)?calps.width:0;

         int pwidth = Math.max( Math.max(rmalps.width, rmaps.width) + ccwidth, cmalps.width);

         int swidth = Math.max( ((ralp==GraphConstants.PLACEMENT_CENTER)?0:ralps.width), ((r2alp==GraphConstants.PLACEMENT_CENTER)?0:r2alps.width));

         int dwidth = 0;
         if( mps != null)
         {
         	dwidth = Math.max( Math.max( mps.width,	cmaps.width), Math.max( raps.width, r2aps.width));
            if( calp==GraphConstants.PLACEMENT_ACROSS && dwidth < calps.width) {
            	dwidth = calps.width;
            }
            if( ralp==GraphConstants.PLACEMENT_CENTER && dwidth < ralps.width) {
            	dwidth = ralps.width;
            }
            if( r2alp==GraphConstants.PLACEMENT_CENTER && dwidth < r2alps.width) {
            	dwidth = r2alps.width;
            }
         }
         return new int[] { pwidth, dwidth, swidth };
      }

      /**
       * Called with mps null, so only the west and east bands count.
       */
      private int[] _computeHorizontal_Widths()
      {
         return computeHorizontal_Widths( null, raps, ralps, r2aps, r2alps, calps, cmaps, cmalps, rmaps,
            rmalps, categoryAxisLabelPlacement, responseAxisLabelPlacement, response2AxisLabelPlacement);
      }

      /**
       * Cell width for the given width after removing the west and east bands, integer-divided
       * over the column leaves.
       */
      private int _computeHorizontal_CellWidth( int width)
      {
         final int[] widths = _computeHorizontal_Widths();
         int totalWidth = widths[0] + widths[2];
         return (width - totalWidth) / columnLeafCount;
      }

   }

   /**
    * Lays out a vertical chart. Categories run across the matrix, each column leaf as wide as its
    * category count times the stride, and every row leaf gets the same height. The response axis
    * lies west of the matrix and the secondary one east; the row matrix axis lies further out on
    * the west or, with isRowEast, on the east. The column axis lies below the matrix.
    */
   private static class VerticalLayout extends BarLineChartLayout
   {
      public VerticalLayout( MatrixContainer2 container, LayoutCache layoutCache)
      {
         super( container, layoutCache);
      }

      /**
       * Same order as the horizontal layout, with the stride found along the width and the cell
       * size along the height, plus an optional rotation of the last column axis level.
       */
      public void layout()
      {
         Rectangle bounds = this.getBounds();
         Insets insets = this.getInsets();
         Rectangle inside = new Rectangle( insets.left, insets.top, bounds.width - (insets.left + insets.right), bounds.height - (insets.top + insets.bottom));

         if( !( bounds.width > 0 && bounds.height > 0))
         {
         	//Enforce final disposition of all the panes:
            disablePanes( "InsufficientDisplaySpace.ex.txt");
            return;
         }

         if( maxCategoryLeafCount < 1)
         {
         	//Enforce final disposition of all the panes:
            disablePanes( "BlankMessage.txt");
            return;
         }

         Dimension cmaps_ = null;
         // Rotation is undone first because an earlier pass may have left the last column level
         // rotated; cmaps_ records its unrotated size for the rotation decision below.
         if( this.isColumnRotationEnabled && columnMatrixAxisValuePane != null)
         {
            //Measure the column labels before any rotation attempt:
        	int rotationValue = 0;
            BarLineChartMatrixContainer._rotate( columnMatrixAxisValuePane, rotationValue);
            cmaps_ = BarLineChartMatrixContainer._getLastLevelPreferredSize( columnMatrixAxisValuePane);
         }
         // Level count of the column axis, taken from its label variables; 0 without a label pane.
         final int cmLevels = columnMatrixAxisLabelPane == null ? 0 : columnMatrixAxisLabelPane.getVariables().length;

         // Stride per category across the width, computed like the horizontal height stride.
         double categoryWidth = _computeVertical_CategoryWidth( inside);

         final int MIN_ELEMENT_LENGTH = Util.MIN_FONT_WIDTH * this.elementClusterCount;
         // Shrink stages: restrict the column and category labels to the row side room; turn wide
         // outside response labels across; cap the row label width; then trade hiding the response
         // axes against hiding the row axis; and finally hide labels.
         if( categoryWidth < MIN_ELEMENT_LENGTH)
         {
         	//Narrowing the category and column axis labels has highest priority:
            if( this.rmaps.width > 0 && this.restrictCategoryAndColumnLabelWidths())
            {
               categoryWidth = _computeVertical_CategoryWidth( inside);
            }

            if( categoryWidth < MIN_ELEMENT_LENGTH)
            {
               // Outside labels count as the wider of label and axis in the side band, while
               // across labels count only as the axis: axis 30 and label 80 take 80 outside but 30
               // across.
               if( this.ralps.width > this.raps.width && this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_OUTSIDE)
               {
                  this.responseAxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
               }
               if( this.r2alps.width > this.r2aps.width && this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_OUTSIDE)
               {
                  this.response2AxisLabelPlacement = GraphConstants.PLACEMENT_ACROSS;
               }

               // The labels are restricted again because the side room that bounds them changed
               // with the placements.
               if( this.rmaps.width > 0)
               {
                  this.restrictCategoryAndColumnLabelWidths();
               }

               categoryWidth = _computeVertical_CategoryWidth( inside);

               if( categoryWidth < MIN_ELEMENT_LENGTH)
               {
                  // Repeated after recomputing, since the previous call may have returned false
                  // while the room shrank.
                  if( this.restrictCategoryAndColumnLabelWidths())
                  {
                     categoryWidth = _computeVertical_CategoryWidth( inside);
                  }
               }

               if( categoryWidth < MIN_ELEMENT_LENGTH)
               {
               	//Limit the row axis label width to the row value pane width:
                  if( this.rmalps.width > this.rmaps.width)
                  {
                     // The row label width is capped to the row value width, and the restriction
                     // runs again against the smaller room.
                     this.rmalps.width = this.rmaps.width;
                     if( this.restrictCategoryAndColumnLabelWidths())
                     {
                        categoryWidth = _computeVertical_CategoryWidth( inside);
                     }
                  }
               }

               // Below one pixel per element, the response axes are hidden first, with their sizes
               // saved.
               if( categoryWidth < this.elementClusterCount)
               {
                  Dimension raps_ = new Dimension( this.raps.width, this.raps.height);
                  Dimension ralps_ = new Dimension( this.ralps.width, this.ralps.height);
                  Dimension r2aps_ = new Dimension( this.r2aps.width, this.r2aps.height);
                  Dimension r2alps_ = new Dimension( this.r2alps.width, this.r2alps.height);

                  //Hide the response axes:
                  this.raps.width=this.raps.height= this.ralps.width = this.ralps.height = 0;
                  this.r2aps.width=this.r2aps.height= this.r2alps.width = this.r2alps.height = 0;

                  this.restrictCategoryAndColumnLabelWidths();
                  categoryWidth = _computeVertical_CategoryWidth( inside);

                  // If that is not enough, the row axis is hidden instead and the response axes
                  // come back.
                  if( categoryWidth < this.elementClusterCount)
                  {
                  	//Hide the row matrix axis instead:
                     this.rmaps.width=this.rmaps.height = 0;
                     this.rmalps.width=this.rmalps.height = 0;

                  	//Restore the response axis measurements that were set to zero:
                     this.raps.width= raps_.width;
                     this.raps.height= raps_.height;
                     this.ralps.width = ralps_.width;
                     this.ralps.height = ralps_.height;
                     this.r2aps.width= r2aps_.width;
                     this.r2aps.height= r2aps_.height;
                     this.r2alps.width = r2alps_.width;
                     this.r2alps.height = r2alps_.height;

                     this.restrictCategoryAndColumnLabelWidths();
                     categoryWidth = _computeVertical_CategoryWidth( inside);

                     // Last resort: the response axes are hidden again, together with the category
                     // and column labels.
                     if( categoryWidth < this.elementClusterCount)
                     {
                        // If insufficient, hide the response axes value and
                        // label panes
                        this.raps.width=this.raps.height= this.ralps.width = this.ralps.height = 0;
                        this.r2aps.width=this.r2aps.height= this.r2alps.width = this.r2alps.height = 0;

                        // If insufficient, hide the category and column axis label panes
                        this.calps.width=this.calps.height=this.cmalps.width=this.cmalps.height = 0;

                        categoryWidth = _computeVertical_CategoryWidth( inside);
                     }

                     if( categoryWidth < 1d)
                     {
                     	//Enforce final disposition of all the panes:
                        disablePanes( "InsufficientDisplaySpace.ex.txt");
                        return;
                     }
                  }
               }
            }
         }

         //Adjust the row axis width to a multiple of its level count:
         this.rmaps.width=this.rmalps.width=Math.max( this.rmaps.width, this.rmalps.width)/this.rowCount*this.rowCount;

         int levelWidth = -1;	//Height of the rotated last column level, or -1 if not rotated.
         // Column axis values and labels share one per-level length, the larger of their per-level
         // shares. For example, values 45 and labels 54 over 3 levels give 18 per level and 54 for
         // both.
         int cmLevelWidth = (cmLevels>0)?this.cmaps.height/cmLevels:0;
         int cmlLevelWidth = (cmLevels>0)?this.cmalps.height/cmLevels:0;
         int cmUnitLength = Math.max( cmLevelWidth, cmlLevelWidth);
         this.cmaps.height= this.cmalps.height = cmUnitLength*cmLevels;
         // The last column level is rotated to angle 90 when its unrotated width exceeds both the
         // stride and the level length. The value pane height then becomes the other levels plus
         // the rotated height.
         if (this.isColumnRotationEnabled && cmaps_ != null && cmaps_.width > categoryWidth && cmaps_.width > cmUnitLength) {
            int rotationValue = 90;
            levelWidth = BarLineChartMatrixContainer._rotate( columnMatrixAxisValuePane, rotationValue);
            this.cmaps.height = cmUnitLength * (cmLevels - 1) + levelWidth;
         }
         // Justification is set from the placements that are now final for this pass.
         _applyAutomaticJustification();
         //Convey adopted category axis stride to interested cells:
         _conveyCategoryAxisStride( categoryWidth);

         // Cell height: the inside height minus the upper and lower bands, integer-divided over
         // the row leaves.
         int height = _computeVertical_CellHeight( inside.height);
         //Minimum cell height, including the category axis label placed inside the matrix band:
         int MIN_ELEMENT_LENGTH_ = BarLineChartMatrixContainer.MIN_RESPONSE_AXIS_LENGTH + ((this.categoryAxisLabelPane!=null && this.categoryAxisLabelPlacement==PLACEMENT_SPECIAL) ? this.calps.height : 0);
         // In the special placement the category label is bottom-aligned with the matrix beside
         // it, so its height adds to the minimum.
         if( height < MIN_ELEMENT_LENGTH_)
         {
         	//Restrict column matrix axes:
         	if( cmlLevelWidth > cmLevelWidth)
         	{
         		// If the labels have the larger per-level share, both panes drop to the smaller
         		// one; a rotated last level keeps its rotated height.
         		cmUnitLength = Math.min( cmLevelWidth, cmlLevelWidth);
         		this.cmalps.height = cmUnitLength*cmLevels;
         		if( levelWidth == -1) {
         			this.cmaps.height = this.cmalps.height;
         		}
         		else {
         			this.cmaps.height = cmUnitLength * (cmLevels - 1) + levelWidth;
         		}
         		height = _computeVertical_CellHeight( inside.height);
         	}

         	if( height < MIN_ELEMENT_LENGTH_)
         	{
				// Next, the row label and the non-centered response labels, which sit in the upper
				// band, are hidden after their sizes are saved.
				boolean adj0 = responseAxisLabelPlacement != GraphConstants.PLACEMENT_CENTER;
				boolean adj1 = response2AxisLabelPlacement != GraphConstants.PLACEMENT_CENTER;

				//Save sizes so that they can be restored later:
				Dimension rmalps_ = new Dimension( this.rmalps.width, this.rmalps.height);
				Dimension ralps_ = new Dimension( this.ralps.width, this.ralps.height);
				Dimension r2alps_ = new Dimension( this.r2alps.width, this.r2alps.height);

            this.rmalps.width = this.rmalps.height = 0;

               if (adj0) {
               this.ralps.width = this.ralps.height = 0;
            }

               if (adj1) {
               this.r2alps.width = this.r2alps.height = 0;
            }

            height = _computeVertical_CellHeight( inside.height);

            if( height < MIN_ELEMENT_LENGTH_)
            {
               //Hide the column matrix axis instead:
               this.cmaps.width = this.cmaps.height = 0;
               this.cmalps.width = this.cmalps.height = 0;
               // A zero level length is passed to the column axis layout below; the upper-band
               // labels saved above are then restored.
               cmUnitLength = 0;

               this.rmalps.width = rmalps_.width;
               this.rmalps.height = rmalps_.height;
               this.ralps.width = ralps_.width;
               this.ralps.height = ralps_.height;
               this.r2alps.width = r2alps_.width;
               this.r2alps.height = r2alps_.height;

               height = _computeVertical_CellHeight( inside.height);

               // If cells are still too short, the upper-band labels are hidden again; failing
               // that, the insufficient-space message is shown.
               if( height < MIN_ELEMENT_LENGTH_)
               {
                  this.rmalps.width = this.rmalps.height = 0;
                  if (adj0) {
                     this.ralps.width = this.ralps.height = 0;
                  }
                  if (adj1) {
                     this.r2alps.width = this.r2alps.height = 0;
                  }

                  height = _computeVertical_CellHeight( inside.height);
               }

               if( height < MIN_ELEMENT_LENGTH_)
               {
                  //Enforce final disposition of all the panes:
                  disablePanes( "InsufficientDisplaySpace.ex.txt");
                  return;
               }
            }
    	}
         }

         Insets fakeInsets = new Insets( 0, 0, 0, 0);

         // Matrix width: the truncated stride times the category count.
         int mpw = (int)categoryWidth*maxCategoryLeafCount;

         /*
          * HORIZONTAL SPACE ASSIGNMENT:
          *
          * Part 1. Establish matrix horizontal band:
          */
         int raxw = _computeVertical_ResponseWidth(this.raps, this.ralps, this.responseAxisLabelPlacement);

         // Side bands use widths without the matrix band (mps null) and without labels counted in
         // it.
         int lw, rw;
         int[] widths = _computeVertical_Widths();
         lw = widths[0];
         rw = widths[2];
         int totalWidth = lw + mpw + rw;
         // For example, inside width 600, bands totalling 170 and 9 categories give 430 / 9 * 9 =
         // 423.
         if( totalWidth > inside.width)
         {
            //Clip the matrix width to a whole number of categories:
            mpw = Math.max( 0, (inside.width - (lw + rw)) / (maxCategoryLeafCount) * (maxCategoryLeafCount));
            totalWidth = lw + mpw + rw;
         }

         int spareWidth = inside.width-totalWidth;
         // Up to half a font width of the spare space becomes a gap between the row axis and the
         // response band; the rest centers the whole layout, with the odd pixel going right.
         int mInsetWidth = Math.min( Util.MIN_FONT_WIDTH/2, spareWidth);

         spareWidth-=mInsetWidth;
         fakeInsets.left = spareWidth / 2;
         fakeInsets.right = spareWidth - fakeInsets.left;

         // Width of the labels hanging beside the column axis: the column label and, in the
         // special placement, the category label.
         int upLabwidth = this.cmalps.width;
         if( categoryAxisLabelPlacement == PLACEMENT_SPECIAL)
         {
         	upLabwidth = Math.max( upLabwidth, this.calps.width);
         }

         int movement=0;
         // When the row side band is wider than those labels, they are pushed outward by up to
         // half a font width.
         if(isRowEast)
         {
            int w = rw + mInsetWidth;
            if( w > upLabwidth)
            {
               movement = Math.min( Util.MIN_FONT_WIDTH/2, (w - upLabwidth));
            }
         }
         else
         {
            lw += mInsetWidth;
            if( lw > upLabwidth)
            {
               movement = Math.min( Util.MIN_FONT_WIDTH/2, (lw - upLabwidth));
            }
         }
         //Left edge of the matrix:
         int left = inside.x + fakeInsets.left + lw;

         if( isRowEast)
         {
            // East row axis: the matrix and column axis start at left, the response axis lies to
            // the west, the secondary axis to the east, and the row axis lies past the secondary
            // band and the gap.
            this.mb.width = mpw;
            this.cmab.width = mpw;
            this.mb.x = left;
            this.cmab.x = left;

            this.rab.width = this.raps.width;
            this.rab.x = this.mb.x - this.rab.width;

            this.cmalb.width = this.cmalps.width;
            this.cmalb.x = this.cmab.x+this.cmab.width+movement;

            this.r2ab.width = this.r2aps.width;
            this.r2ab.x = this.mb.x+this.mb.width;

            this.rmab.width = this.rmaps.width;
            this.rmalb.width = this.rmaps.width;
            this.rmalb.x = this.r2ab.x + _computeVertical_ResponseWidth(this.r2aps, this.r2alps, this.response2AxisLabelPlacement) + mInsetWidth;
            this.rmab.x = this.rmalb.x;

            this.calb.width = this.calps.width;
            // Non-centered category labels start past the matrix right edge, pushed out by
            // movement; centered ones are centered on the matrix.
            switch (this.categoryAxisLabelPlacement) {
               case PLACEMENT_SPECIAL:
               case GraphConstants.PLACEMENT_INSIDE:
               case GraphConstants.PLACEMENT_OUTSIDE:
               case GraphConstants.PLACEMENT_ACROSS:
                  this.calb.x = this.mb.x+this.mb.width+movement;
                  break;
               case GraphConstants.PLACEMENT_CENTER:
                  this.calb.x = this.mb.x+(this.mb.width-this.calb.width)/2;
                  break;
               default:
                  break;
            }
         }
         else
         {
            this.mb.width = mpw;
            this.cmab.width = mpw;
            this.mb.x = left;
            this.cmab.x = left;

            this.rab.width=this.raps.width;
            this.rab.x=this.mb.x-this.rab.width;

            this.rmab.width=this.rmaps.width;
            this.rmalb.width=this.rmaps.width;
            // West row axis: it lies left of the response band and the gap; the column label ends
            // at the matrix left edge minus movement.
            this.rmalb.x= left-raxw-mInsetWidth-this.rmab.width;
            this.rmab.x=this.rmalb.x;

            this.cmalb.width=this.cmalps.width;
            this.cmalb.x = left-this.cmalb.width-movement;

            //Secondary axes bounds:
            this.r2ab.width=this.r2aps.width;
            this.r2ab.x=this.mb.x+this.mb.width;

            this.calb.width=this.calps.width;
            switch (this.categoryAxisLabelPlacement) {
               case PLACEMENT_SPECIAL:
               case GraphConstants.PLACEMENT_INSIDE:
               case GraphConstants.PLACEMENT_OUTSIDE:
               case GraphConstants.PLACEMENT_ACROSS:
                  this.calb.x=this.mb.x-this.calb.width-movement;
                  break;
               case GraphConstants.PLACEMENT_CENTER:
                  this.calb.x=this.mb.x+(this.mb.width-this.calb.width)/2;
                  break;
               default:
                  break;
            }
         }

      	// Widths the response labels may use above the matrix, as {west, east}.
      	final int[] lmlh = _computeVertical_ResponseAxesLabelMaxWidths( mpw);
      	final int lmlw = lmlh[ 0];
      	final int rmlw = lmlh[ 1];

         this.ralb.width=Math.min(this.ralps.width, lmlw);

         // Inside labels start at the matrix left edge, outside ones end there, and centered ones
         // end at the response axis left edge.
         switch (this.responseAxisLabelPlacement) {
            case GraphConstants.PLACEMENT_INSIDE:
               this.ralb.x=this.mb.x;
               break;
            case GraphConstants.PLACEMENT_OUTSIDE:
               this.ralb.x=this.mb.x-this.ralb.width;
               break;
         	case GraphConstants.PLACEMENT_CENTER:
               this.ralb.x=this.rab.x-this.ralb.width;
               break;
            default:
               // Across labels narrower than the axis are right-aligned to it; wider ones start at
               // its left edge and extend over the matrix.
               if(this.ralb.width <this.rab.width){
               this.ralb.x=(this.rab.x+this.rab.width)-this.ralb.width;
               }
               else{
               this.ralb.x=this.rab.x;
               }
            break;
         }

         this.r2alb.width=Math.min(this.r2alps.width, rmlw);
         // Mirror for the east side: inside labels end at the secondary axis left edge, outside
         // ones start there, centered ones sit past the axis, and across labels align to the axis
         // edge nearest the matrix or its far edge.
         switch (this.response2AxisLabelPlacement) {
            case GraphConstants.PLACEMENT_INSIDE:
               this.r2alb.x=this.r2ab.x-this.r2alb.width;
               break;
            case GraphConstants.PLACEMENT_OUTSIDE:
               this.r2alb.x=this.r2ab.x;
               break;
         	case GraphConstants.PLACEMENT_CENTER:
               this.r2alb.x=this.r2ab.x+this.r2ab.width;
         		break;
            default:
             if(this.r2alb.width <this.r2ab.width){
               this.r2alb.x=this.r2ab.x;
             }
             else{
               this.r2alb.x=(this.r2ab.x+this.r2ab.width)-this.r2alb.width;
             }
            break;
         }

         /*
          * VERTICAL SPACE ASSIGNMENT:
          *
          * Part 2. Establish matrix vertical band:
          */
         int[] heights = _computeVertical_Heights();
         // The matrix height spans every row leaf; the bands are centered as they were for the
         // width.
         final int mph = height*rowLeafCount;
         int totalHeight = heights[0] + mph + heights[2];
         int yGap = inside.height - totalHeight;
         fakeInsets.top = yGap / 2;
         fakeInsets.bottom = yGap - fakeInsets.top;
         int top = inside.y + fakeInsets.top + heights[0];

         this.ralb.height = this.ralps.height;
         // Centered response labels are capped to the matrix height and centered on it; the others
         // sit just above the matrix top.
         switch (this.responseAxisLabelPlacement) {
            case GraphConstants.PLACEMENT_CENTER:
               this.ralb.height = Math.min(this.ralps.height,mph);
               this.ralb.y = top+mph/2-ralb.height/2;
               break;
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
                  this.ralb.y = top-this.ralps.height;
               break;
            default:
               break;
         }

         this.r2alb.height = this.r2alps.height;
         switch (this.response2AxisLabelPlacement) {
            case GraphConstants.PLACEMENT_CENTER:
               this.r2alb.height = Math.min(this.r2alps.height,mph);
               this.r2alb.y = top+mph/2-r2alb.height/2;
               break;
            case GraphConstants.PLACEMENT_INSIDE:
         	case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
                  this.r2alb.y = top-this.r2alps.height;
               break;
            default:
               break;
         }

         this.rmalb.y = top-this.rmalps.height;
         this.rmalb.height = this.rmalps.height;

         // The matrix, both response axes and the row axis share the matrix y band.
         this.mb.y=top;
         this.rab.y = top;
         this.r2ab.y = top;
         this.rmab.y = top;

         this.mb.height=mph;
         this.rab.height=mph;
         this.r2ab.height=mph;
         this.rmab.height=mph;

         this.cmalb.height=this.cmalps.height;
         this.cmab.height=this.cmaps.height;

         this.calb.height=this.calps.height;
         // Except in centered placement, the category label is bottom-aligned with the matrix and
         // the column axis starts just below it. Centered placement puts the category label under
         // the matrix and the column axis under that. The column label's bottom aligns with the
         // value pane's bottom.
         switch (this.categoryAxisLabelPlacement) {
            case PLACEMENT_SPECIAL:
            case GraphConstants.PLACEMENT_INSIDE:
            case GraphConstants.PLACEMENT_OUTSIDE:
            case GraphConstants.PLACEMENT_ACROSS:
               this.calb.y=top+mph-this.calb.height;

               this.cmab.y=top+mph;
               this.cmalb.y=cmab.y+cmab.height-this.cmalb.height;
               break;
            case GraphConstants.PLACEMENT_CENTER:
               this.calb.y=top+mph;

               this.cmab.y=calb.y+calb.height;
               this.cmalb.y=cmab.y+cmab.height-cmalb.height;
               break;
            default:
               break;
         }

         MatrixContainer2.applyPaneBounds( this.matrixCellPane, this.mb);
         MatrixContainer2.applyPaneBounds( this.columnMatrixAxisValuePane, this.cmab);
         MatrixContainer2.applyPaneBounds( this.columnMatrixAxisLabelPane, this.cmalb);
         MatrixContainer2.applyPaneBounds( this.rowMatrixAxisValuePane, this.rmab);
         MatrixContainer2.applyPaneBounds( this.rowMatrixAxisLabelPane, this.rmalb);
         MatrixContainer2.applyPaneBounds( this.responseAxisCellPane, this.rab);
         MatrixContainer2.applyPaneBounds( this.responseAxisLabelPane, this.ralb);
         MatrixContainer2.applyPaneBounds( this.response2AxisCellPane, this.r2ab);
         MatrixContainer2.applyPaneBounds( this.response2AxisLabelPane, this.r2alb);
         MatrixContainer2.applyPaneBounds( this.categoryAxisLabelPane, this.calb);

         /*
          * Final handling of scaling/scrolling:
          */

         final double scaleX = this.getScaleX();
         final double scaleY = this.getScaleY();
         // Scale is applied to the totals and divided back to keep cells whole, as in the
         // horizontal layout.
         height= (int)(height * scaleY * rowLeafCount)/rowLeafCount;
         categoryWidth= (int)(categoryWidth * scaleX * maxCategoryLeafCount)/maxCategoryLeafCount;
         int scrollH = getScrollY( height*rowLeafCount);
         int scrollW = getScrollX( (int)(categoryWidth*maxCategoryLeafCount));

         int dx=scrollW;
         int dy=scrollH;

         this.rab.height=height;
         // Centered response labels split their width by level, while the others split their
         // height by level.
         switch( this.responseAxisLabelPlacement)
         {
         case GraphConstants.PLACEMENT_CENTER:
            CellPane.doLayout( this.responseAxisCellPane, this.rac, 0,dy);
            if(this.responseAxisLevelCount>0)
               LabelPane.doLayout( this.responseAxisLabelPane, 3, this.ralb.width/this.responseAxisLevelCount, this.ralb.height);
            break;
         default:
            CellPane.doLayout( this.responseAxisCellPane, this.rac, 0,dy);

            if(this.responseAxisLevelCount>0)
               LabelPane.doLayout( this.responseAxisLabelPane, 5, this.ralb.width, this.ralb.height/this.responseAxisLevelCount);
            break;
         }

         this.r2ab.height=height;
         switch( this.response2AxisLabelPlacement)
         {
         case GraphConstants.PLACEMENT_CENTER:
            CellPane.doLayout( this.response2AxisCellPane, this.r2ac, 0,dy);

            if(this.response2AxisLevelCount>0)
               LabelPane.doLayout( this.response2AxisLabelPane, 7, this.r2alb.width/this.response2AxisLevelCount, this.r2alb.height);
            break;
         default:
            CellPane.doLayout( this.response2AxisCellPane, this.r2ac, 0,dy);

            if(this.response2AxisLevelCount>0)
               LabelPane.doLayout( this.response2AxisLabelPane, 5, this.r2alb.width, this.r2alb.height/this.response2AxisLevelCount);
            break;
         }

         // Each category label level gets an equal share of the label height.
         if(this.categoryAxisLevelCount>0)
            LabelPane.doLayout( this.categoryAxisLabelPane, 1, this.calb.width, this.calb.height/this.categoryAxisLevelCount);

         // Row axis cells split the width over the row levels and are one cell high; the code
         // passed for the layout differs by side.
         int rmCellWidth = (this.rmab.width)/rowCount;
         int rmLGravity = isRowEast ? 7 : 3;
         ValuePane.doLayout( this.rowMatrixAxisValuePane, rmLGravity, rmCellWidth, height,0,0,0,dy);
         LabelPane.doLayout( this.rowMatrixAxisLabelPane, rmLGravity, rmCellWidth, this.rmalb.height);

         HashMap matrixLeafToMaxCategoryLeafCount = layoutCache.getMatrixLeafToMaxCategoryLeafCount();
         // Width of each column leaf: the truncated stride times its category count.
         HashMap leafToWidthMap = new HashMap( matrixLeafToMaxCategoryLeafCount.size());
         Object[] leaves = matrixLeafToMaxCategoryLeafCount.keySet().toArray();
         for( int i = 0; i < leaves.length; i++)
         {
            Integer count = (Integer) matrixLeafToMaxCategoryLeafCount.get( leaves[ i]);
            leafToWidthMap.put( leaves[ i], new Integer( (int) categoryWidth * count.intValue()));
         }

         int cmNord = 1;

         // With an integrated tree, each column axis cell is one stride wide, and the rotated
         // height is passed when the last level was rotated. Otherwise the cells take the per-leaf
         // widths.
         if( integratedTree != null)
         {
         	//Unified width:
            if (this.isColumnRotationEnabled && levelWidth != -1) {
               ValuePane.doLayout( this.columnMatrixAxisValuePane, cmNord, (int)categoryWidth, cmUnitLength, 0,0,dx,0, levelWidth);
               LabelPane.doLayout( this.columnMatrixAxisLabelPane, cmNord, this.cmalb.width, cmUnitLength);
         	}
            else
            {
               ValuePane.doLayout( this.columnMatrixAxisValuePane, cmNord, (int)categoryWidth, cmUnitLength,0,0,dx,0);
               LabelPane.doLayout( this.columnMatrixAxisLabelPane, cmNord, this.cmalb.width, cmUnitLength);
            }
         }
         else
         {
         	//Variable width:
            ValuePane.doLayout( this.columnMatrixAxisValuePane, cmNord, leafToWidthMap, cmUnitLength,0,0,dx,0);
        	LabelPane.doLayout( this.columnMatrixAxisLabelPane, cmNord, this.cmalb.width, cmUnitLength);
         }

         final AlignableComponentConstraints c = new AlignableComponentConstraints();
         c.getBounds().height=height;

         // Matrix cells get a uniform height and per-column widths from the map, offset by the
         // scroll values.
         CellPane.doLayoutByColumn( this.matrixCellPane, c, leafToWidthMap, dx, dy);
      }
      
      /**
       * Limits the widths of the column matrix axis label and, when placed above the
       * column axis, the category axis label to the width of the row axis side band.
       *
       * @return true if a width was reduced.
       */
      private boolean restrictCategoryAndColumnLabelWidths()
      {
         // Response band widths on each side; only the one on the row axis side adds to the room.
         final int lmlw = _computeVertical_ResponseWidth(this.raps, this.ralps, this.responseAxisLabelPlacement);
         final int rmlw = _computeVertical_ResponseWidth(this.r2aps, this.r2alps, this.response2AxisLabelPlacement);

         final int upLabwidth = Math.max( (this.categoryAxisLabelPlacement == PLACEMENT_SPECIAL) ? calps.width : 0, this.cmalps.width);

         // Room for the labels: the wider row axis pane plus the response band on the row side.
         // For example, row value 60, label 40 and a 30-pixel band give 90, so a 120-pixel column
         // label is cut to 90.
         final int maxLabwidth = Math.max( rmaps.width, this.rmalps.width) + (isRowEast ? rmlw : lmlw);
         
         if (upLabwidth > maxLabwidth) {
        	cmalps.width = Math.min(cmalps.width, maxLabwidth);
            if (this.categoryAxisLabelPlacement == PLACEMENT_SPECIAL) {
               calps.width = Math.min( calps.width, maxLabwidth);
            }
            return true;
         }

         return false;
      }

      /**
       * Returns the {west, east} maximum response label widths. When only one side competes, it
       * gets the whole matrix width avlwidth; an across label also gets its own axis width on top.
       */
      private int[] _computeVertical_ResponseAxesLabelMaxWidths( int avlwidth)
      {
         int lmlw_ = this.ralps.width;
         int rmlw_ = this.r2alps.width;

         //Response axis labels placed above the matrix share its width:
        final boolean adjacentNW = (this.ralps.width > 0) && (this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_INSIDE || this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS);
        final boolean adjacentNE = (this.r2alps.width > 0) && (this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_INSIDE || this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS);

         if( adjacentNW && !adjacentNE)
         {
            lmlw_ = avlwidth;
            if(this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS) {
               lmlw_ += this.rab.width;
            }
         }
         else if( !adjacentNW && adjacentNE)
         {
            rmlw_ = avlwidth;
            if(this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS){
               rmlw_ += this.r2ab.width;
            }
         }
         else if( adjacentNW && adjacentNE)
         {
           // When both sides compete, diff is the part an across label covers over its own axis.
           // If both fit, each keeps its width; otherwise a side under half keeps its width and
           // the other gets the rest; otherwise they split in half. For example, avlwidth 400,
           // both across with 30-pixel axes and labels 350 and 300: 320 + 270 exceeds 400 and
           // neither is under 200, so each gets 200 + 30 = 230.
           final int diff0 = (this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS)?this.rab.width:0;
           final int diff1 = (this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS)?this.r2ab.width:0;
           if(((this.ralps.width-diff0)+(this.r2alps.width-diff1)) < avlwidth ) {
              lmlw_ = this.ralps.width;
              rmlw_ = this.r2alps.width;
           }
           else if( (this.ralps.width-diff0) < (avlwidth / 2)) {
          	 lmlw_ = this.ralps.width;
             rmlw_ = avlwidth-(this.ralps.width-diff0);
             if(this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS){
                rmlw_ += this.r2ab.width;
             }
           }
           else if( (this.r2alps.width-diff1) < (avlwidth / 2)) {
          	rmlw_ = this.r2alps.width;
             lmlw_ = avlwidth-(this.r2alps.width-diff1);
             if(this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS){
              lmlw_ += this.rab.width;
             }
           }
           else {
              lmlw_ = avlwidth / 2;
             if(this.responseAxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS) {
              lmlw_ += this.rab.width;
             }
              rmlw_ = avlwidth / 2;
             if(this.response2AxisLabelPlacement == GraphConstants.PLACEMENT_ACROSS){
            	  rmlw_ += this.r2ab.width;
             }
           }
         }

         return new int[] { lmlw_, rmlw_ };
      }

      /**
       * Width a response axis takes in its side band: for outside, the wider of axis and label;
       * for centered, both side by side; for any other placement, only the axis, since the label
       * sits above the matrix. With axis 30 and label 20 these give 30, 50 and 30.
       */
      private static int _computeVertical_ResponseWidth( Dimension raps_, Dimension ralps_, int rap)
      {
         int dimension = 0;
         switch( rap)
         {
         case GraphConstants.PLACEMENT_OUTSIDE:
            dimension = Math.max( raps_.width, ralps_.width);
            break;
         case GraphConstants.PLACEMENT_CENTER:
            dimension = ralps_.width+raps_.width;
            break;
         default:
            dimension = raps_.width;
            break;
         }
         return dimension;
      }

      /**
       * Evaluates the widths of the bands of a vertical chart.
       * 
       * @param mps uniform preferred cell size of the matrix; if null, the matrix band width is 0.
       * @param columnMatrixAxisPane_ preferred size of the column matrix axis value pane; used only when mps is not null.
       * @param leftsg preferred size of the row matrix axis value pane.
       * @param rightsg preferred size of the row matrix axis label pane.
       * @param isRowEast true if the row matrix axis is on the east side.
       * @param includeLabels indicates if response and category axis label widths also limit the matrix band width.
       * 
       * @return An array of three elements: the width of the west band, of the matrix band and of the east band.
       */
      public static int[] computeVertical_Widths( Dimension mps, Dimension raps_, Dimension ralps_, Dimension r2aps_,
         Dimension r2alps_, Dimension calps_, Dimension columnMatrixAxisPane_,
         Dimension cmalps_, Dimension leftsg, Dimension rightsg,
         boolean isRowEast, int rap, int r2ap, int calp, boolean includeLabels)
      {
         int lwidth = _computeVertical_ResponseWidth( raps_, ralps_, rap);
         int rwidth = _computeVertical_ResponseWidth( r2aps_, r2alps_, r2ap);

         int cawidth = (calp == GraphConstants.PLACEMENT_CENTER) ? 0 : calps_.width;

         if( isRowEast)
         {
            // The row axis side adds the wider row pane to its response band, or takes the
            // non-centered category or column label width if that is wider. For example, response
            // band 30, row panes 60 and 40, and column label 120 give max(90, 120) = 120.
            rwidth = Math.max(  rwidth + Math.max( leftsg.width, rightsg.width), Math.max( cmalps_.width, cawidth));
         }
         else
         {
            lwidth = Math.max(  lwidth + Math.max( leftsg.width, rightsg.width), Math.max( cmalps_.width, cawidth));
         }

         int cwidth = 0;
         if( mps != null)
         {
         	cwidth = Math.max( mps.width, columnMatrixAxisPane_.width);
         	if( includeLabels)
         	{
         		int measured = 0;
         		// Inside labels need their full width in the matrix band, and across labels only
         		// the part wider than their axis; when both sides have such labels, a
         		// two-font-width gap is added.
         		if( rap == GraphConstants.PLACEMENT_INSIDE)
         		{
         			measured = ralps_.width;
         		}
         		else if( rap == GraphConstants.PLACEMENT_ACROSS)
         		{
         			measured = Math.max( 0, ralps_.width - raps_.width);
         		}
         		int measured_ = 0;
         		if( r2ap == GraphConstants.PLACEMENT_INSIDE)
         		{
         			measured_ = r2alps_.width;
         		}
         		else if( r2ap == GraphConstants.PLACEMENT_ACROSS)
         		{
         			measured_ = Math.max( 0, r2alps_.width - r2aps_.width);
         		}
         		int gap = (measured > 0 && measured_ > 0) ? Util.MIN_FONT_WIDTH * 2 : 0;
        		if( measured + measured_ + gap > cwidth)
        		{
        			cwidth = measured + measured_ + gap;
        		}
            	if( calp == GraphConstants.PLACEMENT_CENTER && calps_.width > cwidth)
            	{
            		cwidth = calps_.width;
            	}
            }
         }

         return new int[] { lwidth, cwidth, rwidth };
      }

      /**
       * mps and the column axis size are passed as null; they are read only when mps is not null,
       * so only the side bands are computed.
       */
      private int[] _computeVertical_Widths()
      {
         return computeVertical_Widths( null, raps, ralps,
            r2aps, r2alps, calps, null, cmalps, rmaps, rmalps, isRowEast, responseAxisLabelPlacement,
            response2AxisLabelPlacement, categoryAxisLabelPlacement, false);
      }

      /**
       * The division is between ints, so the double holds a whole stride, and it is negative when
       * the bands exceed the width.
       */
      private double _computeVertical_CategoryWidth( Rectangle inside)
      {
         int[] widths = _computeVertical_Widths();
         int totalWidth = widths[0] + widths[2];
         return (inside.width - totalWidth) / maxCategoryLeafCount;
      }

      /**
       * Returns {upper, center, lower}. Upper is the tallest of the non-centered response labels
       * and rightsg. Lower is the column axis plus a centered category label. Center is computed
       * only with mps.
       */
      public static int[] computeVertical_Heights( Dimension raps_, Dimension ralps_, Dimension r2aps_, Dimension r2alps_, Dimension calps_,
         Dimension mps, Dimension columnMatrixAxisPane_, Dimension cmalps_, Dimension leftsg, Dimension rightsg, int rap, int r2ap, int calp)
      {
         int ht1 = Math.max(Math.max( (rap==GraphConstants.PLACEMENT_CENTER ? 0 : ralps_.height),(r2ap==GraphConstants.PLACEMENT_CENTER ? 0 : r2alps_.height)), rightsg.height);

         int ht2 = Math.max( columnMatrixAxisPane_.height, cmalps_.height) + ((calp == GraphConstants.PLACEMENT_CENTER) ? calps_.height : 0);

         int ht0 = 0;
         if( mps != null)
         {
         	ht0 = Math.max( Math.max( raps_.height, r2aps_.height), Math.max( mps.height, leftsg.height));
         	int measured = (rap == GraphConstants.PLACEMENT_CENTER) ? ralps_.height : 0;
         	int measured_ = (r2ap == GraphConstants.PLACEMENT_CENTER) ? r2alps_.height : 0;
         	if( Math.max( measured, measured_) > ht0)
         	{
         		ht0 = Math.max( measured, measured_);
         	}
         }

         return new int[] { ht1, ht0, ht2 };
      }

      /**
       * The nulls passed here are read only inside the mps branch.
       */
      private int[] _computeVertical_Heights()
      {
         return computeVertical_Heights( null, ralps, null, r2alps, calps, null, cmaps, cmalps, null, rmalps,
            responseAxisLabelPlacement, response2AxisLabelPlacement, categoryAxisLabelPlacement);
      }

      /**
       * Cell height after removing the upper and lower bands, integer-divided over the row leaves.
       */
      private int _computeVertical_CellHeight( int height)
      {
         int[] heights = _computeVertical_Heights();
         int totalHeight = heights[0] + heights[2];
         return (height - totalHeight ) / (rowLeafCount);
      }

      /**
       * Sets text justification per placement. The secondary axis uses the opposite codes for
       * inside and outside, and the column label and the default category case follow isRowEast.
       */
      private void _applyAutomaticJustification()
      {
         switch( this.responseAxisLabelPlacement)
         {
         case GraphConstants.PLACEMENT_INSIDE:
            StringComponent.applyAutomaticJustification( this.responseAxisLabelPane, 2);
            break;
         case GraphConstants.PLACEMENT_OUTSIDE:
            StringComponent.applyAutomaticJustification( this.responseAxisLabelPane, 4);
            break;
         case GraphConstants.PLACEMENT_CENTER:
            StringComponent.applyAutomaticJustification( this.responseAxisLabelPane, 0);
            break;
         default:
            StringComponent.applyAutomaticJustification( this.responseAxisLabelPane, 2);
            break;
         }

         switch( this.response2AxisLabelPlacement)
         {
         case GraphConstants.PLACEMENT_INSIDE:
            StringComponent.applyAutomaticJustification( this.response2AxisLabelPane, 4);
            break;
         case GraphConstants.PLACEMENT_OUTSIDE:
            StringComponent.applyAutomaticJustification( this.response2AxisLabelPane, 2);
            break;
         case GraphConstants.PLACEMENT_CENTER:
            StringComponent.applyAutomaticJustification( this.response2AxisLabelPane, 0);
            break;
         default:
            StringComponent.applyAutomaticJustification( this.response2AxisLabelPane, 4);
            break;
         }

         switch( this.categoryAxisLabelPlacement)
         {
         case GraphConstants.PLACEMENT_INSIDE:
         case GraphConstants.PLACEMENT_OUTSIDE:
         case GraphConstants.PLACEMENT_ACROSS:
            StringComponent.applyAutomaticJustification( this.categoryAxisLabelPane, 4);
            break;
         case GraphConstants.PLACEMENT_CENTER:
         	StringComponent.applyAutomaticJustification( this.categoryAxisLabelPane, 0);
            break;
         default:
         	StringComponent.applyAutomaticJustification( this.categoryAxisLabelPane, isRowEast?2:4);
            break;
         }

         StringComponent.applyAutomaticJustification( this.columnMatrixAxisLabelPane, isRowEast?2:4);
      }
   }

   /**
    * Base of both strategies: it copies panes, counts, placements and cached sizes from the cache,
    * and creates one constraints object with its bounds rectangle for each pane.
    */
   private abstract static class BarLineChartLayout extends MatrixContainer2.LayoutStrategy
   {
      final LayoutCache layoutCache;

      final ValueTree integratedTree;
      final boolean isRowEast;
      final boolean isColumnRotationEnabled;

      final int integratedLevelCount;
      final int columnLevelCount;
      final int rowLevelCount;
      final int columnLeafCount;
      final int rowLeafCount;
      final int maxCategoryLeafCount;
      final int elementClusterCount;
      final int responseAxisLevelCount;
      final int response2AxisLevelCount;
      final int categoryAxisLevelCount;
      final int categoryAxisLabelPlacement;
      /**
       * The two response placements are not final because layouts may switch them for this pass
       * only.
       */
      int responseAxisLabelPlacement;
      int response2AxisLabelPlacement;

      final int columnCount;
      final int rowCount;

      /**
       * These sizes are copies from the cache; layouts shrink them in place.
       */
      final Dimension mps;
      final Dimension raps;
      final Dimension ralps;
      final Dimension r2aps;
      final Dimension r2alps;
      final Dimension calps;
      Dimension cmaps;
      final Dimension cmalps;
      final Dimension rmaps;
      final Dimension rmalps;

      final AlignableComponentConstraints mc;
      final AlignableComponentConstraints rac;
      final AlignableComponentConstraints ralc;
      final AlignableComponentConstraints r2ac;
      final AlignableComponentConstraints r2alc;
      final AlignableComponentConstraints calc;
      final AlignableComponentConstraints cmac;
      final AlignableComponentConstraints cmalc;
      final AlignableComponentConstraints rmac;
      final AlignableComponentConstraints rmalc;

      /**
       * Rectangles taken from the constraints objects above; layouts fill them in and apply them
       * to the panes.
       */
      final Rectangle mb;
      final Rectangle rab;
      final Rectangle ralb;
      final Rectangle r2ab;
      final Rectangle r2alb;
      final Rectangle calb;
      final Rectangle cmab;
      final Rectangle cmalb;
      final Rectangle rmab;
      final Rectangle rmalb;

      final CellPane matrixCellPane;
      final CellPane responseAxisCellPane;
      final LabelPane responseAxisLabelPane;
      final CellPane response2AxisCellPane;
      final LabelPane response2AxisLabelPane;
      final ValuePane columnMatrixAxisValuePane;
      final LabelPane columnMatrixAxisLabelPane;
      final ValuePane rowMatrixAxisValuePane;
      final LabelPane rowMatrixAxisLabelPane;
      final LabelPane categoryAxisLabelPane;

      public BarLineChartLayout( MatrixContainer2 container, LayoutCache layoutCache)
      {
         super( container);
         this.layoutCache = layoutCache;

         integratedTree = layoutCache.getIntegratedTree();
         matrixCellPane = layoutCache.getMatrixCellPane();
         responseAxisCellPane = layoutCache.getResponseAxisCellPane();
         responseAxisLabelPane = layoutCache.getResponseAxisLabelPane();
         response2AxisCellPane = layoutCache.getResponse2AxisCellPane();
         response2AxisLabelPane = layoutCache.getResponse2AxisLabelPane();
         columnMatrixAxisValuePane = layoutCache.getColumnMatrixAxisValuePane();
         columnMatrixAxisLabelPane = layoutCache.getColumnMatrixAxisLabelPane();
         rowMatrixAxisValuePane = layoutCache.getRowMatrixAxisValuePane();
         rowMatrixAxisLabelPane = layoutCache.getRowMatrixAxisLabelPane();
         categoryAxisLabelPane = layoutCache.getCategoryAxisLabelPane();

         integratedLevelCount = layoutCache.getIntegratedLevelCount();
         columnLevelCount = layoutCache.getColumnLevelCount();
         rowLevelCount = layoutCache.getRowLevelCount();
         columnLeafCount = layoutCache.getColumnLeafCount();
         rowLeafCount = layoutCache.getRowLeafCount();
         maxCategoryLeafCount = layoutCache.getMaxCategoryLeafCount();
         elementClusterCount = layoutCache.getElementClusterCount();
         responseAxisLevelCount = layoutCache.getResponseAxisLevelCount();
         response2AxisLevelCount = layoutCache.getResponse2AxisLevelCount();
         categoryAxisLevelCount = layoutCache.getCategoryAxisLevelCount();

         categoryAxisLabelPlacement = layoutCache.getCategoryAxisLabelPlacement();
         responseAxisLabelPlacement = layoutCache.getResponseAxisLabelPlacement();
         response2AxisLabelPlacement = layoutCache.getResponse2AxisLabelPlacement();

         isRowEast = layoutCache.isRowEast();
         isColumnRotationEnabled = layoutCache.isColumnRotationEnabled();

         // Kept at 1 or more so the per-level divisions in the layouts stay defined for trees
         // without variables.
         columnCount = Math.max( 1, layoutCache.getColumnLevelCount());
         rowCount = Math.max( 1, layoutCache.getRowLevelCount());

         mps = layoutCache.getMatrixPreferredSize();
         raps = layoutCache.getResponseAxisPreferredSize();
         ralps = layoutCache.getResponseAxisLabelPreferredSize();
         r2aps = layoutCache.getResponse2AxisPreferredSize();
         r2alps = layoutCache.getResponse2AxisLabelPreferredSize();
         calps = layoutCache.getCategoryAxisLabelPreferredSize();
         cmaps = layoutCache.getColumnMatrixAxisPreferredSize();
         cmalps = layoutCache.getColumnMatrixAxisLabelPreferredSize();
         rmaps = layoutCache.getRowMatrixAxisPreferredSize();
         rmalps = layoutCache.getRowMatrixAxisLabelPreferredSize();

         mc = new AlignableComponentConstraints();
         rac = new AlignableComponentConstraints();
         ralc = new AlignableComponentConstraints();
         r2ac = new AlignableComponentConstraints();
         r2alc = new AlignableComponentConstraints();
         calc = new AlignableComponentConstraints();
         cmac = new AlignableComponentConstraints();
         cmalc = new AlignableComponentConstraints();
         rmac = new AlignableComponentConstraints();
         rmalc = new AlignableComponentConstraints();

         mb = mc.getBounds();
         rab = rac.getBounds();
         ralb = ralc.getBounds();
         r2ab = r2ac.getBounds();
         r2alb = r2alc.getBounds();
         calb = calc.getBounds();
         cmab = cmac.getBounds();
         cmalb = cmalc.getBounds();
         rmab = rmac.getBounds();
         rmalb = rmalc.getBounds();
      }

      /**
       * Acts only with an integrated tree: every BarLineChartCell in the matrix receives the
       * stride.
       */
      protected void _conveyCategoryAxisStride( double stride)
      {
         if( integratedTree != null)
         {
            Component[] components = matrixCellPane.getContentPanelComponents();
            for( int i = 0; i < components.length; i++)
            {
               if( components[i] instanceof BarLineChartCell)
               {
                  ((BarLineChartCell)components[i]).setCategoryAxisStride( stride);
               }
            }
         }
      }
   }

}
