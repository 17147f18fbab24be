package EvraNia;

/**
 * A request that runs one page per call while the settings hold "rows@next".
 */
public interface PaginatedRequestSource
{
    void a(DriverConnection client, etb entity, mbf context) throws DriverException;
}
