package com.ralnoro.graphics.sgdesigner;


public class GroupItem {
    public static final int group = 0;
    public static final int selected = 0;
    public GroupItem(String p0, boolean p1) {
    }
    public Object getGroup() {return null;}
}
