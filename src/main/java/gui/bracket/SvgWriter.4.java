package gui.bracket;

import gui.AppSettings;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import org.jdom.Element;

/**
 * Builds JDOM elements for an SVG bracket drawing: gradient-filled boxes, labels and tick marks.
 * Every element is shifted by offsetX/2 and height/2, so origin-centred coordinates land on the
 * area from 0 to offsetX and 0 to height.
 */
public final class SvgWriter
{
	// counter for the generated "SVGID_n_" ids
	private int idCounter = 0;
	/**
	 * Every scaled coordinate and font size is zero until this is assigned.
	 */
	public double scaleFactor = 0.0;

	private double halfGap;
	private int arrowLength = 10;
	private int tickFontSize = 12;

	private double baseSize = 300.0;
	private double zoom = 1.0;
	private FontMetrics fontMetrics;
	private String outputPath = "";
	public String fileName = "";
	public double offsetX = 0, height = 0;

	/**
	 * Adds a linear or radial gradient to parentElement. It then appends a "g" holding two clip
	 * paths and the box drawn once per clip path. Each call takes ids from idCounter.
	 */
	private void drawGradientBox(double x, double width, int x1,
			int y1, int x2, int y2, String imageName, Color boxColor,
			Color outlineColor, String gradientDirection, int lineWidth,
			String outType, Element parentElement) {

		// box bounds padded by 20 units on every side
		double boxLeft = x1 - 20;
		double boxTop = y1 - 20;
		double boxRight = x2 + 20;
		double boxBottom = y2 + 20;

		// Centre of the unpadded box. For x1=100, y1=50, x2=200, y2=90 it is (150, 70), and the
		// padded box runs from 80 to 220 and from 30 to 110.
		double centerX = x1 + (x2 - x1) / 2.0;
		double centerY = y1 + (y2 - y1) / 2.0;

		Element wrapElement;
		(wrapElement = new Element("g")).setAttribute("transform",
				"rotate(0) ");
		String x1Val, y1Val, x2Val, y2Val;

		// Maps the direction name to the linear gradient's start and end points. A name not listed
		// gives all four at 0%.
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

		// With idCounter at 0, the linear gradient gets SVGID_0_, the radial SVGID_1_, the first
		// clip path SVGID_2_, the image SVGID_3_ and the second clip path SVGID_5_.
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

		// The radial centre gets the same offsetX/2 and height/2 shift as the drawn shapes,
		// because gradientUnits is userSpaceOnUse.
		double focusX = centerX + offsetX / 2;
		double focusY = centerY + height / 2;
		// Mean of the half-width and half-height. For the example box it is (50 + 20) / 2 = 35.
		double radius = ((Math.abs(x2 - x1) / 2.0 + Math.abs(y2 - y1) / 2.0) / 2.0);

		radialGradient.setAttribute("cx", String.valueOf(focusX));
		radialGradient.setAttribute("cy", String.valueOf(focusY));
		radialGradient.setAttribute("r", String.valueOf(radius));

		Element bottomStopElement = new SvgElement(this, "stop");
		String gradientType;

		// Both gradients are always built, but only the one chosen here is added to parentElement.
		// gradientType records which, so later fills reference an id that exists.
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
			copyTexture(fileName, imageName);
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
		// halfGap * scaleFactor. For width 80 the ellipse is 40 wide.
		double cx2 = width * 0.5;
		double cx = x + width / 2;
		double cy = centerY - halfGap * scaleFactor;
		double x_0 = cx2 / 2;
		double y_0 = halfGap * scaleFactor * 2;

		// This extra increment makes the second clip path skip one id.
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

		// The rectangle starts lineWidth * scaleFactor left of x and reaches the horizontal
		// centre, so the stroke at the left edge stays inside the clip.
		Element rectElement;
		(rectElement = new Element("rect")).setAttribute("x", String
				.valueOf((float) (x - lineWidth * scaleFactor + offsetX / 2)));
		rectElement.setAttribute("y", String.valueOf((float) (cy + height / 2)));
		rectElement.setAttribute("width", String
				.valueOf((float) (cx - x + lineWidth * scaleFactor)));
		rectElement.setAttribute("height", String.valueOf((float) y_0));
		rectElement.setAttribute("rx", "0");
		rectElement.setAttribute("ry", "0");
		rectElement.setAttribute("fill", "none");
		rectElement.setAttribute("stroke", "none");
		rectElement.setAttribute("stroke-width", "0");

		Clippath2.addContent(rectElement);

		// One shaded rect per clip path, so the visible result is the union of the ellipse and
		// rectangle regions.
		if (imageName.equals("00000_1.jpg")) {

			wrapElement.addContent(clipPathElement);
			wrapElement.addContent(Clippath2);

			drawShadedRect(boxLeft, boxTop, boxRight, boxBottom, boxColor,
					clipPathId, parentElement);
			drawShadedRect(boxLeft, boxTop, boxRight, boxBottom, boxColor,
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

			// Rounded rectangle over the padded box, with the same canvas shift as the clip
			// shapes.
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

			// "Null" means no gradient: the fill is the plain box colour or none.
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
			// scaleFactor 1.5 gives 4.
			rectForPattern2.setAttribute("stroke-width",
					(lineWidth * scaleFactor < 1) ? "1"
							: String.valueOf((int) ((lineWidth * scaleFactor + 1))));
			rectForPattern2
					.setAttribute("clip-path", "url(#" + clipPathId + ")");
			rectForPattern2.setAttribute("clip-rule", "evenodd");
			rectForPattern2.setAttribute("preserveAspectRatio",
					"xMaxYMax slice");

			wrapElement.addContent(rectForPattern2);

			// The same rectangle is drawn again under the second clip path, so both clip regions
			// show the box.
			Element clip2Rect2;
			(clip2Rect2 = (Element) rectForPattern2.clone())
					.setAttribute("clip-path", "url(#" + clipPath1Id + ")");
			wrapElement.addContent(clip2Rect2);

			// The pattern is clipped by the first clip path only.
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
					(lineWidth * scaleFactor < 1) ? "1"
							: String.valueOf((int) ((lineWidth * scaleFactor + 1))));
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

			// For other names the texture image is shown instead of a filled rectangle, again once
			// per clip path.
			wrapElement.addContent(clipPathElement);
			wrapElement.addContent(Clippath2);
			wrapElement.addContent(imageElement);

			Element clonedSvgElement;
			(clonedSvgElement = (Element) imageElement.clone())
					.setAttribute("clip-path", "url(#" + clipPath1Id + ")");
			wrapElement.addContent(clonedSvgElement);
		}
		// The group goes in after the gradients and shaded rects, so in document order it follows
		// them.
		parentElement.addContent(wrapElement);
	}

