package EvraNia;

/**
 * An UPDATE.
 */
public class UpdateStatement extends Statement
{
    public UpdateStatement(String tableName, RowCollection columns)
    {
        super(tableName, columns);
    }
}
