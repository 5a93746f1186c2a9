package app.game.level;

import app.graphics.RubeLoader;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import game.session.GameManager;

/**
 * A single wheel assembly loaded from a RUBE file.
 */
public class Wheel extends SpinnerAssembly {
    /**
     * Captured in build from the "spin" body. inertia divides the drag angle in WheelTouchListener,
     * so zero gives an infinite or NaN strength.
     */
    float inertia;
    float mass;
    WheelConfig config;

    private Wheel() {

    }

    /**
     * Creates a new wheel assembly from its RUBE file and places it in the world.
     *
     * @param config        the wheel definition
     * @param world         the Box2D physics world
     * @param startPosition world position for the wheel
     * @param callback      listener for loading callbacks
     * @return the created wheel
     */
    static public Wheel create(WheelConfig config, World world, Vector2 startPosition, float scale, RubeLoader.Listener callback) {
        // config is assigned only after attachRube, so loading callbacks for a new wheel see
        // getConfig() return null.
        Wheel assembly = new Wheel();
        assembly.attachRube(config, world, startPosition, scale, callback);
        assembly.body.setSleepingAllowed(false);
        assembly.config = config;
        return assembly;
    }



    private void attachRube(WheelConfig cfg, World world, Vector2 startPosition, float scale, RubeLoader.Listener callback)  {
        AtlasCache atlases = GameManager.getInstance().getAtlasCache();
        // The atlas is chosen by the config's id, not by the body file.
        TextureAtlas texAtlas = atlases.getAtlas(cfg.getId());
        load(cfg.getBodyPath(), world, startPosition, scale, callback, texAtlas);
    }

    public WheelConfig getConfig() {
        return config;
    }

    /**
     * Reads everything needed from the current body before unload, which discards it;
     * SpinBodyUpdater seeds the replacement with these values.
     */
    private Wheel rebuild(WheelConfig config, World world) {
        Body body = this.body;
        Vector2 startPos = new Vector2(body.getPosition());
        float angle = body.getAngle();
        float angularVelocity = body.getAngularVelocity();
        float angularDamping = config.getAngularDamping();
        Vector2 linearVelocity = new Vector2(body.getLinearVelocity());

        RubeLoader.Listener reloadListener = new SpinBodyUpdater(this, angle, angularVelocity, linearVelocity, angularDamping, config);

        this.unload();

        attachRube(config, world, startPos, this.scale, reloadListener);

        return this;
    }

    /**
     * The field is updated only after rebuild, so during the reload getConfig() still returns the
     * previous config while the new one is passed explicitly.
     */
    Wheel reattach(WheelConfig config, World world) {
        rebuild(config, world);
        this.config = config;
        return this;
    }

    @Override
    void build() {
        body = findBody("spin");
        mass = body.getMass();
        inertia = body.getInertia();
    }

}
