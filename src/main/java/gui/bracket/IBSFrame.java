/*
 * Main editing window for biological sequence diagrams, in protein mode ("P") or nucleotide mode
 * (any other mode string). It builds the menus, the toolbar, the console buttons, an Editor canvas
 * inside a scroll pane and a component list. Most actions open a dialog, put its result into a
 * group or item on the canvas, then repaint, rebuild the list with refreshComponentList and push a
 * history entry through canvas.pushHistory. The list shows one row per group followed by rows for
 * its items, and the edit, move, duplicate, delete and selection code all convert between row
 * numbers and groups or items by counting rows that way. The static sequenceType and list model
 * are shared by every frame, and the loading flag makes the zoom box ignore selection changes made
 * while a project is applied. Opening a file of the other mode, or switching mode, builds a new
 * frame, hands it the icon arrays and disposes this one.
 */
package gui.bracket;

import com.install4j.api.launcher.ApplicationLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Area;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The frame is its own DropTargetListener so the constructor can register it for file drops. Only
 * drop does any work; the four other callbacks are left empty.
 */
public class IBSFrame extends javax.swing.JFrame implements DropTargetListener {
    
    /**
     * Prefix for the window title once a project is shown, created or saved. initComponents sets a
     * longer title at startup, and it stays until one of those events rebuilds the title from this
     * prefix plus the path or "New Project".
     */
    private String baseTitle = "IBS 1.0";
    /**
     * Path of the project file, or empty while the project has never been saved. saveProject falls
     * through to Save As when this is empty, and the callers that offer to save first check it
     * afterwards to decide whether to go on.
     */
    private String projectPath = "";
    /**
     * The drawing surface and owner of the group list. initComponents makes it the scroll pane's
     * view and gives it a back reference to this frame through canvas.frame.
     */
    public Editor canvas = new Editor();
    /**
     * Static, so every IBSFrame instance shows and changes the same rows. Rows are HTML strings
     * built by describeProtein and describeComponent; mode switches and other-mode loads clear it
     * before building the next frame.
     */
    public static DefaultListModel componentListModel = new DefaultListModel();
    /**
     * Icon arrays are not loaded in this class. The code that creates a frame assigns them after
     * construction, and mode switches copy them into the replacement frame. Handlers read them
     * only when a dialog opens, so assigning them after the constructor returns is enough.
     */
    public ImageIcon[] proteinIcons;
    public ImageIcon[] nucleotideIcons;
    public ImageIcon[] siteIcons;
    public ImageIcon[] domainIcons;
    public ImageIcon[] markerIcons;
    public ImageIcon[] cutLineIcons;
    /**
     * Static: "P" means protein mode and any other value nucleotide mode. The constructor writes
     * it, so the mode of the most recently built frame is the one the static describeProtein and
     * describeComponent read.
     */
    static String sequenceType = "";
    /**
     * Loaded once in the constructor through ConfigBundle; duplicating a site reads its offset
     * rates from here.
     */
    ConfigBundle configuration;
    /**
     * True while a project file is being applied. zoomComboActionPerformed and the zoom in and out
     * handlers return at once while it is set, so the list change made by selectNearestZoom does
     * not zoom the canvas a second time.
     */
    boolean loading;
    private JMenuItem aboutItem;
    private JMenuItem acknowledgementItem;
    private JMenuItem addDomainItem;
    private JMenuItem addLineItem;
    private JMenu addMenu;
    private JMenuItem addNoteItem;
    private JMenuItem addProteinItem;
    private JMenuItem addSiteItem;
    private JMenuItem batchExportItem;
    private JMenuItem canvasSizeEditItem;
    /**
     * Static, so each new frame's initComponents replaces the scroll pane every instance refers
     * to.
     */
    static JScrollPane canvasScroll;
    private JMenuItem canvasSizePopupItem;
    private JMenuItem citationItem;
    private JScrollPane componentScroll;
    private JPanel consolePanel;
    private JMenuItem contactItem;
    private JButton cutLineButton;
    private JButton noteButton;
    private JMenuItem deletePopupItem;
    private JMenuItem deleteEditItem;
    JMenuItem demoItem;
    private JButton domainButton;
    private JMenuItem addDomainEditItem;
    private JMenuItem duplicatePopupItem;
    private JMenuItem duplicateEditItem;
    private JMenuItem editPopupItem;
    private JMenu editMenu;
    private JMenuItem editEditItem;
    private JMenuItem exitItem;
    private JMenuItem exportImagePopupItem;
    private JMenuItem exportImageItem;
    private JMenu fileMenu;
    private JMenuItem fitWidthItem;
    private JMenuItem imageConverterItem;
    private JMenu helpMenu;
    private JButton drawNoteButton;
    private JButton drawMarkerButton;
    private JButton drawBezierButton;
    private JButton drawBracketButton;
    private JButton drawCurveButton;
    private JButton drawPolylineOneButton;
    private JButton drawPolylineTwoButton;
    public JButton redoButton;
    public JButton undoButton;
    private JButton drawLineButton;
    JCheckBox grayscaleBox;
    /**
     * The selected index of this box is the zoom state: zoomComboActionPerformed turns it into a
     * factor, while zoom in and out, the wheel and selectNearestZoom only move the index.
     */
    public JComboBox zoomCombo;
    private JLabel zoomLabel;
    private JMenu modeMenu;
    JMenuItem nucleotideModeItem;
    JMenuItem proteinModeItem;
    private JMenuItem addStraightLineItem;
    private JMenuItem addCurveItem;
    private JMenuItem addPolylineTwoItem;
    private JMenuItem addBezierItem;
    private JMenuItem addPolylineOneItem;
    private JMenuItem addCutLineItem;
    public JMenuItem redoEditItem;
    public JMenuItem undoEditItem;
    private JSeparator separator;
    private JPopupMenu.Separator canvasPopupSeparator;
    private JPopupMenu.Separator editSeparator;
    private JToolBar.Separator toolBarSeparator;
    private JPopupMenu.Separator canvasSizeSeparator;
    private JToolBar toolBar;
    private JMenuItem addBracketItem;
    /**
     * Row numbers in this list are how editing, moving, duplicating and deleting find their
     * target, using the layout that refreshComponentList builds.
     */
    JList componentJList;
    private JPanel centerPanel;
    private JMenuBar menuBar;
    private JMenuItem moveDownPopupItem;
    private JMenuItem moveDownItem;
    private JMenuItem moveBottomEditItem;
    private JMenuItem moveBottomItem;
    /**
     * Enabled or disabled on each right press by componentJListMousePressed, so Move is offered
     * only on item rows.
     */
    JMenu moveEditMenu;
    private JMenu moveMenu;
    private JMenuItem moveTopEditItem;
    private JMenuItem moveTopItem;
    private JMenuItem moveUpEditItem;
    private JMenuItem moveUpItem;
    private JMenuItem newProjectItem;
    private JMenuItem addNoteEditItem;
    private JMenuItem openProjectItem;
    /**
     * Shown by canvasMousePressed on a right press, and only when the canvas holds at least one
     * group.
     */
    JPopupMenu canvasPopupMenu;
    JPopupMenu componentPopupMenu;
    private JButton proteinButton;
    private JMenuItem addProteinEditItem;
    private JMenuItem saveAsItem;
    private JMenuItem saveItem;
    private JMenuItem savePopupItem;
    private JButton siteButton;
    private JMenuItem addSiteEditItem;
    private JMenu toolsMenu;
    private JMenuItem checkUpdateItem;
    private JMenuItem zoomInItem;
    private JMenuItem zoomOutItem;
    
    /**
     * Order matters here: initComponents must create the buttons and menu items before the
     * mode-dependent relabelling touches them, and the canvas size must be set before
     * updateCanvasSizeLabel reads it for the border title.
     */
    public IBSFrame(String sequenceType) {        
        new LinkedList<>();
        loading = false;
        // This writes the static field through the instance, so every existing frame now sees this
        // mode as well.
        this.sequenceType = sequenceType;
        this.setPreferredSize(new Dimension(1020,760)); 
         
        // Loaded before the widgets are built; only the site duplication code reads from it later.
        configuration= ConfigBundle.load("gui.ibs.config");
        
        initComponents();
        
        // The canvas gets the same mode string. The menu item for the current mode is disabled so
        // only a switch to the other mode is offered, and the add labels name the matching
        // sequence type.
        canvas.mode = sequenceType;
        if (sequenceType.equals("P")) {
            proteinButton.setText("Protein");
            proteinModeItem.setEnabled(false);
            nucleotideModeItem.setEnabled(true);
            addProteinEditItem.setText("Add Protein");
        } else {
            proteinButton.setText("Nucleotide");
            nucleotideModeItem.setEnabled(false);
            proteinModeItem.setEnabled(true);
            addProteinEditItem.setText("Add Nucleotide");
        }        
        
        // Starts from an 800 by 600 canvas. The aspect ratio is derived from that size, and saving
        // later computes the stored height from the width through this ratio.
        canvas.resetCanvasSize(800, 600);
        canvas.updateAspectRatio();
        updateCanvasSizeLabel();       
        // pack in initComponents sized the frame at its preferred 1020 by 760; maximizing replaces
        // that on screen.
        this.setExtendedState(Frame.MAXIMIZED_BOTH);
        // The DropTarget constructor attaches itself to the frame, so no field is needed to keep
        // it; drops of files anywhere on the window reach drop.
        new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }
    
