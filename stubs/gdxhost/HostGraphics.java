/*
 * Stand-in for the device's display as libGDX's Graphics sees it: the surface size and the time of
 * the last frame, both set by whoever drives the frames. Anything else answers zero or nothing.
 */
package gdxhost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class HostGraphics {
    public int width;
    public int height;
    public float deltaTime;
    public long frameId;

    public final Graphics graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
            new Class<?>[]{Graphics.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    switch (method.getName()) {
                        case "getWidth":
                        case "getBackBufferWidth":
                            return width;
                        case "getHeight":
                        case "getBackBufferHeight":
                            return height;
                        case "getDeltaTime":
                        case "getRawDeltaTime":
                            return deltaTime;
                        case "getFrameId":
                            return frameId;
                        case "getType":
                            return Graphics.GraphicsType.AndroidGL;
                        case "getGL20":
                            return Gdx.gl20;
                        // Fixed at 1 here; on a device libGDX reports the display's own density.
                        case "getDensity":
                        case "getBackBufferScale":
                            return 1f;
                        default:
                            return HostGL.zero(proxy, method, args);
                    }
                }
            });

    /** Starts the next frame, which took the given seconds. */
    public void frame(float seconds) {
        deltaTime = seconds;
        frameId++;
    }
}
