/*
 * Holds one id string in a final field, and getId returns it as given.
 */
package utils;

/** One ad id of the ad settings. */
public class AdIdEntry {
    private final String id;

    public AdIdEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
