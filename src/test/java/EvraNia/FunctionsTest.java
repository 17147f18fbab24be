/*
 * Exercises four scalar functions by calling evaluate directly with one EvaluationContext. The
 * context's session writes its events into an in-memory buffer, so tests can check both the
 * returned values and any logged errors.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class FunctionsTest
{
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The PrintStream flushes on every write, so whatever the session logs can be read through
     * log.toString() right after a call.
     */
    private final EvaluationContext context = new EvaluationContext(new Session(new EventLogger(new PrintStream(log, true))));

    private Object run(FunctionBase function, Object... args) throws Exception
    {
        return function.evaluate(context, args);
    }

    @Test
    void lengthCountsCharactersOfTextAndNumbers() throws Exception
    {
        assertEquals(5, run(new LengthFunction(), "héllo"));
        // A number is measured by its text form: 12.5 prints as "12.5", which is four characters.
        assertEquals(4, run(new LengthFunction(), 12.5));
        assertEquals(0, run(new LengthFunction(), ""));
        // The cast passes one null argument rather than a null varargs array.
        assertNull(run(new LengthFunction(), (Object) null));
    }

    @Test
    void makeDateCountsDaysFromJanuaryFirst() throws Exception
    {
        // Day 60 of leap year 2024 is the 31 days of January plus 29, which gives February 29. The
        // next lines show two-digit years, 24 and "85" as text, mapped to 2024 and 1985.
        assertEquals("2024-02-29", run(new MakeDateFunction(), 2024, 60).toString());
        assertEquals("2024-01-01", run(new MakeDateFunction(), 24, 1).toString());
        assertEquals("1985-12-31", run(new MakeDateFunction(), "85", 365).toString());
        assertEquals("9999-12-31", run(new MakeDateFunction(), 9999, 365).toString());
        // 9999 is not a leap year, so day 366 is past its end and gives null.
        assertNull(run(new MakeDateFunction(), 9999, 366));
        assertNull(run(new MakeDateFunction(), "x", 1));
        assertNull(run(new MakeDateFunction(), 2024, 0));
    }

    @Test
    void ncharGivesTheCharacterOfACode() throws Exception
    {
        assertEquals("A", run(new NcharFunction(), 65));
        assertEquals("\0", run(new NcharFunction(), (Object) null));
        assertNull(run(new NcharFunction(), 65536));
        // 4294967361 is 2^32 + 65, so cutting it to an int would give "A". The expected null shows
        // that the full value is checked against the range.
        assertNull(run(new NcharFunction(), 4294967361L));
        assertNull(run(new NcharFunction(), "abc"));
    }

    @Test
    void jsonCountCountsMatchesInBothPathForms() throws Exception
    {
        String json = "{\"common\":{\"errors\":[{\"code\":1},{\"code\":null},{\"code\":3},{\"x\":4}]}}";
        assertEquals(2, run(new JsonCountFunction(), json, "common/errors/[x]/code"));
        assertEquals(2, run(new JsonCountFunction(), json, "$.common.errors[*].code"));
        // Of the four array entries, one code is null and one is absent. The text input counts 2,
        // while the JsonDocument input also counts the null, giving 3.
        assertEquals(3, run(new JsonCountFunction(), new JsonDocument(json), "common/errors/[x]/code"));
        assertNull(run(new JsonCountFunction(), json));
    }

    @Test
    void jsonCountLogsAFailingPathOnADocument() throws Exception
    {
        assertNull(run(new JsonCountFunction(), new JsonDocument("{\"a\":1}"), "missing/[x]/code"));
        assertTrue(log.toString().contains("FUNCTION_ERROR JSON_COUNT"));
    }

    @Test
    void eachFunctionRejectsAWrongArgumentCount()
    {
        assertThrows(QueryException.class, () -> run(new LengthFunction()));
        assertThrows(QueryException.class, () -> run(new MakeDateFunction(), 2024));
        assertThrows(QueryException.class, () -> run(new NcharFunction(), 1, 2));
        assertThrows(QueryException.class, () -> run(new JsonCountFunction(), "{}", "a", "b"));
    }
}
