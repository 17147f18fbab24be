package EvraNia;

/**
 * Comparison operators of a WHERE clause.
 */
public enum ComparisonOperator
{
    EQUAL,
    NOT_EQUAL,
    BIGGER,
    BIGGER_EQUAL,
    SMALLER,
    SMALLER_EQUAL,
    IN
}
