/*
 * Checks the registry of API descriptions. Name lookups ignore case, each API lists its views as
 * string arrays and answers setting lookups by name, and an unknown name gives an empty
 * description instead of an error.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ProcurementApiCatalogTest
{
    private static List<String> titles(ProcurementApiCatalog api)
    {
        List<String> titles = new ArrayList<String>();
        for (String[] view : api.getViews())
        {
            // A view array holds its kind at index 0 and, when present, its name at index 2.
            titles.add(view[0] + ":" + (view.length > 2 ? view[2] : ""));
        }
        return titles;
    }

    @Test
    void registeredApisAnswerLookupsAndSettings() throws Exception
    {
        assertTrue(ProcurementApiCatalog.isRegistered("PurchaseOrdersBuyerAPI-v1"));
        ProcurementApiCatalog orders = ProcurementApiCatalog.getApi("purchaseordersbuyerapi-V1");
        assertEquals(List.of("VIEW:LineItems", "VIEW:Orders"), titles(orders));
        assertEquals("purchase-orders/v1/", orders.getSetting("host"));
        assertTrue(orders.hasSetting("Host"));
        // Setting names come back upper-cased, even though the lookups above used "host" and
        // "Host".
        assertArrayEquals(new String[] { "HOST" }, orders.getSettingNames());
        assertNull(orders.getSetting("missing"));
        // An empty name gives null, just like an unknown one.
        assertNull(orders.getSetting(""));

        assertTrue(titles(ProcurementApiCatalog.getApi("ContractComplianceAPI-v1")).contains("TABLE:ContractRequests"));
        ProcurementApiCatalog procurement = ProcurementApiCatalog.getProcurementApi();
        // The general procurement API has no views or settings of its own.
        assertTrue(procurement.getViews().isEmpty());
        assertEquals(0, procurement.getSettingNames().length);
    }

    @Test
    void unknownApiIsNotRegisteredAndEmpty() throws Exception
    {
        assertFalse(ProcurementApiCatalog.isRegistered("NoSuchAPI"));
        ProcurementApiCatalog api = ProcurementApiCatalog.getApi("NoSuchAPI");
        assertTrue(api.getViews().isEmpty());
        assertEquals(0, api.getSettingNames().length);
    }
}
