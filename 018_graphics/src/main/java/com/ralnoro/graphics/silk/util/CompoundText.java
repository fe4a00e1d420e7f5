/*
 * Stacks a fixed number of text lines into one block that is measured and drawn inside a component
 * rectangle, either from its top edge downward or ending at its bottom edge. Each slot holds a
 * text that reports its changes back through textUpdated. setComponentBounds and setText resize
 * slot fonts to fit the component, and getBounds caches the block size until updateBounds is set
 * again. fireUpdatingEvent passes change events on to this object's own listeners, and property
 * and pending-change calls are forwarded to the slot texts that support them.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class CompoundText implements TextListenerInterface,
                                     RenderInterface,
                                     PropertyInterface{
  protected static final int TOP_TO_BOTTOM=0;
  protected static final int BOTTOM_TO_TOP=1;
  protected Color color;
  protected Rectangle compBounds;
  protected int direction;
  protected TextStyleInterface[]  texts;
  protected Rectangle bounds;
  /**
   * Set whenever text, fonts or component bounds change; getBounds recomputes only while it is
   * true, and it clears the flag when it does.
   */
  protected boolean updateBounds;
  protected boolean update;
  protected Vector listeners;
  protected boolean visible;
  protected double opacity;
  /**
   * Per slot: true once the text's font differs from the font last auto-sized into defaultFonts,
   * after which setComponentBounds leaves that font alone.
   */
  protected boolean[] userSetFont;
  /**
   * Per slot: true when getFontSize gave a size of zero or less, so getBounds and draw skip that
   * line.
   */
  protected boolean[] hide;
  /**
   * Per slot: the last font chosen by auto-sizing, which textUpdated compares against to spot
   * fonts changed from outside.
   */
  protected Font[] defaultFonts;
  protected Color backgroundColor=Color.gray; 
  
  /**
   * Every slot starts filled with a TitleText-styled text that this object listens to, and the
   * justification chosen here is stored as that text's default.
   */
  public CompoundText(Color c,int maxNum,int dir){
    color=c;
    direction=dir;
    texts=new Text[maxNum];
    for(int i=0;i<texts.length;i++){
      texts[i]=new Text();
      ((Text)texts[i]).setPropertyValue(TextPropertyInterface.TEXT_PROPERTY_STYLE_ELEMENT,"TitleText");
      ((Text)texts[i]).applyPropertyChanges();
      ((Text)texts[i]).addTextListener(this);   
	  // Bottom-to-top blocks use horizontal justification 1, which draw anchors at the component's
	  // left edge; otherwise the horizontal setting is kept and only the vertical one is set to 8.
	  if(direction==BOTTOM_TO_TOP) texts[i].setJustification(1,0);
	  else texts[i].setJustification(texts[i].getHorizontalJustification(),8);
  	    ((Text)texts[i]).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
	    ((Text)texts[i]).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);
    }
    bounds=new Rectangle();
    updateBounds=true;
    update=true;
    listeners=new Vector();
    visible=true;
    opacity=1;
    userSetFont=new boolean[maxNum];
    hide=new boolean[maxNum];
    defaultFonts=new Font[maxNum];
    for(int i=0;i<maxNum;i++) {
        userSetFont[i]=false;
       	hide[i]=false;
    }
  }

  public CompoundText(int maxNum,int dir) {
    this(null,maxNum,dir);
  }

  /**
   * A font that no longer matches the last auto-sized font is taken as a user choice, which
   * excludes the slot from later resizing; a slot that was never sized has no default font and is
   * not marked.
   */
  public void textUpdated(DvrTextEvent pce){
  	for(int i=0;i<texts.length;i++) {
    	if(texts[i]==pce.source) {
    		if(defaultFonts[i]!=null && texts[i].getFont()!=null &&
    			!texts[i].getFont().equals(defaultFonts[i])) userSetFont[i]=true;
    	}
  	}
    updateBounds=true;
    fireUpdatingEvent();
  }

  public void setColor(Color c) {
    // A null color is ignored, so the existing text colors stay.
    if (c==null) return;
    color=c;
    for(int i=0;i<texts.length;i++){
      if(texts[i]!=null) texts[i].setColor(color);
    }
    fireUpdatingEvent();
  }
	
  public void setComponentBounds(Rectangle bounds){
  	if (bounds==null) return;
  	// The rectangle is kept by reference, so a caller that later changes it also changes where
  	// draw places the block.
  	compBounds=bounds;
    for(int i=0;i<texts.length;i++) {
	    // Only slots whose font the user has not set are refitted; user-set slots are simply made
	    // visible again.
	    if(texts[i]!=null && !userSetFont[i]) {
    		Font ft=texts[i].getFont();
    		// Example: with style font sizes off and a component 400 high, getFontSize gives
    		// (int)(400*0.03)=12; at a height of 30 it gives 0, and the slot is hidden instead.
    		int newSize=getFontSize(i,ft.getSize());
    		if(newSize>0) {
    			Font new_ft=FontManager.getFont(ft.getName(),ft.getStyle(),newSize);
    			texts[i].setFont(new_ft);
    			((Text)texts[i]).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);
    			hide[i]=false;
    			defaultFonts[i]=new_ft;
    		}
    		else {
    			hide[i]=true;
    		}
    	}
    	else if (texts[i]!=null) {
    		hide[i]=false;
    	}
    }
    // No event is fired here; the bounds are only marked stale for the next getBounds or draw.
    updateBounds=true;
  }

  public void setComponentBounds(int x,int y,int width,int height){
    setComponentBounds(new Rectangle(x,y,width,height));
  }

  public TextStyleInterface getText(int idx){
    if((idx>=0)&&(idx<texts.length)) return texts[idx];
    else return null;
  }
	
  public boolean setText(int idx,TextStyleInterface textObj){
    if((idx>=0)&&(idx<texts.length)){
			texts[idx]=textObj;
			// A replacement that is still on its default font has its user-set flag cleared and is
			// refitted right away when component bounds are known; a null text leaves the slot's
			// hide flag as it was.
			if(textObj!=null && textObj instanceof Text && ((Text)textObj).isDefaultFont()) {
    		userSetFont[idx]=false;
    		if(compBounds!=null) {
	    		Font def_ft=textObj.getFont();
	    		int newSize=getFontSize(idx,def_ft.getSize());
	    		if(newSize>0) {
	    			Font new_ft=FontManager.getFont(def_ft.getName(),def_ft.getStyle(),newSize);
	    			textObj.setFont(new_ft);
	    			hide[idx]=false;
	    			defaultFonts[idx]=new_ft;
	    		}
	    		else {
	    			hide[idx]=true;
	    		}
	    	}
			}
			else if (textObj!=null) {
				hide[idx]=false;
			}
			if(texts[idx] instanceof Text){
				((Text)texts[idx]).removeTextListener(this);
				((Text)texts[idx]).addTextListener(this);
			}
			updateBounds=true;
      fireUpdatingEvent();
      return true;
    }
    else return false;
  }

  /**
   * Below the array length, the new text is a copy of the current slot text, so it keeps that
   * slot's style and justification, with format support off. Any other index builds a plain text,
   * and the setText call at the end then returns false.
   */
  public boolean setText(int idx,String textString){
  	Text textObj=null;
    if(texts!=null&&texts.length>idx){
      textObj=new Text(texts[idx]);
      textObj.setVisible(true);
      textObj.setFormatSupported(false);
      textObj.setText(textString);
    }
    else{
			textObj=new Text(textString);
    }
    if(color!=null){
      textObj.setColor(color);
    }
    return setText(idx,textObj);
  }

  public Rectangle getBounds(){
  	// The same rectangle is returned on every call and updated in place, so callers holding it see
  	// later recalculations.
  	if(!this.updateBounds) return this.bounds;
  	updateBounds=false;
  	FontRenderContext frc = new FontRenderContext(null,false, false);
  	double wt=0,ht=0;
    for(int i=0;i<texts.length;i++){
      // Only non-blank, visible, unhidden lines are counted, with the same filter and the same
      // adjusted font size that draw uses.
      if((texts[i]!=null)&&(texts[i].getText()!=null)&&!(texts[i].getTextString().trim().equals(""))&&texts[i].isVisible() && !hide[i]) {
  		  Font f=texts[i].getFont();
  		  f=f.deriveFont((float)SILKUtilities.adjustFontSize(f.getSize()));
        TextLayout textString=new TextLayout(texts[i].getTextString(),f,frc);
        Rectangle2D b=textString.getBounds();
        wt=Math.max(wt,b.getWidth());
        int height = (int)(textString.getAscent() + textString.getDescent() + textString.getLeading());
				if(this.compBounds != null && b.getWidth() > this.compBounds.width) ht += 2*height;
				else ht += height;
      }
    }
    // The block's origin is always 0,0; draw positions it from compBounds.
    bounds.x=0;
    bounds.y=0;
    bounds.width=(int)wt;
    bounds.height=(int)ht;
    return bounds;
  }

  public boolean isUpdatingEnabled(){
    return update;
  }
	
  public void setUpdatingEnabled(boolean b){
    update=b;
  }

  public void addTextListener(TextListenerInterface listener){
    if(!listeners.contains(listener)) listeners.addElement(listener);
  }

  public void removeTextListener(TextListenerInterface listener){
    if(listeners.contains(listener)) listeners.removeElement(listener);
  }

  protected void fireUpdatingEvent(){
  	// While updating is disabled no event is sent, and the bounds stay stale until the next
  	// getBounds.
  	if(!update) return;
    DvrTextEvent evt=new DvrTextEvent(this);
    if(updateBounds){
      // getBounds rewrites the same rectangle in place, so a copy is needed; comparing against the
      // field itself would never show a size change.
      Rectangle oldB=new Rectangle(bounds);
      bounds=getBounds();
      if(!bounds.equals(oldB)){
        evt.isBoundsChanged=true;
      }
    }
    for(int i=0;i<listeners.size();i++){
      TextListenerInterface listener=(TextListenerInterface) listeners.elementAt(i);
      listener.textUpdated(evt);
    }
  }
  
 /**
  *
  * Calculates the font size for the text label component depending on the value
  * of useStyleFontSizes() in UIUtilities.
  */
  protected int getFontSize(int idx, int originalSize) {
    // When style font sizes are on, the text keeps its own size; otherwise the size is 3% of the
    // component height, truncated, so compBounds must already be set. Example: a height of 500
    // gives 15.
    if(UIUtilities.useStyleFontSizes()) return originalSize;
    else {
    	int fontHt=(int)(compBounds.height*0.03);
    	return fontHt;
    }
  }
  
  public long getMasks() {return 0;}
  public long setMasks(long mask, long bits) {return 0;}
  public boolean isVisible() {return visible;}
  public void setVisible(boolean viz) {visible=viz;}
  
  public Object getOpacityValue() {return new Double(opacity);}
  
  /**
   * Accepts any Number from 0 to 1 inclusive; other numbers and non-numbers return false and leave
   * opacity unchanged.
   */
  public boolean setOpacityValue(Object newOpacity) {
  	if(newOpacity==null || !(newOpacity instanceof Number)) return false;
  	double newValue=((Number)newOpacity).doubleValue();
  	if(newValue<0||newValue>1) return false;
  	else {
  		if(newValue!=this.opacity) opacity=newValue;  
  	}
  	return true;
  }
  
 /**
  *
  * Draws the text label component.
  * 
  * @param graphics the Graphics object on which to draw text
  * @param callHighlightDraw whether drawHighlight() must be called in the method. 
 */
  public void draw(Object graphics,boolean callHighlightDraw) {
  	// Nothing is drawn when the block is hidden, when there is no graphics object, when the
  	// component size is not positive, or when the measured block is empty; stale bounds are
  	// refreshed first.
  	if (!this.visible) return;
  	if(graphics==null) return;
  	if(this.compBounds==null || this.compBounds.width <= 0 || this.compBounds.height <= 0 ) return;
  	if(updateBounds) getBounds();
  	if(this.bounds.height==0 || this.bounds.width==0) return;
  	
  	double tx=0, ty=0, y=0;
    Graphics2D g=(Graphics2D)graphics;
  	FontRenderContext frc = g.getFontRenderContext();
    
    // Top-to-bottom starts at the component's top; otherwise the block is raised so that its
    // measured height ends at the bottom edge. Example: y=100, height 300 and a block height of 42
    // give y=358.
    y=(double)(direction==TOP_TO_BOTTOM?compBounds.y:compBounds.y+compBounds.height-this.bounds.height);
    
    for(int i=0;i<texts.length;i++){
      if((texts[i]!=null)&&(texts[i].getText()!=null)&&!(texts[i].getTextString().trim().equals(""))&&texts[i].isVisible() && !hide[i]) {
       	Font original=texts[i].getFont();
       	Font textFont=original.deriveFont((float)SILKUtilities.adjustFontSize(original.getSize()));
        TextLayout textString=new TextLayout(texts[i].getTextString(),textFont,frc);
        // If justification is set to bottom, change it to horizontal alignment here
        // since bottom alignment requires setting the y value of the text (and changes the bounds)
        int j=texts[i].getHorizontalJustification();
        // Justification 1 anchors at the left edge, 2 at the right edge and 0 at the horizontal
        // center of the component.
        switch(j) {
        	case 1: tx=compBounds.x; break;
          case 2:tx=compBounds.x+compBounds.width; break;
          case 0: tx=compBounds.x+compBounds.width*0.5; break;
        }
        if (texts[i] instanceof Text) {
        	Text t=(Text)texts[i];
        	Rectangle2D r=textString.getBounds();
        	// The slot text's vertical justification is rewritten to 8 on every draw, and that
        	// change stays on the text.
        	texts[i].setJustification(j,8);
        	ty=y+textString.getAscent()-textString.getDescent();
	      	// A line too wide for the component is wrapped to the component width; only the first
	      	// two pieces are drawn, which matches the double height getBounds reserves.
	      	if (this.compBounds.width < r.getWidth()) {
						String[] wrapped = t.wrap(t.getTextString(), this.compBounds.width, 2, g.getFontRenderContext());
					  t.drawText(g, wrapped[0], new Point((int)tx, (int)ty), SILKUtilities.useGraphEngraving(),backgroundColor);
					  if(wrapped.length > 1) {
							// The second piece moves down by one line height before its baseline
							// is recomputed.
							y += ((int)(textString.getAscent() + textString.getDescent() + textString.getLeading()));
							ty=y+textString.getAscent()-textString.getDescent();
							t.drawText(g, wrapped[1], new Point((int)tx, (int)ty), SILKUtilities.useGraphEngraving(),backgroundColor);
						}
			    } 	
				  else {  	
				  t.drawText(g, texts[i].getTextString(), new Point((int)tx, (int)ty), SILKUtilities.useGraphEngraving(),backgroundColor);
				}
			}
			else {
				// Texts of other types are drawn straight from the layout, in their own color, at
				// the line top plus the ascent.
				ty=y+textString.getAscent();
				g.setColor(texts[i].getColor());
        textString.draw(g,(int)tx,(int)ty);
			}
			
			// Each line advances by ascent plus descent plus leading, truncated to an int, the
			// same height that getBounds adds up.
			y+=(int)(textString.getAscent()+textString.getDescent()+textString.getLeading());
			}
		}		
	}

 /**
 * This method overrides the default method in the superclass interface. It does nothing when called.
 * @param p The Graphics object on which to draw the highlight indicator. 
 */


  public void drawHighlight(Object p) {
    //there is no highlight for compound text
  }


	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor=backgroundColor;
	}

 /**
 * Applies a style to every text and takes the background color from the style's backfill.
 * @param style The style used to assign new properties. 
 */
     
	public void applyStyle(com.ralnoro.graphics.styles.Style style) {
    // Each non-null slot is cast to Text before styling, and no update event is raised afterwards.
    if(style==null) return;
		for(int i=0;i<texts.length;i++){
      if(texts[i]!=null) ((Text)texts[i]).applyStyle(style);
		}
    FillStyleElement fse=style.getFillStyleElement("Backfill");
    setBackgroundColor(fse.getFillColor());
	}

	/**
	 * Engraving always follows the SILKUtilities setting, so setTextEngraved has no effect.
	 */
	public boolean isTextEngraved() {
		return SILKUtilities.useGraphEngraving();
	}

	public void setTextEngraved(boolean textEngraved) { }

	
	// Implementation of PropertyInterface
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	/**
	 * The results are ORed, so the return is true if any slot text applied a change; with no slot
	 * array it returns true.
	 */
	public boolean applyPropertyChanges(Object source) {
		if(texts == null) return true;
		boolean rc = false;
		for(int i=0; i<texts.length; i++){
			if(texts[i] instanceof PropertyInterface){
			  rc |= ((PropertyInterface) texts[i]).applyPropertyChanges(source);
			}
		}
		return rc;
	}

	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	public void cancelPropertyChanges(Object source) {
		if(texts == null) return;
		for(int i=0; i<texts.length; i++){
			if(texts[i] instanceof PropertyInterface){
			  ((PropertyInterface) texts[i]).cancelPropertyChanges(source);
			}
		}
	}

	/**
	 * The compound holds no properties of its own, so every query reports none.
	 */
	public boolean hasUserSetValue(int id) {
		return false;
	}

	public boolean isPropertyPending(int id) {
		return false;
	}

	public boolean isPropertySupported(int id) {
		return false;
	}

	public Object getPropertyValue(int id) {
		return null;
	}

	public boolean setPropertyValue(int id, Object value) {
		return false; // No properties handled and so no new values
	}
	
	public int getNumberPendingProperties(){
		if(texts == null) return 0;
		int numPending = 0;
		for(int i=0; i<texts.length; i++){
			if(texts[i] instanceof PropertyInterface){
			  numPending += ((PropertyInterface) texts[i]).getNumberPendingProperties();
			}
		}
		return numPending;
	}
	
	public int[] getPendingChanges(){
		return getPendingChanges(null);
	}
	
	/**
	 * The pending ids of the slots are added one slot after another into a single array; with no
	 * slot array the result is null.
	 */
	public int[] getPendingChanges(Object source){
		if(texts == null) return null;
		DynamicIntArray dia = new DynamicIntArray();
		for (int i=0; i<texts.length; i++){
			if(texts[i] instanceof PropertyInterface){
			  dia.add(((PropertyInterface) texts[i]).getPendingChanges(source));
			}
		}
		return dia.getValidElements();
	}

}
