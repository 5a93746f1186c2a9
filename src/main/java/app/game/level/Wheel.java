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
     * Captured in build from the "spin" body. startX divides the drag angle in WheelTouchListener,
     * so zero gives an infinite or NaN strength.
     */
    float startX;
    float startY;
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
    static public Wheel create(WheelConfig config, World world, Vector2 startPosition, float spinnerAngle, RubeLoader.Listener callback) {
        // config is assigned only after attachRube, so loading callbacks for a new wheel see
        // getConfig() return null.
        Wheel assembly = new Wheel();
        assembly.attachRube(config, world, startPosition, spinnerAngle, callback);
        assembly.body.setSleepingAllowed(false);
        assembly.config = config;
        return assembly;
    }



    private void attachRube(WheelConfig cfg, World world, Vector2 startPosition, float spinnerAngle, RubeLoader.Listener callback)  {
        AtlasCache atlases = GameManager.getInstance().getAtlasCache();
        // The atlas is chosen by the config's angle value, not by the body file.
        TextureAtlas texAtlas = atlases.getAtlas(cfg.getAngle());
        load(cfg.getBodyPath(), world, startPosition, spinnerAngle, callback, texAtlas);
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
        float startX = body.getAngle();
        float startY = body.getAngularVelocity();
        float spinTime = config.getDelaySeconds();
        Vector2 v = new Vector2(body.getLinearVelocity());

        RubeLoader.Listener bodyConfig = new SpinBodyUpdater(this, startX, startY, v, spinTime, config);

        this.unload();

        attachRube(config, world, startPos, this.scale, bodyConfig);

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
        startY = body.getMass();
        startX = body.getInertia();
    }

}
