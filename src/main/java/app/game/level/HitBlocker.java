/*
 * Image that claims every hit test, whatever the point or touchable flag, so it absorbs all
 * touches reaching it.
 */
package app.game.level;

import app.widget.FlippableImage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class HitBlocker extends FlippableImage {
    HitBlocker(TextureRegion region) {
        super(region);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return this;
    }
}
