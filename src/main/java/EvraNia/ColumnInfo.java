package EvraNia;

import java.util.Map;

/**
 * A column of a view: java.sql.Types code, key flag and "other:..." properties.
 */
public class ColumnInfo extends MetadataObject
{
    private final int dataType;
    private final boolean key;

    public ColumnInfo(String name, int dataType, boolean key, Map<String, String> properties)
    {
        super(name, properties);
        this.dataType = dataType;
        this.key = key;
    }

    public int getDataType()
    {
        return dataType;
    }

    public boolean isKey()
    {
        return key;
    }
}
