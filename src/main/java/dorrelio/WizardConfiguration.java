/*
 * Holds the source schema folder, target schema folder and property file path for a run, shared
 * through one lazily created instance.
 */
package dorrelio;

public class WizardConfiguration {
    static WizardConfiguration wizardConfiguration = null;
    private String xsdSourceFolder;
    private String xsdTargetFolder;
    private String propertyFile;
    /**
     * Creates the instance on first call and returns that same one afterwards; the public
     * constructor still allows separate instances that getInstance does not see.
     */
    static WizardConfiguration getInstance() {
        if (wizardConfiguration == null) {
            wizardConfiguration = new WizardConfiguration();
        }
        return wizardConfiguration;
    }
    public WizardConfiguration() {
    }

    public String getXsdSourceFolder() {
        return xsdSourceFolder;
    }

    public String getXsdTargetFolder() {
        return xsdTargetFolder;
    }

    public void setXsdSourceFolder(String xsdSourceFolder) {
        this.xsdSourceFolder = xsdSourceFolder;
    }

    public void setXsdTargetFolder(String xsdTargetFolder) {
        this.xsdTargetFolder = xsdTargetFolder;
    }

    public void setPropertyFile(String propertyFile) {
        this.propertyFile = propertyFile;
    }

    public String getPropertyFile() {
        return propertyFile;
    }
}
