package com.ralnoro.aml.content;

import com.ralnoro.aml.struts.form.FundsTrackerUpdateForm;

/**
 * The content container for updated relationship details.
 */
public class FundsTrackerUpdateContent 
{
	private String remAcct = null;
	private String benAcct = null;
	private String relType = null;
	private String modify = null;
	private String description = null;
	private String instruction=null;
	/**
	 * Never copied from the form; it stays null until setUser is called.
	 */
	private String user=null;
	
	/**
	 * Constructor that accepts an updated relationship definition form and clones
	 * the interesting information.
	 * 
	 * @param form The relationship data as a form
	 */
	public FundsTrackerUpdateContent(FundsTrackerUpdateForm form) {
		this.remAcct = form.getRemAcct();
		this.benAcct = form.getBenAcct();
		this.relType = form.getRelType();
		this.modify = form.getModify();
		this.description = form.getDescription();
		
		// Any code other than the three below passes through as the instruction unchanged. The
		// modify field always keeps the original code.
		this.instruction = this.modify;//by default
		// All three codes become instruction "E". E_R_B keeps both accounts from the form.
		if(form.getModify().equals("E_R_B"))
		{
			this.instruction = "E";
		}
		else if (form.getModify().equals("E_R"))
		{
			// Overwrites the beneficiary just copied from the form, so the form's value is
			// discarded for E_R.
			this.benAcct = "ANY";
			this.instruction = "E";
		}
		else if (form.getModify().equals("E_B"))
		{
			// Overwrites the remitter just copied from the form, so the form's value is discarded
			// for E_B.
			this.remAcct = "ANY";
			this.instruction = "E";
		}
		
	}
	
	/**
	 * Returns the beneficiary account for the content.
	 * 
	 * @return The beneficiary account
	 */
	public String getBenAcct() 
	{
		return benAcct;
	}
	
	/**
	 * Sets the beneficiary account for the content.
	 * 
	 * @param benAcct The beneficiary account
	 */
	public void setBenAcct(String benAcct) 
	{
		this.benAcct = benAcct;
	}
	
	/**
	 * Returns the modification code for the content.
	 * 
	 * @return The modification code
	 */
	public String getModify() 
	{
		return modify;
	}
	
	/**
	 * Sets the modification code for the content.
	 * 
	 * @param modify The modification code
	 */
	public void setModify(String modify) 
	{
		this.modify = modify;
	}

	/**
	 * Returns the relationship type for the content.
	 * 
	 * @return The relationship type
	 */
	public String getRelType() 
	{
		return relType;
	}

	/**
	 * Sets the relationship type for the content.
	 * 
	 * @param relType The relationship type
	 */
	public void setRelType(String relType) 
	{
		this.relType = relType;
	}

	/**
	 * Returns the remitter account for the content.
	 * 
	 * @return The remitter account
	 */
	public String getRemAcct() 
	{
		return remAcct;
	}

	/**
	 * Sets the remitter account for the content.
	 * 
	 * @param remAcct The remitter account
	 */
	public void setRemAcct(String remAcct) 
	{
		this.remAcct = remAcct;
	}
	
	/**
	 * Getter for property User.
     * @return Value of property User.
	 */
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * Getter for property Instruction.
     * @return Value of property Instruction.
	 */
	public String getInstruction() {
		return instruction;
	}
	
	/**
	 * Setter for property instruction.
     * @param instruction Value of instruction.
     */
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	
	/**
	 * Getter for property Description.
     * @return Value of property Description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Setter for property Description.
     * @param description Value of Description.
     */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the content in a string form.
	 * 
	 * @return The content fields as a single bracketed line
	 */
	public String toString()
	{
		// 100 is only the starting capacity; the buffer grows for longer values.
		StringBuffer info = new StringBuffer(100);
		
		// Example output: "[remAcct=A1 benAcct=ANY relType=T modify=E_R description=null
		// instruction=E user=null ]". Null fields print as "null", and a space comes before the
		// closing bracket.
		info.append("[");
		info.append("remAcct=" + this.remAcct + " ");
		info.append("benAcct=" + this.benAcct + " ");
		info.append("relType=" + this.relType + " ");
		info.append("modify=" + this.modify + " ");		
		info.append("description=" + this.description + " ");
		info.append("instruction=" + this.instruction + " ");
		info.append("user=" + this.user + " ");
		info.append("]");
		
		return info.toString();
	}		
}
