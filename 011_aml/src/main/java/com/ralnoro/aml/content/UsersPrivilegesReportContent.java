/*
 * Holds the data for a users-by-privileges report: privilege labels, user names and a
 * two-dimensional string matrix. Each is stored and returned by reference, with no check that
 * their sizes agree.
 */
package com.ralnoro.aml.content;

/**
 *
 *  This class holds the privileges details of an user
 */
public class UsersPrivilegesReportContent{

   private String[] prvilegesLabelArray;
   private String[] userNameArray;
   /**
    * Null until setUserPrivMatrix is called.
    */
   private String[][] userPrivMatrix = null;


   public String[] getPrvilegesLabelArray() {
      return prvilegesLabelArray;
   }

   public void setPrvilegesLabelArray(String[] prvilegesLabelArray) {
      this.prvilegesLabelArray = prvilegesLabelArray;
   }

   public String[] getUserNameArray() {
      return userNameArray;
   }

   public void setUserNameArray(String[] userNameArray) {
      this.userNameArray = userNameArray;
   }

   public String[][] getUserPrivMatrix() {
      return userPrivMatrix;
   }

   public void setUserPrivMatrix(String[][] userPrivMatrix) {
      this.userPrivMatrix = userPrivMatrix;
   }
}
