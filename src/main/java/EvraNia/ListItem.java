package EvraNia;

/**
 * An item of an ItemList.
 */
class ListItem
{
}
