package dorrelio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DorreLioArgumentsTest
{
    @TempDir
    Path tempDir;

    private String runMain(String... pArgs)
    {
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        PrintStream lSystemOut = System.out;
        PrintStream lSystemErr = System.err;
        System.setOut(new PrintStream(lOut, true));
        System.setErr(new PrintStream(lOut, true));
        try
        {
            DorreLio.main(pArgs);
        }
        finally
        {
            System.setOut(lSystemOut);
            System.setErr(lSystemErr);
        }
        return lOut.toString();
    }

    @Test
    public void helpPrintsUsage()
    {
        assertTrue(runMain("-h").contains("usage: java dorrelio.DorreLio -sourcedir"));
    }

    @Test
    public void sameSourceAndTargetWritesNothing() throws Exception
    {
        Path lSchema = Files.writeString(tempDir.resolve("a.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"A\" type=\"xs:string\"/></xs:schema>");
        Path lProperty = Files.writeString(tempDir.resolve("keep.properties"), "{}B\n");
        byte[] lBefore = Files.readAllBytes(lSchema);

        String lOut = runMain("-sourcedir", tempDir.toString(), "-targetdir", tempDir.toString(), "-property", lProperty.toString());

        assertTrue(lOut.contains("The sourcedir is the same as targetdir: " + tempDir));
        assertArrayEquals(lBefore, Files.readAllBytes(lSchema));
    }
}
