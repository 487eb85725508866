/*
 * Static helpers for schema files: collecting files by extension from a folder tree, making a path
 * relative to a base folder, creating an output file's parent folders, and building or splitting
 * {namespace}name and prefix:name strings.
 */
package dorrelio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utility
{
    public static List<File> getXsdFiles(String pXsdFolder) {
        File lDir = new File(pXsdFolder);
        return getXsdFilesRec(lDir, "xsd");
    }

    public static List<File> getXsdFilesRec(File pXsdFolder, String pFileExtension) {
        List<File> lxsdFiles = new ArrayList<File>();
        if (pXsdFolder == null) {
            return lxsdFiles;
        }
        // listFiles gives null when the path is not a readable folder, so a missing folder or a
        // plain file yields an empty list.
        File[] filesAndDirs = pXsdFolder.listFiles();
        if (filesAndDirs == null) {
            return lxsdFiles;
        }
        File lFile;
        for (int i = 0; i < filesAndDirs.length; i++) {
            lFile = filesAndDirs[i];
            // Name and folder checks are independent: a folder named like x.xsd is both added and
            // searched, and each subfolder's matches appear where that folder falls in listFiles
            // order.
            if (lFile.getName().endsWith("." + pFileExtension)) {
                lxsdFiles.add(lFile);
            }
            if (lFile.isDirectory()) {
                lxsdFiles.addAll(getXsdFilesRec(lFile, pFileExtension));
            }
        }
        return lxsdFiles;
    }
    
    public static String getRelativeFilePath(String pBaseDir, File pFile) {
        String lFileSeparator = System.getProperty("file.separator");
        // Both slash kinds in the base become the platform separator; with separator \ the base
        // a/s becomes a\s\ and file a\s\t\b.xsd yields t\b.xsd.
        String lBaseDir = pBaseDir.replace('\\', lFileSeparator.charAt(0));
        lBaseDir = lBaseDir.replace('/', lFileSeparator.charAt(0));
        // The base is compared with its trailing separator, so "D:/s/" works like "D:/s" and a
        // sibling such as "D:\s2\b.xsd" keeps its whole path.
        if (!lBaseDir.endsWith(lFileSeparator)) {
            lBaseDir = lBaseDir + lFileSeparator;
        }
        String lRelativePath;
        if (pFile.getPath().startsWith(lBaseDir)) {
            lRelativePath = pFile.getPath().substring(lBaseDir.length());
        } else {
            lRelativePath = pFile.getPath();
        }
        return lRelativePath;
    }

    /**
     * Creates the folder part of a file name, up to whichever of / or \ comes last; out/x/y.xsd
     * gives out/x. With no separator pos is -1 and substring throws.
     */
    public static void createNecesseryDirs(String pFileName) throws Exception
    {
        int posBackSlash = pFileName.lastIndexOf("\\");
        int posSlash = pFileName.lastIndexOf("/");
        int pos = posSlash > posBackSlash ? posSlash : posBackSlash;
        String lDirName = pFileName.substring(0, pos);
        File lDir = new File(lDirName);
        if (!lDir.exists()) {
            if (!lDir.mkdirs()) {
                throw new Exception("Nem lehet l\u00e9trhozni a k\u00f6nyvt\u00e1rat : " +
                                    lDirName);
            }
        }
    }

    public static String createQualifiedName(String pNameSpace, String pName)
    {
        String lQualifiedName =
            "{" + pNameSpace + "}" + pName;
        return lQualifiedName;
    }

    public static String getSimpleNameFromQualifiedName(String pQualifiedName)
    {
        // With no closing brace indexOf gives -1 and the whole string returns; {urn:a}T gives T.
        String lSimpleName =
            pQualifiedName.substring(pQualifiedName.indexOf('}') + 1);
        return lSimpleName;
    }

    public static String getSimpleName(String pName)
    {
        String lSimpleName;
        // Only the first colon splits: xs:string gives string.
        int lColonPos = pName.indexOf(':');
        if (lColonPos == -1) {
            lSimpleName = pName;
        } else {
            lSimpleName = pName.substring(lColonPos + 1);
        }
        return lSimpleName;
    }

}
