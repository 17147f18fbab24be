package EvraNia;

/**
 * The collation of a data type.
 */
public class Collation
{
}
