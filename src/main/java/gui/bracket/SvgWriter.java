/*
 * Turns the ComponentGroup records in items into a JDOM SVG Document sized offsetX by height
 * pixels. toSvg and buildSvg set zoom from the widest group, then for each group split its "#&%"
 * data string, draw the bar with drawBarWithLabels and its edges with drawConnectors, and send
 * each CanvasShape to a helper picked by its diagram type. Those helpers end in addShape,
 * drawGradientBox, drawShadedBar and drawPattern, which emit gradients, clip paths, texture images
 * and hatch lines; addShape and drawGradientBox name theirs from the shared idCounter. For each
 * group drawBarWithLabels runs first and leaves halfGap, fontSize, metrics and arrowLength for the
 * tick, cell and rectangle helpers.
 */
package gui.bracket;

import gui.AppSettings;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds an SVG document as a JDOM tree from the ComponentGroup entries in items. Set scale,
 * offsetX, height and path before calling toSvg (mode "N") or buildSvg (other modes).
 * <p>
 * Writes bracket shapes as JDOM SVG elements, appended to a parent the caller passes in. Every
 * coordinate is shifted by offsetX/2 and height/2. In the line methods scale changes only stroke
 * widths, arrowhead size and the font used to measure labels.
 * <p>
 * offsetX and height act as canvas width and height, because the texture image spans exactly that
 * area, and every shape coordinate is shifted by half of each, so callers pass coordinates
 * relative to the canvas centre: origin-centred coordinates land on the area from 0 to offsetX
 * and 0 to height.
 * <p>
 * Builds JDOM elements for an SVG bracket drawing: gradient-filled boxes, labels and tick marks.
 */
// Writes the drawing as SVG elements
public final class SvgWriter {

    private  boolean dirty = false;

    /**
     * The counter only grows, and every id written here is "SVGID_" + counter + "_", so ids stay
     * distinct within one writer. Each addShape call uses at least four.
     */
    // counter for the generated "SVGID_n_" ids
    private int idCounter = 0;

    /**
     * Scaling factor. It multiplies stroke widths, cylinder widths, coordinates and font sizes.
     * At the default 0.0 every stroke is 1 wide, the three arrowhead corners meet at a single
     * point, and every scaled coordinate and font size is 0, so scale must be set before toSvg
     * or buildSvg.
     */
    public double scale = 0.0; // Scaling factor if required
    /**
     * Canvas width. Half of this is added to each emitted x coordinate.
     */
    public double offsetX = 0.0; // Horizontal shift required
    /**
     * Canvas height. Half of this is added to each emitted y coordinate.
     */
    public double height = 0.0; // Vertical shift required

    // Write to SVG parameters
    /**
     * Used, together with zoom, in the x formula.
     */
    private double baseSize = 300.0;
    /**
     * Multiplier from layout units along the bar to pre-scale units. toSvg and buildSvg set it to
     * 600 divided by the largest group width before drawing, so widths 300 and 1200 give 0.5.
     * Plain y offsets are not multiplied by it; x positions and a few shape heights are.
     */
    private double zoom = 1.0;
    /**
     * Half the bar thickness in layout units, set by drawBarWithLabels and drawConnectors.
     * drawAxisTicks, drawChartCell, the two rectangle helpers, drawGradientBox and addShape's
     * Cylinder domain block read it, so they see the value left by the last bar drawn; it is 0.0
     * until then.
     */
    private double halfGap;

    /**
     * Starts at 10 and is overwritten with the font height by drawBarWithLabels and
     * drawConnectors. It is added to coordinates that are already scaled, so it is a pixel length:
     * a 15-pixel font height gives 15-pixel ticks and leaders whatever the scale.
     */
    private int arrowLength = 10; // Tick length, taken from the font height
    /**
     * Text size in pixels for the end numbers and tick numbers written by addText. It starts at
     * 12, and drawBarWithLabels replaces it with cellSize times scale, truncated, so cellSize 12
     * at scale 1.5 gives 18.
     */
    private int fontSize = 12; // Character size

    // To control centering of text label
    private FontMetrics metrics;
    /**
     * Every element must be a ComponentGroup, or toSvg and buildSvg throw ClassCastException.
     */
    public LinkedList items = new LinkedList();

    /**
     * Nothing in this class sets it to false, so toSvg and buildSvg take zoom from the widest
     * group and skip their per-group zoom line.
     */
    private boolean autoScale = true;

    /**
     * Last '/'-separated segment of path, set at the start of toSvg and buildSvg. It reaches
     * addShape and drawGradientBox as the folder prefix of image references, which become fileName
     * + ".file\\" + texture.
     */
    private String fileName = "";

    /**
     * Output file path. Passed to copyTexture for textures outside the listed names.
     */
    public String path = "";

    /**
     * Step in pixels between hatch lines in drawPattern. A 100-pixel-wide box with a vertical
     * pattern gets lines at offsets 0, 5, ..., 95, twenty in all, because a line is drawn while
     * its offset is still inside the box.
     */
    private int gap = 5;

