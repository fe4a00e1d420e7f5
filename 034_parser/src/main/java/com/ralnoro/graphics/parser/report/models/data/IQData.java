/*
 * Holds a report data element's sources as two slot lists. Query slots start as unpopulated
 * selections and are swapped for resolved business queries on first access. Embedded-data slots
 * hold the data directly or, in lazy mode, a soft reference that is refilled from the repository
 * entry on demand. getDataType classifies the element from slot 0, checking embedded data before
 * the business query. Resolved queries go through a map that is borrowed from a sibling under the
 * same Data parent or else created here, and removing a query purges its entries from that map.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.DataViewElement;
import com.ralnoro.graphics.parser.report.models.Include;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReposEntryHolderInterface;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.report.xml.XMLIntelligentQuery;
import com.ralnoro.iquery.util.PersistenceUtilities;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class IQData extends DataElement {
  /**
   * These are the values getDataType returns; a stored type that is neither null nor empty is
   * returned as is, in place of the derived value.
   */
  public static final String MD_EMBEDDED = "MDEmbedded";
  public static final String TYPE_2D_EMBEDDED = "2DEmbedded";
  public static final String MD = "MD";
  public static final String TYPE_2D = "2D";
  public static final String UNKNOWN = "Unknown";
  /**
   * An empty type makes getDataType derive the value, and an empty data parent means no parent is
   * resolved before this element's query.
   */
  public IQData() {
    _dataType = "";
    _dataParent = "";
  }

  /**
   * The selection goes into query slot 0, which getDataType and the info map helpers read.
   */
  public IQData(DataSelection dsi) {
    _dataType = "";
    _dataParent = "";
    _businessQueryArray.add(0, dsi);
  }

  public void setName(String name) {
    super.setName(name);
  }

  /**
   * Used to get the type of data that this IQDataElement represents.
   * 
   * This type can be one of: IQData.MD_EMBEDDED IQData.TYPE_2D_EMBEDDED IQData.MD IQData.TYPE_2D
   * IQData.UNKNOWN
   */
  public String getDataType() {
    // With no stored type, embedded data at slot 0 wins: it is multidimensional when it has
    // dimensions. Otherwise the result set structure of slot 0's business query decides.
    if (_dataType == null || _dataType.equals("")) {
      EmbeddedData ed = getEmbeddedData(0);
      if (ed != null) {
        if (ed.getDimensions() != null) {
          return MD_EMBEDDED;
        } else {
          return TYPE_2D_EMBEDDED;
        }
      } else {
        BusinessQuery bq = null;
        try {
          bq = getBusinessQuery(0);
        } catch (MetadataException e) {
        }
        if (bq == null) {
          return UNKNOWN;
        } else {
          // If the structure lookup fails, the empty string falls through to MD, because only
          // "Tabular" in any case maps to 2D.
          String resultSetType = "";
          QueryConnector qc = new QueryConnector();
          try {
            resultSetType = qc.getResultSetStructure(bq);
          } catch (IntelligentQueryException iqe) {
            iqe.printStackTrace();
          }

          if (resultSetType.equalsIgnoreCase("Tabular")) {
            return TYPE_2D;
          } else {
            return MD;
          }
        }
      }
    }
    return _dataType;
  }

  /**
   * Set the type of data that this IQDataElement contains.
   * 
   * @param dataType The value should be type from the set: IQData.MD_EMBEDDED
   *        IQData.TYPE_2D_EMBEDDED IQData.MD IQData.TYPE_2D IQData.UNKNOWN
   */
  public void setDataType(String dataType) {
    // Unknown in any case is ignored, so it never overwrites a stored type; a null argument throws
    // on this call.
    if (!dataType.equalsIgnoreCase(UNKNOWN))
      _dataType = dataType;
  }

  /**
   * Uses the owning report's session when there is a report, otherwise a null session.
   */
  public BusinessQuery getBusinessQuery(int dataIndex) throws MetadataException {
    SASReport sasReport = getSASReport();

    if (sasReport == null)
      return this.getBusinessQuery(dataIndex, null);
    else
      return getBusinessQuery(dataIndex, sasReport.getSession());
  }

  /**
   * Slots are resolved lazily. An UnpopulatedDataSelection is turned into a BusinessQuery with the
   * metadata service, the session and the query map, then written back, so later calls return it
   * directly. An index out of range, or any other slot content, gives null.
   */
  public BusinessQuery getBusinessQuery(int dataIndex, SessionContextInterface session) throws MetadataException {
    BusinessQuery out = null;

    if (dataIndex >= 0 && _businessQueryArray.size() > dataIndex) {
      Object bsObject = _businessQueryArray.get(dataIndex);

      if (bsObject instanceof UnpopulatedDataSelection) {
        // When a data parent is named, that element's query at the same index is resolved first
        // with the same session. Only its side effects on the parent and the map matter, since the
        // return value is not kept.
        String dataParent = getDataParent();

        if (dataParent.length() > 0) {
          DataElement de = DataViewElement.resolveDataReference(dataParent, getSASReport());

          if (de instanceof IQData) {
            IQData iqd = (IQData)de;
            iqd.getBusinessQuery(dataIndex, session);
          }
        }
        // A sibling's existing map is reused; if none exists, one is created on this element, and
        // later siblings then find it.
        HashMap bqMap = findBusinessQueryMap();

        if (bqMap == null) {
          _BusinessQueryMap = new HashMap();
          bqMap = _BusinessQueryMap;
        }

        // A metadata service is created only when none is set and the selection carries an XML
        // element to build from.
        if (_metadataService == null && ((UnpopulatedDataSelection)bsObject).getDataSelectionElement() != null) {
          _metadataService = IntelligentQueryMetadataServiceFactory.newService();
        }
        BusinessQuery ds = ((UnpopulatedDataSelection)bsObject).getBusinessQuery(getMetadataService(), session,
            bqMap);

        try {
          if (ds != null) {
            // XML-based queries take this element's name as their ID.
            if (ds instanceof XMLIntelligentQuery)
              ds.setID(getName());

            // Replacing the slot sends the next call into the BusinessQuery branch, which skips
            // rebuilding.
            _businessQueryArray.set(dataIndex, ds);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // A null result leaves the unpopulated selection in place, so a later call tries again.
        out = ds;
      } else if (bsObject instanceof BusinessQuery) {
        out = (BusinessQuery)bsObject;
      }
    }
    return out;
  }

  /**
   * Returns this element's own map when it is set. Otherwise it returns the first non-null map
   * among the parent Data's IQData list, in list order. It returns null when there is no Data
   * parent or no sibling has a map.
   */
  private HashMap findBusinessQueryMap() {
    HashMap bqMap = null;
    if (_BusinessQueryMap == null) {
      ReportElement e = getParent();
      if (e != null && e instanceof Data) {
        Data d = (Data)e;
        List l = d.getIQDataList();
        int size = l.size();
        for (int i = 0; i < size; i++) {
          IQData iqd = (IQData)l.get(i);
          if (iqd._BusinessQueryMap != null) {
            bqMap = iqd._BusinessQueryMap;
            break;
          }
        }
      }
    } else {
      bqMap = _BusinessQueryMap;
    }
    return bqMap;
  }

  public void setBusinessQuery(BusinessQuery bq, int dataIndex) {
    // A non-null query replaces slot dataIndex or is inserted there; an index past the end makes
    // ArrayList throw IndexOutOfBoundsException.
    if (bq != null) {
      if (dataIndex >= 0 && _businessQueryArray.size() > dataIndex) {
        _businessQueryArray.set(dataIndex, bq);
      } else {
        _businessQueryArray.add(dataIndex, bq);
      }
    } else {
      if (_businessQueryArray.contains(bq)) {
        _businessQueryArray.remove(dataIndex);
      }

      // Siblings whose data parent equals this name, ignoring case, are asked to resolve their
      // slot 0 query, and any failure is ignored.
      ReportElement e = this.getParent();
      if (e != null && e instanceof Data) {
        Data d = (Data)e;
        List l = d.getIQDataList();
        int size = l.size();
        for (int i = 0; i < size; i++) {
          IQData iqd = (IQData)l.get(i);
          String dataParent = iqd.getDataParent();
          if (dataParent != null && dataParent.length() > 0 && dataParent.equalsIgnoreCase(this.getName())) {
            try {
              iqd.getBusinessQuery(0);
            } catch (Exception ex) {
            }
          }
        }
      }

      // Every map entry whose value equals the removed query is dropped while the map is locked,
      // so the map no longer hands that query out.
      if (_businessQueryArray != null && _businessQueryArray.size() > dataIndex) {
        Object obj = _businessQueryArray.remove(dataIndex);
        Map bqMap = this.findBusinessQueryMap();
        if (obj != null && obj instanceof BusinessQuery && bqMap != null && bqMap.containsValue(obj)) {
          synchronized (bqMap) {
            Iterator itor = bqMap.entrySet().iterator();
            while (itor.hasNext()) {
              Map.Entry entry = (Map.Entry)itor.next();

              Object value = entry.getValue();
              if (obj.equals(value)) {
                itor.remove();
              }
            }
          }
        }

      }
    }
  }

  public int getBusinessQueryCount() {
    return _businessQueryArray.size();
  }

  /**
   * Uses the same set-or-insert rule as setBusinessQuery, with no null handling.
   */
  public void setUnpopulatedDataSelection(UnpopulatedDataSelection uds, int dataIndex) {
    if (dataIndex >= 0 && _businessQueryArray.size() > dataIndex) {
      _businessQueryArray.set(dataIndex, uds);
    } else {
      _businessQueryArray.add(dataIndex, uds);
    }
  }

  /**
   * Returns null for an index out of range, and also once the slot has been resolved into a
   * BusinessQuery.
   */
  public UnpopulatedDataSelection getUnpopulatedDataSelection(int dataIndex) {
    UnpopulatedDataSelection out = null;

    if (dataIndex >= 0 && _businessQueryArray.size() > dataIndex) {
      Object bsObject = _businessQueryArray.get(dataIndex);
      if (bsObject instanceof UnpopulatedDataSelection) {
        out = (UnpopulatedDataSelection)bsObject;
      }
    }
    return out;
  }

  public IntelligentQueryMetadataServiceInterface getMetadataService() {
    return _metadataService;
  }

  public void setMetadataService(IntelligentQueryMetadataServiceInterface metadataService) {
    _metadataService = metadataService;
  }

  public int getEmbeddedDataCount() {
    return _embeddedDataArray.size();
  }

  /**
   * A non-null value replaces or inserts a slot and becomes this element's child. In both cases
   * lazy mode is turned off, so getEmbeddedData then returns only what is in the list.
   */
  public void setEmbeddedData(EmbeddedData embeddedData, int dataIndex) {
    if (embeddedData != null) {
      if (dataIndex >= 0 && _embeddedDataArray.size() > dataIndex) {
        _embeddedDataArray.set(dataIndex, embeddedData);
      } else {
        _embeddedDataArray.add(dataIndex, embeddedData);
      }
    } else {
      if (_embeddedDataArray.contains(embeddedData)) {
        _embeddedDataArray.remove(dataIndex);
      }
    }
    if (embeddedData != null) {
      embeddedData.setParent(this);
    }
    _lazyLoad = false;
  }

  /**
   * From now on, getEmbeddedData loads from the repository entry when a slot holds no
   * EmbeddedData; setEmbeddedData turns this off again.
   */
  public void setLazyLoadEmbeddedData() {
    _lazyLoad = true;
  }

  /**
   * A slot holding EmbeddedData is returned directly. In lazy mode a soft reference in the slot is
   * dereferenced, and a cleared reference or a missing slot triggers a reload. An IOException
   * during that reload gives null. Outside lazy mode every other case gives null.
   */
  public EmbeddedData getEmbeddedData(int dataIndex) {
    Object embeddedData = null;
    if (dataIndex >= 0 && _embeddedDataArray.size() > dataIndex) {
      embeddedData = _embeddedDataArray.get(dataIndex);

      if (embeddedData instanceof EmbeddedData) {
        return (EmbeddedData)embeddedData;
      }
    }

    if (_lazyLoad) {
      EmbeddedData softEmbeddedData = null;
      if (embeddedData != null) {
        softEmbeddedData = (EmbeddedData)((SoftReference)embeddedData).get();
      }

      if (softEmbeddedData == null) {
        try {
          softEmbeddedData = loadEmbeddedData(dataIndex);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return softEmbeddedData;
    }
    return null;
  }

  /**
   * Reads the data from the repository entry's stream. It uses the original name when one is set,
   * else the current name, and passes the slot 0 selection, creating and storing one first if it
   * is absent. With no entry or stream, nothing is cached and null is returned.
   */
  private EmbeddedData loadEmbeddedData(int dataIndex) throws IOException {
    UnpopulatedDataSelection uds = getUnpopulatedDataSelection(0);

    if (uds == null) {
      uds = new UnpopulatedDataSelection();
      setUnpopulatedDataSelection(uds, 0);
    }
    String name = this.getOriginalName();
    if (name == null)
      name = this.getName();

    ReposEntryHolderInterface entry = getReposEntryHolder();
    InputStream is = null;
    EmbeddedData embeddedData = null;
    if (entry != null)
      is = entry.getInput();

    if (is != null) {
      embeddedData = XML.ReadEmbeddedData(is, name, this.getUnpopulatedDataSelection(0));
      if (dataIndex >= 0 && _embeddedDataArray.size() > dataIndex) {
        // The result is cached only through a soft reference, so the garbage collector may clear
        // it, and the next getEmbeddedData call then reloads it.
        _embeddedDataArray.set(dataIndex, new SoftReference(embeddedData));
      } else {
        _embeddedDataArray.add(dataIndex, new SoftReference(embeddedData));
      }
    }
    if (embeddedData != null)
      embeddedData.setParent(this);

    return embeddedData;
  }

  /**
   * Each slot holds EmbeddedData or, after a lazy load, a SoftReference to it.
   */
  private ArrayList _embeddedDataArray = new ArrayList();

  private String _description;

  private String _dataType;

  private IntelligentQueryMetadataServiceInterface _metadataService;

  /**
   * Each slot holds an UnpopulatedDataSelection until getBusinessQuery replaces it with the
   * resolved BusinessQuery.
   */
  private ArrayList _businessQueryArray = new ArrayList();

  /**
   * Name of another data element, looked up through DataViewElement.resolveDataReference, whose
   * query is resolved before this one.
   */
  private String _dataParent;

  private String _time;

  private String _label;

  /**
   * Package-visible so that findBusinessQueryMap can read it from sibling elements.
   */
  HashMap _BusinessQueryMap;

  private boolean _lazyLoad;

  /**
   * When set, this name is used when reading embedded data; null means getName is used.
   */
  private String _originalName = null;

  private Include _include;

  public boolean serializeForSASProcessSection = true;

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public String getDescription() {
    return _description;
  }

  public void setOriginalName(String originalName) {
    _originalName = originalName;
  }

  public String getOriginalName() {
    return _originalName;
  }

  public void setIncludeReference(Include newIncludeRef) {
    _include = newIncludeRef;
    if (_include != null) {
      _include.setParent(this);
    }
  }

  public Include getIncludeReference() {
    return _include;
  }

  public void setDataParent(String parent) {
    _dataParent = parent;
  }

  public String getDataParent() {
    return _dataParent;
  }

  public void setTime(String time) {
    _time = time;
  }

  public String getTime() {
    return _time;
  }

  /**
   * This method has been over ridden to include the EmbedddedData elements.
   * 
   */

  public List getChildren() {
    List children = super.getChildren();
    // Adds the embedded-data slots after the base class children.
    appendToList(children, _embeddedDataArray);
    return children;
  }

  /**
   * Copied on both set and get, so a caller's list and the stored list never alias; null is stored
   * and returned as is.
   */
  private List _briefInformationMapsReferencedWhenWriting = new ArrayList();

  /**
   * This method assists XSLT in finding the list of information maps that are referenced in this
   * element
   * 
   * @return A list of map names
   */
  public List getReferenceInfoMapURLs() throws MetadataException {
    // Empty once slot 0 has been resolved into a BusinessQuery, or when the selection has no XML
    // element.
    List out = new ArrayList();
    UnpopulatedDataSelection uds = getUnpopulatedDataSelection(0);
    if (uds != null) {
      Element queryElement = uds.getDataSelectionElement();
      if (queryElement != null) {
        out = PersistenceUtilities.getReferencesToInfoMapsForQueryElement(queryElement);
      }
    }
    return out;
  }

  /**
   * This method assists XSLT in replacing references to a particular map in this element.
   * 
   * @param oldMapPath The old info map path
   * @param newMapPath The new info map path
   * @throws MetadataException
   */
  public void replaceReferenceInfoMapURLs(String oldMapPath, PathUrl newMapPath) throws MetadataException {
    // Does nothing once slot 0 is resolved or when the selection has no XML element; otherwise the
    // references are replaced within that element itself.
    UnpopulatedDataSelection uds = getUnpopulatedDataSelection(0);
    if (uds != null) {
      Element queryElement = uds.getDataSelectionElement();
      if (queryElement != null) {
        PersistenceUtilities.replaceReferencesToInfoMap(oldMapPath, newMapPath, queryElement);
      }
    }
  }

  /**
   * This method assists XSLT in determining the existence of an info map.
   * 
   * @param mapPath
   * @param session
   * @throws MetadataException
   */
  public static int getReferenceInfoMapStatus(String mapPath, SessionContextInterface session) throws MetadataException {
    return PersistenceUtilities.checkExistence(mapPath, session);
  }

  public void setBriefMapsReferenced(List briefInfoMaps) {
    _briefInformationMapsReferencedWhenWriting = briefInfoMaps;
    if (briefInfoMaps != null) {
      _briefInformationMapsReferencedWhenWriting = new ArrayList(briefInfoMaps);
    }
  }

  public List getBriefMapsReferenced() {
    List out = _briefInformationMapsReferencedWhenWriting;
    if (_briefInformationMapsReferencedWhenWriting != null) {
      out = new ArrayList(_briefInformationMapsReferencedWhenWriting);
    }
    return out;
  }
}
