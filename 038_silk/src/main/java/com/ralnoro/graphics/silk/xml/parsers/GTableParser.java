/*
 * Reads a GTable element into a GTableComponent and writes such a component back out as a GTable
 * element. Loading creates the component if none was given, applies table-wide flags from
 * attributes, then passes each Column child to parseColumn in document order. parseColumn stores
 * the last sort request in the sortColumn and sortDirection fields, and that sort is applied once,
 * after every column is read. Writing emits the color ramp elements first, then a Column element
 * only for columns that carry a non-default setting, in the filter's variable order. The ODS
 * methods do nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * The parser implementation for a GTableComponent. 
 * 
 * @see com.ralnoro.graphics.silk.xml.parsers.ChartParser
 */
public class GTableParser extends ChartParser {
    /**
     * Component filled by loading and used by default when writing; it stays null until a load or
     * getObject call creates it, or a caller passes one in.
     */
    private GTableComponent gtable = null; 
    /**
     * Name of the last parsed column with a sort attribute. It is not reset between loads, so a
     * sort recorded by an earlier load on this parser is still applied.
     */
    private String sortColumn = null; 
    /**
     * True means ascending; it keeps its value when a sort attribute names neither direction.
     */
    private boolean sortDirection = true; 

    public GTableParser() {
        this(null);
    }

    public GTableParser(GTableComponent instance){
        this.gtable = instance; 
    }
    
    /**
     * The context must hold any color ramps named by colorMapper attributes, because parseColumn
     * looks them up there.
     */
    protected void loadFromStatgraph(Hashtable context, Element element){
        if (this.gtable == null){
            this.gtable = new GTableComponent(); 
        }

        // Only a JApplet is passed on; any other object under this key is ignored.
        Object applet = context.get("APPLET_CONTEXT"); 
        if (applet != null && applet instanceof JApplet){
            this.gtable.setAppletContext((JApplet)applet); 
        }    
        
        // DOM getAttribute returns an empty string for a missing attribute, so each length check
        // below means "present and non-empty".
        String showFilter = element.getAttribute("showFilter"); 
        boolean showFltr = false; 
        boolean rowHeaderOn = false;
        if (showFilter != null && showFilter.length() > 0){
            showFltr = ParserUtils.getBooleanValue(showFilter); 
            this.gtable.setShowFilter(showFltr); 
        }
        // The three options exclude each other: an enabled filter stops rowHeader from being read,
        // and either one stops showObsColumn from being read. For example, showFilter="true" with
        // showObsColumn="true" leaves the observation column setting untouched.
        if (!showFltr) {            
            String rowHeader = element.getAttribute("rowHeader");
            if (rowHeader != null && rowHeader.length() > 0){
                rowHeaderOn = ParserUtils.getBooleanValue(rowHeader);
                this.gtable.setRowHeader(rowHeaderOn);
            }            
        }
        if (!showFltr && !rowHeaderOn) {
            String obsCol = element.getAttribute("showObsColumn");
            if (obsCol != null && obsCol.length() > 0){
                this.gtable.setObsNumberColumnVisible(ParserUtils.getBooleanValue(obsCol)); 
            }
        }
        String sortEnabled = element.getAttribute("sortEnabled"); 
        if (sortEnabled != null && sortEnabled.length() > 0){
            this.gtable.setSortingEnabled(ParserUtils.getBooleanValue(sortEnabled));
        }
        String scrollToSelected = element.getAttribute("scrollToSelected"); 
        if (scrollToSelected != null && scrollToSelected.length() > 0){
            this.gtable.setScrollTableToSelectedCell(ParserUtils.getBooleanValue(scrollToSelected));
        }
        String headerWrap = element.getAttribute("headerWrap");
        if (headerWrap != null && headerWrap.length() > 0){
            this.gtable.setHeaderWrap(ParserUtils.getBooleanValue(headerWrap));
        }
        String maxWidth = element.getAttribute("maxComputedColumnWidth");
        if (maxWidth != null && maxWidth.length() > 0){
            this.gtable.setMaxComputedCellWidth(ParserUtils.getIntValue(maxWidth));
        }
        String target = element.getAttribute("target"); 
        if (target != null){
            this.gtable.setTarget(target);
        }
        
        Element column = null; 
        // Looks up Column children by increasing index starting at 1 and stops at the first index
        // that returns no child.
        for (int i=1; (column = ParserUtils.getChildWithTagName("Column", element, i)) != null; i++){
            parseColumn(column, context);
        }
        
        // Sorting is deferred until every column's display, visibility and other settings are in
        // place.
        if (sortColumn != null){
            this.gtable.sortColumn(sortColumn, sortDirection); 
        }
    }
    
