package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

public class PointLabel
{

	private TextStyle pointLabelTextStyle;
	
	private Variable variablePrimary;
	private Variable variableSecondary;
	private DataModel data;
	private String defaultSeperator = ":";
	private String seperator = defaultSeperator;
    private Scatter parent;
    private int defaultTextSize = 12;
	
	public static final String JUSTIFY_CENTER = "Center";
	public static final String JUSTIFY_TOP ="Top";
	public static final String JUSTIFY_BOTTOM = "Bottom";
	public static final String JUSTIFY_RIGHT = "End";
	public static final String JUSTIFY_LEFT = "Begin";
	 
	 
	/**
	 * The label's maximum character count comes from the parent scatter's height legend value
	 * style. Justification starts as JUSTIFY_CENTER and JUSTIFY_TOP.
	 */
	public PointLabel(Scatter scatter)
	{
		parent = scatter;
		data = scatter.data;
		pointLabelTextStyle = new TextStyle(defaultTextSize, scatter.heightLegendStyle.getValueStyle().getMaxChars());
		pointLabelTextStyle.majorJustify = JUSTIFY_CENTER;
		pointLabelTextStyle.minorJustify = JUSTIFY_TOP;
	}
	
	public void setDataModel(DataModel dm)
	{
		this.data = dm;
	}
	
	/**
	 * True only when both the primary and the secondary variable are set.
	 */
	public boolean isUsingTwoVariables()
	{
		if(this.variableSecondary == null || this.variablePrimary == null)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}
	
	/**
	 * True only when the primary is set and the secondary is not. If only the secondary is set,
	 * both checks are false and the label reads "ERROR".
	 */
	public boolean isUsingOnlyOneVariable()
	{
		if(this.variablePrimary == null || this.variableSecondary != null)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}
	
	/**
	 * Returns the completed text value for a point label, 
	 * based upon how many variables are selected
	 * (i.e., Weight Variable: Weight Variable Seperator Width Variable)
	 * @return value in point label
	 */
	private String getPointLabelTextValue()
	{
		if(this.isUsingOnlyOneVariable())
		{
			return this.data.format(this.variablePrimary, this.data.getString(this.variablePrimary)).trim();
		}
		else if( this.isUsingTwoVariables())
		{
			String str = this.data.format(this.variablePrimary, this.data.getString(this.variablePrimary)).trim();
			str = str.concat(this.seperator);
			str = str.concat(this.data.format(this.variableSecondary,this.data.getString(this.variableSecondary)).trim());
			return str;
		}
		else
		{
			return "ERROR";
		}
	}
	
	/**
	 * draw a point label at a given location.  You may specify your own dataModel
	 * to be used for this marker, which may be different than the default
	 * datamodel defined in the class (if any)
	 * @param ch GL Channel
	 * @param location point
	 * @param markerSize size of marker being labeled
	 * @param dm dataModel to use
	 */
	public void drawPointLabel(Channel ch, Vec3d location, double markerSize, 
								DataModel dm)
	{
		// Swaps in the given data model for this one draw, then restores the previous one so later
		// calls use the default again.
		DataModel dOriginal = this.data;
		this.setDataModel(dm);
		drawPointLabel(ch, location, markerSize);
		this.setDataModel(dOriginal);
	}
	
	/**
	 * Draw point label at a given location at text defined by the user.
	 * @param ch Channel
	 * @param location pt
	 * @param markerSize size
	 * @param value user defined label
	 */
	public void drawPointLabel(Channel ch,Vec3d location, double markerSize, String value)
	{
		drawPointLabel(ch, location,markerSize, true, value);
	}
	
	public void drawPointLabel(Channel ch,Vec3d location, double markerSize)
	{
		drawPointLabel(ch, location,markerSize, false, null);
	}
	
