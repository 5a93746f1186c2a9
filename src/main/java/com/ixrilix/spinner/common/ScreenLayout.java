/*
 * Screen-scale constants computed once from the window size when the class is first touched, so
 * that must happen after Gdx.graphics exists.
 */
package com.ixrilix.spinner.common;

import com.badlogic.gdx.Gdx;

public class ScreenLayout {
    public static final float baseHeight = Gdx.graphics.getHeight() * 480f / 800f;
    /**
     * This reduces to 800 × width / height; for a 1080×1920 screen, baseHeight is 1152 and
     * baseWidth is 450, and scaleX and scaleY are both 2.4.
     */
    public static float baseWidth= 480f * Gdx.graphics.getWidth() / baseHeight;
    public static float designHeight = 800;
    public static float scaleX = Gdx.graphics.getWidth()/baseWidth;
    public static float scaleY = Gdx.graphics.getHeight()/designHeight;
    public static float heightScale = Gdx.graphics.getHeight()/designHeight;

    public static float unitScale = 1;
    public static float halfWidth = baseWidth/2f;
    public static float halfHeight = designHeight/2f;
    public static float bottomMargin = scaleY*0.3125f;
    public static float sizeFactor = 1;

    public static int cellSize = 50;
}
