/*
 * Holds a fixed, process-wide table of API definitions, filled once when the class loads, and
 * hands out per-API entries that expose one API's settings and view definitions. On loading,
 * registerApis builds a list of view arrays and a settings table for each API and stores both in
 * two static tables under the same upper-cased key. getApi upper-cases the requested name and
 * wraps the stored table and list in a fresh instance, so every entry for one API shares the same
 * objects. Setting lookups upper-case the key as well, so callers can use any casing for API names
 * and setting keys.
 */
package EvraNia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

// Registers the view definitions of each procurement API and looks up API settings and views.
public class ProcurementApiCatalog
{
    /**
     * Maps an upper-cased API name to its settings table; registerApis fills it during class
     * loading and the other methods only read it.
     */
    private static Hashtable<String, Hashtable<String, String>> apiSettings = new Hashtable<>();
    /**
     * Maps the same upper-cased API names to their view lists; registerApis puts each name into
     * both tables, so every key here is also present in apiSettings.
     */
    private static Hashtable<String, List<String[]>> apiViews = new Hashtable<>();

    /**
     * This block must stay below the two field initializers, because static initialization runs
     * top to bottom; placed earlier, registerApis would find both tables still null.
     */
    static
    {
        registerApis();
    }

    /**
           Initializes a new instance of the ProcurementApiCatalog class.
         */
    private ProcurementApiCatalog()
    {
        // With these empty defaults, an entry for an unregistered name behaves as an API with no
        // settings and no views instead of holding nulls; getApi replaces both fields when the
        // name is known.
        settings = new Hashtable<>();
        views = new ArrayList<>();
    }

    /**
     * Either the empty default table or the registered table itself, whose keys are stored
     * upper-cased, as getSetting expects.
     */
    private Hashtable<String, String> settings;
    /**
     * Holds the registered list itself, not a copy, so changes made through getViews reach every
     * later entry for the same API.
     */
    private List<String[]> views;
    /**
           Gets the views defined for this API.
         */
    public List<String[]> getViews()
    {
        // For an unknown API name this is the empty list from the constructor; for a registered
        // one it is the list held in apiViews.
        return views;
    }

    /**
           Gets a setting defined for this API.
         */
    public String getSetting(String key)
    {
        // Null stands for a missing key as well as for a null or empty one; Hashtable cannot hold
        // null values, so a null result never means a stored null.
        String value = null;
        // A null or empty key returns null at once, without reaching toUpperCase or the table,
        // where a null key would throw.
        if (key != null && key.length() > 0)
        {
            // Stored keys are upper case, so getSetting("host"), for example, looks up "HOST" and
            // finds the host path registered for the API.
            key = key.toUpperCase();
            if (settings.containsKey(key))
                value = settings.get(key);
        }
        return value;
    }

    /**
           Determines whether this API specifies a setting with the given key.
         */
    public boolean hasSetting(String key)
    {
        // Because getSetting returns null for absent, null or empty keys, this is true only when
        // the upper-cased key is present; for the SAPAribaProcurement entry it is false for every
        // key, since that settings table is empty.
        return getSetting(key) != null;
    }

    /**
           Gets the names of all settings defined for this API.
         */
    public String[] getSettingNames()
    {
        // Walks the live table, and Hashtable gives no fixed key order, so the order of the
        // returned names is not stable.
        Enumeration keys = settings.keys();
        // The array is sized from the same table the loop walks, so the loop fills each slot once;
        // an empty table gives a zero-length array.
        String[] names = new String[settings.size()];
        int index = 0;
        while (keys.hasMoreElements())
        {
            // The cast is needed because the raw Enumeration drops the String key type that
            // settings declares.
            names[index++] = (String) keys.nextElement();
        }
        return names;
    }

    /**
           Gets the catalog entry of the SAP Ariba Procurement API.
         */
    public static ProcurementApiCatalog getProcurementApi() throws CatalogException
    {
        // Passes the mixed-case name; getApi upper-cases it to "SAPARIBAPROCUREMENT", the key
        // registerApis stored.
        return getApi("SAPAribaProcurement");
    }

    /**
           Determines if an API with the given name is registered.
         */
    public static boolean isRegistered(String apiName)
    {
        // Upper-casing mirrors how keys are stored; a null name throws NullPointerException here
        // rather than returning false.
        apiName = apiName.toUpperCase();
        return apiSettings.containsKey(apiName);
    }

