/*
 * Loads the XSD files that Utility.getXsdFiles returns for a folder into one XSOM schema set,
 * indexes its types and element declarations by namespace and by qualified name, and writes
 * reduced copies of the files. cleanXsds looks up the requested names and follows dependencies
 * from them to a closed set of declarations. It turns that set into qualified names, and XmlEcho
 * then copies each file while dropping named declarations not in the set. Among the
 * getUsedDeclaration overloads, one runs the worklist; the others collect the direct dependencies
 * of one element, simple type, complex type or particle.
 */
package dorrelio;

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
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

public class XsdHandler {
    /**
     * A single parser receives every file, so each gain method reads the same schema set spanning
     * all of them.
     */
    private XSOMParser parser;
    /**
     * Keyed by target namespace, then by local name.
     */
    private Map<String, Map<String, XSType>> typesByNamespaces;
    private Map<String, Map<String, XSElementDecl>> elementsByNamespaces;
    //Key: target namespace
    private Map<String, XSSchema> schemasByNamespaces;
    /**
     * Keyed by Utility.createQualifiedName(namespace, local name), the same form cleanXsds and
     * XmlEcho build, so names match across them.
     */
    private Map<String, XSType> typesByName;
    private Map<String, XSElementDecl> elementsByName;
    /**
     * Static, so the last constructor call sets it for all instances.
     */
    public static boolean verboseMode = false;
    
    XsdHandler(String pXsdFolder, boolean pVerboseMode)throws SAXException, IOException{
    	verboseMode	= pVerboseMode;
    	parser=new XSOMParser();
    	parser.setErrorHandler(new XsdErrorhandler());
    	List<File> lXsdFiles = Utility.getXsdFiles(pXsdFolder);
    	if (verboseMode) System.out.println("Loading XSDs....");
    	for (File lFile : lXsdFiles){
    		String lFileName = lFile.getPath();
    		parser.parse(new File(lFileName));
    		if (verboseMode) System.out.println("Loaded xsd: "+lFileName);
    	}
    	// With no files the maps start empty, so lookups return null and cleanXsds finds no types.
    	if (lXsdFiles.size()>0){
	    	typesByNamespaces = gainTypes(); 
	    	elementsByNamespaces = gainElements();
	    	schemasByNamespaces = gainSchemas();
	    	typesByName = gainTypeList();
	    	elementsByName = gainElementList();
    	}else{
	    	typesByNamespaces = new HashMap<String, Map<String, XSType>>(); 
	    	elementsByNamespaces = new HashMap<String, Map<String, XSElementDecl>>(); 
	    	schemasByNamespaces = new HashMap<String, XSSchema>();
	    	typesByName =  new HashMap<String, XSType>();
	    	elementsByName = new HashMap<String, XSElementDecl>();
    	}
    }
    
    private Map<String, XSSchema> gainSchemas() throws SAXException{
    	Map<String, XSSchema> lSchemasByNamespaces = new HashMap<String, XSSchema>();
    	XSSchemaSet lSchemaSet = parser.getResult();
    	Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
    	for (XSSchema lXSSchema : lSchemas) {
    		String lTargetNamespace = lXSSchema.getTargetNamespace();
    		// A later schema with the same target namespace would replace the earlier entry.
    		lSchemasByNamespaces.put(lTargetNamespace, lXSSchema);
    	}
		return lSchemasByNamespaces;
    }
    
    private Map<String, Map<String, XSType>> gainTypes() throws SAXException{
    	Map<String, Map<String, XSType>> lTypesByNamespaces = new HashMap<String, Map<String, XSType>>();
    	XSSchemaSet lSchemaSet = parser.getResult();
    	Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
    	for (XSSchema lXSSchema : lSchemas) {
    		String lTargetNamespace = lXSSchema.getTargetNamespace();
    		Map<String, XSType> lTypes = lXSSchema.getTypes();
    		lTypesByNamespaces.put(lTargetNamespace, lTypes);
    	}
		return lTypesByNamespaces;
    }
    
