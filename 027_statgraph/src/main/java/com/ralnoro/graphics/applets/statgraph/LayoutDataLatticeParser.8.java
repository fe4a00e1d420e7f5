package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Places axis label side bars around the trellis lattice, reads user-defined
 * axis types from XML and holds the lattice property settings.
 */
public final class LayoutDataLatticeParser {

	/**
	 * Settings that the lattice layout code reads. Fields start at the defaults set here, and
	 * callers overwrite them before the lattice is built.
	 */
	public static class DataLatticeProperties {
		public static final int BOTH=0;
		public static final int LEFT=1;
		public static final int RIGHT=2;
		public static final int TOP=3;
		public static final int BOTTOM=4;

		// to signal other codes where they are dealing with a set of data sets
		public boolean multiDataModel = false;

		// if isDataPanel is false then it is a plot panel as opposed to a data panel
		public boolean isDataPanel;

		// degenerated lattice with only 1 row and column in numbers
		public boolean degenerated = false;

		// start positions of the subgrids
		public int startCol;
		public int startRow;

		// bounds of the lattice
		public int maxNumCols;
		public int maxNumRows;

		// number of pages if appropriate
		public int maxNumPages;

		// general
		public boolean displayHeader = true;
		public boolean insideHeader = false;
		public boolean includeNameInHeader = true;
		public boolean extractHeaderName = false;
		public TextStyle headerLabelStyle = new TextStyle();
		public TextStyle headerExtractedLabelStyle = new TextStyle();
		public TextStyle headerExtractedLevelLabelStyle = new TextStyle();
		public boolean headerBorder = true;
		public LineAttrs headerBorderStyle = new LineAttrs();
		public FillAttrs headerFillStyle = new FillAttrs();
		public FillAttrs wallFillStyle= new FillAttrs();

		// lattice options
		public boolean rowMajor = true; // list data across a row instead of down a column before hitting the edges
		public boolean packed = false; // don't expand to allocate extra rows and columns from empty buckets
		public boolean sharedAxes = true; // start all axes at the same step value across the lattice
		public boolean startAtTop = true; // start at upper left instead of lower left
		public boolean includeMissing = true; // include missing cells or empty grids

		public int rowHeaders = 2;
		public int columnHeaders = 3;

		// display empty cells
		public boolean showEmptyCells = true;

		// options to format axis labels
		public String rowAxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String rowAxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String rowAxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP
		public String colAxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String colAxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String colAxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP

		public String row2AxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String row2AxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String row2AxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP
		public String col2AxisAltDisplay = "ALL"; // ALL, NONE, FIRST, SKIP
		public String col2AxisDisplay2 = "NONE"; // NONE, ALTERNATE
		public String col2AxisAltDisplay2 = "NONE"; // NONE, ALL, FIRST, SKIP

		// if true, then grid axis labels are shown as column or row headers near the grid
		public boolean rowAxisSideBar = false;
		public boolean rowAxis2SideBar = false;
		public boolean colAxisSideBar = false;
		public boolean colAxis2SideBar = false;

		// row headers drawn vertically
		public boolean verticalRowHeaders = true;

		// --- just used for dealing with user defined separators and formats
		public HashMap inLookup = null;
		public InsetArgs iArgs;
		public StripArgs sArgs;
		// ---

		public DataModel dataModel = null;

		// ---------- header merging lattice labels

		public boolean headerCollapse = false;

		public int headerSplitCount = -1;
		public String headerSeparator = ", ";
	}

	// ----------------------- axis

