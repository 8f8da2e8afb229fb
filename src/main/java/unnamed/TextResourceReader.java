/*
 * Reads a raw text resource into one string, joining wrapped lines back into paragraphs.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextResourceReader {
    public static String readTextResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringbuilder = new StringBuilder();

        String resultingString;
        // A line starting with $, = or a digit ends with CRLF, an empty line adds CRLF, a line
        // ending in . ! or ? ends with CRLF, and any other line is joined to the next with a
        // space. Example: "1. Terms", "The user may", "copy it." gives "1. Terms\r\nThe user may
        // copy it.\r\n".
        try {
            String currentLine = bufferedReader.readLine();
            // An empty resource appends null here, giving the text "null". The first line gets
            // only the leading-character check, so otherwise it runs straight into the second
            // line.
            stringbuilder.append(currentLine);
            while (true) {
                if (currentLine == null) {
                    resultingString = stringbuilder.toString();
                    break;
                }
                if (!currentLine.isEmpty() && "$=0123456789".contains(String.valueOf(currentLine.charAt(0)))) {
                    stringbuilder.append("\r\n");
                }
                currentLine = bufferedReader.readLine();
                if (currentLine == null) {
                    // Goes back to the top, where the null line ends the loop.
                    continue;
                }
                stringbuilder.append(currentLine);
                if (currentLine.isEmpty()) {
                    stringbuilder.append("\r\n");
                    continue;
                }
                if (".!?".contains(String.valueOf(currentLine.charAt(currentLine.length() - 1)))) {
                    // Lines starting with one of those characters get their CRLF from the check at
                    // the top of the loop instead.
                    if (!"$=0123456789".contains(String.valueOf(currentLine.charAt(0)))) {
                        stringbuilder.append("\r\n");
                    }
                    continue;
                }
                stringbuilder.append(' ');
            }

            // The finally block closes both streams before this return completes.
            return resultingString;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, the exception's message is returned instead of the text.
            resultingString = e.getMessage();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            }

            catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }

        return resultingString;
    }
}
