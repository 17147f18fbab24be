package EvraNia;

/**
 * An expression of a parsed statement.
 */
public abstract class Expression
{
}
