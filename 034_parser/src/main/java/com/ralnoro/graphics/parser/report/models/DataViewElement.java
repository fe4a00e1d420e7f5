/*
 * Links a view element to a data element, held either as a resolved object or as a name still to
 * be resolved. getData resolves the name lazily against the owning report's IQData list, and
 * re-resolves a cached object that belongs to no report or to another report. getEffectiveData
 * falls back to the nearest DataViewElement ancestor when this element has no data. Prompt values
 * come from the first business query of the resolved IQData.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.DataElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.LookThroughBusinessQuery;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.List;

/**
 * Representation DataViewElement is a ViewElement that is associated with a data element. 
 */
public abstract class DataViewElement extends ViewElement  implements PromptedElementInterface {
    
    /**
     * Gets data
     * @return DataElement
     */
    public DataElement getData() {
        if (_data != null) {
            SASReport sasReport = _data.getSASReport();
            // A cached object from another report, or from none, is looked up again by name in
            // this element's report; if that lookup fails, the old object is kept.
            if (sasReport == null || !(sasReport == getSASReport())) {
                DataElement dataElement = resolveDataReference(_data.getName(), getSASReport());
                if (dataElement != null) {
                    _data = dataElement;
                }
            }
        } else if (_dataName != null) {
            _data = resolveDataReference(_dataName, getSASReport());
            // The name is cleared only after it resolves, so an unresolved name is tried again on
            // each call.
            if (_data != null) {
                _dataName = null;
            }
        }
        return _data;
    }
    
    /**
     * Sets dataName
     * @param dataName String
     */
    public void setDataName(String dataName) {
        // Dropping the object makes the next getData resolve this name. setData does the reverse,
        // so these setters leave at most one of the two fields set.
        _dataName = dataName;
        _data = null;
    }
    
    /**
     * Gets dataName
     * @return String
     */
    public String getDataName() {
        // Once the data is resolved, the name comes from the object, because the stored name has
        // been cleared.
        if (_data != null) {
            return _data.getName();
        }
        return _dataName;
    }
    
    /**
     * Gets dataIndex
     * @return int
     */
    public int getDataIndex() {
        return _dataIndex;
    }
    /**
     * Sets dataIndex
     * @param dataIndex int
     */
    public void setDataIndex(int dataIndex) {
        _dataIndex = dataIndex;
    }
    
    /**
     * Get the effective DataElement, taking inheritance into account.
     * @return the DataElement in effect
     */
    public DataElement getEffectiveData() {
        DataElement data = getData();
        if (data == null) {
            ReportElement parent = getParent();
            // Non-DataViewElement ancestors are skipped. The search stops at the nearest
            // DataViewElement ancestor even if that one resolves to null.
            while (parent != null) {
                if (parent instanceof DataViewElement) {
                    DataViewElement dv = (DataViewElement)parent;
                    data = dv.getEffectiveData();
                    break;
                }
                parent = parent.getParent();
            }
        }
        return data;
    }
    
    /**
     * Sets data
     * @param data DataElement
     */
    public void setData(DataElement data) {
        _data = data;
        _dataName = null;
    }
    
    /**
     * Resolves the dataName (id) reference to a <code>Data</code> object
     * @param dataName String
     * @param sasReport SASReport
     * @return DataElement the <code>DataElement</code> referenced by dataName
     */
    public static DataElement resolveDataReference(String dataName, SASReport sasReport) {
        if (sasReport == null) {
            return null;
        }
        Data data = sasReport.getData();
        if (data == null) {
            return null;
        }
        List dataList = data.getIQDataList();
        // Returns the first IQData whose name equals dataName. A null report, missing data, a null
        // dataName or no match gives null, and entries that are not IQData are skipped.
        for (int i = 0, size = dataList.size(); i < size; i++) {
            Object o = dataList.get(i);
            if (o instanceof IQData) {
                IQData iq = (IQData)o;
                String name = iq.getName();
                if (name != null && iq.getName().equals(dataName)) {
                    return iq;
                }
            }
        }
        return null;
    }
    
    public PromptValuesInterface getPromptValues() {
        BusinessQuery bq = getBusinessQuery();
        if (bq == null) {
            return null;
        }
        // Look-through queries go through their own overload with false; any other query uses the
        // plain getPromptValues().
        if (bq instanceof LookThroughBusinessQuery) {
            return ((LookThroughBusinessQuery) bq).getPromptValues(false);
        } else {
            return bq.getPromptValues();
        }
    }
    
    private BusinessQuery getBusinessQuery() {
        // getData() is called twice here, and each call may re-resolve. Only the first business
        // query is used. A MetadataException gives null, so getPromptValues returns null as well.
        if (getData() instanceof IQData) {
            IQData iqData;
            try {
                iqData = (IQData)getData();
                if (iqData.getBusinessQueryCount() > 0) {
                    return iqData.getBusinessQuery(0);
                } else {
                    return null;
                }
            } catch (MetadataException me) {
                return null;
            }
            
        } else {
            return null;
        }
    }
    
    public List getChildren() {
        List children = super.getChildren();
        return children;
    }
    
    private DataElement _data;
    private String _dataName;
    private int _dataIndex;
}
