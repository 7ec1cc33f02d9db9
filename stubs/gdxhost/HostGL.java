/*
 * Stand-in for the device's OpenGL ES 2.0 renderer (libGDX's GL20). There is no GL context here:
 * every call draws nothing, but it answers so that shaders, meshes, batches and textures run their
 * own Java logic: shaders compile and programs link, object names and locations are non-zero, and
 * no error is ever pending.
 */
package gdxhost;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class HostGL {
    private HostGL() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return answer(proxy, method, args);
                    }
                });
    }

    private static Object answer(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        // Any other queried parameter reads 0 here.
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
            int status = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }
        if (name.equals("glGetError")) {
            return GL20.GL_NO_ERROR;
        }
        // Unlike real GL, an unknown uniform or attribute location answers 1 here, not -1.
        if (method.getReturnType() == int.class) {
            return 1;
        }
        return zero(proxy, method, args);
    }

    /** The plain answer of a stand-in: the Object methods, else the zero of the return type. */
    static Object zero(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "stand-in " + proxy.getClass().getInterfaces()[0].getSimpleName();
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        if (type == String.class) {
            return "";
        }
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return type == byte.class ? (Object) (byte) 0 : type == short.class ? (Object) (short) 0 : (Object) 0;
    }
}
