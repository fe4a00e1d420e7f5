package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * The {@code ContentsModel} model stores information about a cell or shape
 * contents data model.
 * @see com.ralnoro.graphics.components.CellModel
 * @see com.ralnoro.graphics.components.ShapeContentsModel  
 * @see com.ralnoro.graphics.components.CellModelPlusPNG
 * @see com.ralnoro.graphics.components.CellModelPlusHotspots
 * @see com.ralnoro.graphics.components.CellModelPlusClientScript
 * @see com.ralnoro.graphics.components.ColorMapAdapter
 * @see com.ralnoro.graphics.components.MediaHotspot
 */     
public class ContentsModel extends ModelBase
{
   /** 
    * Specifies a label (or legend delimiter) to use to separate the label text from the
    * value text with the default space.
    * @see #getLabel
   */
   private String label = null;
   /**
    * Indicates whether the label for this contents data model is visible.
    * @see #isVisible
   */
   private boolean visible = true;
   /**
    * The display style of the labels for the values of the data displayed.
    * @see #getLabelTextStyle
   */
   private TextStyle labelTextStyle = new TextStyle();
   /**
    * The display style of the values for the data displayed.
    * @see #getValueTextStyle
   */
   private TextStyle valueTextStyle = new TextStyle();


   /** 
    * Create a new ContentsModel.
    */
   public ContentsModel()
   {
      // Both text styles are passed to setContainedModel under fixed names that match the property
      // names their setters fire.
      this.setContainedModel("labelTextStyle", this.labelTextStyle);
      this.setContainedModel("valueTextStyle", this.valueTextStyle);
   }
   
   /**
    * Copies the specified model to this object.
    * @param model  the {@link ContentsModel} to copy.
    */
   public final void apply(ContentsModel model)
   {
      // A null source changes nothing and fires no event.
      if (model == null)
         return;
      // Notifications are suppressed while the fields are copied, so listeners see one event at
      // the end.
      this.disablePropertyChange();
      this.label = model.label;
      this.visible = model.visible;
      // The styles are copied into the objects already held, so the instances given to
      // setContainedModel in the constructor stay the ones in use. The setters reject null, so
      // both fields are always non-null here.
      this.labelTextStyle.apply(model.labelTextStyle);
      this.valueTextStyle.apply(model.valueTextStyle);
      // Notifications are re-enabled before the single summary event, which uses an empty property
      // name and this model as the new value.
      this.enablePropertyChange();
      this.firePropertyChange("", null, this);
   }
   
   /**
    * Returns the label (or legend delimiter). A label contains the label text (from 
    * _NAME_) and data value (from _MEASURE_). 
    * </p>
    * The default position of the label text is to the left of the value text. The default 
    * space between the two is one space character. The label can override the space in the
    * following: 
    * <br>
    * <ul>
    * <li>"\t" -- insert a single tab character.
    * </li>
    * <br>
    * <li> "\t[n]" -- insert n tab characters (note the space between character t and n).
    * </li>
    * <br>
    * <li> "\t[n1,n2,...]" -- insert 2 tab characters and advances the cursor to the 
    * tab stops specified by position numbers n1, n2, and so on.
    * </li>
    * <br>
    * <li> "\\t" -- insert the \t literally.
    * </li>
    * <br>
    * </ul>
    * <p>
    * Here are some examples showing how the default space between _NAME_ and _MEASURE_ 
    * can be overridden:
    * <br>
    * Profit\t\t$100,000.00 ; text "Profit" and "$100,000.00" are separated by two tab
    * characters.
    * <br>
    * Profit\t[2]$100,000.00 ; text "Profit" and "$100,000.00" are separated by two tab
    * characters.
    * <br>Profit\\t$100,000.00 ; output value is "Profit\t$100,000.00"; no tab characters
    * <br>Profit\$100,000.00 ; output value is "Profit\$100,000.00"; no tab characters
    * <br>Profit \$100,000.00 ; output value is "Profit $100,000.00", with one space
    * between
    * @return label -- the legend delimiter.
    * @see #setLabel
    */   
   public final String getLabel()
   {
      return this.label;
   }
   
