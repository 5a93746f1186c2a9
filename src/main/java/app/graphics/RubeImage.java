/*
 * Plain data with package-private fields, written by the loader and read by the drawer.
 */
package app.graphics;

import com.badlogic.gdx.math.Vector2;

/**
 * One image of a RUBE scene, joined to the body at index body (-1: none). name is the atlas
 * region, center is in body coordinates, scale is the height in metres.
 */
public class RubeImage {
    String name;
    int body;
    final Vector2 center = new Vector2();
    float angle;
    float scale;
    float aspectScale;
    boolean flip;
    /**
     * Multiplies the alpha passed to draw.
     */
    float opacity;
    int renderOrder;
}
