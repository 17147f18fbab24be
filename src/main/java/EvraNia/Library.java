/*
 * Holds a named library as a tree: each library keeps child libraries and a list of definitions.
 * findLibrary searches the children depth first, and lookup scans the definitions in the order
 * they were added.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A library: a name, child libraries and definitions by name and type.
 */
public class Library
{
    private final String name;
    private final List<Library> libraries = new ArrayList<Library>();
    private final List<NameDefinition> definitions = new ArrayList<NameDefinition>();

    public Library(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void addLibrary(Library library)
    {
        libraries.add(library);
    }

    public void define(NameDefinition definition)
    {
        definitions.add(definition);
    }

    /**
     * The child library of that name, searched depth first, or null.
     */
    public Library findLibrary(String libraryName)
    {
        for (Library library : libraries)
        {
            // A child's name is checked before its own subtree is searched, so a match under an
            // earlier child wins over a later child; this library's own name is never compared.
            Library found = library.getName().equals(libraryName) ? library : library.findLibrary(libraryName);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    public NameDefinition lookup(String definitionName, int type)
    {
        for (NameDefinition definition : definitions)
        {
            // Name and type must both match, so one name can hold separate definitions for each
            // type; among duplicates the first one added wins.
            if (definition.getName().equals(definitionName) && definition.getType() == type)
            {
                return definition;
            }
        }
        return null;
    }
}