    /**
           Gets the catalog entry of the API with the given name.
         */
    public static ProcurementApiCatalog getApi(String apiName) throws CatalogException
    {
        // Uses the same upper-casing as isRegistered; unlike getSetting there is no null check, so
        // a null name throws NullPointerException.
        apiName = apiName.toUpperCase();

        // A new entry is created on every call, even for unknown names, so callers get an empty
        // entry rather than null; isRegistered tells the two cases apart.
        ProcurementApiCatalog catalogApi = new ProcurementApiCatalog();
        if (apiSettings.containsKey(apiName))
        {
            // Assigns the stored table itself, so settings read through any entry for this API
            // come from the one shared table.
            catalogApi.settings = apiSettings.get(apiName);
            // Only the presence in apiSettings is checked, which relies on registerApis putting
            // each name into both tables; otherwise views would become null here.
            catalogApi.views = apiViews.get(apiName);
        }

        return catalogApi;
    }


    /**
           Registers the views of each known API. Each view entry starts with its kind
           (VIEW or TABLE), followed by option name/value pairs.
         */
    static private void registerApis()
    {
        // The first API stores its list before filling it and the later ones fill before storing;
        // both orders give the same result because the table keeps a reference to the list.
        List<String[]> views = new ArrayList<String[]>();
        apiViews.put("SAPAribaProcurement".toUpperCase(), views);
        // hostSettings(null) leaves this table empty, so this API has no HOST setting.
        apiSettings.put("SAPAribaProcurement".toUpperCase(), hostSettings(null));
        // addProcurementViews adds nothing, so this API's view list stays empty.
        addProcurementViews(views);

        // Each API gets a fresh list; reusing the previous one would put the views of two APIs
        // under both keys.
        views = new ArrayList<String[]>();
        addContractComplianceViews(views);
        // These keys are written upper case directly, matching what getApi and isRegistered
        // produce from any casing of the name, such as "ContractComplianceApi-v1".
        apiViews.put("CONTRACTCOMPLIANCEAPI-V1", views);
        // The HOST value equals the other:host option given in each of this API's views.
        apiSettings.put("CONTRACTCOMPLIANCEAPI-V1", hostSettings("contract-compliance/v1/"));

        views = new ArrayList<String[]>();
        addInvoiceViews(views);
        apiViews.put("INVOICEHEADERDATAEXTRACTIONAPI-V1", views);
        // Invoice views repeat the host "invoice-extraction/v1/" as their other:host option as
        // well.
        apiSettings.put("INVOICEHEADERDATAEXTRACTIONAPI-V1", hostSettings("invoice-extraction/v1/"));

        views = new ArrayList<String[]>();
        addReportingViews(views);
        apiViews.put("OPERATIONALREPORTINGAPIFORPROCUREMENT-V2", views);
        // Not every reporting view carries other:host; ViewChildElements sets only its title and
        // description.
        apiSettings.put("OPERATIONALREPORTINGAPIFORPROCUREMENT-V2", hostSettings("procurement-reporting-view/v2/"));

        views = new ArrayList<String[]>();
        addBuyerOrderViews(views);
        apiViews.put("PURCHASEORDERSBUYERAPI-V1", views);
        // The buyer and supplier order APIs register views with the same titles but different
        // hosts; separate keys and lists keep them apart.
        apiSettings.put("PURCHASEORDERSBUYERAPI-V1", hostSettings("purchase-orders/v1/"));

        views = new ArrayList<String[]>();
        addSupplierOrderViews(views);
        apiViews.put("PURCHASEORDERSSUPPLIERAPI-V1", views);
        apiSettings.put("PURCHASEORDERSSUPPLIERAPI-V1", hostSettings("purchase-orders-supplier/v1/"));
    }

    /**
     * A settings table holding HOST, or an empty one when host is null.
     */
    private static Hashtable<String, String> hostSettings(String host)
    {
        // A new table is built per call, so no two APIs share a settings table.
        Hashtable<String, String> settings = new Hashtable<>();
        // With a null host no HOST key is added; Hashtable rejects null values, and put would
        // throw NullPointerException.
        if (host != null)
        {
            settings.put("HOST", host);
        }
        return settings;
    }

    /**
     * The body is empty, so the SAPAribaProcurement entry has an empty view list, which getViews
     * returns without error.
     */
    private static void addProcurementViews(List<String[]> views)
    {
    }

