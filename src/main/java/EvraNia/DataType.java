/*
 * Holds an unchangeable description of a data type, made only through its nested Builder. The
 * builder collects fields by chained setters, and build copies them into the private constructor.
 * toBuilder runs the reverse path, seeding a builder with every field so a caller can change some
 * fields and build a new type. Whether a type is a query alias or a type alias is read purely from
 * whether query or aliasedType is non-null, and nothing stops both being set.
 */
package EvraNia;

/**
 * A data type: name, kind and first field; a query alias carries its query, a type alias the type
 * it aliases.
 */
public class DataType
{
    private final String name;
    private final String kind;
    private final FieldDefinition firstField;
    private final DataType aliasedType;
    private final StatementNode query;
    private final ConstraintSet constraints;
    private final Collation collation;
    private final DefaultValue defaultValue;

    /**
     * Copies each builder field once, so reassigning a builder field later does not reach this
     * instance.
     */
    private DataType(Builder builder)
    {
        this.name = builder.name;
        this.kind = builder.kind;
        this.firstField = builder.firstField;
        this.aliasedType = builder.aliasedType;
        this.query = builder.query;
        this.constraints = builder.constraints;
        this.collation = builder.collation;
        this.defaultValue = builder.defaultValue;
    }

    /**
     * A builder of a type of the kind; schema and catalog qualify its name when given.
     */
    public static Builder builder(String schema, String catalog, String kind)
    {
        // The new builder gets only the kind. Schema and catalog are not read, so the name stays
        // null until name() is called.
        return new Builder(kind);
    }

    /**
     * A builder that starts from this type.
     */
    Builder toBuilder()
    {
        // The kind goes to the constructor because Builder keeps it final. Every other field,
        // including constraints, collation and defaultValue, which have no getters, is carried
        // over by its setter.
        return new Builder(kind).name(name).firstField(firstField).aliasedType(aliasedType).query(query)
            .constraints(constraints).collation(collation).defaultValue(defaultValue);
    }

    public String getName()
    {
        return name;
    }

    public String getKind()
    {
        return kind;
    }

    public FieldDefinition getFirstField()
    {
        return firstField;
    }

    public DataType getAliasedType()
    {
        return aliasedType;
    }

    public StatementNode getQuery()
    {
        return query;
    }

    public boolean isQueryAlias()
    {
        return query != null;
    }

    public boolean isTypeAlias()
    {
        return aliasedType != null;
    }

    /**
     * Builds a DataType.
     */
    public static class Builder
    {
        private final String kind;
        private String name;
        private FieldDefinition firstField;
        private DataType aliasedType;
        private StatementNode query;
        private ConstraintSet constraints;
        private Collation collation;
        private DefaultValue defaultValue;

        Builder(String kind)
        {
            this.kind = kind;
        }

        public Builder name(String name)
        {
            this.name = name;
            return this;
        }

        public Builder firstField(FieldDefinition firstField)
        {
            this.firstField = firstField;
            return this;
        }

        public Builder aliasedType(DataType aliasedType)
        {
            this.aliasedType = aliasedType;
            return this;
        }

        public Builder query(StatementNode query)
        {
            this.query = query;
            return this;
        }

        public Builder constraints(ConstraintSet constraints)
        {
            this.constraints = constraints;
            return this;
        }

        public Builder collation(Collation collation)
        {
            this.collation = collation;
            return this;
        }

        public Builder defaultValue(DefaultValue defaultValue)
        {
            this.defaultValue = defaultValue;
            return this;
        }

        public DataType build()
        {
            return new DataType(this);
        }
    }
}
