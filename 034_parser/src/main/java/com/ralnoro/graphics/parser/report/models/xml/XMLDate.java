/*
 * Maps a Date text element. The display flags and the SAS format go into attributes, and the date
 * value goes into the element text, converted by XMLDateUtil.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.Date;

import java.io.IOException;

class XMLDate extends XMLDataViewElement {

    XMLDate(){ super(); }
    XMLDate(String name){ setName(name); }

    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Date) {
            Date date = (Date)report;
            Date defaultDate = new Date();
            saveAttribute("showDate",date.isShowDate(), defaultDate.isShowDate());
            saveAttribute("showTime",date.isShowTime(), defaultDate.isShowTime());
            saveAttribute("SASFormat",date.getSASFormat(), defaultDate.getSASFormat());
            super.saveElement(date);
            java.util.Date javaDate = date.getValue();
            // A null date writes no text. That loads back as a null value, because blank text
            // converts to null.
            if (javaDate != null){
                String dateString = XMLDateUtil.javaDateToString(javaDate);
                saveValue(dateString);
            }
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        Date date = new Date();
        date.setShowTime(loadAttribute("showTime", date.isShowTime()));
        date.setShowDate(loadAttribute("showDate", date.isShowDate()));
        date.setSASFormat(loadAttribute("SASFormat",date.getSASFormat()));
        // Empty or unreadable text yields a null date rather than an exception. The parsed value
        // is applied only after the inherited loading has run.
        String dateValue = loadValue();
        java.util.Date javaDate = XMLDateUtil.stringToJavaDate(dateValue);
        date.setParent(parent);
        super.loadElement(date,parent);
        date.setValue(javaDate);
        return date;
    }
}
