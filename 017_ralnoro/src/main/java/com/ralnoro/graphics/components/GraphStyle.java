/*
 * Holds one complete set of appearance settings for a graph. It covers text styles for four title
 * levels, two footnotes, axis labels, axis values, data labels and data tips; fill styles for
 * background, wall, floor and legend; line and tick styles; selection colors; and the per-series
 * data element styles. The constructor runs one of nineteen preset builders chosen by an integer
 * constant, and that builder edits the sub-models the field initializers already created, applies
 * a ColorScheme and returns the constant stored as the style's name. After the builder runs, the
 * sub-models are registered with ModelBase and the modified flag is reset, so only later changes
 * count as modifications. Colors flow both ways: applyColorScheme copies a scheme onto the
 * sub-models, and asColorScheme reads the current colors back into a new ColorScheme. A static
 * cache lets every instance reuse background and texture images that have already been loaded.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.graphics.util.Markers;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * A collection of styles that determine the appearance of a graph. These 
 * styles define how text, graphs, and other graph elements look. 
 * <p>
 * This class is a conglomeration of <code>FillStyle</code>,
 * <code>TickStyle</code>, <code>TextStyle</code>, and other style model
 * classes.  Therefore, all graph style models can be represented by a
 * single instance of <code>GraphStyle</code>.  
 * <p>
 * Graph styles fire property change events whenever their properties
 * change.  Therefore, listeners can be notified immediately when their
 * model has changed.
 */
public class GraphStyle extends ModelBase {
    /**
     * Passed as the first argument when the STYLE collection below is built, so every style
     * element is registered with this value alongside its identifier and label.
     */
    public static final String RB_KEY = "GraphStyle.";
    /**
     * Base for the style constants: each STYLE_ constant is this base plus a consecutive offset
     * from 0 to 18, so STYLE_ANALYSIS is 100000, STYLE_CONVENTION is 100004 and STYLE_OLAP is
     * 100018. A new style needs the next unused offset, or it will collide with an existing
     * constant in the constructor's switch.
     */
    private static final int _STYLE_ = 100000;
    /** 
     * A style for SAS/GRAPH Analysis.
     */
    public static final int STYLE_ANALYSIS = _STYLE_;
    /**
     * A style for SAS/GRAPH Astronomy.
     */
    public static final int STYLE_ASTRONOMY = _STYLE_ + 1;
    /**
     * A style for SAS/GRAPH Banker.
     */
    public static final int STYLE_BANKER = _STYLE_ + 2;
    /**
     * A style for SAS/GRAPH Blockprint.
     */
    public static final int STYLE_BLOCKPRINT = _STYLE_ + 3;
    /**
     * A style for SAS/GRAPH Convention.
     */
    public static final int STYLE_CONVENTION = _STYLE_ + 4;
    /**
     * A style for SAS/GRAPH Curve.
     */
    public static final int STYLE_CURVE = _STYLE_ + 5;
    /**
     * A style for SAS/GRAPH Education.
     */
    public static final int STYLE_EDUCATION = _STYLE_ + 6;
    /**
     * A style for SAS/GRAPH Electronics.
     */
    public static final int STYLE_ELECTRONICS = _STYLE_ + 7;
    /**
     * A style for SAS/GRAPH Gears.
     */
    public static final int STYLE_GEARS = _STYLE_ + 8;
    /**
     * A style for SAS/GRAPH Magnify.
     */
    public static final int STYLE_MAGNIFY = _STYLE_ + 9;
    /**
     * A style for SAS/GRAPH Money.
     */
    public static final int STYLE_MONEY = _STYLE_ + 10;
    /**
     * A style for SAS/GRAPH Monochrome.
     */
    public static final int STYLE_MONOCHROME = _STYLE_ + 11;
    /**
     * A style for SAS/GRAPH RSVP.
     */
    public static final int STYLE_RSVP = _STYLE_ + 12;
    /**
     * A style for SAS/GRAPH Science.
     */
    public static final int STYLE_SCIENCE = _STYLE_ + 13;
    /**
     * A style for SAS/GRAPH Sketch.
     */
    public static final int STYLE_SKETCH = _STYLE_ + 14;
    /**
     * A style for SAS/GRAPH Statistical.
     */
    public static final int STYLE_STATISTICAL = _STYLE_ + 15;
    /**
     * A style for SAS/GRAPH Torn.
     */
    public static final int STYLE_TORN = _STYLE_ + 16;
    /**
     * A style for SAS/GRAPH Watercolor.
     */
    public static final int STYLE_WATERCOLOR = _STYLE_ + 17;
    /**
     * A style for SAS/GRAPH OLAP.
     */
    public static final int STYLE_OLAP = _STYLE_ + 18;

    /**
     * Pairs each style constant with a symbolic identifier and a display label. toString resolves
     * the stored name through this table, so every constant the constructor can store needs a
     * matching Element here, in the same order as the constants.
     */
    public static final ConstantCollection STYLE = new ConstantCollection(
        RB_KEY, new ConstantCollection.Element[] {
            new ConstantCollection.Element(STYLE_ANALYSIS, "STYLE_ANALYSIS", "Analysis"),
            new ConstantCollection.Element(STYLE_ASTRONOMY, "STYLE_ASTRONOMY", "Astronomy"),
            new ConstantCollection.Element(STYLE_BANKER, "STYLE_BANKER", "Banker"),
            new ConstantCollection.Element(STYLE_BLOCKPRINT, "STYLE_BLOCKPRINT", "Blockprint"),
            new ConstantCollection.Element(STYLE_CONVENTION, "STYLE_CONVENTION", "Convention"),
            new ConstantCollection.Element(STYLE_CURVE, "STYLE_CURVE", "Curve"),
            new ConstantCollection.Element(STYLE_EDUCATION, "STYLE_EDUCATION", "Education"),
            new ConstantCollection.Element(STYLE_ELECTRONICS, "STYLE_ELECTRONICS", "Electronics"),
            new ConstantCollection.Element(STYLE_GEARS, "STYLE_GEARS", "Gears"),
            new ConstantCollection.Element(STYLE_MAGNIFY, "STYLE_MAGNIFY", "Magnify"),
            new ConstantCollection.Element(STYLE_MONEY, "STYLE_MONEY", "Money"),
            new ConstantCollection.Element(STYLE_MONOCHROME, "STYLE_MONOCHROME", "Monochrome"),
            new ConstantCollection.Element(STYLE_RSVP, "STYLE_RSVP", "RSVP"),
            new ConstantCollection.Element(STYLE_SCIENCE, "STYLE_SCIENCE", "Science"),
            new ConstantCollection.Element(STYLE_SKETCH, "STYLE_SKETCH", "Sketch"),
            new ConstantCollection.Element(STYLE_STATISTICAL, "STYLE_STATISTICAL", "Statistical"),
            new ConstantCollection.Element(STYLE_TORN, "STYLE_TORN", "Torn"),
            new ConstantCollection.Element(STYLE_WATERCOLOR, "STYLE_WATERCOLOR", "Watercolor"),
            new ConstantCollection.Element(STYLE_OLAP, "STYLE_OLAP", "OLAP")
        }
    );
    
    /**
     * Shared thickness values handed to setThickness by the builders: one pixel where a preset
     * wants thin axis lines, two pixels where it wants heavier frame and axis lines. They are
     * static, so every GraphStyle instance passes the same two BaseLength objects.
     */
    private static final BaseLength ONE_PIXEL = new BaseLength(1.0, "px");
    private static final BaseLength TWO_PIXELS = new BaseLength(2.0, "px");

    /**
     * Style constant returned by whichever build method the constructor ran. Unknown arguments
     * fall through to the Convention builder, so this always holds one of the nineteen constants;
     * for example, new GraphStyle(42) stores 100004, not 42.
     */
    private final int name;

    /**
     * Starts false and becomes true on any change event routed through the Object overload of
     * firePropertyChange below. The constructor forces it back to false at its end, so the many
     * setter calls made while a preset is being built do not count.
     */
    private boolean modified = false;
    /**
     * Overload for plain Object arguments: it records the change, then passes the event on to
     * ModelBase. Java picks this overload whenever at least one argument's static type is not
     * assignable to ModelBase, for example the Color values passed by the color setters, so those
     * changes always set modified.
     */
    protected void firePropertyChange(String name,
                                      Object old,
                                      Object nue) {
        // Set before delegating, so the flag is already true if a listener reached through the
        // superclass call checks isModified while it handles the event.
        modified = true;
        super.firePropertyChange(name,old,nue);
    }

    /**
     * Integer name of the last ColorScheme passed to _applyColorScheme. Every builder applies a
     * scheme, so this is set on every constructed instance. asColorScheme uses it to create the
     * base scheme it then fills in.
     */
    private int appliedColorSchemeName;

    /**
     * Returns the string representation of this object.
     */
    public String toString() {
        // Looks up the label for the stored preset constant, so the text reflects the preset
        // chosen at construction and ignores any later edits to colors or fonts.
        return STYLE.toName(name);
    }

    /**
     * Overload for ModelBase arguments: it delegates without touching modified. Java prefers it
     * over the Object overload when both arguments are statically ModelBase or a subclass, which
     * includes a literal null. Calls of the form firePropertyChange("", null, this) in
     * applyColorScheme and applyTextShadowStyle therefore resolve here.
     */
    protected void firePropertyChange(String name,
                                      ModelBase old,
                                      ModelBase nue) {
        super.firePropertyChange(name, old, nue);
    }

    /**
     * Constructs a <code>GraphStyle</code> using the STYLE_CONVENTION. 
     */
    public GraphStyle() {
        // Delegates to the int constructor, so the no-argument form goes through the same builder,
        // sub-model registration and modified reset as an explicit STYLE_CONVENTION.
        this(STYLE_CONVENTION);
    }

