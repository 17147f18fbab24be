/*
 * Tells whether a name starts with the generated prefix; a null name never counts as generated.
 */
package EvraNia;

/**
 * Name helpers.
 */
public final class NameUtil
{
    public static final String GENERATED_PREFIX = "ANONYMOUSALIAS__";

    private NameUtil()
    {
    }

    public static boolean isGeneratedName(String name)
    {
        return name != null && name.startsWith(GENERATED_PREFIX);
    }
}
