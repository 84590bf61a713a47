/*
 * Checks the text of Swing text fields. verify is the InputVerifier check, and the static helpers
 * test parsing and sign for ints, doubles and semicolon-separated lists, plus blankness and
 * ordering of two fields. Every method casts its component to JTextField.
 */
package gui.bracket;

import java.util.StringTokenizer;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public final class InputValidators extends InputVerifier {

  /**
   * The whole text must parse as an int above zero: "5" passes, while "0", "-3", "" and "5.0"
   * fail. Only NumberFormatException is caught, so a component that is not a JTextField throws
   * ClassCastException.
   */
  public final boolean verify(JComponent comp) {
    try {
      JTextField textField = (JTextField) comp;
      // 将comp转换成JTextField形式的数据（textField）
      int k = Integer.parseInt(textField.getText());
      // 将textField里的数据转换成int型，赋值给k

      if (k > 0) {
        return true;
        // 如果k大于0，那么判断为“真”
      }
    } catch (NumberFormatException ex) {
      return false;
    }
    return false;
  }

  public static boolean isInteger(JComponent comp) {
    try {
      JTextField textField = (JTextField) comp;
      Integer.parseInt(textField.getText());
      return true;
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  /**
   * Same body as isInteger: any text that parses as an int, including negatives and zero, gives
   * true.
   */
  public static boolean isIntegerText(JComponent comp) {
    try {
      JTextField textField = (JTextField) comp;
      Integer.parseInt(textField.getText());
      return true;
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  public static boolean isPositiveDouble(JComponent comp) {
    try {
      JTextField textField = (JTextField) comp;
      double k = Double.parseDouble(textField.getText());
      if (k > 0) {
        return true;
      } else {
        return false;
      }
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  /**
   * For example, "3;7;12" gives true and "3;0" gives false; "3; 7" fails because parseInt rejects
   * the space. Every token is still parsed after a non-positive one.
   */
  public static boolean isPositiveIntegerList(JComponent comp) {
    try {
      boolean reply = true;
      JTextField textField = (JTextField) comp;
      String text = textField.getText().trim();
      if (text.equals("")) {
        return false;
      }
      StringTokenizer st = new StringTokenizer(text, ";");
      while (st.hasMoreTokens()) {
        int k = Integer.parseInt(st.nextToken());
        if (k <= 0) {
          reply = false;
        }
      }
      return reply;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Only exactly empty text counts as blank, so "  " is not blank; any exception, including a
   * failed cast, counts as blank.
   */
  public static boolean isBlank(JComponent comp) {
    try {
      JTextField textField = (JTextField) comp;
      boolean blank = textField.getText().equals("");
      return blank;
    } catch (Exception ex) {
      return true;
    }
  }

  /**
   * Both fields must parse as ints, or the result is false; for example, "2" against "5" gives
   * true and "5" against "5" gives false.
   */
  public static boolean isLessThan(JComponent comp, JComponent comp2) {
    try {
      JTextField textField = (JTextField) comp;
      int k = Integer.parseInt(textField.getText());
      JTextField textField1 = (JTextField) comp2;
      int k1 = Integer.parseInt(textField1.getText());
      if (k < k1) {
        return true;
      } else {
        return false;
      }
    } catch (NumberFormatException ex) {
      return false;
    }
  }
}
