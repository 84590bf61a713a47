/*
 * Runs a Swing window that steps through diagram pages stored as XML files in a demo folder. Each
 * page is drawn on an Editor canvas, and its groups and shapes are listed in a side list. Loading
 * a page replaces the canvas scale and nodes, rebuilds the list and moves the zoom box to the
 * nearest entry. The list shows the canvas as a flat sequence: each ComponentGroup row is followed
 * by one row per child, so selection, editing, duplication, deletion and reordering all turn a
 * list index back into a group and child by counting rows. The static handlers take the frame as
 * an argument, open modal dialogs, change the canvas nodes, then repaint, rebuild the list and
 * often push an undo history entry. The molecule type and five icon arrays are static and shared
 * by every frame, and the loading flag makes the zoom handlers ignore the combo box changes made
 * while a page loads.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Area;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import gui.AppSettings;

/**
 * The frame keeps no model of its own apart from listModel. Every handler reads the canvas node
 * list and works out list positions by counting, so any change to the nodes must be followed by
 * refreshComponentList, or the row indices the handlers compute will point at the wrong shapes.
 */
public class DemoFrame extends javax.swing.JFrame {

    /**
     * Absolute paths of the page files, sorted by name. pageIndex indexes this array, and Next and
     * Previous wrap around its ends.
     */
    String[] pageFiles;
    /**
     * Per-frame icon set passed to every dialog this frame opens. Unlike the arrays below, it is
     * not shared between frames.
     */
    ImageIcon[] icons;
    /**
     * Static, so the second constructor replaces these for every open frame. The no-argument
     * constructor leaves them as they are.
     */
    static ImageIcon[] domainIcons;
    static ImageIcon[] siteIcons;
    static ImageIcon[] markerIcons;
    static ImageIcon[] lineIcons;
    static ImageIcon[] cutLineIcons;
    /**
     * Holds the ComponentGroup list that the component list mirrors row for row. The constructors
     * give it a back-reference to this frame.
     */
    Editor canvas = new Editor();
    /**
     * Rebuilt in full by refreshComponentList. It holds one HTML row per group, followed by one
     * row per child of that group.
     */
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * Title prefix used once a page with nodes has loaded.
     */
    private String baseTitle = " IBS Demo";
    /**
     * Position in pageFiles of the page shown. Both constructors reset it to 0 before loading the
     * first page.
     */
    int pageIndex = 1;
    /**
     * Stays 1 when the second constructor returns early on an empty folder, because that
     * constructor counts into a local variable of the same name.
     */
    int pageCount = 1;
    /**
     * "P" selects protein dialogs, folder and row labels. Any other value selects nucleotide ones.
     * loadDocument overwrites it with the type of each loaded document.
     */
    static String moleculeType = "";
    /**
     * Key/value settings loaded from the named bundle. The site-duplication offsets are read from
     * here.
     */
    ConfigBundle config;
    /**
     * True only while loadDocument runs. The zoom box handlers check it, so the selection change
     * made by snapZoom does not rescale the canvas during a load.
     */
    boolean loading = false;

    /**
     * Builds the frame from the page files directly under demo/. It does not assign any icons, so
     * this frame's icons stay null and the static arrays keep whatever values they already hold.
     */
    public DemoFrame() {
        // Loaded before the components so that later handlers, such as site duplication, can read
        // it.
        config = ConfigBundle.load("gui.ibs.config");
        // Must run before loadDocument, which uses canvasScroll, zoomBox and componentList created
        // here.
        initComponents();

        // Gives the canvas a starting size until a page sets its own.
        this.canvas.setSize(800, 600);
        this.canvas.demoFrame = this;
        // Repeated after loadDocument in every load, so the size text follows the new canvas.
        this.logCanvasSize();
        this.setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);

