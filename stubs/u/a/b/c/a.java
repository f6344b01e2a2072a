package u.a.b.c;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

/**
 * Stand-in for the minified name of androidx.core's android.support.v4.os.IResultReceiver: g7 is
 * send. a_2 is its Stub (a local receiver: what arrives as send goes to g7), a_2.a_3 the proxy to a
 * receiver in another process, and a_2.e the code of the send transaction.
 */
public interface a extends IResultReceiver {

    void g7(int resultCode, Bundle resultData) throws RemoteException;

    abstract class a_2 extends IResultReceiver.Stub implements a {
        public static final int e = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public void send(int resultCode, Bundle resultData) throws RemoteException {
            g7(resultCode, resultData);
        }

        public static class a_3 implements a {
            private final IResultReceiver remote;

            public a_3(IBinder binder) {
                this.remote = IResultReceiver.Stub.asInterface(binder);
            }

            @Override
            public void g7(int resultCode, Bundle resultData) throws RemoteException {
                remote.send(resultCode, resultData);
            }

            @Override
            public void send(int resultCode, Bundle resultData) throws RemoteException {
                remote.send(resultCode, resultData);
            }

            @Override
            public IBinder asBinder() {
                return remote.asBinder();
            }
        }
    }
}
