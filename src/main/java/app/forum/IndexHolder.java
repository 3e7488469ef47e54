/*
 * Pairs an ordered key list with a map from each key to a WeightedName. Both start as empty
 * collections and change only if a setter replaces them.
 */
package app.forum;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexHolder {
    private ArrayList<String> keys;
    private HashMap<String, WeightedName> entries;

    public IndexHolder() {
        this.keys = new ArrayList();
        this.entries = new HashMap();
    }

    public HashMap<String, WeightedName> getEntries() {
        return this.entries;
    }

    public ArrayList<String> getKeys() {
        return this.keys;
    }

    public void setEntries(HashMap<String, WeightedName> hashMap) {
        this.entries = hashMap;
    }

    public void setKeys(ArrayList<String> arrayList) {
        this.keys = arrayList;
    }

    /**
     * Returns the same keys list as getKeys, not a copy.
     */
    public ArrayList<String> getItems() {
        return keys;
    }
}
