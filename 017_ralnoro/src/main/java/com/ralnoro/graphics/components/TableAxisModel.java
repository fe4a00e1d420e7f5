package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Set;

import javax.swing.Icon;

/**
 * TableAxisModel stores the model for Table graphic unit.
 * 
 */

public class TableAxisModel extends ModelBase {
    
    /**
     * These defaults stand until a setter or apply replaces them. The setters for the header font,
     * colors, padding and grid line style reject null.
     */
    private Font headerFont = new Font("Helvetica", Font.PLAIN, 12);
    private Font cellFont = new Font("Helvetica", Font.PLAIN, 12);
    private Color headerTextColor = new Color( 0, 0,0);
    private Color cellTextColor  = new Color( 0, 0,0);
    private StrokeLineStyle gridLineStyle = new StrokeLineStyle();
    private Color headerBackgroundColor = new Color( 255,255,255);
    private Color cellBackgroundColor = new Color( 255,255,255);
    private Color tableGridColor = new Color( 0, 0,0);
    /**
     * Null means none is set; setColumns and setZones reject an empty array.
     */
    private TableAxisColumn[] columns = null;
    private TableAxisZone[] zones = null;
    /** Padding around cell text. */
    private BaseLength cellPadding = new BaseLength( 10,"py");
    private String rootText = new String("Project Summary");
    private boolean rootVisible = true;

    /**
     * Icon maps keyed by node value. Each is null until its first put.
     */
    private HashMap treeValueIcon = null;
    private HashMap treeValueOpenIcon = null;
    private HashMap treeValueClosedIcon = null;
    private HashMap treeValueLeafIcon = null;

    private Icon treeOpenIcon = null;
    private Icon treeCloseIcon = null;
    private Icon treeLeafIcon = null;
    private boolean showHierarchy = true;
    
    public TableAxisModel()
    {
       // Registers the default grid line style under the key "gridLineStyle".
       setContainedModel("gridLineStyle", gridLineStyle); 
    }

    /**
     * Copies from specified table graphic model to this one.
     */
    public final void apply(TableAxisModel ta) {
        if( ta == null) return;
        // Property change is off while the fields are copied, so listeners get one event with an
        // empty name at the end instead of one event per field.
        disablePropertyChange();
        // The grid line style is copied into the existing object rather than replaced, so the
        // instance registered in the constructor stays the one in use.
        gridLineStyle.apply( ta.gridLineStyle );
        headerFont = ta.headerFont;
        cellFont = ta.cellFont;
        headerTextColor = ta.headerTextColor;
        cellTextColor = ta.cellTextColor;
        tableGridColor = ta.tableGridColor;
        cellPadding = ta.cellPadding;
        headerBackgroundColor = ta.headerBackgroundColor;
        cellBackgroundColor = ta.cellBackgroundColor;
        rootText = ta.rootText;
        rootVisible = ta.rootVisible;
        // Columns and zones are rebuilt as new objects, unlike the other fields, so the two models
        // do not share them.
        columns = apply( "columns", ta.columns, columns );
        zones = apply( "zones", ta.zones, zones );
        // The icon maps and icons are shared by reference with ta, so a put, remove or clear on a
        // map that already exists shows in both models.
        treeValueIcon = ta.treeValueIcon;
        treeValueOpenIcon = ta.treeValueOpenIcon;
        treeValueClosedIcon = ta.treeValueClosedIcon;
        treeValueLeafIcon = ta.treeValueLeafIcon;
        treeOpenIcon = ta.treeOpenIcon;
        treeCloseIcon = ta.treeCloseIcon;
        treeLeafIcon = ta.treeLeafIcon;
        showHierarchy = ta.showHierarchy;
        enablePropertyChange();
        firePropertyChange( "", null, this );
    }
    
