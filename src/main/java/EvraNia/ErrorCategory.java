package EvraNia;

/**
 * Kinds of errors.
 */
public enum ErrorCategory
{
    GENERAL,
    HTTP,
    OAUTH,
    NOT_FOUND,
    RATE_LIMIT
}
