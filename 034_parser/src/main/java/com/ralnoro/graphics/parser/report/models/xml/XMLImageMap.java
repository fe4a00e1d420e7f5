package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Area;
import com.ralnoro.graphics.parser.report.models.ImageMap;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.actions.Actions;
import com.ralnoro.graphics.parser.report.models.actions.ReportLinkAction;
import com.ralnoro.graphics.parser.report.models.actions.URLAction;
import com.ralnoro.graphics.parser.report.models.actions.URLValue;

import java.io.IOException;
import java.util.List;

/**
 * <p>Title: ImageMap - Simple Model</p>
 * 
 * <p>Description: Represents the image's map element of the Report Model. This class
 * is responsible for serializing this element (and all of it's child elements)
 * as well as loading the data from the xml back into a model.</p>
 *
 */
public class XMLImageMap extends XMLReportElement {

   /**
    * Creates an element whose name is set later.
    */
   XMLImageMap() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLImageMap(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      // Anything other than an ImageMap is left unwritten and reported as not saved.
      if (report instanceof ImageMap) {
         ImageMap map = (ImageMap)report;

         super.saveElement(map);
         saveSubelements("Area", map.getAreaList(), XMLArea.class);
         return true;
      }
      return false;
   }
   
   ReportElement loadElement(ReportElement parent) throws IOException {
      ImageMap map = new ImageMap();
      
      map.setParent(parent);

      // subelements
      super.loadElement(map, parent);
      // The parent is set and the inherited load is done first, so each Area can find its report
      // while the areas are converted.
      List areaList = loadSubelements("Area", XMLArea.class, map);

      // Add the Area models to the Map.
      for(int i = 0; i < areaList.size(); i++){
    	  Area area = (Area)areaList.get(i);
    	  map.getAreaList().add(area);
    	  String areaAction = area.getActionName();
    	  if(areaAction == null || areaAction.length() <= 0) {
    		 convertArea(area);
    	  }
      }

      return map;
   }

   /**
    * Creates a report link or URL action for an area that has no action name
    * and registers it with the report's actions.
    */
   private void convertArea(Area area){
      // An area that cannot reach a report gets no action and keeps its empty action name.
      SASReport report = area.getSASReport();
      if(report == null)
         return;

      // The report's action list is created on demand so the first converted area has somewhere to
      // register.
      Actions actions = report.getActions();
      if(actions == null) {
         actions = new Actions();
         report.setActions(actions);
      }


      String reportLink = area.getReportLink();
      String href = area.getHref();

      // A report link takes precedence over an href. An area with neither gets no action.
      if(reportLink != null && reportLink.length() > 0){
         ReportLinkAction action = new ReportLinkAction();
         action.setLabel(area.getTitle());
         // Report links replace the current view, while plain URLs are shown as "new".
         action.setShow("replace");

         // The generated name is stored on both the area and the action, which is how the area
         // refers to its action.
         String name = "report_link"+action.hashCode();
         area.setActionName(name);       
         action.setName(name);
         action.setURL(new URLValue(reportLink));
         actions.getActionList().add(action);
      }
      else{
         if(href != null && href.length() > 0){
            URLAction action = new URLAction();
            action.setLabel(area.getTitle());
            action.setShow("new");

            String name = "url_link"+action.hashCode();
            area.setActionName(name);
            action.setName(name);
            action.setURL(new URLValue(href));
            actions.getActionList().add(action);
         }
      }
   }
}
