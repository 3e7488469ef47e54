/*
 * Holds a title, a tag list, an item list and a selected list, each starting empty, and its
 * getters return the same mutable instances, so callers change the store in place.
 */
package app.model.holder

open class SelectionStore {

    private var title: String = "";
    private var tags: ArrayList<Any> = ArrayList();
    private var items: ArrayList<SelectionItem>;
    private var selected: ArrayList<Any>;

    init {
        SelectionItem();
        items = ArrayList();
        selected = ArrayList();
    }

    fun getItems(): ArrayList<SelectionItem> {

        return items;
    }

    fun getSelected(): ArrayList<Any> {

        return selected;
    }

    fun getTags(): ArrayList<Any> {

        return tags;
    }

    fun getTitle(): String {

        return title;
    }
}
