/*
 * Immutable holder for one grid entry: all four values are fixed at construction.
 */
package app.data.model;

/**
 * One entry of the Me tab's grid, read from the assets file mine_elements.xml: its name (a screen's
 * class name or an action string), its type ("navigate" or "action"), its title and its icon.
 */
public class MineElementItem {

    private final String name;
    private final String type;
    /**
     * A CharSequence, so a styled title keeps its spans.
     */
    private final CharSequence title;
    private final int iconRes;

    public MineElementItem(String name, String type, CharSequence title, int iconRes) {
        this.name = name;
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    /** The class name to open, or the action to run. */
    public String getTarget() {
        // Gives the value the constructor got as name, whatever type the entry has.
        return name;
    }

    public String getType() {
        return type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
