package EvraNia;

import java.util.Vector;

/**
 * Name resolver that supports the import elements.
 */
class LibraryImportResolver implements NameResolver
{
    /**
     * Every library named by an import, each held once and searched in the order it was added.
     */
    private Vector libraries;
    private Library registry;
    private NameResolver parent;

    /**
     * Import entries; searched from the most recently added one.
     */
    private Vector imports = new Vector();


    /**
     * Create the LibraryImportResolver.
     * @param parent The name resolver to delegate to.
     * @param registry Library registry.
     */
    public LibraryImportResolver(NameResolver parent, Library registry)
    {
        this.libraries = new Vector();
        this.parent = parent;
        this.registry = registry;
    }

    /**
     * Adds an "import" statement.
     *
     * @param name Library name.
     * @param prefix Name prefix inside the library.
     * @param ns Alias used in names.
     * @exception DriverException If the library cannot be found.
     */
    @Override
    public void addImport(String name, String prefix, String ns) throws DriverException
    {
        // An unknown library name fails the import before any state changes.
        Library lib = registry.findLibrary(name);

        if (lib == null)
        {
            throw new DriverException("rsb:import",
                                           "Could not find the library '" + name + "'.");
        }

        // Libraries are added only once.
        if (!libraries.contains(lib))
        {
            libraries.add(lib);
        }

        // Default to an empty alias.
        if (ns == null)
        {
            // An empty alias matches names without a dotted prefix, because resolve then passes ""
            // as the prefix.
            ns = "";
        }

        // Resolve prefix.
        if (!StringUtil.isEmpty(prefix))
        {
            // An import without a prefix only adds its library to the general search and creates
            // no alias entry.
            imports.add(new ImportEntry(ns, prefix, lib));
        }
    }

    /**
     * Find by name.
     */
    private NameDefinition findInLibraries(String name, int type) throws DriverException
    {
        // The first library in insertion order that knows the name wins.
        for (int i = 0; i < this.libraries.size(); i++)
        {
            NameDefinition nd =
            ((Library)libraries.get(i)).lookup(name, type);
            if (nd != null)
            {
                return nd;
            }
        }
        return null;
    }

    /**
     * Resolve name.
     *
     * @param name     Name.
     * @param type     Type.
     * @return Resolved name.
     */
    @Override
    public NameDefinition resolve(String name, int type) throws DriverException
    {
        NameDefinition nd = null;
        String prefix = "";
        String namevalue = name;

        // check if it's an imported library.
        int p = name.indexOf('.');

        // With p > 0, a leading dot keeps the full name. Only the first dot splits: 'a.b.c' gives
        // prefix 'a' and name 'b.c'.
        if (p > 0)
        {
            prefix = name.substring(0, p);
            namevalue = name.substring(p + 1);
        }

        if (prefix != null)
        {
            // Try to resolve as imported package.
            nd = findImported(prefix, namevalue, type);
        }
        // The library search uses the full, unsplit name.
        if (nd == null)
        {
            // Try to resolve in any libraries.
            nd = findInLibraries(name, type);
        }
        // parent is called without a null check, so it must be set whenever nothing else resolves
        // the name.
        if (nd == null)
            // Fall back to parent.
            nd = parent.resolve(name, type);

        return nd;
    }

    /**
     * Find using one of the imported packages.
     */
    private NameDefinition findImported(String namespace, String name, int type) throws DriverException
    {
        // The newest import is searched first, so a later import with the same alias shadows
        // earlier ones.
        for (int i = (this.imports.size() - 1); i >= 0; i--)
        {
            ImportEntry entry = (ImportEntry) this.imports.get(i);

            if (!entry.namespace.equals(namespace))
            {
                continue;
            }

            // The alias is swapped for the library prefix: with prefix 'p', 'ns.x' is looked up as
            // 'p.x'.
            String fullName = entry.prefix + "." + name;

            NameDefinition nd = entry.library.lookup(fullName, type);

            if (nd != null)
            {
                return nd;
            }
        }
        return null;
    }

    /**
     * An import entry.
     */
    class ImportEntry
    {
        public String namespace;
        public String prefix;
        public Library library;

        /**
         * ImportEntry constructor.
         *
         * @param   namespace  Alias used in names.
         * @param   prefix     Name prefix inside the library.
         * @param   ilibrary   Library.
         */
        public ImportEntry(String namespace, String prefix, Library ilibrary)
        {
            this.namespace = namespace;
            this.prefix = prefix;
            this.library   = ilibrary;
        }
    }

}