    /**
     * Creates every widget first, then configures and wires them in screen order: canvas popup,
     * list popup, window settings, canvas and console, component list, toolbar and finally the
     * menu bar. Several entries share one handler, so the popup, menu, button and toolbar forms of
     * an action behave the same. pack runs last, after the menu bar is set.
     */
    private void initComponents() {
        canvasPopupMenu = new JPopupMenu();
        editPopupItem = new JMenuItem();
        addMenu = new JMenu();
        addProteinItem = new JMenuItem();
        addDomainItem = new JMenuItem();
        addSiteItem = new JMenuItem();
        addNoteItem = new JMenuItem();
        addLineItem = new JMenuItem();
        duplicatePopupItem = new JMenuItem();
        deletePopupItem = new JMenuItem();
        canvasPopupSeparator = new JPopupMenu.Separator();
        moveMenu = new JMenu();
        moveTopItem = new JMenuItem();
        moveDownItem = new JMenuItem();
        moveUpItem = new JMenuItem();
        moveBottomItem = new JMenuItem();
        canvasSizePopupItem = new JMenuItem();
        zoomInItem = new JMenuItem();
        zoomOutItem = new JMenuItem();
        fitWidthItem = new JMenuItem();
        separator = new JSeparator();
        savePopupItem = new JMenuItem();
        exportImagePopupItem = new JMenuItem();
        componentPopupMenu = new JPopupMenu();
        editEditItem = new JMenuItem();
        duplicateEditItem = new JMenuItem();
        moveEditMenu = new JMenu();
        moveTopEditItem = new JMenuItem();
        moveUpEditItem = new JMenuItem();
        moveDownPopupItem = new JMenuItem();
        moveBottomEditItem = new JMenuItem();
        deleteEditItem = new JMenuItem();
        centerPanel = new JPanel();
        canvasScroll = new JScrollPane();
        consolePanel = new JPanel();
        proteinButton = new JButton();
        domainButton = new JButton();
        siteButton = new JButton();
        cutLineButton = new JButton();
        noteButton = new JButton();
        zoomLabel = new JLabel();
        zoomCombo = new JComboBox<>();
        grayscaleBox = new JCheckBox();
        componentScroll = new JScrollPane();
        componentJList = new JList<>();
        toolBar = new JToolBar();
        undoButton = new JButton();
        redoButton = new JButton();
        toolBarSeparator = new JToolBar.Separator();
        drawNoteButton = new JButton();
        drawMarkerButton = new JButton();
        drawBracketButton = new JButton();
        drawLineButton = new JButton();
        drawCurveButton = new JButton();
        drawPolylineTwoButton = new JButton();
        drawBezierButton = new JButton();
        drawPolylineOneButton = new JButton();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newProjectItem = new JMenuItem();
        openProjectItem = new JMenuItem();
        saveItem = new JMenuItem();
        saveAsItem = new JMenuItem();
        exportImageItem = new JMenuItem();
        exitItem = new JMenuItem();
        editMenu = new JMenu();
        addProteinEditItem = new JMenuItem();
        addDomainEditItem = new JMenuItem();
        addSiteEditItem = new JMenuItem();
        addCutLineItem = new JMenuItem();
        addNoteEditItem = new JMenuItem();
        addBracketItem = new JMenuItem();
        addStraightLineItem = new JMenuItem();
        addCurveItem = new JMenuItem();
        addBezierItem = new JMenuItem();
        addPolylineTwoItem = new JMenuItem();
        addPolylineOneItem = new JMenuItem();
        editSeparator = new JPopupMenu.Separator();
        canvasSizeEditItem = new JMenuItem();
        canvasSizeSeparator = new JPopupMenu.Separator();
        undoEditItem = new JMenuItem();
        redoEditItem = new JMenuItem();
        toolsMenu = new JMenu();
        demoItem = new JMenuItem();
        batchExportItem = new JMenuItem();
        imageConverterItem = new JMenuItem();
        modeMenu = new JMenu();
        proteinModeItem = new JMenuItem();
        nucleotideModeItem = new JMenuItem();
        helpMenu = new JMenu();
        acknowledgementItem = new JMenuItem();
        citationItem = new JMenuItem();
        contactItem = new JMenuItem();
        checkUpdateItem = new JMenuItem();
        aboutItem = new JMenuItem();

        editPopupItem.setText("Edit");
        // First the canvas right-click menu, whose Edit entry works on the list row that the right
        // press has just selected through selectAtPoint.
        editPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editPopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(editPopupItem);

        addMenu.setText("Add");

        addProteinItem.setText("Protein");
        addProteinItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addProteinItemActionPerformed(evt);
            }
        });
        addMenu.add(addProteinItem);

        addDomainItem.setText("Domain");
        addDomainItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDomainItemActionPerformed(evt);
            }
        });
        addMenu.add(addDomainItem);

        addSiteItem.setText("Site");
        addSiteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSiteItemActionPerformed(evt);
            }
        });
        addMenu.add(addSiteItem);

        addNoteItem.setText("Note");
        addNoteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNoteItemActionPerformed(evt);
            }
        });
        addMenu.add(addNoteItem);

        addLineItem.setText("Line");
        addLineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLineItemActionPerformed(evt);
            }
        });
        addMenu.add(addLineItem);

        // The Add submenu calls the same handlers as the console buttons and Edit menu entries, so
        // all these paths open the same dialogs.
        canvasPopupMenu.add(addMenu);

        duplicatePopupItem.setText("Duplicate");
        duplicatePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicatePopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(duplicatePopupItem);

        deletePopupItem.setText("Delete");
        deletePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deletePopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(deletePopupItem);
        canvasPopupMenu.add(canvasPopupSeparator);

        moveMenu.setText("Move");

        moveTopItem.setText("Top");
        moveTopItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveTopItemActionPerformed(evt);
            }
        });
        moveMenu.add(moveTopItem);

        moveDownItem.setText("Down");
        moveDownItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveDownItemActionPerformed(evt);
            }
        });
        moveMenu.add(moveDownItem);

        moveUpItem.setText("Up");
        moveUpItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveUpItemActionPerformed(evt);
            }
        });
        moveMenu.add(moveUpItem);

        moveBottomItem.setText("Bottom");
        moveBottomItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveBottomItemActionPerformed(evt);
            }
        });
        moveMenu.add(moveBottomItem);

        canvasPopupMenu.add(moveMenu);

        canvasSizePopupItem.setText("Canvas Size");
        canvasSizePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canvasSizePopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(canvasSizePopupItem);

        // Plain arrow keys, with no modifier, step the zoom list up or down one entry; the
        // handlers ignore them while a project is loading.
        zoomInItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        zoomInItem.setText("Zoom In");
        zoomInItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomInItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(zoomInItem);

        zoomOutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        zoomOutItem.setText("Zoom Out");
        zoomOutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomOutItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(zoomOutItem);

        fitWidthItem.setText("Fit Width");
        fitWidthItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fitWidthItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(fitWidthItem);
        canvasPopupMenu.add(separator);

        savePopupItem.setText("Save Project");
        savePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savePopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(savePopupItem);

        exportImagePopupItem.setText("Export Image");
        exportImagePopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportImagePopupItemActionPerformed(evt);
            }
        });
        canvasPopupMenu.add(exportImagePopupItem);

        // The list right-click menu. Its Duplicate and Delete entries call the same handlers as
        // the canvas popup, and its Move submenu is enabled or disabled per press by
        // componentJListMousePressed.
        editEditItem.setText("Edit");
        editEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editEditItemActionPerformed(evt);
            }
        });
        componentPopupMenu.add(editEditItem);

        duplicateEditItem.setText("Duplicate");
        duplicateEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicatePopupItemActionPerformed(evt);
            }
        });
        componentPopupMenu.add(duplicateEditItem);

        moveEditMenu.setText("Move");

        moveTopEditItem.setText("Top");
        moveTopEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveTopEditItemActionPerformed(evt);
            }
        });
        moveEditMenu.add(moveTopEditItem);

        moveUpEditItem.setText("Up");
        moveUpEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveUpEditItemActionPerformed(evt);
            }
        });
        moveEditMenu.add(moveUpEditItem);

        moveDownPopupItem.setText("Down");
        moveDownPopupItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveDownPopupItemActionPerformed(evt);
            }
        });
        moveEditMenu.add(moveDownPopupItem);

        moveBottomEditItem.setText("Bottom");
        moveBottomEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveBottomEditItemActionPerformed(evt);
            }
        });
        moveEditMenu.add(moveBottomEditItem);

        componentPopupMenu.add(moveEditMenu);

        deleteEditItem.setText("Delete");
        deleteEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deletePopupItemActionPerformed(evt);
            }
        });
        componentPopupMenu.add(deleteEditItem);

        // With DO_NOTHING_ON_CLOSE the window closes only through formWindowClosing and
        // exitApplication, which ask about saving and can keep the window open when the user
        // cancels.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(" IBS 1.0 - Illustrator for Biological Sequences");
        setIconImage(gui.AppSettings.appIcon);
        setMinimumSize(new Dimension(800, 600));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        centerPanel.setLayout(new BorderLayout());

        // The canvas is the scroll pane's view, so its own size drives scrolling; canvas.frame
        // gives the Editor a back reference to this frame.
        canvasScroll.getViewport().add(canvas);
        canvas.frame = this;
        canvasScroll.setBackground(new Color(255, 255, 255));
        // This title is replaced in the constructor by updateCanvasSizeLabel, which shows the
        // actual canvas size.
        canvasScroll.setBorder(BorderFactory.createTitledBorder(null, "Canvas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        // Wheel, click, press and drag on the canvas go to handlers in this class; press and drag
        // keep the list selection in step with the canvas through selectAtPoint.
        canvas.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                canvasMouseWheelMoved(evt);
            }
        });
        canvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                canvasMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                canvasMousePressed(evt);
            }
        });
        canvas.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                canvasMouseDragged(evt);
            }
        });
        // Clicks on the scroll pane outside the canvas only move focusability back to the canvas.
        canvasScroll.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                canvasScrollMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                canvasScrollMousePressed(evt);
            }
        });
        centerPanel.add(canvasScroll, BorderLayout.CENTER);

        consolePanel.setBorder(BorderFactory.createTitledBorder(null, "Console", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        consolePanel.setPreferredSize(new Dimension(100, 71));

        proteinButton.setFont(new Font("Arial", Font.BOLD, 12));
        proteinButton.setText("Protein");
        proteinButton.setMaximumSize(new Dimension(200, 23));
        proteinButton.setPreferredSize(new Dimension(120, 23));
        proteinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The first console button adds a protein or a nucleotide through the same handler
                // as the Add menu; the constructor relabels it to match the mode.
                addProteinItemActionPerformed(evt);
            }
        });
        consolePanel.add(proteinButton);

        domainButton.setFont(new Font("Arial", Font.BOLD, 12));
        domainButton.setText("Domain");
        domainButton.setMaximumSize(new Dimension(200, 23));
        domainButton.setPreferredSize(new Dimension(100, 23));
        domainButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDomainItemActionPerformed(evt);
            }
        });
        consolePanel.add(domainButton);

        siteButton.setFont(new Font("Arial", Font.BOLD, 12));
        siteButton.setText("Site");
        siteButton.setMaximumSize(new Dimension(200, 23));
        siteButton.setPreferredSize(new Dimension(100, 23));
        siteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSiteItemActionPerformed(evt);
            }
        });
        consolePanel.add(siteButton);

        cutLineButton.setFont(new Font("Arial", Font.BOLD, 12));
        cutLineButton.setText("CutLine");
        cutLineButton.setMaximumSize(new Dimension(200, 23));
        cutLineButton.setPreferredSize(new Dimension(100, 23));
        cutLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cutLineButtonActionPerformed(evt);
            }
        });
        consolePanel.add(cutLineButton);

        noteButton.setFont(new Font("Arial", Font.BOLD, 12));
        noteButton.setText("Note");
        noteButton.setMaximumSize(new Dimension(200, 23));
        noteButton.setPreferredSize(new Dimension(100, 23));
        noteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noteButtonActionPerformed(evt);
            }
        });
        consolePanel.add(noteButton);

        zoomLabel.setFont(new Font("Arial", Font.BOLD, 12));
        zoomLabel.setText("Zoom");
        consolePanel.add(zoomLabel);

        // Eighteen entries, indexes 0 to 17, with index 3 at 100 percent. zoomComboActionPerformed
        // maps each index through its own table, zoomInItemActionPerformed stops at 17 and
        // selectNearestZoom parses these strings, so changing the list means changing all three
        // places.
        zoomCombo.setModel(new DefaultComboBoxModel<>(new String[] { "70%", "80%", "90%", "100%", "150%", "200%", "250%",
                "300%", "350%", "400%", "450%", "500%", "550%", "600%", "650%", "700%", "750%", "800%" }));
        // Index 3 is the 100 percent entry, matching the zoom of a fresh canvas.
        zoomCombo.setSelectedIndex(3);
        zoomCombo.setPreferredSize(new Dimension(100, 20));
        zoomCombo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                zoomComboMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                zoomComboMousePressed(evt);
            }
        });
        // JComboBox fires this action event for selection changes made in code as well as by the
        // user, which is why the handler checks the loading flag.
        zoomCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomComboActionPerformed(evt);
            }
        });
        consolePanel.add(zoomCombo);

        grayscaleBox.setFont(new Font("Arial", Font.BOLD, 12));
        grayscaleBox.setText("Grayscale");
        grayscaleBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                grayscaleBoxItemStateChanged(evt);
            }
        });
        consolePanel.add(grayscaleBox);

        centerPanel.add(consolePanel, BorderLayout.SOUTH);

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        componentScroll.setBorder(BorderFactory.createTitledBorder(null, "Component List", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        componentScroll.setPreferredSize(new Dimension(194, 100));

        componentJList.setBackground(new Color(255, 255, 224));
        // The list shows the static model, so its rows are the same in every frame.
        componentJList.setModel(componentListModel);
        componentJList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                componentJListMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {
                componentJListMousePressed(evt);
            }
        });
        // Selection changes, including those made in code by selectAtPoint or after loading,
        // highlight the matching shape on the canvas through selectComponent.
        componentJList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                componentJListValueChanged(evt);
            }
        });
        componentScroll.setViewportView(componentJList);

        getContentPane().add(componentScroll, BorderLayout.EAST);

        toolBar.setRollover(true);
        toolBar.setMinimumSize(new Dimension(261, 10));
        toolBar.setName("");
        toolBar.setPreferredSize(new Dimension(100, 40));

        // Undo and redo start disabled; both fields are public, so their state can be changed from
        // outside this class.
        undoButton.setForeground(new Color(240, 240, 240));
        // Icons come from the classpath; a missing resource gives a null URL, and the ImageIcon
        // constructor throws a NullPointerException on it.
        undoButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/undo.png")));
        undoButton.setToolTipText("Undo");
        undoButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        undoButton.setEnabled(false);
        undoButton.setFocusable(false);
        undoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        undoButton.setMinimumSize(new Dimension(10, 10));
        undoButton.setPreferredSize(new Dimension(10, 10));
        undoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        undoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });
        toolBar.add(undoButton);

        redoButton.setForeground(new Color(240, 240, 240));
        redoButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/redo.png")));
        redoButton.setToolTipText("Redo");
        redoButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        redoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        redoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                redoButtonActionPerformed(evt);
            }
        });
        toolBar.add(redoButton);
        toolBar.add(toolBarSeparator);

        // Each drawing button opens the add dialog for one shape type; the five line-like buttons
        // all open LineEditorDialog and differ only in the ShapeType and title passed.
        drawNoteButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/Note.png")));
        drawNoteButton.setToolTipText("Draw a note");
        drawNoteButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawNoteButton.setFocusable(false);
        drawNoteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawNoteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawNoteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawNoteButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawNoteButton);

        drawMarkerButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/polygon.png")));
        drawMarkerButton.setToolTipText("Draw a marker");
        drawMarkerButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawMarkerButton.setFocusable(false);
        drawMarkerButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawMarkerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawMarkerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawMarkerButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawMarkerButton);

        drawBracketButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/bracket.png")));
        drawBracketButton.setToolTipText("Draw a bracket");
        drawBracketButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawBracketButton.setFocusable(false);
        drawBracketButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawBracketButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawBracketButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawBracketButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawBracketButton);

        drawLineButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/Line-Diag.png")));
        drawLineButton.setToolTipText("Draw a straight line");
        drawLineButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawLineButton.setFocusable(false);
        drawLineButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawLineButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawLineButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawLineButton);

        drawCurveButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/curve.png")));
        drawCurveButton.setToolTipText("Draw a curve");
        drawCurveButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawCurveButton.setFocusable(false);
        drawCurveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawCurveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawCurveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawCurveButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawCurveButton);

        drawPolylineTwoButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/polylinetwo.png")));
        drawPolylineTwoButton.setToolTipText("Draw a polyline with two  knuckle points");
        drawPolylineTwoButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawPolylineTwoButton.setFocusable(false);
        drawPolylineTwoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawPolylineTwoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawPolylineTwoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawPolylineTwoButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawPolylineTwoButton);

        drawBezierButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/bezier.png")));
        drawBezierButton.setToolTipText("Draw a bezier curve");
        drawBezierButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawBezierButton.setFocusable(false);
        drawBezierButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawBezierButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawBezierButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawBezierButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawBezierButton);

        drawPolylineOneButton.setIcon(new ImageIcon(getClass().getResource("/gui/ibs/image/polylineone.png")));
        drawPolylineOneButton.setToolTipText("Draw a polyline with one  knuckle point");
        drawPolylineOneButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        drawPolylineOneButton.setFocusable(false);
        drawPolylineOneButton.setHorizontalTextPosition(SwingConstants.CENTER);
        drawPolylineOneButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        drawPolylineOneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawPolylineOneButtonActionPerformed(evt);
            }
        });
        toolBar.add(drawPolylineOneButton);

        getContentPane().add(toolBar, BorderLayout.PAGE_START);

        fileMenu.setText("File");

        // File menu accelerators use the Ctrl mask; Save As adds Shift to the Save key.
        newProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newProjectItem.setText("New Project");
        newProjectItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newProjectItemActionPerformed(evt);
            }
        });
        fileMenu.add(newProjectItem);

        openProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openProjectItem.setText("Open Project");
        openProjectItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProjectItemActionPerformed(evt);
            }
        });
        fileMenu.add(openProjectItem);

        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        saveItem.setText("Save");
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The File menu Save item shares the popup's Save handler, so both go through
                // saveProject.
                savePopupItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveItem);

        saveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        saveAsItem.setText("Save As...");
        saveAsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveAsItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveAsItem);

        exportImageItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        exportImageItem.setText("Export Image");
        exportImageItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportImagePopupItemActionPerformed(evt);
            }
        });
        fileMenu.add(exportImageItem);

        // Alt+F4 runs exitItemActionPerformed, which goes through the same save question as
        // closing the window.
        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        exitItem.setText("Exit");
        exitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        editMenu.setText("Edit");
        editMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editMenuActionPerformed(evt);
            }
        });

        // The Edit menu Add entries mirror the console and toolbar buttons and call the same
        // handlers.
        addProteinEditItem.setText("Add Protein");
        addProteinEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addProteinItemActionPerformed(evt);
            }
        });
        editMenu.add(addProteinEditItem);

        addDomainEditItem.setText("Add Domain");
        addDomainEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDomainItemActionPerformed(evt);
            }
        });
        editMenu.add(addDomainEditItem);

        addSiteEditItem.setText("Add Site");
        addSiteEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSiteItemActionPerformed(evt);
            }
        });
        editMenu.add(addSiteEditItem);

        addCutLineItem.setText("Add Cutline");
        addCutLineItem.setToolTipText("");
        addCutLineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCutLineItemActionPerformed(evt);
            }
        });
        editMenu.add(addCutLineItem);

        addNoteEditItem.setText("Add Note");
        addNoteEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNoteItemActionPerformed(evt);
            }
        });
        editMenu.add(addNoteEditItem);

        addBracketItem.setText("Add Bracket");
        addBracketItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBracketItemActionPerformed(evt);
            }
        });
        editMenu.add(addBracketItem);

        addStraightLineItem.setText("Add Straight Line");
        addStraightLineItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addStraightLineItemActionPerformed(evt);
            }
        });
        editMenu.add(addStraightLineItem);

        addCurveItem.setText("Add Curve");
        addCurveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCurveItemActionPerformed(evt);
            }
        });
        editMenu.add(addCurveItem);

        addBezierItem.setText("Add Bezier Curve");
        addBezierItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBezierItemActionPerformed(evt);
            }
        });
        editMenu.add(addBezierItem);

        addPolylineTwoItem.setText("Add Polyline with Two  Knuckle Points");
        addPolylineTwoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPolylineTwoItemActionPerformed(evt);
            }
        });
        editMenu.add(addPolylineTwoItem);

        addPolylineOneItem.setText("Add Polyline with One  Knuckle Point");
        addPolylineOneItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPolylineOneItemActionPerformed(evt);
            }
        });
        editMenu.add(addPolylineOneItem);
        editMenu.add(editSeparator);

        canvasSizeEditItem.setText("Canvas Size");
        canvasSizeEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canvasSizePopupItemActionPerformed(evt);
            }
        });
        editMenu.add(canvasSizeEditItem);
        editMenu.add(canvasSizeSeparator);

        // Undo and Redo menu items start disabled like their toolbar buttons.
        undoEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        undoEditItem.setText("Undo");
        undoEditItem.setEnabled(false);
        undoEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                undoEditItemActionPerformed(evt);
            }
        });
        editMenu.add(undoEditItem);

        redoEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        redoEditItem.setText("Redo");
        redoEditItem.setEnabled(false);
        redoEditItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                redoEditItemActionPerformed(evt);
            }
        });
        editMenu.add(redoEditItem);

        menuBar.add(editMenu);

        // Tools entries open separate windows that receive the current mode or this frame as
        // owner.
        toolsMenu.setText("Tools");

        demoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        demoItem.setText("Demo");
        demoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                demoItemActionPerformed(evt);
            }
        });
        toolsMenu.add(demoItem);

        batchExportItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
        batchExportItem.setText("Batch Export Images");
        batchExportItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchExportItemActionPerformed(evt);
            }
        });
        toolsMenu.add(batchExportItem);

        imageConverterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        imageConverterItem.setText("Image Format Converter");
        imageConverterItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                imageConverterItemActionPerformed(evt);
            }
        });
        toolsMenu.add(imageConverterItem);

        menuBar.add(toolsMenu);

        modeMenu.setText("Mode");
        modeMenu.setToolTipText("");

        // Each mode item builds a replacement frame; the constructor disables the item for the
        // mode it starts in.
        proteinModeItem.setText("Protein Mode");
        proteinModeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                proteinModeItemActionPerformed(evt);
            }
        });
        modeMenu.add(proteinModeItem);

        nucleotideModeItem.setText("Nucleotide Mode");
        nucleotideModeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nucleotideModeItemActionPerformed(evt);
            }
        });
        modeMenu.add(nucleotideModeItem);

        menuBar.add(modeMenu);

        helpMenu.setText("Help");

        acknowledgementItem.setText("Acknowledgement");
        acknowledgementItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acknowledgementItemActionPerformed(evt);
            }
        });
        helpMenu.add(acknowledgementItem);

        citationItem.setText("Citation");
        citationItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                citationItemActionPerformed(evt);
            }
        });
        helpMenu.add(citationItem);

        contactItem.setText("Contact Us");
        contactItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                contactItemActionPerformed(evt);
            }
        });
        helpMenu.add(contactItem);

        checkUpdateItem.setText("Check for update");
        checkUpdateItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkUpdateItemActionPerformed(evt);
            }
        });
        helpMenu.add(checkUpdateItem);

        aboutItem.setText("About");
        aboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // pack lays the frame out at preferred sizes; the constructor maximizes it afterwards.
        pack();
    }
    
    /**
     * Selects the zoom list entry equal to zoom, or the largest entry below it, and returns that
     * entry's factor. For 1.2 the scan meets 1.5 at index 4 with 1.0 below it, so index 3 (100%)
     * is selected and 1.0 returned. A zoom under 0.7 selects index 0; a zoom above 8.0 matches
     * nothing, leaves the selection as it was and returns 1.0.
     */
    private double selectNearestZoom(double zoom) {
        int n = zoomCombo.getItemCount();
        double[] ar = new double[n];
        
        for (int i = 0; i < n; i++) {
            String zz = zoomCombo.getItemAt(i).toString();
            // Each entry is a number followed by one percent sign, so "150%" is cut to "150",
            // parsed as a float and divided by 100 to give 1.5.
            ar[i] = Float.valueOf(zz.substring(0, zz.length() - 1)) / 100.0;
        }
        
        for (int i = 0; i < n; i++) {
            // An exact match is tested first, so a zoom that is already in the list keeps its own
            // entry.
            if (ar[i] == zoom) {
                zoomCombo.setSelectedIndex(i);
                return ar[i];
            }
            
            // From index 1 on, an entry at or above zoom with the previous entry below it means
            // zoom lies between them, and the lower neighbour is chosen: 0.75 selects 70%.
            if (i != 0) {
                if (ar[i] >= zoom && ar[i - 1] < zoom) {
                    zoomCombo.setSelectedIndex(i - 1);
                    return ar[i - 1];
                } else if (ar[i] > zoom && i == n - 1) {
                    zoomCombo.setSelectedIndex(0);
                    return ar[0];
                }
            }
        }
        return 1.0;
    }
    
    /**
     * Puts a loaded document on the canvas: size and zoom first, then the aspect ratio derived
     * from that size, then the groups, and finally the list rows. A null document, or one without
     * groups, changes nothing, including the title.
     */
    private void showProject(DocumentData document, String title) {
        if (document != null) {
            LinkedList nodes = document.nodes;
            
            if (nodes.size() != 0) {
                // Every caller here passes the project file path as the title text.
                setTitle(baseTitle + " - " + title);
                
                canvas.setCanvasSize(document.width, document.height, document.zoom);
                canvas.updateAspectRatio();
                canvas.setNodes(document.nodes);
                canvas.repaint();
                refreshComponentList();
            }
        }
    }
    
    /**
     * Rebuilds every list row from the canvas groups: one row per group, numbered from 1 across
     * groups, followed by one row per item of that group, numbered from 1 within it. Two groups,
     * the first holding two items, give row 0 for group 1, rows 1 and 2 for its items and row 3
     * for group 2. findEntryAt, editSelected, selectComponent, selectAtPoint and the delete and
     * press handlers all count rows this way.
     */
    final void refreshComponentList() {        
        // The model is static, so clearing it also clears the rows any other frame shows.
        componentListModel.clear();
        LinkedList list = canvas.getNodes();
        
        int index1 = 1;
        for ( Iterator iterator = list.iterator(); iterator.hasNext(); index1++) {
            ComponentGroup componentGroup = (ComponentGroup) iterator.next();
            componentListModel.addElement(describeProtein(componentGroup, index1));
            LinkedList linkedList = componentGroup.getItems();
            
            int index2 = 1;
            for (Iterator iterator1 = linkedList.iterator(); iterator1.hasNext(); index2++) {               
                CanvasShape canvasShape = (CanvasShape) iterator1.next();            
                componentListModel.addElement(describeComponent(canvasShape, index2));
            }
        }     
    }
    
    /**
     * Builds the list row for a group. StringTokenizer treats "#&%" as a set of three single
     * delimiter characters and skips empty fields. By contrast, split("#&%") elsewhere in this
     * class splits on the whole three-character sequence. The data must yield at least eleven
     * tokens, or nextToken throws NoSuchElementException.
     */
    public static String describeProtein(ComponentGroup componentGroup, int index){
        Color color = componentGroup.getColor();
        String s1 = "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
        StringTokenizer stringtokenizer = new StringTokenizer(componentGroup.getData(), "#&%");
        String s = stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        s = s + ";" + stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        stringtokenizer.nextToken();
        // the twelfth field holds the protein's label; an empty label leaves no token
        String s11 = stringtokenizer.hasMoreTokens() ? stringtokenizer.nextToken().trim() : "";
        if (s11 == null) {
            s11 = "";
        }
        // The row text is the type word, a dash and the 1-based index, plus a colon and the label
        // when the label is not empty. Protein mode takes the word from FeatureType.Protein;
        // nucleotide mode uses the literal word Nucleotide.
        String s12;
        if (!s11.equals("")) {
            if (sequenceType.equals("P")) {
                s12 = "<html><font color=rgb(" + s1 + ")>" + FeatureType.Protein + "-" + index + ": " + s11 + "<font></html>";
            } else {
                s12 = "<html><font color=rgb(" + s1 + ")>Nucleotide-" + index + ": " + s11 + "<font></html>";
            }
        } else if (sequenceType.equals("P")) {
            s12 = "<html><font color=rgb(" + s1 + ")>" + FeatureType.Protein + "-" + index + "<font></html>";
        } else {
            s12 = "<html><font color=rgb(" + s1 + ")>Nucleotide-" + index + "<font></html>";
        }
        return s12;
    }
    
    /**
     * Builds the list row for one item. Every item row contains ">>" after the colour tag, and
     * componentJListMousePressed uses that marker to tell item rows from group rows. The colour is
     * the shape's border colour, with white shown as black and CutLine rows forced to black. The
     * type word follows the diagram type: Protein or Nucleotide by mode, Marker for Polygon,
     * CutLine, or the diagram's own text for the rest; an unlisted type leaves the word empty,
     * giving a row such as ">>-3".
     */
    public static String describeComponent(CanvasShape canvasShape, int index){
        Color color = canvasShape.getBorderColor();
        String s = "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
        // This compares colour values, so an equal colour built elsewhere is shown as black too.
        if (Color.WHITE.equals(canvasShape.getBorderColor())) {
            s = "rgb(0,0,0)";
        }
        // The label is split on the whole delimiter string. Protein and Site items need at least
        // two fields, and Domain, CutLine and Polygon items at least three, or the indexing below
        // throws ArrayIndexOutOfBoundsException.
        String as[] = canvasShape.getLabel().split("#&%");
        String s2 = "";
        if (canvasShape.getDiagram() == FeatureType.Protein) {
            s2 = as[0] + ";" + as[1];
            if (sequenceType.equals("P")) {
                s2 = "Protein";
            } else {
                s2 = "Nucleotide";
            }
        } else if (canvasShape.getDiagram() == FeatureType.Domain) {
            String s5 = as[2];
            s2 = canvasShape.getStartX() + ";" + canvasShape.getEndX() + ";" + s5;
            canvasShape.getKind();
            s2 = canvasShape.getDiagram().toString();
        } else if (canvasShape.getDiagram() == FeatureType.CutLine) {
            String s5 = as[2];
            s2 = canvasShape.getStartX() + ";" + canvasShape.getEndX() + ";" + s5;
            canvasShape.getKind();
            s2 = "CutLine";
            s = "rgb(0,0,0)";
        } else if (canvasShape.getDiagram() == FeatureType.Site) {
            s2 = as[0] + ";" + as[1];
            s2 = canvasShape.getDiagram().toString();
        } else if (canvasShape.getDiagram() == FeatureType.Note) {
            s2 = canvasShape.getDiagram().toString();
        } else if (canvasShape.getDiagram() == FeatureType.Line) {
            s2 = ((int) canvasShape.getStartX()) + "," + canvasShape.getStartY() + ") - (" + ((int) canvasShape.getEndX()) + "," + canvasShape.getEndY();
            s2 = canvasShape.getDiagram().toString();
        } else if (canvasShape.getDiagram() == FeatureType.Polygon) {
            String s5 = as[2];
            s2 = (int) canvasShape.getExactStartX() + ";" + (int) canvasShape.getExactStartY() + ";" + s5;
            s2 = "Marker";
        } else if (canvasShape.getDiagram() == FeatureType.Bracket) {
            s2 = (int) canvasShape.getExactStartX() + ";" + (int) canvasShape.getExactStartY() + ";" + (int) canvasShape.getExactEndX();
            s2 = canvasShape.getDiagram().toString();
        }
        // The shape's name, empty when null, is appended after a colon, so an item named D2 in row
        // 2 of its group ends in "-2: D2".
        String s3 = canvasShape.name;
        if (s3 == null) {
            s3 = "";
        }
        String s4;
        if (!s3.equals("")) {
            s4 = "<html><font color=rgb(" + s + ")>>>" + s2.trim() + "-" + index + ": " + s3 + " <font></html>";
        } else {
            s4 = "<html><font color=rgb(" + s + ")>>>" + s2.trim() + "-" + index + " <font></html>";
        }
       return s4;
    }
    
    /**
     * Shows an add dialog and, when it returns a shape, appends that shape to the group that was
     * current before the dialog opened, then repaints, rebuilds the list and pushes a history
     * entry. All groups are deselected even when the dialog is cancelled. Site shapes take their x
     * position from the positions in their label, and Domain and CutLine shapes store their end y
     * and length in canvas.settings, which the nucleotide domain dialog receives.
     */
    private void addComponent(BaseDialog dialog) {
        for (int i = 0; i < canvas.getNodes().size(); i++) {
            ComponentGroup componentGroup = (ComponentGroup) canvas.getNodes().get(i);
            componentGroup.setSelected(false);
        }
        // Captured before the dialog is shown; the new shape is added to this group.
        ComponentGroup componentGroup = canvas.getCurrentNode();
        gui.AppSettings.showWindow(dialog);
        
        // A null result leaves the canvas, the list and the history untouched.
        if (dialog.getData() != null) {
            CanvasShape canvasShape = dialog.getData();
            canvas.selectedItem = canvasShape;
            if (canvasShape.getDiagram() == FeatureType.Site) {
                String s = canvasShape.getLabel();
                // The first token of the label, up to the first delimiter character, holds the
                // site's positions separated by semicolons.
                StringTokenizer stringtokenizer = new StringTokenizer(s, "#&%");
                s = stringtokenizer.nextToken();
                StringTokenizer stringtokenizer1 = new StringTokenizer(s, ";");
                // One position is used as it is. For two or more, the numbers are sorted and the
                // integer mean of the smallest and largest is taken: "12;30;18" sorts to 12, 18,
                // 30 and gives (12 + 30) / 2 = 21. Zero tokens take the last branch, where
                // getFirst on the empty list throws NoSuchElementException, and a non-numeric
                // token makes parseInt throw.
                int i = stringtokenizer1.countTokens();
                
                // a site spanning several positions is placed at the middle of its range
                if (i == 1) {
                    Integer integer = Integer.valueOf(Integer.parseInt(stringtokenizer1.nextToken()));
                    i = integer;
                } else if (i == 2) {
                    LinkedList linkedlist = new LinkedList();
                    for (int k = 0; k < i; k++) {
                        Integer integer2 = Integer.valueOf(Integer.parseInt(stringtokenizer1.nextToken()));
                        linkedlist.add(integer2);
                    }
                    
                    Collections.sort(linkedlist);
                    
                    Integer integer5 = Integer.valueOf((Integer.parseInt(String.valueOf(linkedlist.getFirst())) + Integer.parseInt(String.valueOf(linkedlist.getLast()))) / 2);
                    i = integer5;
                } else {
                    LinkedList linkedlist1 = new LinkedList();
                    for (int l = 0; l < i; l++) {
                        Integer integer3 = Integer.valueOf(Integer.parseInt(stringtokenizer1.nextToken()));
                        linkedlist1.add(integer3);
                    }
                    
                    Collections.sort(linkedlist1);
                    
                    Integer integer6 = Integer.valueOf((Integer.parseInt(String.valueOf(linkedlist1.getFirst())) + Integer.parseInt(String.valueOf(linkedlist1.getLast()))) / 2);
                    i = integer6;
                }
                canvasShape.setStartX((double) i);
            } else if (canvasShape.getDiagram() == FeatureType.Note) {
               
            } else if (canvasShape.getDiagram() == FeatureType.Domain) {
                // The domain's exact end y and its length, end x minus start x, go into
                // canvas.settings and visible is cleared: a domain from 10 to 50 stores offsetX
                // 40.
                canvas.settings.visible=false;
                canvas.settings.offsetY=(int) canvasShape.getExactEndY();
                canvas.settings.offsetX=(int) (canvasShape.getEndX()-canvasShape.getStartX());
            }else if (canvasShape.getDiagram() == FeatureType.CutLine) {
                canvas.settings.visible=false;
                canvas.settings.offsetY=(int) canvasShape.getExactEndY();
                canvas.settings.offsetX=(int) (canvasShape.getEndX()-canvasShape.getStartX());
            }
            // Appended at the end of the group's items, so it takes the last row of that group in
            // the list.
            componentGroup.getItems().add(canvasShape);
            canvas.repaint();
            refreshComponentList();
            try {
                // A clone failure while pushing history is printed; the added shape stays on the
                // canvas and in the list.
                canvas.pushHistory();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Maps a list row to its group and records which entry of that group the row stands for: the
     * group's selected index becomes -1 for its own row, or the item's position for an item row.
     * With the layout from refreshComponentList, row 2 returns group 1 with selected index 1, and
     * row 3 returns group 2 with -1. Callers then read getSelectedIndex to act. A row past the end
     * returns the first group with its selected index unchanged, and an empty node list makes
     * getFirst throw NoSuchElementException.
     */
    private ComponentGroup findEntryAt(int i) {
        int j = 0;
        boolean flag = false;
        LinkedList linkedlist = canvas.getNodes();
        ComponentGroup componentGroup = (ComponentGroup) linkedlist.getFirst();
        
        for (int k = 0; k < linkedlist.size(); k++) {
            ComponentGroup componentGroup1 = (ComponentGroup) linkedlist.get(k);
            // j counts rows as they are passed: the group's own row first, then one per item.
            if (i == j) {
                componentGroup1.setSelectedIndex(-1);
                componentGroup = componentGroup1;
                return componentGroup;
            }
            
            j++;
            flag = false;
            LinkedList linkedlist1 = componentGroup1.getItems();
            for (int l = 0; l < linkedlist1.size(); l++) {
                if (i == j) {
                    componentGroup1.setSelectedIndex(l);
                    componentGroup = componentGroup1;
                    flag = true;
                    break;
                }
                
                j++;
            }
            
            // flag is set only when an item row matched inside the inner loop.
            if (flag) {
                return componentGroup;
            }
        }
        return componentGroup;
    }
    
    /**
     * Opens the edit dialog for the selected list row and writes the result back. Groups are
     * walked with a running row counter j; for a group whose own row is not the selection, j runs
     * over its items and the matching item opens a dialog chosen by its diagram type. When the
     * selection is the group's own row, the loop falls through to the protein or nucleotide
     * properties dialog. Results replace the old item or the group's fields, and a history entry
     * is pushed only when the dialog reports confirmed.
     */
    final void editSelected() {
        int i = componentJList.getSelectedIndex();
        LinkedList linkedlist = canvas.getNodes();
        int j = 0;
        for ( Iterator iterator = linkedlist.iterator() ; iterator.hasNext(); ) {
            ComponentGroup componentGroup = (ComponentGroup) iterator.next();
            
            // Once the counter has passed the selected row, no later group can hold it.
            if (j > i) {
                break;
            }
            
            if (i != j) {
                j++;
                LinkedList linkedlist1 = componentGroup.getItems();
                // Fields 0 and 2 of the group data must parse as integers, otherwise
                // NumberFormatException leaves this method before any dialog opens.
                String[] data = componentGroup.getData().split("#&%");
                Integer.parseInt(data[0]);
                Integer.parseInt(data[2]);
                
                for (int l = 0; l < linkedlist1.size(); l++) {
                    CanvasShape canvasShape = (CanvasShape) linkedlist1.get(l);
                    
                    if (i == j) {
                        BaseDialog e = null;
                        BaseDialog nucleotideDialog = null;
                        // Domains get a WatermarkDialog in protein mode and a
                        // ShapePropertiesDialog, held in its own variable, in nucleotide mode. The
                        // chain below has no Domain case, so e keeps the value set here.
                        if (canvasShape.getDiagram() == FeatureType.Domain) {
                            int width = canvas.getCurrentNode().getWidth();
                            String s18 = nextLabel(FeatureType.Domain.name());
                            
                            if ( sequenceType.equals("P")){
                                e = new WatermarkDialog(this, " Edit Domain", true, proteinIcons, domainIcons, width, s18);
                            }else{
                                nucleotideDialog = new ShapePropertiesDialog(this, " Edit Domain", true, proteinIcons, nucleotideIcons, domainIcons, s18);
                            }
                        }
                        if (canvasShape.getDiagram() == FeatureType.CutLine) {
                            String s18 = nextLabel(FeatureType.CutLine.name());
                            e = new CutLineDialog(this, " Edit CutLine", cutLineIcons, true, sequenceType, s18);
                        } else if (canvasShape.getDiagram() == FeatureType.Site) {
                            String s18 = nextLabel(FeatureType.Site.name());
                            e = new SiteDialog(this, " Edit Site", true, proteinIcons, siteIcons, domainIcons, s18);
                        } else if (canvasShape.getDiagram() == FeatureType.Note) {
                            String s18 = nextLabel(FeatureType.Note.name());
                            e = new TextPropertiesDialog(this, " Edit Note", true, s18);
                        } else if (canvasShape.getDiagram() == FeatureType.Line) {
                            int width = canvas.getCurrentNode().getWidth();
                            String s18 = nextLabel(FeatureType.Line.name());
                            e = new LineEditorDialog(this, " Edit Line :" + canvasShape.getKind().name(), true, canvasShape.getKind(), canvasShape.getCtrl1X(), canvasShape.getCtrl1Y(), canvasShape.getCtrl2X(), canvasShape.getCtrl2Y(), width, s18);
                        } else if (canvasShape.getDiagram() == FeatureType.Polygon) {
                            String s18 = nextLabel(FeatureType.Polygon.name());
                            e = new PolygonDialog(this, "Edit Marker", true, proteinIcons, markerIcons, domainIcons, s18);
                        } else if (canvasShape.getDiagram() == FeatureType.Bracket) {
                            int width = canvas.getCurrentNode().getWidth();
                            String s18 = nextLabel(FeatureType.Bracket.name());
                            e = new BracketDialog(this, "Edit Bracket", true, width, s18);
                        }
                        
                        // The nucleotide domain dialog is the only one kept outside e, and the
                        // else branch uses it when e is null.
                        if (e != null) {
                            e.setData(canvasShape);
                            gui.AppSettings.showWindow(e);
                            if (e.getData() != null) {
                                CanvasShape canvasShape2 = e.getData();
                                // The dialog's shape replaces the old one at the same position, so
                                // the item order and the list row stay the same.
                                componentGroup.getItems().set(l, canvasShape2);
                                canvas.repaint();
                                refreshComponentList();
                                // Without confirmed, the canvas and list show the edit but no
                                // history entry is pushed.
                                if (e.confirmed) {
                                    try {
                                        canvas.pushHistory();
                                    } catch (CloneNotSupportedException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            nucleotideDialog.setData(canvasShape);
                            gui.AppSettings.showWindow(nucleotideDialog);
                            if (nucleotideDialog.getData() != null) {
                                CanvasShape canvasShape2 = nucleotideDialog.getData();
                                componentGroup.getItems().set(l, canvasShape2);
                                canvas.repaint();
                                refreshComponentList();
                                if (nucleotideDialog.confirmed) {
                                    try {
                                        canvas.pushHistory();
                                    } catch (CloneNotSupportedException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (j > i) {
                        break;
                    }
                    j++;
                }
                // After this group's items the walk moves to the next group; j has already passed
                // all of this group's rows.
                continue;
            }
            
            // Reached only when the selected row is this group's own row.
            PropertiesDialog proteineditdialog;
            if (sequenceType.equals("P")) {
                // The label passed is the next free one, as for a new group; loadSettings is then
                // given the group being edited.
                String s = nextLabel("Protein");
                proteineditdialog = new PropertiesDialog(this, "Edit Protein", true, proteinIcons, domainIcons, sequenceType, s);
            } else {
                String s = nextLabel("Nucleotide");
                proteineditdialog = new PropertiesDialog(this, "Edit Nucleotide", true, proteinIcons, domainIcons, sequenceType, s);
            }
            proteineditdialog.loadSettings(componentGroup);
            gui.AppSettings.showWindow(proteineditdialog);
            if (proteineditdialog.getResult() != null) {
                // The result's index is stored with setIndex and its width with setOffset.
                // canvasMouseClicked uses the same pairing, so change both places together.
                componentGroup.setIndex(proteineditdialog.getResult().getIndex());
                componentGroup.setLabel(proteineditdialog.getResult().getLabel());
                componentGroup.setName(proteineditdialog.getResult().getName());
                componentGroup.setData(proteineditdialog.getResult().getData());
                componentGroup.setColor(proteineditdialog.getResult().getColor());
                componentGroup.setOffset(proteineditdialog.getResult().getWidth());
                componentGroup.setBounds(proteineditdialog.getResult().getBounds());
                canvas.repaint();
                refreshComponentList();
                if (proteineditdialog.confirmed) {
                    try {
                        canvas.pushHistory();
                        return;
                    } catch (CloneNotSupportedException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }
            // A cancelled or unconfirmed group edit ends the walk here.
            break;
        }
    }
    
    /**
     * Highlights the shape for the selected row. A first pass clears selected on every group and
     * visible and modified on every item; a second pass sets selected on the group for a group
     * row, or visible and modified on the item for an item row. selectAtPoint later treats an item
     * with modified set as the one to select.
     */
    final void selectComponent() {
        int i = componentJList.getSelectedIndex();
        LinkedList linkedlist = canvas.getNodes();
        int j = 0;
        
        for ( Iterator iterator1 = linkedlist.iterator() ; iterator1.hasNext(); ) {
            ComponentGroup componentGroup = (ComponentGroup) iterator1.next();
            
            componentGroup.setSelected(false);
            int l = 0;
            
            for (LinkedList linkedlist1 = componentGroup.getItems(); l < linkedlist1.size(); l++) {
                CanvasShape canvasShape1 = (CanvasShape) linkedlist1.get(l);
                canvasShape1.setVisible(false);
                canvasShape1.setModified(false);
            }
        }

        // Row counting follows refreshComponentList: the group's own row, then one row per item.
        for (Iterator iterator = linkedlist.iterator(); iterator.hasNext();) {
            ComponentGroup componentGroup1 = (ComponentGroup) iterator.next();
            componentGroup1.setSelected(false);
            if (j > i) {
                break;
            }
            if (i == j) {
                componentGroup1.setSelected(true);
                canvas.repaint();
                break;
            }
            j++;
            int k = 0;
            for (LinkedList linkedlist2 = componentGroup1.getItems(); k < linkedlist2.size(); k++) {
                CanvasShape canvasShape = (CanvasShape) linkedlist2.get(k);
                if (i == j) {
                    canvasShape.setVisible(true);
                    canvasShape.setModified(true);
                    canvas.repaint();
                } else if (j > i) {
                    break;
                }
                j++;
            }
        }
    }
    
    /**
     * Syncs the list selection with the canvas after a press or drag at center-relative x, y.
     * Groups are visited in order. A group that holds any shape with modified set wins regardless
     * of the point, and that shape's row is selected. Otherwise, a group whose bounds contain the
     * point has its own row selected. The picked group becomes current and is cloned into
     * DiagramPanel.model.
     */
    private void selectAtPoint(int x, int y) {
        int startListIndex = 0;
        LinkedList nodes = canvas.getNodes();
        
        try {
            for (int g = 0; g < nodes.size(); g++) {
                ComponentGroup group = (ComponentGroup) nodes.get(g);
                boolean isProtein = false;
                boolean isComp = false;
                int compIndex = 0;
                
                // The same center-relative point is tested against every group's bounds; this only
                // decides the result when no item of the group is marked modified.
                if (group.getBounds().contains(x, y)) {
                    isProtein = true;
                }
                
                LinkedList components = group.getItems();
                for (int h = 0; h < components.size(); h++) {
                    CanvasShape comp = (CanvasShape) components.get(h);
                    
                    // Only the first marked item of a group counts; the loop stops there.
                    if (comp.modified) {
                        isComp = true;
                        isProtein = true;
                        compIndex = h;                        
                        break;
                    }
                }
                
                if (isComp) {
                    // startListIndex is this group's own row, so its items start one row below it.
                    // If the first group has two items, the second group's row is 3 and its item 0
                    // is row 4.
                    int selectedRow = startListIndex + 1 + compIndex;
                    canvas.setCurrentIndex(g);
                    canvas.setLastIndex(group.getIndex());
                    // DiagramPanel.model receives a clone, not the canvas group itself.
                    DiagramPanel.model = (ComponentGroup) group.clone();
                    // Setting the list selection fires componentJListValueChanged, which runs
                    // selectComponent for that row.
                    componentJList.setSelectedIndex(selectedRow);
                    
                    JViewport vp = componentScroll.getViewport();
                    // getCellBounds gives list coordinates; subtracting the view's origin puts the
                    // rectangle into the viewport's visible-area coordinates before the viewport
                    // scrolls to it.
                    Rectangle rect = componentJList.getCellBounds(selectedRow, selectedRow);
                    Rectangle view = vp.getViewRect();
                    rect.setLocation(rect.x - view.x, rect.y - view.y);
                    vp.scrollRectToVisible(rect);                    
                    return;
                }
                
                if (isProtein) {
                    canvas.setCurrentIndex(g);
                    canvas.setLastIndex(group.getIndex());
                    DiagramPanel.model = (ComponentGroup) group.clone();                   
                    componentJList.setSelectedIndex(startListIndex);
                    
                    JViewport vp = componentScroll.getViewport();
                    Rectangle rect = componentJList.getCellBounds(startListIndex, startListIndex);
                    Rectangle view = vp.getViewRect();
                    rect.setLocation(rect.x - view.x, rect.y - view.y);
                    vp.scrollRectToVisible(rect);        
                    
                    return;
                }
                
                // Skips this group's own row and its items to reach the next group's row.
                startListIndex = startListIndex + 1 + components.size();
            }
        } catch (CloneNotSupportedException ex) {
            // A clone failure is logged before the list selection is set, so the list keeps its
            // previous row.
            Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Settings are saved before the question. The dialog is YES_NO_CANCEL: 0 saves and then exits,
     * 1 exits without saving. Cancel, or closing the box (-1), keeps the window open, and so does
     * a cancelled Save As after 0.
     */
    final void exitApplication() {
        gui.AppSettings.save();
        // With no groups there is nothing to lose, so the application exits without asking.
        if (canvas.getNodes().size() > 0) {
            int confirm = JOptionPane.showConfirmDialog(this, "Do you want to save the current project?", "Warning", 1, 2, null);
            
            if (confirm == 0) {
                saveProject();
                // A cancelled Save As leaves a new project without a path, and it stays open.
                if (projectPath.equals("")) {
                    return;
                }
                System.exit(0);
                dispose();
            } else if (confirm == 1) {
                System.exit(0);
                dispose();
            }
        } else {
            System.exit(0);
            dispose();
        }
    }
    
    /**
     * Opens the properties dialog for a first group and, when it returns one, starts a new unsaved
     * project with it: projectPath is cleared so the next Save goes to Save As, the group becomes
     * list position 0 and current, and a history entry is pushed. Each caller reaches this with an
     * empty node list, either after checking the size or after clearing the nodes.
     */
    final void newProject() {
        PropertiesDialog proteinDialog;
        if (sequenceType.equals("P")) {
            String s = nextLabel("Protein");
            proteinDialog = new PropertiesDialog(this, "New Protein", true, proteinIcons, domainIcons, sequenceType, s);
        } else {
            String s1 = nextLabel("Nucleotide");
            proteinDialog = new PropertiesDialog(this, "New Nucleotide", true, proteinIcons, domainIcons, sequenceType, s1);
        }
        
        gui.AppSettings.showWindow(proteinDialog);
        
        if (proteinDialog.getResult() != null) {
            projectPath = "";
            setTitle(baseTitle + " - New Project");
            ComponentGroup componentGroup1 = proteinDialog.getResult();
            canvas.getNodes().add(componentGroup1);
            canvas.setCurrentIndex(0);
            // lastIndex takes the group's own index value, not its position in the node list.
            canvas.setLastIndex(componentGroup1.getIndex());
            canvas.repaint();
            refreshComponentList();
            updateCanvasSizeLabel();
            
            try {
                canvas.pushHistory();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Lets the user pick a project file and shows it. A file in this frame's mode is loaded into
     * this frame; a file in the other mode is loaded into a newly built frame that replaces this
     * one. Only files passing the XML extension filter are offered.
     */
    final void openProject() {
        JFileChooser fileChooser = new JFileChooser(gui.AppSettings.lastDirectory);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new gui.ExtensionFileFilter("XML", "IBS Project (*.XML)"));
        int choice = fileChooser.showOpenDialog(this);
        
        if (choice == javax.swing.JFileChooser.APPROVE_OPTION) {
            try {
                // loading stays true while the zoom list is adjusted below, so
                // zoomComboActionPerformed ignores the selection change made by selectNearestZoom.
                loading = true;
                String previousPath = projectPath;
                projectPath = fileChooser.getSelectedFile().getPath();
                
                ProjectXml projectxml = new ProjectXml();
                // The file's mode is read before loading and decides which branch runs.
                String mode = projectxml.getFileMode(projectPath);
                if (mode.equals(sequenceType)) {
                    DocumentData document=null;

                    document=new ProjectXml(projectPath).load(sequenceType);
                                       
                    // A file that fails to load leaves the canvas and its save path as they were.
                    if (document == null) {
                        projectPath = previousPath;
                        loading = false;
                        return;
                    }
                    
                    // The stored zoom is cut down to one decimal: 1.57 becomes 1.5 and 0.75
                    // becomes 0.7. The same value goes into the document, which showProject passes
                    // to setCanvasSize, and into canvas.scale.
                    double zoom = Math.floor(document.zoom * 10) / 10;
                    document.zoom = (float) zoom;
                    float zoomF = document.zoom;
                    canvas.scale = (float) zoom;
                    canvas.markDirty(true);
                    showProject(document, projectPath);
                    updateCanvasSizeLabel();
                    canvas.setCurrentIndex(0);
                    
                    // Moves the zoom list to the matching or next lower entry, so a zoom of 1.2
                    // shows 100%.
                    selectNearestZoom(zoom);
                    
                    // After loading, the first group becomes current and is cloned into
                    // DiagramPanel.model. The node list must not be empty here, because getFirst
                    // throws NoSuchElementException.
                    ComponentGroup comp = (ComponentGroup) canvas.getNodes().getFirst();
                    DiagramPanel.model = (ComponentGroup) comp.clone();
                    canvas.setLastIndex(comp.getIndex());
                    // Row 0 is the first group's own row; selecting it fires the list's selection
                    // listener.
                    componentJList.setSelectedIndex(0);

                    // The full file path is kept as the starting point for the next file chooser.
                    gui.AppSettings.lastDirectory = projectPath;
                    loading = false;

                    // The history entry is pushed after loading is cleared; a clone failure is
                    // logged and ends the method.
                    try {
                        canvas.pushHistory();
                    } catch (CloneNotSupportedException ex) {
                        Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                        
                        return;
                    }
                } else {
                    // The list model and sequenceType are static and shared, so both are reset to
                    // the file's mode before the new frame is constructed.
                    componentListModel.clear();
                    sequenceType = mode;
                    IBSFrame frame = new IBSFrame(sequenceType);
                    // The constructor does not load icons, so the new frame gets this frame's
                    // arrays.
                    frame.proteinIcons = this.proteinIcons;
                    frame.nucleotideIcons=this.nucleotideIcons;
                    frame.siteIcons = this.siteIcons;
                    frame.markerIcons = this.markerIcons;
                    frame.domainIcons = this.domainIcons;
                    frame.cutLineIcons = this.cutLineIcons;
                    
                    if (sequenceType.equals("P")) {
                        frame.proteinModeItem.setEnabled(false);
                        frame.nucleotideModeItem.setEnabled(true);
                    } else {
                        frame.proteinModeItem.setEnabled(true);
                        frame.nucleotideModeItem.setEnabled(false);
                    }
                    demoItem.setEnabled(true);
                    // loadProjectFile reads projectPath, so it must be set before that call.
                    frame.projectPath = projectPath;
                    frame.loadProjectFile();
                    gui.AppSettings.lastDirectory = projectPath;
                    gui.AppSettings.showWindow(frame);
                    // This frame is disposed after the new one is shown, and the history entry is
                    // pushed on the new frame's canvas.
                    dispose();
                    try {
                        frame.canvas.pushHistory();
                    } catch (CloneNotSupportedException ex) {
                        Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }      
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Loads projectPath into this frame with the same steps as the same-mode branch of
     * openProject, but pushes no history entry; callers set projectPath before calling and push
     * history themselves. A file that fails to load leaves the frame as constructed.
     */
    private void loadProjectFile() {
        try {
            loading = true;
            
            DocumentData document=null;

            document=new ProjectXml(projectPath).load(sequenceType);
            
            if (document == null) {
                loading = false;
                return;
            }

            // Same one-decimal rounding as openProject: 2.46 becomes 2.4.
            double zoom = Math.floor(document.zoom * 10) / 10;
            document.zoom = (float) zoom;
            float zoomF = document.zoom;
            canvas.scale = (float) zoom;
            canvas.markDirty(true);
            showProject(document, projectPath);
            updateCanvasSizeLabel();
            canvas.setCurrentIndex(0);
            selectNearestZoom(zoom);

            ComponentGroup comp = (ComponentGroup) canvas.getNodes().getFirst();
            DiagramPanel.model = (ComponentGroup) comp.clone();
            canvas.setLastIndex(comp.getIndex());
            componentJList.setSelectedIndex(0);

            gui.AppSettings.lastDirectory = projectPath;
            loading = false;
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Shows the canvas component's current width and height in the scroll pane's border, such as
     * "Canvas : 800 X 600". It is called after construction, loading, new projects, zoom changes
     * and the size dialog.
     */
    final void updateCanvasSizeLabel() {
        String title="Canvas : " + canvas.getWidth() + " X " + canvas.getHeight();
        canvasScroll.setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));
    }
    
    /**
     * Asks for a target file, adds the .xml extension when it is missing, and writes the canvas to
     * it. A new file is created empty first so the writability check can pass; an existing file is
     * written only after the user agrees to overwrite it.
     */
    final void saveProjectAs() {
        JFileChooser fileChooser = new JFileChooser(gui.AppSettings.lastDirectory);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new gui.ExtensionFileFilter("XML", "IBS Project (*.XML)"));
        
        // 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser changes nothing.
        if (fileChooser.showSaveDialog(this) == 0) {
            String path = fileChooser.getSelectedFile().getPath();
            
            // The check ignores case, so "data.XML" is kept as it is and "data" becomes
            // "data.xml".
            if (!path.toLowerCase().endsWith(".xml")) {
                path += ".xml";
            }
            
            File file = new File(path);

            int overwrite = 0;
            if (!file.exists()) {
                try {
                    // File.canWrite is false for a file that does not exist, so the file is
                    // created before that check; a creation failure is logged and then appears as
                    // the not-writable warning.
                    file.createNewFile();
                } catch (IOException ex) {
                    Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // Option type 0 is YES_NO, and YES returns 0, the same value the new-file path
                // starts with.
                overwrite = JOptionPane.showConfirmDialog(this, "Project file already exists.Would you like to overwrite it?", "Warning", 0, 2, null);
            }
            
            // A refused overwrite leaves projectPath as it was, so a later Save won't write here.
            if (overwrite == 0) {
                projectPath = path;
                if (!file.canWrite()) {
                    JOptionPane.showMessageDialog(this, projectPath + " is currently being used by other software,please close it and try again.", "Warning", 2);
                    return;
                }
                // The saved width is 800 times the scale and the height is that width divided by
                // the aspect ratio, both truncated to int: scale 1.5 and ratio 1.5 give 1200 by
                // 800.
                int projectWidth = (int) (800f * canvas.scale);
                int projectHeight = (int) (projectWidth / canvas.getAspectRatio());
                DocumentData document = new DocumentData(projectWidth, projectHeight, canvas.getZoom(), canvas.getNodes(),sequenceType);
                new ProjectXml(projectPath).save(document, sequenceType);
                // The title switches to the new path only after the write call returns.
                setTitle(baseTitle + " - " + projectPath);
                gui.AppSettings.lastDirectory = projectPath;
                JOptionPane.showMessageDialog(this, "Project saved to  " + projectPath + "  successfully ." );
            }
            
        }
    }
    
    /**
     * Writes to projectPath when one is set, otherwise falls through to Save As. Callers that
     * offer to save before another action compare projectPath with the empty string afterwards to
     * decide whether to go on. With no groups nothing is written and no dialog appears.
     */
    final void saveProject() {
        try {
            if (canvas.getNodes().size() <= 0) {
                return;
            }
            
            if (!projectPath.equals("")) {
                // Same size derivation as saveProjectAs: 800 times the scale, height through the
                // aspect ratio.
                int projectWidth = (int) (800f * canvas.scale);
                int projectHeight = (int) (projectWidth / canvas.getAspectRatio());
                DocumentData document = new DocumentData(projectWidth, projectHeight, canvas.getZoom(), canvas.getNodes(),sequenceType);
                new ProjectXml(projectPath).save(document, sequenceType);
                gui.AppSettings.lastDirectory = projectPath;
                JOptionPane.showMessageDialog(null, "Project saved successfully .");
            } else {
                saveProjectAs();
            }
        } catch (HeadlessException error) {
        }
    }
    
    /**
     * The four callbacks other than drop are empty; all the work happens when the files are
     * dropped.
     */
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }
    
    @Override
    public void dragExit(DropTargetEvent dte) {
    }
    
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }
    
    /**
     * Loads project files dropped on the window. When groups exist, the same save question as New
     * Project comes first: Yes saves and goes on only if a path exists afterwards, No goes on, and
     * Cancel or closing the box stops. Only file-list drops are accepted and anything else is
     * rejected. Each dropped file is handled like Open, loading into this frame, or into a
     * replacement frame when its mode differs.
     */
    @Override
    public void drop(DropTargetDropEvent event) {
        boolean state = true;
        if (canvas.getNodes().size() > 0) {
            int confirm = JOptionPane.showConfirmDialog(null, "Do you want to save the current project?", "Warning", 1, 2, null);
            
            if (confirm == 0) {
                saveProject();
                state = !projectPath.equals("");
            } else if (confirm == 1) {
                state = true;
            } else {
                state = false;
            }
        }
        
        if (state) {
            try {
                Transferable tr = event.getTransferable();
                // javaFileListFlavor carries a java.util.List of File objects, so the casts below
                // hold.
                if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    List fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
                    Iterator iterator = fileList.iterator();

                    while (iterator.hasNext()) {
                        File file = (File) iterator.next();
                        // Each file in turn becomes projectPath, so the path kept is that of the
                        // last file processed. A file that fails to load is skipped, as Open does.
                        String previousPath = projectPath;
                        projectPath = file.getAbsolutePath();
                        ProjectXml projectxml = new ProjectXml();
                        String mode = projectxml.getFileMode(projectPath);

                        if (mode.equals(sequenceType)) {
                            DocumentData document = new ProjectXml(projectPath).load(sequenceType);
                            if (document == null) {
                                projectPath = previousPath;
                                continue;
                            }
                            
                            showProject(document, projectPath);
                            updateCanvasSizeLabel();
                            canvas.setCurrentIndex(0);
                            // The first group becomes current and its clone goes into
                            // DiagramPanel.model; getFirst throws NoSuchElementException when the
                            // canvas holds no groups.
                            ComponentGroup componentGroup = (ComponentGroup) canvas.getNodes().getFirst();
                            
                            try {
                                DiagramPanel.model = (ComponentGroup) componentGroup.clone();
                            } catch (CloneNotSupportedException ex) {
                                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            
                            canvas.setLastIndex(componentGroup.getIndex());
                            componentJList.setSelectedIndex(0);
                        } else {
                            // Same replacement-frame steps as the other-mode branch of
                            // openProject.
                            componentListModel.clear();
                            sequenceType = mode;
                            IBSFrame frameAlias = new IBSFrame(sequenceType);
                            frameAlias.proteinIcons = proteinIcons;
                            frameAlias.nucleotideIcons=nucleotideIcons;
                            frameAlias.siteIcons = siteIcons;
                            frameAlias.markerIcons = markerIcons;
                            frameAlias.domainIcons = domainIcons;
                            frameAlias.cutLineIcons = cutLineIcons;
                    
                            if (sequenceType.equals("P")) {
                                frameAlias.proteinModeItem.setEnabled(false);
                                frameAlias.nucleotideModeItem.setEnabled(true);
                            } else {
                                frameAlias.proteinModeItem.setEnabled(true);
                                frameAlias.nucleotideModeItem.setEnabled(false);
                            }
                            
                            demoItem.setEnabled(true);
                            frameAlias.projectPath = projectPath;
                            frameAlias.loadProjectFile();
                            gui.AppSettings.lastDirectory = projectPath;
                            gui.AppSettings.showWindow(frameAlias);
                            dispose();
                            try {
                                frameAlias.canvas.pushHistory();
                            } catch (CloneNotSupportedException ex) {
                                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                    // dropComplete(true) reports success once every file in the list has been
                    // handled.
                    event.dropComplete(true);
                    return;
                } else {
                    event.rejectDrop();
                    return;
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
            }
        }
    }
    
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
    
    /**
     * The first argument, when present, is the mode ("P" for protein, otherwise nucleotide).
     * Otherwise startup is handed to IBSFrameStarter on the event dispatch thread.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            // As IBSFrameStarter, through the mode dialog's Enter handler, which hands over the icons.
            WorkingModeDialog dialog = new WorkingModeDialog();
            dialog.nucleotideRadio.setSelected(!args[0].equals("P"));
            WorkingModeDialog.enterButtonActionPerformed(dialog, null);
        } else {
            EventQueue.invokeLater(new IBSFrameStarter());
        }
    }
    
     /**
      * Proposes the next free label for a new entry of the given type: the type's one-letter
      * prefix followed by one more than the highest number already used. Group labels are searched
      * across all groups; item names only among the current group's items of that diagram type.
      * Labels P1, P4 and X2 give P5, and no match gives P1. With no current group, item types get
      * an empty label.
      */
     private String nextLabel(String type) {
         
        int number = 0;
        if (type.equals("Protein") || type.equals("Nucleotide") ) {
            for (ComponentGroup group:(LinkedList<ComponentGroup>)canvas.getNodes()) {
                ComponentGroup protein = (ComponentGroup)group;
                // The limit -1 keeps trailing empty fields, so fields[11] exists even when the
                // label field is empty; the data must still hold at least twelve fields.
                String[] fields = protein.getData().split("#&%", -1);
                String prefix = labelPrefix(type);
                String label = fields[11].trim();

                // The number is read from the second character on, which fits a one-letter prefix;
                // every prefix labelPrefix maps to is one letter.
                if (!label.equals("") && label != null && label.indexOf(prefix) == 0) {
                    String n=label.substring(1);
                    // Parts that AppSettings.isNumeric rejects are skipped and do not raise the
                    // count.
                    if (gui.AppSettings.isNumeric(n)) {
                        int temp = Integer.valueOf(n);
                        if ( number < temp ){
                            number = temp;
                        }
                    }
                }
            }
            
            String label=labelPrefix(type);
            number++;       
            return label = label + number;
        }else{
            ComponentGroup current =  canvas.getCurrentNode();
            // Without a current group there is no item list to search, so an empty label is
            // returned.
            if ( current == null ){ return "";}
            LinkedList components = current.getItems();
            
            for (Iterator iterator=components.iterator();iterator.hasNext();) {
                CanvasShape comp = (CanvasShape)iterator.next();
                // The type string must equal the enum constant's name. This is why callers pass
                // FeatureType.X.name().
                if (comp.getDiagram().name().equals(type)) {
                    String prefix = labelPrefix(type);
                    if (comp.name!=null){
                        String label = comp.name.trim();

                        if (!label.equals("") && label != null && label.indexOf(prefix) == 0) {
                            // The rest after the prefix is trimmed again, so "D 7" is checked as
                            // "7".
                            String n=label.substring(1).trim();
                            if (gui.AppSettings.isNumeric(n)) {
                                int temp = Integer.valueOf(n);
                                if ( number < temp ){
                                    number = temp;
                                }
                            }
                        }
                    }
                }
            }
            
            // All line shapes share the L sequence whatever their ShapeType, because every caller
            // passes FeatureType.Line.name() for them.
            String label=labelPrefix(type);
            number++;       
            return label = label + number;
        }
    }
     
     /**
      * Maps a trimmed type name to its one-letter label prefix: P for Protein, N for Nucleotide, M
      * for Polygon, D for Domain, S for Site, L for Line, B for Bracket, C for CutLine and T for
      * Note. An unlisted name is returned unchanged and becomes its own prefix.
      */
     private static String labelPrefix(String type) {
        String prefix=type;
        if (type.trim().equals("Protein")) {
            prefix = "P";
        }else  if (type.trim().equals("Nucleotide")) {
            prefix = "N";
        }else  if (type.trim().equals("Polygon")) {//Marker
            prefix = "M";
        }else  if (type.trim().equals("Domain")) {
            prefix = "D";
        }else  if (type.trim().equals("Site")) {
            prefix = "S";
        }else  if (type.trim().equals("Line")) {
            prefix = "L";
        }else  if (type.trim().equals("Bracket")) {
            prefix = "B";
        }else  if (type.trim().equals("CutLine")) {
            prefix = "C";
        }else  if (type.trim().equals("Note")) {//Note
            prefix = "T";
        }  
        return prefix;
    }

    /**
     * Works only with a list row selected; canvasMousePressed runs selectAtPoint before showing
     * this popup, so a pressed shape or group is already selected in the list.
     */
    void editPopupItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            editSelected();
        }
    }

    /**
     * With groups present, adds another group through the properties dialog, makes it current and
     * pushes a history entry. With no groups, the canvas and list are emptied and newProject
     * starts a new project instead.
     */
    private void addProteinItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() > 0) {
            canvas.deselectAll();
            PropertiesDialog proteinDialog;
            if (sequenceType.equals("P")) {
                String s = nextLabel("Protein");
                proteinDialog = new PropertiesDialog(this, " New Protein", true, proteinIcons, domainIcons, sequenceType, s);
            } else {
                String s = nextLabel("Nucleotide");
                proteinDialog = new PropertiesDialog(this, " New Nucleotide", true, proteinIcons, domainIcons, sequenceType, s);
            }
            // The dialog's suggested vertical position is 100 less than canvas.getMinIndex(), the
            // same 100 step used when a group is duplicated.
            proteinDialog.setVerticalPosition(canvas.getMinIndex() - 100);
            gui.AppSettings.showWindow(proteinDialog);
            if (proteinDialog.getResult() != null) {
                ComponentGroup componentGroup = proteinDialog.getResult();
                canvas.getNodes().add(componentGroup);
                // The new group is last in the node list, so its position is the size minus one.
                canvas.setCurrentIndex(canvas.getNodes().size() - 1);
                canvas.setLastIndex(componentGroup.getIndex());
                refreshComponentList();
                canvas.repaint();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        canvas.setNodes(new LinkedList());
        canvas.repaint();
        componentListModel.clear();
        newProject();
    }

    /**
     * Without groups, the user is asked with an OK/Cancel box (option type 2) to create one, and
     * OK runs newProject; no domain is added in that case. Otherwise the domain dialog gets the
     * current group's width and the next D label. The nucleotide dialog also receives
     * canvas.settings, which addComponent and canvasMouseClicked update after domain and cut line
     * edits.
     */
    private void addDomainItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Domain.name());
        if (sequenceType.equals("P")) {
            addComponent(new WatermarkDialog(this, " Add Domain", true, proteinIcons, domainIcons, width, s));
            return;
        }
        addComponent(new ShapePropertiesDialog(this, " Add Domain", true, proteinIcons, nucleotideIcons, domainIcons, width, canvas.settings, s));
    }

    /**
     * Same empty-canvas prompt as adding a domain; the site dialog gets the current group's width
     * and the next S label.
     */
    private void addSiteItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Site.name());
        addComponent(new SiteDialog(this, " Add Site", true, proteinIcons, siteIcons, domainIcons, width, s));
    }

    /**
     * Notes need an existing group; the note dialog receives only the next T label.
     */
    private void addNoteItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        String s = nextLabel(FeatureType.Note.name());
        addComponent(new TextPropertiesDialog(this, " Add Note", true, s));
    }

    /**
     * Adds a straight line from the canvas popup; null control points are passed for a new shape,
     * along with the width and the next L label.
     */
    private void addLineItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.Straight.name(), true, ShapeType.Straight, null, null, null, null, width, s));
    }

    /**
     * Duplicates the group or item behind the selected row. findEntryAt marks which it is: -1
     * copies the whole group with a fresh label, any other value copies that item with a fresh
     * name and a shifted position. The copy is marked visible and modified and the original
     * cleared, so the copy is the highlighted shape and the one selectAtPoint picks next. One
     * history entry is pushed afterwards.
     */
    void duplicatePopupItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            try {
                ComponentGroup group = findEntryAt(componentJList.getSelectedIndex());
                int selected = group.getSelectedIndex();
                if (selected == -1) {
                    String s;
                    if (sequenceType.equals("P")) {
                        s = nextLabel("Protein");
                    } else {
                        s = nextLabel("Nucleotide");
                    }
                    ComponentGroup copy = (ComponentGroup) group.clone();
                    // The fields are rejoined below with the delimiter between them and none after
                    // the last one, reversing the split.
                    String[] fields = copy.getData().split("#&%");
                    // the last field holds the label
                    fields[fields.length - 1] = s;
                    String data = "";
                    for (int i = 0; i < fields.length; i++) {
                        String field = fields[i];
                        if (i < fields.length - 1) {
                            data = data + field + "#&%";
                        } else {
                            data = data + field;
                        }
                    }
                    copy.setData(data);
                    // The copy is placed 100 below its source, so -100 becomes -200.
                    copy.setIndex(group.getIndex() - 100);
                    // The copy goes to the end of the node list; the current group index is not
                    // changed.
                    canvas.getNodes().add(copy);
                    group.setSelected(false);
                } else {
                    LinkedList items = group.getItems();
                    CanvasShape shape = (CanvasShape) items.get(selected);
                    if (shape.getDiagram() == FeatureType.Domain) {
                        String s = nextLabel(FeatureType.Domain.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // Domain copies keep their length and sit 20 units beside the original: to
                        // the right if the copy still ends within the group width, otherwise to
                        // the left. Start 100, end 150 and width 400 give a copy from 170 to 220;
                        // with width 200 the copy runs from 30 to 80.
                        int length = (int) (shape.getEndX() - shape.getStartX());
                        if (group.getWidth() < (int) (shape.getEndX() + 20.0 + length)) {
                            copy.setStartX((double) ((int) shape.getStartX() - 20 - length));
                            copy.setEndX((int) (shape.getEndX() - 20.0 - length));
                        } else {
                            copy.setStartX((double) ((int) shape.getStartX() + 20 + length));
                            copy.setEndX((int) (shape.getEndX() + 20.0 + length));
                        }
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    }
                    // The Domain case above is a separate if; this chain covers cut lines and
                    // every other type, and a Domain matches none of its branches.
                    if (shape.getDiagram() == FeatureType.CutLine) {
                        String s = nextLabel(FeatureType.CutLine.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // Same placement rule as for domains: 20 units past the original's end, or
                        // before its start when the group width is too small.
                        int length = (int) (shape.getEndX() - shape.getStartX());
                        if (group.getWidth() < (int) (shape.getEndX() + 20.0 + length)) {
                            copy.setStartX((double) ((int) shape.getStartX() - 20 - length));
                            copy.setEndX((int) (shape.getEndX() - 20.0 - length));
                        } else {
                            copy.setStartX((double) ((int) shape.getStartX() + 20 + length));
                            copy.setEndX((int) (shape.getEndX() + 20.0 + length));
                        }
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    } else if (shape.getDiagram() == FeatureType.Site) {
                        String s = nextLabel(FeatureType.Site.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // The three rates are read from the configuration as decimal strings and
                        // multiplied by the group width, then truncated: width 500 with rate 0.02
                        // gives 10. A non-numeric value makes parseDouble throw
                        // NumberFormatException.
                        String xRate = configuration.getString("SiteClone.deltaCenterxRate");
                        String yRate = configuration.getString("SiteClone.deltaCenteryRate");
                        String positionRate = configuration.getString("SiteClone.deltaPositionRate");
                        int width = group.getWidth();
                        int deltaX = (int) (width * Double.parseDouble(xRate));
                        int deltaY = (int) (width * Double.parseDouble(yRate));
                        int deltaPosition = (int) (width * Double.parseDouble(positionRate));
                        // The shape moves by deltaX and deltaY in both its start and its exact
                        // start.
                        copy.setStartX(shape.getStartX() + deltaX);
                        copy.setStartY(shape.getStartY() + deltaY);
                        copy.setExactStartX(shape.getExactStartX() + deltaX);
                        copy.setExactStartY(shape.getExactStartY() + deltaY);
                        String[] fields = shape.getLabel().split("#&%");
                        String positions = fields[0];
                        StringTokenizer tokenizer = new StringTokenizer(positions, ";");
                        tokenizer.countTokens();
                        // shift every site position by the same offset
                        String shifted = " ";
                        // The single space marks that no position has been written yet, so the
                        // first one gets no leading semicolon: "12;30" with an offset of 5 becomes
                        // "17;35".
                        while (tokenizer.hasMoreTokens()) {
                            int position = Integer.parseInt(tokenizer.nextToken()) + deltaPosition;
                            if (shifted.equals(" ")) {
                                shifted = String.valueOf(position);
                                continue;
                            }
                            shifted = shifted + ";" + String.valueOf(position);
                        }
                        String label = "";
                        fields[0] = shifted;
                        // The label is rebuilt with the shifted positions in field 0 and all other
                        // fields unchanged.
                        for (int i = 0; i < fields.length; i++) {
                            if (i == 0) {
                                label = fields[i];
                            } else {
                                label = label + "#&%" + fields[i];
                            }
                        }
                        copy.label = label;
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    } else if (shape.getDiagram() == FeatureType.Note) {
                        String s = nextLabel(FeatureType.Note.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // Notes are copied 30 units right and 30 down.
                        copy.setStartX(shape.getStartX() + 30.0);
                        copy.setStartY(shape.getStartY() + 30);
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    } else if (shape.getDiagram() == FeatureType.Line) {
                        String s = nextLabel(FeatureType.Line.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // Lines move all four points by 30, so the copy has the same shape as the
                        // original.
                        copy.setStartX(shape.getStartX() + 30.0);
                        copy.setStartY(shape.getStartY() + 30);
                        copy.setCtrl1X(shape.getCtrl1X() + 30);
                        copy.setCtrl1Y(shape.getCtrl1Y() + 30);
                        copy.setCtrl2X(shape.getCtrl2X() + 30);
                        copy.setCtrl2Y(shape.getCtrl2Y() + 30);
                        copy.setEndX(shape.getEndX() + 30.0);
                        copy.setEndY(shape.getEndY() + 30);
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    } else if (shape.getDiagram() == FeatureType.Polygon) {
                        String s = nextLabel(FeatureType.Polygon.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        // Markers and brackets move by their exact start only, 30 units each way.
                        copy.setExactStartX(shape.getExactStartX() + 30.0);
                        copy.setExactStartY(shape.getExactStartY() + 30.0);
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    } else if (shape.getDiagram() == FeatureType.Bracket) {
                        String s = nextLabel(FeatureType.Bracket.name());
                        CanvasShape copy = (CanvasShape) shape.clone();
                        copy.name = s;
                        copy.setExactStartX(shape.getExactStartX() + 30.0);
                        copy.setExactStartY(shape.getExactStartY() + 30.0);
                        copy.modified = true;
                        copy.setVisible(true);
                        canvas.selectedItem = copy;
                        copy.diagram = shape.diagram;
                        copy.setStyle(shape.getStyle());
                        items.add(copy);
                    }
                    // The original loses its highlight flags, so only the copy stays marked.
                    shape.setVisible(false);
                    shape.setModified(false);
                }
                canvas.repaint();
                refreshComponentList();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
                return;
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }
        }
    }

    /**
     * Deletes what the selected row stands for: a group row removes the group with all its items,
     * an item row removes that single item. After a group is removed, group 0 becomes current and
     * selected if any groups remain. Rows are counted as refreshComponentList lays them out, and a
     * history entry is pushed after either removal.
     */
    void deletePopupItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            int selectedIndex = componentJList.getSelectedIndex();
            int row = 0;
            LinkedList nodes = canvas.getNodes();
            for (int g = 0; g < nodes.size(); g++) {
                ComponentGroup group = (ComponentGroup) nodes.get(g);
                if (selectedIndex == row) {
                    // With rows for group 1, its two items and group 2, row 3 removes group 2 and
                    // row 2 removes the second item of group 1.
                    nodes.remove(g);
                    canvas.repaint();
                    if (nodes.size() > 0) {
                        canvas.setCurrentIndex(0);
                        ((ComponentGroup) nodes.get(0)).setSelected(true);
                        ((ComponentGroup) nodes.get(0)).setSelectedIndex(0);
                    }
                    refreshComponentList();
                    try {
                        canvas.pushHistory();
                        return;
                    } catch (CloneNotSupportedException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                row++;
                boolean removed = false;
                LinkedList items = group.getItems();
                int k = 0;
                while (k < items.size()) {
                    // Rows before the selected one only advance the counters; the matching row
                    // removes the item at position k.
                    if (selectedIndex != row) {
                        row++;
                        k++;
                        continue;
                    }
                    items.remove(k);
                    canvas.repaint();
                    refreshComponentList();
                    removed = true;
                    try {
                        canvas.pushHistory();
                    } catch (CloneNotSupportedException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                if (removed) {
                    return;
                }
            }
        }
    }

    /**
     * Brings the selected item to first place by swapping it with the current first item, not by
     * shifting the others: A B C D with C selected becomes C B A D. The condition rules out group
     * rows, where findEntryAt sets -1, and an item that is already first.
     */
    private void moveTopItemActionPerformed(ActionEvent evt) {
        ComponentGroup group;
        int selected;
        if (!componentJList.isSelectionEmpty() && (selected = (group = findEntryAt(componentJList.getSelectedIndex())).getSelectedIndex()) > 0) {
            LinkedList items = group.getItems();
            CanvasShape shape = (CanvasShape) items.get(0);
            items.set(0, items.get(selected));
            items.set(selected, shape);
            canvas.repaint();
            refreshComponentList();
            try {
                canvas.pushHistory();
                return;
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Swaps the selected item with the next one; group rows (-1) and the last item are left alone.
     * A B C with A selected becomes B A C.
     */
    void moveDownItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            ComponentGroup group = findEntryAt(componentJList.getSelectedIndex());
            int selected = group.getSelectedIndex();
            LinkedList items = group.getItems();
            if (selected >= 0 && selected < items.size() - 1) {
                CanvasShape shape = (CanvasShape) items.get(selected + 1);
                items.set(selected + 1, items.get(selected));
                items.set(selected, shape);
                canvas.repaint();
                refreshComponentList();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Swaps the selected item with the previous one; group rows and the first item are left alone.
     * A B C with C selected becomes A C B.
     */
    void moveUpItemActionPerformed(ActionEvent evt) {
        ComponentGroup group;
        int selected;
        if (!componentJList.isSelectionEmpty() && (selected = (group = findEntryAt(componentJList.getSelectedIndex())).getSelectedIndex()) > 0) {
            LinkedList items = group.getItems();
            CanvasShape shape = (CanvasShape) items.get(selected - 1);
            items.set(selected - 1, items.get(selected));
            items.set(selected, shape);
            canvas.repaint();
            refreshComponentList();
            try {
                canvas.pushHistory();
                return;
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Swaps the selected item with the last one rather than shifting the rest: A B C D with B
     * selected becomes A D C B. Group rows and the last item are left alone.
     */
    private void moveBottomItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            ComponentGroup group = findEntryAt(componentJList.getSelectedIndex());
            int selected = group.getSelectedIndex();
            LinkedList items = group.getItems();
            if (selected >= 0 && selected < items.size() - 1) {
                CanvasShape shape = (CanvasShape) items.get(items.size() - 1);
                items.set(items.size() - 1, items.get(selected));
                items.set(selected, shape);
                canvas.repaint();
                refreshComponentList();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * The size dialog works on the canvas directly; the border title is refreshed after showWindow
     * returns.
     */
    void canvasSizePopupItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new CanvasSizeDialog(canvas, this, true));
        updateCanvasSizeLabel();
    }

    /**
     * Steps the zoom list up one entry; 17 is the last of its eighteen entries. The selection
     * change fires zoomComboActionPerformed, which applies the zoom. Ignored while loading.
     */
    private void zoomInItemActionPerformed(ActionEvent evt) {
        int selectedIndex;
        if (!loading && (selectedIndex = zoomCombo.getSelectedIndex()) != 17) {
            zoomCombo.setSelectedIndex(selectedIndex + 1);
        }
    }

    /**
     * Steps the zoom list down one entry, stopping at index 0 (70%). Ignored while loading.
     */
    private void zoomOutItemActionPerformed(ActionEvent evt) {
        int selectedIndex;
        if (!loading && (selectedIndex = zoomCombo.getSelectedIndex()) != 0) {
            zoomCombo.setSelectedIndex(selectedIndex - 1);
        }
    }

    /**
     * Sizes the canvas to the scroll pane minus 50 pixels each way, so a 900 by 700 scroll pane
     * gives an 850 by 650 canvas. The zoom list and the border title are not updated.
     */
    private void fitWidthItemActionPerformed(ActionEvent evt) {
        Dimension dimension = new Dimension(canvasScroll.getWidth() - 50, canvasScroll.getHeight() - 50);
        canvas.setSize(dimension);
        canvas.setPreferredSize(dimension);
        canvas.repaint();
    }

    /**
     * Shared by the canvas popup and the File menu Save item, including Ctrl+S.
     */
    private void savePopupItemActionPerformed(ActionEvent evt) {
        saveProject();
    }

    /**
     * Shared by the canvas popup and the File menu; the export dialog receives the canvas.
     */
    private void exportImagePopupItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new ExportImageDialog(canvas, this, true));
    }

    /**
     * List-popup Edit, with the same steps as the canvas-popup Edit.
     */
    private void editEditItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            editSelected();
        }
    }

    /**
     * List-popup form of moveTopItemActionPerformed, with the same swap with the first item.
     */
    private void moveTopEditItemActionPerformed(ActionEvent evt) {
        ComponentGroup group;
        int selected;
        if (!componentJList.isSelectionEmpty() && (selected = (group = findEntryAt(componentJList.getSelectedIndex())).getSelectedIndex()) > 0) {
            LinkedList items = group.getItems();
            CanvasShape shape = (CanvasShape) items.get(0);
            items.set(0, items.get(selected));
            items.set(selected, shape);
            canvas.repaint();
            refreshComponentList();
            try {
                canvas.pushHistory();
                return;
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * List-popup form of moveUpItemActionPerformed, swapping with the previous item.
     */
    private void moveUpEditItemActionPerformed(ActionEvent evt) {
        ComponentGroup group;
        int selected;
        if (!componentJList.isSelectionEmpty() && (selected = (group = findEntryAt(componentJList.getSelectedIndex())).getSelectedIndex()) > 0) {
            LinkedList items = group.getItems();
            CanvasShape shape = (CanvasShape) items.get(selected - 1);
            items.set(selected - 1, items.get(selected));
            items.set(selected, shape);
            canvas.repaint();
            refreshComponentList();
            try {
                canvas.pushHistory();
                return;
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * List-popup form of moveDownItemActionPerformed, swapping with the next item.
     */
    private void moveDownPopupItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            ComponentGroup group = findEntryAt(componentJList.getSelectedIndex());
            int selected = group.getSelectedIndex();
            LinkedList items = group.getItems();
            if (selected >= 0 && selected < items.size() - 1) {
                CanvasShape shape = (CanvasShape) items.get(selected + 1);
                items.set(selected + 1, items.get(selected));
                items.set(selected, shape);
                canvas.repaint();
                refreshComponentList();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * List-popup form of moveBottomItemActionPerformed, swapping with the last item.
     */
    private void moveBottomEditItemActionPerformed(ActionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            ComponentGroup group = findEntryAt(componentJList.getSelectedIndex());
            int selected = group.getSelectedIndex();
            LinkedList items = group.getItems();
            if (selected >= 0 && selected < items.size() - 1) {
                CanvasShape shape = (CanvasShape) items.get(items.size() - 1);
                items.set(items.size() - 1, items.get(selected));
                items.set(selected, shape);
                canvas.repaint();
                refreshComponentList();
                try {
                    canvas.pushHistory();
                    return;
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Settings are saved here and again inside exitApplication; the window stays open when
     * exitApplication returns without exiting.
     */
    private void formWindowClosing(WindowEvent evt) {
        gui.AppSettings.save();
        exitApplication();
    }

    /**
     * Turning the wheel away from the user (negative rotation) zooms in one entry and toward the
     * user zooms out, both clamped to the ends of the list. The selection is set, and
     * zoomComboActionPerformed runs, except when the list is at index 0 and stays there. At 100%
     * (index 3), one notch away gives 150%.
     */
    private void canvasMouseWheelMoved(MouseWheelEvent evt) {
        int lastIndex = zoomCombo.getItemCount() - 1;
        int selectedIndex;
        if (evt.getWheelRotation() < 0) {
            if ((selectedIndex = zoomCombo.getSelectedIndex()) >= lastIndex) {
                selectedIndex = lastIndex;
            } else {
                selectedIndex++;
            }
        } else if ((selectedIndex = zoomCombo.getSelectedIndex()) <= 0) {
            selectedIndex = 0;
        } else {
            selectedIndex--;
        }
        if (zoomCombo.getSelectedIndex() != selectedIndex || selectedIndex != 0) {
            zoomCombo.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * A left double-click edits what is under the pointer. Groups are searched in list order;
     * within each, items are tested from last to first, and the first hit opens the same dialogs
     * as editSelected. If no item of a group is hit but the group's bounds contain the point, the
     * group's properties dialog opens. Only the first group handled is edited.
     */
    private void canvasMouseClicked(MouseEvent evt) {
        // Each mouse handler makes the control that was used focusable and takes focusability from
        // the others; here the canvas keeps it.
        canvas.setFocusable(true);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(false);
        if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 2) {
            // canvas coordinates are relative to its center
            int x = evt.getX() - canvas.getWidth() / 2;
            int y = evt.getY() - canvas.getHeight() / 2;
            for (ComponentGroup group : (LinkedList<ComponentGroup>) canvas.getNodes()) {
                boolean handled = false;
                LinkedList items = group.getItems();
                int k = items.size() - 1;
                while (k >= 0) {
                    CanvasShape shape = (CanvasShape) items.get(k);
                    // A shape with an Area is hit-tested on that outline; otherwise the bounds of
                    // its style Region are used.
                    Region bounds = shape.getStyle();
                    Area area = shape.getShapeArea();
                    boolean hit = false;
                    if (area != null) {
                        if (area.contains(x, y)) {
                            hit = true;
                        }
                    } else if (bounds.contains(x, y)) {
                        hit = true;
                    }
                    if (!hit) {
                        k--;
                        continue;
                    }
                    handled = true;
                    BaseDialog e = null;
                    BaseDialog nucleotideDialog = null;
                    if (shape.getDiagram() == FeatureType.Domain) {
                        int width = canvas.getCurrentNode().getWidth();
                        String s = nextLabel(FeatureType.Domain.name());
                        if (sequenceType.equals("P")) {
                            e = new WatermarkDialog(this, " Edit Domain", true, proteinIcons, domainIcons, width, s);
                        } else {
                            nucleotideDialog = new ShapePropertiesDialog(this, " Edit Domain", true, proteinIcons, nucleotideIcons, domainIcons, s);
                        }
                    }
                    if (shape.getDiagram() == FeatureType.CutLine) {
                        String s = nextLabel(FeatureType.CutLine.name());
                        e = new CutLineDialog(this, " Edit CutLine", cutLineIcons, true, sequenceType, s);
                    } else if (shape.getDiagram() == FeatureType.Site) {
                        String s = nextLabel(FeatureType.Site.name());
                        e = new SiteDialog(this, " Edit Site", true, proteinIcons, siteIcons, domainIcons, s);
                    } else if (shape.getDiagram() == FeatureType.Note) {
                        String s = nextLabel(FeatureType.Note.name());
                        e = new TextPropertiesDialog(this, " Edit Note", true, s);
                    } else if (shape.getDiagram() == FeatureType.Line) {
                        int width = canvas.getCurrentNode().getWidth();
                        String s = nextLabel(FeatureType.Line.name());
                        e = new LineEditorDialog(this, " Edit Line :" + shape.getKind().name(), true, shape.getKind(), shape.getCtrl1X(), shape.getCtrl1Y(), shape.getCtrl2X(), shape.getCtrl2Y(), width, s);
                    } else if (shape.getDiagram() == FeatureType.Polygon) {
                        String s = nextLabel(FeatureType.Polygon.name());
                        e = new PolygonDialog(this, " Marker", true, proteinIcons, markerIcons, domainIcons, s);
                    } else if (shape.getDiagram() == FeatureType.Bracket) {
                        int width = canvas.getCurrentNode().getWidth();
                        String s = nextLabel(FeatureType.Bracket.name());
                        e = new BracketDialog(this, " Bracket", true, width, s);
                    }
                    if (e != null) {
                        e.setData(shape);
                        gui.AppSettings.showWindow(e);
                        if (e.getData() != null) {
                            CanvasShape edited = e.getData();
                            group.getItems().set(k, edited);
                            // After any item edit made here, canvas.settings takes the edited
                            // shape's exact end y and its length, whatever the shape type.
                            canvas.settings.visible = false;
                            canvas.settings.offsetY = (int) edited.getExactEndY();
                            canvas.settings.offsetX = (int) (edited.getEndX() - edited.getStartX());
                            canvas.repaint();
                            refreshComponentList();
                            if (e.confirmed) {
                                try {
                                    canvas.pushHistory();
                                } catch (CloneNotSupportedException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else {
                        nucleotideDialog.setData(shape);
                        gui.AppSettings.showWindow(nucleotideDialog);
                        if (nucleotideDialog.getData() != null) {
                            CanvasShape edited = nucleotideDialog.getData();
                            group.getItems().set(k, edited);
                            canvas.settings.visible = false;
                            canvas.settings.offsetY = (int) edited.getExactEndY();
                            canvas.settings.offsetX = (int) (edited.getEndX() - edited.getStartX());
                            canvas.repaint();
                            refreshComponentList();
                            if (nucleotideDialog.confirmed) {
                                try {
                                    canvas.pushHistory();
                                } catch (CloneNotSupportedException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                }
                // The group dialog opens only when no item of this group was hit; handled then
                // stops the search at this group.
                if (!handled && group.getBounds().contains(x, y)) {
                    PropertiesDialog proteinDialog;
                    if (sequenceType.equals("P")) {
                        String s = nextLabel("Protein");
                        proteinDialog = new PropertiesDialog(this, "Edit Protein", true, proteinIcons, domainIcons, sequenceType, s);
                    } else {
                        String s = nextLabel("Nucleotide");
                        proteinDialog = new PropertiesDialog(this, "Edit Nucleotide", true, proteinIcons, domainIcons, sequenceType, s);
                    }
                    proteinDialog.loadSettings(group);
                    gui.AppSettings.showWindow(proteinDialog);
                    if (proteinDialog.getResult() != null) {
                        // Same field copy as in editSelected, including the index through setIndex
                        // and the width through setOffset.
                        group.setIndex(proteinDialog.getResult().getIndex());
                        group.setLabel(proteinDialog.getResult().getLabel());
                        group.setName(proteinDialog.getResult().getName());
                        group.setData(proteinDialog.getResult().getData());
                        group.setColor(proteinDialog.getResult().getColor());
                        group.setBounds(proteinDialog.getResult().getBounds());
                        group.setOffset(proteinDialog.getResult().getWidth());
                        refreshComponentList();
                        canvas.repaint();
                        if (proteinDialog.confirmed) {
                            try {
                                canvas.pushHistory();
                            } catch (CloneNotSupportedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    handled = true;
                }
                if (handled) {
                    break;
                }
            }
            // Repaint runs after every double-click, even when nothing was hit.
            canvas.repaint();
            return;
        }
    }

    /**
     * Left and right presses both sync the list selection to the point under the pointer; a right
     * press then opens the canvas popup when any group exists. Coordinates are shifted to the
     * canvas center, as selectAtPoint expects.
     */
    private void canvasMousePressed(MouseEvent evt) {
        canvas.setFocusable(true);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(false);
        if (SwingUtilities.isLeftMouseButton(evt)) {
            selectAtPoint(evt.getX() - canvas.getWidth() / 2, evt.getY() - canvas.getHeight() / 2);
        }
        if (SwingUtilities.isRightMouseButton(evt)) {
            selectAtPoint(evt.getX() - canvas.getWidth() / 2, evt.getY() - canvas.getHeight() / 2);
            if (canvas.getNodes().size() > 0) {
                canvasPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }

    /**
     * Each drag event runs selectAtPoint again, so the list selection is updated throughout the
     * drag.
     */
    private void canvasMouseDragged(MouseEvent evt) {
        selectAtPoint(evt.getX() - canvas.getWidth() / 2, evt.getY() - canvas.getHeight() / 2);
    }

    /**
     * Clicks inside the scroll pane but outside the canvas leave the canvas as the only focusable
     * one of these controls.
     */
    private void canvasScrollMouseClicked(MouseEvent evt) {
        canvas.setFocusable(true);
        canvasScroll.setFocusable(false);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(false);
    }

    private void canvasScrollMousePressed(MouseEvent evt) {
        canvas.setFocusable(true);
        canvasScroll.setFocusable(false);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(false);
    }

    /**
     * Adds a cut line to the current group after the usual empty-canvas prompt. Field 4 of the
     * group data must parse as an integer, or NumberFormatException stops the action before the
     * dialog opens. The dialog gets the width, the mode string and the next C label.
     */
    private void cutLineButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        String[] fields = canvas.getCurrentNode().getData().split("#&%");
        int width = canvas.getCurrentNode().getWidth();
        Integer.parseInt(fields[4]);
        String s = nextLabel(FeatureType.CutLine.name());
        addComponent(new CutLineDialog(this, " Add CutLine", cutLineIcons, true, width, sequenceType, s));
    }

    /**
     * Console Note button, with the same steps as the toolbar note button.
     */
    private void noteButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        String s = nextLabel(FeatureType.Note.name());
        addComponent(new TextPropertiesDialog(this, " Add Note", true, s));
    }

    /**
     * Using the zoom box makes it focusable along with the canvas, while the list loses
     * focusability.
     */
    private void zoomComboMouseClicked(MouseEvent evt) {
        canvas.setFocusable(true);
        zoomCombo.setFocusable(true);
        componentJList.setFocusable(false);
    }

    private void zoomComboMousePressed(MouseEvent evt) {
        canvas.setFocusable(true);
        zoomCombo.setFocusable(true);
        componentJList.setFocusable(false);
    }

    /**
     * Applies the selected entry as the canvas zoom. The index table mirrors the list strings:
     * index 0 is 0.7, index 4 is 1.5 and index 17 is 8.0; any index outside 0 to 17, such as -1
     * for no selection, keeps 1.0. Nothing happens while loading, so selectNearestZoom can set the
     * list without changing the canvas.
     */
    private void zoomComboActionPerformed(ActionEvent evt) {
        if (!loading) {
            int selectedIndex = zoomCombo.getSelectedIndex();
            double zoom = 1.0;
            if (selectedIndex == 0) {
                zoom = 0.7;
            } else if (selectedIndex == 1) {
                zoom = 0.8;
            } else if (selectedIndex == 2) {
                zoom = 0.9;
            } else if (selectedIndex == 3) {
                zoom = 1.0;
            } else if (selectedIndex == 4) {
                zoom = 1.5;
            } else if (selectedIndex == 5) {
                zoom = 2.0;
            } else if (selectedIndex == 6) {
                zoom = 2.5;
            } else if (selectedIndex == 7) {
                zoom = 3.0;
            } else if (selectedIndex == 8) {
                zoom = 3.5;
            } else if (selectedIndex == 9) {
                zoom = 4.0;
            } else if (selectedIndex == 10) {
                zoom = 4.5;
            } else if (selectedIndex == 11) {
                zoom = 5.0;
            } else if (selectedIndex == 12) {
                zoom = 5.5;
            } else if (selectedIndex == 13) {
                zoom = 6.0;
            } else if (selectedIndex == 14) {
                zoom = 6.5;
            } else if (selectedIndex == 15) {
                zoom = 7.0;
            } else if (selectedIndex == 16) {
                zoom = 7.5;
            } else if (selectedIndex == 17) {
                zoom = 8.0;
            }
            canvas.setZoom(zoom);
            // When the zoomed canvas is wider than the scroll pane, the view jumps to a quarter of
            // the canvas width and height: a 1600 by 1200 canvas is shown from (400, 300).
            if (canvas.getWidth() > canvasScroll.getWidth()) {
                canvasScroll.getViewport().setViewPosition(new Point(canvas.getWidth() / 4, canvas.getHeight() / 4));
            }
            updateCanvasSizeLabel();
        }
    }

    /**
     * The canvas draws in grayscale while the box is checked; it is repainted on every change.
     */
    private void grayscaleBoxItemStateChanged(ItemEvent evt) {
        if (grayscaleBox.isSelected()) {
            canvas.setGrayscale(true);
        } else {
            canvas.setGrayscale(false);
        }
        canvas.repaint();
    }

    /**
     * A double-click edits the selected row and a single click highlights it on the canvas. Swing
     * reports the first click of a double-click with a count of 1, so the row is highlighted
     * before the edit dialog opens.
     */
    private void componentJListMouseClicked(MouseEvent evt) {
        canvas.setFocusable(false);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(true);
        if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 2 && !componentJList.isSelectionEmpty()) {
            editSelected();
        }
        if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 1 && !componentJList.isSelectionEmpty()) {
            selectComponent();
        }
    }

    /**
     * On a press, the group owning the selected row becomes current and is cloned into
     * DiagramPanel.model. A right press also opens the list popup.
     */
    private void componentJListMousePressed(MouseEvent evt) {
        canvas.setFocusable(false);
        zoomCombo.setFocusable(false);
        componentJList.setFocusable(true);
        if (!componentJList.isSelectionEmpty()) {
            int selectedIndex = componentJList.getSelectedIndex();
            int row = 0;
            LinkedList nodes = canvas.getNodes();
            // make the group that holds the selected row the current one
            for (int g = 0; g < nodes.size(); g++) {
                ComponentGroup group = (ComponentGroup) nodes.get(g);
                // row becomes the first row after group g, so the first group whose end passes the
                // selected row holds it: with a two-item first group, rows 0 to 2 pick group 0 and
                // row 3 picks group 1.
                if ((row = row + 1 + group.getItems().size()) > selectedIndex) {
                    canvas.setCurrentIndex(g);
                    canvas.setLastIndex(group.getIndex());
                    break;
                }
            }
            try {
                // findEntryAt also sets that group's selected index for the row, which the Move
                // and Duplicate handlers read.
                DiagramPanel.model = (ComponentGroup) findEntryAt(componentJList.getSelectedIndex()).clone();
                if (SwingUtilities.isRightMouseButton(evt)) {
                    componentPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    // Item rows built by describeComponent always contain ">>", and group rows do
                    // not unless their label does, so Move is offered only for items.
                    if (String.valueOf(componentJList.getSelectedValue()).contains(">>")) {
                        moveEditMenu.setEnabled(true);
                        return;
                    }
                    moveEditMenu.setEnabled(false);
                }
                return;
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }
        }
    }

    /**
     * Runs on every selection change, including those made in code by selectAtPoint and after
     * loading, so the list and the canvas highlight stay together. An empty selection changes
     * nothing.
     */
    private void componentJListValueChanged(ListSelectionEvent evt) {
        if (!componentJList.isSelectionEmpty()) {
            selectComponent();
        }
    }

    /**
     * After undo the canvas holds different groups, so the list is rebuilt from them; a clone
     * failure is logged and the list is still rebuilt.
     */
    private void undoButtonActionPerformed(ActionEvent evt) {
        try {
            canvas.undo();
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
        }
        refreshComponentList();
    }

    /**
     * Same as undo in the other direction: the list is rebuilt from the canvas after redo, even
     * when the clone fails.
     */
    private void redoButtonActionPerformed(ActionEvent evt) {
        try {
            canvas.redo();
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
        }
        refreshComponentList();
    }

    /**
     * Toolbar note button; with no groups the user is offered a new project instead of a note.
     */
    private void drawNoteButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        String s = nextLabel(FeatureType.Note.name());
        addComponent(new TextPropertiesDialog(this, " Add Note", true, s));
    }

    /**
     * Markers are Polygon shapes and take the next M label; the dialog also gets the current
     * group's width.
     */
    private void drawMarkerButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Polygon.name());
        addComponent(new PolygonDialog(this, " Add Marker", true, proteinIcons, markerIcons, domainIcons, width, s));
    }

    /**
     * Brackets get the current group's width and the next B label.
     */
    private void drawBracketButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Bracket.name());
        addComponent(new BracketDialog(this, " Add Bracket", true, width, s));
    }

    /**
     * The five line buttons pass null for both control points of a new shape and differ only in
     * ShapeType and title.
     */
    private void drawLineButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add a straight line:", true, ShapeType.Straight, null, null, null, null, width, s));
    }

    /**
     * Curve button: a LineEditorDialog with ShapeType.Curve, labelled from the shared L sequence.
     */
    private void drawCurveButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add a curve:" + ShapeType.Curve.name(), true, ShapeType.Curve, null, null, null, null, width, s));
    }

    /**
     * Polyline button with ShapeType.PolylineTwo; same steps as the other line buttons.
     */
    private void drawPolylineTwoButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add a polyline with two  knuckle points:", true, ShapeType.PolylineTwo, null, null, null, null, width, s));
    }

    /**
     * Bezier button with ShapeType.Bezier; same steps as the other line buttons.
     */
    private void drawBezierButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add a bezier curve:", true, ShapeType.Bezier, null, null, null, null, width, s));
    }

    /**
     * Polyline button with ShapeType.PolylineOne; same steps as the other line buttons.
     */
    private void drawPolylineOneButtonActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add a polyline with one  knuckle point:", true, ShapeType.PolylineOne, null, null, null, null, width, s));
    }

    /**
     * Asks whether to save when groups exist: Yes saves and goes on only if projectPath is set
     * afterwards, No discards, and Cancel or closing the box stops. Going on empties the canvas
     * and list and runs newProject, which clears projectPath.
     */
    private void newProjectItemActionPerformed(ActionEvent evt) {
        boolean proceed;
        if (canvas.getNodes().size() > 0) {
            int confirm = JOptionPane.showConfirmDialog(null, "Do you want to save the current project?", "Warning", 1, 2, null);
            if (confirm == 0) {
                saveProject();
                proceed = !projectPath.equals("");
            } else if (confirm == 1) {
                proceed = true;
            } else {
                proceed = false;
            }
        } else {
            proceed = true;
        }
        if (proceed) {
            canvas.setNodes(new LinkedList());
            canvas.repaint();
            componentListModel.clear();
            newProject();
        }
    }

    /**
     * Offers the same save question as New Project before openProject runs, and calls canvas.reset
     * first in each path that opens a file. With no groups, openProject runs at once and a history
     * entry is pushed after it returns.
     */
    private void openProjectItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() <= 0) {
            canvas.reset();
            openProject();
            try {
                canvas.pushHistory();
                return;
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }
        }
        int confirm = JOptionPane.showConfirmDialog(null, "Do you want to save the current project?", "Warning", 1, 2, null);
        if (confirm != 0) {
            if (confirm == 1) {
                canvas.reset();
                openProject();
            }
            return;
        }
        saveProject();
        if (projectPath.equals("")) {
            return;
        }
        canvas.reset();
        openProject();
    }

    private void saveAsItemActionPerformed(ActionEvent evt) {
        saveProjectAs();
    }

    /**
     * Menu and Alt+F4 exit, taking the same path as closing the window.
     */
    void exitItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.save();
        exitApplication();
    }

    private void editMenuActionPerformed(ActionEvent evt) {
    }

    /**
     * Edit menu form of the CutLine button, with the same parse of field 4 before the dialog
     * opens.
     */
    private void addCutLineItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            int confirm;
            if (sequenceType.equals("P")) {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null);
            } else {
                confirm = JOptionPane.showConfirmDialog(null, "Please create a new nucleotide.", "Warning", 2, 2, null);
            }
            if (confirm == 0) {
                newProject();
            }
            return;
        }
        String[] fields = canvas.getCurrentNode().getData().split("#&%");
        int width = canvas.getCurrentNode().getWidth();
        Integer.parseInt(fields[4]);
        String s = nextLabel(FeatureType.CutLine.name());
        addComponent(new CutLineDialog(this, " Add CutLine", cutLineIcons, true, width, sequenceType, s));
    }

    /**
     * Edit menu form of the bracket button; the prompt without groups uses the protein wording.
     */
    private void addBracketItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Bracket.name());
        addComponent(new BracketDialog(this, " Add Bracket", true, width, s));
    }

    /**
     * Edit menu line entries put the ShapeType name in the title, such as "Add Line:Straight", and
     * otherwise match the toolbar line buttons.
     */
    void addStraightLineItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.Straight.name(), true, ShapeType.Straight, null, null, null, null, width, s));
    }

    /**
     * Edit menu entry for ShapeType.Curve, titled "Add Line:Curve".
     */
    void addCurveItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.Curve.name(), true, ShapeType.Curve, null, null, null, null, width, s));
    }

    /**
     * Edit menu entry for ShapeType.Bezier, titled "Add Line:Bezier".
     */
    void addBezierItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.Bezier.name(), true, ShapeType.Bezier, null, null, null, null, width, s));
    }

    /**
     * Edit menu entry for ShapeType.PolylineTwo.
     */
    void addPolylineTwoItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.PolylineTwo.name(), true, ShapeType.PolylineTwo, null, null, null, null, width, s));
    }

    /**
     * Edit menu entry for ShapeType.PolylineOne.
     */
    void addPolylineOneItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() == 0) {
            if (JOptionPane.showConfirmDialog(null, "Please create a new protein.", "Warning", 2, 2, null) == 0) {
                newProject();
            }
            return;
        }
        canvas.deselectAll();
        int width = canvas.getCurrentNode().getWidth();
        String s = nextLabel(FeatureType.Line.name());
        addComponent(new LineEditorDialog(this, " Add Line:" + ShapeType.PolylineOne.name(), true, ShapeType.PolylineOne, null, null, null, null, width, s));
    }

    /**
     * Menu and Ctrl+U form of the undo button: undo, then rebuild the list.
     */
    void undoEditItemActionPerformed(ActionEvent evt) {
        try {
            canvas.undo();
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
        }
        refreshComponentList();
    }

    /**
     * Menu form of the redo button: redo, then rebuild the list.
     */
    void redoEditItemActionPerformed(ActionEvent evt) {
        try {
            canvas.redo();
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, ex);
        }
        refreshComponentList();
    }

    /**
     * The demo window gets the current mode and all six icon arrays.
     */
    void demoItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new DemoFrame(sequenceType, proteinIcons, nucleotideIcons, siteIcons, markerIcons, domainIcons, cutLineIcons));
    }

    /**
     * Batch export receives the mode string along with this frame as owner.
     */
    void batchExportItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new BatchOutputJDialog(this, true, sequenceType));
    }

    void imageConverterItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new ImageConverterDialog(this, true));
    }

    /**
     * Switches to protein mode by replacing this frame with a new "P" frame. With groups, Yes
     * saves first and switches only once a path is set, No switches without saving, and Cancel
     * keeps this frame. Each switch disposes this frame, clears the shared list model, copies the
     * six icon arrays and sets the static sequenceType to P.
     */
    void proteinModeItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() > 0) {
            int confirm = JOptionPane.showConfirmDialog(this, "Do you want to save the current project?", "Warning", 1, 2, null);
            if (confirm != 0) {
                if (confirm == 1) {
                    dispose();
                    componentListModel.clear();
                    IBSFrame frame = new IBSFrame("P");
                    frame.proteinIcons = proteinIcons;
                    frame.nucleotideIcons = nucleotideIcons;
                    frame.siteIcons = siteIcons;
                    frame.markerIcons = markerIcons;
                    frame.domainIcons = domainIcons;
                    frame.cutLineIcons = cutLineIcons;
                    sequenceType = "P";
                    frame.proteinModeItem.setEnabled(false);
                    frame.nucleotideModeItem.setEnabled(true);
                    demoItem.setEnabled(true);
                    gui.AppSettings.showWindow(frame);
                    frame.show();
                }
                return;
            }
            saveProject();
            if (projectPath.equals("")) {
                return;
            }
            dispose();
            componentListModel.clear();
            IBSFrame frame = new IBSFrame("P");
            frame.proteinIcons = proteinIcons;
            frame.nucleotideIcons = nucleotideIcons;
            frame.siteIcons = siteIcons;
            frame.markerIcons = markerIcons;
            frame.domainIcons = domainIcons;
            frame.cutLineIcons = cutLineIcons;
            sequenceType = "P";
            frame.proteinModeItem.setEnabled(false);
            frame.nucleotideModeItem.setEnabled(true);
            demoItem.setEnabled(true);
            gui.AppSettings.showWindow(frame);
            frame.show();
        } else {
            dispose();
            componentListModel.clear();
            IBSFrame frame = new IBSFrame("P");
            frame.proteinIcons = proteinIcons;
            frame.nucleotideIcons = nucleotideIcons;
            frame.siteIcons = siteIcons;
            frame.markerIcons = markerIcons;
            frame.domainIcons = domainIcons;
            frame.cutLineIcons = cutLineIcons;
            sequenceType = "P";
            frame.proteinModeItem.setEnabled(false);
            frame.nucleotideModeItem.setEnabled(true);
            demoItem.setEnabled(true);
            gui.AppSettings.showWindow(frame);
            frame.show();
        }
    }

    /**
     * Mirror of proteinModeItemActionPerformed for mode "N"; any mode string other than P counts
     * as nucleotide. The same three paths apply: save then switch, switch without saving, or
     * switch at once when no groups exist.
     */
    void nucleotideModeItemActionPerformed(ActionEvent evt) {
        if (canvas.getNodes().size() > 0) {
            int confirm = JOptionPane.showConfirmDialog(this, "Do you want to save the current project?", "Warning", 1, 2, null);
            if (confirm != 0) {
                if (confirm == 1) {
                    dispose();
                    componentListModel.clear();
                    IBSFrame frame = new IBSFrame("N");
                    frame.proteinIcons = proteinIcons;
                    frame.proteinIcons = proteinIcons;
                    frame.nucleotideIcons = nucleotideIcons;
                    frame.siteIcons = siteIcons;
                    frame.domainIcons = domainIcons;
                    frame.markerIcons = markerIcons;
                    frame.cutLineIcons = cutLineIcons;
                    sequenceType = "N";
                    frame.nucleotideModeItem.setEnabled(false);
                    frame.proteinModeItem.setEnabled(true);
                    gui.AppSettings.showWindow(frame);
                    frame.show();
                }
                return;
            }
            saveProject();
            if (projectPath.equals("")) {
                return;
            }
            dispose();
            componentListModel.clear();
            IBSFrame frame = new IBSFrame("N");
            frame.proteinIcons = proteinIcons;
            frame.proteinIcons = proteinIcons;
            frame.nucleotideIcons = nucleotideIcons;
            frame.siteIcons = siteIcons;
            frame.domainIcons = domainIcons;
            frame.markerIcons = markerIcons;
            frame.cutLineIcons = cutLineIcons;
            sequenceType = "N";
            frame.nucleotideModeItem.setEnabled(false);
            frame.proteinModeItem.setEnabled(true);
            gui.AppSettings.showWindow(frame);
            frame.show();
        } else {
            dispose();
            componentListModel.clear();
            IBSFrame frame = new IBSFrame("N");
            frame.proteinIcons = proteinIcons;
            frame.proteinIcons = proteinIcons;
            frame.nucleotideIcons = nucleotideIcons;
            frame.siteIcons = siteIcons;
            frame.domainIcons = domainIcons;
            frame.markerIcons = markerIcons;
            frame.cutLineIcons = cutLineIcons;
            sequenceType = "N";
            frame.nucleotideModeItem.setEnabled(false);
            frame.proteinModeItem.setEnabled(true);
            demoItem.setEnabled(false);
            gui.AppSettings.showWindow(frame);
            frame.show();
        }
    }

    void acknowledgementItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new gui.AcknowledgementDialog(this, true));
    }

    /**
     * The citation and contact dialogs read the HTML resource named here and open at the width and
     * height given.
     */
    void citationItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new gui.CitationDialog(this, true, "/gui/ibs/citation.html", 550, 200));
    }

    void contactItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new gui.ContactDialog(this, true, "/gui/ibs/contact.html", 480, 320));
    }

    /**
     * Starts the external installer application registered under the id given as the first
     * argument; an IOException prints its trace and shows an error box.
     */
    void checkUpdateItemActionPerformed(ActionEvent evt) {
        try {
            ApplicationLauncher.launchApplication("265", null, false, null);
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showConfirmDialog(this, "Could not launch installer application.", "Error", 0);
            return;
        }
    }

    void aboutItemActionPerformed(ActionEvent evt) {
        gui.AppSettings.showWindow(new gui.AboutDialog(this, true, 2));
    }
}
