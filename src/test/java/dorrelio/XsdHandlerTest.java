/*
 * Checks XsdHandler's search for the declarations reachable from a set of seeds, over a schema
 * folder in a temporary directory. Seeds and expected results are looked up with getTypeByName by
 * namespace and local name, and getUsedDeclaration returns the set it reached. The first test
 * gives two types that refer to each other and expects the search to end, keep both and leave out
 * an unreferenced type. The second expects the search to follow a named group reference, a list
 * item type and union member types.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.xml.xsom.XSDeclaration;

public class XsdHandlerTest
{
    @TempDir
    Path tempDir;

    @Test
    public void cycleOfTypesEnds() throws Exception
    {
        Files.writeString(tempDir.resolve("cycle.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:t=\"urn:t\" targetNamespace=\"urn:t\">"
            + "<xs:complexType name=\"A\"><xs:sequence><xs:element name=\"b\" type=\"t:B\"/></xs:sequence></xs:complexType>"
            + "<xs:complexType name=\"B\"><xs:sequence><xs:element name=\"a\" type=\"t:A\"/></xs:sequence></xs:complexType>"
            + "<xs:complexType name=\"C\"/>"
            + "</xs:schema>");
        XsdHandler lXsdHandler = new XsdHandler(tempDir.toString(), false);
        Set<XSDeclaration> lSeeds = new HashSet<XSDeclaration>();
        // Only A is seeded: B is reached through A's element and A again through B, so the call
        // returns only if that loop is stopped.
        lSeeds.add(lXsdHandler.getTypeByName("urn:t", "A"));

        Set<XSDeclaration> lUsed = lXsdHandler.getUsedDeclaration(lSeeds);

        assertTrue(lUsed.contains(lXsdHandler.getTypeByName("urn:t", "A")));
        assertTrue(lUsed.contains(lXsdHandler.getTypeByName("urn:t", "B")));
        // C is declared in the same file, but nothing reachable from A refers to it.
        assertFalse(lUsed.contains(lXsdHandler.getTypeByName("urn:t", "C")));
    }

    @Test
    public void namedGroupsListsAndUnionsReachTheirTypes() throws Exception
    {
        Files.writeString(tempDir.resolve("reach.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:t=\"urn:t\" targetNamespace=\"urn:t\">"
            + "<xs:group name=\"G\"><xs:sequence><xs:element name=\"g\" type=\"t:InGroup\"/></xs:sequence></xs:group>"
            + "<xs:complexType name=\"Root\"><xs:sequence><xs:group ref=\"t:G\"/><xs:element name=\"l\" type=\"t:L\"/>"
            + "<xs:element name=\"u\" type=\"t:U\"/></xs:sequence></xs:complexType>"
            + "<xs:simpleType name=\"InGroup\"><xs:restriction base=\"xs:string\"/></xs:simpleType>"
            + "<xs:simpleType name=\"L\"><xs:list itemType=\"t:Item\"/></xs:simpleType>"
            + "<xs:simpleType name=\"Item\"><xs:restriction base=\"xs:int\"/></xs:simpleType>"
            + "<xs:simpleType name=\"U\"><xs:union memberTypes=\"t:M1 t:M2\"/></xs:simpleType>"
            + "<xs:simpleType name=\"M1\"><xs:restriction base=\"xs:int\"/></xs:simpleType>"
            + "<xs:simpleType name=\"M2\"><xs:restriction base=\"xs:date\"/></xs:simpleType>"
            + "</xs:schema>");
        XsdHandler lXsdHandler = new XsdHandler(tempDir.toString(), false);

        // Set.of gives an unmodifiable seed set, so the search has to work without adding to its
        // input.
        Set<XSDeclaration> lUsed = lXsdHandler.getUsedDeclaration(Set.of(lXsdHandler.getTypeByName("urn:t", "Root")));

        for (String lName : new String[] {"InGroup", "Item", "M1", "M2"})
            assertTrue(lUsed.contains(lXsdHandler.getTypeByName("urn:t", lName)), lName);
    }
}
