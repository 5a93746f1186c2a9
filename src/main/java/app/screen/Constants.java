/*
 * Shared UI values: a translucent dark overlay colour, a frame time of about 1/30 s, and the
 * layout's height and width as floats.
 */
package app.screen;

import com.badlogic.gdx.graphics.Color;
import com.ixrilix.spinner.common.ScreenLayout;

public class Constants {
    public static final Color OVERLAY_COLOR = new Color(0.1f, 0.1f, 0.1f, 0.7f);
    public static float frameTime = 0.033333335f;
    public static final float DESIGN_HEIGHT = ScreenLayout.designHeight;
    public static final float BASE_WIDTH = ScreenLayout.baseWidth;
}
