/*
 * Base class for map input handlers: it links a handler to a map and adds or removes its listeners
 * when the map or the active flag changes. Subclasses put that work in the two hook methods.
 */
package com.ralnoro.graphics.maplayers.ui;

import com.ralnoro.graphics.maplayers.Map;

public class MapUIListener {
	private Map			_map;
	private boolean		_active;

	public MapUIListener(Map map, boolean autoActivate) {
		setMap(map);
		setActive(autoActivate);
	}
	
	public MapUIListener() {
		this(null, false);
	}

	public Map getMap() {
		return _map;
	}

	/**
	 * Setting the same map does nothing. Otherwise an active handler is unhooked from the old map
	 * and hooked onto the new one.
	 */
	public void setMap(Map value) {
		if (value == _map)
			return;
		if (_active)
			unregisterListeners();
		if (_map != null)
			_map.removeHandler(this);
		_map = value;
		if (_map != null)
			_map.addHandler(this);
		if (_active)
			registerListeners();
	}

	public boolean getActive() {
		return _active;
	}

	/**
	 * The hooks run only on a real change of state and only when a map is set.
	 */
	public void setActive(boolean value) {
		if (!_active && value) {
			if (_map != null) {
				registerListeners();
			}
		}
		if (_active && !value) {
			if (_map != null) {
				unregisterListeners();
			}
		}
		_active = value;
	}

	protected void registerListeners() {
	}

	protected void unregisterListeners() {
	}
}
