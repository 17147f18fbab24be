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
    protected dhf resultSet;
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
        criteria = new StatementInfo(driver);
        return createFilterBuilder();
    }

    /**
     * The connector keeps no row past the statement's LIMIT.
     */
    @Override
    public void configurePagination() throws DriverException
    {
        super.configurePagination();
        if (connector instanceof yif && driver instanceof SelectStatement)
        {
            ((yif) connector).limit = ((SelectStatement) driver).getLimit();
        }
    }

    @Override
    public dhf createResultSet()
    {
        resultSet = new dhf();
        return resultSet;
    }

    public dhf getResultSet()
    {
        return resultSet;
    }
}
