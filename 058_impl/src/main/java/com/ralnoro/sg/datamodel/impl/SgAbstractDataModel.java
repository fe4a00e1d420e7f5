package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataAnimator;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.DataPropertyModel;
import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.ObsDataEvent;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.VarDataEvent;
import com.ralnoro.sg.datamodel.VarPropertyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base for data models: keeps property models by name in three maps, a reference-counted cache of
 * observation permutations keyed by policy, and lists of listeners and animators.
 */
public abstract class SgAbstractDataModel implements DataModel {
    /**
     * Default allocation block size; setBlockSize stores any value without checking it.
     */
    protected int m_blockSize = 64;
    protected String m_dataName;
    protected String m_dataLabel;
    protected DataReaderModel m_dataReader;
    protected DataWriterModel m_dataWriter;
    protected HashMap m_obsPropModels = new HashMap();
    protected HashMap m_varPropModels = new HashMap();
    protected HashMap m_customPropModels = new HashMap();
    protected HashMap m_obsPermutations = new HashMap();

    protected ArrayList m_listenerList = new ArrayList();
    protected ArrayList m_animatorList = new ArrayList();
    protected int[] m_obsList;

    /**
    * Set allocation blocksize.
    * @see com.ralnoro.sg.datamodel.DataModel#setBlockSize(int)
    */
    public void setBlockSize(int size) {
        m_blockSize = size;
    }

    /**
    * Get allocation blocksize.
    * @see com.ralnoro.sg.datamodel.DataModel#getBlockSize()
    */
    public int getBlockSize()   {
        return m_blockSize;
    }

    /**
    * Set model name.
    * @see com.ralnoro.sg.datamodel.DataModel#setDataName(String)
    */
    public void setDataName(String str) {
        m_dataName = str;
    }

    /**
    * Get model name.
    * @see com.ralnoro.sg.datamodel.DataModel#getDataName()
    */
    public String getDataName() {
        return m_dataName;
    }

    /**
    * Set model label.
    * @see com.ralnoro.sg.datamodel.DataModel#setDataLabel(String)
    */
    public void setDataLabel(String str) {
        m_dataLabel = str;
    }

    /**
    * Get model label.
    * @see com.ralnoro.sg.datamodel.DataModel#getDataLabel()
    */
    public String getDataLabel()
    {
        return m_dataLabel;
    }

    /**
    * Set data reader
    * @see com.ralnoro.sg.datamodel.DataModel#setDataReader(DataReaderModel)
    */
    public void setDataReader(DataReaderModel reader) {
        m_dataReader = reader;
    }

    /**
    * Get data reader
    * @see com.ralnoro.sg.datamodel.DataModel#getDataReader()
    */
    public DataReaderModel getDataReader() {
        return m_dataReader;
    }

    /**
    * Set data writer
    * @see com.ralnoro.sg.datamodel.DataModel#setDataWriter(DataWriterModel)
    */
    public void setDataWriter(DataWriterModel writer) {
        m_dataWriter = writer;
    }

    /**
    * Get data writer
    * @see com.ralnoro.sg.datamodel.DataModel#getDataWriter()
    */
    public DataWriterModel getDataWriter() {
        return m_dataWriter;
    }

    /**
     * The first model registered under a name wins; a later add under the same name is silently
     * ignored rather than replacing it.
     */
    protected void addPropertyModel(HashMap container, String name, Object model)  {
        if (name == null || model == null)
            throw new IllegalArgumentException();
        if (!container.containsKey(name))   {
            container.put(name, model);
        }
    }

    /**
     * A model that still has listeners is left in place without error, so removal only takes
     * effect once every listener has detached.
     */
    protected void removePropertyModel(HashMap container, String name)  {
        if (name == null)
            throw new IllegalArgumentException();
        DataPropertyModel model = (DataPropertyModel) getPropertyModel(container, name);
        if (model != null)  {
            if (model.getNumListeners() == 0)   {
                container.remove(name);
            }
        }
    }

    protected boolean isPropertyModelExist(HashMap container, String name)  {
        if (name == null)
            throw new IllegalArgumentException();
        return container.containsKey(name);
    }

