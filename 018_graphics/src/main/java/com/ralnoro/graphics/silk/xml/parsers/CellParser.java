/*
 * Builds a GridCell from a Cell element and writes one back out. While reading, it publishes the
 * cell under CURRENT_CELL so that nested parsers such as CellHeaderParser can reach it, and takes
 * the names already in CHART_LIST off the chart list. It then loads the element's children through
 * SILKParser and keeps the first loaded JComponent as the cell's chart. Afterwards it puts the
 * earlier names back and registers the cell itself as a chart. Writing emits the chart through the
 * parser that GraphParserFactory picks for it, followed by a CellHeader element of entry styles.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.GridCell;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class CellParser implements ElementParserInterface {
    
    /**
     * This is the context key for the GridCell currently being read. It is removed again once the
     * outermost cell finishes.
     */
    public static final String CURRENT_CELL = "CURRENT_CELL";
    
    public Object getFromXML(Hashtable context, Element e, Object instance){
        GridCell rc = (instance instanceof GridCell) ? (GridCell) instance : new GridCell();
        // The enclosing cell is saved so that a cell nested inside another cell can hand
        // CURRENT_CELL back to the outer cell when it finishes.
        Object outerCell = context.get(CURRENT_CELL);
        context.put(CURRENT_CELL, rc);
        
        Vector previous = (Vector)context.get("CHART_LIST");
        if (previous == null) {
            previous = new Vector();
        }
        // The earlier names are copied into an array, removed from the chart list before loading,
        // and re-added afterwards. This way the charts gathered by getCharts are the ones loaded
        // from this element.
        String [] prev = new String[previous.size()];
        previous.copyInto(prev);
        for (int i=0; i<prev.length; i++) {
            SILKParser.removeChart(context,prev[i]);
        }
                    
        SILKParser.load(context, e);
        Object [] charts = SILKParser.getCharts(context);
                    
        Vector vec = (Vector)context.get("CHART_LIST");
        if (vec != null) {
            String [] chartNames = new String[vec.size()];
            vec.copyInto(chartNames);
                        
            Vector components = new Vector();
            for (int i=0; i<charts.length; i++) {
                Object obj = charts[i];
                if (obj instanceof JComponent) {
                    components.addElement(obj);
                }
                // This assumes charts[i] and chartNames[i] describe the same chart. Each name is
                // removed whether or not its chart is a JComponent.
                SILKParser.removeChart(context,chartNames[i]);
            }
                        
            JComponent [] children = new JComponent[components.size()];
            components.copyInto(children);
            if (children.length > 0) {
                // Only the first component is kept; any further components are dropped.
                rc.setChart(children[0]);
            }
        }
                    
        for (int i=0; i<prev.length; i++) {
            SILKParser.addChart(context,prev[i]);
        }
        
        // The cell is stored in the context under "Cell" plus its hash code, for example
        // "Cell4660", and that same key is added as a chart name.
        context.put("Cell"+rc.hashCode(),rc);
        SILKParser.addChart(context,"Cell"+rc.hashCode());
        
        // Once this cell's children load, CURRENT_CELL reverts to the enclosing cell, if any;
        // header parsers called outside any cell find no cell.
        if (outerCell != null) {
            context.put(CURRENT_CELL, outerCell);
        } else {
            context.remove(CURRENT_CELL);
        }
        
        return rc;
    }

    public Object getObject() {
        return null;
    }

    public Element putToXML(Hashtable context, Object instance){
        Element rc = ParserUtils.newElement(context, "Cell");

        // An instance that is not a GridCell produces an empty Cell element.
        if (instance instanceof GridCell){
            GridCell gc = (GridCell) instance;
            ElementParserInterface parser = GraphParserFactory.loadParser(gc.getChart());
            if (parser != null){
                Element compXML = parser.putToXML(context,gc.getChart());
                rc.appendChild(compXML);
            }
            
            // cellHeader
            TextStyleInterface [] tsi = gc.getCellHeaders();
            // A null entry in the array is skipped. A non-null array that holds only nulls still
            // produces an empty CellHeader element.
            if (tsi != null){
                Element cellHeader = ParserUtils.newElement(context, "CellHeader");
                for (int i=0;i<tsi.length;i++){
                    if (tsi[i]==null) continue;
                    Element chXML = EntryTitleParser.getEntryStyleXML(context,tsi[i]);
                    cellHeader.appendChild(chXML);
                }
                rc.appendChild(cellHeader);
            }
        }
        
        return rc;
    }

}
