package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

 /**
 * The point label. A point label is an identifier next to a point in a
 * plot. The point label defines the position, color, and variable(s)
 * used by the label.
 * <P>
 * By default, only the primary variable's value is drawn as the label.
 * If no primary variable is set, the label text is "ERROR".</P>
 * <ul>
 *   <li>If the secondary variable does not exist, the primary variable's
 *       value from the data is used as the label.
 *   <li>If the secondary variable exists, both variables' values from the
 *       data, joined by the seperator, are used as the label.
 * </UL>
 *
 * @invisible
 */
public class PointLabel {
   private TextStyle pointLabelTextStyle;
   private Variable  variablePrimary;
   private Variable  variableSecondary;
   private DataModel data;
   private String    defaultSeperator = ":";
   /**
    * Placed between the two variables' values; for example, "A" and "B" give "A:B".
    */
   private String    seperator = defaultSeperator;
   private Scatter   parent;
   private int       defaultTextSize = 12;
   
   final static public String JUSTIFY_CENTER = "Center";
   final static public String JUSTIFY_TOP    = "Top";
   final static public String JUSTIFY_BOTTOM = "Bottom";
   final static public String JUSTIFY_RIGHT  = "End";
   final static public String JUSTIFY_LEFT   = "Begin";


   /**
    * Creates a point label with text style defaults.
    * 
    * @param plot The parent plot.
    */
   public PointLabel(Scatter plot) {
      parent = plot;
      // parent.data and parent.heightLegendStyle must already be set when this runs.
      data = parent.data;
      // Text size is 12. The second argument is getMaxChars of the plot's height legend value
      // style.
      pointLabelTextStyle = new TextStyle(defaultTextSize, parent.heightLegendStyle.getValueStyle().getMaxChars());
      pointLabelTextStyle.majorJustify = "Center";
      pointLabelTextStyle.minorJustify = "Top";
   }
   
   /**
    * Draws the point label in the channel.
    * 
    * @param ch The channel.
    * @param point The point center.
    * @param size The point's size measured in the channel's coordinate system.
    */
   public void drawPointLabel(Channel ch, Vec3d point, double size) {
      drawPointLabel(ch, point, size, false, null);
   }

   /**
    * Draws the point label in the channel.
    * 
    * @param ch The channel.
    * @param point The point center.
    * @param size The point's size measured in the channel's coordinate system.
    * @param dataModel A secondary data model used to draw the point label.
    */
   public void drawPointLabel(Channel ch, Vec3d point, double size, DataModel dataModel) {

      // swap data models
      DataModel tmpDM = data;
      // Replaces the model only for this draw. The previous model is put back afterwards, so later
      // calls use it again.
      setDataModel(dataModel);

      // draw label with new data model
      drawPointLabel(ch, point, size);

      // swap back to orig data model
      setDataModel(tmpDM);
   }

   /**
    * Draws the point label in the channel.
    * 
    * @param ch The channel.
    * @param point The point center.
    * @param size The point's size measured in the channel's coordinate system.
    * @param text The point's label text.
    */
   public void drawPointLabel(Channel ch, Vec3d point, double size, String text) {
      drawPointLabel(ch, point, size, true, text);
   }

   private void drawPointLabel(Channel ch, Vec3d p, double s, boolean draw, String labelText) {

      // Matched by the glPopMatrix at the end; there is no early return in between.
      ch.glPushMatrix();
      // Default alignment, which the edge checks below may replace.
      ch.glTextAlign(1, 3);
      ch.glColor(pointLabelTextStyle.color);
      // Selected before any glGetTextHeight or glGetTextWidth call below, because those measure
      // the current font.
      ch.glSelect2DFont(pointLabelTextStyle.createFont());

      // The padding is half the point size; for example, s=0.4 gives a pad of 0.2.
      double pad = s / 2.0;
      // Works on a copy so the caller's point is left unchanged.
      Vec3d p1 = new Vec3d(p);
      
      String text;

      // draw is true only for the overload given explicit text. Otherwise the text comes from the
      // variables.
      if (draw) {
         // use user provided text string
         text = labelText;
      } else {
         text = getPointLabelTextValue();
      }


      if (pointLabelTextStyle.minorJustify.equalsIgnoreCase(JUSTIFY_CENTER)) {
         p1.y -= (1.75 * pad + 0.125 * ch.glGetTextHeight());
      } else if (pointLabelTextStyle.minorJustify.equalsIgnoreCase(JUSTIFY_BOTTOM)) {
         p1.y -= (0.5 * ch.glGetTextHeight() + 2 * pad);
      }
      
      //reduce padding for small point sizes
      if (s < 0.2) {
          // Raises the label by a quarter of the text height; for example, a text height of 0.2
          // raises it by 0.05.
          p1.y +=ch.glGetTextHeight() / 4.0;
      }

      if (pointLabelTextStyle.majorJustify.equalsIgnoreCase(JUSTIFY_RIGHT)) {
         ch.glTextAlign(0, 3);
      } else if (pointLabelTextStyle.majorJustify.equalsIgnoreCase(JUSTIFY_LEFT)) {
         ch.glTextAlign(2, 3);
      }
         

      // If the label raised by pad would pass ySize + yPadding, it is moved down by pad plus half
      // the text height instead. There is a further drop of half the text height for depth 2, or a
      // quarter for depth 1.
      if((p1.y + pad) > (parent.ySize + parent.yPadding)) {
         // label sticking out of top of plot area
         p1.y -= (pad + 0.5 * ch.glGetTextHeight() );
         if (parent.depth == 2)
            p1.y -= 0.5 * ch.glGetTextHeight();
         else if (parent.depth == 1) 
            p1.y -= 0.25 * ch.glGetTextHeight();
           
      } else {
         // In the normal case the label sits pad above the point.
         p1.y += pad;
      }

      // The edge tests assume text centered on x, with half its width on each side. The left limit
      // is 0 and the right limit is xSize + 2*xPadding.
      if ((p1.x - 0.5 * ch.glGetTextWidth(text)) < 0) {
         // label sticking out  left
         p1.x -= (pad);
         // Overrides any alignment set earlier in this method.
         ch.glTextAlign(0, 3);
      } else if ((p1.x + 0.5 * ch.glGetTextWidth(text)) > (parent.xSize + 2*parent.xPadding)) {
         // label sticking out right
         p1.x += (pad);
         ch.glTextAlign(2, 3);
      }
      
      ch.gl2DText(text, p1.x, p1.y, p1.z);
      ch.glPopMatrix();
   }
   
