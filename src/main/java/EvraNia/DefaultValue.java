package EvraNia;

/**
 * The default value of a data type.
 */
public class DefaultValue
{
}
