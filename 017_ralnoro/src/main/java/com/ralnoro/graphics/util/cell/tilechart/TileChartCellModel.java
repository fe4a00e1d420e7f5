package com.ralnoro.graphics.util.cell.tilechart;

import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Color;
import java.awt.Dimension;

/** 
 *  Tile Chart Cell Models are the underlying data and the role associated with the visual. 
 *  A Tile Chart cell is the cell in which to embed a Tile Chart.  
 *  TileChartCellModel configures the Tile Chart cell which represents a single Tile Chart view. 
 *  The cell can also specify color property "colorScheme".
 *
 */

public class TileChartCellModel extends CellModel 
{
    /**
     * These are the keys into the property bag. Each setter stores its value under one key, and
     * the matching getter reads that key with propertyDefaults passed along.
     */
    public static final Object DATA_SOURCE = "dataSource";
    public static final Object DATA_TREE = "dataTree";
    public static final Object ID_ROLE = "idRole";
    public static final Object SIZE_ROLE = "sizeRole";
    public static final Object COLOR_ROLE = "colorRole";
    public static final Object AUX_ROLE = "auxRole";
    public static final Object SIZE_SELECTION_ROLE = "sizeSelectionRole";
    public static final Object COLOR_SELECTION_ROLE = "colorSelectionRole";
    public static final Object COLOR_SCHEME = "colorScheme";
    public static final Object ORIENTATION = "orientation";
    public static final Object COLOR_MAPPER = "colorMapper";
    public static final Object WALL_COLOR = "wallColor";
    public static final Object THREE_D = "threeD";
    public static final Object START_ANGLE = "startAngle";
    public static final Object ORDER = "order";
    public static final Object PREFERRED_CELL_SIZE = "preferredCellSize";   
    /**
     * The key string is "tileChartModel" and is used only by setTileChartModel and
     * getTileChartModel.
     */
    public static final Object RECTANGULAR_TREE_MAP_CHART_MODEL = "tileChartModel";
    
    private static final Double DEFAULT_START_ANGLE = new Double (0);

    /**
     * Each Class is resolved on its getter's first call and then cached. The fields are
     * unsynchronized, so concurrent first calls may each run loadClass before one result is kept.
     */
    static Class colorArrayClass;
    static Class dataSourceClass;
    static Class dataTreeGroupNodeClass;
    static Class colorMapperClass;
    static Class tileChartModelClass;
    static Class dimensionClass;


    /**
     * Sets the roles to identify a specific field in the dataSource.  
     *
     * @param idRole to name the node.  
     */
    public void setIdRole(Object idRole) 
    {
	// The role is stored as given and is not checked against the data source.
	properties.set(ID_ROLE, idRole);
    }

    public Object getIdRole() 
    {
	return SimplePropertyBag.Util.getObject(properties, ID_ROLE, propertyDefaults);
    }

    /**
     * Sets the roles to identify a specific field in the dataSource.  
     *
     * @param sizeRole to get the node size.  
     */
    public void setSizeRole(Object sizeRole) 
    {
	// The role is stored as given and is not checked against the data source.
	properties.set(SIZE_ROLE, sizeRole);
    }

    public Object getSizeRole() 
    {
	return SimplePropertyBag.Util.getObject(properties, SIZE_ROLE, propertyDefaults);
    }

    /**
     * Sets the roles to identify a specific field in the dataSource.  
     *
     * @param colorRole to get the node color.  
     */
    public void setColorRole(Object colorRole) 
    {
	// The role is stored as given and is not checked against the data source.
	properties.set(COLOR_ROLE, colorRole);
    }

