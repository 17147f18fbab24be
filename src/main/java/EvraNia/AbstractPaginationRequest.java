/*
 * Runs one paginated REST request for a statement and turns the JSON reply into rows. execute
 * stores the connection, entity and context, loads the table properties and view columns if they
 * are not yet set, and then calls run. run builds the filter, sets up a JSON row connector, sends
 * the request with the method chosen for the operation, and lets the connector process the reply.
 * Table properties named "other:..." supply the request method, the repeat element paths, the
 * count path, the pagination token path and the column select paths. Subclasses supply the filter
 * builder and the result set.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class AbstractPaginationRequest implements PaginatedRequestSource
{
    protected RequestContext context;
    protected ConfigurationContext settings;
    protected DriverConnection client;
    protected RequestEntity entity;
    protected Statement statement;
    protected OperationType operation;
    protected SelectColumn countColumn;
    protected AbstractFilterBuilder filterBuilder;
    protected TableInfo properties;
    protected RowCollection fields;
    /**
     * Comes from the comma-separated "other:sensitive" property and is passed on when the JSON
     * request is created.
     */
    protected String[] sensitiveFields;

    /**
     * Once this is non-null, configurePagination returns without building a connector, and
     * buildRequest hands the connector to the request handler.
     */
    protected ResponseConnector connector;

    public AbstractPaginationRequest()
    {
    }

    /**
     * Every field that run and its helpers read is assigned here first, so run depends on execute
     * having been called. properties and fields are kept if they were already set.
     */
    @Override
    public final void execute(DriverConnection aClient, RequestEntity anEntity, RequestContext aContext) throws DriverException {
        this.context = aContext;
        this.settings = aContext.getSettings();
        this.client = aClient;
        this.entity = anEntity;
        this.statement = entity.getStatement();
        // A null count column makes getCountPath and configurePagination use the view's fields
        // instead of the count path.
        countColumn = AbstractFilterBuilder.findCountColumn(statement);
        operation = entity.getOperation();
        this.context.setEntity(entity);

        String tableName = entity.getStatement().getTableName();

        // get the properties for this driver.
        if (properties == null)
        properties = ViewCatalog.getTableInfo(this.client, tableName, true);

        // get the view fields
        if (fields == null)
        fields = ViewCatalog.getColumns(this.client, tableName);

        sensitiveFields = StringUtil.split(properties.getProperty("other:sensitive"), ",");

        run();
    }

    public void run() throws DriverException
    {
        String requestMethod = getRequestMethod(operation, properties);

        // prepareFilter must run first because getCountPath reads filterBuilder when there is no
        // count column.
        prepareFilter();
        String relativeUrl = filterBuilder.getUrl();
        String body = filterBuilder.getBody();

        // This must come before buildRequest, because buildRequest passes the connector, which is
        // still null until this runs.
        configurePagination();

        RestErrorHandler requester = buildRequest(relativeUrl, body);
        requester.execute(requestMethod);

        if (connector != null)
        {
            try
            {
                connector.processResponse();
            }
            catch (Exception e)
            {
                // Any failure while processing the reply is rethrown as a DriverException.
                throw ExceptionUtil.toDriverException(e);
            }
        }
    }

    protected void prepareFilter() throws DriverException
    {
        filterBuilder = newFilterBuilder();
        // The page token is taken from the "rows@next" setting, so a later call resumes where the
        // last page ended.
        filterBuilder.setPageToken(settings.getString("rows@next"));
        filterBuilder.build();
    }

    protected abstract AbstractFilterBuilder newFilterBuilder();

    public RestErrorHandler buildRequest(String relativeUrl, String body) throws DriverException
    {
        HttpRequest jsonRequest = RestErrorHandler.createJsonRequest(client, relativeUrl, false, sensitiveFields);

        RestErrorHandler requestHandler = new RestErrorHandler(settings, jsonRequest, connector);
        RestErrorHandler.addAuthHeaders(client, jsonRequest);

        requestHandler.setBody(body);
        return requestHandler;
    }

    /**
     * Builds every prefix of the count path, plus a map from JSON paths to column names, and
     * configures a JsonRowConnector with them.
     */
    public void configurePagination() throws DriverException
    {
        if (connector != null)
        {
            return;
        }

        String countPath = getCountPath();
        String[] countPathArray = StringUtil.split(countPath, true, "/", true);

        List selectedPaths = new ArrayList();
        StringBuilder currentSelectedPath = new StringBuilder("/");
        for (String countPathStep : countPathArray)
        {
            currentSelectedPath.append(countPathStep).append("/");
            // For the steps ["data","items"] the list becomes "/data/", "/data/items/". If there
            // are no steps the list stays empty, and the get that follows throws
            // IndexOutOfBoundsException.
            selectedPaths.add(currentSelectedPath.toString());
        }

        String selectedPath = (String) selectedPaths.get(selectedPaths.size() - 1);
        Hashtable equivalencyTable = new Hashtable();

        // With a count column, only the count path is mapped, to the count column. Otherwise every
        // view field is mapped.
        if (countColumn != null)
        {
            equivalencyTable.put(properties.getProperty("other:countpath"), StringUtil.coalesce(countColumn.getAlias(), countColumn.getName()));
        }
        else
        {
            fillSelectPaths(selectedPath, equivalencyTable);
        }

        connector = new JsonRowConnector(settings, selectedPath);
        connector.setEquivalencyTable(equivalencyTable);
        connector.a(false);
        connector.setPaginationTokenPath(properties.getProperty("other:paginationtokenpath"));
        connector.e(false);
        connector.c(true);
        connector.d(false);
        // A "*" anywhere in the selected path sets the connector to take every element at that
        // level.
        if(StringUtil.contains(selectedPath, "*", false))
        {
            connector.setEveryElement(true);
        }
        ResultRows resultSet = createResultSet();
        connector.setResultSet(resultSet);
        connector.setSelectedPaths(selectedPaths);
    }

    /**
     * Maps each column to a bracketed key built from its path. For example, "/data/items/id" gives
     * the key "[data]/[items]/[id]". A column's own select xpath takes priority. Otherwise its
     * internal name is appended to the selected path. Columns that have neither are left out.
     */
    private void fillSelectPaths(String selectedPath, Hashtable equivalencyTable)
    {
        for (ColumnInfo column : fields)
        {
            String xpath = column.getProperty("other:selectxpath");
            if (!StringUtil.isEmpty(xpath))
            {
                xpath = PathUtil.stripLeadingSlashes(xpath);
                // Leading slashes are stripped first, so the path ends up with exactly one leading
                // slash.
                xpath = "/" + xpath;
            }
            else
            {
                String fieldName = column.getProperty("other:internalname");

                if (StringUtil.isEmpty(fieldName))
                {
                    continue;
                }

                xpath = selectedPath + fieldName;
            }

            String[] relativeXpathArray = StringUtil.split(xpath, true, "/", true);
            equivalencyTable.put("[" + StringUtil.join("]/[", relativeXpathArray) + "]", column.getName());
        }
    }

    /**
     * With a count column, the result is the parent of the count path. Otherwise the result is one
     * entry of the comma-separated repeat element xpaths, picked by the path depth that
     * resolveEntityPath returns for the entity.
     */
    protected String getCountPath() throws DriverException
    {
        if (countColumn != null)
        {
            return PathUtil.parentPath(properties.getProperty("other:countpath"));
        }
        else
        {
            String shortEntityName = filterBuilder.getEntityName();
            String entityPath = getRepeatElementXpath(operation, properties);

            String[] repeatElementXpathArray = StringUtil.split(entityPath, true, ",", true);
            int pathDepth = ((Integer) AbstractFilterBuilder.resolveEntityPath(shortEntityName, filterBuilder.getPathParams())[1]).intValue();

            if(pathDepth > repeatElementXpathArray.length - 1)
            {
                pathDepth = repeatElementXpathArray.length - 1;
            }

            return repeatElementXpathArray[pathDepth];
        }
    }

    public abstract ResultRows createResultSet() throws DriverException;

    /**
     * Returns the repeat element xpath property for the operation, or "" for any operation other
     * than the four handled here.
     */
    private static String getRepeatElementXpath(OperationType operation, MetadataObject props)
    {
        String repeatElementXpath = "";
        if (operation == OperationType.SELECT)
        {
            repeatElementXpath = props.getProperty("other:repeatelementxpath");
        }
        else if (operation == OperationType.UPDATE)
        {
            repeatElementXpath = props.getProperty("other:updaterepeatelementxpath");
        }
        else if (operation == OperationType.INSERT)
        {
            repeatElementXpath = props.getProperty("other:insertrepeatelementxpath");
        }
        else if (operation == OperationType.DELETE)
        {
            repeatElementXpath = props.getProperty("other:deleterepeatelementxpath");
        }
        return repeatElementXpath;
    }

    /**
     * Picks the request method property for the operation in the same way, or returns "" when none
     * of the four operations match.
     */
    private String getRequestMethod(OperationType operation, MetadataObject properties)
    {
        String repeatMethod = "";
        if(operation == OperationType.SELECT)
        {
            repeatMethod = properties.getProperty("other:selectrequestmethod");
        }
        else if(operation == OperationType.UPDATE)
        {
            repeatMethod = properties.getProperty("other:updaterequestmethod");
        }
        else if(operation == OperationType.INSERT)
        {
            repeatMethod = properties.getProperty("other:insertrequestmethod");
        }
        else if(operation == OperationType.DELETE)
        {
            repeatMethod = properties.getProperty("other:deleterequestmethod");
        }
        return repeatMethod;
    }

    public void setSettings(ConfigurationContext settings)
    {
        this.settings = settings;
    }

    public void setClient(DriverConnection client)
    {
        this.client = client;
    }

    /**
     * A connector set before execute makes configurePagination skip its own setup.
     */
    public void setConnector(ResponseConnector connector)
    {
        this.connector = connector;
    }
}
