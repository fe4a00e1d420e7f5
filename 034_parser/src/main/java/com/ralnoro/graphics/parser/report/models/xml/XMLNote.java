package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.Note;

import java.io.IOException;

/**
 * <p>Title: XMLNote - Super Model</p>
 * 
 * <p>Description: Represents the note element of the Report Model. This class
 * is responsible for serializing and loading this element (into
 * it's simple model).</p>
 *
 */
class XMLNote extends XMLRichText {

   /**
    * Creates an element whose name is set later.
    */
   XMLNote() {
   }

   /**
    * Creates an element with the given name.
    *
    * @param name The name of this element (as defined in the XML document).
    */
   XMLNote(String name) {
      setName(name);
   }

   boolean saveElement(ReportElement report) throws IOException {
      // Anything other than a Note is left unwritten and reported as not saved.
      if (report instanceof Note) {
         Note note = (Note)report;
         super.saveElement(note);
         return true;
      }
      return false;
   }
   ReportElement loadElement(ReportElement parent) throws IOException {
      Note note = new Note();
      // The parent is set before the inherited rich text load.
      note.setParent(parent);
      super.loadElement(note, parent);

      return note;
   }
}
