/*
 * Describes how observations are to be sorted. It holds an ordered list of keys, each boxed as an
 * Integer variable index, an ObsPropertyModel, or any object passed as given, with one ascending
 * flag per key. SgObsSortContext.init reads it through getNumKeys, getKey and getOrder to build
 * its comparators, and getPermutationClass names that class. equals lets a context test whether it
 * already serves a requested policy.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

import java.util.ArrayList;

public class SgObsSortPolicy implements PermutationPolicy {
   // Structure
   DataModel m_dataModel;
   // Keys
   ArrayList m_keys = new ArrayList();
   // Order for each key
   boolean[] m_orders;
   // Name
   String m_name;

   /**
    * Shared by all policies once getPermutationClass has loaded it.
    */
   static Class permutationClass;


   /*
    * Constructors
    */
   public SgObsSortPolicy(DataModel dataModel,
                          int key,
                          boolean order,
                          String name) {
     // Only this constructor checks the key against the model's variable count; key 5 fails when
     // there are 5 variables.
     if (dataModel == null || key < 0 || key >= dataModel.getNumVars())
          throw new IllegalArgumentException();
     m_dataModel = dataModel;
     m_orders = new boolean[1];
     // Variable keys are boxed as Integer, which is how SgObsSortContext.init tells them apart
     // from property keys.
     m_keys.add(new Integer(key));
     m_orders[0] = order;
   }

   public SgObsSortPolicy(DataModel dataModel,
                          int[] keys,
                          boolean[] orders,
                          String name) {
      // orders may be null, but when present its length must equal the number of keys.
      if (dataModel == null || keys == null || orders != null && keys.length != orders.length)
         throw new IllegalArgumentException();
      // A null orders array makes every key sort ascending.
      if (orders == null) {
        orders = new boolean[keys.length];
        for (int i = 0; i < orders.length; i++) {
           orders[i] = true;
        }
      }
      m_dataModel = dataModel;
      int num = keys.length;
      m_orders = new boolean[num];
      for (int i = 0; i < num; i ++) {
         m_keys.add(new Integer(keys[i]));
         m_orders[i] = orders[i];
      }
   }

   public SgObsSortPolicy(DataModel dataModel,
                          ObsPropertyModel[] keys,
                          boolean[] orders,
                          String name) {
      if (dataModel == null || keys == null || orders != null && keys.length != orders.length)
         throw new IllegalArgumentException();
      if (orders == null) {
        orders = new boolean[keys.length];
        for (int i = 0; i < orders.length; i++) {
           orders[i] = true;
        }
      }
      m_dataModel = dataModel;
      int num = keys.length;
      m_orders = new boolean[num];
      for (int i = 0; i < num; i ++) {
         m_keys.add(keys[i]);
         m_orders[i] = orders[i];
      }
   }

   /**
    * Keys are stored as given. init accepts Integer variable indices and ObsPropertyModel
    * instances.
    */
   public SgObsSortPolicy(DataModel dataModel,
                          Object[] keys,
                          boolean[] orders,
                          String name) {
      if (dataModel == null || keys == null || orders != null && keys.length != orders.length)
         throw new IllegalArgumentException();
      if (orders == null) {
        orders = new boolean[keys.length];
        for (int i = 0; i < orders.length; i++) {
           orders[i] = true;
        }
      }
      m_dataModel = dataModel;
      int num = keys.length;
      m_orders = new boolean[num];
      for (int i = 0; i < num; i ++) {
         m_keys.add(keys[i]);
         m_orders[i] = orders[i];
      }
   }


   /*
    * Get an reference to structure
    */
   public DataModel getDataModel() {
       return m_dataModel;
   }

   /*
    * Return the number of keys to order
    */
    public int getNumKeys() {
       return m_keys.size();
    }

   /*
    * Return the key to order the given index
    */
    public Object getKey(int key) {
       return m_keys.get(key);
    }

   /*
    * Get the permutation class to which this policy suit
    */
    public Class getPermutationClass() {
       // The class is loaded by name on first use and cached in the static field. A missing class
       // surfaces as NoClassDefFoundError.
       if (permutationClass == null)
          permutationClass = loadClass("com.ralnoro.sg.datamodel.impl.SgObsSortContext");
       return permutationClass;
    }

   /*
    * Return the order for the given index
    */
    public boolean getOrder(int order) {
       return m_orders[order];
    }

   /*
    * overriden equals method.
    * To see if the other object is also a sort policy.
    * And if they are equal.
    */
    public boolean equals(Object o) {
       if (o == null || !(o instanceof SgObsSortPolicy))
          return false;
       SgObsSortPolicy policy = (SgObsSortPolicy)o;
       // The data model must be the same instance. Keys are compared by equals, so Integer keys
       // match by value, and orders must match position by position.
       boolean status = m_dataModel == policy.getDataModel();
       status &= getNumKeys() == policy.getNumKeys();
       // The loop stops at the first mismatch, because status is then false.
       for (int i = 0; i < getNumKeys() && status; i++) {
          status &= (m_orders[i] == policy.getOrder(i) &&
                     m_keys.get(i).equals(policy.getKey(i)));
       }
       return status;
   }

   /*
    * load class delegate
    */
   static Class loadClass(String name){
      try
      {
          return Class.forName(name);
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
          // Turns the checked ClassNotFoundException into an unchecked error, so callers need no
          // throws clause.
          throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }
}