    /**
     * Constructs a <code>GraphStyle</code> using the style specified.  The 
     * style argument may be any of the following:
     * <code>STYLE_ANALYSIS</code>,
     * <code>STYLE_ASTRONOMY</code>,   
     * <code>STYLE_BANKER</code>, 
     * <code>STYLE_BLOCKPRINT</code>, 
     * <code>STYLE_CONVENTION</code>, 
     * <code>STYLE_CURVE</code>,
     * <code>STYLE_EDUCATION</code>, 
     * <code>STYLE_ELECTRONICS</code>, 
     * <code>STYLE_GEARS</code>,
     * <code>STYLE_MAGNIFY</code>, 
     * <code>STYLE_MONEY</code>, 
     * <code>STYLE_MONOCHROME</code>,
     * <code>STYLE_RSVP</code>, 
     * <code>STYLE_SCIENCE</code>, 
     * <code>STYLE_SKETCH</code>, 
     * <code>STYLE_STATISTICAL</code>,
     * <code>STYLE_TORN</code>, 
     * <code>STYLE_WATERCOLOR</code>, and
     * <code>STYLE_OLAP</code>.
     * @param style The style to apply.
     */
    public GraphStyle(int style) {
        // Each case runs one builder against sub-models that already exist: Java runs all instance
        // field initializers, including FootnoteFont further down, before this body, so the
        // builders can use every style field without null checks. The final field name must be
        // assigned exactly once on every path, and each case does this by storing the builder's
        // return value.
        switch (style) {
            case STYLE_ANALYSIS:
                this.name = buildAnalysisStyle();
                break;                
            case STYLE_ASTRONOMY:
                this.name = buildAstronomyStyle();
                break;                
            case STYLE_BANKER:
                this.name = buildBankerStyle();
                break;                
            case STYLE_BLOCKPRINT:
                this.name = buildBlockprintStyle();
                break;                
            case STYLE_CURVE:
                this.name = buildCurveStyle();
                break;                
            case STYLE_EDUCATION:
                this.name = buildEducationStyle();
                break;                
            case STYLE_ELECTRONICS:
                this.name = buildElectronicsStyle();
                break;                
            case STYLE_GEARS:
                this.name = buildGearsStyle();
                break;                
            case STYLE_MAGNIFY:
                this.name = buildMagnifyStyle();
                break;                
            case STYLE_MONEY:
                this.name = buildMoneyStyle();
                break;                
            case STYLE_MONOCHROME:
                this.name = buildMonochromeStyle();
                break;                
            case STYLE_RSVP:
                this.name = buildRSVPStyle();
                break;              
            case STYLE_SCIENCE:
                this.name = buildScienceStyle();
                break;                
            case STYLE_SKETCH:
                this.name = buildSketchStyle();
                break;                
            case STYLE_STATISTICAL:
                this.name = buildStatisticalStyle();
                break;                
            case STYLE_TORN:
                this.name = buildTornStyle();
                break;                
            case STYLE_WATERCOLOR:
                this.name = buildWatercolorStyle();
                break;
            case STYLE_OLAP:
                this.name = buildOLAPStyle();
                break;
            // STYLE_CONVENTION shares its branch with default, so any value outside the nineteen
            // constants builds the Convention preset without complaint, and getName then reports
            // STYLE_CONVENTION instead of the argument.
            case STYLE_CONVENTION:
            default:
                this.name = buildConventionStyle();
                break;
        }

        // Hands each sub-model object to ModelBase.setContainedModel under its property name. The
        // builders change these objects in place and never replace them, so the objects registered
        // here are the ones the fields still hold when the constructor returns.
        setContainedModel("title1TextStyle",title1TextStyle);
        setContainedModel("title2TextStyle",title2TextStyle);
        setContainedModel("title3TextStyle",title3TextStyle);
        setContainedModel("title4TextStyle",title4TextStyle);
        setContainedModel("footnote1TextStyle",footnote1TextStyle);
        setContainedModel("footnote2TextStyle",footnote2TextStyle);
        // dataElementStyles is final and has no setter, so this registration stays paired with the
        // field for the whole life of the object.
        setContainedModel("dataElementStyles",dataElementStyles);
        setContainedModel("backgroundFillStyle",backgroundFillStyle);
        setContainedModel("wallFillStyle",wallFillStyle);
        setContainedModel("floorFillStyle",floorFillStyle);
        setContainedModel("legendBackgroundFillStyle",legendBackgroundFillStyle);
        setContainedModel("legendShadowStyle",legendShadowStyle);
        setContainedModel("labelTextStyle",labelTextStyle);
        setContainedModel("valueTextStyle",valueTextStyle);
        setContainedModel("dataLabelTextStyle",dataLabelTextStyle);
        setContainedModel("dataTipTextStyle",dataTipTextStyle);
        setContainedModel("axisLineStyle",axisLineStyle);
        setContainedModel("gridLineStyle",gridLineStyle);
        setContainedModel("majorTickStyle",majorTickStyle);
        setContainedModel("minorTickStyle",minorTickStyle);
        setContainedModel("frameLineStyle",frameLineStyle);
        
        // Builders call many setters, and _applyColorScheme calls setRowAxisBackgroundColor and
        // setColumnAxisBackgroundColor, whose Color arguments reach the Object overload and set
        // modified. Resetting the flag here lets a freshly built preset report isModified() as
        // false.
        this.modified = false;
    }
    /**
     * Returns the graph style name.  The name can take any of the following
     * values: <code>STYLE_ANALYSIS</code>,
     * <code>STYLE_ASTRONOMY</code>,   
     * <code>STYLE_BANKER</code>, 
     * <code>STYLE_BLOCKPRINT</code>, 
     * <code>STYLE_CONVENTION</code>, 
     * <code>STYLE_CURVE</code>,
     * <code>STYLE_EDUCATION</code>, 
     * <code>STYLE_ELECTRONICS</code>, 
     * <code>STYLE_GEARS</code>,
     * <code>STYLE_MAGNIFY</code>, 
     * <code>STYLE_MONEY</code>, 
     * <code>STYLE_MONOCHROME</code>,
     * <code>STYLE_RSVP</code>, 
     * <code>STYLE_SCIENCE</code>, 
     * <code>STYLE_SKETCH</code>, 
     * <code>STYLE_STATISTICAL</code>,
     * <code>STYLE_TORN</code>, 
     * <code>STYLE_WATERCOLOR</code>, and
     * <code>STYLE_OLAP</code>.
     * @return The graph style name.
     */
    public final int getName() {
        // The value is fixed at construction and stays the same after applyColorScheme or any
        // setter changes the actual colors and fonts.
        return this.name;
    }

    /**
     * Returns whether a property of this style has changed since it was
     * constructed.
     * @return <code>true</code> if this style has been modified.
     */
    public final boolean isModified() {
        // Reflects only events that went through the Object overload of firePropertyChange; events
        // sent through the ModelBase overload leave the flag as it was.
        return this.modified;
    }

    /**
     * Applies the specified shadow style to the shadow of every text style
     * in this graph style.  Nothing is done if the shadow style is
     * <code>null</code>.
     * @param shadowStyle The shadow style to apply.
     */
    public final void applyTextShadowStyle(ShadowStyle shadowStyle) {
        // A null argument does nothing and fires no event. Otherwise the six title and footnote
        // styles are always updated, because their setters never accept null, while the axis
        // label, axis value and data label styles are updated only when present, because their
        // setters do accept null. The data tip text style is not touched.
        if (shadowStyle!=null) {
            // The argument goes to apply on each text style's own ShadowStyle and is never stored
            // in place of it, so the text styles do not end up holding the caller's object.
            this.title1TextStyle.getShadowStyle().
                apply(shadowStyle);
            this.title2TextStyle.getShadowStyle().
                apply(shadowStyle);
            this.title3TextStyle.getShadowStyle().
                apply(shadowStyle);
            this.title4TextStyle.getShadowStyle().
                apply(shadowStyle);
            this.footnote1TextStyle.getShadowStyle().
                apply(shadowStyle);
            this.footnote2TextStyle.getShadowStyle().
                apply(shadowStyle);
            if (this.labelTextStyle!=null) {
                this.labelTextStyle.getShadowStyle().
                    apply(shadowStyle);
            }
            if (this.valueTextStyle!=null) {
                this.valueTextStyle.getShadowStyle().
                    apply(shadowStyle);
            }
            if (this.dataLabelTextStyle!=null) {
                this.dataLabelTextStyle.getShadowStyle().
                    apply(shadowStyle);
            }
            // Fired once, after all the updates, with an empty property name and this style as the
            // new value, rather than once per text style.
            firePropertyChange("",
                               null,
                               this);
        }
    }

    /**
     * Returns the shadow style that applies to all text styles in this
     * collection.  If the shadow styles are not equal in every text style,
     * then <code>null</code> is returned.
     * @return The shadow style that applies to all text styles in this
     *         collection, or <code>null</code> if none exists.
     */
    public final ShadowStyle asTextShadowStyle() {
        // Uses the first title's shadow as the reference and returns it only if the other eight
        // candidates compare equal under Util.equal. A null label, value or data label style is
        // skipped rather than treated as a mismatch. It checks the same nine text styles that
        // applyTextShadowStyle updates; the legend shadow is not part of the comparison.
        ShadowStyle t0 = this.title1TextStyle.getShadowStyle();
        if (Util.equal(t0,this.title2TextStyle.getShadowStyle()) &&
            Util.equal(t0,this.title3TextStyle.getShadowStyle()) &&
            Util.equal(t0,this.title4TextStyle.getShadowStyle()) &&
            Util.equal(t0,this.footnote1TextStyle.getShadowStyle()) &&
            Util.equal(t0,this.footnote2TextStyle.getShadowStyle()) &&
            (this.labelTextStyle==null || 
             Util.equal(t0,this.labelTextStyle.getShadowStyle())) &&
            (this.valueTextStyle==null || 
             Util.equal(t0,this.valueTextStyle.getShadowStyle())) &&
            (this.dataLabelTextStyle==null || 
             Util.equal(t0,this.dataLabelTextStyle.getShadowStyle()))) {
            // The object returned is the first title's own ShadowStyle, so a caller that changes
            // it changes that title's shadow directly.
            return t0;
        } 
        else {
            return null;
        }
    }

