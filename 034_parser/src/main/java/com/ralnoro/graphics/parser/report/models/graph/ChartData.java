/*
 * Data element for a chart, with an ID, a data ID, a collation string and a role list. getRoleList
 * creates the role list on demand and links it to this element. getChildren adds the list after
 * the children from DataViewElement.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.DataViewElement;

import java.util.List;

public class ChartData extends DataViewElement
{
    public String getID()
    {
        return _ID;
    }

    public void setID(String ID)
    {
        _ID = ID;
        
    }

    public String getDataID()
    {
        return _dataID;
    }

    public void setDataID(String dataID)
    {
        _dataID = dataID;
        
    }
    
    public String getCollation()
    {
        return _collation;
    }

    /**
     * Stored as given; "bitwise" until set.
     */
    public void setCollation(String collation)
    {
        _collation = collation;        
    }

    //---------------------------------------------------------------------------------------------

    public RoleList getRoleList()
    {
        // The first call creates an empty RoleList parented to this element; later calls return
        // the same one.
        if (_roleList == null)
        {
            _roleList = new RoleList();
            _roleList.setParent(this);
        }

        return _roleList;
    }

    /**
     * Detach-then-attach; null clears the list, and the next getRoleList recreates an empty one.
     */
    public void setRoleList(RoleList list)
    {
        if (_roleList != null)
        {
            _roleList.setParent(null);
        }
        _roleList = list;
        if (_roleList != null)
        {
            _roleList.setParent(this);
        }
    }

    //----------------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _roleList);
        
        return list;
    }

    //---------------------------------------------------------------------------------------------
    
    private RoleList _roleList;
    private String   _ID;        
    private String   _dataID; 
    private String   _collation = "bitwise";
}
