package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of objects, held in field items.
 */
class ObjectList
{
    protected List<Object> items = new ArrayList<Object>();
}
