/*
 * An INSERT for the named table with its columns; it adds nothing to Statement.
 */
package EvraNia;

/**
 * An INSERT.
 */
public class InsertStatement extends Statement
{
    public InsertStatement(String tableName, RowCollection columns)
    {
        super(tableName, columns);
    }
}
