package EvraNia;

/**
 * An item of an ItemList.
 */
class nja
{
}