    private void parseColumn(Element column, Hashtable context){
        String name = column.getAttribute("name");
        // A column without a name cannot be addressed, so all its other attributes are skipped.
        if (name == null || name.length() == 0){
            return;
        }
        String urlColumn = column.getAttribute("urlColumn");
        if (urlColumn != null && urlColumn.length() > 0){
            gtable.linkColumn(name, urlColumn);
        }
        
        String display = column.getAttribute("display");
        if (display != null && display.length() > 0){
            // Any display value other than Graphics or Funnel, compared without regard to case,
            // falls back to text rendering.
            if (display.equalsIgnoreCase("Graphics")){
                this.gtable.setDisplayMode(name,GTableComponent.RENDERMODE_GRAPHICS);
            } else if (display.equalsIgnoreCase("Funnel")){
                this.gtable.setDisplayMode(name,GTableComponent.RENDERMODE_FUNNEL);
            } else {
                this.gtable.setDisplayMode(name,GTableComponent.RENDERMODE_TEXT);
            }
        }
        
        String sort = column.getAttribute("sort"); 
        if (sort != null && sort.length() > 0){
            // Any non-empty sort value makes this the sort column. For example, sort="Up" selects
            // the column but keeps the previous direction, which is ascending unless an earlier
            // column set Descending. When several columns carry sort, the last one wins.
            sortColumn = name; 
            if (sort.equalsIgnoreCase("Ascending")){
                sortDirection = true; 
            } else if (sort.equalsIgnoreCase("Descending")){
                sortDirection = false; 
            }
        }
        
        String imageColumn = column.getAttribute("imageColumn"); 
        // The column is marked as the image column only when the attribute parses as true.
        if (imageColumn != null && (imageColumn.length() > 0)  && ParserUtils.getBooleanValue(imageColumn)){
            this.gtable.setImageColumn(name); 
        }
        
        String link = column.getAttribute("link"); 
        if (link != null && link.length() > 0){
            this.gtable.setColumnLink(name, link);
        }
        
        // the colorMapper names a color ramp known to the parser context
        String colorMapper = column.getAttribute("colorMapper"); 
        ColorInterface ramp = null; 
        if (colorMapper != null && colorMapper.length() > 0){
            // Resolved by name through SILKParser, so the ramp element must already be registered
            // in the context when this column is read.
            ramp = SILKParser.getColorRamp(context, colorMapper);
        } 
        DataFilterReadInterface filter = this.gtable.getFilter();
        // Ramps are keyed by the filter's variable. The description replaces the plain name
        // whenever the filter has one, which matches the key the writer uses when variable
        // descriptions are in use.
        if (ramp != null && filter != null){
                Object var = null;
                if (filter != null && filter.getVariableIndex(name) >= 0) {
                    var = name;
                } 
                if (filter.getVariableDescription(name) != null) {
                    var = filter.getVariableDescription(name); 
                }
                gtable.setColorRamp(var, ramp);
        }
        
        String visible = column.getAttribute("visible"); 
        if (visible != null && visible.length() > 0){
            // Only false or no hide a column. Any other value leaves the column's current
            // visibility as it is.
            if (visible.equalsIgnoreCase("false") || visible.equalsIgnoreCase("no")){
                gtable.setColumnVisible(name, false); 
            }
        }        
        
        String cellWrap = column.getAttribute("cellWrap"); 
        if (cellWrap != null && cellWrap.length() > 0){
            // Only true or yes turn wrapping on, and no value turns it off.
            if (cellWrap.equalsIgnoreCase("true") || cellWrap.equalsIgnoreCase("yes")){
                gtable.setColumnWrap(name, true); 
            }
        }     
        
        String align = column.getAttribute("align"); 
        if (align != null && align.length() > 0){
            // Unrecognised alignment values are ignored and leave the table's current alignment.
            if (align.equalsIgnoreCase("left")){
                gtable.getTable().setHorizontalAlignment(name, SwingConstants.LEFT);
            }else if (align.equalsIgnoreCase("right")){
                gtable.getTable().setHorizontalAlignment(name, SwingConstants.RIGHT);
            }else if (align.equalsIgnoreCase("center")){
                gtable.getTable().setHorizontalAlignment(name, SwingConstants.CENTER);
            }
        }   
        
        String target = column.getAttribute("target"); 
        if (target != null && target.length() > 0){
            gtable.setTarget(name, target);
        }   
    }
    
    
    protected void loadFromODS(Hashtable context, Element element){
        
    }
    
