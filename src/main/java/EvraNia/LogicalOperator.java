package EvraNia;

/**
 * Operators that join or negate expressions; Not negates the right side.
 */
public enum LogicalOperator
{
    And,
    Or,
    Not
}
