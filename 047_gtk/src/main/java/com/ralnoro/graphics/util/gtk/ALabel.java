package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;

/**
 * ALabel is the abstract base class for text label elements.
 */
public abstract class ALabel extends Element
{
    // the number of values in the properties of this label
    private int numValues;

    /**
     * The fontName property.
     */
    public final StringProperty fontName
        = new StringProperty(this,true);

    /**
     * The fontStyle property.
     */
    public final IntegerProperty fontStyle
        = new IntegerProperty(this,true);

    /**
     * The fontSize property.
     */
    public final IntegerProperty fontSize
        = new IntegerProperty(this,true);

    /**
     * The angle property.
     */
    public final NumericProperty angle
        = new NumericProperty(this,true);

    /**
     * The horizontalJustification property.
     */
    public final IntegerProperty horizontalJustification
        = new IntegerProperty(this,true);

    /**
     * The verticalJustification property.
     */
    public final IntegerProperty verticalJustification
        = new IntegerProperty(this,true);

    /**
     * The fit property.
     */
    public final BooleanProperty fit
        = new BooleanProperty(this,true);

    /**
     * The truncate property.
     */
    public final BooleanProperty truncate
        = new BooleanProperty(this,true);

    /**
     * The maxHeight property.
     */
    public final NumericProperty maxHeight
        = new NumericProperty(this,true);

    /**
     * The maxWidth property.
     */
    public final NumericProperty maxWidth
        = new NumericProperty(this,true);

    /**
     * The trimOn property.
     */
    public final BooleanProperty trimOn
        = new BooleanProperty(this,true);

    /**
     * The string property.
     */
    public final StringProperty string
        = new StringProperty(this,true);

    /**
     * The color property.
     */
    public final ColorProperty color
        = new ColorProperty(this,true);

    /**
     * The backgroundColor property.
     */
    public final ColorProperty backgroundColor
        = new ColorProperty(this,true);

    /**
     * The backgroundColorOn property.
     */
    public final BooleanProperty backgroundColorOn
        = new BooleanProperty(this,true);

    /**
     * An instance of a java.awt.Font to use for drawing strings
     * The value stored in this variable will override
     * the values for the properties: fontName, fontSize, and
     * fontStyle.
     */
    private Font font = null;
    
    /**
     * The shadowOn property.
     */
    public final BooleanProperty shadowOn
        = new BooleanProperty(this,true);

    /**
     * The shadowColor property.
     */
    public final ColorProperty shadowColor
        = new ColorProperty(this,true);

    /**
     * The shadowOffsetX property.
     */
    public final IntegerProperty shadowOffsetX
        = new IntegerProperty(this,true);

    /**
     * The shadowOffsetY property.
     */
    public final IntegerProperty shadowOffsetY
        = new IntegerProperty(this,true);


    /**
     * Constructs an ALabel element for the 
     * provided ATransform instance.
     * @param parent the ATransform instance that 
     *    the label is to be defined in.
     */
    public ALabel(ATransform parent) {
        super(parent);

        angle.setValue(0.0);
        horizontalJustification.setValue(0);
        // Vertical justification defaults to 2 and horizontal to 0. getJustificationByAngle
        // produces values in the same ranges.
        verticalJustification.setValue(2);
        trimOn.setValue(false);
        fit.setValue(false);
        truncate.setValue(false);
        maxHeight.setValue(-1.0);
        maxWidth.setValue(-1.0);

        // pick the default font manager's font
        java.awt.Font defaultFont = FontManager.getDefaultFont();
        // Font properties start from FontManager's default font. The font field stays null, so
        // getFont rebuilds the font from these properties.
        fontName.setValue(defaultFont.getName());
        fontStyle.setValue(defaultFont.getStyle());
        fontSize.setValue(defaultFont.getSize());
        backgroundColorOn.setValue(false);
        backgroundColor.setValue(Color.white);

        shadowOn.setValue(false);
        shadowColor.setValue(Color.black);
        shadowOffsetX.setValue(2);
        shadowOffsetY.setValue(2);
    }

    /**
     * Sets the font.
     * @param font the new font.
     */
    public void setFont(Font font) {

        // Holding the font makes getFont return it even if fontName, fontStyle or fontSize are
        // changed later. The properties are still copied so they agree with it. A null argument
        // throws NullPointerException at getName.
        this.font = font;
        fontName.setValue(font.getName());
        fontStyle.setValue(font.getStyle());
        fontSize.setValue(font.getSize());
    }

    /**
     * Gets the font.
     * @return the font.
     */
    public Font getFont() {

        // check if the font property is set
        Font f = font;
        // Only used when setFont has never been called.
        if (f == null) {
            // it is not set - grab it from the property values
            f = FontManager.getFont(fontName.getValue(),
                                    fontStyle.getValue(),
                                    fontSize.getValue());
        }
        return f;
    }

    /**
     * Upper bounds (in radians) of the angle ranges used for
     * angle-related justification calculation.
     */
    private static double[] ranges = {0.39269908169872414,
                                             1.1780972450961724,
                                             1.9634954084936207,
                                             2.748893571891069,
                                             3.5342917352885173,
                                             4.319689898685965,
                                             5.105088062083414,
                                             5.890486225480862,
                                             6.675884388878311};

    /**
     * The mapped horizontal justification values corresponding
     * to the ranges.
     */
    private static int[] hJustification = {0,
                                           0,
                                           1,
                                           2,
                                           2,
                                           2,
                                           1,
                                           0,
                                           0,
                                           0,
                                           0,
                                           1,
                                           2};

    /**
     * The mapped vertical justification values corresponding
     * to the ranges.
     */
    private static int[] vJustification = {1,
                                           3,
                                           3,
                                           3,
                                           1,
                                           0,
                                           0,
                                           0,
                                           1,
                                           1,
                                           3,
                                           3,
                                           3};

    /**
     * Calculates the the horizontal and vertical justification to use for
     * a specified rotation angle (measured relative to horizontal).
     * @param angle is the orientation angle to justify to.
     * @param justification (input/output) array to hold the justified values
     */
    public static void getJustificationByAngle(double angle, int[] justification) {

        // Java's % keeps the sign of the dividend, so negative angles stay negative and are
        // shifted into [0, 2*PI) below. For example, -PI/2 becomes about 4.712.
        double tangle = angle % (2*Math.PI);

        // angle has to be positive in order for ranges to work
        if (tangle < 0) tangle += 2*Math.PI;

        // find where tangle lies in the ranges
        int z = 0;
        // The bounds step by PI/4, starting from PI/8. Any angle in [0, 2*PI) therefore stops at z
        // 0..8. A NaN angle, or an infinite one since it turns into NaN, fails every test and
        // reaches z = 9.
        while (z < ranges.length)
        {
            if (tangle <= ranges[z])
                break;
            z++;
        }

        // assign the justification values
        justification[0] = hJustification[z];
        // Worked values: angle 0 gives z 0, so (0,1). PI/2 gives z 2, so (1,3). -PI/2 gives z 6,
        // so (1,0). NaN gives z 9, so (0,1). The justification array must have at least 2 entries.
        justification[1] = vJustification[z];
    }

}
