package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
* TextAttrib
*
* <p>This class serves as a reference implementation for {@link com.ralnoro.graphics.silk.interfaces.TextStyleInterface} methods.</p>
*
*/
public class TextAttrib implements TextStyleInterface, PropertyInterface {

  /** Shadow specific attributes */
  protected boolean shadowsOn;
  protected double shadowSoftness;
  protected Color color;
  protected Font font;
  protected boolean visible;
  protected int justLR;
  protected int justTB;
  protected Object text;
  protected Color shadowColor;
  protected SASFormat fmt;
  protected boolean defaultFont;
  protected boolean underline = false;
  protected boolean strikethru = false;
  protected int shadowOffset = 2;
  protected double transparency = 1;

  // Keep track of modified properties. This is used to determine if the
  // property for a state has been changed, and also to see if the value
  // field is valid.
  PropertyList pending = new PropertyList();

  Vector changeListeners = new Vector();

  // The following are indicators that this text element can/should
  // support a particular feature. For example it may not support
  // certain character formats, or justification.
  boolean formatSupported = true;
  boolean justifySupported = true;
  boolean colorSupported = true;
  boolean effectsSupported = true;

  // used to indicate if the value for a property has been set by the user,
  // or automatically, such as via the style.
  UserSetPropertyBitMask userSetProperties = null;


  // Used to reference styles system.
  protected String styleReference = null;


  /** The set of supported properties for this object. */
  public static int[] supportedProperties = {TextPropertyInterface.TEXT_PROPERTY_VISIBLE, TextPropertyInterface.TEXT_PROPERTY_COLOR, TextPropertyInterface.TEXT_PROPERTY_FONT, TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON, TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS, TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR, TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY, TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY, TextPropertyInterface.TEXT_PROPERTY_FORMAT, TextPropertyInterface.TEXT_PROPERTY_UNDERLINE, TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU, TextPropertyInterface.TEXT_PROPERTY_FOMAT_SUPPORTED,
    TextPropertyInterface.TEXT_PROPERTY_JUSTIFY_SUPPORTED, TextPropertyInterface.TEXT_PROPERTY_EFFECTS_SUPPORTED, TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED, TextPropertyInterface.TEXT_PROPERTY_VALUE, TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY, TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET, TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT
  };

  /**
  * Constructor initializes text attributes from the passed in style object.
  * <p>If no style is given then use defaults that are not font size dependent.
  * This constructor creates a copy of the input text style interface.</p>
  * @param attribs a <code>TextStyleInterface</code> object containing
  *     values to use for the text attributes of this object.  If <code>null</code>,
  *     default generalized values for text attributes is set.
  */
  public TextAttrib(TextStyleInterface attribs) {

    // Must run first. It creates the user-set bitmask that every setter below writes to, and it
    // holds the defaults that are kept when attribs is null.
    init(null, null, null);

    if (attribs == null)    // use the defaults
      return;

    setVisible(attribs.isVisible());
    setShadowsOn(attribs.areShadowsOn());
    // Assigned directly, which skips the validation and user-set marking in setJustification.
    justLR = attribs.getHorizontalJustification();
    justTB = attribs.getVerticalJustification();
    setShadowSoftness(attribs.getShadowSoftness());
    setText(attribs.getText());
    setColor(attribs.getColor());
    setShadowColor(attribs.getShadowColor());
    setFont(attribs.getFont());
    // Reset after setFont, which clears this flag, so a copy always reports the default font.
    defaultFont = true;
    setFormat(attribs.getFormat());
    setShadowOffset(attribs.getShadowOffset());
    setTransparency(attribs.getTransparency());

    // Take care of underline and strikethrough particulars
    if (attribs instanceof TextAttrib) {
    TextAttrib ta = (TextAttrib) attribs;
    // Underline and strikethrough have no setters, so they are copied field by field.
    strikethru = ((TextAttrib) attribs).strikethru;
    underline = ((TextAttrib) attribs).underline;


    // For a TextAttrib source the user-set bits are copied exactly, replacing the bits the setter
    // calls above just set. Other sources keep bits only for values that differed from the
    // defaults.
    for(int i=0; i < ta.userSetProperties.propertyIndexList.length; i++) {
      if (ta.userSetProperties.get(ta.userSetProperties.propertyIndexList[i]))
        userSetProperties.set(ta.userSetProperties.propertyIndexList[i]);
      else
        userSetProperties.clear(ta.userSetProperties.propertyIndexList[i]);
    }
    }
  }

