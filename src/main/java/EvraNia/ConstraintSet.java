package EvraNia;

/**
 * The constraints of a data type.
 */
public class ConstraintSet
{
}
