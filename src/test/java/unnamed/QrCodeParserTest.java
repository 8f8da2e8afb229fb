/*
 * Tests the QR code text parser. A well-formed four-line text is split into serial number, MAC,
 * AES key and module type, can be stored, and is then found by its MAC. Other separators and
 * single-digit groups are normalised to colon-separated, two-digit, upper-case hex. Texts with a
 * missing or unknown line, a wrong group count or no separators throw QrCodeFormatException. setUp
 * resets the data stores so findByMac starts with nothing stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.dorririo.keyapp.database.domain.QrCode;
import de.dorririo.keyapp.database.domain.dict.UnitType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCodeParserTest {

    @Before
    public void setUp() throws Exception {
        DataStores.reset();
    }

    private static final String TEXT = "SN: 01:02:03:04\n"
            + "MAC: AA:BB:CC:DD:EE:FF\n"
            + "AES: 00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF\n"
            + "TYPE: 01";

    @Test
    public void parseStoreAndFindByMac() throws Exception {
        QrCodeParserContract parser = ApplicationQrCodeParser.getInstance(RuntimeEnvironment.getApplication());
        QrCode code = parser.parse(TEXT);
        assertEquals("01:02:03:04", code.getSerialNumber());
        assertEquals("AA:BB:CC:DD:EE:FF", code.getMac());
        assertEquals("00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF", code.getAes());
        assertEquals(UnitType.LOCK5000, code.getModuleType());

        // Parsing alone stores nothing; only save makes the code findable by its MAC.
        assertNull(parser.findByMac("AA:BB:CC:DD:EE:FF"));
        parser.save(code);
        QrCode stored = parser.findByMac("AA:BB:CC:DD:EE:FF");
        assertEquals(code.getAes(), stored.getAes());
        assertEquals(UnitType.LOCK5000, stored.getModuleType());
    }

    /** Other separators and one-digit groups are normalised; type 02 is LOCK6000. */
    @Test
    public void separatorsAndPaddingAreNormalised() throws Exception {
        // Lower-case keys and hex digits, CRLF line ends, and dash or dot separators are all
        // accepted in this text.
        QrCode code = ApplicationQrCodeParser.getInstance(RuntimeEnvironment.getApplication())
                .parse("sn: 1-2-3-4\r\nmac: a.b.c.d.e.f\r\naes: 0-1-2-3-4-5-6-7-8-9-a-b-c-d-e-f\r\ntype: 02");
        assertEquals("01:02:03:04", code.getSerialNumber());
        assertEquals("0A:0B:0C:0D:0E:0F", code.getMac());
        assertEquals("00:01:02:03:04:05:06:07:08:09:0A:0B:0C:0D:0E:0F", code.getAes());
        assertEquals(UnitType.LOCK6000, code.getModuleType());
    }

    @Test
    public void malformedTextsAreRefused() {
        // In order: no AES line, an unknown key in place of SN, a MAC with five groups, a serial
        // with three groups, and an AES key without separators.
        String[] bad = {
                "SN: 01:02:03:04\nMAC: AA:BB:CC:DD:EE:FF\nTYPE: 01",
                TEXT.replace("SN:", "XX:"),
                TEXT.replace("AA:BB:CC:DD:EE:FF", "AA:BB:CC:DD:EE"),
                TEXT.replace("01:02:03:04", "01:02:03"),
                TEXT.replace("00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF", "00112233445566778899AABBCCDDEEFF"),
        };
        QrCodeParserContract parser = ApplicationQrCodeParser.getInstance(RuntimeEnvironment.getApplication());
        for (String text : bad) {
            try {
                parser.parse(text);
                // Reaching fail means the text was accepted; the failure message is the text
                // itself, so the report shows which case slipped through.
                fail(text);
            } catch (QrCodeFormatException expected) {
            }
        }
    }
}
