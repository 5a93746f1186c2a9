/*
 * Caches texture atlases by spinner type and reuses one while it stays cached. keys and atlases
 * are parallel lists: an index in one names the same entry in the other, so every hit, eviction
 * and insert changes both in the same order. Paths are built once in the constructor for types 0
 * through ScreenLayout.cellSize - 1, and pathFor indexes that list. preloadNeighbors warms the
 * cache by calling getAtlas for the definitions around an index.
 */
package app.game.level;

import app.screen.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.ixrilix.spinner.common.ScreenLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recently used spinner atlases loaded; when full, the oldest one is unloaded.
 */
public class AtlasCache {
    com.badlogic.gdx.assets.AssetManager loader;
    final Array<TextureAtlas> atlases;
    Array< String> paths;
    /**
     * Keys run from least recently requested at index 0 to most recent at the end.
     */
    final List<Integer> keys;
    final int capacity = 5;

    public AtlasCache(com.badlogic.gdx.assets.AssetManager loader)
    {
        keys = new ArrayList<Integer>();
        paths = new Array<String>();
        atlases = new Array<TextureAtlas>();
        this.loader = loader;
        for (int i = 0; i < ScreenLayout.cellSize; ++i) {
           paths.add(buildPath(i));
        }
    }


    /**
     * A hit moves the entry to the back of both lists. A miss on a full cache drops the front
     * entry and unloads its file before loading the new one, so at most five atlases stay loaded.
     * Synchronized so that calls through this method cannot interleave their steps on the two
     * lists.
     */
    public  synchronized TextureAtlas getAtlas(int spinType) {
        TextureAtlas atlas;
        int index = keys.indexOf(spinType);
        if (index >= 0) {
            atlas = atlases.get(index);
            atlases.removeIndex(index);
            atlases.add(atlas);
            keys.remove(index);
            keys.add(spinType);
        } else {
            if (keys.size() >= capacity) {
                atlases.first();
                int removed = keys.get(0);
                atlases.removeIndex(0);
                keys.remove(0);
                Assets.unloadAtlas(pathFor(removed));
            }
            atlas = Assets.loadAtlas(pathFor(spinType));
            atlases.add(atlas);
            keys.add(spinType);
        }
        return atlas;
    }

    /**
     * spinType must lie in 0 to cellSize - 1, the range built in the constructor, or the lookup
     * fails.
     */
    String pathFor(int spinType) {
        return paths.get(spinType);
    }

    /**
     * Type 3 gives spinners/s3t.atlas.
     */
    String buildPath(int spinType)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("spinners/s");
        builder.append(spinType);
        builder.append("t.atlas");
        return builder.toString();

    }
    /**
     * The window is clamped to 0 and cellSize - 1. With radius 3 around index 10 it requests
     * entries 7 to 13; if all seven ids differ, the first two loaded are evicted again before the
     * loop ends.
     */
    void preloadNeighbors(int currentIndex, int radius, List<WheelConfig> list) {
        int count = Math.max(0, currentIndex - radius);
        int ubound =  Math.min(currentIndex + radius, ScreenLayout.cellSize - 1);
        for (int i = count; i <= ubound; ++i) {
            getAtlas(list.get(i).getId());
        }
    }

}
