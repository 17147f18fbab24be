package EvraNia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class AbstractPaginationRequest implements PaginatedRequestSource
{
    protected mbf context;
    protected xpe settings;
    protected iwb client;
    protected etb entity;
    protected otb driver;
    protected iub operation;
    protected xqb countQuery;
    protected AbstractFilterBuilder filterBuilder;
    protected nub properties;
    protected rfd fields;
    protected String[] sensitiveFields;

    protected nhf connector;

    public AbstractPaginationRequest()
    {
    }

    @Override
    public final void a(iwb aClient, etb anEntity, mbf aContext) throws ype {
        // Settings and client are overwritten here, so values from setSettings or setClient before
        // this call do not persist.
        this.context = aContext;
        this.settings = aContext.a();
        this.client = aClient;
        this.entity = anEntity;
        this.driver = entity.b();
        countQuery = AbstractFilterBuilder.a(driver);
        operation = entity.d();
        this.context.a(entity);

        String proxyName = entity.b().G();

        // get the properties for this driver.
        if (properties == null)
        properties = fvb.a(this.client, proxyName, true);

        // get the view fields
        if (fields == null)
        fields = fvb.a((vnb) this.client, proxyName);

        sensitiveFields = sef.p(properties.a("other:sensitive"), ",");

        run();
    }

    public void run() throws ype
    {
        String requestMethod = getRequestMethod(operation, properties);

        // prepareFilter must run first because getCountPath reads filterBuilder when there is no
        // count query.
        prepareFilter();
        String relativeUrl = filterBuilder.g();
        String body = filterBuilder.getBody();

        // This runs before buildRequest so the request handler receives the connector created
        // here.
        configurePagination();

        RestErrorHandler requester = buildRequest(relativeUrl, body);
        requester.a(requestMethod);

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

    protected void prepareFilter() throws ype
    {
        filterBuilder = newFilterBuilder();
        filterBuilder.setPageToken(settings.c("rows@next"));
        filterBuilder.b();
    }

    protected abstract AbstractFilterBuilder newFilterBuilder();

    public RestErrorHandler buildRequest(String relativeUrl, String body) throws ype
    {
        off jsonRequest = RestErrorHandler.createJsonRequest(client, relativeUrl, false, sensitiveFields);

        RestErrorHandler requestHandler = new RestErrorHandler(settings, jsonRequest, connector);
        RestErrorHandler.addAuthHeaders(client, jsonRequest);

        requestHandler.b(body);
        return requestHandler;
    }

    public void configurePagination() throws ype
    {
        // A connector supplied through setConnector is kept as is and gets no pagination setup.
        if (connector != null)
        {
            return;
        }

        String countPath = getCountPath();
        String[] countPathArray = sef.a(countPath, true, "/", true);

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
            equivalencyTable.put(properties.a("other:countpath"), sef.i(countQuery.d(), countQuery.c()));
        }
        else
        {
            fillSelectPaths(selectedPath, equivalencyTable);
        }

        connector = new yif(settings, selectedPath);
        connector.a(equivalencyTable);
        connector.a(false);
        connector.g(properties.a("other:paginationtokenpath"));
        connector.e(false);
        connector.c(true);
        connector.d(false);
        if(sef.g(selectedPath, "*", false))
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
        rfd view = fields;
        for (wmb fieldHandler : view.a())
        {
            String xpath = fieldHandler.a("other:selectxpath");
            if (!sef.G(xpath))
            {
                xpath = gjf.c(xpath);
                xpath = "/" + xpath;
            }
            else
            {
                String fieldName = fieldHandler.a("other:internalname");

                if (sef.G(fieldName))
                {
                    continue;
                }

                // selectedPath already ends with "/", so the name is appended directly.
                xpath = selectedPath + fieldName;
            }

            String[] relativeXpathArray = sef.a(xpath, true, "/", true);
            // Each step is wrapped in brackets, e.g. steps "rows","id" give key "[rows]/[id]".
            equivalencyTable.put("[" + sef.c("]/[", relativeXpathArray) + "]", fieldHandler.g());
        }
    }

    protected String getCountPath() throws ype
    {
        if (countQuery != null)
        {
            return gjf.a(properties.a("other:countpath"));
        }
        else
        {
            String shortEntityName = filterBuilder.j();
            String entityPath = getRepeatElementXpath(operation, properties);

            String[] repeatElementXpathArray = sef.a(entityPath, true, ",", true);
            int pathDepth = ((Integer) AbstractFilterBuilder.a(shortEntityName, filterBuilder.m())[1]).intValue();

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

    public abstract dhf createResultSet() throws ype;

    /**
     * Any other operation returns an empty string.
     */
    private static String getRepeatElementXpath(iub operation, aob props)
    {
        String repeatElementXpath = "";
        if (operation == iub.SELECT)
        {
            repeatElementXpath = props.a("other:repeatelementxpath");
        }
        else if (operation == iub.UPDATE)
        {
            repeatElementXpath = props.a("other:updaterepeatelementxpath");
        }
        else if (operation == iub.INSERT)
        {
            repeatElementXpath = props.a("other:insertrepeatelementxpath");
        }
        else if (operation == iub.DELETE)
        {
            repeatElementXpath = props.a("other:deleterepeatelementxpath");
        }
        return repeatElementXpath;
    }

    /**
     * Any other operation returns an empty string.
     */
    private String getRequestMethod(iub operation, aob properties)
    {
        String repeatMethod = "";
        if(operation == iub.SELECT)
        {
            repeatMethod = properties.a("other:selectrequestmethod");
        }
        else if(operation == iub.UPDATE)
        {
            repeatMethod = properties.a("other:updaterequestmethod");
        }
        else if(operation == iub.INSERT)
        {
            repeatMethod = properties.a("other:insertrequestmethod");
        }
        else if(operation == iub.DELETE)
        {
            repeatMethod = properties.a("other:deleterequestmethod");
        }
        return repeatMethod;
    }

    public void setSettings(xpe settings)
    {
        this.settings = settings;
    }

    public void setClient(iwb client)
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
