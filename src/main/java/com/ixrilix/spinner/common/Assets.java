/*
 * Loads the sounds, the eight background textures and the UI skin, and exposes them through static
 * fields and the shared instance. load queues the files, blocks until they finish, wraps the
 * backgrounds as drawables and pulls out the audio. It then builds the skin and sets loaded last,
 * and AudioManager and LoadingScreen rely on that having happened. decryptString and decrypt turn
 * an AES-encrypted internal file into a UTF-8 string.
 */
package com.ixrilix.spinner.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loads and holds the game's sounds, backgrounds and UI skin.
 */

public class Assets {

    public static Assets instance = new Assets();

    /**
     * Filled in file order, so index 0 is background_1; because the array is static, each call to
     * load appends eight more.
     */
    public static com.badlogic.gdx.utils.Array<TextureRegionDrawable> backgrounds = new com.badlogic.gdx.utils.Array<TextureRegionDrawable>();

    // rendering objects
    public Skin uiSkin;
    private String skinDir = "skin";

    // audio
    public static Music mainMusic;
    public static Sound buttonSound;
    public static Sound spinningSound;
    public static Sound addGoldSound;

    public static final String[] soundFiles = new String[] {
            "spinning.mp3",
            "add_gold.mp3",
    };
    public boolean loaded;

    // data
    public AssetManager assetManager;

    public void load(AssetManager assetManager) {
        this.assetManager = assetManager;

        assetManager.load("sound/main_music.mp3", Music.class);
        assetManager.load("sound/button.mp3", Sound.class);
        assetManager.load("sound/spinning.mp3", Sound.class);
        assetManager.load("sound/add_gold.mp3", Sound.class);

        for(int i=1; i<=8; i++) {
            assetManager.load("backgrounds/background_" + i + ".jpg", Texture.class);
        }

        assetManager.update();

        // finishLoading blocks until every queued file is loaded, so the get calls below find
        // their assets already loaded.
        assetManager.finishLoading();

        for(int i=1; i<=8; i++) {
            // Reads through Assets.instance rather than the parameter, so load must be called on
            // the shared instance.
            TextureRegion bg = new TextureRegion(instance.assetManager.get("backgrounds/background_" + i + ".jpg", Texture.class));
            TextureRegionDrawable bg1Drawable = new TextureRegionDrawable(bg);
            backgrounds.add(bg1Drawable);
        }

        mainMusic = assetManager.get("sound/main_music.mp3");
        buttonSound = assetManager.get("sound/button.mp3");
        spinningSound = assetManager.get("sound/spinning.mp3");
        addGoldSound = assetManager.get("sound/add_gold.mp3");

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(skinDir + "/ui_skin.txt"));
        uiSkin = new Skin(atlas);

        // Added before the JSON is read so that styles in ui_skin.json can refer to the font by
        // name.
        loadSkinFont(uiSkin, "GetVoIP120", 0.625f);

        uiSkin.load(Gdx.files.internal(skinDir + "/ui_skin.json"));

        loaded = true;
    }


    /**
     * The raw key is the string's bytes in the default charset; AES needs 16, 24 or 32 of them, or
     * cipher init throws InvalidKeyException.
     */
    public static SecretKey createKey(String inputStr) {
        byte[]key=inputStr.getBytes();
        return new SecretKeySpec( key , "AES" );
    }

    /**
     * Any failure, such as a missing file, a bad key or bad padding, is swallowed, and the empty
     * string is returned.
     */
    public static String decryptString(String encryptedPath) {
        String userMessage = "";
        try {
            SecretKey secretKey = createKey("YOUR_16_BYTE_KEY");
            byte[] bytes = Gdx.files.internal(encryptedPath).readBytes();
            userMessage = decrypt( bytes, secretKey);

        }
        catch (Exception var6) {
        }
        return userMessage;

    }

    public static String decrypt(byte[] cryptedBytes , SecretKey key )
            throws UnsupportedEncodingException,InvalidKeyException,NoSuchAlgorithmException,
            BadPaddingException,IllegalBlockSizeException,NoSuchPaddingException {
        // With PKCS5 padding the input must be a whole number of 16-byte blocks, and a wrong key
        // usually ends in BadPaddingException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init( Cipher.DECRYPT_MODE , key);
        byte[]decrypted = cipher.doFinal( cryptedBytes );
        return new String( decrypted , "UTF-8" );
    }

    private void loadSkinFont(Skin s, String fontName, float scale) {
        Texture t = new Texture(Gdx.files.internal(skinDir + "/" + fontName + ".png"), true);
        t.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        BitmapFont bf = new BitmapFont(Gdx.files.internal(skinDir + "/" + fontName + ".fnt"), new
                TextureRegion(t), false);
        bf.setUseIntegerPositions(false);
        bf.getData().setScale(scale);

        // widen the advance of every glyph below 256
        int firstCharacter = bf.getData().getFirstGlyph().id;
        for (int i = firstCharacter; i < 256; i++) {
            BitmapFont.Glyph g = null;
            // If page 0 of the glyph table is absent, the lookup throws and g stays null, so that
            // character is skipped.
            try{g = bf.getData().glyphs[0][i];}catch (Exception e){}
            if(g != null) {
                // xadvance is stored unscaled and multiplied by the font scale at layout, so at
                // scale 0.625 the extra 4 widens each character by 2.5 units.
                g.xadvance = g.xadvance + 4;
                bf.getData().setGlyph(g.id, g);
            }
        }

        s.add(fontName, bf);
    }
}
