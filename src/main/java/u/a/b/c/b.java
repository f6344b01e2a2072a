/*
 * Passes a result callback through a Parcel as a binder. Writing lazily creates a b_2 object whose
 * binder is written, and each g7 call arriving on it is handed to a, so the writing side receives
 * results. Reading rebuilds e from that binder, and the reading side calls b to send a code and
 * Bundle back.
 */
package u.a.b.c;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint("BanParcelableUsage")
public class b implements Parcelable {
    public a e;

    public b(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        int unused = a.a_2.e;
        a receiver;
        // A parcel carrying a null binder leaves e null, so b later sends nothing.
        if (binder == null) {
            receiver = null;
        } else {
            // A binder from the same process hands back its local object, a remote one is wrapped in a proxy.
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            receiver = local instanceof a ? (a) local : new a.a_2.a_3(binder);
        }
        this.e = receiver;
    }

    /**
     * Receives every g7 delivered to this object's own b_2; as written it ignores them.
     */
    public void a(int i, Bundle bundle) {

    }

    /**
     * Without a receiver nothing is sent, and a RemoteException from the other process is dropped.
     */
    public void b(int i, Bundle bundle) {
        if (this.e != null) {
            try {
                this.e.g7(i, bundle);
            } catch (RemoteException unused) {
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Synchronized so concurrent writes create one b_2 and every parcel carries the same
        // binder.
        synchronized (this) {
            if (this.e == null) {
                this.e = new b_2();
            }
            parcel.writeStrongBinder(this.e.asBinder());
        }
    }

    public static final Creator<b> CREATOR = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel parcel) {
            return new b(parcel);
        }

        @Override
        public b[] newArray(int i) {
            return new b[i];
        }
    };


    public class b_2 extends a.a_2 {
        @Override
        public void g7(int i, Bundle bundle) {
            b.this.a(i, bundle);
        }
    }
}
