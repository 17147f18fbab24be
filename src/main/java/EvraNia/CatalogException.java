package EvraNia;

/**
 * An error of the API catalog.
 */
public class CatalogException extends Exception
{
    public CatalogException(String message)
    {
        super(message);
    }
}