	/**
	 * Code for drawing a point label.
	 * @param ch Channel 
	 * @param location point location
	 * @param markerSize size of marker
	 * @param useUserDefinedLabel whether to draw the user defined label instead of the variable values
	 * @param userDefinedLabel user defined label text
	 */
	private void drawPointLabel(Channel ch, Vec3d location, double markerSize, boolean useUserDefinedLabel, String userDefinedLabel)
	{
		// Matched by glPopMatrix at the end of the method.
		ch.glPushMatrix();
		ch.glTextAlign(1, 3);
		
		ch.glColor(pointLabelTextStyle.color);
		ch.glSelect2DFont(pointLabelTextStyle.createFont());
		//offset normally a -1/2 of the markerSize from the point
		//offset and then 2 times that based upon alignment (2*-1/2*markerSize = -markerSize);
		double locationOffset = markerSize / 2.0; 
		 
		Vec3d labelLocation = new Vec3d(location);
		String labelText;
		if(useUserDefinedLabel)
		{
		    labelText = userDefinedLabel;
		}else
		{
	    	labelText = this.getPointLabelTextValue(); 
		}
		// Compared with the constant ignoring case, so minorJustify must hold "Center" or "Bottom"
		// in any case to take these branches. Any other value leaves y where it is. Example: markerSize 4 and
		// text height 8 give offset 2. CENTER moves y down by 3.5 + 1 = 4.5; BOTTOM moves it down
		// by 4 + 4 = 8.
		if(pointLabelTextStyle.minorJustify.equalsIgnoreCase(JUSTIFY_CENTER))
		{
			labelLocation.y = labelLocation.y
			  - ((1.75 * locationOffset)
			  + 0.125 * ch.glGetTextHeight());
		}else
		if(pointLabelTextStyle.minorJustify.equalsIgnoreCase(JUSTIFY_BOTTOM))
		{
			labelLocation.y = labelLocation.y
			  - ((0.5 * ch.glGetTextHeight())
			  + 2* locationOffset);
	
		}	
	
		// Very small markers give almost no offset, so the label is raised by a quarter of the
		// text height.
		if(markerSize < .2)
		{
			labelLocation.y += ch.glGetTextHeight()/ 4f;
		}
		
		// majorJustify is also compared ignoring case, so only "End" and "Begin" in any case change the
		// alignment.
		if(pointLabelTextStyle.majorJustify.equalsIgnoreCase(JUSTIFY_RIGHT))
		{
			ch.glTextAlign(0, 3);
		}else
		if( pointLabelTextStyle.majorJustify.equalsIgnoreCase(JUSTIFY_LEFT))
		{
			ch.glTextAlign(2, 3);
		}
		//else MAJOR_MIDDLE
		// if we have to move the labelLocation because it is above the top of the window, then offset it back as well.
		if(labelLocation.y + locationOffset >  this.parent.ySize  + 2*this.parent.yPadding - 0.5 * ch.glGetTextHeight())
		{
			
			 //offset is not always the same, also need to scale the offset.
			 labelLocation.y = this.parent.ySize  + 2*this.parent.yPadding - 0.5 * ch.glGetTextHeight();
				
				if(this.parent.depth == 2)
				{
					labelLocation.y = labelLocation.y - 0.5 * ch.glGetTextHeight();
				}else if( this.parent.depth == 1)
				{
					labelLocation.y = labelLocation.y - 0.25* ch.glGetTextHeight();
				}/*If depth = 0, you don't need an offset*/
				
		}
		else
		{
			// Normal case. Adding the offset leaves a CENTER label 2.5 below the point and a
			// BOTTOM label 6 below it in the example above.
			labelLocation.y += locationOffset; //move the label above the marker
		}
		
		//see if this would run off the side and adjust
		if(labelLocation.x - 0.5 * ch.glGetTextWidth(labelText) < 0)
		{
			labelLocation.x = labelLocation.x - (locationOffset);
			ch.glTextAlign(0, 3);
		} 
		else if(labelLocation.x + 0.5 * ch.glGetTextWidth(labelText) > this.parent.xSize + this.parent.xPadding*2)
		{ 
			labelLocation.x = labelLocation.x + (locationOffset);
			ch.glTextAlign(2, 3);
		}
		ch.gl2DText(labelText, labelLocation.x, labelLocation.y, labelLocation.z);
		ch.glPopMatrix();
		 
	}
	
	 public void setPosition(String position){
		 pointLabelTextStyle.minorJustify = position;
	 }
	 
	 public void setColor(Color col){
		 pointLabelTextStyle.setColor(col);
	 }
	 
	 public void setFontHeight(double h)
	 {
		 pointLabelTextStyle.setSize(h);
	 }
	 
	 public void setTextStyle(TextStyle ts){
		 pointLabelTextStyle = new TextStyle(ts); 
	 }
	 
	 public void setFontFamily(String fontFamily){
		 pointLabelTextStyle.setFontFamily(fontFamily);
	 }
	 
	 /**
	  * Sets the primary variable to use in a point label.  If a secondary
	  * variable is also specified, the point label will have the form of:
	  * Primary Variable <<i>seperator</i>> Secondary Variable.
	  * If no secondary variable is specified, only the value in the primary variable
	  * with be shown.
	  * @param v primary variable
	  */
	 public void setVariable(Variable v)
	 {
		 // A null is ignored, so a variable that has been set can never be cleared.
		 if(v == null)
		 {
			 return;
		 }
		 variablePrimary = v;
	 }
	 
	 /**
	  * Set a secondary variable to use in the point label.
	  * If this secondary variable is specified, the point label will have the form of:
	  * Primary Variable <<i>seperator</i>> Secondary Variable.
	  * 
	  * @param v variable
	  */
	 public void setSecondaryVariable(Variable v)
	 {
		 if(v == null)
		 {
			 return;
		 }
		 variableSecondary = v;
	 }
	 
	 /**
	  * Set the primary and secondary variables.
	  * @param v1 primary variable
	  * @param v2 secondary variable
	  */
	 public void setVariables(Variable v1, Variable v2)
	 {
		 // Both variables must be non-null, otherwise neither is changed.
		 if(v1 == null || v2 == null)
		 {
			 return;
		 }
		 variablePrimary = v1;
		 variableSecondary = v2;
	 }
	 
	 /**
	  * The seperator String for a point label, if a secondary variable is specified
	  * @param sep seperator string for a point label
	  */
	 public void setSeperator(String sep)
	 {
		 // A null separator is ignored and the current one is kept.
		 if(sep == null){return;}
		 seperator = sep;
	 }
	 
	 /**
	  * Specifies justify of point label text.
	  * @param justify Method that point label text will be justified
	  */
	 public void setJustify(String justify)
	 {
		 if(justify != null)
		 {
			 pointLabelTextStyle.majorJustify = justify; 
		 }
	 }
	 
	 public TextStyle getTextStyle(){
		 return pointLabelTextStyle; 
	 }
	 
	 public String getSeperator(){
		 return seperator;
	 }
	 
	 public Color getColor(){
		 return pointLabelTextStyle.getColor();
	 }
	 
	 public String getJustify(){
		 return pointLabelTextStyle.majorJustify;
	 }
	 
	 public String getPosition(){
				 
		 return pointLabelTextStyle.minorJustify;
	 }
	 
	 public Variable getVariable(int index){
		 
		 if( index==0 ){
			 return variablePrimary;
		 }else if(index==1){
		 	return variableSecondary;
		 }else{
			return null;
		 }
		
	 }
	 
	 /**
	  * Always has two entries, either of which may be null.
	  */
	 public Variable[] getVariables(){
		 
		 return new Variable[] {variablePrimary, variableSecondary};
	 }
	

}
