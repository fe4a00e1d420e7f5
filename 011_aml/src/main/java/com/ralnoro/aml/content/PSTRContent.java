/*
 * Holds one report record as trimmed strings, plus lists of transaction and disposition entries,
 * and turns multi-line text into HTML line breaks. Setters store an empty string for null and trim
 * their input. String getters replace a field that was never set, and is still null, with a
 * default, so they never return null. The entity type code survives a read only if it is a key of
 * the static table. ConvertToHTML does not touch the record's fields.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;
import java.util.Hashtable;

public class PSTRContent {

    //  Below is a static lookup table for converting the entity type letter given in the input
    //  into a full text description.

    public static Hashtable entity_type = new Hashtable();
    static {
       entity_type.put("A","Accountant");
       entity_type.put("B","Bank");
       entity_type.put("C","Caisse Populaire");
       entity_type.put("D","Canada Post");
       entity_type.put("E","Casino");
       entity_type.put("F","Co-op Credit Society");
       entity_type.put("G","Credit Unions");
       entity_type.put("H","Foreign Exchange Dealer");
       // Although marked unused, "I" is still a key, so getA1EntityType returns "I" rather than
       // "".
       entity_type.put("I","(not used)");
       entity_type.put("J","Life Insurance Broker or Agent");
       entity_type.put("K","Life Insurance Company");
       entity_type.put("L","Money Services Business");
       entity_type.put("M","Provincial Savings Office");
       entity_type.put("N","Real Estate Broker or Sales Representative");
       entity_type.put("O","Securities Dealer");
       entity_type.put("P","Trust & Loan Company");
       // The empty key makes a blank entity type pass the containsKey check, and a lookup of that
       // blank code in this table then gives "" instead of null.
       entity_type.put("","");
    }

    /**
     * Each field stays null until its setter runs, which is how the getters tell "never set" apart
     * from "set to empty".
     */
    private String sarId;
    private String sarStatus;
    private String sarType;
    private String updated;
    private String filed;
    private String a1_EntityNumber;
    private String a1_EntityName;
    private String a1_EntityType;
    private String a1_Address;
    private String a1_City;
    private String a1_Province;
    private String a1_PostalCode;
    private String a1_ContactFirstName;
    private String a1_ContactMiddleName;
    private String a1_ContactLastName;
    private String a1_Phone;
    private String a1_PhoneExt;

    private String g1_Comment;
    private String h1_Comment;

    /**
     * Raw lists that keep entries in the order they were added; the getters hand out these same
     * lists, so a caller that changes them changes this record.
     */
    private ArrayList transactionList = new ArrayList();
    private ArrayList dispositionList = new ArrayList();

    public String getSarId() { return (sarId == null ? "" : sarId); }
    public String getSarStatus() { return (sarStatus == null ? "" : sarStatus); }
    public String getSarType() { return (sarType == null ? "" : sarType); }
    public String getUpdated() { return (updated == null ? "" : updated); }
    /**
     * Only a never-called setFiled gives "not filed"; setFiled(null) stores "", so this then
     * returns "".
     */
    public String getFiled() { return (filed == null ? "not filed" : filed); }

    public String getA1EntityNumber() { return (a1_EntityNumber == null ? "" : a1_EntityNumber); }
    public String getA1EntityName() { return (a1_EntityName == null ? "" : a1_EntityName); }
    /**
     * Returns the code itself, not its description. The check is case-sensitive, so "Z" or "b"
     * read back as "", while " B " was trimmed by the setter to "B" and is kept.
     */
    public String getA1EntityType() {
      return (a1_EntityType == null ? "" :
              (entity_type.containsKey(a1_EntityType) ? a1_EntityType : ""));
    }
    public String getA1Address() { return (a1_Address == null ? "" : a1_Address); }
    public String getA1City() { return (a1_City == null ? "" : a1_City); }
    public String getA1Province() { return (a1_Province == null ? "" : a1_Province); }
    public String getA1PostalCode() { return (a1_PostalCode == null ? "" : a1_PostalCode); }
    public String getA1ContactFirstName() { return (a1_ContactFirstName== null ? "" : a1_ContactFirstName); }
    public String getA1ContactMiddleName() { return (a1_ContactMiddleName == null ? "" : a1_ContactMiddleName); }
    public String getA1ContactLastName() { return (a1_ContactLastName == null ? "" : a1_ContactLastName); }
    public String getA1Phone() { return (a1_Phone == null ? "" : a1_Phone); }
    public String getA1PhoneExt() { return (a1_PhoneExt == null ? "" : a1_PhoneExt); }

    public String getG1Comment() { return (g1_Comment == null ? "" : g1_Comment.trim()); }
    public String getH1Comment() { return (h1_Comment == null ? "" : h1_Comment.trim()); }

    public ArrayList getTransactions() { return transactionList; }
    public ArrayList getDispositions() { return dispositionList; }

    /**
     * A null argument becomes "", so after any setter call the field is non-null.
     */
    public void setSarId(String s) { sarId = (s == null ? "" : s.trim()); }
    public void setSarStatus(String s) { sarStatus = (s == null ? "" : s.trim()); }
    public void setSarType(String s) { sarType = (s == null ? "" : s.trim()); }
    public void setUpdated(String s) { updated = (s == null ? "" : s.trim()); }
    public void setFiled(String s) { filed = (s == null ? "" : s.trim()); }

    public void setA1EntityNumber(String s) { a1_EntityNumber = (s == null ? "" : s.trim()); }
    public void setA1EntityName(String s) { a1_EntityName = (s == null ? "" : s.trim()); }
    public void setA1Address(String s) { a1_Address = (s == null ? "" : s.trim()); }
    public void setA1City(String s) { a1_City = (s == null ? "" : s.trim()); }
    public void setA1Province(String s) { a1_Province = (s == null ? "" : s.trim()); }
    public void setA1PostalCode(String s) { a1_PostalCode = (s == null ? "" : s.trim()); }
    public void setA1ContactFirstName(String s) { a1_ContactFirstName = (s == null ? "" : s.trim()); }
    public void setA1ContactMiddleName(String s) { a1_ContactMiddleName = (s == null ? "" : s.trim()); }
    public void setA1ContactLastName(String s) { a1_ContactLastName = (s == null ? "" : s.trim()); }
    public void setA1Phone(String s) { a1_Phone = (s == null ? "" : s.trim()); }
    public void setA1PhoneExt(String s) { a1_PhoneExt = (s == null ? "" : s.trim()); }
    public void setA1EntityType(String s) { a1_EntityType = (s == null ? "" : s.trim()); }

    public void setG1Comment(String s) { g1_Comment = (s == null ? "" : s.trim()); }
    public void setH1Comment(String s) { h1_Comment = (s == null ? "" : s.trim()); }

    /**
     * The entry is appended without a null check, so a null argument is stored in the list.
     */
    public void addTransactionInfo(PSTRContentTransactionInfo info) {
      transactionList.add(info);
    }

    public void addDispositionInfo(PSTRContentDispositionInfo info) {
      dispositionList.add(info);
    }

    /**
     * Puts "<br>" before each CRLF pair and keeps the CRLF itself; a lone "\n" is left unchanged.
     * A null argument throws NullPointerException. For example, "a\r\nb" finds the break at 1,
     * builds "a<br>\r\n", moves start to 3, finds no further break, and returns "a<br>\r\nb".
     */
    public String ConvertToHTML(String in) {

      String ret = "";
      int start, end;

      start = 0;
      end = in.indexOf("\r\n",start);
      while (end >= 0) {
        ret += in.substring(start,end) + "<br>\r\n";
        // Skips both characters of the CRLF so the next search begins just after it.
        start = end+2;
        end = in.indexOf("\r\n",start);
      }
      // ret is still empty only when no CRLF was found, because each match adds "<br>\r\n"; the
      // input is then returned as it was. Otherwise the text after the last CRLF is appended.
      if (ret.equals("")) { ret = in; } else { ret += in.substring(start); }
      return ret;

    }

}
