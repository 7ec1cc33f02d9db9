/*
 * A Binder interface with no methods of its own; its Proxy simply holds a remote IBinder and
 * returns it from asBinder.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteCallback extends IInterface {
    abstract class Stub extends Binder implements IRemoteCallback {
        /**
         * Assigned 0 in the static initializer below.
         */
        public static final int VERSION;

        public static final class Proxy implements IRemoteCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }

        static {
            VERSION = 0;
        }
    }
}
