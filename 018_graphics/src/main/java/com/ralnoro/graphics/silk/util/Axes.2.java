package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class Axes implements AxisInterface, PropertyInterface, GeometryInterface, 
	RenderInterface,RoleInterface,UpdateInterface,PropertyChangeListener,TextListenerInterface {
	
	//variables
	   
    protected boolean visible;
    protected TransformInterface transformObject;
    protected boolean isXAxis;
    protected double minValue, maxValue;
    protected boolean fireEvent;
    
    protected LineAttrib axisLineStyle;
    protected LineAttrib majorTickLineStyle;
    protected LineAttrib minorTickLineStyle; 
    protected LineAttrib gridLineStyle;
    
    protected TextAttrib labelStyle;
    protected TextAttrib valueLabelStyle;
    
	protected com.ralnoro.graphics.util.PropertyList pendingProperties;
	
    protected Object axisVariable;
    protected Object axisFormat;
    protected Object columnFormat;
        
	protected double axisLength;
	protected Rectangle bBox;

	protected boolean isValues;
	
	protected ReferenceLineInterface currentRefLine;
	
	protected RangeSlider rangeSlider;
	
    protected boolean resetFormat = true; //set to false when user specifies format
    
    protected DateTimeTickSpacer timeTickSpacer;
    protected boolean dateTime;
    protected boolean xReverse = false, yReverse = false;
    protected String[] valueLabels = null;
    
    private boolean reverseEnabled = true;
    private double threshold = 0.3;
    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties);
    
    protected TransformObject defaultTransformObject;
    
    private PropertyChangeSupport _propertyListeners = new PropertyChangeSupport(this);
    
    //Support for AxisType = {Linear, Log}
    protected double logBase = 10.0D;
    protected int axisType = 1;  
    /**
     * NaN means no user bound has been set.
     */
    protected double userMin = Double.NaN;
    protected double userMax = Double.NaN;
    
    public RangeSlider getRangeSlider() {
    	return rangeSlider;
    }
    
    protected String[] supportedTransforms = {"Linear","Log"};
    
    //AxisInterface implementation methods
    public boolean setLine(Object line){
	    // Returns false with no redraw when there is no current style or the value is null.
	    // Boolean, Color and Number edit the style in place; a LineStyleInterface replaces it with
	    // a new LineAttrib.
	    if(axisLineStyle != null && line != null){
	     if (line instanceof Boolean) axisLineStyle.setVisible(((Boolean)line).booleanValue());
	     else if (line instanceof Color) axisLineStyle.setColor(line); 
	     else if (line instanceof Number) axisLineStyle.setWidth((int)((Number)line).intValue());
		 else if (line instanceof LineStyleInterface){
		    axisLineStyle = new LineAttrib((LineStyleInterface)line);
		 }
		 fireRedrawEvent(new RedrawEvent(this));
		 return (true);
		}
		return(false);
    }


   public boolean setMajorTicks(Object ticks){
        RedrawEvent e = new RedrawEvent(this);
	    if(majorTickLineStyle != null && ticks != null){
	     if (ticks instanceof Boolean){
	        majorTickLineStyle.setVisible(((Boolean)(ticks)).booleanValue());
	        // Visibility and whole-style changes use redraw type 3, the same type
	        // applyPropertyChanges uses for margin changes. Color and width keep the default type.
	        e.type = 3;
	     }
	     else if (ticks instanceof Color) majorTickLineStyle.setColor(ticks);
	     else if (ticks instanceof Number){
	         majorTickLineStyle.setWidth(((Number)(ticks)).intValue());
	     }
		 else if (ticks instanceof LineStyleInterface){
		 	majorTickLineStyle = new LineAttrib((LineStyleInterface)ticks);
	        e.type = 3;
		 }
		 fireRedrawEvent(e);
		 return (true);
		}
		return(false);
    }

    public boolean setMinorTicks(Object ticks){
	    if(minorTickLineStyle != null && ticks != null){
	     if (ticks instanceof Boolean){
	        minorTickLineStyle.setVisible(((Boolean)ticks).booleanValue());
	        // Toggling minor ticks rebuilds tick values: date-time axes use the spacer's data
	        // range, and axisType 2 uses minValue/maxValue.
	        if (dateTime && timeTickSpacer != null) {
	        	createTickMarkValues(timeTickSpacer.getDataMin(), timeTickSpacer.getDataMax());
	        }
	        else if (axisType == 2) {
	        	createTickMarkValues(minValue, maxValue);
	        }
	     }
	     else if (ticks instanceof Color) minorTickLineStyle.setColor(ticks);
	     else if (ticks instanceof Number){
	         minorTickLineStyle.setWidth((int)((Number)(ticks)).intValue());
	     }  
		 else if (ticks instanceof LineStyleInterface){
		 	minorTickLineStyle = new LineAttrib((LineStyleInterface)ticks);
		 }
		 
		 fireRedrawEvent(new RedrawEvent(this));
		 return (true);
		}
		return(false);
    }

    public void setMultiRole(boolean multi){
    }

    public boolean setValues(Object valuesIn){
	    // Unlike setLine, an unrecognised value type returns false without a redraw.
	    if(valueLabelStyle != null && valuesIn != null){
		 RedrawEvent e = new RedrawEvent(this);
		 if(valuesIn instanceof Boolean){
		   valueLabelStyle.setVisible(((Boolean)valuesIn).booleanValue());
		   e.type = 3;
		 }
	     else if (valuesIn instanceof Color) valueLabelStyle.setColor( valuesIn );
	     else if (valuesIn instanceof Font){
	         valueLabelStyle.setFont(valuesIn);
	         e.type = 3;
	     }
	     else if (valuesIn instanceof SASFormat){
	         valueLabelStyle.setFormat(valuesIn);
	         columnFormat = valuesIn;
	         axisFormat = valuesIn;
	         // The format counts as user-chosen only when no axis variable is bound, which stops
	         // resetFormat from replacing it.
	         if (axisVariable == null)
         	    resetFormat = false;
	         e.type = 3;	         
         }
		 else if (valuesIn instanceof TextStyleInterface){
		 	valueLabelStyle = new TextAttrib((TextStyleInterface)valuesIn);
		 	e.type = 3;	         
		 }
         else if (valuesIn instanceof String[]) valueLabels = (String[]) valuesIn;
		 else
		   return(false);
		 
		 fireRedrawEvent(e);
		 return(true);
		}
		return(false);
    }

    public void setCurrentValueAsDefault(int id) {
    	userSetProperties.clear(id);
    }
    
    /**
     * A null source applies the changes queued without a source.
     */
    public boolean applyPropertyChanges(){
    	return applyPropertyChanges(null);
    }
    
	public boolean applyPropertyChanges(Object source){
	    
		Vector changes = pendingProperties.getChangesBySource(source);
		
		// With nothing pending for this source, no redraw is fired and false is returned.
		if (changes.size() == 0) return false;
	    int key;
	    Object value;
	    // Cleared for the whole batch and set back to true just before the single summary redraw
	    // below.
	    this.fireEvent = false;
	    boolean fire = false;
	    boolean marginChanged = false;
	    boolean boundingBoxChanged = false;
	    
	    for(int i = 0; i < changes.size(); i++){
	        PropertyEvent event = (PropertyEvent)changes.elementAt(i);
	        key = event.id;
	        value = event.value;
	    
	        
            switch(key) {
            case 200:
            case 201:
            case 202:
                 setLine(value);
                 break;

            case 203:
            case 206:
            case 212:
                 // Falls through on purpose: label visibility, font and 212 mark the margin as
                 // changed, then apply like 205, which redraws without touching the margin.
                 marginChanged = true;
            case 205:
              setLabel(value);
            break;
                 
            case 204:
                    if (value instanceof String)
                       setLabel(value);  
                    // isValues is cleared even when the value is not a String, so later 9001/9002
                    // entries go to the axis label.
                    isValues = false;
	            break;
	      	    
            case 213:
            case 216:
            case 222:
				   // Falls through on purpose: value visibility, font and 222 mark the margin as
				   // changed, then apply like 215.
				   marginChanged = true;
			case 215:
				 setValues(value);
				 break;				   

       	    case 214:
       	    	isValues = true;
	      	    break;
                 
            case 223:
        	   // Falls through on purpose: major tick visibility changes the margin, while color
        	   // (224) and width (225) do not.
        	   marginChanged = true;
            case 224: 
			case 225:                     
                 setMajorTicks(value);
                 break;

            case 226:
            case 227:                     
            case 228:                     
                 setMinorTicks(value);
                 break;

            case 229:
            case 230:                     
            case 231:                     
                 setGridLines(value);
                 break;

            case 234:
			   if (value instanceof Integer){
   			       boundingBoxChanged = true;
			       this.setNumberTickMarks(((Integer)value).intValue(),false);
			   }
               if (value instanceof Integer){
			       boundingBoxChanged = true;
                   this.setNumberTickMarks(((Integer)value).intValue(),false);
               }
               break;
			   
            case 236:
			   if (value instanceof Object[]){
   			       boundingBoxChanged = true;
                   this.setTickMarkValues((Object[])value);
			   }	
               if (value instanceof Object[]){
			       boundingBoxChanged = true;				   
                   this.setTickMarkValues((Object[])value);
               }	
               break;
			   
						   
            case 237:
	               if (value instanceof Boolean) {
		                 marginChanged = true; 
						 visible = ((Boolean)value).booleanValue();
	               }
                 break;

			case 239:
	                 // Expected array layout: [0] Boolean, [1] and [2] objects, [3] and [4]
	                 // Numbers. Any other layout throws ClassCastException or
	                 // ArrayIndexOutOfBoundsException.
	                 this.setAxis( ((Object[])value)[1],
	                 	 ((Object[])value)[2],
	                 	 ((Number)((Object[])value)[3]).intValue(),
	                 	 ((Number)((Object[])value)[4]).intValue(),
	                 	 (Object[])null,
	                 	 ((Boolean)((Object[])value)[0]),null);

	                break;

			case 243:  
                  if (value instanceof ReferenceLineObject){
	                    ReferenceLineObject refLineObject = (ReferenceLineObject)value;
                        // Actions other than 0 and 2-7 are ignored. Action 5 selects
                        // currentRefLine, and actions 4, 6 and 7 act on that selection when one
                        // exists.
                        if(!(refLineObject.action instanceof Integer)) break;

    	                switch((int)((Integer)(refLineObject.action))){
			              case 0 :
						   		// Only String and Number labels are kept. Any other label type
						   		// adds the line with a null label.
						   		String str = null;
                                if (refLineObject.label instanceof String)
                                   str = (String)refLineObject.label;
                                else if (refLineObject.label instanceof Number)
                                   str = refLineObject.label.toString();
                                addReferenceLine(refLineObject.value,str);
                            break;

			              case 2 :
			            	    removeReferenceLine(refLineObject.value,false);
   							break;
			              case 3 :
	  		                    removeAllReferenceLines();
						    break;

						case 4:
								if(refLineObject.value instanceof Boolean){
									 setRefLineLabelVisible(((Boolean)((Boolean)refLineObject.value)));
									 if(currentRefLine != null){
		 							 	currentRefLine.getLabel().setVisible(((Boolean)((Boolean)refLineObject.value)));
									 }
								}
							break;

   			              case 5 :
						        if(refLineObject.value instanceof Number)
									currentRefLine = getReferenceLineByValue(refLineObject.value,false);
							break;


			              case 6 :
   						        if(currentRefLine != null){
									if(refLineObject.value instanceof Color)
									  currentRefLine.getLine().setColor(refLineObject.value);   
								}
							break;


   			              case 7 :
						        if(currentRefLine != null){
									if(refLineObject.value instanceof Number)
									  currentRefLine.getLine().setWidth(((Number)(refLineObject.value)).intValue());
								}
							break;
                    	   }
                    }
                break;

		    case 244: //keep here to publish the event
		        // Null or non-Boolean values abort the whole apply with false. A nested
		        // PropertyEvent is unwrapped one level first.
		        if( value == null )
					return false;
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Boolean))
					return false;
				
				xReverse = ((Boolean)value).booleanValue();
				// Bit 246 is recorded whether the change came as 244, 245 or 246, so
				// hasUserSetValue(246) reports any reverse setting.
				userSetProperties.set(246);	
				defaultTransformObject.setReverse(0,xReverse);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
		    break;    
		    case 245: 
		        if( value == null )
					return false;
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Boolean))
					return false;
				
				yReverse = ((Boolean)value).booleanValue();
				userSetProperties.set(246);	
				defaultTransformObject.setReverse(1,yReverse);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
		    break;   
		case 246: 
			if( value == null )  { 
				return false;
			}else{
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
		
				if (!(value instanceof Boolean))
					return false;
				// Reverse index 0 is the x direction and 1 is the y direction. 246 picks the one
				// matching this axis.
				if(isXAxis){
					xReverse = ((Boolean)value).booleanValue();
					defaultTransformObject.setReverse(0,xReverse);
				}else{
					yReverse = ((Boolean)value).booleanValue();
		        	defaultTransformObject.setReverse(1,yReverse);
				}
				userSetProperties.set(246);
				this._propertyListeners.firePropertyChange("AXIS_REVERSE",null,value);
			}
		break;
		    case 247:
		        if( value == null ) 
					return false;
				
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;				
				if ( !(value instanceof Number))
					return false;

                this.setThreshold(((Number)value).doubleValue());
				
            break;		    
			case 254:
				if (value == null)
					break;
					
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
				
				if (value instanceof Number)
					setTransformType(((Number)value).intValue(), new Double(this.logBase));
				
				break;
			case 255:
				if (value == null)
					break;
					
				if (value instanceof PropertyEvent)
					value = ((PropertyEvent) value).value;
				
				if (value instanceof Number)
					setTransformType(this.axisType, value);
				
				break;
	        case 256: 
    	        this.setRangeModel(value);  
                break;		    
			case 258:
				if (value instanceof Number)
					setUserMin(((Number)value).doubleValue()); 
				break;		
			case 259:
				if (value instanceof Number)
					setUserMax(((Number)value).doubleValue()); 
				break;
			case 267:
				if (value instanceof Number) {
					this.setCollisionResolution(((Number)value).intValue());
					marginChanged = true;
					userSetProperties.set(267);
				}				               
                break;
			case 271:
				if (value instanceof Boolean && ((Boolean)value).booleanValue())
					layoutValueLabels(null);
				break;
			case 9001:
			case 9002:
				marginChanged = true;
				// Routing depends on isValues as it stands now. A 214 or 204 earlier in the same
				// batch redirects these, so the order of changes in the batch matters.
				if (isValues)
					setValues(value);
				else
					setLabel(value);
				break;
        }//switch

	   }//loop
       this.fireEvent = true;
       RedrawEvent e = new RedrawEvent(this);
			   // Only one redraw is fired per batch. A bounding-box change (type 2) outranks a
			   // margin change (type 3), and anything else keeps the event's default type.
			   if(boundingBoxChanged)
       	e.type = 2;
				 else if(marginChanged)
			   e.type = 3;
       this.fireRedrawEvent(e);
	   this.fireEvent = fire;

       // Pending changes are removed only here. A return from inside the loop (cases 244-247)
       // skips this, so the whole batch stays pending.
       pendingProperties.removeChangesBySource(source);

	   return (true);
	}
	public void cancelPropertyChanges()
	{
		cancelPropertyChanges(null);
	}

	public void cancelPropertyChanges(Object source)
	{
		pendingProperties.removeChangesBySource(source);		
	}
	
	public int getNumberPendingProperties(){
		// Always -1; use getPendingChanges for the pending ids.
		return -1;
    }
    
    public int[] getPendingChanges(){
    	return getPendingChanges(null);
    }

    public int[] getPendingChanges(Object source){
    	return pendingProperties.getPending(source);
    }
    
    public Object getPropertyValue(int idx){

    	Object value = null;
    	
    	// An uncommitted value from setPropertyValue wins over the live state until it is applied
    	// or cancelled.
    	if(pendingProperties.isPending(idx)){
            return(pendingProperties.getValueById(idx));
    	}
    	
    	switch(idx){
    		case 200:
    		       value = new Boolean(axisLineStyle.isVisible());
    		       break;
    		case 201:
		            value = getColor();
		            break;
    		case 202:
		            value = new Integer(axisLineStyle.getWidth());
		            break;
    		case 203:
		       value = new Boolean(labelStyle.isVisible());
		       break;
	    		case 204:
		            value = getLabelString();
		            break;
    		case 205:
			       value = getLabelColor();
			       break;
    		case 206:
		            value = getLabelFont();
		            break;	
	    		case 207:
			       value = null;
			       break;
    		case 208:
			       value = null;
			       break;
    		case 209:
			       value = null;
			       break;
    		case 210:
			       value = null;
			       break;
    		case 211:
			       value = null;
			       break;
    		case 212:
			       value = null;
			       break;
    		case 213:
		            value = new Boolean(valueLabelStyle.isVisible());
		            break;	
	    		case 214:
		            value = null;
	             	break;
             case 215:
		            value = getValueColor();
		            break;
             case 216:
		            value = getValueFont();
		            break;	
             case 217:
			       value = null;
			       break;
             case 218:
			       value = null;
			       break;
             case 219:
			       value = null;
			       break;
             case 220:
			       value = null;
			       break;
             case 221:
			       value = null;
			       break;
             case 222:
			       value = null;
			       break;
             case 223: 
		            value = new Boolean(majorTickLineStyle.isVisible());
		            break;
             case 224:             
            	 value = getTickMarkColor();
            	 break;
             case 225:             
            	 value = new Integer(majorTickLineStyle.getWidth());
            	 break;
             case 226:    
		            value = new Boolean(minorTickLineStyle.isVisible());
		            break; 	
             case 227:    
            	 value = getTickMarkColor();
            	 break;
             case 228:   
		            value = new Integer(minorTickLineStyle.getWidth());
		            break; 	
             case 229:    
		          value = new Boolean(gridLineStyle.isVisible());
		          break; 	
             case 230:    
            	 value = getGridLineColor();
            	 break;
             case 231:    
		            value = new Integer(gridLineStyle.getWidth());
		            break; 	
             case 232:    
            	 {
            		 double[] d = this.getEndPoint(false,false);
            		 if ( d != null && d.length > 0) {
                         // On a reversed axis the two ends swap, so 232 reads d[1] and 233 reads
                         // d[0].
                         if((isXAxis && xReverse) || (!isXAxis && yReverse))
		                       value = new Double(d[1]);
		                  else value = new Double(d[0]);
					  }
            	 }
            	 break;
             case 233:
             	 {
            		 double[] d = this.getEndPoint(false,false);
            		 if ( d != null && d.length > 1) {
                         if((isXAxis && xReverse) || (!isXAxis && yReverse))
 		                       value = new Double(d[0]);
		                  else value = new Double(d[1]);
					  }
            	 }
            	 break;
             case 234: 
            	 value = new Integer(this.getNumberMajorTicks());
            	 break;   
             case 235: 
            	 value = new Integer(this.getNumberMinorTicks());
            	 break; 
             case 236: 
            	 value = this.getTickMarkValues(true); 
            	 break;   
    		case 237:
    		       value = new Boolean(visible);
    		       break;
    		case 241:
    		       value = new Boolean(this.isDiscrete());
    		       break;
    		case 244: 
    		    value = new Boolean(xReverse);
				break;
    		case 245: 
    		    value = new Boolean(yReverse);
				break;	
    		case 246: 
    			if(isXAxis)
    		       value = new Boolean(xReverse);
    			else
    		       value = new Boolean(yReverse);
				break;	
    		case 247: 
    		    value = new Double(threshold);
				break;
    		case 249: 
    		    value = labelStyle;
				break;
    		case 250: 
    		    value = valueLabelStyle;
				break;
			case 252:
				value = supportedTransforms;
				break;
			case 253:
		        if (isLogTransformPermitted())
					value = new String [] {"Linear", "Log"};
		        else
			    	value = new String [] {"Linear"};
				break;
			case 254:
				value = new Integer(this.getTransformType());
				break;
			case 255:
				value = new Double(logBase);
				break;
	        case 256: 
    		    value = this.getRangeModel(true);
				break;
			case 257: 
    		    value = Boolean.TRUE;
				break;				
			case 258: 
    		    value = new Double(this.userMin);
				break;				
			case 259: 
    		    value = new Double(this.userMax);
				break; 
			case 266:
				value = new Boolean(this.dateTime);
				break;
			case 267:
				value = this.getCollisionResolution();
				break;
			case 268:
				// Boolean.TRUE for an x axis and Boolean.FALSE otherwise.
				value = isXAxis ? Boolean.TRUE : Boolean.FALSE;
				break;
    		// 9001/9002 read from the value-label style while isValues is set and from the axis
    		// label otherwise, matching how they are applied.
    		case 9001:
    			   if (isValues)
		               value = getValueColor();
    			   else
    		          value = getLabelColor();
		              break;	
			case 9002:
				   if (isValues)
					value = getValueFont();
				   else
					value = getLabelFont();
				  break;
			case 9014:
					value=new Boolean(true);
					break;
    		default:
    			value = null;	       
	    }
	    
	    return(value);
	}

    public boolean isPropertyPending(int idx)
    {    	
        return false;
    }

    public boolean isPropertySupported(int idx){

        switch(idx){  
	    	case 200:
      		case 201:
    		case 202:
	    	case 203:
	    	case 204:
	    	case 205:
	    	case 206:	
	    	case 207:
	    	case 208:
	    	case 209:
	    	case 210:
	    	case 211:
	    	case 212:
	    	case 213:
	    	case 214:
    		case 215:
	    	case 216:	
    		case 217:
    		case 218:
    		case 219:
    		case 220:
    		case 221: 
    		case 222: 
    		case 223: 
    		case 224:             
    		case 225:             
    		case 227:    
    		case 228:    
    		case 229:    
    		case 230:        
    		case 231:    
    		case 232:    
    		case 233:    
    			return true;
            case 226:    
                // Minor-tick visibility (226) and 239 are offered only for non-discrete axes.
                if(!isDiscrete())
                    return true;
                else
                    return false;
            case 234:
            case 235:
            case 236: 
	       case 237:
	           return true;
	        case 243:
	            return true;
	        case 244: //keep here to publish the event
	        case 245: //keep here to publish the event
	        case 246:
	        	// All three reverse ids can be switched off together through reverseEnabled.
	        	return reverseEnabled;
	        case 247:
	        	return true;
    		case 249: 
    		case 250:
    			return true;
            case 239: 
                if(!isDiscrete())
               		return true;
                else
               		return false;
	        case 241:
	        case 252:
	        case 253:
    		case 254:
    		case 255:
    		case 256:
    		case 257: 
				return true;			
    		case 266:
				return true;	
			case 267:
				return true;
    		case 268:
				return true;
    		case 271:
    		case 9001:
    		case 9002: 
    		case 9014:
    			return true;
            default:
                return false;
        }
        
    }

    public boolean setPropertyValue(int idx, Object value){
    	// Id 238 is never accepted. All other ids are queued and take effect only in
    	// applyPropertyChanges.
    	if (idx == 238)
    		return false;
		 else	
              return(pendingProperties.store(idx, value));
    }

    public boolean hasUserSetValue(int id){
    	boolean rc = userSetProperties.get(id);
    	// A hidden axis always counts as user-set for visibility (237), whatever the bit mask
    	// holds.
    	if(id == 237 && !visible)
    		rc = true;
    	return rc;
    }
    //end AxisInterface Methods

	//GeometryInterface methods
	public double[] getBoundingBox(){
		return null;
	}
    public Object getTransformObject(){
        return(transformObject);
    }

	public boolean setBoundingBox(double xmin,double ymin,double zmin,double xmax,double ymax,double zmax){
    	// The casts truncate toward zero, e.g. xmin 10.7 and xmax 50.2 give x 10 and width
    	// (int)39.5 = 39.
    	bBox.x = (int)xmin;
    	bBox.y = (int)ymin;
    	bBox.width = (int)(xmax - xmin);
    	bBox.height = (int)(ymax - ymin);
    	// axisLength follows the width for the x axis and the height otherwise. The method always
    	// returns false.
    	if(isXAxis)
    		axisLength = bBox.width;
    	else
    		axisLength = bBox.height;
        return(false);
	}
        //end GeometryInterface methods

}
