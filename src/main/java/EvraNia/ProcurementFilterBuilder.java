/*
 * Adapts the shared filter builder to OData. The constructor looks up the view's table info before
 * the base class is built. Comparison operators map to OData keywords, quotes inside literals are
 * doubled, and only TIMESTAMP columns count as dates.
 */
package EvraNia;

import java.sql.Types;

/**
 * The OData filter builder of the procurement views.
 */
public class ProcurementFilterBuilder extends AbstractFilterBuilder
{
    public ProcurementFilterBuilder(EntitySetInfo entitySet, DriverConnection connection, String table,
        RowCollection columns, StatementInfo criteria)
    {
        super(entitySet, connection, criteria, lookup(connection, table), columns);
    }

    private static TableInfo lookup(DriverConnection connection, String table)
    {
        try
        {
            // This runs inside the super call, and the constructor declares no checked exception,
            // so a DriverException is rethrown unchecked with its message and cause kept.
            return ViewCatalog.getTableInfo(connection, table, true);
        }
        catch (DriverException ex)
        {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    @Override
    protected String toOperatorText(ComparisonOperator oper)
    {
        switch (oper)
        {
            case EQUAL:
                return "eq";
            case NOT_EQUAL:
                return "ne";
            case BIGGER:
                return "gt";
            case BIGGER_EQUAL:
                return "ge";
            case SMALLER:
                return "lt";
            case SMALLER_EQUAL:
                return "le";
            default:
                // IN, and any operator not listed above, gives "in".
                return "in";
        }
    }

    /**
     * OData writes a quote inside a string literal twice.
     */
    @Override
    protected String formatOperand(String value, String wrapChar, ColumnInfo column)
    {
        // The quotes are doubled before the base formatting adds the wrap characters, so it's
        // becomes it''s inside them.
        return super.formatOperand(value.replace("'", "''"), wrapChar, column);
    }

    @Override
    protected boolean isDateColumn(ColumnInfo column)
    {
        return column.getDataType() == Types.TIMESTAMP;
    }
}
