/*
 * Gives a table cell an effective style equal to its inherited style adjusted by the enclosing
 * Table for cell spacing.
 */
package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * Represents a Cell
 * 
 */
public class Cell extends ViewElement
{
    public Style getEffectiveStyle()
    {
        Style cellStyle = super.getEffectiveStyle();

        ViewElement parent = (ViewElement)this.getParent();

        // Climbs parents until it reaches a Table, so every cell must sit beneath a Table in the
        // tree.
        while(!(parent instanceof Table))
        {
            parent = (ViewElement)parent.getParent();
        }

        Table theTable = (Table)parent;

        theTable.updateStyleForCellSpacing(cellStyle);

        return cellStyle;
    }


}
