package gui.bracket;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JPanel;

/**
 * The DiagramPanel2 class is the panel on which the component diagram is displayed.
 */
public class DiagramPanel2 extends JPanel {

	public boolean enabled = true;
	private int historyIndex = 0;
	boolean dirty = false;
	LinkedList layers = new LinkedList();
	private LinkedList clipboard = new LinkedList();
 	private int count2 = 0;
	int margin = 0;
	public float scale = 1;
	private float strokeWidth = 1;
	private int fontSize = 12;
	private float tolerance = 0.1f;
	private FontMetrics fontMetrics;
	private int margin2 = 10;
	private double halfWidth;
	/**
	 * Pixels per sequence position. When autoFit is on, centerContent sets it to 600 divided by
	 * the longest layer length.
	 */
	double scale2 = 1;
	boolean autoFit = true;
	int count;
	public boolean grayscale = false;
	public CanvasShape selectedItem = null;
	public boolean editing = false;
	public String mode = "";
	public PlacementInfo settings = new PlacementInfo();
	public IBSFrame frame;
	private Graphics2D graphics;
	
	/**
	 * Moves or resizes the first visible shape in the specified direction.
	 *
	 * @param s The direction in which to move the selected shape.
	 */
public final void moveSelected(String s) {

    int x = 0, y = 0;

    if(s.equals("LEFT")) {
    	x = -1;
        y = 0;
    } else if (s.equals("RIGHT")) {
    	x = 1;
        y = 0;
    } else if (s.equals("UP")) {
        x = 0;
        // Stored y grows upwards, because centerContent places a point at offset minus its y. So
        // UP adds one and DOWN subtracts one.
        y = 1;
    } else if (s.equals("DOWN")) {
        x = 0;
        y = -1;
    } else if (s.equals("control UP")) {
        x = 0;
        y = 1;
    } else if (s.equals("control DOWN")) {
        x = 0;
        y = -1;
    } else if (s.equals("control LEFT")) {
        x = -1;
        y = 0;
    } else if (s.equals("control RIGHT")) {
        x = 1;
        y = 0;
    }

    int size = layers.size();
    for (int i = 0; i < size; i++) {
        ComponentGroup layer = (ComponentGroup) layers.get(i);

        // A selected layer is only deselected in this call, and no shape moves.
        if (layer.isSelected()) {
            layer.setSelected(false);
            return;
        }
        LinkedList shapes = layer.getShapes();
        for (Iterator iterator = shapes.iterator(); iterator.hasNext();) {
            CanvasShape shape = (CanvasShape) iterator.next();
            // Only the first visible shape found is handled. Each branch below either ends the
            // call or, when a shrink is refused, leaves this layer's shapes.
            if (shape.isVisible()) {
                if (shape.getDiagram() == FeatureType.Note || shape.getDiagram() == FeatureType.Site) {
                    shape.setStartX(shape.getStartX() + x);
                    shape.setStartY(shape.getStartY() + y);
                    repaint();
                    return;
                    
                }   else if (shape.getDiagram() == FeatureType.Polygon) 
                {
                	if(s.equals("control UP"))
                	{
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        // y/2 is integer division, so with a step of plus or minus one it is 0.
                        // The start y stays put and only the height changes.
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control DOWN")) {
                		// Refuses a shrink that would bring the height below 1.
                		if (shape.getExactEndY() + y < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control LEFT")) {
                		// Refuses a shrink that would bring the width below 1.
                		if (shape.getExactEndX() + x < 1) break;
                        // x/2 truncates toward zero, so a one-step width change leaves start x
                        // where it is.
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else if(s.equals("control RIGHT")) {
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else {
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	}
                    repaint();
                    return;
                	
                } else if(shape.getDiagram() == FeatureType.Bracket) { 
                	if(s.equals("control UP"))
                	{
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        // Same rule as for polygons: y/2 is 0 for a one-step change, so only the
                        // height moves.
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control DOWN")) {
                		if (shape.getExactEndY() + y < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control LEFT")) {
                		if (shape.getExactEndX() + x < 1) break;
                        // As for polygons, x/2 is 0 here, so only the width changes.
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else if(s.equals("control RIGHT")) {
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else {
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	}
                	
                    repaint();
                    return;
                } else if (shape.getDiagram() == FeatureType.Domain) {

					// Only move while the domain stays inside the sequence
					if (shape.getEndX() + x <= layer.getLength() && shape.getStartX() + x >= 0) {
						// For control UP and DOWN x is 0, so the bounds check above only tests the
						// current span.
						if(s.equals("control UP"))
		                {
		                	shape.setExactEndY(shape.getExactEndY() + y);
		                } else if(s.equals("control DOWN")) {
		                	if (shape.getExactEndY() + y < 1) break;
		                	shape.setExactEndY(shape.getExactEndY() + y);
		                } else if(s.equals("control LEFT")) {
		                	// Keeps the end at least one position past the start.
		                	if (shape.getEndX() + x < shape.getStartX() + 1) break;
		                	shape.setEndX(shape.getEndX() + x);
		                } else if(s.equals("control RIGHT")) {
		                	shape.setEndX(shape.getEndX() + x);
		                } else {
		                	shape.setStartX(shape.getStartX() + x);
    						shape.setEndX(shape.getEndX() + x);
		                }
						repaint();
						return;
					}
					return;

                } else if (shape.getDiagram() == FeatureType.CutLine) {
						
					// Same bounds as for domains: the shape must stay between 0 and the layer
					// length, otherwise nothing changes.
					if (shape.getEndX() + x <= layer.getLength() && shape.getStartX() + x >= 0) {
						if(s.equals("control UP"))
                        {
                        	shape.setExactEndY(shape.getExactEndY() + y);
                        } else if(s.equals("control DOWN")) {
                        	if (shape.getExactEndY() + y < 1) break;
                        	shape.setExactEndY(shape.getExactEndY() + y);
                        } else if(s.equals("control LEFT")) {
                        	if (shape.getEndX() + x < shape.getStartX() + 1) break;
                        	shape.setEndX(shape.getEndX() + x);
                        } else if(s.equals("control RIGHT")) {
                        	shape.setEndX(shape.getEndX() + x);
                        } else {
                        	shape.setStartX(shape.getStartX() + x);
	    					shape.setEndX(shape.getEndX() + x);
                        }
						repaint();
						return;
					}
					return;

                } else if (shape.getDiagram() == FeatureType.Line) {
                	
                    // With control held only the grabbed point of the line moves
                    if (s.equals("control UP")) {
                    	// Exactly one grabbed point moves, picked in the order animated, snapped,
                    	// shadow, glow. With none of these set, only a repaint happens.
                    	if (shape.animated) {
                    		shape.setStartY( shape.getStartY() + y );
                    	} else if (shape.snapped) {
                    		shape.setEndY( shape.getEndY() + y );
                    	} else if (shape.shadow) {
                    		shape.setCtrl1Y( shape.getCtrl1Y() + y );
                    	} else
                        if (shape.glow) {
                    		shape.setCtrl2Y( shape.getCtrl2Y() + y );
                    	}
                    } else if (s.equals("control DOWN")) {
                    	if (shape.animated) {
                    		shape.setStartY( shape.getStartY() + y );
                    	} else
                    	if (shape.snapped) {
                    		shape.setEndY( shape.getEndY() + y );
                    	} else
                        if (shape.shadow) {
                    		shape.setCtrl1Y( shape.getCtrl1Y() + y );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2Y( shape.getCtrl2Y() + y );
                        }
                    } else if (s.equals("control LEFT")) {
                    	if (shape.animated) {
                    		shape.setStartX( shape.getStartX() + x );
                    	} else
                    	if (shape.snapped) {
                    		shape.setEndX( shape.getEndX() + x );
                    	} else
                        if (shape.shadow) {
                    		shape.setCtrl1X( shape.getCtrl1X() + x );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2X( shape.getCtrl2X() + x );
                        }
                    } else if (s.equals("control RIGHT")) {
                    	if (shape.animated) {
                    		shape.setStartX( shape.getStartX() + x );
                    	}else
                    	if (shape.snapped) {
                    		shape.setEndX( shape.getEndX() + x );
                        } else
                        if (shape.shadow) {
                    		shape.setCtrl1X( shape.getCtrl1X() + x );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2X( shape.getCtrl2X() + x );
                        }
                    } else {
    					// A plain arrow shifts all four points by the same step, so the line keeps
    					// its shape.
    					shape.setStartX(shape.getStartX() + x);
    					shape.setStartY(shape.getStartY() + y);
    					shape.setEndX(shape.getEndX() + x);
    					shape.setEndY(shape.getEndY() + y);
    					shape.setCtrl1X(shape.getCtrl1X() + x);
    					shape.setCtrl1Y(shape.getCtrl1Y() + y);
    					shape.setCtrl2X(shape.getCtrl2X() + x);
    					shape.setCtrl2Y(shape.getCtrl2Y() + y);
                    }
					repaint();
					return;
                	
                } else {
                	// Any other visible shape type ends the call without moving anything.
                	return;
                }
            }
        }
    }
}
 


	/**
	 * Sets the grayscale mode of the panel.
	 *
	 * @param grayscale true to enable grayscale mode, false otherwise.
	 */
	public final void setGrayscale(boolean grayscale) {
		
		this.grayscale = grayscale;
	}
	
	/**
	 * Converts a color to grayscale when grayscale mode is on.
	 *
	 * @param color the color to convert.
	 * @return the grayscale color, or the color itself.
	 */
	private Color toGray(Color color) {

		if (grayscale) {
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();
			// The weights add up to 1.0, so the gray level stays within 0 to 255. Pure red (255,
			// 0, 0) gives 76.
			int avg = (int) (r * 0.3 + g * 0.59 + b * 0.11);
			int alpha = color.getAlpha();
			int pixel = (alpha << 24) + (avg << 16) + (avg << 8) + avg;
			Color newColor = new Color(pixel);
			return newColor;
		}
		return color;
	}

	/**
	 * Centers the content within the diagram panel.
	 * This method calculates the bounds of all components and shifts each layer so they are centered.
	 */
	public final void centerContent() { 
		
		// Note extents need font metrics, so nothing is measured or shifted until a Graphics2D is
		// held.
		if ( graphics == null ) return;
		
		// The box starts at zero on every side, so the origin is always inside it.
		double minY = 0, maxY = 0, minX = 0, maxX = 0;
		double maxCount = 0;

		if (layers.size() > 0) {
			// Scale the longest sequence to a width of 600
			if (autoFit) {
				// Starting at 1 keeps the divisor positive. If every layer length is 0 or 1,
				// scale2 becomes 600.
				count = 1;
				for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
					ComponentGroup layer = (ComponentGroup) iterator.next();
					int temp = layer.getLength();
					if (temp > count) {
						count = temp;
					} 			
				}
				maxCount = count;
				// A longest length of 300 gives scale2 = 2, so positions 0 to 300 map to -300 to
				// 300 below.
				scale2 = 600.0 / count;
			}
			
			for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
				ComponentGroup layer = (ComponentGroup) iterator.next();
				
				// Parameter fields are separated by "#&%": field 0 is the start, 2 the end and 4
				// the width. Fewer than five fields, or a field that is not a number, throws.
				String[] rows1 = layer.getParameters().split("#&%");
				
				int offset = -layer.getYOffset();
				int oMargin = layer.getXOffset();
				
				int start = Integer.parseInt(rows1[0]);
				
				int end = Integer.parseInt(rows1[2]);
				
				halfWidth = Integer.parseInt(rows1[4]) / 2.0;
								
				// Horizontal positions are scaled by scale2 and centred on zero, while the layer x
				// offset is added unscaled.
				double xStart = -300.0 + oMargin + start*scale2;
				double xEnd = -300.0 + oMargin + end*scale2;
				double yStart = offset - halfWidth;
				double yEnd = offset + halfWidth;
				
				if (xEnd > maxX) {
					maxX = xEnd;
				}
				if (xStart < minX) {
					minX = xStart;
				}
				if (yEnd > maxY) {
					maxY = yEnd;
				}
				if (yStart < minY) {
					minY = yStart;
				}

				for (Iterator rows = layer.getShapes().iterator(); rows.hasNext();) {
					CanvasShape shape = (CanvasShape) rows.next();
					if (shape.getDiagram() == FeatureType.Domain) {
						
						double height = shape.getExactEndY();
						
						// In mode "N" domains add nothing to the box.
						if (!mode.equals("N")) {
							int yDomain;
							double domainStart, domainEnd;
							// yDomain / 4 is half the scaled height. Height 20 at scale2 2 gives
							// 80 / 4 = 20, so the domain spans offset plus or minus 20, unless
							// that is narrower than the sequence band.
							if ((yDomain = (int) (height * 2.0 * scale2)) / 4 < halfWidth) {
								domainStart = Math.round(offset - halfWidth);
								domainEnd = Math.round(offset + halfWidth);
							} else {
								domainStart = offset - yDomain / 4;
								domainEnd = offset + yDomain / 4;
							}
							
							if (domainEnd > maxY) {
								maxY = domainEnd;
							}
							if (domainStart < minY) {
								minY = domainStart;
							}
						}

					} else if (shape.getDiagram() == FeatureType.CutLine) {
					
						double height = shape.getExactEndY();
						double cutStart, cutEnd;
							
						// With names only, an empty cut line keeps the sequence width
						if(mode.equals("N"))
						{
							if (height == 0.0) {
								cutStart = offset - halfWidth;
								cutEnd = offset + halfWidth;
							} else {
								// Here a nonzero height is used as it is, even if narrower than
								// the sequence band, and /4.0 keeps the fraction.
								int yCutline = (int) (height * 2.0 * scale2);
								cutStart = offset - yCutline / 4.0;
								cutEnd = offset + yCutline / 4.0;
							}
								
						} else
						{
							int yCutline;
							if((yCutline = (int) (height * 2.0 * scale2)) / 4 < halfWidth)
							{
								cutStart = Math.round(offset - halfWidth);
								cutEnd = Math.round(offset + halfWidth);
							} else
							{
								cutStart = offset - yCutline / 4;
								cutEnd = offset + yCutline / 4;
							}
						}
						
						if (cutEnd > maxY) {
							maxY = cutEnd;
						}
						if (cutStart < minY) {
							minY = cutStart;
						}

					} else if (shape.getDiagram() == FeatureType.Site) {
						
						// The site position is truncated to whole units before use.
						int xsite = (int) shape.getExactStartX();
						int ysite = (int) shape.getExactStartY();
						double maxxsite = xsite;
						double maxysite = ysite;
						double maxwidthsite = shape.getExactEndX();
						double maxheightsite = shape.getExactEndY();
						
						// The stored x is the centre and the end x the width, so the site spans
						// half the width on each side. Its height is scaled, but its y position is
						// not.
						double xPos = maxxsite - maxwidthsite/2.0;
						double endX = maxxsite + maxwidthsite/2.0;

						// Calculate actual point of the annotation
						double Xpos = -300.0 + oMargin + xPos*scale2;
						double Xend = -300.0 + oMargin + endX*scale2;
						double startY = offset - maxysite - maxheightsite/2.0*scale2;
						double endY2 = offset - maxysite + maxheightsite/2.0*scale2;
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}

					} else			
					if (shape.getDiagram() == FeatureType.Note) {
						
						String fontName;
						// Label fields are separated by "#&%": 0 is the text, 1 the font size, 2
						// the style name and the optional 5 the font name. An unknown style name
						// makes valueOf throw.
						String[] textAttr = shape.getLabel().split("#&%");
						
						String datavalue = textAttr[0].trim();
						double Xne = shape.startX;
						double Yne = shape.startY;
						double midxNote = Xne * scale2 + oMargin - 300.0;
						double midNote = offset - Yne;
						
	                    ShapeOption textStyle = ShapeOption.valueOf(textAttr[2]);
	                    int fsize = Integer.parseInt(textAttr[1]);
	                    
	                    if (textAttr.length > 5) {
	                    	fontName = textAttr[5];
	                    }
	                    else {
	                    	fontName = "Arial";
	                    }
	                    
	                    // The chosen font stays set on the shared Graphics2D, and an unmatched
	                    // style keeps the previous font.
	                    if (textStyle == ShapeOption.Bold) {
	                        graphics.setFont(new Font(fontName, Font.BOLD, fsize));
	                    } else if (textStyle == ShapeOption.Italic) {
	                        graphics.setFont(new Font(fontName, Font.ITALIC, fsize));
	                    } else if (textStyle == ShapeOption.Plain) {
	                        graphics.setFont(new Font(fontName, Font.PLAIN, fsize));
	                    } else if (textStyle == ShapeOption.Bold_Italic) {
	                        graphics.setFont(new Font(fontName, Font.BOLD + Font.ITALIC, fsize));
	                    }
	                    
	                    FontMetrics noteMetrics = graphics.getFontMetrics();
						// The text box is centred on the note point, as wide as the string and as
						// tall as the font's line height.
						double minXNote = midxNote - noteMetrics.stringWidth(datavalue) / 2.0;
						double maxXNote = midxNote + noteMetrics.stringWidth(datavalue) / 2.0;
						double minYNote = midNote - noteMetrics.getHeight() / 2.0;
						double maxYNote = midNote + noteMetrics.getHeight() / 2.0;

						if (maxXNote > maxX) {
							maxX = maxXNote;
						}
						if (minXNote < minX) {
							minX = minXNote;
						}
						if (maxYNote > maxY) {
							maxY = maxYNote;
						}
						if (minYNote < minY) {
							minY = minYNote;
						}	
							
					}  else if (shape.getDiagram() == FeatureType.Line) {
						
						// Get start, end and control coordinates of the line
						int oStartX = (int) shape.getStartX();
						int oStartY = shape.getStartY();
						int oEndX = (int) shape.getEndX();
						int oEndY = shape.getEndY();
						
						int oCtrl1X = shape.getCtrl1X();
						int oCtrl1Y = shape.getCtrl1Y();
						int oCtrl2X = shape.getCtrl2X();
						int oCtrl2Y = shape.getCtrl2Y();
							
						// A missing kind is stored back on the shape as Straight, so this pass
						// also changes the shape.
						if (shape.kind == null) {
							shape.kind = ShapeType.Straight;
						}
						
						double sMaxX = 0, sMinX = 0, sMaxY = 0, sMinY = 0;
						
						// A curve lies inside the hull of its control points, so the box of those
						// points encloses the drawn line. Kinds not listed leave the box at 0.
						if (shape.kind == ShapeType.Straight) {

							sMaxX = Math.max(oStartX, oEndX );
		            		sMinX = Math.min(oStartX, oEndX );
		            		sMaxY = Math.max(oStartY, oEndY );
		            		sMinY = Math.min(oStartY, oEndY );
									
						}else if ((shape.kind == ShapeType.PolylineOne) || (shape.kind == ShapeType.Curve)) {
					
		            		sMaxX = Math.max(Math.max(oStartX, oEndX), oCtrl1X );
		            		sMinX = Math.min(Math.min(oStartX, oEndX), oCtrl1X );
		            		sMaxY = Math.max(Math.max(oStartY, oEndY), oCtrl1Y );
		            		sMinY = Math.min(Math.min(oStartY, oEndY), oCtrl1Y );
									
						}else if ((shape.kind == ShapeType.PolylineTwo) || (shape.kind == ShapeType.Bezier)) {

		            		sMaxX = Math.max(Math.max(Math.max(oStartX, oEndX), oCtrl1X ), oCtrl2X );
		            		sMinX = Math.min(Math.min(Math.min(oStartX, oEndX), oCtrl1X ), oCtrl2X );
		            		sMaxY = Math.max(Math.max(Math.max(oStartY, oEndY), oCtrl1Y ), oCtrl2Y );
		            		sMinY = Math.min(Math.min(Math.min(oStartY, oEndY), oCtrl1Y ), oCtrl2Y );
									
						}
								
						// Only x is scaled; y uses offset minus the stored value, as for notes.
						double temp = -300.0 + oMargin + sMinX*scale2;
						double temp1 = offset - sMinY;
						double temp2 = -300.0 + oMargin + sMaxX*scale2;
						double temp3 = offset - sMaxY;

						if (temp2 > maxX) {
							maxX = temp2;
						}
						if (temp < minX) {
							minX = temp;
						}
						// screen y grows downwards, so the lowest line point gives the largest value
						if (temp1 > maxY) {
							maxY = temp1;
						}
						if (temp3 < minY) {
							minY = temp3;
						}
						
					} else			
					if (shape.getDiagram() == FeatureType.Polygon) {
						
						double Xsite = shape.getExactStartX();
						double Ysite = shape.getExactStartY();
						double maxwidthsite = shape.getExactEndX();
						double maxheightsite = shape.getExactEndY();
						
						double xPos = Xsite - maxwidthsite/2.0;
						double endX = Xsite + maxwidthsite/2.0;

						// Calculate actual point of the annotation
						double Xpos = -300.0 + oMargin + xPos*scale2;
						double Xend = -300.0 + oMargin + endX*scale2;
						double startY = offset - Ysite - maxheightsite/2.0*scale2;
						double endY2 = offset - Ysite + maxheightsite/2.0*scale2;
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}
					    	
					} else			
					if (shape.getDiagram() == FeatureType.Bracket) {
						
						double Xsite = shape.getExactStartX();
						double Ysite = shape.getExactStartY();
						double gapX = shape.getExactEndX();
						// A bracket reaches the full gap on each side of its x, not half of it.
						double xPos = Xsite - gapX;
						double endX = Xsite + gapX;
						
						// Calculate actual point of the annotation
						double Xpos = (int)(-300.0 + oMargin + xPos*scale2);
						double Xend = (int)(-300.0 + oMargin + endX*scale2);
						// The vertical reach is fixed in pixels: 3 for square brackets and any
						// other kind, 5 for braces.
						int Y = 3;
						if (shape.kind == ShapeType.SquareBracket) {
							Y = 3;
						} else if (shape.kind == ShapeType.Brace) {
							Y = 5;
						}
						double startY = (int)(offset - Ysite - Y);
						double endY2 = (int)(offset - Ysite + Y);
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}
					} 
					
				}
				
			}
			
			// center point of the whole drawing
			double centerY = minY + (maxY - minY) / 2.0;
			double centerX = minX + (maxX - minX) / 2.0;
			// When both centre values are 0, the offsets stay unchanged.
			if (centerY == 0.0 && centerX == 0.0) {
				return;
			}
			// Subtracting yShift moves the drawing by minus centerY. centerY 12.5 gives yShift -12
			// and a yOffset raised by 12.
			int yShift = (int) -centerY;

			for (Iterator iterator2 = layers.iterator(); iterator2.hasNext();) {
				ComponentGroup layer = (ComponentGroup) iterator2.next();
				
				int yOffset = layer.getYOffset();
				int xOffset = layer.getXOffset();
						
				scale2 = 600.0 / maxCount;
				// The x shift is centerX divided by scale2, truncated toward zero. centerX 30 at
				// scale2 2 moves each layer by 15.
				int leftAdjust = (int) (centerX / scale2); 
				
				if (centerY != 0.0) {	
					layer.setYOffset(yOffset - yShift);
				}
				
				if (centerX != 0.0) {	
					layer.setXOffset(xOffset - leftAdjust);
				}
			}
		}
	} 
	
}
