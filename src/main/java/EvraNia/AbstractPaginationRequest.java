package EvraNia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class AbstractPaginationRequest implements PaginatedRequestSource
{
    protected mbf context;
    protected ConfigurationContext settings;
    protected DriverConnection client;
    protected etb entity;
    protected Statement driver;
    protected iub operation;
    protected SelectColumn countQuery;
    protected AbstractFilterBuilder filterBuilder;
    protected TableInfo properties;
    protected RowCollection fields;
    protected String[] sensitiveFields;

    protected nhf connector;

    public AbstractPaginationRequest()
    {
    }

    @Override
    public final void a(DriverConnection aClient, etb anEntity, mbf aContext) throws DriverException {
        // Settings and client are overwritten here, so values from setSettings or setClient before
        // this call do not persist.
        this.context = aContext;
        this.settings = aContext.a();
        this.client = aClient;
        this.entity = anEntity;
        this.driver = entity.b();
        countQuery = AbstractFilterBuilder.findCountColumn(driver);
        operation = entity.d();
        this.context.a(entity);

        String proxyName = entity.b().getTableName();

        // get the properties for this driver.
        if (properties == null)
        properties = fvb.a(this.client, proxyName, true);

        // get the view fields
        if (fields == null)
        fields = fvb.a((ConnectionContext) this.client, proxyName);

        sensitiveFields = StringUtil.split(properties.getProperty("other:sensitive"), ",");

        run();
    }

    public void run() throws DriverException
    {
        String requestMethod = getRequestMethod(operation, properties);

        // prepareFilter must run first because getCountPath reads filterBuilder when there is no
        // count query.
        prepareFilter();
        String relativeUrl = filterBuilder.getUrl();
        String body = filterBuilder.getBody();

        // This runs before buildRequest so the request handler receives the connector created
        // here.
        configurePagination();

        RestErrorHandler requester = buildRequest(relativeUrl, body);
        requester.execute(requestMethod);

        if (connector != null)
        {
            try
            {
                connector.i();
            }
            catch (Exception e)
            {
                throw mgb.a((Throwable) e);
            }
        }
    }

    protected void prepareFilter() throws DriverException
    {
        filterBuilder = newFilterBuilder();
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

    public void configurePagination() throws DriverException
    {
        // A connector supplied through setConnector is kept as is and gets no pagination setup.
        if (connector != null)
        {
            return;
        }

        String countPath = getCountPath();
        String[] countPathArray = StringUtil.split(countPath, true, "/", true);

        // Builds cumulative prefixes, e.g. steps "rows","item" give "/rows/" and "/rows/item/".
        // The count path must yield at least one step, or get(size - 1) below throws.
        List selectedPaths = new ArrayList();
        StringBuilder currentSelectedPath = new StringBuilder("/");
        for (String countPathStep : countPathArray)
        {
            currentSelectedPath.append(countPathStep).append("/");
            selectedPaths.add(currentSelectedPath.toString());
        }

        String selectedPath = (String) selectedPaths.get(selectedPaths.size() - 1);
        Hashtable equivalencyTable = new Hashtable();

        // With a count query, only the count path is mapped, to the count column. Otherwise every
        // view field is mapped.
        if (countQuery != null)
        {
            equivalencyTable.put(properties.getProperty("other:countpath"), StringUtil.coalesce(countQuery.getAlias(), countQuery.getName()));
        }
        else
        {
            fillSelectPaths(selectedPath, equivalencyTable);
        }

        connector = new yif(settings, selectedPath);
        connector.a(equivalencyTable);
        connector.a(false);
        connector.g(properties.getProperty("other:paginationtokenpath"));
        connector.e(false);
        connector.c(true);
        connector.d(false);
        if(StringUtil.contains(selectedPath, "*", false))
        {
            connector.b(true);
        }
        dhf resultSet = createResultSet();
        connector.a(resultSet);
        connector.a(selectedPaths);
    }

    private void fillSelectPaths(String selectedPath, Hashtable equivalencyTable)
    {
        // A select xpath takes precedence over the internal name. Fields with neither are skipped.
        RowCollection view = fields;
        for (ColumnInfo fieldHandler : view)
        {
            String xpath = fieldHandler.getProperty("other:selectxpath");
            if (!StringUtil.isEmpty(xpath))
            {
                xpath = gjf.c(xpath);
                xpath = "/" + xpath;
            }
            else
            {
                String fieldName = fieldHandler.getProperty("other:internalname");

                if (StringUtil.isEmpty(fieldName))
                {
                    continue;
                }

                // selectedPath already ends with "/", so the name is appended directly.
                xpath = selectedPath + fieldName;
            }

            String[] relativeXpathArray = StringUtil.split(xpath, true, "/", true);
            // Each step is wrapped in brackets, e.g. steps "rows","id" give key "[rows]/[id]".
            equivalencyTable.put("[" + StringUtil.join("]/[", relativeXpathArray) + "]", fieldHandler.getName());
        }
    }

    protected String getCountPath() throws DriverException
    {
        if (countQuery != null)
        {
            return gjf.a(properties.getProperty("other:countpath"));
        }
        else
        {
            String shortEntityName = filterBuilder.getEntityName();
            String entityPath = getRepeatElementXpath(operation, properties);

            String[] repeatElementXpathArray = StringUtil.split(entityPath, true, ",", true);
            int pathDepth = ((Integer) AbstractFilterBuilder.resolveOperatorText(shortEntityName, filterBuilder.getPathParams())[1]).intValue();

            // The depth is clamped to the last index, e.g. three comma-separated xpaths and depth
            // 5 select index 2.
            if(pathDepth > repeatElementXpathArray.length - 1)
            {
                pathDepth = repeatElementXpathArray.length - 1;
            }

            String queryRepeatElementXpath = repeatElementXpathArray[pathDepth];
            return queryRepeatElementXpath;
        }
    }

    public abstract dhf createResultSet() throws DriverException;

    /**
     * Any other operation returns an empty string.
     */
    private static String getRepeatElementXpath(iub operation, MetadataObject props)
    {
        String repeatElementXpath = "";
        if (operation == iub.SELECT)
        {
            repeatElementXpath = props.getProperty("other:repeatelementxpath");
        }
        else if (operation == iub.UPDATE)
        {
            repeatElementXpath = props.getProperty("other:updaterepeatelementxpath");
        }
        else if (operation == iub.INSERT)
        {
            repeatElementXpath = props.getProperty("other:insertrepeatelementxpath");
        }
        else if (operation == iub.DELETE)
        {
            repeatElementXpath = props.getProperty("other:deleterepeatelementxpath");
        }
        return repeatElementXpath;
    }

    /**
     * Any other operation returns an empty string.
     */
    private String getRequestMethod(iub operation, MetadataObject properties)
    {
        String repeatMethod = "";
        if(operation == iub.SELECT)
        {
            repeatMethod = properties.getProperty("other:selectrequestmethod");
        }
        else if(operation == iub.UPDATE)
        {
            repeatMethod = properties.getProperty("other:updaterequestmethod");
        }
        else if(operation == iub.INSERT)
        {
            repeatMethod = properties.getProperty("other:insertrequestmethod");
        }
        else if(operation == iub.DELETE)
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
     * A connector set before a() makes configurePagination skip its own setup.
     */
    public void setConnector(nhf connector)
    {
        this.connector = connector;
    }
}
