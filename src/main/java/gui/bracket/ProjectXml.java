/*
 * Saves a drawing document to an XML project file and reads it back with JDOM, turning each
 * ComponentGroup into a protein element and each CanvasShape into a component element. save walks
 * the groups and calls toElement, which splits the group's #&%-delimited data string and each
 * shape's label into fields and writes them as child elements and attributes. parse does the
 * reverse, rebuilding those strings in the field order toElement reads. load, loadTemplate and
 * getFileMode all read through newBuilder; load and loadTemplate hand the tree to parse, which
 * checks the file's mode against the requested type, fills defaults for optional elements and
 * gives blank ids generated values from nextName and typeCode. Read failures are logged or
 * swallowed, and callers see them as a null result.
 */
package gui.bracket;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import gui.AppSettings;

/**
 * Instances hold only a file path and a number formatter, so one object can save and load the same
 * path repeatedly. Every method rebuilds its data from the arguments or the file on each call. The
 * type strings passed around are P for protein mode; any other value means nucleotide when saving,
 * while parse checks only P and N against the file.
 */
public class ProjectXml {

    /**
     * Target of save and source for load; parse also quotes it in its dialogs. The no-argument
     * constructor leaves it null, so that form suits loadTemplate, which reads a bundled resource,
     * and the static getFileMode, which takes its own path.
     */
    private String filePath;
    /**
     * The pattern gives at least one integer digit and one or two decimals, so a zoom of 2 is
     * written as 2.0 and 1.5 as 1.5. DecimalFormat follows the default locale's decimal separator,
     * which is why save replaces commas before writing the rate.
     */
    private DecimalFormat rateFormat = new DecimalFormat("#0.0#");

