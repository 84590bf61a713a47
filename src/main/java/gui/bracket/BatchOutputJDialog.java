/*
 * Modal Swing dialog for exporting a list of XML project files as images in one run, with a target
 * width and height in a chosen unit, an image format and an export folder. The starting size comes
 * from the parent frame's canvas, and pixelWidth, pixelHeight and aspectRatio are the shared state
 * the handlers work from. The static handlers take the dialog as an argument and read or write its
 * package-private widgets and fields directly. The key handlers turn typed values into pixel
 * sizes, while unit and format changes rewrite the displayed fields from the pixel sizes without
 * changing them. listModel and selectedFiles are parallel lists, and export starts a
 * BatchExportThread only after the width, height and folder checks pass.
 */
package gui.bracket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import gui.AppSettings;
import gui.ExtensionFileFilter;

public class BatchOutputJDialog extends JDialog
{
    
    /**
     * Set once from the parent's canvas; its width and height seed the pixel size.
     */
    public Editor document;  // document which is exported  
    /**
     * Target size at 72 pixels per inch, the base every unit conversion below reads from; written
     * only by the constructor and the two key handlers.
     */
    int pixelWidth,pixelHeight; // actual dimensions in pixel
    /**
     * Width divided by height. It is set from the canvas size, replaced by heightKeyTyped with
     * each typed pair, and only read by widthKeyTyped. 800 x 600 gives 1.3333.
     */
    double aspectRatio; // widht to height aspect ratio    
    /**
     * "0.##" prints up to two fraction digits with a period separator and rounds half-even. So
     * 28.2222 shows as 28.22, and cm and inch values keep their fraction.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));  // formatting for the dimension fields
    
    // list model and file list of the selected project files
    DefaultListModel listModel;    
    /**
     * Holds the same files, in the same order, as listModel holds their paths; removeSelected
     * relies on one index naming the same entry in both.
     */
    LinkedList<File> selectedFiles = new LinkedList();
     
    // directory handed over by the caller
    public static String lastDirectory = "";


    /**
     * Create the dialog
     * @param parent Parent Frame
     * @param modal not used, the dialog is always modal
     * @param directory directory handed over by the caller
     */
    
    public BatchOutputJDialog( IBSFrame parent, boolean modal, String directory )
    {
        // The modal argument is ignored and true is always passed, so the dialog blocks input to
        // its owner while it is visible.
        super( parent, true );

        // Must run first: it creates widthField and heightField, which the lines below fill.
        initComponents();
        // Overwrites the static field, which is shared by every instance and by main.
        lastDirectory = directory;
               
        // get actual edting document
        document = parent.canvas;
        
        // construct dimensions from actual draw image
        // aus den tatsächlichen Daten ermitteln  
        pixelWidth = Math.round ( (float) document.getWidth() );
        // Math.round of a float returns an int and rounds halves up, so 799.5 becomes 800.
        pixelHeight = Math.round ( (float) document.getHeight() );
        
        // The unit combo box starts on "pix", so the fields show these raw pixel values.
        widthField.setText( String.valueOf(pixelWidth) );
        heightField.setText( String.valueOf(pixelHeight) );
    
        // The float cast makes the division fractional; 800 and 600 give 1.3333 rather than the
        // int result 1.
        aspectRatio = (float) pixelWidth / pixelHeight;   
    }
    
    
    
