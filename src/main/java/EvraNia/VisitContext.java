package EvraNia;

/**
 * Context of a node visit.
 */
public class VisitContext
{
}
