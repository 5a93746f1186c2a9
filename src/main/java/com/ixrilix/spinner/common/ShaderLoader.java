/*
 * Compiles shader programs either from plain internal files or from encrypted ones decrypted
 * through Assets. It builds the shared font shader when the class is first used, which needs a
 * live GL context.
 */
package com.ixrilix.spinner.common;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderLoader {

    public static ShaderProgram fontShader;

    public static ShaderProgram loadShader(String vertexPath, String fragmentPath, boolean external) {
        ShaderProgram shaderProgram=null;
        if(external){
            shaderProgram = new ShaderProgram(Gdx.files.internal(vertexPath),Gdx.files.internal(fragmentPath));
        }else{
            String vertProgram = Assets.decryptString(vertexPath);
            String fragProgram = Assets.decryptString(fragmentPath);
            shaderProgram = new ShaderProgram(vertProgram,fragProgram);
        }
        // A failed compile is only logged, with the fragment path; the program that failed is
        // still returned.
        if(!shaderProgram.isCompiled()){
            Gdx.app.error("shader", "compilation failed:\n" + shaderProgram.getLog() + " " + Gdx.files.internal(fragmentPath).path());
        }
        return shaderProgram;
    }

    static {
        fontShader = ShaderLoader.loadShader("shaders/font.vert","shaders/font.frag",true);
    }
}
