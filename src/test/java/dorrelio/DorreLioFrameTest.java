/*
 * Drives the Swing window that DorreLio.main opens with -gui, using the resource schemas and a
 * small property file. The frame and its modal dialogs open on the event thread, so the test finds
 * them by polling Window.getWindows. Helper methods search the component tree for buttons, combo
 * boxes and lists, read list models and send double clicks. The test checks the first selection
 * and namespace list, moves names between the two lists, runs the reduction and reads the output.
 * It then points source and target at one folder through file choosers and expects an Error
 * dialog.
 */
package dorrelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the window as DorreLio.main opens it; needs a display (xvfb-run).
 */
public class DorreLioFrameTest
{
    @TempDir
    Path tempDir;

    /**
     * Depth-first search in the order getComponents returns, so a caller's index, such as the
     * first or second JList, follows the child order of the containers.
     */
    private static <T extends Component> List<T> find(Container pContainer, Class<T> pClass)
    {
        List<T> lFound = new ArrayList<T>();
        for (Component lComponent : pContainer.getComponents())
        {
            if (pClass.isInstance(lComponent))
                lFound.add(pClass.cast(lComponent));
            if (lComponent instanceof Container)
                lFound.addAll(find((Container) lComponent, pClass));
        }
        return lFound;
    }

    private static AbstractButton button(Container pContainer, String pText)
    {
        // Returns the first button whose text matches exactly, case included.
        for (AbstractButton lButton : find(pContainer, AbstractButton.class))
            if (pText.equals(lButton.getText()))
                return lButton;
        throw new AssertionError("No button " + pText);
    }

    private static List<Object> items(ListModel pModel)
    {
        List<Object> lItems = new ArrayList<Object>();
        for (int i = 0; i < pModel.getSize(); i++)
            lItems.add(pModel.getElementAt(i));
        return lItems;
    }

    private static void doubleClick(JList pList, Object pItem)
    {
        // The click lands two pixels inside the cell's top-left corner, so the list maps it to
        // that row; a click count of 2 makes it a double click for the list's mouse listeners.
        int lIndex = items(pList.getModel()).indexOf(pItem);
        Rectangle lCell = pList.getCellBounds(lIndex, lIndex);
        pList.dispatchEvent(new MouseEvent(pList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            lCell.x + 2, lCell.y + 2, 2, false, MouseEvent.BUTTON1));
    }

    /** Presses the button later on the event thread and waits for the modal dialog it opens. */
    private static JDialog pressForDialog(AbstractButton pButton, String pTitle) throws InterruptedException
    {
        // invokeLater and not invokeAndWait, because doClick on a button that shows a modal dialog
        // does not return until that dialog closes. The poll gives up after 200 tries of 50 ms,
        // about ten seconds.
        SwingUtilities.invokeLater(() -> pButton.doClick());
        for (int lTry = 0; lTry < 200; lTry++)
        {
            for (Window lWindow : Window.getWindows())
                if (lWindow instanceof JDialog && lWindow.isShowing() && pTitle.equals(((JDialog) lWindow).getTitle()))
                    return (JDialog) lWindow;
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + pTitle);
    }

    private static void choose(AbstractButton pButton, File pFolder) throws Exception
    {
        JDialog lDialog = pressForDialog(pButton, "Open");
        // The chooser is the first JFileChooser inside the dialog found by its Open title.
        JFileChooser lChooser = find(lDialog.getContentPane(), JFileChooser.class).get(0);
        // Setting the file and approving on the event thread closes the chooser with that folder
        // as the choice, as a user would.
        SwingUtilities.invokeAndWait(() -> {
            lChooser.setSelectedFile(pFolder);
            lChooser.approveSelection();
        });
    }