        // The files in demo/ (not the mode folders beside them) are the pages, ordered as in the
        // mode constructor, so demo/1.xml comes first. listFiles returns null when the folder is
        // missing, so this line then throws NullPointerException.
        File[] listFiles = new File("demo/").listFiles(File::isFile);
        // The page count comes from the files found, so every file directly under demo/ becomes a
        // page.
        this.pageCount = listFiles.length;
        pageFiles = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageFiles[i] = listFiles[i].getAbsolutePath();
        }
        // Sorting is by path text: "10.xml" sorts before "2.xml", so pages beyond nine need
        // zero-padded names to keep their order.
        java.util.Arrays.sort(pageFiles);
        this.pageIndex = 0;
        // Always opens the first sorted page, so an empty folder fails here on index 0.
        this.loadDocument(pageFiles[0]);
    }

    /**
     * Builds the frame for one molecule type. It stores the icon sets, then loads the sorted pages
     * from the protein or nucleotide subfolder.
     */
    public DemoFrame(String moleculeType, ImageIcon[] icons, ImageIcon[] domainIcons, ImageIcon[] siteIcons, ImageIcon[] markerIcons, ImageIcon[] lineIcons, ImageIcon[] cutLineIcons) {
        config = ConfigBundle.load("gui.ibs.config");
        // Static, so this also changes the molecule type seen by every other DemoFrame.
        DemoFrame.moleculeType = moleculeType;
        this.icons = icons;
        DemoFrame.domainIcons = domainIcons;
        DemoFrame.siteIcons = siteIcons;
        DemoFrame.markerIcons = markerIcons;
        DemoFrame.lineIcons = lineIcons;
        DemoFrame.cutLineIcons = cutLineIcons;
        initComponents();

        this.canvas.setSize(800, 600);
        this.canvas.demoFrame = this;
        this.logCanvasSize();
        this.setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);

        String folderPath;
        // Only the exact value "P" picks the protein folder. Any other type, including an empty
        // string, uses the nucleotide folder.
        if (moleculeType.equals("P")) {
            folderPath = "demo/protein";
        } else {
            folderPath = "demo/nucleotide";
        }
        File demoFolder = new File(folderPath);
        // Counts every entry, folders included, into a local variable that hides the field.
        int pageCount = demoFolder.listFiles().length;
        // An empty folder returns before any page loads. pageFiles then stays null and the
        // pageCount field stays 1.
        if (pageCount <= 0) {
            return;
        }
        this.pageCount = pageCount;
        File[] listFiles = demoFolder.listFiles();
        pageFiles = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageFiles[i] = listFiles[i].getAbsolutePath();
        }
        // Lexical order, as in the other constructor, so "10.xml" comes before "2.xml".
        java.util.Arrays.sort(pageFiles);
        String firstPagePath = pageFiles[0];
        this.pageIndex = 0;
        this.loadDocument(firstPagePath);
    }

    /**
     * Reads one page file, installs its nodes and size on the canvas, rebuilds the list and snaps
     * the zoom box. loading is true for the whole body, so zoom events fired along the way do not
     * rescale the canvas a second time.
     */
    private void loadDocument(String filename) {
        loading = true;
        // The current molecule type is passed to the reader, and the document's own type then
        // replaces it. A page can therefore switch the frame between protein and nucleotide
        // labels.
        DocumentData doc = new ProjectXml(filename).load(DemoFrame.moleculeType);
        DemoFrame.moleculeType = doc.type;
        // Rounds the zoom down to one decimal: 1.57 gives floor(15.7)/10 = 1.5, and 0.99 gives
        // 0.9. The canvas keeps this value even when the zoom box later shows a different entry.
        double scale = Math.floor(doc.zoom * 10) / 10;
        doc.zoom = (float) scale;
        this.canvas.scale = (float) scale;
        this.canvas.markDirty(true);

        if (doc != null) {
            LinkedList items = doc.nodes;
            // A page with no nodes leaves the title, canvas size, nodes and list of the previous
            // page in place.
            if (items.size() != 0) {
                this.setTitle(this.baseTitle + " - " + filename);
                // Size and zoom are set before the nodes are handed over and repainted.
                this.canvas.setCanvasSize(doc.width, doc.height, doc.zoom);
                this.canvas.setNodes(doc.nodes);
                this.canvas.repaint();
                // When the canvas is wider than its scroll pane, the view starts a quarter of the
                // way in. A 2000×1600 canvas opens at (500, 400).
                if (this.canvas.getWidth() > this.canvasScroll.getWidth()) {
                    this.canvasScroll.getViewport().setViewPosition(
                            new java.awt.Point(this.canvas.getWidth() / 4,
                                    this.canvas.getHeight() / 4)
                    );
                }
                // Rebuilt after setNodes, so the rows match the new page.
                this.refreshComponentList();
                // As after opening a project, the first group is cloned into DiagramPanel.model.
                try {
                    // Takes the first group from the canvas list after setNodes, so it is always
                    // the first group of the new page.
                    DiagramPanel.model = (ComponentGroup) ((ComponentGroup) this.canvas.getNodes().getFirst()).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        logCanvasSize();
        // Makes the first group current, even when the page had no nodes and the previous page's
        // nodes remain.
        this.canvas.setCurrentIndex(0);
        // Selects the zoom entry at or just below the page scale. Because loading is still true,
        // the zoom box handler ignores that change, so a page at 1.2 shows "100%" while the canvas
        // draws at 1.2.
        this.snapZoom(scale);
        logCanvasSize();
        loading = false;
    }

    /**
     * Rebuilds every row from the canvas nodes. Groups are numbered from 1 in list order, and each
     * group's children are numbered from 1 again. The row order produced here is the one that
     * findComponent, editSelected, selectAt and the delete handler count through.
     */
    final void refreshComponentList() {
        this.listModel.clear();

        // Group numbering starts at 1 and only goes up, so the second group is shown as "-2" even
        // if the first has no children.
        int count = 1;
        LinkedList components = this.canvas.getNodes();
        for (Object component : components) {
            ComponentGroup pg = (ComponentGroup) component;

            Color color = pg.getColor();
            String rgb = "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
            StringTokenizer tokenizer = null;
            String label = pg.getText();
            tokenizer = new StringTokenizer(label, "#&%");
            // StringTokenizer treats each of '#', '&' and '%' as a delimiter of its own and drops
            // empty fields, so the fixed count below only lines up when no field is empty. A label
            // with fewer than eleven fields throws NoSuchElementException.
            String string = tokenizer.nextToken();
            tokenizer.nextToken();
            String range = string + ";" + tokenizer.nextToken();
            // fields 4 to 11 are not shown in the list
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            // The twelfth token, trimmed, is the group's name. A label that ends after eleven
            // tokens gives an empty name.
            String labelName = tokenizer.hasMoreTokens() ? tokenizer.nextToken().trim() : "";
            if (labelName == null) {
                labelName = "";
            }
            String displayString = "";
            // With a name, a row reads type, count, colon and name, for example
            // "Nucleotide-2:Kinase" for a second nucleotide group named Kinase. Without one, the
            // colon and name are left out.
            if (!labelName.equals("")) {
                if (DemoFrame.moleculeType.equals("P")) {
                    displayString = "<html><font color=" + "rgb(" + rgb + ")" + ">" + FeatureType.Protein + "-" + count + ":" + labelName + "<font></html>";
                } else {
                    displayString = "<html><font color=" + "rgb(" + rgb + ")" + ">" + "Nucleotide" + "-" + count + ":" + labelName + "<font></html>";
                }
            } else {
                if (DemoFrame.moleculeType.equals("P")) {
                    displayString = "<html><font color=" + "rgb(" + rgb + ")" + ">" + FeatureType.Protein + "-" + count + "<font></html>";
                } else {
                    displayString = "<html><font color=" + "rgb(" + rgb + ")" + ">" + "Nucleotide" + "-" + count + "<font></html>";
                }
            }
            // The group row goes in before its children, so a group at row k has its n children at
            // rows k+1 to k+n.
            this.listModel.addElement(displayString);

            // Restarts at 1 for each group, so child numbers are only unique within their group.
            int subCount = 1;
            LinkedList items = pg.getChildren();
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                CanvasShape item = (CanvasShape) iter.next();

                Color color2 = item.getBorderColor();
                String rgb2 = "rgb(" + color2.getRed() + "," + color2.getGreen() + "," + color2.getBlue() + ")";
                // A white border would not show on the light yellow list background, so it is
                // listed in black. The test compares color values, so an equal Color built
                // elsewhere matches as well.
                if (Color.WHITE.equals(item.getBorderColor())) {
                    rgb2 = "rgb(" + 0 + "," + 0 + "," + 0 + ")";
                }
                String list = item.getLabel();
                // String.split treats "#&%" as one three-character separator, since none of the
                // three is special in a regular expression. This differs from the tokenizer above,
                // which splits on each character alone. Trailing empty fields are dropped here.
                String[] l = list.split("#&%");
                label = "";
                // Each branch ends by setting the label to a type word, so the values built first
                // never reach the row. They still index into l: the Protein and Site branches read
                // l[1], and the Domain, CutLine and Polygon branches read l[2]. Labels with fewer
                // fields therefore throw ArrayIndexOutOfBoundsException. A type matched by no
                // branch keeps an empty label.
                if (item.getDiagram() == FeatureType.Protein) {
                    label = l[0];
                    String labelPosition = l[1];
                    label = label + ";" + labelPosition;
                    // A Protein child takes the word for the document's molecule type, not for its
                    // own shape.
                    if (DemoFrame.moleculeType.equals("P")) {
                        label = "Protein";
                    } else {
                        label = "Nucleotide";
                    }
                } else if (item.getDiagram() == FeatureType.Domain) {
                    String domainLabel = l[2];
                    label = item.getStartX() + ";" + item.getEndX() + ";" + domainLabel;

                    item.getKind();
                    label = item.getDiagram().toString();
                } else if (item.getDiagram() == FeatureType.CutLine) {
                    String domainLabel = l[2];
                    label = item.getStartX() + ";" + item.getEndX() + ";" + domainLabel;

                    item.getKind();
                    label = "CutLine";
                    // CutLine rows are always black, whatever the border colour.
                    rgb2 = "rgb(" + 0 + "," + 0 + "," + 0 + ")";
                } else if (item.getDiagram() == FeatureType.Site) {
                    label = l[0];
                    String labelPosition = l[1];
                    label = label + ";" + labelPosition;

                    label = item.getDiagram().toString();
                } else if (item.getDiagram() == FeatureType.Note) {
                    label = item.getDiagram().toString();
                } else if (item.getDiagram() == FeatureType.Line) {
                    label = (int) item.getStartX() + "," + item.getStartY() + ") - " + "(" + (int) item.getEndX() + "," + item.getEndY();

                    label = item.getDiagram().toString();
                } else if (item.getDiagram() == FeatureType.Polygon) {
                    String solidity = l[2];
                    label = (int) item.getExactStartX() + ";" + (int) item.getExactStartY() + ";" + solidity;
                    // Polygon shapes are listed as "Marker", which matches the prefix nextLabel
                    // gives them.
                    label = "Marker";
                } else if (item.getDiagram() == FeatureType.Bracket) {
                    label = (int) item.getExactStartX() + ";" + (int) item.getExactStartY() + ";" + (int) item.getExactEndX();
                    label = item.getDiagram().toString();
                }
                // A null name is treated as an empty one, so no ": name" part is added.
                String name = item.name;
                if (name == null) {
                    name = "";
                }

                String displayString2 = "";
                if (!name.equals("")) {
                    // Child rows start with ">>" after the font tag. componentListMousePressed
                    // relies on this to tell child rows from group rows, so the marker must stay.
                    // A third site named Site002 shows as ">>Site-3: Site002".
                    displayString2 = "<html><font color=" + "rgb(" + rgb2 + ")" + ">>>" + label.trim() + "-" + subCount + ": " + name + " " + "<font></html>";
                } else {
                    displayString2 = "<html><font color=" + "rgb(" + rgb2 + ")" + ">>>" + label.trim() + "-" + subCount + " " + "<font></html>";
                }
                this.listModel.addElement(displayString2);
                subCount++;
            }
            count++;
        }
    }

    /**
     * Shows an add dialog and, if it returns a shape, positions the shape, appends it to the
     * current group, repaints, rebuilds the list and pushes a history entry. All groups are
     * deselected first, whatever the dialog's outcome.
     */
    private void applyEdit(BaseDialog dialog) {
        for (int i = 0; i < this.canvas.getNodes().size(); i++) {
            ComponentGroup pg = (ComponentGroup) this.canvas.getNodes().get(i);
            pg.setSelected(false);
        }
        // The current group is read before the dialog opens, so the new shape goes to the group
        // that was current at that time.
        ComponentGroup pg = this.canvas.getCurrentNode();
        AppSettings.showDialog(dialog);
        // When the dialog gives back no data, nothing is added, and the only lasting change is the
        // cleared selection.
        if (dialog.getData() != null) {
            CanvasShape item = dialog.getData();
            // The returned shape becomes the canvas's selected item before it is positioned.
            this.canvas.selectedItem = item;
            if (item.getDiagram() == FeatureType.Site) {
                String label = item.getLabel();
                // The site position comes from the first label field, a semicolon list of
                // positions. The tokenizer skips empty fields, so an empty label throws
                // NoSuchElementException here.
                StringTokenizer tokenizer = new StringTokenizer(label, "#&%");
                int siteLabelPosition = 0;
                int count = 0;
                StringTokenizer tokenizerPos = new StringTokenizer(tokenizer.nextToken(), ";");
                count = tokenizerPos.countTokens();
                // A single position is used as it is, so "25" places the site at 25.
                if (count == 1) {
                    String st = tokenizerPos.nextToken();
                    siteLabelPosition = Integer.parseInt(st);
                } else if (count == 2) {
                    LinkedList intList = new LinkedList();
                    for (int i = 0; i < count; i++) {
                        String st = tokenizerPos.nextToken();
                        intList.add(Integer.parseInt(st));
                    }
                    // With two or more positions, the sorted smallest and largest are averaged
                    // with integer division. "30;10;50" sorts to 10, 30, 50 and gives (10+50)/2 =
                    // 30, while "10;15" gives 12.
                    Collections.sort(intList);
                    int a = Integer.parseInt(String.valueOf(intList.getFirst()));
                    int b = Integer.parseInt(String.valueOf(intList.getLast()));
                    siteLabelPosition = (a + b) / 2;
                } else {
                    LinkedList intList = new LinkedList();
                    for (int i = 0; i < count; i++) {
                        String st = tokenizerPos.nextToken();
                        intList.add(Integer.parseInt(st));
                    }
                    Collections.sort(intList);
                    int a = Integer.parseInt(String.valueOf(intList.getFirst()));
                    int b = Integer.parseInt(String.valueOf(intList.getLast()));
                    siteLabelPosition = (a + b) / 2;
                }
                item.setStartX(siteLabelPosition);
            } else if (item.getDiagram() == FeatureType.Note) {
                // A note's start X is half the current group's height, not a position taken from
                // the dialog.
                int siteLabelPosition = pg.getHeight() / 2;
                item.setStartX(siteLabelPosition);
            } else if (item.getDiagram() == FeatureType.Domain) {
                // Adding a domain clears the canvas settings' visible flag and keeps the domain's
                // height and width there. A start of 40 and an end of 100 store an offsetX of 60.
                this.canvas.settings.visible = false;
                this.canvas.settings.offsetY = (int) item.getExactEndY();
                this.canvas.settings.offsetX = (int) (item.getEndX() - item.getStartX());
            }
            // Appended at the end, so the new shape gets the last row under its group.
            pg.getChildren().add(item);
            this.canvas.repaint();
            this.refreshComponentList();
            try {
                // Pushed after the list rebuild, so the recorded state includes the new child.
                this.canvas.pushHistory();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a list row index into its group by counting a row for each group and one for each
     * child, in refreshComponentList order. The group's child index is set to -1 for a group row,
     * or to the child's position for a child row. With group A (two children) then group B (one
     * child), row 3 gives B with -1 and row 4 gives B with 0.
     */
    private ComponentGroup findComponent(int index) {
        int count = 0;
        LinkedList components = this.canvas.getNodes();
        // Fallback result. A row past the end returns the first group with its child index left
        // unchanged from earlier calls.
        ComponentGroup componentGroup = (ComponentGroup) components.getFirst();
        for (int i = 0; i < components.size(); i++) {
            ComponentGroup group = (ComponentGroup) components.get(i);
            if (index == count) {
                group.setChildIndex(-1);
                return group;
            }
            count++;
            boolean found = false;
            LinkedList items = group.getChildren();
            for (int j = 0; j < items.size(); j++) {
                if (index == count) {
                    group.setChildIndex(j);
                    found = true;
                    componentGroup = group;
                    break;
                }
                count++;
            }
            if (found) {
                break;
            }
        }
        return componentGroup;
    }

    /**
     * Opens the editor for the selected list row. For a child row it shows the dialog matching the
     * child's type and replaces the child with the result. For a group row it shows
     * PropertiesDialog and copies the result onto the group. It counts rows the same way as
     * findComponent.
     */
    final void editSelected() {
        ComponentGroup componentGroup = null;
        int index = componentList.getSelectedIndex();
        int count = 0;
        LinkedList components = this.canvas.getNodes();
        for (Object component : components) {
            componentGroup = (ComponentGroup) component;
            // Stops once the counter has passed the selected row.
            if (count > index) {
                break;
            }
            // When the counter is not at this group's row, the selected row is one of its children
            // or lies in a later group.
            if (index != count) {
                count++;
                LinkedList children = componentGroup.getChildren();
                String[] nodeTexts = componentGroup.getText().split("#&%");
                // Fields 0 and 2 of the group text must parse as integers, or
                // NumberFormatException ends the edit before any dialog opens.
                int position = Integer.parseInt(nodeTexts[0]);
                int width = Integer.parseInt(nodeTexts[2]);
                for (int i = 0; i < children.size(); i++) {
                    CanvasShape item = (CanvasShape) children.get(i);
                    if (index == count) {
                        BaseDialog dialog = null;
                        BaseDialog dialog2 = null;
                        // The Domain check stands apart from the chain below. A protein domain
                        // gets WatermarkDialog in dialog, and a nucleotide domain gets
                        // ShapePropertiesDialog in dialog2. The chain then matches nothing for a
                        // Domain, so its dialog is kept.
                        if (item.getDiagram() == FeatureType.Domain) {
                            // Height comes from the canvas's current group, which may not be the
                            // group that owns the selected row.
                            int yOffset = this.canvas.getCurrentNode().getHeight();
                            String zoomFactor = this.nextLabel(FeatureType.Domain.name());
                            if (DemoFrame.moleculeType.equals("P")) {
                                dialog = new gui.bracket.WatermarkDialog(this, " Edit Domain", true, this.icons, DemoFrame.lineIcons, yOffset, zoomFactor);
                            } else {
                                dialog2 = new gui.bracket.ShapePropertiesDialog(this, " Edit Domain", true, this.icons, DemoFrame.domainIcons, DemoFrame.lineIcons, zoomFactor);
                            }
                        }
                        if (item.getDiagram() == FeatureType.CutLine) {
                            String dcount = this.nextLabel(FeatureType.CutLine.name());
                            dialog = new gui.bracket.CutLineDialog(this, " Edit CutLine", DemoFrame.cutLineIcons, true, DemoFrame.moleculeType, dcount);
                        } else if (item.getDiagram() == FeatureType.Site) {
                            String zoomFactor = this.nextLabel(FeatureType.Site.name());
                            dialog = new gui.bracket.SiteDialog(this, " Edit Site", true, this.icons, DemoFrame.siteIcons, DemoFrame.lineIcons, zoomFactor);
                        } else if (item.getDiagram() == FeatureType.Note) {
                            String zoomFactor = this.nextLabel(FeatureType.Note.name());
                            dialog = new gui.bracket.TextPropertiesDialog(this, " Edit Note", true, zoomFactor);
                        } else if (item.getDiagram() == FeatureType.Line) {
                            int yOffset = this.canvas.getCurrentNode().getHeight();
                            String zoomFactor = this.nextLabel(FeatureType.Line.name());
                            dialog = new gui.bracket.LineEditorDialog(this, " Edit Line :" + item.getKind().name(), true, item.getKind(), item.getCtrl1X(), item.getCtrl1Y(), item.getCtrl2X(), item.getCtrl2Y(), yOffset, zoomFactor);
                        } else if (item.getDiagram() == FeatureType.Polygon) {
                            String zoomFactor = this.nextLabel(FeatureType.Polygon.name());
                            dialog = new gui.bracket.PolygonDialog(this, "Edit Marker", true, this.icons, DemoFrame.markerIcons, DemoFrame.lineIcons, zoomFactor);
                        } else if (item.getDiagram() == FeatureType.Bracket) {
                            int yOffset = this.canvas.getCurrentNode().getHeight();
                            String zoomFactor = this.nextLabel(FeatureType.Bracket.name());
                            dialog = new gui.bracket.BracketDialog(this, "Edit Bracket", true, yOffset, zoomFactor);
                        }
                        // Only the nucleotide domain path leaves dialog null, so that case is
                        // served through dialog2.
                        if (dialog != null) {
                            dialog.setData(item);
                            AppSettings.showDialog(dialog);
                            if (dialog.getData() != null) {
                                CanvasShape item2 = dialog.getData();
                                // The returned shape replaces the child at the same position,
                                // keeping its row and draw order.
                                componentGroup.getChildren().set(i, item2);
                                this.canvas.repaint();
                                this.refreshComponentList();
                                try {
                                    this.canvas.pushHistory();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            dialog2.setData(item);
                            AppSettings.showDialog(dialog2);
                            if (dialog2.getData() != null) {
                                CanvasShape item2 = dialog2.getData();
                                componentGroup.getChildren().set(i, item2);
                                this.canvas.repaint();
                                this.refreshComponentList();
                                try {
                                    this.canvas.pushHistory();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (count > index) {
                        break;
                    }
                    count++;
                }
                // Moves on to the next group once this group's children have all been counted.
                continue;
            }
            // Reached only when the selected row is this group's own row.
            PropertiesDialog dialog;
            if (DemoFrame.moleculeType.equals("P")) {
                String zoomFactor = this.nextLabel("Protein");
                dialog = new gui.bracket.PropertiesDialog(this, "Edit Protein", true, this.icons, DemoFrame.lineIcons, DemoFrame.moleculeType, zoomFactor);
            } else {
                String zoomFactor = this.nextLabel("Nucleotide");
                dialog = new gui.bracket.PropertiesDialog(this, "Edit Nucleotide", true, this.icons, DemoFrame.lineIcons, DemoFrame.moleculeType, zoomFactor);
            }
            // The dialog is filled from the group before it is shown, so its fields start from the
            // current values.
            dialog.loadSettings(componentGroup);
            AppSettings.showDialog(dialog);
            if (dialog.getResult() != null) {
                // The result's fields are copied onto the existing group instead of putting the
                // result object into the node list, so the group keeps its place in the list and
                // its children.
                componentGroup.setIndex(dialog.getResult().getIndex());
                componentGroup.setPosition(dialog.getResult().getPosition());
                componentGroup.setData(dialog.getResult().getData());
                componentGroup.setText(dialog.getResult().getText());
                componentGroup.setColor(dialog.getResult().getColor());
                componentGroup.setHeight(dialog.getResult().getHeight());
                componentGroup.setBounds(dialog.getResult().getBounds());
                this.canvas.repaint();
                this.refreshComponentList();
                try {
                    this.canvas.pushHistory();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Stops after the group edit, since rows past it belong to later groups.
            break;
        }
    }

    /**
     * Selects whatever lies under a point given relative to the canvas centre. Groups are tried in
     * list order. Within a group, the first child whose region contains the point wins, and
     * otherwise the group's own bounds. The match becomes the current node, is cloned into
     * DiagramPanel.model, and its list row is selected and scrolled into view.
     */
    final void selectAt(int mouseX, int mouseY) {
        int count = 0;
        LinkedList components = this.canvas.getNodes();
        try {
            // count tracks the list row of the group being tested, so a hit can be mapped to its
            // row.
            for (int i = 0; i < components.size(); i++) {
                ComponentGroup componentGroup = (ComponentGroup) components.get(i);
                boolean proteinMatch = false;
                boolean childMatch = false;
                if (componentGroup.getBounds().contains(mouseX, mouseY)) {
                    proteinMatch = true;
                }
                int index = 0;
                LinkedList items = componentGroup.getChildren();
                for (int j = 0; j < items.size(); j++) {
                    Region bounds;
                    CanvasShape item = (CanvasShape) items.get(j);
                    // Children without a region cannot be hit and are skipped.
                    if ((bounds = item.getStyle()) == null) {
                        continue;
                    } else if (item.getDiagram() == FeatureType.Line) {
                        // widen the hit area of nearly horizontal or vertical lines
                        bounds = item.getStyle();
                        bounds = new Region(bounds.minX, bounds.minY, bounds.maxX, bounds.maxY);
                        // Lines less than 30 pixels tall are padded by 15 above and below. A line
                        // from Y 100 to 110 is tested over 85 to 125. When minY is larger, the
                        // padding goes the other way to keep that order.
                        if (Math.abs(bounds.minY - bounds.maxY) < 30) {
                            if (bounds.minY > bounds.maxY) {
                                bounds = new Region(bounds.minX, bounds.minY + 15, bounds.maxX, bounds.maxY - 15);
                            } else {
                                bounds = new Region(bounds.minX, bounds.minY - 15, bounds.maxX, bounds.maxY + 15);
                            }
                        } else if (Math.abs(bounds.minX - bounds.maxX) < 30) {
                            if (bounds.minX > bounds.maxX) {
                                bounds = new Region(bounds.minX + 15, bounds.minY, bounds.maxX - 15, bounds.maxY);
                            } else {
                                bounds = new Region(bounds.minX - 15, bounds.minY, bounds.maxX + 15, bounds.maxY);
                            }
                        }
                        this.refreshComponentList();
                    }
                    if (bounds.contains(mouseX, mouseY)) {
                        index = j;
                        childMatch = true;
                        proteinMatch = true;
                        break;
                    }
                }
                if (childMatch) {
                    // The row is the group's row plus one plus the child position. If the first
                    // group has three children and child 1 of the second group is hit, count is 4
                    // and the row is 6.
                    int selectedIndex = count + 1 + index;
                    this.canvas.setCurrentIndex(i);
                    // Records the group's own index, which is separate from its position i in the
                    // node list.
                    this.canvas.setLastIndex(componentGroup.getIndex());
                    DiagramPanel.model = (ComponentGroup) componentGroup.clone();
                    this.componentList.setSelectedIndex(selectedIndex);
                    JViewport vp = this.listScroll.getViewport();
                    Rectangle rectangle = this.componentList.getCellBounds(selectedIndex, selectedIndex);
                    Rectangle view = vp.getViewRect();
                    // JViewport.scrollRectToVisible reads the rectangle relative to the visible
                    // area, so the cell bounds are shifted by the view origin before the call.
                    rectangle.setLocation(rectangle.x - view.x, rectangle.y - view.y);
                    vp.scrollRectToVisible(rectangle);
                    break;
                } else if (proteinMatch) {
                    // Bounds hit without a child hit select the group's own row.
                    int selectedIndex = count;
                    this.canvas.setCurrentIndex(i);
                    this.canvas.setLastIndex(componentGroup.getIndex());
                    DiagramPanel.model = (ComponentGroup) componentGroup.clone();
                    this.componentList.setSelectedIndex(selectedIndex);
                    JViewport vp = this.listScroll.getViewport();
                    Rectangle rectangle = this.componentList.getCellBounds(selectedIndex, selectedIndex);
                    Rectangle view = vp.getViewRect();
                    rectangle.setLocation(rectangle.x - view.x, rectangle.y - view.y);
                    vp.scrollRectToVisible(rectangle);
                    break;
                } else {
                    // A miss skips the group row and all of its child rows before the next group
                    // is tested.
                    count = count + 1 + items.size();
                }
            }
        } catch (CloneNotSupportedException ex) {
            // Clone failures are logged under the IBSFrame logger name.
            java.util.logging.Logger.getLogger(IBSFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    final void logCanvasSize() {
        String canvasString = "Canvas : " + this.canvas.getWidth() + "\u00D7" + this.canvas.getHeight();
        String operatingSystem = System.getProperty("os.name");
        if (operatingSystem.equals("Linux")) {
        } else {
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every widget before wiring any of them. contextMenu becomes the canvas
        // right-click menu and popupMenu the list right-click menu.
        contextMenu = new javax.swing.JPopupMenu();
        editItem = new javax.swing.JMenuItem();
        addMenu = new javax.swing.JMenu();
        proteinItem = new javax.swing.JMenuItem();
        domainItem = new javax.swing.JMenuItem();
        siteItem = new javax.swing.JMenuItem();
        noteItem = new javax.swing.JMenuItem();
        duplicateItem = new javax.swing.JMenuItem();
        deleteItem = new javax.swing.JMenuItem();
        popupSeparator = new javax.swing.JPopupMenu.Separator();
        canvasSizeItem = new javax.swing.JMenuItem();
        zoomInItem = new javax.swing.JMenuItem();
        zoomOutItem = new javax.swing.JMenuItem();
        fitWidthItem = new javax.swing.JMenuItem();
        separator = new javax.swing.JSeparator();
        exportItem = new javax.swing.JMenuItem();
        popupMenu = new javax.swing.JPopupMenu();
        popupEditItem = new javax.swing.JMenuItem();
        popupDuplicateItem = new javax.swing.JMenuItem();
        moveMenu = new javax.swing.JMenu();
        topItem = new javax.swing.JMenuItem();
        upItem = new javax.swing.JMenuItem();
        downItem = new javax.swing.JMenuItem();
        bottomItem = new javax.swing.JMenuItem();
        popupDeleteItem = new javax.swing.JMenuItem();
        canvasPanel = new javax.swing.JPanel();
        canvasScroll = new javax.swing.JScrollPane();
        consolePanel = new javax.swing.JPanel();
        prevButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        zoomLabel = new javax.swing.JLabel();
        zoomBox = new javax.swing.JComboBox<String>();
        this.grayscaleBox = new javax.swing.JCheckBox();
        this.listScroll = new javax.swing.JScrollPane();
        this.componentList = new javax.swing.JList();

        editItem.setText("Edit");
        editItem.addActionListener(new DemoFrameEditItemListener(this));
        contextMenu.add(editItem);

        addMenu.setText("Add");

        proteinItem.setText("Protein");
        proteinItem.addActionListener(new DemoFrameProteinItemListener(this));
        addMenu.add(proteinItem);

        domainItem.setText("Domain");
        domainItem.addActionListener(new DemoFrameDomainItemListener(this));
        addMenu.add(domainItem);

        siteItem.setText("Site");
        siteItem.addActionListener(new DemoFrameSiteItemListener(this));
        addMenu.add(siteItem);

        noteItem.setText("Note");
        noteItem.addActionListener(new DemoFrameNextButtonAltListener(this));
        addMenu.add(noteItem);

        contextMenu.add(addMenu);

        duplicateItem.setText("Duplicate");
        duplicateItem.addActionListener(new DemoFrameDuplicateItemListener(this));
        contextMenu.add(duplicateItem);

        deleteItem.setText("Delete");
        deleteItem.addActionListener(new DemoFrameDeleteItemListener(this));
        contextMenu.add(deleteItem);

        contextMenu.add(popupSeparator);

        canvasSizeItem.setText("Canvas Size");
        canvasSizeItem.addActionListener(new DemoFrameCanvasSizeItemListener(this));
        contextMenu.add(canvasSizeItem);

        // The Up and Down arrow keys are bound to the zoom in and zoom out items.
        zoomInItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, 0));
        zoomInItem.setText("Zoom In");
        zoomInItem.addActionListener(new DemoFrameZoomInItemListener(this));
        contextMenu.add(zoomInItem);

        zoomOutItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, 0));
        zoomOutItem.setText("Zoom Out");
        zoomOutItem.addActionListener(new DemoFrameZoomOutItemListener(this));
        contextMenu.add(zoomOutItem);

        fitWidthItem.setText("Fit Width");
        fitWidthItem.addActionListener(new DemoFrameFitWidthItemListener(this));
        contextMenu.add(fitWidthItem);

        contextMenu.add(separator);

        exportItem.setText("Export Image");
        exportItem.addActionListener(new ExportListener(this));
        contextMenu.add(exportItem);

        popupEditItem.setText("Edit");
        popupEditItem.addActionListener(new PopupEditListener(this));
        popupMenu.add(popupEditItem);

        popupDuplicateItem.setText("Duplicate");
        popupDuplicateItem.addActionListener(new DemoFrameDuplicateItemListener(this));
        popupMenu.add(popupDuplicateItem);

        moveMenu.setText("Move");

        topItem.setText("Top");
        topItem.addActionListener(new MoveTopListener(this));
        moveMenu.add(topItem);

        upItem.setText("Up");
        upItem.addActionListener(new MoveUpListener(this));
        moveMenu.add(upItem);

        downItem.setText("Down");
        downItem.addActionListener(new MoveDownListener(this));
        moveMenu.add(downItem);

        bottomItem.setText("Bottom");
        bottomItem.addActionListener(new MoveBottomListener(this));
        moveMenu.add(bottomItem);

        popupMenu.add(moveMenu);

        popupDeleteItem.setText("Delete");
        popupDeleteItem.addActionListener(new DemoFrameDeleteItemAltListener(this));
        popupMenu.add(popupDeleteItem);

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(" Demo");
        this.setIconImage(AppSettings.icon);
        this.setMinimumSize(new java.awt.Dimension(800, 600));
        this.canvasPanel.setLayout(new java.awt.BorderLayout());
        // The canvas is the scroll pane's view, so setting its size changes the scrollable area.
        this.canvasScroll.getViewport().add(canvas);
        this.canvasScroll.setBackground(new java.awt.Color(255, 255, 255));
        this.canvasScroll.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Canvas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));

        // Wheel and mouse listeners go on the canvas itself, so event coordinates are canvas
        // coordinates, which the handlers then shift to the centre.
        canvas.addMouseWheelListener(new DemoFrameWheelListener(this));
        canvas.addMouseListener(new DemoFrameClickListener(this));
        this.canvasPanel.add(canvasScroll, java.awt.BorderLayout.CENTER);

        consolePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Console", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));
        consolePanel.setPreferredSize(new java.awt.Dimension(100, 69));

        prevButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        prevButton.setText("Previous");
        prevButton.setMaximumSize(new java.awt.Dimension(200, 23));
        prevButton.setPreferredSize(new java.awt.Dimension(150, 23));
        prevButton.addActionListener(new DemoFramePrevButtonListener(this));
        consolePanel.add(prevButton);

        nextButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        nextButton.setText("Next");
        nextButton.setMaximumSize(new java.awt.Dimension(200, 23));
        nextButton.setPreferredSize(new java.awt.Dimension(150, 23));
        nextButton.addActionListener(new DemoFrameNextButtonListener(this));
        consolePanel.add(nextButton);

        zoomLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        zoomLabel.setText("Zoom");
        consolePanel.add(zoomLabel);

        // Eighteen entries, and index 3 is 100%. zoomBoxActionPerformed maps each index to the
        // same factors, and the zoom-in handler stops at index 17, so changing this list means
        // changing both.
        zoomBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"70%", "80%", "90%", "100%", "150%", "200%", "250%", "300%", "350%", "400%", "450%", "500%", "550%", "600%", "650%", "700%", "750%", "800%"}));
        // Set before the action listener is added, so this first selection does not trigger a
        // zoom.
        zoomBox.setSelectedIndex(3);
        zoomBox.setPreferredSize(new java.awt.Dimension(80, 20));
        zoomBox.addActionListener(new DemoFrameZoomBoxListener(this));
        consolePanel.add(zoomBox);

        grayscaleBox.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        grayscaleBox.setText("Grayscale");
        grayscaleBox.addItemListener(new DemoFrameItemListener(this));
        consolePanel.add(grayscaleBox);

        this.canvasPanel.add(consolePanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(this.canvasPanel, java.awt.BorderLayout.CENTER);

        this.listScroll.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Component List", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));
        this.listScroll.setPreferredSize(new java.awt.Dimension(192, 100));

        this.componentList.setBackground(new java.awt.Color(255, 255, 224));
        this.componentList.setModel(this.listModel);
        // Mouse events on the list drive row selection, the list popup menu and double-click
        // editing through the handlers below.
        this.componentList.addMouseListener(new DemoFrameMouseAdapter(this));
        this.listScroll.setViewportView(this.componentList);

        getContentPane().add(this.listScroll, java.awt.BorderLayout.EAST);

        // Sizes the frame to its contents. The constructors then maximise it.
        this.pack();
    }

    public static void main(String args[]) {
        // Builds the first frame on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new DemoFrameLauncher());
    }

    /**
     * Shown on a right-click over the canvas, but only when the canvas has at least one node.
     */
    javax.swing.JPopupMenu contextMenu;
    /**
     * Shown on a right-click in the component list.
     */
    javax.swing.JPopupMenu popupMenu;

    private javax.swing.JMenuItem editItem;
    private javax.swing.JMenu addMenu;
    private javax.swing.JMenuItem proteinItem;
    private javax.swing.JMenuItem domainItem;
    private javax.swing.JMenuItem siteItem;
    private javax.swing.JMenuItem noteItem;
    private javax.swing.JMenuItem duplicateItem;
    private javax.swing.JMenuItem deleteItem;
    private javax.swing.JPopupMenu.Separator popupSeparator;
    private javax.swing.JMenuItem canvasSizeItem;
    private javax.swing.JMenuItem zoomInItem;
    private javax.swing.JMenuItem zoomOutItem;
    private javax.swing.JMenuItem fitWidthItem;
    private javax.swing.JSeparator separator;
    private javax.swing.JMenuItem exportItem;
    private javax.swing.JMenuItem popupEditItem;
    private javax.swing.JMenuItem popupDuplicateItem;
    /**
     * Package-visible so the list handler can enable it for child rows only.
     */
    javax.swing.JMenu moveMenu;
    private javax.swing.JMenuItem topItem;
    private javax.swing.JMenuItem upItem;
    private javax.swing.JMenuItem downItem;
    private javax.swing.JMenuItem bottomItem;
    private javax.swing.JMenuItem popupDeleteItem;

    javax.swing.JScrollPane canvasScroll;
    private javax.swing.JPanel canvasPanel;
    private javax.swing.JPanel consolePanel;
    private javax.swing.JButton prevButton;
    private javax.swing.JButton nextButton;
    /**
     * Its selected index is the zoom level. Selection changes are turned into a canvas zoom by
     * zoomBoxActionPerformed unless loading is true.
     */
    public javax.swing.JComboBox zoomBox;
    private javax.swing.JLabel zoomLabel;
    javax.swing.JCheckBox grayscaleBox;
    private javax.swing.JScrollPane listScroll;
    javax.swing.JList componentList;

    /**
     * Returns the next free name for a new shape or group, formed as a prefix plus three digits.
     * It takes the highest number already used under that prefix and adds one. Protein and
     * Nucleotide search the twelfth text field of every group. Any other tool searches the names
     * of the current group's children whose diagram type has that name. With Site001 and Site004
     * present it returns "Site005", and with none it returns "Site001".
     */
    final String nextLabel(String toolName) {
        if (!toolName.equals("Protein") && !toolName.equals("Nucleotide")) {
            ComponentGroup pg = null;
            // With no current group there is nothing to number, and the empty string is returned.
            if ((pg = this.canvas.getCurrentNode()) == null) {
                return "";
            }
            int newNumber = 0;
            LinkedList children = pg.getChildren();
            // The original tool name is kept for matching diagram types, because toolName may
            // change to "Marker" below.
            String typeName = toolName;
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                CanvasShape item = (CanvasShape) iter.next();
                if (item.getDiagram().name().equals(typeName)) {
                    // Polygon shapes are named with the prefix "Marker", so the prefix changes as
                    // soon as a Polygon child is found.
                    if (toolName.trim().equals("Polygon")) {
                        toolName = "Marker";
                    }
                    int number = 0;
                    String str = item.name;
                    // Only names of exactly prefix length plus three characters count. "Site12"
                    // and "Site1000" are ignored, and "Site012" gives 12 when AppSettings.isNumber
                    // accepts "012".
                    if (str != null && !(str = str.trim()).equals("") && str != null && str.indexOf(toolName) == 0 && str.length() == toolName.length() + 3) {
                        str = str.substring(toolName.length(), toolName.length() + 3);
                        if (AppSettings.isNumber(str)) {
                            number = Integer.valueOf(str);
                            if (newNumber < number) {
                                newNumber = number;
                            }
                        }
                    }
                }
            }
            // Repeats the rename for the case where the group has no Polygon children, so the
            // first marker is still "Marker001".
            if (toolName.trim().equals("Polygon")) {
                toolName = "Marker";
            }
            // The anonymous DecimalFormat applies pattern "000", which pads to at least three
            // digits: 5 becomes "005". Values of 1000 or more print in full.
            String label = toolName + new DecimalFormat() {

                {
                    this.applyPattern("000");
                }
            }.format(newNumber + 1);
            return label;
        } else {
            int componentCount = 0;
            for (Iterator iter = this.canvas.getNodes().iterator(); iter.hasNext();) {
                ComponentGroup pg = (ComponentGroup) iter.next();
                // The -1 limit keeps trailing empty fields, so a twelve-field text with an empty
                // last field still has index 11. Texts with fewer than twelve fields throw
                // ArrayIndexOutOfBoundsException.
                String[] values = pg.getText().split("#&%", -1);
                String markerName = values[11].trim();
                int componentNumber = 0;
                // The same prefix-plus-three-digits rule as for shapes, applied to the group's
                // twelfth field, for example "Protein007".
                if (!markerName.equals("") && markerName != null && markerName.indexOf(toolName) == 0 && markerName.length() == toolName.length() + 3) {
                    markerName = markerName.substring(toolName.length(), toolName.length() + 3);
                    if (AppSettings.isNumber(markerName)) {
                        componentNumber = Integer.valueOf(markerName);
                        if (componentCount < componentNumber) {
                            componentCount = componentNumber;
                        }
                    }
                }
            }
            String label = toolName + new DecimalFormat() {

                {
                    this.applyPattern("000");
                }
            }.format(componentCount + 1);
            return label;
        }
    }

    /**
     * Selects the zoom box entry equal to the value, or the entry just below it, and returns that
     * entry's factor. Entry texts such as "150%" lose the percent sign and are divided by 100,
     * giving 1.5. A value of 1.2 selects 100% and returns 1.0. A value below 70% selects the first
     * entry. A value above the last entry changes nothing and returns 1.
     */
    private double snapZoom(double value) {
        int count = this.zoomBox.getItemCount();
        double[] scale = new double[count];

        for (int i = 0; i < count; i++) {
            String itemText = this.zoomBox.getItemAt(i).toString();
            String itemValue = itemText.substring(0, itemText.length() - 1);
            scale[i] = Float.valueOf(itemValue).floatValue() / 100.0;
        }
        for (int i = 0; i < count; i++) {
            // The factors are computed in the same way as loadDocument's rounding, as a whole
            // number divided by 10 or 100, so a value of 0.9 from a page matches the "90%" entry
            // exactly.
            if (scale[i] == value) {
                this.zoomBox.setSelectedIndex(i);
                return scale[i];
            } else {
                if (i != 0) {
                    if (scale[i] >= value && scale[i - 1] < value) {
                        this.zoomBox.setSelectedIndex(i - 1);
                        return scale[i - 1];
                    } else if (scale[i] > value && i == count - 1) {
                        this.zoomBox.setSelectedIndex(0);
                        return scale[0];
                    }
                }

            }
        }
        return 1;
    }

    /**
     * Acts only when a list row is selected.
     */
    static void editItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            frame.editSelected();
        }
    }

    /**
     * Adds a group through PropertiesDialog, and does nothing when the canvas has no nodes. An
     * accepted result is appended, made current and listed. No history entry is pushed.
     */
    static void proteinItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (frame.canvas.getNodes().size() > 0) {
            PropertiesDialog dialog;
            if (moleculeType.equals("P")) {
                // The suggested name continues the numbering found in the groups' twelfth text
                // fields.
                String label = frame.nextLabel("Protein");
                dialog = new PropertiesDialog(frame, "New Protein", true, frame.icons, lineIcons, moleculeType, label);
            } else {
                String label = frame.nextLabel("Nucleotide");
                dialog = new PropertiesDialog(frame, "New Nucleotide", true, frame.icons, lineIcons, moleculeType, label);
            }
            // Places the new group 100 units below the value returned by getMinIndex.
            dialog.setVerticalPosition(frame.canvas.getMinIndex() - 100);
            AppSettings.showDialog(dialog);
            if (dialog.getResult() != null) {
                ComponentGroup group = dialog.getResult();
                frame.canvas.getNodes().add(group);
                // The new group is last in the node list, so its position is size minus one.
                frame.canvas.setCurrentIndex(frame.canvas.getNodes().size() - 1);
                frame.canvas.setLastIndex(group.getIndex());
                frame.canvas.repaint();
                frame.refreshComponentList();
            }
        }
    }

    /**
     * Adds a domain to the current group through applyEdit. The dialog receives the current
     * group's height, and it fails when there is no current group.
     */
    static void domainItemActionPerformed(DemoFrame frame, ActionEvent event) {
        int height = frame.canvas.getCurrentNode().getHeight();
        String label = frame.nextLabel(FeatureType.Domain.name());
        if (moleculeType.equals("P")) {
            // Protein documents use WatermarkDialog. Nucleotide documents use
            // ShapePropertiesDialog, which also gets the canvas settings that applyEdit later
            // updates.
            frame.applyEdit(new WatermarkDialog(frame, " Add Domain", true, frame.icons, lineIcons, height, label));
            return;
        }
        frame.applyEdit(new ShapePropertiesDialog(frame, " Add Domain", true, frame.icons, DemoFrame.domainIcons, lineIcons, height, frame.canvas.settings, label));
    }

    /**
     * Adds a site through applyEdit, which places it at the middle of its listed positions.
     */
    static void siteItemActionPerformed(DemoFrame frame, ActionEvent event) {
        String label = frame.nextLabel(FeatureType.Site.name());
        frame.applyEdit(new SiteDialog(frame, " Add Site", true, frame.icons, siteIcons, lineIcons, label));
    }

    /**
     * Steps forward and wraps: with three pages, index 2 moves to 3, which is past the last page,
     * and becomes 0.
     */
    static void nextButtonActionPerformed(DemoFrame frame, ActionEvent event) {
        frame.pageIndex++;
        if (frame.pageIndex > frame.pageCount - 1) {
            frame.pageIndex = 0;
        }
        frame.loadDocument(frame.pageFiles[frame.pageIndex]);
    }

    /**
     * Duplicates the selected row. A group row copies the group, renames it and appends the copy
     * to the node list. A child row appends a renamed, shifted copy to the same group, makes it
     * the canvas's selected item, and clears the original's visible and modified flags. The list
     * is rebuilt and a history entry pushed in both cases.
     */
    static void duplicateItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            try {
                ComponentGroup group = frame.findComponent(frame.componentList.getSelectedIndex());
                // -1 marks a group row, as set by findComponent.
                int childIndex = group.getChildIndex();
                if (childIndex == -1) {
                    String label;
                    if (moleculeType.equals("P")) {
                        label = frame.nextLabel("Protein");
                    } else {
                        label = frame.nextLabel("Nucleotide");
                    }
                    ComponentGroup copy = (ComponentGroup) group.clone();
                    // Without a limit, split drops trailing empty fields, so the last non-empty
                    // field is the one replaced. "a#&%b#&%" splits to [a, b], and the copy's text
                    // becomes "a#&%" plus the new label.
                    String[] values = copy.getText().split("#&%");
                    values[values.length - 1] = label;
                    String text = "";
                    for (int i = 0; i < values.length; i++) {
                        String value = values[i];
                        if (i < values.length - 1) {
                            text = text + value + "#&%";
                        } else {
                            text = text + value;
                        }
                    }
                    copy.setText(text);
                    // The copy's index is set 100 below the original's.
                    copy.setIndex(group.getIndex() - 100);
                    frame.canvas.getNodes().add(copy);
                    group.setSelected(false);
                } else {
                    LinkedList children = group.getChildren();
                    CanvasShape item = (CanvasShape) children.get(childIndex);
                    // A domain copy moves right by its own width plus 20: start 40 and end 100
                    // give a width of 60, so the copy spans 120 to 180 and sits next to the
                    // original.
                    if (item.getDiagram() == FeatureType.Domain) {
                        String label = frame.nextLabel(FeatureType.Domain.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        int width = (int) (item.getEndX() - item.getStartX());
                        copy.setStartX((int) item.getStartX() + 20 + width);
                        copy.setEndX((int) (item.getEndX() + 20.0 + width));
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    }
                    // Starts a separate chain instead of continuing the Domain check, so a Domain
                    // runs the block above and then matches nothing here.
                    if (item.getDiagram() == FeatureType.CutLine) {
                        String label = frame.nextLabel(FeatureType.CutLine.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        int width = (int) (item.getEndX() - item.getStartX());
                        copy.setStartX((int) item.getStartX() + 20 + width);
                        copy.setEndX((int) (item.getEndX() + 20.0 + width));
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    } else if (item.getDiagram() == FeatureType.Site) {
                        String label = frame.nextLabel(FeatureType.Site.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        // The three rates are fractions of the group's height. With height 200 and
                        // a rate of 0.1, the offset is 20 units. Each rate must parse as a double.
                        String centerXRate = frame.config.getValue("SiteClone.deltaCenterxRate");
                        String centerYRate = frame.config.getValue("SiteClone.deltaCenteryRate");
                        String positionRate = frame.config.getValue("SiteClone.deltaPositionRate");
                        int height = group.getHeight();
                        int deltaX = (int) (height * Double.parseDouble(centerXRate));
                        int deltaY = (int) (height * Double.parseDouble(centerYRate));
                        int deltaPosition = (int) (height * Double.parseDouble(positionRate));
                        copy.setStartX(item.getStartX() + deltaX);
                        copy.setStartY(item.getStartY() + deltaY);
                        copy.setExactStartX(item.getExactStartX() + deltaX);
                        copy.setExactStartY(item.getExactStartY() + deltaY);
                        String[] values = item.getLabel().split("#&%");
                        StringTokenizer tokenizer = new StringTokenizer(values[0], ";");
                        tokenizer.countTokens();
                        // shift every site position by the same offset
                        String positions = " ";
                        while (tokenizer.hasMoreTokens()) {
                            int position = Integer.parseInt(tokenizer.nextToken()) + deltaPosition;
                            if (positions.equals(" ")) {
                                positions = String.valueOf(position);
                                continue;
                            }
                            positions = positions + ";" + String.valueOf(position);
                        }
                        String text = "";
                        values[0] = positions;
                        // Rejoins the fields with the separator. Fields dropped by split as
                        // trailing empties are not restored.
                        for (int i = 0; i < values.length; i++) {
                            if (i == 0) {
                                text = values[i];
                            } else {
                                text = text + "#&%" + values[i];
                            }
                        }
                        copy.label = text;
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    } else if (item.getDiagram() == FeatureType.Note) {
                        String label = frame.nextLabel(FeatureType.Note.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        // Notes move 30 units right and 30 down.
                        copy.setStartX(item.getStartX() + 30.0);
                        copy.setStartY(item.getStartY() + 30);
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    } else if (item.getDiagram() == FeatureType.Line) {
                        String label = frame.nextLabel(FeatureType.Line.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        // Both ends and both control points of a line move by 30 on each axis, so
                        // the copy keeps the original's shape.
                        copy.setStartX(item.getStartX() + 30.0);
                        copy.setStartY(item.getStartY() + 30);
                        copy.setCtrl1X(item.getCtrl1X() + 30);
                        copy.setCtrl1Y(item.getCtrl1Y() + 30);
                        copy.setCtrl2X(item.getCtrl2X() + 30);
                        copy.setCtrl2Y(item.getCtrl2Y() + 30);
                        copy.setEndX(item.getEndX() + 30.0);
                        copy.setEndY(item.getEndY() + 30);
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    } else if (item.getDiagram() == FeatureType.Polygon) {
                        String label = frame.nextLabel(FeatureType.Polygon.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        // Markers and brackets move only their exact start point, by 30 on each
                        // axis.
                        copy.setExactStartX(item.getExactStartX() + 30.0);
                        copy.setExactStartY(item.getExactStartY() + 30.0);
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    } else if (item.getDiagram() == FeatureType.Bracket) {
                        String label = frame.nextLabel(FeatureType.Bracket.name());
                        CanvasShape copy = (CanvasShape) item.clone();
                        copy.name = label;
                        copy.setExactStartX(item.getExactStartX() + 30.0);
                        copy.setExactStartY(item.getExactStartY() + 30.0);
                        copy.modified = true;
                        copy.setVisible(true);
                        frame.canvas.selectedItem = copy;
                        copy.diagram = item.diagram;
                        copy.setStyle(item.getStyle());
                        children.add(copy);
                    }
                    // Runs for every child row, including types for which no copy was made.
                    item.setVisible(false);
                    item.setModified(false);
                }
                frame.canvas.repaint();
                frame.refreshComponentList();
                try {
                    frame.canvas.pushHistory();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } catch (CloneNotSupportedException e) {
                // A failed clone skips the repaint, list rebuild and history push, and is logged
                // under the IBSFrame logger name.
                Logger.getLogger(IBSFrame.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Removes the selected row's object, counting rows as findComponent does. A group row removes
     * the group together with all its children, and a child row removes only that child. It stops
     * after the first removal and pushes no history entry.
     */
    static void deleteItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            int selectedIndex = frame.componentList.getSelectedIndex();
            int count = 0;
            LinkedList components = frame.canvas.getNodes();
            for (int i = 0; i < components.size(); i++) {
                ComponentGroup group = (ComponentGroup) components.get(i);
                if (selectedIndex == count) {
                    // Removing a group also removes its child rows, so the list must be rebuilt
                    // before any further index is used.
                    components.remove(i);
                    frame.canvas.repaint();
                    frame.refreshComponentList();
                    return;
                }
                count++;
                boolean removed = false;
                LinkedList children = group.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    if (selectedIndex != count) {
                        count++;
                        continue;
                    }
                    children.remove(j);
                    frame.canvas.repaint();
                    frame.refreshComponentList();
                    removed = true;
                    break;
                }
                if (removed) {
                    return;
                }
            }
        }
    }

    /**
     * The size text is refreshed after the dialog closes, in case the dialog resized the canvas.
     */
    static void canvasSizeItemActionPerformed(DemoFrame frame, ActionEvent event) {
        AppSettings.showDialog(new CanvasSizeDialog(frame.canvas, frame, true));
        frame.logCanvasSize();
    }

    /**
     * Moves the zoom box one entry up unless a page is loading or the last entry, index 17, is
     * selected. The selection change then applies the zoom through zoomBoxActionPerformed.
     */
    static void zoomInItemActionPerformed(DemoFrame frame, ActionEvent event) {
        int selectedIndex;
        if (!frame.loading && (selectedIndex = frame.zoomBox.getSelectedIndex()) != 17) {
            frame.zoomBox.setSelectedIndex(selectedIndex + 1);
        }
    }

    /**
     * Moves one entry down and stops at the first entry, index 0.
     */
    static void zoomOutItemActionPerformed(DemoFrame frame, ActionEvent event) {
        int selectedIndex;
        if (!frame.loading && (selectedIndex = frame.zoomBox.getSelectedIndex()) != 0) {
            frame.zoomBox.setSelectedIndex(selectedIndex - 1);
        }
    }

    /**
     * Zooms the canvas one step at a time until 700 times the zoom crosses the scroll pane width,
     * going out when wider and in when narrower. It then sizes the canvas to the pane minus 50
     * pixels each way. The zoom box keeps its selected entry.
     */
    static void fitWidthItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (700.0F * frame.canvas.getZoom() > frame.canvasScroll.getWidth()) {
            while (700.0F * frame.canvas.getZoom() > frame.canvasScroll.getWidth()) {
                frame.canvas.zoomOut();
            }
        } else {
            while (700.0F * frame.canvas.getZoom() < frame.canvasScroll.getWidth()) {
                frame.canvas.zoomIn();
            }
        }
        Dimension dimension = new Dimension(frame.canvasScroll.getWidth() - 50, frame.canvasScroll.getHeight() - 50);
        frame.canvas.setSize(dimension);
        frame.canvas.setPreferredSize(dimension);
        frame.canvas.repaint();
    }

    static void exportItemActionPerformed(DemoFrame frame, ActionEvent event) {
        AppSettings.showDialog(new ExportImageDialog(frame.canvas, frame, true));
    }

    static void popupEditItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            frame.editSelected();
        }
    }

    /**
     * Swaps the selected child with the first child, which is not the same as moving it. In [a, b,
     * c, d], selecting c gives [c, b, a, d]. Group rows have child index -1, and the first child
     * is 0, so neither passes the > 0 test.
     */
    static void topItemActionPerformed(DemoFrame frame, ActionEvent event) {
        ComponentGroup group;
        int childIndex;
        if (!frame.componentList.isSelectionEmpty() && (childIndex = (group = frame.findComponent(frame.componentList.getSelectedIndex())).getChildIndex()) > 0) {
            LinkedList children = group.getChildren();
            CanvasShape first = (CanvasShape) children.get(0);
            children.set(0, children.get(childIndex));
            children.set(childIndex, first);
            frame.canvas.repaint();
            frame.refreshComponentList();
            try {
                frame.canvas.pushHistory();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the selected child with the one before it. Unlike Top and Bottom, it pushes no history
     * entry.
     */
    static void upItemActionPerformed(DemoFrame frame, ActionEvent event) {
        ComponentGroup group;
        int childIndex;
        if (!frame.componentList.isSelectionEmpty() && (childIndex = (group = frame.findComponent(frame.componentList.getSelectedIndex())).getChildIndex()) > 0) {
            LinkedList children = group.getChildren();
            CanvasShape previous = (CanvasShape) children.get(childIndex - 1);
            children.set(childIndex - 1, children.get(childIndex));
            children.set(childIndex, previous);
            frame.canvas.repaint();
            frame.refreshComponentList();
        }
    }

    /**
     * Swaps the selected child with the one after it. The last child, and group rows with child
     * index -1, are left alone. No history entry is pushed.
     */
    static void downItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            ComponentGroup group = frame.findComponent(frame.componentList.getSelectedIndex());
            int childIndex = group.getChildIndex();
            LinkedList children = group.getChildren();
            if (childIndex >= 0 && childIndex < children.size() - 1) {
                CanvasShape next = (CanvasShape) children.get(childIndex + 1);
                children.set(childIndex + 1, children.get(childIndex));
                children.set(childIndex, next);
                frame.canvas.repaint();
                frame.refreshComponentList();
            }
        }
    }

    /**
     * Swaps the selected child with the last child. In [a, b, c, d], selecting b gives [a, d, c,
     * b].
     */
    static void bottomItemActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            ComponentGroup group = frame.findComponent(frame.componentList.getSelectedIndex());
            int childIndex = group.getChildIndex();
            LinkedList children = group.getChildren();
            if (childIndex >= 0 && childIndex < children.size() - 1) {
                CanvasShape last = (CanvasShape) children.get(children.size() - 1);
                children.set(children.size() - 1, children.get(childIndex));
                children.set(childIndex, last);
                frame.canvas.repaint();
                frame.refreshComponentList();
                try {
                    frame.canvas.pushHistory();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A negative wheel rotation moves the zoom box one entry up and a positive one moves it one
     * entry down, clamped to the ends. The selection change applies the zoom, after which a canvas
     * wider than its pane is re-centred at a quarter of its size.
     */
    static void canvasMouseWheelMoved(DemoFrame frame, MouseWheelEvent event) {
        int lastIndex = frame.zoomBox.getItemCount() - 1;
        int selectedIndex;
        if (event.getWheelRotation() < 0) {
            if ((selectedIndex = frame.zoomBox.getSelectedIndex()) >= lastIndex) {
                selectedIndex = lastIndex;
            } else {
                selectedIndex++;
            }
        } else if ((selectedIndex = frame.zoomBox.getSelectedIndex()) <= 0) {
            selectedIndex = 0;
        } else {
            selectedIndex--;
        }
        // Setting the index fires zoomBoxActionPerformed, which does nothing while a page is
        // loading.
        frame.zoomBox.setSelectedIndex(selectedIndex);
        if (frame.canvas.getWidth() > frame.canvasScroll.getWidth()) {
            frame.canvasScroll.getViewport().setViewPosition(new Point(frame.canvas.getWidth() / 4, frame.canvas.getHeight() / 4));
        }
        frame.logCanvasSize();
        float scale = frame.canvas.scale;
    }

    /**
     * On a left double-click, opens the editor for the shape or group under the pointer. Within
     * each group, children are tested from last to first, so the last listed child under the point
     * wins. If no child is hit, the group's own bounds are tested. The search stops at the first
     * group that handled the click.
     */
    static void canvasMouseClicked(DemoFrame frame, MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            // canvas coordinates are relative to its center
            int x = event.getX() - frame.canvas.getWidth() / 2;
            int y = event.getY() - frame.canvas.getHeight() / 2;
            LinkedList<ComponentGroup> components = frame.canvas.getNodes();
            for (ComponentGroup group : components) {
                boolean handled = false;
                LinkedList children = group.getChildren();
                for (int i = children.size() - 1; i >= 0; i--) {
                    CanvasShape item = (CanvasShape) children.get(i);
                    Region bounds = item.getStyle();
                    Area area = item.getShapeArea();
                    // A shape area, when present, is used in place of the rectangular region, so
                    // irregular shapes are hit-tested on their outline.
                    if (bounds != null || area != null) {
                        boolean hit = false;
                        if (area != null) {
                            if (area.contains(x, y)) {
                                hit = true;
                            }
                        } else if (bounds.contains(x, y)) {
                            hit = true;
                        }
                        if (hit) {
                            handled = true;
                            BaseDialog dialog = null;
                            BaseDialog dialog2 = null;
                            if (item.getDiagram() == FeatureType.Domain) {
                                // Height comes from the canvas's current group, which need not be
                                // the group that was clicked.
                                int height = frame.canvas.getCurrentNode().getHeight();
                                String label = frame.nextLabel(FeatureType.Domain.name());
                                if (moleculeType.equals("P")) {
                                    dialog = new WatermarkDialog(frame, " Edit Domain", true, frame.icons, lineIcons, height, label);
                                } else {
                                    dialog2 = new ShapePropertiesDialog(frame, " Edit Domain", true, frame.icons, DemoFrame.domainIcons, lineIcons, label);
                                }
                            }
                            if (item.getDiagram() == FeatureType.CutLine) {
                                String label = frame.nextLabel(FeatureType.CutLine.name());
                                dialog = new CutLineDialog(frame, " Edit CutLine", cutLineIcons, true, moleculeType, label);
                            } else if (item.getDiagram() == FeatureType.Site) {
                                String label = frame.nextLabel(FeatureType.Site.name());
                                dialog = new SiteDialog(frame, " Edit Site", true, frame.icons, DemoFrame.siteIcons, lineIcons, label);
                            } else if (item.getDiagram() == FeatureType.Note) {
                                String label = frame.nextLabel(FeatureType.Note.name());
                                dialog = new TextPropertiesDialog(frame, " Edit Note", true, label);
                            } else if (item.getDiagram() == FeatureType.Line) {
                                int height = frame.canvas.getCurrentNode().getHeight();
                                String label = frame.nextLabel(FeatureType.Line.name());
                                dialog = new LineEditorDialog(frame, " Edit Line :" + item.getKind().name(),
                                        true, item.getKind(), item.getCtrl1X(), item.getCtrl1Y(), item.getCtrl2X(), item.getCtrl2Y(), height, label);
                            } else if (item.getDiagram() == FeatureType.Polygon) {
                                String label = frame.nextLabel(FeatureType.Polygon.name());
                                dialog = new PolygonDialog(frame, " Marker", true, frame.icons, markerIcons, lineIcons, label);
                            } else if (item.getDiagram() == FeatureType.Bracket) {
                                int height = frame.canvas.getCurrentNode().getHeight();
                                String label = frame.nextLabel(FeatureType.Bracket.name());
                                dialog = new BracketDialog(frame, " Bracket", true, height, label);
                            }
                            // Only the nucleotide domain path leaves dialog null and falls through
                            // to dialog2.
                            if (dialog != null) {
                                dialog.setData(item);
                                AppSettings.showDialog(dialog);
                                if (dialog.getData() != null) {
                                    CanvasShape edited = dialog.getData();
                                    // The edited shape replaces the child at its index i, keeping
                                    // its place in the draw and list order.
                                    group.getChildren().set(i, edited);
                                    // Every accepted edit here, not only of a domain, clears the
                                    // visible flag and copies the edited shape's height and
                                    // width into the canvas settings.
                                    frame.canvas.settings.visible = false;
                                    frame.canvas.settings.offsetY = (int) edited.getExactEndY();
                                    frame.canvas.settings.offsetX = (int) (edited.getEndX() - edited.getStartX());
                                    frame.canvas.repaint();
                                    frame.refreshComponentList();
                                    try {
                                        frame.canvas.pushHistory();
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Ends the child loop after one hit, so overlapping shapes below
                                // it are not edited.
                                break;
                            }
                            dialog2.setData(item);
                            AppSettings.showDialog(dialog2);
                            if (dialog2.getData() != null) {
                                CanvasShape edited = dialog2.getData();
                                group.getChildren().set(i, edited);
                                frame.canvas.settings.visible = false;
                                frame.canvas.settings.offsetY = (int) edited.getExactEndY();
                                frame.canvas.settings.offsetX = (int) (edited.getEndX() - edited.getStartX());
                                frame.canvas.repaint();
                                frame.refreshComponentList();
                                try {
                                    frame.canvas.pushHistory();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
                // The group itself is edited only when none of its children took the click.
                if (!handled && group.getBounds().contains(x, y)) {
                    PropertiesDialog dialog;
                    if (moleculeType.equals("P")) {
                        String label = frame.nextLabel("Protein");
                        dialog = new PropertiesDialog(frame, "Edit Protein", true, frame.icons, lineIcons, moleculeType, label);
                    } else {
                        String label = frame.nextLabel("Nucleotide");
                        dialog = new PropertiesDialog(frame, "Edit Nucleotide", true, frame.icons, lineIcons, moleculeType, label);
                    }
                    dialog.loadSettings(group);
                    AppSettings.showDialog(dialog);
                    if (dialog.getResult() != null) {
                        // Fields are copied onto the existing group so that it keeps its place and
                        // its children.
                        group.setIndex(dialog.getResult().getIndex());
                        group.setPosition(dialog.getResult().getPosition());
                        group.setData(dialog.getResult().getData());
                        group.setText(dialog.getResult().getText());
                        group.setColor(dialog.getResult().getColor());
                        group.setBounds(dialog.getResult().getBounds());
                        group.setHeight(dialog.getResult().getHeight());
                        frame.refreshComponentList();
                        frame.canvas.repaint();
                        try {
                            frame.canvas.pushHistory();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                    handled = true;
                }
                if (handled) {
                    break;
                }
            }
            frame.canvas.repaint();
        }
    }

    /**
     * Both mouse buttons select the item under the pointer, using coordinates shifted to the
     * canvas centre as selectAt expects. A right-click then also shows the canvas menu when there
     * are nodes.
     */
    static void canvasMousePressed(DemoFrame frame, MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            frame.selectAt(event.getX() - frame.canvas.getWidth() / 2, event.getY() - frame.canvas.getHeight() / 2);
        }
        if (SwingUtilities.isRightMouseButton(event)) {
            frame.selectAt(event.getX() - frame.canvas.getWidth() / 2, event.getY() - frame.canvas.getHeight() / 2);
            if (frame.canvas.getNodes().size() > 0) {
                frame.contextMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
    }

    /**
     * Steps back and wraps: from index 0 it goes to the last page. The title set here is replaced
     * by loadDocument when the page has nodes.
     */
    static void prevButtonActionPerformed(DemoFrame frame, ActionEvent event) {
        frame.pageIndex--;
        if (frame.pageIndex < 0) {
            frame.pageIndex = frame.pageCount - 1;
        }
        String path = frame.pageFiles[frame.pageIndex];
        frame.setTitle(" Demo - " + path);
        frame.loadDocument(path);
    }

    /**
     * Maps the selected entry index to its zoom factor and applies it, unless a page is loading.
     * An index outside 0 to 17, such as -1 with no selection, keeps the factor 1.0.
     */
    static void zoomBoxActionPerformed(DemoFrame frame, ActionEvent event) {
        if (!frame.loading) {
            int selectedIndex = frame.zoomBox.getSelectedIndex();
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
            frame.canvas.setZoom(zoom);
            // Same quarter-way re-centring as after a page load, applied only when the canvas is
            // wider than its pane.
            if (frame.canvas.getWidth() > frame.canvasScroll.getWidth()) {
                frame.canvasScroll.getViewport().setViewPosition(new Point(frame.canvas.getWidth() / 4, frame.canvas.getHeight() / 4));
            }
            frame.logCanvasSize();
        }
    }

    /**
     * Passes the checkbox state to the canvas and repaints so the change shows at once.
     */
    static void grayscaleBoxItemStateChanged(DemoFrame frame, ItemEvent event) {
        if (frame.grayscaleBox.isSelected()) {
            frame.canvas.setGrayscale(true);
        } else {
            frame.canvas.setGrayscale(false);
        }
        frame.canvas.repaint();
    }

    /**
     * A left double-click on a selected row opens its editor, as the Edit menu items do.
     */
    static void componentListMouseClicked(DemoFrame frame, MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2 && !frame.componentList.isSelectionEmpty()) {
            frame.editSelected();
        }
    }

    /**
     * Any mouse press on the list, with a row selected, clones that row's group into
     * DiagramPanel.model. A right-click also shows the list popup and enables the Move submenu
     * only when the row text contains ">>".
     */
    static void componentListMousePressed(DemoFrame frame, MouseEvent event) {
        if (!frame.componentList.isSelectionEmpty()) {
            try {
                // The clone comes from findComponent, which also records the row's child index for
                // later Move and Duplicate actions.
                DiagramPanel.model = (ComponentGroup) frame.findComponent(frame.componentList.getSelectedIndex()).clone();
                if (SwingUtilities.isRightMouseButton(event)) {
                    frame.popupMenu.show(event.getComponent(), event.getX(), event.getY());
                    // only child entries can be moved
                    if (String.valueOf(frame.componentList.getSelectedValue()).contains(">>")) {
                        frame.moveMenu.setEnabled(true);
                        return;
                    }
                    frame.moveMenu.setEnabled(false);
                }
            } catch (CloneNotSupportedException e) {
                Logger.getLogger(DemoFrame.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

}
