/*
 * Turns the plain numbers of a GameData into live Box2D objects in a given World. build makes each
 * body from a fresh copy of its template def and lets the listener adjust that def. It then
 * creates the body's fixtures, applies any stored mass data and reports the finished body. Joints
 * come only after all bodies exist, because they look their bodies up by index. The listener must
 * be set through setCallback before build, which calls it for every body without a null check;
 * created bodies collect in bodies, which nothing here clears.
 */
package app.graphics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;

/**
 * Creates the bodies, fixtures and joints of a GameData in a World.
 */
public class BodyBuilder {
    RubeLoader.Listener callback;
    final Array<Body> bodies = new Array<Body>();

    /**
     * ListenerAdapter can be passed when neither hook is needed.
     */
    public void setCallback(RubeLoader.Listener callback) {
        this.callback = callback;
    }

    /**
     * Every body is moved by offset (metres). Bodies are kept in the data's order, so getBodies()
     * and data.getBodies() share indexes.
     */
    public void build(World world, GameData data, Vector2 offset) {
        for (int i = 0; i < data.getBodies().size; i++) {
            PhysicsBody item = data.getBodies().get(i);
            // A fresh def each time: the data may be cached and the listener may edit the def.
            BodyDef def = new BodyDef();
            def.type = item.def.type;
            // set copies the template position before add, so the template is not moved: a body at
            // (1, 2) with offset (10, 0) is created at (11, 2).
            def.position.set(item.def.position).add(offset);
            def.angle = item.def.angle;
            def.linearVelocity.set(item.def.linearVelocity);
            def.angularVelocity = item.def.angularVelocity;
            def.linearDamping = item.def.linearDamping;
            def.angularDamping = item.def.angularDamping;
            def.allowSleep = item.def.allowSleep;
            def.awake = item.def.awake;
            def.fixedRotation = item.def.fixedRotation;
            def.bullet = item.def.bullet;
            def.active = item.def.active;
            def.gravityScale = item.def.gravityScale;
            callback.onBodyDef(item, def);
            Body body = world.createBody(def);
            for (PhysicsBody.FixtureInfo f : item.fixtures) {
                Shape shape;
                // Any shape name other than circle or polygon is built as a chain, matching the
                // three names the loader stores.
                if (f.shape.equals("circle")) {
                    CircleShape circle = new CircleShape();
                    circle.setPosition(f.center);
                    circle.setRadius(f.radius);
                    shape = circle;
                } else if (f.shape.equals("polygon")) {
                    PolygonShape polygon = new PolygonShape();
                    // vertices holds interleaved x, y pairs, as the loader writes them.
                    polygon.set(f.vertices);
                    shape = polygon;
                } else {
                    ChainShape chain = new ChainShape();
                    chain.createChain(f.vertices);
                    shape = chain;
                }
                FixtureDef fd = new FixtureDef();
                fd.shape = shape;
                fd.density = f.density;
                fd.friction = f.friction;
                fd.restitution = f.restitution;
                fd.isSensor = f.sensor;
                fd.filter.categoryBits = f.categoryBits;
                fd.filter.maskBits = f.maskBits;
                fd.filter.groupIndex = f.groupIndex;
                body.createFixture(fd);
                // createFixture copies the shape into the fixture, so the native shape can be
                // freed at once; without dispose each fixture would leave native memory behind.
                shape.dispose();
            }
            // Creating fixtures resets the mass data, so the file's values go in afterwards and the
            // listener comes last.
            if (item.massData != null)
                body.setMassData(item.massData);
            // Linking the body back to its PhysicsBody lets later code reach scene data such as
            // the name from a Body.
            body.setUserData(item);
            callback.onBody(item, body);
            bodies.add(body);
        }
        for (int i = 0; i < data.getJoints().size; i++) {
            RubeJoint c = data.getJoints().get(i);
            JointDef jd;
            if (c.type.equals("revolute")) {
                RevoluteJointDef revolute = new RevoluteJointDef();
                revolute.localAnchorA.set(c.anchorA);
                revolute.localAnchorB.set(c.anchorB);
                revolute.referenceAngle = c.refAngle;
                revolute.enableLimit = c.enableLimit;
                revolute.lowerAngle = c.lowerLimit;
                revolute.upperAngle = c.upperLimit;
                revolute.enableMotor = c.enableMotor;
                revolute.motorSpeed = c.motorSpeed;
                revolute.maxMotorTorque = c.maxMotorTorque;
                jd = revolute;
            } else if (c.type.equals("weld")) {
                WeldJointDef weld = new WeldJointDef();
                weld.localAnchorA.set(c.anchorA);
                weld.localAnchorB.set(c.anchorB);
                weld.referenceAngle = c.refAngle;
                weld.frequencyHz = c.frequency;
                weld.dampingRatio = c.dampingRatio;
                jd = weld;
            } else {
                // Joint types other than revolute and weld are skipped without error.
                continue;
            }
            // bodyA and bodyB are indexes into bodies, and they line up with the data's indexes
            // when the builder's bodies array was empty before this build.
            jd.bodyA = bodies.get(c.bodyA);
            jd.bodyB = bodies.get(c.bodyB);
            jd.collideConnected = c.collideConnected;
            world.createJoint(jd);
        }
    }

    public Array<Body> getBodies() {
        return bodies;
    }
}
