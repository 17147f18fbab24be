package EvraNia;

class ItemList extends ObjectList
{
    public ItemList()
    {
    }

    public nja get(int i)
    {
        // The cast throws ClassCastException if the stored element is not an nja.
        return (nja) a.get(i);
    }
}
