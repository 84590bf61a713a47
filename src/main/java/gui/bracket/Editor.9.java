package gui.bracket;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import javax.swing.JPanel;

public class Editor extends JPanel {
	public boolean enabled = true;
	boolean dirty = false;
	LinkedList layers = new LinkedList<>();
	private LinkedList history = new LinkedList<>();
	private LinkedList clipboard = new LinkedList<>();
	private int count2 = 0;
	int offset = 0;
	public float scale = 1;
	public float scaleY = 1;
	private float strokeWidth = 1.0f;
	private int fontSize = 12;
	private float tolerance = 0.1f;

	private FontMetrics fontMetrics;
	private int margin2 = 10;
	private double halfWidth;

	double scale2 = 1.0;
	
	public boolean locked = false;

	public Annotation selectedItem = null;
	Node activeTrack = null;
	public boolean editing = false;
	public IBSFrame frame;
	public DemoFrame demoFrame;

	// Hit-tests the press against the items of every layer (topmost first) and selects what was hit;
	// falls back to selecting a whole layer when no item was hit.
	static void mousePressed(Editor editor, MouseEvent event) {
		if (editor.enabled) {
			// Coordinates are taken relative to the panel centre, the origin all item shapes are
			// tested against.
			int px = event.getX() - editor.getWidth() / 2;
			int py = event.getY() - editor.getHeight() / 2;
			int hits = 0;
			for (int k = 0; k < editor.layers.size(); k++) {
				Node node = (Node) editor.layers.get(k);
				node.setSelected(false);
				LinkedList items = node.getAnnotations();
				for (int m = 0; m < items.size(); m++) {
					Annotation item = (Annotation) items.get(m);
					// A press on a handle of an item that is already selected keeps the current
					// state: it returns before the remaining items are cleared and without
					// repainting.
					if (item.isSelected() && editor.hitHandle(node, item, px, py)) {
						return;
					}
					item.setSelected(false);
					item.dragging = false;
					item.dragStart = null;
					item.dragEnd = null;
					item.pressPoint = null;
					item.pressEnd = null;
					item.lastPoint = null;
					item.lastEnd = null;
				}
			}
			editor.selectedItem = null;
			editor.activeTrack = null;
			boolean handleHit = false;
			nodes:
			for (int k = editor.layers.size() - 1; k >= 0; k--) {
				Node node = (Node) editor.layers.get(k);
				LinkedList items = node.getAnnotations();
				for (int m = items.size() - 1; m >= 0; m--) {
					Annotation item = (Annotation) items.get(m);
					if (item.getType() == ItemType.Domain && item.shape.contains(px, py)) {
						item.setSelected(true);
						item.dragging = true;
						editor.selectedItem = item;
						// Screen x is mapped to track x and truncated. For example, px=50,
						// position=100, scale=2, scale2=1 gives (50+200*2)/1/2 = 225.
						item.dragStart = new Point2D.Double((int) ((px + (300.0 - node.getPosition()) * editor.scale) / editor.scale2 / editor.scale), py);
						item.pressPoint = new Point2D.Double(px, py);
						hits++;
						continue nodes;
					}
					if (item.getType() == ItemType.CutLine) {
						if (!item.shape.contains(px, py)) {
							continue;
						}
						item.setSelected(true);
						item.dragging = true;
						editor.selectedItem = item;
						item.dragStart = new Point2D.Double((int) ((px + (300.0 - node.getPosition()) * editor.scale) / editor.scale2 / editor.scale), py);
						item.pressPoint = new Point2D.Double(px, py);
						hits++;
						continue nodes;
					}
					if (item.getType() == ItemType.Mark) {
						// parts[1] is read only when onGrip is true, so attributes need at least
						// two "#&%" fields for a grip press.
						String[] parts = item.getAttributes().split("#&%");
						Extent box = item.getExtent();
						// grips at (x2, y2) and at x2 mirrored about x1
						boolean onGrip = px >= box.x2 - 2.0 && px <= box.x2 + 2.0 && py >= box.y2 - 2.0 && py <= box.y2 + 2.0
								|| px >= box.x1 + box.x1 - box.x2 - 2.0 && px <= box.x1 + box.x1 - box.x2 + 2.0
								&& py >= box.y2 - 2.0 && py <= box.y2 + 2.0;
						if (onGrip && parts[1].equals("Wide")) {
							item.setSelected(true);
							editor.selectedItem = item;
							hits++;
							continue nodes;
						}
						Extent area = item.getExtent();
						// x and y count as inside when they lie between the two corners in either
						// order, or between corner 1 and the origin.
						boolean inside = (px >= area.x1 && px <= area.x2 || px >= area.x2 && px <= area.x1
								|| px >= area.x1 && px <= 0.0 || px >= 0.0 && px <= area.x1)
								&& (py >= area.y1 && py <= area.y2 || py >= area.y2 && py <= area.y1
								|| py >= area.y1 && py <= 0.0 || py >= 0.0 && py <= area.y1);
						if (!inside) {
							continue;
						}
						item.setSelected(true);
						editor.selectedItem = item;
						hits++;
						continue nodes;
					}
					if (item.getType() == ItemType.Line) {
						if (!item.shape.contains(px, py)) {
							continue;
						}
						item.setSelected(true);
						item.dragging = true;
						editor.selectedItem = item;
						item.dragStart = new Point2D.Double((int) ((px + (300.0 - node.getPosition()) * editor.scale) / editor.scale2 / editor.scale), py);
						editor.hitHandle(node, item, px, py);
						hits++;
						continue nodes;
					}
					// A Site handle hit stops all further hit-testing. A Site press that misses
					// its handles falls through to the shape test below.
					if (item.getType() == ItemType.Site) {
						item.activeHandle = -1;
						item.handleActive = false;
						if (item.handles.size() > 0) {
							for (int h = 0; h < item.handles.size(); h++) {
								SiteHandle handle = (SiteHandle) item.handles.get(h);
								if (handle.shape.contains(px, py)) {
									item.activeHandle = handle.index;
									item.handleActive = true;
									item.dragging = true;
									editor.selectedItem = item;
									item.dragStart = new Point2D.Double((int) ((px + (300.0 - node.getPosition()) * editor.scale) / editor.scale2
											/ editor.scale), py);
									item.pressPoint = new Point2D.Double(px, py);
									item.lastPoint = new Point2D.Double(px, py);
									item.setSelected(true);
									handleHit = true;
									break nodes;
								}
							}
						}
					}
					// Items without a shape are tested against their extent, and are skipped when
					// they have neither.
					if (item.shape != null) {
						if (!item.shape.contains(px, py)) {
							continue;
						}
					} else if (item.getExtent() == null || !item.getExtent().contains(px, py)) {
						continue;
					}
					item.dragging = true;
					editor.selectedItem = item;
					item.dragStart = new Point2D.Double((int) ((px + (300.0 - node.getPosition()) * editor.scale) / editor.scale2 / editor.scale), py);
					item.pressPoint = new Point2D.Double(px, py);
					item.lastPoint = new Point2D.Double(px, py);
					item.setSelected(true);
					hits++;
					continue nodes;
				}
			}
			// A layer is selected only when no item or handle was hit.
			if (!handleHit && hits <= 0) {
				for (int k = editor.layers.size() - 1; k >= 0; k--) {
					Node node = (Node) editor.layers.get(k);
					if (node.getExtent().contains(px, py)) {
						node.setSelected(true);
						editor.activeTrack = node;
						break;
					}
				}
			}
			editor.repaint();
		}
	}

	// Ends a drag and records the change in the history if anything was modified.
	static void mouseReleased(Editor editor, MouseEvent event) {
		if (editor.enabled) {
			if (editor.selectedItem != null) {
				editor.selectedItem.dragEnd = null;
				editor.selectedItem.dragStart = null;
				editor.selectedItem.lastEnd = null;
				editor.selectedItem.lastPoint = null;
			}
			editor.repaint();
			if (editor.dirty && editor.frame != null) {
				try {
					editor.pushHistory();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			// dirty is cleared even without a frame or after a failed push, so the next release
			// does not record this change.
			editor.dirty = false;
		}
	}
}