    /**
     * Opens the dialog over a new IBSFrame built from lastDirectory and hands it to
     * AppSettings.show.
     */
    public static void main( String args[] )
    {
        
        IBSFrame appFrame = new IBSFrame(lastDirectory);  
        
        JDialog dialog = new BatchOutputJDialog( appFrame, true, lastDirectory );

        AppSettings.show( dialog  );        
    }


//********************************************************************************************************    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    
    private void initComponents()
    {

        projectListPanel = new JPanel();
        listScrollPane = new JScrollPane();
        fileList = new JList();
        listButtonPanel = new JPanel();
        removeAllButton = new JButton();
        removeButton = new JButton();
        addFileButton = new JButton();
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        cancelSpacerLabel = new JLabel();
        exportSpacerLabel = new JLabel();
        exportButton = new JButton();
        parametersPanel = new JPanel();
        imageParametersPanel = new JPanel();
        widthLabel = new JLabel();
        widthField = new JTextField();
        unitComboBox = new JComboBox();
        heightLabel = new JLabel();
        heightField = new JTextField();
        unitLabel = new JLabel();
        formatLabel = new JLabel();
        formatComboBox = new JComboBox();
        keepRatioCheckBox = new JCheckBox();
        exportFolderPanel = new JPanel();
        exportFolderLabel = new JLabel();
        exportFolderField = new JTextField();
        browseButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Batch Export Images");
        // LINE_AXIS lays out the added panels in one row in the order they are added: the project
        // list first, then the settings and buttons.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        projectListPanel.setBorder(BorderFactory.createTitledBorder(null, "IBS Project List", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        projectListPanel.setMinimumSize(new Dimension(250, 82));
        projectListPanel.setPreferredSize(new Dimension(350, 250));
        projectListPanel.setLayout(new BorderLayout());

        fileList.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        fileList.setModel(new DefaultListModel());
        // The cast holds only because the model was set on the line above; all handlers add to and
        // remove from listModel, not from fileList directly.
        listModel = (DefaultListModel) fileList.getModel(); 
        listScrollPane.setViewportView(fileList);

        projectListPanel.add(listScrollPane, BorderLayout.CENTER);

        listButtonPanel.setLayout(new GridBagLayout());

        removeAllButton.setFont(new Font("Arial", Font.BOLD, 12));
        removeAllButton.setText("Remove All");
        removeAllButton.setMaximumSize(new Dimension(200, 23));
        // Each listener object is built with this dialog, which gives it access to the dialog's
        // package-private fields.
        removeAllButton.addActionListener(new BatchOutputRemoveAllListener( this ));
        listButtonPanel.add(removeAllButton, new GridBagConstraints());

        removeButton.setFont(new Font("Arial", Font.BOLD, 12));
        removeButton.setText("Remove");
        removeButton.setMaximumSize(new Dimension(200, 23));
        removeButton.addActionListener(new BatchOutputRemoveSelectedRelay( this ));
        listButtonPanel.add(removeButton, new GridBagConstraints());

        addFileButton.setFont(new Font("Arial", Font.BOLD, 12));
        addFileButton.setText("Add File");
        addFileButton.setMaximumSize( new Dimension(200, 23));
        addFileButton.addActionListener(new BatchOutputAddFilesForwarder( this ));
        listButtonPanel.add(addFileButton, new GridBagConstraints());

        projectListPanel.add(listButtonPanel, BorderLayout.SOUTH);

        getContentPane().add(projectListPanel);

        projectListPanel.getAccessibleContext().setAccessibleName("IBS Project List");

        contentPanel.setPreferredSize(new Dimension(400, 230));
        contentPanel.setLayout(new BorderLayout());

        buttonPanel.setPreferredSize(new Dimension(399, 30));
        // GridLayout(1, 0) makes one row of equal columns, one per component, so the two spacer
        // labels push Cancel to the left end and Export to the right end.
        buttonPanel.setLayout(new GridLayout(1, 0));

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(120, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new BatchOutputCancelListener( this ));
        buttonPanel.add(cancelButton);

        buttonPanel.add(cancelSpacerLabel);

        buttonPanel.add(exportSpacerLabel);

        exportButton.setFont(new Font("Arial", Font.BOLD, 12));
        exportButton.setText("Export");
        exportButton.setMaximumSize(new Dimension(120, 23));
        exportButton.setPreferredSize(new Dimension(90, 23));
        exportButton.addActionListener(new BatchOutputExportListener( this ));
        buttonPanel.add(exportButton);

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        parametersPanel.setPreferredSize(new Dimension(367, 200));
        parametersPanel.setLayout(new BorderLayout());

        imageParametersPanel.setBorder(BorderFactory.createTitledBorder(null, "Image Parameter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        imageParametersPanel.setPreferredSize(new Dimension(360, 130));
        // A 3 x 3 grid is filled in row order, so the add calls below must stay in order: width
        // label, field, unit box; height label, field, unit label; format label, format box, ratio
        // check box.
        imageParametersPanel.setLayout(new GridLayout(3, 3, 10, 10));

        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        imageParametersPanel.add(widthLabel);

        widthField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        widthField.addKeyListener(new BatchOutputWidthKeyAdapter( this ));
        imageParametersPanel.add(widthField);

        unitComboBox.setFont(new Font("Arial", Font.BOLD, 12));
        unitComboBox.setModel(new DefaultComboBoxModel(new String[] { "cm", "mm", "pix", "inch" }));
        // Index 2 is "pix". It is selected before the item listener is added, so unitChanged does
        // not run during setup.
        unitComboBox.setSelectedIndex(2);
        unitComboBox.addItemListener(new BatchOutputUnitListener( this ));
        imageParametersPanel.add(unitComboBox);

        heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText("Height");
        imageParametersPanel.add(heightLabel);

        heightField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        heightField.addKeyListener(new BatchOutputHeightKeyAdapter( this ));
        imageParametersPanel.add(heightField);

        unitLabel.setFont(new Font("Arial", Font.BOLD, 12));
        unitLabel.setText(" pix");
        imageParametersPanel.add(unitLabel);

        formatLabel.setFont(new Font("Arial", Font.BOLD, 12));
        formatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        formatLabel.setText("Image Format");
        imageParametersPanel.add(formatLabel);

        formatComboBox.setFont(new Font("Arial", Font.BOLD, 12));
        // A DefaultComboBoxModel built from an array selects its first item, so the format starts
        // as "JPG (72dpi)", and the listener added next sees no event for it.
        formatComboBox.setModel( new DefaultComboBoxModel(new String[] { "JPG (72dpi)", "PNG (72dpi)", "TIFF (300dpi)", "TIFF (600dpi)", "SVG (vector image)" }));
        formatComboBox.addItemListener(new BatchOutputFormatListener( this ));
        imageParametersPanel.add(formatComboBox);

        keepRatioCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
        // Keeping the ratio is on by default, so typing one dimension rewrites the other.
        keepRatioCheckBox.setSelected(true);
        keepRatioCheckBox.setText("Keep W/H ratio");
        imageParametersPanel.add(keepRatioCheckBox);

        parametersPanel.add(imageParametersPanel, BorderLayout.CENTER);

        exportFolderPanel.setBorder(BorderFactory.createTitledBorder(""));
        exportFolderPanel.setPreferredSize(new Dimension(150, 50));
        exportFolderPanel.setLayout(new GridBagLayout());

        exportFolderLabel.setFont(new Font("Arial", Font.BOLD, 12));
        exportFolderLabel.setText("Export Folder ");
        exportFolderPanel.add(exportFolderLabel, new GridBagConstraints());

        exportFolderField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        exportFolderField.setMaximumSize(new Dimension(1000, 25));
        exportFolderField.setMinimumSize(new Dimension(250, 25));
        exportFolderField.setPreferredSize(new Dimension(500, 25));
        exportFolderPanel.add(exportFolderField, new GridBagConstraints());

        browseButton.setText(">>");
        browseButton.setMaximumSize(new Dimension(60, 23));
        browseButton.setPreferredSize(new Dimension(50, 23));
        browseButton.addActionListener(new BatchOutputBrowseListener( this ));
        exportFolderPanel.add(browseButton, new GridBagConstraints());

        parametersPanel.add(exportFolderPanel, BorderLayout.PAGE_END);

        contentPanel.add(parametersPanel, BorderLayout.CENTER);

        getContentPane().add(contentPanel);

        // Sizes the window from the preferred sizes set above.
        pack();
    }

    
// *********************************************************************************    
        
            

    static void removeAll( BatchOutputJDialog dialog, ActionEvent evt )                                                  
    {                                                  
        
        dialog.fileList.removeAll();
        
        // Clearing the model empties the visible list, and selectedFiles is replaced with a new
        // empty list so the two stay in step.
        dialog.listModel.removeAllElements();
        dialog.selectedFiles = new LinkedList();
        
    }                                                 


// **************************************************************************************


    static void removeSelected( BatchOutputJDialog dialog, ActionEvent evt )                                                   
    {                                                   
        
        // avoid empty selection
        if ( dialog.fileList.isSelectionEmpty() )
        {
            // With a null parent the warning is not placed over this dialog; the method returns
            // before anything is removed.
            JOptionPane.showMessageDialog(null, "Please select a sequence file .", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
     
        // get the selected item
        int listIndex = dialog.fileList.getSelectedIndex();
        
        // remove item from list model and file list
        dialog.listModel.removeElementAt(listIndex);
        // listIndex is an int, so LinkedList.remove(int) removes by position rather than by
        // object. getSelectedIndex gives the lowest selected index, so only one entry goes even
        // when several are selected.
        dialog.selectedFiles.remove(listIndex);
    
    }                                                  


// **************************************************************************************


    static void addFiles( BatchOutputJDialog dialog, ActionEvent evt )                                             
    {                                                 
        
        // set up file dialog with the last file opened
        JFileChooser chooser = new JFileChooser( AppSettings.lastDirectory );
        chooser.setMultiSelectionEnabled(true);
        // Only files passing the XML filter are offered, and several can be chosen at once.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new ExtensionFileFilter("XML", "IBS Project (*.XML)"));        
        
        // Blocks until the chooser closes; any result other than APPROVE_OPTION adds nothing.
        int fileSelectedFlag = chooser.showOpenDialog( dialog );

        if (fileSelectedFlag == JFileChooser.APPROVE_OPTION)
        {
            // add the file if not already taken over  
            
            File[] files = chooser.getSelectedFiles();
            for (int i=0; i < files.length; i++)
            {
                File file = files[i];
                // Duplicates are found with File.equals, which compares path names. Each duplicate
                // gets its own warning and is skipped, while the other files in the same choice
                // are still added.
                if( dialog.selectedFiles.contains(file) )
                {
                    JOptionPane.showMessageDialog(null, file.getName() + " already exists.", "Warning", JOptionPane.WARNING_MESSAGE); 
                    continue;
                }
                else
                {
                    dialog.selectedFiles.add(file);  
                    // Both lists grow together, so index i names the same file in each.
                    // AppSettings.lastDirectory then takes the file's own path, not its folder,
                    // and the export folder follows the parent folder of the last new file added.
                    dialog.listModel.addElement( file.getAbsolutePath() );
                    
                    // remember the last location opened
                    AppSettings.lastDirectory = file.getAbsolutePath();
                    
                    // set automatically the export folder
                    dialog.exportFolderField.setText( file.getParent() );
                
                }
            }
        }

    }                                                

//*****************************************************************************************************

    static void cancel( BatchOutputJDialog dialog, ActionEvent evt )
    {
                       
        // Closes without exporting; DISPOSE_ON_CLOSE gives the title-bar close button the same
        // effect.
        dialog.dispose();
        
    }


//*****************************************************************************************************

    static void exportImages(BatchOutputJDialog dialog, ActionEvent evt )                                                      
    {                                                    
        
        // validate input
        boolean widthOK = new InputValidators().isPositiveDouble( dialog.widthField );
        boolean heightOK = new InputValidators().isPositiveDouble( dialog.heightField );
        // folderOK holds the isBlank result and is treated as the failure case: when it is true
        // the folder message is added, and export needs it to be false.
        boolean folderOK =  new InputValidators().isBlank( dialog.exportFolderField );
        
        // Each failing check adds one line, so two failures give a two-line message in a
        // single-button error box. Export starts only when all three checks pass, and the dialog
        // stays open in either case.
        StringBuffer buffer = new StringBuffer();
        if ( folderOK ) buffer.append("Export Folder : Please choose an export folder\n");
        if ( !widthOK ) buffer.append("Width : should be a positive number \n");
        if ( !heightOK) buffer.append("Height : should be a positive number \n");        
        
        // Input check passed
        if ( !folderOK && widthOK && heightOK ) new BatchExportThread( dialog ).start();
 
        else JOptionPane.showConfirmDialog( dialog , buffer.toString(), "Parameter Error", JOptionPane.DEFAULT_OPTION, 
                JOptionPane.ERROR_MESSAGE, null);

    }     
    

// ************************************************************************************************

        
    static void widthKeyTyped( BatchOutputJDialog dialog, KeyEvent evt )                                       
    {                                         
        // format widht and height fields depending on unit and ratio         
        try
        {
            // Both fields must parse. An empty field or text such as "-" throws, and the catch
            // then leaves every field and pixel value as it was.
            double curWidth = Double.parseDouble( dialog.widthField.getText() );
            double curHeight = Double.parseDouble( dialog.heightField.getText() );
            
            // With the ratio kept, height follows width: width 400 at ratio 1.3333 gives 300.
            // Unlike heightKeyTyped, this handler never changes aspectRatio.
            if ( dialog.keepRatioCheckBox.isSelected() )
            {
                curHeight = curWidth / dialog.aspectRatio;
                // decimalFormat drops trailing zeros, so 300.0 shows as 300 and 225.5 as 225.5.
                dialog.heightField.setText( dialog.decimalFormat.format( curHeight ) );
            }
            
            // update image dimensions in pixels for other sheet
            if ( dialog.unitComboBox.getSelectedItem().equals("pix") )
            {
                // In "pix" the typed values are truncated, so 300.9 becomes 300.
                dialog.pixelWidth = (int) curWidth;
                dialog.pixelHeight = (int) curHeight;               
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("cm") )
            {
                // 72 pixels per inch and 2.54 cm per inch: 10 cm gives 283.46, truncated to 283.
                dialog.pixelWidth = (int)( curWidth * 72.0 / 2.54 );
                dialog.pixelHeight = (int)( curHeight * 72.0 / 2.54 );                
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("mm") )
            {
                // 25.4 mm per inch: 100 mm gives 283.46, truncated to 283.
                dialog.pixelWidth = (int)( curWidth * 72.0 / 25.4 );
                dialog.pixelHeight = (int)( curHeight * 72.0 / 25.4 );                
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("inch") )
            {
                // 2 inch gives 144 pixels.
                dialog.pixelWidth = (int)( curWidth * 72.0 );
                dialog.pixelHeight = (int)( curHeight * 72.0);                 
            }    
            
        }
        catch (NumberFormatException ex)
        {
            // Input that is only partly typed is ignored until both fields parse again.
            return;
        }
        
    }                                        

//***********************************************************************************************

    static void unitChanged( BatchOutputJDialog dialog, ItemEvent evt )                                                 
    {                                        
        
       // Rewrites both fields for the newly selected unit and the current format, working only
       // from pixelWidth and pixelHeight. The pixel fields are never written here, so switching
       // units back and forth builds up no rounding. evt is not read, so every event it receives
       // produces the same text.
       if ( dialog.unitComboBox.getSelectedItem().equals("pix") )
       {
           
            // The 72 dpi formats and SVG show the stored pixels unchanged.
            if ( dialog.formatComboBox.getSelectedItem().equals("JPG (72dpi)") || 
                    dialog.formatComboBox.getSelectedItem().equals("PNG (72dpi)") || 
                    dialog.formatComboBox.getSelectedItem().equals("SVG (vector image)") )
            {
                dialog.widthField.setText( String.valueOf( dialog.pixelWidth ) );
                dialog.heightField.setText( String.valueOf( dialog.pixelHeight ) );
            } 
            else if ( dialog.formatComboBox.getSelectedItem().equals("TIFF (300dpi)") )
            {
                // Both sides are scaled by one factor so that neither passes the cap of 18 x 13 cm
                // at 300 dpi. pixelWidth 800 and pixelHeight 600 give 2047 x 1535.
                float tiffScale = Math.min( (float)(18/2.54*72/dialog.pixelWidth), (float)(13/2.54*72/dialog.pixelHeight) );
                // A scale of 1 or more means the image at 72 dpi already fits within 18 x 13 cm.
                if( tiffScale < 1 )
                {// adjust width and height because of max size of TIFF
                    // One factor scales both fields, so the image ratio is kept.
                    dialog.widthField.setText( String.valueOf( Math.round( dialog.pixelWidth*tiffScale*300/72 ) ) );
                    dialog.heightField.setText( String.valueOf( Math.round( dialog.pixelHeight*tiffScale*300/72 ) ) );
                }
                else
                {
                // Fits the cap: the pixels are converted to 300 dpi in int arithmetic, which
                // truncates, so 400 x 300 gives 1666 x 1250.
                dialog.widthField.setText( String.valueOf( dialog.pixelWidth*300/72 ) );               
                dialog.heightField.setText( String.valueOf( dialog.pixelHeight*300/72 ) );
                }
            }
            else if ( dialog.formatComboBox.getSelectedItem().equals("TIFF (600dpi)") )
            {
                // The same cap at 600 dpi: pixelWidth 800 and pixelHeight 600 give 4094 x 3071.
                float tiffScale = Math.min( (float)(18/2.54*72/dialog.pixelWidth), (float)(13/2.54*72/dialog.pixelHeight) );
                // Below 1, the image at 72 dpi passes 18 x 13 cm and both sides are scaled down by
                // the same factor.
                if( tiffScale < 1 )
                {// adjust width and height because of max size of TIFFF
                    dialog.widthField.setText( String.valueOf( Math.round( dialog.pixelWidth*tiffScale*600/72 ) ) );
                    dialog.heightField.setText( String.valueOf( Math.round( dialog.pixelHeight*tiffScale*600/72 ) ) );
                }
                else
                {
                // Fits the cap: 400 x 300 gives 3333 x 2500 at 600 dpi.
                dialog.widthField.setText( String.valueOf( dialog.pixelWidth*600/72 ) );               
                dialog.heightField.setText( String.valueOf( dialog.pixelHeight*600/72 ) );
                }
            }
            // Set after the fields for every format, including the TIFF ones.
            dialog.unitLabel.setText( " pix" );
       }
        
        else if ( dialog.unitComboBox.getSelectedItem().equals("cm") )
        {
            // The unit is cm; the JPG and PNG path converts at 72 pixels per inch without any cap.
            dialog.unitLabel.setText( " cm" );
            if ( dialog.formatComboBox.getSelectedItem().equals("JPG (72dpi)") || 
                    dialog.formatComboBox.getSelectedItem().equals("PNG (72dpi)") ) 
            { 
                // At 72 px per inch, 800 px is 800/72*2.54 = 28.22 cm, shown as 28.22.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*2.54 ) );               
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*2.54 ) );
            }
            else
            { 
                // other formats are limited to 18 x 13.5 cm
                if( (float)18 < dialog.pixelWidth/72.0*2.54 )
                {// adjust width and height because of max size of TIFFF
                    // SVG and both TIFF formats reach this check, and only the width is compared.
                    // 600 px is 21.17 cm and gets the fixed strings 18.00 x 13.50 whatever the
                    // image ratio; 500 px is 17.64 cm and is converted instead.
                    dialog.heightField.setText( "13.50" );
                    dialog.widthField.setText( "18.00" );
                }
                else
                {
                // Fits: the same 72 dpi conversion as for JPG and PNG.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*2.54 ) );               
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*2.54 ) );
                }
            }
        }
        
        else if ( dialog.unitComboBox.getSelectedItem().equals("mm") )
        { 
            // Only the two TIFF formats are capped in mm; unlike the cm branch, SVG is converted
            // the same way as JPG and PNG.
            if ( dialog.formatComboBox.getSelectedItem().equals("TIFF (300dpi)") ||
                    dialog.formatComboBox.getSelectedItem().equals("TIFF (600dpi)")) 
            { 
                // Dividing mm by 10 gives the width in cm, so the cap is again 18 cm, written here
                // as 180.00 x 130.00.
                if( (float)18 < dialog.pixelWidth/72.0*25.4/10.0 )
                { // limit the TIFF size to 180 x 130 mm
                    dialog.widthField.setText( "180.00" );
                    dialog.heightField.setText( "130.00" );
                }
                else
                {
                // Fits: 400 px is 400/72*25.4 = 141.11 mm.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*25.4 ) );               
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*25.4 ) );
                }
            }
            else
            { 
                // 800 px is 800/72*25.4 = 282.22 mm.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*25.4 ) );               
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*25.4 ) );
            } 
            // The label is set after the fields in both paths.
            dialog.unitLabel.setText( " mm" );
        }
        
        else if ( dialog.unitComboBox.getSelectedItem().equals("inch") )
        {
            if ( dialog.formatComboBox.getSelectedItem().equals("TIFF (300dpi)") ||
                    dialog.formatComboBox.getSelectedItem().equals("TIFF (600dpi)")) 
            {
                // 18 cm is about 7.09 inch. 800 px is 11.1 inch, so the fields show 7.09 x
                // 5.12.
                if( (float)18/2.54 < dialog.pixelWidth/72.0 )
                {// adjust width and height because of max size of TIFFF
                    dialog.widthField.setText( dialog.decimalFormat.format( (float)18/2.54 ) );               
                    dialog.heightField.setText( dialog.decimalFormat.format( (float)13/2.54 ) );
                }
                else
                {
                // Fits within 18 cm: 400 px shows as 5.56 inch.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0 ) );               
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0 ) );
                }
            }
            else
            { 
                // At 72 pixels per inch, 144 px shows as 2 and 100 px as 1.39.
                dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0 ) ); 
                dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0 ) );
            }
            // The label is set after the fields in both paths.
            dialog.unitLabel.setText( " inch" );
        }
        
    }   
    
    
