// Stub of Tika's external parser: b(Process, InputStream) feeds the stream to the process and closes its input.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class ExternalParser {
    public static void b(Process process, InputStream input) {
        try (OutputStream processInput = process.getOutputStream()) {
            input.transferTo(processInput);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
