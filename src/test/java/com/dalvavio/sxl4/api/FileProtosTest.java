/*
 * Builds a file lookup message with a name, a size and one hash entry, writes it to bytes, and
 * parses it back to check that nothing is lost.
 */
package com.dalvavio.sxl4.api;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

/** File lookup messages survive their wire form. */
public class FileProtosTest {

    @Test
    public void gatheredDataRoundTrips() throws Exception {
        FileProtos.File.GatheredData.PEHash hash = FileProtos.File.GatheredData.PEHash.newBuilder()
                .setHash(ByteString.copyFromUtf8("abc")).build();
        FileProtos.File.GatheredData data = FileProtos.File.GatheredData.newBuilder()
                .setFileName("setup.exe").setFileSize(4096).addPeHash(hash).build();

        FileProtos.File.GatheredData back = FileProtos.File.GatheredData.parseFrom(data.toByteArray());

        assertEquals("setup.exe", back.getFileName());
        assertEquals(4096, back.getFileSize());
        assertEquals(ByteString.copyFromUtf8("abc"), back.getPeHash(0).getHash());
        // Whole-message equality also covers any field the three checks above leave out.
        assertEquals(data, back);
    }
}
