package gui.bracket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class HeightKeyAdapter extends KeyAdapter{
    
    /**
     *  To reference parent dialog.
     */
    private CanvasSizeDialog dialog;
    
    /**
     *  Constructor.
     */
    HeightKeyAdapter(CanvasSizeDialog d){
        this.dialog = d;
    }
    
    /**
     *  Implement heightkey adapater method.
     */
    @Override
    public final void keyReleased(KeyEvent e){
        // Same parsing rule as the width field: bad text leaves every field as it is.
        double height;
        double width;
        try {
            height = Double.parseDouble(dialog.heightField.getText());
            width = Double.parseDouble(dialog.widthField.getText());
        } catch (NumberFormatException ex) {
            return;
        }
        
        if(dialog.keepRatioBox.isSelected()){
            // Example: height 600 with ratio 4/3 gives width 800.
            width = height*dialog.aspectRatio;
            dialog.widthField.setText(dialog.decimalFormat.format(width));
        }
        dialog.aspectRatio = (float) width/height;
    }
}
