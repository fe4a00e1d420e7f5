package com.ralnoro.graphics.silk.scatter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SubstitutionPattern;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.SortedVector;
import java.util.Vector;

public abstract class ScatterObject implements GeometryInterface, 
					PropertyInterface, 
					RenderInterface, 
					RoleInterface,
					ScatterInterface,
					UpdateInterface {

      /**
       * True when the opacity variable was set through the transparency role (52), false through
       * the opacity role (11). getRole uses it to choose which role to report.
       */
      protected boolean invertOpacity;				// used to distinguish between TRANSPARENCY and OPACITY
 	  
   	  // debug/informative flags
   	  
   	  protected boolean dataViewported,
					    ourDataChanged;			// data variable changed
	  
	  protected boolean rebuildRequired,	    		// rebuild needed before data is used
	  					catIsExternal;
	  
	  protected int	    catSorted,
 			        nRespVarsTotal,
   				    curTipVarIdx;				// for getVariable(TIP), which TIP are we on?  
   	  // plot data	object references
	
   	  protected Object  markerColor,
   	  					markerOpacity,
			        	categoryVariable,
   	  					groupVariable,
						urlVariable,
						labelVariable,
						groupIndexVariable,
					    markerSize,
   	  					markerShape,
						respErrorLow,
						respErrorHigh,
						groupMin,
						groupMax;
   	  
	  protected Vector responseVariables,	  
		  			   tipVariables;		// tooltip vars
	  
 	  
	  /**
	   * Indexed by response position; true marks an upper band slot.
	   */
	  protected boolean respSlotIsUpper[];		// upper/lower bands for BANDS
	  
   	  /**
   	   * Seven slots, indexed as in getRoleValue.
   	   */
   	  protected double  dataMin[], 	// min value for a particular role.  data for GROUPNAME is stored separately
	  				    dataMax[];	// max value for a particular role.  data for GROUPNAME is stored separately
	  
	  protected Object catValues[];

	  protected DataFilterReadInterface dataFilter;
	  
                  
   	  protected SortedVector  catDiscrete;
   	 
   	  protected PropertyList   pendingProperties;
   
   	  protected SubstitutionPattern tipText;
   	  
   	  protected Roles roles;
	  protected RoleEvent roleEvt;	

	  /**
	   * One BandData fills a single responseVariables slot with both the upper and lower band
	   * variables.
	   */
	  class BandData {
	   	  public Object upper, lower;
	   	  
	   	  public BandData(Object upper, Object lower) {
	   	   	  this.upper = upper;
	   	   	  this.lower = lower;
	   	  }
	  }  	  		  	

	  /**************************************** PropertyInterface methods
	   *****************************************
	   */
	/**
	 * Applies any pending changes set on the object using setProperty().
	 */
	@Override
	public boolean applyPropertyChanges(Object source) {

		Vector v;
		int i, n;

		if (pendingProperties == null)
			return false;

		if ((v = pendingProperties.getChangesBySource(source)) != null && v.size() > 0) {

			n = v.size();
			for (i = 0; i < n; i++) {
				PropertyEvent pe;
				// Null entries in the pending list are skipped.
				if ((pe = (PropertyEvent) v.elementAt(i)) != null) {

					handleProperty(pe.id, pe.value, true, false);

				}
			}

			// Pending changes for this source are dropped only after all of them are applied, and
			// at most one rebuild runs for the whole batch.
			pendingProperties.removeChangesBySource(source);

			// rebuild if needed
			if (isRebuildRequired())
				build(null);

			return true;
		}

		return false;

	}

	/**
	 * Delete a pending change set on the object using setProperty().
	 */
	@Override
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}

	@Override
	public void cancelPropertyChanges(Object source) {

		if (pendingProperties != null)
			pendingProperties.removeChangesBySource(source);

		return;
	}

	/**
	 * Returns an array of pending PROP ids, or null if there is no pending
	 * property list.
	 */

	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	@Override
	public int[] getPendingChanges(Object source) {

		if (pendingProperties == null)
			return null;

		return pendingProperties.getPending(source);
	}

	/**
	 * Tests whether this output has had the user explicitly set a value for this
	 * property. Currently always returns true.
	 */
	@Override
	public boolean hasUserSetValue(int id) {
		// The result is true for every id.
		boolean rc = true;

		return rc;

	}
	/**
	 * Returns the data ids for this component; none are kept here.
	 */

	@Override
	public Object[] getDataIds() {
		return null;
	}
	
	/**
	 * Gets a pointer to the data filter for this component
	 */
	@Override
	public Object getDataSource() {
		return getDataSource(null);
	}

	@Override
	public Object getDataSource(Object id) {

		return dataFilter;
	}

	/**
	 * Sets a pointer to the data filter for this component. Should return a boolean
	 * value on success.
	 */

	@Override
	public boolean setDataSource(Object source) {
		return setDataSource(source, null);
	}



	@Override
	public boolean setDataSource(Object source, Object id) {

		if (source == null)
			dataFilter = null;
		else {
			// A source of the wrong type is rejected before anything changes, so the current
			// filter and cached ranges stay as they were.
			if (!(source instanceof DataFilterReadInterface))
				return false;
			dataFilter = (DataFilterReadInterface) source;
		}	
				
		dataViewported = false;
		
		// reset the cached min/max of every role slot
		if (dataMin != null)
			for (int i=0; i<7; i++)
				dataMin[i] = Double.NaN;
		

		if (dataMax != null)
			for (int i=0; i<7; i++)
				dataMax[i] = Double.NaN;

		rebuildRequired = true;
		
		return true;
	}


	/*****************************************
	 * RoleInterface methods *****************************************
	 */

	/**
	 * Returns all Variables with a particular role. For the response and band
	 * roles and for ROLE_TIP an array of variable ids is returned; for other
	 * roles the single Variable of that role is returned. On failure null is
	 * returned.
	 */
	@Override
	public Object getAllVariables(Object role) {

		int i, n = 0, count = 0, irole;
		Object out = null;

		irole = getRoleIntValue(role);

		switch (irole) {
		case 17:
		case 25:
		case 54:
		case 56:
		case 57:

			if (nRespVarsTotal > 0) { // response list defined
				for (i = 0; i < nRespVarsTotal; i++) {
					if (isBandVariable(i)) // extra band variables to count
						count++;
					switch (irole) {
					case 17:
					case 25:
						if (!isBandVariable(i))
							count++;
						break;
					case 54:
					case 56:
					case 57:
						if (isBandVariable(i))
							count++;
					}

				}

				// The first loop counts every band variable once more than the second loop writes
				// it, so the array can be longer than its filled part and the trailing slots stay
				// null. Example: three responses, one of them a band, give an array of 3 with 2
				// filled for the Y roles, and an array of 2 with 1 filled for the band roles.
				if (count > 0 && (out = new Object[count]) != null) { // at least 1 var with role
					count = 0;
					for (i = 0; i < nRespVarsTotal; i++) {
						Object o = getResponse(i);
						switch (irole) {
						case 17:
						case 25:
							if (!isBandVariable(i))
								((Object[]) out)[count++] = o;
							break;
						case 54:
						case 56:
						case 57:
							if (isBandVariable(i))
								((Object[]) out)[count++] = o;
							break;

						}

					}
				}

			}
			break;

		case 22:

			if (tipVariables != null && (n = tipVariables.size()) > 0) {

				if ((out = new Object[n]) != null)
					for (i = 0; i < n; i++)
						((Object[]) out)[i] = tipVariables.elementAt(i);
			}
			break;
		default:
			out = getVariable(role);
			break;
		}

		return out;
	}

	/**
	 * Returns the Variable for a particular role. For the response and band roles
	 * a role string ending in a response number selects that response.
	 * 
	 * Return the Variable with the requested role. If there is no Variable with
	 * the role, or the role is null or not supported, null will be returned. For
	 * ROLE_TIP each call returns the next tip Variable.
	 */
	@Override
	public Object getVariable(Object role) {

		int irole;
		Object o;
		String s;

		if (role == null)
			return null;

		irole = getRoleIntValue(role);

		switch (irole) {
		case 2:
			o = getMarkerColor();
			// Only String values count as variables; any other object in these slots gives null.
			if (!(o instanceof String))
				o = null;
			return o;

		case 18:
			o = markerShape;
			if (!(o instanceof String))
				o = null;
			return o;
		case 19:
			o = getMarkerSize();
			if (!(o instanceof String))
				o = null;
			return o;
		case 1:
		case 24:
			return categoryVariable;
		case 17:
		case 25:
		case 54:
		case 56:
		case 57:

			int idx = 0;
			if (role instanceof String)
				s = (String) role;
			else
				s = null;
			if (s != null && !roles.equalsRoleNLSName("ROLE_Y", s) 
					&& !s.equalsIgnoreCase("Y")
					&& !s.equalsIgnoreCase("VERTICAL")
					&& !s.equalsIgnoreCase("RESPONSE")
					&& !s.equalsIgnoreCase("DEPENDENT")) {

				// A role such as "RESPONSE2" keeps "2" and selects response index 2. Other indexed
				// names have their first nine characters dropped, and a non-numeric remainder
				// returns null. The plain Y names, and any role that is not a String, use index 0.
				if (s.startsWith("RESPONSE") || s.startsWith("response") || s.startsWith("Response"))
					s = s.substring(8);
				else
					s = s.substring(9);
				try {
					idx = Integer.parseInt(s);
				} catch (NumberFormatException nfe) {
					return null;
				}
			}

			// handle as a request for y
			if (responseVariables != null && idx >= 0 && idx < responseVariables.size()) { 

				switch (irole) {
				case 17:
				case 25:
					if ((o = getResponse(idx)) == null)
						return null;
					if (isBandVariable(idx))
						return null;
					return o;
				case 54:
				case 56:
				case 57:

					if ((o = getResponse(idx)) == null)
						return null;

					if (!isBandVariable(idx))
						return null;

					switch (irole) {
					case 54:
						return o;
					case 57: // lower band
						// respSlotIsUpper is indexed by response position. A band slot on the
						// wrong side for the requested role falls through to the final null.
						if (!respSlotIsUpper[idx])
							return o;
						break;
					case 56: // upper band
						if (respSlotIsUpper[idx])
							return o;
						break;
					}
				}
			}
			break;
		case 8:
			return getLabel();
		case 41:
			return getURL();
		case 6:
			return getGroup();
		case 7:
			return getGroupIndex();
		case 11:
		case 52:
			o = getMarkerOpacity();
			if (!(o instanceof String))
				o = null;
			return o;
			
		case 22:

			// This call is stateful: each call returns the next tip and advances curTipVarIdx.
			// After the last tip it returns null, and nothing in this class moves the index back.
			if (tipVariables != null && tipVariables.size() > 0) {
				if (curTipVarIdx < tipVariables.size())
					return tipVariables.elementAt(curTipVarIdx++);
			}
			return null;
		case 4:
			return getError("ERROR LOW");
		case 5:
			return getError("ERROR HIGH");
		}
		return null;
	}

	/**
	 * Returns the Role for a particular Variable. If the Variable is not used in
	 * the output then null is returned.
	 */
	@Override
	public Object getRole(Object variableId) {

		int i, n;
		Object one;

		variableId = getVariableId(variableId, true);
		if (variableId == null)
			return null;

		// Roles are checked in a fixed order, and the first match wins when one variable holds
		// several roles.
		if (isEqual(variableId, categoryVariable))
			return roles.getRoleObject("ROLE_X");

		if ((i = isOurResponseVariable(variableId)) > -1) {

			if ((one = responseVariables.elementAt(i)) == null)
				return null;

			// A BandData slot holds two variables, and the matching side decides between the upper
			// and lower band role.
			if (one instanceof BandData) {
				BandData bd = (BandData) one;
				if (bd.upper != null && variableId.equals(bd.upper))
					return roles.getRoleObject("ROLE_UPPER_BAND");
				else if (bd.lower != null && variableId.equals(bd.lower))
					return roles.getRoleObject("ROLE_LOWER_BAND");
				else
					return null;
			} else
				return roles.getRoleObject("ROLE_Y");
		}

		if (isEqual(variableId, markerSize))
			return roles.getRoleObject("ROLE_SIZE");

		if (isEqual(variableId, markerColor))
			return roles.getRoleObject("ROLE_COLOR");

		if (isEqual(variableId, groupVariable))
			return roles.getRoleObject("ROLE_GROUP");

		if (isEqual(variableId, urlVariable))
			return roles.getRoleObject("ROLE_URL");
		
		if (isEqual(variableId, groupIndexVariable))
			return roles.getRoleObject("ROLE_GROUP_INDEX");

		if (isEqual(variableId, markerOpacity)) {
			if (invertOpacity)
				return roles.getRoleObject("ROLE_TRANSPARENCY");
			else
				return roles.getRoleObject("ROLE_OPACITY");
		}

		if (isEqual(variableId, markerShape))
			return roles.getRoleObject("ROLE_SHAPE");

		if (isEqual(variableId, labelVariable))
			return roles.getRoleObject("ROLE_LABEL");
		
		if (isEqual(variableId, respErrorLow))
			return roles.getRoleObject("ROLE_ERROR_LOW");

		if (isEqual(variableId, respErrorHigh))
			return roles.getRoleObject("ROLE_ERROR_HIGH");

		if (tipVariables != null) { // were there any tip variables
			n = tipVariables.size();
			for (i = 0; i < n; i++)
				if (isEqual(variableId, tipVariables.elementAt(i)))
					return roles.getRoleObject("ROLE_TIP");
		}
		return null;
	}

	/**
	 * Sets the Role for a particular Variable. The variableId must match the
	 * variableId of the variable used to make the GraphicsOutput. The request may
	 * fail for a number or reasons such as the Role not being supported by this
	 * output or the output only allows the Role to be used with a distinct subset of
	 * Variables.
	 */
	@Override
	public boolean setRole(Object variableId, Object role) {

		boolean status = false, save = invertOpacity, add = false;
		int irole;
		boolean allowIndex = true;

		if (variableId == null || role == null)
			return false;

		irole = getRoleIntValue(role);

		// Band roles resolve the id with allowIndex off.
		switch (irole) {
		case 54:
		case 56:
		case 57:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		// add is true only for the upper and lower band roles, and only when a matching empty band
		// slot exists. For the response roles it is always false here.
		switch (irole) {
		case 56:
			if (getFirstEmptyBand(false) >= 0)
				add = true;
			break;
		case 57:
			if (getFirstEmptyBand(true) >= 0)
				add = true;
			break;
		}

		switch (irole) {
		case 2:
			status = setMarkerColor(variableId);
			break;
		case 18:
			status = setMarkerShape(variableId);
			break;
		case 19:
			status = setMarkerSize(variableId);
			break;
		case 1:
		case 24:
			status = setCategory(variableId);
			break;

		case 17:
		case 25:
			status = setResponse(variableId, add);
			break;
		case 41:
			status = setURL(variableId);
			break;
		case 6:
			status = setGroup(variableId);
			break;
		case 7:
			status = setGroupIndex(variableId);
			break;
		case 8:
			status = setLabel(variableId);
			break;
		case 11:
			// The flag is set before setMarkerOpacity and put back if the variable is rejected, so
			// a failed request leaves the opacity or transparency reading unchanged.
			invertOpacity = false;
			status = setMarkerOpacity(variableId);
			if (!status)
				invertOpacity = save;
			break;
		case 52:
			invertOpacity = true;
			status = setMarkerOpacity(variableId);
			if (!status)
				invertOpacity = save;
			break;

		case 54:
		case 56:
		case 57:
			status = setBand(role, variableId, add);
			break;

		case 22:
			if (!verifyTip(variableId, false)) // if bad tips vars should skip for now
				break;
			status = setTip(variableId); // set replaces old tip with new
			break;
		case 4:
			status = setError("ERROR LOW", variableId);
			break;
		case 5:
			status = setError("ERROR HIGH", variableId);
			break;
		}

		return status;
	}

	/**
	 * Adds the Role for a particular Variable. If the Variable is already used with
	 * that role it will have no effect. If the addition was successful a true will
	 * be returned. If the addition was not successful a false will be returned. See
	 * also isDiscrete.
	 */
	@Override
	public boolean addRole(Object variableId, Object role) {

		boolean status = false;
		int irole;

		boolean allowIndex = true;
		String s = null;

		if (role == null)
			return false;

		irole = getRoleIntValue(role);

		switch (irole) { // these roles don't accept indexing

		case 54:
		case 56:
		case 57:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		switch (irole) {

		case 17:
		case 25:
			// With a group variable the response replaces the current one (add false); without a
			// group it is appended.
			if (groupVariable != null) {
				status = setResponse(variableId, false);
			} else {
				status = setResponse(variableId, true);
			}
			break;

		case 22:

			if (tipVariables == null)
				break;

			// A duplicate tip reports success without being added twice.
			if (tipVariables.contains(variableId)) { // duplicates, for now ignore
				status = true;
				break;
			}

			if (!verifyTip(variableId, false)) // should skip bad vars for now
				break;

			tipVariables.addElement(variableId);
			// The pattern's repeat count must equal the number of tips, so it is rebuilt on every
			// add once there is more than one tip.
			if (tipVariables.size() > 1 && tipText != null) {
				tipText.setPattern("{&L[CAT,RESP,GRP,SIZE,COLOR,TYPE,OPACITY,LABEL]{&G_*DESC}{&- = }{&G_*VALUE}{&-\n}}{&RS}{&G_TIPDESC}{&- = }{&G_TIP_VALUE}{&-\n}{&RE"
						+ tipVariables.size() + "}");

			}

			status = true;

			break;

		case 54:
		case 56:
		case 57:

			if (groupVariable != null) {
				status = setBand(role, variableId, false);
			} else {
				status = setBand(role, variableId, true);
			}
			break;

		default:
			status = setRole(variableId, s);
		}
		return status;
	}

	/**
	 * Removes the Role for a particular Variable. This will break the connection
	 * between the Variable and any underlying Variables and only deletes the items
	 * pertaining to this graphic output. If the deletion was successful a true will
	 * be returned and if the deletion failed a false will be returned.
	 */
	@Override
	public boolean removeRole(Object variableId, Object role) {

		boolean status = false;
		Object oldVar = null;
		int irole;
		boolean allowIndex = true;

		if (variableId == null || role == null)
			return false;

		irole = getRoleIntValue(role);

		switch (irole) { // these roles don't accept indexing

		case 54:
		case 56:
		case 57:
			allowIndex = false;
		}

		variableId = getVariableId(variableId, allowIndex);

		switch (irole) {

		case 17:
		case 25:
			status = removeResponse(variableId);
			break;

		case 8:
			status = setLabel(null);
			break;
		case 7:
			status = setGroupIndex(null);
			break;
		case 6:
			status = setGroup(null);
			break;
		case 41:
			status = setURL(null);
			break;
		case 54:
		case 56:
		case 57:
			status = removeBandRole(variableId, irole);
			break;
		case 1:
		case 24:
			oldVar = categoryVariable;
			categoryVariable = null;
			ourDataChanged = true;
			catValues = null;
			catDiscrete = null;
			catIsExternal = false;
			rebuildRequired = true;
			status = true;

			// The event is sent after the category state is cleared, so newValue is null. It
			// reports role 24 even when the removal came in as role 1.
			if (roles != null && roleEvt != null) {

				roleEvt.type = 3;
				roleEvt.role = 24;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = true;
				roleEvt.newValue = categoryVariable;
				roleEvt.oldValue = oldVar;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);
			}
			break;
		case 22:

			// Every tip is removed, whatever variableId was passed. The event's oldValue is null
			// because no single variable is reported.
			tipVariables.removeAllElements();
			status = true;

			if (roles != null && roleEvt != null) {

				roleEvt.type = 3;
				roleEvt.role = 22;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = false;
				roleEvt.newValue = null;
				roleEvt.oldValue = oldVar;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = null;
				roles.throwRoleEvent(roleEvt);
			}
			break;

		case 2:
			status = setMarkerColor(null);
			break;
		case 11:
		case 52:
			status = setMarkerOpacity(null);
			break;
		case 18:
			status = setMarkerShape(null);
			break;
		case 19:
			status = setMarkerSize(null);
			break;
		case 4:
			status = setError("ERROR LOW", null);
			break;
		case 5:
			status = setError("ERROR HIGH", null);
			break;

		}
		return status;
	}

	/**
	 * Returns a sorted array of roles supported by this object for a Variable.
	 */
	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {

		Object o[] = null;

		if (discrete) {
			o = new Object[] { roles.getRoleObject("ROLE_X"), roles.getRoleObject("ROLE_Y"),
					roles.getRoleObject("ROLE_GROUP"),
					roles.getRoleObject("ROLE_GROUP_INDEX"), 
					roles.getRoleObject("ROLE_SIZE"),
					roles.getRoleObject("ROLE_COLOR"), roles.getRoleObject("ROLE_SHAPE"),
					roles.getRoleObject("ROLE_ERROR_LOW"), roles.getRoleObject("ROLE_ERROR_HIGH"),
					roles.getRoleObject("ROLE_OPACITY"), roles.getRoleObject("ROLE_TRANSPARENCY"),
					roles.getRoleObject("ROLE_TIP"),
					roles.getRoleObject("ROLE_LABEL"), roles.getRoleObject("ROLE_URL") };
		} else
			o = new Object[] { roles.getRoleObject("ROLE_SIZE"), roles.getRoleObject("ROLE_COLOR"),
					roles.getRoleObject("ROLE_ERROR_LOW"), roles.getRoleObject("ROLE_ERROR_HIGH"),
					roles.getRoleObject("ROLE_OPACITY"), roles.getRoleObject("ROLE_TRANSPARENCY") };

		return o;
	}

	/**
	 * Returns the min or max value for a role. If which is 0 the min value is
	 * returned. If which is 1 the max value is returned.
	 * 
	 * Supported with: ROLE_X ROLE_Y ROLE_ERROR_LOW ROLE_ERROR_HIGH ROLE_GROUP
	 * ROLE_OPACITY ROLE_TRANSPARENCY ROLE_SHAPE ROLE_SIZE
	 * 
	 * For other roles null will be returned.
	 */

	@Override
	public Object getRoleValue(Object role, int which) {

		int irole, slot = -1;
		Object o = null;

		if (role == null)
			return null;

		irole = getRoleIntValue(role);

		// Slot map: 0 category, 1 response, 2 size, 3 shape, 4 opacity, 5 error low, 6 error high.
		// These are the seven slots that setDataSource resets.
		switch (irole) {
		case 1:
		case 24:
			slot = 0;
			break;
		case 17:
		case 25:
			slot = 1;
			break;
		case 4:
			slot = 5;
			break;
		case 5:
			slot = 6;
			break;
		case 11:
		case 52:
			slot = 4;
			break;
		case 19:
			slot = 2;
			break;
		case 18:
			slot = 3;
			break;
		case 6:

			// The group range comes from groupMin and groupMax with no rebuild. Any which other
			// than 0 or 1 gives null.
			switch (which) {
			case 0:
				o = groupMin;
				break;
			case 1:
				o = groupMax;
				break;
			}
			return o;
		default:
			return null;
		}

		// Rebuild first, because after setDataSource every slot holds NaN until build fills it.
		if (isRebuildRequired())
			build(new Boolean(true));

		switch (which) {
		case 0:
			o = new Double(dataMin[slot]);
			break;
		case 1:
			o = new Double(dataMax[slot]);
			break;
		}

		return o;
	}

	/**
	 * Returns true if the category role is currently discrete. A null role is
	 * treated as the category role. For all other roles false is returned.
	 */
	@Override
	public boolean isDiscrete(Object role) {

		int irole;

		irole = getRoleIntValue(role);

		// A null role is treated as the category role.
		switch (null == role ? 24 : irole) {
		case 1:
		case 24:
			return catDiscrete != null;
		}
		return false;
	}

	/**
	 * Sets whether the category role is discrete. A null role is treated as the
	 * category role. Returns true on success and false for roles that don't
	 * support discrete values.
	 */

	@Override
	public boolean setDiscrete(Object role, boolean discrete) {

		int irole;

		// The old state is captured before the change so the event can report it.
		Object oldValue = new Boolean(catDiscrete != null);

		irole = getRoleIntValue(role);

		switch (null == role ? 24 : irole) {
		case 1:
		case 24:

			// Enabling discrete always starts a new empty SortedVector, discarding any values
			// collected earlier. Either way a rebuild is forced.
			if (discrete)
				catDiscrete = new SortedVector();
			else
				catDiscrete = null;
			rebuildRequired = true;

			if (roles != null && roleEvt != null) {

				roleEvt.type = 4;
				roleEvt.role = 24;
				roleEvt.isAdjusting = false;
				roleEvt.rangeChangeEvent = true;
				roleEvt.newValue = new Boolean(discrete);
				roleEvt.oldValue = oldValue;
				roleEvt.source = this;
				roleEvt.dataSource = dataFilter == null ? null : dataFilter.getSource();
				roleEvt.target = categoryVariable;
				roles.throwRoleEvent(roleEvt);
			}
			return true;

		}
		return false;
	}

	/**
	 * Gets the sort order for the passed role. For the category role it is data
	 * based, ascending or descending. For other roles data order is always
	 * returned.
	 */
	@Override
	public Object getSortOrder(Object role) {

		Object o = null;
		int irole;

		irole = getRoleIntValue(role);

		switch (null == role ? 24 : irole) {

		case 1:
		case 24:

			// catSorted is -1 for descending and 1 for ascending; any other value means data
			// order.
			switch (catSorted) {
			case -1:
				o = (Object) roles.getSortObject("ROLE_SORT_DESCENDING");
				break;
			case 1:
				o = (Object) roles.getSortObject("ROLE_SORT_ASCENDING");
				break;
			default:
				o = (Object) roles.getSortObject("ROLE_SORT_DATA");
				break;
			}
			break;
		default:
			o = (Object) roles.getSortObject("ROLE_SORT_DATA");
			break;
		}
		return o;
	}

}
