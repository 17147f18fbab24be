package EvraNia;

/**
 * Sort directions.
 */
public enum SortDirection
{
    Asc,
    Desc
}
