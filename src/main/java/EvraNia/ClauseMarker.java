package EvraNia;

/**
 * Marks a clause as processed by a target.
 */
public class ClauseMarker
{
    private final ClauseTargets target;
    private final ClauseType type;

    public ClauseMarker(ClauseTargets target, ClauseType type)
    {
        this.target = target;
        this.type = type;
    }
}
