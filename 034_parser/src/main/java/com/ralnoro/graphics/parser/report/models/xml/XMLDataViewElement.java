/*
 * Links a data-bound view element to a named data entry through a data attribute. Saving writes
 * the name of the attached data element, or failing that the stored data name. Loading records the
 * name and, when the owning report has Data, attaches the IQData entry with that name.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.DataViewElement;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.DataElement;

import java.io.IOException;
import java.util.List;

abstract class XMLDataViewElement extends XMLViewElement {
    XMLDataViewElement(){ super(); }
    XMLDataViewElement(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if(report instanceof DataViewElement){
            DataViewElement dve = (DataViewElement) report;
            DataElement de = dve.getData();
            // The attached element's name takes precedence over the stored name. If there is no
            // attached element and the stored name is null or empty, no data attribute is written.
            if (de != null) {
                saveAttribute("data",de.getName(),null);
            } else {
                String dataName = dve.getDataName();
                if (dataName != null && dataName.length() > 0) {
                    saveAttribute("data",dve.getDataName(),null);
                }
            }
            super.saveElement(dve);
            return true;
        }
        return false;
    }

    void loadElement(ReportElement element, ReportElement parent) throws IOException {
        if(element instanceof DataViewElement){
            DataViewElement dve = (DataViewElement)element;
            SASReport sasReport = dve.getSASReport();
            Data data = null;
            String dataName = loadAttribute("data", null);
            if (sasReport != null) {
                data = sasReport.getData();
            }
            // An absent or empty attribute is not stored, so any data name the element already
            // holds is left in place.
            if (dataName != null && dataName.length() > 0) {
                dve.setDataName(dataName);
            }
            if (data != null) {
                List list = data.getIQDataList();
                int size = list.size();
                // A linear scan of the report's IQData list. With duplicate names the first match
                // in list order is attached, and with no match no data element is set here.
                for (int i = 0; i < size; i++) {
                    DataElement temp = (DataElement)list.get(i);
                    if (temp.getName().equals(dataName)){
                        dve.setData(temp);
                        break;
                    }
                }
            }
            dve.setParent(parent);
            super.loadElement(dve, parent);
        }
    }
}