    protected Element getODSXML(Hashtable context, Object object){
        return null;
    }
    
    /**
     * A GTableComponent passed in takes precedence over this parser's own component. Null is
     * returned when neither exists or when the component has no table.
     */
    protected Element getStatgraphXML(Hashtable context, Object object){
        GTableComponent comp = this.gtable; 
        GTable gt = null; 
        if (object != null && object instanceof GTableComponent){
            comp = (GTableComponent)object; 
        }
        if (comp == null){
            return null; 
        }
        gt = comp.getTable(); 
        if (gt == null){
            return null; 
        }
        
        Element rc = ParserUtils.newElement(context, "GTable");     

        Object obj = comp.getDataSource(); 
        if (obj != null){
            rc.setAttribute("data", ParserUtils.getNameForDataObject(obj, context));
        }

        // Flags are written only when they differ from the state an absent attribute leaves.
        // showFilter, rowHeader, showObsColumn, headerWrap and scrollToSelected are written only
        // when true, and sortEnabled only when false.
        if (comp.isFilterOn()){
            rc.setAttribute("showFilter", comp.isFilterOn()+ ""); 
        }
        if (comp.isRowHeaderOn()){
            rc.setAttribute("rowHeader", comp.isRowHeaderOn()+ ""); 
        }
        if (comp.isObsNumberColumnVisible()){
            rc.setAttribute("showObsColumn", comp.isObsNumberColumnVisible()+ ""); 
        }
        if (comp.isHeaderWrapped()){
              rc.setAttribute("headerWrap", Boolean.toString(comp.isHeaderWrapped()));
        }
        if (!comp.isSortingEnabled()){
            rc.setAttribute("sortEnabled", "false");
        }
        if (comp.isTableScrollingToSelectedCell()){
            rc.setAttribute("scrollToSelected", "true");
        }
        
        String where = comp.getWhereClause(); 
        if (where != null && where.trim().length() > 0){
            rc.setAttribute("where", ParserUtils.buildValidXMLString(where));
        }
        
        String colorScheme = comp.getColorSchemeName(); 
        // A scheme named Default, in any letter case, is left out.
        if (colorScheme != null && !colorScheme.equalsIgnoreCase("Default")){
            rc.setAttribute("colorScheme", colorScheme);
        }

        // Per-column lookups use the variable description when descriptions are enabled and one
        // exists, otherwise the variable id. For example, id AGE with description "Age in years"
        // is looked up as "Age in years".
        boolean useVarDesc = comp.isVariableDescriptionUsed(); 
        // Maps each column key to the name attribute of its ramp element, so the second loop can
        // write a matching colorMapper reference.
        Hashtable colorMappers = new Hashtable();         
        DataFilterReadInterface filter = comp.getFilter();
        if (filter != null){
            // only need to set colorMapper attributes on columns that have colorMappers
            // go through and set the colorRamps
            for (int i=0; i < filter.getNumberVariables(); i++){
                Object name = filter.getVariableId(i); 
                Object desc = filter.getVariableDescription(i);
                Object var = (useVarDesc && desc != null) ? desc : name; 
                // Ramps are written only for visible columns, so a hidden column never gets a
                // colorMapper attribute.
                if (comp.isColumnVisible(var.toString())){
                    ColorInterface ramp = comp.getColorRamp(var);
                    if (ramp != null){
                        ColorRampParser crp = new ColorRampParser(ramp);
                        Element cm = crp.putToXML(context, ramp);
                        if (cm != null){
                            colorMappers.put(var, cm.getAttribute("name"));
                            rc.appendChild(cm);
                        }
                    }
                }
            }
            
            // save the columns with nondefault attributes
            // in the same order as the variable list. 
            for (int i=0; i < filter.getNumberVariables(); i++){
                Element column = ParserUtils.newElement(context, "Column");
                Object name = filter.getVariableId(i); 
                Object desc = filter.getVariableDescription(i);
                Object var = (useVarDesc && desc != null) ? desc : name; 
                // The name attribute is always the variable id, even when lookups use the
                // description, because parseColumn resolves names against the filter.
                column.setAttribute("name", name.toString());

                boolean visible = comp.isColumnVisible(var.toString());
                if (!visible){
                    column.setAttribute("visible", "false");
                }

                // how it is displayed
                int dMode = comp.getDisplayMode(var);
                if (dMode == GTableComponent.RENDERMODE_GRAPHICS){
                    column.setAttribute("display", "Graphics");
                } else if (dMode == GTableComponent.RENDERMODE_FUNNEL){
                    column.setAttribute("display", "Funnel");
                }
                
                // the sort
                int ss = comp.getSortState(var);
                // State 1 is written as Ascending and 2 as Descending. Any other non-zero state
                // writes no sort attribute.
                if (ss != 0){
                    int order = comp.getSortState(var);
                    if (order == 1){
                        column.setAttribute("sort", "Ascending");
                    } else if (order == 2){
                        column.setAttribute("sort", "Descending");
                    }
                }
                
                // linked columns
                Object urlColumn = comp.getLinkColumn(var);
                if (urlColumn != null){
                    column.setAttribute("urlColumn", urlColumn.toString());
                }
                
                // alignment
                int align = gt.getHorizontalAlignment(var.toString());
                String alignment = null; 
                switch (align){
                    case SwingConstants.CENTER:{
                        alignment = "center";
                        break; 
                    }
                    case SwingConstants.LEFT:{
                        alignment = "left";
                        break; 
                    }
                    case SwingConstants.RIGHT:{
                        alignment = "right";
                        break; 
                    }
                }
                if (alignment != null){
                    column.setAttribute("align", alignment);
                }
                
                // target
                String target = gt.getTarget(var.toString());
                // _blank is left out, as is an empty target.
                if (target != null && target.length() > 0 && !target.equalsIgnoreCase("_blank")){
                  column.setAttribute("target", target);
                }
                
                // cell wrap
                boolean cellWrap = comp.getColumnWrap(var.toString()); 
                if (cellWrap){
                    column.setAttribute("cellWrap", "true");
                }                     
                
                // colorRamps
                Object rampName = colorMappers.get(var);
                if (rampName != null){
                    column.setAttribute("colorMapper", rampName.toString());
                }

                // only include a column element if an attribute is set
                NamedNodeMap nnm = column.getAttributes();
                // The name attribute is always present, so more than one attribute means at least
                // one setting differs from the default. For example, a visible text column with no
                // sort, link, alignment, target, wrap or ramp has length 1 and is dropped.
                if (nnm != null && nnm.getLength() > 1){
                    rc.appendChild(column);
                }
                
            }
            
            // The observation-number column is not a filter variable, so its sort is written as a
            // separate Column element under TableSorter.OBS_HEADER_KEY. It is written only when
            // that column is visible and sorted, after all variable columns, and only when a
            // filter exists.
            if (comp.isObsNumberColumnVisible() && comp.getSortState(TableSorter.OBS_HEADER_KEY) != 0){
                Element column = ParserUtils.newElement(context, "Column");
                    Object name = TableSorter.OBS_HEADER_KEY; 
                    column.setAttribute("name", name.toString());
                    int order = comp.getSortState(TableSorter.OBS_HEADER_KEY);
                    if (order == 1){
                        column.setAttribute("sort", "Ascending");
                    } else if (order == 2){
                        column.setAttribute("sort", "Descending");
                    }                
                    rc.appendChild(column);
            }
        }
        return rc;
    }
    
    /**
     * Creates the component on first use, so callers always receive a non-null instance.
     */
    public Object getObject(){
        if (this.gtable == null){
            this.gtable = new GTableComponent(); 
        }
        return this.gtable;
    }
    
    /**
     * Anything other than a GTableComponent is rejected with false and the current component is
     * kept.
     */
    public boolean setObject(Object instance){
        if (instance != null && instance instanceof GTableComponent){
            this.gtable = (GTableComponent)instance;
            return true;
        }
        return false; 
    }
}