    // Copies the source columns into new instances registered as contained models.
    private TableAxisColumn[] apply(String prefix, TableAxisColumn[] src, TableAxisColumn[] dst) {
        if( dst != null) {
            int n = src == null ? dst.length : src.length;
            for( int i = n; i < dst.length; i++) 
                setContainedModel( prefix + i, null );
        }
        // A null src returns dst unchanged, so applying a model without columns keeps the current
        // ones. Each copy is built from the source's variable, takes the rest through apply, and
        // is registered as "columns0", "columns1" and so on.
        if( src != null) {
            dst = new TableAxisColumn[src.length];
            for( int i = 0; i < dst.length; i++) {
                // Entries are read without a null check; setColumns rejects null entries.
                dst[i] = new TableAxisColumn(src[i].getVariable());
                dst[i].apply(src[i]);
                setContainedModel( prefix + i, dst[i] );
            }
        }
        return dst;
    }

    // Copies the source zones into new instances registered as contained models.
    private TableAxisZone[] apply(String prefix, TableAxisZone[] src, TableAxisZone[] dst) {
        if( dst != null) {
            int n = src == null ? dst.length : src.length;
            for( int i = n; i < dst.length; i++) 
                setContainedModel( prefix + i, null );
        }
        // A null src keeps the current zones. A copy holds only what its constructor takes: the
        // variable when there is one, else the tree level. A null entry stays null and is still
        // registered under its index.
        if( src != null) {
            dst = new TableAxisZone[src.length];
            for( int i = 0; i < dst.length; i++) {
                if (src[i] != null) {
                    if( src[i].getVariable() != null) {
                        dst[i] = new TableAxisZone(src[i].getVariable());
                    } else {
                        dst[i] = new TableAxisZone(src[i].getTreeLevel());
                    }
                } else {
                    dst[i] = null;
                }
                setContainedModel( prefix + i, dst[i] );
            }
        }
        return dst;
    }
    /**
     * This method sets the grid line style. This method fires a property change 
     * event with key "gridLineStyle".
     * @param gridLineStyle grid line style.
     * @throws IllegalArgumentException if gridLineStyle is null.
     */
    public final void setGridLineStyle(StrokeLineStyle gridLineStyle) {
        if (gridLineStyle == null) 
            throw new IllegalArgumentException(RB
                    .getStringResource("nullInvalid.ex.txt"));
        StrokeLineStyle oldValue = this.gridLineStyle;
        this.gridLineStyle = gridLineStyle;
        firePropertyChange("gridLineStyle", oldValue, gridLineStyle);
    }

    /** Returns gridLineStyle.*/
    public final StrokeLineStyle getGridLineStyle() {
        return gridLineStyle;
    }

     /**
     * Set the tree hierarchy visibility.
     * This method fires a property change 
     * event with key "HierarchyEnabled" and Boolean object.
     * @param flag true to show the tree
     */
    public final void setHierarchyEnabled( boolean flag) {
        boolean old = showHierarchy;
	showHierarchy = flag;
	firePropertyChange( "HierarchyEnabled", old, flag);
    }

     /**
     * Get the tree hierarchy visibility.
     *
     * @return true if showing the tree
     */
    public final boolean isHierarchyEnabled() {
	return showHierarchy;
    }


    /**
     * This method sets the header font. This method fires a property change 
     * event with key "headerFont".
     * @param headerFont header font.
     * @throws IllegalArgumentException if headerFont is null.
     */
    public final void setHeaderFont(Font headerFont) {
        if (headerFont == null)
            throw new IllegalArgumentException(RB
                    .getStringResource("nullInvalid.ex.txt"));
        Font oldValue = this.headerFont;
        this.headerFont = headerFont;
        firePropertyChange("headerFont", oldValue, headerFont);
    }

    /**
     * This method gets the header font.
     * @return header font.
     */
    public final Font getHeaderFont() {
        return headerFont;
    }

    /**
     * This method sets the cell font. This method fires a property change 
     * event with key "headerFont".
     * @param cellFont cell font.
     * @throws IllegalArgumentException if the header font is null.
     */
    public final void setCellFont(Font cellFont) {
        if (headerFont == null)
            throw new IllegalArgumentException(RB
                    .getStringResource("nullInvalid.ex.txt"));
        Font oldValue = this.cellFont;
        this.cellFont = cellFont;
        firePropertyChange("headerFont", oldValue, cellFont);
    }

