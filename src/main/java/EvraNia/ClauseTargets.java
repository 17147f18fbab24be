package EvraNia;

/**
 * Where a clause is processed.
 */
public enum ClauseTargets
{
    SERVER,
    CLIENT
}
