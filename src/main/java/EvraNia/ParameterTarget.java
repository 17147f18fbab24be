package EvraNia;

/**
 * Where a criterion comes from: the WHERE clause or the values to write.
 */
public enum ParameterTarget
{
    CRITERIA,
    COLUMNS
}
