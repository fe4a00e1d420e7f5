package com.ralnoro.graphics.applets.rangeview;

/**
 * MySubString is a class used to implement a string substring method, achieving the same effect as the built in
 * <B>string.substring(int,int)</B>, returns a String that contains a subsequence of its <B>string</B>
 * characters; the substring begins at the <I>start</I> character through to the <I>end</i> character, inclusive.<BR>
 *
 **/
public class MySubString {

  /**
   * <B>STATIC</B> method to return the substring of a string
   * @param str The string to be substringed
   * @param start Start Character
   * @param end End character (inclusive); a negative value means the last character
   * @return the substringed string, or null if the indexes are out of range
   */
  public static String substring(String str,int start,int end)
  {
    int i;
    StringBuffer s1 = new StringBuffer();
    // A negative end selects through the last character, e.g. ("abc",1,-1) gives "bc".
    if(end<0) end = str.length()-1;

    // A start past end passes this check and yields an empty string, not null.
    if(start>=0 && end<str.length() && s1!=null )
    {
      for (i=start;i<=end;i++)
         s1.append(str.charAt(i));

      return new String(s1);
    }
    else return null;
  }
}
