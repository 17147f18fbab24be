package EvraNia;

/**
 * The operation of a request.
 */
public enum iub
{
    SELECT,
    UPDATE,
    INSERT,
    DELETE
}