    protected Object getPropertyModel(HashMap container, String name)   {
        if (name == null)
            throw new IllegalArgumentException();
       // Values are cast to DataPropertyModel, so every stored model must implement it; an unknown
       // name returns null.
       return (DataPropertyModel) container.get(name);
    }

    /**
    * Add Observation Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#addObsPropertyModel(String, ObsPropertyModel)
    */
    public void addObsPropertyModel(String name, ObsPropertyModel model)    {
        addPropertyModel(m_obsPropModels, name, model);
    }

    /**
    * Remove Observation Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#removeObsPropertyModel(String)
    */
    public void removeObsPropertyModel(String name) {
        removePropertyModel(m_obsPropModels, name);
    }

    /**
    * Check Observation Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#isObsPropertyModelExist(String)
    */
    public boolean isObsPropertyModelExist(String name)   {
        return isPropertyModelExist(m_obsPropModels, name);
    }

    /**
    * Get Observation Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#getObsPropertyModel(String)
    */
    public ObsPropertyModel getObsPropertyModel(String name)   {
        // A null name throws IllegalArgumentException here, before any name.equals call below.
        ObsPropertyModel model = (ObsPropertyModel) getPropertyModel(m_obsPropModels, name);
        // The four built-in observation properties are created lazily on first request and cached;
        // any other unknown name still returns null.
        if (model == null) {
            // The literal must match the key passed to addObsPropertyModel, or each call would
            // build a fresh model.
            if (name.equals("Obs Selection"))    {
                model = new SgObsSelection(this, false);
                addObsPropertyModel("Obs Selection", model);
            }
            else if (name.equals("Obs Color"))  {
                model = new SgObsColor(this);
                addObsPropertyModel("Obs Color", model);
            }
            else if (name.equals("Obs Marker Shape"))  {
                model = new SgObsMarker(this);
                addObsPropertyModel("Obs Marker Shape", model);
            }
            else if (name.equals("Obs Graphed"))  {
                model = new SgObsBooleanProp(this, true );
                addObsPropertyModel("Obs Graphed", model);
            }
        }
        return model;
    }

    /**
    * Add Variable Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#addVarPropertyModel(String, VarPropertyModel)
    */
    public void addVarPropertyModel(String name, VarPropertyModel model)    {
        addPropertyModel(m_varPropModels, name, model);
    }

    /**
    * Remove Variable Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#removeVarPropertyModel(String)
    */
    public void removeVarPropertyModel(String name) {
        removePropertyModel(m_varPropModels, name);
    }

    /**
    * Check Variable Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#isVarPropertyModelExist(String)
    */
    public boolean isVarPropertyModelExist(String name)   {
        return isPropertyModelExist(m_varPropModels, name);
    }

    /**
    * Get Variable Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#getVarPropertyModel(String)
    */
    public VarPropertyModel getVarPropertyModel(String name)   {
        return (VarPropertyModel) getPropertyModel(m_varPropModels, name);
    }

    /**
    * Add User(Custom) Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#addCustomPropertyModel(String, DataPropertyModel)
    */
    public void addCustomPropertyModel(String name, DataPropertyModel model) {
        addPropertyModel(m_customPropModels, name, model);
    }

    /**
    * Remove User(Custom) Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#removeCustomPropertyModel(String)
    */
    public void removeCustomPropertyModel(String name) {
        removePropertyModel(m_customPropModels, name);
    }

    /**
    * Check User(Custom) Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#isCustomPropertyModelExist(String)
    */
    public boolean isCustomPropertyModelExist(String name)    {
        return isPropertyModelExist(m_customPropModels, name);
    }

    /**
    * Get User(Custom) Property Model
    * @see com.ralnoro.sg.datamodel.DataModel#getCustomPropertyModel(String)
    */
    public DataPropertyModel getCustomPropertyModel(String name) {
        return (DataPropertyModel) getPropertyModel(m_customPropModels, name);
    }

