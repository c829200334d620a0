/*
 * Writes a single file into a new ZIP archive, and opens a stream on an archive that is positioned
 * at its first entry. The entry takes the source file's name without its folders.
 */
package com.zalremex.mediaplayer.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {


    public static void zipFile(File fileToZip, File zipOutputFile) throws Exception {
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(zipOutputFile));
        // Resources close in reverse order: the input file first, then the zip stream, whose close
        // finishes the archive and closes the buffered file stream beneath it.
        try (
            ZipOutputStream zipOut = new ZipOutputStream(output);
            InputStream inputStream = new FileInputStream(fileToZip);
        ) {
            // Only the file name is stored, so the archive holds one top-level entry whatever
            // folder the source file was in.
            ZipEntry zipEntry = new ZipEntry(fileToZip.getName());
            zipOut.putNextEntry(zipEntry);
            IOUtils.copy(inputStream, zipOut);
            zipOut.closeEntry();
        }
    }

    public static InputStream unzippedInputStream(InputStream zippedInputStream) throws Exception {
        ZipInputStream zis = new ZipInputStream(zippedInputStream);
        // Moving to the first entry means the returned stream yields only that entry's bytes and
        // ends where the entry ends, so later entries are not read.
        ZipEntry entry = zis.getNextEntry();
        // An empty stream, or one with no entry header, fails here instead of returning an empty
        // stream.
        if (entry == null) {
            throw new Exception("No file found in the zip");
        }
        // The caller owns the returned stream, and closing it also closes the stream that was
        // passed in.
        return zis;
    }
}
