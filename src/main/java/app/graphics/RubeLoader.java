/*
 * Parses a scene JSON file from the internal assets into a GameData in three passes: bodies, then
 * joints, then images. Each pass uses a static reader that copies fields into plain objects, with
 * a default for every missing key. Every float goes through number, which accepts either a JSON
 * number or a hex bit pattern, and every vector goes through vector. No state is kept between
 * calls, so load can run repeatedly. The result is handed to BodyBuilder and BodyView, which rely
 * on the index order kept here.
 */
package app.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a RUBE (b2dJson) scene file into a GameData. Only plain numbers are stored; no Box2D
 * object is created here, so files can be read before any World exists.
 */
public class RubeLoader {

    /**
     * Told about each body BodyBuilder creates: onBodyDef before the body exists (the def may be
     * edited), onBody once its fixtures and mass data are set.
     */
    public interface Listener {
        /**
         * Receives a fresh copy of the template, so edits affect only the body about to be
         * created.
         */
        void onBodyDef(PhysicsBody item, BodyDef def);

        void onBody(PhysicsBody item, Body body);
    }

    /**
     * Empty implementations of both callbacks, so a caller can override just the one it needs.
     */
    public static class ListenerAdapter implements Listener {
        @Override
        public void onBodyDef(PhysicsBody item, BodyDef def) {
        }

        @Override
        public void onBody(PhysicsBody item, Body body) {
        }
    }

    /**
     * Bodies, joints and images keep the file's order.
     */
    public static GameData load(String path) {
        // Reads from the packaged internal files; a missing or malformed file makes the JSON
        // reader throw.
        JsonValue root = new JsonReader().parse(Gdx.files.internal(path));
        GameData data = new GameData();
        vector(root.get("gravity"), data.gravity);
        // getChild returns the first element of the named array, or null when the key is absent,
        // so a scene without joints or images simply skips that loop.
        for (JsonValue v = root.getChild("body"); v != null; v = v.next)
            data.addBody(readBody(v));
        for (JsonValue v = root.getChild("joint"); v != null; v = v.next)
            data.addJoint(readJoint(v));
        for (JsonValue v = root.getChild("image"); v != null; v = v.next)
            data.addImage(readImage(v));
        return data;
    }

    static PhysicsBody readBody(JsonValue v) {
        PhysicsBody item = new PhysicsBody();
        item.name = v.getString("name", "");
        BodyDef def = item.def;
        // The number indexes BodyType, where 0 is static, 1 kinematic and 2 dynamic; a missing
        // type gives a static body and a number outside 0 to 2 throws.
        def.type = BodyDef.BodyType.values()[v.getInt("type", 0)];
        vector(v.get("position"), def.position);
        def.angle = number(v, "angle", 0);
        vector(v.get("linearVelocity"), def.linearVelocity);
        def.angularVelocity = number(v, "angularVelocity", 0);
        def.linearDamping = number(v, "linearDamping", 0);
        def.angularDamping = number(v, "angularDamping", 0);
        def.gravityScale = number(v, "gravityScale", 1);
        // The defaults match a new BodyDef except awake, which is false here when the key is
        // absent.
        def.awake = v.getBoolean("awake", false);
        def.allowSleep = v.getBoolean("allowSleep", true);
        def.bullet = v.getBoolean("bullet", false);
        def.fixedRotation = v.getBoolean("fixedRotation", false);
        def.active = v.getBoolean("active", true);
        // Mass data is built only when the mass key exists; otherwise it stays null and the
        // builder keeps the mass Box2D computes from the fixtures.
        if (v.has("massData-mass")) {
            item.massData = new MassData();
            item.massData.mass = number(v, "massData-mass", 0);
            vector(v.get("massData-center"), item.massData.center);
            item.massData.I = number(v, "massData-I", 0);
        }
        for (JsonValue f = v.getChild("fixture"); f != null; f = f.next) {
            PhysicsBody.FixtureInfo fixture = new PhysicsBody.FixtureInfo();
            fixture.density = number(f, "density", 0);
            fixture.friction = number(f, "friction", 0);
            fixture.restitution = number(f, "restitution", 0);
            fixture.sensor = f.getBoolean("sensor", false);
            // Filter defaults are category 1, every mask bit and group 0.
            fixture.categoryBits = (short) f.getInt("filter-categoryBits", 1);
            fixture.maskBits = (short) f.getInt("filter-maskBits", 0xFFFF);
            fixture.groupIndex = (short) f.getInt("filter-groupIndex", 0);
            JsonValue shape;
            if ((shape = f.get("circle")) != null) {
                vector(shape.get("center"), fixture.center);
                fixture.radius = number(shape, "radius", 0);
            } else if ((shape = f.get("polygon")) != null || (shape = f.get("chain")) != null) {
                // Vertices come as two parallel arrays, and y is read as if it had as many entries
                // as x.
                JsonValue x = shape.get("vertices").get("x"), y = shape.get("vertices").get("y");
                fixture.vertices = new float[x.size * 2];
                for (int i = 0; i < x.size; i++) {
                    // Interleaved into x, y pairs: x [0, 1] with y [2, 3] gives [0, 2, 1, 3].
                    fixture.vertices[i * 2] = number(x.get(i));
                    fixture.vertices[i * 2 + 1] = number(y.get(i));
                }
            } else {
                // A fixture with none of the three shape keys is dropped.
                continue;
            }
            // The JSON key that matched, circle, polygon or chain, becomes the shape name
            // BodyBuilder tests.
            fixture.shape = shape.name;
            item.fixtures.add(fixture);
        }
        return item;
    }

