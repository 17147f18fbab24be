/*
 * Unit tests that pin the exact bytes of the chunked writer, the DER sequence codec and the
 * parameter binder, along with the regex factory's flag handling, ItemList's typed access and the
 * disabled state under a table adapter. Each test builds its object directly, sets public fields
 * or calls add methods, and compares the result with literal text or hex.
 */
package EvraNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CodecsTest
{
    @Test
    void writerEmitsChunkedTransferCodingToDestinationAndSink() throws Exception
    {
        ByteArrayOutputStream destination = new ByteArrayOutputStream();
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // The 16 acts as the chunk size. The expected text has a 16-byte chunk (hex 10) once the
        // buffer fills, the remaining 11 bytes (hex b) only at close, and then the zero-length
        // final chunk; the lambda sink must see the same bytes.
        BufferedEncryptingWriter writer = new BufferedEncryptingWriter(destination, 16, (b, off, n) -> seen.write(b, off, n));
        writer.write("abcdefghijklmnopqrstuvwxyz".getBytes());
        writer.write('!');
        writer.close();
        String expected = "10\r\nabcdefghijklmnop\r\nb\r\nqrstuvwxyz!\r\n0\r\n\r\n";
        assertEquals(expected, destination.toString());
        assertEquals(expected, seen.toString());

        OutputStream broken = new OutputStream()
        {
            @Override
            public void write(int b) throws IOException
            {
                throw new IOException("disk full");
            }
        };
        // Four bytes exactly fill a 4-byte buffer, so the test expects the write to the broken
        // stream to happen inside write() and its IOException to come out as UncheckedIOException;
        // a null sink is accepted here.
        BufferedEncryptingWriter failing = new BufferedEncryptingWriter(broken, 4, null);
        assertThrows(UncheckedIOException.class, () -> failing.write("abcd".getBytes()));
    }

    @Test
    void compositeCodecEncodesAndDecodesASequence() throws Exception
    {
        CompositeCodec codec = new CompositeCodec();
        codec.first.value = 300;
        codec.second.value = new byte[] { 7, 8 };
        DerBuffer buf = new DerBuffer();
        // The leading byte makes the encoding start at offset 1. The SEQUENCE 30 08 then holds
        // INTEGER 300 as 02 02 01 2c and the OCTET STRING 04 02 07 08, and decode returns the
        // offset past it, 11.
        buf.append(new byte[] { 1 });
        codec.encode(buf);
        byte[] bytes = buf.toByteArray();
        assertEquals("0130080202012c04020708", HexFormat.of().formatHex(bytes));

        CompositeCodec decoded = new CompositeCodec();
        assertEquals(bytes.length, decoded.decode(bytes, 1));
        assertEquals(300, decoded.first.value);
        assertArrayEquals(new byte[] { 7, 8 }, decoded.second.value);
    }

    @Test
    void compositeCodecStopsAtAMissingPart()
    {
        byte[] bytes = HexFormat.of().parseHex("300502020105ff");
        CompositeCodec decoded = new CompositeCodec();
        // The sequence claims 5 bytes, but INTEGER 5 is followed by tag ff instead of an octet
        // string, so decoding stops after the integer at offset 6 and only the first part is
        // marked decoded.
        assertEquals(6, decoded.decode(bytes, 0));
        assertTrue(decoded.first.decoded);
        assertFalse(decoded.second.decoded);
        // Tag 04 at offset 1 does not start a sequence, so decode returns the start offset
        // unchanged and the codec stays undecoded.
        assertEquals(1, decoded.decode(new byte[] { 0, 4, 0 }, 1));
        assertFalse(decoded.decoded);
    }

    @Test
    void itemListReturnsStoredItemsAndRejectsOthers()
    {
        ItemList list = new ItemList();
        ListItem item = new ListItem();
        list.items.add(item);
        list.items.add("text");
        assertSame(item, list.get(0));
        // get casts the stored element, so an entry that is not a ListItem fails with
        // ClassCastException instead of giving null.
        assertThrows(ClassCastException.class, () -> list.get(1));
    }

    @Test
    void parameterBinderWritesTypeFlagsAndParameters()
    {
        ParameterBinder binder = new ParameterBinder();
        binder.addString("ab");
        binder.addLong(5);
        // Each parameter is a type byte (00 for the string, 01 for the long), a four-byte length
        // and then the value: 6162 for ab, and 5 as eight big-endian bytes.
        assertEquals("00000029" + "c0" + "0002" + "00" + "00000002" + "6162" + "01" + "00000008" + "0000000000000005",
            HexFormat.of().formatHex(binder.getMessage()));
    }

    @Test
    void regexFactoryAppliesFlagBits()
    {
        RegexMatch match = new RegexMatcherFactory("(a.b)", 4).matcher("xA-By");
        assertTrue(match.find());
        assertEquals("A-B", match.group(1));
        // With flags 3 the dot crosses a newline but ^ stays anchored at the input start; with
        // flags 2, ^ also matches after the newline.
        assertTrue(new RegexMatcherFactory("a.b", 3).matcher("a\nb").find());
        assertFalse(new RegexMatcherFactory("^b", 3).matcher("a\nb").find());
        assertTrue(new RegexMatcherFactory("^b", 2).matcher("a\nb").find());
        // The pattern is compiled in the constructor, so a malformed pattern fails before any
        // matcher exists.
        assertThrows(java.util.regex.PatternSyntaxException.class, () -> new RegexMatcherFactory("(a"));
    }

    @Test
    void tableAdapterAndItsChildrenAreDisabled()
    {
        ParseTreeNode root = new ParseTreeNode(null, "root", null, null, 0, 0);
        ProcurementTableAdapter adapter = new ProcurementTableAdapter(root, "Orders", 2, 1);
        assertTrue(root.isEnabled());
        assertFalse(adapter.isEnabled());
        // The test expects a node created under the disabled adapter to report itself disabled as
        // well, while the parentless root stays enabled.
        assertFalse(new ParseTreeNode(adapter, "child", null, null, 0, 2).isEnabled());
    }
}
