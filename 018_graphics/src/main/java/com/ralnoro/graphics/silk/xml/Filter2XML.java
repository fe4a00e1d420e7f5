package com.ralnoro.graphics.silk.xml;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

/**
 * Class containing methods for saving DataFilter models to an XML file.
 * The structure of the XML file generated is as follows:
 *
 * <Data>
 *  <IQData type="2DEmbedded" name="sample">
 *    <EmbeddedData>
 *      <Variables>
 *        <Variable  name="name1" label="description"
 *                   type="Numeric or String" encoding="Text" 
 *                   sasFormat="format__"/>
 *        <Variable  name="name2" label="description"
 *                   type="Numeric or String" encoding="Text" 
 *                   sasFormat="format_"/>
 *        <Variable  . . . >
 *      </Variables>
 *      <ValuesList>
 *        <Values>
 *          <Value missing="."></Value>
 *          <Value> </Value>
 *          <Value>        </Value>
 *        </Values>
 *        <Values>
 *          <Value></Value>
 *          <Value>   </Value>
 *          <Value></Value>
 *        </Values>
 *      </ValuesList>
 *    </EmbeddedData>
 *  </IQData>
 * </Data>
 * 
 */
public class Filter2XML {
  /**
   * Output a string to a Writer, an OutputStream or a Vector.
   * The output is an individual line of text in the resulting XML
   * file. If str == null, a blank line is output.
   * @param str String to output as a line.
   * @param xml A Writer, an OutputStream or a Vector.
   * @return True on success. Otherwise, false.
   */
  protected static boolean writeString(
          Object xml,
          String str)
  {
    // A null target writes nothing and reports failure.
    if (xml == null)
      return false;

    if (str == null)
      str = "";

    // Vector targets get the bare line. Writer and OutputStream targets get CRLF appended. The
    // OutputStream bytes use the platform default charset of getBytes().
    if (xml instanceof Vector)
      ((Vector)xml).addElement(str);
    else if (xml instanceof Writer || 
             xml instanceof OutputStream) {
      try {
        if (xml instanceof Writer)
          ((Writer) xml).write(str + "\r\n");
        else {
          ((OutputStream) xml).write((str + "\r\n").getBytes());
        }
      }
      catch (IOException ioe) {
        // An I/O failure is printed and reported as false rather than thrown.
        ioe.printStackTrace();
        return false;
      }
    }    
    return true;
  }
  /**
   * Save the entire contents of a DataFilterReadInterface as described
   * by the interface.  The saved data will contain data from all observations
   * for each variable.  Verbose will be off and rowOriented will be off.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param fileName The name of the file to save the data. If the file exists,
   * then it will be overwritten.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    String fileName
    ) {
    // Resolves to the (String, boolean, boolean) overload with verbose false and includeXMLHeader
    // false, so the comment header is written.
    return saveAsXML(dfri, fileName, false, false);
  }
  /**
   * Save the contents of a DataFilterReadInterface as described
   * by the interface.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param fileName The name of the file to save the data. If the file exists,
   * then it will be overwritten.
   * @param verbose If true, the values are written with the short tag names
   * V and m and without the ValuesList and Values elements.
   * @param rowOrientedValues If true together with verbose, each observation
   * is written as a Row element holding its values as quoted strings.
   * @param includeXMLHeader If false, the header information describing the 
   * XML file is output in a comment. Otherwise, the
   * information is excluded.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    String fileName, 
    boolean verbose, 
    boolean rowOrientedValues,
    boolean includeXMLHeader
    ) {
    return saveFilterAsXML(dfri, fileName, verbose, rowOrientedValues, includeXMLHeader);
  }
  /**
   * Save the contents of a DataFilterReadInterface as described
   * by the interface.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param fileName The name of the file to save the data. If the file exists,
   * then it will be overwritten.
   * @param verbose If true, the values are written with the short tag names
   * V and m and without the ValuesList and Values elements.
   * @param includeXMLHeader If false, the header information describing the 
   * XML file is output in a comment. Otherwise, the
   * information is excluded.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    String fileName, 
    boolean verbose, 
    boolean includeXMLHeader
    ) {
    return saveFilterAsXML(dfri, fileName, verbose, false, includeXMLHeader);
  }
  /**
   * Save the entire contents of a DataFilterReadInterface as described
   * by the interface.  Verbose will be off and rowOriented will be off.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param v A Vector of Strings to contain the model after converted
   * to an XML format.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    Vector v
    ) {
    // Resolves to the (Vector, boolean, boolean) overload with both flags false, so the comment
    // header is written.
    return saveAsXML(dfri, v, false, false);
  }
  /**
   * Save the contents of a DataFilterReadInterface as described
   * by the interface.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param v A Vector of Strings to contain the model after converted
   * to an XML format.
   * @param verbose If true, the values are written with the short tag names
   * V and m and without the ValuesList and Values elements.
   * @param rowOrientedValues If true together with verbose, each observation
   * is written as a Row element holding its values as quoted strings.
   * @param includeXMLHeader If false, the header information describing the 
   * XML file is output in a comment. Otherwise, the
   * information is excluded.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    Vector v, 
    boolean verbose, 
    boolean rowOrientedValues,
    boolean includeXMLHeader
    ) {
    return saveFilterAsXML(dfri, v, verbose, rowOrientedValues, includeXMLHeader);
  }
  /**
   * Save the contents of a DataFilterReadInterface as described
   * by the interface.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param v A Vector of Strings to contain the model after converted
   * to an XML format.
   * @param verbose If true, the values are written with the short tag names
   * V and m and without the ValuesList and Values elements.
   * @param includeXMLHeader If false, the header information describing the 
   * XML file is output in a comment. Otherwise, the
   * information is excluded.
   * @return True on success. False on failure of any kind.
   */
  public static boolean saveAsXML(
    DataFilterReadInterface dfri, 
    Vector v, 
    boolean verbose, 
    boolean includeXMLHeader
    ) {
    return saveFilterAsXML(dfri, v, verbose, false, includeXMLHeader);
  }
  /**
   * Save the contents of a DataFilterReadInterface as described
   * by the interface.
   * @param dfri The DataFilterReadInterface containing the model.
   * @param target Either the name of the file to save the data, a Writer,
   * an OutputStream or a Vector to hold the data generated. If the object is
   * a String naming a file and if the file exists, it will be overwritten.
   * @param verboseOutput If true, the values are written with the short tag
   * names V and m and without the ValuesList and Values elements.
   * @param rowOrientedValues If true together with verboseOutput, each
   * observation is written as a Row element holding its values as quoted strings.
   * @param includeXMLHeader If false, the header information describing the 
   * XML file is output in a comment. Otherwise, the
   * information is excluded.
   * @return True on success. False on failure of any kind.
   */
  protected static boolean saveFilterAsXML(
    DataFilterReadInterface dfri, 
    Object target, 
    boolean verboseOutput,
    boolean rowOrientedValues,
    boolean includeXMLHeader
    ) {    
    boolean missing = false, numeric = false;
    Object row = null;
    int var = 0, obs = 0, numVar = 0, numObs = 0;
    String valueTagName = "Value",
           missingAttributeName = "missing";
    Date currentTime = new Date();
    FileWriter fw = null;
    Object xml = null;
    boolean closeWriterOnFinish = false;
    boolean ok = true;
    
    // Always close when done for our writers.
    
    if (target == null)
      return false;
    // A file name makes this method open, and later close, its own FileWriter. A Writer passed in
    // by the caller is flushed but left open.
    if (target instanceof String) {
      try {
        closeWriterOnFinish = true; // Dispose when finished
        // FileWriter truncates an existing file of that name.
        fw = new FileWriter( (String)target);
        xml = fw;
      }catch(IOException ioe) {
        ioe.printStackTrace();
        return false;
      }
    }
    else if (target instanceof java.io.Writer || 
	     target instanceof java.util.Vector ||
	     target instanceof java.io.OutputStream) {
      xml = target;
    }
    else
      return false;
    
    if (dfri == null || xml == null) {
      return false;
    }

    // Generate a name for our data
    String dataName = ParserUtils.getNameForDataObject(dfri, null);
      
    // The flag works in reverse: the comment header is written only when includeXMLHeader is
    // false.
    if (!includeXMLHeader) {
      // Output a comment header
      ok &= writeString(xml,"<!-- ");
      ok &= writeString(xml,"COPYRIGHT (C) 2001 BY EXAMPLE CORP., ANYTOWN");
      ok &= writeString(xml, null);
      // The Name line appears only when the target was given as a file name.
      if (target instanceof String) {
        ok &= writeString(xml, "Name: " + (String)target);
        ok &= writeString(xml, null);
      }
      ok &= writeString(xml, "Author:  Autogenerated");
      ok &= writeString(xml, "Support: supportdesk - Alex Example");
      ok &= writeString(xml, null);
      if (currentTime != null) {
        ok &= writeString(xml, "Created: " + 
                         currentTime.toString());
        ok &= writeString(xml, null);
      }
      ok &= writeString(xml, "-->");
      ok &= writeString(xml, null);      
    }      
          
    // Add a <Data> tag
    if (!(xml instanceof Vector))
      ok &= writeString(xml, "<Data>");
    // For Vector targets this is the outermost element, because the Data wrapper is written only
    // for writers and streams.
    ok &= writeString(xml, "  <IQData type=\"2DEmbedded\" " +
                      "name=\""+dataName+"\">");
    
      ok &= writeString(xml, "    <EmbeddedData>");
      ok &= writeString(xml, "      <Variables>");
      
      numVar = dfri.getNumberVariables();
      
      // Output the metadata for each variable
      for (var = 0; var < numVar; var++) {
         // Add combined information for each of the variables
	     // These values might be null - must handle them accordingly
	     Object name = null, 
                desc = null;
         String namestr = null, 
                descstr = null, 
                typestr = null,
                formatstr = null;
	
             name = dfri.getVariableId(var);        
             // A variable with no id is named from its index, for example Var3. That name is used
             // for both name and varName.
             if (name == null)
               namestr = new String("Var" + var);
             else
               namestr = name.toString();

             // Output the correct variable type       
             if (dfri.isNumericVariable(var))
               typestr = new String("Numeric");
             else
               typestr = new String("String");
        
             desc = dfri.getVariableDescription(var);
             if (desc == null)
                descstr = null;
             else
                descstr = desc.toString();
           
             // The label is omitted when it would repeat the name.
             if (descstr != null && descstr.equals(namestr))
               descstr = null;
       
             // The format is looked up by the resolved name string, so an unnamed variable is
             // queried as Var plus its index.
             formatstr = (String)dfri.getFormat(namestr, String.class);

        String stg = new String("        <Variable encoding=\"Text\" ");
        stg = stg + "name=\"" + ParserUtils.buildValidXMLString(namestr.trim()) + "\" ";
        stg = stg + "varName=\"" + ParserUtils.buildValidXMLString(namestr.trim()) + "\"";
        // Trim surrounding whitespace
        if (descstr != null)     
           stg = stg + " label=\"" + ParserUtils.buildValidXMLString(descstr.trim()) + "\"";
        if (formatstr != null)
		   stg = stg + " sasFormat=\"" + ParserUtils.buildValidXMLString(formatstr.trim()) + "\"";

        stg = stg + " type=\"" + typestr + "\"";

        stg = stg + "/>";
        
        ok &= writeString(xml, stg);
      }
      ok &= writeString(xml, "      </Variables>");
      
      // There are three layouts. Verbose with rowOrientedValues gives Rows/Row holding quoted
      // strings. Verbose alone gives bare V elements with no per-observation grouping. Non-verbose
      // gives ValuesList/Values, and rowOrientedValues then has no effect.
      if (verboseOutput && rowOrientedValues) {
        ok &= writeString(xml, "      <Rows>");      
      }
      else if (!verboseOutput) {
        ok &= writeString(xml, "      <ValuesList>");
      }
        
      // The tag names must change before the value loop, which builds every element from these two
      // variables.
      if (verboseOutput) {
        valueTagName = "V";
        missingAttributeName = "m";
      }
      
      // Output the data - all values are output as valueTagName elements
      // if not a rowOriented file.
      numObs = dfri.getNumberObservations(-1);
      for (obs = 0; obs < numObs; obs++) {
        
        if (verboseOutput && rowOrientedValues)
          ok &= writeString(xml, "        <Row>");
        else if (!verboseOutput)
          ok &= writeString(xml, "        <Values>");
          
        for (var = 0; var < numVar; var++) {
              
          // We now have a piece of data in the body of the xml
          row = dfri.getValue(var, obs);
              
          numeric = dfri.isNumericVariable(var);
          // A null value counts as missing without consulting the model's isMissing.
          if (row == null)
            missing = true;
          else 
            missing = dfri.isMissing(var, row);          
          
          String tmpString = null;
          // The placeholder text depends on the type: a missing numeric becomes "." and a missing
          // string becomes a single space. In element layouts the placeholder is not written,
          // because a missing value is emitted as an empty element carrying the missing attribute
          // instead.
          if (!missing)
            tmpString = row.toString();
          else if (numeric)
            tmpString = ".";
          else
            tmpString = " ";
            
          // The value text is escaped here; the attribute values in the Variables section are
          // escaped when that section is built.
          String valueString = 
            ParserUtils.buildValidXMLString(tmpString);
            
          // In row layout each value goes on its own line as a quoted string followed by a space.
          // A missing value is marked only by its "." or space placeholder.
          if (verboseOutput && rowOrientedValues)
            ok &= writeString(xml,"\""+valueString+"\" ");
          else if (missing)
            ok &= writeString(xml,"          <" + valueTagName + " "+
                              missingAttributeName +"=\".\"></"+
                              valueTagName+">");
          else 
            ok &= writeString(xml,"          <"+valueTagName+">" + 
                              valueString + "</" + 
                              valueTagName + ">");
        }        

        // We've finished this observation
        if (verboseOutput && rowOrientedValues)
          ok &= writeString(xml, "</Row>");
        else if (!verboseOutput)
          ok &= writeString(xml, "        </Values>");
      }
      
      if (verboseOutput && rowOrientedValues)
        ok &= writeString(xml, "      </Rows>");
      else if (!verboseOutput)
        ok &= writeString(xml, "      </ValuesList>");        
      
      ok &= writeString(xml, "    </EmbeddedData>");
      
    ok &= writeString(xml, "  </IQData>");
    
    // Add a </Data> tag
    if (!(xml instanceof Vector))
      ok &= writeString(xml, "</Data>");

    // Only Writer targets are flushed here. OutputStream targets are left unflushed and open for
    // the caller.
    if ( xml != null && 
         xml instanceof Writer) {
      try {
        ((Writer)xml).flush();
        if (closeWriterOnFinish)
          ((Writer)xml).close();
      }catch(IOException ioe){
        // A flush or close failure is printed and the method returns false.
        ioe.printStackTrace();
        ok = false;
      }
    }

    return ok;
    
  }
}
