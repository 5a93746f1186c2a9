/*
 * Plain data whose package-private fields are written directly by the loader and read by the
 * builder in this package; only the name has a public getter.
 */
package app.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.utils.Array;

/**
 * One body of a RUBE scene: a template BodyDef, its fixtures and the file's mass data (null when
 * the file has none). BodyBuilder copies the template for every body it creates.
 */
public class PhysicsBody {
    String name;
    final BodyDef def = new BodyDef();
    final Array<FixtureInfo> fixtures = new Array<FixtureInfo>();
    MassData massData;

    public String getName() {
        return name;
    }

    /**
     * shape is "circle" (center, radius), "polygon" or "chain" (vertices as x, y pairs).
     */
    static class FixtureInfo {
        float density;
        float friction;
        float restitution;
        boolean sensor;
        short categoryBits;
        /**
         * Stored as short, so the loader's default 0xFFFF becomes -1, which still has all 16 bits
         * set and lets the fixture collide with every category.
         */
        short maskBits;
        short groupIndex;
        String shape;
        final Vector2 center = new Vector2();
        float radius;
        /**
         * Holds 2n floats for n points and stays null for circles.
         */
        float[] vertices;
    }
}
