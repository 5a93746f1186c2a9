/*
 * Shows a black screen with a header image and a progress bar, eases the bar toward the
 * AssetManager's progress each frame, then opens the menu. The constructor takes the skin that
 * Assets already loaded and queues a run action that calls GameManager.init on the first stage
 * act. goToMenu runs once three things hold: the manager reports done, the eased value has caught
 * up and Assets.loaded is set. It prepares the game manager, switches to the menu screen and
 * starts the music.
 */
package com.ixrilix.spinner.ui.loading;

import com.badlogic.gdx.Gdx;
import app.game.core.MainGame;
import app.game.core.MenuScreen;
import app.game.level.AtlasCache;
import app.screen.BaseScreen;
import app.screen.ScreenHost;
import game.session.GameManager;
import game.session.SpinnerProgress;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ixrilix.spinner.common.AudioManager;
import com.ixrilix.spinner.common.Assets;

public class LoadingScreen extends BaseScreen{

    protected final Skin skin;

    private float progress;
    private Image progressBar;

    private Color color;

    boolean finished = false;

    public LoadingScreen(ScreenHost p) {
        super(p);

        skin = Assets.instance.uiSkin;

        init();

        progress = 0;
        buildUi();
        show();
    }


    @Override
    public void render(float delta) {
        // clear
        if(color != null) {
            Gdx.gl.glClearColor(
                    color.r,
                    color.g,
                    color.b,
                    color.a);
        }
        else{
            Gdx.gl.glClearColor(1,1,1,1);
        }

        Gdx.gl.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        // act runs after draw, so the queued LoadFinishedTask fires during the first frame's act.
        stage.act();
        updateProgress(delta);
        if(MainGame.adService!=null){
            MainGame.adService.setVisible(false);
        }
    }

    protected void updateProgress(float delta) {
        // Moves 10% of the remaining gap each frame and ignores delta: going from 0 toward 1 it
        // reads 0.1, 0.19, 0.271, and it first comes within 0.001 of 1 after 66 frames.
        progress = MathUtils.lerp(progress, Assets.instance.assetManager.getProgress(),0.1f);
        // All three must hold: the manager has nothing left to load, the bar has visually caught
        // up, and Assets.load has finished building the skin and the sounds.
        if (Assets.instance.assetManager.update() && progress >= Assets.instance.assetManager.getProgress() - 0.001f && Assets.instance.loaded) {
            dispose();
            goToMenu();
        }
        if (progress >= 0.1f) {
            // The origin is centred in buildUi, so the bar grows from its middle; below 0.1 it
            // keeps its initial full scale.
            progressBar.setScaleX(progress);
        }
    }

    @Override
    public void dispose(){
        super.dispose();
    }

    public void init(){
        stage.addAction(Actions.run(new LoadFinishedTask()));
    }

    public void buildUi(){
        Table  table = new Table();
        table.pad(0f);
        table.setFillParent(true);

        table.setBackground(skin.getDrawable("white"));
        // Tinting the table black turns the white drawable into a black background.
        table.setColor(Color.BLACK);


        Image header = new Image(skin.getDrawable("image_loading"));
        table.add(header).size(275f,75.625f).center().padTop(32f).padBottom(30f);
        table.row();

        Table bar = new Table();
        bar.setBackground(skin.getDrawable("image_loading_back"));
        progressBar = new Image(skin.getDrawable("image_loading_front"));
        float w = 238.18182f;
        float h = 66.52174f;
        progressBar.setSize(w,h);
        bar.add(progressBar).size(w,h);
        // center alignment
        progressBar.setOrigin(Align.center);

        table.add(bar).size(261.25f,82.38096f).padLeft(2f).padTop(10f);


        stage.addActor(table);
    }

    void onLoadFinished() {

        GameManager.getInstance().init();
        finished = true;
    }

    public void goToMenu() {

        GameManager.getInstance().getSoundManager().loadSounds(Assets.instance.assetManager);

        GameManager.getInstance().setAtlasCache(new AtlasCache(Assets.instance.assetManager));

        SpinnerProgress progress = GameManager.getInstance().getProgress();
        // A player with no experience and at level 0 starts paused.
        GameManager.getInstance().isPaused = progress.getExp()==0 && progress.getCurrentLevel()==0;
        GameManager.getInstance().mode = 0;

        MenuScreen menuScreen = new MenuScreen(host);
        host.setScreen(menuScreen);

        AudioManager.playMusic();
        menuScreen.afterRender = new ScreenResetTask(this,menuScreen);

    }

    @Override
    public void setColor(Color c) {
        color = c;
    }


    class LoadFinishedTask implements Runnable {
        @Override
        public void run() {
            onLoadFinished();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void show() {

    }

}
