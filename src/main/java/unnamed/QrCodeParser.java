/*
 * Reads the four-line text of a module QR code into a QrCode and looks stored codes up by MAC.
 * Parsing upper-cases the text and collects the labelled values. It then checks MAC, serial and
 * AES against separator-consistent hex patterns and rewrites each into colon-separated two-digit
 * groups. Every format problem surfaces as QrCodeFormatException.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.QrCode;
import de.dorririo.keyapp.database.domain.dict.UnitType;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class QrCodeParser extends DaoRepository<QrCode, DatabaseQrCodeDao> implements QrCodeParserContract {


    /**
     * A line is accepted only if its text before the first colon is exactly one of these, with no
     * surrounding spaces.
     */
    private final static String[] LABELS = {"SN", "MAC", "AES", "TYPE"};

    /**
     * Requires a whole-string match of six hex groups of one or two digits, with the same
     * separator throughout because of the back-reference. serialPattern needs four groups and
     * aesPattern sixteen. Only upper-case digits pass, which parse guarantees by upper-casing
     * first.
     */
    private String macPattern = "[0-9A-F]{1,2}([-:\\.])[0-9A-F]{1,2}(\\1[0-9A-F]{1,2}){4}$";
    private String serialPattern = "[0-9A-F]{1,2}([-:\\.])[0-9A-F]{1,2}(\\1[0-9A-F]{1,2}){2}$";
    private String aesPattern = "[0-9A-F]{1,2}([-:\\.])[0-9A-F]{1,2}(\\1[0-9A-F]{1,2}){14}$";

    private String separator_regex = "\\.|-";
    private String separator = ":";


    public QrCodeParser(Context context) {
        super(new DatabaseQrCodeDao(context));
    }

    /**
     * Parses qr code information.
     * The qr code must contain 4 components: serial number, MAC address,
     * AES key and the type of the module.
     *
     * @param content The content of the qr code. The content must be 4 lines with following format:
     *                Line1:  "SN: ...
     *                Line2:  "MAC: ...
     *                Line3:  "AES: ...
     *                Line4:  "TYPE: ...
     * @return QrCode container filled with all information.
     */
    @Override
    @SneakyThrows
    public final QrCode parse(final String content) {
        // Runs of CR and LF split the lines, so blank lines in between vanish. A leading line
        // break, however, leaves an empty first line that later fails as an unexpected label.
        final String[] lines = content.toUpperCase().split("[\\r\\n]+");

        if (lines.length != 4) {
            throw new QrCodeFormatException("Not the right amount of information in qr-code!");
        }

        Map<String, String> data = new HashMap<>();
        for (String line : lines) {
            try {
                // Example: "MAC: 0A:1B:2C:3D:4E:5F" gives label MAC and value "0A:1B:2C:3D:4E:5F",
                // which is everything after the first colon, trimmed. A line without a colon
                // becomes its own label and is rejected.
                String label = line.split(":")[0];
                boolean valid = false;
                for (String expected : LABELS) {
                    if (expected.equals(label)) {
                        data.put(expected, line.substring(label.length() + 1).trim());
                        valid = true;
                        break;
                    }
                }
                if (!valid) {
                    throw new QrCodeFormatException(String.format("Unexpected label: %s", label));
                }
            } catch (Exception e) {
                // Every failure in the loop, including the unexpected-label exception, is wrapped
                // in a new QrCodeFormatException.
                throw new QrCodeFormatException(e);
            }
        }


        // 4 lines needed for parsing
        //TODO what if "," was used as a separator and no module type in content?
        final String serial = data.get("SN");
        // A repeated label overwrites the earlier value and leaves another label missing, so one
        // of the null checks below fails.
        final String mac = data.get("MAC");
        final String aes = data.get("AES");
        final String type = data.get("TYPE");

        // Check if mac address and serial number are valid
        if (mac == null || !mac.matches(macPattern))
            throw new QrCodeFormatException("Mac is not valid!");

        if (serial == null || !serial.matches(serialPattern))
            throw new QrCodeFormatException("Serial number is not valid!");

        // Check if aes key is valid
        if (aes == null || !aes.matches(aesPattern))
            throw new QrCodeFormatException("Aes is not valid!");


        //TODO check if module type is valid?
        if (type == null)
            throw new QrCodeFormatException("Module type is not valid!");

        //Use ':' as separator in the serial and pad each part to two hex digits
        String correctSerial = padMacParts(serial.replaceAll(separator_regex, separator));
        //Use ':' as separator in the MAC and pad each part to two hex digits
        String correctMac = padMacParts(mac.replaceAll(separator_regex, separator));
        //Use ':' as separator in the AES key and pad each part to two hex digits
        String correctAes = padMacParts(aes.replaceAll(separator_regex, separator));
        QrCode c = new QrCode();
        c.setSerialNumber(correctSerial);
        c.setMac(correctMac);
        c.setAes(correctAes);
        // The type is not checked against known names; an unrecognised one becomes NONE.
        c.setModuleType(
                UnitType.getType(type)
        );
        return c;
    }

    /**
     * Function which takes a ':' separated MAC address and ensures each part is represented by two hex digits
     *
     * @param mac mac to be modified
     * @return mac with 2 digits per part, separated by ':'
     */
    private static String padMacParts(String mac) {
        //split the mac based on ':'
        String[] split = mac.split(":");
        //iterate through the parts and pad them
        StringBuilder sb = new StringBuilder();
        // Each part except the last is padded and followed by a colon, so "A:1B:C" becomes
        // "0A:1B:0C".
        for (int i = 0; i < split.length - 1; i++) {
            if (split[i].length() == 1) {
                sb.append('0');
            }
            sb.append(split[i]).append(":");
        }
        if (split[split.length - 1].length() == 1) sb.append('0');
        sb.append(split[split.length - 1]);
        return sb.toString();
    }

    /**
     * Try to find a modul in the database with its Mac address.
     *
     * @param mac MAC address to look for.
     * @return the info for the given modul
     * @throws LockException in case nothing could be read from database.
     */
    @Override
    @SneakyThrows
    public final QrCode findByMac(final String mac) {
        if (mac == null) {
            throw new IllegalArgumentException("Mac address can't be null!");
        }

        try {
            // Any DAO failure is wrapped in LockException, which @SneakyThrows lets pass without a
            // throws clause.
            return dao.findByMac(mac);
        } catch (Exception e) {
            throw new LockException(e);
        }
    }
}
