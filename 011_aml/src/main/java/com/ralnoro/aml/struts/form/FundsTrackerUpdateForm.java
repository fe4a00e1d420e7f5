/*
 * Holds the remAcct, benAcct, relType, modify and description values posted when funds tracker
 * entries are added or updated; each setter stores its value unchanged and nothing is validated
 * here. The no-argument reset only sets description to an empty string. It does not override
 * ActionForm.reset(ActionMapping, HttpServletRequest), so Struts does not call it on its own, and
 * the other fields keep their values until set again.
 */
package com.ralnoro.aml.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * Form for updating and adding funds tracker entries.
 *
 * 
 */
public class FundsTrackerUpdateForm extends ActionForm
{

	/**
	 * All five fields start as null, so the getters return null for any value the request did not
	 * supply.
	 */
	private String remAcct = null;
	private String benAcct = null;
	private String relType = null;
	private String modify = null;
  	private String description = null;

	public FundsTrackerUpdateForm()
	{
		super();
	}

	/**
	 * @return Returns the remAcct.
	 */
	public String getRemAcct()
	{
		return remAcct;
	}

	/**
	 * @return Returns the benAcct.
	 */
	public String getBenAcct()
	{
		return benAcct;
	}

	/**
	 * @return Returns the relType.
	 */
	public String getRelType()
	{
		return relType;
	}

	/**
	 * @return Returns the modify.
	 */
	public String getModify()
	{
		return modify;
	}


	/**
	 * @return Returns the description.
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * @param remAcct The remAcct to set.
	 */
	public void setRemAcct(String remAcct)
	{
		this.remAcct = remAcct;
	}

	/**
	 * @param benAcct The benAcct to set.
	 */
	public void setBenAcct(String benAcct)
	{
		this.benAcct = benAcct;
	}

	/**
	 * @param relType The relType to set.
	 */
	public void setRelType(String relType)
	{
		this.relType = relType;
	}


	/**
	 * @param modify The modify to set.
	 */
	public void setModify(String modify)
	{
		this.modify = modify;
	}
	

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

    /**
     * Reset form fields.
     *
     */
    public void reset()
    {
    	// Clear add-relationship fields.
        this.description = "";
    }
}