    /**
     * This method gets the cell font.
     * @return cell font.
     */
    public final Font getCellFont() {
        return cellFont;
    }

   public boolean equals(Object obj) {
       if (this == obj) return true;
        if (obj == null || !getClass().equals(obj.getClass()))
            return false;
        TableAxisModel other = (TableAxisModel) obj;
 
        // Equality covers the styling, padding, columns and root settings. Zones, the icon maps,
        // the tree icons and the hierarchy flag are not compared.
        if ( !Util.equal(gridLineStyle,   other.gridLineStyle) ||
         !Util.equal(cellPadding,   other.cellPadding) ||
            !Util.equal(headerFont,   other.headerFont) ||
            !Util.equal(cellFont,   other.cellFont) ||
            !Util.equal(headerTextColor,   other.headerTextColor) ||
            !Util.equal(cellTextColor,   other.cellTextColor) ||
            !Util.equal(headerBackgroundColor,   other.headerBackgroundColor)||
            !Util.equal(cellBackgroundColor,   other.cellBackgroundColor)||
            !Util.equal(tableGridColor,   other.tableGridColor)||
            !Util.equal(columns,   other.columns)||
            !Util.equal(rootText,   other.rootText)||
	    (rootVisible != other.rootVisible)
            )
            return false;

        return true;        
    }

    /**
     * Sets the tree open icon. This method fires a property
     * change event with key "treeOpenIcon".
     *
     * @param icon tree open icon
     */
    public final void setTreeOpenIcon(Icon icon) {
        Icon oldValue = treeOpenIcon;
	treeOpenIcon = icon;
	firePropertyChange("treeOpenIcon", oldValue, treeOpenIcon);
    }

    /**
     * Gets the tree open icon.
     *
     * @return tree open icon
     */
    public final Icon getTreeOpenIcon() {
	return treeOpenIcon;
    }

    /**
     * Sets the tree closed icon. This method fires a property
     * change event with key "treeCloseIcon".
     *
     * @param icon tree closed icon
     */
    public final void setTreeClosedIcon(Icon icon) {
        Icon oldValue = treeCloseIcon;
	treeCloseIcon = icon;
	firePropertyChange("treeCloseIcon", oldValue, treeCloseIcon);
    }

    /**
     * Gets the tree close icon.
     *
     * @return tree close icon
     */
    public final Icon getTreeClosedIcon() {
	return treeCloseIcon;
    }

    /**
     * Sets the tree leaf icon. This method fires a property
     * change event with key "treeLeafIcon".
     *
     * @param icon tree leaf icon
     */
    public final void setTreeLeafIcon(Icon icon) {
        Icon oldValue = treeLeafIcon;
	treeLeafIcon = icon;
	firePropertyChange("treeLeafIcon", oldValue, treeLeafIcon);
    }

    /**
     * Gets the tree leaf icon.
     *
     * @return tree leaf icon
     */
    public final Icon getTreeLeafIcon() {
	return treeLeafIcon;
    }

    /**
     * Puts a mapping of icon to nodes with same value.
     * This method fires a property change event with key "putTreeValueIcon".
     *
     * @param value search value
     * @param icon icon to map
     */
    public final void putTreeValueIcon(Object value, Icon icon) {
        // The old value is the same map as the new one unless this call creates it; before the
        // first put the old value is null.
        HashMap old = treeValueIcon;
	// The map is made on the first put. Until then the getter returns null for every value and the
	// key set method returns null.
	if (treeValueIcon == null) {
            treeValueIcon = new HashMap<Object, Icon>();
        }
        treeValueIcon.put(value, icon);
        firePropertyChange("putTreeValueIcon", old, treeValueIcon);
    }

    /**
     * Gets the icon to map.
     *
     * @param value search value
     * @return iicon to map
     */
    public final Icon getTreeValueIcon(Object value) {
        Icon icon = null;
        if (treeValueIcon != null) {
            icon = (Icon)treeValueIcon.get(value);
        }
        return icon;
    }

