/*
 * Plain holder for one navigation drawer entry: a type key, a title, and two icon ints for the
 * unselected and selected states. Only the title and the selection flag can change after
 * construction; isSelected starts false, and callers pick which icon to show from it.
 */
package com.ixrino.baseeventapp.model;

public class ModelNavigationDrawerItem {

    private String type;
    private String title;
    private int unselectedIcon;
    private int selectedIcon;
    private boolean isSelected = false;

    public ModelNavigationDrawerItem(String type, String title, int unselectedIcon, int selectedIcon) {
        this.type = type;
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
