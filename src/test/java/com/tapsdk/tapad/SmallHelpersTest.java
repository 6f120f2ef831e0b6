/*
 * Pins down small helpers by exact expected values: colour blending, dp-to-pixel rounding, the
 * names given to mode and action codes, and the generic type a TypeReference subclass captures.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class SmallHelpersTest {

    @Test
    public void lerpColorBlendsRgbInLinearLightAndAlphaDirectly() {
        assertEquals(0xFF000000, ColorUtils.lerpColor(0f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0xFFFFFFFF, ColorUtils.lerpColor(1f, 0xFF000000, 0xFFFFFFFF));
        // Linear 0.5 is sRGB 0.735 (188), not 128; alpha 0 to 255 goes to 128 straight.
        assertEquals(0xFFBCBCBC, ColorUtils.lerpColor(0.5f, 0xFF000000, 0xFFFFFFFF));
        // Only red blends here, reaching BC as in the grey case, while green and blue are 0 at
        // both ends.
        assertEquals(0x80BC0000, ColorUtils.lerpColor(0.5f, 0x00000000, 0xFFFF0000));
        assertEquals(0.214f, ColorUtils.srgbToLinear(0.5f), 1e-3f);
    }

    @Test
    public void dpToPxRoundsWithTheDensity() {
        // density is a static field, so it is restored in finally for the tests that follow.
        float saved = DisplayUtils.density;
        try {
            DisplayUtils.density = 1.5f;
            // 10.4 × 1.5 = 15.6, which rounds up to 16.
            assertEquals(16, DisplayUtils.dpToPx(10.4f));
        } finally {
            DisplayUtils.density = saved;
        }
    }

    @Test
    public void namesOfModesAndActions() {
        assertEquals("SKIPPABLE", PlayModeNames.getModeName(2));
        assertEquals("INSTALL_APK", ActionNames.getActionName(4));
        assertEquals("NO_ACTION", ActionNames.getActionName(7));
        // Codes outside the named set give NullPointerException rather than a fallback name.
        assertThrows(NullPointerException.class, () -> PlayModeNames.getModeName(4));
        assertThrows(NullPointerException.class, () -> ActionNames.getActionName(0));
    }

    @Test
    public void typeReferenceCapturesItsArgument() {
        // The empty body makes an anonymous subclass, whose declared superclass keeps List<String>
        // after erasure.
        TypeReference<List<String>> reference = new TypeReference<List<String>>() {
        };
        assertEquals(List.class, reference.type.getRawType());
        assertEquals(String.class, reference.type.getActualTypeArguments()[0]);
    }
}
