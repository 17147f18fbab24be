/*
 * A Statement for a delete, passing the table name and columns on unchanged.
 */
package EvraNia;

/**
 * An DELETE.
 */
public class DeleteStatement extends Statement
{
    public DeleteStatement(String tableName, RowCollection columns)
    {
        super(tableName, columns);
    }
}
