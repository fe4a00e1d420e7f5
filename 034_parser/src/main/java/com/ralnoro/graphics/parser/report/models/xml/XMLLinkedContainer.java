package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.LinkedContainer;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: XMLLinkedContainer - Composite Model</p>
 *
 * <p>Description: Represents the linked container element of the report model.  This class
 * is responsible for serializing this element (and all of it's sub elements) into
 * the XML tags, as well as loading the XML tags back into the model data.</p>
 *
 */
class XMLLinkedContainer extends XMLContainer {

   /**
    * Saves the LinkedContainer element and all of it's sub elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof LinkedContainer) {
         LinkedContainer linkedContainer = (LinkedContainer)report;

         // The container's own content is written first, then Crumbtrail, then DisplayFilter, in
         // that order.
         super.saveElement(linkedContainer);

         // subelements
         saveSubelement("Crumbtrail", linkedContainer.getCrumbtrail(), XMLCrumbtrail.class);
         saveSubelement("DisplayFilter", linkedContainer.getDisplayFilter(), XMLDisplayFilter.class);

         return true;
      }
      return false;
   }

   /**
    * Loads the LinkedContainer element and all of it's sub elements into the model.
    *
    * @return returns the model representation of the XML element.
    */
   ReportElement loadElement(ReportElement parent) throws IOException {
      LinkedContainer linkedContainer = new LinkedContainer();
      // The parent is set before the inherited load so nested content can reach its ancestors.
      linkedContainer.setParent(parent);

      // subelements
      super.loadElement(linkedContainer, parent);

      // Crumbtrail and DisplayFilter are loaded after the container content and are given this
      // container as their parent.
      linkedContainer.setCrumbtrail((Crumbtrail)loadSubelement("Crumbtrail", XMLCrumbtrail.class, linkedContainer));
      linkedContainer.setDisplayFilter((DisplayFilter)loadSubelement("DisplayFilter", XMLDisplayFilter.class, linkedContainer));

      return linkedContainer;
   }

}
