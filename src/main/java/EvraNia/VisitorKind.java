package EvraNia;

/**
 * Kinds of statement visitors.
 */
public enum VisitorKind
{
    Criteria
}
