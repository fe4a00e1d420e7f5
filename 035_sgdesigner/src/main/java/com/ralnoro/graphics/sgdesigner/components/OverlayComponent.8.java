package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.GraphDialog;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerPlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.OverlayCustomizerPanel;
import com.ralnoro.text.Message;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class OverlayComponent extends OverlayContainer implements
OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {


	/**
	 * Returns array of size two indicating whether the axes for the
	 * plot are compatible, one entry for the X and one for the Y dimension.
	 */
	public boolean [] isPlotCompatible( PlotComponent plot ) {

		boolean [] compatible = {true,true};
		// The parent must be a TrellisPlot, or this cast fails before any check runs. Both entries
		// start true and are only ever cleared.
		TrellisPlot trellis = (TrellisPlot) getParent();
		boolean compatibleAxis = false;
		// An axisType of -1 means an axis was found but its type is not compared. This happens
		// when the plot falls back to the axis on the opposite side.
		int axisType = -1;

		// Check for x compatibility...

		if ( plot.getOverlay().getXAxis().equalsIgnoreCase("x") ) {
			if ( getXAxis() != null  && getXAxis().isVisible() ) {
				compatibleAxis = true;
				axisType = getXAxis().getType();
			}
			else if ( getX2Axis() != null && getX2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getColumnAxis( 0, true ) != null && trellis.getColumnAxis( 0, true ).isVisible() ) {
				compatibleAxis = true;
				axisType = getXAxis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
			}
		}
		else {
			if ( getX2Axis() != null && getX2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = getX2Axis().getType();
			}
			else if ( getXAxis() != null && getXAxis().isVisible() ){
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getColumnAxis( 0, false ) != null && trellis.getColumnAxis( 0, false ).isVisible() ) {
				compatibleAxis = true;
				axisType = getX2Axis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
			}
		}

		// && binds tighter than ||, so this reads as: X used and (no axis, or (typed axis and
		// incompatible type)).
		if ( ( PlotComponent.isXAxisUsed( plot ) ) &&
		( !compatibleAxis || ( axisType != -1 ) &&
				!isCompatibleType( axisType, getAxisType( plot.getDataRange( (byte) 1 ) ), plot ) ) )
			compatible[0] = false;

		// Make sure that we don't try to use a log axis if the range includes 0
		else if ( ( PlotComponent.isXAxisUsed( plot ) ) && ( axisType == 1 ) &&
				!isPlotLogAxisCompatible( plot, (byte) 1 ) ) {
			compatible[0] = false;
		}

		// ...Check for y compatibility

		compatibleAxis = false;
		axisType = -1;

		if ( plot.getOverlay().getYAxis().equalsIgnoreCase("y") ) {
			if ( getYAxis() != null && getYAxis().isVisible() ) {
				compatibleAxis = true;
				axisType = getYAxis().getType();
			}
			else if ( getY2Axis() != null && getY2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getRowAxis( 0, true ) != null && trellis.getRowAxis( 0, true ).isVisible() ) {
				compatibleAxis = true;
				axisType = getYAxis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
				else if( getYAxis() == null || (getYAxis() != null && getYAxis().getInputDataRange() == null) )
					return compatible;
			}
		}

		else {
			if ( getY2Axis() != null && getY2Axis().isVisible() ) {
				compatibleAxis = true;
				axisType = getY2Axis().getType();
			}
			else if ( getYAxis() != null && getYAxis().isVisible() ){
				compatibleAxis = true;
				axisType = -1;
			}
			else if( trellis.getRowAxis( 0, false ) != null && trellis.getRowAxis( 0, false ).isVisible() ) {
				compatibleAxis = true;
				axisType = getY2Axis().getType();
			}
			else {
				if( !DnDAdapter.isDataDependentPlot(plot) )
				compatibleAxis = false;
				else if( getY2Axis() == null || (getY2Axis() != null && getY2Axis().getInputDataRange() == null) )
					return compatible;
			}
		}

		if ( ( PlotComponent.isYAxisUsed( plot ) ) &&
		( !compatibleAxis || ( axisType != -1 ) &&
				!isCompatibleType( axisType, getAxisType( plot.getDataRange( (byte) 2 ) ), plot ) ) )
			compatible[1] = false;

		// Make sure that we don't try to use a log axis if the range includes 0
		else if ( ( PlotComponent.isYAxisUsed( plot ) ) && ( axisType == 1 ) &&
				!isPlotLogAxisCompatible( plot, (byte) 2 ) ) {
			compatible[1] = false;
		}

		return compatible;
	}


	/**
	 * Makes sure that we don't try to use a log axis if the
	 * 1. The range includes 0 or negative values
	 * 2. The plot is a histogram or line plot
	 */
	public static boolean isPlotLogAxisCompatible( PlotComponent plot, byte dim ) {
		// histograms and lines categorically cannot use a log axis
		if( plot instanceof HistogramComponent || plot instanceof LineComponent ) return false;
		// dim 1 is X and 2 is Y, as in isPlotLogAxisCompatible's callers. A missing range counts
		// as compatible.
		ContinuousRange cr = (ContinuousRange)plot.getDataRange( dim );
		if( cr == null ) return true;
		// The minimum must be strictly positive. For example, a range of 0..10 gives false, and
		// 0.5..10 gives true.
		return ( cr.getMin() > 0 );
	}


	InternalAxis selectedAxis = null;
	public AxisInterface getSelectedAxis() { return selectedAxis; }

	public StatGraphContext graph = null;




	/**
	 * Created on first add. Null and duplicate listeners are ignored, and listeners fire in the
	 * order they were added.
	 */
	private ArrayList attrListeners;

	public void addAttrListener( AttrListener l) {
		if( attrListeners == null )
			attrListeners = new ArrayList();
		if( l != null && !attrListeners.contains(l) )
			attrListeners.add(l);

	}
	public void removeAttrListener( AttrListener l) {
		if( attrListeners == null )
			return;
		if( l != null && attrListeners.contains(l) )
			attrListeners.remove(l);

	}

	private void fireAttrEvent(AttrEvent e) {
		if( attrListeners == null )
			return ;
		// The size is re-read on every pass, so a listener appended during dispatch is also
		// called.
		for( int i=0; i< attrListeners.size(); i++ ) {
			((AttrListener)attrListeners.get(i)).attrChanged(e);
		}
	}

	private ArrayList cellListeners;

	public void addCellListener( CellListener l) {
		if( cellListeners == null )
			cellListeners = new ArrayList();
		if( l != null && !cellListeners.contains(l) )
			cellListeners.add(l);

	}
	public void removeCellListener( AttrListener l) {
		if( cellListeners == null )
			return;
		if( l != null && cellListeners.contains(l) )
			cellListeners.remove(l);

	}

	public void fireCellEvent(CellEvent e) {
		if( cellListeners == null )
			return ;
		for( int i=0; i< cellListeners.size(); i++ ) {
			((CellListener)cellListeners.get(i)).cellChanged(e);
		}

	}
	public void fireCellEvent() {
		fireCellEvent(new CellEvent(this));
	}




	JPopupMenu popup = null;
	PlotActionListener pal = null;
	JPopupMenu axisPopup = null;
	AxisActionListener aal = null;

	protected void bringUpPopupMenu( final MouseEvent e ) {

		int x = e.getX();
		int y = e.getY();
		//Make popup here.
		if (graph.gdd.isSPM()) {
			ScatterPlotMatrixComponent spm = (ScatterPlotMatrixComponent)getParent();
			spm.createPopupMenu().show(this,x,y);
			return;
		}
		VRectAxis axis = getAxisAt( x, y );
		if ( axis != null && axis.isVisible() ){
			AxisInterface ai = getInternalAxis( axis );
			if (ai == null ) {
				// The returned array is discarded. The call is made only so the second lookup can
				// find the axis.
				getAllInternalAxes();
				ai = getInternalAxis(axis);
			}
			// The menu and listener are built once and then reused. The listener is re-pointed at
			// the current axis, and removeAll clears the items from the previous opening.
			if (axisPopup == null) {
				axisPopup = new JPopupMenu();
				axisPopup.setBorderPainted( true );
				aal = new AxisActionListener( this, ai);
			} else {
				aal.setAxis(ai);
			}
			axisPopup.removeAll();
			JMenuItem mi = axisPopup.add(new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt")));
			mi.setActionCommand("Axis Properties");
			mi.addActionListener(aal);
			axisPopup.addSeparator();



			// externalize has no use for panel plots
			if( !graph.gdd.isPanelPlot() ) {
				// Dimension 1 is labelled as a column, and any other dimension as a row.
				boolean xdim = axis.getDimension() == 1;
				String dim = xdim ? RB.getStringResource("Column.txt") : RB.getStringResource("Row.txt");
				String msg = Message.format(RB.getStringResource("CommonAxis.fmt.txt") ,dim );
				mi = axisPopup.add( new JCheckBoxMenuItem (msg) );
				mi.setSelected( false );
				TrellisComponent tr = (TrellisComponent) LayoutFrame.getTrellisPlot(graph.designer.getCurrentLayout());
				mi.setEnabled(tr.isExternalizable(axis.getDimension()));
				// AxisActionListener compares this command with "Row" or "Column", ignoring case.
				// Any other text opens the axis properties dialog instead.
				mi.setActionCommand( dim);
				mi.addActionListener(aal);
				axisPopup.addSeparator();
			}


			mi = axisPopup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")) );
			mi.setActionCommand("Graph Properties");
			mi.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					JInternalFrame frame = graph.designer.getCurrentLayout();
					if( !(frame instanceof LayoutFrame) ) return;
					graph.designer.getCurrentDnD();
					graph.designer.markCurrentState();
					GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame );
					// A result of 0 keeps the edits. Any other result discards everything since
					// markCurrentState.
					int result = DesignerDialog.showInputDialog( graph.designer,
							RB.getStringResource("GraphProperties.txt") , sd);
					graph.designer.discardUpdates( result != 0 );
				}
			});


			axisPopup.show( this, x, y );
		}
		else {
			// axis property stuff ends here
			PlotComponent plot = getPlotAt( x, y );


			if ( popup == null ) {
				popup = new JPopupMenu();
				popup.setBorderPainted( true );
				// The listener may start with a null plot when the click misses every plot. It is
				// retargeted with setPlot on each later opening.
				pal = new PlotActionListener(graph.designer, this, plot );
			}
			else {


				pal.setPlot( plot );
			}

			popup.removeAll();



			if ( plot != null ) {
				JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
				mi.setActionCommand("Assign Data");
				mi.addActionListener(pal);

				mi = popup.add(new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt")) );
				mi.setActionCommand("Plot Properties");
				mi.addActionListener( pal );


			}

			else {
				if( getPlotCount() > 0 ) {
					// A click on empty space assigns data to the first plot if no plot has been
					// chosen yet.
					if(pal.plot == null) {
						pal.setPlot( getPlot( 0 ) );
					}
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
					mi.setActionCommand("Assign Data");
					mi.addActionListener( pal);

				}
				else if( graph.designer.getCurrentGDD().isLinked() ){
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AssignDataEllipsis.txt")) );
					mi.setActionCommand("Assign Data");
					mi.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							graph.designer.invokeDataAssigndialog( null );
						} });

					popup.addSeparator();
				}

				if ( getPlotCount() > 0 ) {
					JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt")) );
					mi.setActionCommand("Plot Properties");
					mi.addActionListener( pal );
				}

			}

			// axis properties
			InternalAxis[] all = getAllInternalAxes();
			if ( all.length > 0 ){
				JMenuItem mi =popup.add(new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt")));
				mi.setActionCommand("Axis Properties");
				mi.addActionListener(new AxisActionListener(this, all[0]));
			}

			if ( getPlotCount() > 0 ) {
				JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("CellContentsEllipsis.txt")));
				mi.setActionCommand("Cell Contents");
				mi.addActionListener(pal);

				popup.addSeparator();
			}

			// add an element
			JMenuItem mi = popup.add(new JMenuItem(RB.getStringResource("AddanElementEllipsis.txt")) );
			mi.setActionCommand("Add an Element");
			mi.addActionListener( pal );

			// Converts the click into graph-pane coordinates by adding each ancestor's offset. For
			// example, a click at (3,4) in a cell at (10,20) inside a trellis at (5,5) gives
			// (18,29). The loop requires this component to lie inside the current layout's graph
			// pane.
			Point pt = new Point(x,y);
			Component c = this;
			while( c != graph.designer.getCurrentLayout().getGraphPane() ) {
				pt.x += c.getBounds().x;
				pt.y += c.getBounds().y;
				c = c.getParent();
			}
			pal.mouseLocation = pt;


			// remove an element
			if( plot != null ) {
				// Margin plots can always be removed. The last independent plot cannot be removed
				// while any top or bottom margin plot exists.
				boolean removable;
				if( isMarginPlot( plot ) )
					removable = true;
				else if( (getIndependentPlotCount() == 1 && isIndependentPlot( plot ) || isOnlyIndependentPlot( plot ))
						&& (getTopMarginPlotCount() > 0 || getBottomMarginPlotCount() > 0) )
					removable = false;
				else
					removable = true;

				String message = Message.format(RB.getStringResource("RemovePlotPlotElementName.fmt.txt"), plot.getElementName() );
				mi = popup.add(new JMenuItem(message));
				mi.setActionCommand("Remove Plot");
				mi.addActionListener( pal );
				if( !removable )
					mi.setEnabled( false );
			}

			// ResizableGridCell plots can have additional contextual menus
			if( isResizableGridCell() ) {

				popup.addSeparator();
				final TrellisComponent trellis = (TrellisComponent)getParent();

				final ResizableCellActionListener listener = new ResizableCellActionListener( graph.designer, trellis );
				mi = popup.add( new JMenuItem(RB.getStringResource("AddaRow.txt")) );
				mi.setActionCommand("Add a Row");
				mi.addActionListener(listener);

				mi = popup.add( new JMenuItem(RB.getStringResource("AddaColumn.txt")) );
				mi.setActionCommand("Add a Column");
				mi.addActionListener(listener);

				mi = popup.add( new JMenuItem(RB.getStringResource("RemoveRow.txt")) );
				mi.setActionCommand("Remove Row");
				mi.setEnabled( false );
				mi.addActionListener(listener);
				// Remove Row needs at least two rows, or at least three when column axes are
				// external.
				int rows = ((TrellisLayout)trellis.getLayout()).getGridRows();
				int cols = ((TrellisLayout)trellis.getLayout()).getGridColumns();
				if( rows > 1 ) {
					if( !trellis.isExternalColumnAxes() ) {
						mi.setEnabled( true );
					}
					else if ( rows > 2 ) {
						mi.setEnabled( true );
					}
				}

				mi = popup.add(new JMenuItem(RB.getStringResource("RemoveColumn.txt")) );
				mi.setActionCommand("Remove Column");
				mi.setEnabled( false );
				mi.addActionListener(listener);
				// Remove Column needs at least two columns, or at least three when row axes are
				// external.
				if( cols > 1 ) {
					if( !trellis.isExternalRowAxes() ) {
						mi.setEnabled( true );
					}
					else if( cols > 2 ) {
						mi.setEnabled( true );
					}
				}

				JMenu moveRow = new JMenu(RB.getStringResource("MoveRow.txt"));
				mi = popup.add( moveRow );
				mi.setActionCommand("Move Row");
				mi.setEnabled( false );
				if( rows > 1 ) mi.setEnabled( true );

				// "Down" is enabled unless the cell is in the last row, and "Up" unless it is in
				// row 0. For example, with 3 rows, row 2 allows only "Up".
				int row = trellis.getRowAt( this );
				mi = moveRow.add( new JMenuItem(RB.getStringResource("Down.txt")) );
				mi.setActionCommand("Move Row Up");
				mi.addActionListener(listener);
				mi.setEnabled( row < rows-1 );

				mi = moveRow.add( new JMenuItem(RB.getStringResource("Up.txt")) );
				mi.setActionCommand("Move Row Down");
				mi.addActionListener(listener);
				mi.setEnabled( row > 0 );

				JMenu moveColumn = new JMenu(RB.getStringResource("MoveColumn.txt"));
				mi = popup.add( moveColumn );
				mi.setActionCommand("Move Column");
				mi.setEnabled( false );
				if( cols > 1 ) mi.setEnabled( true );

				// "Right" is enabled unless the cell is in the last column, and "Left" unless it
				// is in column 0.
				int col = trellis.getColumnAt( this );
				mi = moveColumn.add( new JMenuItem(RB.getStringResource("Right.txt")) );
				mi.setActionCommand("Move Column Up");
				mi.addActionListener(listener);
				mi.setEnabled( col < cols-1 );

				mi = moveColumn.add( new JMenuItem(RB.getStringResource("Left.txt")) );
				mi.setActionCommand("Move Column Down");
				mi.addActionListener(listener);
				mi.setEnabled( col > 0 );

			}
			// graph properties
			popup.addSeparator();
			mi = popup.add(new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt")) );
			mi.setActionCommand("Graph Properties");
			mi.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					JInternalFrame frame = graph.designer.getCurrentLayout();
					if( !(frame instanceof LayoutFrame) ) return;
					graph.designer.getCurrentDnD();
					graph.designer.markCurrentState();
					GraphDialog sd = new GraphDialog(graph.designer, (LayoutFrame)frame );
					int result = DesignerDialog.showInputDialog( graph.designer,
							RB.getStringResource("GraphProperties.txt"), sd);
					graph.designer.discardUpdates( result != 0 );
				}
			});
			// When the event comes from another component, its coordinates are mapped into this
			// component so the menu opens under the pointer.
			if( e.getSource() != this ) {
				Point p = SwingUtilities.convertPoint( (Component)e.getSource(), x, y, this );
				x = p.x;
				y = p.y;
			}
			popup.show( this, x, y );
		}
	}



	/**
	 * Copies only the wall's fill and edge styles and their on/off flags from one cell to the
	 * other.
	 */
	public static void copyAttrs(OverlayComponent from, OverlayComponent to, String attr) {
		Wall from_wall = from.getComposite().getWall();
		Wall to_wall = to.getComposite().getWall();

		to_wall.setFillStyle(from_wall.getFillStyle());
		to_wall.setEdgeStyle(from_wall.getEdgeStyle());
		to_wall.setFillOn(from_wall.isFillOn());
		to_wall.setEdgeOn(from_wall.isEdgeOn());
	}


	// More action listener classes
	class AxisActionListener implements java.awt.event.ActionListener {
		OverlayComponent oc;
		AxisInterface axis;
		public AxisActionListener(OverlayComponent oc, AxisInterface axis) {
			this.oc = oc;
			this.axis = axis;
		}
		public void setAxis( AxisInterface axis ) { this.axis = axis; }
		public void actionPerformed( ActionEvent e ) {
			// The state is saved before any change so the action can be undone. cleanupPopups runs
			// after every branch.
			oc.graph.designer.saveCurrentState() ;
			InternalAxis ia = ((InternalAxis)axis);
			if (e.getActionCommand().equalsIgnoreCase("Row")) {
				ia.getTrellisComponent().externalizeAxes(OverlayComponent.this.graph,(byte) 2);
			} else if (e.getActionCommand().equalsIgnoreCase("Column")) {
				ia.getTrellisComponent().externalizeAxes(OverlayComponent.this.graph,(byte) 1);
			} else {
				invokeAxesPropertiesDialog(oc,axis);

			}
			oc.cleanupPopups();

		}
		private void invokeAxesPropertiesDialog( OverlayComponent oc, AxisInterface ai){
			oc.graph.designer.markCurrentState();
			OverlayCustomizerPanel pacp = new OverlayCustomizerPanel(oc,ai, new DesignerPlotCustomizerPanel(oc.getAllOverlays(), 0));
			int result = DesignerDialog.showInputDialog( oc.graph.designer,
					RB.getStringResource("CellProperties.txt"), pacp );
			boolean discard = true;
			// On OK (result 0), invalid field values are dropped and the remaining edits are kept.
			// Otherwise all updates since markCurrentState are discarded.
			if (result == 0) {
				discard = false;
				pacp.discardInvalidValues();
			}
			oc.graph.designer.discardUpdates(discard);
			// The selected plot is cleared only when the dialog was accepted.
			if( result == 0 )
				oc.setSelectedPlot(null);

		}
	}


	SGTextField editor = null;


	AxisInterface curAxis = null;
	double theta = 0;
}
