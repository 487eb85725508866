package dorrelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        assertFalse(lOut.contains("<xs:element name=\"Drop\" type=\"xs:string\"/>\n"));
        assertFalse(lOut.contains("DropType"));
        assertFalse(lOut.contains("Inner"));
        assertFalse(lOut.contains("DropSimple"));
        assertTrue(lOut.trim().endsWith("</xs:schema>"));
    }
}