    /**
     * Writes one straight line for drawPattern, its only caller, clipped by the clipPath whose id
     * is clipId with the evenodd rule. Stroke width is 1 when size*scale is under 1, otherwise
     * size*scale plus 1 truncated, so size 2 at scale 1.5 gives 4. An empty dashArray keeps the
     * line solid; drawPattern passes either "" or "5,3,2".
     */
    private void drawClippedLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final int size, final Color paint,
            final String clipId,
            final String dashArray,
            final Element parent) {
        final Element outputLine = new Element("line");
        // Each coordinate is cast to float before half the canvas size is added in double
        // arithmetic, so the printed value carries the float rounding of the input; the other line
        // helpers follow the same pattern.
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        outputLine.setAttribute("fill", "none");
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        outputLine.setAttribute("clip-path", "url(#" + clipId + ")");
        outputLine.setAttribute("clip-rule", "evenodd");
        // equals is called on dashArray itself, so the value must not be null; a non-empty string
        // is copied into stroke-dasharray as given.
        if (!dashArray.equals("")) {
            outputLine.setAttribute("stroke-dasharray", dashArray);
        }
        parent.addContent(outputLine);
    }

    // Short cross bar through (x1, y1), perpendicular to the line towards (x2, y2).
    private void drawArrowWings(
            final double x1, final double y1,
            final double x2, final double y2,
            final int size, final Color paint, final Element parent) {
        // Segment length used to normalise the direction; if both points coincide it is 0 and the
        // divisions below give NaN coordinates.
        final double distance = Math.abs(Point2D.distance(x1, y1, x2, y2));
        final double arrow_width = 10.0;
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        // (−dy, dx)/distance is a unit vector perpendicular to the segment, so the two ends lie 10
        // units either side of (x1, y1) and the bar is 20 long at any scale. For (0, 0)-(10, 0)
        // the ends are (0, 10) and (0, −10).
        final double basej_x = x1 - (arrow_width * dy / distance);
        final double basej_y = y1 + (arrow_width * dx / distance);
        final double basem_x = x1 + (arrow_width * dy / distance);
        final double basem_y = y1 - (arrow_width * dx / distance);
        // dashed is passed as false, so the cross bar stays solid even when the line it marks is
        // dashed; its width and color follow size and paint like the line.
        drawDashableLine(
                basej_x, basej_y, basem_x, basem_y, size, paint,
                false, parent);
    }

    /**
     * Solid black line used for tick strokes and leaders in drawAxisTicks. Its width is 1 below
     * scale 1 and otherwise scale truncated, so scale 2.7 gives 2, without the extra 1 that the
     * colored line helpers add.
     */
    private void drawBlackLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final boolean dashed,
            final Element parent) {
        final Element outputLine = new Element("line");
        outputLine.setAttribute("fill", "#000000");
        outputLine.setAttribute("stroke", "#000000");
        outputLine.setAttribute("stroke-width", scale < 1.0 ? "1" : String.valueOf((int)scale));
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        parent.addContent(outputLine);
    }

    /**
     * Colored line used for labeled lines, arrow wings and the end leaders of bars, cells and
     * rectangles. The width rule matches drawClippedLine.
     */
    private void drawDashableLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final int size, final Color paint,
            final boolean dashed,
            final Element parent) {
        final Element outputLine = new Element("line");
        outputLine.setAttribute("fill", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        // A single dash value of "3" gives equal 3-unit dashes and gaps.
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        // At least 1 pixel; otherwise size*scale plus 1, truncated, so size 3 at scale 2 gives 7.
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        parent.addContent(outputLine);
    }

    /**
     * Draws a straight line with an optional text label along it and the end marks named by
     * arrows. With a non-blank label the text is measured in bold Arial of thickness*scale on g2
     * and centred on the midpoint: "Center" leaves a gap 1.5 label widths long in the line, "Up"
     * and "Down" draw the whole line with the text above or below, "Hide" draws the line alone,
     * and any other label_pos draws neither line nor text. End marks are added in every case.
     */
    private void drawLabeledLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final int width,
            final Color paint,
            final String arrows,
            final String label,
            final String label_pos,
            final int thickness, final Color text_paint,
            final boolean dashed,
            final Element parent,
            final Graphics2D g2) {
        // Empty and single-space labels skip measuring and fall to the else branch, which draws
        // the plain line with no text.
        if(!label.equals("") && !label.equals(null) && !label.equals(" ")) {
            // The font is set on g2 so that the FontMetrics taken next measure with it; g2 keeps
            // this font after the call. thickness 12 at scale 1.5 gives an 18-point font, and the
            // same truncated value is written as font-size below.
            Font font = new Font("Arial", Font.BOLD, (int)(thickness * scale));
            g2.setFont(font);
            final FontMetrics  metrics = g2.getFontMetrics();
            // Midpoint of the line: the label is centred here and rotated about it, and the gap
            // ends are measured from it.
            final double mx1 = x1 + ((x2 - x1) / 2.0);
            final double my1 = y1 + ((y2 - y1) / 2.0);
            double mx0 = 0.0;
            double mx2 = 0.0;
            double my0 = 0.0;
            double my2 = 0.0;
            // Half the gap is 0.75 of this width, written label_width*(6/4)/2 in each branch
            // below; a 40-wide label leaves a 60-unit gap.
            final double label_width = metrics.stringWidth(label);
            final double label_height = metrics.getHeight();
            double m_rotation = 0.0;

            // Absolute extents feed atan, so each branch gets an acute angle and picks signs and a
            // quarter-turn offset from the direction.
            final double distance_x = Math.abs(x2 - x1);
            final double distance_y = Math.abs(y2 - y1);

            // End points of the gap left in the line for the label, and the line's angle.
            if (x1 > x2 && y1 < y2) {
                // Down-left line (x1 > x2, y1 < y2): the angle to the x axis places both gap ends.
                // For (100, 0) to (0, 100) with a 40-wide label the angle is 45°, the half-gap 30,
                // so (mx0, my0) ≈ (71.2, 28.8) on the x1 side and (mx2, my2) ≈ (28.8, 71.2). In
                // every branch the final rotate() turns the text to run from (x1, y1) toward (x2,
                // y2); here 45° ends as 495 degrees, the same turn as 135.
                m_rotation = Math.atan(distance_y / distance_x);
                mx0 = mx1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(m_rotation));
                my0 = my1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(m_rotation));
                mx2 = mx1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(m_rotation));
                my2 = my1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(m_rotation));
            } else if (x1 < x2 && y1 < y2) {
                final double angle = Math.atan(distance_x / distance_y);
                mx0 = mx1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                my0 = my1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                mx2 = mx1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                my2 = my1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                m_rotation = angle + 0.5 * Math.PI;
            } else if (x1 < x2 && y1 > y2) {
                final double angle = Math.atan(distance_y / distance_x);
                mx0 = mx1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                my0 = my1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                mx2 = mx1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                my2 = my1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                m_rotation = angle + Math.PI;
            } else if (x1 > x2 && y1 > y2) {
                final double angle = Math.atan(distance_x / distance_y);
                mx0 = mx1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                my0 = my1 + Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                mx2 = mx1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.sin(angle));
                my2 = my1 - Math.abs(((label_width*(6.0/4.0))/2.0)*Math.cos(angle));
                m_rotation = angle + 1.5 * Math.PI;
            } else if(x1 >= x2 && y1 == y2) {
                m_rotation = 0;
                mx0 = mx1 + ((label_width*(6.0/4.0))/2.0);
                my0 = my1 ;
                mx2 = mx1 - ((label_width*(6.0/4.0))/2.0);
                my2 = my1;

            }else if(x1 == x2 && y1 <= y2) {
                m_rotation = 0.5 * Math.PI;
                mx0 = mx1 ;
                my0 = my1 - ((label_width*(6.0/4.0))/2.0);
                mx2 = mx1;
                my2 = my1 + ((label_width*(6.0/4.0))/2.0);

            }else if(x1 <= x2 && y1 == y2) {
                m_rotation = Math.PI;
                mx0 = mx1 - ((label_width*(6.0/4.0))/2.0);
                my0 = my1 ;
                mx2 = mx1 + ((label_width*(6.0/4.0))/2.0);
                my2 = my1;

            }else if(x1 == x2 && y1 >= y2) {
                m_rotation = 1.5 * Math.PI;
                mx0 = mx1 ;
                my0 = my1 + ((label_width*(6.0/4.0))/2.0);
                mx2 = mx1;
                my2 = my1 - ((label_width*(6.0/4.0))/2.0);

            }
            if(m_rotation > 0){
                m_rotation = (2.0 * Math.PI - m_rotation);

            }

            // Radians to degrees, turned by half a circle.
            m_rotation = ((m_rotation + Math.PI) * 360.0) / (2.0 * Math.PI);
            if (label_pos.equals("Center") == true) {
                final Element labelText = new Element("text");
                labelText.setAttribute("id","SVGID_"+idCounter+"_");
                idCounter++;
                labelText.setAttribute("transform","translate("+(mx1 + offsetX / 2.0)+","+(my1 + height/2.0)+") rotate("+(m_rotation)+") translate(-"+(mx1 + offsetX / 2.0)+",-"+(my1 + height/2.0)+") ");
                labelText.setAttribute("x", String.valueOf((int)(mx1 - (label_width / 2.0) + offsetX / 2.0)));
                labelText.setAttribute("y", String.valueOf((int)(my1 + (label_height / 4.0) + height/ 2.0)));
                labelText.setAttribute("fill", AppSettings.colorToHex(text_paint));
                labelText.setAttribute("font-family", "'Arial-BoldMT'");
                labelText.setAttribute("font-size", String.valueOf((int)(thickness * scale)));
                labelText.setText(label);

                parent.addContent(labelText);
                drawDashableLine(
                        x1, y1, mx0, my0, width,
                        paint,
                        dashed, parent);
                drawDashableLine(
                        mx2, my2, x2, y2, width,
                        paint,
                        dashed, parent);
            } else if (label_pos.equals("Down") == true) {
                final Element labelText = new Element("text");
                labelText.setAttribute("id","SVGID_"+idCounter+"_");
                idCounter++;
                labelText.setAttribute("transform","translate("+(mx1 +offsetX/2.0)+","+(my1 + height/2.0)+") rotate("+(m_rotation)+") translate(-"+(mx1 +offsetX/2.0)+",-" + (my1 +height/2.0)+") ");
                labelText.setAttribute("x", String.valueOf((int)(mx1 - (label_width / 2.0) + offsetX/2.0)));
                labelText.setAttribute("y", String.valueOf((int)(my1 + label_height + height/2.0)));
                labelText.setAttribute("fill", AppSettings.colorToHex(text_paint));
                labelText.setAttribute("font-family", "'Arial-BoldMT'");
                labelText.setAttribute("font-size", String.valueOf((int)(thickness * scale)));
                labelText.setText(label);
                parent.addContent(labelText);
                drawDashableLine(
                        x1, y1, x2, y2, width,
                        paint,
                        dashed, parent);
            } else if (label_pos.equals("Up") == true) {
                final Element labelText = new Element("text");
                labelText.setAttribute("id","SVGID_"+idCounter+"_");
                idCounter++;
                labelText.setAttribute("transform","translate("+(mx1 + offsetX/2.0)+","+(my1+ height/2.0)+") rotate("+(m_rotation)+") translate(-"+(mx1 + offsetX/2.0)+",-"+(my1+ height/2.0)+") ");
                labelText.setAttribute("x", String.valueOf((int)(mx1 - (label_width / 2.0) + offsetX/2.0)));
                labelText.setAttribute("y", String.valueOf((int)(my1 - (label_height / 2.0) +height/2.0)));
                labelText.setAttribute("fill", AppSettings.colorToHex(text_paint));
                labelText.setAttribute("font-family", "'Arial-BoldMT'");
                labelText.setAttribute("font-size", String.valueOf((int)(thickness * scale)));
                labelText.setText(label);
                parent.addContent(labelText);
                drawDashableLine(
                        x1, y1, x2, y2, width,
                        paint,
                        dashed, parent);
            } else if (label_pos.equals("Hide") == true) {
                drawDashableLine(
                        x1, y1, x2, y2, width, paint, dashed, parent);
            }
        }else{
            drawDashableLine(
                    x1, y1, x2, y2, width, paint, dashed, parent);

        }
        if (arrows.equals("Arrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, width,
                    paint, parent);
        } else if (arrows.equals("DoubleArrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, width,
                    paint, parent);
            drawArrowHead((int) x2, (int) y2,
                    (int) x1, (int) y1, width,
                    paint, parent);
        } else if (arrows.equals("Scale")) {
            drawArrowWings(x1, y1,
                    x2, y2, width,
                    paint, parent);
            drawArrowWings(x2, y2,
                    x1, y1, width,
                    paint, parent);
        } else if (arrows.equals("ScaleArrow")) {
            drawArrowWings(x1, y1,
                    x2, y2, width,
                    paint, parent);
            drawArrowWings(x2, y2,
                    x1, y1, width,
                    paint, parent);
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, width,
                    paint, parent);
            drawArrowHead((int) x2, (int) y2,
                    (int) x1, (int) y1, width,
                    paint, parent);
        }
    }

    private void drawPolyline(
            final double x1, final double y1,
            final double x2, final double y2,
            final double x3, final double y3,
            final int size, final Color paint,
            final String arrows,
            final boolean dashed,
            final Element parent) {
        // Marks are added before the path, so the path paints over them. Only Arrow, DoubleArrow,
        // Scale and ScaleArrow add marks; any other value leaves the bare path. The second mark
        // takes its direction from the last segment.
        if (arrows.equals("Arrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);

        } else if (arrows.equals("DoubleArrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x3, (int) y3,
                    (int) x2, (int) y2, size,
                    paint, parent);

        } else if (arrows.equals("Scale")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x3, y3,
                    x2, y2, size,
                    paint, parent);
        } else if (arrows.equals("ScaleArrow")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x3, y3,
                    x2, y2, size,
                    paint, parent);
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x3, (int) y3,
                    (int) x2, (int) y2, size,
                    paint, parent);
        }
        final Element outputLine = new Element("path");
        outputLine.setAttribute("d", "M "+((float)x1 + offsetX/2.0)+" "+((float)y1+ height/2.0)+" L "+((float)x2 + offsetX/2.0)+
        " "+((float)y2+ height/2.0)+" L "+
        ((float)x3+ offsetX/2.0)+" "+((float)y3 + height/2.0));
        outputLine.setAttribute("fill", "none");
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        parent.addContent(outputLine);
    }

    private void drawSmoothCurve(
            final double x1, final double y1,
            final double x2, final double y2,
            final double x3, final double y3,
            final int size, final Color paint,
            final String arrows,
            final boolean dashed,
            final Element parent) {
        if (arrows.equals("Arrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
        } else if (arrows.equals("DoubleArrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x3, (int) y3,
                    (int) x2, (int) y2, size,
                    paint, parent);
        } else if (arrows.equals("Scale")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x3, y3,
                    x2, y2, size,
                    paint, parent);
        } else if (arrows.equals("ScaleArrow")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x3, y3,
                    x2, y2, size,
                    paint, parent);
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x3, (int) y3,
                    (int) x2, (int) y2, size,
                    paint, parent);
        }
        final Element outputLine = new Element("path");
        outputLine.setAttribute("d", "M "+((float)x1 + offsetX/2.0)+" "+((float)y1+ height/2.0)+" S "+((float)x2 + offsetX/2.0)+
                                     " "+((float)y2+ height/2.0)+" "+
                                     ((float)x3+ offsetX/2.0)+" "+((float)y3 + height/2.0));
        outputLine.setAttribute("fill", "none");
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        parent.addContent(outputLine);
    }

    private void drawPolyline4(
            final double x1, final double y1,
            final double x2, final double y2,
            final double x3, final double y3,
            final double x4, final double y4,
            final int size, final Color paint,
            final String arrows,
            final boolean dashed,
            final Element parent) {
        // Marks follow the first and last segments. Only Arrow, DoubleArrow, Scale and ScaleArrow
        // add any.
        if (arrows.equals("Arrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);

        } else if (arrows.equals("DoubleArrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x4, (int) y4,
                    (int) x3, (int) y3, size,
                    paint, parent);

        } else if (arrows.equals("Scale")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x4, y4,
                    x3, y3, size,
                    paint, parent);

        } else if (arrows.equals("ScaleArrow")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x4, y4,
                    x3, y3, size,
                    paint, parent);
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x4, (int) y4,
                    (int) x3, (int) y3, size,
                    paint, parent);
        }
        final Element outputLine = new Element("path");
        outputLine.setAttribute("d", "M "+((float)x1 + offsetX/2.0)+" "+((float)y1+ height/2.0)+" L "+((float)x2 + offsetX/2.0)+
                " "+((float)y2+ height/2.0)+" L "+
                ((float)x3+ offsetX/2.0)+" "+((float)y3 + height/2.0)+" L "+
                ((float)x4+ offsetX/2.0)+" "+((float)y4 + height/2.0));
        outputLine.setAttribute("fill", "none");
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        parent.addContent(outputLine);
    }

    private void drawCubicCurve(
            final double x1, final double y1,
            final double x2, final double y2,
            final double x3, final double y3,
            final double x4, final double y4,
            final int size,
            final Color paint, final String arrows,
            final boolean dashed,
            final Element parent) {
        // The curve's end tangents run along (x1, y1)-(x2, y2) and (x4, y4)-(x3, y3), so the marks
        // line up with it. Only Arrow, DoubleArrow, Scale and ScaleArrow add marks here, and they
        // go before the path, so the path paints over them.
        if (arrows.equals("Arrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
        } else if (arrows.equals("DoubleArrow")) {
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x4, (int) y4,
                    (int) x3, (int) y3, size,
                    paint, parent);
        } else if (arrows.equals("Scale")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x4, y4,
                    x3, y3, size,
                    paint, parent);
        } else if (arrows.equals("ScaleArrow")) {
            drawArrowWings(x1, y1,
                    x2, y2, size,
                    paint, parent);
            drawArrowWings(x4, y4,
                    x3, y3, size,
                    paint, parent);
            drawArrowHead((int) x1, (int) y1,
                    (int) x2, (int) y2, size,
                    paint, parent);
            drawArrowHead((int) x4, (int) y4,
                    (int) x3, (int) y3, size,
                    paint, parent);
        }
        final Element outputLine = new Element("path");
        outputLine.setAttribute("d", "M "+((float)x1 + offsetX/2.0)+" "+((float)y1+ height/2.0)+" C "+((float)x2 + offsetX/2.0)+
                " "+((float)y2+ height/2.0)+" "+
                ((float)x3+ offsetX/2.0)+" "+((float)y3 + height/2.0)+" "+
                ((float)x4+ offsetX/2.0)+" "+((float)y4 + height/2.0));
        outputLine.setAttribute("fill", "none");
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        parent.addContent(outputLine);
    }

    // Filled triangle at (x1, y1) pointing away from (x2, y2).
    private void drawArrowHead(
            final double x1, final double y1,
            final int x2, final int y2,
            final int size, final Color paint,
            final Element parent) {
        final double distance = Math.abs(Point2D.distance(x1, y1, x2, y2));
        final double arrow_length = (double)10*scale;
        final double arrow_width = (double)(size + 4)*scale;
        final double distance_x = Math.abs(x1 - x2);
        final double distance_y = Math.abs(y1 - y2);
        final double arrow_x = x2 + (distance + (0.5*scale));
        final double arrow_y = y2 ;
        final double juncture_x = arrow_x - arrow_length;
        final double juncture_y = arrow_y ;
        final double basej_x = juncture_x;
        final double basej_y = juncture_y ;
        final double arrow_angle =Math.atan(((double)arrow_width) / ((distance+(0.5*scale)) - arrow_length));
        double rotation = 0;

        if (y1 >= juncture_y && x1 >= x2) {
            rotation = Math.atan(distance_y / distance_x);
        } else if (y1 >= juncture_y && x1 <= x2) {
            rotation = 0.5 * Math.PI + Math.atan(distance_x / distance_y);
        } else if (y1 <= juncture_y && x1 <= x2) {
            rotation = Math.PI + Math.atan(distance_y / distance_x);
        } else if (y1 <= juncture_y && x1 >= x2) {
            rotation = 1.5 * Math.PI + Math.atan(distance_x / distance_y);
        }

        final double point_angle1 = -rotation;
        final double angle1 = -rotation + arrow_angle;
        final double angle2 = -rotation - arrow_angle;

        double x_rotate = ((arrow_x - x2) * Math.cos(point_angle1) - (arrow_y - juncture_y) * Math.sin(point_angle1) + x2);
        double y_rotate = (-1.0 * (arrow_x - x2) * Math.sin(point_angle1) + (arrow_y - juncture_y) * Math.cos(point_angle1) + juncture_y);
        final double rotatex1 = (int) Math.round(x_rotate);
        final double rotatey1 = (int) Math.round(y_rotate);

        x_rotate = ((juncture_x - x2) * Math.cos(angle1) - (juncture_y - juncture_y) * Math.sin(angle1) + x2);
        y_rotate = (-1.0 * (juncture_x - x2) * Math.sin(angle1) + (juncture_y - juncture_y) * Math.cos(angle1) + juncture_y);
        final double rotatex2 = (int) Math.round(x_rotate);
        final double rotatey2 = (int) Math.round(y_rotate);

        x_rotate = ((basej_x - x2) * Math.cos(angle2) - (basej_y - juncture_y) * Math.sin(angle2) + x2);
        y_rotate = (-1.0 * (basej_x - x2) * Math.sin(angle2) + (basej_y - juncture_y) * Math.cos(angle2) + juncture_y);
        final double rotatex3 = (int) Math.round(x_rotate);
        final double rotatey3 = (int) Math.round(y_rotate);

        final int xpoints[] = new int[3];
        final int ypoints[] = new int[3];

        xpoints[0] = (int) rotatex1;
        xpoints[1] = (int) rotatex2;
        xpoints[2] = (int) rotatex3;
        ypoints[0] = (int) rotatey1;
        ypoints[1] = (int) rotatey2;
        ypoints[2] = (int) rotatey3;
        final Element polygon = new Element("polygon");
        polygon.setAttribute("points", (float)xpoints[0]+offsetX/2.0+","+((float)ypoints[0]+height/2.0)+" "+
                                        ((float)xpoints[1]+offsetX/2.0)+","+((float)ypoints[1]+height/2.0)+" "+
                                        ((float)xpoints[2]+offsetX/2.0)+","+((float)ypoints[2]+height/2.0));
        polygon.setAttribute("fill", AppSettings.colorToHex(paint));
        polygon.setAttribute("stroke", AppSettings.colorToHex(paint));
        polygon.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        parent.addContent(polygon);
    }

    /** Corners of the rectangle (x1, y1)-(x2, y2) rotated by textAngle degrees around its center. */
    private static Bounds getBracketPolygonArray(double x1, double y1, double x2, double y2, String shape, int textAngle) {
        final Bounds b = new Bounds();
        int offset = 0;
        b.angle = textAngle;
        final double centerX = x1 + ((x2 - x1) / 2);
        final double centerY = y1 + ((y2 - y1) / 2);
        double px = 0;
        double py = 0;
        double angle = 0;
        double angleOffset = -2 * Math.PI * textAngle / 360;
        if (shape == "SquareBracket" || shape == "Brace") {
            b.xPoints = new int[4];
            b.yPoints = new int[4];
            for (int it = 0; it <= 3; ++it) {
                double dist = 0;

                if (it == 3) {
                    dist = Math.sqrt(Math.pow(centerX - x2, 2) + Math.pow(centerY - y1, 2));
                    angle = Math.atan((y2 - y1) / 2 / ((x2 - x1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 0) {
                    dist = Math.sqrt(Math.pow(centerX - x1, 2) + Math.pow(centerY - y1, 2));
                    angle = (Math.PI / 2) + Math.atan((x2 - x1) / 2 / ((y2 - y1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 1) {
                    dist = Math.sqrt(Math.pow(centerX - x1, 2) + Math.pow(centerY - y2, 2));
                    angle = Math.PI + Math.atan((y2 - y1) / 2 / ((x2 - x1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 2) {
                    dist = Math.sqrt(Math.pow(centerX - x2, 2) + Math.pow(centerY - y2, 2));
                    angle = (3 * Math.PI / 2) + Math.atan((x2 - x1) / 2 / ((y2 - y1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                }
                b.xPoints[it] = (int) px;
                b.yPoints[it] = (int) py;
                b.pointCount = 4;
            }
        }

        return b;
    }

    private void addBracket(int margin, int shift, int center, int level, int halfLength, int t, int width, Color color, String shape, Element gE) {
        int offset = 3;
        if (shape.equals("SquareBracket")) {
            offset = 3;
        } else if (shape.equals("Brace")) {
            offset = 5;
        }

        int start = center - halfLength;
        int end = center + halfLength;
        // Layout units go to pixels as (shift - baseSize + start·zoom)·scale. For example,
        // center 400, halfLength 50, shift 0, zoom 1 and scale 2 give x1 = (350-300)·2 = 100 and
        // x2 = 300. While scale is still 0, every bracket collapses to x = 0.
        int x1 = (int) ((-this.baseSize + shift + start * this.zoom) * scale);
        int x2 = (int) ((-this.baseSize + shift + end * this.zoom) * scale);
        int y1 = (int) ((-margin - level) * scale) - offset;
        int y2 = (int) ((-margin - level) * scale) + offset;

        Element g = new Element("g");
        if (shape.equals("SquareBracket")) {
            g.setAttribute("transform", "rotate(0)");
            Element p = new Element("path");
            Bounds sb = new Bounds();
            sb = getBracketPolygonArray(x1, y1, x2, y2, shape, t);
            sb.compute();
            String pts = ((float) sb.xPoints[0] + offsetX / 2) + "," + ((float) sb.yPoints[0] + height / 2);
            for (int it = 1; it < sb.xPoints.length; ++it) {
                pts += " L " + ((float) sb.xPoints[it] + offsetX / 2) + "," + ((float) sb.yPoints[it] + height / 2);
            }
            p.setAttribute("d", "M " + pts);
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : "" + (int) (width * scale + 1));
            g.addContent(p);
        } else if (shape.equals("Brace")) {

            int top = (int) ((-margin - level) * scale) - offset;
            int bottom = (int) ((-margin - level) * scale) + offset;
            if (t < 0) {t = (int) (t + 360);}
            double x = x1 + (x2 - x1) / 2;
            double y = top + (bottom - top) / 2;
            // The translate, rotate, translate sequence pivots the whole brace around its own
            // center. The pivot includes the same offsetX/2 and height/2 shift as every
            // coordinate, so it stays on the drawn shape.
            g.setAttribute("transform",
                    new StringBuilder().append("translate(").append(x + offsetX / 2).append(",")
                    .append(y + height / 2).append(") rotate(").append(t)
                    .append(") translate(-").append(x + offsetX / 2).append(",-")
                    .append(y + height / 2).append(") ").toString());
            int mid = x1 + (x2 - x1) / 2;
            double width1 = offset * 2;
            double height1 = offset * 2;
            double x3 = x1; double y3 = top;
            // left arc
            Element p = new Element("path");
            String pts = new StringBuilder().append(x3 + offsetX / 2).append(",").append(y3 + height / 2).toString();
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" a").append((float) width1).append(",").append((float) height1)
                    .append(" 0 0,0 ").append((float) width1).append(",").append((float) height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // left line
            int lineStartX = x1 + offset;
            int lineEndX = mid - offset;
            p = new Element("path");
            pts = new StringBuilder().append(lineStartX + offsetX / 2).append(",").append(bottom + height / 2).toString();
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" L")
                    .append(lineEndX + offsetX / 2).append(",")
                    .append(bottom + height / 2).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // arc into the middle tip
            pts = new StringBuilder().append((mid - offset * 2) + offsetX / 2).append(",").append(bottom + height / 2).toString();
            width1 = offset * 2; height1 = offset * 2;
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" a")
                    .append((float) width1).append(",")
                    .append((float) height1).append(" 0 0,1 ")
                    .append((float) width1).append(",")
                    .append((float) height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // arc out of the middle tip
            x = mid; y = bottom + offset * 2;
            pts = new StringBuilder().append(x + offsetX / 2).append(",").append(y + height / 2).toString();
            width1 = offset * 2; height1 = offset * 2;
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts)
                    .append(" a").append((float) width1).append(",")
                    .append((float) height1).append(" 0 0,1 ")
                    .append((float) width1).append(",")
                    .append((float) -height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // right line
            lineStartX = mid + offset;
            lineEndX = x2 - offset;
            pts = new StringBuilder().append(lineStartX + offsetX / 2).append(",").append(bottom + height / 2).toString();
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" L")
                    .append(lineEndX + offsetX / 2).append(",")
                    .append(bottom + height / 2).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // right arc
            int arcX = x2 - offset * 2; int arcY = top + offset * 2;
            width1 = offset * 2; height1 = offset * 2;
            pts = new StringBuilder().append(arcX + offsetX / 2).append(",").append(arcY + height / 2).toString();
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M")
                    .append(pts).append(" a")
                    .append((float) width1).append(",").append((float) height1).append(" 0 0,0 ")
                    .append((float) width1).append(",").append((float) -height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", AppSettings.colorToHex(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
        }
        gE.addContent(g);
    }

    /**
     * x and y are the text baseline start, shifted by half of offsetX and height like every other
     * element.
     */
    private void addText(int size, double x, double y, String text, Element gE) {
        Element t = new Element("text");
        gE.addContent(t);
        t.setAttribute("font-family", "'Arial-BoldMT'");
        t.setAttribute("font-size", String.valueOf(size));
        t.setAttribute("x", String.valueOf((float) (x + offsetX / 2)));
        t.setAttribute("y", String.valueOf((float) (y + height / 2)));
        t.setText(text);
    }

    private void addColoredText(int size, double x, double y, Color color, String text, Element gE) {
        Element t = new Element("text");
        gE.addContent(t);
        t.setAttribute("fill", AppSettings.colorToHex(color));
        t.setAttribute("font-family", "'Arial-BoldMT'");
        t.setAttribute("font-size", String.valueOf(size));
        t.setAttribute("x", String.valueOf((float) (x + offsetX / 2)));
        t.setAttribute("y", String.valueOf((float) (y + height / 2)));
        t.setText(text);
    }

    /**
     * This method is static, so unlike addText it does not apply the offsetX/2 and height/2
     * shift. Callers must pass coordinates that are already final.
     */
    private static void addRotatedText(int size, double x, double y, Color color, double t, String text, Graphics2D g2d, Element gE) {
        Element textElement = new Element("text");
        gE.addContent(textElement);
        textElement.setAttribute("fill", AppSettings.colorToHex(color));
        FontMetrics fm = g2d.getFontMetrics();
        if (t < 0) {t = (int) (t + 360);}
        textElement.setAttribute("x", String.valueOf(x - fm.stringWidth(text) / 2d));
        textElement.setAttribute("y", String.valueOf(y + (fm.getHeight() / 4d)));
        textElement.setAttribute("font-size", String.valueOf(size));
        textElement.setAttribute("transform", new StringBuilder().append("translate(").append(x)
                .append(",").append(y).append(") rotate(").append(t)
                .append(") translate(-").append(x).append(",-")
                .append(y).append(") ").toString());
        textElement.setText(text);
    }

    private void addShape(ComponentGroup node, CanvasShape annotation, double x, double y, double x3, double y3,
            double leftx, double lefty, double rightx, double righty, int[] irregularXPoints, int[] irregularYPoints,
            Color backColor, double rotateValue, String gradation, String shape, String nodeText, int shapeSize,
            Color textColor, String textAlign, int shapeStroke, Color strokeColor, String texture, String folder,
            boolean supportSvg, boolean drawLineAlone, Graphics2D g2, Element parent) {
        // bounds of the shadow around the shape
        double leftx1 = leftx - 20.0;
        double lefty1 = lefty - 20.0;
        double rightx1 = rightx + 20.0;
        double righty1 = righty + 20.0;
        double centerx = x + (x3 - x) / 2.0;
        double centery = y + (y3 - y) / 2.0;
        Element object = new Element("g");
        // only rounded rectangles and circles keep their rotation
        if (!shape.equals("RoundRectangle") && !shape.equals("Circle")) {
            rotateValue = 0.0;
        }
        if (rotateValue < 0.0) {
            rotateValue = (int) (rotateValue + 360.0);
        }
        object.setAttribute("transform", "rotate(0) ");
        String startX;
        String startY;
        String endX;
        String endY;
        if (gradation.equals("Down")) {
            startX = "0%";
            startY = "0%";
            endX = "0%";
            endY = "100%";
        } else if (gradation.equals("Left")) {
            startX = "100%";
            startY = "0%";
            endX = "0%";
            endY = "0%";
        } else if (gradation.equals("Up")) {
            startX = "0%";
            startY = "100%";
            endX = "0%";
            endY = "0%";
        } else if (gradation.equals("Right")) {
            startX = "0%";
            startY = "0%";
            endX = "100%";
            endY = "0%";
        } else if (gradation.equals("Top_left_to_bottom_right")) {
            startX = "0%";
            startY = "0%";
            endX = "100%";
            endY = "100%";
        } else if (gradation.equals("Bottom_left_to_top_right")) {
            startX = "0%";
            startY = "100%";
            endX = "100%";
            endY = "0%";
        } else if (gradation.equals("Bottom_right_to_top_left")) {
            startX = "100%";
            startY = "100%";
            endX = "0%";
            endY = "0%";
        } else if (gradation.equals("Top_right_to_bottom_left")) {
            startX = "100%";
            startY = "0%";
            endX = "0%";
            endY = "100%";
        } else if (gradation.equals("Horizontal")) {
            startX = "0%";
            startY = "0%";
            endX = "0%";
            endY = "100%";
        } else if (gradation.equals("Vertical")) {
            startX = "0%";
            startY = "0%";
            endX = "100%";
            endY = "0%";
        } else if (gradation.equals("Horizontal")) {
            startX = "0%";
            startY = "0%";
            endX = "0%";
            endY = "100%";
        } else {
            startX = "0%";
            startY = "0%";
            endX = "0%";
            endY = "0%";
        }
        Element back1 = new Element("linearGradient");
        String gradient = "SVGID_" + idCounter + "_";
        back1.setAttribute("id", gradient);
        idCounter++;
        back1.setAttribute("x1", startX);
        back1.setAttribute("y1", startY);
        back1.setAttribute("x2", endX);
        back1.setAttribute("y2", endY);
        Element back2 = new Element("radialGradient");
        String radialGradient = "SVGID_" + idCounter + "_";
        back2.setAttribute("id", radialGradient);
        idCounter++;
        back2.setAttribute("gradientUnits", "userSpaceOnUse");
        shape.equals("Circle");
        double drawX0 = centerx + offsetX / 2.0;
        double drawY0 = centery + height / 2.0;
        double drawW0 = (Math.abs(x3 - x) / 2.0 + Math.abs(y3 - y) / 2.0) / 2.0;
        back2.setAttribute("cx", String.valueOf(drawX0));
        back2.setAttribute("cy", String.valueOf(drawY0));
        back2.setAttribute("r", String.valueOf(drawW0));
        Element stop1 = new Element("stop");
        String type;
        if (!gradation.equals("Horizontal") && !gradation.equals("Vertical") && !gradation.equals("Horizontal")) {
            if (gradation.equals("Center")) {
                stop1.setAttribute("offset", "0%");
                stop1.setAttribute("style", "stop-color:#FFFFFF");
                back2.addContent(stop1);
                Element stop2;
                stop2 = new Element("stop");
                stop2.setAttribute("offset", "100%");
                stop2.setAttribute("style", "stop-color:" + gui.AppSettings.toHexColor(backColor));
                back2.addContent(stop2);
                parent.addContent(back2);
                type = "radial";
            } else if (gradation.equals("Center_to_Border")) {
                stop1.setAttribute("offset", "0%");
                stop1.setAttribute("style", "stop-color:" + gui.AppSettings.toHexColor(backColor));
                back2.addContent(stop1);
                Element stop2;
                stop2 = new Element("stop");
                stop2.setAttribute("offset", "100%");
                stop2.setAttribute("style", "stop-color:#FFFFFF");
                back2.addContent(stop2);
                parent.addContent(back2);
                type = "radial";
            } else {
                stop1.setAttribute("offset", "0%");
                stop1.setAttribute("style", "stop-color:" + gui.AppSettings.toHexColor(backColor));
                back1.addContent(stop1);
                Element stop2;
                stop2 = new Element("stop");
                stop2.setAttribute("offset", "100%");
                stop2.setAttribute("style", "stop-color:#FFFFFF");
                back1.addContent(stop2);
                parent.addContent(back1);
                type = "line";
            }
        } else {
            stop1.setAttribute("offset", "0%");
            stop1.setAttribute("style", "stop-color:" + gui.AppSettings.toHexColor(backColor));
            back1.addContent(stop1);
            Element stop2;
            stop2 = new Element("stop");
            stop2.setAttribute("offset", "50%");
            stop2.setAttribute("style", "stop-color:#FFFFFF");
            back1.addContent(stop2);
            Element stop3;
            stop3 = new Element("stop");
            stop3.setAttribute("offset", "100%");
            stop3.setAttribute("style", "stop-color:" + gui.AppSettings.toHexColor(backColor));
            back1.addContent(stop3);
            parent.addContent(back1);
            type = "line";
        }
        if (!texture.equals("00000_0.jpg") && !texture.equals("00000_1.jpg") && !texture.equals("00001.jpg")
                && !texture.equals("00001_d.jpg") && !texture.equals("00002.jpg") && !texture.equals("00002_d.jpg")
                && !texture.equals("00002.jpg") && !texture.equals("00002_d.jpg") && !texture.equals("00003.jpg")
                && !texture.equals("00003_d.jpg") && !texture.equals("00004.jpg") && !texture.equals("00004_d.jpg")
                && !texture.equals("00005.jpg") && !texture.equals("00005_d.jpg") && !texture.equals("00006.jpg")
                && !texture.equals("00006_d.jpg")) {
            copyTexture(path, texture);
        }
        Element clip1 = new Element("clipPath");
        String clipPathId = "SVGID_" + idCounter + "_";
        clip1.setAttribute("id", clipPathId);
        idCounter++;
        Element backId;
        backId = new Element("image");
        backId.setAttribute("id", "SVGID_" + idCounter + "_");
        idCounter++;
        backId.setAttribute("x", "0");
        backId.setAttribute("y", "0");
        backId.setAttribute("width", String.valueOf(offsetX));
        backId.setAttribute("height", String.valueOf(height));
        backId.setAttribute("xlink", folder + ".file\\" + texture);
        backId.setAttribute("clip-path", "url(#" + clipPathId + ")");
        backId.setAttribute("clip-rule", "evenodd");
        backId.setAttribute("preserveAspectRatio", "xMaxYMax slice");
        if (shape.equals("Circle")) {
            Element circle1 = new Element("ellipse");
            double arcW = (x3 - x) / 2.0;
            double arcH = (y3 - y) / 2.0;
            circle1.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
            circle1.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
            circle1.setAttribute("rx", String.valueOf((float) arcW));
            circle1.setAttribute("ry", String.valueOf((float) arcH));
            if (gradation.equals("Null")) {
                if (!texture.equals("00000_0.jpg")) {
                    circle1.setAttribute("fill", "none");
                } else {
                    circle1.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                }
            } else if (type.equals("radial")) {
                circle1.setAttribute("fill", "url(#" + radialGradient + ")");
            } else {
                circle1.setAttribute("fill", "url(#" + gradient + ")");
            }
            circle1.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            circle1.setAttribute("stroke-width",
                    shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
            circle1.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + "," + (centery + height / 2.0)
                    + ") rotate(" + rotateValue + ") translate(-" + (centerx + offsetX / 2.0) + ",-"
                    + (centery + height / 2.0) + ") ");
            if (texture.equals("00000_1.jpg")) {// ****clip
                clip1.addContent(circle1);
                object.addContent(clip1);
                Element clip2;
                clip2 = new Element("ellipse");
                clip2.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
                clip2.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
                clip2.setAttribute("rx", String.valueOf((float) arcW));
                clip2.setAttribute("ry", String.valueOf((float) arcH));
                clip2.setAttribute("fill", "none");
                clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                if (supportSvg) {
                    clip2.setAttribute("stroke-dasharray", "3");
                }
                clip2.setAttribute("stroke-width",
                        shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                clip2.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                        + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                        + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                object.addContent(clip2);
                parent.addContent(object);
                drawShadedBar(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
            } else if (!texture.equals("00001.jpg") && !texture.equals("00001_d.jpg") && !texture.equals("00002.jpg")
                    && !texture.equals("00002_d.jpg") && !texture.equals("00003.jpg") && !texture.equals("00003_d.jpg")
                    && !texture.equals("00004.jpg") && !texture.equals("00004_d.jpg") && !texture.equals("00005.jpg")
                    && !texture.equals("00005_d.jpg") && !texture.equals("00006.jpg")
                    && !texture.equals("00006_d.jpg")) {
                if (!texture.equals("00000_0.jpg")) {// ****clip-path:fill
                    clip1.addContent(circle1);
                    object.addContent(clip1);
                    object.addContent(backId);
                    Element clip2;
                    clip2 = new Element("ellipse");
                    clip2.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
                    clip2.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
                    clip2.setAttribute("rx", String.valueOf((float) arcW));
                    clip2.setAttribute("ry", String.valueOf((float) arcH));
                    clip2.setAttribute("fill", "none");
                    clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    if (supportSvg) {
                        clip2.setAttribute("stroke-dasharray", "3");
                    }
                    clip2.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    clip2.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    object.addContent(clip2);
                    parent.addContent(object);
                } else if (texture.equals("00000_0.jpg")) {// ***clip-path:ellipse
                    clip1.addContent(circle1);
                    object.addContent(clip1);
                    Element clip2;
                    clip2 = new Element("rect");
                    clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                    clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                    double w = rightx1 - leftx1;
                    double h = righty1 - lefty1;
                    clip2.setAttribute("width", String.valueOf((float) w));
                    clip2.setAttribute("height", String.valueOf((float) h));
                    clip2.setAttribute("rx", "5.0");
                    clip2.setAttribute("ry", "5.0");
                    if (gradation.equals("Null")) {
                        if (!texture.equals("00000_0.jpg")) {
                            clip2.setAttribute("fill", "none");
                        } else {
                            clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                        }
                    } else if (type.equals("radial")) {
                        clip2.setAttribute("fill", "url(#" + radialGradient + ")");
                    } else {
                        clip2.setAttribute("fill", "url(#" + gradient + ")");
                    }
                    clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    clip2.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
                    clip2.setAttribute("clip-rule", "evenodd");
                    clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                    object.addContent(clip2);
                    Element clip3;
                    clip3 = new Element("ellipse");
                    clip3.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
                    clip3.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
                    clip3.setAttribute("rx", String.valueOf((float) arcW));
                    clip3.setAttribute("ry", String.valueOf((float) arcH));
                    clip3.setAttribute("fill", "none");
                    clip3.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    if (supportSvg) {
                        clip3.setAttribute("stroke-dasharray", "3");
                    }
                    clip3.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    clip3.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    object.addContent(clip3);
                    parent.addContent(object);
                }
            } else {// ****clip-path:outline
                clip1.addContent(circle1);
                object.addContent(clip1);
                Element clip2;
                clip2 = new Element("rect");
                clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                double w = rightx1 - leftx1;
                double h = righty1 - lefty1;
                clip2.setAttribute("width", String.valueOf((float) w));
                clip2.setAttribute("height", String.valueOf((float) h));
                clip2.setAttribute("rx", "5.0");
                clip2.setAttribute("ry", "5.0");
                if (gradation.equals("Null")) {
                    if (texture.equals("00000_0.jpg")) {
                        clip2.setAttribute("fill", "none");
                    } else {
                        clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                    }
                } else if (type.equals("radial")) {
                    clip2.setAttribute("fill", "url(#" + radialGradient + ")");
                } else {
                    clip2.setAttribute("fill", "url(#" + gradient + ")");
                }
                clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                clip2.setAttribute("stroke-width",
                        shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
                clip2.setAttribute("clip-rule", "evenodd");
                clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                object.addContent(clip2);
                Element clip3;
                clip3 = new Element("ellipse");
                clip3.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
                clip3.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
                clip3.setAttribute("rx", String.valueOf((float) arcW));
                clip3.setAttribute("ry", String.valueOf((float) arcH));
                if (gradation.equals("Null")) {
                    if (!texture.equals("00000_0.jpg")) {
                        clip3.setAttribute("fill", "none");
                    } else {
                        clip3.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                    }
                } else if (type.equals("radial")) {
                    clip3.setAttribute("fill", "url(#" + radialGradient + ")");
                } else {
                    clip3.setAttribute("fill", "url(#" + gradient + ")");
                }
                clip3.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                clip3.setAttribute("stroke-width",
                        shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                if (supportSvg) {
                    clip3.setAttribute("stroke-dasharray", "3");
                }
                clip3.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                        + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                        + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                object.addContent(clip3);
                parent.addContent(object);
                Color outlineColor = Color.BLACK;
                shape.toString();
                drawPattern(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke, clipPathId,
                        parent);
            }
        } else if (!shape.equals("L_ParallelLine") && !shape.equals("R_ParallelLine")) {
            if (!shape.equals("L_ParallelCurve") && !shape.equals("R_ParallelCurve")) {
                if (shape.equals("RoundRectangle")) {
                    Element body = new Element("rect");
                    body.setAttribute("x", String.valueOf((float) x + offsetX / 2.0));
                    body.setAttribute("y", String.valueOf((float) y + height / 2.0));
                    double w = x3 - x;
                    double h = y3 - y;
                    body.setAttribute("width", String.valueOf((float) w));
                    body.setAttribute("height", String.valueOf((float) h));
                    body.setAttribute("rx", "5.0");
                    body.setAttribute("ry", "5.0");
                    body.setAttribute("fill", "none");
                    body.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    body.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    body.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    if (texture.equals("00000_1.jpg")) {
                        clip1.addContent(body);
                        object.addContent(clip1);
                        Element clip2;
                        clip2 = new Element("rect");
                        clip2.setAttribute("x", String.valueOf((float) x + offsetX / 2.0));
                        clip2.setAttribute("y", String.valueOf((float) y + height / 2.0));
                        clip2.setAttribute("width", String.valueOf((float) w));
                        clip2.setAttribute("height", String.valueOf((float) h));
                        clip2.setAttribute("rx", "5.0");
                        clip2.setAttribute("ry", "5.0");
                        clip2.setAttribute("fill", "none");
                        clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        if (supportSvg) {
                            clip2.setAttribute("stroke-dasharray", "3");
                        }
                        clip2.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        clip2.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                                + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                                + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                        object.addContent(clip2);
                        parent.addContent(object);
                        drawShadedBar(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
                    } else if (!texture.equals("00001.jpg") && !texture.equals("00001_d.jpg")
                            && !texture.equals("00002.jpg") && !texture.equals("00002_d.jpg")
                            && !texture.equals("00003.jpg") && !texture.equals("00003_d.jpg")
                            && !texture.equals("00004.jpg") && !texture.equals("00004_d.jpg")
                            && !texture.equals("00005.jpg") && !texture.equals("00005_d.jpg")
                            && !texture.equals("00006.jpg") && !texture.equals("00006_d.jpg")) {
                        if (!texture.equals("00000_0.jpg")) {
                            clip1.addContent(body);
                            object.addContent(clip1);
                            object.addContent(backId);
                            Element clip2;
                            clip2 = new Element("rect");
                            clip2.setAttribute("x", String.valueOf((float) x + offsetX / 2.0));
                            clip2.setAttribute("y", String.valueOf((float) y + height / 2.0));
                            clip2.setAttribute("width", String.valueOf((float) w));
                            clip2.setAttribute("height", String.valueOf((float) h));
                            clip2.setAttribute("rx", "5.0");
                            clip2.setAttribute("ry", "5.0");
                            clip2.setAttribute("fill", "none");
                            clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                            if (supportSvg) {
                                clip2.setAttribute("stroke-dasharray", "3");
                            }
                            clip2.setAttribute("stroke-width", shapeStroke * scale < 1.0 ? "1"
                                    : String.valueOf((int) (shapeStroke * scale + 1.0)));
                            clip2.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                                    + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                                    + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                            object.addContent(clip2);
                            parent.addContent(object);
                        } else if (texture.equals("00000_0.jpg")) {
                            clip1.addContent(body);
                            object.addContent(clip1);
                            Element clip2;
                            clip2 = new Element("rect");
                            clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                            clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                            double w1 = rightx1 - leftx1;
                            double h1 = righty1 - lefty1;
                            clip2.setAttribute("width", String.valueOf((float) w1));
                            clip2.setAttribute("height", String.valueOf((float) h1));
                            clip2.setAttribute("rx", "5.0");
                            clip2.setAttribute("ry", "5.0");
                            if (gradation.equals("Null")) {
                                if (!texture.equals("00000_0.jpg")) {
                                    clip2.setAttribute("fill", "none");
                                } else {
                                    clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                                }
                            } else if (type.equals("radial")) {
                                clip2.setAttribute("fill", "url(#" + radialGradient + ")");
                            } else {
                                clip2.setAttribute("fill", "url(#" + gradient + ")");
                            }
                            clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                            clip2.setAttribute("stroke-width", shapeStroke * scale < 1.0 ? "1"
                                    : String.valueOf((int) (shapeStroke * scale + 1.0)));
                            clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
                            clip2.setAttribute("clip-rule", "evenodd");
                            clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                            object.addContent(clip2);
                            Element clip3;
                            clip3 = new Element("rect");
                            clip3.setAttribute("x", String.valueOf((float) x + offsetX / 2.0));
                            clip3.setAttribute("y", String.valueOf((float) y + height / 2.0));
                            clip3.setAttribute("width", String.valueOf((float) w));
                            clip3.setAttribute("height", String.valueOf((float) h));
                            clip3.setAttribute("rx", "5.0");
                            clip3.setAttribute("ry", "5.0");
                            clip3.setAttribute("fill", "none");
                            clip3.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                            if (supportSvg) {
                                clip3.setAttribute("stroke-dasharray", "3");
                            }
                            clip3.setAttribute("stroke-width", shapeStroke * scale < 1.0 ? "1"
                                    : String.valueOf((int) (shapeStroke * scale + 1.0)));
                            clip3.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                                    + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                                    + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                            object.addContent(clip3);
                            parent.addContent(object);
                        }
                    } else {
                        clip1.addContent(body);
                        object.addContent(clip1);
                        Element clip2;
                        clip2 = new Element("rect");
                        clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                        clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                        double w1 = rightx1 - leftx1;
                        double h1 = righty1 - lefty1;
                        clip2.setAttribute("width", String.valueOf((float) w1));
                        clip2.setAttribute("height", String.valueOf((float) h1));
                        clip2.setAttribute("rx", "5.0");
                        clip2.setAttribute("ry", "5.0");
                        if (gradation.equals("Null")) {
                            if (texture.equals("00000_0.jpg")) {
                                clip2.setAttribute("fill", "none");
                            } else {
                                clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                            }
                        } else if (type.equals("radial")) {
                            clip2.setAttribute("fill", "url(#" + radialGradient + ")");
                        } else {
                            clip2.setAttribute("fill", "url(#" + gradient + ")");
                        }
                        clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        clip2.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
                        clip2.setAttribute("clip-rule", "evenodd");
                        clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                        object.addContent(clip2);
                        Element clip3;
                        clip3 = new Element("rect");
                        clip3.setAttribute("x", String.valueOf((float) x + offsetX / 2.0));
                        clip3.setAttribute("y", String.valueOf((float) y + height / 2.0));
                        clip3.setAttribute("width", String.valueOf((float) w));
                        clip3.setAttribute("height", String.valueOf((float) h));
                        clip3.setAttribute("rx", "5.0");
                        clip3.setAttribute("ry", "5.0");
                        clip3.setAttribute("fill", "none");
                        clip3.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        if (supportSvg) {
                            clip3.setAttribute("stroke-dasharray", "3");
                        }
                        clip3.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        clip3.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                                + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                                + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                        object.addContent(clip3);
                        parent.addContent(object);
                        Color outlineColor = Color.BLACK;
                        shape.toString();
                        drawPattern(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                    }
                } else if (shape.equals("Cylinder")) {
                    double linklabel = 10.0;
                    if (annotation != null) {
                        String[] info = node.getData().split("#&%");
                        int nodeid = Integer.parseInt(info[0]);
                        int preid = Integer.parseInt(info[2]);
                        // As on screen the division is in double: 130 − 30 = 100 gives 5, 119
                        // gives 5.95, 19 gives 0.95. A field 2 smaller than field 0 gives a
                        // negative width, and the cap below sets no lower bound.
                        linklabel = (preid - nodeid) / 20.0;
                    }
                    double cappedLabel;
                    if (linklabel <= 5.0) {
                        cappedLabel = linklabel;
                    } else {
                        cappedLabel = 5.0;
                    }
                    double width1 = cappedLabel * scale;
                    idCounter++;
                    String secondClipId = "SVGID_" + idCounter + "_";
                    // second clip path for the body; the first one gets the end cap
                    Element clip3 = (Element) clip1.clone();
                    clip3.setAttribute("id", secondClipId);
                    Element circle = new Element("ellipse");
                    double r = (y3 - y) / 2.0;
                    circle.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) (width1 / 2.0)));
                    circle.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) r));
                    circle.setAttribute("rx", String.valueOf((float) (width1 / 2.0)));
                    circle.setAttribute("ry", String.valueOf((float) r));
                    circle.setAttribute("fill", "none");
                    circle.setAttribute("stroke", "none");
                    circle.setAttribute("stroke-width", "0");
                    circle.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    clip1.addContent(circle);
                    Element line1 = new Element("path");
                    line1.setAttribute("d", "M" + ((float) x + width1 / 2.0 + offsetX / 2.0) + " "
                            + ((float) y3 + height / 2.0) + " L" + ((float) x3 - width1 / 2.0 + offsetX / 2.0) + " "
                            + ((float) y3 + height / 2.0) + " a" + ((float) width1 / 2.0) + " "
                            + ((float) (y3 - y) / 2.0) + "  0 1,0  0,-" + ((float) (y3 - y)) + "  L"
                            + ((float) x + width1 / 2.0 + offsetX / 2.0) + " " + ((float) y + height / 2.0) + " L"
                            + ((float) x + width1 / 2.0 + offsetX / 2.0) + " " + ((float) y3 + height / 2.0));
                    line1.setAttribute("fill", "none");
                    line1.setAttribute("stroke", "none");
                    line1.setAttribute("stroke-width", "0");
                    line1.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    clip3.addContent(line1);
                    if (texture.equals("00000_1.jpg")) {
                        object.addContent(clip1);
                        object.addContent(clip3);
                        drawShadedBar(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
                        drawShadedBar(leftx1, lefty1, rightx1, righty1, backColor, secondClipId, parent);
                    } else if (!texture.equals("00001.jpg") && !texture.equals("00001_d.jpg")
                            && !texture.equals("00002.jpg") && !texture.equals("00002_d.jpg")
                            && !texture.equals("00003.jpg") && !texture.equals("00003_d.jpg")
                            && !texture.equals("00004.jpg") && !texture.equals("00004_d.jpg")
                            && !texture.equals("00005.jpg") && !texture.equals("00005_d.jpg")
                            && !texture.equals("00006.jpg") && !texture.equals("00006_d.jpg")) {
                        if (!texture.equals("00000_0.jpg")) {
                            object.addContent(clip1);
                            object.addContent(clip3);
                            object.addContent(backId);
                            Element backId2 = (Element) backId.clone();
                            backId2.setAttribute("clip-path", "url(#" + secondClipId + ")");
                            object.addContent(backId2);
                        } else if (texture.equals("00000_0.jpg")) {
                            object.addContent(clip1);
                            object.addContent(clip3);
                            Element body1;
                            body1 = new Element("rect");
                            body1.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                            body1.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                            double w1 = rightx1 - leftx1;
                            double h1 = righty1 - lefty1;
                            body1.setAttribute("width", String.valueOf((float) w1));
                            body1.setAttribute("height", String.valueOf((float) h1));
                            body1.setAttribute("rx", "5.0");
                            body1.setAttribute("ry", "5.0");
                            if (gradation.equals("Null")) {
                                if (!texture.equals("00000_0.jpg")) {
                                    body1.setAttribute("fill", "none");
                                } else {
                                    body1.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                                }
                            } else if (type.equals("radial")) {
                                body1.setAttribute("fill", "url(#" + radialGradient + ")");
                            } else {
                                body1.setAttribute("fill", "url(#" + gradient + ")");
                            }
                            body1.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                            body1.setAttribute("stroke-width", shapeStroke * scale < 1.0 ? "1"
                                    : String.valueOf((int) (shapeStroke * scale + 1.0)));
                            body1.setAttribute("clip-path", "url(#" + clipPathId + ")");
                            body1.setAttribute("clip-rule", "evenodd");
                            body1.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                            object.addContent(body1);
                            Element body2 = (Element) body1.clone();
                            body2.setAttribute("clip-path", "url(#" + secondClipId + ")");
                            object.addContent(body2);
                        }
                    } else {
                        object.addContent(clip1);
                        object.addContent(clip3);
                        Element body1;
                        body1 = new Element("rect");
                        body1.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                        body1.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                        double w1 = rightx1 - leftx1;
                        double h1 = righty1 - lefty1;
                        body1.setAttribute("width", String.valueOf((float) w1));
                        body1.setAttribute("height", String.valueOf((float) h1));
                        body1.setAttribute("rx", "5.0");
                        body1.setAttribute("ry", "5.0");
                        if (gradation.equals("Null")) {
                            if (texture.equals("00000_0.jpg")) {
                                body1.setAttribute("fill", "none");
                            } else {
                                body1.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                            }
                        } else if (type.equals("radial")) {
                            body1.setAttribute("fill", "url(#" + radialGradient + ")");
                        } else {
                            body1.setAttribute("fill", "url(#" + gradient + ")");
                        }
                        body1.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        body1.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        body1.setAttribute("clip-path", "url(#" + clipPathId + ")");
                        body1.setAttribute("clip-rule", "evenodd");
                        body1.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                        object.addContent(body1);
                        Element body2 = (Element) body1.clone();
                        body2.setAttribute("clip-path", "url(#" + secondClipId + ")");
                        object.addContent(body2);
                        Color outlineColor = Color.BLACK;
                        shape.toString();
                        drawPattern(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                        Color secondOutlineColor = Color.BLACK;
                        shape.toString();
                        drawPattern(leftx1, lefty1, rightx1, righty1, texture, secondOutlineColor, shapeStroke,
                                secondClipId, parent);
                    }
                    Element clip4;
                    clip4 = new Element("ellipse");
                    clip4.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) (width1 / 2.0)));
                    clip4.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) r));
                    clip4.setAttribute("rx", String.valueOf((float) (width1 / 2.0)));
                    clip4.setAttribute("ry", String.valueOf((float) r));
                    clip4.setAttribute("fill", "none");
                    clip4.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    clip4.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    if (supportSvg) {
                        clip4.setAttribute("stroke-dasharray", "3");
                    }
                    clip4.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    object.addContent(clip4);
                    Element clip5 = new Element("path");
                    clip5.setAttribute("d", "M" + ((float) x + width1 / 2.0 + offsetX / 2.0) + " "
                            + ((float) y3 + height / 2.0) + " L" + ((float) x3 - width1 / 2.0 + offsetX / 2.0) + " "
                            + ((float) y3 + height / 2.0) + " a" + ((float) width1 / 2.0) + " "
                            + ((float) (y3 - y) / 2.0) + "  0 1,0  0,-" + ((float) (y3 - y)) + "  L"
                            + ((float) x + width1 / 2.0 + offsetX / 2.0) + " " + ((float) y + height / 2.0));
                    clip5.setAttribute("fill", "none");
                    clip5.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    clip5.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    if (supportSvg) {
                        clip5.setAttribute("stroke-dasharray", "3");
                    }
                    clip5.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                    object.addContent(clip5);
                    parent.addContent(object);
                    Color outlineColor = Color.BLACK;
                    shape.toString();
                    drawPattern(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke, clipPathId,
                            parent);
                    Color secondOutlineColor = Color.BLACK;
                    shape.toString();
                    drawPattern(leftx1, lefty1, rightx1, righty1, texture, secondOutlineColor, shapeStroke,
                            secondClipId, parent);
                } else {// other objects (polygon)
                    Element polygon = new Element("polygon");
                    String points = "";
                    for (int index = 0; index < irregularXPoints.length; index++) {
                        points = points + (int) Math.round((float) irregularXPoints[index] + offsetX / 2.0) + ","
                                + (int) Math.round((float) irregularYPoints[index] + height / 2.0) + " ";
                    }
                    polygon.setAttribute("points", points);
                    polygon.setAttribute("fill", "none");
                    polygon.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                    polygon.setAttribute("stroke-width",
                            shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                    polygon.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                            + (int) Math.round(centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                            + (centerx + offsetX / 2.0) + ",-" + (int) Math.round(centery + height / 2.0) + ") ");
                    if (texture.equals("00000_1.jpg")) {// ****clip
                        clip1.addContent(polygon);
                        object.addContent(clip1);
                    } else if (!texture.equals("00001.jpg") && !texture.equals("00001_d.jpg")
                            && !texture.equals("00002.jpg") && !texture.equals("00002_d.jpg")
                            && !texture.equals("00003.jpg") && !texture.equals("00003_d.jpg")
                            && !texture.equals("00004.jpg") && !texture.equals("00004_d.jpg")
                            && !texture.equals("00005.jpg") && !texture.equals("00005_d.jpg")
                            && !texture.equals("00006.jpg") && !texture.equals("00006_d.jpg")) {
                        if (!texture.equals("00000_0.jpg")) {// ****clip-path:fill
                            clip1.addContent(polygon);
                            object.addContent(clip1);
                            object.addContent(backId);
                        } else if (texture.equals("00000_0.jpg")) {// shape shadow
                            clip1.addContent(polygon);
                            object.addContent(clip1);
                            Element body1;
                            body1 = new Element("rect");
                            body1.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                            body1.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                            double w1 = rightx1 - leftx1;
                            double h1 = righty1 - lefty1;
                            body1.setAttribute("width", String.valueOf((float) w1));
                            body1.setAttribute("height", String.valueOf((float) h1));
                            body1.setAttribute("rx", "5.0");
                            body1.setAttribute("ry", "5.0");
                            if (gradation.equals("Null")) {
                                if (!texture.equals("00000_0.jpg")) {
                                    body1.setAttribute("fill", "none");
                                } else {
                                    body1.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                                }
                            } else if (type.equals("radial")) {
                                body1.setAttribute("fill", "url(#" + radialGradient + ")");
                            } else {
                                body1.setAttribute("fill", "url(#" + gradient + ")");
                            }
                            body1.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                            body1.setAttribute("stroke-width", shapeStroke * scale < 1.0 ? "1"
                                    : String.valueOf((int) (shapeStroke * scale + 1.0)));
                            body1.setAttribute("clip-path", "url(#" + clipPathId + ")");
                            body1.setAttribute("clip-rule", "evenodd");
                            body1.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                            object.addContent(body1);
                        }
                    } else {// ****clip-path:outline
                        clip1.addContent(polygon);
                        object.addContent(clip1);
                        Element body1;
                        body1 = new Element("rect");
                        body1.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                        body1.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                        double w1 = rightx1 - leftx1;
                        double h1 = righty1 - lefty1;
                        body1.setAttribute("width", String.valueOf((float) w1));
                        body1.setAttribute("height", String.valueOf((float) h1));
                        body1.setAttribute("rx", "5.0");
                        body1.setAttribute("ry", "5.0");
                        if (gradation.equals("Null")) {
                            if (texture.equals("00000_0.jpg")) {
                                body1.setAttribute("fill", "none");
                            } else {
                                body1.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                            }
                        } else if (type.equals("radial")) {
                            body1.setAttribute("fill", "url(#" + radialGradient + ")");
                        } else {
                            body1.setAttribute("fill", "url(#" + gradient + ")");
                        }
                        body1.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        body1.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        body1.setAttribute("clip-path", "url(#" + clipPathId + ")");
                        body1.setAttribute("clip-rule", "evenodd");
                        body1.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                        object.addContent(body1);
                    }
                    parent.addContent(object);
                    if (texture.equals("00000_1.jpg")) {
                        drawShadedBar(leftx1, (int) Math.round(lefty1 - 10.0), rightx1,
                                (int) Math.round(righty1 + 10.0), backColor, clipPathId, parent);
                    } else if (texture.equals("00001.jpg") || texture.equals("00001_d.jpg")
                            || texture.equals("00002.jpg") || texture.equals("00002_d.jpg")
                            || texture.equals("00003.jpg") || texture.equals("00003_d.jpg")
                            || texture.equals("00004.jpg") || texture.equals("00004_d.jpg")
                            || texture.equals("00005.jpg") || texture.equals("00005_d.jpg")
                            || texture.equals("00006.jpg") || texture.equals("00006_d.jpg")) {
                        Color outlineColor = Color.BLACK;
                        shape.toString();
                        drawPattern(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                    }
                    if (!drawLineAlone) {
                        Element pathId = new Element("path");
                        String shape1 = "M" + ((float) irregularXPoints[0] + offsetX / 2.0) + ","
                                + (int) Math.round((float) irregularYPoints[0] + height / 2.0) + " ";
                        for (int index = 0; index < irregularXPoints.length; index++) {
                            shape1 = shape1 + "L" + ((float) irregularXPoints[index] + offsetX / 2.0) + ","
                                    + (int) Math.round((float) irregularYPoints[index] + height / 2.0) + " ";
                        }
                        pathId.setAttribute("d", shape1 + "Z");
                        pathId.setAttribute("fill", "none");
                        pathId.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                        if (supportSvg) {
                            pathId.setAttribute("stroke-dasharray", "3");
                        }
                        pathId.setAttribute("stroke-width",
                                shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                        pathId.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                                + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                                + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                        parent.addContent(pathId);
                    }
                }
            } else {
                Element curve1 = new Element("path");
                String shape1 = "M " + ((float) irregularXPoints[0] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[0] + height / 2.0) + " C "
                        + ((float) irregularXPoints[4] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[4] + height / 2.0) + " "
                        + ((float) irregularXPoints[5] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[5] + height / 2.0) + " "
                        + ((float) irregularXPoints[3] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[3] + height / 2.0);
                String shape2 = shape1 + "L " + ((float) irregularXPoints[2] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[2] + height / 2.0) + " C "
                        + ((float) irregularXPoints[7] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[7] + height / 2.0) + " "
                        + ((float) irregularXPoints[6] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[6] + height / 2.0) + " "
                        + ((float) irregularXPoints[1] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[1] + height / 2.0);
                curve1.setAttribute("d", shape2 + "L " + ((float) irregularXPoints[0] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[0] + height / 2.0));
                curve1.setAttribute("fill", "none");
                curve1.setAttribute("stroke", "none");
                curve1.setAttribute("stroke-width", "0");
                curve1.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                        + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                        + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                clip1.addContent(curve1);
                object.addContent(clip1);
                Element clip2;
                clip2 = new Element("rect");
                clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                double w = rightx1 - leftx1;
                double h = righty1 - lefty1;
                clip2.setAttribute("width", String.valueOf((float) w));
                clip2.setAttribute("height", String.valueOf((float) h));
                clip2.setAttribute("rx", "0");
                clip2.setAttribute("ry", "0");
                if (gradation.equals("Null")) {
                    if (!texture.equals("00000_0.jpg")) {
                        clip2.setAttribute("fill", "none");
                    } else {
                        clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                    }
                } else if (type.equals("radial")) {
                    clip2.setAttribute("fill", "url(#" + radialGradient + ")");
                } else {
                    clip2.setAttribute("fill", "url(#" + gradient + ")");
                }
                clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                clip2.setAttribute("stroke-width",
                        shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
                clip2.setAttribute("clip-rule", "evenodd");
                clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
                object.addContent(clip2);
                Element curve2 = new Element("path");
                String shape3 = "M " + ((float) irregularXPoints[0] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[0] + height / 2.0) + " C "
                        + ((float) irregularXPoints[4] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[4] + height / 2.0) + " "
                        + ((float) irregularXPoints[5] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[5] + height / 2.0) + " "
                        + ((float) irregularXPoints[3] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[3] + height / 2.0);
                curve2.setAttribute("d", shape3 + "M " + ((float) irregularXPoints[2] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[2] + height / 2.0) + " C "
                        + ((float) irregularXPoints[7] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[7] + height / 2.0) + " "
                        + ((float) irregularXPoints[6] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[6] + height / 2.0) + " "
                        + ((float) irregularXPoints[1] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[1] + height / 2.0));
                curve2.setAttribute("fill", "none");
                curve2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
                curve2.setAttribute("stroke-width",
                        shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
                curve2.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                        + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                        + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
                object.addContent(curve2);
                parent.addContent(object);
            }
        } else {// parallel line
            Element polygon = new Element("polygon");
            String points1 = ((float) irregularXPoints[0] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[0] + height / 2.0) + " ";
            String points2 = points1 + ((float) irregularXPoints[1] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[1] + height / 2.0) + " ";
            String points3 = points2 + ((float) irregularXPoints[2] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[2] + height / 2.0) + " ";
            polygon.setAttribute("points", points3 + ((float) irregularXPoints[3] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[3] + height / 2.0));
            polygon.setAttribute("fill", "none");
            polygon.setAttribute("stroke", "none");
            polygon.setAttribute("stroke-width", "0");
            polygon.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                    + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                    + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
            clip1.addContent(polygon);
            object.addContent(clip1);
            Element clip2;
            clip2 = new Element("rect");
            clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
            clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
            double w = rightx1 - leftx1;
            double h = righty1 - lefty1;
            clip2.setAttribute("width", String.valueOf((float) w));
            clip2.setAttribute("height", String.valueOf((float) h));
            clip2.setAttribute("rx", "0");
            clip2.setAttribute("ry", "0");
            if (gradation.equals("Null")) {
                if (!texture.equals("00000_0.jpg")) {
                    clip2.setAttribute("fill", "none");
                } else {
                    clip2.setAttribute("fill", gui.AppSettings.toHexColor(backColor));
                }
            } else if (type.equals("radial")) {
                clip2.setAttribute("fill", "url(#" + radialGradient + ")");
            } else {
                clip2.setAttribute("fill", "url(#" + gradient + ")");
            }
            clip2.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            clip2.setAttribute("stroke-width",
                    shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
            clip2.setAttribute("clip-path", "url(#" + clipPathId + ")");
            clip2.setAttribute("clip-rule", "evenodd");
            clip2.setAttribute("preserveAspectRatio", "xMaxYMax slice");
            object.addContent(clip2);
            Element lines = new Element("path");
            String line1 = "M " + ((float) irregularXPoints[0] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[0] + height / 2.0);
            String line2 = line1 + " L " + ((float) irregularXPoints[3] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[3] + height / 2.0);
            String line3 = line2 + " M " + ((float) irregularXPoints[1] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[1] + height / 2.0);
            lines.setAttribute("d", line3 + " L " + ((float) irregularXPoints[2] + offsetX / 2.0) + ","
                    + ((float) irregularYPoints[2] + height / 2.0));
            lines.setAttribute("fill", "none");
            lines.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            lines.setAttribute("stroke-width",
                    shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
            lines.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + ","
                    + (centery + height / 2.0) + ") rotate(" + rotateValue + ") translate(-"
                    + (centerx + offsetX / 2.0) + ",-" + (centery + height / 2.0) + ") ");
            object.addContent(lines);
            parent.addContent(object);
        }

        // Cylinder domain: its label and the arrow lines beside it
        if (annotation != null && annotation.getKind() == ShapeType.Cylinder
                && annotation.getDiagram() == FeatureType.Domain) {
            String[] info = node.getData().split("#&%");
            int nodeid = Integer.parseInt(info[0]);
            int preid = Integer.parseInt(info[2]);
            Integer.parseInt(info[4]);
            // Same width and cap of 5 as in the Cylinder shape branch.
            double highlabel = (preid - nodeid) / 20.0;
            // valueOf throws IllegalArgumentException unless field 6 is exactly the name of a
            // GradientOption constant.
            GradientOption style = GradientOption.valueOf(info[6]);
            String label = info[7];
            double linkDistance = -1 * node.getIndex();
            double domainStartX = (-baseSize + node.getHorizontal() + nodeid * this.zoom) * scale;
            double domainEndX = (-baseSize + node.getHorizontal() + preid * this.zoom) * scale;
            double topY = (linkDistance - halfGap) * scale;
            double bottomY = (linkDistance + halfGap) * scale;
            int linestroke = Integer.valueOf(info[9]);
            double cappedLabel;
            if (highlabel <= 5.0) {
                cappedLabel = highlabel;
            } else {
                cappedLabel = 5.0;
            }
            double width1 = cappedLabel * scale;
            String color = info[10];
            StringTokenizer column = new StringTokenizer(color, ",");
            Color backcolor = new Color(Integer.parseInt(column.nextToken()), Integer.parseInt(column.nextToken()),
                    Integer.parseInt(column.nextToken()));
            drawGradientBox(x, width1, (int) domainStartX, (int) topY, (int) domainEndX, (int) bottomY, label,
                    copyColor(node.getColor()), copyColor(backcolor), style.name().toString(), linestroke,
                    folder, parent);
            double midwidth = width1 * 0.5;
            double arrowEndX = x + width1 / 2.0;
            double middleY = topY + (bottomY - topY) / 2.0;
            double arrowTopY = middleY - halfGap * scale;
            double arcRadiusX = midwidth / 2.0;
            double gapHeight = halfGap * scale * 2.0;
            Element diameter = new Element("path");
            diameter.setAttribute("d", " M" + (x + offsetX / 2.0 + width1 / 2.0) + " "
                    + (middleY + gapHeight / 2.0 + height / 2.0) + " a" + arcRadiusX + " " + (gapHeight / 2.0)
                    + "  0 0,0  0,-" + gapHeight);
            diameter.setAttribute("fill", "none");
            diameter.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            diameter.setAttribute("stroke-width",
                    linestroke * scale < 1.0 ? "1" : String.valueOf((int) (linestroke * scale + 1.0)));
            parent.addContent(diameter);
            Element leftarrow = new Element("path");
            leftarrow.setAttribute("d", "M" + (x - shapeStroke * scale + offsetX / 2.0) + ","
                    + (arrowTopY + height / 2.0) + " L" + (arrowEndX + offsetX / 2.0) + ","
                    + (arrowTopY + height / 2.0) + " ");
            leftarrow.setAttribute("fill", "none");
            leftarrow.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            leftarrow.setAttribute("stroke-width",
                    linestroke * scale < 1.0 ? "1" : String.valueOf((int) (linestroke * scale + 1.0)));
            parent.addContent(leftarrow);
            Element rightarrow = new Element("path");
            rightarrow.setAttribute("d", "M" + (x - shapeStroke * scale + offsetX / 2.0) + ","
                    + (arrowTopY + gapHeight + height / 2.0) + " L" + (arrowEndX + offsetX / 2.0) + ","
                    + (arrowTopY + gapHeight + height / 2.0) + " ");
            rightarrow.setAttribute("fill", "none");
            rightarrow.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            rightarrow.setAttribute("stroke-width",
                    linestroke * scale < 1.0 ? "1" : String.valueOf((int) (linestroke * scale + 1.0)));
            parent.addContent(rightarrow);
        }
        g2.setFont(new Font("Arial", Font.BOLD, (int) (shapeSize * scale)));
        if (textAlign.equals("Up")) {
            addColoredText((int) (shapeSize * scale),
                    (float) (centerx - g2.getFontMetrics().stringWidth(nodeText) / 2.0),
                    (float) (lefty1 + 20.0 - 5.0 - g2.getFontMetrics().getLeading()
                            - g2.getFontMetrics().getDescent()),
                    textColor, nodeText, parent);
            return;
        }
        if (textAlign.equals("Center")) {
            addColoredText((int) (shapeSize * scale),
                    (float) (centerx - g2.getFontMetrics().stringWidth(nodeText) / 2.0),
                    (float) (centery + g2.getFontMetrics().getHeight() / 4.0), textColor, nodeText, parent);
            return;
        }
        if (textAlign.equals("Down")) {
            addColoredText((int) (shapeSize * scale),
                    (float) (centerx - g2.getFontMetrics().stringWidth(nodeText) / 2.0),
                    (float) (righty1 - 20.0 + 5.0 + g2.getFontMetrics().getLeading()
                            + g2.getFontMetrics().getAscent()),
                    textColor, nodeText, parent);
            return;
        }
        textAlign.equals("Hide");
    }

    private void drawGradientBox(double x, double width, int x1,
            int y1, int x2, int y2, String imageName, Color boxColor,
            Color outlineColor, String gradientDirection, int lineWidth,
            String outType, Element parentElement) {

        // box bounds padded by 20 units on every side
        double boxLeft = x1 - 20;
        double boxTop = y1 - 20;
        double boxRight = x2 + 20;
        double boxBottom = y2 + 20;

        double centerX = x1 + (x2 - x1) / 2.0;
        double centerY = y1 + (y2 - y1) / 2.0;

        Element wrapElement;
        (wrapElement = new Element("g")).setAttribute("transform",
                "rotate(0) ");
        String x1Val, y1Val, x2Val, y2Val;

        if (gradientDirection.equals("Down")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 100 + "%";
        } else if (gradientDirection.equals("Left")) {
            x1Val = 100 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Up")) {
            x1Val = 0 + "%";
            y1Val = 100 + "%";
            x2Val = 0 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Right")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 100 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Top_left_to_bottom_right")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 100 + "%";
            y2Val = 100 + "%";
        } else if (gradientDirection.equals("Bottom_left_to_top_right")) {
            x1Val = 0 + "%";
            y1Val = 100 + "%";
            x2Val = 100 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Bottom_right_to_top_left")) {
            x1Val = 100 + "%";
            y1Val = 100 + "%";
            x2Val = 0 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Top_right_to_bottom_left")) {
            x1Val = 100 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 100 + "%";
        } else if (gradientDirection.equals("Horizontal")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 100 + "%";
        } else if (gradientDirection.equals("Vertical")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 100 + "%";
            y2Val = 0 + "%";
        } else if (gradientDirection.equals("Horizontal")) {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 100 + "%";
        } else {
            x1Val = 0 + "%";
            y1Val = 0 + "%";
            x2Val = 0 + "%";
            y2Val = 0 + "%";
        }

        Element linearGradient = new Element("linearGradient");
        String linearGradientId = "SVGID_" + idCounter + "_";
        linearGradient.setAttribute("id", linearGradientId);
        idCounter++;
        linearGradient.setAttribute("x1", x1Val);
        linearGradient.setAttribute("y1", y1Val);
        linearGradient.setAttribute("x2", x2Val);
        linearGradient.setAttribute("y2", y2Val);

        Element radialGradient = new Element("radialGradient");
        String radialGradientId = "SVGID_" + idCounter + "_";
        radialGradient.setAttribute("id", radialGradientId);
        idCounter++;
        radialGradient.setAttribute("gradientUnits", "userSpaceOnUse");

        double focusX = centerX + offsetX / 2;
        double focusY = centerY + height / 2;
        double radius = ((Math.abs(x2 - x1) / 2.0 + Math.abs(y2 - y1) / 2.0) / 2.0);

        radialGradient.setAttribute("cx", String.valueOf(focusX));
        radialGradient.setAttribute("cy", String.valueOf(focusY));
        radialGradient.setAttribute("r", String.valueOf(radius));

        Element bottomStopElement = new Element("stop");
        String gradientType;

        if (gradientDirection.equals("Horizontal")
                || gradientDirection.equals("Vertical")
                || gradientDirection.equals("Horizontal")) {

            bottomStopElement.setAttribute("offset", "0%");
            bottomStopElement.setAttribute("style", "stop-color:"
                    + AppSettings.colorToHex(boxColor));
            linearGradient.addContent(bottomStopElement);

            Element midStopElement;
            (midStopElement = new Element("stop")).setAttribute(
                    "offset", "50%");
            midStopElement.setAttribute("style", "stop-color:#FFFFFF");
            linearGradient.addContent(midStopElement);

            Element lastStopElement;
            (lastStopElement = new Element("stop")).setAttribute(
                    "offset", "100%");
            lastStopElement.setAttribute("style", "stop-color:"
                    + AppSettings.colorToHex(boxColor));
            linearGradient.addContent(lastStopElement);

            parentElement.addContent(linearGradient);
            gradientType = "line";
        } else if (gradientDirection.equals("Center")) {

            bottomStopElement.setAttribute("offset", "0%");
            bottomStopElement.setAttribute("style", "stop-color:#FFFFFF");
            radialGradient.addContent(bottomStopElement);

            Element outerStopElement;
            (outerStopElement = new Element("stop")).setAttribute(
                    "offset", "100%");
            outerStopElement.setAttribute("style", "stop-color:"
                    + AppSettings.colorToHex(boxColor));
            radialGradient.addContent(outerStopElement);

            parentElement.addContent(radialGradient);
            gradientType = "radial";
        } else if (gradientDirection.equals("Center_to_Border")) {

            bottomStopElement.setAttribute("offset", "0%");
            bottomStopElement.setAttribute("style", "stop-color:"
                    + AppSettings.colorToHex(boxColor));
            radialGradient.addContent(bottomStopElement);

            Element outerStopElement;
            (outerStopElement = new Element("stop")).setAttribute(
                    "offset", "100%");
            outerStopElement.setAttribute("style", "stop-color:#FFFFFF");
            radialGradient.addContent(outerStopElement);

            parentElement.addContent(radialGradient);
            gradientType = "radial";
        } else {

            bottomStopElement.setAttribute("offset", "0%");
            bottomStopElement.setAttribute("style", "stop-color:"
                    + AppSettings.colorToHex(boxColor));
            linearGradient.addContent(bottomStopElement);

            Element stopElement;
            (stopElement = new Element("stop")).setAttribute("offset",
                    "100%");
            stopElement.setAttribute("style", "stop-color:#FFFFFF");
            linearGradient.addContent(stopElement);

            parentElement.addContent(linearGradient);
            gradientType = "line";
        }

        // built-in textures need no copy
        if (!imageName.equals("00000_0.jpg")
                && !imageName.equals("00000_1.jpg")
                && !imageName.equals("00001.jpg")
                && !imageName.equals("00001_d.jpg")
                && !imageName.equals("00002.jpg")
                && !imageName.equals("00002_d.jpg")
                && !imageName.equals("00002.jpg")
                && !imageName.equals("00002_d.jpg")
                && !imageName.equals("00003.jpg")
                && !imageName.equals("00003_d.jpg")
                && !imageName.equals("00004.jpg")
                && !imageName.equals("00004_d.jpg")
                && !imageName.equals("00005.jpg")
                && !imageName.equals("00005_d.jpg")
                && !imageName.equals("00006.jpg")
                && !imageName.equals("00006_d.jpg")) {
            copyTexture(path, imageName);
        }

        Element clipPathElement = new Element("clipPath");
        String clipPathId = "SVGID_" + idCounter + "_";
        clipPathElement.setAttribute("id", clipPathId);
        idCounter++;

        Element imageElement;
        (imageElement = new Element("image"))
                .setAttribute("id", "SVGID_" + idCounter + "_");
        idCounter++;

        imageElement.setAttribute("x", "0");
        imageElement.setAttribute("y", "0");
        imageElement.setAttribute("width", String.valueOf(offsetX));
        imageElement.setAttribute("height", String.valueOf(height));

        imageElement.setAttribute("xlink", outType + ".file\\"
                + imageName);
        imageElement.setAttribute("clip-path", "url(#" + clipPathId + ")");
        imageElement.setAttribute("clip-rule", "evenodd");
        imageElement.setAttribute("preserveAspectRatio", "xMaxYMax slice");

        // The ellipse clip has a horizontal radius of a quarter of width and a vertical radius of
        // halfGap * scale. For width 80 the ellipse is 40 wide.
        double cx2 = width * 0.5;
        double cx = x + width / 2;
        double cy = centerY - halfGap * scale;
        double x_0 = cx2 / 2;
        double y_0 = halfGap * scale * 2;

        idCounter++;
        String clipPath1Id = "SVGID_" + idCounter + "_";
        Element Clippath2;
        (Clippath2 = (Element) clipPathElement.clone())
                .setAttribute("id", clipPath1Id);

        Element ellipseElement;
        (ellipseElement = new Element("ellipse")).setAttribute(
                "cx", String.valueOf((float) x + offsetX / 2 + (float) (width / 2)));
        ellipseElement.setAttribute("cy", String.valueOf((float) (centerY + height / 2)));
        ellipseElement.setAttribute("rx", String.valueOf((float) x_0));
        ellipseElement.setAttribute("ry", String.valueOf((float) y_0 / 2.0));

        ellipseElement.setAttribute("fill", "none");
        ellipseElement.setAttribute("stroke", "none");
        ellipseElement.setAttribute("stroke-width", "0");

        clipPathElement.addContent(ellipseElement);

        // The rectangle starts lineWidth * scale left of x and reaches the horizontal
        // centre, so the stroke at the left edge stays inside the clip.
        Element rectElement;
        (rectElement = new Element("rect")).setAttribute("x", String
                .valueOf((float) (x - lineWidth * scale + offsetX / 2)));
        rectElement.setAttribute("y", String.valueOf((float) (cy + height / 2)));
        rectElement.setAttribute("width", String
                .valueOf((float) (cx - x + lineWidth * scale)));
        rectElement.setAttribute("height", String.valueOf((float) y_0));
        rectElement.setAttribute("rx", "0");
        rectElement.setAttribute("ry", "0");
        rectElement.setAttribute("fill", "none");
        rectElement.setAttribute("stroke", "none");
        rectElement.setAttribute("stroke-width", "0");

        Clippath2.addContent(rectElement);

        if (imageName.equals("00000_1.jpg")) {

            wrapElement.addContent(clipPathElement);
            wrapElement.addContent(Clippath2);

            drawShadedBar(boxLeft, boxTop, boxRight, boxBottom, boxColor,
                    clipPathId, parentElement);
            drawShadedBar(boxLeft, boxTop, boxRight, boxBottom, boxColor,
                    clipPath1Id, parentElement);

        } else if (imageName.equals("00001.jpg")
                || imageName.equals("00001_d.jpg")
                || imageName.equals("00002.jpg")
                || imageName.equals("00002_d.jpg")
                || imageName.equals("00003.jpg")
                || imageName.equals("00003_d.jpg")
                || imageName.equals("00004.jpg")
                || imageName.equals("00004_d.jpg")
                || imageName.equals("00005.jpg")
                || imageName.equals("00005_d.jpg")
                || imageName.equals("00006.jpg")
                || imageName.equals("00006_d.jpg")) {

            wrapElement.addContent(clipPathElement);
            wrapElement.addContent(Clippath2);

            Element rectForPattern2;
            (rectForPattern2 = new Element("rect")).setAttribute(
                    "x", String.valueOf((float) boxLeft + offsetX / 2));
            rectForPattern2.setAttribute("y", String.valueOf((float) boxTop + height / 2));
            double patternWidth = boxRight - boxLeft;
            double patternHeight = boxBottom - boxTop;
            rectForPattern2.setAttribute("width", String
                    .valueOf((float) patternWidth));
            rectForPattern2.setAttribute("height", String
                    .valueOf((float) patternHeight));
            rectForPattern2.setAttribute("rx", "5.0");
            rectForPattern2.setAttribute("ry", "5.0");

            if (gradientDirection.equals("Null")) {
                if (imageName.equals("00000_0.jpg")) {
                    rectForPattern2.setAttribute("fill", "none");
                } else {
                    rectForPattern2.setAttribute("fill", AppSettings
                            .colorToHex(boxColor));
                }
            } else {
                if (gradientType.equals("radial")) {
                    rectForPattern2.setAttribute("fill", "url(#"
                            + radialGradientId + ")");
                } else {
                    rectForPattern2.setAttribute("fill", "url(#"
                            + linearGradientId + ")");
                }
            }
            rectForPattern2.setAttribute("stroke", AppSettings
                    .colorToHex(outlineColor));
            // At least 1. Otherwise the scaled width plus one is truncated: lineWidth 2 at
            // scale 1.5 gives 4.
            rectForPattern2.setAttribute("stroke-width",
                    (lineWidth * scale < 1) ? "1"
                            : String.valueOf((int) ((lineWidth * scale + 1))));
            rectForPattern2
                    .setAttribute("clip-path", "url(#" + clipPathId + ")");
            rectForPattern2.setAttribute("clip-rule", "evenodd");
            rectForPattern2.setAttribute("preserveAspectRatio",
                    "xMaxYMax slice");

            wrapElement.addContent(rectForPattern2);

            Element clip2Rect2;
            (clip2Rect2 = (Element) rectForPattern2.clone())
                    .setAttribute("clip-path", "url(#" + clipPath1Id + ")");
            wrapElement.addContent(clip2Rect2);

            drawPattern(boxLeft, boxTop, boxRight, boxBottom, imageName, Color.BLACK,
                    lineWidth, clipPathId, parentElement);

        } else if (imageName.equals("00000_0.jpg")) {

            wrapElement.addContent(clipPathElement);
            wrapElement.addContent(Clippath2);

            Element rectForPattern1;
            (rectForPattern1 = new Element("rect")).setAttribute(
                    "x", String.valueOf((float) boxLeft + offsetX / 2));
            rectForPattern1.setAttribute("y", String.valueOf((float) boxTop + height / 2));
            double patternWidth1 = boxRight - boxLeft;
            double patternHeight1 = boxBottom - boxTop;
            rectForPattern1.setAttribute("width", String
                    .valueOf((float) patternWidth1));
            rectForPattern1.setAttribute("height", String
                    .valueOf((float) patternHeight1));
            rectForPattern1.setAttribute("rx", "5.0");
            rectForPattern1.setAttribute("ry", "5.0");

            if (gradientDirection.equals("Null")) {
                if (!imageName.equals("00000_0.jpg")) {
                    rectForPattern1.setAttribute("fill", "none");
                } else {
                    rectForPattern1.setAttribute("fill", AppSettings
                            .colorToHex(boxColor));
                }
            } else {
                if (gradientType.equals("radial")) {
                    rectForPattern1.setAttribute("fill", "url(#"
                            + radialGradientId + ")");
                } else {
                    rectForPattern1.setAttribute("fill", "url(#"
                            + linearGradientId + ")");
                }
            }
            rectForPattern1.setAttribute("stroke", AppSettings
                    .colorToHex(outlineColor));
            rectForPattern1.setAttribute("stroke-width",
                    (lineWidth * scale < 1) ? "1"
                            : String.valueOf((int) ((lineWidth * scale + 1))));
            rectForPattern1
                    .setAttribute("clip-path", "url(#" + clipPathId + ")");
            rectForPattern1.setAttribute("clip-rule", "evenodd");
            rectForPattern1.setAttribute("preserveAspectRatio",
                    "xMaxYMax slice");

            wrapElement.addContent(rectForPattern1);

            Element svgElementClip2_1;
            (svgElementClip2_1 = (Element) rectForPattern1.clone())
                    .setAttribute("clip-path", "url(#" + clipPath1Id + ")");
            wrapElement.addContent(svgElementClip2_1);

        } else if (!imageName.equals("00000_0.jpg")) {

            wrapElement.addContent(clipPathElement);
            wrapElement.addContent(Clippath2);
            wrapElement.addContent(imageElement);

            Element clonedSvgElement;
            (clonedSvgElement = (Element) imageElement.clone())
                    .setAttribute("clip-path", "url(#" + clipPath1Id + ")");
            wrapElement.addContent(clonedSvgElement);
        }
        parentElement.addContent(wrapElement);
    }

    /**
     * Draws a text label through addRotatedText. The font size is fontSize * scale truncated
     * to int.
     */
    private void drawLabel(int yPos, int xPos, String label2,
            int labelType, int n, int fontSize,
            String fontStyle, double angle, Color labelColor,
            String fontFamily, Graphics2D graphics2D, Element svgElementG) {
        if (fontStyle.equals("Bold")) {
            graphics2D.setFont(new Font(fontFamily, Font.BOLD,
                    (int) (fontSize * scale)));
        } else if (fontStyle.equals("Italic")) {
            graphics2D.setFont(new Font(fontFamily, Font.ITALIC,
                    (int) (fontSize * scale)));
        } else if (fontStyle.equals("Plain")) {
            graphics2D.setFont(new Font(fontFamily, Font.PLAIN,
                    (int) (fontSize * scale)));
        } else if (fontStyle.equals("Bold_Italic")) {
            graphics2D.setFont(new Font(fontFamily, Font.BOLD
                    | Font.ITALIC, (int) (fontSize * scale)));
        }

        double lblX = offsetX / 2 + (labelType * zoom
                - baseSize + xPos) * scale;
        double lblY = height / 2 + (-yPos - n) * scale;

        fontFamily.equals("Arial");

        addRotatedText((int) (fontSize * scale), lblX, lblY,
                labelColor, angle, label2, graphics2D, svgElementG);
    }

    private void drawAxisTicks(int yOffset, int xOffset,
            String ticksInput, int mid, int offset, int arrowSize,
            int shapeSize, double angle, int fontSizeInput, boolean showNums,
            Color fillColor, String labelText, int outlineSize,
            Color outlineColor, String gradientDirection, int n,
            Color lineColor, String outType, String fileName2,
            String shape, String imageName,
            boolean generateTexture, Graphics2D graphics2D, Element svgElementG) {
        yOffset = -yOffset;
        // This font is used to measure labelText. The tick numbers use metrics instead, which
        // must be assigned before showNums is true.
        graphics2D.setFont(new Font("Arial", Font.BOLD,
                (int) (fontSizeInput * scale)));
        int tokenCount;
        StringTokenizer tokenizer;

        if ((tokenCount = (tokenizer = new StringTokenizer(ticksInput, ";"))
                .countTokens()) == 1) {
            int tickValue = Integer.parseInt(tokenizer.nextToken());
            // Tick position in units. With baseSize 300, xOffset 50, tick 400 and zoom 1 it is
            // 150, before scale.
            double tickX = -baseSize + xOffset + tickValue * zoom;
            double midX = (mid * zoom - baseSize + xOffset)
                    * scale;
            double shapeY = (yOffset - offset) * scale;

            if (offset >= 0) {
                double arrowY = (yOffset - halfGap) * scale;

                // arrowLength is added after scaling, so the short stroke keeps the same length at
                // any scale.
                drawBlackLine(tickX * scale, arrowY, tickX * scale, arrowY
                        - arrowLength, false, svgElementG);
                drawBlackLine(tickX * scale, arrowY - arrowLength, midX,
                        shapeY, false, svgElementG);

                if (showNums)
                    addText(fontSize, tickX * scale + 2, arrowY
                            - metrics.getDescent(), String
                            .valueOf(tickValue), svgElementG);

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY - graphics2D.getFontMetrics()
                            .getDescent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            } else {
                double arrowY = (yOffset + halfGap) * scale;

                drawBlackLine(tickX * scale, arrowY, tickX * scale, arrowY
                        + arrowLength, false, svgElementG);
                drawBlackLine(tickX * scale, arrowY + arrowLength, midX,
                        shapeY, false, svgElementG);

                if (showNums)
                    addText(fontSize, tickX * scale + 2, arrowY
                            + metrics.getAscent(), String
                            .valueOf(tickValue), svgElementG);

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            }
        } else if (tokenCount == 2) {
            LinkedList tickList = new LinkedList();
            for (int i = 0; i < tokenCount; i++) {
                tickList.add(Integer.parseInt(tokenizer.nextToken()));
            }
            Collections.sort(tickList);

            int firstTick = Integer.parseInt(String.valueOf(tickList.getFirst()));
            int lastTick = Integer.parseInt(String.valueOf(tickList.getLast()));
            double firstX = -baseSize + xOffset + firstTick * zoom;
            double lastX = -baseSize + xOffset + lastTick * zoom;
            double midX = (mid * zoom - baseSize + xOffset)
                    * scale;
            double shapeY = (yOffset - offset) * scale;

            if (offset >= 0) {
                double arrowY = (yOffset - halfGap) * scale;

                drawBlackLine(firstX * scale, arrowY, firstX * scale, arrowY
                        - arrowLength, false, svgElementG);
                drawBlackLine(lastX * scale, arrowY, lastX * scale, arrowY
                        - arrowLength, false, svgElementG);
                drawBlackLine(firstX * scale, arrowY - arrowLength,
                        midX - graphics2D.getFontMetrics().stringWidth(labelText)
                                / 2.0, shapeY, false, svgElementG);
                drawBlackLine(lastX * scale, arrowY - arrowLength, midX
                        + graphics2D.getFontMetrics().stringWidth(labelText) / 2.0,
                        shapeY, false, svgElementG);

                if (showNums) {
                    addText(fontSize, firstX * scale - 2
                            - metrics.stringWidth(String.valueOf(firstTick)),
                            arrowY - metrics.getDescent(), String
                                    .valueOf(firstTick), svgElementG);
                    addText(fontSize, lastX * scale + 2, arrowY
                            - metrics.getDescent(), String
                            .valueOf(lastTick), svgElementG);
                }

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY - graphics2D.getFontMetrics()
                            .getDescent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            } else {
                double arrowY = (yOffset + halfGap) * scale;

                drawBlackLine(firstX * scale, arrowY, firstX * scale, arrowY
                        + arrowLength, false, svgElementG);
                drawBlackLine(lastX * scale, arrowY, lastX * scale, arrowY
                        + arrowLength, false, svgElementG);
                drawBlackLine(firstX * scale, arrowY + arrowLength,
                        midX - graphics2D.getFontMetrics().stringWidth(labelText)
                                / 2.0, shapeY, false, svgElementG);
                drawBlackLine(lastX * scale, arrowY + arrowLength, midX
                        + graphics2D.getFontMetrics().stringWidth(labelText) / 2.0,
                        shapeY, false, svgElementG);

                if (showNums) {
                    addText(fontSize, firstX * scale - 2
                            - metrics.stringWidth(String.valueOf(firstTick)),
                            arrowY + metrics.getAscent(), String
                                    .valueOf(firstTick), svgElementG);
                    addText(fontSize, lastX * scale + 2, arrowY
                            + metrics.getAscent(), String
                            .valueOf(lastTick), svgElementG);
                }

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            }
        } else {
            LinkedList tickList = new LinkedList();
            for (int i = 0; i < tokenCount; i++) {
                tickList.add(Integer.parseInt(tokenizer.nextToken()));
            }
            Collections.sort(tickList);

            graphics2D.setColor(Color.BLACK);

            double midX = (mid * zoom - baseSize + xOffset)
                    * scale;
            double shapeY = (yOffset - offset) * scale;

            if (offset >= 0) {
                double arrowY = (yOffset - halfGap) * scale;
                Iterator iterator = tickList.iterator();

                while (iterator.hasNext()) {
                    Object tickObj = iterator.next();
                    int tickValue = Integer.parseInt(String.valueOf(tickObj));
                    double tickX = -baseSize + xOffset + tickValue
                            * zoom;

                    drawBlackLine(tickX * scale, arrowY, tickX * scale, arrowY
                            - arrowLength, false, svgElementG);
                    drawBlackLine(tickX * scale, arrowY - arrowLength, midX,
                            shapeY, false, svgElementG);

                    if (showNums)
                        addText(fontSize, tickX * scale + 2, arrowY
                                - metrics.getDescent(), String
                                .valueOf(tickValue), svgElementG);
                }

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY - graphics2D.getFontMetrics()
                            .getDescent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            } else {
                double arrowY = (yOffset + halfGap) * scale;
                Iterator iterator = tickList.iterator();

                while (iterator.hasNext()) {
                    Object tickObj = iterator.next();
                    int tickValue = Integer.parseInt(String.valueOf(tickObj));
                    double tickX = -baseSize + xOffset + tickValue
                            * zoom;

                    drawBlackLine(tickX * scale, arrowY, tickX * scale, arrowY
                            + arrowLength, false, svgElementG);
                    drawBlackLine(tickX * scale, arrowY + arrowLength, midX,
                            shapeY, false, svgElementG);

                    if (showNums)
                        addText(fontSize, tickX * scale + 2, arrowY
                                + metrics.getAscent(), String
                                .valueOf(tickValue), svgElementG);
                }

                if (shape.equals("Null")) {
                    int labelWidth = graphics2D.getFontMetrics()
                            .stringWidth(labelText);
                    double labelX = midX - labelWidth / 2.0;
                    double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

                    addColoredText((int) (fontSizeInput * scale), labelX, labelY,
                            outlineColor, labelText, svgElementG);
                }
            }
        }

        if (!shape.equals("Null")) {
            double midTick = mid;
            double offsetTick = offset;
            double startTick = midTick - arrowSize / 2.0;
            double endTick = midTick + arrowSize / 2.0;
            double x1 = (-baseSize + xOffset + startTick * zoom)
                    * scale;
            double x2 = (-baseSize + xOffset + endTick * zoom)
                    * scale;
            double y1 = (yOffset - offsetTick - shapeSize * zoom / 2.0)
                    * scale;
            double y2 = (yOffset - offsetTick + shapeSize * zoom / 2.0)
                    * scale;

            Bounds shapeGeometry;
            (shapeGeometry = new Bounds()).define(x1, y1, x2, y2, shape, angle, (float) scale);
            shapeGeometry.compute();

            addShape(null, null, x1, y1, x2, y2,
                    shapeGeometry.minX, shapeGeometry.minY,
                    shapeGeometry.maxX, shapeGeometry.maxY,
                    shapeGeometry.xPoints, shapeGeometry.yPoints, fillColor,
                    angle, imageName, shape, labelText, outlineSize, outlineColor,
                    gradientDirection, n, lineColor, outType, fileName2,
                    generateTexture, false, graphics2D,
                    svgElementG);
        }
    }

    // Draws a bar with optional ticks and value labels at both ends
    private void drawBarWithLabels(int y, int angle, int dynX, String dynY, int regX, String regY, int thickness, int cellSize, Color colorT, int colorBorderWidth, Color colorBorder, String colorB, String colorL, String colorC, boolean noLine, Graphics2D picture, Element root) {
        // This sets the shared half thickness, font size, metrics and tick length that
        // drawChartCell, drawLabeledRect and their Alt forms read but never set. metrics starts null,
        // so it must be set before any of those takes a label branch.
        halfGap = thickness / 2.0;
        fontSize = (int) (cellSize * scale);

        double minX = (-baseSize + angle + dynX * zoom) * scale;
        double maxX = (-baseSize + angle + regX * zoom) * scale;
        double minY = (-y - halfGap) * scale;
        double maxY = (-y + halfGap) * scale;

        Bounds B = new Bounds();
        B.define(minX, minY, maxX, maxY, "Rectangle", 0, (float) scale);
        B.compute();
        addShape(null, null, (int) minX, (int) minY, (int) maxX, (int) maxY, B.minX, B.minY, B.maxX, B.maxY, B.xPoints, B.yPoints, colorT, 0.0, colorC, "Rectangle", "", colorBorderWidth, colorT, "Hide", colorBorderWidth, colorBorder, colorB, colorL, noLine, true, picture, root);

        // Draw lines and labels w.r.t. above settings
        picture.setFont(new Font("Arial", Font.BOLD, fontSize));
        metrics = picture.getFontMetrics();
        arrowLength = metrics.getHeight();

        double stringWidth, stringHeight, dist = halfGap * scale + arrowLength;
        if (dynY.equals("Down")) {
            drawDashableLine(B.minX, (-y + halfGap) * scale, B.minX, -y * scale + dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -y * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.minX, (-y - halfGap) * scale, B.minX, -y * scale - dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -y * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        if (regY.equals("Down")) {
            drawDashableLine(B.maxX, (-y + halfGap) * scale, B.maxX, -y * scale + dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -y * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.maxX, (-y - halfGap) * scale, B.maxX, -y * scale - dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -y * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }
    // *** Connectors
    private void drawConnectors(int y, int angle, int thickness, int[] comps, Map settings, Color colorT, int colorBorderWidth, boolean noLine, Graphics2D picture, Element root) {
        halfGap = thickness / 2.0;
        metrics = picture.getFontMetrics();
        arrowLength = metrics.getHeight();
        ShapeProperties p, p2;

        if (settings.size() > 0) {
            for (int i = 0; i < comps.length; i++) {
                if (i == comps.length - 1) {
                    break;
                }

                p = (ShapeProperties) settings.get(comps[i]);
                p2 = (ShapeProperties) settings.get(comps[i + 1]);


                if (p == null || p2 == null) {
                    continue;
                }
                double minX = (int) Math.round((-baseSize + angle + p.angle * zoom) * scale);
                double maxX = (int) Math.round((-baseSize + angle + p2.angle * zoom) * scale);


                double tmpMinY = (-y - halfGap) * scale;
                double tmpMaxY = (-y + halfGap) * scale;

                int dashed;

                if (p.italic || p2.bold) {
                    dashed = 1;
                } else {
                    dashed = 0;
                }

                Element line = new Element("path");
                line.setAttribute("d", "M" + ((float) minX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMinY + height / 2.0) + " L" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMinY + height / 2.0) + " ");
                line.setAttribute("fill", "none");
                line.setAttribute("stroke", AppSettings.colorToString(colorT));
                // With more than two settings entries, dashing follows the shape flags (p's
                // italic or p2's bold); with two or fewer it follows noLine alone.
                if (settings.size() > 2) {
                    if (dashed == 1) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                } else {
                    if (noLine == true) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                }
                line.setAttribute("stroke-width", (colorBorderWidth * scale < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * scale + 1.0))));
                root.addContent(line);

                line = new Element("path");
                line.setAttribute("d", "M" + ((float) minX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMaxY + height / 2.0) + " L" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMaxY + height / 2.0) + " ");
                line.setAttribute("fill", "none");
                line.setAttribute("stroke", AppSettings.colorToString(colorT));
                if (settings.size() > 2) {
                    if (dashed == 1) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                } else {
                    if (noLine) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                }
                line.setAttribute("stroke-width", (colorBorderWidth * scale < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * scale + 1.0))));
                root.addContent(line);

                if (i == 0) {
                    line = new Element("path");
                    line.setAttribute("d", "M" + ((float) minX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMinY + height / 2.0) + " L" + ((float) minX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMaxY + height / 2.0) + " ");
                    line.setAttribute("fill", "none");
                    line.setAttribute("stroke", AppSettings.colorToString(colorT));
                    if (settings.size() > 2) {
                        if (dashed == 1) {
                            line.setAttribute("stroke-dasharray", "3");
                        }
                    } else {
                        if (noLine) {
                            line.setAttribute("stroke-dasharray", "3");
                        }
                    }
                    line.setAttribute("stroke-width", (colorBorderWidth * scale < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * scale + 1.0))));
                    root.addContent(line);

                    if (comps.length == 2) {
                        line = new Element("path");
                        line.setAttribute("d", "M" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMinY + height / 2.0) + " L" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMaxY + height / 2.0) + " ");
                        line.setAttribute("fill", "none");
                        line.setAttribute("stroke", AppSettings.colorToString(colorT));
                        if (settings.size() > 2) {
                            if (dashed == 1) {
                                line.setAttribute("stroke-dasharray", "3");
                            }
                        } else {
                            if (noLine) {
                                line.setAttribute("stroke-dasharray", "3");
                            }
                        }
                        line.setAttribute("stroke-width", (colorBorderWidth * scale < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * scale + 1.0))));
                        root.addContent(line);
                    }
                } else if (i == comps.length - 2) {
                    line = new Element("path");
                    line.setAttribute("d", "M" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMinY + height / 2.0) + " L" + ((float) maxX + offsetX / 2.0) + "," + (int) Math.round((float) tmpMaxY + height / 2.0) + " ");
                    line.setAttribute("fill", "none");
                    line.setAttribute("stroke", AppSettings.colorToString(colorT));
                    if (settings.size() > 2) {
                        if (dashed == 1) {
                            line.setAttribute("stroke-dasharray", "3");
                        }
                    } else {
                        if (noLine) {
                            line.setAttribute("stroke-dasharray", "3");
                        }
                    }
                    line.setAttribute("stroke-width", (colorBorderWidth * scale < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * scale + 1.0))));
                    root.addContent(line);
                }

            }
        }
    }

    private void drawChartCell(ComponentGroup cG, CanvasShape cS, int initialchartblock, int angle, int yStartChartBlock, String colorling, int sizeling, String chartcolor, int annoticksize, double zoompercent, Color colorT, String colordrawing, String linkslength, int leftwidthlink, Color colorBorder, int colorBorderWidth, Color colorL, String leftcolorchart, String leftcolortick, String rightcolorchart, String rightcolortick, boolean noLine, Graphics2D picture, Element root) {
        // This relies on halfGap, arrowLength, metrics and fontSize being left by an earlier
        // drawBarWithLabels call; none of them are set here.
        int arcminusy = -initialchartblock;
        double dist = halfGap * scale + arrowLength;
        double y1, y2, x1, x2;
        x1 = -baseSize + angle + yStartChartBlock * zoom;
        x2 = -baseSize + angle + (yStartChartBlock + (sizeling - yStartChartBlock)) * zoom;

        x1 *= scale;
        x2 *= scale;

        Bounds B = new Bounds();
        if (annoticksize == 0) {
            y1 = (arcminusy - halfGap) * scale;
            y2 = (arcminusy + halfGap) * scale;
        } else {
            int height = (int) ((annoticksize << 1) * zoom);
            y1 = (arcminusy - height / 4.0) * scale;
            y2 = (arcminusy + height / 4.0) * scale;
        }
        B.define(x1, y1, x2, y2, rightcolorchart, zoompercent, (float) scale);
        B.compute();

        addShape(cG, cS, (int) x1, (int) y1, (int) x2, (int) y2, B.minX, B.minY, B.maxX, B.maxY, B.xPoints, B.yPoints, colorT, (int) zoompercent, rightcolortick, rightcolorchart, colordrawing, leftwidthlink, colorBorder, linkslength, colorBorderWidth, colorL, leftcolorchart, leftcolortick, noLine, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (colorling.equals("Down")) {
            drawDashableLine(x1, (arcminusy + halfGap) * scale, x1, arcminusy * scale + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 - metrics.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = arcminusy * scale + dist + metrics.getAscent();
            addText(fontSize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Up")) {
            drawDashableLine(x1, (arcminusy - halfGap) * scale, x1, arcminusy * scale - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 - metrics.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = arcminusy * scale - dist - metrics.getDescent();
            addText(fontSize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Hide")) {
            // Do nothing
        }
        if (chartcolor.equals("Down")) {
            drawDashableLine(x2, (arcminusy + halfGap) * scale, x2, arcminusy * scale + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 - metrics.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = arcminusy * scale + dist + metrics.getAscent();
            addText(fontSize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Up")) {
            drawDashableLine(x2, (arcminusy - halfGap) * scale, x2, arcminusy * scale - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 - metrics.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = arcminusy * scale - dist - metrics.getDescent();
            addText(fontSize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Hide")) {
            // Do nothing
        }
    }
    // *** Add rectangle
    private void drawLabeledRect(int yStartRect, int angle, int dynX, String dynY, int regX, String regY, int thickness, Color colorT, String colorL, String colorB, int colorBorderWidth, Color colorBorder, int colorBorderWidth2, Color colorC, String colorA, String colorD, String colorE, boolean dashedTop, Graphics2D picture, Element root) {
        // The height comes from the shared halfGap set by an earlier call, and the labels
        // use the shared metrics and font size.
        double minX = -baseSize + angle + dynX * zoom;
        double maxX = -baseSize + angle + regX * zoom;
        double dist = halfGap * scale + arrowLength;

        picture.getStroke();
        minX = (int) Math.round(minX * scale);
        maxX = (int) Math.round(maxX * scale);

        double minY = (-yStartRect - halfGap) * scale;
        double maxY = (-yStartRect + halfGap) * scale;

        Bounds B = new Bounds();
        B.define(minX, minY, maxX, maxY, "Rectangle", 0, (float) scale);
        B.compute();

        addShape(null, null, (int) minX, (int) Math.round(minY), (int) maxX, (int) Math.round(maxY), B.minX, Math.round(B.minY), B.maxX, Math.round(B.maxY), B.xPoints, B.yPoints, colorT, 0.0, colorE, "Rectangle", colorL, colorBorderWidth, colorBorder, colorB, colorBorderWidth2, colorC, colorA, colorD, dashedTop, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (dynY.equals("Down")) {
            drawDashableLine(B.minX, (-yStartRect + halfGap) * scale, B.minX, -yStartRect * scale + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -yStartRect * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.minX, (-yStartRect - halfGap) * scale, B.minX, -yStartRect * scale - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -yStartRect * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        if (regY.equals("Down")) {
            drawDashableLine(B.maxX, (-yStartRect + halfGap) * scale, B.maxX, -yStartRect * scale + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -yStartRect * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.maxX, (-yStartRect - halfGap) * scale, B.maxX, -yStartRect * scale - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -yStartRect * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }

    // *** Add rectangle
    private void drawLabeledRectAlt(int yStartRect, int angle, int dynX, String dynY, int regX, String regY, int thickness, Color colorT, String colorL, String colorB, int colorBorderWidth, Color colorBorder, int colorBorderWidth2, Color colorC, String colorA, String colorD, String colorE, String colorM, boolean dashedTop, Graphics2D picture, Element root) {
        int arcminusy = -yStartRect;
        double minX = -baseSize + angle + dynX * zoom;
        double maxX = -baseSize + angle + regX * zoom;
        double baseSize = this.baseSize;
        double mult = zoom;
        double dist = halfGap * scale + arrowLength;

        picture.getStroke();
        minX *= scale;
        maxX *= scale;

        double minY, maxY;
        if (thickness == 0) {
            minY = (arcminusy - halfGap) * scale;
            maxY = (arcminusy + halfGap) * scale;
        } else {
            int height = (int) ((thickness << 1) * zoom);
            minY = (arcminusy - height / 4.0) * scale;
            maxY = (arcminusy + height / 4.0) * scale;
        }

        Bounds B = new Bounds();
        B.define(minX, minY, maxX, maxY, colorE, 0, (float) scale);
        B.compute();

        addShape(null, null, (int) minX, (int) minY, (int) maxX, (int) maxY, B.minX, B.minY, B.maxX, B.maxY, B.xPoints, B.yPoints, colorT, 0.0, colorM, colorE, colorL, colorBorderWidth, colorBorder, colorB, colorBorderWidth2, colorC, colorA, colorD, dashedTop, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (dynY.equals("Down")) {
            drawDashableLine(B.minX, (arcminusy + halfGap) * scale, B.minX, arcminusy * scale + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = arcminusy * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.minX, (arcminusy - halfGap) * scale, B.minX, arcminusy * scale - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.minX - metrics.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = arcminusy * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        if (regY.equals("Down")) {
            drawDashableLine(B.maxX, (arcminusy + halfGap) * scale, B.maxX, arcminusy * scale + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = arcminusy * scale + dist + metrics.getAscent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.maxX, (arcminusy - halfGap) * scale, B.maxX, arcminusy * scale - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.maxX - metrics.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = arcminusy * scale - dist - metrics.getDescent();
            addText(fontSize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }
    // ********  Graphics utils
    // *** Shaded bar
    private void drawShadedBar(double minX, double minY, double maxX, double maxY, Color color, String clipID, Element parentElement) {
        int width = (int) (maxX - minX);
        int height = (int) (maxY - minY);
        if (height <= 1) {
            return;
        }

        Color lineColor = color;
        int[] lineColorComponents = new int[3];

        lineColorComponents[0] = lineColor.getRed();
        lineColorComponents[1] = lineColor.getGreen();
        lineColorComponents[2] = lineColor.getBlue();

        int[][] colorChanges = new int[height - 1][3];
        int step = (int) colorChanges.length / 2;
        if (step == 0) {
            step = 1;
        }
        double firstStep = 100.0 / step;
        if (firstStep == 0.0) {
            firstStep = 1;
        }

        int i = 0;

        for (i = step - 1; i >= 0; i--) { // Lighten
            colorChanges[i][0] = (int) (57 + (step - 1 - i) * firstStep);
            colorChanges[i][1] = (int) (57 + (step - 1 - i) * firstStep);
            colorChanges[i][2] = (int) (57 + (step - 1 - i) * firstStep);
        }

        firstStep = 100.0 / step * .5;
        if (firstStep == 0.0) {
            firstStep = 1;
        }

        for (i = step; i < colorChanges.length; i++) {
            colorChanges[i][0] = (int) ((i - step) * firstStep);
            colorChanges[i][1] = (int) ((i - step) * firstStep);
            colorChanges[i][2] = (int) ((i - step) * firstStep);
        }

        int red = 0, green = 0, blue = 0;
        Element line;
        for (i = 0; i < colorChanges.length; i++) {
            red = lineColorComponents[0] + colorChanges[i][0];
            green = lineColorComponents[1] + colorChanges[i][1];
            blue = lineColorComponents[2] + colorChanges[i][2];

            if (red > 255) {
                red = 255;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue > 255) {
                blue = 255;
            }

            line = new Element("line");
            line.setAttribute("x1", String.valueOf(minX + 1 + (int) (offsetX / 2.0)));
            line.setAttribute("y1", String.valueOf((int) Math.round(minY + i + (int) (this.height / 2.0))));
            line.setAttribute("x2", String.valueOf(minX + 1 + width - 2 + (int) (offsetX / 2.0)));
            line.setAttribute("y2", String.valueOf((int) Math.round(minY + i + (int) (this.height / 2.0))));
            line.setAttribute("style", "stroke:rgb(" + red + "," + green + "," + blue + "); stroke-width:1");
            line.setAttribute("clip-path", "url(#" + clipID + ")");
            line.setAttribute("clip-rule", "evenodd");
            parentElement.addContent(line);
        }
    }

    public final Document toSvg(Graphics2D G) {

        String[] s = path.split("/");
        if (s.length > 1) {
            fileName = s[s.length - 1];
        } else {
            fileName = path;
        }
        Document doc = new Document();
        Element e = new Element("svg");
        doc.addContent(e);
        e.setAttribute("x", "0px");
        e.setAttribute("y", "0px");
        e.setAttribute("width", offsetX + "px");
        e.setAttribute("height", height + "px");
        e.setAttribute("viewBox", "0 0 " + offsetX + " " + height);
        e.setAttribute("enable-background", "new 0 0 " + offsetX + " " + height);

        if (items.size() > 0) {
            if (autoScale) {
                int maxLength = 1;
                int length;
                for (Object a : items) {
                    ComponentGroup item = (ComponentGroup) a;
                    length = item.getWidth();
                    if (length > maxLength) {
                        maxLength = length;
                    }
                }
                zoom = 600D / maxLength;
            }
            for (Object a : items) {
                ComponentGroup item = (ComponentGroup) a;
                if (!autoScale) {
                    zoom = 600D / item.getWidth();
                }
                int absoluteTopHeight = item.getIndex();
                int absoluteFromLeft = item.getHorizontal();
                String[] sp = item.getData().split("#&%");
                int offsetX = Integer.parseInt(sp[0]);
                ShapeOption startArrowOption = ShapeOption.valueOf(sp[1]);
                int endOffsetX = Integer.parseInt(sp[2]);
                ShapeOption endArrowOption = ShapeOption.valueOf(sp[3]);
                int width = Integer.parseInt(sp[4]);
                int height = Integer.parseInt(sp[5]);
                int chartWidth = Integer.parseInt(sp[9]);
                GradientOption gradientOption = GradientOption.valueOf(sp[6]);
                String texture = sp[7];
                boolean fill = Boolean.valueOf(sp[8]);
                String rgbLineColor = sp[10];
                StringTokenizer rgbToken = new StringTokenizer(rgbLineColor, ",");
                Color lineColor = new Color(Integer.parseInt(rgbToken.nextToken()), Integer.parseInt(rgbToken.nextToken()),
                        Integer.parseInt(rgbToken.nextToken()));
                String startArrowType = startArrowOption.name().toString();
                String endArrowType = endArrowOption.name().toString();
                Color textColor = item.getColor();

                drawBarWithLabels(absoluteTopHeight, absoluteFromLeft, offsetX, startArrowType, endOffsetX,
                        endArrowType, width, height, textColor, chartWidth, lineColor, texture, fileName, gradientOption.name().toString(), false, G, e);

                LinkedList<CanvasShape> shapes = item.getItems();
                ShapeProperties triangle;
                Map<Integer, ShapeProperties> triangles = new HashMap<Integer, ShapeProperties>();
                int count;
                if (shapes.size() > 0) {
                    for (count = 0; count < shapes.size(); count++) {
                        CanvasShape next = shapes.get(count);
                        if (next.getDiagram() == FeatureType.CutLine) {
                            triangle = new ShapeProperties();
                            triangle.angle = next.getStartX() + (next.getEndX() - next.getStartX()) / 2D;
                            triangle.bold = next.hidden;
                            triangle.italic = next.filled;
                            triangles.put((int) triangle.angle, triangle);
                        }
                    }
                }
                triangle = new ShapeProperties();
                triangle.angle = offsetX;
                triangles.put(offsetX, triangle);
                triangle = new ShapeProperties();
                triangle.angle = endOffsetX;
                triangles.put(endOffsetX, triangle);
                // チャート連結
                int[] keys = new int[triangles.size()];
                int index = 0;
                for (Iterator keyIterator = triangles.keySet().iterator(); keyIterator.hasNext(); index++) {
                    keys[index] = ((Integer) keyIterator.next());
                }
                Arrays.sort(keys);
                drawConnectors(absoluteTopHeight, absoluteFromLeft, width, keys, triangles, lineColor, chartWidth, fill, G, e);
                // 罫線群
                for (CanvasShape shape : shapes) {
                    Region r = new Region();
                    if (shape.getDiagram() == FeatureType.Line) { // Lines                                
                        sp = shape.getLabel().split("#&%");
                        int lineWidth = Integer.parseInt(sp[0]);
                        ShapeOption lineTypeOption = ShapeOption.valueOf(sp[1]);
                        int x1 = (int) shape.getStartX();
                        int y1 = (int) (shape.getStartY());
                        int x2 = (int) shape.getEndX();
                        int y2 = (int) (shape.getEndY());
                        int cx1 = (int) (shape.getCtrl1X());
                        int cy1 = (int) (shape.getCtrl1Y());
                        int cx2 = (int) (shape.getCtrl2X());
                        int cy2 = (int) (shape.getCtrl2Y());
                        x1 = (int) ((-baseSize + absoluteFromLeft + x1 * zoom) * scale);
                        y1 = (int) ((-absoluteTopHeight + -y1) * scale);
                        x2 = (int) ((-baseSize + absoluteFromLeft + x2 * zoom) * scale);
                        y2 = (int) ((-absoluteTopHeight + -y2) * scale);
                        cx1 = (int) ((-baseSize + absoluteFromLeft + cx1 * zoom) * scale);
                        cy1 = (int) ((-absoluteTopHeight + -cy1) * scale);
                        cx2 = (int) ((-baseSize + absoluteFromLeft + cx2 * zoom) * scale);
                        cy2 = (int) ((-absoluteTopHeight + -cy2) * scale);
                        boolean selected = shape.selected;
                        if (shape.kind == null) {
                            shape.kind = ShapeType.Straight;
                        }
                        ShapeOption centerOption = ShapeOption.Center;
                        Color border = Color.BLACK;
                        String label;
                        ShapeOption labelPlaceOption;
                        int rotateDegree;
                        if (sp.length > 2) { // ラベルあり
                            label = sp[2];
                            labelPlaceOption = ShapeOption.valueOf(sp[3]);
                            rotateDegree = Integer.parseInt(sp[4]);
                            label = label.trim();
                            border = shape.getFillColor();
                        } else { // ラベルなし                                
                            label = "";
                            labelPlaceOption = ShapeOption.Center;
                            rotateDegree = 10;
                        }
                        String lineType = lineTypeOption.name().toString();
                        String labelPlace = labelPlaceOption.name().toString();
                        Color shapeColor = shape.getBorderColor();

                        if (shape.kind == ShapeType.Straight) { // 直線
                            drawLabeledLine(x1, y1, x2, y2, lineWidth, shapeColor, lineType, label, labelPlace, rotateDegree, border, selected, e, G);
                        } else if (shape.kind == ShapeType.Bezier) { // ベジエ
                            drawCubicCurve(x1, y1, cx1, cy1, cx2, cy2, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.kind == ShapeType.Curve) { // 三点曲線
                            drawSmoothCurve(x1, y1, cx1, cy1, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.kind == ShapeType.PolylineOne) { // ポリライン                                
                            drawPolyline(x1, y1, cx1, cy1, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.kind == ShapeType.PolylineTwo) { // ポリライン2                                
                            drawPolyline4(x1, y1, cx1, cy1, cx2, cy2, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        }
                    } else if (shape.getDiagram() == FeatureType.Bracket) {
                        sp = shape.getLabel().split("#&%");
                        int requiredLevel = Integer.valueOf(sp[0]);
                        int startAngleX = (int) shape.getExactStartX();
                        int startAngleY = (int) shape.getExactStartY();
                        int endAngleX = (int) shape.getExactEndX();
                        int endAngleY = (int) shape.getThickness();

                        Color shapeColor = shape.getBorderColor();
                        String lineType = shape.kind.name().toString();

                        addBracket(absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleY, endAngleX, endAngleY, requiredLevel, shapeColor, lineType, e);
                    } else if (shape.getDiagram() == FeatureType.Note) {
                        sp = shape.getLabel().split("#&%");
                        String value = sp[0];
                        int fontSize = Integer.parseInt(sp[1]);
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[2]);
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.parseInt(sp[4]);
                        shape.getShadowColor();
                        Boolean selected = shape.selected;
                        String font = "Arial";
                        if (sp.length > 5) {
                            font = sp[5];
                        }
                        int textX = (int) shape.getStartX();
                        int textY = (int) shape.getStartY();
                        String fontSizeType = fontSizeOption.name().toString();
                        Color noteColor = shape.getBorderColor();

                        drawLabel(absoluteTopHeight, absoluteFromLeft, value, textX, textY, fontSize, fontSizeType, fontThickness, noteColor, font, G, e);
                    } else if (shape.getDiagram() == FeatureType.Site) {
                        sp = shape.getLabel().split("#&%");
                        String value = sp[0];
                        String font = sp[1];
                        int startAngleX = (int) shape.getExactStartX();
                        int startAngleY = (int) shape.getExactStartY();
                        int fontSize = Integer.parseInt(sp[2]);
                        boolean bold = Boolean.valueOf(sp[3]);
                        int borderThickness = Integer.valueOf(sp[4]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[5]);
                        String shapeTexture = sp[6];
                        int endAngleX = (int) shape.getExactEndX();
                        int endAngleY = (int) shape.getExactEndY();
                        double lineThickness = shape.getThickness();

                        Color shapeColor = shape.getBorderColor();
                        Color shadow = shape.getFillColor();
                        Color border = shape.getShadowColor();
                        String align = "Center";
                        boolean showLabels = shape.isSelected();

                        drawAxisTicks(absoluteTopHeight, absoluteFromLeft, value, startAngleX, startAngleY, endAngleX, endAngleY,
                                lineThickness, fontSize, bold, shapeColor, font, fontSize, shadow, align, borderThickness, border, shapeTexture, fileName, shape.kind.name().toString(), shapeGradientOption.toString(), showLabels, G, e);
                    } else if (shape.getDiagram() == FeatureType.Domain) {
                        sp = shape.getLabel().split("#&%");
                        ShapeOption startHorizontalOption = ShapeOption.valueOf(sp[0]);
                        ShapeOption startVerticalOption = ShapeOption.valueOf(sp[1]);
                        String value = sp[2];
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[3]);
                        int fontSize = Integer.parseInt(sp[4]);
                        double barHeight = shape.getExactEndY();
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.valueOf(sp[5]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[6]);
                        String shapeTexture = sp[7];
                        int startAngleX = (int) shape.getStartX();
                        String startAngleType = startHorizontalOption.name().toString();
                        int endAngleX = (int) shape.getEndX();
                        String endAngleType = startVerticalOption.name().toString();
                        Color shapeColor = shape.getBorderColor();
                        String align = fontSizeOption.name().toString();
                        Color shadow = shape.getFillColor();
                        Color border = shape.getShadowColor();
                        String lineType = shape.kind.name().toString();
                        String fillGradientOption = shapeGradientOption.name().toString();
                        boolean showLabel = shape.isSelected();

                        drawChartCell(item, shape, absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleType, endAngleX, endAngleType, (int) barHeight, fontThickness, shapeColor, value, align, fontSize, shadow, arrowIndex, border, shapeTexture, fileName, lineType, fillGradientOption, showLabel, G, e);
                    } else if (shape.getDiagram() == FeatureType.CutLine) {
                        sp = shape.getLabel().split("#&%");
                        ShapeOption startHorizontalOption = ShapeOption.valueOf(sp[0]);
                        ShapeOption startVerticalOption = ShapeOption.valueOf(sp[1]);
                        String value = sp[2];
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[3]);
                        int fontSize = Integer.parseInt(sp[4]);
                        double barHeight = shape.getExactEndY();
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.valueOf(sp[5]);
                        GradientOption fillGradientOption = GradientOption.valueOf(sp[6]);
                        String shapeTexture = sp[7];
                        int startAngleX = (int) shape.getStartX();
                        String startAngleType = startHorizontalOption.name().toString();
                        int endAngleX = (int) shape.getEndX();
                        String endAngleType = startVerticalOption.name().toString();
                        Color shapeColor = shape.getBorderColor();
                        String align = fontSizeOption.name().toString();
                        Color shadow = shape.getFillColor();
                        Color border = shape.getShadowColor();
                        String lineType = shape.kind.name().toString();
                        String fillGradientType = fillGradientOption.name().toString();
                        boolean showLabel = shape.isSelected();
                        drawChartCell(item, shape, absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleType, endAngleX, endAngleType, (int) barHeight, fontThickness, shapeColor, value, align, fontSize, shadow, arrowIndex, border, shapeTexture, fileName, lineType, fillGradientType, showLabel, G, e);

                    } else if (shape.getDiagram() == FeatureType.Polygon) { // 多角形
                        sp = shape.getLabel().split("#&%");
                        String value = sp[0];
                        int fontSize = Integer.parseInt(sp[2]);
                        ShapeOption textSizeOption = ShapeOption.valueOf(sp[1]);
                        int arrowIndex = Integer.valueOf(sp[3]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[4]);
                        String shapeTexture = sp[5];

                        double startAngleX = shape.getExactStartX() - shape.getExactEndX() / 2.0;
                        double startAngleY = shape.getExactStartY();
                        double barHeight = shape.getExactEndY();
                        double endAngleX = shape.getExactStartX() + shape.getExactEndX() / 2.0;
                        double endAngleY = shape.getExactStartY();
                        barHeight = shape.getExactEndY();

                        // 矩形
                        startAngleX = (-baseSize + absoluteFromLeft + startAngleX * zoom) * scale;
                        endAngleX = (-baseSize + absoluteFromLeft + endAngleX * zoom) * scale;
                        startAngleY = (-absoluteTopHeight + -startAngleY - barHeight / 2.0 * zoom) * scale;
                        endAngleY = (-absoluteTopHeight + -endAngleY + barHeight / 2.0 * zoom) * scale;

                        Bounds b = new Bounds();
                        double lineThickness = shape.getThickness();
                        b.define(startAngleX, startAngleY, endAngleX, endAngleY, shape.getKind().name().toString(), lineThickness, (float) scale);
                        b.compute();

                        startAngleX = (int) (startAngleX);
                        endAngleX = (int) (endAngleX);
                        startAngleY = (int) (startAngleY);
                        endAngleY = (int) (endAngleY);
                        double x3 = b.minX;
                        double x4 = b.minY;
                        double x5 = b.maxX;
                        double x6 = b.maxY;
                        int[] ax = b.xPoints;
                        int[] ay = b.yPoints;

                        Color color = shape.getBorderColor();
                        String gradient = shapeGradientOption.name().toString();
                        String shapeOption = shape.getKind().name().toString();
                        Color shadow = shape.getFillColor();
                        String arrow = textSizeOption.name().toString();
                        Color border = shape.getShadowColor();
                        String tex = fileName;

                        shape.getExactEndY();
                        int wide = (int) lineThickness;
                        boolean boundsShape = false;
                        addShape(null, null, startAngleX, startAngleY, endAngleX, endAngleY, x3, x4, x5, x6, ax, ay, color, wide, gradient,
                                shapeOption, value, fontSize, shadow, arrow, arrowIndex, border, shapeTexture, tex, shape.isSelected(), boundsShape, G, e);
                    }
                    shape.setStyle(r);
                }
            }
        }
        return doc;
    }

    private Color copyColor(Color color) {
        return color;
    }

    private static void copyTexture(String file, String dst) {
        File tbl = new File(file + ".file");
        tbl.mkdir();
        File org = new File("texture/" + dst);
        File dstFile = new File(file + ".file/" + dst);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(org));
            bos = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte mappedbyte[] = new byte[5120];
            int len;
            while ((len = bis.read(mappedbyte)) != -1) {
                bos.write(mappedbyte, 0, len);
            }
            bos.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final Document buildSvg(Graphics2D g2d) {

        String[] directories;
        String separator = "/";

        directories = path.split(separator);

        if (directories.length > 1) {

            fileName = directories[directories.length - 1];
        }
        else {

            fileName = path;
        }

        Document doc = new Document();
        Element svgElement = new Element("svg");

        doc.addContent(svgElement);

        svgElement.setAttribute("x", "0px");
        svgElement.setAttribute("y", "0px");
        svgElement.setAttribute("width", String.valueOf(offsetX) + "px");
        svgElement.setAttribute("height", String.valueOf(height) + "px");
        svgElement.setAttribute("viewBox", "0 0 " + String.valueOf(offsetX) + " "
                + String.valueOf(height));
        svgElement.setAttribute("enable-background",
                "new 0 0 " + String.valueOf(offsetX) + " " + String.valueOf(height));

        if (items.size() > 0) {
            if (autoScale) {
                int minBase = 1;

                for (Iterator it = items.iterator(); it.hasNext();) {
                    ComponentGroup group1 = (ComponentGroup) it.next();
                    int currentBase = group1.getWidth();

                    if (currentBase > minBase) {
                        minBase = currentBase;
                    }
                }

                zoom = 600D / minBase;
            }

            Iterator items1 = items.iterator();

            while (items1.hasNext()) {
                ComponentGroup group = null;
                group = (ComponentGroup) items1.next();

                if (!autoScale) {
                    zoom = 600D / group.getWidth();
                }

                int yCoord = group.getIndex();

                int xCoord = group.getHorizontal();
                String componentData = group.getData();
                String[] dataParts = componentData.split("#&%");
                int innerLeft = Integer.parseInt(dataParts[0]);

                ShapeOption innerLeftJoin = ShapeOption.valueOf(dataParts[1]);
                int innerRight = Integer.parseInt(dataParts[2]);

                ShapeOption innerRightJoin = ShapeOption.valueOf(dataParts[3]);
                int thickness = Integer.parseInt(dataParts[4]);
                int topLeft = Integer.parseInt(dataParts[5]);

                GradientOption style = GradientOption.valueOf(dataParts[6]);
                String imageName = dataParts[7];
                boolean showText = Boolean.valueOf(dataParts[8]).booleanValue();
                int strokeWidth = Integer.parseInt(dataParts[9]);
                String colorText = dataParts[10];
                StringTokenizer colorTokens = new StringTokenizer(colorText, ",");
                int redValue = Integer.parseInt(colorTokens.nextToken());
                int greenValue = Integer.parseInt(colorTokens.nextToken());
                int blueValue = Integer.parseInt(colorTokens.nextToken());
                Color lineColor = new Color(redValue, greenValue, blueValue);
                String leftJoin = innerLeftJoin.name().toString();
                String rightJoin = innerRightJoin.name().toString();
                Color fillColor = group.getColor();
                String imageFile = fileName;

                drawBarWithLabels(yCoord, xCoord, innerLeft, leftJoin, innerRight, rightJoin, thickness,
                        topLeft, fillColor, strokeWidth, lineColor, imageName, imageFile,
                        style.name().toString(), false, g2d, svgElement);

                LinkedList cuts = group.getItems();
                CanvasShape poly = null;

                Map items = new HashMap();

                if (cuts.size() > 0) {
                    for (int i = 0; i < cuts.size(); i++) {
                        poly = (CanvasShape) cuts.get(i);

                        if (poly.getDiagram() == FeatureType.CutLine) {
                            ShapeProperties property1 = new ShapeProperties();

                            property1.angle = poly.getStartX() + (poly.getEndX() - poly.getStartX()) / 2D;
                            property1.bold = poly.hidden;
                            property1.italic = poly.filled;
                            items.put((int) property1.angle, property1);

                        }
                    }
                }

                ShapeProperties mainProperty = new ShapeProperties();

                mainProperty.angle = innerLeft;
                items.put(innerLeft, mainProperty);

                ShapeProperties mainProperty1 = new ShapeProperties();

                mainProperty1.angle = innerRight;
                items.put(innerRight, mainProperty1);

                int[] axes = new int[items.size()];
                int pointer = 0;

                for (Iterator iterator = items.keySet().iterator(); iterator.hasNext();) {
                    axes[pointer] = ((Integer) iterator.next()).intValue();
                    pointer++;
                }

                Arrays.sort(axes);
                drawConnectors(yCoord, xCoord, thickness, axes, items, lineColor, strokeWidth,
                        showText, g2d, svgElement);

                for (Iterator it = cuts.iterator(); it.hasNext();) {
                    CanvasShape currentShape = (CanvasShape) it.next();

                    if (currentShape.getDiagram() == FeatureType.Line) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int lineStroke = Integer.parseInt(labelParts[0]);

                        ShapeOption startArrow = ShapeOption.valueOf(labelParts[1]);
                        int p1x = (int) currentShape.getStartX();
                        int p1y = currentShape.getStartY();
                        int p2x = (int) currentShape.getEndX();
                        int p2y = currentShape.getEndY();
                        int c1x = currentShape.getCtrl1X();
                        int c1y = currentShape.getCtrl1Y();
                        int c2x = currentShape.getCtrl2X();
                        int c2y = currentShape.getCtrl2Y();
                        int p1xx = (int) ((-baseSize + xCoord + p1x * zoom) * scale);
                        int p1yy = (int) ((-yCoord - p1y) * scale);
                        int p2xx = (int) ((-baseSize + xCoord + p2x * zoom) * scale);
                        int p2yy = (int) ((-yCoord - p2y) * scale);
                        int c1xx = (int) ((-baseSize + xCoord + c1x * zoom) * scale);
                        int c1yy = (int) ((-yCoord - c1y) * scale);
                        int c2xx = (int) ((-baseSize + xCoord + c2x * zoom) * scale);
                        int c2yy = (int) ((-yCoord - c2y) * scale);
                        boolean selected = currentShape.selected;

                        if (currentShape.kind == null) {
                            currentShape.kind = ShapeType.Straight;
                        }

                        ShapeOption lineAlign = ShapeOption.Center;
                        int fontSize1 = 10;
                        String labelText = "";
                        ShapeOption fontFamily = ShapeOption.Center;
                        Color textColour = Color.BLACK;

                        if (labelParts.length > 2) {
                            labelText = labelParts[2];
                            fontFamily = ShapeOption.valueOf(labelParts[3]);
                            fontSize1 = Integer.parseInt(labelParts[4]);
                            labelText = labelText.trim();
                            textColour = currentShape.getFillColor();
                        }

                        if (currentShape.kind == ShapeType.Straight) {
                            drawLabeledLine(p1xx, p1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(),
                                    labelText, fontFamily.name().toString(), fontSize1, textColour, selected, svgElement,
                                    g2d);
                        } else if (currentShape.kind == ShapeType.Bezier) {
                            drawCubicCurve(p1xx, p1yy, c1xx, c1yy, c2xx, c2yy, p2xx, p2yy,
                                    lineStroke, currentShape.getBorderColor(),
                                    startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.Curve) {
                            drawSmoothCurve(p1xx, p1yy, c1xx, c1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.PolylineOne) {
                            drawPolyline(p1xx, p1yy, c1xx, c1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.PolylineTwo) {
                            drawPolyline4(p1xx, p1yy, c1xx, c1yy, c2xx, c2yy, p2xx, p2yy,
                                    lineStroke, currentShape.getBorderColor(),
                                    startArrow.name().toString(), selected, svgElement);
                        }
                    } else if (currentShape.getDiagram() == FeatureType.Bracket) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int lineStroke = Integer.valueOf(labelParts[0]);

                        int p1x = (int) currentShape.getExactStartX();
                        int p1y = (int) currentShape.getExactStartY();
                        int p2x = (int) currentShape.getExactEndX();
                        int bend = (int) currentShape.getThickness();
                        Color color1 = currentShape.getBorderColor();
                        String bracketType = currentShape.kind.name().toString();

                        addBracket(yCoord, xCoord, p1x, p1y, p2x, bend,
                                lineStroke, color1, bracketType, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Note) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");

                        String noteText = labelParts[0];
                        int textSize = Integer.parseInt(labelParts[1]);
                        ShapeOption fontFamily = ShapeOption.valueOf(labelParts[2]);
                        double angle = currentShape.getThickness();
                        int noteThickness = Integer.parseInt(labelParts[4]);
                        Color shadowColor = currentShape.getShadowColor();
                        Boolean hasShadow = currentShape.selected;
                        String fontType = "Arial";

                        if (labelParts.length > 5) {
                            fontType = labelParts[5];
                        }

                        int xCoordinate = (int) currentShape.getStartX();
                        int yCoordinate = currentShape.getStartY();
                        String alignment = fontFamily.name().toString();
                        Color borderColor = currentShape.getBorderColor();

                        drawLabel(yCoord, xCoord, noteText, xCoordinate, yCoordinate, textSize,
                                alignment, angle, borderColor, fontType, g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Site) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        String name = labelParts[0];

                        String shape1 = labelParts[1];
                        int x = (int) currentShape.getExactStartX();
                        int y = (int) currentShape.getExactStartY();
                        int ext = Integer.parseInt(labelParts[2]);
                        boolean border = Boolean.valueOf(labelParts[3]).booleanValue();
                        int angle = Integer.valueOf(labelParts[4]);
                        GradientOption gradient = GradientOption.valueOf(labelParts[5]);
                        String shadow = labelParts[6];
                        int width1 = (int) currentShape.getExactEndX();
                        int height1 = (int) currentShape.getExactEndY();
                        double slope = currentShape.getThickness();
                        Color borderColor = currentShape.getBorderColor();
                        Color fill = currentShape.getFillColor();
                        Color spot = currentShape.getShadowColor();
                        String shapeKind = currentShape.kind.name().toString();
                        String solid = gradient.toString();
                        String image = fileName;

                        drawAxisTicks(yCoord, xCoord, name, x, y, width1, height1, slope, ext,
                                border, borderColor, shape1, ext, fill, "Center", angle, spot,
                                shadow, image, shapeKind, solid, currentShape.isSelected(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Domain) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int codomain = 1;

                        ShapeOption codomainType = ShapeOption.valueOf(labelParts[0]);
                        ShapeOption domainType = ShapeOption.valueOf(labelParts[1]);
                        String domainLabel = labelParts[2];

                        ShapeOption domainSize = ShapeOption.valueOf(labelParts[3]);
                        int population = Integer.parseInt(labelParts[4]);
                        GradientOption lightSource = GradientOption.Horizontal;
                        String domainData = "00000_0.jpg";

                        if (labelParts.length > 5) {
                            codomain = Integer.valueOf(labelParts[5]);
                            lightSource = GradientOption.valueOf(labelParts[6]);
                            domainData = labelParts[7];
                        }

                        int d1 = (int) currentShape.getStartX();
                        String codomainPair = codomainType.name().toString();
                        int d2 = (int) currentShape.getEndX();
                        String domainPair = domainType.name().toString();
                        Color domainColor = currentShape.getBorderColor();
                        String type = domainSize.name().toString();
                        Color drawColor = currentShape.getFillColor();
                        Color shadowColor = currentShape.getShadowColor();
                        String shape = fileName;

                        drawLabeledRect(yCoord, xCoord, d1, codomainPair, d2, domainPair,
                                thickness, domainColor, domainLabel, type, population, drawColor,
                                codomain, shadowColor, domainData, shape, lightSource.name().toString(),
                                currentShape.isSelected(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.CutLine) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int codomain = 1;

                        ShapeOption codomainType = ShapeOption.valueOf(labelParts[0]);
                        ShapeOption domainType = ShapeOption.valueOf(labelParts[1]);
                        String domainLabel = labelParts[2];

                        ShapeOption domainSize = ShapeOption.valueOf(labelParts[3]);
                        int population = Integer.parseInt(labelParts[4]);
                        GradientOption partitionLine = GradientOption.Horizontal;
                        String domainData = "00000_0.jpg";

                        if (labelParts.length > 5) {
                            codomain = Integer.valueOf(labelParts[5]);
                            partitionLine = GradientOption.valueOf(labelParts[6]);
                            domainData = labelParts[7];
                        }

                        int d1 = (int) currentShape.getStartX();
                        String codomainPair = codomainType.name().toString();
                        int d2 = (int) currentShape.getEndX();
                        String domainPair = domainType.name().toString();
                        int depth = (int) currentShape.getExactEndY();
                        Color domainColor = currentShape.getBorderColor();
                        String type = domainSize.name().toString();
                        Color drawColor = currentShape.getFillColor();
                        Color shadowColor = currentShape.getShadowColor();
                        String shape = fileName;

                        drawLabeledRectAlt(yCoord, xCoord, d1, codomainPair, d2, domainPair, depth,
                                domainColor, domainLabel, type, population, drawColor, codomain,
                                shadowColor, domainData, shape, currentShape.kind.name().toString(),
                                partitionLine.name().toString(),
                                currentShape.isSelected(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Polygon) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");

                        String polygonName = labelParts[0];
                        int polygonStroke = Integer.parseInt(labelParts[2]);
                        ShapeOption startArrowType = ShapeOption.valueOf(labelParts[1]);
                        int totalEdges = Integer.valueOf(labelParts[3]);
                        GradientOption shadingType = GradientOption.valueOf(labelParts[4]);

                        String customDrawnTexture = labelParts[5];

                        // polygons are positioned against the flipped vertical axis
                        int flippedY = -yCoord;

                        double left = currentShape.getExactStartX() - currentShape.getExactEndX() / 2D;
                        double right = currentShape.getExactStartX() + currentShape.getExactEndX() / 2D;

                        double l = (-baseSize + xCoord + left * zoom) * scale;
                        double r = (-baseSize + xCoord + right * zoom) * scale;
                        double t = (flippedY - currentShape.getExactStartY()
                                - currentShape.getExactEndY() / 2D * zoom) * scale;
                        double b = (flippedY - currentShape.getExactStartY()
                                + currentShape.getExactEndY() / 2D * zoom) * scale;

                        Bounds zone = new Bounds();

                        zone.define(l, t, r, b, currentShape.kind.name().toString(),
                                currentShape.getThickness(), (float) scale);
                        // define and compute must run before the minX..yPoints reads
                        // below, because those values are taken from the zone afterwards.
                        zone.compute();

                        double ll = (int) l;
                        double tt = (int) t;
                        double rr = (int) r;
                        double bb = (int) b;
                        double xx = zone.minX;
                        double yy = zone.minY;
                        double ww = zone.maxX;
                        double hh = zone.maxY;
                        int[] dm = zone.xPoints;
                        int[] dp = zone.yPoints;
                        Color dx = currentShape.getBorderColor();
                        double dy = (int) currentShape.getThickness();
                        String textureAlign = shadingType.name().toString();
                        String pattern = currentShape.getKind().name().toString();
                        Color first = currentShape.getFillColor();
                        String last = startArrowType.name().toString();
                        Color alpha = currentShape.getShadowColor();
                        String beta = fileName;

                        boolean showDebugInfo = false;

                        addShape(null, null, ll, tt, rr, bb, xx, yy, ww, hh, dm, dp, dx, dy,
                                textureAlign, pattern, polygonName, polygonStroke, first, last,
                                totalEdges, alpha, customDrawnTexture, beta, currentShape.isSelected(),
                                showDebugInfo, g2d, svgElement);
                    }
                }
            }
        }

        return doc;
    }

    /**
     * Rewrites an SVG file in place: adds the SVG and XLink namespaces to the root element
     * and writes image references as xlink:href.
     */
    @SneakyThrows
    public static boolean addSvgNamespaces(String inputFile) {

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;

        String EOL = "\r\n";

        try {
            File out = new File(inputFile);

            fis = new FileInputStream(out);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String line;
            String nsSvg = "xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" ";
            int index;
            int indexXlink;

            while ((line = br.readLine()) != null) {
                if ((index = line.indexOf("<svg")) >= 0) {
                    sb.append("<svg " + nsSvg + line.substring(4));
                } else if ((index = line.indexOf("<image")) >= 0) {
                    if ((indexXlink = line.indexOf("xlink")) >= 0) {
                        sb.append(line.substring(0, indexXlink - 1) + " xlink:href"
                                + line.substring(indexXlink + 5));
                    }
                } else {
                    sb.append(line);
                }
                sb.append(System.getProperty("line.separator"));
            }
            //Adding a line break after the last line
            sb.append(EOL);

            fos = new FileOutputStream(out);

            pw = new PrintWriter(fos);
            String str = sb.toString();

            pw.write(str.toCharArray());
            pw.flush();
        } catch (IOException ex) {
            throw ex;
        } finally {
            // Close files and IO objects
            if (pw != null) {
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (br != null) {
                br.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return true;
    }

    /**
     * Fills the given rectangle with hatch lines selected by the pattern image name;
     * names ending in "_d" draw dashed lines.
     */
    private void drawPattern(double xOrigin, double yOrigin, double xEnd, double yEnd, String pattern,
                             Color outlineColor, int strokeWidth, String style, Element svgElement) {
        String solid = "";

        int yCenter = (int) (yOrigin + ((yEnd - yOrigin) / 2.0));
        int xCenter = (int) (xOrigin + ((xEnd - xOrigin) / 2.0));

        int xx1 = 0;
        int xx2 = 0;
        int yy1 = 0;
        int yy2 = 0;

        int h = (int) (yEnd - yOrigin);

        if ((int) (xEnd - xOrigin) == h) {
            xx1 = (int) xOrigin;
            xx2 = xx1 + (int) ((xEnd - xOrigin) * 2D);
            yy1 = yCenter - h;
            yy2 = yCenter + h;
        } else if ((int) (xEnd - xOrigin) > h) {
            xx1 = (int) xOrigin;
            xx2 = xx1 + (int) ((xEnd - xOrigin) * 2D);
            yy1 = (int) (yCenter - (xEnd - xOrigin));
            yy2 = (int) (yCenter + (xEnd - xOrigin));
        } else if ((int) (xEnd - xOrigin) < h) {
            xx1 = xCenter - (h * 3);
            xx2 = xCenter + (h * 3);
            yy1 = yCenter - (h / 2);
            yy2 = yCenter + (h * 3) / 2;
        }

        if (pattern.equals("00001.jpg")) {
            //Vertical:
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }

            //Horizontal:
            pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00001_d.jpg")) {
            String strokePattern = "5,3,2";
            //Vertical:
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, strokePattern, svgElement);
                pos = pos + gap;
            }

            //Horizontal:
            pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, strokePattern,
                        svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00003.jpg")) {
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00003_d.jpg")) {
            String strokePattern = "5,3,2";
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00002.jpg")) {
            //Horizontal:
            int pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00002_d.jpg")) {
            String strokePattern = "5,3,2";
            //Horizontal:
            int pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, strokePattern,
                        svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00004.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy1, xx1 + pos, yy2, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00004_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy1, xx1 + pos, yy2, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00005.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00005_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00006.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int farPoint = xx2 + stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }

            int secondWidth = farPoint - startPoint;
            int secondStart = startPoint - secondWidth;
            pos = 0;

            while ((secondStart + pos) < farPoint) {
                drawClippedLine(secondStart + pos, yy1, startPoint + pos, yy2, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00006_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int farPoint = xx2 + stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }

            int secondWidth = farPoint - startPoint;
            int secondStart = startPoint - secondWidth;
            pos = 0;

            while ((secondStart + pos) < farPoint) {
                drawClippedLine(secondStart + pos, yy1, startPoint + pos, yy2, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
        }
    }
}