   /**
    * Sets the label for the displayed data values.
    * @param label The label for the data values to display. 
    * @see #getLabel
   */
   public final void setLabel(String label)
   {
      // Null is accepted and is the default.
      Object oldValue = this.label;
      this.label = label;
      this.firePropertyChange("label", oldValue, label);
   }
   
   /** 
    * Sets the text style used to draw the labels for the data values. 
    * @param labelTextStyle The text style for the labels for the data values.
    * @exception java.lang.IllegalArgumentException Thrown when {@code labelTextStyle} is 
    * {@code null}.
    * @see #getLabelTextStyle
    */
   public final void setLabelTextStyle(TextStyle labelTextStyle) throws java.lang.IllegalArgumentException
   {
      // Null is rejected, so getLabelTextStyle never returns null and apply can copy into it
      // without a check.
      if (labelTextStyle == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));

      Object oldValue = this.labelTextStyle;
      this.labelTextStyle = labelTextStyle;
      this.firePropertyChange("labelTextStyle", oldValue, labelTextStyle);
   }

   /** 
    * Returns the text style used to draw the labels for the data values. 
    * @return labelTextStyle -- an {@link com.ralnoro.graphics.components.TextStyle}
    *         object that specifies the style of the label text.
    * @see #setLabelTextStyle
    */
   public final TextStyle getLabelTextStyle()
   {
      return this.labelTextStyle;
   }

    /**
   * Sets the display style used to draw values.
   * @param valueTextStyle -- a {@link com.ralnoro.graphics.components.TextStyle} object
   * that specifies the text style to use for the value.
   * @exception java.lang.IllegalArgumentException Thrown when {@code valueTextStyle} 
   * is {@code null}.
   * @see #getValueTextStyle
   */ 
   public final void setValueTextStyle(TextStyle valueTextStyle) throws java.lang.IllegalArgumentException
   {
      // The same null rule applies to the value style.
      if (valueTextStyle == null)
         throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
      
      Object oldValue = this.valueTextStyle;
      this.valueTextStyle = valueTextStyle;
      this.firePropertyChange("valueTextStyle", oldValue, valueTextStyle);
   }
   
   /**
   * Returns the display style used to draw values.
   * @return valueTextStyle -- the {@link com.ralnoro.graphics.components.TextStyle} object 
   * that specifies the text style to use for the value.
   * @see #setValueTextStyle
   */
   public final TextStyle getValueTextStyle()
   {
      return this.valueTextStyle;
   }

   /**
    * Returns whether the label for this contents data model is visible.
    * @return <code>true</code> if the label for this contents data model is visible; 
    * <code>false</code> otherwise.
    * @see #setVisible
    */
   public final boolean isVisible()
   {
      return this.visible;
   }

   /**
    * Sets whether the label is visible.
    * @param visible  <code>true</code> if the label is visible; <code>false</code>
    * otherwise.
    * @see #isVisible
    */
   public final void setVisible(boolean visible)
   {
      // The event fires even when the value does not change.
      boolean oldValue = this.visible;
      this.visible = visible;
      this.firePropertyChange("visible", oldValue, visible);
   }
   
   /**
    * Compares this <code>ContentsModel</code> to the specified object.
    * The result is <code>true</code> if the argument is not null and is a
    * <code>ContentsModel</code> object that contains the same values as this object.
    * @param o  the object to compare with this <code>ContentsModel</code>.
    * @return <code>true</code> if the objects are the same; <code>false</code> otherwise.
    */
   public boolean equals(Object o)
   {
      if (this == o)
         return true;
      
      // Exact class comparison keeps equals symmetric between this class and its subclasses.
      if (o == null || !this.getClass().equals(o.getClass()))
          return false;

      ContentsModel other = (ContentsModel)o;
      
      // Fields held by ModelBase take part through super.equals, which is checked last.
      return this.visible == other.visible && 
             Util.equal(this.label, other.label) && 
             Util.equal(this.labelTextStyle, other.labelTextStyle) &&
             Util.equal(this.valueTextStyle, other.valueTextStyle) &&
             super.equals(other);
   }   
   
   /**
    * Returns a hash code for this object.
    * @return a hash code for this object.
    */
   public int hashCode()
   {
      // Hashing on the class name alone keeps equal objects at equal hash codes, but all instances
      // of one class collide.
      return this.getClass().getName().hashCode();
   } 
}
