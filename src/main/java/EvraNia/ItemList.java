package EvraNia;

class ItemList extends ObjectList
{
    public ItemList()
    {
    }

    public ListItem get(int i)
    {
        // The cast throws ClassCastException if the stored element is not a ListItem.
        return (ListItem) items.get(i);
    }
}
