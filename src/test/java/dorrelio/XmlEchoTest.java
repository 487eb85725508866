/*
 * Tests XmlEcho.echo, which copies a schema to a target file but keeps only those top-level
 * declarations whose {namespace}name is in the given set. The first test checks that comments and
 * kept declarations pass through and that unlisted global types and elements vanish with their
 * content. It also checks that elements without content are written in short form. The second test
 * parses the output again with DOM, to check that characters decoded from entities are escaped
 * once more in text and attribute values.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlEchoTest
{
    @TempDir
    Path tempDir;

    @Test
    public void keepsEssentialDeclarationsOnly() throws Exception
    {
        Path lSource = Files.writeString(tempDir.resolve("in.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:t\">\n"
            + "<!-- kept comment -->\n"
            + "<xs:complexType name=\"Keep\"><xs:sequence>"
            + "<xs:element name=\"Drop\" type=\"xs:string\"></xs:element>"
            + "</xs:sequence></xs:complexType>\n"
            + "<xs:complexType name=\"DropType\"><xs:sequence><xs:element name=\"Inner\"/></xs:sequence></xs:complexType>\n"
            + "<xs:simpleType name=\"DropSimple\"><xs:restriction base=\"xs:string\"/></xs:simpleType>\n"
            + "<xs:element name=\"Drop\" type=\"xs:string\"/>\n"
            + "<xs:element name=\"KeepEl\" type=\"xs:string\"/>\n"
            + "</xs:schema>");
        Path lTarget = tempDir.resolve("out.xsd");
        // Keys take the form {namespace}name, with the schema's targetNamespace inside the braces.
        Set<String> lEsential = new HashSet<String>();
        lEsential.add("{urn:t}Keep");
        lEsential.add("{urn:t}KeepEl");

        XmlEcho.echo(lSource.toString(), lTarget.toString(), lEsential);

        String lOut = Files.readString(lTarget);
        assertTrue(lOut.contains("<!-- kept comment -->"));
        assertTrue(lOut.contains("<xs:element name=\"KeepEl\" type=\"xs:string\"/>"));
        // A local element is never dropped, even when its name is not essential; an element
        // without content is written as <x/>.
        assertTrue(lOut.contains("<xs:complexType name=\"Keep\"><xs:sequence><xs:element name=\"Drop\" type=\"xs:string\"/></xs:sequence></xs:complexType>"));
        // With the trailing newline this matches only the global Drop element, since the local one
        // is followed by </xs:sequence>.
        assertFalse(lOut.contains("<xs:element name=\"Drop\" type=\"xs:string\"/>\n"));
        // Dropping DropType must also remove everything inside it, such as its Inner element.
        assertFalse(lOut.contains("DropType"));
        assertFalse(lOut.contains("Inner"));
        assertFalse(lOut.contains("DropSimple"));
        assertTrue(lOut.trim().endsWith("</xs:schema>"));
    }

    @Test
    public void escapesDecodedTextAndAttributeValuesAgain() throws Exception
    {
        Path lSource = Files.writeString(tempDir.resolve("in.xsd"),
            "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
            + "<xs:simpleType name=\"Keep\"><xs:annotation><xs:documentation>Tom &amp; Jerry &lt;3</xs:documentation></xs:annotation>"
            + "<xs:restriction base=\"xs:string\"><xs:pattern value=\"[a&amp;b&lt;&quot;]*\"/></xs:restriction></xs:simpleType>"
            + "</xs:schema>");
        Path lTarget = tempDir.resolve("out.xsd");

        // This schema has no targetNamespace, so the key has empty braces.
        XmlEcho.echo(lSource.toString(), lTarget.toString(), Set.of("{}Keep"));

        Document lDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lTarget.toFile());
        assertEquals("Tom & Jerry <3", lDocument.getElementsByTagName("xs:documentation").item(0).getTextContent());
        // A raw & or < left in the output would make the parse fail, so these equal values show
        // that each special character was escaped again on writing.
        assertEquals("[a&b<\"]*", ((Element) lDocument.getElementsByTagName("xs:pattern").item(0)).getAttribute("value"));
    }
}
