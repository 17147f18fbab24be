package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of objects, held in field a.
 */
class ObjectList
{
    protected List<Object> a = new ArrayList<Object>();
}