    /**
     * Binds the instance to one project file; save writes and load reads this same path.
     */
    public ProjectXml(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Leaves filePath unset for callers that only use loadTemplate, whose parse step quotes
     * filePath solely in dialog text.
     */
    public ProjectXml() {
    }

    /**
     * Every read in this class goes through this builder: non-validating, with external general
     * and parameter entities switched off and the Apache nonvalidating load-external-dtd feature
     * switched off, so a project file pulls in no external entity or DTD content while being
     * parsed.
     */
    private static SAXBuilder newBuilder() {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Builds one protein element for a group. The group's data string supplies the group-level
     * fields, then each shape in the group adds one component element whose layout depends on its
     * diagram kind. The type argument matters only for domains and cut lines: in protein mode
     * their height is fixed for most kinds and the rotation value is 0, while any other type keeps
     * both from the shape. Runtime exceptions from malformed data or labels are not caught here.
     */
    private Element toElement(ComponentGroup group, String type) {

        String proText;
        String startProText;
        String startDirText;
        String endProText;
        String endDirText;
        String heightProText;
        String heightProLimit;
        String gradient;
        String texture;
        String dashOne;
        String dashTwo;
        String colorLine;
        String id;

        // The group colour is written later as the height element's color attribute; parse reads
        // it back from there and passes it to the ComponentGroup constructor.
        Color fillColor = group.getColor();

        proText = group.getData();
        // The group data string must split into at least twelve "#&%"-separated fields, indexes 0
        // to 11. Fewer fields throw ArrayIndexOutOfBoundsException, and save does not catch it.
        // The limit -1 keeps a trailing empty id.
        String[] proArray = proText.split("#&%", -1);

        // Fields 0 and 2 are the start and end values and fields 1 and 3 their directions. parse
        // puts them back in the same slots, and the end value must be an integer, because parse
        // also passes it to Integer.parseInt when it recreates the group.
        startProText = proArray[0];
        startDirText = proArray[1];

        endProText = proArray[2];
        endDirText = proArray[3];

        // Field 4 becomes the height element's text and field 5 its size attribute; fields 6 and 7
        // fill the gradient and texture elements, and field 11 the id element.
        heightProText = proArray[4];
        heightProLimit = proArray[5];
        gradient = proArray[6];
        texture = proArray[7];
        dashOne = proArray[8];
        dashTwo = proArray[9];
        colorLine = proArray[10];
        id = proArray[11];
        // Field 10 must hold three comma-separated integers such as 255,0,0; each must lie in 0 to
        // 255, or the Color constructor throws IllegalArgumentException. The value is written back
        // as the colorline attribute in the same r,g,b form.
        StringTokenizer st1 = new StringTokenizer(colorLine, ",");
        Color colorLi = new Color(Integer.parseInt(st1.nextToken()),
                                  Integer.parseInt(st1.nextToken()),
                                  Integer.parseInt(st1.nextToken()));

        // parse requires vertical and horizontal to parse as integers. locked goes through
        // Boolean.parseBoolean when read, so anything other than true, ignoring case, comes back
        // as false.
        Element project = new Element("protein");
        project.setAttribute("vertical", String.valueOf(group.getVertical()));
        project.setAttribute("horizontal", String.valueOf(group.getHorizontal()));
        project.setAttribute("locked", String.valueOf(group.isLocked()));

        // start and end keep the value as element text and the direction as an attribute, which is
        // the form parse reads for both the group and domain positions.
        Element start = new Element("start");
        start.setAttribute("direction", startDirText);
        start.addContent(startProText);

        Element end = new Element("end");
        end.setAttribute("direction", endDirText);
        end.addContent(endProText);

        Element height = new Element("height");
        height.addContent(heightProText);

        // size keeps field 5, color the group fill colour and colorline the parsed field 10. parse
        // treats colorline as optional and uses 0,0,0 when it is absent.
        height.setAttribute("size", heightProLimit);
        height.setAttribute("color", fillColor.getRed() + "," + fillColor.getGreen() + "," + fillColor.getBlue());
        height.setAttribute("colorline", colorLi.getRed() + "," + colorLi.getGreen() + "," + colorLi.getBlue());

        // Field 9 goes into linesize and field 8 into dash. parse reads dash back into slot 8 and
        // linesize into slot 9, so both values keep their positions over a save and load.
        Element dash = new Element("linesize");
        dash.addContent(dashTwo);

        Element dash1 = new Element("dash");
        dash1.addContent(dashOne);
        // Children are appended by name, and parse finds every one of them with getChild, so this
        // order changes only how the file reads, not how it loads.
        project.addContent(dash1);
        Element idElement = new Element("id");
        idElement.addContent(id);
        project.addContent(idElement);
        project.addContent(start);
        project.addContent(end);
        project.addContent(height);
        project.addContent(dash);

        Element gradiente = new Element("gradient");
        Element textura = new Element("texture");

        project.addContent(gradiente);
        project.addContent(textura);
        gradiente.addContent(gradient);
        textura.addContent(texture);

        // The group-level textfont element is always written empty, and parse never reads it.
        Element fontText = new Element("textfont");
        fontText.addContent("");
        project.addContent(fontText);

        // Shapes are written in list order, one component element each. A shape whose diagram
        // matches none of the seven kinds tested below adds nothing to the file.
        LinkedList components = group.getComponents();
        for (Iterator it2 = components.iterator(); it2.hasNext();) {
            CanvasShape shape = (CanvasShape) it2.next();
            // Domain labels hold eight "#&%"-separated fields, read with a StringTokenizer in this
            // order: start direction, end direction, label, label direction, label size, stroke
            // size, gradient, texture. Only the whole "#&%" splits, so the label may hold #, &
            // or %. The tokenizer skips empty fields, so every field must be non-empty. Fewer
            // than eight tokens throws NoSuchElementException, which save does not catch.
            if (shape.getDiagram() == (FeatureType.Domain)) {
                CanvasShape shapeTP = shape;
                String propertiesText = shape.getLabel();
                StringTokenizer st3 = new StringTokenizer(propertiesText.replace("#&%", "\0"),
                        "\0");
                // Positions are truncated toward zero by the int cast, so a start of 12.7 is saved
                // as 12; parse reads the value back with Integer.parseInt.
                String x = String.valueOf((int) shapeTP.getStartX());
                String xDir = st3.nextToken();

                String width;
                if (type.equals("P")) {
                    width = String.valueOf((int) shapeTP.getEndX());
                } else {
                    width = String.valueOf((int) shapeTP.getEndX());
                }

                // Tokens are consumed strictly in order, so the second token is taken as the end
                // direction and the third as the label whatever they contain.
                String widthDir = st3.nextToken();
                String label = st3.nextToken();
                String labelDir = st3.nextToken();
                String labelSize = st3.nextToken();
                String shapeStrokeSize = st3.nextToken();
                String gradient1 = st3.nextToken();
                String texture1 = st3.nextToken();

                // The enum constant name is stored so that parse can restore the kind with
                // ShapeType.valueOf, which accepts only an exact constant name.
                String shapeType = shapeTP.getKind().name();
                String high;
                // This value is written as rotationAngle. It stays 0 in protein mode, where parse
                // ignores that element for domains and passes an angle of 0.0.
                String textFont = "";

                // in protein mode only the parallel shapes keep their own height
                if (type.equals("P")) {
                    if (shapeTP.getKind() == ShapeType.L_ParallelCurve
                            || shapeTP.getKind() == ShapeType.R_ParallelCurve
                            || shapeTP.getKind() == ShapeType.L_ParallelLine
                            || shapeTP.getKind() == ShapeType.R_ParallelLine) {
                        // For the four parallel kinds the exact end Y is stored as the height, and
                        // parse feeds it back through the high element into the shape constructor.
                        high = String.valueOf((int) shapeTP.getExactEndY());
                    } else {
                        // Every other kind is saved with the fixed height 10 in protein mode,
                        // whatever its current height.
                        high = "10";
                    }
                    textFont = "0";
                } else {
                    // In nucleotide mode every kind keeps its exact end Y and its thickness. The
                    // nucleotide branch of parse requires both high and rotationAngle, so these
                    // two elements must be present there.
                    high = String.valueOf((int) shapeTP.getExactEndY());
                    textFont = String.valueOf((int) shapeTP.getThickness());
                }

                // The component collects start, end, name, high, shapetype, strokesize, gradient,
                // texture, rotationAngle, dash, leftdash, rightdash, id and textfont. That covers
                // every child the nucleotide domain branch of parse reads.
                Element component = new Element("component");
                Element shapestart = new Element("start");
                Element shapeend = new Element("end");
                Element shapelabel = new Element("name");
                Element shapehigh = new Element("high");
                Element shapetype = new Element("shapetype");
                Element shapestroke = new Element("strokesize");
                Element shapegradient = new Element("gradient");
                Element shapetexture = new Element("texture");
                Element shapefont = new Element("rotationAngle");
                Element dasharea = new Element("dash");
                component.setAttribute("type", "domain");

                // dash records isSelected(). parse passes it back as the last boolean argument of
                // the CanvasShape constructor, after leftdash and rightdash.
                dasharea.addContent(String.valueOf(shapeTP.isSelected()));
                Element shapeStrokeL = new Element("leftdash");
                Element shapeStrokeR = new Element("rightdash");
                // leftdash and rightdash record the hidden and filled fields, and parse passes
                // them back to the constructor in that order.
                shapeStrokeL.addContent(String.valueOf(shapeTP.hidden));
                shapeStrokeR.addContent(String.valueOf(shapeTP.filled));

                // Border, fill and shadow colours become the name element's color, colortext and
                // colorline attributes. parse passes them back to the constructor in the order
                // color, colortext, colorline.
                Color colorLabel = shapeTP.getBorderColor();
                Color fillColorShape = shapeTP.getFillColor();
                Color lineColor = shapeTP.getShadowColor();
                component.addContent(shapestart);
                shapestart.setAttribute("direction", xDir);
                shapestart.addContent(x);
                component.addContent(shapeend);
                shapeend.setAttribute("direction", widthDir);
                shapeend.addContent(width);
                component.addContent(shapelabel);
                shapelabel.setAttribute("direction", labelDir);
                shapelabel.setAttribute("size", labelSize);
                shapelabel.setAttribute("color", colorLabel.getRed() + ","
                                        + colorLabel.getGreen() + ","
                                        + colorLabel.getBlue());
                shapelabel.setAttribute("colortext", fillColorShape.getRed() + ","
                                        + fillColorShape.getGreen() + ","
                                        + fillColorShape.getBlue());
                shapelabel.setAttribute("colorline", lineColor.getRed() + ","
                                        + lineColor.getGreen() + ","
                                        + lineColor.getBlue());
                shapelabel.addContent(label);
                shapehigh.addContent(high);
                shapetype.addContent(shapeType);
                shapestroke.addContent(shapeStrokeSize);

                shapegradient.addContent(gradient1);
                shapetexture.addContent(texture1);
                shapefont.addContent(textFont);

                component.addContent(shapehigh);
                component.addContent(shapetype);
                component.addContent(shapestroke);
                component.addContent(shapegradient);
                component.addContent(shapetexture);
                component.addContent(shapefont);
                component.addContent(dasharea);
                component.addContent(shapeStrokeL);
                component.addContent(shapeStrokeR);

                // getName() supplies the id element. When a file is loaded, parse later gives a
                // generated id to any shape whose name is blank.
                String idShape = shapeTP.getName();
                Element idProShape = new Element("id");
                idProShape.addContent(idShape);
                component.addContent(idProShape);
                // Component-level textfont is written empty for domains, and neither domain branch
                // of parse reads it.
                Element fontProShape = new Element("textfont");
                fontProShape.addContent("");
                component.addContent(fontProShape);

                project.addContent(component);
            }

            // Cut lines share the eight-token domain label layout, but this tokenizer treats each
            // of the characters #, & and % as a separate delimiter. A label containing any of them
            // yields extra tokens and shifts every field after it, and empty fields are skipped.
            // Of the eight tokens, only the two directions, the label and the stroke size reach
            // the file.
            if (shape.getDiagram() == (FeatureType.CutLine)) {
                CanvasShape shapeTP = shape;
                String propertiesText = shape.getLabel();
                StringTokenizer st3 = new StringTokenizer(propertiesText, "#&%");
                // The start position is truncated to int, as for domains, and parse reads it back
                // with Integer.parseInt.
                String x = String.valueOf((int) shapeTP.getStartX());
                String xDir = st3.nextToken();
                String width;
                if (type.equals("P")) {
                    width = String.valueOf((int) shapeTP.getEndX());
                } else {
                    width = String.valueOf((int) shapeTP.getEndX());
                }
                String widthDir = st3.nextToken();
                String label = st3.nextToken();
                String labelDir = st3.nextToken();
                String labelSize = st3.nextToken();
                String shapeStroke = st3.nextToken();
                String gradient1 = st3.nextToken();
                String texture1 = st3.nextToken();
                String shapeType = shapeTP.getKind().name();
                String high;
                // Height follows the domain rule: in protein mode the parallel kinds keep their
                // exact end Y and all other kinds are saved as 10.
                if (type.equals("P")) {
                    if (shapeTP.getKind() == ShapeType.L_ParallelCurve
                            || shapeTP.getKind() == ShapeType.R_ParallelCurve
                            || shapeTP.getKind() == ShapeType.L_ParallelLine
                            || shapeTP.getKind() == ShapeType.R_ParallelLine) {
                        high = String.valueOf((int) shapeTP.getExactEndY());
                    } else {
                        high = "10";
                    }
                } else {
                    high = String.valueOf((int) shapeTP.getExactEndY());
                    String textFont = String.valueOf((int) shapeTP.getThickness());
                }

                // Unlike a domain, a cut line writes no gradient, texture or rotationAngle
                // element, and no direction, size or colortext on name. parse fills those with
                // fixed values: direction Hide, size 0, gradient Null, the default texture value
                // and a black text colour.
                Element component = new Element("component");

                Element shapestart = new Element("start");
                Element shapeend = new Element("end");
                Element shapelabel = new Element("name");
                Element shapehigh = new Element("high");

                Element shapetype = new Element("shapetype");
                Element shapestroke = new Element("strokesize");

                Element dasharea = new Element("dash");
                // The type attribute selects the cutline branch in parse, which reads the same
                // element names as the domain branch but tolerates fewer of them being missing in
                // protein mode.
                component.setAttribute("type", "cutline");

                dasharea.addContent(String.valueOf(shapeTP.isSelected()));
                Element shapeStrokeL = new Element("leftdash");
                Element shapeStrokeR = new Element("rightdash");
                shapeStrokeL.addContent(String.valueOf(shapeTP.hidden));
                shapeStrokeR.addContent(String.valueOf(shapeTP.filled));

                Color colorLabel = shapeTP.getBorderColor();
                Color fillColorShape = shapeTP.getFillColor();
                Color lineColor = shapeTP.getShadowColor();

                component.addContent(shapestart);
                shapestart.setAttribute("direction", xDir);
                shapestart.addContent(x);
                component.addContent(shapeend);
                shapeend.setAttribute("direction", widthDir);
                shapeend.addContent(width);
                component.addContent(shapelabel);

                shapelabel.setAttribute("color", colorLabel.getRed() + ","
                                        + colorLabel.getGreen() + ","
                                        + colorLabel.getBlue());

                shapelabel.setAttribute("colorline", lineColor.getRed() + ","
                                        + lineColor.getGreen() + ","
                                        + lineColor.getBlue());
                shapelabel.addContent(label);
                shapehigh.addContent(high);
                shapetype.addContent(shapeType);
                shapestroke.addContent(shapeStroke);

                component.addContent(shapehigh);
                component.addContent(shapetype);
                component.addContent(shapestroke);
                component.addContent(dasharea);
                component.addContent(shapeStrokeL);
                component.addContent(shapeStrokeR);

                String idShape = shapeTP.getName();
                Element idProShape = new Element("id");
                idProShape.addContent(idShape);
                component.addContent(idProShape);
                Element fontProShape = new Element("textfont");
                fontProShape.addContent("");
                component.addContent(fontProShape);

                project.addContent(component);

            }

            // Site labels are split with String.split, which drops trailing empty fields. The
            // label therefore needs at least seven fields, indexes 0 to 6, or the reads below
            // throw ArrayIndexOutOfBoundsException. The order is position text, display text,
            // size, show flag, stroke size, gradient and texture, the same order parse uses to
            // rebuild it.
            if (shape.getDiagram() == FeatureType.Site) {
                CanvasShape shapeTP = shape;
                String propertiesText = shape.getLabel();
                String[] string = propertiesText.split("#&%");

                String text = string[0];
                String shapeText = string[1];

                String shapeSize = string[2];
                String showLabel = string[3];
                // deltax and deltay hold the start point. parse falls back to them when centerx or
                // centery is missing from a site.
                String deltaText = String.valueOf((int) shapeTP.getStartX());
                String deltaY = String.valueOf(shapeTP.getStartY());
                Color colorLabel = shapeTP.getBorderColor();
                Color textColor = shapeTP.getFillColor();
                Color lineColor = shapeTP.getShadowColor();
                String shapeSt = string[4];
                String gradient1 = string[5];
                String texture1 = string[6];
                // centerx, centery, wide and high come from the exact start and end values,
                // truncated to int. parse reads each of them with Integer.valueOf.
                String xText = String.valueOf((int) shapeTP.getExactStartX());
                String yText = String.valueOf((int) shapeTP.getExactStartY());

                String wText = String.valueOf((int) shapeTP.getExactEndX());
                String hText = String.valueOf((int) shapeTP.getExactEndY());
                String ang;
                // The thickness value is what sites, polygons and brackets store as rotationAngle,
                // and parse hands it back as the angle argument of the constructor.
                ang = String.valueOf((int) shapeTP.getThickness());
                String shapeType = shapeTP.getKind().name();

                Element component = new Element("component");
                Element componentPosition = new Element("position");
                Element componentText = new Element("text");
                Element componentFill = new Element("dash");

                component.setAttribute("type", "site");
                // dash again records isSelected(). For sites parse defaults it to false when the
                // element is missing.
                componentFill.addContent(String.valueOf(shapeTP.isSelected()));

                component.addContent(componentPosition);
                // Field 0 becomes the position element's text and field 3 its show attribute.
                // Field 1, the display text, goes into the text element, with field 2 as its size.
                componentPosition.addContent(text);
                componentPosition.setAttribute("show", showLabel);
                component.addContent(componentText);
                componentText.setAttribute("deltax", deltaText);
                componentText.setAttribute("deltay", deltaY);
                componentText.setAttribute("size", shapeSize);
                componentText.setAttribute("color", colorLabel.getRed() + ","
                                           + colorLabel.getGreen() + ","
                                           + colorLabel.getBlue());
                componentText.setAttribute("colortext", textColor.getRed() + ","
                                           + textColor.getGreen() + ","
                                           + textColor.getBlue());
                componentText.setAttribute("colorline", lineColor.getRed() + ","
                                           + lineColor.getGreen() + ","
                                           + lineColor.getBlue());
                componentText.addContent(shapeText);

                Element componentStroke = new Element("strokesize");
                Element componentGradient = new Element("gradient");
                Element componentTexture = new Element("texture");
                Element componentX = new Element("centerx");
                Element componentY = new Element("centery");
                Element componentW = new Element("wide");
                Element componentH = new Element("high");
                Element componentA = new Element("rotationAngle");
                Element component3D = new Element("shapetype");
                component3D.addContent(shapeType);
                componentStroke.addContent(shapeSt);
                componentGradient.addContent(gradient1);
                componentTexture.addContent(texture1);
                componentX.addContent(xText);
                componentY.addContent(yText);
                componentW.addContent(wText);
                componentH.addContent(hText);
                componentA.addContent(ang);

                component.addContent(componentStroke);
                component.addContent(componentGradient);
                component.addContent(componentTexture);
                component.addContent(componentX);
                component.addContent(componentY);
                component.addContent(componentW);
                component.addContent(componentH);
                component.addContent(componentA);
                component.addContent(component3D);
                component.addContent(componentFill);

                // The textfont element is written empty for sites, and the site branch of parse
                // does not read it.
                Element fontProShape = new Element("textfont");
                component.addContent("");
                component.addContent(fontProShape);
                String idShape = shapeTP.getName();
                Element idProShape = new Element("id");
                idProShape.addContent(idShape);
                component.addContent(idProShape);

                project.addContent(component);
            }

            // Note labels are split with String.split, and fields 0, 1, 2 and 4 are read, so at
            // least five fields are needed. Field 3 is not read, because the angle comes from the
            // shape's thickness. parse rebuilds note labels as text, size, style, angle, line size
            // and font, so a note loaded from a file has the six fields this code looks for.
            if (shape.getDiagram() == FeatureType.Note) {
                CanvasShape shapeTP = shape;
                Color tipColor = shapeTP.getBorderColor();
                Color tipLC = shapeTP.getShadowColor();
                // The linedash attribute records the selected field read here.
                boolean filled = shapeTP.selected;
                String[] string = shapeTP.getLabel().split("#&%");

                // Only the label text is trimmed before saving, and parse trims it again when
                // reading.
                String noteLabel = string[0].trim();
                String noteLabelSize = string[1];
                String noteStyle = string[2];
                String noteAngle = String.valueOf((int) shapeTP.getThickness());
                String linesize = string[4];
                String note = "";
                // A sixth field names the font. On a system whose os.name is exactly Linux, Arial
                // is saved as Serif. With no sixth field the font is Serif on Linux and Arial
                // elsewhere, so a five-field label saved on another system gets textfont Arial.
                // parse applies the same substitution when it reads the element.
                if (string.length > 5) {
                    note = string[5];
                    if (System.getProperty("os.name").equals("Linux")) {
                        if (note.equals("Arial")) {
                            note = "Serif";
                        }
                    }
                } else {
                    if (System.getProperty("os.name").equals("Linux")) {
                        note = "Serif";
                    } else {
                        note = "Arial";
                    }
                }
                // deltax is the truncated start X and deltay the start Y. parse reads both with
                // Integer.parseInt and passes them as the note's position.
                String noteX = String.valueOf((int) shapeTP.getStartX());
                String noteY = String.valueOf(shapeTP.getStartY());
                Element component = new Element("component");
                Element componentText = new Element("text");
                component.setAttribute("type", "note");
                component.addContent(componentText);
                componentText.setAttribute("deltax", noteX);
                componentText.setAttribute("deltay", noteY);
                componentText.setAttribute("size", noteLabelSize);
                componentText.setAttribute("style", noteStyle);
                componentText.setAttribute("angle", noteAngle);
                componentText.setAttribute("linesize", linesize);
                componentText.setAttribute("color", tipColor.getRed() + ","
                                           + tipColor.getGreen() + ","
                                           + tipColor.getBlue());
                componentText.setAttribute("linecolor", tipLC.getRed() + ","
                                           + tipLC.getGreen() + ","
                                           + tipLC.getBlue());
                componentText.setAttribute("linedash", String.valueOf(filled));
                String idNote = shapeTP.getName();
                Element idProNote = new Element("id");
                idProNote.addContent(idNote);
                component.addContent(idProNote);
                componentText.addContent(noteLabel);
                Element fontProNote = new Element("textfont");
                fontProNote.addContent(note);
                component.addContent(fontProNote);
                project.addContent(component);
            }

            // Line labels carry the weight and line style, optionally followed by text, text
            // position and font size. When more than two fields are present all five are needed:
            // field 3 must name a ShapeOption constant or valueOf throws IllegalArgumentException,
            // and field 4 must parse as an integer. With two fields the text is empty, centred and
            // size 10, the same defaults parse uses when the text element is missing.
            if (shape.getDiagram() == FeatureType.Line) {
                CanvasShape shapeTP = shape;
                Color tipColor = shapeTP.getBorderColor();
                String[] string = shapeTP.getLabel().split("#&%");
                String weight = string[0];
                String lineStyle = string[1];

                String text;
                ShapeOption shapeOption;
                int fontSize;
                if (string.length > 2) {
                    text = string[2];
                    shapeOption = ShapeOption.valueOf(string[3]);
                    fontSize = Integer.parseInt(string[4]);
                    text.trim();
                } else {
                    text = "";
                    shapeOption = ShapeOption.Center;
                    fontSize = 10;
                }

                // Both end points are saved, and parse requires x1, y1, x2 and y2 and reads them
                // with Integer.parseInt.
                String noteX = String.valueOf((int) shapeTP.getStartX());
                String noteY = String.valueOf(shapeTP.getStartY());
                String noteX1 = String.valueOf((int) shapeTP.getEndX());
                String noteY1 = String.valueOf(shapeTP.getEndY());

                // Control points are computed for every line but written only for the kinds chosen
                // below. parse defaults any missing control coordinate to 0.
                String controlx1 = String.valueOf(shapeTP.getCtrl1X());
                String controly1 = String.valueOf(shapeTP.getCtrl1Y());
                String controlx2 = String.valueOf(shapeTP.getCtrl2X());
                String controly2 = String.valueOf(shapeTP.getCtrl2Y());
                // The kind name decides which control points are written and is stored in
                // shapetype. parse falls back to Straight when shapetype is absent.
                String type2 = shapeTP.getKind().name();
                Element component = new Element("component");
                component.setAttribute("type", "line");
                Element weightText = new Element("weight");
                weightText.setAttribute("style", lineStyle);
                weightText.setAttribute("color", tipColor.getRed() + ","
                                        + tipColor.getGreen() + ","
                                        + tipColor.getBlue());

                weightText.addContent(weight);

                // The text element carries the label text, its size, a colour taken from the fill
                // colour, and the position name. parse reads these attributes only when the text
                // element exists, and then it requires all three.
                Element lineText = new Element("text");
                lineText.setAttribute("size", String.valueOf(fontSize));
                lineText.setAttribute("color",
                                      shapeTP.getFillColor().getRed() + ","
                        + shapeTP.getFillColor().getGreen() + ","
                        + shapeTP.getFillColor().getBlue());
                lineText.setAttribute("direction",
                                      shapeOption.name().toString());
                lineText.addContent(text);

                Element startx = new Element("x1");
                startx.addContent(noteX);
                Element starty = new Element("y1");
                starty.addContent(noteY);

                Element endx = new Element("x2");
                endx.addContent(noteX1);
                Element endy = new Element("y2");
                endy.addContent(noteY1);

                Element control3 = new Element("shapetype");
                control3.addContent(type2);

                Element controlx1E = new Element("controlx1");
                controlx1E.addContent(controlx1);
                Element controly1E = new Element("controly1");
                controly1E.addContent(controly1);

                Element controlx2E = new Element("controlx2");
                controlx2E.addContent(controlx2);
                Element controly2E = new Element("controly2");
                controly2E.addContent(controly2);

                Element dasharea = new Element("dash");
                dasharea.addContent(String.valueOf(shapeTP.isSelected()));

                // The id is the first child here. The order carries no meaning for parse, which
                // looks each child up by name.
                String idLine = shapeTP.getName();
                Element idProLine = new Element("id");
                idProLine.addContent(idLine);
                component.addContent(idProLine);
                component.addContent(weightText);
                component.addContent(lineText);
                component.addContent(startx);
                component.addContent(starty);
                component.addContent(endx);
                component.addContent(endy);
                // straight lines have no control points, single-bend shapes only the first one
                if (type2.equals("Straight")) {

                } else {
                    component.addContent(controlx1E);
                    component.addContent(controly1E);
                    if (type2.equals("PolylineOne") || type2.equals("Curve")) {

                    } else {
                        component.addContent(controlx2E);
                        component.addContent(controly2E);
                    }
                }
                component.addContent(control3);
                component.addContent(dasharea);

                project.addContent(component);
            }

            // Polygon labels hold six tokens: label, label direction, label size, stroke size,
            // gradient, texture. parse appends a seventh field carrying the group's dash value. It
            // is not read here, so it is not written back to the file. As for domains, only the
            // whole "#&%" splits.
            if (shape.getDiagram() == FeatureType.Polygon) {
                CanvasShape shapeTP = shape;
                String propertiesText = shape.getLabel();
                StringTokenizer st3 = new StringTokenizer(propertiesText.replace("#&%", "\0"),
                        "\0");
                String label = st3.nextToken();
                String labelDir = st3.nextToken();
                String labelSize = st3.nextToken();

                String shapeStroke = st3.nextToken();
                String gradient1 = st3.nextToken();
                String texture1 = st3.nextToken();

                // The exact start and end values are stored as centre and extent, truncated to
                // int. parse requires centerx, centery, wide, high and rotationAngle and reads
                // them with Integer.valueOf.
                String x = String.valueOf((int) shapeTP.getExactStartX());
                String y = String.valueOf((int) shapeTP.getExactStartY());

                String width = String.valueOf((int) shapeTP.getExactEndX());
                String high = String.valueOf((int) shapeTP.getExactEndY());

                String ang = String.valueOf((int) shapeTP.getThickness());
                String shapeType = shapeTP.getKind().name();
                Color colorLabel = shapeTP.getBorderColor();
                Color fillColorShape = shapeTP.getFillColor();
                Color lineColor = shapeTP.getShadowColor();
                Element component = new Element("component");
                component.setAttribute("type", "polygon");
                // Polygons write no start or end. The name element carries the label with its
                // direction, size and three colours, and parse requires all of them.
                Element shapelabel = new Element("name");

                Element shapestroke = new Element("strokesize");
                Element shapegradient = new Element("gradient");
                Element shapetexture = new Element("texture");
                Element shapeX = new Element("centerx");
                Element shapeY = new Element("centery");
                Element shapeW = new Element("wide");
                Element shapeH = new Element("high");
                Element shapeA = new Element("rotationAngle");
                Element shape3D = new Element("shapetype");
                // dash records isSelected(). parse requires the dash element for polygons, unlike
                // for sites and lines.
                Element dasharea = new Element("dash");
                dasharea.addContent(String.valueOf(shapeTP.isSelected()));

                component.addContent(shapelabel);

                shapelabel.setAttribute("direction", labelDir);

                shapelabel.setAttribute("size", labelSize);

                shapelabel.setAttribute("color", colorLabel.getRed() + ","
                                        + colorLabel.getGreen() + ","
                                        + colorLabel.getBlue());

                shapelabel.setAttribute("colortext", fillColorShape.getRed() + ","
                                        + fillColorShape.getGreen() + ","
                                        + fillColorShape.getBlue());

                shapelabel.setAttribute("colorline", lineColor.getRed() + ","
                                        + lineColor.getGreen() + ","
                                        + lineColor.getBlue());

                shapelabel.addContent(label);
                shape3D.addContent(shapeType);
                String idProShape = shapeTP.getName();
                Element idProShape1 = new Element("id");
                idProShape1.addContent(idProShape);
                component.addContent(idProShape1);

                shapestroke.addContent(shapeStroke);

                shapegradient.addContent(gradient1);
                shapetexture.addContent(texture1);
                shapeX.addContent(x);
                shapeY.addContent(y);
                shapeW.addContent(width);
                shapeH.addContent(high);
                shapeA.addContent(ang);
                component.addContent(shapestroke);
                component.addContent(shapegradient);
                component.addContent(shapetexture);
                component.addContent(shapeX);
                component.addContent(shapeY);
                component.addContent(shapeW);
                component.addContent(shapeH);
                component.addContent(shapeA);
                component.addContent(shape3D);
                component.addContent(dasharea);

                project.addContent(component);

            }

            // Only the first token of a bracket label is used, as the stroke size. The label must
            // therefore contain at least one character other than #, & and %, or nextToken throws
            // NoSuchElementException.
            if (shape.getDiagram() == FeatureType.Bracket) {
                CanvasShape shapeTP = shape;
                String propertiesText = shape.getLabel();
                StringTokenizer st3 = new StringTokenizer(propertiesText, "#&%");
                String shapeStroke = st3.nextToken();
                // Brackets store a centre, a width and an angle but no height, and parse rebuilds
                // a bracket from exactly these elements.
                String x = String.valueOf((int) shapeTP.getExactStartX());
                String y = String.valueOf((int) shapeTP.getExactStartY());

                String width = String.valueOf((int) shapeTP.getExactEndX());

                String ang = String.valueOf((int) shapeTP.getThickness());
                String shapeType = shapeTP.getKind().name();
                Color colorLabel = shapeTP.getBorderColor();

                Element component = new Element("component");
                component.setAttribute("type", "bracket");
                Element shapestroke = new Element("strokesize");
                Element shapeX = new Element("centerx");
                Element shapeY = new Element("centery");
                Element shapeW = new Element("wide");
                Element shapeA = new Element("rotationAngle");
                Element shape3D = new Element("shapetype");
                // The colour element holds the border colour as r,g,b text, not as an attribute as
                // other kinds do.
                Element color_holder = new Element("color");

                String idProShape = shapeTP.getName();
                Element idProShape1 = new Element("id");
                idProShape1.addContent(idProShape);
                component.addContent(idProShape1);

                color_holder.addContent(colorLabel.getRed() + ","
                                        + colorLabel.getGreen() + ","
                                        + colorLabel.getBlue());
                shape3D.addContent(shapeType);
                shapestroke.addContent(shapeStroke);
                shapeX.addContent(x);
                shapeY.addContent(y);
                shapeW.addContent(width);
                shapeA.addContent(ang);

                component.addContent(color_holder);
                component.addContent(shapestroke);
                component.addContent(shapeX);
                component.addContent(shapeY);
                component.addContent(shapeW);
                component.addContent(shapeA);
                component.addContent(shape3D);

                project.addContent(component);
            }
        }

        return project;
    }

    /**
     * Builds the whole tree in memory before the output file is opened. An exception from
     * toElement, such as one from a malformed group data string, therefore leaves the existing
     * file untouched. The root gets the version, mode, size and zoom rate, followed by one protein
     * element per group. An IOException while writing is logged at SEVERE and not reported to the
     * caller.
     */
    public final void save(DocumentData project, String type) {
        Document doc;

        Element raiz;
        try {
            doc = new Document();
            LinkedList components;
            int width;
            int height;
            float rate;
            // With a null project this block is skipped, and nothing from the document reaches the
            // file.
            if (project != null) {
                components = project.nodes;
                width = project.width;
                height = project.height;
                rate = project.zoom;

                raiz = new Element("project");
                doc.setRootElement(raiz);

                // The version is always IBS 1.0, one of the three versions parse accepts. The mode
                // is protein for type P and nucleotide for any other type, which getFileMode and
                // parse map back to P and N.
                raiz.setAttribute("version", "IBS 1.0");
                if (type.equals("P")) {
                    raiz.setAttribute("mode", "protein");
                } else {
                    raiz.setAttribute("mode", "nucleotide");
                }
                raiz.setAttribute("width", String.valueOf(width));
                raiz.setAttribute("height", String.valueOf(height));
                // In a locale whose decimal separator is a comma, a rate of 1.5 formats as 1,5 and
                // is written as 1.5. parse accepts either form.
                raiz.setAttribute("rate", rateFormat.format(rate).replaceAll(",", "."));

                ComponentGroup prot;
                // Groups are written in list order, and parse appends them back in document order,
                // so the order survives a round trip.
                for (Iterator it = components.iterator(); it.hasNext();) {
                    prot = (ComponentGroup) it.next();
                    raiz.addContent(toElement(prot, type));
                }
            }
            XMLOutputter salida = new XMLOutputter(Format.getPrettyFormat());
            // The stream overwrites any existing file at filePath and is closed in finally, so it
            // is released even when output throws.
            FileOutputStream out = new FileOutputStream(new File(filePath));
            try {
                salida.output(doc, out);
            } finally {
                out.close();
            }

        } catch (IOException ex) {
            Logger.getLogger(ProjectXml.class.getName()).log(Level.SEVERE, null,
                                                             ex);
        }
    }

    /**
     * Reads filePath through the restricted builder and hands the tree to parse. Returns null when
     * the file cannot be read or is not well-formed XML, both logged at SEVERE. It also returns
     * null whenever parse does, that is for a mode that differs from type or any exception while
     * reading the tree.
     */
    public final DocumentData load(String type) {
        DocumentData project = null;
        Document doc;
        SAXBuilder builder;

        try {

            builder = newBuilder();
            doc = builder.build(this.filePath);
            project = parse(doc, type);

        } catch (JDOMException ex) {

            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);

        } catch (IOException ex) {

            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);

        }
        return project;
    }

