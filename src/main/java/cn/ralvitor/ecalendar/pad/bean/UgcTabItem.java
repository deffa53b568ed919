package cn.ralvitor.ecalendar.pad.bean;

/** A tab of the add-record screen: its type (0 note, 1 schedule, 2 birthday, 3 anniversary) is its id. */
public class UgcTabItem extends TabItem {
    public int selectedIcon;
    public int normalIcon;
    public String name;

    public UgcTabItem(int type, int selectedIcon, int normalIcon, String name) {
        super(type);
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.name = name;
    }

    public int getType() {
        return id;
    }
}
