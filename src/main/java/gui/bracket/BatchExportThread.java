/*
 * Runs a batch export off the event thread: for each file selected in the batch dialog it reads
 * the file's mode, loads its data into the dialog's shared document, and saves an image in the
 * format picked in the combo box into the chosen folder. The shared document is reused for every
 * file, so its mode is saved before the loop and restored afterwards, and its nodes are cleared at
 * the end. Files whose processing throws are collected by name and reported together in one error
 * box; otherwise a completion message is shown.
 */
package gui.bracket;

import gui.AppSettings;
import gui.ProgressDialog;

import java.awt.HeadlessException;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class BatchExportThread extends Thread {
  private BatchOutputJDialog d;
  private String outputDir;

  public BatchExportThread(BatchOutputJDialog dialog) {
    d = dialog;//将dialog的变量传进来
    // The folder is read and trimmed once, when the thread is built, so later edits to the field
    // do not affect a running export.
    outputDir = d.exportFolderField.getText().trim();//确定导出文件夹
  }

  public final void run() {
    try {
      ProgressDialog progress;
      AppSettings.setProgressDialog(progress = new ProgressDialog());
      LinkedList<String> failedNames = new LinkedList<String>();

      // Each file's share of the bar, e.g. 4 files gives 25.0; with no files the double division
      // gives Infinity instead of throwing, and the loop below runs zero times.
      double progressInc = 100.0 / d.selectedFiles.size();//每个文件所占进度条长度
      // Kept so the document's mode can be put back at the end, because each file below overwrites
      // it.
      String oldMode = d.document.mode;//文档模式储存
      for (File file : d.selectedFiles) {
        try {
          ProjectXml pxml = new ProjectXml();//建立pxml（ProjectXml类型）实例
          String mode = pxml.getFileMode(file.getAbsolutePath());//确定模式
          // The mode is set on the shared document before loading, so the later saveImage call
          // works in this file's mode.
          d.document.mode = mode;//模式设定
          DocumentData dd = new ProjectXml(file.getAbsolutePath()).load(mode);//读取文档
          int iw = dd.width;//读取一个图像的宽度
          int ih = dd.height;//读取一个图像的高度
          float scale = (float) dd.zoom;//读取scale
          d.document.scaleY = scale;//确定scaleY,scale大小
          d.document.scale = dd.zoom;
          d.document.setNodes(dd.nodes);//确定nodes
          progress.setProgress(progressInc + (double) 0f);
          // The label is read again on every pass and must equal one of the five strings exactly;
          // any other label saves nothing and does not add the file to the failed list.
          String fs = String.valueOf(d.formatComboBox.getSelectedItem());
          String outputFile;
          if (fs.equals("JPG (72dpi)")) {//选择输出方式并确定输出路径
            outputFile = outputDir + File.separatorChar + AppSettings.outputName(file.getName(), "jpg");
            d.document.saveImage(iw, ih, outputFile, "JPG");
          } else if (fs.equals("PNG (72dpi)")) {
            outputFile = outputDir + File.separatorChar + AppSettings.outputName(file.getName(), "png");
            d.document.saveImage(iw, ih, outputFile, "PNG");
          } else if (fs.equals("TIFF (300dpi)")) {
            outputFile = outputDir + File.separatorChar + AppSettings.outputName(file.getName(), "tiff");
            d.document.saveImage(iw, ih, outputFile, "TIFF300dpi");
          } else if (fs.equals("TIFF (600dpi)")) {
            outputFile = outputDir + File.separatorChar + AppSettings.outputName(file.getName(), "tiff");
            d.document.saveImage(iw, ih, outputFile, "TIFF600dpi");
          } else if (fs.equals("SVG (vector image)")) {
            outputFile = outputDir + File.separatorChar + AppSettings.outputName(file.getName(), "svg");
            d.document.saveImage(iw, ih, outputFile, "SVG");
          }
        } catch (Exception fe) {
          // Any exception for one file only records its name, so the loop goes on with the
          // remaining files.
          failedNames.add(file.getName());
        }
      }
      progress.setProgress(100);
      // Clearing after the loop keeps the last file's nodes from staying in the shared document.
      d.document.getNodes().clear();
      d.document.mode = oldMode;//清理nodes，恢复mode
      // The progress dialog is disposed in both branches before a message box is shown.
      if (failedNames.size() != 0) {
        progress.dispose();
        StringBuffer fn = new StringBuffer("");
        for (String fileName : failedNames) {
          fn.append(fileName + "\n");
        }
        JOptionPane.showMessageDialog(new JDialog(), "The files :\n" +
            fn.toString() + "might not be ibs 2.0 Project! ",
            "Error", JOptionPane.ERROR_MESSAGE);
        //如果失败的文件名个数不为0，则会显示错误提示框
      } else {
        progress.dispose();//结束进程条
        JOptionPane.showMessageDialog(null,
            "Batch Export Completed. ");//告诉用户“批量导出完成”
      }
    } catch (HeadlessException he) {
    }
  }
}