    /**
     * Parses a template from the class path instead of filePath: /gui/ibs/001.xml for type P and
     * /gui/ibs/002.xml for any other type. getResourceAsStream returns null when the resource is
     * absent. Parsing, logging and the mode check against type1 are the same as in load.
     */
    public final DocumentData loadTemplate(String type1) {
        DocumentData project = null;
        Document doc;
        InputStream webDemoStream;
        if (type1.equals("P")) {
            webDemoStream = this.getClass().getResourceAsStream("/gui/ibs/001.xml");
        } else {
            webDemoStream = this.getClass().getResourceAsStream("/gui/ibs/002.xml");
        }
        SAXBuilder builder;
        try {

            builder = newBuilder();
            doc = builder.build(webDemoStream);
            project = parse(doc, type1);

        } catch (JDOMException ex) {

            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch (IOException ex) {

            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);

        }
        return project;
    }

    /**
     * Reports the mode of a project file without building any shapes. A missing mode or protein
     * gives P, nucleotide gives N, and any other value gives N, so mode="dna" returns N. Files
     * that cannot be read or parsed are logged and give P. parse uses the same mapping, so the
     * result shows whether load with that type will pass its mode check.
     */
    public static String getFileMode(String file) {
        SAXBuilder builder;
        Document doc;
        List lista = new LinkedList();
        String type = "P";
        try {
            builder = newBuilder();
            doc = builder.build(file);
            Element raiz = doc.getRootElement();

            String version = raiz.getAttributeValue("version");
            // Se crea una lista para obtener los atributos de proyecto
            lista = raiz.getAttributes();
            for (int t = 0; t < lista.size(); t++) {
                String dato = lista.get(t).toString();

                if (dato.contains("[Attribute: mode=")) {

                }
            }
            // This value stands for any mode attribute that is present but is neither protein nor
            // nucleotide.
            type = "N";

            String typeStr = raiz.getAttributeValue("mode");


            if (typeStr == null) {
                type = "P";
                typeStr = "protein";

            } else if (typeStr.equals("protein")) {
                type = "P";
                typeStr = "protein";

            } else if (typeStr.equals("nucleotide")) {
                type = "N";
                typeStr = "nucleotide";

            }
            return type;
        } catch (JDOMException ex) {
            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ProjectXml.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        return "P";
    }

    /**
     * Rebuilds a DocumentData from a parsed project tree. It checks the file's mode against type,
     * reads the root size and rate, and, for a known version, turns each protein element into a
     * ComponentGroup and each component element into a CanvasShape whose label has the field
     * layout toElement reads. Missing optional elements get defaults; missing required ones throw,
     * and the catch-all at the end turns any exception into null without logging. A last pass
     * assigns generated ids through nextName.
     */
    private DocumentData parse(Document doc, String type) {
        List lista;
        // Holds a warning shown after everything is read. Only the missing-font case sets it, so
        // several notes with unavailable fonts still produce one dialog.
        String message = "";
        try {
            int width;
            int height;
            // Stays 1 when the rate attribute is not a number.
            float rate = 1;
            LinkedList components = new LinkedList();
            lista = new LinkedList();
            Element raiz = doc.getRootElement();
            String version = raiz.getAttributeValue("version");

            // Se crea una lista para obtener los atributos de proyecto
            lista = raiz.getAttributes();
            for (int t = 0; t < lista.size(); t++) {
                String dato = lista.get(t).toString();
                if (dato.contains("[Attribute: mode=")) {
                }
            }
            // The mapping matches getFileMode: missing or protein gives P, nucleotide gives N,
            // anything else N. typeStr keeps any other value as read, so the component branches
            // below, which test typeStr for protein, treat such a file as nucleotide.
            String type2 = "N";

            String typeStr = raiz.getAttributeValue("mode");

            if (typeStr == null) {
                type2 = "P";
                typeStr = "protein";

            } else if (typeStr.equals("protein")) {
                type2 = "P";
                typeStr = "protein";

            } else if (typeStr.equals("nucleotide")) {
                type2 = "N";
                typeStr = "nucleotide";

            }

            // A requested type of P or N must match the file's mode, or a dialog names the file
            // and null is returned before anything else is read. Any other requested type skips
            // both checks.
            if (type.equals("P")){
                if (!type2.equals("P")){
                    JOptionPane.showMessageDialog(null, filePath + " is  not a  protein mode file!");
                    return null;
                }
            }

            if (type.equals("N")){
                if (!type2.equals("N")){
                    JOptionPane.showMessageDialog(null, filePath + " is  not a  nucleotide mode file!");
                    return null;
                }
            }

            // width and height are required integers. A missing or non-numeric value throws, and
            // the outer catch returns null.
            width = Integer.parseInt(raiz.getAttributeValue("width"));
            height = Integer.parseInt(raiz.getAttributeValue("height"));
            try {
                // A comma decimal separator is accepted, so 1,5 reads as 1.5. A non-numeric rate
                // leaves it at 1. A missing rate attribute throws NullPointerException from
                // contains, which this inner catch does not handle, so the outer catch returns
                // null.
                String rateStr = raiz.getAttributeValue("rate");
                if (rateStr.contains(",")) {
                    rate = Float.parseFloat(rateStr.replaceAll(",", "."));
                } else {
                    rate = Float.parseFloat(rateStr);
                }
            } catch (NumberFormatException e) {
            }

            // Only these three version strings are read. A missing version attribute throws on
            // equals and ends in the outer catch.
            if (!version.equals("IBS 1.0")
                    && !version.equals("DOG 2.0")
                    && !version.equals("DOG 1.0")) {
                // an unknown version still yields an empty document
                JOptionPane.showMessageDialog(null,
                                              filePath + " not a "
                                              + "IBS 1.0" + " project or has been corrupted.", "Error : cannot open file",
                                              JOptionPane.ERROR_MESSAGE);
            } else {

                // Each protein element becomes one ComponentGroup, appended to components in
                // document order. Each one gets a fresh shape list.
                List proteins = raiz.getChildren("protein");

                for (Iterator it = proteins.iterator(); it.hasNext();) {

                    LinkedList components2 = new LinkedList();

                    Element items = (Element) it.next();
                    Element protein = items;

                    // vertical and horizontal must parse as integers. locked reads as false when
                    // absent, because Boolean.parseBoolean returns false for null.
                    int projectV = Integer.parseInt(protein.getAttributeValue("vertical"));
                    int projectH = Integer.parseInt(protein.getAttributeValue("horizontal"));
                    boolean locked2 = Boolean.parseBoolean(protein.getAttributeValue("locked"));

                    // start, end and height are required. getChild returns null for an absent
                    // element, and the getText call on that null then throws.
                    Element start = protein.getChild("start");
                    String coord = start.getText();
                    String startDir = start.getAttributeValue("direction");

                    Element end = protein.getChild("end");
                    String coord2 = end.getText();
                    String endDir = end.getAttributeValue("direction");

                    Element height2 = protein.getChild("height");
                    String width2 = height2.getText();
                    String colorHeight = height2.getAttributeValue("color");
                    Color heightColor = null;
                    // The height colour is required and must be three comma-separated integers,
                    // for example 0,128,255. Fewer parts throw NoSuchElementException, and values
                    // outside 0 to 255 make the Color constructor throw.
                    StringTokenizer st2 = new StringTokenizer(colorHeight, ",");
                    heightColor = new Color(Integer.parseInt(st2.nextToken()),
                                            Integer.parseInt(st2.nextToken()),
                                            Integer.parseInt(st2.nextToken()));

                    String heightSize = height2.getAttributeValue("size");
                    // Presence is tested by comparing each child's toString with the text JDOM
                    // gives for an element without a namespace, such as [Element: <gradient/>].
                    // One flag per optional child records what was found.
                    List listh = protein.getChildren();
                    int e1 = 0;
                    int e2 = 0;
                    int e3 = 0;
                    int e4 = 0;
                    int e5 = 0;
                    String Gradient2;
                    String Texture2;
                    String Dash2;
                    String linesize2;
                    String idProGroup;
                    for (int u = 0; u < listh.size(); u++) {

                        if (listh.get(u).toString().equals("[Element: <gradient/>]")) {
                            e1 = 1;
                        }
                        if (listh.get(u).toString().equals("[Element: <texture/>]")) {
                            e2 = 1;
                        }
                        if (listh.get(u).toString().equals("[Element: <dash/>]")) {
                            e3 = 1;
                        }
                        if (listh.get(u).toString().equals("[Element: <linesize/>]")) {
                            e4 = 1;

                        }
                        if (listh.get(u).toString().equals("[Element: <id/>]")) {
                            e5 = 1;

                        }
                    }
                    // Missing elements get these defaults: gradient Horizontal, the default
                    // texture value, dash false and linesize 1.
                    if (e1 == 1) {
                        Element gradient2 = protein.getChild("gradient");
                        Gradient2 = gradient2.getText();

                    } else {
                        Gradient2 = "Horizontal";
                    }
                    if (e2 == 1) {
                        Element texture2 = protein.getChild("texture");
                        Texture2 = texture2.getText();

                    } else {
                        Texture2 = "00000_0.jpg";
                    }
                    if (e3 == 1) {
                        Element dash21 = protein.getChild("dash");
                        Dash2 = dash21.getText();

                    } else {
                        Dash2 = "false";
                    }
                    if (e4 == 1) {
                        Element linesize = protein.getChild("linesize");
                        linesize2 = linesize.getText();

                    } else {
                        linesize2 = "1";
                    }
                    // An empty or absent id becomes a single space. The id pass later splits the
                    // data with String.split, which drops trailing empty strings; the space keeps
                    // field 11 present, and the pass trims it to empty and generates a new id.
                    if (e5 == 1) {
                        Element id2 = protein.getChild("id");
                        idProGroup = id2.getText();
                        if (idProGroup.equals("")) {
                            idProGroup = " ";

                        }

                    } else {
                        idProGroup = " ";

                    }

                    // colorline is optional and defaults to 0,0,0, which also goes into the data
                    // string as field 10.
                    List listh2 = height2.getAttributes();
                    int el = 0;
                    for (int yz = 0; yz < listh2.size(); yz++) {
                        String data2 = listh2.get(yz).toString();
                        if (data2.contains("[Attribute: colorline=")) {
                            el = 1;
                        }
                    }
                    String colorLine4 = "0,0,0";
                    Color heightLineColor = Color.BLACK;
                    if (el == 1) {
                        colorLine4 = height2.getAttributeValue("colorline");
                        st2 = new StringTokenizer(colorLine4, ",");
                        heightLineColor = new Color(Integer.parseInt(st2.nextToken()),
                                                    Integer.parseInt(st2.nextToken()),
                                                    Integer.parseInt(st2.nextToken()));
                    }

                    // Rebuilds the twelve-field group data in the order toElement splits it:
                    // start, start direction, end, end direction, height text, height size,
                    // gradient, texture, dash, linesize, line colour and id. A file without
                    // gradient, texture, dash, linesize, colorline or id thus gets Horizontal, the
                    // default texture value, false, 1, 0,0,0 and a space in those slots.
                    String txt2 = coord + "#&%" + startDir + "#&%" + coord2 + "#&%" + endDir
                            + "#&%" + width2 + "#&%" + heightSize + "#&%" + Gradient2 + "#&%" + Texture2
                            + "#&%" + Dash2 + "#&%" + linesize2 + "#&%" + colorLine4 + "#&%" + idProGroup;

                    // The type attribute is required, since equals is called on it. A type that
                    // matches none of the branches below drops the component.
                    List componentsE = protein.getChildren("component");
                    for (Iterator it2 = componentsE.iterator(); it2.hasNext();) {
                        Element componentsE2 = (Element) it2.next();

                        Element component = (Element) componentsE2;
                        String componentType = component.getAttributeValue("type");

                        String dash1;
                        String leftdash;
                        String rightdash;
                        String treat;
                        // In protein mode most domain children are optional and get defaults. In
                        // any other mode the else branch requires every child toElement writes in
                        // nucleotide mode, except id.
                        if (componentType.equals("domain")) {
                            if (typeStr.equals("protein")) {
                                List listG = component.getChildren();
                                if (listG.toString().contains("[Element: <gradient/>]")) {
                                    Element gradient = component.getChild("gradient");
                                    treat = gradient.getText();
                                } else {
                                    treat = "Horizontal";
                                }
                                Element strokesize = null;
                                String width3;
                                if (listG.toString().contains("[Element: <strokesize/>]")) {
                                    strokesize = component.getChild("strokesize");
                                    width3 = strokesize.getText();
                                } else {
                                    width3 = "1";
                                }
                                Element texture = null;
                                String texture2;
                                if (listG.toString().contains("[Element: <texture/>]")) {
                                    texture = component.getChild("texture");
                                    texture2 = texture.getText();
                                } else {
                                    // When texture is absent the gradient is also reset to
                                    // Horizontal, even if a gradient element was found.
                                    treat = "Horizontal";
                                    texture2 = "00000_0.jpg";
                                }
                                Element dash = null;
                                if (listG.toString().contains("[Element: <dash/>]")) {
                                    dash = component.getChild("dash");
                                    dash1 = dash.getText();
                                } else {
                                    dash1 = "false";
                                }
                                Element shapetype = null;
                                String shapetype1;
                                if (listG.toString().contains("[Element: <shapetype/>]")) {
                                    shapetype = component.getChild("shapetype");
                                    shapetype1 = shapetype.getText();
                                } else {
                                    shapetype1 = "Rectangle";
                                }
                                Element high = null;
                                String high1Str;
                                if (listG.toString().contains("[Element: <high/>]")) {
                                    high = component.getChild("high");
                                    high1Str = high.getText();
                                } else {
                                    high1Str = "0";
                                }
                                // The high text must be an integer; 0 is used only when the
                                // element is absent.
                                int high1 = Integer.valueOf(high1Str);
                                Element leftdashShape = null;
                                if (listG.toString().contains("[Element: <leftdash/>]")) {
                                    leftdashShape = component.getChild("leftdash");
                                    leftdash = leftdashShape.getText();
                                } else {
                                    leftdash = "false";
                                }
                                Element rightdashShape = null;
                                if (listG.toString().contains("[Element: <rightdash/>]")) {
                                    rightdashShape = component.getChild("rightdash");
                                    rightdash = rightdashShape.getText();
                                } else {
                                    rightdash = "false";
                                }
                                Element start2 = component.getChild("start");
                                int startX = Integer.parseInt(start2.getText());
                                String startDir2 = start2.getAttributeValue("direction");
                                Element width4 = component.getChild("end");
                                int width2D = Integer.parseInt(width4.getText());
                                String width3D = width4.getAttributeValue("direction");
                                Element label = component.getChild("name");
                                String labelText = label.getText();
                                // An empty label becomes a single space. The label string is later
                                // split by a StringTokenizer that skips empty tokens, so an empty
                                // field would shift every later field by one; the space keeps the
                                // slot.
                                if (labelText.equals("")) {
                                    labelText = " ";
                                }
                                // colorline and colortext are optional here and default to black.
                                List listw = label.getAttributes();
                                int oc = 0;
                                int oclt = 0;

                                for (int xy = 0; xy < listw.size(); xy++) {
                                    String data3 = listw.get(xy).toString();
                                    if (data3.contains("[Attribute: colorline=")) {
                                        oc = 1;
                                    }
                                    if (data3.contains("[Attribute: colortext=")) {
                                        oclt = 1;
                                    }
                                }

                                String colorLine = "0,0,0";
                                Color color2 = Color.BLACK;

                                if (oc == 1) {
                                    colorLine = label.getAttributeValue("colorline");
                                    StringTokenizer st3 = new StringTokenizer(colorLine,
                                            ",");

                                    color2 = new Color(Integer.parseInt(st3.
                                            nextToken()),
                                                       Integer.parseInt(st3.
                                            nextToken()),
                                                       Integer.parseInt(st3.
                                            nextToken()));

                                }

                                String colorLineT = "0,0,0";
                                Color colorT = Color.BLACK;

                                if (oclt == 1) {
                                    colorLineT = label.getAttributeValue("colortext");
                                    StringTokenizer st4 = new StringTokenizer(colorLineT,
                                            ",");

                                    colorT = new Color(Integer.parseInt(st4.
                                            nextToken()),
                                                       Integer.parseInt(st4.
                                            nextToken()),
                                                       Integer.parseInt(st4.
                                            nextToken()));

                                }
                                String labelDir = label.getAttributeValue("direction");
                                String labelSize = label.getAttributeValue("size");
                                // The color attribute on name is required in both modes and must
                                // hold three integers.
                                String labelColor = label.getAttributeValue("color");
                                StringTokenizer st3 = new StringTokenizer(labelColor, ",");
                                Color color1 = new Color(Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()));

                                // The label string uses the eight-field order toElement reads for
                                // domains: start direction, end direction, label, label direction,
                                // label size, stroke size, gradient and texture.
                                String txt4 = startDir2 + "#&%" + width3D + "#&%" +
                                        labelText
                                        + "#&%" + labelDir
                                        + "#&%" + labelSize
                                        + "#&%" + width3 + "#&%" + treat + "#&%" + texture2;
                                Element idPro = null;
                                String idPro2;
                                if (listG.toString().contains("[Element: <id/>]")) {
                                    idPro = component.getChild("id");
                                    idPro2 = idPro.getText();
                                } else {
                                    idPro2 = "";
                                }
                                CanvasShape shape;
                                // A Rectangle shape uses the shorter constructor, which receives
                                // neither the shape kind, height, leftdash, rightdash nor the id
                                // read here. Every other kind uses the full form with an angle of
                                // 0.0.
                                if (shapetype1.equals("Rectangle")) {

                                    shape = new CanvasShape(FeatureType.Domain,
                                            startX,
                                            width2D, txt4, color1, colorT,
                                            color2,
                                            Boolean.parseBoolean(dash1));
                                } else {
                                    shape = new CanvasShape(FeatureType.Domain,
                                            startX,
                                            width2D, txt4, color1, colorT,
                                            color2,
                                            ShapeType.valueOf(
                                            shapetype1), high1, 0.0,
                                            Boolean.parseBoolean(
                                            leftdash),
                                            Boolean.parseBoolean(
                                            rightdash),
                                            Boolean.parseBoolean(
                                            dash1),
                                            idPro2);

                                }

                                components2.add(shape);
                            } else {
                                // In nucleotide mode colorline, colortext, strokesize, gradient,
                                // texture, rotationAngle, high, shapetype, dash, leftdash and
                                // rightdash are all required. The angle comes from rotationAngle
                                // rather than the fixed 0.0 of the protein branch.
                                Element start2 = component.getChild("start");
                                int startX = Integer.parseInt(start2.getText());
                                String startDir2 = start2.getAttributeValue("direction");
                                Element width4 = component.getChild("end");
                                int width2D = Integer.parseInt(width4.getText());
                                String width3D = width4.getAttributeValue("direction");
                                Element label = component.getChild("name");
                                String labelText = label.getText();
                                if (labelText.equals("")) {
                                    labelText = " ";
                                }
                                String labelDir = label.getAttributeValue("direction");
                                String labelSize = label.getAttributeValue("size");
                                String labelColor = label.getAttributeValue("color");
                                StringTokenizer st3 = new StringTokenizer(labelColor, ",");
                                Color color1 = new Color(Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()));

                                String colorLine = label.getAttributeValue("colorline");
                                StringTokenizer st4 = new StringTokenizer(colorLine, ",");
                                Color color2 = new Color(Integer.parseInt(st4.
                                        nextToken()),
                                                         Integer.parseInt(st4.
                                        nextToken()),
                                                         Integer.parseInt(st4.
                                        nextToken()));

                                String colorText = label.getAttributeValue("colortext");
                                StringTokenizer stText = new StringTokenizer(colorText,
                                        ",");
                                Color colorT = new Color(Integer.parseInt(stText.
                                        nextToken()),
                                                         Integer.parseInt(stText.
                                        nextToken()),
                                                         Integer.parseInt(stText.
                                        nextToken()));
                                Element strokesize = component.getChild("strokesize");

                                String width3 = strokesize.getText();
                                Element gradient = component.getChild("gradient");
                                treat = gradient.getText();
                                Element texture = component.getChild("texture");
                                String texture2 = texture.getText();

                                String shapeStroke2 = width3;

                                Element angleShape = component.getChild("rotationAngle");
                                String angleShape1 = angleShape.getText();
                                int angleShape2 = Integer.valueOf(angleShape1);

                                String txt24 = startDir2 + "#&%" + width3D + "#&%" +
                                        labelText
                                        + "#&%" + labelDir
                                        + "#&%" + labelSize
                                        + "#&%" + width3 + "#&%" + treat + "#&%" + texture2;
                                Element high = component.getChild("high");
                                String high1 = high.getText();
                                int high2 = Integer.valueOf(high1);
                                Element shapeType2 = component.getChild("shapetype");
                                ShapeType shapeType1 = ShapeType.valueOf(shapeType2.
                                        getText());
                                Element dash = component.getChild("dash");
                                String treat2 = dash.getText();
                                Element leftdashShape = component.getChild("leftdash");
                                leftdash = leftdashShape.getText();
                                Element rightdashShape = component.getChild("rightdash");
                                rightdash = rightdashShape.getText();

                                Element idPro = null;
                                String idPro2;
                                if (component.getChildren().toString().contains(
                                        "[Element: <id/>]")) {
                                    idPro = component.getChild("id");
                                    idPro2 = idPro.getText();
                                } else {
                                    idPro2 = "";
                                }

                                CanvasShape shape = new CanvasShape(FeatureType.Domain,
                                        startX,
                                        width2D, txt24, color1, colorT,
                                        color2,
                                        shapeType1, high2, angleShape2,
                                        Boolean.parseBoolean(leftdash),
                                        Boolean.parseBoolean(rightdash),
                                        Boolean.parseBoolean(treat2),
                                        idPro2);
                                components2.add(shape);

                            }
                        }
                        // Cut lines follow the domain split: protein mode tolerates missing
                        // children, while other modes require strokesize, high, shapetype, dash,
                        // leftdash, rightdash and colorline.
                        if (componentType.equals("cutline")) {

                            if (typeStr.equals("protein")) {

                                List listC = component.getChildren();

                                Element start3 = component.getChild("start");
                                int startX2 = Integer.parseInt(start3.getText());
                                String startDir3 = start3.getAttributeValue("direction");
                                Element width5 = component.getChild("end");
                                int width2D2 = Integer.parseInt(width5.getText());
                                String width3D2 = width5.getAttributeValue("direction");
                                Element label2 = component.getChild("name");
                                String labelText2 = label2.getText();
                                if (labelText2.equals("")) {
                                    labelText2 = " ";
                                }
                                // Cut lines keep no label direction or size in the file, so Hide
                                // and 0 fill those label fields, with gradient Null and the
                                // default texture value.
                                String labelDir2 = "Hide";
                                String labelSize2 = "0";
                                String labelColor2 = label2.getAttributeValue("color");
                                StringTokenizer stt4 = new StringTokenizer(labelColor2,
                                        ",");
                                Color color1F = new Color(Integer.parseInt(stt4.
                                        nextToken()),
                                                          Integer.parseInt(stt4.
                                        nextToken()),
                                                          Integer.parseInt(stt4.
                                        nextToken()));
                                List listw2 = label2.getAttributes();
                                int oc = 0;

                                for (int xy = 0; xy < listw2.size(); xy++) {
                                    String data3 = listw2.get(xy).toString();
                                    if (data3.contains("[Attribute: colorline=")) {
                                        oc = 1;
                                    }

                                }

                                String colorLine = "0,0,0";
                                Color color2F = Color.BLACK;

                                if (oc == 1) {
                                    colorLine = label2.getAttributeValue("colorline");
                                    StringTokenizer st4l = new StringTokenizer(
                                            colorLine,
                                            ",");

                                    color2F = new Color(Integer.parseInt(st4l.
                                            nextToken()),
                                                        Integer.parseInt(st4l.
                                            nextToken()),
                                                        Integer.parseInt(st4l.
                                            nextToken()));

                                }

                                // Cut lines store no text colour, so black is passed in its place.
                                Color colorT1 = Color.BLACK;

                                Element shapeStroke2F = null;
                                String width6;
                                if (listC.toString().contains(
                                        "[Element: <strokesize/>]")) {
                                    shapeStroke2F = component.getChild("strokesize");
                                    width6 = shapeStroke2F.getText();
                                } else {
                                    width6 = "1";
                                }
                                String gradient2Ftreat = "Null";
                                String texture2F1 = "00000_0.jpg";
                                Element shapeType2F = null;

                                String shapeType1F;

                                if (listC.toString().contains(
                                        "[Element: <shapetype/>]")) {
                                    shapeType2F = component.getChild("shapetype");
                                    shapeType1F = shapeType2F.getText();

                                } else {
                                    shapeType1F = "Rectangle";

                                }
                                String txt4A = startDir3 + "#&%" + width3D2 + "#&%" +
                                        labelText2
                                        + "#&%" + labelDir2
                                        + "#&%" + labelSize2
                                        + "#&%" + width6 + "#&%" + gradient2Ftreat + "#&%" +
                                        texture2F1;

                                Element high2F = null;
                                String high1F;

                                if (listC.toString().contains(
                                        "[Element: <high/>]")) {
                                    high2F = component.getChild("high");
                                    high1F = high2F.getText();

                                } else {
                                    high1F = "0";

                                }
                                int high2F1 = Integer.valueOf(high1F);
                                Element leftdash2F = null;
                                String leftdash2F1;

                                if (listC.toString().contains(
                                        "[Element: <leftdash/>]")) {
                                    leftdash2F = component.getChild("leftdash");
                                    leftdash2F1 = leftdash2F.getText();

                                } else {
                                    leftdash2F1 = "false";

                                }
                                Element rightdash2F = null;
                                String rightdash2F1;

                                if (listC.toString().contains(
                                        "[Element: <rightdash/>]")) {
                                    rightdash2F = component.getChild("rightdash");
                                    rightdash2F1 = rightdash2F.getText();

                                } else {
                                    rightdash2F1 = "false";

                                }
                                Element treat3F = null;
                                String treat31;

                                if (listC.toString().contains(
                                        "[Element: <dash/>]")) {
                                    treat3F = component.getChild("dash");
                                    treat31 = treat3F.getText();

                                } else {
                                    treat31 = "false";

                                }
                                Element idPro2F = null;
                                String idPro3F;

                                if (listC.toString().contains(
                                        "[Element: <id/>]")) {
                                    idPro2F = component.getChild("id");
                                    idPro3F = idPro2F.getText();

                                } else {
                                    idPro3F = "";

                                }

                                CanvasShape shape2;
                                // As for domains, a Rectangle cut line uses the shorter
                                // constructor without the kind, height, leftdash, rightdash or id;
                                // other kinds get the full form with an angle of 0.0.
                                if (shapeType1F.equals("Rectangle")) {

                                    shape2 = new CanvasShape(FeatureType.CutLine,
                                                             startX2,
                                                             width2D2,
                                                             txt4A,
                                                             color1F,
                                                             colorT1,
                                                             color2F,
                                                             Boolean.parseBoolean(
                                            treat31));

                                } else {
                                    shape2 = new CanvasShape(FeatureType.CutLine,
                                                             startX2,
                                                             width2D2,
                                                             txt4A,
                                                             color1F,
                                                             colorT1,
                                                             color2F,
                                                             ShapeType.valueOf(
                                            shapeType1F),
                                                             high2F1,
                                                             0.0,
                                                             Boolean.parseBoolean(
                                            leftdash2F1),
                                                             Boolean.parseBoolean(
                                            rightdash2F1),
                                                             Boolean.parseBoolean(
                                            treat31),
                                                             idPro3F);
                                }

                                components2.add(shape2);

                            } else {
                                // Nucleotide cut lines read the same start, end and name data, but
                                // every styling child is required here and the label's hidden
                                // fields are filled with the same fixed values.
                                Element start2 = component.getChild("start");
                                int startX = Integer.parseInt(start2.getText());
                                String startDir2 = start2.getAttributeValue("direction");
                                Element width4 = component.getChild("end");
                                int width2D = Integer.parseInt(width4.getText());
                                String width3D = width4.getAttributeValue("direction");
                                Element label = component.getChild("name");
                                String labelText = label.getText();
                                if (labelText.equals("")) {
                                    labelText = " ";
                                }
                                String labelDir = "Hide";
                                String labelSize = "0";
                                String labelColor = label.getAttributeValue("color");
                                StringTokenizer st3 = new StringTokenizer(labelColor, ",");

                                Color color1 = new Color(Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()),
                                                         Integer.parseInt(st3.
                                        nextToken()));

                                String colorLine = label.getAttributeValue("colorline");
                                StringTokenizer st4 = new StringTokenizer(colorLine, ",");

                                Color color2 = new Color(Integer.parseInt(st4.
                                        nextToken()),
                                                         Integer.parseInt(st4.
                                        nextToken()),
                                                         Integer.parseInt(st4.
                                        nextToken()));

                                Color colorT = Color.BLACK;

                                Element shapeStroke2 = component.getChild("strokesize");

                                String shapeStroke2Height = shapeStroke2.getText();
                                String gradient2Text = "Null";
                                String texture2Text = "00000_0.jpg";

                                // The angle is 0 for nucleotide cut lines, whatever the file
                                // holds.
                                String angleShapeStr2 = "0";

                                int angleShape2F = Integer.valueOf(angleShapeStr2);

                                String txt4A = startDir2 + "#&%" + width3D + "#&%" +
                                        labelText
                                        + "#&%" + labelDir
                                        + "#&%" + labelSize
                                        + "#&%" + shapeStroke2Height + "#&%" + gradient2Text +
                                        "#&%" +
                                        texture2Text;

                                Element high2F = null;
                                String high1 = "0";

                                high2F = component.getChild("high");
                                high1 = high2F.getText();

                                int high2F1 = Integer.valueOf(high1);

                                Element shapeType2 = null;

                                String shapeType1 = "Rectangle";

                                shapeType2 = component.getChild("shapetype");
                                shapeType1 = shapeType2.getText();
                                ShapeType shapeKind = ShapeType.valueOf(shapeType1);

                                Element treat3F = null;
                                String treat31 = "false";

                                treat3F = component.getChild("dash");
                                treat31 = treat3F.getText();

                                Element leftdash2F = null;
                                String leftdash2F1 = "false";

                                leftdash2F = component.getChild("leftdash");
                                leftdash2F1 = leftdash2F.getText();

                                Element rightdash2F = null;
                                String rightdash2F1 = "false";

                                rightdash2F = component.getChild("rightdash");
                                rightdash2F1 = rightdash2F.getText();

                                Element idPro2F = null;
                                String idPro3F = "";

                                if (component.getChildren().toString().contains(
                                        "[Element: <id/>]")) {
                                    idPro2F = component.getChild("id");
                                    idPro3F = idPro2F.getText();

                                }

                                CanvasShape shape2;
                                shape2 = new CanvasShape(FeatureType.CutLine,
                                                         startX,
                                                         width2D,
                                                         txt4A,
                                                         color1,
                                                         colorT,
                                                         color2,
                                                         shapeKind,
                                                         high2F1,
                                                         angleShape2F,
                                                         Boolean.parseBoolean(
                                        leftdash2F1),
                                                         Boolean.parseBoolean(
                                        rightdash2F1),
                                                         Boolean.parseBoolean(
                                        treat31),
                                                         idPro3F);

                                components2.add(shape2);

                            }
                        }
                        // Sites need position and text elements, with integer deltax and deltay
                        // and a color attribute on text. Every other child and attribute is
                        // optional.
                        if (componentType.equals("site")) {
                            String textSite;
                            Element position = component.getChild("position");
                            String positionT = position.getText();
                            String showT = position.getAttributeValue("show");
                            Element text = component.getChild("text");
                            textSite = text.getText();
                            // An empty site text becomes five spaces, so the field in the rebuilt
                            // label is non-empty.
                            if (textSite.equals("")) {
                                textSite = "     ";
                            }
                            int delx = Integer.parseInt(text.getAttributeValue(
                                    "deltax"));
                            int dely = Integer.parseInt(text.getAttributeValue(
                                    "deltay"));
                            String size = text.getAttributeValue("size");

                            String color = text.getAttributeValue("color");

                            StringTokenizer st2b = new StringTokenizer(color,
                                    ",");

                            Color color2 = new Color(Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()));
                            List listw = text.getAttributes();
                            int oc = 0;
                            int oct = 0;

                            for (int xy = 0; xy < listw.size(); xy++) {
                                String data2 = listw.get(xy).toString();
                                if (data2.contains("[Attribute: colorline=")) {
                                    oc = 1;
                                }

                                if (data2.contains("[Attribute: colortext=")) {
                                    oct = 1;
                                }

                            }

                            Color colorLine = Color.BLACK;

                            if (oc == 1) {
                                String colorL = text.getAttributeValue("colorline");

                                StringTokenizer st5 = new StringTokenizer(
                                        colorL,
                                        ",");

                                colorLine = new Color(Integer.parseInt(st5.
                                        nextToken()),
                                                      Integer.parseInt(st5.
                                        nextToken()),
                                                      Integer.parseInt(st5.
                                        nextToken()));

                            }

                            Color colorFill = Color.BLACK;

                            if (oct == 1) {
                                String colorT = text.getAttributeValue("colortext");

                                StringTokenizer st6 = new StringTokenizer(
                                        colorT,
                                        ",");

                                colorFill = new Color(Integer.parseInt(st6.
                                        nextToken()),
                                                      Integer.parseInt(st6.
                                        nextToken()),
                                                      Integer.parseInt(st6.
                                        nextToken()));

                            }

                            String textGradient;
                            Element gradienteText;

                            List listE = component.getChildren();

                            if (listE.toString().contains(
                                    "[Element: <gradient/>]")) {
                                gradienteText = component.getChild("gradient");

                                textGradient = gradienteText.getText();

                            } else {
                                // Sites default their gradient to Center, unlike the Horizontal
                                // default for groups and domains.
                                textGradient = "Center";

                            }

                            String textTexture;
                            Element texturaText;
                            if (listE.toString().contains(
                                    "[Element: <texture/>]")) {
                                texturaText = component.getChild("texture");
                                textTexture = texturaText.getText();
                            } else {
                                textTexture = "00000_0.jpg";
                            }

                            String textStroke;
                            Element strokeshape;
                            if (listE.toString().contains(
                                    "[Element: <strokesize/>]")) {
                                strokeshape = component.getChild("strokesize");
                                textStroke = strokeshape.getText();
                            } else {
                                textStroke = "1";
                            }

                            String textcenterxaa;
                            Element centeraaShape;
                            if (listE.toString().contains(
                                    "[Element: <centerx/>]")) {
                                centeraaShape = component.getChild("centerx");
                                textcenterxaa = centeraaShape.getText();
                            } else {
                                // A missing centre falls back to the deltax and deltay position.
                                // Missing wide and high default to 5, the angle to 0 and the shape
                                // type to Null.
                                textcenterxaa = String.valueOf(delx);

                            }

                            String textcenteryaa;
                            Element centerbbShape;
                            if (listE.toString().contains(
                                    "[Element: <centery/>]")) {
                                centerbbShape = component.getChild("centery");
                                textcenteryaa = centerbbShape.getText();
                            } else {
                                textcenteryaa = String.valueOf(dely);

                            }

                            String textwideaa;
                            Element wideaaShape;
                            if (listE.toString().contains(
                                    "[Element: <wide/>]")) {
                                wideaaShape = component.getChild("wide");
                                textwideaa = wideaaShape.getText();
                            } else {
                                textwideaa = "5";
                            }

                            String texthighaa;
                            Element highaaShape;
                            if (listE.toString().contains(
                                    "[Element: <high/>]")) {
                                highaaShape = component.getChild("high");
                                texthighaa = highaaShape.getText();
                            } else {
                                texthighaa = "5";
                            }

                            String textAnglebb;
                            Element angleShapebb;
                            if (listE.toString().contains(
                                    "[Element: <rotationAngle/>]")) {
                                angleShapebb = component.getChild("rotationAngle");
                                textAnglebb = angleShapebb.getText();
                            } else {
                                textAnglebb = "0";
                            }

                            Element shapeType2;
                            ShapeType shapeType1;
                            if (listE.toString().contains(
                                    "[Element: <shapetype/>]")) {
                                shapeType2 = component.getChild("shapetype");
                                shapeType1 = ShapeType.valueOf(shapeType2.getText());

                            } else {
                                shapeType1 = ShapeType.Null;
                            }

                            String text3D;
                            Element team3Second;
                            if (listE.toString().contains(
                                    "[Element: <dash/>]")) {
                                team3Second = component.getChild("dash");
                                text3D = team3Second.getText();

                            } else {
                                text3D = "false";

                            }

                            String idProSite;
                            Element idProShape2;
                            if (listE.toString().contains(
                                    "[Element: <id/>]")) {
                                idProShape2 = component.getChild("id");
                                idProSite = idProShape2.getText();

                            } else {
                                idProSite = "";

                            }
                            // All five values must parse as integers, including the ones taken
                            // from the file, or the outer catch returns null.
                            int centerxK = Integer.valueOf(textcenterxaa);
                            int centeryK = Integer.valueOf(textcenteryaa);
                            int wideK = Integer.valueOf(textwideaa);
                            int highK = Integer.valueOf(texthighaa);
                            int angleK = Integer.valueOf(textAnglebb);

                            // Seven fields in the order toElement splits a site label: position,
                            // text, size, show flag, stroke size, gradient and texture.
                            String txt5 = positionT + "#&%" + textSite + "#&%" + size
                                    + "#&%" + showT + "#&%" + textStroke + "#&%"
                                    + textGradient + "#&%" + textTexture;

                            // The colortext colour is passed before the shape kind, and the color
                            // and colorline colours after the angle.
                            CanvasShape shape4 = new CanvasShape(FeatureType.Site,
                                                                 centerxK,
                                                                 centeryK,
                                                                 txt5,
                                                                 colorFill,
                                                                 shapeType1,
                                                                 wideK,
                                                                 highK,
                                                                 angleK,
                                                                 color2,
                                                                 colorLine,
                                                                 Boolean.parseBoolean(
                                    text3D),
                                                                 idProSite);

                            components2.add(shape4);

                        }

                        // Notes need a text element with integer deltax and deltay and size,
                        // style, angle and color attributes. angle must be an integer for the
                        // Integer.valueOf in the constructor call. linecolor, linesize and
                        // linedash are optional.
                        if (componentType.equals("note")) {
                            Element text = component.getChild("text");
                            String textNote = text.getText().trim();
                            int delx = Integer.parseInt(text.getAttributeValue(
                                    "deltax"));
                            int dely = Integer.parseInt(text.getAttributeValue(
                                    "deltay"));
                            String size = text.getAttributeValue("size");
                            String style = text.getAttributeValue("style");
                            String angle = text.getAttributeValue("angle");
                            String color = text.getAttributeValue("color");
                            StringTokenizer st2b = new StringTokenizer(color,
                                    ",");
                            Color color2 = new Color(Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()));
                            List listw = text.getAttributes();
                            int oc = 0;
                            int oclinesize = 0;

                            int oclt = 0;

                            for (int xy = 0; xy < listw.size(); xy++) {
                                String data2 = listw.get(xy).toString();
                                if (data2.contains("[Attribute: linecolor=")) {
                                    oc = 1;
                                }
                                if (data2.contains("[Attribute: linesize=")) {
                                    oclinesize = 1;
                                }
                                if (data2.contains("[Attribute: linedash=")) {
                                    oclt = 1;
                                }

                            }

                            Color colorLine = Color.BLACK;
                            boolean line_dash = false;
                            // A missing linesize gives 0, not the 1 used for group line sizes.
                            int line_size_int = 0;

                            if (oc == 1) {
                                String colorL = text.getAttributeValue("linecolor");
                                StringTokenizer st4 = new StringTokenizer(colorL,
                                        ",");

                                colorLine = new Color(Integer.parseInt(st4.
                                        nextToken()),
                                                      Integer.parseInt(st4.
                                        nextToken()),
                                                      Integer.parseInt(st4.
                                        nextToken()));

                            }
                            if (oclt == 1) {
                                String line_dash_str = text.
                                        getAttributeValue("linedash");
                                line_dash = (Boolean.parseBoolean(line_dash_str));
                            }
                            if (oclinesize == 1) {
                                String line_size = text.getAttributeValue(
                                        "linesize");
                                line_size_int = (Integer.valueOf(line_size));
                            }
                            Element gradiente;
                            // The font is chosen as in toElement: an existing textfont is kept
                            // except that Arial becomes Serif when os.name is exactly Linux, and a
                            // missing one becomes Serif on Linux and Arial elsewhere.
                            String gradiente1 = "Arial";
                            List listG = component.getChildren();

                            if (listG.toString().contains(
                                    "[Element: <textfont/>]")) {
                                gradiente = component.getChild("textfont");
                                gradiente1 = gradiente.getText();
                                if (System.getProperty("os.name").equals(
                                        "Linux")) {
                                    if (gradiente1.equals("Arial")) {
                                        gradiente1 = "Serif";
                                    }
                                }
                            } else {
                                if (System.getProperty("os.name").equals(
                                        "Linux")) {
                                    gradiente1 = "Serif";
                                } else {
                                    gradiente1 = "Arial";
                                }
                            }
                            // A font that GetLocalFontFamily does not report as available only
                            // sets the warning. The note still loads with that font name.
                            if (!GetLocalFontFamily.isFontAvailable(gradiente1)) {
                                message = "Font invalid!";
                            }
                            Element idPro5 = null;
                            String idPro6 = "";

                            if (listG.toString().contains("[Element: <id/>]")) {
                                idPro5 = component.getChild("id");
                                idPro6 = idPro5.getText();
                            }

                            // Six fields: text, size, style, angle, line size and font. toElement
                            // reads this layout back, skipping the angle at index 3.
                            String txt4 = textNote + "#&%" + size + "#&%" + style
                                    + "#&%" + angle
                                    + "#&%" + line_size_int
                                    + "#&%" + gradiente1;

                            CanvasShape shape5 = new CanvasShape(FeatureType.Note,
                                                                 delx,
                                                                 dely,
                                                                 txt4,
                                                                 color2,
                                                                 colorLine,
                                                                 line_dash,
                                                                 Integer.valueOf(
                                    angle),
                                                                 idPro6);

                            components2.add(shape5);

                        }

                        // Lines require the weight element with its style and color attributes and
                        // the four end-point coordinates. Control points, shapetype, dash, text
                        // and id are optional.
                        if (componentType.equals("line")) {

                            Element weightText = component.getChild("weight");
                            String weight1 = weightText.getText();
                            String lineStyle = weightText.getAttributeValue("style");
                            String weightColor = weightText.getAttributeValue("color");
                            StringTokenizer st3b = new StringTokenizer(weightColor,
                                    ",");
                            Color color1b = new Color(Integer.parseInt(st3b.
                                    nextToken()),
                                                      Integer.parseInt(st3b.
                                    nextToken()),
                                                      Integer.parseInt(st3b.
                                    nextToken()));

                            String noteX = component.getChildText("x1");
                            String noteY = component.getChildText("y1");
                            String noteX1 = component.getChildText("x2");
                            String noteY1 = component.getChildText("y2");
                            int noteX2 = Integer.parseInt(noteX);
                            int noteY2 = Integer.parseInt(noteY);
                            int noteX3 = Integer.parseInt(noteX1);
                            int noteY3 = Integer.parseInt(noteY1);
                            List listB = component.getChildren();

                            // Missing control coordinates stay 0, which matches what toElement
                            // omits for Straight lines and for the second point of PolylineOne and
                            // Curve.
                            int controlx1bb = 0;
                            int controly1bb = 0;

                            int controlx2bb = 0;
                            int controly2bb = 0;

                            if (listB.toString().contains("[Element: <controlx1/>]")) {
                                controlx1bb = Integer.parseInt(component.getChildText(
                                        "controlx1"));

                            }

                            if (listB.toString().contains("[Element: <controly1/>]")) {
                                controly1bb = Integer.parseInt(component.getChildText(
                                        "controly1"));

                            }

                            if (listB.toString().contains("[Element: <controlx2/>]")) {
                                controlx2bb = Integer.parseInt(component.getChildText(
                                        "controlx2"));

                            }

                            if (listB.toString().contains("[Element: <controly2/>]")) {
                                controly2bb = Integer.parseInt(component.getChildText(
                                        "controly2"));

                            }
                            ShapeType type3;
                            if (listB.toString().contains("[Element: <shapetype/>]")) {
                                Element controlE = component.getChild("shapetype");
                                type3 = ShapeType.valueOf(controlE.getText());

                            } else {
                                type3 = ShapeType.Straight;

                            }

                            boolean line_dash = false;
                            if (listB.toString().contains("[Element: <dash/>]")) {
                                String line_dash_str = component.getChildText("dash");

                                line_dash = (Boolean.parseBoolean(line_dash_str));

                            }

                            // These defaults, empty text, Center, size 10 and black, apply when
                            // the text element is missing. They match the defaults toElement uses
                            // for a two-field label.
                            String text = "";
                            ShapeOption textOption = ShapeOption.Center;
                            int textSize = 10;
                            Color textColor = Color.BLACK;

                            if (listB.toString().contains("[Element: <text/>]")) {

                                text = component.getChildText("text");

                                Element textColorE = component.getChild("text");

                                String textColorStr = textColorE.getAttributeValue(
                                        "color");

                                StringTokenizer stColor = new StringTokenizer(
                                        textColorStr, ",");

                                textColor = new Color(Integer.parseInt(stColor.
                                        nextToken()),
                                                      Integer.parseInt(stColor.
                                        nextToken()),
                                                      Integer.parseInt(stColor.
                                        nextToken()));
                                textOption = ShapeOption.valueOf(textColorE.
                                        getAttributeValue("direction"));

                                textSize = Integer.parseInt(textColorE.getAttributeValue(
                                        "size"));

                            }

                            // Five fields in the order toElement reads line labels: weight, style,
                            // text, text position and font size.
                            String txt4 = weight1 + "#&%" + lineStyle + "#&%" + text + "#&%"
                                    + textOption.name().toString() + "#&%" + String.valueOf(
                                    textSize);

                            String idproLine = "";
                            Element idProLine2 = null;

                            if (listB.toString().contains("[Element: <id/>]")) {
                                idProLine2 = component.getChild("id");
                                idproLine = idProLine2.getText();

                            }

                            // The end points come first, then the two control points, the label,
                            // the weight colour and the text colour.
                            CanvasShape shape5 = new CanvasShape(FeatureType.Line,
                                    noteX2,
                                    noteY2,
                                    noteX3,
                                    noteY3,
                                    controlx1bb,
                                    controly1bb,
                                    controlx2bb,
                                    controly2bb,
                                    txt4, color1b,
                                    textColor,
                                    type3,
                                    line_dash,
                                    idproLine);
                            components2.add(shape5);

                        }

                        // Every bracket child except id is required, and the colour is read from
                        // element text rather than an attribute.
                        if (componentType.equals("bracket")) {

                            Element colorBracket = component.getChild("color");
                            String textBracket = colorBracket.getText();
                            StringTokenizer st2bb = new StringTokenizer(textBracket,
                                    ",");
                            Color color2Bracket = new Color(Integer.parseInt(st2bb.
                                    nextToken()),
                                                            Integer.parseInt(st2bb.
                                    nextToken()),
                                                            Integer.parseInt(st2bb.
                                    nextToken()));

                            Element strokesizeBracket = component.getChild("strokesize");
                            String text3Bracket = strokesizeBracket.getText();

                            Element centerxBracket = component.getChild("centerx");
                            String text4Bracket = centerxBracket.getText();

                            Element centeryBracket = component.getChild("centery");
                            String text5Bracket = centeryBracket.getText();

                            Element wideBracket = component.getChild("wide");
                            String text6Bracket = wideBracket.getText();

                            Element angleBracket = component.getChild("rotationAngle");
                            String text7Bracket = angleBracket.getText();

                            int text4Bracket2 = Integer.valueOf(text4Bracket);
                            int text5Bracket2 = Integer.valueOf(text5Bracket);
                            int text6Bracket2 = Integer.valueOf(text6Bracket);
                            int text7Bracket2 = Integer.valueOf(text7Bracket);
                            String text3Bracket2 = text3Bracket;

                            Element shapeBracket3 = component.getChild("shapetype");
                            ShapeType text8Bracket = ShapeType.valueOf(
                                    shapeBracket3.getText());

                            String idProLine3 = "";
                            Element idProLine4 = null;

                            if (component.getChildren().toString().contains(
                                    "[Element: <id/>]")) {
                                idProLine4 = component.getChild("id");
                                idProLine3 = idProLine4.getText();

                            }

                            CanvasShape shape6 = new CanvasShape(FeatureType.Bracket,
                                    color2Bracket,
                                    text4Bracket2,
                                    text5Bracket2,
                                    text6Bracket2,
                                    text7Bracket2,
                                    text3Bracket2,
                                    text8Bracket,
                                    idProLine3);
                            components2.add(shape6);

                            // The continue skips only the polygon test that follows, which a
                            // bracket cannot match.
                            continue;
                        }

                        // Polygons require name with direction, size, color, colortext and
                        // colorline, plus the dash, strokesize, gradient, texture, centerx,
                        // centery, wide, high, rotationAngle and shapetype children. Only id is
                        // optional.
                        if (componentType.equals("polygon")) {
                            Element textPolygon = component.getChild("name");
                            String textPolygon1 = textPolygon.getText();
                            if (textPolygon1.equals("")) {
                                textPolygon1 = " ";
                            }
                            String text3DP = component.getChild("dash").getText();

                            String direction = textPolygon.getAttributeValue(
                                    "direction");
                            String size = textPolygon.getAttributeValue("size");

                            String color = textPolygon.getAttributeValue("color");
                            String colortextA = textPolygon.getAttributeValue(
                                    "colortext");
                            String colorlineA = textPolygon.getAttributeValue(
                                    "colorline");

                            StringTokenizer st2b = new StringTokenizer(color,
                                    ",");
                            Color color2 = new Color(Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()));

                            st2b = new StringTokenizer(colortextA, ",");
                            Color color3 = new Color(Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()));

