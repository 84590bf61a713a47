/*
 * Copies the Dash check box state into the line editor's dashed flag. The preview shows the change
 * only on a later updatePreview call.
 */
package gui.bracket;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DashItemListener implements ItemListener {

    private LineEditorDialog dialog;

    DashItemListener(LineEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        if (dialog.dashCheckBox.isSelected()) {
            dialog.dashed = true;
        } else {
            dialog.dashed = false;
        }

    }
}
