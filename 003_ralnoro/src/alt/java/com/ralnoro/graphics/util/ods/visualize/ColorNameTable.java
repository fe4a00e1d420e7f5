package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Enumeration;

// ColorNameTable describes a table of named colors. Colors not found by name can be
// decoded from numeric color strings.

public abstract class ColorNameTable
{
    public abstract Enumeration getColor();

    public Color getColor(String colorName)
    {
        Color foundColor = null;
        try
        {
            // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal. The low 24 bits
            // become an opaque RGB color.
            foundColor = new Color( Integer.decode(colorName).intValue());
        }
        catch (NumberFormatException nfe)
        {
            // An unparseable name prints the exception and yields null.
            foundColor = null;
            System.out.println(nfe.toString());
        }

        return foundColor;
    }

    public abstract Enumeration getColorName();

    public abstract boolean isNamedColor(String colorName);

    public abstract int size();
}