//***********************************************************************************************
    
    
    static void heightKeyTyped( BatchOutputJDialog dialog, KeyEvent evt )                                        
    {                                         
        // format widht and height fields depending on unit and ratio         
        try
        {
            // Mirrors widthKeyTyped with the roles swapped; a failed parse of either field returns
            // with nothing changed.
            double curHeight = Double.parseDouble( dialog.heightField.getText() );     
            double curWidth = Double.parseDouble( dialog.widthField.getText() );
            
            if ( dialog.keepRatioCheckBox.isSelected() )
            {
                // Height 300 at ratio 1.3333 gives width 400.
                curWidth = curHeight * dialog.aspectRatio;
                dialog.widthField.setText( dialog.decimalFormat.format( curWidth ) );
            }
            
            // Unlike widthKeyTyped, the ratio is recomputed from the pair. With the box unticked,
            // typing height 400 against width 400 makes the ratio 1 for later edits. The cast
            // applies to curWidth only, and the division itself is done in double.
            dialog.aspectRatio = (float) curWidth / curHeight;            
            
            // update image dimensions in pixels for other sheet
            if ( dialog.unitComboBox.getSelectedItem().equals("pix") )
            {
                dialog.pixelWidth = (int)( curWidth );
                dialog.pixelHeight = (int)( curHeight);               
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("cm") )
            {
                // Same conversions as widthKeyTyped: 72 pixels per inch, truncated, so 10 cm gives
                // 283.
                dialog.pixelWidth = (int)( curWidth * 72.0 / 2.54 );
                dialog.pixelHeight = (int)( curHeight * 72.0 / 2.54 );                
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("mm") )
            {
                dialog.pixelWidth = (int)( curWidth * 72.0 / 25.4 );
                dialog.pixelHeight = (int)( curHeight * 72.0 / 25.4 );                
            }
            else if ( dialog.unitComboBox.getSelectedItem().equals("inch") )
            {
                dialog.pixelWidth = (int)( curWidth * 72.0 );
                dialog.pixelHeight = (int)( curHeight * 72.0);                 
            }              
            
        }
        catch (NumberFormatException ex)
        {
            return;
        }
        
    }                                        

