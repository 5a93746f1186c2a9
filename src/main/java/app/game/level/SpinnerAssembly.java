/*
 * Loads a body layout through RubeLoader into a Box2D world and pairs the created bodies with a
 * scaled BodyView drawing atlas images. load does the parsing, body creation and view setup in
 * that order and then calls build. findBody, getPosition and unload all work on the state that
 * load leaves behind.
 */
package app.game.level;

import app.graphics.BodyBuilder;
import app.graphics.PhysicsBody;
import app.graphics.BodyView;
import app.graphics.GameData;
import app.graphics.RubeLoader;
import app.graphics.TextureBinder;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class SpinnerAssembly {
    /**
     * Main body: getPosition reads it, and unload uses it to find the world and then sets it to
     * null.
     */
    protected Body body;
    protected final Vector2 offset = new Vector2();

    BodyView view;
    GameData definition;
    Array<Body> bodies;
    float scale = 1.0f;

    public void load(String path, World physicsWorld, Vector2 v, float scale,
                     RubeLoader.Listener callback, TextureAtlas atlas) {
        this.scale = scale;
        definition = RubeLoader.load(path);
        BodyBuilder builder = new BodyBuilder();
        builder.setCallback(callback);
        builder.build(physicsWorld, definition, v);
        bodies = builder.getBodies();
        view = new BodyView();
        view.setScale(scale);

        // The view gets the definition's images and the built bodies, with textures looked up in
        // the atlas.
        view.setup(definition.getImages(), bodies, new TextureBinder(atlas));

        build();
    }

    /**
     * dispose box2d resources
     */
    void unload() {
        // Returns early when body or body.getWorld() is null, so a second call after body = null does
        // nothing.
        if (body == null || body.getWorld() == null)
            return;
        World w = body.getWorld();
        for (Body b : bodies)
            w.destroyBody(b);
        bodies.clear();
        view.clear();
        body = null;
    }

    void build() {
        throw null;
    }

    public BodyView getView() {
        return view;
    }

    public final Body findBody(String name) {
        Array<PhysicsBody> data = definition.getBodies();
        // Relies on definition bodies and built bodies sharing index order, so the i-th named
        // definition maps to bodies.get(i); returns null when no name matches.
        for (int i = 0, n = data.size; i < n; i++) {
            if (data.get(i).getName().equals(name)) {
                return bodies.get(i);
            }
        }
        return null;
    }

    public Vector2 getPosition(Vector2 offset) {
        // Passing null writes into the shared offset field, so that result is overwritten by the
        // next call with null.
        if (offset == null)
            offset = this.offset;
        offset.set(body.getPosition());
        offset.scl(scale);

        return offset;
    }
}
