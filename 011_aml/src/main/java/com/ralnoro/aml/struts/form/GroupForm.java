/*
 * Backs the group screens with group details and a dual list selector of users. setUserList turns
 * the user list into a map from user id string to combined name, and setUserSelections stores the
 * chosen ids. Either call rebuilds four list models: members from the selected ids and available
 * users from everyone else, each sorted by name, with the id and name models kept index-aligned.
 * Selections stored before the user list take effect once setUserList rebuilds, and reset clears
 * the selections, which moves every user back to the available lists.
 */
package com.ralnoro.aml.struts.form;

import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.util.MapEntriesValueComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.swing.DefaultListModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base form class for users and administrators of groups.
 * 
 */
public class GroupForm extends ActionForm
{

    protected String groupId = "-1";
    protected String groupName = null;
    protected String groupDesc = null;
    protected String[] userSelections = null;
    protected String submitType = null;
    protected String groupMenuSelection = null;
    
    /**
     * userList must hold UserContent objects, since setAllUsersIDDescMap casts each element;
     * groupList and groupUserList are stored and returned without inspection.
     */
    protected ArrayList userList;
    protected ArrayList groupList;
    protected ArrayList groupUserList;
    
    /**
     * Master map from user id string to combined name, rebuilt whenever setUserList is called and
     * never changed by the selector logic, which works on a clone.
     */
    private HashMap allUsersIDDescMap = new HashMap();
    
    /**
     * The ID and Desc models form pairs: the entry at index i of availableUserID belongs with
     * index i of availableUserDesc, and likewise for memberID and memberDesc. Replacing a model
     * through its setter changes which object the next rebuild clears and refills.
     */
    private DefaultListModel availableUserID = new DefaultListModel();
    private DefaultListModel availableUserDesc = new DefaultListModel();
    private DefaultListModel memberID = new DefaultListModel();
    private DefaultListModel memberDesc = new DefaultListModel();
    
    /**
     * Reset fields either on the creation or submission of an event.
     *
     * @param mapping The ActionMapping used to select this instance
     *
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Clear user selections.
        setUserSelections(new String[0]);
    }

    /**
     * @return Returns the groupId.
     */
    public String getGroupId()
    {
        return groupId;
    }

    /**
     * @param groupId The groupId to set.
     */
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
    
    /**
     * @return Returns the name.
     */
    public String getGroupName()
    {
        return groupName;
    }

    /**
     * @param groupName The name to set.
     */
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * @return Returns the description.
     */
    public String getGroupDesc()
    {
        return groupDesc;
    }

    /**
     * @param groupDesc The description to set.
     */
    public void setGroupDesc(String groupDesc)
    {
        this.groupDesc = groupDesc;
    }

    /**
     * @return Returns the userSelections.
     */
    public String[] getUserSelections()
    {
        return userSelections;
    }

    /**
     * @param userSelections The userSelections to set.
     */
    public void setUserSelections(String[] userSelections)
    {
        this.userSelections = userSelections;
        // Rebuilding here keeps the member and available lists in step with the newest selection,
        // including the empty array set by reset.
        setListModelsForDualListSelector();
    }

    /**
     * @return Returns the submitType.
     */
    public String getSubmitType()
    {
        return submitType;
    }

    /**
     * @param submitType The submitType to set.
     */
    public void setSubmitType(String submitType)
    {
        this.submitType = submitType;
    }

    /**
     * @return Returns the groupMenuSelection.
     */
    public String getGroupMenuSelection()
    {
        return groupMenuSelection;
    }

    /**
     * @param groupMenuSelection The groupMenuSelection to set.
     */
    public void setGroupMenuSelection(String groupMenuSelection)
    {
        this.groupMenuSelection = groupMenuSelection;
    }

    /**
     * @return The list of users.
     */
    public ArrayList getUserList()
    {
        return userList;
    }

    /**
     * Populates the list of users.
     * @param userList The list of users.
     */
    public void setUserList(ArrayList userList)
    {
        this.userList = userList;
        setAllUsersIDDescMap();
    }

    /**
     * @return The list of groups.
     */
    public ArrayList getGroupList()
    {
        return groupList;
    }

    /**
     * Populates the list of groups.
     * @param groupList The list of groups.
     */
    public void setGroupList(ArrayList groupList)
    {
        this.groupList = groupList;
    }

    /**
     * @return The list of groups these users are part of.
     */
    public ArrayList getGroupUserList()
    {
        return groupUserList;
    }

    /**
     * @param groupUserList The list of groups.
     */
    public void setGroupUserList(ArrayList groupUserList)
    {
        this.groupUserList = groupUserList;
    }
    
    /**
     * Retrieves the AllUsersIDDescMap.
     * @return The AllUsersIDDescMap.
     */
    public HashMap getAllUsersIDDescMap()
    {
        // Returns the live map rather than a copy, so changes made by a caller affect later
        // rebuilds of the list models.
        return allUsersIDDescMap;
    }
    
