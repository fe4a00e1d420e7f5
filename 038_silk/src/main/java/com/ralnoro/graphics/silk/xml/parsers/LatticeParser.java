/*
 * Converts a LatticeComponent to and from Statgraph XML, with the lattice held in one field that
 * getObject, setObject and getFromXML share. Saving runs through getStatgraphXML, which writes the
 * data source, component type, cell size, header placement, division count, wrapping, axis
 * equalization, monitoring and role attributes, then lets the component append its own children.
 * Loading runs through getFromXML: it first takes the charts already in the context's CHART_LIST
 * out of the list, then copies the node's attributes onto the lattice. When a data attribute is
 * present it also loads the component type, runs the superclass load and builds the lattice's
 * children, and in every case it re-adds the earlier charts before returning. The
 * Statgraph-specific load, the ODS load and the ODS save do no work here.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class LatticeParser extends ChartParser {

    /**
     * The lattice associated with this parser.
     */

    private LatticeComponent lattice = null;

    /**
     * Constructs a new parser transform.
     */

    public LatticeParser() {
        // The lattice stays null until getObject or getFromXML creates one or setObject supplies
        // one.
        this(null);
    }

    /**
     * Constructs a new parser transform with the given lattice.
     * @param gg The lattice.
     */

    public LatticeParser(LatticeComponent gg) {
        super();
        lattice = gg;
    }

    /**
     * Loads a lattice from a Statgraph XML node.
     * Not supported.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromStatgraph(Hashtable context, Element node) {
    }

    /**
     * Loads a lattice from an ODS XML node.
     * Not supported.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromODS(Hashtable context, Element node) {
    }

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

        Element rc = ParserUtils.newElement(context, "Lattice");

        // An object passed in takes precedence over the field; when neither is a lattice, null is
        // returned and the new element is left unused.
        LatticeComponent component = lattice;
        if (obj instanceof LatticeComponent) {
            component = (LatticeComponent) obj;
        }

        if (component == null) {
            return null;
        }

        Object data = component.getDataSource();
        if (data != null) {
          // The data object is written under the name the context knows it by, which getFromXML
          // later looks up again with context.get.
          rc.setAttribute("data", ParserUtils.getNameForDataObject(data, context));
        }

        // Each type constant maps to the same name getFromXML recognizes, so the type round-trips;
        // a type not listed here writes no componentType attribute at all.
        int type = component.getComponentType();
        if (type == LatticeComponent.SCATTER) {
            rc.setAttribute("componentType", "Scatter");
        }
        else if (type == LatticeComponent.LINE) {
            rc.setAttribute("componentType", "Line");
        }
        else if (type == LatticeComponent.BAR) {
            rc.setAttribute("componentType", "Bar");
        }
        else if (type == LatticeComponent.HISTOGRAM) {
            rc.setAttribute("componentType", "Histogram");
        }
        else if (type == LatticeComponent.HISTOGRAM_PARM) {
            rc.setAttribute("componentType", "HistogramParm");
        }
        else if (type == LatticeComponent.PIE) {
            rc.setAttribute("componentType", "PieChart");
        }
        else if (type == LatticeComponent.DENSITY) {
            rc.setAttribute("componentType", "Density");
        }
        else if (type == LatticeComponent.SCATTER3D) {
            rc.setAttribute("componentType", "Scatter3D");
        }
        else if (type == LatticeComponent.BAR3D) {
            rc.setAttribute("componentType", "Bar3D");
        }
        else if (type == LatticeComponent.ICICLE) {
            rc.setAttribute("componentType", "Icicle");
        }
        else if (type == LatticeComponent.DECISON_TREE) {
            rc.setAttribute("componentType", "DecisionTree");
        }
        else if (type == LatticeComponent.CONSTELLATION) {
            rc.setAttribute("componentType", "Constellation");
        }
        else if (type == LatticeComponent.HEATMAP) {
            rc.setAttribute("componentType", "Heatmap");
        }

        Dimension cellSize = component.getCellSize();
        if (cellSize != null) {
            // The format is "(width,height)", for example a 200 by 150 cell gives "(200,150)",
            // which is the form getFromXML parses back.
            rc.setAttribute("cellSize", "(" + cellSize.width + "," + cellSize.height + ")");
        }

        // Unlike most flags here, this one is always written, as either "true" or "false".
        String internalHeaders = component.areCellHeadersInternal() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
        rc.setAttribute("internalCellHeaders", internalHeaders);

        int numDiv = component.getNumberOfDivisions();
        // Only a positive count is written; getFromXML likewise ignores a count of zero or less.
        if (numDiv > 0) {
            rc.setAttribute("numDiv", Integer.toString(numDiv));
        }

        // Written only when wrapping is off, since getFromXML only reacts to a false value.
        if (!component.isWrapEnabled()) {
            rc.setAttribute("wrapEnabled", Boolean.FALSE.toString());
        }

        // Any equalization type other than the three listed, UNION included, is written as
        // "UNION", so the attribute is always present.
        String xEqualization = "UNION";
        switch (component.getXEqualizationType()) {
            case LatticeComponent.DATA :
                xEqualization = "DATA";
                break;
            case LatticeComponent.ROW_EQUALIZATION :
                xEqualization = "ROW_EQUALIZATION";
                break;
            case LatticeComponent.COLUMN_EQUALIZATION :
                xEqualization = "COLUMN_EQUALIZATION";
                break;
            default :
                break;
        }
        rc.setAttribute("xEqualization", xEqualization);

        String yEqualization = "UNION";
        switch (component.getYEqualizationType()) {
            case LatticeComponent.DATA :
                yEqualization = "DATA";
                break;
            case LatticeComponent.ROW_EQUALIZATION :
                yEqualization = "ROW_EQUALIZATION";
                break;
            case LatticeComponent.COLUMN_EQUALIZATION :
                yEqualization = "COLUMN_EQUALIZATION";
                break;
            default :
                break;
        }
        rc.setAttribute("yEqualization", yEqualization);
        
        // Only the non-default false value is written; when the attribute is absent the loader
        // leaves the lattice's own setting alone.
        if (!component.isMonitoringAggressive()) {
            rc.setAttribute("aggressiveMonitoring", "false");
        }

        // Each supported role that has variables becomes one Role child carrying its type,
        // discrete flag, optional sort order and its variables joined by commas, so variables x
        // and y give "x,y".
        Object[] roles = component.getSupportedRoles(null, true);
        for (int i = 0; i < roles.length; i++) {
            Object roleValue = component.getAllVariables(roles[i]);
            if (roleValue != null) {
                Element e = ParserUtils.newElement(context, "Role");
                e.setAttribute("type", ParserUtils.getString(roles[i]));
                e.setAttribute("discrete", component.isDiscrete(roles[i]) + "");
                Object o = component.getSortOrder(roles[i]);
                if (RoleInterface.ROLE_SORT_ASCENDING.equals(o)) {
                  e.setAttribute("sortOrder", "Ascending");
                }
                else if (RoleInterface.ROLE_SORT_DATA.equals(o)) {
                  e.setAttribute("sortOrder", "Data");
                }
                else if (RoleInterface.ROLE_SORT_DESCENDING.equals(o)) {
                  e.setAttribute("sortOrder", "Descending");
                }

                Enumeration en = Extract.elements(roleValue);
                String vars = "";
                while (en.hasMoreElements()) {
                    vars += en.nextElement().toString();
                    if (en.hasMoreElements()) {
                        vars += ",";
                    }
                }
                if (vars.length() >= 0) {
                    e.setAttribute("variable", vars);
                }
                rc.appendChild(e);
            }
        }

        // Only true is written; getFromXML turns external axes on only for a true value.
        if (component.areExternalAxesVisible()) {
          rc.setAttribute("externalAxes", Boolean.TRUE.toString());
        }

        // The component adds its own child XML, and the element it returns replaces rc as the
        // result.
        rc = component.putChildXML(context, rc);

        return rc;
    }

    /**
     * Returns the lattice associated with this parser.
     * @return The lattice.
     */

    public Object getObject() {
        // Creates the lattice lazily so callers never get null back.
        if (lattice == null) {
            lattice = new LatticeComponent();
        }
        return lattice;
    }

    /**
     * Sets the lattice associated with this parser.
     * @param obj The lattice.
     * @return Whether the lattice was successfully set.
     */

    public boolean setObject(Object obj) {
        // Anything that is not a LatticeComponent is rejected and the current lattice is kept.
        if (obj == null || !(obj instanceof LatticeComponent)) {
            return false;
        }
        else {
            lattice = (LatticeComponent) obj;
            return true;
        }
    }
    
    /**
     * Loads a lattice from an XML node.
     * @param context The load context.
     * @param node The XML node.
     * @param obj The object into which the node is loaded.
     * @return The object.
     */
    @Override
    public Object getFromXML(Hashtable context, Element node, Object obj) {
      // Keep the charts collected so far out of the chart list while
      // this lattice loads; they are added back after the load.
      Vector previous = (Vector)context.get("CHART_LIST");
      // The earlier chart names are copied into an array so that they are still available for the
      // restore at the end of this method.
      if (previous == null) previous = new Vector();
      String[] prev = new String[previous.size()];
      previous.copyInto(prev);
      for (int i=0; i<prev.length; i++) {
        // Clearing the list means that charts registered during this load are only the ones
        // belonging to this lattice.
        SILKParser.removeChart(context,prev[i]);
      }
      // A lattice passed in replaces the field; otherwise the existing lattice is reused, or a new
      // one is made.
      if (obj instanceof LatticeComponent) {
        lattice = (LatticeComponent)obj;
      }
      if (lattice == null) {
        lattice = new LatticeComponent();
      }

      String cellSize = node.getAttribute("cellSize");
      // Cells default to 200 by 200; a value of "(300,250)" yields width "300" and height "250".
      Dimension cs = new Dimension(200,200);
      
      if (cellSize != null && cellSize.length() > 0) {
        String width  = cellSize.substring(cellSize.indexOf("(") + 1, cellSize.indexOf(","));
        String height = cellSize.substring(cellSize.indexOf(",") + 1, cellSize.lastIndexOf(")"));

        // If parsing fails partway, values already parsed are kept: "(300,x)" gives w = 300 and
        // leaves h at 200.
        int w = 200, h = 200;
        try {
          w = Integer.parseInt(width);
          h = Integer.parseInt(height);
        }
        catch (NumberFormatException nfe) {}

            cs.setSize(w, h);
        }

      lattice.setCellSize(cs);

      String numDiv = node.getAttribute("numDiv");
      if (numDiv != null && numDiv.length() > 0) {
        int numDivisions = ParserUtils.getIntValue(numDiv);
        // A division count of zero or less is ignored and the lattice keeps its current count.
        if(numDivisions > 0) lattice.setNumberOfDivisions(numDivisions);
      }

      String wrapEnabled = node.getAttribute("wrapEnabled");
      // Only "false", in any case, turns wrapping off; any other value leaves it as it was.
      if("FALSE".equalsIgnoreCase(wrapEnabled)){
        lattice.setWrapEnabled(false);
      }

      String internalHeaders = node.getAttribute("internalCellHeaders");
      if (internalHeaders != null && internalHeaders.length() > 0) {
        // Either "no" or "false", in any case, moves headers outside the cells; other values leave
        // the current setting.
        if ("NO".equalsIgnoreCase(internalHeaders) || "FALSE".equalsIgnoreCase(internalHeaders)) {
          lattice.setInternalCellHeaders(false);
        }
      }

      // A missing or empty value leaves the current type; any unrecognized non-empty value falls
      // back to UNION.
      String xEqualization = node.getAttribute("xEqualization");
      if (xEqualization != null && xEqualization.length() > 0) {
        if ("ROW_EQUALIZATION".equalsIgnoreCase(xEqualization)) {
          lattice.setXEqualizationType(LatticeComponent.ROW_EQUALIZATION);
        }

        else if ("COLUMN_EQUALIZATION".equalsIgnoreCase(xEqualization)) {
          lattice.setXEqualizationType(LatticeComponent.COLUMN_EQUALIZATION);
        }

        else if ("DATA".equalsIgnoreCase(xEqualization)) {
          lattice.setXEqualizationType(LatticeComponent.DATA);
        }

        else {
          lattice.setXEqualizationType(LatticeComponent.UNION);
        }
      }

      // Same mapping as the x axis: missing or empty keeps the current type, and unrecognized
      // values become UNION.
      String yEqualization = node.getAttribute("yEqualization");
      if (yEqualization != null && yEqualization.length() > 0) {
        if ("ROW_EQUALIZATION".equalsIgnoreCase(yEqualization)) {
          lattice.setYEqualizationType(LatticeComponent.ROW_EQUALIZATION);
        }

        else if ("COLUMN_EQUALIZATION".equalsIgnoreCase(yEqualization)) {
          lattice.setYEqualizationType(LatticeComponent.COLUMN_EQUALIZATION);
        }

        else if ("DATA".equalsIgnoreCase(yEqualization)) {
          lattice.setYEqualizationType(LatticeComponent.DATA);
        }

        else {
          lattice.setYEqualizationType(LatticeComponent.UNION);
        }
      }

      String externalAxes = node.getAttribute("externalAxes");
      if (externalAxes != null && externalAxes.length() > 0) {
        // Only "true", in any case, turns external axes on; they are never turned off here.
        if("TRUE".equalsIgnoreCase(externalAxes)){
          lattice.setExternalAxesVisible(true);
        }
      }

      String aggressiveMonitoring = node.getAttribute("aggressiveMonitoring");
      if (aggressiveMonitoring != null && aggressiveMonitoring.length() > 0) {
        // Set only when the attribute is non-empty, so a missing attribute keeps the lattice's
        // current monitoring mode.
        lattice.setAggressiveMonitoring(ParserUtils.getBooleanValue(aggressiveMonitoring));
      }

      String data = node.getAttribute("data");
      // Everything up to the first restore loop depends on a data attribute; without one, the
      // component type, superclass load and child charts are skipped and only the attributes above
      // apply.
      if (data != null && data.length() > 0) {
        lattice.setDataSource(context.get(data));

        String type = node.getAttribute("componentType");
        if (lattice != null && type != null && type.length() > 0){
          // Type names match case-insensitively; an unknown name leaves the component type
          // unchanged.
          if (type.equalsIgnoreCase("Scatter")) {
            lattice.setComponentType(LatticeComponent.SCATTER);
          }
          else if (type.equalsIgnoreCase("Line")) {
            lattice.setComponentType(LatticeComponent.LINE);
          }
          else if (type.equalsIgnoreCase("Bar")) {
            lattice.setComponentType(LatticeComponent.BAR);
          }
          else if (type.equalsIgnoreCase("Histogram")) {
            lattice.setComponentType(LatticeComponent.HISTOGRAM);
          }
          else if (type.equalsIgnoreCase("HistogramParm")) {
            lattice.setComponentType(LatticeComponent.HISTOGRAM_PARM);
          }
          else if (type.equalsIgnoreCase("PieChart")) {
            lattice.setComponentType(LatticeComponent.PIE);
          }
          else if (type.equalsIgnoreCase("Density")) {
            lattice.setComponentType(LatticeComponent.DENSITY);
          }
          else if (type.equalsIgnoreCase("Scatter3D")) {
            lattice.setComponentType(LatticeComponent.SCATTER3D);
          }
          else if (type.equalsIgnoreCase("Bar3D")) {
            lattice.setComponentType(LatticeComponent.BAR3D);
          }
          else if (type.equalsIgnoreCase("Icicle")) {
            lattice.setComponentType(LatticeComponent.ICICLE);
          }
          else if (type.equalsIgnoreCase("DecisionTree")) {
            lattice.setComponentType(LatticeComponent.DECISON_TREE);
          }
          else if (type.equalsIgnoreCase("Constellation")) {
            lattice.setComponentType(LatticeComponent.CONSTELLATION);
          }
          else if (type.equalsIgnoreCase("Heatmap")) {
            lattice.setComponentType(LatticeComponent.HEATMAP);
          }
        }

        // The superclass load receives the original obj, and its result, not necessarily the
        // lattice field, is what this branch returns.
        Object rc = super.getFromXML(context, node, obj);

        // Children are built with a fresh empty table rather than the load context.
        lattice.initChildrenFromXML(node,new Hashtable());
        
        // charts[i] is paired with chartNames[i], so this relies on getCharts and CHART_LIST
        // listing charts in the same order.
        Object[] charts = SILKParser.getCharts(context);

        Vector vec = (Vector)context.get("CHART_LIST");
        if (vec != null) {
          String[] chartNames = new String[vec.size()];
          vec.copyInto(chartNames);

          Vector components = new Vector();

          for (int i=0; i<charts.length; i++) {
            Object chart = charts[i];
            if (chart instanceof JComponent) {
              components.addElement(chart);
            }
            // Charts that are themselves lattices stay in the chart list; all others loaded for
            // this lattice are taken out again.
            if (!(chart instanceof LatticeComponent)) {
              SILKParser.removeChart(context,chartNames[i]);
            }
          }
        }

        // restore the charts removed before the load
        for (int i=0; i<prev.length; i++) {
          // Re-adds the names removed at the start, after this lattice's own charts have been
          // removed from the list.
          SILKParser.addChart(context,prev[i]);
        }

        return rc;
      }

      // The same restore on the path without a data attribute, so the chart list is put back on
      // both exits.
      for (int i=0; i<prev.length; i++) {
        SILKParser.addChart(context,prev[i]);
      }

      return lattice;
    }
}
