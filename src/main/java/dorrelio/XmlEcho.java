/*
 * Copies an XML Schema file to a new file in one SAX pass, leaving out each named complexType or
 * simpleType, and each element at depth one or two, whose qualified name is not in the given set.
 * The remaining elements, attributes, text and comments are written back. The callbacks append
 * markup to a static buffer, which endDocument writes out as UTF-8 in one piece. A stack of
 * ParsedXmlNode records, one per open element, tracks whether an element had content, so empty
 * ones collapse to "<x/>". It also records which element started a dropped region, so skipping
 * ends with that element.
 */
package dorrelio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class XmlEcho extends DefaultHandler implements LexicalHandler {
    /**
     * A new handler is made per echo call, but every field except textBuffer is static, so each
     * call resets and reuses the same state.
     */
    private static Writer outWriter;
    private static StringBuffer out;
    private static String targetNamespace;
    /**
     * Depth of the current element: 1 for the root, 2 for its children; checkCleaningCriteria
     * tests element declarations only at these depths.
     */
    private static int xmlElementLevel;
    /**
     * True while inside an element being dropped; the callbacks then write nothing until
     * endElement of the element marked mustDrop clears it.
     */
    private static boolean cleanning;

    /**
     * Text from consecutive characters calls, held until the next markup so it is escaped and
     * written once, in document order.
     */
    StringBuffer textBuffer;

    static XMLReader xmlReader;
    static Set<String> esentialDeclarations;
    private static List<ParsedXmlNode> nodeStack;
    

	public static void echo(String pSourceFile, String pTragetFile, Set<String> pEsentialDeclarations) {
		esentialDeclarations = pEsentialDeclarations;
		DefaultHandler handler = new XmlEcho();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The target stream is closed when echo ends, whether the copy succeeded or not.
		try (OutputStream lFileOut = new FileOutputStream(pTragetFile)) {
			// Set before newSAXParser, since the factory applies features to the parsers it
			// creates afterwards; external entities are then not loaded.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			outWriter = new OutputStreamWriter(lFileOut, "UTF8");
			out = new StringBuffer();
			SAXParser saxParser = factory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// Registering the handler as lexical handler is what delivers the comment callbacks.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",handler);
			// Static state from a previous call is reset here before parsing.
			nodeStack = new Vector<ParsedXmlNode>();
			targetNamespace = "";
			xmlElementLevel=0;
			cleanning = false;
			// A failure is passed on to the caller; the target file, already created, stays empty
			// because output is written only in endDocument.
			saxParser.parse(new File(pSourceFile), handler);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}

	}

	public void startDocument() throws SAXException {
		 // The encoding is always declared as UTF-8 to match the writer, whatever the source's
		 // encoding was; version and standalone come from the parser.
		 emit("<?xml version=\""+
	                xmlReader.getProperty("http://xml.org/sax/properties/document-xml-version")+
	                "\""+
	                " encoding=\"UTF-8\""+
	                " standalone=\""+
	                (xmlReader.getFeature("http://xml.org/sax/features/is-standalone") ? "yes" : "no")+"\""+
	                "?>");
	        nl();
	}

	public void endDocument() throws SAXException {
		  try {
			  nl();
			  // The flush is needed because the file stream is closed by echo's try block, not
			  // through this writer, which may still hold buffered characters.
			  outWriter.write(out.toString());
			  outWriter.flush();
	        } catch (IOException e) {
	            throw new SAXException("I/O error", e);
	        } 
	}
	
	/**
	 * Returns false only for a complexType, a simpleType, or an element at depth 1 or 2, whose
	 * name attribute qualifies to a name missing from the set; anonymous declarations have no name
	 * attribute and are kept. Example: with targetNamespace "urn:a" and <xs:complexType
	 * name="Foo">, the result is whether the set holds Utility.createQualifiedName("urn:a",
	 * "Foo").
	 */
	private boolean checkCleaningCriteria(String pElementName, Attributes pAttributes){
		boolean lIsTypeNeeded = true;
		if   (
				(pElementName.equals("complexType")) || 
				(pElementName.equals("simpleType")) || 
				( (xmlElementLevel<=2) && (pElementName.equals("element")) )
			 ){
				for (int i = 0; i < pAttributes.getLength(); i++) {
	                String aName = pAttributes.getLocalName(i);
	                if ("".equals(aName)) {
	                	aName = pAttributes.getQName(i);
	                }
	                if (aName.equals("name")){
	            		String lTypeName = Utility.createQualifiedName(targetNamespace, pAttributes.getValue(i));
	                    lIsTypeNeeded = esentialDeclarations.contains(lTypeName);
	                }
				}
		}
		return lIsTypeNeeded;
	}

	public void startElement(String pNamespaceURI, String pElementSimpleName,
			String pElementQName, Attributes pAttributes) throws SAXException {
		// Counted before any check, so the root is at level 1.
		xmlElementLevel++;
		if (nodeStack.size()>0){
			ParsedXmlNode lParentNode = nodeStack.get(nodeStack.size()-1);
			// Set even when the child is then dropped, so a parent whose children were all dropped
			// keeps separate open and close tags.
			lParentNode.hasChildNode = true;
		}
		// Pushed for every element, also inside a dropped region, so the pop in endElement always
		// matches.
		nodeStack.add(new ParsedXmlNode());

		
		if (!cleanning){
			// Text before this tag is written first, keeping document order.
			echoText();
	        String lElementName = pElementSimpleName;
	        if ("".equals(lElementName)) {
	        	lElementName = pElementQName;
	        }
			
	        String lElementSimpleName = Utility.getSimpleName(pElementQName); 
			// The root's targetNamespace is read before the criteria check, so its declarations'
			// names are qualified with it.
			if (lElementSimpleName.equals("schema")){
	            for (int i = 0; i < pAttributes.getLength(); i++) {
	                String aName = pAttributes.getLocalName(i);
	                if ("".equals(aName)) {
	                	aName = pAttributes.getQName(i);
	                }
	                if (aName.equals("targetNamespace")){
	                	targetNamespace = pAttributes.getValue(i);          	
	            	}	
				}
			}
		
	  		  boolean lIsTypeNeeded = checkCleaningCriteria(lElementSimpleName,pAttributes);
	  		  if (!lIsTypeNeeded){
	  			  // While this is set, no nested element is checked or written; only this
	  			  // element's node is marked, so cleaning stops when this element ends.
	  			  cleanning = true;
	  			  ParsedXmlNode lCurrentNode = nodeStack.get(nodeStack.size()-1);
	  			  lCurrentNode.mustDrop = true;
	  		  }
	  		
	  	if (!cleanning){
	        emit("<" + lElementName); 
	        if (pAttributes != null) {
	            for (int i = 0; i < pAttributes.getLength(); i++) {
	                String aName = pAttributes.getLocalName(i); // Attr name 
	                if ("".equals(aName)) {
	                	aName = pAttributes.getQName(i); 
	                }
	                emit(" ");
	                // The parser decoded the value, so the characters that would end or break it
	                // are escaped again.
	                emit(aName+"=\""+pAttributes.getValue(i).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")+"\"");
	            }
	        }
	        // The start tag always ends with '>', so closetag can turn it into "/>" if no content
	        // follows.
	        emit(">");
	   	  }
		}
	}

	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		ParsedXmlNode lCurrentNode = nodeStack.get(nodeStack.size()-1);
		if (!cleanning){
	        // Pending text goes out before the close tag; it already set hasChildNode when it
	        // arrived in characters.
	        echoText();
	        String eName = sName;
	        if ("".equals(eName)) {
	        	eName = qName;
	        }
			// Without a child element, text or comment since the start tag, that tag is still the
			// last thing in out, so it is collapsed instead.
			if (lCurrentNode.hasChildNode)
				emit("</" + eName + ">");
			else 
				closetag();
		}
		//Do we have to deactivate the cleaning?
		if (lCurrentNode.mustDrop)
			cleanning=false;
		// The pop and the depth decrement also happen while cleaning, mirroring startElement.
		nodeStack.remove(nodeStack.size()-1);
		xmlElementLevel--;
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		if (!cleanning){
			String s = new String(buf, offset, len);
			
			//Any non-empty text marks the current element as having content
			if (nodeStack.size()>0 && !s.isEmpty()){
				ParsedXmlNode lParentNode = nodeStack.get(nodeStack.size()-1);
				lParentNode.hasChildNode = true;
			}
			
			// SAX may split one text run across several calls, so the pieces are joined here.
			if (textBuffer == null) {
				textBuffer = new StringBuffer(s);
			} else {
				textBuffer.append(s);
			}
		}
	}

	// ===========================================================
	// LexicalHandler methods

	public void comment(char[] ch, int start, int length) throws SAXException {
		if (!cleanning){
			echoText();
			// A comment is content too, so the parent is not collapsed to "<x/>".
			if (nodeStack.size()>0){
				ParsedXmlNode lParentNode = nodeStack.get(nodeStack.size()-1);
				lParentNode.hasChildNode = true;
			}
	
			String text = new String(ch, start, length);
			emit("<!--" + text + "-->");
		}
	}

	public void startEntity(String name) throws SAXException {
	}

	public void endEntity(String name) throws SAXException {
	}

	/**
	 * CDATA boundaries are not kept; CDATA content arrives through characters and is written as
	 * escaped text.
	 */
	public void startCDATA() throws SAXException {
	}

	public void endCDATA() throws SAXException {
	}

	/**
	 * No DTD is written back.
	 */
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
	}

	public void endDTD() throws SAXException {
	}

	// ===========================================================
	// Text utility methods

	private void echoText() throws SAXException {
		if (textBuffer == null) {
			return;
		}
		String s = "" + textBuffer;
		// The parser decoded "&amp;" and "&lt;", so they are escaped again.
		emit(s.replace("&", "&amp;").replace("<", "&lt;"));
		// Cleared so the same text is not written twice.
		textBuffer = null;
	}

	// ===========================================================
	// Output utility methods

	private void emit(String s) throws SAXException {
		out.append(s);
	}

	private void closetag() throws SAXException {
		// Example: out ends with <xs:element name="a">; the '/' goes before the final '>', giving
		// <xs:element name="a"/>.
		out.insert(out.length()-1, "/");
	}

	private void nl() throws SAXException {
		// The platform's line separator is used, so line endings in the output depend on the
		// running system.
		String lineEnd = System.getProperty("line.separator");
		out.append(lineEnd);
	}

}
