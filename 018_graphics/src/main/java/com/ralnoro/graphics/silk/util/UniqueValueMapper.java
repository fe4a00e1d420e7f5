package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.SortKeyInterface;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Mapper keeps track of unique values and how many times each value occurs
 * */
 public class UniqueValueMapper implements CompareInterface
    {
        /**
         * Class to help keep internal track of unique value
         * and the number of time that instance occurs
         */
        class ValueMapData
        {
            public int index;
            public int count;
            public Object value;
            
            public ValueMapData(Object value, int index)
            {
                this.value= value;
                this.index= index;
                this.count= 1;
            }
            
            public ValueMapData(Object value)
            {
                this.value= value;
                // The index is the number of distinct values already stored, so the first value
                // gets 0 and the next new value gets 1. New values still take this size even after
                // a reindex.
                this.index= (uniqueValues==null? 0 : uniqueValues.size());
                this.count= 1;
            }
        }
        
        // LinkedHashMap preserves key insertion order
        protected LinkedHashMap uniqueValues;
        protected Class keyType= null;
        protected boolean isSortKeyInterface=false;
        
        public UniqueValueMapper()
        {
            keyType= null;
            isSortKeyInterface= false;
            uniqueValues= new LinkedHashMap();
        }
        
        /**
         * Clear internal list of stored values
         */
        public void removeAllValues()
        {
            if(uniqueValues!=null)
                uniqueValues.clear();
                
            // keyType is not reset here. The next addValue into the empty map sets it again.
            isSortKeyInterface= false;
        }
        
        /**
         * Add new value to unique value mapper. If the value
         * already exists then increment count.
         * @param value object; Number and SortKeyInterface implementors sort by their key,
         *              anything else is treated as a string
         * @return true if the value was added or counted, false if the value is null
         */
        public boolean addValue(Object value)
        {
            if(uniqueValues==null || value==null)
                return false;
            
            // The key type is fixed by the first value added to an empty map. Every later value
            // must be of the same kind, or the element accessors below fail on their casts.
            if(uniqueValues.size()<=0)
            {
                if(value instanceof SortKeyInterface)
                {
                    // key type determined from getKeyType method
                    if(((SortKeyInterface)value).getKeyType()==0)
                        keyType= java.lang.Double.class;
                    // assume string or anything object identifying object is a string
                    else
                        keyType= java.lang.String.class;
                    isSortKeyInterface= true; // set flag that separate handling of keys required
                }
                else if(value instanceof Number)
                {
                    keyType= java.lang.Double.class; 
                }
                // assume everything else is a string identifier
                else
                {
                    keyType= java.lang.String.class;
                }
            }
            
            ValueMapData vmd=null;
            if(!uniqueValues.containsKey(value))
            {
                uniqueValues.put(value, new ValueMapData(value)); // auto increment order index by size
            }
            else if((vmd= (ValueMapData)uniqueValues.get(value))!=null)
            {
                vmd.count++;
            }
            
            return true;
        }
        
        /**
         * Return number of unique values
         * @return integer count of unique values
         */
        public int getNumberValues()
        {
            if(uniqueValues==null)
                return 0;
                
            return uniqueValues.size();
        }
        
        /**
         * Fill in passed in array with values in a sorted order
         * Array must be big enough to hold all elements
         * @param values array to fill in
         * @param sort sort order
         * @return true if successful
         */
        public boolean getValues(Object[] values, int sort)
        {
            if(uniqueValues==null || values==null)
                return false;
                
            Collection c= null;
            if((c= uniqueValues.values())==null)
                return false;
                
            // An array longer than the number of values keeps its trailing slots unchanged.
            if(c.size()>values.length)
                return false;
                
            // This mapper is passed as the CompareInterface. The sorted entries are ValueMapData
            // objects, which are unwrapped into their values below.
            c= CollectionSorter.getValues(keyType, c, sort, this);
            Iterator itr=null;
            if((itr= c.iterator())==null)
                return false;
                
            // copy over iteration values to array
            ValueMapData vmd=null;
            for(int i=0; itr.hasNext(); i++)
            {
                vmd= (ValueMapData)itr.next();
                if(vmd==null)
                {
                    values[i]= null;
                }
                else
                {
                    values[i]= vmd.value;
                }
            }
            
            return true;
        }
        
        /**
         * Return unique values in the given sort order
         * @param sort sort order
         * @return Object[] array, or null if there are no values
         */
        public Object[] getValues(int sort)
        {
            Object[] out=null;
                        
            if(uniqueValues==null)
                return null;
                
            int n=0;
            // An empty mapper gives null, not an empty array.
            if((n= uniqueValues.size())<=0)
                return null;
                
            if((out= new Object[n])==null)
                return null;
                
            if(!getValues(out, sort))
                return null;
                
            return out;
        }
        
        /** 
         * Get the order index for a single value
         * @param value object to find index for
         * @return integer order index, or -1 if the value is unknown
         */
        public int getOrderIndex(Object value)
        {
            if(uniqueValues==null)
                return -1;
                
            ValueMapData vmd=null;
            if((vmd= (ValueMapData)uniqueValues.get(value))==null)
                return -1;
            else
                return vmd.index;
        }
        
        /**
         * Get number of occurrences for an instance
         * @param value object to find count
         * @return count value, or 0 if the value is unknown
         */
        public int getCount(Object value)
        {
            if(uniqueValues==null)
                return 0;
                
            ValueMapData vmd=null;
            if((vmd= (ValueMapData)uniqueValues.get(value))==null)
                return 0;
            else
                return vmd.count;
        }
        
        /**
         * Reorder values in internal list to match order in array
         * Array must at least contain array from getValues method
         * @param values array to use for ordering
         * @return true if the values were reindexed
         */
        public boolean reindexValues(Object[] values)
        {
            if(uniqueValues==null || values==null)
                return false;
                
            int n= values.length;
            ValueMapData vmd=null;
            for(int i=0; i<n; i++)
            {
                if((vmd= (ValueMapData)uniqueValues.get(values[i]))!=null)
                {
                    // The index becomes the array position. Array entries that are not in the map
                    // still use up a position, so gaps can appear. Stored values missing from the
                    // array keep their old index.
                    vmd.index= i;
                }
            }
            
            return true;
        }
        
        /**
         * Reorder values in internal list to match sorted order input
         * @param order sort order
         * @return true if the values were reindexed
         */
        public boolean reindexValues(int order)
        {
            if(uniqueValues==null)
                return false;
                
            Object[] values=null;
            if((values = getValues(order))==null)
                return false;
                
            return reindexValues(values);
        }  
        
        public LinkedHashMap getMapValues()
        {
            // This is the live map, so changes made through it affect the mapper.
            return uniqueValues;
        }
        
        /**
         * The entry must be a ValueMapData. The cast to Number holds only for numeric values or
         * SortKeyInterface values.
         */
        public double getNumericElement(Object entry)
        {
            if(entry==null)
                return Double.NaN;
                
            ValueMapData vmd= (ValueMapData)entry;
            if(isSortKeyInterface)
                return ((SortKeyInterface)vmd.value).getNumericKeyValue();
            else
                return ((Number)vmd.value).doubleValue();
        }
        
        public String getStringElement(Object entry)
        {
            if(entry==null)
                return null;
            
            ValueMapData vmd= (ValueMapData)entry;
            if(isSortKeyInterface)
                return ((SortKeyInterface)vmd.value).getKeyValue().toString();
            else
                return vmd.value.toString();
        }
    }
