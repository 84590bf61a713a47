/*
 * Forwards mouse presses and releases, with the Editor given at construction, to Editor's static
 * handlers; all other mouse events do nothing.
 */
package gui.bracket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMouseAdapter extends MouseAdapter
{
  private Editor panel;

  PanelMouseAdapter(Editor panel)
  {
    this.panel = panel;
  }

    @Override
  public final void mousePressed(MouseEvent event)
  {
    Editor.mousePressed(panel, event);
  }

    @Override
  public final void mouseReleased(MouseEvent event)
  {
    Editor.mouseReleased(panel, event);
  }
}
