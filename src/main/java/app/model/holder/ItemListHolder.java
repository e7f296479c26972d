package app.model.holder;

import java.util.List;

import app.model.ListItem;

/**
 * Specialises DataHolder to a List of ListItem, handing the given list to the DataHolder
 * constructor.
 */
public class ItemListHolder extends DataHolder<List<ListItem>> {
    public ItemListHolder(List<ListItem> data) {
        super(data);
    }
}
