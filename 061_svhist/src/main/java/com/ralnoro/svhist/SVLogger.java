/*
 * Declares the logging contract the XML wrapper relies on: it sends trace and progress text
 * through DumpMessage and reports file open or close failures through the two-argument
 * GenerateErrorPage, giving a title and a message.
 */
package com.ralnoro.svhist;

import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;

//  Interface for setting logger
//----------------------------------

public interface SVLogger {
	public void SetServerStream(HttpServlet isSV, PrintWriter txtStream);
	public boolean OpenFile(String fileName, String charSet, boolean append, boolean binary);
	public boolean CloseFile();
	public void Add(String theString);
	public void DumpMessage(String message);
	public void DumpMessage(String message, boolean newline );
	public void GenerateErrorPage(String errTitle);
	public void GenerateErrorPage(String errTitle, String errMesg);
	public void GenerateErrorPage(String errTitle, String errMesg, String errCode);
}

// end of interface definition
