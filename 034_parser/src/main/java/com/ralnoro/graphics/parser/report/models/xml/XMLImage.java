package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Image;
import com.ralnoro.graphics.parser.report.models.ImageMap;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * <p>Title: Image - Simple Model</p>
 * 
 * <p>Description: Represents the image element of the Report Model. This class
 * is responsible for serializing this element (and all of it's child elements)
 * as well as loading the data from the xml back into a model.</p>
 *
 */
class XMLImage extends XMLVisualElement {

   /**
    * Creates an element whose name is set later.
    */
   XMLImage() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLImage(String name) {
      setName(name);
   }

   /**
    * Saves this element and all of it's child elements.
    *
    * @return returns if this element saved successfully.
    */
   boolean saveElement(ReportElement report) throws IOException {
      if (report instanceof Image) {
         Image image = (Image)report;
         // A fresh Image supplies the default for each attribute, so values left at the model's
         // own default are compared against that.
         Image defaultImage = new Image();
         
         // save properties
         saveAttribute("variable", image.getVariable(), defaultImage.getVariable());
         saveAttribute("scaleType", image.getScaleType(), defaultImage.getScaleType());
         saveAttribute("file", image.getFile(), defaultImage.getFile());
         saveAttribute("alternateText", image.getAlternateText(), defaultImage.getAlternateText());

         // Inherited attributes are written before the Map subelement.
         super.saveElement(image);
         saveSubelement("Map", image.getImageMap(),  XMLImageMap.class);
         return true;
      }
      return false;
   }
   
   ReportElement loadElement(ReportElement parent) throws IOException {
      Image image = new Image();

      // Each attribute is loaded with the new Image's current value passed as the fallback, so
      // absent attributes keep the model's defaults.
      image.setScaleType(loadAttribute("scaleType", image.getScaleType()));
      image.setVariable(loadAttribute("variable", image.getVariable()));
      image.setFile(loadAttribute("file", image.getFile()));
      image.setAlternateText(loadAttribute("alternateText", image.getAlternateText()));
      
      image.setParent(parent);

      // subelements
      super.loadElement(image, parent);
      // The Map is loaded after the parent and the inherited content are set, so the areas created
      // inside it can reach the report.
      image.setImageMap((ImageMap)loadSubelement("Map", XMLImageMap.class, image));     

      return image;
   }
}
