package app.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Holds bodies, joints and contacts in insertion order; adding the same item twice stores it
 * twice.
 */
public class GameData {
    Array<PhysicsBody> bodies = new Array<PhysicsBody>();
    public final Vector2 gravity = new Vector2();
    Array<Joint> joints = new Array<Joint>();
    Array<Contact> contacts = new Array<Contact>();
    DataListener listener;
    public boolean enabled;
    public boolean dirty;
    public int index;
    public int count;

    /**
     * The getters return the live arrays, so changes made by callers change this object.
     */
    public Array<PhysicsBody> getBodies() {
        return this.bodies;
    }

    public Array<Joint> getJoints() {
        return this.joints;
    }

    public Array<Contact> getContacts() {
        return this.contacts;
    }

    /**
     * Each add returns this so additions can be chained.
     */
    GameData addBody(PhysicsBody b) {
        bodies.add(b);
        return this;
    }

    GameData addContact(Contact c) {
        contacts.add(c);
        return this;
    }

    GameData addJoint(Joint j) {
        joints.add(j);
        return this;
    }

    void setListener(DataListener listener) {
        this.listener = listener;
    }
}