    /**
     * Populates AllUsersIDDescMap.
     */
    private void setAllUsersIDDescMap()
    {
    	UserContent content = null;
    	String userId = null;
        
        // Cleared first so users absent from the new list do not linger; a null list leaves the
        // map empty and every model cleared.
        allUsersIDDescMap.clear();
        if (userList != null)
        {
            for (int i=0; i<userList.size(); i++)
            {
                content = (UserContent)userList.get(i);
                // Concatenating with "" turns the id into a String, matching the String ids held
                // in userSelections, so lookups in the selector logic can find them.
                userId = "" + content.getUserId();
                allUsersIDDescMap.put(userId, content.getCombinedName());
            }
        }   
        
        // The map has changed, so the models are rebuilt against the current selections.
        setListModelsForDualListSelector();
    }
    
    /**
     * Retrieves the listModel of available users - userId part
     * @return The listModel of available users - userId part
     */
    public DefaultListModel getAvailableUserID()
    {
        return availableUserID;
    }
    
    /**
     * Sets the listModel of available users - userId part
     * @param availableUserID the listModel of available users.
     */
    public void setAvailableUserID(DefaultListModel availableUserID)
    {
        this.availableUserID = availableUserID;
    }
    
    /**
     * Retrieves the listModel of available users - combined name part.
     * @return The listModel of available users - combined name are listed in ascending alphabetical order.
     */
    public DefaultListModel getAvailableUserDesc()
    {
        return availableUserDesc;
    }
    
    /**
     * Sets the listModel of available users - combined name part.
     * @param availableUserDesc the listModel of available users.
     */
    public void setAvailableUserDesc(DefaultListModel availableUserDesc)
    {
        this.availableUserDesc = availableUserDesc;
    }

    /**
     * Retrieves the listModel of selected user members - userId part
     * @return The listModel of group member users - userId part
     */
    public DefaultListModel getMemberID()
    {
        return memberID;
    }
    
    /**
     * Sets the listModel of selected user members - userId part
     * @param memberID the listModel of selected user members - userId part
     */
    public void setMemberID(DefaultListModel memberID)
    {
        this.memberID = memberID;
    }
    
    /**
     * Retrieves the listModel of selected user members - combined name part.
     * @return The listModel of group member users - user names sorted by combined name.
     */
    public DefaultListModel getMemberDesc()
    {
        return memberDesc;
    }
    
    /**
     * Sets the listModel of selected user members - combined name part.
     * @param memberDesc the listModel of selected user members - combined name part.
     */
    public void setMemberDesc(DefaultListModel memberDesc)
    {
        this.memberDesc = memberDesc;
    }
    
    /**
     * Updates listModels of available users and members for dual list selector
     */
    private void setListModelsForDualListSelector()
    {
        String userId = null;
        String userName = null;
        
        // All four models are emptied before refilling, so the result depends only on the current
        // map and selections; with an empty map they stay empty.
        memberID.clear();
        memberDesc.clear();
        availableUserID.clear();
        availableUserDesc.clear();
        
        if ((allUsersIDDescMap != null) && (allUsersIDDescMap.size() > 0))
        {
            
            // Working on a clone lets selected ids be removed from the available set without
            // losing them from the master map.
            HashMap map1 = (HashMap)allUsersIDDescMap.clone();
            
            if (userSelections != null)
            {
                HashMap map2 = new HashMap();
                
      
                // Populate available users and member users and put in HashMaps
                for (int i=0; i<userSelections.length; i++)
                {
                    // Each selected id's name is read from map1 before the id is removed, moving
                    // it from the available side to the member side. For example, with users 1, 2
                    // and 3 and selections {"2"}, the members get 2 and available keeps 1 and 3.
                    userId = userSelections[i];
                    
                    // Create HashMap for selected users
                    map2.put(userId, (String)map1.get(userId));
                    
                    // Remove selected users from map1                
                    map1.remove(userId);
                }
                
                // Sort member map2 by combined name
                Map.Entry[] mapEntries2 = (Map.Entry[])map2.entrySet().toArray(new Map.Entry[]{});
                // After sorting, each entry's id and name are added in the same step, which keeps
                // memberID and memberDesc aligned by index.
                Arrays.sort(mapEntries2, new MapEntriesValueComparator());
                for (int i=0; i<mapEntries2.length; i++)
                {
                      Map.Entry entry = mapEntries2[i];
                      userId = (String)entry.getKey();
                      userName = (String)entry.getValue();
                    
                      memberID.addElement(userId);
                      memberDesc.addElement(userName);
                }
            }
    
            // Sort map1 (available users) by combined name
            Map.Entry[] mapEntries1 = (Map.Entry[])map1.entrySet().toArray(new Map.Entry[]{});
            // Available users are sorted and added the same way; when userSelections is null,
            // every user lands here.
            Arrays.sort(mapEntries1, new MapEntriesValueComparator());
            for (int i=0; i<mapEntries1.length; i++)
            {
                  Map.Entry entry = mapEntries1[i];
                  userId = (String)entry.getKey();
                  userName = (String)entry.getValue();
                
                  availableUserID.addElement(userId);
                  availableUserDesc.addElement(userName);
            }
        }
    }
}
