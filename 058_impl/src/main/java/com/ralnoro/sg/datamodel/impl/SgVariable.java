/*
 * Holds one data-model column: name, label, format objects and values whose storage the subclasses
 * define, plus an optional int "fract" per observation placing it between -1 and 1. setFractOn
 * enables fracts, and while they are on, changing the policy or margin recomputes every fract.
 * calcNominalFracts groups observations through an ObsPermutationModel, gives each active group an
 * evenly spaced centre and writes it at each member's handle. m_fractValues and m_numOldGroups
 * carry state between calls, so a later single-observation update can skip the full rewrite.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

abstract class SgVariable
{
	/**
	 * Reference to the data model of the instantiating DataModel
	 */
    protected SgDataModel m_dataModel;

    protected String m_name;

    protected String m_label;

    protected Object m_format;

    protected Object m_informat;

    protected String m_valueType;

    protected int m_varIndex;

    /**
     * Indexed by the handle from m_dataModel.m_obsHandles, not by observation index; stays null
     * until fracts are first turned on.
     */
    protected int [] m_fractValues;
    protected boolean m_isFractOn;
    protected double  m_fractMargin;
    protected PermutationPolicy m_fractPolicy;
    /**
     * Width of one group's slice, 1/totalGroups, reset on every nominal computation.
     */
    protected double  m_fractScale;
    
    protected int     m_oldGroupIndex;
    /**
     * Active group count from the last computation; it starts at 0, so the first computation with
     * any active group rewrites every fract.
     */
    protected int     m_numOldGroups;

    /**
     * A null data model throws IllegalArgumentException after the string fields are already set.
     */
    public SgVariable (SgDataModel dataModel, int index, int capacity)
    {
    	m_name      = new String ();
    	m_label     = new String ();
    	m_format    = new String ();
    	m_informat  = new String ();
    	m_fractValues = null;
    	m_isFractOn     = false;
    	m_fractMargin   = 9.313225746154785e-10;
    	
        if (dataModel != null)
        {
            m_dataModel = dataModel;
        }
        else
        {
            throw new IllegalArgumentException ("null Data Model");
        }
        m_varIndex = index;
        
        m_oldGroupIndex = -1;
        m_numOldGroups = 0;
    }

    public final String getValueType ()
    {
        return m_valueType;
    }

    public abstract boolean isNumeric ();

    public abstract void setNominal (boolean isNominal);

    public abstract boolean isNominal ();

    public abstract void changeCapacity (int changeBy);
    protected abstract int getCapacity ();

    public void setFractOn(boolean isFractOn){
    	if(m_isFractOn==isFractOn)
    		return;
    	
    	m_isFractOn = isFractOn;
    	if (m_isFractOn) {
    		// The array grows only when it is missing or smaller than the current capacity;
    		// turning fracts off keeps it.
    		if( m_fractValues == null || m_fractValues.length < getCapacity()){
    			m_fractValues = new int[getCapacity()];
    		}
    		// An index of -1 names no modified observation, which forces every fract to be
    		// rewritten.
    		calcFracts(-1);
    	}
    }
    
    public boolean isFractOn(){
    	return m_isFractOn;
    }
    
    public void setFractPolicy(PermutationPolicy policy){
    	// The reference test covers identical and both-null policies; equals is called only on a
    	// non-null current policy.
    	if(m_fractPolicy==policy || (m_fractPolicy != null && m_fractPolicy.equals(policy)) )
    		return;
    	
    	m_fractPolicy = policy;
    	if(isFractOn())
    		calcFracts(-1);
    		
    }
    
    public PermutationPolicy getFractPolicy(){
    	return m_fractPolicy;
    }
    
    /**
     * Delegates to the nominal computation, which throws for non-nominal variables; being
     * non-final, subclasses may replace it.
     */
    public void calcFracts(int modifiedIndex){
    	calcNominalFracts(modifiedIndex);
    }

    public final void setName (String name)
    {
        m_name = name;
    }

    public final String getName ()
    {
        return m_name;
    }

    public final void setLabel (String label)
    {
        m_label = label;
    }

    public final String getLabel ()
    {
        return m_label;
    }

    public final void setFormat (Object format)
    {
        m_format = format;
    }

    public final Object getFormat ()
    {
        return m_format;
    }

    public final void setInformat (Object informat)
    {
        m_informat = informat;
    }

    public final Object getInformat ()
    {
        return m_informat;
    }

    public abstract boolean setValue (int index, Object value);
    
    /**
     * Goes through the string form, so it reaches the subclass's Object setter.
     */
    public boolean setValue(int index, double value){
    	
    	return setValue(index, new Double(value).toString());

    }

    public abstract Object getValue(int index);
    
    /**
     * Parses the string form, so a value whose text is not a number throws NumberFormatException.
     */
    public double getDoubleValue(int index){
    	return Double.parseDouble(getValue(index).toString());
    }
    
    public String getStringValue(int index){
    	return getValue(index).toString();
    }

    public abstract void copyValue (int sourceIndex, int destIndex);

    /**
     * NaN means no range is known here; subclasses may override this.
     */
    public double getMinValue ()
    {
        return Double.NaN;
    }

    public double getMaxValue ()
    {
        return Double.NaN;
    }

    public abstract void setDefaultMissingValue (Object value);

    public abstract Object getDefaultMissingValue ();

    protected abstract void setMissingValues (int index, int newValue);

    public abstract boolean isValueMissing (int index);
    
    /**
     * Requires fracts to have been computed; before the first setFractOn(true) the array is null.
     */
    public final int getFractValue(int index){
    		return m_fractValues[index];
    }
    
    public final double getNormalizedValue(int index){
    		return SgFract.fractToDouble(m_fractValues[index]);
    }
    
    public void setFractMargin(double fractMargin){
    	if(m_fractMargin==fractMargin)
    		return;
    	m_fractMargin = fractMargin;
    	if(isFractOn())
    		calcFracts(-1);
    }
    
    public double getFractMargin(){
    	return m_fractMargin;
    }
    
    /**
     * Only nominal variables are accepted, and nothing is done while fracts are off.
     */
    protected void calcNominalFracts(int modifiedIndex) {
    	if(!isNominal())
    		throw new UnsupportedOperationException("only nominal variable supports this operation");
    	
    	if(!isFractOn())
    		return;
    	
    	PermutationPolicy policy = getFractPolicy();
    	ObsPermutationModel permutation;
    	// With no policy, a fresh sort on this variable's index supplies the groups; otherwise the
    	// data model's permutation for the policy is used.
    	if(policy==null){
    		permutation = new SgObsSortContext();    		
    	    permutation.init(m_dataModel,new SgObsSortPolicy(m_dataModel, m_varIndex, true, "internal use"));
    	    permutation.doPermutation();
    	}else {
    		permutation = m_dataModel.getObsPermutation(policy);
    	}
    	
    	int numGroups = permutation.getNumGroups();
    	int totalGroups = 0;
    	// without the "Obs Graphed" property, the algorithm works as usual. numGroups == totalGroups 
    	SgObsBooleanProp graphedProp = (SgObsBooleanProp)m_dataModel.getObsPropertyModel("Obs Graphed");
    	// A group counts as active only if at least one member has the "Obs Graphed" flag set; the
    	// scan stops at the first such member.
    	if(graphedProp!=null){
            for(int groupIndex = 0; groupIndex< numGroups; groupIndex++ ){
            	totalGroups ++;	
        		int firstIn = permutation.getFirstInGroup(groupIndex);
        		int lastIn = permutation.getLastInGroup(groupIndex);
        		boolean isGroupActive = false;
        		
        		int groupOrdinal = firstIn;
        		
        		while( !isGroupActive && groupOrdinal <= lastIn ){
        			int member = permutation.findIndex(groupOrdinal);
        			isGroupActive = graphedProp.get(member); 
        			if(isGroupActive)
        				break;
        			groupOrdinal++;
        		}
        		if(!isGroupActive)
        			totalGroups--;
        	}
    	}else {
    		totalGroups = numGroups;
    	}

    	// With four active groups, space is 0.125 and scale is 0.25, so the groups get
    	// 2*(0.125+k*0.25)-1, which is -0.75, -0.25, 0.25 and 0.75.
    	double space  = 1.0/(2*totalGroups);
    	m_fractScale =1.0/totalGroups;
    	
    	// a single modified observation in a multi-member group only needs its own fract updated
    	int groupIndexFromObsIndex = permutation.findGroup(permutation.findOrdinal(modifiedIndex));
    	// Only one fract is rewritten when a real index is given, the group count is unchanged, every
    	// group is active and that observation's group has more than one member. Anything else
    	// rewrites every fract.
    	if(modifiedIndex >=0 && totalGroups==m_numOldGroups && totalGroups==numGroups && (permutation.getLastInGroup(groupIndexFromObsIndex) - permutation.getFirstInGroup(groupIndexFromObsIndex) >0 ))
    	{
    		// Using groupIndex directly is valid here because this branch runs only when every
    		// group is active.
    		boolean wasFound=false;
    		int fractValue;
        	for(int groupIndex = 0; groupIndex< numGroups; groupIndex++ ){
        		int firstIn = permutation.getFirstInGroup(groupIndex);
        		int lastIn = permutation.getLastInGroup(groupIndex);
        		int groupOrdinal = firstIn;
        		
        		while(groupOrdinal <= lastIn ){
        			int member = permutation.findIndex(groupOrdinal);
        			if(modifiedIndex==member){
        				wasFound=true;    	        		
        				if(graphedProp!=null && !graphedProp.get(member)){
        					fractValue = SgFract.doubleToFract(0);
        				}
        				else 
        					fractValue =SgFract.doubleToFract(2.0*(space+groupIndex*m_fractScale)-1.0);
        				// Only the modified observation's slot changes; the other members of its
        				// group already hold the same value.
        				m_fractValues[m_dataModel.m_obsHandles[modifiedIndex]] =fractValue;
        				break;
        			}
        			groupOrdinal++;
        		}
        		if(wasFound)
        			break;
        	}
    	}else {
        	int fractValue;
        	// Counts active groups only, so inactive groups leave no gap in the spacing.
        	int activeIndex = 0;
    		for(int groupIndex = 0; groupIndex< numGroups; groupIndex++ ){
        		int firstIn = permutation.getFirstInGroup(groupIndex);
        		int lastIn = permutation.getLastInGroup(groupIndex);
        		
        		boolean isGroupActive = graphedProp==null;
        		for(int groupOrdinal = firstIn; !isGroupActive && groupOrdinal <= lastIn; groupOrdinal++)
        			isGroupActive = graphedProp.get(permutation.findIndex(groupOrdinal));
        		// Inactive groups collapse to the value for 0, the middle of the range.
        		if(isGroupActive)
        			fractValue =SgFract.doubleToFract(2.0*(space+(activeIndex++)*m_fractScale)-1.0);
        		else
        			fractValue = SgFract.doubleToFract(0);
        		for(int groupOrdinal = firstIn; groupOrdinal <= lastIn; groupOrdinal++){
        			int member = permutation.findIndex(groupOrdinal);
        			m_fractValues[m_dataModel.m_obsHandles[member]] = fractValue;
        		}
        	}
    		
    		
    	}
    	// Stored for the next call, whose single-observation shortcut needs an unchanged group
    	// count.
    	m_numOldGroups = totalGroups;
		
	}

}
