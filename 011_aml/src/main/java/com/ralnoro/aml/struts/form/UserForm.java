package com.ralnoro.aml.struts.form;

import com.ralnoro.aml.content.GroupContent;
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
 * Struts form for the user edit page. Besides the plain fields, it keeps groups and privileges
 * split into "member" and "available" list models, which are rebuilt whenever a setter changes
 * either side of the split.
 */
public class UserForm extends ActionForm {

	/**
	 * Struts calls reset before it fills the form from a request. A multi-select with nothing
	 * chosen sends no parameter, so clearing the selections here keeps an empty choice from
	 * inheriting the previous values. Because the setters rebuild the models, every known group
	 * and privilege is listed as available after this.
	 */
	@Override
	public void reset(ActionMapping parmActionMapping,
			HttpServletRequest parmHttpServletRequest) {
		// clear out the group selections just to be safe
		setGroupSelections(new String[0]);
		setPrivilegeSelections(new String[0]);
	}
	
	protected String userId;
	protected String userLongId = null;
	protected String displayName = null;
	protected String emailAddress = null;
	protected String administratorInd = null;
	protected String managerId = null;
	protected String[] groupSelections = null;
	protected String submitType = null;
	
	protected String userMenuSelection = null;
	protected ArrayList userList;	
	protected ArrayList groupList;
	protected ArrayList managerList;

	protected HashMap privilegeValueLabelMap = null;
	protected ArrayList groupUserList;
	protected String[] privilegeSelections = null;

	/**
	 * Keyed by group ID as a String, with the combined name as value. It is cleared and refilled
	 * in place, so the instance returned by the getter never changes.
	 */
	private HashMap allGroupsIDDescMap    = new HashMap();
	/**
	 * The ID and Desc models are parallel: index i of one always describes the same group as index
	 * i of the other.
	 */
	private DefaultListModel availableGroupsID   = new DefaultListModel();
	private DefaultListModel availableGroupsDesc = new DefaultListModel();
	private DefaultListModel memberOfGroupsID    = new DefaultListModel();
	private DefaultListModel memberOfGroupsDesc  = new DefaultListModel();
	/**
	 * The Value and Label models are parallel in the same way as the group models.
	 */
	private DefaultListModel availablePrivilegesValue = new DefaultListModel();
	private DefaultListModel availablePrivilegesLabel = new DefaultListModel();
	private DefaultListModel memberPrivilegesValue  = new DefaultListModel();
	private DefaultListModel memberPrivilegesLabel  = new DefaultListModel();	

	public UserForm() {
		super();
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserLongId() {
		return userLongId;
	}
	public void setUserLongId(String userLongId) {
		this.userLongId = userLongId;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public String getAdministratorInd() {
		return administratorInd;
	}
	public void setAdministratorInd(String administratorInd) {
		this.administratorInd = administratorInd;
	}
	
	public String getManagerId() {
		return managerId;
	}
	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}
	
	public String[] getGroupSelections() {
		return groupSelections;
	}
	/**
	 * Setting either the selections or the group list recomputes the models, so the two may be set
	 * in any order.
	 */
	public void setGroupSelections(String[] groupSelections) {
		this.groupSelections = groupSelections;
		setListModelsForGroupsDualListSelector();
	}
	
	public String getSubmitType() {
		return submitType;
	}
	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}
	
	public String getUserMenuSelection() {
		return userMenuSelection;
	}
	public void setUserMenuSelection(String userMenuSelection) {
		this.userMenuSelection = userMenuSelection;
	}
	
	public ArrayList getUserList() {
		return userList;
	}
	public void setUserList(ArrayList userList) {
		this.userList = userList;
	}

	public ArrayList getGroupList() {
		return groupList;
	}
	/**
	 * A null list empties the ID/description map and all four group models.
	 */
	public void setGroupList(ArrayList groupList) {
		this.groupList = groupList;
		setAllGroupsIDDescMap();
	}

	public ArrayList getManagerList() {
		return managerList;
	}
	public void setManagerList(ArrayList managerList) {
		this.managerList = managerList;
	}

	public HashMap getPrivilegeValueLabelMap() {
		return privilegeValueLabelMap;
	}
	/**
	 * A null or empty map leaves all four privilege models empty, even when selections exist.
	 */
	public void setPrivilegeValueLabelMap(HashMap privilegeValueLabelMap) {
		this.privilegeValueLabelMap = privilegeValueLabelMap;
		setListModelsForPrivilegesDualListSelector();
	}
	
		
	public ArrayList getGroupUserList() {
		return groupUserList;
	}
	public void setGroupUserList(ArrayList groupUserList) {
		this.groupUserList = groupUserList;
	}
	
