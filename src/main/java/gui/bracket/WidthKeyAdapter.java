package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class WidthKeyAdapter extends KeyAdapter{
    
    /**
     *  To make reference to the parent dialog.
     */
    private CanvasSizeDialog dialog;
    
    /**
     *  Constructor.
     */
    WidthKeyAdapter(CanvasSizeDialog d){
        this.dialog = d;
    }
    
    /**
     *  Implements keyreleased method.
     *  If keepRatio is enabled, only one will change, and
     *  the other will change accordimgly maintaining the ration unaffected.
     *  Then aspect ration updated to the lastly set ration.
     */
    @Override
    public final void keyReleased(KeyEvent e){        
        // Runs on every key release; empty or non-numeric text leaves every field as it is.
        double width;
        double height;
        try {
            width = Double.parseDouble(dialog.widthField.getText());
            height = Double.parseDouble(dialog.heightField.getText());
        } catch (NumberFormatException ex) {
            return;
        }
        
        if(dialog.keepRatioBox.isSelected()){
            // Example: width 800 with ratio 4/3 gives height 600.
            height =  width/dialog.aspectRatio;
            dialog.heightField.setText(dialog.decimalFormat.format(height));
        }
        // update aspect ratio variable
        dialog.aspectRatio = (float) width / height;
    }
}
