package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.base.AbstractBaseElementCellProvider;
import com.ralnoro.graphics.silk.base.BaseElementGridCellProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A component which is simply a grid of {@link JComponent}s
 *
 *
 */

public class GridComponent extends  javax.swing.JComponent {

	private static final long serialVersionUID = 8216498377981970784L;

	protected BaseElementGridCellProvider becp = null;

	protected boolean rebuildRequired;

	protected TrellisPlot grid = null;

	protected TrellisLayout layout = null;

	/**
	 * Constructor that takes no data
	 */

	public GridComponent(){
		// Passing null makes the other constructor fall back to the default provider.
		this(null);
	}

	/**
	 * Constructor that takes the cell provider
	 * @param becp
	 */

	public GridComponent(BaseElementGridCellProvider becp){
		// Null input gets a default provider of 2 by 2 labelled cells.
		if (becp == null)
			becp = new DefaultCellProvider();
		setCellProvider(becp);
		setLayout(new BorderLayout());
	}

	/**
	 * Set the cell provider of this component
	 *
	 * @param becp
	 * @return false if the provider is null
	 */

	public boolean setCellProvider(BaseElementGridCellProvider becp){
		if (becp == null)
			return false;

		this.becp = becp;
		// The grid is rebuilt at the next paint, not here.
		rebuildRequired = true;
		return true;

	}

	@Override
	public void paintComponent(Graphics g) {
		//rebuild the grid when the cell provider changed
		if (rebuildRequired){
			// Rebuilt before the superclass paints so that the new children are in place.
			rebuildGrid();
			rebuildRequired = false;
		}
		super.paintComponent(g);
	}

	private void rebuildGrid(){
		// The old grid is removed before the new one is added, so only one grid is ever a child.
		disposeGrid();
		createGrid();
		buildGrid();
	}

	/**
	 * Remove the grid and all children
	 */
	protected void disposeGrid(){
		if (grid != null){
			grid.removeAll();
			remove(grid);
		}
		grid = null;
		layout = null;
		// Also removes any other children added to this component.
		removeAll();
	}

	/**
	 * Create the basic grid
	 *
	 */
	protected void createGrid(){
		layout = new TrellisLayout();
		grid = new TrellisPlot();
		grid.setLayout(layout);
		grid.setSize(400, 400);
		// Added with no constraint, so BorderLayout puts it in the center; the 400 by 400 size
		// holds only until that layout resizes it.
		add(grid);
	}

	/**
	 * Build the grid on this component
	 */

	protected void buildGrid(){

		if (grid == null || layout == null || becp == null)
			return;

		//add rows and column spacings first;
		for (int j=1; j<becp.getNumberColumns(); j++){
			grid.addColumn();
		}
		for (int i=0; i<becp.getNumberRows(); i++){
			if (i>=1)
				grid.addRow();
			for (int j=0; j<becp.getNumberColumns(); j++){
				// Cells that are not JComponents are left empty.
				Object o = becp.getCellElement(j,i);
				if (o instanceof JComponent){
					grid.addCellItem(i, j, (JComponent)o);
				}
			}
		}

		//add row axis
		for (int i=0; i<becp.getNumberRows(); i++){
			// Each row is asked for an axis with true and with false; a result that is not a
			// Component adds nothing.
			Object axis = becp.getRowAxis(i, true);
			if (axis instanceof Component){
				grid.addRowAxis(i, (Component)axis, true);
			}

			axis = becp.getRowAxis(i, false);
			if (axis instanceof Component){
				grid.addRowAxis(i, (Component)axis, false);
			}
		}

		//add column axis
		for (int j=0; j<becp.getNumberColumns(); j++){
			Object axis = becp.getColumnAxis(j, true);
			if (axis instanceof Component){
				grid.addColumnAxis(j, (Component)axis, true);
			}

			axis = becp.getColumnAxis(j, false);
			if (axis instanceof Component){
				grid.addColumnAxis(j, (Component)axis, false);
			}
		}

		// Listeners and layout are enabled only once all cells and axes are in place.
		grid.installColumnRangeListeners();
		grid.installRowRangeListeners();
		grid.enableLayout();
	}

	/**
	 * A default cell provider
	 *
	 *
	 */

	private class DefaultCellProvider extends AbstractBaseElementCellProvider{

		public DefaultCellProvider(){
		}

		public Object getCellElement(int column, int row) {
			// A new label and listener are made on every call, so each rebuild gets fresh
			// components.
			JLabel l = new JLabel ("row = "+row+" column = "+column);

			l.addMouseListener(new MouseAdapter() {
			    public void mousePressed(MouseEvent e) {
			        System.out.println("mouse pressed");
			    };
			});

			return l;
		}

		public int getNumberColumns() {
			return 2;
		}

		public int getNumberRows() {
			return 2;
		}

		public Object[] getSupportedRoles(Object id, boolean discrete) {
			return null;
		}
	}

}
