/*
 * Pairs a name with an int resource id and a selection flag, which every new instance starts at
 * false.
 */
package com.fenlanor.modules.models;

public class CategoryIcon {

    public String name;
    public int icon_resource_id;
    public boolean isSelected;

    public CategoryIcon(String name,int icon_resource_id) {
        this.name = name;
        this.icon_resource_id = icon_resource_id;
        isSelected = false;
    }
}
