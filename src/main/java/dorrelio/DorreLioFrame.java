/*
 * A Swing window for choosing source and target folders, browsing the XSD declarations found in
 * the source folder, and collecting the qualified names to keep before running
 * XsdHandler.cleanXsds. The constructor builds every component in jbInit before initContent pulls
 * the folders and property file from the WizardConfiguration singleton, which DorreLio.openGui
 * fills. Setting a source folder rebuilds xsdHandler and refills the namespace combo. Selecting a
 * namespace fills the left declaration list. Double-click or ">>" copies qualified names into the
 * right list, and double-click or "<<" removes them. "Reduce XSDs" sends the right list's contents
 * as a set to cleanXsds.
 */
package dorrelio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

import org.xml.sax.SAXException;

public class DorreLioFrame extends JFrame
{
    /**
     * Null until a source folder loads. It is replaced on every source-folder change and reset to
     * null when building it fails.
     */
    private XsdHandler xsdHandler;
    /**
     * Display text for the empty namespace in the combo; getSelectedNamespace maps it back to "",
     * so a real namespace with exactly this text would be read as "" as well.
     */
    private static final String NO_NAMESAPCE = "<NO NAMESPACE>";

    /**
     * NoWrapJTextPane
     */
    class NoWrapJTextPane extends JTextPane {

        /**
         * Returning false keeps the pane at its preferred width, so an enclosing scroll pane
         * scrolls horizontally instead of wrapping lines.
         */
        public boolean getScrollableTracksViewportWidth()
        {
            return false;
        }
    }


    private JPanel jPanelWizard = new JPanel();
    private JPanel jPanelConfig = null;  
    private JLabel jLabelXsdSourceFolder = null;
    private JTextField jXsdSourceFolderTextField = null;
    private JButton jButtonLoadXsdSourceFolder = null;
    private JLabel jLabelXsdTargetFolder = null;
    private JTextField jXsdTargetFolderTextField = null;
    private JButton jButtonLoadXsdTargetFolder = null;
    private JPanel jPanelXsd = null;
    private JLabel jLabelNamespaces = null;
    private JComboBox jComboNamespaces = null;
    private JScrollPane jScrollPane1 = null;
    private JScrollPane jScrollPane2 = null;
    private JLabel jLabelDeclarations = null;
    private JList jListDeclarationsInXsd = null;
    private JButton jButtonAdd=null;
    private JButton jButtonRemove=null;
    private JList jListSelectedDeclarations = null;
    /**
     * Created together with jListSelectedDeclarations, so it exists only after jbInit.
     * loadPropertyFile and the add and remove handlers write to it directly.
     */
    private DefaultListModel listModelForSelectedDeclarations = null;
    private JButton jButtonUpdate=null;
    private JButton jButtonExit=null;
        
    /**Construct the frame*/
    public DorreLioFrame()
    {
        // jbInit must come first, because initContent writes into text fields and a list model
        // that jbInit creates.
        jbInit();
        initContent();
    }

    private void initContent()
    {
        // Each setter also writes the value back to WizardConfiguration. The property file's names
        // are added to the selected list whatever namespace is shown.
        setXsdSourceFolder(WizardConfiguration.getInstance().getXsdSourceFolder());
        setXsdTargetFolder(WizardConfiguration.getInstance().getXsdTargetFolder());
        loadPropertyFile(WizardConfiguration.getInstance().getPropertyFile());
    }