    /**
     * Remove an entry by key icon map.
     * This method fires a property change event with key "removeTreeValueIcon".
     *
     * @param value search value
     */
    public final void removeTreeValueIcon(Object value) {
        HashMap old = treeValueIcon;
	if (treeValueIcon != null) {
            treeValueIcon.remove(value);
        }
        // The event fires even when no map exists, with null as both values.
        firePropertyChange("removeTreeValueIcon", old, treeValueIcon);
    }

    /**
     * Clear the icon map.
     * This method fires a property change event with key "clearTreeValueIcon".
     */
    public final void clearTreeValueIcon() {
        HashMap old = treeValueIcon;
	if (treeValueIcon != null) {
            // The emptied map is kept, so the key set method now returns an empty set rather than
            // null.
            treeValueIcon.clear();
        }
        firePropertyChange("clearTreeValueIcon", old, treeValueIcon);
    }

    /**
     * Gets the icon map keys.
     *
     * @return Set of keys
     */
    public final Set keySetTreeValueIcon() {
        Set keys = null;
        if (treeValueIcon != null) {
            // HashMap's key set is a live view, so it reflects later puts and removes, and
            // removing a key from it removes that mapping.
            keys = treeValueIcon.keySet();
        }
        return keys;
    }

    /**
     * Puts a mapping of icon to nodes with same value.
    * This method fires a property change event with key "putTreeValueOpenIcon".
     *
     * @param value search value
     * @param icon icon to map
     */
    public final void putTreeValueOpenIcon(Object value, Icon icon) {
        HashMap old = treeValueOpenIcon;
	if (treeValueOpenIcon == null) {
            treeValueOpenIcon = new HashMap<Object, Icon>();
        }
        treeValueOpenIcon.put(value, icon);
        firePropertyChange("putTreeValueOpenIcon", old, treeValueOpenIcon);
    }

    /**
     * Gets the icon to map.
     *
     * @param value search value
     * @return iicon to map
     */
    public final Icon getTreeValueOpenIcon(Object value) {
        Icon icon = null;
        if (treeValueOpenIcon != null) {
            icon = (Icon)treeValueOpenIcon.get(value);
        }
        return icon;
    }

    /**
     * Remove an entry by key icon map.
     * This method fires a property change event with key "removeTreeValueOpenIcon".
     *
     * @param value search value
     */
    public final void removeTreeValueOpenIcon(Object value) {
        HashMap old = treeValueOpenIcon;
	if (treeValueOpenIcon != null) {
            treeValueOpenIcon.remove(value);
        }
        firePropertyChange("removeTreeValueOpenIcon", old, treeValueOpenIcon);
    }

    /**
     * Clear the icon map.
     * This method fires a property change event with key "clearTreeValueOpenIcon".
     */
    public final void clearTreeValueOpenIcon() {
        HashMap old = treeValueOpenIcon;
	if (treeValueOpenIcon != null) {
            treeValueOpenIcon.clear();
        }
        firePropertyChange("clearTreeValueOpenIcon", old, treeValueOpenIcon);
    }

    /**
     * Gets the icon map keys.
     *
     * @return Set of keys
     */
    public final Set keySetTreeValueOpenIcon() {
        Set keys = null;
        if (treeValueOpenIcon != null) {
            keys = treeValueOpenIcon.keySet();
        }
        return keys;
    }

    /**
     * Puts a mapping of icon to nodes with same value.
    * This method fires a property change event with key "putTreeValueClosedIcon".
     *
     * @param value search value
     * @param icon icon to map
     */
    public final void putTreeValueClosedIcon(Object value, Icon icon) {
        HashMap old = treeValueClosedIcon;
	if (treeValueClosedIcon == null) {
            treeValueClosedIcon = new HashMap<Object, Icon>();
        }
        treeValueClosedIcon.put(value, icon);
        firePropertyChange("putTreeValueClosedIcon", old, treeValueClosedIcon);
    }

