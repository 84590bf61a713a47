package gui.bracket;

import gui.AppSettings;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import org.jdom.Element;

/**
 * Writes bracket shapes as JDOM SVG elements, appended to a parent the caller passes in. Every
 * coordinate is shifted by offsetX/2 and height/2. scale changes only stroke widths, arrowhead
 * size and the font used to measure labels.
 */
public final class SvgWriter {

    private  boolean dirty = false;

    private int idCounter = 0;

    /**
     * With the default 0.0, every stroke is 1 wide and the three arrowhead corners meet at a
     * single point.
     */
    public double scale = 0.0;
    public double offsetX = 0.0;
    public double height = 0.0;

    private double baseSize = 300.0;
    private double zoom = 1.0;
    private double spacing;

    private int arrowLength = 10;
    private int fontSize = 12;

    private FontMetrics metrics;
    public LinkedList items = new LinkedList();

    private boolean autoScale = true;

    private String fileName = "";

    public String path = "";

    private int padding = 5;

    /**
     * Line clipped by the element whose id is clipId, which must exist in the same document for
     * the reference to resolve. An empty dashArray leaves the line solid. dashArray must not be
     * null.
     */
    private void drawClippedLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final int size, final Color paint,
            final String clipId,
            final String dashArray,
            final Element parent) {
        final Element outputLine = new Element("line");
        // Each coordinate is cast to float, then shifted by half of offsetX or half of height.
        // Example: x1 10 with offsetX 200 gives 110.0. Coordinates are not multiplied by scale.
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        outputLine.setAttribute("fill", "none");
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        // Example: size 2 at scale 1.5 gives 4. Any product below 1, including scale 0, gives 1.
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        outputLine.setAttribute("clip-path", "url(#" + clipId + ")");
        outputLine.setAttribute("clip-rule", "evenodd");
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
        // The bar is offset by (-dy, dx) scaled to 10 units, so it is 20 units long whatever scale
        // is. Example, (0, 0) to (30, 40): distance 50, bar from (-8, 6) to (8, -6). Coincident
        // points give NaN.
        final double distance = Math.abs(Point2D.distance(x1, y1, x2, y2));
        final double arrow_width = 10.0;
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        final double basej_x = x1 - (arrow_width * dy / distance);
        final double basej_y = y1 + (arrow_width * dx / distance);
        final double basem_x = x1 + (arrow_width * dy / distance);
        final double basem_y = y1 - (arrow_width * dx / distance);
        // Bars are always solid, even on a dashed line.
        drawDashableLine(
                basej_x, basej_y, basem_x, basem_y, size, paint,
                false, parent);
    }

    private void drawBlackLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final boolean dashed,
            final Element parent) {
        final Element outputLine = new Element("line");
        outputLine.setAttribute("fill", "#000000");
        outputLine.setAttribute("stroke", "#000000");
        // Only scale sets this width, truncated: 2.7 gives 2, and anything below 1 gives 1.
        outputLine.setAttribute("stroke-width", scale < 1.0 ? "1" : String.valueOf((int)scale));
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        parent.addContent(outputLine);
    }

    private void drawDashableLine(
            final double x1, final double y1,
            final double x2, final double y2,
            final int size, final Color paint,
            final boolean dashed,
            final Element parent) {
        final Element outputLine = new Element("line");
        outputLine.setAttribute("fill", AppSettings.colorToHex(paint));
        outputLine.setAttribute("stroke", AppSettings.colorToHex(paint));
        if (dashed) {
            outputLine.setAttribute("stroke-dasharray", "3");
        }
        outputLine.setAttribute("stroke-width", (size*scale < 1.0 ? "1" : String.valueOf((int)(size*scale + 1.0))));
        outputLine.setAttribute("x1", String.valueOf((float)x1 + offsetX/2.0));
        outputLine.setAttribute("y1", String.valueOf((float)y1 + height/2.0));
        outputLine.setAttribute("x2", String.valueOf((float)x2 + offsetX/2.0));
        outputLine.setAttribute("y2", String.valueOf((float)y2 + height/2.0));
        parent.addContent(outputLine);
    }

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
        // A label that is empty or a single space counts as no label and takes the plain-line
        // path.
        if(!label.equals("") && !label.equals(null) && !label.equals(" ")) {
            // This sets the caller's Graphics2D font as a side effect; here it is used only to
            // measure the label. With scale 0 the font size is 0.
            Font font = new Font("Arial", Font.BOLD, (int)(thickness * scale));
            g2.setFont(font);
            final FontMetrics  metrics = g2.getFontMetrics();
            final double mx1 = x1 + ((x2 - x1) / 2.0);
            final double my1 = y1 + ((y2 - y1) / 2.0);
            double mx0 = 0.0;
            double mx2 = 0.0;
            double my0 = 0.0;
            double my2 = 0.0;
            // The gap left in the line is 1.5 times the label width, centred on the midpoint. For
            // a 40-unit label, each gap end is 30 units from (mx1, my1) along the line.
            final double label_width = metrics.stringWidth(label);
            final double label_height = metrics.getHeight();
            double m_rotation = 0.0;

            final double distance_x = Math.abs(x2 - x1);
            final double distance_y = Math.abs(y2 - y1);

            // End points of the gap left in the line for the label, and the line's angle.
            if (x1 > x2 && y1 < y2) {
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
                // A zero-length line lands here, because this test comes before the vertical ones.
                // It gets rotation 0 and still a gap of 1.5 label widths.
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
            // Maps each nonzero angle to 2π minus it, before the conversion to degrees below.
            // After both steps, right to left gives 180 degrees, left to right 360 and straight
            // down 450. SVG accepts angles past 360.
            if(m_rotation > 0){
                m_rotation = (2.0 * Math.PI - m_rotation);

            }

            // Radians to degrees, turned by half a circle.
            m_rotation = ((m_rotation + Math.PI) * 360.0) / (2.0 * Math.PI);
            // Only Center splits the line around the label. Down and Up draw the full line and
            // move the text below or above it, and Hide draws the line alone. Any other label_pos
            // with a visible label adds neither text nor line, though the arrows below are still
            // added.
            if (label_pos.equals("Center") == true) {
                final Element labelText = new Element("text");
                // Each text gets id SVGID_<n>_ from idCounter, which only increases. Ids are
                // therefore unique among the text elements of one writer.
                labelText.setAttribute("id","SVGID_"+idCounter+"_");
                idCounter++;
                // Translate, rotate, translate back turns the text about the line midpoint. The
                // centre must carry the same offsets as x and y.
                labelText.setAttribute("transform","translate("+(mx1 + offsetX / 2.0)+","+(my1 + height/2.0)+") rotate("+(m_rotation)+") translate(-"+(mx1 + offsetX / 2.0)+",-"+(my1 + height/2.0)+") ");
                // Starting half the measured width left of the midpoint centres the text before it
                // is turned. The quarter-height y shift sets the baseline near the line.
                labelText.setAttribute("x", String.valueOf((int)(mx1 - (label_width / 2.0) + offsetX / 2.0)));
                labelText.setAttribute("y", String.valueOf((int)(my1 + (label_height / 4.0) + height/ 2.0)));
                labelText.setAttribute("fill", AppSettings.colorToHex(text_paint));
                labelText.setAttribute("font-family", "'Arial-BoldMT'");
                labelText.setAttribute("font-size", String.valueOf(thickness));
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
                labelText.setAttribute("font-size", String.valueOf(thickness));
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
                labelText.setAttribute("font-size", String.valueOf(thickness));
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
        // Arrow marks only the start (x1, y1), while DoubleArrow marks both ends. Scale puts cross
        // bars at both ends, and ScaleArrow adds both bars and heads. End points are cast to int
        // for heads but not for bars.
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
        // Marks are added before the path, so the path paints over them. Only Arrow, DoubleArrow
        // and Scale add marks; any other value leaves the bare path. The second mark takes its
        // direction from the last segment.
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
        // End marks are added before the path, so the path paints over them.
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
        // With no earlier curve, S takes the start point as its first control point and (x2, y2)
        // as the second. The curve therefore leaves (x1, y1) towards (x2, y2) and reaches (x3, y3)
        // from it, the same directions the end marks use.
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
        // Marks follow the first and last segments. Only Arrow, DoubleArrow and Scale add any.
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
        // line up with it. Only Arrow, DoubleArrow and Scale add marks here, and they go before
        // the path, so the path paints over them.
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
        // Builds the triangle as if the line ran along +x from (x2, y2), then turns the three
        // corners about (x2, y2). The tip sits 0.5*scale past (x1, y1) and the base lies
        // arrow_length (10*scale) back towards (x2, y2). Example with scale 1, size 2, from (0, 0)
        // to (100, 0): tip (101, 0), base corners (90, -6) and (90, 6). Coincident points give NaN
        // corners.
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
        // Angle seen from (x2, y2) that puts each base corner about arrow_width off the axis. The
        // shape assumes the line is longer than arrow_length.
        final double arrow_angle =Math.atan(((double)arrow_width) / ((distance+(0.5*scale)) - arrow_length));
        double rotation = 0;

        // juncture_y always equals y2, so these tests pick the quadrant of (x1, y1) around (x2,
        // y2), with y growing downwards. On a tie the first matching branch wins. rotation runs
        // clockwise on screen from +x, over 0 to 2π.
        if (y1 >= juncture_y && x1 >= x2) {
            rotation = Math.atan(distance_y / distance_x);
        } else if (y1 >= juncture_y && x1 <= x2) {
            rotation = 0.5 * Math.PI + Math.atan(distance_x / distance_y);
        } else if (y1 <= juncture_y && x1 <= x2) {
            rotation = Math.PI + Math.atan(distance_y / distance_x);
        } else if (y1 <= juncture_y && x1 >= x2) {
            rotation = 1.5 * Math.PI + Math.atan(distance_x / distance_y);
        }

        // In the matrix form below, turning by -rotation moves (X, 0) to (X·cos rotation, X·sin
        // rotation), that is, towards (x1, y1). The base corners get the same turn, plus or minus
        // arrow_angle.
        final double point_angle1 = -rotation;
        final double angle1 = -rotation + arrow_angle;
        final double angle2 = -rotation - arrow_angle;

        double x_rotate = ((arrow_x - x2) * Math.cos(point_angle1) - (arrow_y - juncture_y) * Math.sin(point_angle1) + x2);
        double y_rotate = (-1.0 * (arrow_x - x2) * Math.sin(point_angle1) + (arrow_y - juncture_y) * Math.cos(point_angle1) + juncture_y);
        // Corners are rounded to whole units before the offsets are added. Line end points keep
        // their fraction.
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
}
