/*
 * Keeps three parallel arrays of image, target body and texture region, which setup sorts together
 * by render order. Each draw call places every image at its body's current pose. setup appends, so
 * clear must run before another scene is set up. draw only reads bodies, so it can run after any
 * physics step.
 */
package app.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

/**
 * Draws a scene's images on its bodies. Positions are metres times scale.
 */
public class BodyView {
    float scale = 1.0f;
    final Array<RubeImage> images = new Array<RubeImage>();
    final Array<Body> targets = new Array<Body>();
    final Array<TextureRegion> regions = new Array<TextureRegion>();
    final Vector2 position = new Vector2();

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Binds each image to its body (by index into bodies) and its region, lowest render order
     * first.
     */
    public void setup(Array<RubeImage> sceneImages, Array<Body> bodies, TextureRegionSource source) {
        images.addAll(sceneImages);
        images.sort(new Comparator<RubeImage>() {
            @Override
            public int compare(RubeImage a, RubeImage b) {
                // Subtraction orders ascending: order 1 draws before order 3, so higher orders end
                // up on top.
                return a.renderOrder - b.renderOrder;
            }
        });
        for (RubeImage image : images) {
            // A body index below 0 leaves the target null, so the image stays fixed in world
            // space.
            targets.add(image.body < 0 ? null : bodies.get(image.body));
            regions.add(source.getRegion(image.name));
        }
    }

    public void clear() {
        images.clear();
        targets.clear();
        regions.clear();
    }

    public void draw(Batch batch, float alpha) {
        float color = batch.getPackedColor();
        for (int i = 0; i < images.size; i++) {
            RubeImage image = images.get(i);
            Body body = targets.get(i);
            TextureRegion region = regions.get(i);
            float angle = image.angle;
            position.set(image.center);
            if (body != null) {
                // The body-local center is rotated by the body angle, then moved to the body
                // position: center (1, 0) on a body at (5, 5) turned 90 degrees lands at (5, 6).
                position.rotateRad(body.getAngle()).add(body.getPosition());
                angle += body.getAngle();
            }
            position.scl(scale);
            float height = image.scale * scale;
            // Height comes from the image scale and width keeps the region's shape: scale 2 at 32
            // units per metre gives a height of 64, and a 128 by 64 region with aspectScale 1
            // makes it 128 wide.
            float width = height * image.aspectScale * region.getRegionWidth() / region.getRegionHeight();
            batch.setColor(1, 1, 1, alpha * image.opacity);
            // An origin at half the size makes the rotation and the flip, an x scale of -1, happen
            // about the image center.
            batch.draw(region, position.x - width / 2, position.y - height / 2, width / 2, height / 2,
                    width, height, image.flip ? -1 : 1, 1, angle * MathUtils.radiansToDegrees);
        }
        // Restores the batch colour from before the loop, so later drawing is not tinted by the
        // last image's alpha.
        batch.setPackedColor(color);
    }
}
