/*
 * Exercises DorreLio through its main method and its property-file reader, using the xsds folder
 * from the test resources as the schema source. The main test swaps System.out for a buffer to
 * check the printed base elements and warnings. It then reads the written target files to see
 * which named declarations survived the reduction, including those of an imported schema in a
 * subfolder. The second test checks which lines readProperty returns and that a missing file
 * throws.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DorreLioCommandLineTest
{
    @TempDir
    Path tempDir;

    @Test
    public void reducesFolderFromPropertyFile() throws Exception
    {
        String lSource = new File(getClass().getResource("/xsds").toURI()).getPath();
        Path lTarget = tempDir.resolve("out");
        Path lProperty = tempDir.resolve("keep.properties");
        // The property file mixes a comment, an empty line, a duplicate entry and a name found in
        // no schema; the run must go on and only print a warning for the missing one.
        Files.writeString(lProperty, "# essential types\n\n{urn:order}Order\n{urn:order}Order\n{urn:nowhere}Missing\n");

        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        PrintStream lSystemOut = System.out;
        // Autoflush is on so nothing stays in the PrintStream buffer when it is read. The finally
        // block restores the real stream even if main throws, so later tests do not print into
        // this buffer.
        System.setOut(new PrintStream(lOut, true));
        try
        {
            DorreLio.main(new String[] {"-sourcedir", lSource, "-targetdir", lTarget.toString(), "-property", lProperty.toString()});
        }
        finally
        {
            System.setOut(lSystemOut);
        }
        assertTrue(lOut.toString().contains("Base element: {urn:order}Order"));
        assertTrue(lOut.toString().contains("Warning: Type not found: {urn:nowhere}Missing"));

        String lOrder = Files.readString(lTarget.resolve("order.xsd"));
        for (String lKept : new String[] {"name=\"Order\"", "name=\"OrderType\"", "name=\"QtyType\"", "name=\"Line\""})
            assertTrue(lOrder.contains(lKept), lKept);
        assertFalse(lOrder.contains("Unused"));

        // The imported schema keeps its subfolder, and what the essential type reaches there.
        String lCommon = Files.readString(lTarget.resolve("common/common.xsd"));
        for (String lKept : new String[] {"name=\"BaseType\"", "name=\"CodeType\"", "name=\"Note\""})
            assertTrue(lCommon.contains(lKept), lKept);
        assertFalse(lCommon.contains("UnusedCommonType"));

        String lMemo = Files.readString(lTarget.resolve("memo.xsd"));
        // No name in this property file belongs to memo.xsd, so its output must hold no
        // declaration with a name attribute at all.
        assertFalse(lMemo.contains("name="));
    }

    @Test
    public void readsPropertyFileSkippingCommentsAndEmptyLines() throws Exception
    {
        Path lProperty = tempDir.resolve("keep.properties");
        // Duplicates come back as they stand; only empty lines and lines whose first non-blank
        // character is # are left out.
        Files.writeString(lProperty, "{urn:a}A\n\n  # indented comment\n{}B\n{urn:a}A\n");
        assertEquals(Arrays.asList("{urn:a}A", "{}B", "{urn:a}A"), new DorreLio().readProperty(lProperty.toString()));

        assertThrows(FileNotFoundException.class, () -> new DorreLio().readProperty(tempDir.resolve("missing").toString()));
    }
}
