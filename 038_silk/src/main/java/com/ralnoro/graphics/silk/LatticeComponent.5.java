package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.RangeMerger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Grid of chart cells that can equalize axis ranges across cells, per row, per column or over the
 * whole lattice, and offers a popup menu and double-click focus on a single cell.
 */
public class LatticeComponent extends SILKComponent implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {

	private int componentType = 0;

	private JComponent[] components = null;
	private int columns = 1;
	private int rows = 1;
	/**
	 * In getLabelSizes, 1 maps cell index to row and column in row-major order and any other value
	 * maps it in column-major order. The equalization code always uses row-major indexing.
	 */
	private int type = 1;

	private String secondaryByVariable = null;

	private int hGap = 0;
	private int vGap = 0;
	private Dimension minCellSize = null;
	private Dimension cellSize = new Dimension(0, 0);

	private TrellisPlot lattice = null;


	private boolean internalCellHeaders = true;
	private boolean showNumObs = false;
	private boolean printToOnePage = true;

	private boolean equalizeCategoricalAxes = false;
	private boolean equalizeNumericalAxes = true;
	private int xEqualizationType;
	private int yEqualizationType;
	private int zEqualizationType;
	private JPopupMenu popup = null;
	private boolean externalAxes = false;
	private boolean showExternalAxes = false;
	private Vector dimensions = null;
	private boolean popupEnabled = true;
	private boolean chartFocussed = false;

	protected Dimension[] getLabelSizes() {
		if (components == null || lattice == null) {
			return(null);
		}

		// One header for the by variable, one more for a secondary by variable, and one more when
		// observation counts are shown. There are none when headers are not drawn inside the
		// cells.
		int numLabels = (secondaryByVariable == null) ? 1 : 2;
		if (showNumObs) {
			numLabels++;
		}

		if (internalCellHeaders == false) {
			numLabels = 0;
		}

		Dimension[] labelSizes = new Dimension[numLabels];
		int r, c;

		// With 3 columns and type 1, cell 4 is row 1, column 1. With 2 rows and another type, cell
		// 4 is row 0, column 2.
		for (int i = 0; i < components.length; i++) {
			if (type == 1) {
				r = i / columns;
				c = i % columns;
			}
			else {
				r = i % rows;
				c = i / rows;
			}

			for (int j = 0; j < numLabels; j++) {
				StripLabel label = (StripLabel)lattice.getCellHeader(r, c, j);
				if (label != null) {
					// An entry stays null when no cell has a header at that level, so callers must
					// check each element.
					if (labelSizes[j] == null) {
						labelSizes[j] = new Dimension();
					}
					Dimension size = label.getSize();
					labelSizes[j].width = Math.max(size.width, labelSizes[j].width);
					labelSizes[j].height = Math.max(size.height, labelSizes[j].height);
				}
			}
		}

		// Each entry is the widest width and the tallest height seen at that header level, taken
		// across all cells.
		return(labelSizes);
	}

	protected Dimension getComponentSize() {
		if (components == null) {
			return(null);
		}

		int maxW = minCellSize.width;
		int maxH = minCellSize.height;
		Dimension s;

		for (int i = 0; i < components.length; i++) {
			if (components[i] != null) {
			s = components[i].getSize();
			maxW = Math.max(s.width, maxW);
			maxH = Math.max(s.height, maxH);
			}
		}

		return(new Dimension(maxW, maxH));
	}

	public void verifySize() {
		Dimension lSize = new Dimension(compWidth, compHeight);

		// This guards the divisions below against a zero row or column count.
		if (columns == 0 || rows == 0) {
			return;
		}
		// The gaps fall only between cells. With a width of 310, 3 columns and hGap 5, each cell
		// is (310 - 10) / 3 = 100 wide.
		int calcCellWidth = (lSize.width - (columns - 1) * hGap) / columns;
		int calcCellHeight = (lSize.height - (rows - 1) * vGap) / rows;

		if (calcCellWidth != cellSize.width || ((lSize.height / rows) != cellSize.height)) {
			cellSize.width = calcCellWidth;
			cellSize.height = calcCellHeight;
		}
	}

	/**
	 * Fills the w by ht area one pixel at a time. Both sizes must lie within the image.
	 */
	public void initBuffer(BufferedImage buffImg, int w, int ht, Color clr) {
  	int clrVal = clr.getRGB();
  	for (int i = 0; i < w; i++) {
    	for (int j = 0; j < ht; j++) {
      	buffImg.setRGB(i, j, clrVal);
    	}
  	}
	}

