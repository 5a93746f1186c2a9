/*
 * Container for one loaded scene: bodies, joints and images in separate arrays, plus gravity and a
 * listener. The getters return the live arrays, so callers can read and change the stored
 * contents. The package-private add methods return this so scene loading can chain them.
 */
package app.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Holds bodies, joints and images in insertion order; adding the same item twice stores it
 * twice.
 */
public class GameData {
    Array<PhysicsBody> bodies = new Array<PhysicsBody>();
    /**
     * Final but mutable, so it is changed in place with set rather than replaced.
     */
    public final Vector2 gravity = new Vector2();
    Array<RubeImage> images = new Array<RubeImage>();
    Array<RubeJoint> joints = new Array<RubeJoint>();
    DataListener listener;
    public boolean enabled;
    public boolean dirty;
    public int index;
    public int count;

    public Array<PhysicsBody> getBodies() {
        return this.bodies;
    }

    public Array<RubeImage> getImages() {
        return this.images;
    }

    public Array<RubeJoint> getJoints() {
        return this.joints;
    }

    GameData addBody(PhysicsBody b) {
        bodies.add(b);
        return this;
    }

    GameData addJoint(RubeJoint joint) {
        joints.add(joint);
        return this;
    }

    GameData addImage(RubeImage image) {
        images.add(image);
        return this;
    }

    void setListener(DataListener listener) {
        this.listener = listener;
    }
}
