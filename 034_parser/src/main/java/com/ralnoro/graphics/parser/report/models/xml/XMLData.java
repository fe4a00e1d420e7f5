/*
 * Writes a Data element's refresh policy and its IQData and Include children to XML, and rebuilds
 * them on load. The refresh policy is an integer in the model and a keyword in XML. On load every
 * Include also gets a placeholder IQData that points back to it. On save such placeholders are
 * turned back into Include elements, so the interleaving of IQData and Include children survives a
 * round trip.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.IQData;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

class XMLData extends XMLReportElement {

    XMLData(){ super(); }
    XMLData(String name){ setName(name); }
    boolean saveElement(ReportElement reportElement) throws IOException {
        if (reportElement instanceof Data) {
            Data dataElement = (Data) reportElement;
            Data defaultData = new Data();
            super.saveElement(dataElement);
            // Policy codes map as 0 to live, 1 to liveWithEmbedded and 2 to embedded. A code equal
            // to the model default, or any other code, leaves the string empty.
            int refreshPolicyType = dataElement.getRefreshPolicy();
            String refreshPolicy = "";
            if (refreshPolicyType != defaultData.getRefreshPolicy()) {
                if (refreshPolicyType == 0) {
                    refreshPolicy = "live";
                } else if (refreshPolicyType == 1) {
                    refreshPolicy = "liveWithEmbedded";
                } else if (refreshPolicyType == 2) {
                    refreshPolicy = "embedded";
                }
            }
            // An empty string is passed as the default, so an empty policy string matches the
            // default.
            saveAttribute("refreshPolicy",refreshPolicy, "");
            List iqDataList = dataElement.getIQDataList();
            List includeList = dataElement.getIncludeList();
            int iqDatas = iqDataList.size();
            // Without any IQData entries, the Include list is written directly in its own order.
            if (iqDatas == 0) {
                saveSubelements("Include",includeList,XMLInclude.class);
            } else {
                // A run of consecutive IQData entries that share one Include reference writes that
                // Include once. For example, entries A and B both pointing to Include X, then C
                // with no reference, then D pointing to X, produce Include X, IQData C, Include X.
                Include currentInclude, previousInclude = null;
                for (int i = 0; i < iqDatas; i++) {
                    IQData iqData = (IQData)iqDataList.get(i);
                    currentInclude = iqData.getIncludeReference();
                    if (currentInclude != null) {
                        if (currentInclude != previousInclude) {
                            saveSubelement("Include", currentInclude,XMLInclude.class);
                        }
                    } else {
                        saveSubelement("IQData", iqData,XMLIQData.class);
                    }
                    previousInclude = currentInclude;
                }
            }
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        Data dataElement = new Data();
        // The value -1 marks that no keyword was recognised. Matching ignores case, so LIVE also
        // selects 0, while an absent or unknown value leaves the model default untouched.
        int refreshPolicyType = -1;
        String refreshPolicy = loadAttribute("refreshPolicy", "");
        if (refreshPolicy.compareToIgnoreCase("live") == 0) {
            refreshPolicyType = 0;
        } else if (refreshPolicy.compareToIgnoreCase("liveWithEmbedded") == 0) {
            refreshPolicyType = 1;
        } else if (refreshPolicy.compareToIgnoreCase("embedded") == 0) {
            refreshPolicyType = 2;
        }
        if (refreshPolicyType != -1) {
            dataElement.setRefreshPolicy(refreshPolicyType);
        }
        dataElement.setParent(parent);
        super.loadElement(dataElement,parent);
        // Children are walked in document order rather than loaded by tag name, so real and
        // placeholder IQData entries land in the IQData list in the order the tags appear.
        Node node = getElement().getFirstChild();
        if (node != null) {
            String name;
            for ( ; node != null; node = node.getNextSibling()) {
                // Text and other non-element nodes between the children are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    name = node.getNodeName();
                    if (name.equals("IQData")) {
                        IQData subElement = (IQData)loadSubelement("IQData", node, XMLIQData.class,dataElement);
                        if (subElement != null) {
                            dataElement.getIQDataList().add(subElement);
                        }
                    } else if (name.equals("Include")) {
                        Include subElement = (Include)loadSubelement("Include", node, XMLInclude.class,dataElement);
                        if (subElement != null) {
                            dataElement.getIncludeList().add(subElement);
                            // The placeholder keeps the Include's position among the IQData
                            // entries. The saver recognises it by its include reference and writes
                            // the Include in its place.
                            IQData iqData = new IQData();
                            iqData.setName("Unloadable IQData...");
                            iqData.setIncludeReference(subElement);
                            dataElement.getIQDataList().add (iqData);
                        }
                    }
                }
            }
        }
        return dataElement;
    }
}
