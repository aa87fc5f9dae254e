package ipc.resultreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    /** A receiver built locally: its Parcel holds no binder yet. */
    static class Recorder extends ParcelableResultReceiver {
        final List<String> results = new ArrayList<>();

        Recorder() {
            super(parcelWithNoBinder());
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            results.add(resultCode + ":" + (resultData == null ? null : resultData.getString("nama")));
        }
    }

    /** Stands for a binder of another process: no local interface, transactions reach the stub. */
    static class RemoteBinder extends Binder {
        final IBinder stub;

        RemoteBinder(IBinder stub) {
            this.stub = stub;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return stub.transact(code, data, reply, flags);
        }
    }

    static Parcel parcelWithNoBinder() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        return parcel;
    }

    static Parcel written(ParcelableResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void resultsSentThroughProxyReachReceiver() throws Exception {
        Recorder recorder = new Recorder();
        IBinder binder = written(recorder).readStrongBinder();
        ResultReceiver sender = ResultReceiver.ResultReceiverStub.asInterface(new RemoteBinder(binder));

        Bundle data = new Bundle();
        data.putString("nama", "Budi");
        sender.onResult(7, data);
        sender.onResult(3, null);

        assertEquals(List.of("7:Budi", "3:null"), recorder.results);
    }

    @Test
    public void localBindersParcelsAndUnknownCodes() throws Exception {
        assertNull(ResultReceiver.ResultReceiverStub.asInterface(null));

        Recorder recorder = new Recorder();
        Parcel parcel = written(recorder);
        IBinder binder = parcel.readStrongBinder();
        assertSame(recorder.receiver, ResultReceiver.ResultReceiverStub.asInterface(binder));

        parcel.setDataPosition(0);
        ParcelableResultReceiver copy = ParcelableResultReceiver.CREATOR.createFromParcel(parcel);
        copy.receiver.onResult(5, null);
        assertEquals(List.of("5:null"), recorder.results);

        assertFalse(binder.transact(IBinder.LAST_CALL_TRANSACTION, Parcel.obtain(), Parcel.obtain(), 0));
        assertEquals(List.of("5:null"), recorder.results);
    }
}
