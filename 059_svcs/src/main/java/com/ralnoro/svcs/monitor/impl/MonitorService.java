package com.ralnoro.svcs.monitor.impl;

import com.ralnoro.svcs.cluster.CacheInterface;
import com.ralnoro.svcs.monitor.client.MonitorServiceInterface;
import com.ralnoro.svcs.monitor.client.MonitoredService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MonitorService implements MonitorServiceInterface {

	CacheInterface cache;
	
	public void setCache(CacheInterface c) {
		cache = c;
	}
	
	/**
	 * Flattens every cache key's entries into one list, so the cache must hold only keys that
	 * getServices can read.
	 */
	public List getAllServices() {
		List ret = new ArrayList();
		Collection keys = cache.getKeys();
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			String name = (String) it.next();
			ret.addAll(getServices(name));
		}
		return ret;
	}
	
	public List getServices(String name) {
		// The value for each name must be a List of String URLs, or the casts below fail; with no
		// List for the name, an empty list is returned.
		List l = (List) cache.get(name);
		
		List ret = new ArrayList();
		if (l == null) {
			return ret;
		}
		Iterator it = l.iterator();
		while(it.hasNext()) {
			String url = (String) it.next();
			MonitoredService next = new MonitoredService(name, url);
			ret.add(next);
		}
		
		return ret;
	}
}