    /**
     * Adds the essential types of the property file, read by the command line's rules, to the
     * selected declarations.
     */
    private void loadPropertyFile(String pPropertyFile)
    {
        if(pPropertyFile==null)
            return;
        try
        {
            // A throwaway DorreLio instance is used only to reuse readProperty; its verbose output
            // still follows the static DorreLio flag.
            for (String lUsedDecl : new DorreLio().readProperty(pPropertyFile))
            {
                listModelForSelectedDeclarations.addElement(lUsedDecl);
            }
        }catch(Exception ex)
        {
            // A failed read adds nothing, because readProperty returns its list only after the
            // whole file has been read.
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit()
    {
        BorderLayout borderLayout1 = new BorderLayout();
        jPanelWizard.setLayout(borderLayout1);
        jPanelWizard.setSize(new Dimension(1000, 600));
        // BorderLayout gives the north panel its preferred height of 100 across the full width,
        // and the centre panel gets the rest.
        jPanelWizard.add(jbInitConfigPanel(), BorderLayout.NORTH);
        jPanelWizard.add(jbInitXsdPanel(), BorderLayout.CENTER);

        getContentPane().add(jPanelWizard, java.awt.BorderLayout.CENTER);
    }

    private JPanel jbInitConfigPanel()
    {
        jPanelConfig= new JPanel();
        // With a null layout every child is placed by its setBounds rectangle. The setSize call is
        // overridden by the BorderLayout, so only the preferred size counts.
        jPanelConfig.setLayout(null);
        jPanelConfig.setSize(100, 100);
        jPanelConfig.setPreferredSize(new Dimension(1000, 100));
        TitledBorder titleBorder = BorderFactory.createTitledBorder("Config");
        titleBorder.setTitleJustification(TitledBorder.LEFT);
        jPanelConfig.setBorder(titleBorder);
 
        jPanelConfig.add(getJButtonLoadXsdSourceFolder(), null);

        jLabelXsdSourceFolder = new JLabel();
        jLabelXsdSourceFolder.setText("Xsd source Folder:");
        jLabelXsdSourceFolder.setBounds(new Rectangle(170, 25, 130, 17));
        jPanelConfig.add(jLabelXsdSourceFolder, null);

        jXsdSourceFolderTextField = new JTextField();
        jXsdSourceFolderTextField.setBounds(new Rectangle(300, 25, 640, 20));
        // Not editable, so folders change only through the chooser buttons or setXsdSourceFolder,
        // which calls xsdSourceFolderChangedEvent itself.
        jXsdSourceFolderTextField.setEditable(false);
        jPanelConfig.add(jXsdSourceFolderTextField, null);
        jXsdSourceFolderTextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                xsdSourceFolderChangedEvent();
            }
        });

        jPanelConfig.add(getJButtonLoadXsdTargetFolder(), null);

        jLabelXsdTargetFolder = new JLabel();
        jLabelXsdTargetFolder.setText("Xsd target Folder:");
        jLabelXsdTargetFolder.setBounds(new Rectangle(170, 60, 130, 17));
        jPanelConfig.add(jLabelXsdTargetFolder, null);

        jXsdTargetFolderTextField = new JTextField();
        jXsdTargetFolderTextField.setBounds(new Rectangle(300, 60, 640, 20));
        jXsdTargetFolderTextField.setEditable(false);
        jPanelConfig.add(jXsdTargetFolderTextField, null);