	public static void addAxisLabelSideBars(
			StatGraph statGraph,
			TrellisPlot lattice,
			VRectAxis rowAxis,
			VRectAxis colAxis,
			VRectAxis row2Axis,
			VRectAxis col2Axis, DataLatticeProperties pp,
			String[] xAxisLabel,
			String[] yAxisLabel,
			String[] xAxisLabel2,
			String[] yAxisLabel2) {
		// All four axes must be non-null, because each title is read without a null check. A title
		// that is null or empty is replaced below by the first element of the matching label
		// array. A label array that is non-null must therefore have at least one element.
		String rowAxisLabel = rowAxis.getUseTitle();
		String colAxisLabel = colAxis.getUseTitle();
		String row2AxisLabel = row2Axis.getUseTitle();
		String col2AxisLabel = col2Axis.getUseTitle();

		String[] stackedRowAxisLabels = null;
		String[] stackedRow2AxisLabels = null;

		if (colAxisLabel == null || colAxisLabel.equals("")) {
			colAxisLabel = xAxisLabel == null ? null : xAxisLabel[0];
		}
		if (rowAxisLabel == null || rowAxisLabel.equals("")) {
			rowAxisLabel = yAxisLabel == null ? null : yAxisLabel[0];
			// Stacked labels are kept only when the axis has no title of its own. An explicit
			// title always wins over the per-entry label array.
			stackedRowAxisLabels = yAxisLabel;
		}
		if (col2AxisLabel == null || col2AxisLabel.equals("")) {
			col2AxisLabel = xAxisLabel2 == null ? null : xAxisLabel2[0];
		}
		if (row2AxisLabel == null || row2AxisLabel.equals("")) {
			row2AxisLabel = yAxisLabel2 == null ? null : yAxisLabel2[0];
			stackedRow2AxisLabels = yAxisLabel2;
		}

		// A secondary axis takes its label from the other axis of the same direction. Order
		// matters: if both row axes are secondary, rowAxis first takes row2's label, and row2 then
		// copies it back. Both end up with row2's label.
		if (rowAxis.isSecondary()) {
			rowAxisLabel = row2AxisLabel;
			stackedRowAxisLabels = stackedRow2AxisLabels;
		}
		if (row2Axis.isSecondary()) {
			row2AxisLabel = rowAxisLabel;
			stackedRow2AxisLabels = stackedRowAxisLabels;
		}

		if (colAxis.isSecondary())
			colAxisLabel = col2AxisLabel;
		if (col2Axis.isSecondary())
			col2AxisLabel = colAxisLabel;

		if (pp.rowAxisSideBar) {
			// Styling, short title and label position come from the non-secondary axis of the
			// pair, so they match the label chosen above.
			VRectAxis axis = (rowAxis.isSecondary()) ? row2Axis : rowAxis;

			Entry entry = new Entry(rowAxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			// The padding goes on the right edge only. The row2 bar pads the left edge, the column
			// bar the top edge and the column2 bar the bottom edge.
			entry.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					StatGraph.getExtraPadding()));

			// default alignment
			entry.setAlignmentY(0.0f);

			// set text
			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			Component[] entryList = { entry };

			// Position 1 puts the label, rotated, into the grid border annotations of side 2. Any
			// other position adds it to the row axis label list.
			if (axis.getLabelPosition() == 1) {
				// rotate label vertically
				entry.setTheta(90);

				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(2);

				// The existing annotations are removed and added back after the new entry. This
				// places the new entry first on this side. A plain add would append it after the
				// others.
				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(2);
				}

				lattice.addGridBorderAnnotation(entry, 2);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 2);
					}
				}

				// Fit policies 1 and 2 both map to always splitting the title.
				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
					entry.setHotelText(axis.isHotelText());

				}
			} else {
				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentY(0); // put label at top
				} else {
					entry.setAlignmentY(1.0f); // put label at bottom

					// stack one label per entry
					if (stackedRowAxisLabels != null
							&& stackedRowAxisLabels.length > 1) {
						entryList = new Component[stackedRowAxisLabels.length];
						entryList[0] = entry;

						for (int i = 1; i < stackedRowAxisLabels.length; i++) {
							entry = new Entry(stackedRowAxisLabels[i]);

							entry.setTextAntiAliased(statGraph.axisAntialiased);

							entry.setBorder(BorderFactory.createEmptyBorder(0,
									0, 0, StatGraph.getExtraPadding()));

							// default alignment
							entry.setAlignmentY(0.0f);

							// set text
							entry.setShortText(axis.getShortTitle());
							entry
									.setForeground(axis.getAxisStyle()
											.getTitleStyle().getColor());
							entry.setFont(axis.getAxisStyle().getTitleStyle()
									.getFont());

							// put label at bottom
							entryList[i] = entry;
							entry.setAlignmentY(1.0f);
						}

					}

				}
				
				lattice.addRowAxisLabel(entryList);
			}
		}

		if (pp.rowAxis2SideBar) {
			VRectAxis axis = (row2Axis.isSecondary()) ? rowAxis : row2Axis;

			Entry entry = new Entry(row2AxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(0,
					StatGraph.getExtraPadding(), 0, 0));

			// default alignment
			entry.setAlignmentY(1.0f);

			// set text
			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());
			
			Component[] entryList = { entry };
			
			// This mirrors the row side bar, using border side 4 and the row2 label list.
			if (axis.getLabelPosition() == 1) {
				// rotate label vertically
				entry.setTheta(90);

				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(4);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(4);
				}

				lattice.addGridBorderAnnotation(entry, 4);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 4);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
					entry.setHotelText(axis.isHotelText());
				}
			} else {
				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentY(0); // put label at top
				} else {
					entry.setAlignmentY(1.0f); // put label at bottom

					// stack one label per entry
					if (stackedRow2AxisLabels != null
							&& stackedRow2AxisLabels.length > 1) {
						entryList = new Component[stackedRow2AxisLabels.length];
						entryList[0] = entry;

						for (int i = 1; i < stackedRow2AxisLabels.length; i++) {
							entry = new Entry(stackedRow2AxisLabels[i]);

							entry.setTextAntiAliased(statGraph.axisAntialiased);

							entry.setBorder(BorderFactory.createEmptyBorder(0,
									StatGraph.getExtraPadding(), 0, 0));

							// default alignment
							entry.setAlignmentY(1.0f);

							// set text
							entry.setShortText(axis.getShortTitle());
							entry
									.setForeground(axis.getAxisStyle()
											.getTitleStyle().getColor());
							entry.setFont(axis.getAxisStyle().getTitleStyle()
									.getFont());

							// put label at bottom
							entryList[i] = entry;
							entry.setAlignmentY(1.0f);
						}

					}
				}

				lattice.addRow2AxisLabel(entryList);
			}
		}

		if (pp.colAxisSideBar) {
			VRectAxis axis = (colAxis.isSecondary()) ? col2Axis : colAxis;

			Entry entry = new Entry(colAxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(
					StatGraph.getExtraPadding(), 0, 0, 0));

			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			// Column labels are never rotated. Position 1 uses border side 3 with the same
			// reinsertion order as the row bar.
			if (axis.getLabelPosition() == 1) {
				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(3);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(3);
				}

				lattice.addGridBorderAnnotation(entry, 3);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 3);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {
					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));
				}
			} else {
				// Any position other than 1 is bottom-aligned in the column label area. Position 0
				// goes to the right and any other position to the left.
				entry.setAlignmentY(1.0f); // put label at bottom

				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentX(1.0f); // put label to right
				} else {
					entry.setAlignmentX(0.0f); // put label to left
				}

				lattice.addColumnAxisLabel(entry);
			}
		}

		if (pp.colAxis2SideBar) {
			VRectAxis axis = (col2Axis.isSecondary()) ? colAxis : col2Axis;
			Entry entry = new Entry(col2AxisLabel);

			entry.setTextAntiAliased(statGraph.axisAntialiased);

			entry.setBorder(BorderFactory.createEmptyBorder(0, 0,
					StatGraph.getExtraPadding(), 0));

			entry.setShortText(axis.getShortTitle());
			entry.setForeground(axis.getAxisStyle().getTitleStyle().getColor());
			entry.setFont(axis.getAxisStyle().getTitleStyle().getFont());

			// This mirrors the column side bar, using border side 1. In the other branch the label
			// is top-aligned.
			if (axis.getLabelPosition() == 1) {
				// see if there are existing labels on this side
				ArrayList sideBars = lattice
						.getGridBorderAnnotation(1);

				if (sideBars != null) {
					lattice.removeGridBorderAnnotation(1);
				}

				lattice.addGridBorderAnnotation(entry, 1);

				if (sideBars != null) {
					for (int i = 0; i < sideBars.size(); i++) {
						lattice.addGridBorderAnnotation((Component) sideBars
								.get(i), 1);
					}
				}

				if (axis.getTitleFitPolicy() == 1
						|| axis.getTitleFitPolicy() == 2) {

					entry.setTextFitPolicy(Entry.TEXT_FIT_SPLITALWAYS);

					entry.setTextSplitChar(axis.getTitleSplitChar());
					entry.setTextSplitCharDrop(axis.isTitleSplitCharDrop());
					entry.setTextSplitJustify(getAxisLabelSplitJustify(axis));

				}
			} else {
				entry.setAlignmentY(0.0f); // put label at top

				if (axis.getLabelPosition() == 0) {
					entry.setAlignmentX(1.0f); // put label to right
				} else {
					entry.setAlignmentX(0.0f); // put label to left
				}

				lattice.addColumn2AxisLabel(entry);
			}
		}

	}

	/**
	 * Maps the multiline title justification to a split position from 0 to 1. For dimension 1, a
	 * value of 0 gives 0, 2 gives 1, and anything else gives 0.5. For other dimensions, 3 gives 0,
	 * 0 gives 1, and anything else gives 0.5.
	 */
	private static float getAxisLabelSplitJustify(VRectAxis axis) {
		int just = axis.getMultilineTitleJustification();
		if (axis.getDimension() == 1) {
			if (just == 0) {
				return 0;
			} else if (just == 2) {
				return 1;
			} else {
				return .5f;
			}
		} else {
			if (just == 3) {
				return 0;
			} else if (just == 0) {
				return 1;
			} else {
				return .5f;
			}
		}
	}

	/**
	 * Returns the row axis type in slot 0 and the column axis type in slot 1. The codes are 0
	 * linear, 1 time, 2 discrete and 3 log, and -1 means no recognized type. For example,
	 * ColumnAxisOpts with type="log" and no row options gives {-1, 3}. The primary flag selects
	 * either the plain element names or the "2" names.
	 */
	public static int[] getUserDefinedAxisTypes(Element elem, boolean primary) {
		int[] types = new int[2];
		types[1] = types[0] = -1;
		int type = -1;

		// Only direct children of elem are scanned. If an options element appears more than once,
		// the last recognized type wins.
		for (Node nd = elem.getFirstChild(); nd != null; nd = nd
				.getNextSibling()) {
			if (nd instanceof Element) {
				String elemTag = ((Element) nd).getTagName();
				if ((primary && elemTag.equals("RowAxisOpts")) || (!primary && elemTag.equals("Row2AxisOpts"))) {
					// The DOM returns an empty string for a missing attribute. That matches no
					// type, so the slot keeps its previous value.
					String str = ((Element) nd).getAttribute("type");

					if (str.equalsIgnoreCase("LINEAR")) {
						type = 0;
						types[0] = type;
					} else if (str.equalsIgnoreCase("TIME")) {
						type = 1;
						types[0] = type;
					} else if (str.equalsIgnoreCase("DISCRETE")) {
						type = 2;
						types[0] = type;
					} else if (str.equalsIgnoreCase("LOG")) {
						type = 3;
						types[0] = type;
					}
				} else if ((primary && elemTag.equals("ColumnAxisOpts") ) || (!primary && elemTag.equals("Column2AxisOpts"))) {

					String str = ((Element) nd).getAttribute("type");

					if (str.equalsIgnoreCase("LINEAR")) {
						type = 0;
						types[1] = type;
					} else if (str.equalsIgnoreCase("TIME")) {
						type = 1;
						types[1] = type;
					} else if (str.equalsIgnoreCase("DISCRETE")) {
						type = 2;
						types[1] = type;
					} else if (str.equalsIgnoreCase("LOG")) {
						type = 3;
						types[1] = type;
					}
				}
			}
		}
		return types;
	}

}