    static RubeJoint readJoint(JsonValue v) {
        RubeJoint joint = new RubeJoint();
        joint.type = v.getString("type", "");
        // Missing body indexes default to 0, the first body in the file.
        joint.bodyA = v.getInt("bodyA", 0);
        joint.bodyB = v.getInt("bodyB", 0);
        vector(v.get("anchorA"), joint.anchorA);
        vector(v.get("anchorB"), joint.anchorB);
        joint.refAngle = number(v, "refAngle", 0);
        joint.collideConnected = v.getBoolean("collideConnected", false);
        joint.enableLimit = v.getBoolean("enableLimit", false);
        joint.lowerLimit = number(v, "lowerLimit", 0);
        joint.upperLimit = number(v, "upperLimit", 0);
        joint.enableMotor = v.getBoolean("enableMotor", false);
        joint.motorSpeed = number(v, "motorSpeed", 0);
        joint.maxMotorTorque = number(v, "maxMotorTorque", 0);
        joint.frequency = number(v, "frequency", 0);
        joint.dampingRatio = number(v, "dampingRatio", 0);
        return joint;
    }

    static RubeImage readImage(JsonValue v) {
        RubeImage image = new RubeImage();
        // The atlas region is the image file's name without folder and extension, else the
        // image's own name.
        String file = v.getString("file", null);
        // For example, images/gear.png becomes gear.
        image.name = file != null ? new FileHandle(file).nameWithoutExtension() : v.getString("name", "");
        // -1 means no body, and BodyView then treats center as world coordinates.
        image.body = v.getInt("body", -1);
        vector(v.get("center"), image.center);
        image.angle = number(v, "angle", 0);
        image.scale = number(v, "scale", 1);
        image.aspectScale = number(v, "aspectScale", 1);
        image.flip = v.getBoolean("flip", false);
        image.opacity = number(v, "opacity", 1);
        image.renderOrder = v.getInt("renderOrder", 0);
        return image;
    }

    /**
     * A zero vector is written as the number 0.
     */
    static void vector(JsonValue v, Vector2 out) {
        // Anything that is not an object, including the number 0 or a missing key, leaves out
        // unchanged, so out must already hold the wanted default.
        if (v != null && v.isObject())
            out.set(number(v, "x", 0), number(v, "y", 0));
    }

    static float number(JsonValue v, String name, float defaultValue) {
        JsonValue value = v.get(name);
        // A missing key gives the default; a key that is present, of any type, goes to the
        // one-argument form.
        return value == null ? defaultValue : number(value);
    }

    /**
     * Floats are 8-digit hex IEEE strings unless RUBE's "human readable floats" is on.
     */
    static float number(JsonValue value) {
        // Parsed as a long because a pattern with the top bit set, such as BF800000 for -1.0,
        // overflows int; the cast keeps the low 32 bits, and 3F800000 gives 1.0.
        return value.isString() ? Float.intBitsToFloat((int) Long.parseLong(value.asString(), 16)) : value.asFloat();
    }
}
