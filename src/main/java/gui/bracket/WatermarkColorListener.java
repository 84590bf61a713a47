/*
 * Copies the chooser's current color onto the watermark dialog's color panel background, then asks
 * the dialog to refresh its preview, so the panel background holds the chosen color.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class WatermarkColorListener implements ActionListener {
  private JColorChooser c;
  private WatermarkDialog d;

  WatermarkColorListener(WatermarkDialog dialog, JColorChooser colorChooser) {
    this.d = dialog;
    this.c = colorChooser;
  } // 构造方法，将WatermarkDialog和JColorChooser的值传进来

  public final void actionPerformed(ActionEvent e) {
    Color chose = c.getColor();
    // 取得选择的颜色
    this.d.colorPanel.setBackground(chose);
    // 将d中颜色选择面板背景颜色改变
    d.updatePreview();
    // 更改预览图符
  }
}