	/**
	 * Draws a text label through addRotatedText. The font size is fontSize * scaleFactor truncated
	 * to int.
	 */
	private void drawLabel(int yPos, int xPos, String label2,
			int labelType, int n, int fontSize,
			String fontStyle, double scale, Color labelColor,
			String fontFamily, Graphics2D graphics2D, Element svgElementG) {
		// A fontStyle other than these four leaves the current font of graphics2D unchanged.
		if (fontStyle.equals("Bold")) {
			graphics2D.setFont(new Font(fontFamily, Font.BOLD,
					(int) (fontSize * scaleFactor)));
		} else if (fontStyle.equals("Italic")) {
			graphics2D.setFont(new Font(fontFamily, Font.ITALIC,
					(int) (fontSize * scaleFactor)));
		} else if (fontStyle.equals("Plain")) {
			graphics2D.setFont(new Font(fontFamily, Font.PLAIN,
					(int) (fontSize * scaleFactor)));
		} else if (fontStyle.equals("Bold_Italic")) {
			graphics2D.setFont(new Font(fontFamily, Font.BOLD
					| Font.ITALIC, (int) (fontSize * scaleFactor)));
		}

		// Horizontal position in tick units: labelType scaled by zoom, moved left by baseSize and
		// right by xPos, then scaled and shifted to the canvas.
		double lblX = offsetX / 2 + (labelType * zoom
				- baseSize + xPos) * scaleFactor;
		// yPos and n are negated before scaling, so larger values move the label up.
		double lblY = height / 2 + (-yPos - n) * scaleFactor;

		fontFamily.equals("Arial");

		addRotatedText((int) (fontSize * scaleFactor), lblX, lblY,
				labelColor, scale, label2, graphics2D, svgElementG);
	}

