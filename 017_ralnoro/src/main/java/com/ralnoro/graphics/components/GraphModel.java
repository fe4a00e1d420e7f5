package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.awt.SystemColor;

import javax.swing.ImageIcon;

/**
 * A class that holds all the settings for a graph such as
 * the background fill, frame, logo, etc....
 */

public class GraphModel extends ModelBase
{
  /**
   * Every setter below keeps the same order. It captures the old value, assigns the new one, then
   * fires, so listeners that read the model see the new value and the event carries both.
   */
  private boolean antialiasedText = true;
  private boolean antialiasedGraphics = true;
  private DataElementStyles dataElementStyles = new DataElementStyles();
  private FillStyle backgroundFillStyle = new FillStyle();
  private LineStyle frameLineStyle = new LineStyle(SystemColor.windowBorder,null,GraphConstants.AUTOMATIC);
  private DataTipModel dataTipModel = new DataTipModel();
  private BrushModel brushModel = new BrushModel();
  private ImageIcon logo = null;
  /**
   * The default 4 is one of the four values setLogoJustification accepts, so a fresh model already
   * holds a valid justification.
   */
  private int logoJustification = 4;
  /**
   * This is a bit field read through isCustomOptionEnabled. 0 means no option bit is set.
   */
  private long customOptions = 0;

  /**
   * Applies the input graphModel to this graphModel. This leaves this object's
   * listener list as is but replaces everything else.
   * @param graphModel graph model to apply
   */
  public final void apply(GraphModel graphModel)
  {
    // A null source is a no-op. Nothing changes and no event is fired.
    if(graphModel==null)
    {
      return;
    }
    // Events stay off while fields are copied, so listeners never see a half-applied model. They
    // are switched back on before a single closing event, instead of one event per field.
    disablePropertyChange();

    antialiasedText = graphModel.antialiasedText;
    antialiasedGraphics = graphModel.antialiasedGraphics;
    // The icon is shared by reference, so both models then hold the same ImageIcon object.
    logo = graphModel.logo;
    logoJustification = graphModel.logoJustification;
    customOptions = graphModel.customOptions;

    // Nested styles are applied in place rather than swapped. The objects registered through
    // setContainedModel in the constructor stay the ones this model holds.
    dataElementStyles.apply(graphModel.dataElementStyles);
    backgroundFillStyle.apply(graphModel.backgroundFillStyle);
    frameLineStyle.apply(graphModel.frameLineStyle);
    dataTipModel.apply(graphModel.dataTipModel);
    brushModel.apply(graphModel.brushModel);

    enablePropertyChange();
    firePropertyChange("", null, this);
  }


  /**
   * Creates a default graph model.
   */
  public GraphModel()
  {
    // Field initializers run after super() and before this body, so each name below is tied to the
    // instance created in its field declaration.
    super();

    setContainedModel("dataElementStyles", dataElementStyles);
    setContainedModel("backgroundFillStyle", backgroundFillStyle);
    setContainedModel("frameLineStyle", frameLineStyle);
    setContainedModel("dataTipModel", dataTipModel);
    setContainedModel("brushModel", brushModel);
  }


  /**
   * Sets the antialiasedText property.
   * @param aa2d true = use anti-aliasedText text rendering
   */
  public final void setAntialiasedText(boolean aa2d)
  {
    boolean old = antialiasedText;
    antialiasedText = aa2d;
    firePropertyChange("antialiasedText", old, aa2d);    
  }

  /**
   * Gets the antialiasedText property.
   * @return true = use anti-aliasedText text rendering
   */
  public final boolean isAntialiasedText()
  {
    return antialiasedText;
  }

  /**
   * Sets the antialiasedGraphics property.
   * @param aa2d true = use anti-aliased graphics rendering
   */
  public final void setAntialiasedGraphics(boolean aa2d)
  {
    boolean old = antialiasedGraphics;
    antialiasedGraphics = aa2d;
    firePropertyChange("antialiasedGraphics", old, aa2d);    
  }

  /**
   * Gets the antialiasedGraphics property.
   * @return true = use anti-aliased graphics rendering
   */
  public final boolean isAntialiasedGraphics()
  {
    return antialiasedGraphics;
  }