   /**
    * Returns the point label color.
    * 
    * @return The point label color.
    * @see #setColor
    */
   public Color getColor() {
      return pointLabelTextStyle.getColor();
   }
      
   /**
    * Returns the point label text justification. 
    * <P>The choices for text justification are: </P>
    * 
    * <DL>
    *   <DT>Center</DT>
    *   <DD>the text is centered in the direction of font flow.</DD>
    *   
    *   <DT>End</DT>
    *   <DD>the text's end is placed at the origin.</DD>
    *   
    *   <DT>Begin</DT>
    *   <DD>the text's beginning is placed at the origin.</DD>
    * </DL>
    * 
    * @return The text justification.
    * @see #setJustify
    */
   public String getJustify() {
      return pointLabelTextStyle.majorJustify;
   }

   private String getPointLabelTextValue() {
      String label;
      // Both branches require the primary variable, so a secondary variable with no primary yields
      // "ERROR".
      if (isUsingOnlyOneVariable()) {
         // Values are formatted with the data model and then trimmed.
         label = data.format(variablePrimary, data.getString(variablePrimary)).trim();
      } else if (isUsingTwoVariables()) {
         label = data.format(variablePrimary, data.getString(variablePrimary)).trim();
         label = label.concat(seperator);
         label = label.concat(data.format(variableSecondary, data.getString(variableSecondary)).trim());
      } else {
         label = "ERROR";
      }
      return label;
   }
   /**
    * Returns the point label text position. 
    * <P>The choices for text position are: </P>
    * 
    * <DL>
    *   <DT>Center</DT>
    *   <DD>the text is centered in the vertical direction.</DD>
    *   
    *   <DT>Top</DT>
    *   <DD>the text's top edge is placed at the origin.</DD>
    *   
    *   <DT>Bottom</DT>
    *   <DD>the text's baseline is placed at the origin.</DD>
    * </DL>
    * 
    * @return the text position.
    * @see #setPosition
    */
   public String getPosition() {
      return pointLabelTextStyle.minorJustify;   
   }
 
   /**
    * Returns the seperator used to create a point label when displaying
    * the values for two variables.
    * 
    * @return The seperator used to create a point label when displaying
    * the values for two variables.
    * @see #setSeperator
    */
   public String getSeperator() {
      return seperator;
   }
 
   /**
    * Returns the point label text style.
    * 
    * @return The point label text style.
    * @see #setTextStyle
    */
   public TextStyle getTextStyle() {
      return pointLabelTextStyle;
   }
   
   /**
    * Returns the specified primary or secondary variable.
    * 
    * @param index A specified primary or secondary variable index.
    * @return The specified primary or secondary variable.
    * @see #setVariable
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public Variable getVariable(int index) {
  
      // Only 0 (primary) and 1 (secondary) are valid; any other index returns null.
      if (index == 0)
         return variablePrimary;
      else if (index == 1)
         return variableSecondary;
      else
         return null;
   }
   
   /**
    * Returns the primary and secondary variables specified for this point
    * label.
    * 
    * @return The primary and secondary variables specified for this point
    * label.
    * @see #setVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public Variable[] getVariables() {
      // Either entry may be null.
      return new Variable[] { variablePrimary, variableSecondary };
   }
   

   /**
    * Returns whether only the primary variable is used for the point label
    * text (the secondary variable is <CODE>null</CODE>).
    * 
    * @return Whether only the primary variable is used for the point label
    * text.
    * @see #getVariable
    * @see #getVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public boolean isUsingOnlyOneVariable() {
      return  (variablePrimary != null )  && (variableSecondary == null);
   }
   
   /**
    * Returns whether we are using two variables for the point label text.
    * 
    * @return Whether we are using two variables for the point label text.
    * @see #getVariable
    * @see #getVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public boolean isUsingTwoVariables() {
      return (variableSecondary != null) &&  (variablePrimary != null);
   }
   
   /**
    * Sets the point label color.
    * 
    * @param color The point label color.
    * @see #getColor
    */
   public void setColor(Color color) {
      // Changes the style object in place, so anyone holding the result of getTextStyle sees the
      // change.
      pointLabelTextStyle.setColor(color);
   }
   

