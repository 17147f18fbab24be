package EvraNia;

/**
 * What a caller knows of the entity set a statement reads; the builders take it as given.
 */
public class EntitySetInfo
{
}
