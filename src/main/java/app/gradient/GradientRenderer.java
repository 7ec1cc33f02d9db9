/*
 * Draws a full-screen quad through a gradient shader, passing it the screen resolution, a slowly
 * advancing time value and two pointer positions. The second pointer sweeps back and forth across
 * the width. create must run first, because it builds the shader, mesh and offsets that render and
 * dispose use. Each render call draws a frame, then advances the time and the sweep.
 */
package app.gradient;

import com.badlogic.gdx.Gdx;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.ApplicationAdapter;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class GradientRenderer extends ApplicationAdapter {
    private float[] offsets;
    private Mesh mesh;
    private Matrix4 projection;
    private ShaderProgram shader;
    private float time;
    private boolean growing = false;

    @Override
    public final void create() {
        this.shader = new ShaderProgram(Gdx.files.internal("gradient/Gradient.vert").readString(), Gdx.files.internal("gradient/GradientShader.frag").readString());
        if (this.shader.isCompiled()) {
            this.mesh = new Mesh(false, 4, 6, new VertexAttribute(1, 3, "a_position"));
            // The corners span -1..1 in x and y at z 0; the indices split the quad into triangles
            // 0-1-2 and 2-3-0.
            this.mesh.setVertices(new float[]{-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f});
            this.mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});
            this.projection = new Matrix4();
            this.offsets = new float[4];
            // offsets holds two x,y pairs; on a 1080x1920 screen they start at (864, 960) and
            // (810, 260).
            this.offsets[0] = (((float) Gdx.graphics.getWidth()) * 4.0f) / 5.0f;
            this.offsets[1] = (((float) Gdx.graphics.getHeight()) * 1.0f) / 2.0f;
            this.offsets[2] = (((float) Gdx.graphics.getWidth()) * 3.0f) / 4.0f;
            float[] values = this.offsets;
            values[3] = values[1] - 700.0f;
            return;
        }
        // A failed compile throws with the shader log, leaving mesh unset.
        throw new IllegalArgumentException("error" + this.shader.getLog());
    }

    @Override
    public final void render() {
        Gdx.gl.getClass();
        GLES20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.getClass();
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1.0f);
        Gdx.gl.getClass();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.getClass();
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        this.shader.bind();
        this.shader.setUniformMatrix("u_projTrans", this.projection);
        this.shader.setUniformf("resolution", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.shader.setUniformi("pointerCount", 2);
        // Four floats make two vec2 entries, matching pointerCount 2.
        this.shader.setUniform2fv("pointers", this.offsets, 0, 4);
        this.shader.setUniformf("time", this.time);
        // Primitive type 4 is GL_TRIANGLES.
        this.mesh.render(this.shader, 4);
        this.shader.getClass();
        double current = this.time;
        // At 0.001 per frame, time wraps to 0 once it passes 1000.
        this.time = (float) (current + 0.001d);
        if (this.time > 1000.0f) {
            this.time = 0.0f;
        }
        // The flag turns on near the right edge and off below zero, reversing the sweep direction.
        if (this.offsets[2] + 0.1f > Gdx.graphics.getWidth()) {
            this.growing = true;
        }
        float[] values = this.offsets;
        if (values[2] - 0.1f < 0.0f) {
            this.growing = false;
        }
        // In both directions the pointers' x values move 0.1 together, so the first pointer's x
        // follows the second's.
        if (this.growing) {
            float[] updated = this.offsets;
            updated[2] = values[2] - 0.1f;
            updated[0] = updated[2];
            return;
        }
        values[0] = values[2] + 0.1f;
        this.offsets[2] = this.offsets[0];
    }

    @Override
    public final void dispose() {
        this.mesh.dispose();
        this.shader.dispose();
    }

    @Override
    public final void resize(int width, int height) {
    }

}
