/*
 * Exercises schema handling by hand, each static method being one self-contained run that prints
 * to standard output. testXsom parses two schema files with XSOM and prints, for each schema, its
 * complex types with base type, attributes and content model down to two levels of nested groups,
 * then its top-level element names. testXsdHandler looks up one complex type through XsdHandler,
 * lists the declarations it uses and asks for cleaned copies of a schema folder, while testXmlEcho
 * hands one file to XmlEcho.echo. testFileList prints each schema file under a folder with its
 * relative path, and main runs only that method.
 */
package dorrelio;

import com.sun.xml.xsom.ForeignAttributes;
import com.sun.xml.xsom.XSAttGroupDecl;
import com.sun.xml.xsom.XSAttributeUse;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSContentType;
import com.sun.xml.xsom.XSDeclaration;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.impl.ComplexTypeImpl;
import com.sun.xml.xsom.parser.SchemaDocument;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TestMain
{
    public TestMain() {}
    
    //error handler
    public static class MyErrorHandler implements ErrorHandler
    {
        /**
         * Reports a recoverable schema error with its location and returns normally; none of the
         * three handler methods throws, so the handler itself never stops parsing and each problem
         * is only printed.
         */
        public void error(SAXParseException exception) throws SAXException
        {
            System.out.println("Error:"+exception.toString());
            System.out.println("SystemId:"+exception.getSystemId());
            System.out.println("LineNumber:"+exception.getLineNumber());
            System.out.println("ColumnNumber:"+exception.getColumnNumber());
        
        }

        /**
         * Prints only the message, without the location details that error prints.
         */
        public void fatalError(SAXParseException exception) throws SAXException
        {
            System.out.println("FatalError:"+exception.getMessage());

        }

        public void warning(SAXParseException exception) throws SAXException
        {
            System.out.println("Warning:"+exception.getMessage());
        
        }
    }
    /**
     * Feeds both schema files to one parser, so getResult yields a single schema set built from
     * both, then walks each schema in it. Each complex type's content particle is unfolded by
     * hand: the top-level term, its children, and one more level under any child model group. Any
     * exception from parsing or from the walk ends the whole report at that point and is printed.
     */
    public static void testXsom(String[] args)
    {
        try {
            // Collects each complex type seen so far across all schemas; it only grows, and the
            // derived-from check below compares against it.
            List<XSComplexType> complexTypes = new Vector<XSComplexType>();
            MyErrorHandler lErrorHandler = new MyErrorHandler();
            XSOMParser parser = new XSOMParser();
            parser.setErrorHandler(lErrorHandler);
            parser.parse(new File(
                    "D:/user/work/sources/XsdParser/testdata/addressing.xsd"));
            parser.parse(new File(
                    "D:/user/work/sources/XsdParser/testdata/xsds/com-oracle-xmlns-EnterpriseObjects-Core-EBO-Voucher-V1.xsd"));
            // Namespaces of the parsed documents are printed first, before the per-schema walk.
            for (SchemaDocument lDocument : parser.getDocuments()) {
                System.out.println("TargetNamespace: " +
                                   lDocument.getTargetNamespace());
            }
            XSSchemaSet lSchemaSet = parser.getResult();

            Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
            // The set holds one schema per target namespace, so a namespace spread over several
            // files is reported once.
            for (XSSchema lXSSchema : lSchemas) {
                System.out.println("TargetNamespace: " +
                                   lXSSchema.getTargetNamespace());
                Map<String, XSComplexType> lComplexTypes =
                    lXSSchema.getComplexTypes();
                System.out.println(" ComplexTypes:");
                for (String lComplexTypeName : lComplexTypes.keySet()) {
                    XSComplexType lComplexType =
                        lComplexTypes.get(lComplexTypeName);
                    // The type is added before the derived-from loop, so that loop also compares
                    // it with itself, and a base type is reported only if it was listed earlier in
                    // this walk.
                    complexTypes.add(lComplexType);
                    System.out.println("   " +
                                       lComplexType.getName() + ": " +
                                       lComplexType.toString());
                    // Only types of the implementation class get the base-type line; any other
                    // XSComplexType implementation skips it.
                    if (lComplexType instanceof ComplexTypeImpl) {
                        ComplexTypeImpl lComplexTypeImpl =
                            (ComplexTypeImpl)lComplexType;
                        System.out.println("   base type:" +
                                           lComplexTypeImpl.getBaseType().getName());
                    }
                    for (XSComplexType lOldType : complexTypes) {
                        if (lComplexType.isDerivedFrom(lOldType)) {
                            System.out.println("   derived from:" +
                                               lOldType.getName());
                        }
                    }
                    Collection<? extends XSAttGroupDecl> lAttGroups =
                        lComplexType.getAttGroups();
                    for (XSAttGroupDecl lAttGroupDecl : lAttGroups) {
                        System.out.println("     " +
                                           lAttGroupDecl.toString());
                    }
                    // Both getAttributeUses and getDeclaredAttributeUses are printed, so comparing
                    // the two lists shows which attributes the type declares itself and which it
                    // takes from elsewhere.
                    Collection<? extends com.sun.xml.xsom.XSAttributeUse> lAttributeUses =
                        lComplexType.getAttributeUses();
                    for (XSAttributeUse lAttributeUse : lAttributeUses) {
                        System.out.println("     AttributeUse:" +
                                           lAttributeUse.getDecl().getName());
                    }
                    Collection<? extends com.sun.xml.xsom.XSAttributeUse> lDeclaredAttributeUses =
                        lComplexType.getDeclaredAttributeUses();
                    for (XSAttributeUse lAttributeUse : lDeclaredAttributeUses) {
                        System.out.println("     DeclaredAttributeUse:" +
                                           lAttributeUse.getDecl().getName());
                    }
                    // getRedefinedBy is null unless another component redefines this type; only
                    // that component's name is then printed.
                    if (lComplexType.getRedefinedBy() != null) {
                        System.out.println("     " +
                                           lComplexType.getRedefinedBy().getName());
                    }
                    XSContentType xsContentType =
                        lComplexType.getContentType();
                    // asParticle gives null for simple or empty content, so such types print no
                    // content model at all.
                    XSParticle particle = xsContentType.asParticle();
                    if (particle != null) {
                        XSTerm term = particle.getTerm();
                        // A top-level term is printed only when it is an element declaration or a
                        // model group; a wildcard or group reference at this level prints nothing.
                        if (term.isElementDecl()) {
                            XSElementDecl lXSElementDecl =
                                term.asElementDecl();
                            System.out.println("      ElementDecl" +
                                               "name=" +
                                               lXSElementDecl.getName() +
                                               " type=" +
                                               lXSElementDecl.getType().getName());
                        }
                        if (term.isModelGroup()) {
                            XSModelGroup xsModelGroup =
                                term.asModelGroup();
                            // The group is printed with its compositor twice, once by enum name
                            // and once by toString.
                            System.out.println("     ModelGroup:" +
                                               xsModelGroup +
                                               " " +
                                               xsModelGroup.getCompositor().name());
                            System.out.println("       compositor:" +
                                               xsModelGroup.getCompositor().toString());
                            // Only the number of entries in each foreign-attribute set is shown
                            // here, whereas nested groups below also list each attribute's local
                            // name and type.
                            List<? extends ForeignAttributes> lForeignAttributesList =
                                xsModelGroup.getForeignAttributes();
                            for (ForeignAttributes lForeignAttribute :
                                 lForeignAttributesList) {
                                System.out.println("     ForeignAttribute:" +
                                                   lForeignAttribute.getLength());

                            }
                            // Children are tested in a fixed order: element declaration, wildcard,
                            // model group, group reference, and anything else prints by toString.
                            // A child model group is expanded one level further; for example, a
                            // sequence holding a choice holding a sequence prints the choice's
                            // children, but the innermost sequence appears only as its toString
                            // and compositor.
                            XSParticle[] children = xsModelGroup.getChildren();

                            for (XSParticle p : children) {
                                XSTerm pterm = p.getTerm();
                                if (pterm.isElementDecl()) {

                                    XSElementDecl lXSElementDecl =
                                        pterm.asElementDecl();
                                    // MinOccurs and MaxOccurs come from the particle p rather than
                                    // the declaration, because in XML Schema the bounds belong to
                                    // the occurrence inside the group.
                                    System.out.println("      " +
                                                       "name=" +
                                                       lXSElementDecl.getName() +
                                                       " type=" +
                                                       lXSElementDecl.getType().getName() +
                                                       " MinOccurs=" +
                                                       p.getMinOccurs() +
                                                       " MaxOccurs=" +
                                                       p.getMaxOccurs() +
                                                       " " +
                                                       "isNillable=" +
                                                       pterm.asElementDecl().isNillable());
                                } else {
                                    // Wildcards print their processing mode along with the
                                    // particle's bounds.
                                    if (pterm.isWildcard()) {
                                        System.out.println("      " +
                                                           pterm +
                                                           " " +
                                                           pterm.asWildcard().getMode() +
                                                           " " +
                                                           p.getMinOccurs() +
                                                           " " +
                                                           p.getMaxOccurs());
                                            
                                    } else {

                                        if (pterm.isModelGroup()) {

                                            XSModelGroup lModelGroup =
                                                pterm.asModelGroup();

                                            System.out.println("      ModelGroup:" +
                                                               pterm +
                                                               " " + lModelGroup.getCompositor().name());
                                            System.out.println("       compositor:" +
                                                               lModelGroup.getCompositor().toString());
                                            List<? extends ForeignAttributes> lModelGroupForeignAttributesList =
                                                lModelGroup.getForeignAttributes();
                                            for (ForeignAttributes lForeignAttributes :
                                                 lModelGroupForeignAttributesList) {
                                                System.out.println("     ForeignAttributes:" +
                                                                   lForeignAttributes.getLength());

                                                // ForeignAttributes follows SAX Attributes indexing,
                                                // so j runs from zero up to one less than getLength.
                                                for (int j = 0;
                                                     j < lForeignAttributes.getLength();
                                                     j++) {
                                                    System.out.println("       ForeignAttribute:" +
                                                                       lForeignAttributes.getLocalName(j) +
                                                                       " " +
                                                                       lForeignAttributes.getType(j));
                                                }
                                            }

                                            XSParticle[] lChildren =
                                                lModelGroup.getChildren();

                                            for (XSParticle child :
                                                 lChildren) {
                                                XSTerm childTerm =
                                                    child.getTerm();
                                                if (childTerm.isElementDecl()) {
                                                    XSElementDecl lXSElementDecl =
                                                        childTerm.asElementDecl();
                                                    System.out.println("        " +
                                                                       "name=" +
                                                                       lXSElementDecl.getName() +
                                                                       " type=" +
                                                                       lXSElementDecl.getType().getName() +
                                                                       " MinOccurs=" +
                                                                       child.getMinOccurs() +
                                                                       " MaxOccurs=" +
                                                                       child.getMaxOccurs() +
                                                                       " " +
                                                                       "isNillable=" +
                                                                       childTerm.asElementDecl().isNillable());
                                                } else {
                                                    if (childTerm.isWildcard()) {
                                                        System.out.println("        " +
                                                               childTerm +
                                                               " " +
                                                               childTerm.asWildcard().getMode() +
                                                               " " +
                                                               child.getMinOccurs() +
                                                               " " +
                                                               child.getMaxOccurs());
                                                    } else {
                                                        // This is the deepest level expanded: a group here
                                                        // is not walked, only its toString and compositor
                                                        // are printed.
                                                        if (childTerm.isModelGroup()) {
                                                            System.out.println("        ModelGroup:" +
                                                                   childTerm);
                                                            System.out.println("         compositor:" +
                                                                   childTerm.asModelGroup().getCompositor().toString());
                                                        } else {
                                                            // Group references are labelled, but the content of
                                                            // the referenced group is not followed.
                                                            if (childTerm.isModelGroupDecl()) {
                                                                System.out.println("        ModelGroupDecl:" +
                                                                   childTerm);
                                                            } else {
                                                                System.out.println("        " +
                                                                   childTerm);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if (pterm.isModelGroupDecl()) {
                                                System.out.println("      ModelGroupDecl:" +
                                                                   pterm);
                                            } else {
                                                System.out.println("      " +
                                                                   pterm);
                                            }
                                        }
                                    }
                                    
                                }
                            }
                        }
                    }
                }
                // Element declarations are listed by name only, once per schema, after all of that
                // schema's complex types.
                System.out.println(" ElementDecls:");
                Map<String, XSElementDecl> lElementDecls =
                    lXSSchema.getElementDecls();
                for (String lElementName : lElementDecls.keySet()) {
                    XSElementDecl lElementDecl =
                        lElementDecls.get(lElementName);
                    System.out.println("   " +
                                       lElementDecl.getName());
                }
            }
        } catch (Exception ex) {
            // Printing the trace ends the run; the remaining schemas are not reported.
            ex.printStackTrace();
        }
    }

    /**
     * Runs one pass of the XsdHandler workflow over a schema folder: look up a type by namespace
     * and local name, print its debug view, print what getUsedDeclaration returns for it, then
     * have cleanXsds write from the source folder into a target folder with a set of essential
     * type names.
     */
    public static void testXsdHandler(String[] args)
    {
        try {
            // The platform line separator is saved and replaced by a bare \n so that code reading
            // this property during the run sees it; the restore at the end is reached only if
            // nothing before it throws.
            String lSystemLineSeparator =
                System.getProperty("line.separator");
            System.setProperty("line.separator", "\n");

            String lXsdFolder =
                "D:/user/work/sources/XsdParser/testdata/xsds";
            XsdHandler lXsdHandler =
                new XsdHandler(lXsdFolder, true);
            XSType lType =
                lXsdHandler.getTypeByName("http://xmlns.oracle.com/EnterpriseObjects/Core/EBO/CustomerParty/V2",
                                          "CustomerPartyEBMType");
            // The lookup result is wrapped in a one-element set because getUsedDeclaration takes a
            // set of starting declarations.
            Set<XSDeclaration> lTypes = new HashSet<XSDeclaration>();
            lTypes.add(lType);
            System.out.println();
            lXsdHandler.debugXsType(lType);
            System.out.println("");

            System.out.println("Used:");
            Set<XSDeclaration> lUsedDeclarations =
                lXsdHandler.getUsedDeclaration(lTypes);
            for (XSDeclaration lXSDeclaration : lUsedDeclarations) {
                System.out.print(" " + lXSDeclaration.getTargetNamespace() + " " +
                                   lXSDeclaration.getName());
                // Each declaration is labelled by kind, element checked first; any kind other than
                // the three tested prints no label, only the namespace and name.
                if (lXSDeclaration instanceof XSElementDecl) {
                    System.out.print(" Element");
                } else {
                    if (lXSDeclaration instanceof XSSimpleType) {
                        System.out.print(" SimpleType");
                    } else {
                        if (lXSDeclaration instanceof XSComplexType) {
                            System.out.print(" ComplexType");
                        }
                    }
                }
                System.out.print("\n");
            }
            // Essential types are passed as {namespace}local strings built by
            // Utility.createQualifiedName rather than as schema objects.
            Set<String> lEsentialTypes = new HashSet<String>();
            lEsentialTypes.add(Utility.createQualifiedName("http://xmlns.oracle.com/EnterpriseObjects/Core/EBO/CustomerParty/V2",
                                                           "CustomerPartyEBMType"));
            lEsentialTypes.add(Utility.createQualifiedName("http://xmlns.oracle.com/EnterpriseObjects/Core/EBO/CustomerParty/V2",
                                                           "CustomBillingProfileEBMType"));
            lXsdHandler.cleanXsds("D:/user/work/sources/XsdParser/testdata/xsds",
                                  "D:/user/work/sources/XsdParser/testdata/target",
                                  lEsentialTypes);
            System.setProperty("line.separator",
                               lSystemLineSeparator);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes one source schema file, a target path with the same file name and a one-entry
     * essential type set to XmlEcho.echo.
     */
    public static void testXmlEcho()
    {
        Set<String> lEsentialTypes = new HashSet<String>();
        lEsentialTypes.add(Utility.createQualifiedName("http://xmlns.oracle.com/EnterpriseObjects/Core/EBO/CustomerParty/V2",
                                                       "CustomerPartyEBMType"));
        XmlEcho.echo("D:/user/work/sources/XsdParser/testdata/xsds/com-oracle-xmlns-EnterpriseObjects-Core-Custom-EBO-Attachment-V1.xsd",
                     "D:/user/work/sources/XsdParser/testdata/target/com-oracle-xmlns-EnterpriseObjects-Core-Custom-EBO-Attachment-V1.xsd",
                     lEsentialTypes);
    }
    
    /**
     * Lists each file ending in .xsd under a folder, subfolders included, and prints its path
     * followed by the path relative to that folder; for example base S and file S/sub/a.xsd give
     * sub/a.xsd with the platform separator.
     */
    public static void testFileList() {
        String lFileSeparator = System.getProperty("file.separator");
        String  lXsdFolder = "D:/temp/tibco/txdb.tib/Schemas";
       
        File lDir = new File(lXsdFolder);
        List<File> lFiles = Utility.getXsdFilesRec(lDir, "xsd");
        for (File lFile : lFiles) {
            System.out.println(lFile.getPath());
            System.out.println(Utility.getRelativeFilePath("D:/temp/tibco/txdb.tib/Schemas",
                                                           lFile));
        }
    }

    /**
     * Only testFileList runs; any exception it throws is printed rather than ending the program
     * abnormally.
     */
    public static void main(String[] args) {
        try {
            testFileList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
