/*
 * Checks the command-line entry point of DorreLio from outside the test JVM. runMain starts a
 * separate java process with the test classpath, passes the arguments, and returns stdout and
 * stderr together as one string. One test expects the usage line for -h. The other gives the same
 * folder as source and target, and expects a message naming that folder while the schema file in
 * it stays byte-for-byte unchanged.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DorreLioArgumentsTest
{
    @TempDir
    Path tempDir;

    /**
     * Runs the command line in its own JVM, as a failed run ends the process.
     */
    private String runMain(String... pArgs) throws Exception
    {
        // The child runs the same java binary with the same classpath, so it loads the same
        // dorrelio classes as the tests.
        List<String> lCommand = new ArrayList<String>(List.of(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "dorrelio.DorreLio"));
        lCommand.addAll(List.of(pArgs));
        // Merging stderr into stdout lets one readAllBytes collect every message. Reading to the
        // end before waitFor keeps the child from stalling on a full pipe.
        Process lProcess = new ProcessBuilder(lCommand).redirectErrorStream(true).start();
        String lOut = new String(lProcess.getInputStream().readAllBytes());
        lProcess.waitFor();
        return lOut;
    }

    @Test
    public void helpPrintsUsage() throws Exception
    {
        assertTrue(runMain("-h").contains("usage: java dorrelio.DorreLio -sourcedir"));
    }

    @Test
    public void sameSourceAndTargetWritesNothing() throws Exception
    {
        Path lSchema = Files.writeString(tempDir.resolve("a.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"A\" type=\"xs:string\"/></xs:schema>");
        Path lProperty = Files.writeString(tempDir.resolve("keep.properties"), "{}B\n");
        // Taken before the run, so the comparison afterwards proves the file was not rewritten in
        // place.
        byte[] lBefore = Files.readAllBytes(lSchema);

        String lOut = runMain("-sourcedir", tempDir.toString(), "-targetdir", tempDir.toString(), "-property", lProperty.toString());

        assertTrue(lOut.contains("The sourcedir is the same as targetdir: " + tempDir));
        assertArrayEquals(lBefore, Files.readAllBytes(lSchema));
    }
}
