/*
 * A hand-written Binder interface with a single one-way call, onResult(code, bundle).
 * ResultReceiverStub is the receiving side: it decodes transactions in onTransact and calls
 * onResult. Proxy is the sending side: it encodes the same fields into a parcel. Both sides must
 * use the same descriptor, transaction code and field order.
 */
package ipc.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiver extends IInterface
{
	void onResult(int resultCode, Bundle resultData) throws RemoteException;

	abstract class ResultReceiverStub extends Binder implements ResultReceiver
	{
		/**
		 * Written as the interface token by Proxy and checked by enforceInterface on receipt; both
		 * ends must agree on this exact string.
		 */
		static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

		static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public ResultReceiverStub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the same process, queryLocalInterface returns the stub itself, so calls skip
		 * parceling; otherwise a Proxy wraps the remote binder.
		 */
		public static ResultReceiver asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return (null);
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof ResultReceiver))
			{
				return ((ResultReceiver)iin);
			}
			return (new Proxy(obj));
		}

		@Override
		public IBinder asBinder()
		{
			return (this);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			// Answers the standard descriptor query that Binder uses to identify the interface.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_send:
			{
				// Fields are read in the order Proxy writes them: the code, a 0 or 1 presence
				// flag, then the Bundle only when the flag is non-zero.
				data.enforceInterface(DESCRIPTOR);

				int resultCode = data.readInt();
				Bundle bundleData = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;

				this.onResult(resultCode, bundleData);
				return (true);
			}
			}
			// Unknown codes go to Binder's default handling.
			return (super.onTransact(code, data, reply, flags));
		}

		private static class Proxy implements ResultReceiver
		{
			private IBinder remote;

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return (remote);
			}

			@Override
			public void onResult(int resultCode, Bundle resultData) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(resultCode);
					if (null != resultData)
					{
						data.writeInt(1);
						resultData.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// FLAG_ONEWAY makes transact return without waiting for the receiver, which is
					// why no reply parcel is passed.
					this.remote.transact(TRANSACTION_send, data, null, IBinder.FLAG_ONEWAY);
				}
				finally
				{
					// The parcel is recycled even when transact throws, so the obtained Parcel is
					// always given back.
					data.recycle();
				}
			}
		}
	}
}
