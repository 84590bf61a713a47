/*
 * Tests SvgWriter by building a two-group project that holds one shape of each drawable kind,
 * exporting it in both modes and parsing the SVG file back with JDOM. Helpers gather elements by
 * name in the SVG namespace and compare polygons as sets of corner points, so point order does not
 * matter. Geometry is checked through fixed coordinates derived from scale 2 on a 1000 x 800
 * canvas. A second test places a texture file in a "texture" folder under the working directory
 * and expects it copied beside the SVG and linked with a relative href.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SvgWriterTest {

  /**
   * Elements are looked up in this namespace, which the exported root must also carry.
   */
  private static final Namespace SVG = Namespace.getNamespace("http://www.w3.org/2000/svg");

  @TempDir
  Path dir;

  /** Group data: inner left/right 100..500 ticked Down, bar 20 thick, font 12, the given texture. */
  private static String groupData(int left, int right, String texture) {
    return left + "#&%Down#&%" + right + "#&%Down#&%20#&%12#&%Horizontal#&%" + texture
        + "#&%false#&%1#&%0,0,0#&%g";
  }

  /**
   * The text sits in field 2 and the texture name in the last field, so one label serves both the
   * domain and the cut line.
   */
  private static String domainLabel(String text, String texture) {
    return "Down#&%Hide#&%" + text + "#&%Center#&%12#&%1#&%Horizontal#&%" + texture;
  }

  /**
   * The first group, at index 100 and width 600, holds a domain, cut line, site, note, line,
   * square bracket, brace and polygon; the second, at index 200, is empty but still gets a bar.
   */
  private static LinkedList project(String domainTexture) {
    LinkedList shapes = new LinkedList();
    shapes.add(new CanvasShape(FeatureType.Domain, 150, 250, domainLabel("Dom", domainTexture),
        Color.RED, Color.BLUE, Color.GREEN, ShapeType.Rectangle, 0, 0.0, false, false, false, "d"));
    shapes.add(new CanvasShape(FeatureType.CutLine, 350, 400, domainLabel("Cut", "00000_0.jpg"),
        Color.RED, Color.BLUE, Color.GREEN, ShapeType.Rectangle, 0, 0.0, false, false, false, "c"));
    shapes.add(new CanvasShape(FeatureType.Site, 150, 30,
        "150#&%S#&%12#&%false#&%1#&%Horizontal#&%00000_0.jpg", Color.BLUE, ShapeType.Circle, 20, 10,
        0, Color.RED, Color.GREEN, false, "s"));
    shapes.add(new CanvasShape(FeatureType.Note, 100, 20, "Note#&%12#&%Bold#&%x#&%1", Color.BLACK,
        Color.GRAY, false, 0, "n"));
    shapes.add(new CanvasShape(FeatureType.Line, 50, 10, 250, 10, null, null, null, null, "1#&%Line",
        Color.BLACK, Color.BLACK, ShapeType.Straight, false, "l"));
    shapes.add(new CanvasShape(FeatureType.Bracket, Color.BLACK, 300, 20, 50, 0, "1",
        ShapeType.SquareBracket, "b"));
    shapes.add(new CanvasShape(FeatureType.Bracket, Color.BLACK, 300, 60, 50, 0, "1", ShapeType.Brace,
        "b2"));
    shapes.add(new CanvasShape(FeatureType.Polygon, 400, 50, 40, 20, 0,
        "P#&%Center#&%12#&%1#&%Horizontal#&%00000_0.jpg", Color.BLACK, Color.BLUE, Color.GRAY,
        ShapeType.Rectangle, false, "p"));
    LinkedList groups = new LinkedList();
    groups.add(new ComponentGroup(100, 0, false, 600, groupData(100, 500, "00000_0.jpg"), Color.YELLOW,
        shapes));
    groups.add(new ComponentGroup(200, 0, false, 300, groupData(150, 450, "00000_0.jpg"), Color.YELLOW,
        new LinkedList()));
    return groups;
  }

  /** Drives the writer the way Editor.saveImage does and parses the file it leaves. */
  private Element export(LinkedList groups, String mode, String path) throws Exception {
    // The writer needs a Graphics2D, presumably for text measurement; an off-screen 1000 x 800
    // image provides it.
    Graphics2D g = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
    SvgWriter writer = new SvgWriter();
    writer.path = path;
    writer.items = groups;
    writer.offsetX = 1000;
    writer.height = 800;
    writer.scale = 2;
    // Nucleotide mode goes through toSvg, every other mode through buildSvg.
    Document document = mode.equals("N") ? writer.toSvg(g) : writer.buildSvg(g);
    try (OutputStream out = new FileOutputStream(new File(path))) {
      new XMLOutputter(Format.getPrettyFormat()).output(document, out);
    }
    // The namespaces are added by rewriting the saved file, so the file is parsed only after that
    // step succeeds.
    assertTrue(SvgWriter.addSvgNamespaces(path));
    return new SAXBuilder().build(new File(path)).getRootElement();
  }

  private static List<Element> all(Element root, String name) {
    List<Element> list = new LinkedList<Element>();
    // Walks every descendant with the given local name in the SVG namespace, not only direct
    // children.
    for (Iterator it = root.getDescendants(new ElementFilter(name, SVG)); it.hasNext();) {
      list.add((Element) it.next());
    }
    return list;
  }

  private static Set<Set<String>> polygons(Element root) {
    Set<Set<String>> result = new HashSet<Set<String>>();
    for (Element p : all(root, "polygon")) {
      // The points attribute becomes a set of "x,y" strings, so the starting corner and winding do
      // not affect the comparison.
      result.add(new HashSet<String>(Arrays.asList(p.getAttributeValue("points").trim().split(" "))));
    }
    return result;
  }

  private static Set<String> corners(String... points) {
    return new HashSet<String>(Arrays.asList(points));
  }

  private static boolean hasLine(Element root, String x1, String y1, String x2, String y2) {
    for (Element l : all(root, "line")) {
      if (l.getAttributeValue("x1").equals(x1) && l.getAttributeValue("y1").equals(y1)
          && l.getAttributeValue("x2").equals(x2) && (y2 == null || l.getAttributeValue("y2").equals(y2))) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasPath(Element root, String regex) {
    for (Element p : all(root, "path")) {
      // The regex must match the whole d attribute.
      if (p.getAttributeValue("d").matches(regex)) {
        return true;
      }
    }
    return false;
  }

  /**
   * At scale 2 on a 1000 x 800 canvas a unit x maps to 500 + (x - 300) * 2 and a group at index
   * 100 has its bar from y 180 to 220. Both builders put each group and each kind of shape there.
   */
  @Test
  void bothModesWriteEveryGroupAndShapeWhereTheProjectPutsIt() throws Exception {
    for (String mode : new String[] {"N", "P"}) {
      Element root = export(project("00000_0.jpg"), mode, dir.resolve(mode + ".svg").toString());
      assertEquals("svg", root.getName(), mode);
      assertEquals(SVG, root.getNamespace(), mode);
      assertEquals("http://www.w3.org/1999/xlink", root.getNamespace("xlink").getURI(), mode);
      // The width is the canvas width with a decimal and a px suffix.
      assertEquals("1000.0px", root.getAttributeValue("width"), mode);

      Set<Set<String>> polygons = polygons(root);
      // the bars of both groups
      assertTrue(polygons.contains(corners("100,180", "900,180", "900,220", "100,220")), mode);
      // Group 2's bar spans x 150..450, mapped to 200..800; at index 200 it sits 200 px above
      // group 1's, at y -20..20.
      assertTrue(polygons.contains(corners("200,-20", "800,-20", "800,20", "200,20")), mode);
      // domain, cut line and polygon
      assertTrue(polygons.contains(corners("200,180", "400,180", "400,220", "200,220")), mode);
      assertTrue(polygons.contains(corners("600,180", "700,180", "700,220", "600,220")), mode);
      // The polygon centred at x 400 with width 40 maps to centre 700 and half width 40, so
      // 660..740; its height 20 gives y 80..120.
      assertTrue(polygons.contains(corners("660,80", "740,80", "740,120", "660,120")), mode);
      // the domain's Down tick starts at its left end, on the lower edge of the bar
      assertTrue(hasLine(root, "200.0", "220.0", "200.0", null), mode);
      // the line shape
      assertTrue(hasLine(root, "0.0", "180.0", "400.0", "180.0"), mode);
      // the site's circle
      boolean circle = false;
      for (Element e : all(root, "ellipse")) {
        // The site at 150 maps to cx 200; rx and ry equal the 20 and 10 given to the site's
        // constructor.
        circle |= e.getAttributeValue("cx").equals("200.0") && e.getAttributeValue("cy").equals("140.0")
            && e.getAttributeValue("rx").equals("20.0") && e.getAttributeValue("ry").equals("10.0");
      }
      assertTrue(circle, mode);
      // the note, turned about its anchor
      boolean note = false;
      for (Element t : all(root, "text")) {
        note |= t.getText().equals("Note")
            && t.getAttributeValue("transform").startsWith("translate(100.0,160.0) rotate(0.0)");
      }
      assertTrue(note, mode);
      // the square bracket's corners (truncated, so within a unit) and the brace's first arc,
      // 5 units above the baseline
      assertTrue(hasPath(root, "M 40[01].0,157.0 L 40[01].0,16[34].0 L (599|600).0,16[34].0 L (599|600).0,15[67].0"), mode);
      assertTrue(hasPath(root, "M400.0,75.0 a10.0,10.0 .*"), mode);
    }
  }

  @Test
  void aTexturedShapeGetsItsTextureCopiedNextToTheSvg() throws Exception {
    // The folder is resolved against the working directory, and it is deleted afterwards only if
    // this test created it.
    File textures = new File("texture");
    boolean madeDir = textures.mkdir();
    File texture = new File(textures, "svgwritertest-texture.png");
    // Arbitrary bytes; the copy must match them exactly, so no image decoding is involved.
    byte[] bytes = {1, 2, 3, 4, 5};
    Files.write(texture.toPath(), bytes);
    try {
      String path = dir.resolve("textured.svg").toString();
      Element root = export(project("svgwritertest-texture.png"), "N", path);

      // The writer copies textures into a folder named after the SVG path plus ".file".
      File copy = new File(path + ".file", "svgwritertest-texture.png");
      assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
      Namespace xlink = root.getNamespace("xlink");
      boolean linked = false;
      for (Element image : all(root, "image")) {
        // The href is relative to the SVG and uses a backslash between folder and file name.
        linked |= "textured.svg.file\\svgwritertest-texture.png".equals(image.getAttributeValue("href", xlink));
      }
      assertTrue(linked);
    } finally {
      texture.delete();
      if (madeDir) {
        textures.delete();
      }
    }
  }
}
