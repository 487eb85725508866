/*
 * Runs the TestMain drivers, which read and write fixed folders, after creating those folders and
 * their input files. captureOut swaps System.out for a buffer while one driver runs and returns
 * what it printed. The first test expects main to print each .xsd file by its full path and then
 * by its path under the Schemas folder. The second expects testXsdHandler to print the type line
 * and write a reduced copy, and testXmlEcho to write that same target again.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The drivers read fixed folders; on Linux the D:/... paths are relative to the working
 * directory, which surefire sets under target/.
 */
public class TestMainTest
{
    /**
     * Used as the generated schema's target namespace; the driver's printed type line names it.
     */
    private static final String CUSTOMER_PARTY_NAMESPACE = "http://xmlns.oracle.com/EnterpriseObjects/Core/EBO/CustomerParty/V2";

    private String captureOut(Runnable pDriver)
    {
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        PrintStream lSystemOut = System.out;
        // Autoflush makes every print reach the buffer at once; the real stream comes back in
        // finally even if the driver throws.
        System.setOut(new PrintStream(lOut, true));
        try
        {
            pDriver.run();
        }
        finally
        {
            System.setOut(lSystemOut);
        }
        return lOut.toString();
    }

    @Test
    public void mainListsXsdFilesOfFixedFolder() throws Exception
    {
        Path lSchemas = Files.createDirectories(Path.of("D:/temp/tibco/txdb.tib/Schemas/sub"));
        // Empty files are enough, since this driver only lists files; notes.txt shows that other
        // endings are skipped.
        Files.writeString(lSchemas.resolve("a.xsd"), "");
        Files.writeString(lSchemas.resolve("notes.txt"), "");

        String lOut = captureOut(() -> TestMain.main(new String[0]));

        assertTrue(lOut.contains("D:/temp/tibco/txdb.tib/Schemas/sub/a.xsd\nsub/a.xsd\n"), lOut);
        assertFalse(lOut.contains("notes.txt"));
    }

    @Test
    public void xsdHandlerDriverDumpsTypeAndReduces() throws Exception
    {
        Path lXsds = Files.createDirectories(Path.of("D:/user/work/sources/XsdParser/testdata/xsds"));
        String lFileName = "com-oracle-xmlns-EnterpriseObjects-Core-Custom-EBO-Attachment-V1.xsd";
        // The schema holds one used pair, CustomerPartyEBMType and the NameType its element refers
        // to, and one unreferenced type that the reduction must drop.
        Files.writeString(lXsds.resolve(lFileName),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"" + CUSTOMER_PARTY_NAMESPACE
            + "\" targetNamespace=\"" + CUSTOMER_PARTY_NAMESPACE + "\">"
            + "<xs:complexType name=\"CustomerPartyEBMType\"><xs:sequence><xs:element name=\"Name\" type=\"c:NameType\"/></xs:sequence></xs:complexType>"
            + "<xs:simpleType name=\"NameType\"><xs:restriction base=\"xs:string\"/></xs:simpleType>"
            + "<xs:complexType name=\"UnusedEBMType\"/>"
            + "</xs:schema>");
        Path lTarget = Path.of("D:/user/work/sources/XsdParser/testdata/target/" + lFileName);

        String lOut = captureOut(() -> TestMain.testXsdHandler(new String[0]));

        assertTrue(lOut.contains("complextype " + CUSTOMER_PARTY_NAMESPACE + " CustomerPartyEBMType"), lOut);
        String lReduced = Files.readString(lTarget);
        assertTrue(lReduced.contains("name=\"NameType\""));
        assertFalse(lReduced.contains("UnusedEBMType"));

        // Deleting the reduced file first proves that testXmlEcho writes the target on its own,
        // keeping CustomerPartyEBMType.
        Files.delete(lTarget);
        TestMain.testXmlEcho();
        assertTrue(Files.readString(lTarget).contains("name=\"CustomerPartyEBMType\""));
    }
}
