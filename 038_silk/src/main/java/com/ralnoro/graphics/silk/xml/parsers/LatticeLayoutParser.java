package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.RegularGridPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.AbstractGridTableModel;
import com.ralnoro.graphics.silk.util.GridCell;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;

/**
 * Lays out the charts loaded from the node's children in a RegularGridComponent. Reading and
 * writing ODS XML do nothing.
 */
public class LatticeLayoutParser extends ChartParser {

    /**
     * The grid component being transformed.
     */

    protected RegularGridComponent grid = null;

    /**
     * Constructs a new parser transform .
     */

    public LatticeLayoutParser() {
        this(new RegularGridComponent());
    }

    /**
     * Constructs a new parser transform .
     * @param rgc The <code>RegularGridComponent</code> being transformed.
     */

    public LatticeLayoutParser(RegularGridComponent rgc) {
        grid = rgc;
    }

    /**
     * Loads a lattice from a Statgraph XML node.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromStatgraph(Hashtable context, Element node) {

        Vector cells = new Vector();

        // Remove the charts collected so far, so that the chart list
        // only holds the charts loaded for this lattice's cells.
        Vector previous = (Vector)context.get("CHART_LIST");
        // An absent chart list counts as empty.
        if (previous == null) previous = new Vector();
        String[] prev = new String[previous.size()];
        previous.copyInto(prev);
        for (int i=0; i<prev.length; i++) {
          SILKParser.removeChart(context,prev[i]);
        }

        // Loading the children adds their charts to the context, and they become the cells in load
        // order.
        SILKParser.load(context,node);

        Object[] charts = SILKParser.getCharts(context);

        Vector vec = (Vector)context.get("CHART_LIST");
        // If there is no chart list after the load, no grid is built and the component is left as
        // it was.
        if (vec == null) return;
        String[] chartNames = new String[vec.size()];
        vec.copyInto(chartNames);

        for (int i=0; i<charts.length; i++) {
          Object obj = charts[i];
          cells.addElement(obj);
          // Assumes the chart list and getCharts line up index by index. Each chart is dropped
          // from the list once it is taken as a cell.
          SILKParser.removeChart(context,chartNames[i]);
        }


        Object[] children = new Object[cells.size()];
        cells.copyInto(children);

        String rows = node.getAttribute("rows");
        String columns = node.getAttribute("columns");

        int r = -1, c = -1;

        // A missing or empty rows or columns value stays -1, so computeGrid derives it.
        if (rows != null && rows.length() > 0) {
            r = ParserUtils.getIntValue(rows);
        }

        if (columns != null && columns.length() > 0) {
            c = ParserUtils.getIntValue(columns);
        }

        int[] res = computeGrid(r, c, children.length);

        DefaultTableModel model = new DefaultTableModel(res[0], res[1]);

        int current = 0;

        TextStyleInterface [][][] headers = new TextStyleInterface[res[0]][res[1]][];

        // Cells fill row by row. Cells past the last chart get an empty JPanel, and charts beyond
        // rows times columns are left out.
        for (int i = 0; i < res[0]; i++) {
            for (int j = 0; j < res[1]; j++) {

                if (current >= children.length) {
                    model.setValueAt(new JPanel(), i, j);
                }
                else {
                    Object child = children[current++];
                    // A GridCell gives its chart to the model and keeps its headers until the
                    // model is set.
                    if (child instanceof GridCell) {
                      model.setValueAt(((GridCell)child).getChart(), i, j);
                      TextStyleInterface[] header = ((GridCell)child).getCellHeaders();
                      if (header != null) {
                        headers[i][j] = header;
                      }
                    }
                    else {
                      model.setValueAt(child, i, j);
                    }
                }
            }
        }

        String cellSize = node.getAttribute("cellSize");
        Dimension cs = new Dimension(5,5);
        if (cellSize != null && cellSize.length() > 0) {
            // Expects the form "(w,h)": "(120,80)" gives width "120" and height "80".
            String width  = cellSize.substring(cellSize.indexOf("(") + 1, cellSize.indexOf(","));
            String height = cellSize.substring(cellSize.indexOf(",") + 1, cellSize.lastIndexOf(")"));

            int w = 5, h = 5;
            // A part that is not an integer keeps 5. parseInt does not trim, so "(120, 80)" keeps
            // height 5, and if width parses but height fails, only the width is used.
            try {
                w = Integer.parseInt(width);
                h = Integer.parseInt(height);
            }
            catch (NumberFormatException nfe) {}

            cs.setSize(w, h);
        }

        grid.setCellSize(cs.width,cs.height);
        grid.setModel(model);
        grid.setPropertyValue(RegularGridPropertyInterface.DISPOSE_CHARTS, Boolean.TRUE);
        grid.applyPropertyChanges();

        // Headers are added once the model holding their cells is set. Only each header's text is
        // kept.
        for (int i=0; i<headers.length; i++) {
          for (int j=0; j<headers[i].length; j++) {
            if (headers[i][j] != null) {
              for (int k=0; k<headers[i][j].length; k++) {
                grid.addCellHeader(i,j,headers[i][j][k].getTextString());
              }
            }
          }
        }
    }

    /**
     * Computes the grid layout.
     * @param r The number of rows.
     * @param c The number of columns.
     * @param numComponents The number of components to lay out.
     * @return The grid layout.
     */

