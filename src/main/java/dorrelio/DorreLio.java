/*
 * Reads command-line flags into static fields, then either runs an XSD reduction straight away or
 * opens the Swing window. main fills sourcedir, targetdir, propertyFile and the two mode flags,
 * and with no arguments at all it chooses GUI mode. In command-line mode, commandLineMode reads
 * the essential types through readProperty and hands them with both folders to
 * XsdHandler.cleanXsds. In GUI mode, startFrame defers openGui to the event-dispatch thread.
 * openGui copies the paths into the WizardConfiguration singleton before building DorreLioFrame,
 * whose constructor reads them back from there. DorreLioFrame also calls readProperty, so the
 * property-file format is shared by both modes.
 */
package dorrelio;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DorreLio 
{
    /**
     * main lower-cases each argument before comparing it with these constants, so they must stay
     * lower case; "-GUI" on the command line still matches.
     */
    private static String ARG_GUI="-gui";
    private static String ARG_SOURCEDIR="-sourcedir";
    private static String ARG_TARGETDIR="-targetdir";
    private static String ARG_PROPERTY="-property";
    private static String ARG_VERBOSE="-verbose";

    /**
     * A help flag only prints USAGE; parsing carries on and the program still runs in the chosen
     * mode afterwards.
     */
    private static String ARG_HELP1="-h";
    private static String ARG_HELP2="?";
    private static String ARG_HELP3="/?";
   
    private static String USAGE="usage: java dorrelio.DorreLio -sourcedir <source directory of xsds> -targetdir <target directory of xsds> -property < file that contains the esential types> -gui -verbose";
    private static boolean guiMode = false;
    /**
     * Read through DorreLio.verboseMode by readProperty, and passed to XsdHandler only in
     * command-line mode.
     */
    private static boolean verboseMode = false;
    
    private static String sourcedir=null;
    private static String targetdir=null;
    private static String propertyFile=null;



    /**
     * Uses the static fields filled by main, and needs sourcedir, targetdir and propertyFile to be
     * set. Any failure, including a null sourcedir making equals throw, is printed and the program
     * ends with exit status 1.
     */
    public void commandLineMode()
    {
        try
        {
            // Only the exact same string is rejected, and this happens before any handler is
            // built.
            if(sourcedir.equals(targetdir))
                throw new Exception("The sourcedir is the same as targetdir: "+sourcedir);
            
            XsdHandler lXsdHandler=new XsdHandler(sourcedir,verboseMode);
            // The set collapses duplicate lines of the property file into one entry.
            Set<String> lEsentialTypes=new HashSet<String>();
            List<String> lUsedDecls=readProperty(propertyFile);
            
            for (String lUsedDecl : lUsedDecls)
            {
                lEsentialTypes.add(lUsedDecl);
            }
            
            lXsdHandler.cleanXsds(sourcedir, targetdir, lEsentialTypes);

        }catch(Exception ex)
        {
            ex.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * Lines are kept untrimmed, so "  Foo " is stored with its spaces. Empty lines and lines whose
     * trimmed text starts with "#" are skipped, so "   # note" is dropped, but a line of only
     * spaces is kept. Order and duplicates are preserved, and the list is returned only after the
     * whole file has been read.
     */
    public List<String> readProperty(String pPropertyFile)throws IOException
    {
        List<String> lUsedDecls=new Vector<String>();
        if(DorreLio.verboseMode)
            System.out.println("Reading property file for essential types...");
        
        String lPropertyLine;

        // A missing file throws here, before the try, so there is nothing to close yet.
        FileReader lPropertyFileReader= new FileReader(pPropertyFile);
        BufferedReader lPropertyReader=new BufferedReader(lPropertyFileReader);
        try
        {
            do
            {
                lPropertyLine= lPropertyReader.readLine();
                // The loop body runs once more after end of file, so a null line has to be ignored
                // here.
                if(lPropertyLine!=null && lPropertyLine.length()>0)
                {
                    if(!lPropertyLine.trim().startsWith("#"))
                    {
                        lUsedDecls.add(lPropertyLine);
                        if(DorreLio.verboseMode)
                            System.out.println("Essential type:"+ lPropertyLine);
                    }
                }
                
            }
            while(lPropertyLine!=null);
        }
        finally
        {
            // Closing the BufferedReader also closes the wrapped FileReader.
            lPropertyReader.close();
        }
        return lUsedDecls;
    }


    /**
     * Runs on the event-dispatch thread. The configuration must be filled before the frame is
     * constructed, because the frame loads its folders and property file from it in its
     * constructor.
     */
    private void openGui()
    {
        WizardConfiguration lWizardConfiguration = WizardConfiguration.getInstance();
        lWizardConfiguration.setXsdSourceFolder(sourcedir);
        lWizardConfiguration.setXsdTargetFolder(targetdir);
        lWizardConfiguration.setPropertyFile(propertyFile);
        
        JFrame frame = new DorreLioFrame();
        //Determines the system's screen resolution.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //Display the window in the middle of the screen
        frame.validate();
        // The fixed 1000x540 size is clamped to the screen so the centring offsets never go
        // negative; on a 1280x720 screen the frame lands at (140, 90).
        frame.setSize(1000,540);
        Dimension frameSize = frame.getSize();
        //Make sure that the window can't be larger than the monitor's resolution.
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    public void startFrame()
    {
        //Schedules a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                openGui();
            }
        });
    }

    /**
     * Flags are matched in any order, and unknown arguments are ignored. A value flag consumes the
     * next argument as-is, so a value flag given last throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args)
    {
        if(args.length>=1)
        {
            for(int i=0;i<args.length;)
            {
                String lArg=args[i++];
                if(lArg.toLowerCase().equals(ARG_HELP1) || lArg.toLowerCase().equals(ARG_HELP2) || lArg.toLowerCase().equals(ARG_HELP3))
                    System.out.println(USAGE);
                
                if(lArg.toLowerCase().equals(ARG_GUI))
                {
                    guiMode=true;
                }
                if(lArg.toLowerCase().equals(ARG_VERBOSE))
                {
                    verboseMode=true;
                }
                if(lArg.toLowerCase().equals(ARG_SOURCEDIR))
                {
                    sourcedir=args[i++];
                }
                if(lArg.toLowerCase().equals(ARG_TARGETDIR))
                {
                    targetdir=args[i++];
                }
                if(lArg.toLowerCase().equals(ARG_PROPERTY))
                {
                    propertyFile=args[i++];
                }
            }
            System.out.println("guiMode:"+guiMode);
            System.out.println("sourcedir:"+sourcedir);
            System.out.println("targetdir:"+targetdir);
            System.out.println("propertyFile:"+propertyFile);
        } 
        else
        {
            // Without arguments the window opens with all three paths null.
            guiMode=true;
        }
        
        DorreLio lDorreLio= new DorreLio();
        if(guiMode)
        {
            lDorreLio.startFrame();
        }
        else
        {
            lDorreLio.commandLineMode();
        }
    }
}