	public String[] getPrivilegeSelections() {
		return privilegeSelections;
	}
	public void setPrivilegeSelections(String[] privilegeSelections) {
		this.privilegeSelections = privilegeSelections;
		setListModelsForPrivilegesDualListSelector();
	}

	/**
	 * @return returns ID/Desc HashMap of all Groups
	 */	
	public HashMap getAllGroupsIDDescMap() {
		return allGroupsIDDescMap;
	}
	/**
	 * Keys are built with string concatenation so they match submitted selections, which arrive as
	 * strings; group ID 42 becomes key "42". If two groups share an ID, the later one wins.
	 */
	private void setAllGroupsIDDescMap() {
		allGroupsIDDescMap.clear();

		if (groupList != null) {
			GroupContent oneGroup = null; 
			for (int i = 0; i < groupList.size(); i++) {
				oneGroup = (GroupContent)groupList.get(i);
				// add this GroupId and Desc to the allGroupsIDDescMap
		    	allGroupsIDDescMap.put(""+oneGroup.getGroupId(), oneGroup.getCombinedName());
			}	
		} 
		setListModelsForGroupsDualListSelector();
	}
	
	/**
	 * @return returns Available GroupID DefaultListModel
	 */
	public DefaultListModel getAvailableGroupsID() {
		return availableGroupsID;
	}
	public void setAvailableGroupsID(DefaultListModel availableGroupsID) {
		this.availableGroupsID = availableGroupsID;
	}

	/**
	 * @return returns Available GroupDesc DefaultListModel
	 */
	public DefaultListModel getAvailableGroupsDesc() {
		return availableGroupsDesc;
	}
	public void setAvailableGroupsDesc(DefaultListModel availableGroupsDesc) {
		this.availableGroupsDesc = availableGroupsDesc;
	}

	/**
	 * @return returns Member of GroupID DefaultListModel
	 */
	public DefaultListModel getMemberOfGroupsID() {
		return memberOfGroupsID;
	}
	public void setMemberOfGroupsID(DefaultListModel memberOfGroupsID) {
		this.memberOfGroupsID = memberOfGroupsID;
	}

	/**
	 * @return returns Member of GroupDesc DefaultListModel
	 */
	public DefaultListModel getMemberOfGroupsDesc() {
		return memberOfGroupsDesc;
	}
	public void setMemberOfGroupsDesc(DefaultListModel memberOfGroupsDesc) {
		this.memberOfGroupsDesc = memberOfGroupsDesc;
	}
	
	/**
	 * splits all groups into the Member Of and Available DefaultListModels
	 * according to the group selections
	 */
	private void setListModelsForGroupsDualListSelector(){
		String key = null;
		String value = null;

		// look through the allGroups list and ...
		//   if it's in the groupSelections add it to the Selected DefaultListModels
		//       else add it to the Available DefaultListModels
		memberOfGroupsID.clear();
		memberOfGroupsDesc.clear();
		availableGroupsID.clear();
		availableGroupsDesc.clear();

		if (allGroupsIDDescMap != null && allGroupsIDDescMap.size() > 0) {

			// allGroups getting cloned here because it's getting removed from below
			HashMap availMap = (HashMap)allGroupsIDDescMap.clone();
			if (groupSelections != null) {
				HashMap memberOfMap = new HashMap();
				// go through the groupSelections, remove each one from the 
				//   available map but make sure it gets added to the 
				//   Member Of DefaultListModels
				for (int i = 0; i < groupSelections.length; i++) {
					// A selected ID missing from the map is still added to the member side with a
					// null description. Duplicate selections collapse into one entry.
					key = groupSelections[i];
					value = (String)availMap.get(key);
					memberOfMap.put(key, value);
					availMap.remove(key);
				}	
				// now cycle through the memberOfMap and load the ListModels
				Map.Entry[] memberGroups = (Map.Entry[]) memberOfMap.entrySet().toArray(new Map.Entry[0]);
				Arrays.sort(memberGroups, new MapEntriesValueComparator()); 

				for (int i = 0; i < memberGroups.length; i++) {
					Map.Entry memberGroup = memberGroups[i];
					key = (String)memberGroup.getKey();
					value = (String)memberGroup.getValue();
					memberOfGroupsID.addElement(key);
					memberOfGroupsDesc.addElement(value);
				}
			}	
			
			//  sort map entries by values
			Map.Entry[] entry = (Map.Entry[]) availMap.entrySet().toArray(new Map.Entry[0]);
			Arrays.sort(entry, new MapEntriesValueComparator()); 
			
			// load the model for the GUI
			for (int i = 0; i < entry.length; i++) {
				Map.Entry entri = entry[i];
				key = (String)entri.getKey();
				value = (String)entri.getValue();
				availableGroupsID.addElement(key);
				availableGroupsDesc.addElement(value);
			}	
		} 
	}
	