   /**
    * Sets the data model.
    * 
    * @param comp A data model.
    */
   public void setDataModel(DataModel comp) {
      data = comp;
   }
   
   /**
    * Sets the point label font family (e.g. Times Roman).
    * 
    * @param family The new point label font family.
    * @see #getTextStyle
    * @see #setFontHeight
    */
   public void setFontFamily(String family) {
      pointLabelTextStyle.setFontFamily(family);
   }
   
   /**
    * Sets the point label font height.
    * 
    * @param h The new point label font height in the channel's coordinate
    * system.
    * @see #getTextStyle
    * @see #setFontFamily
    */
   public void setFontHeight(double h) {
      pointLabelTextStyle.setSize(h);
   }
   
   /**
    * Sets the major justification. A <CODE>null</CODE> value is ignored.
    * <P>The choices for text justification are: </P>
    * 
    * <DL>
    *   <DT>Center</DT>
    *   <DD>the text is centered in the direction of font flow.</DD>
    *   
    *   <DT>Begin</DT>
    *   <DD>the text's beginning is placed at the origin.</DD>
    *   
    *   <DT>End</DT>
    *   <DD>the text's end is placed at the origin.</DD>
    * </DL>
    * @param _justify The text justification.
    * @see #getJustify
    */
   public void setJustify(String _justify) {
      // A null value keeps the current justification.
      if (_justify != null)
         pointLabelTextStyle.majorJustify = _justify;
   }
 
    /**
    * Sets the minor justification.
    * <P>The choices for text position are: </P>
    * 
    * <DL>
    *   <DT>Center</DT>
    *   <DD>the text is centered in the vertical direction.</DD>
    *   
    *   <DT>Bottom</DT>
    *   <DD>the text's baseline is placed at the origin.</DD>
    *   
    *   <DT>Top</DT>
    *   <DD>the text's top edge is placed at the origin.</DD>
    * </DL>
    * @param _position The text position.
    * @see #getPosition
    */
   public void setPosition(String _position) {
      // Unlike setJustify, null is stored as given. drawPointLabel calls equals on this value, so
      // it must not be null when drawing.
      pointLabelTextStyle.minorJustify = _position; 
   }
   
   /**
    * Sets the secondary variable.
    * 
    * @param newVar A variable used for the point label text.
    * @see #getVariable
    * @see #getVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public void setSecondaryVariable(Variable newVar) {
      // Null is ignored, so once a secondary variable is set it cannot be cleared through this
      // method.
      if (newVar == null)
         return;
      variableSecondary = newVar;
   } 

   /**
    * Sets the seperator used to create a point label when displaying
    * the values for two variables.  If <B>seperator</B> is <CODE>null</CODE>,
    * it is ignored.
    * 
    * @param newSeperator The seperator used to create a point label when
    * displaying the values for two variables.
    * @see #getSeperator
    */
   public void setSeperator(String newSeperator) {
      if (newSeperator != null)
         seperator = newSeperator;
   

   }
   /**
    * Sets the point label text style to a copy of the given style.
    * 
    * @param style A specific point label text style.
    * @see #getTextStyle
    */
   public void setTextStyle(TextStyle style) {
      // Stores a new TextStyle built from style rather than style itself, so later setColor or
      // setFontFamily calls act on this label's own style object.
      pointLabelTextStyle = new TextStyle(style);
   }

   /**
    * Sets the primary variable.
    * 
    * @param newVar A variable used for the point label text.
    * @see #getVariable
    * @see #getVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public void setVariable(Variable newVar) {
      // Null is ignored, so once a primary variable is set it cannot be cleared through this
      // method.
      if (newVar == null)
         return;
      variablePrimary = newVar;
   }
   
   /**
    * Sets the primary variable to <B>var1</B> and the secondary variable
    * to <B>var2</B>. If either or both <B>var1</B> and <B>var2</B> are
    * <CODE>null</CODE>, the variables remain the same.
    * 
    * @param var1 A variable used for the point label text.
    * @param var2 A second variable used for the point label text.
    * @see #getVariable
    * @see #getVariables
    * @see #isUsingOnlyOneVariable
    * @see #isUsingTwoVariables
    */
   public void setVariables(Variable var1, Variable var2) {
      // Both must be non-null. A single null leaves both variables unchanged.
      if ((var1 == null) || (var2 == null))
         return;
      variablePrimary = var1;
      variableSecondary = var2;
   }
}
