/*
 * Checks Utility on a temporary folder tree: getXsdFiles must find .xsd files at any depth and
 * skip every other file name. getRelativeFilePath must turn each found file into a path under the
 * base folder.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UtilityTest
{
    @TempDir
    Path tempDir;

    @Test
    public void findsXsdFilesInSubfoldersWithRelativePaths() throws Exception
    {
        Files.createDirectories(tempDir.resolve("sub/deeper"));
        Files.writeString(tempDir.resolve("a.xsd"), "");
        Files.writeString(tempDir.resolve("sub/deeper/b.xsd"), "");
        Files.writeString(tempDir.resolve("sub/notes.txt"), "");
        // c.xsd.bak contains .xsd but ends in .bak, so it shows that the match is made on the end
        // of the name.
        Files.writeString(tempDir.resolve("sub/c.xsd.bak"), "");

        List<File> lFiles = Utility.getXsdFiles(tempDir.toString());

        Set<String> lRelativePaths = new HashSet<String>();
        for (File lFile : lFiles)
            lRelativePaths.add(Utility.getRelativeFilePath(tempDir.toString(), lFile));
        // Expected paths are built with File.separator, so the test holds on any platform.
        assertEquals(Set.of("a.xsd", "sub" + File.separator + "deeper" + File.separator + "b.xsd"), lRelativePaths);
        // A base given with a trailing separator gives the same paths.
        assertEquals("a.xsd", Utility.getRelativeFilePath(tempDir + File.separator, tempDir.resolve("a.xsd").toFile()));
        // A file in a sibling folder whose name starts with the base name keeps its whole path.
        File lSibling = new File(tempDir + "2" + File.separator + "x.xsd");
        assertEquals(lSibling.getPath(), Utility.getRelativeFilePath(tempDir.toString(), lSibling));
    }
}