    private Map<String, XSType> gainTypeList() throws SAXException{
    	Map<String, XSType> lTypeList = new HashMap<String, XSType>();
    	XSSchemaSet lSchemaSet = parser.getResult();
    	Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
    	for (XSSchema lXSSchema : lSchemas) {
    		String lTargetNamespace = lXSSchema.getTargetNamespace();
    		Map<String, XSType> lTypes = lXSSchema.getTypes();
    		for (String lName : lTypes.keySet()){
    			String lQualifiedName = Utility.createQualifiedName(lTargetNamespace, lName);
    			lTypeList.put(lQualifiedName, lTypes.get(lName));
    		}
    	}
		return lTypeList;
    }
    
    private Map<String, XSElementDecl> gainElementList() throws SAXException{
    	Map<String, XSElementDecl> lElementList = new HashMap<String, XSElementDecl>();
    	XSSchemaSet lSchemaSet = parser.getResult();
    	Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
    	for (XSSchema lXSSchema : lSchemas) {
    		String lTargetNamespace = lXSSchema.getTargetNamespace();
    		Map<String, XSElementDecl> lElements = lXSSchema.getElementDecls();
    		for (String lName : lElements.keySet()){
    			String lQualifiedName = Utility.createQualifiedName(lTargetNamespace, lName);
    			lElementList.put(lQualifiedName, lElements.get(lName));
    		}
    	}
		return lElementList;
    }
    
    private Map<String, Map<String, XSElementDecl>> gainElements() throws SAXException{
    	Map<String, Map<String, XSElementDecl>> lElementsByNamespaces = new HashMap<String, Map<String, XSElementDecl>>();
    	XSSchemaSet lSchemaSet = parser.getResult();
    	Collection<XSSchema> lSchemas = lSchemaSet.getSchemas();
    	for (XSSchema lXSSchema : lSchemas) {
    		String lTargetNamespace = lXSSchema.getTargetNamespace();
    		Map<String, XSElementDecl> lElements = lXSSchema.getElementDecls();
    		lElementsByNamespaces.put(lTargetNamespace, lElements);
    	}
		return lElementsByNamespaces;
    }

    public XSType getTypeByName(String pNamespace, String pTypeName){
    	// When no schema has pNamespace as its target namespace, the known namespaces are printed
    	// and null is returned.
    	XSSchema lSchemaForNamespace = schemasByNamespaces.get(pNamespace);
    	if (lSchemaForNamespace==null){
    		System.out.println(pNamespace + " is not found!");
    		for (String lNamespace: schemasByNamespaces.keySet()){
    			System.out.println(lNamespace);
    		}
    		return null;
    	}
    	XSType lType = lSchemaForNamespace.getType(pTypeName);
    	return lType;
    }
    
    public void debugXsType(XSType pType){
    	StringBuffer lStringBuffer = new StringBuffer();
    	if (pType!=null){
    		if (pType.isSimpleType())
    			lStringBuffer.append("simpletype ");
    		if (pType.isComplexType())
    			lStringBuffer.append("complextype ");
    		lStringBuffer.append(pType.getTargetNamespace());
    		lStringBuffer.append(" ");
    		lStringBuffer.append(pType.getName());
    		lStringBuffer.append(" ");
       	}
    	System.out.println(lStringBuffer.toString());
    }
    	
    public Set<String> getNamespaces(){
    	// Returns the map's key view, not a copy.
    	return schemasByNamespaces.keySet();
    }
    
    public Set<String> getTypeAndElementNamesByNamespace(String pNamespace){
    	// pNamespace must be a known namespace, since both maps are read without a null check; a
    	// type and an element sharing a local name appear once in the result.
    	Set<String> lElementNames = elementsByNamespaces.get(pNamespace).keySet();
    	Set<String> lTypesNames = typesByNamespaces.get(pNamespace).keySet();
    	Set<String> lAllNames = new HashSet<String>(lTypesNames);
    	lAllNames.addAll(lElementNames);
    	return lAllNames;
    }
    