    /**
     * Gets the icon to map.
     *
     * @param value search value
     * @return iicon to map
     */
    public final Icon getTreeValueClosedIcon(Object value) {
        Icon icon = null;
        if (treeValueClosedIcon != null) {
            icon = (Icon)treeValueClosedIcon.get(value);
        }
        return icon;
    }

    /**
     * Remove an entry by key icon map.
     * This method fires a property change event with key "removeTreeValueClosedIcon".
     *
     * @param value search value
     */
    public final void removeTreeValueClosedIcon(Object value) {
        HashMap old = treeValueClosedIcon;
	if (treeValueClosedIcon != null) {
            treeValueClosedIcon.remove(value);
        }
        firePropertyChange("removeTreeValueClosedIcon", old, treeValueClosedIcon);
    }

    /**
     * Clear the icon map.
     * This method fires a property change event with key "clearTreeValueClosedIcon".
     */
    public final void clearTreeValueClosedIcon() {
        HashMap old = treeValueClosedIcon;
	if (treeValueClosedIcon != null) {
            treeValueClosedIcon.clear();
        }
        firePropertyChange("clearTreeValueClosedIcon", old, treeValueClosedIcon);
    }

    /**
     * Gets the icon map keys.
     *
     * @return Set of keys
     */
    public final Set keySetTreeValueClosedIcon() {
        Set keys = null;
        if (treeValueClosedIcon != null) {
            keys = treeValueClosedIcon.keySet();
        }
        return keys;
    }

    /**
     * Puts a mapping of icon to nodes with same value.
    * This method fires a property change event with key "putTreeValueLeafIcon".
     *
     * @param value search value
     * @param icon icon to map
     */
    public final void putTreeValueLeafIcon(Object value, Icon icon) {
        HashMap old = treeValueLeafIcon;
	if (treeValueLeafIcon == null) {
            treeValueLeafIcon = new HashMap<Object, Icon>();
        }
        treeValueLeafIcon.put(value, icon);
        firePropertyChange("putTreeValueLeafIcon", old, treeValueLeafIcon);
    }

    /**
     * Gets the icon to map.
     *
     * @param value search value
     * @return iicon to map
     */
    public final Icon getTreeValueLeafIcon(Object value) {
        Icon icon = null;
        if (treeValueLeafIcon != null) {
            icon = (Icon)treeValueLeafIcon.get(value);
        }
        return icon;
    }

    /**
     * Remove an entry by key icon map.
     * This method fires a property change event with key "removeTreeValueLeafIcon".
     *
     * @param value search value
     */
    public final void removeTreeValueLeafIcon(Object value) {
        HashMap old = treeValueLeafIcon;
	if (treeValueLeafIcon != null) {
            treeValueLeafIcon.remove(value);
        }
        firePropertyChange("removeTreeValueLeafIcon", old, treeValueLeafIcon);
    }

    /**
     * Clear the icon map.
     * This method fires a property change event with key "clearTreeValueLeafIcon".
     */
    public final void clearTreeValueLeafIcon() {
        HashMap old = treeValueLeafIcon;
	if (treeValueLeafIcon != null) {
            treeValueLeafIcon.clear();
        }
        firePropertyChange("clearTreeValueLeafIcon", old, treeValueLeafIcon);
    }

    /**
     * Gets the icon map keys.
     *
     * @return Set of keys
     */
    public final Set keySetTreeValueLeafIcon() {
        Set keys = null;
        if (treeValueLeafIcon != null) {
            keys = treeValueLeafIcon.keySet();
        }
        return keys;
    }

    /**
     * Set the tree rootText.
     *
     * This method fires a property change event with key "rootText".

     * @param text root label text
     */
    public final void setTreeRootText( String text) {
        String old = rootText;
	rootText = text;
	firePropertyChange( "rootText", old, rootText);
    }

    /**
     * Get the tree rootText.
     *
     * @return root text.
     */
    public final String getTreeRootText() {
	return rootText;
    }

    /**
     * Set the tree rootText visibility.
     *
     * This method fires a property change event with key "rootVisible".

     * @param flag visibility
     */
    public final void setTreeRootVisible( boolean flag) {
        boolean old = rootVisible;
	rootVisible = flag;
	firePropertyChange( "rootVisible", old, rootVisible);
    }

