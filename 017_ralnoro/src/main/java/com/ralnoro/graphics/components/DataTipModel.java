package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseDistance;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Settings for data tips. Its object-valued setters reject null with IllegalArgumentException
 * rather than ignoring it.
 */
public class DataTipModel extends ModelBase {
	
	/**
	 * The defaults are shared static instances. Every new model starts with these same objects,
	 * and the getters hand them out directly.
	 */
	private static final BaseDistance DEFAULT_HJUST = new BaseDistance(0.0, "cm");
	private static final BaseDistance DEFAULT_VJUST = new BaseDistance(0.5, "cm");
	
	private boolean visible = true;
	private TextStyle textStyle = new TextStyle();
	private Color backgroundColor = SystemColor.window;
	private BaseDistance horizontalOffset = DEFAULT_HJUST;
	private BaseDistance verticalOffset = DEFAULT_VJUST;
	private int horizontalJustification = 0;
	
	/**
	 * Registers the initial text style as a contained model under "textStyle".
	 */
	DataTipModel() {
		setContainedModel("textStyle", textStyle);
	}
	
	/**
	 * Apply properties from another data tip model to this one.
	 * @param model the model to apply.
	 */
	public final void apply(DataTipModel model) {
		if (model == null)
			return;
		// Copies the fields with events off, then fires one change with an empty property name and
		// this model as the new value. A null model does nothing and fires nothing. The text style
		// is applied into the existing instance rather than replaced, so the contained model stays
		// the same object.
		disablePropertyChange();
		this.visible = model.visible;
		this.backgroundColor = model.backgroundColor;
		this.horizontalOffset = model.horizontalOffset;
		this.verticalOffset = model.verticalOffset;
		this.horizontalJustification = model.horizontalJustification;
		this.content = model.content;
		this.textStyle.apply(model.textStyle);
		enablePropertyChange();
		firePropertyChange("", null, this);
	}
	
	public final void setVisible(boolean visible) {
		boolean oldVisible = this.visible;
		this.visible = visible;
		firePropertyChange("visible", oldVisible, visible);
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets the text style for datatips.
	 * @param textStyle the text style.
	 * @throws IllegalArgumentException if textStyle is null
	 */
	public final void setTextStyle(TextStyle textStyle) throws IllegalArgumentException {
		if(textStyle == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		
		TextStyle oldTextStyle = this.textStyle;
		this.textStyle = textStyle;
		firePropertyChange("textStyle", oldTextStyle, textStyle);
	}
	
	public final TextStyle getTextStyle() {
		return textStyle;
	}
	
	/**
	 * Sets the background color for data tips.
	 * @param backgroundColor
	 * @throws IllegalArgumentException if backgroundColor is null
	 */
	public final void setBackgroundColor(Color backgroundColor) throws IllegalArgumentException {
		if(backgroundColor == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		
		Color oldBackgroundColor = this.backgroundColor;
		this.backgroundColor = backgroundColor;
		firePropertyChange("backgroundColor", oldBackgroundColor, this.backgroundColor);
	}
	
	public final Color getBackgroundColor() {
		return backgroundColor;
	}
	
	// %TODO: define the horizontal justification alignment constants for consistency
	/**
	 * Sets the horizontal text alignment / justification for data tip text.
	 * @param hjust one of 0, 2 or 4
	 * @throws IllegalArgumentException if hjust is not one of the accepted values
	 */
	public final void setHorizontalJustification(int hjust) throws IllegalArgumentException {
		// Only 0, 2 and 4 are accepted. Any other value throws and leaves the current value
		// unchanged.
		switch(hjust) {
			case 0:
				/* fall through */
			case 2:
				/* fall through */
			case 4:
				int oldHorizontalJustification = this.horizontalJustification;
				this.horizontalJustification = hjust;
				firePropertyChange("horizontalJustification", oldHorizontalJustification, this.horizontalJustification );
				break;
			default:
				throw new IllegalArgumentException(RB.getStringResource("unRecognized.ex.txt"));
		}
	}
	
	public final int getHorizontalJustification() {
		return horizontalJustification;
	}
	
	/**
	 * Sets the horizontal offset for data tip text.
	 * @param hoff
	 * @throws IllegalArgumentException if hoff is null
	 */
	public final void setHorizontalOffset(BaseDistance hoff) throws IllegalArgumentException {
		if(hoff == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		
		BaseDistance oldHorizontalOffset = this.horizontalOffset;
		this.horizontalOffset = hoff;
		firePropertyChange("horizontalOffset", oldHorizontalOffset, this.horizontalOffset);
	}
	
	public final BaseDistance getHorizontalOffset() {
		return this.horizontalOffset;
	}
	
	/**
	 * Sets the vertical offset for data tip text.
	 * @param voff
	 * @throws IllegalArgumentException if voff is null
	 */
	public final void setVerticalOffset(BaseDistance voff) throws IllegalArgumentException {
		if(voff == null)
			throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
		
		BaseDistance oldVerticalOffset = this.verticalOffset;
		this.verticalOffset = voff;
		firePropertyChange("verticalOffset", oldVerticalOffset, this.verticalOffset);
	}
	
	public final BaseDistance getVerticalOffset() {
		return this.verticalOffset;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires exactly the same class, so a subclass instance never equals a plain
		// DataTipModel, and the comparison stays symmetric. super.equals must hold too.
		if ((o == null) || !getClass().equals(o.getClass()))
		{
			return false;
		}

		DataTipModel orig = (DataTipModel)o;
		return this.visible == orig.visible
				&& this.horizontalJustification == orig.horizontalJustification
				&& this.content == orig.content
				&& Util.equal(this.horizontalOffset, orig.horizontalOffset)
				&& Util.equal(this.verticalOffset, orig.verticalOffset)
				&& Util.equal(this.textStyle, orig.textStyle)
				&& Util.equal(this.backgroundColor, orig.backgroundColor)
				&& super.equals(orig);
	}
	
	@Override
	public int hashCode() {
		// Depends only on the class name. This is consistent with equals because equal models
		// always share a class, but all models of one class share one hash.
		return getClass().getName().hashCode();
	}

	private int content = 0;

	/**
	 * What the data tip shows (a content code of the chart; 0 for the default content).
	 */
	public final void setContent(int content)
	{
		int old = this.content;
		this.content = content;
		firePropertyChange("content", old, content);
	}

	public final int getContent()
	{
		return content;
	}
}