	public void setPrintToOnePage(boolean flag) {
		printToOnePage = flag;
	}

	public void setEqualizeCategoricalAxes(boolean flag) {
		equalizeCategoricalAxes = flag;
	}

	public boolean isEqualizeCategoricalAxes() {
		return(equalizeCategoricalAxes);
	}

	public void setEqualizeNumericalAxes(boolean flag) {
		equalizeNumericalAxes = flag;
	}

	public boolean isEqualizeNumericalAxes() {
		return(equalizeNumericalAxes);
	}

	public void setEqualizationType(int type) {
	}

	public void setXEqualizationType(int type) {

		// Shared external axes run along columns for x, so only per-column (3) or whole-lattice
		// (4) equalization is kept. Any other value becomes 4.
		if (externalAxes) {
			switch(type) {
			case 3:
			case 4:
				break;
			default:
				type = 4;
			}
		}
		xEqualizationType = type;
		setupResponseSort();
		setupOtherbarOption();
	}
	public int getXEqualizationType() {
		return(xEqualizationType);
	}

	public void setYEqualizationType(int type) {

		// For y the external axes run along rows, so only per-row (2) or whole-lattice (4) is
		// kept. Any other value becomes 4.
		if (externalAxes) {
			switch(type) {
			case 2:
			case 4:
				break;
			default:
				type = 4;
			}
		}
		yEqualizationType = type;
		if(componentType == 3) {
			setupResponseSort();
		}
	}

	public int getYEqualizationType() {
		return(yEqualizationType);
	}

	public void setZEqualizationType(int type) {
		zEqualizationType = type;
	}
	public int getZEqualizationType() {
		return(zEqualizationType);
	}

	public boolean setLegendVisible(boolean flag) {
		return(false);
	}

	// ********** DataFilterListenerInterface methods *******************

	private boolean blockDataEvents = false;
	