                            st2b = new StringTokenizer(colorlineA, ",");
                            Color color4 = new Color(Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()),
                                                     Integer.parseInt(st2b.
                                    nextToken()));

                            String textStroke = component.getChild("strokesize").getText();
                            String textGradient = component.getChild("gradient").getText();
                            String textTexture = component.getChild("texture").getText();
                            String textcenterxaa = component.getChild("centerx").getText();
                            String textcenteryaa = component.getChild("centery").getText();
                            String textwideaa = component.getChild("wide").getText();
                            String texthighaa = component.getChild("high").getText();
                            String textAnglebb = component.getChild("rotationAngle").getText();

                            int centerxK = Integer.valueOf(textcenterxaa);
                            int centeryK = Integer.valueOf(textcenteryaa);
                            int wideK = Integer.valueOf(textwideaa);
                            int highK = Integer.valueOf(texthighaa);
                            int angleK = Integer.valueOf(textAnglebb);
                            // the last field carries the protein group's dash value
                            String txt4 = textPolygon1 + "#&%" + direction + "#&%" + size
                                    + "#&%" + textStroke
                                    + "#&%" + textGradient
                                    + "#&%" + textTexture + "#&%" + Dash2;

                            Element shapeType2 = component.getChild("shapetype");
                            ShapeType shapeType1 = ShapeType.valueOf(shapeType2.getText());

                            String idProSite;
                            Element idProShape2;
                            if (component.getChildren().toString().contains(
                                    "[Element: <id/>]")) {
                                idProShape2 = component.getChild("id");
                                idProSite = idProShape2.getText();

                            } else {
                                idProSite = "";

                            }

                            CanvasShape shape4 = new CanvasShape(FeatureType.Polygon,
                                    centerxK,
                                    centeryK,
                                    wideK,
                                    highK,
                                    angleK,
                                    txt4,
                                    color2,
                                    color3,
                                    color4,
                                    shapeType1,
                                    Boolean.parseBoolean(text3DP),
                                    idProSite);

                            components2.add(shape4);

                        }

                    }
                    // The group's end text must be an integer. It is passed as its own constructor
                    // argument and also stays as field 2 of the data string.
                    components.add(new ComponentGroup(projectV, projectH, locked2,
                            Integer.parseInt(coord2), txt2, heightColor, components2));
                }

                // give every group and shape without an id a generated one
                int sizeC = components.size();
                if (sizeC > 0) {
                    for (int y = 0; y < sizeC; y++) {
                        boolean okProId = false;
                        ComponentGroup proGroup = (ComponentGroup) components.get(y);

                        // Group data is split without a limit, so trailing empty fields are
                        // dropped. Field 11 is present because parse stores a blank id as a single
                        // space, which trim then turns into an empty id.
                        String[] proGroupStr = proGroup.getData().split("#&%");
                        String idProGroup2;
                        if (proGroupStr[11] == null) {
                            idProGroup2 = "";
                        } else {
                            idProGroup2 = proGroupStr[11].trim();
                        }

                        // With groups whose ids are P1 and P3 and a third whose id is blank,
                        // nextName returns P4 in protein mode. The data is rebuilt from fields 0
                        // to 10 followed by the new id.
                        if (idProGroup2.equals("")) {
                            okProId = true;
                            String type3;
                            // The prefix follows type2, the mode read from the file, not the
                            // requested type.
                            if (type2.equals("P")) {
                                type3 = "Protein";
                            } else {
                                type3 = "Nucleotide";
                            }
                            String nextName = nextName(type3,
                                                       components,
                                                       null);
                            String nextProName = "";
                            // Each of fields 0 to 10 is copied with its separator, so the new id
                            // replaces only field 11.
                            for (int z = 0; z < proGroupStr.length - 1; z++) {
                                nextProName += proGroupStr[z] + "#&%";
                            }
                            nextProName = nextProName + nextName;
                            proGroup.setData(nextProName);

                        }
                        LinkedList listShape = proGroup.getComponents();
                        for (int x = 0; x < listShape.size(); x++) {

                            CanvasShape shape = (CanvasShape) listShape.get(x);
                            String idShapeGroup2;

                            // Shapes are named within their own group. Because each new name is
                            // stored on the shape before the next call, two blank domains next to
                            // D1 become D2 and then D3.
                            if (shape.name == null) {
                                idShapeGroup2 = "";
                            } else {
                                idShapeGroup2 = shape.name.trim();
                            }
                            if (idShapeGroup2.equals("")) {
                                String nextName2 = "";
                                if (shape.getDiagram() == FeatureType.Domain) {
                                    nextName2 = nextName(
                                            FeatureType.Domain.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.CutLine) {
                                    nextName2 = nextName(
                                            FeatureType.CutLine.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.Site) {
                                    nextName2 = nextName(
                                            FeatureType.Site.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.Note) {
                                    nextName2 = nextName(
                                            FeatureType.Note.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.Line) {
                                    nextName2 = nextName(
                                            FeatureType.Line.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.Polygon) {
                                    nextName2 = nextName(
                                            FeatureType.Polygon.name(),
                                            components,
                                            proGroup);
                                } else if (shape.getDiagram() ==
                                        FeatureType.Bracket) {
                                    nextName2 = nextName(
                                            FeatureType.Bracket.name(),
                                            components,
                                            proGroup);
                                }
                                // A shape of any kind other than these seven gets an empty name.
                                shape.name = nextName2;

                                listShape.set(x, shape);
                                proGroup.setComponents(listShape);
                                components.set(y, proGroup);
                                okProId = true;
                            }

                        }
                        if (okProId){
                            components.set(y, proGroup);
                        }

                    }
                }
            }

            // The font warning is shown once, after all groups are read and before the result is
            // returned.
            if (message.length() > 0) {
                JOptionPane.showMessageDialog(null, message);
            }

            // type2, the mode read from the file, is stored in the result. For an unknown version
            // the component list is empty.
            return new DocumentData(width, height, rate, components, type2);

        } catch (Exception e) {
            // Any exception while reading the tree, such as a missing required element or a
            // non-numeric value, ends here and yields null without a dialog or log entry.
            return null;
        }
    }

    /**
     * Returns the next id for a group, when name is Protein or Nucleotide, or for a shape kind
     * given by its FeatureType name. The id is typeCode's one-letter code followed by one more
     * than the highest number already used. Group ids are searched across all groups in
     * components. Shape ids are searched only among the shapes of proteinGroup whose diagram name
     * equals name, and a null group gives an empty string. With no matching id the result ends in
     * 1, for example D1.
     */
    private String nextName(String name, LinkedList components,
                            ComponentGroup proteinGroup) {
        if (name.equals("Protein")
                || name.equals("Nucleotide")) {
            int cont = 0;
            Iterator it = components.iterator();
            while (it.hasNext()) {
                ComponentGroup nextProGroup = (ComponentGroup) it.next();
                String proGroupStr = nextProGroup.getData();
                String[] proGroup = proGroupStr.split("#&%");
                String strType = typeCode(name);
                // Each group's data must split into at least twelve fields here, or the index
                // throws. parse's single-space id ensures this for the groups it builds.
                String idText = proGroup[11].trim();

                if (!idText.equals("") && idText != null && idText.indexOf(
                        strType) == 0) {
                    // substring(1) drops a one-letter code, which typeCode returns for every name
                    // this method is called with. An id counts only when AppSettings.isNumber
                    // accepts the rest.
                    String number = idText.substring(1);
                    if (AppSettings.isNumber(number)) {
                        int idNum = Integer.valueOf(number);
                        // Only the highest number matters and gaps are not reused, so ids P1 and
                        // P5 lead to P6.
                        if (cont < idNum) {
                            cont = idNum;
                        }
                    }
                }

            }

            String strType = typeCode(name);
            cont += 1;
            String idName = strType + cont;
            return idName;
        } else {
            if (proteinGroup == null) {
                return "";
            }

            Iterator it2 = proteinGroup.getComponents().iterator();
            int contShape2 = 0;

            while (it2.hasNext()) {
                CanvasShape prp = (CanvasShape) it2.next();
                CanvasShape prp2;
                if (prp.getDiagram().name().equals(name)) {
                    prp2 = prp;

                    String strType = typeCode(name);
                    String idText2;
                    // Shapes with a null name are skipped and do not affect the count.
                    if (prp2.name == null) {
                        continue;
                    } else {
                        idText2 = prp2.name.trim();
                    }

                    if (!idText2.equals("") && idText2 != null && idText2.indexOf(strType) == 0) {
                        String number2 = idText2.substring(1);
                        if (AppSettings.isNumber(number2)) {
                            int idNum2 = Integer.valueOf(number2);
                            if (contShape2 < idNum2) {
                                contShape2 = idNum2;
                            }
                        }

                    }

                }
            }
            String strType = typeCode(name);
            contShape2 += 1;
            String idName = strType + contShape2;
            return idName;
        }

    }

    /**
     * Maps a mode name or feature type name, compared after trimming, to its one-letter id prefix:
     * P for Protein, N for Nucleotide, M for Polygon, D for Domain, S for Site, L for Line, B for
     * Bracket, C for CutLine and T for Note. Any other string is returned unchanged and untrimmed.
     */
    private static String typeCode(String str) {
        String type = str;
        if (type.trim().equals("Protein")) {
            type = "P";
        } else if (type.trim().equals("Nucleotide")) {
            type = "N";
        } else if (type.trim().equals(FeatureType.Polygon.name())) {
            type = "M";
        } else if (type.trim().equals(FeatureType.Domain.name())) {
            type = "D";
        } else if (type.trim().equals(FeatureType.Site.name())) {
            type = "S";
        } else if (type.trim().equals(FeatureType.Line.name())) {
            type = "L";
        } else if (type.trim().equals(FeatureType.Bracket.name())) {
            type = "B";
        } else if (type.trim().equals(FeatureType.CutLine.name())) {
            type = "C";
        } else if (type.trim().equals(FeatureType.Note.name())) {

            type = "T";
        }
        return type;

    }

}
