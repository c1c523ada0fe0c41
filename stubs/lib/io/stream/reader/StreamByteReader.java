// Written from its caller (ContentUriUtils): reads a stream to its end; hands on to openkeepass's StreamUtils.
package lib.io.stream.reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import de.slackspace.openkeepass.util.StreamUtils;

public class StreamByteReader {

    public byte[] readBytes(InputStream inputStream) {
        try {
            return StreamUtils.toByteArray(inputStream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