	@Override
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// While this is set, every filter event is ignored, including format changes.
		if (blockDataEvents) {
			return;
		}
		switch (evt.type) {
		case 1:
		case 3:
		case 4:
		case 5:
			// Cases 1, 3, 4 and 5 fall through into case 2's break after re-equalizing. Type 2 is
			// ignored.
			dataChanged(evt);
		case 2:
			break;
		case 6:
			formatChanged(evt);
			break;
		default:
			break;
		}
	}


	public void dataChanged(DvrDataFilterEvent evt) {
		doEqualization();
	}

	public void formatChanged(DvrDataFilterEvent evt) {
	}

  private void doEqualization() {
	equalizeAxes();  		
  }

  private void equalizeAxes() {
  	// Component types 5 and 8 are never equalized. A single cell has nothing to equalize against.
  	if (componentType == 5 || componentType == 8) {
  		return;
  	}
  	if (components == null) {
  		return;
  	}
  	if (components.length == 1) {
  		return;
  	}

  	CellItemInterface item = null;
  	DataRangeInterface dri = null;
  	DataRange itemRange = null;
  	DataRange range = null;
  	DataRange[] rowRanges = new DataRange[rows];
  	DataRange[] colRanges = new DataRange[columns];
  	Component latticeAxis = null;
  	GridAxisInterface gri = null;
  	// dimensions must be set by now. Only Integer entries are used, and each is narrowed to a
  	// byte: 1 is x, 2 is y, 3 is z, and any other value is treated as x.
  	Enumeration enumeration = dimensions.elements();
  	int axisType = -1;
  	// Shared by every dimension in the loop. After one cell fails to build, ranges are neither
  	// gathered nor applied for the rest of this call. build is still called on each cell because
  	// it is the left operand.
  	boolean buildSuccess = true;
  	while (enumeration.hasMoreElements()) {
  		Object obj = enumeration.nextElement();
  		if (obj instanceof Integer) {
  			byte dim = ((Integer)obj).byteValue();

				int eqType = xEqualizationType;
				switch (dim) {
				case 1:
					eqType = xEqualizationType;
					axisType = 0;
					break;
				case 2:
					eqType = yEqualizationType;
					axisType = 1;
					break;
				case 3:
					eqType = zEqualizationType;
					axisType = 2;
					break;
				default:
					eqType = xEqualizationType;
					axisType = 0;
				}

  			switch (eqType) {
  			// Each cell gets only its own data range. No merging is done and the external axes are
  			// not touched.
  			case 1:
  				// each cell gets the range of its own data
  				range = null;
  				for (int i = 0; i < components.length; i++) {
  					if (components[i] != null) {
  						if (components[i] instanceof UpdateInterface) {
  							UpdateInterface u = (UpdateInterface)components[i];
  							if (u.isRebuildRequired()) {
  								buildSuccess = u.build(null) && buildSuccess;
  							}
  						}
  						if (!(components[i] instanceof CellItemInterface)) {
  							continue;
  						}
  						else {
  							item = (CellItemInterface)components[i];
  						}
  						dri = item.getRangeSource(dim, 0);
  						if (dri == null) {
  							continue;
  						}
  						else {
  							if (buildSuccess) {
  								itemRange = dri.getDataRange(dim);
  								item.setRange(dim, 0, itemRange);
							}
  						}
  					}
	  			}
  				continue;
  			// Case 3 merges the ranges down each column and gives the merged range to every cell
  			// in that column. Cell index is row * columns + column.
  			case 3:
  				for (int j = 0; j < columns; j++) {
  					colRanges[j] = null;
  					for (int i = 0; i < rows; i++) {
  						int index = (i * columns) + j;
  						if (index < components.length && components[index] != null) {
  							if (components[index] instanceof UpdateInterface) {
  								UpdateInterface u = (UpdateInterface)components[index];
  								if (u.isRebuildRequired()) {
  									buildSuccess = u.build(null) && buildSuccess;
  								}
  							}
  							if (!(components[index] instanceof CellItemInterface)) {
  								continue;
  							}
  							else {
  								item = (CellItemInterface)components[index];
  							}
  							dri = item.getRangeSource(dim, 0);
  							if (dri == null) {
  								continue;
  							}
  							else {
  								if (buildSuccess) {
  									itemRange = dri.getDataRange(dim);
  									colRanges[j] = RangeMerger.mergeRange(colRanges[j], itemRange);
  								}
  							}
  						}
  					}
  				}
  				if (buildSuccess) {
					for (int j = 0; j < columns; j++) {
						if (colRanges[j] != null) {
							for (int i = 0; i < rows; i++) {
								int index = (i * columns) + j;
								if (index < components.length && components[index] != null) {
									if (! (components[index] instanceof CellItemInterface)) {
										continue;
									}
									else {
										item = (CellItemInterface)components[index];
									}
									item.setRange(dim, 0, colRanges[j]);
								}
							}
							// Column axes are updated only for the x dimension.
							if (showExternalAxes && (dim == 1)) {
								latticeAxis = lattice.getColumnAxis(j, true);
  								mergeAndSetExternalRange(colRanges[j], latticeAxis);
							}
						}
					}
  				}
  				continue;
  			// Case 2 merges the ranges across each row and gives the merged range to every cell in
  			// that row.
  			case 2:
	  			for (int i = 0; i < rows; i++) {
  					rowRanges[i] = null;
  					for (int j = 0; j < columns; j++) {
  						int index = (i * columns) + j;
  						if (index < components.length && components[index] != null) {
  							if (components[index] instanceof UpdateInterface) {
  								UpdateInterface u = (UpdateInterface)components[index];
  								if (u.isRebuildRequired()) {
  									buildSuccess = u.build(null) && buildSuccess;
  								}
  							}
  							if (!(components[index] instanceof CellItemInterface)) {
  								continue;
  							}
  							else {
  								item = (CellItemInterface)components[index];
  							}
  							dri = item.getRangeSource(dim, 0);
  							if (dri == null) {
  								continue;
  							}
  							else {
  								if (buildSuccess) {
  									itemRange = dri.getDataRange(dim);
  									rowRanges[i] = RangeMerger.mergeRange(rowRanges[i], itemRange);
								}
  							}
  						}
  					}  				
  				}
  				if (buildSuccess) {
					for (int i = 0; i < rows; i++) {
						if (rowRanges[i] != null) {
							for (int j = 0; j < columns; j++) {
								int index = (i * columns) + j;
								if (index < components.length && components[index] != null) {
									if (! (components[index] instanceof CellItemInterface)) {
										continue;
									}
									else {
										item = (CellItemInterface)components[index];
									}
									item.setRange(dim, 0, rowRanges[i]);
								}
							}
							// Row axes are updated only for the y dimension.
							if (showExternalAxes && (dim == 2)) {
								latticeAxis = lattice.getRowAxis(i, true);
  								mergeAndSetExternalRange(rowRanges[i], latticeAxis);
							}
						}
					}  					
  				}
  				continue;
  			// Case 4 merges one range over all cells and applies it to every cell. It also applies
  			// that range to all column axes for x or all row axes for y.
  			case 4:
  				range = null;
  				for (int i = 0; i < components.length; i++) {
  					if (components[i] != null) {
  						if (components[i] instanceof UpdateInterface) {
  							UpdateInterface u = (UpdateInterface)components[i];
  							if (u.isRebuildRequired()) {
  								buildSuccess = u.build(null) && buildSuccess;
  							}
  						}
  						if (!(components[i] instanceof CellItemInterface)) {
  							continue;
  						}
  						else {
  							item = (CellItemInterface)components[i];
  						}
  						dri = item.getRangeSource(dim, 0);
  						if (dri == null) {
  							continue;
  						}
  						else {
  							if (buildSuccess) {
  								itemRange = dri.getDataRange(dim);
  								range = RangeMerger.mergeRange(range, itemRange);
							}
  						}
  					}
	  			}
  				if (range != null && buildSuccess) {
					for (int i = 0; i < components.length; i++) {
							if (components[i] != null) {
								if (! (components[i] instanceof CellItemInterface)) {
									continue;
								}
								else {
									item = (CellItemInterface)components[i];
								}
								item.setRange(dim, 0, range);
							}
					}
					if (showExternalAxes) {
						switch (dim) {
						case 1:
							for (int i = 0; i < columns; i++) {
								latticeAxis = lattice.getColumnAxis(i, true);
  								mergeAndSetExternalRange(range, latticeAxis);
							}
							break;
						case 2:
							for (int i = 0; i < rows; i++) {
								latticeAxis = lattice.getRowAxis(i, true);
  								mergeAndSetExternalRange(range, latticeAxis);
							}
							break;
						}
					}
  				}
	  			continue;
	  		}
  		}
  	}
	// Every cell is redrawn at the end, even after a failed build or an unknown equalization type.
	for (int i = 0; i < components.length; i++) {
		if (components[i] instanceof UpdateInterface) {
			if (components[i] instanceof CellItemInterface) {
				UpdateInterface u = (UpdateInterface)components[i];
				u.buildAndDraw(Boolean.TRUE, null, null);
			}
		}
	}
  }

  /**
   * Axes that are not AxisComponent are left alone. A user-set minimum or maximum replaces the
   * data bound only for continuous ranges. Other range kinds are applied as given.
   */
  private void mergeAndSetExternalRange(DataRange range, Component latticeAxis) {
  	if (latticeAxis instanceof AxisComponent) {
  		AxisComponent axis = (AxisComponent)latticeAxis;
  		if (axis.hasUserSetMin() || axis.hasUserSetMax()) {
  			if (range instanceof ContinuousRange) {
  				range = computeUserRange(axis, (ContinuousRange)range);
  			}
  		}
  		axis.setRange(range);
  	}
  }  			

	/**
	 * Keeps the data bound on any side the user did not set. For example, data from 3 to 97 with a
	 * user minimum of 0 gives 0 to 97. A null argument gives null.
	 */
	private ContinuousRange computeUserRange(AxisComponent axis, ContinuousRange range) {
		if (range == null || axis == null) {
			return(null);
		}

		double min = range.getMin();
		double max = range.getMax();

		if (axis.hasUserSetMin()) {
			min = axis.getUserSetMin();
		}
		if (axis.hasUserSetMax()) {
			max = axis.getUserSetMax();
		}

		return(new ContinuousRange(min, max));
	}
	
  /**
   * Same as per-column equalization in equalizeAxes, but the external axes are not updated.
   */
  private void equalizeColumn(byte dim) {
  				CellItemInterface item = null;
  				DataRangeInterface dri = null;
  				DataRange itemRange = null;
  				DataRange colRanges[] = new DataRange[columns];
  				Component latticeAxis = null;
						boolean buildSuccess = true;
							for (int j = 0; j < columns; j++) {
								colRanges[j] = null;
								for (int i = 0; i < rows; i++) {
									int index = (i * columns) + j;
									if (index < components.length && components[index] != null) {
  									if (components[index] instanceof UpdateInterface) {
  										UpdateInterface u = (UpdateInterface)components[index];
  										if (u.isRebuildRequired()) {
  											buildSuccess = u.build(null) && buildSuccess;
  										}
									}
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											dri = item.getRangeSource(dim, 0);
											if (dri == null) {
												continue;
											}
											else {
						            if (buildSuccess) {
											  	itemRange = dri.getDataRange(dim);
											  	colRanges[j] = RangeMerger.mergeRange(colRanges[j], itemRange);
											  }
											}
									}
								}
							}
							if (buildSuccess) {
								for (int j = 0; j < columns; j++) {
									if (colRanges[j] != null) {
										for (int i = 0; i < rows; i++) {
											int index = (i * columns) + j;
											if (index < components.length && components[index] != null) {
												if (! (components[index] instanceof CellItemInterface)) {
													continue;
												}
												else {
													item = (CellItemInterface)components[index];
												}
												item.setRange(dim, 0, colRanges[j]);
											}
										}
									}
								}
							}
	}

  /**
   * Same as per-row equalization in equalizeAxes, but the external axes are not updated.
   */
  private void equalizeRow(byte dim) {
  				CellItemInterface item = null;
  				DataRangeInterface dri = null;
  				DataRange itemRange = null;
  				DataRange rowRanges[] = new DataRange[rows];
  				Component latticeAxis = null;
  				boolean buildSuccess = true;
  			 	for (int i = 0; i < rows; i++) {
								rowRanges[i] = null;
								for (int j = 0; j < columns; j++) {
									int index = (i * columns) + j;
									if (index < components.length && components[index] != null) {
  									if (components[index] instanceof UpdateInterface) {
  										UpdateInterface u = (UpdateInterface)components[index];
  										if (u.isRebuildRequired()) {
  											buildSuccess = u.build(null) && buildSuccess;
  										}
									}
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											dri = item.getRangeSource(dim, 0);
											if (dri == null) {
												continue;
											}
											else {
						            if (buildSuccess) {
											  	itemRange = dri.getDataRange(dim);
											  	rowRanges[i] = RangeMerger.mergeRange(rowRanges[i], itemRange);
											  }
											}
									}
								}  				
  					}
  					if (buildSuccess) {
							for (int i = 0; i < rows; i++) {
								if (rowRanges[i] != null) {
									for (int j = 0; j < columns; j++) {
										int index = (i * columns) + j;
										if (index < components.length && components[index] != null) {
											if (! (components[index] instanceof CellItemInterface)) {
												continue;
											}
											else {
												item = (CellItemInterface)components[index];
											}
											item.setRange(dim, 0, rowRanges[i]);
										}
									}
								}
							}  					
  					}
  }

	public void categoryEqualization() {
	}

	private GraphInterface selectedChart = null;

	@Override
	public void mouseClicked(MouseEvent e) {
		// A plain double-click on a child chart focuses that chart. Popup and meta clicks are left
		// to the popup handling. A click on the lattice itself, or while a chart is already
		// focused, does nothing here.
		if (!e.isPopupTrigger() && (e.getModifiers() & Event.META_MASK) == 0) {
			if (e.getClickCount() > 1 && chartFocussed == false) {
				Object source = e.getSource();
				if (source instanceof GraphInterface) {
					selectedChart = (GraphInterface)source;
  				if (selectedChart != null && selectedChart != this) {
  					// The stored mouse source is cleared before the focus changes.
  					mouseEventSource = null;
  					focusOnChart();
  				}
				}
			}
		}
		// The superclass always sees the click, whether or not focus changed.
		super.mouseClicked(e);
	}



	@Override
	public void mouseReleased(MouseEvent e) {
		// The popup is opened on release. The meta modifier counts as a popup request as well.
		if (e.isPopupTrigger() || (e.getModifiers() & Event.META_MASK) != 0) {

			Object source = e.getSource();
			// If the source is not a chart, selectedChart keeps its previous value for the menu
			// actions.
			if (source instanceof GraphInterface) {
				selectedChart = (GraphInterface)source;
			}
	    // The menu is built once, on first use, and reused afterwards. It is built even when
	    // popups are disabled.
	    if (popup == null) {
				popup = createPopupMenu();
			}
			if (popupEnabled) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		super.mouseReleased(e);
	}

	private JMenuItem toolbarMI = null;


	private JMenuItem viewPortActionModeMI = null;
	private JMenuItem defaultActionModeMI = null;
	private JMenu viewMenu = null;
	private JMenuItem viewFitToPageMI = null;

}
