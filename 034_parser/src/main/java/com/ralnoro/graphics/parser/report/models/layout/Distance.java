package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.collection.AssociationListInterface;
import com.ralnoro.collection.StaticOrderedCollectionInterface;

/**
 * Handles percent and weight itself and passes every other unit to the superclass. The short pica
 * symbol "pc" is turned into "pica" for the superclass and turned back into "pc" by getUnit.
 */
public class Distance
    extends com.ralnoro.measures.Distance
{

    public static final String UNIT_PIXEL                 = "px";

    public static final String UNIT_WEIGHT                 = "wt";

    public static final String UNIT_PERCENT         = "%";

    /**
     * The unit names in String format
     */
    public static final Object UNIT_NAMES[] = new Object[] {
        UNIT_PIXEL, UNIT_WEIGHT, UNIT_PERCENT, "in", "cm",
        "mm", "pt", "pc", "em", "ex" };

    /**
     * Parallel to UNIT_NAMES: the same index gives a unit's name and its label. The *_INDEX
     * constants below index both arrays, so reordering either array breaks those constants and
     * getIndex.
     */
    public static final Object[] UNIT_LABELS = new Object[] {
        "pixel", "weight", "%", "in", "cm",
        "mm", "pt", "pica", "m-space", "x-space", };

    public static final int UNIT_PIXEL_INDEX             = 0;        

    public static final Object UNIT_PIXEL_NAME   = UNIT_NAMES[UNIT_PIXEL_INDEX];        
    /**
     *  Unit label for pixels
     */
    public static final Object UNIT_PIXEL_LABEL = UNIT_LABELS[UNIT_PIXEL_INDEX];

    public static final int UNIT_WEIGHT_INDEX             = 1;        

    public static final Object UNIT_WEIGHT_NAME   = UNIT_NAMES[UNIT_WEIGHT_INDEX];        
    /**
     *  Unit label for weight
     */
    public static final Object UNIT_WEIGHT_LABEL = UNIT_LABELS[UNIT_WEIGHT_INDEX];

    public static final int UNIT_PERCENT_INDEX             = 2;        

    public static final Object UNIT_PERCENT_NAME   = UNIT_NAMES[UNIT_PERCENT_INDEX];        
    /**
     *  Unit label for percent
     */
    public static final Object UNIT_PERCENT_LABEL = UNIT_LABELS[UNIT_PERCENT_INDEX];

    public static final int UNIT_INCH_INDEX               = 3;

    public static final Object UNIT_INCH_NAME   = UNIT_NAMES[UNIT_INCH_INDEX];    
    /**
     * Unit label for inches
     */
    public static final Object UNIT_INCH_LABEL = UNIT_LABELS[UNIT_INCH_INDEX];

    public static final int UNIT_CENTIMETER_INDEX               = 4;

    public static final Object UNIT_CENTIMETER_NAME   = UNIT_NAMES[UNIT_CENTIMETER_INDEX];
    /**
     * Unit label for centimeters
     */
    public static final Object UNIT_CENTIMETER_LABEL = UNIT_LABELS[UNIT_CENTIMETER_INDEX];

    public static final int UNIT_MILLIMETER_INDEX               = 5;

    public static final Object UNIT_MILLIMETER_NAME   = UNIT_NAMES[UNIT_MILLIMETER_INDEX];
    /**
     * Unit label for millimeters
     */
    public static final Object UNIT_MILLIMETER_LABEL = UNIT_LABELS[UNIT_MILLIMETER_INDEX];

    public static final int UNIT_POINT_INDEX               = 6;

    public static final Object UNIT_POINT_NAME   = UNIT_NAMES[UNIT_POINT_INDEX];
    /**
     *  Unit label for points
     */
    public static final Object UNIT_POINT_LABEL = UNIT_LABELS[UNIT_POINT_INDEX];

    public static final int UNIT_PICA_INDEX               = 7;

    public static final Object UNIT_PICA_NAME   = UNIT_NAMES[UNIT_PICA_INDEX];
    /**
     *  Unit label for picas
     */
    public static final Object UNIT_PICA_LABEL = UNIT_LABELS[UNIT_PICA_INDEX];

    public static final int UNIT_M_SPACE_INDEX               = 8;

    public static final Object UNIT_M_SPACE_NAME   = UNIT_NAMES[UNIT_M_SPACE_INDEX];
    /**
     *  Unit label for widths of the character 'm'
     */
    public static final Object UNIT_M_SPACE_LABEL = UNIT_LABELS[UNIT_M_SPACE_INDEX];

    public static final int UNIT_X_HEIGHT_INDEX               = 9;

    public static final Object UNIT_X_HEIGHT_NAME   = UNIT_NAMES[UNIT_X_HEIGHT_INDEX];
    /**
     *  Unit label for x-heights of the character 'x'
     */
    public static final Object UNIT_X_HEIGHT_LABEL = UNIT_LABELS[UNIT_X_HEIGHT_INDEX];


    

    /**
     * The short symbol for the pica unit; it is mapped to <code>MEASURE_PICA</code>
     * before being handed to the superclass.
     */
    private static final Object ROM_PICA  =
        "pc";
    
    /**
     * The pica symbol the superclass receives. Every entry point maps "pc" to this, and getUnit
     * maps it back.
     */
    private static final Object MEASURE_PICA = "pica";

    /**
     * These ids are also indices into dunits, so they must follow that array's order.
     */
    private static final int UM_PERCENT = 0;
    private static final int UM_WEIGHT  = 1;

    /**
     * A static array describing the locally handled units for measuring distances.
     * 
     */
    private static final UnitInfo[] dunits =
    {
                new UnitInfo( UNIT_PERCENT, UM_PERCENT, 1, "percent"),
        
                new UnitInfo( UNIT_WEIGHT, UM_WEIGHT, 1, "weight"),
    };

    /*
     * this array gives the order in which the units of dunits are searched
     */
    private static int[] mostCommonlyUsed =
    {
        UM_PERCENT, UM_WEIGHT,
    };

    /**
     * Always returns null.
     * 
     * @param id
     *            ignored
     * @return null
     */
    public static AssociationListInterface makeUnitsAssociationList( int id )
    {
        return null;
    }


    /**
     * Always returns null.
     * 
     * @param id
     *            ignored
     * @return null
     */
    public static StaticOrderedCollectionInterface makeUnitsList( int id )
    {        
        return null;
    }

    /**
     * Convenience method to get the index directly from an Object representing the desired unit
     * @param search if null returns -1
     * @return index in the unit list of the found unit, -1 if not found or search is null
     */
    static public int getIndex(final Object search)
    {
        // Names are searched before labels, so a string that is a name wins over an equal label.
        // Example: "pc" gives 7 from the names, and "pica" is not a name, so it gives 7 from the
        // labels. A null search matches nothing and gives -1.
        int indexReturn = -1;

        int index = 0;
        while (indexReturn == -1 && index < Distance.UNIT_NAMES.length)
        {
            if ( Distance.UNIT_NAMES[index].equals(search) )
                indexReturn = index;
            index++;
        }
        index = 0;
        while (indexReturn == -1 && index < Distance.UNIT_LABELS.length)
        {
            if ( Distance.UNIT_LABELS[index].equals(search) )
                indexReturn = index;
            index++;
        }
        return indexReturn;
    }

    /**
     * This instance's unit index (established by the unit)
     */
    private int unit_index;

    /**
     * Creates a new Distance with the specified magnitude and unit.
     * 
     * @param magnitude
     *            The magnitude value of the Distance
     * @param unit
     *            The unit of the Distance.
     */
    public Distance( double magnitude, String unit )
    {
        // A null unit throws NullPointerException here, before the superclass is reached.
        super( magnitude, (unit.equals(ROM_PICA))?  (String) MEASURE_PICA : unit);
    }

    /**
     * Creates a new Distance initialized from the specified string.
     * 
     * @param text
     *            The string to create a Distance from.
     */
    public Distance( String text )
    {
        super( text );
    }


    public double getMagnitude( Object unit )
    {
        // Passing -1 for both extra arguments means no percent or weight scaling is applied.
        if (unit.equals(ROM_PICA))
        {
            unit = MEASURE_PICA;
        }
        return getMagnitude( unit, -1, -1 );
    }

    /**
     * Returns the magnitude translated from this object's unit of measurement
     * to the specified unit.
     * 
     * @param unit The unit to which's equivalent magnitude shall be returned.
     * 
     * @param percentOfLength The percent of the length that this distance 
     * represents; -1 if this distance does not represent a length percent.
     * 
     * @return The equivalent magnitude in the specified unit. 
     */
    public double getMagnitude( Object unit, double percentOfLength )
    {
        if (unit.equals(ROM_PICA))
        {
            unit = MEASURE_PICA;
        }
        return getMagnitude(unit, percentOfLength, -1);
    }
    
    /**
     * Returns the magnitude translated from this object's unit of measurement
     * to the specified unit. The weight may be ignored depending on the specified
     * unit and this object's unit type.
     * 
     * @param unit The unit to which's equivalent magnitude shall be returned.
     * 
     * @param percentOfLength The percent of the length that this distance 
     * represents; -1 if this distance does not represent a length percent.
     * 
     * @param totalWeight The total weight; -1 if this
     * distance does not represent a weight.
     *  
     * @return The equivalent magnitude in the specified unit. 
     */
    public double getMagnitude( Object unit, double percentOfLength,
                                double totalWeight )
    {
        if (unit.equals(ROM_PICA))
        {
            unit = MEASURE_PICA;
        }
        // Two local units convert through ilGetEquivalent, and two superclass units use the
        // superclass conversion. Mixing a local unit with a superclass unit gives 0.
        int du_index = parseUnit( unit );
    
        if(unit_index == -1 || du_index == -1){
            // only one of the two units is a local unit: no conversion possible
            if ((unit_index == -1) != (du_index == -1)){
                return 0.0;
            }
            // neither unit is a local unit, so use the default conversion
            return super.getMagnitude(unit); 
        }
    
        double value = ilGetEquivalent( dunits[unit_index],
                                        dunits[du_index],
                                        magnitude, percentOfLength, totalWeight);
        return value;    
    }
    
    public Object getUnit()
    {
        // Local units report their short name. A superclass pica is reported as "pc" so the value
        // can be passed back to the constructor.
        if(unit_index != -1){
            return dunits[unit_index].name;
        }
        Object unit = super.getUnit(); 
        if (unit.equals(MEASURE_PICA))
        {
            unit = ROM_PICA;
        }
        return unit;
    }

    public String getUnitName()
    {
        if(unit_index != -1){
            return dunits[unit_index].longName;
        }
        return super.getUnitName();
    }

    
    public int getUnitType()
    {
        if(unit_index != -1){
            return FIXED_UNITS;
        }
        return super.getUnitType();
    }


    
    /**
     * Assigns new units of measure to this Distance. Units not handled
     * locally are passed to the superclass.
     * 
     * @param unit
     *            New units of measurement.
     */
    protected void initializeUnit( Object unit )
    {
        if (unit.equals(ROM_PICA))
        {
            unit = MEASURE_PICA;
        }
        // Percent and weight are recorded only in unit_index. super.initializeUnit is called only
        // for the other units.
        unit_index = parseUnit( unit );
        if(unit_index == -1){
            super.initializeUnit(unit);
        }
    }



    /**
     * Is the unit valid?
     * @param unit
     * @return Are the units valid under this unit manager
     */
    public boolean validateUnit( String unit )
    {
        if (unit.equals(ROM_PICA))
        {
            unit = (String) MEASURE_PICA;
        }
        if(parseUnit( unit ) != -1){
            return true;
        }
        return super.validateUnit(unit);
    }


    /**
     * Returns the index of the specified unit in <code>dunits</code>.
     * 
     * @param unit
     *            The unit to look up.
     * @return The index of the unit, or -1 if the unit is not found in
     *         <code>dunits</code>.
     */
    private int parseUnit( Object unit )
    {
        // We accept ROM_PICA anywhere a MEASURE_PICA was.
        if (unit.equals(ROM_PICA)) 
        {
            unit = MEASURE_PICA;
        }
        // The loop is bounded by dunits.length but indexes through mostCommonlyUsed, so both
        // arrays must have the same length. Either the short or the long name matches; for example
        // "%" and "percent" both give UM_PERCENT.
        for(int index=0;index<dunits.length;index++){
            int i = mostCommonlyUsed[index];
            String dunit = dunits[i].name;
            if ((dunit == unit) || dunit.equals(unit))
            {
                return i;
            }
            dunit = dunits[i].longName;
            if ((dunit == unit) || dunit.equals(unit))
            {
                return i;
            }
        }
        return -1;
    }


    /**
     * Converts a magnitude between two locally handled units. Only equal
     * units are converted; otherwise 0 is returned.
     * 
     * @param srcInfo
     *            The source measurement unit.
     * @param dstInfo
     *            The destination measurement unit.
     * @param magnitude
     *            The magnitude in the source units.
     * @param percentOfLength 
     *            The percentage of the length that this distance 
     * represents; -1 if this distance does not represent a length percent.
     * @param totalWeight 
     *            The total weight; -1 if this
     * distance does not represent a weight.
     * @return The magnitude in the destination units.
     */
    private double ilGetEquivalent( UnitInfo srcInfo, UnitInfo dstInfo, double magnitude,
                                    double percentOfLength, double totalWeight )
    {
        // Different local units are never converted and give 0. Percent example: magnitude 50 with
        // percentOfLength 200 gives 50 * 200 / 100 = 100. Weight example: magnitude 2 with
        // percentOfLength 300 and totalWeight 6 gives 2 * 300 / 6 = 100. A percentOfLength of -1,
        // or a total weight of -1 or 0, returns the magnitude unchanged, so the code never divides
        // by zero.
        double mag = 0;
        // if percentOfLength == -1 then there is no parent to get a percent from.
        
        if(dstInfo.name.equals(srcInfo.name)){
            // Because our scales are the
            // same we only really need to
            // unrelativize from our parents
            // scale and then return since we 
            // do not actually translate units 
            // of measurement
            if(srcInfo.id == UM_PERCENT){
                if( percentOfLength == -1 || magnitude == 0){
                    mag = magnitude;
                }else{
                    mag = magnitude * percentOfLength / 100;// divide by 100 as the magnitude is in percent relative to parent
                }
            }else if(srcInfo.id == UM_WEIGHT){
                if( percentOfLength == -1 || totalWeight == -1 || totalWeight == 0)
                {
                    mag = magnitude;
                }else{
                    // get the absolute percent mag for an object with a relative width:
                    mag = magnitude * percentOfLength / totalWeight;
                }
            }
        }

        return mag;
    }


}
