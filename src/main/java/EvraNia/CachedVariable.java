package EvraNia;

/**
 * A variable cached for a statement visit.
 */
public class CachedVariable
{
}