    /**
    * Get Observation Permutation
    * If permutation model with the same policy exists in cache, it is returned.
    * If permutation model with the same policy does not exist, a new one is
    * created from the policy's permutation class and cached; null is returned
    * if it cannot be created.
    * @see com.ralnoro.sg.datamodel.DataModel#getObsPermutation(PermutationPolicy)
    */
    public ObsPermutationModel getObsPermutation(PermutationPolicy policy)  {
        if (policy == null)
            throw new IllegalArgumentException();
        ObsPermutationModel model = (ObsPermutationModel) m_obsPermutations.get(policy);
        if (model == null)  {
            // Fallback scan for a key that equals the policy but was not found by hash lookup,
            // such as a key whose hashCode differs from the policy's.
            Iterator it = m_obsPermutations.keySet().iterator();
            while (model == null && it.hasNext())    {
                Object key = it.next();
                if (key.equals(policy))    {
                    model = (ObsPermutationModel) m_obsPermutations.get(key);
                }
            }
        }
        if (model == null)  {
            // Any failure in creating, initialising, permuting or caching yields null instead of
            // an exception. A model whose doPermutation fails is never cached, because caching
            // comes last.
            try {
                model = (ObsPermutationModel) policy.getPermutationClass().newInstance();
                model.init(this, policy);
                model.doPermutation();
                // The cache key is the model's own getPolicy(), not the policy argument; one
                // reference is added.
                addObsPermutation(model);
            }
            catch (Exception ex1)   {
                model = null;
            }
        }
        return model;
    }

    /**
    * Get Observation Permutation
    * If permutation model with the same policy exists in cache, an additional
    * check for permutation class is done and the model is returned.
    * If permutation model with the same policy does not exist, it creates new one
    * and returns it.
    * @see com.ralnoro.sg.datamodel.DataModel#getObsPermutation(PermutationPolicy, String)
    */
    public ObsPermutationModel getObsPermutation(PermutationPolicy policy, String classname) throws
             ClassNotFoundException, InstantiationException, IllegalAccessException   {
        if (policy == null)
            throw new IllegalArgumentException();
        // Only the direct hash lookup is used here, without the equals scan of the single-argument
        // overload.
        ObsPermutationModel model = (ObsPermutationModel) m_obsPermutations.get(policy);
        // A model already in the cache is returned without gaining another reference. Only a newly
        // made model is put in the cache and referenced.
        boolean doCache = model != null;
        // With no class name, the default is SgObsSortContext. It is initialised but doPermutation
        // is not called.
        if (model == null && classname == null)    {
            model = new SgObsSortContext();
            model.init(this, policy);
        }
        if (model != null)  {
            // The fully qualified class name must match, so one policy never maps to two
            // permutation classes.
            if (classname != null && !model.getClass().getName().equals(classname))
                throw new IllegalArgumentException("Attempt to use the same policy for different permutation classes");
            if (!doCache)   {
                m_obsPermutations.put(policy, model);
                model.addReference();
            }
        }
        else {
            // --- policy with class name, we can't check whether provided permutation cache or not
            Class obsPermClass = Class.forName(classname);
            Class[] interfaces = obsPermClass.getInterfaces();
            boolean isImplemented = false;
            // Only interfaces the class declares itself are inspected. Interfaces inherited from a
            // superclass or through another interface do not count.
            for (int i = 0; i < interfaces.length && !isImplemented; i++)    {
                if (interfaces[i] == ObsPermutationModel.class) {
                    isImplemented = true;
                }
            }
            if (!isImplemented)
                throw new IllegalArgumentException(classname + " " + "does not implement ObsPermutationModel interface");
            // --- don't check custom permutation models for caching policies
            model = (ObsPermutationModel) obsPermClass.newInstance();    // throws InstantiationException, IllegalAccessException
            model.init(this, policy);
            m_obsPermutations.put(policy, model);
            model.addReference();
        }
        return model;
    }

