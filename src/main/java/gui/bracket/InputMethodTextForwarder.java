/*
 * Forwards each input-method text change to ShapePropertiesDialog.endFieldInputMethodTextChanged
 * together with the dialog it was built with; caret moves are ignored.
 */
package gui.bracket;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class InputMethodTextForwarder implements InputMethodListener {
    private ShapePropertiesDialog owner;

    InputMethodTextForwarder(ShapePropertiesDialog owner) {
        this.owner = owner;
    }

    public final void caretPositionChanged(InputMethodEvent e) {
    }

    public final void inputMethodTextChanged(InputMethodEvent e) {
        ShapePropertiesDialog.endFieldInputMethodTextChanged(this.owner, e);
    }
}
