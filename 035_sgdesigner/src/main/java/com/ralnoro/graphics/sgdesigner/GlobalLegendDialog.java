/*
 * Lists the available plots in a three-column table (include checkbox, plot name, editable legend
 * label) so the user can choose which plots a discrete legend shows, in what order and with what
 * labels. The constructor stores the plots and legend and calls initialize, which puts the plots
 * already in the legend first, checked and in the legend's overlay order, followed by the rest
 * unchecked. The inner MyTableModel owns the row array, and the header checkbox, the up and down
 * buttons and the label editor all change it in place, with label edits written straight through
 * to the plot. Callers read the outcome back with the getSelected methods, which walk the rows top
 * to bottom.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class GlobalLegendDialog extends JPanel implements ActionListener {
    /**
     * Candidate plots as PlotComponent objects; initialize reads it, and its size bounds when the
     * down button is enabled.
     */
    ArrayList plots;
    JTable plotTable;
    /**
     * Legend being edited; when null no plot starts checked and the header checkbox starts clear.
     */
    DiscreteLegendComponent legend;
    JButton up;
    JButton down;
    /**
     * Header renderer that holds the select-all state; the model's setValueAt keeps it in step
     * with the row checkboxes.
     */
    MyTableHeaderRenderer selectAll;
    /**
     * Drives both the scroll viewport height and getPreferredSize, e.g. 4 rows of 20 pixels give
     * an 80-pixel viewport plus the header.
     */
    int prefVisibleRowCount = 4;   // initial number of rows to display in table    

    /**
     * Indexed by model column, so a tooltip follows its column even if the column is dragged
     * elsewhere.
     */
    protected String[] columnToolTips = {
    		RB.getStringResource("LegendPlotSelect.txt"),
        RB.getStringResource("LegendPlotName.txt"),
        RB.getStringResource("LegendLabelEdit.txt"),
    };

    public void initialize() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		ArrayList sel = null;
		// Collects selected plots in overlay order: for each overlay the first plot whose overlay
		// is that same instance is taken, and overlays with no matching plot are skipped.
		if (legend != null) {
			Overlay overlays[] = legend.getOverlays();
			sel = new ArrayList();

			// A legend with no overlays yet selects nothing, so every plot is listed unchecked.
			if (overlays == null) overlays = new Overlay[0];
			
			for (int j = 0; j < overlays.length; j++) {
				for (int i = 0; i < plots.size(); i++) {
					PlotComponent plot = (PlotComponent) plots.get(i);
					if (plot.getOverlay() == overlays[j]) {
						sel.add(plot);
						break;
					}
				}
			}
		}

		// the plots already in the legend come first
		
		int psize = plots == null? 0: plots.size();
		
        // Each row is {Boolean checked, PlotComponent, String label}, filled in two passes; e.g.
        // plots A, B, C with the legend showing C then A give rows C and A checked, then B
        // unchecked.
        Object tableData[][] = new Object[psize][3];
		
        int cnt = 0;
		if (sel != null) {
			for (int i = 0; i < sel.size(); i++) {
				PlotComponent plot = (PlotComponent) sel.get(i);
				tableData[i][0] = new Boolean(true);
				tableData[i][1] = plot;
				tableData[i][2] = plot.getLegendLabel();
			}
			cnt = sel.size();
		}

		// now just copy the other ones
		
		for (int i = 0; i < psize; i++) {
			PlotComponent plot = (PlotComponent) plots.get(i);
			// Skips plots already placed by the first pass, so cnt continues right after the
			// checked rows.
			if (sel == null || !sel.contains(plot)) {
				tableData[cnt][0] = new Boolean(false);
				tableData[cnt][1] = plot;
				tableData[cnt++][2] = plot.getLegendLabel();
			}
		}

		MyTableModel model = new MyTableModel(
			tableData, 
			new Object[] {
				new Boolean(false), 
				RB.getStringResource("SelectPlot.txt"), 
				RB.getStringResource("EditLegendLabel.txt")});

		// Overrides the header so its tooltip depends on which column the mouse is over.
		plotTable = new JTable(model) {

            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    public String getToolTipText(MouseEvent e) {
                        String tip = null;
                        Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        int realIndex =
                                columnModel.getColumn(index).getModelIndex();
                        return columnToolTips[realIndex];
                    }
                };
            }
        };

		plotTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    plotTable.setShowHorizontalLines(true);
        plotTable.setShowVerticalLines(true);
        plotTable.getTableHeader().setResizingAllowed(false);
        
        // Widths come from a fixed sample string rather than the data: the name column fits about
        // sixteen capitals and the label column twice that.
        plotTable.getColumnModel().getColumn(0).setPreferredWidth(2*GapSpecs.COMP_GAP + 2 * GapSpecs.BUTTON_HEIGHT);
        JLabel l = new JLabel("ABCDEFGHIJKLMNOP");

        plotTable.getColumnModel().getColumn(1).setPreferredWidth(2*GapSpecs.COMP_GAP + l.getPreferredSize().width);
        plotTable.getColumnModel().getColumn(2).setPreferredWidth(2*GapSpecs.COMP_GAP + 2 * l.getPreferredSize().width);
        
        PlotCellRenderer pcr = new PlotCellRenderer();
		// Renderers are picked by getColumnClass, which reports the class of row 0's value, so
		// column 1 uses PlotCellRenderer, column 2 LegendLabelCellRenderer and column 0 the
		// table's default Boolean checkbox.
		plotTable.setDefaultRenderer(PlotComponent.class, pcr);
		
		LegendLabelCellRenderer lcr = new LegendLabelCellRenderer();
		plotTable.setDefaultRenderer(String.class, lcr);
		
		// Row height is taken from the plot renderer while it still shows its constructor's sample
		// text, plus a gap above and below.
		plotTable.setRowHeight(pcr.getPreferredSize().height + 2 * GapSpecs.COMP_GAP);

		selectAll = new MyTableHeaderRenderer();
		// Header starts checked only when every plot is already in the legend, e.g. 3 plots with 3
		// matched overlays; with a non-null legend and no plots it also starts checked.
		boolean sa = sel == null? false: sel.size() == psize;
		selectAll.setSelected(sa);
		plotTable.getColumnModel().getColumn(0).setHeaderRenderer(selectAll);
		plotTable.getColumnModel().getColumn(1).setHeaderRenderer(new MyTableHeaderRenderer2(true));
		plotTable.getColumnModel().getColumn(2).setHeaderRenderer(new MyTableHeaderRenderer2(true));

		// Clicking anywhere on column 0's header flips the header checkbox and copies its new
		// state to every row.
		plotTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTableHeader jth = (JTableHeader) e.getSource();
				if (jth.columnAtPoint(e.getPoint()) == 0) {
					selectAll.setSelected(!selectAll.isSelected());
					MyTableModel model = (MyTableModel) plotTable.getModel();
					model.setSelectAll(selectAll.isSelected());
				}
			}
		});

		// Up is allowed from row 1 onward and down until the second-to-last row, which keeps
		// moveRowUp and moveRowDown inside the array.
		plotTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = plotTable.getSelectedRow();
				up.setEnabled(index > 0);
				down.setEnabled(index >= 0 && index < plots.size() - 1);
			}
		});

        // The viewport shows prefVisibleRowCount rows; further rows scroll.
        Dimension ps = plotTable.getPreferredSize();
        int ph = prefVisibleRowCount * plotTable.getRowHeight();
        ps.height = Math.max(ps.height, ph);
        plotTable.setMaximumSize(ps);
        plotTable.setPreferredScrollableViewportSize(new Dimension(ps.width, ph));
        
		JScrollPane jsp = new JScrollPane(plotTable);
        
		// now the buttons
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
		
		up = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Up")));
		up.setToolTipText(RB.getStringResource("MoveUp.txt"));

		down = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Down")));
		down.setToolTipText(RB.getStringResource("MoveDown.txt"));
		
		up.setEnabled(false);
		down.setEnabled(false);
	
		// The strut is as tall as the table header, so the up button lines up with the first data
		// row.
		buttons.add(Box.createVerticalStrut(plotTable.getTableHeader().getPreferredSize().height));
		buttons.add(up);
		buttons.add(down);
		buttons.add(Box.createVerticalGlue());

		up.setActionCommand("Up");
		down.setActionCommand("Down");

		up.addActionListener(this);
		down.addActionListener(this);

		add(jsp);
		add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
		add(buttons);
	}

    /**
     * Commits an edit in progress before rows are read or moved: the editor's text is captured,
     * the editor removed, and only a label-column edit is written back through setValueAt, which
     * also sets the plot's legend label. Returns at once when nothing is being edited.
     */
    public void endEditing() {
        if (!plotTable.isEditing()) return;
        Component c = plotTable.getEditorComponent();
        int row = plotTable.getEditingRow();
        int col = plotTable.getEditingColumn();
        String editingText = (c instanceof JTextField)? ((JTextField) c).getText(): null;
        plotTable.removeEditor();
        if (col == 2 && editingText != null) {
            plotTable.setValueAt(editingText, row, col);
        }
    }
    
	/**
	 * Moves the selected row one place and moves the selection with it. endEditing runs first so a
	 * pending label lands in the row it was typed in before the rows swap; the model changes its
	 * array without firing events, so repaint shows the new order.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		int rIndex = plotTable.getSelectedRow();
		MyTableModel model = (MyTableModel) plotTable.getModel();
		endEditing();
		
		if (cmd.equals("Down")) {
			model.moveRowDown(rIndex);
			plotTable.getSelectionModel().setSelectionInterval(rIndex + 1, rIndex + 1);
		}
		
		else if (cmd.equals("Up")) {
			model.moveRowUp(rIndex);
			plotTable.getSelectionModel().setSelectionInterval(rIndex - 1, rIndex - 1);
		}
		
		plotTable.repaint();
	}
	
	/**
	 * Returns the overlays of checked rows in table order, which becomes the legend order, or null
	 * when no row is checked.
	 */
	public Overlay[] getSelectedOverlays() {
		MyTableModel model = (MyTableModel) plotTable.getModel();

		ArrayList sel = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			Boolean v = (Boolean) model.getValueAt(i, 0);
			if (v.booleanValue()) {
				sel.add(model.getValueAt(i, 1));
			}
		}
		if (sel.size() == 0)
			return null;
		Overlay list[] = new Overlay[sel.size()];
		for (int i = 0; i < list.length; i++) {
			PlotComponent plot = (PlotComponent) sel.get(i);
			list[i] = plot.getOverlay();
		}
		
		return list;
	}
	
	/**
	 * Same walk as getSelectedOverlays, but returns the checked PlotComponent objects themselves,
	 * or null when none is checked.
	 */
	public PlotComponent[] getSelectedPlots() {
		MyTableModel model = (MyTableModel) plotTable.getModel();

		ArrayList sel = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			Boolean v = (Boolean) model.getValueAt(i, 0);
			if (v.booleanValue()) {
				sel.add(model.getValueAt(i, 1));
			}
		}
		if (sel.size() == 0)
			return null;
		PlotComponent list[] = new PlotComponent[sel.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = (PlotComponent) sel.get(i);
		}
		
		return list;
	}
	
	/**
	 * Returns the element names of checked plots in table order, or null when none is checked.
	 */
	public String[] getSelectedGraphNames() {
		MyTableModel model = (MyTableModel) plotTable.getModel();

		ArrayList sel = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			Boolean v = (Boolean) model.getValueAt(i, 0);
			if (v.booleanValue()) {
				sel.add(model.getValueAt(i, 1));
			}
		}
		if (sel.size() == 0) return null;
		String selected[] = new String[sel.size()];
		for (int i = 0; i < sel.size(); i++) {
			PlotComponent plot = (PlotComponent) sel.get(i);
			selected[i] = plot.getElementName();
		}

		return selected;
	}
	
	public GlobalLegendDialog(SGDesigner designer, ArrayList plots, DiscreteLegendComponent legend) {
		this.legend = legend;
		this.plots = plots;
		initialize();
	}
	
	/**
	 * Shows a plot by its element name with a gap on each side; the constructor's sample text
	 * gives initialize a one-line height for the rows.
	 */
	static class PlotCellRenderer extends DefaultTableCellRenderer {
		
		public PlotCellRenderer() {
			setText("Tg");
		}

		public void setValue(Object value) {
			PlotComponent plot = (PlotComponent) value;
			setText(plot.getElementName());
			setBorder(new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));
		}
	}
	
	/**
	 * A checkbox used as column 0's header; it ignores the cell value, so its checked state lives
	 * in the component and is set by the header click handler and by the model.
	 */
	static class MyTableHeaderRenderer extends JCheckBox implements TableCellRenderer {

		public MyTableHeaderRenderer() {
			setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			setHorizontalAlignment(JCheckBox.CENTER);
			setOpaque(true);
			Border border = BorderFactory.createCompoundBorder(
				UIManager.getBorder("TextField.border"), new EmptyBorder(2 * GapSpecs.DLU, GapSpecs.COMP_GAP, 2 * GapSpecs.DLU, GapSpecs.COMP_GAP));
			setBorder(border);
			setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
			return this;
		}
	}
	
	/**
	 * Draws the header title in bold through HTML; the value is the column name, cast to String.
	 */
	static class MyTableHeaderRenderer2 extends DefaultTableCellRenderer {

		public MyTableHeaderRenderer2(boolean hasBorder) {
			setOpaque(true);
			if (hasBorder) setBorder(GapSpecs.textBorder);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
			setText("<html><b>" + (String) value + "</b></html>");
			return this;
		}
	}
	
	/**
	 * Draws label cells as text fields and adds a small filled triangle in the bottom-right corner
	 * when the cell is enabled. One instance paints every label cell, so
	 * getTableCellRendererComponent resets enabled state, text, tooltip and colors per cell.
	 */
	static class LegendLabelCellRenderer extends JTextField implements TableCellRenderer {

	    static int triangleSize = GapSpecs.MARGIN;
		public LegendLabelCellRenderer() {
		}
		
		public void paintComponent(Graphics g) {
		    super.paintComponent(g);
		    if (!this.isEnabled()) return;
		    Insets in = getInsets();
		    int w = getWidth();
		    int h = getHeight();
		    
		    int xs[] = new int[3];
		    int ys[] = new int[3];
		    
		    // Right triangle with its right angle at the bottom right, triangleSize wide and high,
		    // inside the right inset; e.g. width 100, right inset 2 and size 6 give x values 92
		    // and 98.
		    xs[0] = w - in.right - triangleSize;
		    ys[0] = h - in.bottom - GapSpecs.COMP_GAP;
		    xs[1] = xs[0] + triangleSize;
		    ys[1] = ys[0] - triangleSize;
		    xs[2] = xs[1];
		    ys[2] = ys[0];
		    
		    g.setColor(getForeground());
		    g.fillPolygon(xs, ys, 3);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    
			setBorder(new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));
			PlotComponent plot = (PlotComponent) table.getModel().getValueAt(row, 1);
			// Grouped plots show fixed group text disabled instead of their label, which also
			// suppresses the triangle; isCellEditable refuses edits for them.
			if (plot.isGrouped()) {
				setEnabled(false);
				setText(RB.getStringResource("GroupValues.txt"));
				setToolTipText(RB.getStringResource("GroupValuesTip.txt"));
			} else {
				setEnabled(true);
				setText((String) value);
				setToolTipText(null);
			}
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setBackground(table.getBackground());
				// Disabled, unselected cells keep their current foreground instead of taking the
				// table's.
				if (!isEnabled()) return this;
				setForeground(table.getForeground());
			}
			return this;
		}
	}
	
	/**
	 * Before initialize has built the table the panel falls back to the superclass size.
	 * Afterwards width is the insets, the strut between table and buttons, a fixed 24 pixels and
	 * the preferred column widths; height is the insets, prefVisibleRowCount rows and the header.
	 */
	public Dimension getPreferredSize() {
		if (plotTable == null) return super.getPreferredSize();
		Insets insets = getInsets();
		int w = insets.left + insets.right + GapSpecs.COMP_GAP + 24;
		for (int i = 0; i < plotTable.getColumnCount(); i++) {
			w += plotTable.getColumnModel().getColumn(i).getPreferredWidth();
		}
		int h = insets.top + insets.bottom;
		h += prefVisibleRowCount * plotTable.getRowHeight();
		if (plotTable != null) {
		    h += plotTable.getTableHeader().getPreferredSize().height;
		}
		return new Dimension(w, h);
	}

	/**
	 * Holds the row array built by initialize and changes it in place; setValueAt and the move
	 * methods fire no table events, so callers repaint.
	 */
	class MyTableModel extends AbstractTableModel {
		private Object columnNames[] = null;
		private Object data[][] = null;
		/**
		 * Raised only while setSelectAll runs, so each row's change skips recomputing the header
		 * checkbox that the click has already set.
		 */
		boolean globalChange = false;

		public MyTableModel(Object data[][], Object columnNames[]) {
			this.data = data;
			this.columnNames = columnNames;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		/**
		 * Column 0 has no header text because its header is the select-all checkbox.
		 */
		public String getColumnName(int col) {
			if (col > 0)
				return (String) columnNames[col];
			else
				return null;
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		/**
		 * Checkboxes are always editable, names never, and labels only for plots that are not
		 * grouped.
		 */
		public boolean isCellEditable(int row, int col) {
		    if (col == 0) return true;
		    if (col == 2) {
		        PlotComponent plot = (PlotComponent) this.getValueAt(row, 1);
		        return !plot.isGrouped();
		    }
			return false;
		}

		/**
		 * Writes the cell, then keeps related state in step: a checkbox change rechecks whether
		 * all rows are checked and updates the header if that changed, e.g. unchecking one of
		 * three checked rows clears it; a label change is copied to the plot at once.
		 */
		public void setValueAt(Object value, int row, int col) {
			data[row][col] = value;
			if (col == 0) {
				if (globalChange) return;

				boolean all = isAllPlotsSelected();
				if (selectAll.isSelected() != all) {
					selectAll.setSelected(all);
					// updateUI makes the header pick up the renderer's new state.
					plotTable.getTableHeader().updateUI();
				}
			}
			
			else if (col == 2) {
				PlotComponent plot = (PlotComponent) data[row][1];
				plot.setLegendLabel((String) value);
			}
		}

		public boolean isAllPlotsSelected() {
			int cnt = 0;
			for (int i = 0; i < getRowCount(); i++) {
				Boolean b = (Boolean) getValueAt(i, 0);
				if (b.booleanValue()) {
					cnt++;
				}
			}
			return cnt == getRowCount();
		}

		/**
		 * Swaps the row with the one below; the caller must pass a row above the last, which the
		 * down button's enable rule ensures.
		 */
		public void moveRowDown(int row) {
			Object c0 = data[row][0];
			Object c1 = data[row][1];
			Object c2 = data[row][2];
			
			data[row][0] = data[row + 1][0];
			data[row][1] = data[row + 1][1];
			data[row][2] = data[row + 1][2];

			data[row + 1][0] = c0;
			data[row + 1][1] = c1;
			data[row + 1][2] = c2;
		}

		/**
		 * Swaps the row with the one above; the caller must pass a row above 0, which the up
		 * button's enable rule ensures.
		 */
		public void moveRowUp(int row) {
			Object c0 = data[row][0];
			Object c1 = data[row][1];
			Object c2 = data[row][2];
			
			data[row][0] = data[row - 1][0];
			data[row][1] = data[row - 1][1];
			data[row][2] = data[row - 1][2];

			data[row - 1][0] = c0;
			data[row - 1][1] = c1;
			data[row - 1][2] = c2;
		}

		/**
		 * Sets every row's checkbox to b with globalChange raised, so the header state set by the
		 * click is not recomputed row by row.
		 */
		public void setSelectAll(boolean b) {
			MyTableModel model = (MyTableModel) plotTable.getModel();
			globalChange = true;
			for (int i = 0; i < model.getRowCount(); i++) {
				model.setValueAt(new Boolean(b), i, 0);
			}
			globalChange = false;
		}
	}
	
}