        return jPanelConfig;
    }

    private JPanel jbInitXsdPanel()
    {
        jPanelXsd= new JPanel();
        // Null layout again: the lists, buttons and combo sit at the fixed coordinates given to
        // each of them.
        jPanelXsd.setLayout(null);
        jPanelXsd.setSize(600, 350);

        TitledBorder titleBorder = BorderFactory.createTitledBorder("Xsd content");
        titleBorder.setTitleJustification(TitledBorder.LEFT);
        jPanelXsd.setBorder(titleBorder);

        jLabelNamespaces = new JLabel();
        jLabelNamespaces.setText("NameSpaces:");
        jLabelNamespaces.setBounds(new Rectangle(10, 25, 100, 17));
        jPanelXsd.add(jLabelNamespaces);

        jPanelXsd.add(getjComboNamespaces());

        jLabelDeclarations = new JLabel();
        jLabelDeclarations.setText("Declarations of namespaces:");
        jLabelDeclarations.setBounds(new Rectangle(10, 80, 200, 17));
        jPanelXsd.add(jLabelDeclarations, null);

        jScrollPane1 = new JScrollPane();
        // Both scroll bars are always shown, so long qualified names can be scrolled into view.
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setBounds(new Rectangle(10, 100, 200, 200));
        jPanelXsd.add(jScrollPane1, null);
        jListDeclarationsInXsd = getjListDeclarationsInXsd();
        // Adding the list to the viewport makes it the scrolled view.
        jScrollPane1.getViewport().add(jListDeclarationsInXsd, null);

        jPanelXsd.add(getJButtonAdd(), null);

        jPanelXsd.add(getJButtonRemove(), null);


        jScrollPane2 = new JScrollPane();
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setBounds(new Rectangle(300, 100, 640, 200));
        jPanelXsd.add(jScrollPane2, null);
        jListSelectedDeclarations = getjListSelectedDeclarations();
        jScrollPane2.getViewport().add(jListSelectedDeclarations, null);

        jPanelXsd.add(getJButtonUpdate(), null);

        jPanelXsd.add(getJButtonExit(), null);

        // The click handler it forwards to has an empty body.
        jPanelXsd.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                mouseClickedEvent(e);
            }
        });

        return jPanelXsd;
    }


    /**
     * The lazy getters create each component once; jbInit's helpers call each of them exactly
     * once.
     */
    private JButton getJButtonLoadXsdSourceFolder()
    {
        if (jButtonLoadXsdSourceFolder == null)
        {
            jButtonLoadXsdSourceFolder = new JButton();
            jButtonLoadXsdSourceFolder.setBounds(new Rectangle(20, 25, 140, 23));
            jButtonLoadXsdSourceFolder.setText("Xsd Source Folder");
            jButtonLoadXsdSourceFolder.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    loadXsdSourceFolderEvent();
                }
            });
        }
        return jButtonLoadXsdSourceFolder;
    }

    private JButton getJButtonLoadXsdTargetFolder()
    {
        if (jButtonLoadXsdTargetFolder == null)
        {
            jButtonLoadXsdTargetFolder = new JButton();
            jButtonLoadXsdTargetFolder.setBounds(new Rectangle(20, 60, 140, 23));
            jButtonLoadXsdTargetFolder.setText("Xsd Target Folder");
            jButtonLoadXsdTargetFolder.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    loadXsdTargetFolderEvent();
                }
            });
        }
        return jButtonLoadXsdTargetFolder;
    }

    private JComboBox getjComboNamespaces()
    {
        if (jComboNamespaces == null)
        {
            jComboNamespaces = new JComboBox();
            jComboNamespaces.setBounds(new Rectangle(120, 25, 800, 20));
            // Adding the first item and clearing the model both change the selection, which fires
            // this action as well; the handler ignores the null selection left after clearing.
            jComboNamespaces.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    namespaceSelected_actionPerformed();
                }
            });
        }

        return jComboNamespaces;
    }

    private JList getjListDeclarationsInXsd()
    {
        if(jListDeclarationsInXsd==null)
        {
            jListDeclarationsInXsd = new JList();
            jListDeclarationsInXsd.setBounds(new Rectangle(0, 0, 640, 100));
            jListDeclarationsInXsd.setMaximumSize(new Dimension(1000, 1000));
            jListDeclarationsInXsd.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    listDeclarationsInXsdMouseEvent(e);
                }
            });
        }
        return jListDeclarationsInXsd;
    }

    private JList getjListSelectedDeclarations()
    {
        if(jListSelectedDeclarations==null)
        {
            // The list shows this model directly, so changes to it appear in the right-hand list
            // at once.
            listModelForSelectedDeclarations=  new DefaultListModel();
            jListSelectedDeclarations = new JList(listModelForSelectedDeclarations);
            jListSelectedDeclarations.setBounds(new Rectangle(0, 0, 640, 100));
            jListSelectedDeclarations.setMaximumSize(new Dimension(1000, 1000));
            jListSelectedDeclarations.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    listSelectedDeclarationsMouseEvent(e);
                }
            });
        }
        return jListSelectedDeclarations;

    }

    private JButton getJButtonAdd()
    {
        if (jButtonAdd== null)
        {
            jButtonAdd= new JButton();
            jButtonAdd.setBounds(new Rectangle(230, 150, 50, 23));
            jButtonAdd.setText(">>");
            jButtonAdd.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addEvent();
                }
            });
        }
        return jButtonAdd;
    }

     private JButton getJButtonRemove()
    {
        if (jButtonRemove== null)
        {
            jButtonRemove= new JButton();
            jButtonRemove.setBounds(new Rectangle(230, 200, 50, 23));
            jButtonRemove.setText("<<");
            jButtonRemove.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeEvent();
                }
            });
        }
        return jButtonRemove;
    }




    private JButton getJButtonUpdate()
    {
        if (jButtonUpdate== null)
        {
            jButtonUpdate= new JButton();
            jButtonUpdate.setBounds(new Rectangle(400, 340, 200, 23));
            jButtonUpdate.setText("Reduce XSDs");
            jButtonUpdate.setForeground(Color.RED);
            jButtonUpdate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    updateEvent();
                }
            });
        }
        return jButtonUpdate;
    }


    private JButton getJButtonExit()
    {
        if (jButtonExit== null)
        {
            jButtonExit= new JButton();
            jButtonExit.setBounds(new Rectangle(850, 340, 100, 23));
            jButtonExit.setText("Exit");
            jButtonExit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    exitEvent();
                }
            });
        }
        return jButtonExit;
    }


    public void mouseClickedEvent(MouseEvent e)
    {
    }

    /**
     * Namespaces are sorted before "" is replaced, so the placeholder comes first when present;
     * {"urn:b", "", "urn:a"} shows <NO NAMESPACE>, urn:a, urn:b. Adding the first item selects it,
     * which loads that namespace's declarations.
     */
    private void loadNamespacesCombo() throws SAXException
    {
        jComboNamespaces.removeAllItems();

        Set<String> lNamespaces=xsdHandler.getNamespaces();
        List<String> lNamespaceList = new Vector<String>(lNamespaces); 
        Collections.sort(lNamespaceList);
        for (String lNamespace: lNamespaceList)
        {
            if(lNamespace.equals(""))
                lNamespace=NO_NAMESAPCE;
            jComboNamespaces.addItem(lNamespace);
        }
    }

    private void xsdSourceFolderChangedEvent()
    {
        // The folder is read from the text field, so callers must set the field before calling
        // this.
        String lXsdSourceFolder=jXsdSourceFolderTextField.getText();
        try
        {
            // If the constructor throws, the error is printed and the previous handler and
            // namespace list are dropped, so a reduction reports an error instead of using them.
            xsdHandler=new XsdHandler(lXsdSourceFolder,false);
            loadNamespacesCombo();
        }catch(Exception ex)
        {
            ex.printStackTrace();
            xsdHandler=null;
            jComboNamespaces.removeAllItems();
            // Clears the left declaration list as well, since there is no handler left to list
            // names from.
            loadDeclarationList(null);
        }

    }

    /**
     * setXsdSourceFolder
     */
    private void setXsdSourceFolder(String pSourceFolder)
    {
        // The field is set first because xsdSourceFolderChangedEvent reads the folder from it.
        jXsdSourceFolderTextField.setText(pSourceFolder);
        WizardConfiguration.getInstance().setXsdSourceFolder(pSourceFolder);
        xsdSourceFolderChangedEvent();
    }

    private void setXsdTargetFolder(String pTargetFolder)
    {
        // Nothing is checked or reloaded for the target; updateEvent validates it when the
        // reduction runs.
        jXsdTargetFolderTextField.setText(pTargetFolder);
        WizardConfiguration.getInstance().setXsdTargetFolder(pTargetFolder);
    }



    /**
     * loadXsdSourceFolderEvent
     */
    private void loadXsdSourceFolderEvent()
    {
        WizardConfiguration lWizardConfiguration= WizardConfiguration.getInstance();

        // The dialog is owned by the topmost container reached through getParent; for this frame
        // that is the frame itself.
        Container lRootContainer=this;
        while (lRootContainer.getParent()!=null)
            lRootContainer=lRootContainer.getParent();

        // The chooser opens at the folder last stored in the configuration.
        JFileChooser fc = new JFileChooser(lWizardConfiguration.getXsdSourceFolder());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(lRootContainer);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File lFile=fc.getSelectedFile();
            String lFolderPath= lFile.getPath();
            // Backslashes become forward slashes, so C:\xsd\in is stored as C:/xsd/in, the same
            // form the target chooser stores for updateEvent's equality check.
            lFolderPath=lFolderPath.replace('\\', '/');
            setXsdSourceFolder(lFolderPath);
        }
    }

    /**
     * loadXsdTargetFolderEvent
     */
    private void loadXsdTargetFolderEvent()
    {
        WizardConfiguration lWizardConfiguration= WizardConfiguration.getInstance();

        Container lRootContainer=this;
        while (lRootContainer.getParent()!=null)
            lRootContainer=lRootContainer.getParent();

        JFileChooser fc = new JFileChooser(lWizardConfiguration.getXsdTargetFolder());
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(lRootContainer);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File lFile=fc.getSelectedFile();
            String lFolderPath= lFile.getPath();
            lFolderPath=lFolderPath.replace('\\', '/');
            jXsdTargetFolderTextField.setText(lFolderPath);
            lWizardConfiguration.setXsdTargetFolder(lFolderPath);
        }
    }



    /**
     * A null namespace clears the list; otherwise the handler's names for that namespace are shown
     * sorted. A non-null namespace comes only from the combo, which is filled only after
     * xsdHandler was built.
     */
    private void loadDeclarationList(String pNamespace)
    {
        if(pNamespace!=null)
        {
            Set<String> lTypesInNamespace= xsdHandler.getTypeAndElementNamesByNamespace(pNamespace);

            Vector<String> lTypeList =  new Vector<String>(lTypesInNamespace);
            Collections.sort(lTypeList);

            jListDeclarationsInXsd.setListData(lTypeList);
        }
        else
        {
            jListDeclarationsInXsd.setListData(new Vector());
        }    
    }

    /**
     * namespaceSelected_actionPerformed
     */
    private void namespaceSelected_actionPerformed()
    {
        String lSelectedNamespace=getSelectedNamespace();
        // Null while the combo is empty, during clearing or after a failed source load.
        if(lSelectedNamespace!=null)
        {
            loadDeclarationList(lSelectedNamespace);
        }
    }


    /**
     * listDeclarationsInXsdMouseEvent
     * @param e MouseEvent
     */
    private void listDeclarationsInXsdMouseEvent(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            int lSelectedIndex = jListDeclarationsInXsd.locationToIndex(e.getPoint());
            // locationToIndex yields -1 when the list is empty
            if (lSelectedIndex < 0)
                return;

            String lSelectedNamespace=getSelectedNamespace();
            // The name is qualified with the namespace currently shown in the combo; the
            // placeholder has already been mapped back to "".
            String lQualifiedName=Utility.createQualifiedName(lSelectedNamespace,(String) jListDeclarationsInXsd.getModel().getElementAt(lSelectedIndex));

            // Duplicates are allowed in the list; updateEvent collapses them into its set.
            listModelForSelectedDeclarations.addElement(lQualifiedName);
        }
    }
    /**
     * listSelectedDeclarationsMouseEvent
     * @param e MouseEvent
     */
    private void listSelectedDeclarationsMouseEvent(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            int lSelectedIndex = jListSelectedDeclarations.locationToIndex(e.getPoint());
            // Ignores double-clicks on an empty list, where locationToIndex gives -1.
            if (lSelectedIndex >= 0)
                listModelForSelectedDeclarations.remove(lSelectedIndex);
        }
    }

    private String getSelectedNamespace()
    {
        String lSelectedNamespace=(String)jComboNamespaces.getSelectedItem();
        if(lSelectedNamespace!=null && lSelectedNamespace.equals(NO_NAMESAPCE))
            lSelectedNamespace="";

        return lSelectedNamespace;
    }

    private void addEvent()
    {
        Object[] lSelecetValues= jListDeclarationsInXsd.getSelectedValues();
        for(int i=0;i<lSelecetValues.length;i++)
        {
            String lSelectedNamespace=getSelectedNamespace();
            // Every selected value is qualified with the same current namespace.
            String lQualifiedName=Utility.createQualifiedName(lSelectedNamespace,(String) lSelecetValues[i]);

            listModelForSelectedDeclarations.addElement(lQualifiedName);
        }
    }


    private void removeEvent()
    {
        int[] lSelectedIndexes= jListSelectedDeclarations.getSelectedIndices();

        // Removes from the highest index down so earlier removals don't shift later ones; with {1,
        // 3} selected, removing 1 first would move item 3 to index 2.
        for(int i=lSelectedIndexes.length-1; i>=0; i--)
        {
            listModelForSelectedDeclarations.remove(lSelectedIndexes[i]);
        }
    }


    /**
     * updateEvent
     */
    private void updateEvent()
    {
        try
        {
            String lXsdSourceFolder=jXsdSourceFolderTextField.getText();
            String lXsdTargetFolder= jXsdTargetFolderTextField.getText();

            // Equality is checked first, so with both fields empty the "same as targetdir" message
            // is shown rather than the missing-target one.
            if(lXsdSourceFolder.equals(lXsdTargetFolder))
                throw new Exception("The sourcedir is the same as targetdir: "+lXsdSourceFolder);
                        
            if(lXsdTargetFolder==null || lXsdTargetFolder.length()==0)
                throw new Exception("No targetdir is set!");
            
            // Duplicate entries of the right list end up once in this set.
            Set<String> lEsentialTypes=new HashSet<String>();
            
            ListModel lModel = jListSelectedDeclarations.getModel();
            for (int i = 0; i < lModel.getSize(); i++)
            {
                String lTypeName= (String) lModel.getElementAt(i);
                lEsentialTypes.add(lTypeName);
            }

            // Uses the handler built for the source folder field; if building it failed there is
            // none, and the call throws into the error dialog.
            xsdHandler.cleanXsds(lXsdSourceFolder,lXsdTargetFolder,lEsentialTypes);

            JOptionPane.showMessageDialog(this, "XSD reduction is ready.", "Ready", JOptionPane.PLAIN_MESSAGE);
        }catch(Exception ex)
        {
            // Any failure, including a missing handler, is shown as a dialog with only the
            // exception's message.
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * exitEvent
     */
    private void exitEvent()
    {
        // Exits the JVM with status 0 without asking or closing the window first.
        System.exit(0);    
    }
}