    /**
     * Worklist closure: each pending declaration is taken out, its direct dependencies are queued
     * unless already seen, and it moves to the result. Example: A uses B and B uses A. A is
     * investigated and B is queued; B is investigated and A is already in the result, so the loop
     * ends with {A, B}. Each declaration is investigated once.
     */
    public Set<XSDeclaration> getUsedDeclaration(Set<XSDeclaration> pDeclarations){
    	Set<XSDeclaration> lUsedDeclarations = new HashSet<XSDeclaration>();
    	Set<XSDeclaration> lUsedButNotInvestigatedDeclarations = new HashSet<XSDeclaration>();
    	for (XSDeclaration lDeclaration: pDeclarations)
    		lUsedButNotInvestigatedDeclarations.add(lDeclaration);
    	
    	while (!lUsedButNotInvestigatedDeclarations.isEmpty()){
	    	// Any pending declaration may be taken; the order does not change the result.
	    	XSDeclaration lDeclaration = lUsedButNotInvestigatedDeclarations.iterator().next();
	    	
	    	Set<XSDeclaration> lUsedByActualDeclaration = new HashSet<XSDeclaration>();
	    	getUsedDeclaration(lUsedByActualDeclaration, lDeclaration);
	    	for (XSDeclaration lUsedDeclarationByActualDeclaration: lUsedByActualDeclaration){
	    		if ( (!lUsedDeclarations.contains(lUsedDeclarationByActualDeclaration))  && (!lUsedButNotInvestigatedDeclarations.contains(lUsedDeclarationByActualDeclaration)) )
	    			lUsedButNotInvestigatedDeclarations.add(lUsedDeclarationByActualDeclaration);
	    	}
	    	// The current declaration stays pending during the check above, so one that refers to
	    	// itself is not queued again.
	    	lUsedDeclarations.add(lDeclaration);	    	
    		lUsedButNotInvestigatedDeclarations.remove(lDeclaration);
    	}
    	return lUsedDeclarations;
    }
    
    public void getUsedDeclaration(Set<XSDeclaration> pUsedDeclarations, XSDeclaration pDeclaration){
    	// Java picks overloads by static type, so the runtime kind is tested and cast to reach the
    	// matching overload; any other kind adds nothing.
    	if (pDeclaration instanceof XSElementDecl)
    		getUsedDeclaration(pUsedDeclarations, (XSElementDecl)pDeclaration);
    	else if (pDeclaration instanceof XSSimpleType)	
    		getUsedDeclaration(pUsedDeclarations, (XSSimpleType)pDeclaration);
        else if (pDeclaration instanceof XSComplexType)	
    		getUsedDeclaration(pUsedDeclarations, (XSComplexType)pDeclaration);
    }
    
    public void getUsedDeclaration(Set<XSDeclaration> pUsedDeclarations, XSParticle pParticle){
    	if (pParticle!=null){
	    	XSTerm term = pParticle.getTerm();
	    	// A global element is kept as a declaration of its own. For a local one only its type
	    	// is added, and the worklist then walks that type, whether anonymous or not.
	    	if (term.isElementDecl()){
	    		XSElementDecl lXSElementDecl = term.asElementDecl();
	    		if (lXSElementDecl.isGlobal())
	    			pUsedDeclarations.add(lXSElementDecl);
	    		else {
	    			pUsedDeclarations.add(lXSElementDecl.getType());
	    		}
	    	}
	    	// Model groups are walked recursively, so nested sequences, choices and referenced
	    	// named groups are covered; other terms, such as wildcards, add nothing.
	    	if (term.isModelGroupDecl())
	    		term = term.asModelGroupDecl().getModelGroup();
	    	if (term.isModelGroup()){
	    		XSModelGroup xsModelGroup = term.asModelGroup();
		    	XSParticle lParticles[] = xsModelGroup.getChildren();
		    	for (XSParticle lParticle: lParticles){
		    		getUsedDeclaration(pUsedDeclarations, lParticle);
		    	}
	    	}
    	}
    }
    
    public void getUsedDeclaration(Set<XSDeclaration> pUsedDeclarations, XSElementDecl pElementDecl){ 
    	// An element depends directly only on its type; the type's own dependencies are found when
    	// the worklist reaches it.
    	pUsedDeclarations.add(pElementDecl.getType());
    }
    
