package EvraNia;

/**
 * How related rows are loaded with a query.
 */
public class LoadOption
{
    private final Mode mode;
    private final int value;

    public LoadOption(Mode mode, int value)
    {
        this.mode = mode;
        this.value = value;
    }

    public Mode getMode()
    {
        return mode;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Load modes.
     */
    public enum Mode
    {
        Ultimate
    }
}
