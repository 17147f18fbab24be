package EvraNia;

import java.util.ArrayList;
import java.util.List;

/**
 * A paginated query over one view: newFilterBuilder() takes the connection, table, columns and
 * criteria from the request and asks the subclass for its builder; the rows read land in the
 * result set.
 */
public abstract class QueryDefinitionBase extends AbstractPaginationRequest
{
    protected ConnectionContext connection;
    protected TableInfo tableInfo;
    protected RowCollection columns;
    protected StatementInfo criteria;
    protected ResultRows resultSet;
    protected final List<Object[]> loadOptions = new ArrayList<Object[]>();

    /**
     * Loads the tables' rows related through the column with the option.
     */
    protected void addLoadOption(LoadOption option, String column, String... tables)
    {
        loadOptions.add(new Object[] { option, column, tables });
    }

    protected abstract AbstractFilterBuilder createFilterBuilder();

    @Override
    protected AbstractFilterBuilder newFilterBuilder()
    {
        connection = client;
        tableInfo = properties;
        columns = fields;
        criteria = new StatementInfo(statement);
        return createFilterBuilder();
    }

    /**
     * The connector keeps no row past the statement's LIMIT.
     */
    @Override
    public void configurePagination() throws DriverException
    {
        super.configurePagination();
        if (connector instanceof JsonRowConnector && statement instanceof SelectStatement)
        {
            ((JsonRowConnector) connector).limit = ((SelectStatement) statement).getLimit();
        }
    }

    @Override
    public ResultRows createResultSet()
    {
        resultSet = new ResultRows();
        return resultSet;
    }

    public ResultRows getResultSet()
    {
        return resultSet;
    }
}