  /**
  * Constructor takes a string for the text, a Font for the font, and a Color for the color
  * @param text the Object to use as the text, not <code>null</code>
  * @param font the <code>Font</code> to use, can be <code>null</code>
  * @param color the <code>Color</code> to use, or  if <code>null</code>, color is set to black.
  */
  public TextAttrib(Object text, Object font, Object color) {

    // If color is non-null and not a Color then just set to black.
    Color c = Color.black;
    // Any value that is not a Color, not only null, gives black.
    if (color instanceof Color)
      c = (Color) color;

    Font f = null;
    // Any value that is not a Font gives no font.
    if (font instanceof Font)
      f = (Font) font;

    init(text, f, c);
  }

  /**
  * Constructor takes Object for text and Font for font.  Color is set to
  * <code>Color.black</code>.
  * @param text the <code>Object</code> to use as the text, not <code>null</code>
  * @param font the <code>Font</code> to use, can be <code>null</code>
  */
  public TextAttrib(Object text, Object font) {
    this(text, font, Color.black);
  }


  /**
   * Constructor takes null for both, which will then get the default color
   * for the text and default font
  * @param text the <code>Object</code> to use as the text, not <code>null</code>
   */
  public TextAttrib(Object text) {
    this(text, null);
  }

  /**
   * Constructor takes null for everything, and sets the default.  Default
   * text is null which makes the text of the object blank.
   * It is recommended NOT to use this method.
   */
  public TextAttrib() {
    // With a null argument this call resolves to the TextStyleInterface constructor, the most
    // specific match, so here the color stays null instead of becoming black.
    this(null);
  }

  /**
   * Intialization routine to set the default values.
   * @param text text of object
   * @param font the <code>Font</code> to use
   * @param color the <code>Color</code> for the text
   */
  protected void init(Object text, Font font, Color color) {
    // A fresh bitmask over supportedProperties, replacing any earlier one.
    userSetProperties = new UserSetPropertyBitMask(supportedProperties);

    visible = true;

    justTB = 0;

    justLR = 0;

    shadowsOn = false;
    shadowSoftness = 0.5;

    // default the shadow to black
    shadowColor = Color.black;

    // Underline, strikethrough, shadow offset and transparency are not reset here. They keep their
    // field initializers: off, off, 2 and 1.
    this.text = text;
    this.font = font;
    this.color = color;

    // default to no format
    fmt = null;

    defaultFont = true;
  }

  /**
  * Adds a listener for text changes.
  * @param cl the <code>ListenerInterface</code> to add to the list of listeners for changes to this object.
  */
  public void addTextListener(TextListenerInterface cl) {
    // Null and duplicate listeners are ignored, so each listener gets one call per event.
    if (cl == null || changeListeners.contains(cl))
      return;
    changeListeners.addElement(cl);
  }

  /**
  * Removes the specified text listener from the list of listeners.
  * @param cl the <code>ListenerInterface</code> to be removed from the list
  */
  public void removeTextListener(TextListenerInterface cl) {
    changeListeners.remove(cl);
  }


  /**
  * Utility method for applying the style that is referenced by this object.
  * It determines which properties are set by default. Override ones
  * and those not currently in reference are left at their current values
  * @param s the <code>Style</code> whose <code>TextStyleElement</code> is referenced by this <code>Text</code> object.
  */
  public void applyStyle(Style s) {
    // With no style reference nothing is applied. Once a reference is set, s must be non-null.
    if (styleReference == null)
      return;

    // Style values go straight into the fields without being marked user-set, so a later
    // applyStyle can replace them again.
    TextStyleElement tse = s.getTextStyleElement(styleReference);

    // If the font or color is override via the object, do not apply it from the style
    if (!hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT))
      font = tse.getFont();

