/*
 * Holds two flags for one parsed XML node, both starting false.
 */
package dorrelio;

public class ParsedXmlNode
{
    public boolean hasChildNode = false;
    public boolean mustDrop = false;
    public ParsedXmlNode() {}
}