    @Test
    public void windowPicksNamesAndReduces() throws Exception
    {
        File lSource = new File(getClass().getResource("/xsds").toURI());
        Path lTarget = tempDir.resolve("out");
        Path lProperty = Files.writeString(tempDir.resolve("keep.properties"), "{urn:order}Order\n{}Memo\n");

        // main returns once the window is started. The loop then polls every 50 ms, for about ten
        // seconds at most, until a showing DorreLioFrame appears.
        DorreLio.main(new String[] {"-gui", "-sourcedir", lSource.getPath(), "-targetdir", lTarget.toString(), "-property", lProperty.toString()});
        DorreLioFrame lFrame = null;
        for (int lTry = 0; lTry < 200 && lFrame == null; lTry++)
        {
            for (Window lWindow : Window.getWindows())
                if (lWindow instanceof DorreLioFrame && lWindow.isShowing())
                    lFrame = (DorreLioFrame) lWindow;
            Thread.sleep(50);
        }
        Container lContent = lFrame.getContentPane();
        // By their order in the frame, the first JList holds the declarations of the chosen
        // namespace and the second holds the chosen qualified names.
        JComboBox lCombo = find(lContent, JComboBox.class).get(0);
        JList lDeclarations = find(lContent, JList.class).get(0);
        JList lSelected = find(lContent, JList.class).get(1);

        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList("{urn:order}Order", "{}Memo"), items(lSelected.getModel()));
            // The namespace list includes the XML Schema namespace itself, and schemas without a
            // target namespace appear as <NO NAMESPACE>.
            assertEquals(Arrays.asList("<NO NAMESPACE>", "http://www.w3.org/2001/XMLSchema", "urn:common", "urn:order"),
                items(lCombo.getModel()));

            lCombo.setSelectedItem("urn:order");
            // Choosing urn:order lists its declarations by local name, including the ones nothing
            // uses.
            assertEquals(Arrays.asList("Order", "OrderType", "QtyType", "Unused", "UnusedType"), items(lDeclarations.getModel()));

            lDeclarations.setSelectedValue("QtyType", false);
            // Both ways of adding append the qualified {namespace}name to the end of the chosen
            // list: >> adds the selected declaration and a double click adds the clicked one.
            button(lContent, ">>").doClick();
            doubleClick(lDeclarations, "UnusedType");
            assertEquals(Arrays.asList("{urn:order}Order", "{}Memo", "{urn:order}QtyType", "{urn:order}UnusedType"),
                items(lSelected.getModel()));

            lSelected.setSelectedValue("{urn:order}QtyType", false);
            // Removing works the same way in reverse, leaving only the two names read from the
            // property file.
            button(lContent, "<<").doClick();
            doubleClick(lSelected, "{urn:order}UnusedType");
            assertEquals(Arrays.asList("{urn:order}Order", "{}Memo"), items(lSelected.getModel()));
        });

        // The Ready dialog appears after the reduction, and the test reads the written files once
        // it has closed.
        pressForDialog(button(lContent, "Reduce XSDs"), "Ready").dispose();
        String lOrder = Files.readString(lTarget.resolve("order.xsd"));
        assertTrue(lOrder.contains("name=\"OrderType\""));
        assertFalse(lOrder.contains("Unused"));
        String lMemo = Files.readString(lTarget.resolve("memo.xsd"));
        assertTrue(lMemo.contains("name=\"Memo\""));
        // Memo was chosen, so memo.xsd keeps it, while Draft is left out.
        assertFalse(lMemo.contains("Draft"));

        File lCommon = new File(lSource, "common");
        // Choosing a new source folder reloads the namespaces from the common subfolder. Choosing
        // that same folder as target then makes Reduce XSDs show an Error dialog.
        choose(button(lContent, "Xsd Source Folder"), lCommon);
        choose(button(lContent, "Xsd Target Folder"), lCommon);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList("http://www.w3.org/2001/XMLSchema", "urn:common"), items(lCombo.getModel()));
            // The second text field holds the path of the folder just chosen.
            assertEquals(lCommon.getPath(), find(lContent, JTextField.class).get(1).getText());
        });
        pressForDialog(button(lContent, "Reduce XSDs"), "Error").dispose();
        lFrame.dispose();
    }
}