    /**
    * Add Observation Permutation
    * @see com.ralnoro.sg.datamodel.DataModel#addObsPermutation(ObsPermutationModel)
    */
    public void addObsPermutation(ObsPermutationModel permutation)  {
        if (permutation == null)
            throw new IllegalArgumentException();
        PermutationPolicy policy = permutation.getPolicy();
        if (policy == null)
            throw new IllegalArgumentException("Permutation has no key");
        // An existing entry for the policy is kept; the passed permutation is then neither cached
        // nor referenced.
        if (!m_obsPermutations.containsKey(policy))  {
            m_obsPermutations.put(policy, permutation);
            permutation.addReference();
        }
    }

    /**
    * Release permutation
    * Decrement reference counter, if it's 0 remove from cache
    * @see com.ralnoro.sg.datamodel.DataModel#releaseObsPermutation(ObsPermutationModel)
    */
    public void releaseObsPermutation(ObsPermutationModel permutation)  {
        if (permutation == null)
            throw new IllegalArgumentException();
        releaseObsPermutation(permutation.getPolicy());
    }

    /**
    * Release permutation
    * Decrement reference counter, if it's 0 remove from cache
    * @see com.ralnoro.sg.datamodel.DataModel#releaseObsPermutation(PermutationPolicy)
    */
    public void releaseObsPermutation(PermutationPolicy policy)  {
        // A null policy throws IllegalArgumentException in this lookup. If nothing is cached for
        // the policy, the lookup builds and caches a model, which this release then balances.
        ObsPermutationModel model = getObsPermutation(policy);
        if (model != null)  {
            model.release();
            if (model.getNumReferences() == 0)     {
                m_obsPermutations.remove(policy);
            }
        }
    }

    /**
    * Add DataModelListener
    * @see com.ralnoro.sg.datamodel.DataModel#addDataModelListener(DataModelListener)
    */
    public void addDataModelListener(DataModelListener listener)  {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // event.
        if (listener != null && !m_listenerList.contains(listener))    {
            m_listenerList.add(listener);
        }
    }

    /**
    * Remove DataModelListener
    * @see com.ralnoro.sg.datamodel.DataModel#removeDataModelListener(DataModelListener)
    */
    public void removeDataModelListener(DataModelListener listener)  {
        m_listenerList.remove(listener);
    }

    /**
    * Fire observation event
    */
    protected void fireObsChange(ObsDataEvent event)  {
        // The listeners are copied before the loop, so listeners may add or remove listeners
        // while an event is being dispatched.
        Object[] listeners = m_listenerList.toArray();
        for (int i = 0; i < listeners.length; i++) {
            DataModelListener reference = (DataModelListener) listeners[i];
            reference.obsChanged(event);
        }
    }

    /**
    * Fire variable changed event
    */
    protected void fireVarChange(VarDataEvent event)  {
        Object[] listeners = m_listenerList.toArray();
        for (int i = 0; i < listeners.length; i++) {
            DataModelListener reference = (DataModelListener) listeners[i];
            reference.varChanged(event);
        }
    }

    /**
    * Fire value changed event
    */
    protected void fireValueChange(ValueDataEvent event)  {
        Object[] listeners = m_listenerList.toArray();
        for (int i = 0; i < listeners.length; i++) {
            DataModelListener reference = (DataModelListener) listeners[i];
            reference.valueChanged(event);
        }
    }

    /**
    * Add DataAnimator
    * @see com.ralnoro.sg.datamodel.DataModel#addDataAnimator(DataAnimator)
    */
    public void addDataAnimator(DataAnimator animator)  {
        // Duplicate animators are ignored.
        if (!m_animatorList.contains(animator))    {
            m_animatorList.add(animator);
        }
    }

    /**
    * Remove DataAnimator
    * @see com.ralnoro.sg.datamodel.DataModel#removeDataAnimator(DataAnimator)
    */
    public void removeDataAnimator(DataAnimator animator)  {
        m_animatorList.remove(animator);
    }

    /**
     * Forwards the stop request to every registered animator in the order they were added.
     */
    public void stopAnimation(Object comp) {
        int len = m_animatorList.size();
        for (int i = 0; i < len; i++) {
            DataAnimator animator = (DataAnimator) m_animatorList.get(i);
            animator.stopAnimation(comp);
        }
    }
}
