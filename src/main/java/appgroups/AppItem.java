/*
 * Holds one app of a group, set once in the constructor; only the name, package name and front
 * image have getters.
 */
package appgroups;

/**
 * One app of a group in the grouping feed.
 */
public class AppItem {

    private final String id;
    private final String name;
    private final String packageName;
    private final String frontImageUrl;
    private final String backImageUrl;
    private final String color;

    /**
     * All six values are stored as given, including nulls.
     */
    public AppItem(String id, String name, String packageName, String frontImageUrl, String backImageUrl, String color) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.frontImageUrl = frontImageUrl;
        this.backImageUrl = backImageUrl;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }
}