    /**
     * Each array is read as its kind first, then name/value pairs, so its length is odd; the first
     * entry, for example, has five elements: "VIEW", then title with "ContractAccumulators", then
     * other:ishidden with "true".
     */
    private static void addContractComplianceViews(List<String[]> views)
    {
        views.add(new String[] { "VIEW", "title", "ContractAccumulators", "other:ishidden", "true" });
        // Except for ContractAccumulators, the views here share their paging options:
        // other:pagesizemax 100, TOTAL_COUNT_IN_RESPONSE paging and /json/count as the token path;
        // they differ in endpoint and in repeatelementxpath.
        views.add(new String[] { "VIEW", "title", "ContractForecastedSpendItems", "description",
                "Retrieves items within the forecasted spend breakdown.", "other:pagesizemax", "100",
                "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contracts", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/value/ForecastedSpend/Items", "other:selectrequestmethod", "GET" });
        // Endpoints with a name in braces, such as {ContractUniqueName}, keep that placeholder as
        // written; this class stores the string unchanged.
        views.add(new String[] { "VIEW", "title", "ContractLineItemAdvancedPricingTiers", "description",
                "Retrieves advanced pricing tiers for contract line items with complex time-based and location-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/AdvancedPricingInfo/PricingTiers", "other:selectrequestmethod", "GET" });
        // Tier-step views use a path one level below their tier views, as
        // /json/LineItems/AdvancedPricingInfo/PricingTiers/TieredPricingSteps extends the
        // PricingTiers path above.
        views.add(new String[] { "VIEW", "title", "ContractLineItemAdvancedPricingTierSteps", "description",
                "Retrieves tiered pricing steps for contract line items with advanced pricing.", "other:pagesizemax",
                "100", "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems", "other:host",
                "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/AdvancedPricingInfo/PricingTiers/TieredPricingSteps", "other:selectrequestmethod",
                "GET" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemFormulaPricingGridInfoFactorCellValues", "description",
                "Retrieves factor cell values for grid factor information in contract line items with formula-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/FormulaPricingInfo/GridInfos/FactorCellValues", "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemFormulaPricingGridInfos", "description",
                "Retrieves grid factor information for contract line items with formula-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/FormulaPricingInfo/GridInfos", "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemRangePricingTiers", "description",
                "Retrieves range pricing tiers for contract line items with minimum and maximum price ranges per period.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/RangePricingInfo/RangePricingTiers", "other:selectrequestmethod", "GET" });
        // ContractLineItems, ContractRequestLineItems, ContractRequests and Contracts are the only
        // entries for this API that add other:countpath and other:sensitive.
        views.add(new String[] { "VIEW", "title", "ContractLineItems", "description",
                "Retrieves contract line item information.", "other:countpath", "/json/count", "other:pagesizemax",
                "100", "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems", "other:host",
                "contract-compliance/v1/", "other:repeatelementxpath", "/json/LineItems/", "other:selectrequestmethod",
                "GET", "other:sensitive", "PasswordAdapter" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemSplitAccountings", "description",
                "Retrieves split accounting details for contract line items.", "other:pagesizemax", "100",
                "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems", "other:host",
                "contract-compliance/v1/", "other:repeatelementxpath", "/json/LineItems/Accountings/SplitAccountings",
                "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemTermPricingTiers", "description",
                "Retrieves term-based pricing tiers for contract line items with time-period pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/TermPricingInfo/PricingTiers", "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractLineItemTieredPricingSteps", "description",
                "Retrieves tiered pricing steps for contract line items with tier-based pricing.", "other:pagesizemax",
                "100", "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contracts/{ContractUniqueName}/lineItems", "other:host",
                "contract-compliance/v1/", "other:repeatelementxpath",
                "/json/LineItems/TierPricingInfo/TieredPricingSteps", "other:selectrequestmethod", "GET" });
        // Same repeat path and paging as ContractForecastedSpendItems, but the select endpoint is
        // contractRequests instead of contracts.
        views.add(new String[] { "VIEW", "title", "ContractRequestForecastedSpendItems", "description",
                "Retrieves items within the forecasted spend breakdown.", "other:pagesizemax", "100",
                "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contractRequests", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/value/ForecastedSpend/Items", "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemAdvancedPricingTiers", "description",
                "Retrieves advanced pricing tiers for contract request line items with complex time-based and location-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/AdvancedPricingInfo/PricingTiers",
                "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemAdvancedPricingTierSteps", "description",
                "Retrieves tiered pricing steps for contract request line items with advanced pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/AdvancedPricingInfo/PricingTiers/TieredPricingSteps",
                "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemFormulaPricingGridInfoFactorCellValues",
                "description",
                "Retrieves factor cell values for grid factor information in contract request line items with formula-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/FormulaPricingInfo/GridInfos/FactorCellValues",
                "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemFormulaPricingGridInfos", "description",
                "Retrieves grid factor information for contract request line items with formula-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/FormulaPricingInfo/GridInfos", "other:selectrequestmethod",
                "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemRangePricingTiers", "description",
                "Retrieves range pricing tiers for contract request line items with minimum and maximum price ranges per period.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/RangePricingInfo/RangePricingTiers",
                "other:selectrequestmethod", "GET" });
        // Kind TABLE instead of VIEW: besides the select options it adds endpoints, paths and
        // request methods for update (PATCH), insert (POST) and delete (DELETE), and the {0} in
        // those paths is kept as a literal placeholder.
        views.add(new String[] { "TABLE", "title", "ContractRequestLineItems", "description",
                "Retrieves contract request line item information.", "other:countpath", "/json/count",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:updateendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:updatexpath", "/json/LineItems[{0}]/",
                "other:insertendpoint", "contractRequests/{ContractRequestUniqueName}/lineItems", "other:insertxpath",
                "/json/LineItems[{0}]/", "other:deleteendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:deletexpath", "/json/LineItems[{0}]",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath", "/json/LineItems/",
                "other:deleterepeatelementxpath", "/json/LineItems/", "other:insertrepeatelementxpath",
                "/json/LineItems/", "other:updaterepeatelementxpath", "/json/LineItems/", "other:selectrequestmethod",
                "GET", "other:updaterequestmethod", "PATCH", "other:insertrequestmethod", "POST",
                "other:deleterequestmethod", "DELETE", "other:sensitive", "PasswordAdapter" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemSplitAccountings", "description",
                "Retrieves split accounting details for contract request line items.", "other:pagesizemax", "100",
                "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host",
                "contract-compliance/v1/", "other:repeatelementxpath", "/json/LineItems/Accountings/SplitAccountings",
                "other:selectrequestmethod", "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemTermPricingTiers", "description",
                "Retrieves term-based pricing tiers for contract request line items with time-period pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/TermPricingInfo/PricingTiers", "other:selectrequestmethod",
                "GET" });
        views.add(new String[] { "VIEW", "title", "ContractRequestLineItemTieredPricingSteps", "description",
                "Retrieves tiered pricing steps for contract request line items with tier-based pricing.",
                "other:pagesizemax", "100", "other:paginationtokenpath", "/json/count", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint",
                "contractRequests/{ContractRequestUniqueName}/lineItems", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/LineItems/TierPricingInfo/TieredPricingSteps",
                "other:selectrequestmethod", "GET" });
        // Also a TABLE, but with update and insert options and no delete ones; its update endpoint
        // uses {UniqueName}, while selects use the plain contractRequests endpoint.
        views.add(new String[] { "TABLE", "title", "ContractRequests", "description",
                "Retrieves contract request header information.", "other:countpath", "/json/count", "other:pagesizemax",
                "100", "other:paginationtokenpath", "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:selectendpoint", "contractRequests", "other:updateendpoint", "contractRequests/{UniqueName}",
                "other:updaterepeatelementxpath", "/json/", "other:insertendpoint", "contractRequests",
                "other:insertrepeatelementxpath", "/json/", "other:host", "contract-compliance/v1/",
                "other:repeatelementxpath", "/json/value/", "other:selectrequestmethod", "GET",
                "other:updaterequestmethod", "PATCH", "other:insertrequestmethod", "POST", "other:sensitive",
                "PasswordAdapter" });
        // Contracts is a VIEW, so it lists only select options, unlike the ContractRequests TABLE
        // above with the same header-level repeat path /json/value/.
        views.add(new String[] { "VIEW", "title", "Contracts", "description", "Retrieves contract header information.",
                "other:countpath", "/json/count", "other:pagesizemax", "100", "other:paginationtokenpath",
                "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "contracts",
                "other:host", "contract-compliance/v1/", "other:repeatelementxpath", "/json/value/",
                "other:selectrequestmethod", "GET", "other:sensitive", "PasswordAdapter" });
    }

    private static void addInvoiceViews(List<String[]> views)
    {
        // The single invoice view uses /json/content/ rather than /json/value/ as its repeat path,
        // with the same paging options as the contract header views.
        views.add(new String[] { "VIEW", "title", "Invoices", "description", "Retrieves invoice header information.",
                "other:countpath", "/json/count", "other:pagesizemax", "100", "other:paginationtokenpath",
                "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "invoices",
                "other:host", "invoice-extraction/v1/", "other:repeatelementxpath", "/json/content/",
                "other:selectrequestmethod", "GET" });
    }

    private static void addReportingViews(List<String[]> views)
    {
        // This first entry has no title or description pair, only options, and it is the only
        // entry in this class without a title.
        views.add(new String[] { "VIEW", "other:isinternal", "true", "other:selectrequestmethod", "GET", "other:countpath",
                "/json/TotalRecords", "other:host", "procurement-reporting-view/v2/", "other:repeatelementxpath",
                "/json/Records", "other:paginationtype", "TOKEN_IN_RESPONSE", "other:paginationtokenpath",
                "/json/PageToken" });
        // Has only a title and description, so it sets no host, endpoint or request method of its
        // own.
        views.add(new String[] { "VIEW", "title", "ViewChildElements", "description",
                "Get all child elements for a specific view template." });
        views.add(new String[] { "VIEW", "title", "ViewFields", "description",
                "Request a list of all supported document types or a list of all filter and selection fields, either for a single document type or for all document types, that can be used to create custom view templates.",
                "other:hidden", "true", "other:selectrequestmethod", "GET", "other:selectendpoint", "/metadata",
                "other:host", "procurement-reporting-view/v2/", "other:repeatelementxpath", "/json/*/",
                "other:paginationtype", "NONE" });
        // Two values hold two comma-separated items each: selectendpoint lists viewTemplates and
        // viewTemplates/{viewTemplateName}, and repeatelementxpath lists /json/Records/ and /json;
        // updates and inserts both use POST.
        views.add(new String[] { "TABLE", "title", "Views", "description", "Get all view templates for a realm.",
                "other:selectrequestmethod", "GET", "other:selectendpoint",
                "viewTemplates,viewTemplates/{viewTemplateName}", "other:host", "procurement-reporting-view/v2/",
                "other:repeatelementxpath", "/json/Records/,/json", "other:insertrepeatelementxpath", "/json",
                "other:updaterepeatelementxpath", "/json", "other:paginationtype", "TOKEN_IN_RESPONSE",
                "other:paginationtokenpath", "/json/PageToken", "other:updaterequestmethod", "POST",
                "other:updateendpoint", "/viewTemplates/{viewTemplateName}/patch", "other:insertrequestmethod", "POST",
                "other:insertendpoint", "/viewTemplates/{viewTemplateName}" });
    }

    private static void addBuyerOrderViews(List<String[]> views)
    {
        // Option order varies between entries, as here where paginationtype comes before
        // paginationtokenpath, so meaning comes from each name/value pair, not from its position.
        views.add(new String[] { "VIEW", "title", "LineItems", "description",
                "Retrieves line-item information from purchase orders.", "other:countpath", "/json/count",
                "other:pagesizemax", "100", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:paginationtokenpath", "/json/count", "other:selectendpoint", "items", "other:host",
                "purchase-orders/v1/", "other:repeatelementxpath", "/json/content/", "other:selectrequestmethod", "GET" });
        // Buyer order views read from the purchase-orders/v1/ host and use the same selectendpoint
        // names, items and orders, as the supplier views.
        views.add(new String[] { "VIEW", "title", "Orders", "description", "Retrieves purchase-order header information.",
                "other:countpath", "/json/count", "other:pagesizemax", "100", "other:paginationtokenpath",
                "/json/count", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE", "other:selectendpoint", "orders",
                "other:host", "purchase-orders/v1/", "other:repeatelementxpath", "/json/content/",
                "other:selectrequestmethod", "GET" });
    }

    private static void addSupplierOrderViews(List<String[]> views)
    {
        // Same title and endpoint as the buyer LineItems view; only the host differs, and the
        // separate API key keeps the two apart.
        views.add(new String[] { "VIEW", "title", "LineItems", "description",
                "Retrieves line-item information from purchase orders.", "other:countpath", "/json/count",
                "other:pagesizemax", "100", "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
                "other:paginationtokenpath", "/json/count", "other:selectendpoint", "items", "other:host",
                "purchase-orders-supplier/v1/", "other:repeatelementxpath", "/json/content/",
                "other:selectrequestmethod", "GET" });
        // Matches the buyer Orders view except for the host and the order of the two paging
        // options.
        views.add(new String[] { "VIEW", "title", "Orders", "description", "Retrieves purchase-order header information.",
                "other:countpath", "/json/count", "other:pagesizemax", "100", "other:paginationtype",
                "TOTAL_COUNT_IN_RESPONSE", "other:paginationtokenpath", "/json/count", "other:selectendpoint", "orders",
                "other:host", "purchase-orders-supplier/v1/", "other:repeatelementxpath", "/json/content/",
                "other:selectrequestmethod", "GET" });
    }
}