    if (!hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_COLOR))
      color = tse.getTextColor();
  }



  public boolean isVisible() {
      return visible;
  }

  /**
   * Visible is marked user-set only when the value changes.
   */
  public void setVisible(boolean visible) {
    if (this.visible == visible)
      return;

    this.visible = visible;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
  }

  /**
   * For example, after setCurrentValueAsDefault(9015) this returns null while getTextString still
   * returns the stored text.
   */
  public Object getText() {
    // Get the text, but if it has not been set, then return null
    if (text != null && userSetProperties.get(TextPropertyInterface.TEXT_PROPERTY_VALUE))
      return text;
     else
       return null;
  }

  /**
   * Always marks the text as user-set and returns true, even for null or an unchanged value.
   */
  public boolean setText(Object text) {
    // Don't call the object's toString method. Some text elements/labels
    // only want to update if a Label is passed, and not a string, or some
    // other object.

    this.text = text;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_VALUE);
    return true;
  }

  public String getTextString() {
    if (text == null)
      return null;

    // Call the toString on the object, not the getText(), which may return null
    // if user has unset the value
    return text.toString();
  }

  public Color getColor() {
    return color;
  }

  public boolean setColor(Object color) {
    Color c = null;

    // Clearing the color does not mark it as user-set, so a later applyStyle can fill it in.
    if (color == null) {
      this.color = null;
      return true;
    }

    if (color instanceof Color)
      c = (Color) color;
    else if (color instanceof String)
      c = ColorParse.getColorFromString((String)color);

    // If null was returned from the string parse, then indicate false
    if (c == null)
      return false;


    // An equal color is accepted without being marked user-set.
    if (c.equals(this.color))
      return true;

    this.color = c;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_COLOR);
    return true;
  }

  public Font getFont() {
    return this.font;
  }

  /**
   * Determine if the default font for the object is being used.
   * @return boolean indicating if the default font is used.
   */
  public boolean isDefaultFont() {
    return defaultFont;
  }

  /**
   * Every accepted value, null included, marks the font as user-set and non-default, even when it
   * is unchanged.
   */
  public boolean setFont(Object font) {
    // Style and size used for a font name when there is no current font.
    int style = Font.PLAIN;
    int size = 12;
    Font oldFont = this.font;

    if (font == null)
      this.font = null;
    else if (font instanceof Font)
      this.font = (Font) font;
    else if (font instanceof String) {
      // To keep with the style and size of the existing font, extract those values
      // from the existing font
      if (oldFont != null) {
        style = oldFont.getStyle();
        size = oldFont.getSize();
      }
      this.font = FontManager.getFont((String) font, style, size);
    } else
      return false; // do not know how to handle other cases yet

    defaultFont = false;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_FONT);
    return true;
  }

  public boolean areShadowsOn() {
    return this.shadowsOn;
  }

  public void setShadowsOn(boolean on) {
    if (this.shadowsOn == on)
      return;

    this.shadowsOn = on;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON);
  }

  public double getShadowSoftness() {
    return shadowSoftness;
  }

  public boolean setShadowSoftness(double softness) {
    // NaN has to be tested explicitly because it fails both range comparisons. The accepted range
    // is 0 to 1 inclusive.
    if (Double.isInfinite(softness) || Double.isNaN(softness) ||
          softness < 0 || softness > 1)
      return false;

    // If the value is the same, then return true
    if (this.shadowSoftness == softness)
      return true;

  this.shadowSoftness = softness;
  userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS);
  return true;
  }

  public Color getShadowColor() {
    return this.shadowColor;
  }

  public boolean setShadowColor(Object color) {
    Color c = null;

    // Unlike setColor, a null shadow color is rejected and the current one is kept.
    if (color == null)
      return false;

    if (color instanceof Color)
     c = (Color) color;
    else if (color instanceof String)
      c = ColorParse.getColorFromString((String)color);

    // If null was returned from the string parse, then indicate false
    if (c == null)
      return false;

    if (c.equals(this.shadowColor))
      return true;

    this.shadowColor = c;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR);
    return true;
  }

  public int getHorizontalJustification() {
    return justLR;
  }

  public int getVerticalJustification() {
    return justTB;
  }

  /**
   * Both values are checked before either is stored, so one invalid value leaves both unchanged.
   * Any change marks both axes as user-set.
   */
  public boolean setJustification(int horz, int vert) {

    // Accepted horizontal values are 0, 1 and 2; vertical values are 0, 4 and 8
    switch (horz) {
      case TextStyleInterface.JUSTIFY_CENTER:
      case TextStyleInterface.JUSTIFY_LEFT:
      case TextStyleInterface.JUSTIFY_RIGHT:
      break;

      default:
        return false;
      }

    switch (vert) {
      case TextStyleInterface.JUSTIFY_CENTER:
      case TextStyleInterface.JUSTIFY_TOP:
      case TextStyleInterface.JUSTIFY_BOTTOM:
      break;

      default:
        return false;
      }

    if (this.justLR == horz && this.justTB == vert)
      return true;

    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);
    this.justLR = horz;
    this.justTB = vert;
    return true;
  }

  public Object getFormat() {
    return fmt;
  }

  /**
   * A null format clears the format and marks it user-set. A string that SASFormat cannot resolve
   * is rejected and nothing changes.
   */
  public boolean setFormat(Object fmtIn) {
    SASFormat fmt = null;

    if (fmtIn == null)
      fmt = null;
    else if (fmtIn instanceof SASFormat)
      fmt = (SASFormat) fmtIn;
    else if (fmtIn instanceof String) {
      fmt = SASFormat.getInstance((String)fmtIn);
      // String is not a valid format
      if (fmt == null)
        return false;
    } else
      return false; // do not know how to handle other cases yet

    // The shortcut applies only to an equal non-null format, so clearing an already empty format
    // still marks it.
    if (fmt != null && ((Object) fmt).equals(this.fmt))
      return true;

    this.fmt = fmt;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
    return true;
  }

  /**
    * Gets the shadow offset used to calculate the location of the text shadow.
    * @return current shadow offset value
    */
  public int getShadowOffset() {
    return shadowOffset;
  }

  /**
    * The shadow offset is used to calculate the location of the text shadow.
    * @param offset New shadow offset value
    * @return true if set is successful, false otherwise
    */
  public boolean setShadowOffset(int offset) {
    // No range check, so any offset is accepted, negative ones included.
    if (this.shadowOffset == offset)
      return true;

    this.shadowOffset = offset;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET);
    return true;
  }

  /**
    * Gets the transparency of the visual element.
    * @return a double in the range 0 to 1 indicating the transparency
    */
  public double getTransparency() {
    return this.transparency;
  }


  /**
    * Sets the transparency of this visual element.  Transparency is indicated by a decimal
    * value between 0 and 1.
    * @param t a double indicating the desired transparency
    * @return false if the value is outside the range 0 to 1, true otherwise
    */
  public boolean setTransparency(double t) {
    // Both limits are inclusive.
    if (t < 0 || t > 1)
      return false;

    if (transparency == t)
      return true;

    transparency = t;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY);
    return true;
  }


  /** Methods from the Property Interface */
  public boolean applyPropertyChanges() {
    return applyPropertyChanges(null);
  }

  /**
   * Returns false, and fires no event, when nothing is pending for this source.
   */
  public boolean applyPropertyChanges(Object source) {
    // Go through properties and call set methods based on those that have changed.
    // Then clear out the pending property list
    Vector changes = pending.getChangesBySource(source);

    // No changes to apply
    if (changes.size() == 0)
      return false;

    // Each value goes through the normal setter, so rejected values are dropped silently. Pending
    // entries are removed only after the final change event, so listeners still see them through
    // getPropertyValue during the callbacks.
    for(int i=0; i < changes.size(); i++) {
      PropertyEvent event = (PropertyEvent) changes.elementAt(i);
      int key = event.id;
      Object value = event.value;

      switch (key) {
        case TextPropertyInterface.TEXT_PROPERTY_COLOR:
          setColor(value);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FONT:
          setFont(value);
          break;

        // Visible, underline, strikethrough and text fire an event right away, in addition to the
        // single event after the loop.
        case TextPropertyInterface.TEXT_PROPERTY_VISIBLE:
          if (value instanceof Boolean)
            setVisible(((Boolean) value).booleanValue());
          fireChangeEvent();
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FORMAT:
          setFormat(value);
          break;

        // Only the horizontal axis changes and the current vertical value is passed back. When
        // both keys are pending, the later one sees the axis already updated by the earlier one.
        case TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY:
          if (value instanceof Number)
            setJustification(((Number)value).intValue(), this.justTB);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY:
          if (value instanceof Number)
            setJustification(this.justLR, ((Number)value).intValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET:
          if (value instanceof Number)
            setShadowOffset(((Number)value).intValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS:
          // This key has no type check, so the value must be a non-null Number.
          setShadowSoftness(((Number)value).doubleValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON:
          if (value instanceof Boolean)
            setShadowsOn(((Boolean)value).booleanValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR:
          setShadowColor(value);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_UNDERLINE:
          if (value instanceof Boolean) {
            underline = ((Boolean)value).booleanValue();
            userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_UNDERLINE);
          }
          fireChangeEvent();
          break;

        case TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU:
          if (value instanceof Boolean) {
            strikethru = ((Boolean)value).booleanValue();
            userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU);
          }
          fireChangeEvent();
          break;

        case TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY:
          if (value instanceof Number)
            setTransparency(((Number)value).doubleValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
          if (value instanceof Boolean)
            setColorSupported(((Boolean)value).booleanValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_EFFECTS_SUPPORTED:
          if (value instanceof Boolean)
            setEffectsSupported(((Boolean)value).booleanValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FOMAT_SUPPORTED:
          if (value instanceof Boolean)
            setFormatSupported(((Boolean)value).booleanValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_JUSTIFY_SUPPORTED:
          if (value instanceof Boolean)
            setJustifySupported(((Boolean)value).booleanValue());
          break;

        case TextPropertyInterface.TEXT_PROPERTY_VALUE:
          // The text is stored in its string form, and the value must not be null.
          setText(value.toString());
          fireChangeEvent();
          break;

        // Stores the style reference and applies the global style at once. A null value leaves the
        // reference unchanged.
        case TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT:
          if (value != null) {
            styleReference = value.toString();

            // Get the Style object and apply it
            Style s = (Style) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
            applyStyle(s);
          }
          break;


      }
    }

    // Indicate that the properties have changed.
    fireChangeEvent();

    // Now clear out objects from the list
    pending.removeChangesBySource(source);
      return true;
  }

  public void cancelPropertyChanges() {
    cancelPropertyChanges(null);
  }

  public void cancelPropertyChanges(Object source) {
    pending.removeChangesBySource(source);
  }

  public int getNumberPendingProperties() {
    return pending.getNumberPending(null);
  }

  public int[] getPendingChanges() {
    return getPendingChanges(null);
  }
  public int[] getPendingChanges(Object source) {
    return pending.getPending(source);
  }

  /**
   * A pending value wins over the applied one, whichever source queued it. Ids with no case, 9018
   * included, give null.
   */
  public Object getPropertyValue(int id) {
    // if there is a pending property for the ID
    // return it, otherwise return local value
    if (pending.isPending(id))
      return pending.getValueById(id);
    else {
      // get the local value
      Object rc = null;

      switch (id) {
        case TextPropertyInterface.TEXT_PROPERTY_COLOR:
          rc = color;
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FONT:
          rc = font;
          break;

        case TextPropertyInterface.TEXT_PROPERTY_VISIBLE:
          rc = new Boolean(visible);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FORMAT:
          rc = fmt;
          break;

        case TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY:
          rc = new Integer(justLR);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_SOFTNESS:
          rc = new Double(shadowSoftness);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_OFFSET:
          rc = new Integer(shadowOffset);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_SHADOW_ON:
          rc = new Boolean(shadowsOn);
          break;

      case TextPropertyInterface.TEXT_PROPERTY_SHADOW_COLOR:
        rc = shadowColor;
        break;

        case TextPropertyInterface.TEXT_PROPERTY_UNDERLINE:
          rc = new Boolean(underline);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_STRIKETHRU:
          rc = new Boolean(strikethru);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY:
          rc = new Integer(justTB);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED:
          rc = new Boolean(colorSupported);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_EFFECTS_SUPPORTED:
          rc = new Boolean(effectsSupported);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_FOMAT_SUPPORTED:
          rc = new Boolean(formatSupported);
          break;

        case TextPropertyInterface.TEXT_PROPERTY_JUSTIFY_SUPPORTED:
          rc = new Boolean(justifySupported);
          break;

        // Null when the text is not marked as user-set.
        case TextPropertyInterface.TEXT_PROPERTY_VALUE:
          rc = getText();
          break;

        case TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY:
          rc = new Double(getTransparency());
          break;


      }

      return rc;
    }
  }

  /**
   * Indicates whether there is a pending property change defined for this property.
  * @param id the property id to test for a pending change
  * @return a boolean indicating if the given property id has a defined pending value.
  */

  public boolean isPropertyPending(int id) {
    return pending.isPending(id);
  }



  // There are different ways to check if a set is successful. If
  // check is done before applyChanges is done, then we do one thing,
  // and if done after applying the changes, then we would do something else.
  // The only way we could do this is by seeing if it is on the  pending list
  public boolean isPropertySupported(int id) {
    // Always false, whatever the id.
    return false;
  }

  public boolean setPropertyValue(int id, Object value) {
    // Only queues the value. Nothing changes and no event fires until applyPropertyChanges.
    return pending.store(id, value);
  }

  /**
  * Determines if a value has been set by a user, such as through the property manager.
  * Some classes how "override" or ability to override values set in a style. This method
    * allows one to determine if the current value is different than the default one via the style.
  * @param id the property to determine if the value is overridden, and it is not the default of what is in the style reference
  * @return true if the value for the property has been set by the user
  */
  public boolean hasUserSetValue(int id) {
    return userSetProperties.get(id);
  }

  /**
   * Clearing the bit lets applyStyle replace color and font again, and makes getText return null
   * for the text.
   */
  public void setCurrentValueAsDefault(int id) {
    // Call this method to indicate that the current value is actually the default
    // values.
    userSetProperties.clear(id);
  }

  /**
   * One event object is shared by all listeners. The live Vector is walked by index, so a listener
   * that adds or removes listeners during its callback changes who is reached.
   */
  protected void fireChangeEvent() {
    // Create a change event and fire it off
    DvrTextEvent ce = new DvrTextEvent(this);
    for(int i=0; i < changeListeners.size(); i++)
      ((TextListenerInterface)changeListeners.elementAt(i)).textUpdated(ce);
  }

  /* Getters and setters to indicate what features this Text element supports.
   * This is useful for example to determine if the GUI should show those
   * elements in the GUI or not.
   */

  /**
  * Determines if color is supported by the text element and thus should be
  * available for customization based on any GUI.
  * @return boolean indicating if the text element supports color property
  */
  public boolean isColorSupported() {
    return colorSupported;
  }

  /**
  * Determines if effects are supported by the text element and thus should
  * be available for customization based on any GUI.
  * @return boolean indicating if the text element supports effect property
  */
  public boolean isEffectsSupported() {
    return effectsSupported;
  }

  /**
  * Determines if text format is supported by the text element and thus should be
  * available for customization based on any GUI.
  * @return boolean indicating if the text element supports format property
  */
  public boolean isFormatSupported() {
    return formatSupported;
  }

  /**
  * Determines if justification is supported by the text element and thus should be
  * available for customization based on any GUI.
  * @return boolean indicating if the text element supports justification property
  */
  public boolean isJustifySupported() {
    return justifySupported;
  }

  /**
  * Determines if color is supported by the text element and thus should be available for customization based on any GUI.
  * @param colorSupported boolean indicating if the text element supports/allows for a property of color
  */
  public void setColorSupported(boolean colorSupported) {
    // The user-set bit is marked only on an actual change. The other supported-flag setters follow
    // the same rule.
    if (this.colorSupported == colorSupported)
      return;

    this.colorSupported = colorSupported;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED);    // We use this a indicate that a user changed the value
  }

  /**
  * Determines if effects are supported by the text element and thus should be available for customization based on any GUI.
  * @param effectsSupported  boolean indicating if the text element supports/allows for a property of effects
  */
  public void setEffectsSupported(boolean effectsSupported) {
    if (this.effectsSupported == effectsSupported)
      return;

    this.effectsSupported = effectsSupported;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_EFFECTS_SUPPORTED);
  }

  /**
  * Determines if auto-formatting is supported by the text element and thus should be available for cusomization based on any GUI.
  * @param formatSupported boolean indicating if the text element supports/allows for a property of format
  */
  public void setFormatSupported(boolean formatSupported) {
    if (this.formatSupported == formatSupported)
      return;

    this.formatSupported = formatSupported;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_FOMAT_SUPPORTED);
  }

  /**
  * Determines if justification is supported by the text element and thus should be available for customization based on any GUI.
  * @param justifySupported boolean indicating if the text element supports/allows for a property of justification
  */
  public void setJustifySupported(boolean justifySupported) {
    if (this.justifySupported == justifySupported)
      return;

    this.justifySupported = justifySupported;
    userSetProperties.set(TextPropertyInterface.TEXT_PROPERTY_JUSTIFY_SUPPORTED);
  }


  public String toString() {
    // Uses the stored text even when getText would hide it.
    if (text != null)
      return text.toString();
    else
      return super.toString();
  }

}