    public Object getColorRole() 
    {
	return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE, propertyDefaults);
    }

    /**
     * Sets the roles to identify a specific field to include in Tip as additional information.  
     *
     * @param auxRole to get the node info.  
     */
    
    public void setAuxRole(Object auxRole) 
    {
    	properties.set(AUX_ROLE, auxRole);
    }
    
    public Object getAuxRole() 
    {
    	return SimplePropertyBag.Util.getObject(properties, AUX_ROLE, propertyDefaults);
    }

    /**
     * Sets the roles to identify a specific field to use for identifying the tile for interaction.  
     *
     * @param sizeSelectionRole role to use for getting the id.  
     */
    public void setSizeSelectionRole(Object sizeSelectionRole) 
    {
		// The role is stored as given and is not checked against the data source.
		properties.set(SIZE_SELECTION_ROLE, sizeSelectionRole);
    }

    public Object getSizeSelectionRole() 
    {
		return SimplePropertyBag.Util.getObject(properties, SIZE_SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Sets the roles to identify a specific field to use for identifying the tile for interaction.  
     *
     * @param colorSelectionRole role to use for getting the id.  
     */
    public void setColorSelectionRole(Object colorSelectionRole) 
    {
		// The role is stored as given and is not checked against the data source.
		properties.set(COLOR_SELECTION_ROLE, colorSelectionRole);
    }

    public Object getColorSelectionRole() 
    {
		return SimplePropertyBag.Util.getObject(properties, COLOR_SELECTION_ROLE, propertyDefaults);
    }

    /** 
     * Sets the color scheme.
     *
     * @param colors the color scheme.
     */
     public void setColorScheme( Color[] colors ) 
     {
       properties.set( COLOR_SCHEME, colors );
     }

    /**
     * Returns the color scheme.
     *
     * @return the color scheme.
     */
    public Color[] getColorScheme() 
    {
		// "[Ljava.awt.Color;" is the JVM binary name of Color[] and is passed as the expected type
		// of the stored value.
		return (Color [] ) SimplePropertyBag.Util.getObject( properties, COLOR_SCHEME, propertyDefaults, colorArrayClass==null? colorArrayClass = loadClass("[Ljava.awt.Color;"):colorArrayClass); 
    }

    /**
     * Sets the data source. Each row in a DataSource represents a tile.  Each column represents 
     *	a field or attribute of the tile (the id, size, color, partition,...).
     *
     * @param dataSource to get the node info.  
     */
    public void setDataSource (DataSource dataSource) 
    {
		properties.set(DATA_SOURCE, dataSource);
    }

    public DataSource getDataSource() 
    {
		// The cached Class is passed as the expected type, and the result is cast to DataSource.
		return (DataSource) SimplePropertyBag.Util.getObject(properties, DATA_SOURCE, propertyDefaults, dataSourceClass == null ? (dataSourceClass = loadClass("com.ralnoro.graphics.util.cell.DataSource")): dataSourceClass);
    }

    /**
     * Sets the data tree.
	 *
     * @param dataTreeGroupNode - to get the node info.  
     */
    public void setDataTree (DataTreeGroupNode dataTreeGroupNode) 
    {
		properties.set(DATA_TREE, dataTreeGroupNode);
    }

    public DataTreeGroupNode getDataTree() 
    {
		// The cached Class is passed as the expected type, and the result is cast to
		// DataTreeGroupNode.
		return (DataTreeGroupNode) SimplePropertyBag.Util.getObject (properties, DATA_TREE, propertyDefaults, dataTreeGroupNodeClass == null ? (dataTreeGroupNodeClass = loadClass("com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode")) : dataTreeGroupNodeClass);
    }

    /**
     * Sets the ColorMapper.
	 *
     * @param colorMapper the color mapper.  
     */
    public void setColorMapper (ColorMapper colorMapper) 
    {
		properties.set(COLOR_MAPPER, colorMapper);
    }

    public ColorMapper getColorMapper() 
    {
		// The cached Class is passed as the expected type, and the result is cast to ColorMapper.
		return (ColorMapper) SimplePropertyBag.Util.getObject(properties, COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = loadClass("com.ralnoro.graphics.util.gtk.ColorMapper")): colorMapperClass);
    }

    /**
     * Sets the color of the tile chart wall.
	 *
     * @param wallColor - to get the background color.  
     */
    public void setWallColor(Color wallColor) 
    {
    	properties.set(WALL_COLOR, wallColor);
    }

    public Color getWallColor() 
    {
		// The typed helper needs no Class argument, unlike the object getters.
		return SimplePropertyBag.Util.getColor(properties, WALL_COLOR, propertyDefaults);
    }
    
    /** 
     * Set/Get three dimensional tiles
     *
     * @param threeD three dimensional property.
     */
     public void setThreeD( Boolean threeD ) 
     {
       properties.set( THREE_D, threeD );
     }
     
     public Boolean getThreeD() 
     {
       // The result is a Boolean object, so callers unboxing it must allow for null.
       return SimplePropertyBag.Util.getBoolean( properties, THREE_D, propertyDefaults );
     }
     
    /** 
     * Set/Get the starting angle of the tiles.
     *
     * @param startAngle angle property.
     */
     public void setStartAngle( Double startAngle ) 
     {
       properties.set( START_ANGLE, startAngle );
     }
     
     public Double getStartAngle() 
     {
       // The result is a Double object, so callers unboxing it must allow for null.
       return SimplePropertyBag.Util.getDouble( properties, START_ANGLE, propertyDefaults );
     }
     
    /** 
     * Set/Get the order in which the tiles are returned.
     *
     * @param order order property.
     */
     public void setOrder( Integer order ) 
     {
       properties.set( ORDER, order );
     }
     
     public Integer getOrder() 
     {
       // The result is an Integer object, so callers unboxing it must allow for null.
       return SimplePropertyBag.Util.getInteger( properties, ORDER, propertyDefaults );
     }
    

    /**
     * Sets the TileChartModel needed by the cell.  
     *
     * @param tileChartModel the tile chart model.
     */
    public void setTileChartModel(TileChartModel tileChartModel) 
    {
		properties.set(RECTANGULAR_TREE_MAP_CHART_MODEL, tileChartModel);
    }

    public TileChartModel  getTileChartModel() 
    {
		// The cached Class is passed as the expected type, and the result is cast to
		// TileChartModel.
		return (TileChartModel ) SimplePropertyBag.Util.getObject(properties, RECTANGULAR_TREE_MAP_CHART_MODEL, propertyDefaults, tileChartModelClass == null ? ( tileChartModelClass = loadClass("com.ralnoro.graphics.components.tilechart.TileChartModel")): tileChartModelClass );
    }

    /**
     * Sets the preferred size.
     *
     * @param preferredSize the preferred size.
     */

    public void setPreferredSize(Dimension preferredSize) {
	properties.set(PREFERRED_CELL_SIZE, preferredSize);
    }

    public Dimension getPreferredSize() {
	// The cached Class is passed as the expected type, and the result is cast to Dimension.
	return (Dimension) SimplePropertyBag.Util.getObject(properties, PREFERRED_CELL_SIZE, propertyDefaults, dimensionClass == null ? (dimensionClass = loadClass("java.awt.Dimension")): dimensionClass );
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the getters declare no exceptions. A missing class surfaces on the first call that loads it.
     */
    static Class loadClass (String className) {
	try {
	    return Class.forName (className);
	} catch (ClassNotFoundException ce) {
	    throw new NoClassDefFoundError (ce.getMessage());
	}
    }
}
