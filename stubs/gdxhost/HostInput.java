/*
 * Stand-in for the device's sensors and touch screen as libGDX's Input sees them: the tilt
 * (accelerometer) and the display rotation are set by whoever drives the device, and the input
 * processor the application registers is kept so that touches can be handed to it. The device is
 * portrait by nature. Anything else answers zero or nothing.
 */
package gdxhost;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class HostInput {
    public float accelerometerX;
    public float accelerometerY;
    public float accelerometerZ;
    public int rotation;
    public Input.Orientation nativeOrientation = Input.Orientation.Portrait;
    public InputProcessor processor;

    public final Input input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(),
            new Class<?>[]{Input.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    switch (method.getName()) {
                        case "getAccelerometerX":
                            return accelerometerX;
                        case "getAccelerometerY":
                            return accelerometerY;
                        case "getAccelerometerZ":
                            return accelerometerZ;
                        case "getRotation":
                            return rotation;
                        case "getNativeOrientation":
                            return nativeOrientation;
                        case "setInputProcessor":
                            processor = (InputProcessor) args[0];
                            return null;
                        case "getInputProcessor":
                            return processor;
                        // Only these two are ever present here; a device reports what its hardware
                        // has.
                        case "isPeripheralAvailable":
                            return args[0] == Input.Peripheral.Accelerometer || args[0] == Input.Peripheral.MultitouchScreen;
                        default:
                            return HostGL.zero(proxy, method, args);
                    }
                }
            });
}