    /**
     * All four title styles, like the two footnote styles, start as fresh TextStyle objects and
     * can never become null, because their setters throw on null. The shadow, color-scheme and
     * builder code relies on this and dereferences them without checks.
     */
    private TextStyle title1TextStyle = new TextStyle();
    /**
     * Sets the first level title text style model.
     * @param title1TextStyle The first level title text style model.
     * @throws IllegalArgumentException If the title1TextStyle is null.
     */
    public final void setTitle1TextStyle(TextStyle title1TextStyle) 
        throws IllegalArgumentException 
    {
        // The check runs before the field is touched, so a rejected call leaves the old style in
        // place and fires no event; the message text is read from the class resources.
        if (title1TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        // The previous object is kept so the change event can report both the old and the new
        // style to listeners.
        TextStyle old = this.title1TextStyle;
        this.title1TextStyle = title1TextStyle;
        firePropertyChange("title1TextStyle", old, title1TextStyle);
    }
    /**
     * Returns the first level title text style.
     * @return The first level title text style model.
     */
    public final TextStyle getTitle1TextStyle() {
        // Returns the live object, not a copy, so callers can restyle this title by changing the
        // returned TextStyle.
        return this.title1TextStyle;
    }
    /**
     * Every builder gives titles two, three and four the same Font object, so in any preset they
     * look alike until a setter call or an edit to one of the TextStyles makes them differ.
     */
    private TextStyle title2TextStyle = new TextStyle();
    /**
     * Sets the second level title text style model.
     * @param title2TextStyle The second level title text style model.
     * @throws IllegalArgumentException If the title2TextStyle is null.
     */
    public final void setTitle2TextStyle(TextStyle title2TextStyle) 
        throws IllegalArgumentException 
    {
        if (title2TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        TextStyle old = this.title2TextStyle;
        this.title2TextStyle = title2TextStyle;
        firePropertyChange("title2TextStyle", old, title2TextStyle);
    }
    /**
     * Returns the second level title text style.
     * @return The second level title text style model.
     */
    public final TextStyle getTitle2TextStyle() {
        return this.title2TextStyle;
    }
    private TextStyle title3TextStyle = new TextStyle();
    /**
     * Sets the third level title text style model.
     * @param title3TextStyle The third level title text style model.
     * @throws IllegalArgumentException If the title3TextStyle is null.
     */
    public final void setTitle3TextStyle(TextStyle title3TextStyle) 
        throws IllegalArgumentException 
    {
        if (title3TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        TextStyle old = this.title3TextStyle;
        this.title3TextStyle = title3TextStyle;
        firePropertyChange("title3TextStyle", old, title3TextStyle);
    }
    /**
     * Returns the third level title text style.
     * @return The third level title text style model.
     */
    public final TextStyle getTitle3TextStyle() {
        return this.title3TextStyle;
    }
    private TextStyle title4TextStyle = new TextStyle();
    /**
     * Sets the fourth level title text style model.
     * @param title4TextStyle The fourth level title text style model.
     * @throws IllegalArgumentException If the title4TextStyle is null.
     */
    public final void setTitle4TextStyle(TextStyle title4TextStyle) 
        throws IllegalArgumentException 
    {
        if (title4TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        TextStyle old = this.title4TextStyle;
        this.title4TextStyle = title4TextStyle;
        firePropertyChange("title4TextStyle", old, title4TextStyle);
    }
    /**
     * Returns the fourth level title text style.
     * @return The fourth level title text style model.
     */
    public final TextStyle getTitle4TextStyle() {
        return this.title4TextStyle;
    }
    /**
     * Every builder gives both footnote styles the shared instance field FootnoteFont, so
     * footnotes use the same font in all nineteen presets.
     */
    private TextStyle footnote1TextStyle = new TextStyle();
    /**
     * Sets the first level footnote text style model.
     * @param footnote1TextStyle The first level footnote text style model.
     * @throws IllegalArgumentException If the footnote1TextStyle is null.
     */
    public final void setFootnote1TextStyle(TextStyle footnote1TextStyle)
        throws IllegalArgumentException 
    {
        if (footnote1TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        TextStyle old = this.footnote1TextStyle;
        this.footnote1TextStyle = footnote1TextStyle;
        firePropertyChange("footnote1TextStyle", old, footnote1TextStyle);
    }
    /**
     * Returns the first level footnote text style.
     * @return The first level footnote text style model.
     */
    public final TextStyle getFootnote1TextStyle() {
        return this.footnote1TextStyle;
    }
    private TextStyle footnote2TextStyle = new TextStyle();
    /**
     * Sets the second level footnote text style model.
     * @param footnote2TextStyle The second level footnote text style model.
     * @throws IllegalArgumentException If the footnote2TextStyle is null.
     */
    public final void setFootnote2TextStyle(TextStyle footnote2TextStyle)
        throws IllegalArgumentException 
    {
        if (footnote2TextStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        TextStyle old = this.footnote2TextStyle;
        this.footnote2TextStyle = footnote2TextStyle;
        firePropertyChange("footnote2TextStyle", old, footnote2TextStyle);
    }
    /**
     * Returns the second level footnote text style.
     * @return The second level footnote text style model.
     */
    public final TextStyle getFootnote2TextStyle() {
        return this.footnote2TextStyle;
    }
    /**
     * Per-series fill, marker and line styles. It is final and exposed only through
     * getDataElementStyles, so changes to data element appearance are made by editing this object.
     * The builders and _applyColorScheme also work on it in place.
     */
    private final DataElementStyles dataElementStyles = new DataElementStyles();

    /**
     * Background, wall and floor fill styles have setters that reject null. _applyColorScheme and
     * asColorScheme still check wallFillStyle for null, but they read backgroundFillStyle and
     * floorFillStyle directly.
     */
    private FillStyle backgroundFillStyle = new FillStyle();
    /**
     * Sets the background fill style model.
     * @param backgroundFillStyle The background fill style model.
     * @throws IllegalArgumentException If the backgroundFillStyle is null.
     */
    public final void setBackgroundFillStyle(FillStyle backgroundFillStyle) 
        throws IllegalArgumentException 
    {
        if (backgroundFillStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        FillStyle old = this.backgroundFillStyle;
        this.backgroundFillStyle = backgroundFillStyle;
        firePropertyChange("backgroundFillStyle",old,backgroundFillStyle);
    }
    /**
     * Returns the background fill style.
     * @return The background fill style model.
     */
    public final FillStyle getBackgroundFillStyle() {
        return this.backgroundFillStyle;
    }
    private FillStyle wallFillStyle = new FillStyle();
    /**
     * Sets the wall fill style model.
     * @param wallFillStyle The wall fill style model.
     * @throws IllegalArgumentException If the wallFillStyle is null.
     */
    public final void setWallFillStyle(FillStyle wallFillStyle) 
        throws IllegalArgumentException {
        if (wallFillStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        FillStyle old = this.wallFillStyle;
        this.wallFillStyle = wallFillStyle;
        firePropertyChange("wallFillStyle", old, wallFillStyle);
    }
    /**
     * Returns the wall fill style.
     * @return The wall fill style model.
     */
    public final FillStyle getWallFillStyle() {
        return this.wallFillStyle;
    }
    private FillStyle floorFillStyle = new FillStyle();
    /**
     * Sets the floor fill style model.
     * @param floorFillStyle The floor fill style model.
     * @throws IllegalArgumentException If the floorFillStyle is null.
     */
    public final void setFloorFillStyle(FillStyle floorFillStyle) 
        throws IllegalArgumentException 
    {
        if (floorFillStyle==null) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        FillStyle old = this.floorFillStyle;
        this.floorFillStyle = floorFillStyle;
        firePropertyChange("floorFillStyle", old, floorFillStyle);
    }
    /**
     * Returns the floor fill style.
     * @return The floor fill style model.
     */
    public final FillStyle getFloorFillStyle() {
        return this.floorFillStyle;
    }
    /**
     * From here on, the setters for the legend, non-title text, axis, grid, tick and frame styles
     * accept null. The color-scheme and shadow methods check each of these for null and either
     * skip it or report a null color for it.
     */
    private FillStyle legendBackgroundFillStyle = new FillStyle();
    /**
     * Sets the legend background fill style model.
     * @param legendBackgroundFillStyle The legend background fill style
     *        model.
     */
    public final void setLegendBackgroundFillStyle(FillStyle legendBackgroundFillStyle) {
        FillStyle old = this.legendBackgroundFillStyle;
        this.legendBackgroundFillStyle = legendBackgroundFillStyle;
        firePropertyChange("legendBackgroundFillStyle", old, legendBackgroundFillStyle);
    }
    /**
     * Returns the legend background fill style.
     * @return The legend background fill style model.
     */
    public final FillStyle getLegendBackgroundFillStyle() {
        return this.legendBackgroundFillStyle;
    }
    /**
     * Every builder except Convention makes the legend shadow invisible. _applyColorScheme still
     * sets its color from the scheme's shadow color, and asColorScheme includes that color when
     * deciding whether a single shadow color covers everything.
     */
    private ShadowStyle legendShadowStyle = new ShadowStyle();
    /**
     * Sets the legend shadow style model.
     * @param legendShadowStyle The legend shadow style model.
     */
    public final void setLegendShadowStyle(ShadowStyle legendShadowStyle) {
        ShadowStyle old = this.legendShadowStyle;
        this.legendShadowStyle = legendShadowStyle;
        firePropertyChange("legendShadowStyle", old, this.legendShadowStyle);
    }
    /**
     * Returns the shadow style for the legend.
     * @return The shadow style model for the legend.
     */
    public final ShadowStyle getLegendShadowStyle() {
        return this.legendShadowStyle;
    }
    /**
     * The axis label, axis value and data label styles may later be set to null, but the builders
     * dereference them freely. This works only because the field initializers guarantee non-null
     * objects during construction.
     */
    private TextStyle labelTextStyle = new TextStyle();
    /**
     * Sets the axis label text style model.
     * @param labelTextStyle The axis label text style model.
     */
    public final void setLabelTextStyle(TextStyle labelTextStyle) {
        TextStyle old = this.labelTextStyle;
        this.labelTextStyle = labelTextStyle;
        firePropertyChange("labelTextStyle", old, this.labelTextStyle);
    }
    /**
     * Returns the axis label text style model.
     * @return The label text style model.
     */
    public final TextStyle getLabelTextStyle() {
        return this.labelTextStyle;
    }
    private TextStyle valueTextStyle = new TextStyle();
    /**
     * Sets the axis data value text style model.
     * @param valueTextStyle The axis data value text style model.
     */
    public final void setValueTextStyle(TextStyle valueTextStyle) {
        TextStyle old = this.valueTextStyle;
        this.valueTextStyle = valueTextStyle;
        firePropertyChange("valueTextStyle", old, this.valueTextStyle);
    }
    /**
     * Returns the text style model for axis data values.
     * @return The axis data value text style model.
     */
    public final TextStyle getValueTextStyle() {
        return this.valueTextStyle;
    }
    private TextStyle dataLabelTextStyle = new TextStyle();
    /**
     * Sets the data label text style model.
     * @param dataLabelTextStyle The data label text style model.
     */
    public final void setDataLabelTextStyle(TextStyle dataLabelTextStyle) {
        TextStyle old = this.dataLabelTextStyle;
        this.dataLabelTextStyle = dataLabelTextStyle;
        firePropertyChange("dataLabelTextStyle", old, this.dataLabelTextStyle);
    }
    /**
     * Returns the data label text style model.
     * @return The data label text style model.
     */
    public final TextStyle getDataLabelTextStyle() {
        return this.dataLabelTextStyle;
    }
    /**
     * Apart from its registration in the constructor, only this setter and the getter touch the
     * data tip text style; none of the shadow, color-scheme or builder code reads or changes it.
     */
    private TextStyle dataTipTextStyle = new TextStyle();
    /**
     * Sets the data tip text style model.
     * @param dataTipTextStyle The data tip text style model.
     */
    public final void setDataTipTextStyle(TextStyle dataTipTextStyle) 
        throws IllegalArgumentException 
    {
        TextStyle old = this.dataTipTextStyle;
        this.dataTipTextStyle = dataTipTextStyle;
        firePropertyChange("dataTipTextStyle", old, dataTipTextStyle);
    }
    /**
     * Returns the data tip text style model.
     */
    public final TextStyle getDataTipTextStyle() {
        return this.dataTipTextStyle;
    }
    /**
     * Starts as the platform window color from SystemColor. No builder or color-scheme code
     * changes it, so it keeps that value until setDataTipBackgroundColor is called.
     */
    private Color dataTipBackgroundColor = SystemColor.window;
    /**
     * Sets the data tip background color.
     * @param dataTipBackgroundColor The data tip background color.
     */
    public final void setDataTipBackgroundColor(Color dataTipBackgroundColor)
        throws IllegalArgumentException 
    {
        Color old = this.dataTipBackgroundColor;
        this.dataTipBackgroundColor = dataTipBackgroundColor;
        // A Color is not a ModelBase, so this event goes through the Object overload and marks the
        // style as modified; the selection, row axis and column axis color setters behave the same
        // way.
        firePropertyChange("dataTipBackgroundColor", old, this.dataTipBackgroundColor);
    }
    /**
     * Returns the background color for data tips.  This property can be
     * specified with the <code>setDataTipBackgroundColor()</code> method.
     */
    public final Color getDataTipBackgroundColor() {
        return this.dataTipBackgroundColor;
    }
    private StrokeLineStyle axisLineStyle = new StrokeLineStyle();
    /**
     * Sets the axis line style model.
     * @param axisLineStyle The axis line style model.
     */
    public final void setAxisLineStyle(StrokeLineStyle axisLineStyle) {
        StrokeLineStyle old = this.axisLineStyle;
        this.axisLineStyle = axisLineStyle;
        firePropertyChange("axisLineStyle", old, axisLineStyle);
    }
    /**
     * Returns the axis line style.
     * @return The axis line style model.
     */
    public final StrokeLineStyle getAxisLineStyle() {
        return this.axisLineStyle;
    }
    /**
     * The default grid line uses one of the predefined StrokeLineStyle patterns, dark gray RGB
     * 80,80,80, and null as the third argument. Four builders switch it to another pattern, and
     * _applyColorScheme replaces its color whenever the scheme supplies a grid line color.
     */
    private StrokeLineStyle gridLineStyle = 
        new StrokeLineStyle(StrokeLineStyle.SASGRAPH_LINE01, new Color(80,80,80), null);
    /**
     * Sets the grid line style model.
     * @param gridLineStyle The grid line style model.
     */
    public final void setGridLineStyle(StrokeLineStyle gridLineStyle) {
        StrokeLineStyle old = this.gridLineStyle;
        this.gridLineStyle = gridLineStyle;
        firePropertyChange("gridLineStyle", old, gridLineStyle);
    }
    /**
     * Returns the grid line style model.
     * @return The grid line style model.
     */
    public final StrokeLineStyle getGridLineStyle() {
        return this.gridLineStyle;
    }
    /**
     * Both tick styles start as default TickStyle objects. No builder changes them; only their
     * line colors are written by _applyColorScheme and read back by asColorScheme.
     */
    private TickStyle majorTickStyle = new TickStyle();
    /**
     * Sets the major tick style model.
     * @param majorTickStyle The major tick style model.
     */
    public final void setMajorTickStyle(TickStyle majorTickStyle) {
        TickStyle old = this.majorTickStyle;
        this.majorTickStyle = majorTickStyle;
        firePropertyChange("majorTickStyle", old, majorTickStyle); 
    }
    /**
     * Returns the major tick style model.
     * @return The major tick style model.
     */
    public final TickStyle getMajorTickStyle() {
        return this.majorTickStyle;
    }
    private TickStyle minorTickStyle = new TickStyle();
    /**
     * Sets the minor tick style model.
     * @param minorTickStyle The minor tick style model.
     */
    public final void setMinorTickStyle(TickStyle minorTickStyle) {
        TickStyle old = this.minorTickStyle;
        this.minorTickStyle = minorTickStyle;
        firePropertyChange("minorTickStyle", old, minorTickStyle); 
    }
    /**
     * Returns the minor tick style model.
     * @return The minor tick style model.
     */
    public final TickStyle getMinorTickStyle() {
        return this.minorTickStyle;
    }

    /**
     * Returns the style models for data elements.
     * @return The style models for data elements.
     */
    public final DataElementStyles getDataElementStyles() {
        return this.dataElementStyles;
    }

    /**
     * The selection colors default to the platform text highlight colors. _applyColorScheme
     * overwrites them only when the scheme has a non-null value, and it writes the fields
     * directly, so no selection events are fired.
     */
    private Color selectionColor = SystemColor.textHighlight;
    /**
     * Sets the color that highlights graph elements that are selected.
     * @param selectionColor The selection color.
     */
    public final void setSelectionColor(Color selectionColor) 
        throws IllegalArgumentException 
    {
        // The old value is captured before assignment so the event carries both colors; a null
        // argument is accepted and stored as is.
        Color old = this.selectionColor;
        this.selectionColor = selectionColor;
        firePropertyChange("selectionColor", old, this.selectionColor);
    }
    /**
     * Returns the color that highlights graph elements that are selected.
     * @return The selection color.
     */
    public final Color getSelectionColor() {
        return this.selectionColor;
    }
    private Color selectionAccentColor = SystemColor.textHighlightText;
    /**
     * Sets the color that highlights text of graph elements that are
     * selected.
     * @param selectionAccentColor The selection accent color.
     */
    public final void setSelectionAccentColor(Color selectionAccentColor)
        throws IllegalArgumentException 
    {
        Color old = this.selectionAccentColor;
        this.selectionAccentColor = selectionAccentColor;
        firePropertyChange("selectionAccentColor", old, this.selectionAccentColor);
    }
    /**
     * Returns the color that highlights text of graph elements that are
     * selected.
     * @return The selection accent color.
     */
    public final Color getSelectionAccentColor() {
        return this.selectionAccentColor;
    }
    /**
     * Builders that want a heavier frame set this to two pixels. _applyColorScheme colors it from
     * the scheme's frame color when both the color and this style are non-null.
     */
    private LineStyle frameLineStyle = new LineStyle();
    /**
     * Sets the frame line style model.
     * @param frameLineStyle The frame line style model.
     */
    public final void setFrameLineStyle(LineStyle frameLineStyle) {
        LineStyle old = this.frameLineStyle;
        this.frameLineStyle = frameLineStyle;
        firePropertyChange("frameLineStyle", old, frameLineStyle); 
    }
    /**
     * Returns the frame line style.
     * @return The frame line style model.
     */
    public final LineStyle getFrameLineStyle() {
        return this.frameLineStyle;
    }
    /**
     * The row and column axis background colors start as null. Unlike the other scheme-driven
     * properties, _applyColorScheme always assigns them through their setters, so applying a
     * scheme without these colors clears them to null. asColorScheme does not export them.
     */
    private Color rowAxisBackgroundColor = null;
    /**
     * Sets the background color of the row axis.
     * @param rowAxisBackgroundColor The row axis background color.
     */
    public final void setRowAxisBackgroundColor(Color rowAxisBackgroundColor) {
        Color old = this.rowAxisBackgroundColor;
        this.rowAxisBackgroundColor = rowAxisBackgroundColor;
        firePropertyChange("rowAxisBackgroundColor", old, this.rowAxisBackgroundColor);
    }
    /**
     * Returns the background color of the row axis.
     * @return The row axis background color.
     */
    public final Color getRowAxisBackgroundColor() {
        return this.rowAxisBackgroundColor;
    }
    private Color columnAxisBackgroundColor = null;
    /**
     * Sets the background color of the column axis.
     * @param columnAxisBackgroundColor The column axis background color.
     */
    public final void setColumnAxisBackgroundColor(Color columnAxisBackgroundColor) {
        Color old = this.columnAxisBackgroundColor;
        this.columnAxisBackgroundColor = columnAxisBackgroundColor;
        firePropertyChange("columnAxisBackgroundColor", old, this.columnAxisBackgroundColor);
    }
    /**
     * Returns the background color of the column axis.
     * @return The column axis background color.
     */
    public final Color getColumnAxisBackgroundColor() {
        return this.columnAxisBackgroundColor;
    }

    /**
     * Built once per instance through the same resource font mapping the builders use, plain, size
     * 12. Its initializer runs before the constructor body, so it is ready when any builder
     * assigns it to both footnote styles, which then share this one Font object.
     */
    private final Font FootnoteFont = newAdjustedFont("Helvetica",Font.PLAIN,12);
    
    /**
     * Static cache from resource file name to ImageIcon, shared by all instances and created on
     * the first successful load. Nothing removes entries, so a file that loaded once is not loaded
     * again.
     */
    private static Hashtable imageIconCache = null;
    
    //Convention
    private int buildConventionStyle() {
            // The TERRA scheme is applied first, and only then are the background, wall and floor
            // fills forced to white; reversing the order would let the scheme's colors replace the
            // white. Convention sets no shadows, line thicknesses, legend visibility, data label
            // style or fill types, so those keep their constructor defaults.
            _applyColorScheme(new ColorScheme(ColorScheme.SCHEME_TERRA));

            backgroundFillStyle.setSolidFillColor(Color.white);
            wallFillStyle.setSolidFillColor(Color.white);
            floorFillStyle.setSolidFillColor(Color.white);

            // Sizes are 22 for the main title, 18 for titles two to four, and 12 for axis labels
            // (bold) and values (plain). Each first argument is a key that newAdjustedFont
            // resolves through the resources, not a family name passed straight to Font.
            Font tf1 = newAdjustedFont("Helvetica",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Helvetica",Font.BOLD,18);
            Font tf4 = newAdjustedFont("Helvetica",Font.BOLD,12);
            Font tf5 = newAdjustedFont("Helvetica",Font.PLAIN,12);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);

            labelTextStyle.setFont(tf4);
            valueTextStyle.setFont(tf5);

            // FootnoteFont is an instance field already initialized by the time this runs, as
            // described at the constructor.
            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);

            return STYLE_CONVENTION;
    }
    //Analysis
    private int buildAnalysisStyle() {        
            // Heavier two-pixel frame and axis lines, with a visible legend background and no
            // legend shadow, set before the fonts. None of these settings depend on the scheme
            // applied at the end of this builder.
            frameLineStyle.setThickness(TWO_PIXELS);
            axisLineStyle.setThickness(TWO_PIXELS);

            // Legend visibility is set on the fill and shadow objects themselves, so
            // _applyColorScheme later changes only their colors, not whether they show.
            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
			
            Font tf1 = newAdjustedFont("TrebuchetMS",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TrebuchetMS",Font.BOLD,18);
            Font tf3 = newAdjustedFont("TrebuchetMS",Font.BOLD | Font.ITALIC,16);
            Font tf4 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);

            // Shadows are on for titles and axis labels and off for values and footnotes. This
            // preset shares the same pattern with Curve and Science.
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            // Placed after the value font and shadow are set, so whatever apply takes from the
            // value style reflects their final settings; moving it above them would give data
            // labels the value style's earlier state.
            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            // The fill types are set before _applyColorScheme; the scheme call that follows
            // supplies the colors these solid fills will show.
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            //colorscheme
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_OCEAN);
            // In this preset the scheme is the last step, so the OCEAN colors are applied after
            // every font, shadow and fill type above, and nothing later overrides them.
            _applyColorScheme(scheme);

            return STYLE_ANALYSIS;
    }
    //Astronomy
    private int buildAstronomyStyle() {	
            // Astronomy keeps the default frame thickness, uses thin one-pixel axis lines and
            // hides both the legend background and its shadow.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
			
            // Four fonts from one family: bold 22 and 18 for titles, bold italic 14 for axis
            // labels and bold 10 for values.
            Font tf1 = newAdjustedFont("Georgia",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Georgia",Font.BOLD,18);
            Font tf3 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,14);
            Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            // Shadows are switched on for titles, axis labels and values, while footnote shadows
            // are left at their default, because this builder never sets them.
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(true);

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_INDUSTRY);
            // The INDUSTRY scheme is shared with Money, which also uses the same series alpha of
            // 191.
            _applyColorScheme(scheme);
            //Transparent 75%
            dataElementStyles.applyFillStylesAlpha(191);
            // These calls come after _applyColorScheme, so the alpha is applied to the data
            // element colors the scheme has just set rather than to the earlier ones. The same
            // four calls with one alpha value are repeated in most builders.
            dataElementStyles.applyMarkerStylesAlpha(191);
            dataElementStyles.applyLineStylesAlpha(191);
            dataElementStyles.applyDiscreteFillColorsAlpha(191);
			
            // newColor keeps the wall RGB the scheme just set and replaces its alpha with 0, so
            // the wall becomes fully transparent while still holding the scheme color, which
            // asColorScheme reads back. Floor and legend background get the same treatment. This
            // must follow _applyColorScheme, which would otherwise overwrite the transparent
            // colors.
            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // If the icon loaded, the background shows the image stretched to fit. If newImageIcon
            // returned null after a load failure, the background falls back to a solid fill in the
            // color the scheme set above.
            ImageIcon icon = newImageIcon("res/astronomy.jpg");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_STRETCH);
                backgroundFillStyle.setImageIcon(icon);

            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }
		return STYLE_ASTRONOMY;		
    }
    //Banker
    private int buildBankerStyle() {		
		
            //Tiled texture image for the data element fills
            ImageIcon icon = newImageIcon("res/Tile_Banker_64x64_GS.gif");
            // This local variable hides the final field of the same name but refers to the same
            // object, because getDataElementStyles returns that field.
            DataElementStyles dataElementStyles = getDataElementStyles();
            // The number of series fills comes from DataElementStyles; the loop covers whatever
            // length that array has.
            FillStyle[] fillStyles = dataElementStyles.getFillStyles();
            for (int i = 0 ; i <fillStyles.length; i++) {
                fillStyles[i].setImageIcon(icon);
                fillStyles[i].setImageFill(FillStyle.IMAGE_FILL_TILE);		
                // Each series fill becomes a tiled image blended with its color. The icon loaded
                // above is passed even when it is null after a load failure.
                fillStyles[i].setFillType(FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND);
            }
		
            // Heavier frame and axis lines, a visible legend background and a hidden legend
            // shadow, as in Analysis and Blockprint.
            frameLineStyle.setThickness(TWO_PIXELS);
            axisLineStyle.setThickness(TWO_PIXELS);

            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
			
            // tf0, the value font, uses a different font key from tf1 to tf3, which serve the
            // titles (24 and 18) and axis labels (16).
            Font tf0 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);
            Font tf1 = newAdjustedFont("TimesNewRoman",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TimesNewRoman",Font.BOLD,18);
            Font tf3 = newAdjustedFont("TimesNewRoman",Font.BOLD,16);
			
            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf0);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            // Every text shadow is hidden, footnotes included; the same is true for Blockprint,
            // Gears, RSVP, Sketch, Statistical, Torn, Watercolor, Monochrome and OLAP.
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            // Runs after the value font and shadow are final, so the data labels are given the
            // value style's finished settings.
            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // The BRIGHT scheme sets the solid background color, but the gradient set right after
            // changes the background fill type, so the scheme color is kept only as the solid fill
            // value.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_BRIGHT);
            _applyColorScheme(scheme);
	
            // Set after the scheme, so the gradient wins over the scheme's background. It runs
            // bottom to top from RGB 196,228,184 to RGB 255,255,205, and asColorScheme still
            // reports the solid fill color, not these gradient colors.
            backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_GRADIENT);
            backgroundFillStyle.setGradientFill(FillStyle.GRADIENT_FILL_BOTTOM_TO_TOP);
            backgroundFillStyle.setGradientFillBeginColor(new Color(196,228,184));
            backgroundFillStyle.setGradientFillEndColor(new Color(255,255,205));
		return STYLE_BANKER;	
    }
    //BlockPrint 
    private int buildBlockprintStyle() {        
            // Heavier frame and axis lines, with a visible legend background and no legend shadow.
            frameLineStyle.setThickness(TWO_PIXELS);

            axisLineStyle.setThickness(TWO_PIXELS);

            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
			
            Font tf1 = newAdjustedFont("TrebuchetMS",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TrebuchetMS",Font.BOLD,18);
            Font tf3 = newAdjustedFont("TrebuchetMS",Font.BOLD,16);
            Font tf4 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
			
            // Blockprint applies no series alpha, so its data element colors stay as the WHEAT
            // scheme provides them.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_WHEAT);
            _applyColorScheme(scheme);
			
            // Alpha 0xCC is 204 of 255, about 80 percent opaque, so wall, floor and legend
            // background stay mostly solid here, unlike the presets that use alpha 0.
            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0xCC));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0xCC));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0xCC));
			
            // If the icon loaded, the background image is tiled; if not, the background falls back
            // to a solid fill in the scheme's background color.
            ImageIcon icon = newImageIcon("res/Tile_Blockprint.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TILE);
                backgroundFillStyle.setImageIcon(icon);
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }		
		return STYLE_BLOCKPRINT;		
    }
    //Curve
    private int buildCurveStyle() {
	
            // Same lines, legend, fonts and shadow pattern as Analysis; this preset differs in its
            // scheme, series alpha, transparent surfaces and image placement.
            frameLineStyle.setThickness(TWO_PIXELS); 
            axisLineStyle.setThickness(TWO_PIXELS);

            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
			
            Font tf1 = newAdjustedFont("TrebuchetMS",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TrebuchetMS",Font.BOLD,18);
            Font tf3 = newAdjustedFont("TrebuchetMS",Font.BOLD | Font.ITALIC,16);
            Font tf4 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);
	
            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);

            // Shadows are on for titles and axis labels and off for values and footnotes.
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // The local scheme is kept because the image block below reads its background color
            // again.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_WOODLAND);
            _applyColorScheme(scheme);	

            // Alpha 229 is about 90 percent opaque (229 / 255 ≈ 0.90), the lightest translucency
            // any preset applies to its series.
            dataElementStyles.applyFillStylesAlpha(229);
            dataElementStyles.applyMarkerStylesAlpha(229);
            dataElementStyles.applyLineStylesAlpha(229);
            dataElementStyles.applyDiscreteFillColorsAlpha(229);

            // Wall, floor and legend background keep the WOODLAND RGB but get alpha 0, so they are
            // fully transparent over the background image.
            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));
			
            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // The image is anchored at the bottom right without scaling or tiling, and the image
            // fill color is taken directly from the scheme object rather than from
            // backgroundFillStyle.
            ImageIcon icon = newImageIcon("res/curve.jpg");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_BOTTOM_RIGHT);
                backgroundFillStyle.setImageIcon(icon);
                // This only runs when the icon loaded; on failure, the else branch switches to a
                // plain solid fill instead.
                backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
		return STYLE_CURVE;
    }
    //Education
    private int buildEducationStyle() {	
            // Heavier frame and axis lines, with both the legend background and the legend shadow
            // hidden.
            frameLineStyle.setThickness(TWO_PIXELS); 
            axisLineStyle.setThickness(TWO_PIXELS);

            // A hidden legend background still gets its color and alpha set below, so
            // asColorScheme can report a legend background color even though the legend shows
            // none.
            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
	
            Font tf1 = newAdjustedFont("Georgia",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Georgia",Font.BOLD,18);
            Font tf3 = newAdjustedFont("Georgia",Font.BOLD,14);
            Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont); 			

            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(true);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // The grid pattern changes before the scheme runs, and the scheme then supplies the
            // grid color, so pattern and color come from two separate steps that can be edited on
            // their own.
            gridLineStyle.setSASGraphLineStyle(StrokeLineStyle.SASGRAPH_LINE03);
			
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_PICNIC);
            _applyColorScheme(scheme);

            // Alpha 216 is about 85 percent opaque (216 / 255 ≈ 0.85), the value shared with
            // Magnify.
            dataElementStyles.applyFillStylesAlpha(216);
            dataElementStyles.applyMarkerStylesAlpha(216);
            dataElementStyles.applyLineStylesAlpha(216);
            dataElementStyles.applyDiscreteFillColorsAlpha(216);

            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // The image is anchored at the top left, and the area it does not cover uses the
            // PICNIC background color passed to setImageFillColor.
            ImageIcon icon = newImageIcon("res/education.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TOP_LEFT);
                backgroundFillStyle.setImageIcon(icon);
                backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());			
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
		return STYLE_EDUCATION;
    }
    //Electronics
    private int buildElectronicsStyle() {		
            // Thin one-pixel axis lines, with the default frame thickness and a hidden legend.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
        
            Font tf1 = newAdjustedFont("Verdana",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Verdana",Font.BOLD,17);
            Font tf3 = newAdjustedFont("Verdana",Font.BOLD,14);
            Font tf4 = newAdjustedFont("Verdana",Font.PLAIN,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(true);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false); 			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // Electronics applies no series alpha, so the data elements keep the AUTUMN colors
            // exactly as the scheme provides them.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_AUTUMN);
            _applyColorScheme(scheme);	

            // Fully transparent wall, floor and legend background (alpha 0) let the tiled
            // background show through.
            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // A tiled background image when it loads, otherwise a solid fill in the scheme
            // background color.
            ImageIcon icon = newImageIcon("res/Tile_Electronics.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TILE);
                backgroundFillStyle.setImageIcon(icon);
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
		return STYLE_ELECTRONICS;
    }
    //Gears
    private int buildGearsStyle() {		
            // Thin one-pixel axis lines and a visible legend background, with no legend shadow.
            axisLineStyle.setThickness(ONE_PIXEL);
			
            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);

            Font tf1 = newAdjustedFont("TrebuchetMS",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TrebuchetMS",Font.BOLD,16);
            Font tf3 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);
            Font tf4 = newAdjustedFont("TrebuchetMS",Font.BOLD,18);

            // Here tf4 (18) serves titles two to four and tf2 (16) the axis labels, the reverse of
            // the numbering the other builders use, so check the variable names carefully when
            // editing.
            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf4);
            title3TextStyle.setFont(tf4);
            title4TextStyle.setFont(tf4);
			
            labelTextStyle.setFont(tf2);
            valueTextStyle.setFont(tf3);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
	
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_PINE);
            // The PINE scheme is shared with OLAP, which then overrides several surfaces with
            // white instead of making them transparent.
            _applyColorScheme(scheme);

            dataElementStyles.applyFillStylesAlpha(191);
            dataElementStyles.applyMarkerStylesAlpha(191);
            dataElementStyles.applyLineStylesAlpha(191);
            dataElementStyles.applyDiscreteFillColorsAlpha(191);

            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // The image is anchored along the top edge, and the rest of the background uses the
            // PINE background color.
            ImageIcon icon = newImageIcon("res/gears.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TOP);
                backgroundFillStyle.setImageIcon(icon);
                backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());			
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
		return STYLE_GEARS;
    }
    //Magnify
    private int buildMagnifyStyle() {		
            // Thin one-pixel axis lines and a hidden legend; the fonts match Electronics and
            // Science.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
	
            Font tf1 = newAdjustedFont("Verdana",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Verdana",Font.BOLD,17);
            Font tf3 = newAdjustedFont("Verdana",Font.BOLD,14);
            Font tf4 = newAdjustedFont("Verdana",Font.PLAIN,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            // Shadows are on for titles, axis labels and values; the footnote shadows are never
            // set, so they keep their defaults.
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(true);

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
	
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_COMMERCE);
            // The COMMERCE scheme is used only by this preset.
            _applyColorScheme(scheme);

            dataElementStyles.applyFillStylesAlpha(216);
            dataElementStyles.applyMarkerStylesAlpha(216);
            dataElementStyles.applyLineStylesAlpha(216);
            dataElementStyles.applyDiscreteFillColorsAlpha(216);

            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // The image is anchored at the top left, as in Education, and the uncovered area gets
            // the scheme background color.
            ImageIcon icon = newImageIcon("res/magnify.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TOP_LEFT);
                backgroundFillStyle.setImageIcon(icon);
                backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());			
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }			
	return STYLE_MAGNIFY;
    }
    //Money
    private int buildMoneyStyle() {		
            // Thin one-pixel axis lines and a hidden legend; the fonts match Blockprint.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
	
            Font tf1 = newAdjustedFont("TrebuchetMS",Font.BOLD,24);
            Font tf2 = newAdjustedFont("TrebuchetMS",Font.BOLD,18);
            Font tf3 = newAdjustedFont("TrebuchetMS",Font.BOLD,16);
            Font tf4 = newAdjustedFont("TrebuchetMS",Font.PLAIN,12);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(true);
            title2TextStyle.getShadowStyle().setVisible(true);
            title3TextStyle.getShadowStyle().setVisible(true);
            title4TextStyle.getShadowStyle().setVisible(true);
            labelTextStyle.getShadowStyle().setVisible(true);
            valueTextStyle.getShadowStyle().setVisible(true);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
	
            // Same scheme and series alpha as Astronomy; the two presets differ mainly in fonts,
            // shadows and background image handling.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_INDUSTRY);
            _applyColorScheme(scheme);	

            dataElementStyles.applyFillStylesAlpha(191);
            dataElementStyles.applyMarkerStylesAlpha(191);
            dataElementStyles.applyLineStylesAlpha(191);
            dataElementStyles.applyDiscreteFillColorsAlpha(191);

            wallFillStyle.setSolidFillColor(
                    newColor(wallFillStyle.getSolidFillColor(), 0x0));

            floorFillStyle.setSolidFillColor(
                    newColor(floorFillStyle.getSolidFillColor(), 0x0));

            legendBackgroundFillStyle.setSolidFillColor(
                    newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

            // The tiled background image falls back to a solid scheme-colored fill when the icon
            // is null.
            ImageIcon icon = newImageIcon("res/Tile_Money.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TILE);
                backgroundFillStyle.setImageIcon(icon);
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }
        return STYLE_MONEY;
    }
    //RSVP
    private int buildRSVPStyle() {		
        // Heavier frame and axis lines, with the legend hidden.
        frameLineStyle.setThickness(TWO_PIXELS);
        axisLineStyle.setThickness(TWO_PIXELS);

        legendBackgroundFillStyle.setVisible(false);
        legendShadowStyle.setVisible(false);
			
        // Titles and axis labels are all bold italic; only the 10-point value font is plain bold.
        Font tf1 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,22);
        Font tf2 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,18);
        Font tf3 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,14);
        Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

        title1TextStyle.setFont(tf1);
        title2TextStyle.setFont(tf2);
        title3TextStyle.setFont(tf2);
        title4TextStyle.setFont(tf2);
			
        labelTextStyle.setFont(tf3);
        valueTextStyle.setFont(tf4);

        footnote1TextStyle.setFont(FootnoteFont);
        footnote2TextStyle.setFont(FootnoteFont);
			
        title1TextStyle.getShadowStyle().setVisible(false);
        title2TextStyle.getShadowStyle().setVisible(false);
        title3TextStyle.getShadowStyle().setVisible(false);
        title4TextStyle.getShadowStyle().setVisible(false);
        labelTextStyle.getShadowStyle().setVisible(false);
        valueTextStyle.getShadowStyle().setVisible(false);
        footnote1TextStyle.getShadowStyle().setVisible(false);
        footnote2TextStyle.getShadowStyle().setVisible(false);			

        dataLabelTextStyle.apply(valueTextStyle);

        //Background
        floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

        // The CARNIVAL scheme is used only by this preset.
        ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_CARNIVAL);
        _applyColorScheme(scheme);  

        // Alpha 178 is about 70 percent opaque (178 / 255 ≈ 0.70), the most translucent series
        // setting, shared with Sketch and Watercolor.
        dataElementStyles.applyFillStylesAlpha(178);
        dataElementStyles.applyMarkerStylesAlpha(178);
        dataElementStyles.applyLineStylesAlpha(178);
        dataElementStyles.applyDiscreteFillColorsAlpha(178);

        wallFillStyle.setSolidFillColor(
                newColor(wallFillStyle.getSolidFillColor(), 0x0));
			
        floorFillStyle.setSolidFillColor(
                newColor(floorFillStyle.getSolidFillColor(), 0x0));

        legendBackgroundFillStyle.setSolidFillColor(
                newColor(legendBackgroundFillStyle.getSolidFillColor(), 0x0));

        // The background image is stretched to fit, as in Astronomy, with a solid fill as the
        // fallback.
        ImageIcon icon = newImageIcon("res/rsvp.jpg");
        if (icon!=null) {
            backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
            backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_STRETCH);
            backgroundFillStyle.setImageIcon(icon);
        }		
        else {
            backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        }	
        
    return STYLE_RSVP;	
    }
    //Science
    private int buildScienceStyle() {		

        // Heavier frame and axis lines, with a visible legend background and no legend shadow.
        frameLineStyle.setThickness(TWO_PIXELS);
        axisLineStyle.setThickness(TWO_PIXELS);

        legendBackgroundFillStyle.setVisible(true);
        legendShadowStyle.setVisible(false);
			
        Font tf1 = newAdjustedFont("Verdana",Font.BOLD,22);
        Font tf2 = newAdjustedFont("Verdana",Font.BOLD,17);
        Font tf3 = newAdjustedFont("Verdana",Font.BOLD,14);
        Font tf4 = newAdjustedFont("Verdana",Font.PLAIN,10);

        title1TextStyle.setFont(tf1);
        title2TextStyle.setFont(tf2);
        title3TextStyle.setFont(tf2);
        title4TextStyle.setFont(tf2);
			
        labelTextStyle.setFont(tf3);
        valueTextStyle.setFont(tf4);

        footnote1TextStyle.setFont(FootnoteFont);
        footnote2TextStyle.setFont(FootnoteFont);
			
        title1TextStyle.getShadowStyle().setVisible(true);
        title2TextStyle.getShadowStyle().setVisible(true);
        title3TextStyle.getShadowStyle().setVisible(true);
        title4TextStyle.getShadowStyle().setVisible(true);
        labelTextStyle.getShadowStyle().setVisible(true);
        valueTextStyle.getShadowStyle().setVisible(false);
        footnote1TextStyle.getShadowStyle().setVisible(false);
        footnote2TextStyle.getShadowStyle().setVisible(false);			

        dataLabelTextStyle.apply(valueTextStyle);

        //Background
        floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        // Only the floor and legend background get a solid fill type here, because the wall
        // becomes a gradient further down, after the scheme has colored it.
        legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
	
        ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_OCEAN);
        // OCEAN is shared with Analysis; here the scheme runs before the series alpha and the wall
        // gradient, which both build on it.
        _applyColorScheme(scheme);	

        dataElementStyles.applyFillStylesAlpha(191);
        dataElementStyles.applyMarkerStylesAlpha(191);
        dataElementStyles.applyLineStylesAlpha(191);
        dataElementStyles.applyDiscreteFillColorsAlpha(191);

        // The wall gradient runs left to right from the scheme wall color at alpha 0 to the same
        // color fully opaque at 0xFF, so the wall fades in across its width. It reads
        // scheme.getWallColor directly rather than the wall's solid fill.
        wallFillStyle.setFillType(FillStyle.FILL_TYPE_GRADIENT);
        wallFillStyle.setGradientFill(FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT);
        wallFillStyle.setGradientFillBeginColor(newColor(scheme.getWallColor(),0x0));
        wallFillStyle.setGradientFillEndColor(newColor(scheme.getWallColor(),0xFF));

        // The image is anchored at the bottom left, and the uncovered area gets the scheme
        // background color.
        ImageIcon icon = newImageIcon("res/science.gif");
        if (icon!=null) {
            backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
            backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_BOTTOM_LEFT);
            backgroundFillStyle.setImageIcon(icon);
            backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());			
        }
        else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        }			
        return STYLE_SCIENCE;
    }
    //Sketch
    private int buildSketchStyle() {	
		
            //Tiled texture image for the data element fills
            ImageIcon icon = newImageIcon("res/Tile_Sketch_64x64_GS.jpg");
            // This local variable again hides the field with the same object. Every series fill
            // becomes a tiled texture blended with its color, exactly as in Banker.
            DataElementStyles dataElementStyles = getDataElementStyles();
            FillStyle[] fillStyles = dataElementStyles.getFillStyles();
            for (int i = 0; i < fillStyles.length; i++) {
                fillStyles[i].setImageIcon(icon);
                fillStyles[i].setImageFill(
                        FillStyle.IMAGE_FILL_TILE);
                fillStyles[i].
                        setFillType(FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND);
            }
	
            frameLineStyle.setThickness(TWO_PIXELS);
            // Heavier frame and axis lines; the frame and axis are not made translucent.
            axisLineStyle.setThickness(TWO_PIXELS);

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
			
            Font tf1 = newAdjustedFont("Georgia",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Georgia",Font.BOLD,17);
            Font tf3 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,14);
            Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			
            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // Switches the grid to another predefined StrokeLineStyle pattern before the NEON
            // scheme sets its color.
            gridLineStyle.setSASGraphLineStyle(StrokeLineStyle.SASGRAPH_LINE03);
			
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_NEON);
            _applyColorScheme(scheme);	
			
            dataElementStyles.applyFillStylesAlpha(178);
            dataElementStyles.applyMarkerStylesAlpha(178);
            dataElementStyles.applyLineStylesAlpha(178);
            dataElementStyles.applyDiscreteFillColorsAlpha(178);

            // Alpha 0x59 is 89 of 255, about 35 percent opaque, so wall, floor and legend
            // background are faint but not invisible.
            wallFillStyle.setSolidFillColor(newColor(
                    wallFillStyle.getSolidFillColor(), 0x59));

            floorFillStyle.setSolidFillColor(newColor(
                    floorFillStyle.getSolidFillColor(), 0x59));

            legendBackgroundFillStyle.setSolidFillColor(newColor(
                    legendBackgroundFillStyle.getSolidFillColor(), 0x59));

            // The icon variable is reused for the background tile. This preset uses the
            // image-color blend fill type for the background as well, not a plain image fill.
            icon = newImageIcon("res/Tile_Sketch.jpg");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TILE);
                backgroundFillStyle.setImageIcon(icon);
                Color c = scheme.getBackgroundColor();
                // The blend color is the scheme background with alpha 0x40, which is 64 of 255,
                // about a quarter opaque. It is built inline rather than with newColor, but the
                // result is the same.
                backgroundFillStyle.setSolidBlendColor(
                        new Color(c.getRed(),c.getGreen(),c.getBlue(),0x40));
            }	
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }
        return STYLE_SKETCH;
    }
    //Statistical
    private int buildStatisticalStyle() {		

            // Thin one-pixel axis lines and a visible legend background. Statistical sets no
            // background image or background fill type, so the background keeps FillStyle's
            // starting fill type with the TERRA background color.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
		
            Font tf1 = newAdjustedFont("Verdana",Font.BOLD,18);
            Font tf2 = newAdjustedFont("Verdana",Font.BOLD,14);
            Font tf3 = newAdjustedFont("Verdana",Font.BOLD,12);
            Font tf4 = newAdjustedFont("Verdana",Font.PLAIN,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			
        
            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // Uses the same alternate grid pattern as Education, Sketch and Watercolor.
            gridLineStyle.setSASGraphLineStyle(
                    StrokeLineStyle.SASGRAPH_LINE03);

            // TERRA is shared with Convention, but here the series are made translucent with alpha
            // 229, while Convention leaves them opaque.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_TERRA);
            _applyColorScheme(scheme);
			
            dataElementStyles.applyFillStylesAlpha(229);
            dataElementStyles.applyMarkerStylesAlpha(229);
            dataElementStyles.applyLineStylesAlpha(229);
            dataElementStyles.applyDiscreteFillColorsAlpha(229);
	return STYLE_STATISTICAL;
    }
    //Torn
    private int buildTornStyle() {		

            // Torn sets no frame or axis thickness and applies no series alpha, so lines and data
            // elements keep their defaults and scheme colors.
            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
		
            Font tf1 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,22);
            Font tf2 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,17);
            Font tf3 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,14);
            Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			
            // Runs after all value settings, so the data labels are given the value style's final
            // font and its hidden shadow.
            dataLabelTextStyle.apply(valueTextStyle);
		
            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // The PASTEL scheme is used only by this preset.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_PASTEL);
            _applyColorScheme(scheme);

            // The image is anchored at the bottom left, as in Science, with the scheme background
            // color around it.
            ImageIcon icon = newImageIcon("res/torn.gif");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_BOTTOM_LEFT);
                backgroundFillStyle.setImageIcon(icon);
                backgroundFillStyle.setImageFillColor(scheme.getBackgroundColor());			
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
        return STYLE_TORN;
    }
    //Watercolor
    private int buildWatercolorStyle() {		

            //Tiled texture image for the data element fills
            ImageIcon icon = newImageIcon("res/Tile_Watercolor_64x64_GS.jpg");
            // This local variable hides the field with the same object, and every series fill
            // becomes a tiled texture blended with its color, as in Banker and Sketch.
            DataElementStyles dataElementStyles = getDataElementStyles();
            FillStyle[] fillStyles = dataElementStyles.getFillStyles();
            for (int i = 0 ; i <fillStyles.length; i++) {
                fillStyles[i].setImageIcon(icon);
                fillStyles[i].setImageFill(FillStyle.IMAGE_FILL_TILE);		
                fillStyles[i].setFillType(FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND);
            }

            legendBackgroundFillStyle.setVisible(false);
            legendShadowStyle.setVisible(false);
			
            Font tf1 = newAdjustedFont("Georgia",Font.BOLD,22);
            Font tf2 = newAdjustedFont("Georgia",Font.BOLD,17);
            Font tf3 = newAdjustedFont("Georgia",Font.BOLD | Font.ITALIC,14);
            Font tf4 = newAdjustedFont("Georgia",Font.BOLD,10);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            labelTextStyle.setFont(tf3);
            valueTextStyle.setFont(tf4);

            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            // No solid fill type is set for the wall, because it becomes a gradient below.
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            gridLineStyle.setSASGraphLineStyle(
                    StrokeLineStyle.SASGRAPH_LINE03);
	
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_NEON);
            _applyColorScheme(scheme);
            
            // Alpha 178 matches RSVP and Sketch, about 70 percent opaque.
            dataElementStyles.applyFillStylesAlpha(178);
            dataElementStyles.applyMarkerStylesAlpha(178);
            dataElementStyles.applyLineStylesAlpha(178);
            dataElementStyles.applyDiscreteFillColorsAlpha(178);
            
            // 0xd8 is 216 of 255, about 85 percent opaque. The wall's solid color gets this alpha
            // even though the wall then switches to a gradient, so this solid value is what
            // asColorScheme reports as the wall color.
            wallFillStyle.setSolidFillColor(newColor(wallFillStyle.getSolidFillColor(),0xd8));
            
            floorFillStyle.setSolidFillColor(newColor(floorFillStyle.getSolidFillColor(),0xd8));
            
            legendBackgroundFillStyle.setSolidFillColor(newColor(legendBackgroundFillStyle.getSolidFillColor(),0xd8));
            // Set after the solid colors, so the wall ends up as a left-to-right gradient, like
            // Science.
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_GRADIENT);
            wallFillStyle.setGradientFill(FillStyle.GRADIENT_FILL_LEFT_TO_RIGHT);
            // The gradient starts at alpha 0x1, almost but not quite fully transparent, unlike
            // Science's start at 0x0, and ends fully opaque.
            wallFillStyle.setGradientFillBeginColor(newColor(scheme.getWallColor(),0x1));
            wallFillStyle.setGradientFillEndColor(newColor(scheme.getWallColor(),0xFF));
            
            // The icon variable is reused for the tiled background; a failed load falls back to a
            // solid fill.
            icon = newImageIcon("res/Tile_Watercolor.jpg");
            if (icon!=null) {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                backgroundFillStyle.setImageFill(FillStyle.IMAGE_FILL_TILE);
                backgroundFillStyle.setImageIcon(icon);	
            }
            else {
                backgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            }	
        return STYLE_WATERCOLOR;	
    }
    //Monochrome
    private int buildMonochromeStyle() {		

            // Thin one-pixel axis lines and a visible legend background; no background image is
            // set.
            axisLineStyle.setThickness(ONE_PIXEL);

            legendBackgroundFillStyle.setVisible(true);
            legendShadowStyle.setVisible(false);
		
            Font tf1 = newAdjustedFont("Helvetica",Font.BOLD,24);
            Font tf2 = newAdjustedFont("Helvetica",Font.BOLD,14);
            Font tf3 = newAdjustedFont("Helvetica",Font.PLAIN,13);

            title1TextStyle.setFont(tf1);
            title2TextStyle.setFont(tf2);
            title3TextStyle.setFont(tf2);
            title4TextStyle.setFont(tf2);
			
            footnote1TextStyle.setFont(FootnoteFont);
            footnote2TextStyle.setFont(FootnoteFont);
			
            // The 14-point bold title font is reused for the axis labels, so this preset creates
            // only three fonts.
            labelTextStyle.setFont(tf2);

            valueTextStyle.setFont(tf3);

            title1TextStyle.getShadowStyle().setVisible(false);
            title2TextStyle.getShadowStyle().setVisible(false);
            title3TextStyle.getShadowStyle().setVisible(false);
            title4TextStyle.getShadowStyle().setVisible(false);
            labelTextStyle.getShadowStyle().setVisible(false);
            valueTextStyle.getShadowStyle().setVisible(false);
            footnote1TextStyle.getShadowStyle().setVisible(false);
            footnote2TextStyle.getShadowStyle().setVisible(false);			

            dataLabelTextStyle.apply(valueTextStyle);

            //Background
            floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
            legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

            // The GRAYSCALE scheme, followed by series alpha 229, about 90 percent opaque.
            ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_GRAYSCALE);
            _applyColorScheme(scheme);
			
            dataElementStyles.applyFillStylesAlpha(229);
            dataElementStyles.applyMarkerStylesAlpha(229);
            dataElementStyles.applyLineStylesAlpha(229);
            dataElementStyles.applyDiscreteFillColorsAlpha(229);
        return STYLE_MONOCHROME;		
    }
    //OLAP
    private int buildOLAPStyle() {		

        // Thin one-pixel axis lines and a visible legend background, with no legend shadow.
        axisLineStyle.setThickness(ONE_PIXEL);

        legendBackgroundFillStyle.setVisible(true);
        legendShadowStyle.setVisible(false);
	
        Font tf1 = newAdjustedFont("Helvetica",Font.BOLD,20);
        Font tf2 = newAdjustedFont("Helvetica",Font.BOLD,11);
        // The smallest fonts of any preset: 20 for the main title, 11 for titles two to four and
        // axis labels, and 9 for values.
        Font tf3 = newAdjustedFont("Helvetica",Font.PLAIN,9);

        title1TextStyle.setFont(tf1);
        title2TextStyle.setFont(tf2);
        title3TextStyle.setFont(tf2);
        title4TextStyle.setFont(tf2);
		
        footnote1TextStyle.setFont(FootnoteFont);
        footnote2TextStyle.setFont(FootnoteFont);
		
        labelTextStyle.setFont(tf2);

        valueTextStyle.setFont(tf3);

        title1TextStyle.getShadowStyle().setVisible(false);
        title2TextStyle.getShadowStyle().setVisible(false);
        title3TextStyle.getShadowStyle().setVisible(false);
        title4TextStyle.getShadowStyle().setVisible(false);
        labelTextStyle.getShadowStyle().setVisible(false);
        valueTextStyle.getShadowStyle().setVisible(false);
        footnote1TextStyle.getShadowStyle().setVisible(false);
        footnote2TextStyle.getShadowStyle().setVisible(false);			

        dataLabelTextStyle.apply(valueTextStyle);

        //Background
        floorFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        wallFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);
        legendBackgroundFillStyle.setFillType(FillStyle.FILL_TYPE_SOLID_COLOR);

        ColorScheme scheme = new ColorScheme(ColorScheme.SCHEME_PINE);
        _applyColorScheme(scheme); 
        
        // After the PINE scheme, the background, wall and legend background are forced to white,
        // while the floor keeps the scheme's floor color. Moving these lines above
        // _applyColorScheme would let the scheme colors win instead.
        backgroundFillStyle.setSolidFillColor(Color.WHITE);
        wallFillStyle.setSolidFillColor(Color.WHITE);
        legendBackgroundFillStyle.setSolidFillColor(Color.WHITE);

        // Cycle the standard marker symbols over the data element markers
        for(int i=0,n = getDataElementStyles().getMarkerStyles().length;i<n;i++){
            // Marker i gets symbol i modulo the set length, so the standard symbols repeat when
            // there are more marker styles than symbols; with a set of k symbols, marker k gets
            // symbol 0 again. n is read once before the loop, but the marker array is fetched
            // again on every pass.
            getDataElementStyles().getMarkerStyles()[i].setSymbol(Markers.SET_STANDARD[i % Markers.SET_STANDARD.length]);
        }

        return STYLE_OLAP;
    }

    /**
     * Copies only the RGB of c and substitutes the given alpha; for example, Color.white with 0xCC
     * gives RGB 255,255,255 with alpha 204. Any alpha c already had is dropped. A null c throws
     * NullPointerException, and java.awt.Color rejects an alpha outside 0 to 255 with
     * IllegalArgumentException.
     */
    private Color newColor(Color c, int alpha) {        
            return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}        

    /**
     * Returns the cached icon for fileName if there is one; otherwise it builds a new icon from
     * Resources.getImage, with the file name as the icon description, and caches it.
     */
    private static ImageIcon newImageIcon(String fileName) {
        ImageIcon icon = null;
        try {
            // The cache is created lazily, so before the first successful load it is null and the
            // lookup is skipped.
            if(imageIconCache!=null){
                icon = (ImageIcon)imageIconCache.get(fileName);
            }
            // An icon is built only on a cache miss, so repeated builds of the same preset reuse a
            // single ImageIcon per file name.
            if(icon==null){
                icon = new ImageIcon(Resources.getImage(fileName),fileName);          	
                if(imageIconCache==null){
                    imageIconCache = new Hashtable();
                }
                imageIconCache.put(fileName,icon);  
            }
        }
        catch (Exception ex) {
            // Any exception is reported on standard error with a message from the class resources
            // and is not rethrown, so construction goes on without the image.
            System.err.println(RB.getStringResource("imageLoadFailed.ex.txt"));
        }
    
     	// This is null when the load itself failed, so each caller must check for null; the
     	// builders that use the result as a background do so and fall back to a solid fill.
     	return icon;  
    }    	

    //Construct Fonts from properties
    //The resources of this class hold the mapped font names keyed as
    //font<name>.lcl, for example fontHelvetica.lcl
    private static Font newAdjustedFont(final String name,
                                        final int style,
                                        final int size) {
           // The name argument only builds the resource key; the actual family comes from whatever
           // that key resolves to, while style and size are passed straight to the Font
           // constructor.
           return new Font(RB.
                getStringResource("font" + name + ".lcl"),
                           style, size);
    }

  /**
   * Applies the colors in the specified color scheme to graph elements that
   * have corresponding colors in their models.  For example, the specified
   * scheme might have a value for the color of the axis lines.  If the axis
   * has an axis line style model, then the axis line color is set to the
   * color in the scheme.
   */
  public final void applyColorScheme(ColorScheme scheme)
  {
     // The work runs inside _applyColorScheme, between disablePropertyChange and
     // enablePropertyChange, and then one event is fired with an empty property name and this
     // style as the new value. A null scheme fails at the first getName call.
     _applyColorScheme(scheme);
     firePropertyChange("", null, this);
  }

  private void _applyColorScheme(ColorScheme scheme)
  {
     // Paired with enablePropertyChange at the end, so every sub-model change below happens
     // between the two calls; the public applyColorScheme fires its own single event after this
     // returns.
     disablePropertyChange();

     // Recorded first, so asColorScheme can later build a scheme of the same name. A scheme
     // applied through the public method replaces the name the builder recorded.
     this.appliedColorSchemeName = scheme.getName();

     // Each scheme color is applied only when it is non-null, so a partial scheme leaves the
     // existing values in place. The two selection colors are written straight to their fields,
     // bypassing the setters.
     if (scheme.getSelectionColor()!=null)
         this.selectionColor = scheme.getSelectionColor();
     if (scheme.getSelectionAccentColor()!=null)
         this.selectionAccentColor = scheme.getSelectionAccentColor();

     // Optional sub-models are checked for null because their setters accept null. Background and
     // floor are dereferenced directly because their setters never allow null.
     if (scheme.getFrameColor()!=null && this.frameLineStyle!=null) 
         this.frameLineStyle.setColor(scheme.getFrameColor());
     // The wall and floor colors set here are what the builders later read back through
     // getSolidFillColor when they make those surfaces transparent.
     if (scheme.getBackgroundColor()!=null) 
            this.backgroundFillStyle.setSolidFillColor(scheme.getBackgroundColor());
     if (scheme.getWallColor()!=null && this.wallFillStyle!=null) 
            this.wallFillStyle.setSolidFillColor(scheme.getWallColor());
     if (scheme.getFloorColor()!=null)
         this.floorFillStyle.setSolidFillColor(scheme.getFloorColor());
     if (scheme.getLegendBackgroundColor()!=null  && this.legendBackgroundFillStyle!=null) 
         this.legendBackgroundFillStyle.setSolidFillColor(scheme.getLegendBackgroundColor());
     // The scheme's single shadow color feeds the legend shadow here and, further down, the
     // shadows of every text style except data tips.
     if (scheme.getShadowColor()!=null  && this.legendShadowStyle!=null) 
         this.legendShadowStyle.setColor(scheme.getShadowColor());

     // Axis, grid and tick colors each depend on both a non-null scheme value and a present
     // sub-model; the tick color goes to the line style inside each TickStyle.
     if (scheme.getAxisLineColor()!=null && this.axisLineStyle!=null)
         this.axisLineStyle.setColor(scheme.getAxisLineColor());

     if (scheme.getGridLineColor()!=null && this.gridLineStyle!=null)
         this.gridLineStyle.setColor(scheme.getGridLineColor());
     if (scheme.getMajorTickColor()!=null && this.majorTickStyle!=null)
         this.majorTickStyle.getLineStyle().setColor(scheme.getMajorTickColor());
     if (scheme.getMinorTickColor()!=null && this.minorTickStyle!=null)
         this.minorTickStyle.getLineStyle().setColor(scheme.getMinorTickColor());

     // The label, value and data label styles each take the shared shadow color plus their own
     // text color from the scheme, and are skipped entirely when they are null.
     if (this.labelTextStyle!=null) {
         if (scheme.getShadowColor()!=null) 
             this.labelTextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         if (scheme.getLabelColor()!=null) 
             this.labelTextStyle.setColor(scheme.getLabelColor());
     }
     if (this.valueTextStyle!=null) {
         if (scheme.getShadowColor()!=null) 
             this.valueTextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         if (scheme.getValueColor()!=null) 
             this.valueTextStyle.setColor(scheme.getValueColor());
     }
     if (this.dataLabelTextStyle!=null) {
         if (scheme.getShadowColor()!=null) 
             this.dataLabelTextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         if (scheme.getDataLabelColor()!=null) 
             this.dataLabelTextStyle.setColor(scheme.getDataLabelColor());
     }
     // Titles and footnotes share one color entry in the scheme, so after a scheme that defines it
     // they all have the same color; asColorScheme reports that color back only while all six
     // still match.
     if (scheme.getTitleFootnoteColor()!=null) {
         this.title1TextStyle.setColor(scheme.getTitleFootnoteColor());
         this.title2TextStyle.setColor(scheme.getTitleFootnoteColor());
         this.title3TextStyle.setColor(scheme.getTitleFootnoteColor());
         this.title4TextStyle.setColor(scheme.getTitleFootnoteColor());
         this.footnote1TextStyle.setColor(scheme.getTitleFootnoteColor());
         this.footnote2TextStyle.setColor(scheme.getTitleFootnoteColor());
     }
     // Title and footnote shadows are colored even when those shadows are invisible, so turning a
     // shadow on later shows it in the scheme's shadow color.
     if (scheme.getShadowColor()!=null) {
         this.title1TextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         this.title2TextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         this.title3TextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         this.title4TextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         this.footnote1TextStyle.getShadowStyle().setColor(scheme.getShadowColor());
         this.footnote2TextStyle.getShadowStyle().setColor(scheme.getShadowColor());     
     }

     // Called through the public setters without a null check, so a scheme lacking these colors
     // sets both to null. Their Color arguments go through the Object overload, which sets
     // modified; the constructor resets it afterwards.
     setRowAxisBackgroundColor(scheme.getRowAxisBackgroundColor());
     setColumnAxisBackgroundColor(scheme.getColumnAxisBackgroundColor());

     // Hands the scheme's data element colors to dataElementStyles. The builders that make series
     // translucent call their alpha methods only after this call.
     dataElementStyles.applyDataElementColors(scheme.getDataElementColors());
     enablePropertyChange();
  }

  /**
   * Returns the name of the color scheme applied to this style.
   */
  public int getAppliedColorSchemeName()
  {
    // Reports the scheme name recorded by the last _applyColorScheme, not whether the current
    // colors still match that scheme; setter calls do not update it.
    return this.appliedColorSchemeName;
  }

  /**
   * Returns a color scheme that contains the colors used by the data
   * elements and other components in this style.
   */
  public final ColorScheme asColorScheme()
  {
    // Starts from a new ColorScheme of the applied name, then overwrites its colors with the
    // values held here now, so edits made since the scheme was applied are captured. Properties
    // not set below, such as the row and column axis background colors, keep whatever the
    // ColorScheme constructor gives them.
    ColorScheme scheme = new ColorScheme(this.appliedColorSchemeName);
    scheme.setBackgroundColor(this.backgroundFillStyle.getSolidFillColor());
    scheme.setFloorColor(this.floorFillStyle.getSolidFillColor());
    // A missing optional sub-model is reported as a null color rather than skipped, so the
    // returned scheme leaves that color unset for a later applyColorScheme.
    scheme.setWallColor(this.wallFillStyle!=null ?
                        this.wallFillStyle.getSolidFillColor() : null);
    scheme.setLegendBackgroundColor(this.legendBackgroundFillStyle!=null ?
                                    this.legendBackgroundFillStyle.getSolidFillColor() : null);
    scheme.setAxisLineColor(this.axisLineStyle!=null ?
                                this.axisLineStyle.getColor() : null);
    scheme.setMajorTickColor(this.majorTickStyle!=null ?
                                 this.majorTickStyle.getLineStyle().getColor() : null);
    scheme.setMinorTickColor(this.minorTickStyle!=null ?
                                 this.minorTickStyle.getLineStyle().getColor() : null);
    scheme.setGridLineColor(this.gridLineStyle!=null ?
                                 this.gridLineStyle.getColor() : null);
    scheme.setLabelColor(this.labelTextStyle!=null ?
                         this.labelTextStyle.getColor() : null);
    scheme.setValueColor(this.valueTextStyle!=null ?
                         this.valueTextStyle.getColor() : null);
    scheme.setDataLabelColor(this.dataLabelTextStyle!=null ?
                         this.dataLabelTextStyle.getColor() : null);
    scheme.setFrameColor(this.frameLineStyle!=null ?
                         this.frameLineStyle.getColor() : null);
    // The selection colors are copied from the fields as they are now, whether they came from the
    // defaults, a scheme or the setters.
    scheme.setSelectionColor(this.selectionColor);
    scheme.setSelectionAccentColor(this.selectionAccentColor);

    // The title and footnote color is exported only when all six text colors are equal under
    // Util.equal; otherwise it is null. For example, changing only footnote 2 to another color
    // makes tfc null, and applying the resulting scheme then leaves all six colors unchanged.
    Color tfc = null;
    {
      Color c0 = this.title1TextStyle.getColor();
      if (Util.equal(c0, this.title2TextStyle.getColor()) &&
          Util.equal(c0, this.title3TextStyle.getColor()) &&
          Util.equal(c0, this.title4TextStyle.getColor()) &&
          Util.equal(c0, this.footnote1TextStyle.getColor()) &&
          Util.equal(c0, this.footnote2TextStyle.getColor())) {
         tfc = c0;
      }
    }
    scheme.setTitleFootnoteColor(tfc);

    // A shadow color is considered only when the label, value and data label styles and the legend
    // shadow all exist. Then the nine text shadows and the legend shadow must all have equal
    // colors; if any differs or any is missing, the exported shadow color is null.
    Color shadowColor = null;
    if (this.labelTextStyle!=null && 
		  this.valueTextStyle!=null && 
		  this.dataLabelTextStyle!=null &&
		  this.legendShadowStyle!=null) {
      Color t0 = this.title1TextStyle.getShadowStyle().getColor();
      if (Util.equal(t0,this.title2TextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.title3TextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.title4TextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.footnote1TextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.footnote2TextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.labelTextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.valueTextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.dataLabelTextStyle.getShadowStyle().getColor()) &&
               Util.equal(t0,this.legendShadowStyle.getColor())) {
         shadowColor = t0;
      }
    }
    scheme.setShadowColor(shadowColor);

    // Writes into the DataElementColors object held by the new scheme; the outline color and the
    // two-color and three-color continuous ramps are copied one by one from dataElementStyles.
    DataElementColors elementColors = scheme.getDataElementColors();
    DataElementStyles elementStyles = getDataElementStyles();

    // The outline color comes from the outline line style's color, not from any fill.
    elementColors.setOutlineColor(elementStyles.getOutlineLineStyle().getColor());

    elementColors.setContinuousFillTwoColorStartColor(elementStyles.getContinuousFillTwoColorStartColor());
    elementColors.setContinuousFillTwoColorEndColor(elementStyles.getContinuousFillTwoColorEndColor());
    elementColors.setContinuousContrastTwoColorStartColor(elementStyles.getContinuousContrastTwoColorStartColor());
    elementColors.setContinuousContrastTwoColorEndColor(elementStyles.getContinuousContrastTwoColorEndColor());

    elementColors.setContinuousFillThreeColorStartColor(elementStyles.getContinuousFillThreeColorStartColor());
    elementColors.setContinuousFillThreeColorEndColor(elementStyles.getContinuousFillThreeColorEndColor());
    elementColors.setContinuousFillThreeColorNeutralColor(elementStyles.getContinuousFillThreeColorNeutralColor());
    elementColors.setContinuousContrastThreeColorStartColor(elementStyles.getContinuousContrastThreeColorStartColor());
    elementColors.setContinuousContrastThreeColorEndColor(elementStyles.getContinuousContrastThreeColorEndColor());
    elementColors.setContinuousContrastThreeColorNeutralColor(elementStyles.getContinuousContrastThreeColorNeutralColor());

    // Discrete fill colors are each fill style's solid color, taken in index order, so the array
    // matches the current fill style array's length.
    FillStyle[] fs = elementStyles.getFillStyles();
    Color[] colors = new Color[fs.length];
    for (int i=0; i<colors.length; i++) {
      colors[i] = fs[i].getSolidFillColor();
    }
    scheme.getDataElementColors().setDiscreteFillColors(colors);

    // Contrast colors come from the marker styles, so their count follows the marker array and may
    // differ from the fill color count.
    MarkerStyle[] ms = elementStyles.getMarkerStyles();
    colors = new Color[ms.length];
    for (int i=0; i<colors.length; i++) {
      colors[i] = ms[i].getColor();
    }
    scheme.getDataElementColors().setDiscreteContrastColors(colors);

    // The result is a new scheme object, so changing it does not affect this style until it is
    // passed back through applyColorScheme.
    return scheme;
  }
}
