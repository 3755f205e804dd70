/*
 * An immutable-reference holder for one pack's display data, built once and then only read.
 */
package packs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pack shown by PackListActivity: a title, an optional header image and the names of its items.
 * It travels in the "pack_extra" Intent extra, so it is Serializable.
 */
public class Pack implements Serializable {

    private final String title;
    private final String imageUrl;
    /**
     * The list is stored as given, not copied. Later changes made by the caller show up through
     * getItems, and the final modifier does not prevent them.
     */
    private final ArrayList<String> items;

    public Pack(String title, String imageUrl, ArrayList<String> items) {
        this.title = title;
        this.imageUrl = imageUrl;
        // A null items list is kept as null; nothing here replaces it with an empty one.
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    // Null when the pack has no image; the screen then shows the default tile.
    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
