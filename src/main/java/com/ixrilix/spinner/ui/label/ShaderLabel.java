/*
 * A Label that swaps the shared font shader onto the batch for its own draw only. The shader is
 * taken from ShaderLoader when the label is constructed, and a null shader leaves drawing
 * unchanged.
 */
package com.ixrilix.spinner.ui.label;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.ixrilix.spinner.common.ShaderLoader;

public class ShaderLabel extends Label {

    private final ShaderProgram shader;

    public boolean useShader = true;
    public boolean clearShader = true;

    public ShaderLabel(CharSequence text, Skin skin, String labelStyleName) {
        this(text, skin.get(labelStyleName, LabelStyle.class));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(shader!=null && useShader){ batch.setShader(shader); }
        super.draw(batch, parentAlpha);
        // Resetting to null restores the batch's default shader; with clearShader off, the actors
        // drawn after this one also use the font shader.
        if(shader!=null && clearShader){ batch.setShader(null); }
    }

    public ShaderLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        shader = ShaderLoader.fontShader;
    }
}
