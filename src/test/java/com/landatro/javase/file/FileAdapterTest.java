/*
 * Shows that FileAdapter gives empty bodies for every FileListener event, so a subclass overrides
 * only the one it needs and the other calls do nothing.
 */
package com.landatro.javase.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FileAdapterTest {
    @Test
    public void subclassOverridesOnlyTheEventsItNeeds() {
        final List<File> deleted = new ArrayList<File>();
        FileListener l = new FileAdapter() {
            @Override
            public void onFileDeleted(File file) { deleted.add(file); }
        };
        File f = new File("a.txt");
        // These calls reach the adapter's empty methods and must not throw or add anything.
        l.onFileCreated(f);
        l.onFileWrited(f);
        l.onFileModified(f);
        l.onFileException(f, new IOException());
        l.onFileDeleted(f);
        assertEquals(Arrays.asList(f), deleted);
    }
}
