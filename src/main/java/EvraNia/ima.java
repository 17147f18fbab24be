package EvraNia;

/**
 * A binary codec error.
 */
class ima extends Exception
{
    ima(String message)
    {
        super(message);
    }
}
