/*
 * A Parcelable wrapper that carries a ResultReceiver binder between processes. When an instance is
 * first written to a parcel, it creates a LocalReceiver stub and writes that binder. An instance
 * read back from a parcel holds either a proxy to the sender's binder or, in the same process, the
 * stub itself. Results that reach the stub are passed to onReceiveResult.
 */
package ipc.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable
{
	ResultReceiver receiver;
	/**
	 * Fixed to null, so LocalReceiver always calls onReceiveResult directly on whatever thread
	 * delivers the binder call.
	 */
	final Handler handler = (null);

	/**
	 * A null binder in the parcel leaves receiver null, and the next writeToParcel then makes a
	 * new local stub.
	 */
	ParcelableResultReceiver(Parcel in)
	{
		this.receiver = ResultReceiver.ResultReceiverStub.asInterface(in.readStrongBinder());
	}

	/**
	 * Does nothing in this class; results that reach it are dropped.
	 */
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
	}

	@Override
	public int describeContents()
	{
		return (0);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The lock makes concurrent writes share one lazily created stub, so every parcel made
		// from this instance carries the same binder.
		synchronized (this)
		{
			if (null == this.receiver)
			{
				this.receiver = new LocalReceiver();
			}
			dest.writeStrongBinder(this.receiver.asBinder());
		}
	}

	public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR = new Parcelable.Creator<ParcelableResultReceiver>()
	{
		@Override
		public ParcelableResultReceiver createFromParcel(Parcel source)
		{
			return (new ParcelableResultReceiver(source));
		}

		@Override
		public ParcelableResultReceiver[] newArray(int size)
		{
			return (new ParcelableResultReceiver[size]);
		}
	};

	/**
	 * Wraps a result so it can be posted to a Handler and delivered later on that handler's
	 * thread.
	 */
	class ReceiverTask implements Runnable
	{
		final int resultCode;
		final Bundle resultData;

		ReceiverTask(int resultCode, Bundle resultData)
		{
			this.resultCode = resultCode;
			this.resultData = resultData;
		}

		@Override
		public void run()
		{
			ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
		}
	}

	class LocalReceiver extends ResultReceiver.ResultReceiverStub
	{
		@Override
		public void onResult(int resultCode, Bundle resultData)
		{
			Handler resultReceiverHandler = ParcelableResultReceiver.this.handler;

			if (null == resultReceiverHandler)
			{
				ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
			}
			else
			{
				resultReceiverHandler.post(ParcelableResultReceiver.this.new ReceiverTask(resultCode, resultData));
			}
		}
	}
}
