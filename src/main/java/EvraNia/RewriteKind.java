package EvraNia;

/**
 * Kinds of node rewrites.
 */
public enum RewriteKind
{
    Distinct
}
