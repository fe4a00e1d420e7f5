package com.ralnoro.graphics.parser.report.models;

/**
 * Interface for objects that represent a executed SAS program.
 * Provides the ability to identify the SAS program that was executed 
 * and pass parameters to the SAS program.
 */
public interface ISASProcess
{
	public String getFile();

	public void setFile(String file);

	public SASProcessParameterAttributes getParameters();

	public void setParameters(SASProcessParameterAttributes parameters);

	public String getLabel();

	public void setLabel(String label);

}