  /**
   * Sets the line style object for the frame surrounding the graph
   * and one or more cells if using a grid layout.
   * @param lineStyle line style to be used for the frame.
   * @throws IllegalArgumentException if lineStyle is <code>null</code>
   */
  public final void setFrameLineStyle(LineStyle lineStyle)
         throws IllegalArgumentException
  {
    // Null is refused here and in the other style setters. Combined with non-null initial values,
    // this means the style getters never return null.
    if ( lineStyle == null )
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    LineStyle old = frameLineStyle;
    frameLineStyle = lineStyle;
    firePropertyChange("frameLineStyle", old, lineStyle);    
  }

  /**
   * Gets the line style object for the cell frame.
   * @return the current line style object.
   */
  public final LineStyle getFrameLineStyle()
  {
    return frameLineStyle;
  }

  /**
   * Sets the data tip model that defines the behavior of data tips
   * in this cell.
   * @param dataTipModel data tip model
   * @throws IllegalArgumentException if dataTipModel is <code>null</code>
   */
  public final void setDataTipModel(DataTipModel dataTipModel)
                    throws IllegalArgumentException
  {
    if ( dataTipModel == null )
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    DataTipModel old = this.dataTipModel;
    this.dataTipModel = dataTipModel;
    firePropertyChange("dataTipModel", old, dataTipModel);
  }

  /**
   * Gets the data tip model that defines the behavior of data tips
   * in this cell.
   * @return data tip model
   */
  public final DataTipModel getDataTipModel()
  {
    return dataTipModel;
  }

  /**
   * Sets the data element styles of this graph.
   * @param dataElementStyles styles of the data elements in this graph.
   * @throws IllegalArgumentException if dataElementStyles is <code>null</code>.
   * @see DataElementStyles
   */
  public final void setDataElementStyles(DataElementStyles dataElementStyles)
                    throws IllegalArgumentException
  {
    if ( dataElementStyles == null )
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    DataElementStyles old = this.dataElementStyles;
    this.dataElementStyles = dataElementStyles;
    firePropertyChange("dataElementStyles", old, dataElementStyles);
  }

  /**
   * Gets the data element styles of this graph.
   * @return data element styles.
   * @see #setDataElementStyles
   */
  public final DataElementStyles getDataElementStyles()
  {
    return dataElementStyles;
  }

  /**
   * Sets the fill style for the background of the cell.
   * @param fillStyle fill style for the background of the cell.
   * @throws IllegalArgumentException if fillStyle is <code>null</code>
   * @see FillStyle
   */
  public final void setBackgroundFillStyle(FillStyle fillStyle)
                    throws IllegalArgumentException
  {
    if ( fillStyle == null )
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    FillStyle old = backgroundFillStyle;
    backgroundFillStyle = fillStyle;
    firePropertyChange("backgroundFillStyle", old, fillStyle);
  }

  /**
   * Gets the fill style for the background of the cell.
   * @return Fill style for the background of the cell.
   * @see FillStyle
   */
  public final FillStyle getBackgroundFillStyle()
  {
    return backgroundFillStyle;
  }

  /**
   * Sets a brush model that defines how data attributes become cosmetic attributes
   * to data elements in the graph for which brushing can be turned on.
   * @param brushModel model for defining brushing behavior.
   * @throws IllegalArgumentException if brushModel is <code>null</code>
   */
  public void setBrushModel(BrushModel brushModel) throws IllegalArgumentException
  {
    if (brushModel == null)
      throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

    BrushModel old = this.brushModel;
    this.brushModel = brushModel;
    firePropertyChange("brushModel", old, this.brushModel);
  }

  /**
   * Gets the brush model that defines how data attributes become cosmetic attributes
   * to data elements in the graph for which brushing can be turned.
   * @return brushModel model for defining brushing behavior.
   */
  public BrushModel getBrushModel()
  {
    return brushModel;
  }

  /**
   * Sets an application logo on the graph.
   * @param logo image icon to paint as a logo on the graph.
   * @see #setLogoJustification
   */
  public void setLogo(ImageIcon logo)
  {
    // Unlike the style setters, null is accepted and stored as the logo.
    ImageIcon old = this.logo;
    this.logo = logo;
    firePropertyChange("logo", old, this.logo);
  }

