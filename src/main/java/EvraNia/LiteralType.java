package EvraNia;

/**
 * Kinds of literal values.
 */
public enum LiteralType
{
    STRING,
    NUMBER,
    LIST
}