//***********************************************************************************************
    
                                       
    static void formatChanged( BatchOutputJDialog dialog, ItemEvent evt )                                                   
    {                                        
        
        
        // get current format and act according
        String format = String.valueOf( dialog.formatComboBox.getSelectedItem() );
         
        //  if JPG, PNG or SVG adjust units to the format settings        
        if ( dialog.unitComboBox.getSelectedItem().equals("pix") && 
                (format.equals( "JPG (72dpi)" ) ||
                 format.equals("PNG (72dpi)") ||
                format.equals("SVG (vector image)") ))
        {
            // Reached only when the unit is already "pix". With any other unit, choosing JPG, PNG
            // or SVG leaves the fields as they are.
            dialog.widthField.setText( String.valueOf( dialog.pixelWidth ) );
            dialog.heightField.setText( String.valueOf( dialog.pixelHeight ) );
            // Index 2 is already selected in this branch, and selecting the current item fires no
            // item event, so unitChanged does not run again.
            dialog.unitComboBox.setSelectedIndex(2); 
            dialog.unitLabel.setText("pix");
        }   
        
        // TIFF has max size of 18x13.5 cm
        if ( format.equals("TIFF (300dpi)") )
        {
            // When the unit was not already "cm", selecting index 0 fires the unit combo box's
            // item listeners before the next lines run. The size must therefore be written
            // after this call, or it would be overwritten.
            dialog.unitComboBox.setSelectedIndex(0);
            dialog.unitLabel.setText("cm");           
            // The 72 dpi size in cm is scaled by one factor when it passes 18 x 13.5 cm, so the
            // image ratio is kept. decimalFormat always writes a period separator.
            double cmScale = Math.min( 1.0, Math.min( 18.0 / (dialog.pixelWidth/72.0*2.54), 13.5 / (dialog.pixelHeight/72.0*2.54) ) );
            // 800 x 600 px is 28.22 x 21.17 cm; both limits give the factor 0.638, so the fields
            // show 13.5 and 18. 400 x 300 px fits and stays 14.11 x 10.58.
            dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*2.54*cmScale ) );
            // pixelWidth, pixelHeight and aspectRatio keep their previous values.
            dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*2.54*cmScale ) );
        }
        
        // TIFF has max size of 18x13.5 cm
        else if ( format.equals("TIFF (600dpi)") )
        {
            // Same order as the 300 dpi branch: switch the unit to cm first, then write the
            // size.
            dialog.unitComboBox.setSelectedIndex(0);
            dialog.unitLabel.setText("cm");            
            // The capped size is measured in cm and does not depend on dpi, so both TIFF choices
            // show the same field values.
            double cmScale = Math.min( 1.0, Math.min( 18.0 / (dialog.pixelWidth/72.0*2.54), 13.5 / (dialog.pixelHeight/72.0*2.54) ) );
            dialog.heightField.setText( dialog.decimalFormat.format( dialog.pixelHeight/72.0*2.54*cmScale ) );
            dialog.widthField.setText( dialog.decimalFormat.format( dialog.pixelWidth/72.0*2.54*cmScale ) );
        } 
    }