    public void getUsedDeclaration(Set<XSDeclaration> pUsedDeclarations, XSSimpleType pSimpleType){
    	pUsedDeclarations.add(pSimpleType.getBaseType());
    	// A list uses its item type and a union its member types besides the base type.
    	if (pSimpleType.isList())
    		pUsedDeclarations.add(pSimpleType.asList().getItemType());
    	if (pSimpleType.isUnion())
    		for (XSSimpleType lMemberType: pSimpleType.asUnion())
    			pUsedDeclarations.add(lMemberType);
    }
    
    public void getUsedDeclaration(Set<XSDeclaration> pUsedDeclarations, XSComplexType pComplexType){
    	// The base type is taken only from the ComplexTypeImpl implementation.
    	if (pComplexType instanceof ComplexTypeImpl) {
    		ComplexTypeImpl lComplexTypeImpl = (ComplexTypeImpl) pComplexType;
    		XSType lBaseType = lComplexTypeImpl.getBaseType();
    		pUsedDeclarations.add(lBaseType);    		
    	}
    	for (XSAttributeUse lAttributeUse: pComplexType.getAttributeUses())
    		pUsedDeclarations.add(lAttributeUse.getDecl().getType());
    	XSContentType lContentType = pComplexType.getContentType();
    	// asParticle gives null for content without a particle, such as simple content, which then
    	// adds nothing here.
    	XSParticle lParticle = lContentType.asParticle();
    	if (lParticle!=null)
    		getUsedDeclaration(pUsedDeclarations, lParticle);
    }
    
    public void cleanXsds(String pSourceXsdFolder, String pTargetXsdFolder, Set<String> pEsentialTypes) throws Exception{
    	Set<XSDeclaration> lTypes = new HashSet<XSDeclaration>();
    	System.out.println("---------------------------");
    	
    	for (String lEsentialType: pEsentialTypes){
    		XSType lType = typesByName.get(lEsentialType);
    		XSElementDecl lElement = elementsByName.get(lEsentialType);
    		// When a type and an element share the qualified name, only the type is walked for
    		// dependencies.
    		if (lType!=null){
    			lTypes.add(lType);
    			System.out.println("Base complexType: "+lEsentialType);
    		}
    		else if (lElement!=null){
    			lTypes.add(lElement);
    			System.out.println("Base element: "+lEsentialType);
    		}
    		else System.out.println("Warning: Type not found: "+lEsentialType);
    	}
    	System.out.println("---------------------------");
    	
    	Set<String> lAllEsentialTypes = new HashSet<String>();
    	if (verboseMode) System.out.println("Searching dependencies....");
    	// The result also contains the requested declarations themselves.
    	Set<XSDeclaration> lUsedDeclarations = getUsedDeclaration(lTypes);
    	for (XSDeclaration lDeclaration: lUsedDeclarations){
    		// Built the same way XmlEcho qualifies name attributes, which is how the kept set and
    		// the copied files meet.
    		lAllEsentialTypes.add(Utility.createQualifiedName(lDeclaration.getTargetNamespace(), lDeclaration.getName()));
    		if (verboseMode) System.out.println("UsedDeclaration:"+Utility.createQualifiedName(lDeclaration.getTargetNamespace(), lDeclaration.getName()));
    	}
    	 
    	List<File> lXsdFiles = Utility.getXsdFiles(pSourceXsdFolder);
    	// Files are read from pSourceXsdFolder, which need not be the folder given to the
    	// constructor, while the kept names come from the loaded schema set.
    	for (File lFile : lXsdFiles){
    		String lSourceFileName = lFile.getPath();
    		String lTargetFileName = pTargetXsdFolder+File.separator+Utility.getRelativeFilePath(pSourceXsdFolder, lFile);
    		Utility.createNecesseryDirs(lTargetFileName);
    		// A failing echo throws a RuntimeException, which ends the loop and leaves later files
    		// uncopied.
    		XmlEcho.echo(lSourceFileName, lTargetFileName, lAllEsentialTypes);
    	}
	    
    }
}