  /**
   * Gets the application logo on the graph.
   * @return logo image icon to paint as a logo on the graph.
   */
  public ImageIcon getLogo()
  {
    return logo;
  }

  /**
   * Sets the location for the application logo on the graph.
   * @param logoJust location on the graph to anchor logo.
   * @throws IllegalArgumentException if logo justification is not one of the
   * following values:
   * <pre>
   * <UL>
   *   <LI>GraphConstants.TOPLEFT
   *   <LI>GraphConstants.TOPRIGHT
   *   <LI>GraphConstants.BOTTOMLEFT
   *   <LI>GraphConstants.BOTTOMRIGHT
   * </UL>
   * </pre>
   * @see #setLogo
   * @see GraphConstants
   */
  public final void setLogoJustification(int logoJust) throws IllegalArgumentException
  {
    // Only these four values pass. Anything else throws before the field changes or listeners are
    // told, so the previous justification stays in place.
    switch(logoJust)
    {
      case 2:
      case 4:
      case 6:
      case 8:
        break;
        
      default:
        throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
    }
    int old = logoJustification;
    logoJustification = logoJust;
    firePropertyChange("logoJustification", old, logoJustification);
  }

  /**
   * Gets the location for the application logo on the graph.
   * @return location on the graph to anchor logo.
   * @see #setLogo
   * @see GraphConstants
   */
  public final int getLogoJustification()
  {
    return logoJustification;
  }

  /**
   * Sets the custom options for the model.
   * @param customOptions custom options for the model.
   */
  public final void setCustomOptions(long customOptions)
  {
    long old = this.customOptions;
    this.customOptions = customOptions;
    firePropertyChange("customOptions", old, this.customOptions);
  }


  /**
   * Gets the custom options for the model.
   * @return the custom options for the model.
   */
  public final long getCustomOptions()
  {
    return this.customOptions;
  }

  /**
   * Determines if all the bits specified by the <code>option</code> flag are set.
   * @param option bit field for specifying the options to test.
   * @return <code>true</code> if every <code>option</code> bit is set;
   * <code>false</code> otherwise.
   */
  public final boolean isCustomOptionEnabled(long option)
  {
    // Every requested bit must be set. With customOptions 6 (binary 110), option 2 gives true.
    // Option 3 gives false, because 6 & 3 is 2, not 3. Option 0 is always true.
    return (customOptions & option) == option;
  }


  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * @param obj an object to be compared with this model
   * @return true if the specified object is equal to this model
   */
  public boolean equals(Object obj)
  {
    // Identity short-cuts the field checks. After that only an object of exactly the same runtime
    // class can be equal, so a subclass instance never equals a plain GraphModel.
    if (this == obj)
    {
      return true;
    }
    else if (obj == null || !this.getClass().equals(obj.getClass()))
    {
      return false;
    }
    GraphModel objModel = (GraphModel)obj;

    // Primitive fields are compared first, so most mismatches exit before nested models are
    // compared. Inherited state is checked last through super.equals.
    return antialiasedText == objModel.antialiasedText &&
           antialiasedGraphics == objModel.antialiasedGraphics &&
           logoJustification == objModel.logoJustification &&
           customOptions == objModel.customOptions &&
           Util.equal(dataElementStyles, objModel.dataElementStyles) &&
           Util.equal(backgroundFillStyle, objModel.backgroundFillStyle) &&
           Util.equal(frameLineStyle, objModel.frameLineStyle) &&
           Util.equal(dataTipModel, objModel.dataTipModel) &&
           Util.equal(brushModel, objModel.brushModel) &&
           Util.equal(logo, objModel.logo) &&
           super.equals(objModel);
  }

  /**
   * Returns the hash code value for this model.
   *
   * @return the hash code value for this model
   */
  public int hashCode() 
  {
    // Every instance of the class hashes the same. This keeps hashCode consistent with equals even
    // as the mutable fields change, at the cost of all models sharing one hash bucket.
    return getClass().getName().hashCode();
  }

}
