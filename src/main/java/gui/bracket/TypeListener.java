/*
 * Keeps the dialog's bracketStyle in step with the type combo and redraws the preview; index 0
 * maps to Brace and index 1 to SquareBracket.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TypeListener implements ItemListener {

    private BracketDialog td;

    TypeListener(BracketDialog td) {
        this.td = td;
    }

    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Reads the combo's current index rather than the event's item, so the deselect and select
        // events of one change both set the same kind.
        if (td.typeCombo.getSelectedIndex() == 0) {
            td.bracketStyle = ShapeType.Brace;
        } else if (td.typeCombo.getSelectedIndex() == 1) {
            td.bracketStyle = ShapeType.SquareBracket;
        }
        td.updatePreview();
    }
}
