/*
 * Reports XSD parse problems on standard output: errors with system id, line and column, and fatal
 * errors and warnings with the message only. No method throws, so the handler itself aborts
 * nothing.
 */
package dorrelio;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XsdErrorhandler implements ErrorHandler {	
	@Override
	public void error(SAXParseException exception) throws SAXException {
		System.out.println("Error:"+exception.toString());
		System.out.println("SystemId:"+exception.getSystemId());
		System.out.println("LineNumber:"+exception.getLineNumber());
		System.out.println("ColumnNumber:"+exception.getColumnNumber());
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		System.out.println("FatalError:"+exception.getMessage());
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		System.out.println("Warning:"+exception.getMessage());
	}
}
