package gui.bracket;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.StringTokenizer;
import org.jdom.Element;

/**
 * Builds SVG as JDOM elements. offsetX and height act as canvas width and height, because the
 * texture image spans exactly that area, and every shape coordinate is shifted by half of each, so
 * callers pass coordinates relative to the canvas centre.
 */
public final class SvgWriter {
    /**
     * The counter only grows, and every id written here is "SVGID_" + counter + "_", so ids stay
     * distinct within one writer. Each addShape call uses at least four.
     */
    private int idCounter = 0;
    /**
     * Multiplies stroke widths, cylinder widths, domain coordinates and font size. At the default
     * 0 every stroke is "1", the cylinder width is 0 and the font size is 0.
     */
    public double scale = 0.0;
    public double offsetX = 0.0;
    public double height = 0.0;
    /**
     * Used, together with zoom, only in the domain x formula.
     */
    private double baseSize = 300.0;
    private double zoom = 1.0;
    /**
     * Half the domain band height in unscaled units. The band runs halfGap above and below the
     * negated node distance.
     */
    private double halfGap;
    /**
     * Passed to copyTexture for textures outside the listed names.
     */
    public String path = "";

    /**
     * Adds one node shape to parent in this order: gradient definition, then a group holding the
     * clip path, texture image or fill and outline, then any extra outlines, the Cylinder-domain
     * parts and finally the text. shape, gradation, texture and textAlign must not be null.
     * Polygons read irregularXPoints by its length, parallel lines need indices 0..3 and parallel
     * curves 0..7.
     */
    private void addShape(Node node, Annotation annotation, double x, double y, double x3, double y3,
            double leftx, double lefty, double rightx, double righty, int[] irregularXPoints, int[] irregularYPoints,
            Color backColor, double rotateValue, String gradation, String shape, String nodeText, int shapeSize,
            Color textColor, String textAlign, int shapeStroke, Color strokeColor, String texture, String folder,
            boolean supportSvg, boolean drawLineAlone, Graphics2D g2, Element parent) {
        // bounds of the shadow around the shape
        double leftx1 = leftx - 20.0;
        double lefty1 = lefty - 20.0;
        double rightx1 = rightx + 20.0;
        double righty1 = righty + 20.0;
        // Shape centre from the box corners: x 10 and x3 50 give centerx 30. It is the rotation
        // pivot, and the text is centred on it.
        double centerx = x + (x3 - x) / 2.0;
        double centery = y + (y3 - y) / 2.0;
        Element object = new Element("g");
        // only rounded rectangles and circles keep their rotation
        if (!shape.equals("RoundRectangle") && !shape.equals("Circle")) {
            // Because of this, Cylinder, polygon and parallel shapes get rotate(0) in every
            // transform below.
            rotateValue = 0.0;
        }
        // Negative angles are moved into 0..360 and truncated to whole degrees: −30.5 becomes 329.
        // Positive angles keep their fraction, and values below −360 stay negative.
        if (rotateValue < 0.0) {
            rotateValue = (int) (rotateValue + 360.0);
        }
        // The group itself is never rotated. Each child carries its own rotation about the shape
        // centre.
        object.setAttribute("transform", "rotate(0) ");
        String startX;
        String startY;
        String endX;
        String endY;
        // Gradient vector in percent of the shape's bounding box, e.g. "Down" runs from 0% at the
        // top to 100% at the bottom. Names not listed here get a zero-length vector, which SVG
        // paints in the colour of the last stop.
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
        // Both gradients always take an id, which fixes how many ids each call uses. Only the one
        // picked by gradation is added to parent.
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
        // The radial gradient is placed in canvas units, so its centre gets the same offsetX/2 and
        // height/2 shift as the shapes.
        back2.setAttribute("gradientUnits", "userSpaceOnUse");
        shape.equals("Circle");
        double drawX0 = centerx + offsetX / 2.0;
        double drawY0 = centery + height / 2.0;
        // The radius is the mean of half width and half height: a 100 × 60 box gives (50 + 30) / 2
        // = 40.
        double drawW0 = (Math.abs(x3 - x) / 2.0 + Math.abs(y3 - y) / 2.0) / 2.0;
        back2.setAttribute("cx", String.valueOf(drawX0));
        back2.setAttribute("cy", String.valueOf(drawY0));
        back2.setAttribute("r", String.valueOf(drawW0));
        Element stop1 = new SvgStop(this, "stop");
        String type;
        // Stop layout: "Horizontal" and "Vertical" give colour, white, colour; "Center" goes from
        // white at the middle to colour at the edge; "Center_to_Border" goes the other way; any
        // other name, "Null" included, gives a linear colour-to-white gradient that is still added
        // to parent.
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
        // Any texture name not in this list is passed to copyTexture along with path. Names in the
        // list are never copied.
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
        // The image covers the whole canvas, 0..offsetX by 0..height, and the clip path cuts it to
        // the shape. "slice" scales it to fill that box, cropping whatever overflows.
        backId.setAttribute("x", "0");
        backId.setAttribute("y", "0");
        backId.setAttribute("width", String.valueOf(offsetX));
        backId.setAttribute("height", String.valueOf(height));
        // The reference is built with a backslash separator after folder + ".file".
        backId.setAttribute("xlink", folder + ".file\\" + texture);
        backId.setAttribute("clip-path", "url(#" + clipPathId + ")");
        backId.setAttribute("clip-rule", "evenodd");
        backId.setAttribute("preserveAspectRatio", "xMaxYMax slice");
        // The ellipse is inscribed in the box from (x, y) to (x3, y3): x 10 and x3 50 give rx 20
        // and cx 30 + offsetX/2.
        if (shape.equals("Circle")) {
            Element circle1 = new Element("ellipse");
            double arcW = (x3 - x) / 2.0;
            double arcH = (y3 - y) / 2.0;
            circle1.setAttribute("cx", String.valueOf((float) x + offsetX / 2.0 + (float) arcW));
            circle1.setAttribute("cy", String.valueOf((float) y + height / 2.0 + (float) arcH));
            circle1.setAttribute("rx", String.valueOf((float) arcW));
            circle1.setAttribute("ry", String.valueOf((float) arcH));
            // Fill rule shared by every shape kind: a "Null" gradation gives a flat backColor only
            // with texture 00000_0.jpg and no fill otherwise; any other gradation refers to the
            // radial or linear gradient chosen above.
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
            // The width is never below 1. Above that, the scaled stroke plus one is truncated:
            // stroke 2 at scale 1.5 gives 4, stroke 1 at scale 1 gives 2, and stroke 1 at scale
            // 0.5 gives 1. Every stroke below uses this rule.
            circle1.setAttribute("stroke-width",
                    shapeStroke * scale < 1.0 ? "1" : String.valueOf((int) (shapeStroke * scale + 1.0)));
            // Rotation about the shape centre in canvas coordinates: move the centre to the
            // origin, rotate, move back. Clip, fill and outline all use the same transform so they
            // stay aligned.
            circle1.setAttribute("transform", "translate(" + (centerx + offsetX / 2.0) + "," + (centery + height / 2.0)
                    + ") rotate(" + rotateValue + ") translate(-" + (centerx + offsetX / 2.0) + ",-"
                    + (centery + height / 2.0) + ") ");
            // circle1 now belongs to clip1, and JDOM rejects adding an element to a second parent.
            // The visible outline is therefore a fresh ellipse with the same geometry and
            // transform.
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
                drawClipOutline(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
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
                    // Fill rectangle over the shadow bounds, 40 units wider and taller than
                    // leftx..rightx, with only the clip path shaping it. It has no transform of
                    // its own; the rotation comes from the clipped ellipse.
                    clip2.setAttribute("x", String.valueOf((float) leftx1 + offsetX / 2.0));
                    clip2.setAttribute("y", String.valueOf((float) lefty1 + height / 2.0));
                    double w = rightx1 - leftx1;
                    double h = righty1 - lefty1;
                    clip2.setAttribute("width", String.valueOf((float) w));
                    clip2.setAttribute("height", String.valueOf((float) h));
                    clip2.setAttribute("rx", "5.0");
                    clip2.setAttribute("ry", "5.0");
                    // The texture is always 00000_0.jpg in this branch, so a "Null" gradation
                    // always takes the flat backColor fill.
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
                // The texture is never 00000_0.jpg in this branch, so a "Null" gradation always
                // takes the flat backColor fill.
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
                drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke, clipPathId,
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
                        drawClipOutline(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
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
                        drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                    }
                } else if (shape.equals("Cylinder")) {
                    double linklabel = 10.0;
                    if (annotation != null) {
                        // Info fields are separated by "#&%". Fields 0 and 2 must parse as int or
                        // NumberFormatException is thrown, and fewer than three fields gives
                        // ArrayIndexOutOfBoundsException.
                        String[] info = node.getInfo().split("#&%");
                        int nodeid = Integer.parseInt(info[0]);
                        int preid = Integer.parseInt(info[2]);
                        // The int division happens before widening: 130 − 30 = 100 gives 5, 119
                        // gives 5, 19 gives 0. A field 2 smaller than field 0 gives a negative
                        // width, and the cap below sets no lower bound.
                        linklabel = (preid - nodeid) / 20;
                    }
                    double cappedLabel;
                    // Width is capped at 5 units before scaling. Without an annotation the default
                    // 10 is capped as well, so the end cap is 5 × scale wide, e.g. 10 at scale 2.
                    if (linklabel <= 5.0) {
                        cappedLabel = linklabel;
                    } else {
                        cappedLabel = 5.0;
                    }
                    double width1 = cappedLabel * scale;
                    // The counter is bumped again before use, so after the four ids taken above (n
                    // to n+3) the second clip gets n+5; on a fresh writer that is SVGID_5_, and
                    // n+4 is not written by this call.
                    idCounter++;
                    String secondClipId = "SVGID_" + idCounter + "_";
                    // second clip path for the body; the first one gets the end cap
                    Element clip3 = (Element) clip1.clone();
                    clip3.setAttribute("id", secondClipId);
                    Element circle = new Element("ellipse");
                    // The cap ellipse sits at the left end: its centre is width1/2 right of x, and
                    // its vertical radius is half the box height.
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
                    // Closed body outline for the second clip: along the bottom from the left cap
                    // centre to x3 − width1/2, a half-ellipse arc up the full height that bulges
                    // toward +x, back along the top to the left cap centre, then down to the
                    // start. With width1 5 and a box 40 high the arc reads "a2.5 20 0 1,0 0,-40".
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
                    // These outlines are appended to parent now, before object, which is only
                    // added after the cap and body strokes further down.
                    if (texture.equals("00000_1.jpg")) {
                        object.addContent(clip1);
                        object.addContent(clip3);
                        drawClipOutline(leftx1, lefty1, rightx1, righty1, backColor, clipPathId, parent);
                        drawClipOutline(leftx1, lefty1, rightx1, righty1, backColor, secondClipId, parent);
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
                            // The image is cloned because a JDOM element can have only one parent.
                            // The original is clipped by the cap clip and the copy by the body
                            // clip, so together they cover the whole cylinder.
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
                            // The same fill rectangle is drawn twice, once under each clip path,
                            // so the union of cap and body is filled.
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
                        drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                        Color secondOutlineColor = Color.BLACK;
                        shape.toString();
                        drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, secondOutlineColor, shapeStroke,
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
                    // Visible body outline: the same path as the clip body but without the last
                    // segment down the left side, so that side is drawn only by the cap ellipse
                    // above.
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
                    // This runs for every texture choice, after the group is in parent. In the
                    // last texture branch above it follows the two calls already made there.
                    Color outlineColor = Color.BLACK;
                    shape.toString();
                    drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke, clipPathId,
                            parent);
                    Color secondOutlineColor = Color.BLACK;
                    shape.toString();
                    drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, secondOutlineColor, shapeStroke,
                            secondClipId, parent);
                } else {// other objects (polygon)
                    Element polygon = new Element("polygon");
                    String points = "";
                    // Each point is shifted to canvas coordinates and rounded to a whole unit.
                    // irregularYPoints must be at least as long as irregularXPoints.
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
                    // For a polygon the clip outline gets another 10 units above and below,
                    // rounded: lefty 100 gives lefty1 80 and a top of 70.
                    if (texture.equals("00000_1.jpg")) {
                        drawClipOutline(leftx1, (int) Math.round(lefty1 - 10.0), rightx1,
                                (int) Math.round(righty1 + 10.0), backColor, clipPathId, parent);
                    } else if (texture.equals("00001.jpg") || texture.equals("00001_d.jpg")
                            || texture.equals("00002.jpg") || texture.equals("00002_d.jpg")
                            || texture.equals("00003.jpg") || texture.equals("00003_d.jpg")
                            || texture.equals("00004.jpg") || texture.equals("00004_d.jpg")
                            || texture.equals("00005.jpg") || texture.equals("00005_d.jpg")
                            || texture.equals("00006.jpg") || texture.equals("00006_d.jpg")) {
                        Color outlineColor = Color.BLACK;
                        shape.toString();
                        drawImageOutline(leftx1, lefty1, rightx1, righty1, texture, outlineColor, shapeStroke,
                                clipPathId, parent);
                    }
                    // The outline path starts at point 0, draws a line to every point including
                    // point 0 again, and closes. It needs at least one point, or index 0 throws
                    // ArrayIndexOutOfBoundsException. It goes straight into parent, after the
                    // group.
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
                // A parallel curve needs eight points. The clip outline runs from point 0 by a
                // cubic through control points 4 and 5 to point 3, then a straight line to point
                // 2, a cubic to point 1, and a straight line back to point 0.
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
                        + ((float) irregularYPoints[7] + height / 2.0) + " "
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
                // The visible stroke is two separate subpaths, the second starting with M at point
                // 2, so the straight sides of the clip outline are not stroked.
                curve2.setAttribute("d", shape3 + "M " + ((float) irregularXPoints[2] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[2] + height / 2.0) + " C "
                        + ((float) irregularXPoints[7] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[7] + height / 2.0) + " "
                        + ((float) irregularXPoints[6] + offsetX / 2.0) + " "
                        + ((float) irregularYPoints[7] + height / 2.0) + " "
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
            // A parallel line needs four points. The clip polygon joins 0-1-2-3.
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
            // Only the sides 0→3 and 1→2 are stroked; the ends 0-1 and 2-3 stay open.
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
        if (annotation != null && annotation.getLineType() == LineType.Cylinder
                && annotation.getComponentType() == ComponentType.Domain) {
            // The domain reads info fields 0, 2, 6, 7, 9 and 10, so info needs at least eleven
            // "#&%"-separated fields.
            String[] info = node.getInfo().split("#&%");
            int nodeid = Integer.parseInt(info[0]);
            int preid = Integer.parseInt(info[2]);
            Integer.parseInt(info[4]);
            // Same int-division width and cap of 5 as in the Cylinder shape branch.
            double highlabel = (preid - nodeid) / 20;
            // valueOf throws IllegalArgumentException unless field 6 is exactly the name of a
            // LineStyle constant.
            LineStyle style = LineStyle.valueOf(info[6]);
            String label = info[7];
            double linkDistance = -1 * node.getDistance();
            // Horizontal extent of the domain in scaled units: with baseSize 300, start 0, zoom 1
            // and scale 2, nodeid 50 gives (−300 + 50) × 2 = −500, and preid 150 gives −300.
            double domainStartX = (-baseSize + node.getStart() + nodeid * this.zoom) * scale;
            double domainEndX = (-baseSize + node.getStart() + preid * this.zoom) * scale;
            // A vertical band around the negated node distance, halfGap on each side, then scaled:
            // distance 40, halfGap 10 and scale 2 give −100 and −60.
            double topY = (linkDistance - halfGap) * scale;
            double bottomY = (linkDistance + halfGap) * scale;
            // Integer.valueOf throws NumberFormatException unless field 9 is an integer.
            int linestroke = Integer.valueOf(info[9]);
            double cappedLabel;
            if (highlabel <= 5.0) {
                cappedLabel = highlabel;
            } else {
                cappedLabel = 5.0;
            }
            double width1 = cappedLabel * scale;
            String color = info[10];
            // Field 10 is "r,g,b". Each part must parse as int and lie in 0..255, or the Color
            // constructor throws IllegalArgumentException; fewer than three tokens gives
            // NoSuchElementException.
            StringTokenizer column = new StringTokenizer(color, ",");
            Color backcolor = new Color(Integer.parseInt(column.nextToken()), Integer.parseInt(column.nextToken()),
                    Integer.parseInt(column.nextToken()));
            // The int casts truncate toward zero, so −500.7 becomes −500.
            drawCylinderBody(x, width1, (int) domainStartX, (int) topY, (int) domainEndX, (int) bottomY, label,
                    addSvgNamespaces(node.getText()), copyColor(backcolor), style.name().toString(), linestroke,
                    folder, parent);
            // The arc's horizontal radius is a quarter of width1 (10 gives 2.5), and the arc spans
            // the full band gapHeight = 2 × halfGap × scale.
            double midwidth = width1 * 0.5;
            double arrowEndX = x + width1 / 2.0;
            double middleY = topY + (bottomY - topY) / 2.0;
            double arrowTopY = middleY - halfGap * scale;
            double arcRadiusX = midwidth / 2.0;
            double gapHeight = halfGap * scale * 2.0;
            // Half-ellipse from the bottom of the band up to its top, bulging toward +x, placed at
            // the left cap centre. middleY + gapHeight/2 works out to bottomY.
            Element diameter = new Element("path");
            diameter.setAttribute("d", " M" + (x + offsetX / 2.0 + width1 / 2.0) + " "
                    + (middleY + gapHeight / 2.0 + height / 2.0) + " a" + arcRadiusX + " " + (gapHeight / 2.0)
                    + "  0 0,0  0,-" + gapHeight);
            diameter.setAttribute("fill", "none");
            diameter.setAttribute("stroke", gui.AppSettings.toHexColor(strokeColor));
            diameter.setAttribute("stroke-width",
                    linestroke * scale < 1.0 ? "1" : String.valueOf((int) (linestroke * scale + 1.0)));
            parent.addContent(diameter);
            // Two horizontal lines run from one scaled stroke left of x to the left cap centre.
            // arrowTopY works out to topY and the second line to bottomY. These paths and the arc
            // above carry no transform.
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
        // The font size is the scaled shape size truncated to int: 12 at scale 1.5 gives 18, and a
        // product below 1 gives size 0. The metrics below are taken from this font.
        g2.setFont(new Font("Arial", Font.BOLD, (int) (shapeSize * scale)));
        // The baseline sits above the top bound: lefty1 + 20 − 5 equals lefty − 5, minus leading
        // and descent. lefty 100 with leading 0 and descent 3 gives 92.
        if (textAlign.equals("Up")) {
            addColoredText((int) (shapeSize * scale),
                    (float) (centerx - g2.getFontMetrics().stringWidth(nodeText) / 2.0),
                    (float) (lefty1 + 20.0 - 5.0 - g2.getFontMetrics().getLeading()
                            - g2.getFontMetrics().getDescent()),
                    textColor, nodeText, parent);
            return;
        }
        // The baseline is a quarter of the font height below the centre, e.g. 4 below it for a
        // font 16 high.
        if (textAlign.equals("Center")) {
            addColoredText((int) (shapeSize * scale),
                    (float) (centerx - g2.getFontMetrics().stringWidth(nodeText) / 2.0),
                    (float) (centery + g2.getFontMetrics().getHeight() / 4.0), textColor, nodeText, parent);
            return;
        }
        // The baseline sits below the bottom bound: righty + 5 plus leading and ascent, so righty
        // 200 with ascent 12 gives 217. Any other value, "Hide" included, draws no text.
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
}
