package EvraNia;

/**
 * A request that runs one page per call while the settings hold "rows@next".
 */
public interface PaginatedRequestSource
{
    void execute(DriverConnection client, RequestEntity entity, RequestContext context) throws DriverException;
}
