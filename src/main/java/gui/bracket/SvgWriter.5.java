package gui.bracket;

import gui.AppSettings;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Map;
import org.jdom.Element;

// Writes the drawing as SVG elements
public final class SvgWriter {
    // Character size
    private int m_fontsize = 12;
    // To control centering of text label
    private FontMetrics m_fm = null;
    // Write to SVG parameters
    private double m_halfLinkLen = 0.0, m_baseSizeXY = 300.0, m_mult = 1.0;
    private int m_arrowLen = 10; // Tick length, taken from the font height

   /**
    * At 0.0, every scaled coordinate and the font size become 0, so this must be set before
    * drawing.
    */
   public double m_outputScalingFactor = 0.0; // Scaling factor if required 
   /**
    * Half of this is added to each emitted x coordinate.
    */
   public double m_xTranslation = 0.0; // Horizontal shift required
   /**
    * Half of this is added to each emitted y coordinate.
    */
   public double m_yTranslation = 0.0; // Vertical shift required

    // Draws a bar with optional ticks and value labels at both ends
    private void drawBarWithLabels(int y, int angle, int dynX, String dynY, int regX, String regY, int thickness, int cellSize, Color colorT, int colorBorderWidth, Color colorBorder, String colorB, String colorL, String colorC, boolean noLine, Graphics2D picture, Element root) {
        // This sets the shared half thickness, font size, metrics and tick length that
        // drawChartCell, drawLabeledRect and their Alt forms read but never set. m_fm starts null,
        // so it must be set before any of those takes a label branch.
        m_halfLinkLen = thickness / 2.0;
        // For example, cellSize 10 at scale 1.5 gives 15; a scale of 0 gives font size 0.
        m_fontsize = (int) (cellSize * m_outputScalingFactor);

        // A model x maps to -base + angle + value * mult, then is scaled. For example, base 300,
        // angle 0, dynX 50, mult 1 and scale 2 give -500.
        double minX = (-m_baseSizeXY + angle + dynX * m_mult) * m_outputScalingFactor;
        double maxX = (-m_baseSizeXY + angle + regX * m_mult) * m_outputScalingFactor;
        // Model y is negated for SVG's downward y axis, and the bar spans half the thickness on
        // each side of it.
        double minY = (-y - m_halfLinkLen) * m_outputScalingFactor;
        double maxY = (-y + m_halfLinkLen) * m_outputScalingFactor;

        Bounds B = new Bounds();
        B.setValues(minX, minY, maxX, maxY, "Rectangle", 0, m_outputScalingFactor);
        B.setXY();
        addShape(null, null, (int) minX, (int) minY, (int) maxX, (int) maxY, B.shapeX1, B.shapeY1, B.shapeX2, B.shapeY2, B.centerX, B.centerY, colorT, 0.0, colorC, "Rectangle", "", colorBorderWidth, colorT, "Hide", colorBorderWidth, colorBorder, colorB, colorL, noLine, true, picture, root);

        // Draw lines and labels w.r.t. above settings
        picture.setFont(new Font("Arial", Font.BOLD, m_fontsize));
        // Metrics are read after setFont so that label widths and the tick length match the label
        // font.
        m_fm = picture.getFontMetrics();
        m_arrowLen = m_fm.getHeight();

        // Ticks end at half the scaled thickness plus one font height from the centre line. For
        // example, thickness 10, scale 2 and font height 14 give 24.
        double stringWidth, stringHeight, dist = m_halfLinkLen * m_outputScalingFactor + m_arrowLen;
        // Only "Down", "Up" and "Hide" are matched; any other string draws no tick or label, the
        // same as "Hide".
        if (dynY.equals("Down")) {
            drawDashableLine(B.leftX, (-y + m_halfLinkLen) * m_outputScalingFactor, B.leftX, -y * m_outputScalingFactor + dist, colorBorderWidth, colorBorder, false, root);

            // The label is centred on the tick by shifting it left by half its width.
            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            // Below the tick, the baseline drops by the ascent so the tops of the glyphs meet the
            // tick end.
            stringHeight = -y * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.leftX, (-y - m_halfLinkLen) * m_outputScalingFactor, B.leftX, -y * m_outputScalingFactor - dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            // Above the tick, the baseline rises by the descent so the descenders stop at the tick
            // end.
            stringHeight = -y * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        // The right end follows the same rules as the left, with regX as the label.
        if (regY.equals("Down")) {
            drawDashableLine(B.rightX, (-y + m_halfLinkLen) * m_outputScalingFactor, B.rightX, -y * m_outputScalingFactor + dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -y * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.rightX, (-y - m_halfLinkLen) * m_outputScalingFactor, B.rightX, -y * m_outputScalingFactor - dist, colorBorderWidth, colorBorder, false, root);

            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -y * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }
    // *** Connectors
    private void drawConnectors(int y, int angle, int thickness, int[] comps, Map settings, Color colorT, int colorBorderWidth, boolean noLine, Graphics2D picture, Element root) {
        m_halfLinkLen = thickness / 2.0;
        // Metrics come from whatever font the Graphics2D currently holds, and the tick length read
        // by the label methods follows that font's height.
        m_fm = picture.getFontMetrics();
        m_arrowLen = m_fm.getHeight();
        ShapeProperties p, p2;

        if (settings.size() > 0) {
            for (int i = 0; i < comps.length; i++) {
                // Stopping before the last element keeps comps[i + 1] in range; n entries give n -
                // 1 segments, and a list of zero or one entries draws nothing.
                if (i == comps.length - 1) {
                    break;
                }

                // Looked up by the boxed int value of each comps entry; a pair with either entry
                // missing from settings is skipped and leaves a gap.
                p = (ShapeProperties) settings.get(comps[i]);
                p2 = (ShapeProperties) settings.get(comps[i + 1]);


                if (p == null || p2 == null) {
                    continue;
                }
                // The x ends are rounded to whole output units before the path strings are built.
                double minX = (int) Math.round((-m_baseSizeXY + angle + p.position * m_mult) * m_outputScalingFactor);
                double maxX = (int) Math.round((-m_baseSizeXY + angle + p2.position * m_mult) * m_outputScalingFactor);


                double tmpMinY = (-y - m_halfLinkLen) * m_outputScalingFactor;
                double tmpMaxY = (-y + m_halfLinkLen) * m_outputScalingFactor;

                int dashed;

                if (p.dashedEnd || p2.dashedStart) {
                    dashed = 1;
                } else {
                    dashed = 0;
                }

                Element line = new Element("path");
                // Each coordinate is shifted by half the translation; y is rounded to whole units
                // after the shift, while x keeps its fraction.
                line.setAttribute("d", "M" + ((float) minX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMinY + m_yTranslation / 2.0) + " L" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMinY + m_yTranslation / 2.0) + " ");
                line.setAttribute("fill", "none");
                line.setAttribute("stroke", AppSettings.colorToString(colorT));
                // With more than two settings entries, dashing follows the shape flags (p's
                // dashedEnd or p2's dashedStart); with two or fewer it follows noLine alone.
                if (settings.size() > 2) {
                    if (dashed == 1) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                } else {
                    if (noLine == true) {
                        line.setAttribute("stroke-dasharray", "3");
                    }
                }
                // The scaled border width is truncated after adding 1, with a floor of 1. For
                // example, width 2 at scale 1.5 gives 3.0 + 1, written "4", and any product under
                // 1.0 gives "1".
                line.setAttribute("stroke-width", (colorBorderWidth * m_outputScalingFactor < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * m_outputScalingFactor + 1.0))));
                root.addContent(line);

                line = new Element("path");
                line.setAttribute("d", "M" + ((float) minX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMaxY + m_yTranslation / 2.0) + " L" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMaxY + m_yTranslation / 2.0) + " ");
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
                line.setAttribute("stroke-width", (colorBorderWidth * m_outputScalingFactor < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * m_outputScalingFactor + 1.0))));
                root.addContent(line);

                // The left end cap is drawn only for the first pair and the right end cap only for
                // the last pair, so inner joins between segments get no vertical edges.
                if (i == 0) {
                    line = new Element("path");
                    line.setAttribute("d", "M" + ((float) minX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMinY + m_yTranslation / 2.0) + " L" + ((float) minX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMaxY + m_yTranslation / 2.0) + " ");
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
                    line.setAttribute("stroke-width", (colorBorderWidth * m_outputScalingFactor < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * m_outputScalingFactor + 1.0))));
                    root.addContent(line);

                    // For a two-element list the first pair is also the last, so the else-if
                    // branch below never runs; the right edge is closed here instead.
                    if (comps.length == 2) {
                        line = new Element("path");
                        line.setAttribute("d", "M" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMinY + m_yTranslation / 2.0) + " L" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMaxY + m_yTranslation / 2.0) + " ");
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
                        line.setAttribute("stroke-width", (colorBorderWidth * m_outputScalingFactor < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * m_outputScalingFactor + 1.0))));
                        root.addContent(line);
                    }
                } else if (i == comps.length - 2) {
                    line = new Element("path");
                    line.setAttribute("d", "M" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMinY + m_yTranslation / 2.0) + " L" + ((float) maxX + m_xTranslation / 2.0) + "," + (int) Math.round((float) tmpMaxY + m_yTranslation / 2.0) + " ");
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
                    line.setAttribute("stroke-width", (colorBorderWidth * m_outputScalingFactor < 1.0 ? "1" : String.valueOf((int) (colorBorderWidth * m_outputScalingFactor + 1.0))));
                    root.addContent(line);
                }

            }
        }
    }

    private void drawChartCell(ComponentGroup cG, CanvasShape cS, int initialchartblock, int angle, int yStartChartBlock, String colorling, int sizeling, String chartcolor, int annoticksize, double zoompercent, Color colorT, String colordrawing, String linkslength, int leftwidthlink, Color colorBorder, int colorBorderWidth, Color colorL, String leftcolorchart, String leftcolortick, String rightcolorchart, String rightcolortick, boolean noLine, Graphics2D picture, Element root) {
        // This relies on m_halfLinkLen, m_arrowLen, m_fm and m_fontsize being left by an earlier
        // drawBarWithLabels call; none of them are set here.
        int arcminusy = -initialchartblock;
        double dist = m_halfLinkLen * m_outputScalingFactor + m_arrowLen;
        double y1, y2, x1, x2;
        x1 = -m_baseSizeXY + angle + yStartChartBlock * m_mult;
        // Start plus (sizeling - start) equals sizeling, so the cell spans yStartChartBlock to
        // sizeling.
        x2 = -m_baseSizeXY + angle + (yStartChartBlock + (sizeling - yStartChartBlock)) * m_mult;

        x1 *= m_outputScalingFactor;
        x2 *= m_outputScalingFactor;

        Bounds B = new Bounds();
        // When annoticksize is 0, the height comes from the shared half thickness. Otherwise the
        // cell is annoticksize * mult tall; for example, 8 at mult 1 gives height 16 and a span of
        // ±4 around the centre.
        if (annoticksize == 0) {
            y1 = (arcminusy - m_halfLinkLen) * m_outputScalingFactor;
            y2 = (arcminusy + m_halfLinkLen) * m_outputScalingFactor;
        } else {
            int height = (int) ((annoticksize << 1) * m_mult);
            y1 = (arcminusy - height / 4.0) * m_outputScalingFactor;
            y2 = (arcminusy + height / 4.0) * m_outputScalingFactor;
        }
        B.setValues(x1, y1, x2, y2, rightcolorchart, zoompercent, m_outputScalingFactor);
        B.setXY();

        // zoompercent is truncated to int here, although Bounds received the full double.
        addShape(cG, cS, (int) x1, (int) y1, (int) x2, (int) y2, B.shapeX1, B.shapeY1, B.shapeX2, B.shapeY2, B.centerX, B.centerY, colorT, (int) zoompercent, rightcolortick, rightcolorchart, colordrawing, leftwidthlink, colorBorder, linkslength, colorBorderWidth, colorL, leftcolorchart, leftcolortick, noLine, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (colorling.equals("Down")) {
            drawDashableLine(x1 * m_outputScalingFactor, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, x1 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Up")) {
            drawDashableLine(x1 * m_outputScalingFactor, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, x1 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Hide")) {
            // Do nothing
        }
        if (chartcolor.equals("Down")) {
            drawDashableLine(x2 * m_outputScalingFactor, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, x2 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Up")) {
            drawDashableLine(x2 * m_outputScalingFactor, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, x2 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Hide")) {
            // Do nothing
        }
    }
    // *** Add rectangle
    private void drawLabeledRect(int yStartRect, int angle, int dynX, String dynY, int regX, String regY, int thickness, Color colorT, String colorL, String colorB, int colorBorderWidth, Color colorBorder, int colorBorderWidth2, Color colorC, String colorA, String colorD, String colorE, boolean dashedTop, Graphics2D picture, Element root) {
        // The height comes from the shared m_halfLinkLen set by an earlier call, and the labels
        // use the shared metrics and font size.
        double minX = -m_baseSizeXY + angle + dynX * m_mult;
        double maxX = -m_baseSizeXY + angle + regX * m_mult;
        double dist = m_halfLinkLen * m_outputScalingFactor + m_arrowLen;

        picture.getStroke();
        // The x ends are rounded to whole output units before Bounds sees them; the y ends stay
        // fractional until they are rounded for addShape.
        minX = (int) Math.round(minX * m_outputScalingFactor);
        maxX = (int) Math.round(maxX * m_outputScalingFactor);

        double minY = (-yStartRect - m_halfLinkLen) * m_outputScalingFactor;
        double maxY = (-yStartRect + m_halfLinkLen) * m_outputScalingFactor;

        Bounds B = new Bounds();
        B.setValues(minX, minY, maxX, maxY, "Rectangle", 0, m_outputScalingFactor);
        B.setXY();

        addShape(null, null, (int) minX, (int) Math.round(minY), (int) maxX, (int) Math.round(maxY), B.shapeX1, Math.round(B.shapeY1), B.shapeX2, Math.round(B.shapeY2), B.centerX, B.centerY, colorT, 0.0, colorE, "Rectangle", colorL, colorBorderWidth, colorBorder, colorB, colorBorderWidth2, colorC, colorA, colorD, dashedTop, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (dynY.equals("Down")) {
            drawDashableLine(B.leftX, (-yStartRect + m_halfLinkLen) * m_outputScalingFactor, B.leftX, -yStartRect * m_outputScalingFactor + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -yStartRect * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.leftX, (-yStartRect - m_halfLinkLen) * m_outputScalingFactor, B.leftX, -yStartRect * m_outputScalingFactor - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -yStartRect * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        if (regY.equals("Down")) {
            drawDashableLine(B.rightX, (-yStartRect + m_halfLinkLen) * m_outputScalingFactor, B.rightX, -yStartRect * m_outputScalingFactor + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -yStartRect * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.rightX, (-yStartRect - m_halfLinkLen) * m_outputScalingFactor, B.rightX, -yStartRect * m_outputScalingFactor - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -yStartRect * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }

    private void drawChartCellAlt(ComponentGroup cG, CanvasShape cS, int initialchartblock, int angle, int yStartChartBlock, String colorling, int sizeling, String chartcolor, int annoticksize, double zoompercent, Color colorT, String colordrawing, String linkslength, int leftwidthlink, Color colorBorder, int colorBorderWidth, Color colorL, String leftcolorchart, String leftcolortick, String rightcolorchart, String rightcolortick, boolean noLine, Graphics2D picture, Element root) {
        // This does the same computation as drawChartCell, line for line, and relies on the same
        // shared fields.
        int arcminusy = -initialchartblock;
        double dist = m_halfLinkLen * m_outputScalingFactor + m_arrowLen;
        double y1, y2, x1, x2;
        x1 = -m_baseSizeXY + angle + yStartChartBlock * m_mult;
        x2 = -m_baseSizeXY + angle + (yStartChartBlock + (sizeling - yStartChartBlock)) * m_mult;

        x1 *= m_outputScalingFactor;
        x2 *= m_outputScalingFactor;

        Bounds B = new Bounds();
        if (annoticksize == 0) {
            y1 = (arcminusy - m_halfLinkLen) * m_outputScalingFactor;
            y2 = (arcminusy + m_halfLinkLen) * m_outputScalingFactor;
        } else {
            int height = (int) ((annoticksize << 1) * m_mult);
            y1 = (arcminusy - height / 4.0) * m_outputScalingFactor;
            y2 = (arcminusy + height / 4.0) * m_outputScalingFactor;
        }
        B.setValues(x1, y1, x2, y2, rightcolorchart, zoompercent, m_outputScalingFactor);
        B.setXY();

        addShape(cG, cS, (int) x1, (int) y1, (int) x2, (int) y2, B.shapeX1, B.shapeY1, B.shapeX2, B.shapeY2, B.centerX, B.centerY, colorT, (int) zoompercent, rightcolortick, rightcolorchart, colordrawing, leftwidthlink, colorBorder, linkslength, colorBorderWidth, colorL, leftcolorchart, leftcolortick, noLine, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (colorling.equals("Down")) {
            drawDashableLine(x1 * m_outputScalingFactor, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, x1 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Up")) {
            drawDashableLine(x1 * m_outputScalingFactor, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, x1 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x1 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(yStartChartBlock)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(yStartChartBlock), root);
        } else if (colorling.equals("Hide")) {
            // Do nothing
        }
        if (chartcolor.equals("Down")) {
            drawDashableLine(x2 * m_outputScalingFactor, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, x2 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Up")) {
            drawDashableLine(x2 * m_outputScalingFactor, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, x2 * m_outputScalingFactor, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth, colorL, false, root);
            stringWidth = x2 * m_outputScalingFactor - m_fm.stringWidth(String.valueOf(sizeling)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, stringWidth, stringHeight, String.valueOf(sizeling), root);
        } else if (chartcolor.equals("Hide")) {
            // Do nothing
        }
    }
    // *** Add rectangle
    private void drawLabeledRectAlt(int yStartRect, int angle, int dynX, String dynY, int regX, String regY, int thickness, Color colorT, String colorL, String colorB, int colorBorderWidth, Color colorBorder, int colorBorderWidth2, Color colorC, String colorA, String colorD, String colorE, String colorM, boolean dashedTop, Graphics2D picture, Element root) {
        int arcminusy = -yStartRect;
        double minX = -m_baseSizeXY + angle + dynX * m_mult;
        double maxX = -m_baseSizeXY + angle + regX * m_mult;
        double baseSize = m_baseSizeXY;
        double mult = m_mult;
        double dist = m_halfLinkLen * m_outputScalingFactor + m_arrowLen;

        picture.getStroke();
        // Unlike drawLabeledRect, the x ends are scaled without rounding.
        minX *= m_outputScalingFactor;
        maxX *= m_outputScalingFactor;

        double minY, maxY;
        // When thickness is 0, the height falls back to the shared half thickness. Otherwise the
        // box is thickness * mult tall; for example, thickness 6 at mult 1 gives height 12, a span
        // of ±3.
        if (thickness == 0) {
            minY = (arcminusy - m_halfLinkLen) * m_outputScalingFactor;
            maxY = (arcminusy + m_halfLinkLen) * m_outputScalingFactor;
        } else {
            int height = (int) ((thickness << 1) * m_mult);
            minY = (arcminusy - height / 4.0) * m_outputScalingFactor;
            maxY = (arcminusy + height / 4.0) * m_outputScalingFactor;
        }

        Bounds B = new Bounds();
        B.setValues(minX, minY, maxX, maxY, colorE, 0, m_outputScalingFactor);
        B.setXY();

        addShape(null, null, (int) minX, (int) minY, (int) maxX, (int) maxY, B.shapeX1, B.shapeY1, B.shapeX2, B.shapeY2, B.centerX, B.centerY, colorT, 0.0, colorM, colorE, colorL, colorBorderWidth, colorBorder, colorB, colorBorderWidth2, colorC, colorA, colorD, dashedTop, false, picture, root);

        // Draw lines and labels w.r.t. above settings
        double stringWidth, stringHeight;
        if (dynY.equals("Down")) {
            drawDashableLine(B.leftX, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, B.leftX, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Up")) {
            drawDashableLine(B.leftX, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, B.leftX, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.leftX - m_fm.stringWidth(String.valueOf(dynX)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(dynX), root);
        } else if (dynY.equals("Hide")) {
            // Do nothing
        }
        if (regY.equals("Down")) {
            drawDashableLine(B.rightX, (-arcminusy + m_halfLinkLen) * m_outputScalingFactor, B.rightX, -arcminusy * m_outputScalingFactor + dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor + dist + m_fm.getAscent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Up")) {
            drawDashableLine(B.rightX, (-arcminusy - m_halfLinkLen) * m_outputScalingFactor, B.rightX, -arcminusy * m_outputScalingFactor - dist, colorBorderWidth2, colorC, false, root);
            stringWidth = B.rightX - m_fm.stringWidth(String.valueOf(regX)) / 2.0;
            stringHeight = -arcminusy * m_outputScalingFactor - dist - m_fm.getDescent();
            addText(m_fontsize, (float) stringWidth, (float) stringHeight, String.valueOf(regX), root);
        } else if (regY.equals("Hide")) {
            // Do nothing
        }
    }
    // ********  Graphics utils
    // *** Shaded bar
    private void drawShadedBar(double minX, double minY, double maxX, double maxY, Color color, String clipID, Element parentElement) {
        // Width and height truncate to whole units, and a bar of height 1 or less draws nothing.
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

        // There is one row per horizontal line, height - 1 rows in all. The first step rows get
        // offsets that grow toward the top from 57, and the remaining rows get a gentler offset
        // rising from 0.
        int[][] colorChanges = new int[height - 1][3];
        // step is at least 1, so the divisions below always have a nonzero divisor. Height 2 gives
        // a single row with offset +57.
        int step = (int) colorChanges.length / 2;
        if (step == 0) {
            step = 1;
        }
        // For example, height 11 gives 10 rows, step 5 and firstStep 20, so rows 0 to 4 get +137,
        // +117, +97, +77 and +57.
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

        // This is half the first rate; with step 5 it is 10, so rows 5 to 9 get +0, +10, +20, +30
        // and +40.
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

            // Offsets are never negative, so each channel needs clamping only at the upper bound
            // of 255.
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
            // Lines are inset by one unit on each side, from minX + 1 to minX + width - 1. The
            // translation is halved and truncated before it is added; x keeps minX's fraction
            // while y is rounded.
            line.setAttribute("x1", String.valueOf(minX + 1 + (int) (m_xTranslation / 2.0)));
            line.setAttribute("y1", String.valueOf((int) Math.round(minY + i + (int) (m_yTranslation / 2.0))));
            line.setAttribute("x2", String.valueOf(minX + 1 + width - 2 + (int) (m_xTranslation / 2.0)));
            line.setAttribute("y2", String.valueOf((int) Math.round(minY + i + (int) (m_yTranslation / 2.0))));
            line.setAttribute("style", "stroke:rgb(" + red + "," + green + "," + blue + "); stroke-width:1");
            // Every line is clipped by the clip path named clipID, which must exist in the same
            // SVG document.
            line.setAttribute("clip-path", "url(#" + clipID + ")");
            line.setAttribute("clip-rule", "evenodd");
            parentElement.addContent(line);
        }
    }
}
