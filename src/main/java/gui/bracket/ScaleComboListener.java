/*
 * Combo listener that turns the chosen scale entry into a zoom factor in dialog.zoom. OkListener
 * later copies that value to the canvas scale.
 */
package gui.bracket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleComboListener implements ActionListener{
    
    /**
     *  Reference holder.
     */
    private CanvasSizeDialog dialog;
    
    /**
     *  Constructor.
     */
    ScaleComboListener(CanvasSizeDialog d){
        this.dialog =  d;
    }
    
    /**
     *  Implement actionperformed method.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        
        // get the selected index to decide which menu item was selected
        int item = dialog.scaleCombo.getSelectedIndex();
        // Indices follow the 18 labels in order, so index 0 "70%" gives 0.7 and index 4 "150%"
        // gives 1.5. Any other index, such as -1 with nothing selected, leaves zoom unchanged.
        if (item == 0) {
            dialog.zoom = 0.7;
        } else if (item == 1) {
            dialog.zoom = 0.8;
        } else if (item == 2) {
            dialog.zoom = 0.9;
        } else if (item == 3) {
            // Each float literal from here on is a whole or half number, so widening it to double
            // keeps the exact value.
            dialog.zoom = 1f;
        } else if (item == 4) {
            dialog.zoom = 1.5f;
        } else if (item == 5) {
            dialog.zoom = 2f;
        } else if (item == 6) {
            dialog.zoom = 2.5f;
        } else if (item == 7) {
            dialog.zoom = 3f;
        } else if (item == 8) {
            dialog.zoom = 3.5f;
        } else if (item == 9) {
            dialog.zoom = 4f;
        } else if (item == 10) {
            dialog.zoom = 4.5f;
        } else if (item == 11) {
            dialog.zoom = 5f;
        } else if (item == 12) {
            dialog.zoom = 5.5f;
        } else if (item == 13) {
            dialog.zoom = 6f;
        } else if (item == 14) {
            dialog.zoom = 6.5f;
        } else if (item == 15) {
            dialog.zoom = 7f;
        } else if (item == 16) {
            dialog.zoom = 7.5f;
        } else if (item == 17) {
            dialog.zoom = 8f;
        }
    }
}
