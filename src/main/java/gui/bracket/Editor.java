package gui.bracket;

import gui.Snapshot;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class Editor extends JPanel {
    public boolean enabled = true;
    //for undo ,save state
    private LinkedList edits = new LinkedList();
    /**
     * Position in edits of the snapshot currently shown; entries after it are the redo states.
     */
    private int historyIndex = 0;
    boolean dirty = false;
    /**
     * Nodes drawn by this editor, each holding its Annotation items. Undo and redo replace the
     * contents with clones from a snapshot.
     */
    LinkedList layers = new LinkedList();

    private LinkedList history = new LinkedList();
    private LinkedList clipboard = new LinkedList();

    private int count2 = 0;
    int offset = 0;

    public float scale = 1.0f;
    public float scaleY = 1;
    private float strokeWidth = 1.0f;

    private int fontSize = 12;
    private float tolerance = 0.1f;
    private FontMetrics fontMetrics;

    private int margin2 = 10;
    private double halfWidth;
    double scale2 = 1.0;
    private double aspectRatio = 4.0 / 3.0;
    boolean autoFit = true;
    int count;
    private int handleSize = 5;
    private int margin = 10;

    public boolean locked = false;
    public Annotation selectedItem = null;
    Node selectedNode = null;
    private boolean ready = false;
    public boolean editing = false;

    public String mode = "";
    public PositionSettings settings = new PositionSettings();
    public IBSFrame frame;
    public DemoFrame demoFrame;
    private Graphics2D graphics;

    public final void clearHistory(){
        // Set to -1 so the next pushHistory stores its snapshot at index 0, where undo stays
        // disabled. Requires frame to be set.
        this.historyIndex = -1;
        this.edits.clear();
        frame.undoItem.setEnabled(false);
        frame.undoPopupItem.setEnabled(false);
        frame.redoItem.setEnabled(false);
        frame.redoPopupItem.setEnabled(false);

    }

    public Editor() {
        this.setBackground(new Color(255, 255, 255));

        this.addMouseListener(new PanelMouseAdapter(this));
        this.addMouseMotionListener(new MouseMotionHandler(this));

        this.setLayout(new BorderLayout());

        setSize(800, 600);
        this.updateAspectRatio();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // WHEN_IN_FOCUSED_WINDOW fires these bindings while any component in the window has focus,
        // not only this panel.
        InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        im.put(KeyStroke.getKeyStroke("LEFT"),
                "LEFT");
        getActionMap().put("LEFT",
                new LeftAction(this, "LEFT"));

        im.put(KeyStroke.getKeyStroke("DOWN"),
                "DOWN");
        getActionMap().put("DOWN",
                new ArrowDownAction(this, "DOWN"));

        im.put(KeyStroke.getKeyStroke("RIGHT"),
                "RIGHT");
        getActionMap().put("RIGHT",
                new ArrowRightAction(this, "RIGHT"));

        im.put(KeyStroke.getKeyStroke("UP"),
                "UP");
        getActionMap().put("UP",
                new ArrowUpAction(this, "UP"));

        im.put(KeyStroke.getKeyStroke("control UP"),
                "control UP");
        getActionMap().put("control UP",
                new CtrlArrowUpAction(this, "control UP"));

        im.put(KeyStroke.getKeyStroke("control DOWN"),
                "control DOWN");
        getActionMap().put("control DOWN",
                new CtrlArrowDownAction(this, "control DOWN"));

        im.put(KeyStroke.getKeyStroke("control LEFT"),
                "control LEFT");
        getActionMap().put("control LEFT",
                new CtrlArrowLeftAction(this, "control LEFT"));

        im.put(KeyStroke.getKeyStroke("control RIGHT"),
                "control RIGHT");
        getActionMap().put("control RIGHT",
                new CtrlArrowRightAction(this, "control RIGHT"));
        im.put(KeyStroke.getKeyStroke("DELETE"),
                "DELETE");
        getActionMap().put("DELETE",
                new RefreshAction(this, "DELETE"));
        // KeyStroke.getKeyStroke splits on spaces, so the doubled space parses like a single one.
        // The ActionMap key must still match the InputMap value exactly, doubled space included.
        im.put(KeyStroke.getKeyStroke("control  V"),
                "control  V");
        getActionMap().put("control  V",
                new ResetAction2(this, "control  V"));
        im.put(KeyStroke.getKeyStroke("control  MINUS"),
                "control  MINUS");
        getActionMap().put("control  MINUS",
                new ZoomOutAction(this, "control  MINUS"));
        im.put(KeyStroke.getKeyStroke("control  BACK_SLASH"),
                "control  BACK_SLASH");
        getActionMap().put("control  BACK_SLASH",
                new ZoomResetAction(this, "control  BACK_SLASH"));
        im.put(KeyStroke.getKeyStroke("control  R"),
                "control  R");
        getActionMap().put("control  R",
                new ResetAction(this, "control  R"));
        im.put(KeyStroke.getKeyStroke("control  Y"),
                "control  Y");
        getActionMap().put("control  Y",
                new RemoveSelectedAction(this, "control  Y"));
        im.put(KeyStroke.getKeyStroke("control  Z"),
                "control  Z");
        getActionMap().put("control  Z",
                new AddFileAction(this, "control  Z"));
        im.put(KeyStroke.getKeyStroke("control G"),
                "control G");
        getActionMap().put("control G",
                new RepaintAction(this, "control G"));

    }

    /**
     * For a selected Line, moves a bend point onto a corner of the rectangle spanned by its
     * neighbours, so both adjoining segments become horizontal and vertical. PolylineOne snaps
     * ctrl1 between start and end. PolylineTwo snaps ctrl1 between start and ctrl2 when animated
     * or shadow is set, or else ctrl2 between end and ctrl1 when snapped or glow is set.
     */
    public final void adjustPolyline() {
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.getDiagram() !=ComponentType.Line) {
            return;
        }
        if (selectedItem.kind ==LineType.PolylineOne) {
            Point2D.Double p=computeAnchorPoint ((int)selectedItem.getStartX(),selectedItem.getStartY(),
                    (int)selectedItem.getEndX(),selectedItem.getEndY(), selectedItem.getCtrl1X(), selectedItem.getCtrl1Y());
            selectedItem.setCtrl1X((int) p.x);
            selectedItem.setCtrl1Y((int)p.y);

        }
        else if (selectedItem.kind == LineType.PolylineTwo) {
            if (selectedItem.animated || selectedItem.shadow) {

                Point2D.Double p=computeAnchorPoint ((int)selectedItem.getStartX(),selectedItem.getStartY(),
                        (int) selectedItem.getCtrl2X(),selectedItem.getCtrl2Y(), selectedItem.getCtrl1X(), selectedItem.getCtrl1Y());
                selectedItem.setCtrl1X((int) p.x);
                selectedItem.setCtrl1Y((int)p.y);


            } else if (selectedItem.snapped || selectedItem.glow) {

                Point2D. Double p=computeAnchorPoint ((int)selectedItem.getEndX(),selectedItem.getEndY(),
                        (int) selectedItem.getCtrl1X(),(int)selectedItem.getCtrl1Y(), selectedItem.getCtrl2X(), selectedItem.getCtrl2Y());
                selectedItem.setCtrl2X((int) p.x);
                selectedItem.setCtrl2Y((int)p.y);

            }
        }

        this.repaint();
    }

    /**
     * Returns the corner of the axis-aligned rectangle spanned by (sX,sY) and (eX,eY) that is
     * neither of those two points. It picks (endX,startY) or (startX,endY) by which side of the
     * start-end diagonal the control point (cX,cY) lies on. The four outer conditions cover every
     * ordering of the coordinates, so one branch always runs.
     */
    private static Point2D.Double computeAnchorPoint(int sX, int sY, int eX, int eY, int cX, int cY) {
        Point2D.Double point = new Point2D.Double();
        // This branch has start below-left of end. Example: start (0,100), end (100,0), middle
        // (50,50). endTan = PI - atan(1) = 3PI/4 is the angle toward start, and mXmYmTan + 3PI/2 =
        // 7PI/4 is the angle toward end. A control point at (90,90) gives mouseTan = PI/4, so the
        // bottom-right corner (100,100) is chosen.
        if (sY>eY && sX < eX) {
            int startX = sX;


            int startY = sY;


            int endX = eX;


            int endY = eY;

            // Integer halving truncates toward zero, e.g. startX 0 and endX 5 give middleX 2.
            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            double endTan = Math.PI - Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            // mouseTan is the control point's angle about the midpoint, measured clockwise from +x
            // in screen space, in [0, 2PI). The bottom-right quadrant is 0..PI/2, bottom-left
            // PI/2..PI, top-left PI..3PI/2 and top-right 3PI/2..2PI.
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan + 3 * Math.PI / 2 < mouseTan && mouseTan < 2 * Math.PI)) {
                point.x = endX;
                point.y = startY;
            } else if (mouseTan >= endTan && mXmYmTan + 3 * Math.PI / 2 >= mouseTan) {
                point.x = startX;
                point.y = endY;

            }

        }
        else if (sY >= eY && sX >= eX) {
            // This branch has start below-right of end, or level with it on an axis. Example:
            // start (100,100), end (0,0). endTan = PI/4 points toward start and mXmYmTan = 5PI/4
            // toward end. A control point above the diagonal picks (startX,endY) = (100,0);
            // otherwise (endX,startY) = (0,100) is picked.
            int startX = sX;


            int startY = sY;


            int endX = eX;


            int endY = eY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            double endTan = Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.PI + Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan < mouseTan && mouseTan < 2 * Math.PI)) {
                point.x = startX;
                point.y = endY;
            } else if (mouseTan >= endTan && mXmYmTan >= mouseTan) {
                point.x = endX;
                point.y = startY;

            }
        }
        else if (sY < eY && sX > eX) {
            // Start is above-right of end. Swapping start and end gives the first branch's
            // geometry, and the two candidate corners are the same either way.
            int startX = eX;


            int startY = eY;


            int endX = sX;


            int endY = sY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            double endTan = Math.PI - Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan + 3 * Math.PI / 2 < mouseTan && mouseTan < 2 * Math.PI)) {
                point.x = endX;
                point.y = startY;
            } else if (mouseTan >= endTan && mXmYmTan + 3 * Math.PI / 2 >= mouseTan) {
                point.x = startX;
                point.y = endY;

            }

        }
        else if (sY <= eY && sX <= eX) {
            // Start is above-left of end. Swapping start and end gives the second branch's
            // geometry.
            int startX = eX;


            int startY = eY;

            int endX = sX;


            int endY = sY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            double endTan = Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.PI + Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan < mouseTan && mouseTan < 2 * Math.PI)) {
                point.x = startX;
                point.y = endY;
            } else if (mouseTan >= endTan && mXmYmTan >= mouseTan) {
                point.x = endX;
                point.y = startY;

            }
        }

        return point;
    }

    /**
     * Makes the selected Line horizontal. With animated set, the end moves to the start's Y;
     * otherwise, with snapped set, the start moves to the end's Y. With neither flag set it only
     * repaints.
     */
    public final void stretchLineHorizontal() {
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.getDiagram() != ComponentType.Line) {
            return;
        }

        if (selectedItem.animated) {
            selectedItem.setEndY(selectedItem.getStartY());
        }
        else if (selectedItem.snapped) {
            selectedItem.setStartY(selectedItem.getEndY());
        }

        this.repaint();
    }

    /**
     * Makes the selected Line vertical, with the same choice of which end moves as
     * stretchLineHorizontal.
     */
    public final void stretchLineVertical() {

        if (selectedItem == null) {
            return;
        }
        if (selectedItem.getDiagram() != ComponentType.Line) {
            return;
        }
        if (selectedItem.animated) {
            selectedItem.setEndX(selectedItem.getStartX());
        } else if (selectedItem.snapped) {
            selectedItem.setStartX(selectedItem.getEndX());
        }
        this.repaint();
    }

    /**
     * Copies the first selected node, or else in each node the first annotation that is visible
     * and modified. The copy becomes selectedItem and is marked copied, while the original is
     * hidden and unmarked. One snapshot is pushed afterwards.
     */
    public final void duplicateSelection() throws CloneNotSupportedException {//复制

        // Only the first selected node is copied. It is placed 100 units higher, appended to
        // layers and the original deselected, then the scan stops, so annotations of later nodes
        // are not visited.
        for(int i=0;i<this.layers.size();i++){
            Node e =( Node)this.layers.get(i);
            if(e.isSelected()){
                Node e2=(Node)e.clone();
                e2.setTop(e.getTop()-100);
                this.layers.add(e2);

                e.setSelected(false);
                break;
            }
            LinkedList nodes=e.getItems();
            for(int j=0;j<nodes.size();j++){
                Annotation anno=(Annotation)nodes.get(j);
                if(!anno.isVisible()||!anno.isModified()){
                    continue;
                }
                // Domain and CutLine copies shift right by 20 and keep their Y. Site, Note and
                // Line copies shift by 30 on both axes. Polygon and Bracket copies move their
                // exact start by 30.
                if (anno.getDiagram() ==ComponentType.Domain) {

                    Annotation copy = (Annotation)anno.clone();
                    copy.setStartX(anno.getStartX() + 20);
                    copy.setEndX(anno.getEndX() + 20);
                    copy.setExactEndY(anno.getExactEndY());
                    this.selectedItem = copy;

                    nodes.add(copy);
                }


                if (anno.getDiagram() ==ComponentType.CutLine) {

                    Annotation copy = (Annotation)anno.clone();
                    copy.setStartX(anno.getStartX() + 20);
                    copy.setEndX(anno.getEndX() + 20);
                    copy.setExactEndY(anno.getExactEndY());
                    this.selectedItem = copy;

                    nodes.add(copy);
                }
                else if (anno.getDiagram() ==ComponentType.Site) {
                    Annotation copy = (Annotation)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);

                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()==ComponentType.Note) {
                    Annotation copy = (Annotation)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);

                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()== ComponentType.Line) {
                    Annotation copy = (Annotation)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);
                    copy.setEndX(anno.getEndX() + 30);
                    copy.setEndY(anno.getEndY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()==ComponentType.Polygon) {
                    Annotation copy = (Annotation)anno.clone();
                    copy.setExactStartX(anno.getExactStartX() + 30);
                    copy.setExactStartY(anno.getExactStartY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                }else if (anno.getDiagram()==ComponentType.Bracket) {
                    Annotation copy = (Annotation)anno.clone();
                    copy.setExactStartX(anno.getExactStartX() + 30);
                    copy.setExactStartY(anno.getExactStartY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                }
                this.selectedItem.copied = true;
                this.selectedItem.setVisible(true);
                anno.setVisible(false);
                anno.setModified(false);
                // Leaves only the inner loop, so at most one annotation per node is copied.
                // Stopping here also keeps the nodes.add above from affecting this index loop.
                break;
            }
        }
        this.repaint();
        try {
            this.pushHistory();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        this.refreshList();

    }

    /**
     * Removes the first selected node, then selects the first remaining node with index 0. It also
     * removes the first visible annotation of each node scanned. Every removal pushes its own
     * snapshot.
     */
    public final void deleteSelection() {//删除
        for(int i=0;i<this.layers.size();i++){
            Node e =( Node)this.layers.get(i);
            if(e.isSelected()){
                this.layers.remove(i);
                if(this.layers.size()>0){
                    this.count2=0;
                    ( (Node)this.layers.get(0)).setSelected(true);
                    ((Node)this.layers.get(0)).setIndex(0);
                }

                this.repaint();
                try {
                    this.pushHistory();
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
            LinkedList nodes=e.getItems();
            int size=nodes.size();
            for(int j=0;j<size;j++){
                Annotation anno=(Annotation)nodes.get(j);
                if(!anno.isVisible()){
                    continue;
                }
                nodes.remove(j);
                this.repaint();
                try {
                    this.pushHistory();
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
                break;

            }
        }
        this.refreshList();
    }

    /**
     * Rebuilds the list model from scratch: each node is followed by its annotations, and the
     * annotation counter restarts at 0 for every node.
     */
    public final void refreshList() {
        IBSFrame.componentListModel.clear();
        int k=0;
        for(Node e:(LinkedList<Node>) this.layers){
            IBSFrame.componentListModel.addElement(IBSFrame.describeProtein(e, k));

            LinkedList nodes=e.getItems();
            int cnt=0;
            for(Annotation anno:(LinkedList<Annotation>)nodes){
                IBSFrame.componentListModel.addElement(IBSFrame.describeComponent(anno, cnt));
                cnt++;
            }
            k++;
        }

    }

    /**
     * Steps back one snapshot, never below index 0, and rebuilds layers from clones of its nodes
     * and annotations. With no snapshots it only shows a dialog.
     */
    public final void undo() throws CloneNotSupportedException {
        if(edits.size()>0){
            historyIndex--;
            if(historyIndex<0){
                historyIndex=0;
            }
            Snapshot state=(Snapshot)edits.get(historyIndex);
            this.layers.clear();
            for(Node e:(LinkedList<Node>) state.nodes){
                Node node=(Node)e.clone();
                // Same requirement as in pushHistory: the cloned node must not share its items
                // list with the snapshot's node.
                node.items.clear();
                for(Annotation anno:(LinkedList<Annotation>)e.getItems()){
                    Annotation anno2=(Annotation)anno.clone();
                    node.items.add(anno2);
                }
                this.layers.addLast(node);
            }

            this.refreshList();
            this.repaint();
            if(historyIndex<=0){
                this.frame.undoItem.setEnabled(false);
                this.frame.undoPopupItem.setEnabled(false);
            }else{
                this.frame.undoItem.setEnabled(true);
                this.frame.undoPopupItem.setEnabled(true);
            }
            if(historyIndex==edits.size()-1){
                this.frame.redoItem.setEnabled(false);
                this.frame.redoPopupItem.setEnabled(false);
            }else{
                this.frame.redoItem.setEnabled(true);
                this.frame.redoPopupItem.setEnabled(true);
            }
        }else{
            JOptionPane.showConfirmDialog(null, "No operation!");
        }

    }

    /**
     * Steps forward one snapshot, clamped to the last entry, and restores it the same way as undo.
     */
    public final void redo() throws CloneNotSupportedException {
        if(edits.size()>0){
            historyIndex++;
            if(historyIndex>=edits.size()-1){
                historyIndex=edits.size()-1;
            }
            Snapshot state=(Snapshot)edits.get(historyIndex);
            this.layers.clear();
            for(Node e:(LinkedList<Node>) state.nodes){
                Node node=(Node)e.clone();
                node.items.clear();
                for(Annotation anno:(LinkedList<Annotation>)e.getItems()){
                    Annotation anno2=(Annotation)anno.clone();
                    node.items.add(anno2);
                }
                this.layers.addLast(node);
            }

            this.refreshList();
            this.repaint();
            if(historyIndex<=0){
                this.frame.undoItem.setEnabled(false);
                this.frame.undoPopupItem.setEnabled(false);
            }else{
                this.frame.undoItem.setEnabled(true);
                this.frame.undoPopupItem.setEnabled(true);
            }
            if(historyIndex==edits.size()-1){
                this.frame.redoItem.setEnabled(false);
                this.frame.redoPopupItem.setEnabled(false);
            }else{
                this.frame.redoItem.setEnabled(true);
                this.frame.redoPopupItem.setEnabled(true);
            }
        }else{
            JOptionPane.showConfirmDialog(null, "No operation!");
        }

    }

    /**
     * Records a copy of layers as a new snapshot just after historyIndex. It does nothing while
     * frame is null, because the menu items updated below belong to frame.
     */
    public final void pushHistory() throws CloneNotSupportedException {
        if(frame==null){
            return;
        }
        if(edits.size()>0){
            // Drops the redo entries past the current position, so a new edit made after an undo
            // discards the undone states.
            for(int i=edits.size()-1;i>historyIndex;i--){
                edits.remove(i);
            }
        }
        Snapshot state=new Snapshot();
        state.nodes=new LinkedList<Node>();
        state.nodes.clear();
        for(Node e:(LinkedList<Node>) this.layers){
            Node node=(Node)e.clone();

            // Node.clone must give the copy its own items list. If the list were shared, this
            // clear() would also empty the source node before its items are copied.
            node.items.clear();
            for(Annotation anno:(LinkedList<Annotation>)e.getItems()){
                Annotation anno2=(Annotation)anno.clone();
                node.items.add(anno2);
            }
            state.nodes.addLast(node);
        }
        if(edits.size()>0 && edits.getLast()==state){
            return;

        }
        edits.addLast(state);
        historyIndex++;
        // At most five snapshots are kept. Example: five entries at index 4 become six at index 5;
        // the oldest is removed and the index goes back to 4, the last entry.
        if(edits.size()>5){
            edits.removeFirst();
            historyIndex=4;
        }
        // Undo is enabled only while an earlier snapshot exists, and redo only while the index is
        // below the last entry.
        if(historyIndex<=0){
            this.frame.undoItem.setEnabled(false);
            this.frame.undoPopupItem.setEnabled(false);
        }else{
            this.frame.undoItem.setEnabled(true);
            this.frame.undoPopupItem.setEnabled(true);
        }
        if(historyIndex==edits.size()-1){
            this.frame.redoItem.setEnabled(false);
            this.frame.redoPopupItem.setEnabled(false);
        }else{
            this.frame.redoItem.setEnabled(true);
            this.frame.redoPopupItem.setEnabled(true);
        }
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

}