	/**
	 * @return returns Available Privilege Value DefaultListModel
	 */
	public DefaultListModel getAvailablePrivilegesValue() {
		return availablePrivilegesValue;
	}
	public void setAvailablePrivilegesValue(DefaultListModel availablePrivilegesValue) {
		this.availablePrivilegesValue = availablePrivilegesValue;
	}

	/**
	 * @return returns Available Privilege Label DefaultListModel
	 */
	public DefaultListModel getAvailablePrivilegesLabel() {
		return availablePrivilegesLabel;
	}
	public void setAvailablePrivilegesLabel(DefaultListModel availablePrivilegesLabel) {
		this.availablePrivilegesLabel = availablePrivilegesLabel;
	}

	/**
	 * @return returns Member Of Privilege Value DefaultListModel
	 */
	public DefaultListModel getMemberPrivilegesValue() {
		return memberPrivilegesValue;
	}
	public void setMemberPrivilegesValue(DefaultListModel memberPrivilegesValue) {
		this.memberPrivilegesValue = memberPrivilegesValue;
	}

	/**
	 * @return returns Member Of Privilege Label DefaultListModel
	 */
	public DefaultListModel getMemberPrivilegesLabel() {
		return memberPrivilegesLabel;
	}
	public void setMemberPrivilegesLabel(DefaultListModel memberPrivilegesLabel) {
		this.memberPrivilegesLabel = memberPrivilegesLabel;
	}

	/**
	 * splits all privileges into the Member and Available DefaultListModels
	 * according to the privilege selections
	 */
	private void setListModelsForPrivilegesDualListSelector(){
		String key = null;
		String value = null;

		// look through the allPriv maps and ...
		//   if it's in the privilegesSelections add it to the Selected DefaultListModels
		//       else add it to the Available DefaultListModels
		memberPrivilegesValue.clear();
		memberPrivilegesLabel.clear();
		availablePrivilegesValue.clear();
		availablePrivilegesLabel.clear();

		if (privilegeValueLabelMap != null && privilegeValueLabelMap.size() > 0) {

			// privilege map getting cloned here because it's getting removed from below
			HashMap availMap = (HashMap)privilegeValueLabelMap.clone();
			if (privilegeSelections != null) {
				HashMap memberOfMap = new HashMap();
				// go through the privilegeSelections, remove each one from the 
				//   available map but make sure it gets added to the 
				//   Member Of DefaultListModels
				for (int i = 0; i < privilegeSelections.length; i++) {
					// An unknown selected value is still added to the member side with a null
					// label, and duplicates collapse into one entry.
					key = privilegeSelections[i];
					value = (String)availMap.get(key);
					memberOfMap.put(key, value);
					availMap.remove(key);
				}	
				// now cycle through the memberOfMap and load the ListModels
				Map.Entry[] memberPrivs = (Map.Entry[]) memberOfMap.entrySet().toArray(new Map.Entry[0]);
				Arrays.sort(memberPrivs, new MapEntriesValueComparator()); 

				for (int i = 0; i < memberPrivs.length; i++) {
					Map.Entry memberGroup = memberPrivs[i];
					key = (String)memberGroup.getKey();
					value = (String)memberGroup.getValue();
					memberPrivilegesValue.addElement(key);
					memberPrivilegesLabel.addElement(value);
				}
			}	
			
			//  sort map entries by values
			Map.Entry[] entry = (Map.Entry[]) availMap.entrySet().toArray(new Map.Entry[0]);
			Arrays.sort(entry, new MapEntriesValueComparator()); 
			
			// load the model for the GUI
			for (int i = 0; i < entry.length; i++) {
				Map.Entry entri = entry[i];
				key = (String)entri.getKey();
				value = (String)entri.getValue();
				availablePrivilegesValue.addElement(key);
				availablePrivilegesLabel.addElement(value);
			}	
		} 
	}

}
