/*
 * Contract for request validation: a gatekeeper takes a logger and per-request servlet objects,
 * then ValidateUser decides whether the request's user may see a given scorecard and measure.
 */
package com.ralnoro.svhist;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interface definition for class used to implement validation in QuickHist, or derived class
 *
 */
public interface SVGateKeeper
{
	public void SetServiceParms(HttpServletRequest request, HttpServletResponse servletResponse);
	public void setLogger(SVLogger myLogger);
	public boolean ValidateUser(HttpServletRequest request, HttpServletResponse servletResponse, String Card, String Measure, boolean advanced, SVHistEmitter Writer);
}