    /**
     * Get the tree rootText visibility.
     *
     * @return root visibility.
     */
    public final boolean isTreeRootVisible() {
	return rootVisible;
    }

    /**
     * Sets cell padding.
     *
     * This method fires a property change event with key "cellPadding".
     *
     * @param padding cell padding
     * @throws IllegalArgumentException if padding is null.
     */
    public final void setCellPadding( BaseLength padding) {
	if( padding == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        BaseLength old = cellPadding;
	cellPadding = padding;
	firePropertyChange( "cellPadding", old, padding);
    }

    /**
     * This method returns cell padding.
     * @return cell padding.
     */
    public final BaseLength getCellPadding() {
        return cellPadding;
    }


    /**
     * Sets table grid color.
     *
     * This method fires a property change event with key "tableGridColor".
     *
     * @param color table grid color
     * @throws IllegalArgumentException if color is null.
     */
    public final void setTableGridColor( Color color) {
	if( color == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        Color old = tableGridColor;
	tableGridColor = color;
	firePropertyChange( "tableGridColor", old, color);
    }

    /**
     * This method returns table grid color.
     * @return table grid color.
     */
    public final Color getTableGridColor() {
        return tableGridColor;
    }

    /**
     * Sets header background color.
     *
     * This method fires a property change event with key "headerBackgroundColor".
     *
     * @param color header background color
     * @throws IllegalArgumentException if color is null.
     */
    public final void setHeaderBackgroundColor( Color color) {
	if( color == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        Color old = headerBackgroundColor;
	headerBackgroundColor = color;
	firePropertyChange( "headerBackgroundColor", old, color);
    }

    /**
     * This method returns header background color.
     * @return header background color.
     */
    public final Color getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    /**
     * Sets header text color.
     *
     * This method fires a property change event with key "headerTextColor".
     *
     * @param color header text color
     * @throws IllegalArgumentException if color is null.
     */
    public final void setHeaderTextColor( Color color) {
	if( color == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        Color old = headerTextColor;
	headerTextColor = color;
	firePropertyChange( "headerTextColor", old, color);
    }

    /**
     * This method returns header text color.
     * @return header text color.
     */
    public final Color getHeaderTextColor() {
        return headerTextColor;
    }

    /**
     * Sets cell background color.
     *
     * This method fires a property change event with key "backgroundColor".
     *
     * @param color cell background color
     * @throws IllegalArgumentException if color is null.
     */
    public final void setCellBackgroundColor( Color color) {
	if( color == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        Color old = cellBackgroundColor;
	cellBackgroundColor = color;
	firePropertyChange( "backgroundColor", old, color);
    }

    /**
     * This method returns cell background color.
     * @return cell background color.
     */
    public final Color getCellBackgroundColor() {
        return cellBackgroundColor;
    }

    /**
     * Sets cell text color.
     *
     * This method fires a property change event with key "TextColor".
     *
     * @param color cell text color
     * @throws IllegalArgumentException if color is null.
     */
    public final void setCellTextColor( Color color) {
	if( color == null)
            throw new IllegalArgumentException( RB.getStringResource( 
                        "nullInvalid.ex.txt"));
        Color old = cellTextColor;
	cellTextColor = color;
	firePropertyChange( "TextColor", old, color);
    }

    /**
     * This method returns cell text color.
     * @return cell text color.
     */
    public final Color getCellTextColor() {
        return cellTextColor;
    }

     /**
     * This method sets columns for the axis.
     * This method fires a property change even with the key "columns" and the old columns.
     * @param col columns or null to remove.
     *                  The order of the columns is the order of the columns in the table.
     * @throws IllegalArgumentException if the array is empty or has null or duplicate entries.
     */
    public final void setColumns( TableAxisColumn[] col) {
	TableAxisColumn[] old = columns;
        if( col != null) {
            // An empty array is rejected, so no columns can be expressed only by null.
            if( col.length < 1)
                throw new IllegalArgumentException();
            for( int i = 0; i < col.length; i++) {
                if( col[i] == null)
                    throw new IllegalArgumentException();
                // Every pair is checked in both orders, so n columns cost n*(n-1) comparisons. Two
                // columns clash when they are the same object or hold the same Variable reference;
                // equal but distinct Variable objects pass.
                for( int j = 0; j < col.length; j++) {
                    if( i == j) continue;
                    if( col[j] == col[i] || 
                            col[j].getVariable() == col[i].getVariable())
                        throw new IllegalArgumentException();
                }
            }
        }
        // Old registrations are cleared before new ones are made, so keys past the end of a
        // shorter array do not keep pointing at dropped columns. Going from three columns to two
        // clears "columns2".
        if( columns != null) {
            for( int i = 0; i < columns.length; i++) 
                setContainedModel( "columns" + i, null );
        }
        // Only the array is copied. The column objects are shared with the caller, but later
        // changes to the caller's array do not reach this model.
        columns = col == null? null : new TableAxisColumn[col.length];
        if( columns != null) {
            System.arraycopy( col, 0, columns, 0, columns.length);
            for( int i = 0; i < columns.length; i++) 
                setContainedModel( "columns" + i, columns[i] );
        }
        // Listeners receive the previous array as the old value; the model no longer holds it.
        firePropertyChange( "columns", old, columns);
    }

    /**
     * This method returns columns.
     *
     * @return array of columns or null.
     */
    public final TableAxisColumn[] getColumns() {
        // A new array on each call, so callers can reorder or replace entries without touching the
        // model; the columns in it are the live ones.
        TableAxisColumn[] col = columns == null? null : 
            new TableAxisColumn[columns.length];
        if( col != null) 
            System.arraycopy( columns, 0, col, 0, col.length);
        return col;
    }

    /**
     * This method sets the zones that group categories in tree in the tree table display.
     * This method fires a property change even with the key "zones" and the old zones.
     * @param z zones or null to remove.
     * @throws IllegalArgumentException if the array is empty.
     */
    public final void setZones( TableAxisZone[] z) {
	TableAxisZone[] old = zones;
        if( z != null) {
            if( z.length < 1)
                throw new IllegalArgumentException();
	}
        // The same clearing as for columns. Unlike setColumns, null and duplicate entries are
        // accepted here, and a null entry is registered as a null contained model.
        if( zones != null) {
            for( int i = 0; i < zones.length; i++) 
                setContainedModel( "zones" + i, null );
        }
        zones = z == null? null : new TableAxisZone[z.length];
        if( zones != null) {
            System.arraycopy( z, 0, zones, 0, zones.length);
            for( int i = 0; i < zones.length; i++) 
                setContainedModel( "zones" + i, zones[i] );
        }
        firePropertyChange( "zones", old, zones);
    }

    /**
     * This method returns zones.
     *
     * @return array of zones or null.
     */
    public final TableAxisZone[] getZones() {
        // A new array on each call, as in getColumns; the zones themselves are shared.
        TableAxisZone[] z = zones == null? null : 
            new TableAxisZone[zones.length];
        if( z != null) 
            System.arraycopy( zones, 0, z, 0, z.length);
        return z;
    }


    public int hashCode() {
        // Every instance hashes to the class name's hash, which stays consistent with equals
        // whatever the fields hold, at the cost of all models sharing one hash value.
        return getClass().getName().hashCode();
    }

    private final HierarchyModel hierarchyModel = new HierarchyModel(this);

    /**
     * The hierarchy part of this model (tree on/off and icons by value).
     */
    public final HierarchyModel getHierarchyModel() {
        return hierarchyModel;
    }

    /** The same property as setTreeRootVisible. */
    public final void setRootVisible(boolean visible) {
        setTreeRootVisible(visible);
    }

    public final boolean isRootVisible() {
        return isTreeRootVisible();
    }

    // The cell and text styles of the header (label) and the rows (value). Their background
    // colors, fonts and text colors are the header and cell colors and fonts of this model.
    private final CellStyle labelCellStyle = new CellStyle();
    private final CellStyle valueCellStyle = new CellStyle();
    private final TextStyle labelTextStyle = new TextStyle();
    private final TextStyle valueTextStyle = new TextStyle();
    {
        labelCellStyle.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                Color[] c = labelCellStyle.getBackgroundColors();
                if (c != null && c.length > 0 && c[0] != null)
                    setHeaderBackgroundColor(c[0]);
            }
        });
        valueCellStyle.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                Color[] c = valueCellStyle.getBackgroundColors();
                if (c != null && c.length > 0 && c[0] != null)
                    setCellBackgroundColor(c[0]);
            }
        });
        labelTextStyle.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                if (labelTextStyle.getFont() != null)
                    setHeaderFont(labelTextStyle.getFont());
                if (labelTextStyle.getColor() != null)
                    setHeaderTextColor(labelTextStyle.getColor());
            }
        });
        valueTextStyle.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                if (valueTextStyle.getFont() != null)
                    setCellFont(valueTextStyle.getFont());
                if (valueTextStyle.getColor() != null)
                    setCellTextColor(valueTextStyle.getColor());
            }
        });
    }

    public final CellStyle getLabelCellStyle() {
        return labelCellStyle;
    }

    public final CellStyle getValueCellStyle() {
        return valueCellStyle;
    }

    public final TextStyle getLabelTextStyle() {
        return labelTextStyle;
    }

    public final TextStyle getValueTextStyle() {
        return valueTextStyle;
    }

    // Actions offered in the popup menu of the table cells.
    private final java.util.List tableCellPopupMenuItems = new java.util.ArrayList();

    public final void addTableCellPopupMenuItem(com.ralnoro.graphics.components.treetable.CellAction action) {
        tableCellPopupMenuItems.add(action);
        firePropertyChange("tableCellPopupMenuItems", null, tableCellPopupMenuItems);
    }

    public final void removeTableCellPopupMenuItem(com.ralnoro.graphics.components.treetable.CellAction action) {
        if (tableCellPopupMenuItems.remove(action))
            firePropertyChange("tableCellPopupMenuItems", null, tableCellPopupMenuItems);
    }

    public final com.ralnoro.graphics.components.treetable.CellAction[] getTableCellPopupMenuItems() {
        return (com.ralnoro.graphics.components.treetable.CellAction[]) tableCellPopupMenuItems.toArray(
                new com.ralnoro.graphics.components.treetable.CellAction[tableCellPopupMenuItems.size()]);
    }

    private boolean tableCellPopupMenuEnabled = false;

    /**
     * Whether the table cells offer their popup menu.
     */
    public final void setTableCellPopupMenuEnabled(boolean tableCellPopupMenuEnabled)
    {
        boolean old = this.tableCellPopupMenuEnabled;
        this.tableCellPopupMenuEnabled = tableCellPopupMenuEnabled;
        firePropertyChange("tableCellPopupMenuEnabled", old, tableCellPopupMenuEnabled);
    }

    public final boolean isTableCellPopupMenuEnabled()
    {
        return tableCellPopupMenuEnabled;
    }

    private boolean tableEditable = false;

    /**
     * Whether the table cells can be edited.
     */
    public final void setTableEditable(boolean tableEditable)
    {
        boolean old = this.tableEditable;
        this.tableEditable = tableEditable;
        firePropertyChange("tableEditable", old, tableEditable);
    }

    public final boolean isTableEditable()
    {
        return tableEditable;
    }

    private int preferredExpansionDepth = -1;

    /**
     * The depth the task tree is expanded to at first (-1 for all levels).
     */
    public final void setPreferredExpansionDepth(int preferredExpansionDepth)
    {
        int old = this.preferredExpansionDepth;
        this.preferredExpansionDepth = preferredExpansionDepth;
        firePropertyChange("preferredExpansionDepth", old, preferredExpansionDepth);
    }

    public final int getPreferredExpansionDepth()
    {
        return preferredExpansionDepth;
    }
}
