package EvraNia;

/**
 * JSON value types of body values.
 */
public final class JsonTypes
{
    public static final int DEFAULT = 0;
    public static final int STRING = 1;
    public static final int NUMBER = 2;
    public static final int BOOLEAN = 3;

    private JsonTypes()
    {
    }
}
