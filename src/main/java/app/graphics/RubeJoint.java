/*
 * Plain data written by the loader's joint reader and copied field by field into a Box2D joint
 * definition by the builder.
 */
package app.graphics;

import com.badlogic.gdx.math.Vector2;

/**
 * One joint of a RUBE scene between the bodies at indexes bodyA and bodyB; anchors are local.
 * BodyBuilder builds the "revolute" and "weld" types.
 */
public class RubeJoint {
    String type;
    int bodyA;
    int bodyB;
    final Vector2 anchorA = new Vector2();
    final Vector2 anchorB = new Vector2();
    float refAngle;
    boolean collideConnected;
    /**
     * The limit and motor fields are used for revolute joints only.
     */
    boolean enableLimit;
    float lowerLimit;
    float upperLimit;
    boolean enableMotor;
    float motorSpeed;
    float maxMotorTorque;
    /**
     * frequency and dampingRatio are used for weld joints only.
     */
    float frequency;
    float dampingRatio;
}
