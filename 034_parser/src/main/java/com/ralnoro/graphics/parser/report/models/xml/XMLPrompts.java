/*
 * Maps prompt collections to and from XML. Saving writes the common element data through the base
 * class, then writes each contained prompt as a "Prompt" subelement handled by the nested
 * XMLPrompt. Loading builds a Prompts object, links it to its parent, reads the common data, then
 * appends every "Prompt" subelement read back. Each prompt keeps an "attribute" attribute and a
 * body value.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Prompt;
import com.ralnoro.graphics.parser.report.models.Prompts;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;
import java.util.List;

class XMLPrompts extends XMLReportElement {
   
   XMLPrompts() {
   }

   XMLPrompts(String name) {
      setName(name);
   }

   @Override
   boolean saveElement(ReportElement object) throws IOException {
      // Returning false instead of throwing tells the caller that this handler wrote nothing.
      if (object instanceof Prompts == false) {
         return false;
      }
      Prompts prompts = (Prompts)object;
      super.saveElement(prompts);
      
      saveSubelements("Prompt", prompts.getPrompts(), XMLPrompt.class);
      return true;
   }

   @Override
   ReportElement loadElement(ReportElement parent) throws IOException {
      Prompts prompts = new Prompts();
      prompts.setParent(parent);
      super.loadElement(prompts, parent);
      
      // The new Prompts object is passed as the parent for the prompts read here.
      List prompt_list = loadSubelements("Prompt", XMLPrompt.class, prompts);
      if (prompt_list.size() > 0)
         prompts.getPrompts().addAll(prompt_list);
      return prompts;
   }
 
  static class XMLPrompt extends XMLReportElement {
     
     XMLPrompt() {
     }

     XMLPrompt(String name) {
        setName(name);
     }

     @Override
     boolean saveElement(ReportElement object) throws IOException {
        if (object instanceof Prompt == false) {
           return false;
        }
        Prompt prompt = (Prompt)object;
        // A fresh Prompt supplies the default value passed along with the stored "attribute".
        Prompt default_object = new Prompt();
        
        super.saveElement(prompt);
        
        saveAttribute("attribute", prompt.getAttribute(), default_object.getAttribute());
        saveValue(prompt.getValue());
        return true;
     }

     @Override
     ReportElement loadElement(ReportElement parent) throws IOException {
        Prompt prompt = new Prompt();
        // The attribute of a new Prompt is passed as the fallback for a missing "attribute".
        prompt.setAttribute(loadAttribute("attribute", prompt.getAttribute()));

        prompt.setParent(parent);
        super.loadElement(prompt, parent);
        
        prompt.setValue(loadValue());
        return prompt;
     }
   
  }
}
