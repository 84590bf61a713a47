/*
 * Loads the gui.ibs.config bundle and checks that each default a dialog reads converts the way
 * that dialog converts it: rates as doubles, shapes and gradients as enum names, heights as
 * integers.
 */
package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConfigBundleTest {

  @Test
  void everyDialogDefaultParsesTheWayItsDialogReadsIt() {
    ConfigBundle config = ConfigBundle.load("gui.ibs.config");
    assertDoesNotThrow(() -> {
      for (String rate : new String[] {"SiteClone.deltaCenterxRate", "SiteClone.deltaCenteryRate",
          "SiteClone.deltaPositionRate", "cutline.whratep", "cutline.whraten", "DomainDialog.whrate",
          "PolygonDialog.whrate", "SiteDialog.whrate"}) {
        // Double.valueOf throws on text that is no number, which fails assertDoesNotThrow.
        Double.valueOf(config.getString(rate));
      }
      ShapeType.valueOf(config.get("DomainDialog.shape"));
      ShapeType.valueOf(config.getString("PolygonDialog.shape"));
      // Both working modes keep their own height, gradient and texture keys.
      for (String mode : new String[] {"protein", "nucleotide"}) {
        Integer.parseInt(config.getString("ProteinDialog." + mode + ".height"));
        GradientOption.valueOf(config.getString("ProteinDialog." + mode + ".gradient"));
        // The texture entry is only looked up, not converted.
        config.getString("ProteinDialog." + mode + ".texture.SelectTextureFile");
      }
    });
    // the cut-line picker selects only these four names
    assertTrue(Arrays.asList("L_ParallelLine", "R_ParallelLine", "L_ParallelCurve", "R_ParallelCurve")
        .contains(config.getString("cutline.SelectTextureFile")));
  }
}
