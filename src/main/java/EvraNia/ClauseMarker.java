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

    @Override
    public boolean equals(Object other)
    {
        return other instanceof ClauseMarker && ((ClauseMarker) other).target == target
            && ((ClauseMarker) other).type == type;
    }

    @Override
    public int hashCode()
    {
        return target.hashCode() * 31 + type.hashCode();
    }
}