//**********************************************************************************************
    

    static void browseFolder( BatchOutputJDialog dialog, ActionEvent evt )
    {
 
        // open up a dialog for file selection
        JFileChooser fc = new JFileChooser( AppSettings.lastDirectory );
        // Only folders can be chosen; the starting location comes from AppSettings.lastDirectory,
        // which this method does not update.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
  
        fc.addChoosableFileFilter(new ExtensionFileFilter("", "Folder"));        
        int ret = fc.showSaveDialog( dialog );
  

        if (ret == JFileChooser.APPROVE_OPTION)
        {
            // Cancelling or closing the chooser leaves the export folder field unchanged.
            dialog.exportFolderField.setText( fc.getSelectedFile().getPath() );
        }

    }

    
// **********************************************************************************************
    

    // Variables declaration - do not modify                     

    private javax.swing.JButton addFileButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel exportFolderLabel;
    private javax.swing.JPanel exportFolderPanel;
    
    /**
     * Checked by exportImages, and written by addFiles with the folder of the last new file and by
     * browseFolder.
     */
    JTextField exportFolderField;
    private javax.swing.JButton browseButton;
    
    private javax.swing.JLabel heightLabel;
    /**
     * Parsed by both key handlers and rewritten by the unit and format handlers.
     */
    JTextField heightField;
    
    private javax.swing.JLabel cancelSpacerLabel;
    private javax.swing.JLabel exportSpacerLabel;
    
    private javax.swing.JPanel parametersPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton exportButton;
    
    private javax.swing.JPanel imageParametersPanel;
    
    /**
     * Read by both key handlers to decide whether one dimension is derived from the other.
     */
    JCheckBox keepRatioCheckBox;
    
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    
    /**
     * Its item events reach formatChanged, and unitChanged reads its text to choose the
     * conversion.
     */
    JComboBox formatComboBox;
    private javax.swing.JLabel formatLabel;
    
    private javax.swing.JPanel listButtonPanel;
    
    /**
     * Only its selection is read; its entries come from listModel.
     */
    JList fileList;
    private javax.swing.JPanel projectListPanel;
    private javax.swing.JScrollPane listScrollPane;

    /**
     * Its items are matched by exact text ("cm", "mm", "pix", "inch") in every handler, so
     * renaming an item means changing those comparisons too.
     */
    JComboBox unitComboBox;
    /**
     * Shows the unit text beside the height field; unitChanged writes it with a leading space and
     * formatChanged without one.
     */
    JLabel unitLabel;
    
    private javax.swing.JLabel widthLabel;
    /**
     * Parsed by both key handlers and rewritten by the unit and format handlers.
     */
    JTextField widthField;

    
}