    private int[] computeGrid(int r, int c, int numComponents) {

        // Given rows and columns are used as they are. With only one given, the other is the
        // ceiling of count over it: 10 charts in 3 rows give 4 columns. With neither, the grid is
        // a square of side ceil(sqrt(n)): 10 charts give 4 by 4, and 0 charts give 0 by 0.
        int[] rc = new int[2];

        if (r > 0 && c > 0) {
            rc[0] = r;
            rc[1] = c;
        }
        else if (r > 0) {
            rc[0] = r;
            rc[1] = (int)Math.ceil((double)numComponents/(double)r);
        }
        else if (c > 0) {
            rc[0] = (int)Math.ceil((double)numComponents/(double)c);
            rc[1] = c;
        }

        else {
            rc[0] = (int)Math.ceil(Math.sqrt(numComponents));
            rc[1] = rc[0];
        }

        return rc;
    }

    /**
     * Loads a lattice from an ODS XML node.
     * Not supported.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromODS(Hashtable context, Element node) {}

    /**
     * Returns an ODS XML representation of the lattice.
     * Not supported.
     * @param context The save context.
     * @param obj The lattice.
     * @return The XML node.
     */

    protected Element getODSXML(Hashtable context, Object obj) {
      return null;
    }

    /**
     * Returns the Statgraph XML representation of the lattice.
     * @param context The save context.
     * @param obj The lattice.
     * @return The XML node.
     */

    protected Element getStatgraphXML(Hashtable context, Object obj) {
        Element rc = ParserUtils.newElement(context, "LayoutLattice");

        if (obj instanceof RegularGridComponent) {
            RegularGridComponent grid = (RegularGridComponent) obj;

            TableModel tm = null;
            if (grid.getModel() instanceof TableModel) {
                tm = grid.getModel();
            }

            rc.setAttribute("rows",    Integer.toString(tm.getRowCount()));
            rc.setAttribute("columns", Integer.toString(tm.getColumnCount()));
            Dimension d = grid.getCellSize();
            // Written as "(w,h)", the form that loading parses.
            String cs = "(" + Integer.toString(d.width) + "," + Integer.toString(d.height) + ")";
            rc.setAttribute("cellSize", cs);

            for (int i = 0; i < tm.getRowCount(); i++) {
                for (int j = 0; j < tm.getColumnCount(); j++) {
                    // Each cell is saved as a GridCell holding its chart, if that is a JComponent,
                    // and its headers. String headers are wrapped in Text.
                    GridCell gc = new GridCell();
                    Object o = tm.getValueAt(i, j);
                    if (o instanceof JComponent) {
                        gc.setChart((JComponent) o);
                    }
                    Vector cellHeaders = grid.getCellHeaders(i,j);
                    if (cellHeaders != null) {
                      for (int k=0; k<cellHeaders.size(); k++) {
                        Object ch = cellHeaders.elementAt(k);
                        if (ch instanceof TextStyleInterface) {
                          gc.addCellHeader((TextStyleInterface) ch);
                        }
                        else if (ch instanceof String) {
                          gc.addCellHeader(new Text(ch.toString()));
                        }
                      }
                    }
                    ElementParserInterface p = GraphParserFactory.loadParser(gc);
                    // A cell whose GridCell has no parser from the factory is left out of the
                    // output.
                    if (p != null) {
                        Element cell = p.putToXML(context, gc);
                        rc.appendChild(cell);
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Returns the lattice associated with this parser transform.
     * @return The lattice.
     */

    public Object getObject() {
        return grid;
    }

    /**
     * Sets the lattice associated with this parser transform.
     * @param obj The lattice.
     * @return Whether the lattice was successfully set.
     */

    public boolean setObject(Object obj) {
        if (!(obj instanceof RegularGridComponent)) {
            return false;
        }
        else {
            grid = (RegularGridComponent) obj;
            return true;
        }
    }
}
