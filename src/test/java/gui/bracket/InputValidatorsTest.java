/*
 * Checks the text-field validators and Region.contains with small hand-picked inputs: single
 * positive integers, semicolon-separated lists of them, and points inside, on the edge of, or
 * outside a rectangle.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

class InputValidatorsTest {

  @Test
  void positiveIntegersPassAndZeroNegativeOrTextFail() {
    InputValidators v = new InputValidators();
    assertTrue(v.verify(new JTextField("12")));
    assertFalse(v.verify(new JTextField("0")));
    assertFalse(v.verify(new JTextField("-3")));
    assertFalse(v.verify(new JTextField("1.5")));
  }

  @Test
  void positionListNeedsPositiveIntegersBetweenSemicolons() {
    assertTrue(InputValidators.isPositiveIntegerList(new JTextField("12;30")));
    assertFalse(InputValidators.isPositiveIntegerList(new JTextField("12;0")));
    assertFalse(InputValidators.isPositiveIntegerList(new JTextField("12,30")));
  }

  @Test
  void regionContainsWithCornersInEitherOrder() {
    // The corners are given high first (10,10 then 2,2), and 5,5 still counts as inside.
    assertTrue(new Region(10, 10, 2, 2).contains(5, 5));
    // (10, 2) lies on the edge of the 2..10 box, so edges count as inside.
    assertTrue(new Region(2, 2, 10, 10).contains(10, 2));
    assertFalse(new Region(2, 2, 10, 10).contains(11, 5));
  }
}