	/**
	 * Draws leader lines from the tick positions in ticksInput to the point (mid, offset), with
	 * optional tick numbers. Then it draws either the label text or a shape at that point.
	 */
	private void drawAxisTicks(int yOffset, int xOffset,
			String ticksInput, int mid, int offset, int arrowSize,
			int shapeSize, double scale, int fontSizeInput, boolean showNums,
			Color fillColor, String labelText, int outlineSize,
			Color outlineColor, String gradientDirection, int n,
			Color lineColor, String outType, String fileName2,
			String shape, String imageName,
			boolean generateTexture, Graphics2D graphics2D, Element svgElementG) {
		// Negated so callers pass y growing upward. Every y below uses the flipped value.
		yOffset = -yOffset;
		// This font is used to measure labelText. The tick numbers use fontMetrics instead, which
		// must be assigned before showNums is true.
		graphics2D.setFont(new Font("Arial", Font.BOLD,
				(int) (fontSizeInput * scaleFactor)));
		int tokenCount;
		StringTokenizer tokenizer;

		// ticksInput holds ';'-separated integers. A non-numeric token makes parseInt throw
		// NumberFormatException. An empty string gives zero tokens and falls to the last branch,
		// which draws no ticks.
		if ((tokenCount = (tokenizer = new StringTokenizer(ticksInput, ";"))
				.countTokens()) == 1) {
			int tickValue = Integer.parseInt(tokenizer.nextToken());
			// Tick position in units. With baseSize 300, xOffset 50, tick 400 and zoom 1 it is
			// 150, before scaleFactor.
			double tickX = -baseSize + xOffset + tickValue * zoom;
			double midX = (mid * zoom - baseSize + xOffset)
					* scaleFactor;
			double shapeY = (yOffset - offset) * scaleFactor;

			// A non-negative offset puts the shape above the ticks: short strokes go up by
			// arrowLength and numbers sit above, using descent. A negative offset mirrors this
			// below, using ascent.
			if (offset >= 0) {
				double arrowY = (yOffset - halfGap) * scaleFactor;

				// arrowLength is added after scaling, so the short stroke keeps the same length at
				// any scaleFactor.
				drawBlackLine(tickX * scaleFactor, arrowY, tickX * scaleFactor, arrowY
						- arrowLength, false, svgElementG);
				drawBlackLine(tickX * scaleFactor, arrowY - arrowLength, midX,
						shapeY, false, svgElementG);

				if (showNums)
					addText(tickFontSize, tickX * scaleFactor + 2, arrowY
							- fontMetrics.getDescent(), String
							.valueOf(tickValue), svgElementG);

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY - graphics2D.getFontMetrics()
							.getDescent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			} else {
				double arrowY = (yOffset + halfGap) * scaleFactor;

				drawBlackLine(tickX * scaleFactor, arrowY, tickX * scaleFactor, arrowY
						+ arrowLength, false, svgElementG);
				drawBlackLine(tickX * scaleFactor, arrowY + arrowLength, midX,
						shapeY, false, svgElementG);

				if (showNums)
					addText(tickFontSize, tickX * scaleFactor + 2, arrowY
							+ fontMetrics.getAscent(), String
							.valueOf(tickValue), svgElementG);

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			}
		} else if (tokenCount == 2) {
			// Sorted so that getFirst is the smaller tick and getLast the larger.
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
					* scaleFactor;
			double shapeY = (yOffset - offset) * scaleFactor;

			if (offset >= 0) {
				double arrowY = (yOffset - halfGap) * scaleFactor;

				drawBlackLine(firstX * scaleFactor, arrowY, firstX * scaleFactor, arrowY
						- arrowLength, false, svgElementG);
				drawBlackLine(lastX * scaleFactor, arrowY, lastX * scaleFactor, arrowY
						- arrowLength, false, svgElementG);
				// With two ticks the leaders end at the two ends of the label, midX minus and plus
				// half its width, rather than at its centre.
				drawBlackLine(firstX * scaleFactor, arrowY - arrowLength,
						midX - graphics2D.getFontMetrics().stringWidth(labelText)
								/ 2.0, shapeY, false, svgElementG);
				drawBlackLine(lastX * scaleFactor, arrowY - arrowLength, midX
						+ graphics2D.getFontMetrics().stringWidth(labelText) / 2.0,
						shapeY, false, svgElementG);

				if (showNums) {
					// The lower tick's number is right-aligned 2 units left of its tick. The upper
					// tick's number starts 2 units to the right.
					addText(tickFontSize, firstX * scaleFactor - 2
							- fontMetrics.stringWidth(String.valueOf(firstTick)),
							arrowY - fontMetrics.getDescent(), String
									.valueOf(firstTick), svgElementG);
					addText(tickFontSize, lastX * scaleFactor + 2, arrowY
							- fontMetrics.getDescent(), String
							.valueOf(lastTick), svgElementG);
				}

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY - graphics2D.getFontMetrics()
							.getDescent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			} else {
				double arrowY = (yOffset + halfGap) * scaleFactor;

				drawBlackLine(firstX * scaleFactor, arrowY, firstX * scaleFactor, arrowY
						+ arrowLength, false, svgElementG);
				drawBlackLine(lastX * scaleFactor, arrowY, lastX * scaleFactor, arrowY
						+ arrowLength, false, svgElementG);
				drawBlackLine(firstX * scaleFactor, arrowY + arrowLength,
						midX - graphics2D.getFontMetrics().stringWidth(labelText)
								/ 2.0, shapeY, false, svgElementG);
				drawBlackLine(lastX * scaleFactor, arrowY + arrowLength, midX
						+ graphics2D.getFontMetrics().stringWidth(labelText) / 2.0,
						shapeY, false, svgElementG);

				if (showNums) {
					addText(tickFontSize, firstX * scaleFactor - 2
							- fontMetrics.stringWidth(String.valueOf(firstTick)),
							arrowY + fontMetrics.getAscent(), String
									.valueOf(firstTick), svgElementG);
					addText(tickFontSize, lastX * scaleFactor + 2, arrowY
							+ fontMetrics.getAscent(), String
							.valueOf(lastTick), svgElementG);
				}

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			}
		} else {
			// Three or more ticks: every leader converges on midX, and each number sits to the
			// right of its tick.
			LinkedList tickList = new LinkedList();
			for (int i = 0; i < tokenCount; i++) {
				tickList.add(Integer.parseInt(tokenizer.nextToken()));
			}
			Collections.sort(tickList);

			graphics2D.setColor(Color.BLACK);

			double midX = (mid * zoom - baseSize + xOffset)
					* scaleFactor;
			double shapeY = (yOffset - offset) * scaleFactor;

			if (offset >= 0) {
				double arrowY = (yOffset - halfGap) * scaleFactor;
				Iterator iterator = tickList.iterator();

				while (iterator.hasNext()) {
					Object tickObj = iterator.next();
					int tickValue = Integer.parseInt(String.valueOf(tickObj));
					double tickX = -baseSize + xOffset + tickValue
							* zoom;

					drawBlackLine(tickX * scaleFactor, arrowY, tickX * scaleFactor, arrowY
							- arrowLength, false, svgElementG);
					drawBlackLine(tickX * scaleFactor, arrowY - arrowLength, midX,
							shapeY, false, svgElementG);

					if (showNums)
						addText(tickFontSize, tickX * scaleFactor + 2, arrowY
								- fontMetrics.getDescent(), String
								.valueOf(tickValue), svgElementG);
				}

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY - graphics2D.getFontMetrics()
							.getDescent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			} else {
				double arrowY = (yOffset + halfGap) * scaleFactor;
				Iterator iterator = tickList.iterator();

				while (iterator.hasNext()) {
					Object tickObj = iterator.next();
					int tickValue = Integer.parseInt(String.valueOf(tickObj));
					double tickX = -baseSize + xOffset + tickValue
							* zoom;

					drawBlackLine(tickX * scaleFactor, arrowY, tickX * scaleFactor, arrowY
							+ arrowLength, false, svgElementG);
					drawBlackLine(tickX * scaleFactor, arrowY + arrowLength, midX,
							shapeY, false, svgElementG);

					if (showNums)
						addText(tickFontSize, tickX * scaleFactor + 2, arrowY
								+ fontMetrics.getAscent(), String
								.valueOf(tickValue), svgElementG);
				}

				if (shape.equals("Null")) {
					int labelWidth = graphics2D.getFontMetrics()
							.stringWidth(labelText);
					double labelX = midX - labelWidth / 2.0;
					double labelY = shapeY + graphics2D.getFontMetrics().getAscent();

					addColoredText((int) (fontSizeInput * scaleFactor), labelX, labelY,
							outlineColor, labelText, svgElementG);
				}
			}
		}

		// With a shape, addShape draws it with labelText in place of the plain label above.
		if (!shape.equals("Null")) {
			double midTick = mid;
			double offsetTick = offset;
			// The shape spans mid ± arrowSize/2 tick units. For mid 100 and arrowSize 20 that is
			// 90 to 110, before zoom and scaling.
			double startTick = midTick - arrowSize / 2.0;
			double endTick = midTick + arrowSize / 2.0;
			double x1 = (-baseSize + xOffset + startTick * zoom)
					* scaleFactor;
			double x2 = (-baseSize + xOffset + endTick * zoom)
					* scaleFactor;
			// The vertical extent is shapeSize * zoom, centred on yOffset - offset.
			double y1 = (yOffset - offsetTick - shapeSize * zoom / 2.0)
					* scaleFactor;
			double y2 = (yOffset - offsetTick + shapeSize * zoom / 2.0)
					* scaleFactor;

			Geometry shapeGeometry;
			(shapeGeometry = new Geometry()).setShape(x1, y1, x2, y2, shape, scale, scaleFactor);
			shapeGeometry.calculate();

			addShape(null, null, x1, y1, x2, y2,
					shapeGeometry.pointX1, shapeGeometry.pointY1,
					shapeGeometry.pointX2, shapeGeometry.pointY2,
					shapeGeometry.pointX3, shapeGeometry.pointY3, fillColor,
					scale, imageName, shape, labelText, outlineSize, outlineColor,
					gradientDirection, n, lineColor, outType, fileName2,
					generateTexture, false, graphics2D,
					svgElementG);
		}
	}
}
