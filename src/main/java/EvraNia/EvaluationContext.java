package EvraNia;

/**
 * What a function sees of the statement that runs it.
 */
public class EvaluationContext
{
    private final Session session;

    public EvaluationContext(Session session)
    {
        this.session = session;
    }

    public Session getSession()
    {
        return session;
    }
}
