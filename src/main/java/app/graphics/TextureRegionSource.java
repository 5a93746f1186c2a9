/*
 * Maps a name to a texture region and leaves how regions are stored and found to each implementer.
 */
package app.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface TextureRegionSource {
    TextureRegion getRegion(String name);
}
