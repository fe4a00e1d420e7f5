/*
 * Reads and writes a spectrum plot element through a SILKElementInfoReader configured by a
 * spectrum config resource; the ODS methods do nothing. The component is kept both in a field and
 * in the reader. setObject updates both, so getObject and the XML mapping refer to the same
 * object.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.SpectrumPlotComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class SpectrumParser extends ChartParser {

  private SpectrumPlotComponent spectrum = null;

  SILKElementInfoReader pieInfo = null;

  public SpectrumParser() {
    this(null);
  }

  public SpectrumParser(SpectrumPlotComponent instance) {
    spectrum = instance;
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/spectrum.config";
    pieInfo = new SILKElementInfoReader(configFile);
    pieInfo.setInstance(spectrum);
  }

  protected void loadFromStatgraph(Hashtable context, Element element) {
    ParserUtils.parseElement(context, element, pieInfo);
  }

  protected void loadFromODS(Hashtable context, Element element) {
  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {
    return ParserUtils.toXML("SpectrumPlot", context, object, pieInfo);
  }

  public Object getObject() {
    return spectrum;
  }

  /**
   * Other types return false and leave the field and the reader untouched.
   */
  public boolean setObject(Object instance) {
    if (instance != null && instance instanceof SpectrumPlotComponent) {
      spectrum = (SpectrumPlotComponent) instance;
      pieInfo.setInstance(spectrum);
      return true;
    }
    return false;
  }

}
