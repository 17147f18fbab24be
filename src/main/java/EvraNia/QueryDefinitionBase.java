package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over one view: its connection, table, columns and criteria, and the builder that turns
 * it into a request.
 */
public abstract class QueryDefinitionBase
{
    protected ConnectionContext connection;
    protected TableInfo tableInfo;
    protected RowCollection columns;
    protected StatementInfo criteria;
    protected final List<Object[]> loadOptions = new ArrayList<Object[]>();

    /**
     * Loads the tables' rows related through the column with the option.
     */
    protected void addLoadOption(LoadOption option, String column, String... tables)
    {
        loadOptions.add(new Object[] { option, column, tables });
    }

    protected abstract AbstractFilterBuilder createFilterBuilder();
}
