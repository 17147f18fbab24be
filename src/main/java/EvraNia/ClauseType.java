package EvraNia;

/**
 * Clauses of a statement.
 */
public enum ClauseType
{
    Where,
    OrderBy,
    Limit
}
