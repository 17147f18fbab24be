package EvraNia;

/**
 * The operation of a request.
 */
public enum OperationType
{
    SELECT,
    UPDATE,
    INSERT,
    DELETE
}
