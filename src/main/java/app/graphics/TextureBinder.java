/*
 * Adapts one TextureAtlas to TextureRegionSource: each getRegion call goes straight to the atlas's
 * findRegion, with no caching, so an unknown name yields null.
 */
package app.graphics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Finds regions by name in one atlas.
 */
public class TextureBinder implements TextureRegionSource {
    final TextureAtlas atlas;

    public TextureBinder(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public TextureRegion getRegion(String name) {
        return atlas.findRegion(name);
    }
}
