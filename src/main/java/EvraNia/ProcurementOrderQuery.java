/*
 * Defines a query with two DocumentNumber load options, one from Orders to LineItems and one back.
 * Its filters are built by ProcurementFilterBuilder from the table name, columns and criteria.
 */
package EvraNia;

public class ProcurementOrderQuery extends QueryDefinitionBase
{
    public ProcurementOrderQuery()
    {
        super();

        // Both registrations below share this one LoadOption instance.
        LoadOption loadOption = new LoadOption(LoadOption.Mode.Ultimate, 1);
        addLoadOption(loadOption, "DocumentNumber", "Orders", "LineItems");

        addLoadOption(loadOption, "DocumentNumber", "LineItems", "Orders");
    }

    /**
     * Create the proper builder.
     *
     * @return Filter Builder.
     */
    @Override
    protected AbstractFilterBuilder createFilterBuilder()
    {
        return new ProcurementFilterBuilder(null, (DriverConnection)this.connection, this.tableInfo.getName(), this.columns, this.criteria);
    }
}
