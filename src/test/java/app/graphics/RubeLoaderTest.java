/*
 * Loads RUBE scene JSON into a GameData and has BodyBuilder create Box2D bodies and joints from
 * it. A listener can change each BodyDef before the body is made and each Body after. The first
 * test checks build order, the offset, the revolute joint and free spinning on a fixed axle. The
 * second writes a file with hex-string floats and scalar zeros where vectors are expected, then
 * checks the parsed values and angular damping.
 */
package app.graphics;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class RubeLoaderTest {
    World world;

    @BeforeClass
    public static void natives() {
        // Box2D's native library must be loaded before any World is made, and headless files let
        // the loader read JSON without a running app.
        Box2D.init();
        Gdx.files = new HeadlessFiles();
    }

    @After
    public void dispose() {
        // Each test assigns world before building, so every test's world is freed here.
        world.dispose();
    }

    static Body named(BodyBuilder builder, String name) {
        for (Body body : builder.getBodies()) {
            // Matches bodies by the name in their PhysicsBody user data, and fails the test if
            // none matches.
            if (name.equals(((PhysicsBody) body.getUserData()).getName())) return body;
        }
        throw new AssertionError("no body " + name);
    }

    static void run(World world, int steps) {
        // Fixed 1/60 s step with 8 velocity and 3 position iterations; 60 steps is one simulated
        // second.
        for (int i = 0; i < steps; i++) world.step(1 / 60f, 8, 3);
    }

    @Test
    public void spinnerSceneBuildsASpinPinnedToAStaticAxle() {
        GameData data = RubeLoader.load("rube/spinner.json");
        world = new World(data.gravity, true);
        List<String> calls = new ArrayList<>();
        BodyBuilder builder = new BodyBuilder();
        builder.setCallback(new RubeLoader.Listener() {
            @Override
            public void onBodyDef(PhysicsBody item, BodyDef def) {
                // The body count shows the order: onBodyDef runs before its body exists, and
                // onBody runs after.
                calls.add("def " + item.getName() + " " + world.getBodyCount());
                // Setting the angle here shows that edits to the def reach the created body.
                if (item.getName().equals("spin")) def.angle = 0.5f;
            }

            @Override
            public void onBody(PhysicsBody item, Body body) {
                calls.add("body " + item.getName() + " " + world.getBodyCount());
                if (item.getName().equals("spin")) {
                    MassData mass = new MassData();
                    mass.mass = 2;
                    mass.I = 0.5f;
                    body.setMassData(mass);
                }
            }
        });
        // The offset (3, 4) is applied to the file's positions; spin ends up exactly at (3, 4).
        builder.build(world, data, new Vector2(3, 4));
        assertEquals(asList("def axle 0", "body axle 1", "def spin 1", "body spin 2"), calls);
        Body spin = named(builder, "spin"), axle = named(builder, "axle");
        assertEquals(BodyType.DynamicBody, spin.getType());
        assertEquals(BodyType.StaticBody, axle.getType());
        assertEquals(new Vector2(3, 4), spin.getPosition());
        assertEquals(0.5f, spin.getAngle(), 1e-6f);
        assertEquals(2f, spin.getMass(), 1e-6f);
        Array<com.badlogic.gdx.physics.box2d.Joint> joints = new Array<>();
        world.getJoints(joints);
        assertEquals(1, joints.size);
        assertEquals(JointType.RevoluteJoint, joints.first().getType());
        assertSame(axle, joints.first().getBodyA());
        assertSame(spin, joints.first().getBodyB());

        spin.applyAngularImpulse(1, true); // 1 / I = 2 rad/s
        // The joint pins spin to the static axle, so this push must leave its position unchanged.
        spin.applyLinearImpulse(new Vector2(5, 0), spin.getWorldCenter(), true);
        run(world, 60);
        assertEquals(2f, spin.getAngularVelocity(), 0.05f); // the file has no damping
        // Angle 0.5 plus 2 rad/s for one second gives 2.5.
        assertEquals(2.5f, spin.getAngle(), 0.1f);
        assertEquals(3f, spin.getPosition().x, 0.01f);
        assertEquals(4f, spin.getPosition().y, 0.01f);
    }

    @Test
    public void hexFloatsAndZeroVectorsParseAndDampingSlowsTheSpin() throws Exception {
        File file = new File("target/test-rube/hex.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{'gravity':{'x':0,'y':'C1200000'},'body':[{'name':'spin','type':2,"
                + "'position':{'x':'C0400000','y':0},'linearVelocity':0,'angularDamping':'3F800000','awake':true,"
                + "'massData-mass':'40000000','massData-center':0,'massData-I':'3F000000',"
                + "'fixture':[{'density':1,'circle':{'center':0,'radius':'3F000000'}}]}]}")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        GameData data = RubeLoader.load("target/test-rube/hex.json");
        assertEquals(new Vector2(0, -10), data.gravity);
        // The world gets zero gravity rather than the file's, so only damping changes the spin.
        world = new World(Vector2.Zero, true);
        BodyBuilder builder = new BodyBuilder();
        builder.setCallback(new RubeLoader.ListenerAdapter());
        builder.build(world, data, new Vector2(1, 1));
        Body spin = named(builder, "spin");
        // Offset (1, 1) is included in this position.
        assertEquals(new Vector2(-2, 1), spin.getPosition());
        assertEquals(1f, spin.getAngularDamping(), 0f);
        assertEquals(2f, spin.getMass(), 1e-6f); // the file's mass, not the fixture's 0.79

        spin.applyAngularImpulse(1, true); // 2 rad/s, then x (1 + 1/60)^-60 in a second
        run(world, 60);
        assertEquals(0.743f, spin.getAngularVelocity(), 0.02f);
    }
}
