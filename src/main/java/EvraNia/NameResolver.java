package EvraNia;

/**
 * Resolves names to their definitions.
 */
public interface NameResolver
{
    void addImport(String name, String prefix, String ns) throws DriverException;

    NameDefinition resolve(String name, int type) throws DriverException;
}
