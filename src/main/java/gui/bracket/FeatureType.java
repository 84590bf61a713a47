/*
 * Names the nine kinds of feature, from proteins and domains to drawn shapes and cut lines.
 */
package gui.bracket;

public enum FeatureType
{
  Protein, Domain, Site, Note, Line, Polygon, Mark, Bracket, CutLine;

}
