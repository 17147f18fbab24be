package EvraNia;

/**
 * The context a statement walk calculates in.
 */
public class CalculationContext
{
}
